package com.mirono.epg;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Portal;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    @Test
    public void handWrittenIdResolvesToItsString() {
        assertEquals(com.mirono.epg.corelib.ui.R.string.cs_uicore_common_ok, R.string.cs_uicore_common_ok);
        assertEquals("确定", RuntimeEnvironment.getApplication()
                .getString(com.mirono.epg.corelib.ui.R.string.cs_uicore_common_ok));
    }
}
