/*
 * Checks that loading the main categories fetches each category once and stores it where XMLHelper
 * can read it. A second load within the hour then reuses what is stored and makes no new fetches.
 * Each test starts its own server and stops it afterwards.
 */
package com.mirono.epg.corelib.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Portal;
import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class XMLServiceTest {

    private PortalServer server;

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    @Test
    public void loadMainCateCachesEachCategoryAndReusesItWithinTheHour() throws Exception {
        server = Portal.start("u81", "0");
        XMLService service = Robolectric.buildService(XMLService.class).create().get();
        assertTrue(service.loadMainCate());
        XMLHelper helper = new XMLHelper();
        // The stored categories appear asynchronously, so the test polls until both exist instead
        // of checking at once.
        assertTrue(Portal.await(() -> helper.checkCategoryExists("movie") && helper.checkCategoryExists("tv")));
        try (InputStream in = helper.getCategory("movie")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("影片一"));
        }
        assertEquals(2, Portal.count(server, "action=films"));

        assertTrue(service.loadMainCate());
        // The pause gives any fetch the second load might start time to reach the server, so a
        // count still at 2 shows the cache was reused.
        Thread.sleep(300);
        assertEquals(2, Portal.count(server, "action=films"));
    }
}
