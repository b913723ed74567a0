package com.mirono.epg.view.movies.account.interacttion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ImageView;

import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    private PortalServer server;

    @Before
    public void start() throws Exception {
        server = Portal.start("u82", "0");
        Portal.initDone();
    }

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    private String shownQr() throws Exception {
        InteracttionActivity screen = Robolectric.buildActivity(InteracttionActivity.class).setup().get();
        ImageView qr = (ImageView) screen.findViewById(R.id.qr);
        Portal.idleUntil(() -> qr.getDrawable() != null);
        return Screen.qr(qr);
    }

    @Test
    public void theWeiXinQrIsFetchedOnceAndKeptForThreeDays() throws Exception {
        assertEquals(server.getBaseUrl() + "/weixin/u82", shownQr());
        assertEquals(server.getBaseUrl() + "/weixin/u82", shownQr());
        assertEquals(1, Portal.count(server, "/weixinqr"));

        long threeDays = 3L * 24 * 60 * 60 * 1000;
        LocalManager.GetInstance().saveLocal("qrTime", String.valueOf(System.currentTimeMillis() - threeDays));
        assertEquals(server.getBaseUrl() + "/weixin/u82", shownQr());
        assertEquals(2, Portal.count(server, "/weixinqr"));
    }

    @Test
    public void focusingTheGuideButtonShowsTheGuide() throws Exception {
        InteracttionActivity2 screen = Robolectric.buildActivity(InteracttionActivity2.class).setup().get();
        screen.findViewById(R.id.weixin).requestFocus();
        Portal.idleUntil(() -> screen.findViewById(R.id.qrIV) != null);
        assertTrue(screen.findViewById(R.id.daoshi).requestFocus());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            assertEquals(fragment instanceof GuideFragment, !fragment.isHidden());
        }
        assertTrue(Screen.texts(screen.getWindow().getDecorView())
                .contains(screen.getString(R.string.cs_movies_interaction_guide)));
    }
}
