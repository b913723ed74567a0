/*
 * Robolectric tests for the WeiXin interaction screens, each run against a local portal server
 * that Portal starts signed in as u82 and stops after the test. They check four things: the QR
 * address is fetched once and reused until its saved time is three days old; focusing the guide
 * button leaves only the guide fragment visible; a failed fetch closes the loading dialog and
 * shows the network error; and a code that arrives after the screen is destroyed causes no crash.
 * Requests are counted by matching text in the server's request log through Portal.count.
 */
package com.mirono.epg.view.movies.account.interacttion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ImageView;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    /**
     * Recreated for every test by start, so each test counts requests in a fresh log.
     */
    private PortalServer server;

    @Before
    public void start() throws Exception {
        // start first waits for the app's own start-up broadcast and then signs in; initDone must
        // come after it so the activities open their screens instead of waiting on the init check.
        server = Portal.start("u82", "0");
        Portal.initDone();
    }

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    /**
     * Builds a new InteracttionActivity on each call, runs the main looper until the QR view has a
     * drawable, and returns what Screen.qr reads from it; because every call opens a fresh screen,
     * repeated calls show whether the address came from the store or the server.
     */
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
        // Two screens but one request, so the second screen used the saved address.
        assertEquals(1, Portal.count(server, "/weixinqr"));

        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the long literal keeps the product from
        // overflowing int.
        long threeDays = 3L * 24 * 60 * 60 * 1000;
        // Back-dates the saved fetch time under qrTime to exactly three days ago; the second
        // request counted below shows that age already counts as expired.
        LocalManager.GetInstance().saveLocal("qrTime", String.valueOf(System.currentTimeMillis() - threeDays));
        assertEquals(server.getBaseUrl() + "/weixin/u82", shownQr());
        assertEquals(2, Portal.count(server, "/weixinqr"));
    }

    @Test
    public void focusingTheGuideButtonShowsTheGuide() throws Exception {
        InteracttionActivity2 screen = Robolectric.buildActivity(InteracttionActivity2.class).setup().get();
        // Focusing the weixin button loads its page; waiting for qrIV makes sure that page exists
        // before focus moves to the guide.
        screen.findViewById(R.id.weixin).requestFocus();
        Portal.idleUntil(() -> screen.findViewById(R.id.qrIV) != null);
        // requestFocus returns true only if the guide button could take focus.
        assertTrue(screen.findViewById(R.id.daoshi).requestFocus());
        // Runs the fragment switch that the focus change posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Each fragment is shown exactly when it is the GuideFragment, so every other page must be
        // hidden.
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            assertEquals(fragment instanceof GuideFragment, !fragment.isHidden());
        }
        assertTrue(Screen.texts(screen.getWindow().getDecorView())
                .contains(screen.getString(R.string.cs_movies_interaction_guide)));
    }

    @Test
    public void aFailedFetchClosesTheLoadingDialogAndSaysSo() throws Exception {
        // Stopping the server before the activity opens makes the QR request fail.
        server.stop();
        InteracttionActivity screen = Robolectric.buildActivity(InteracttionActivity.class).setup().get();
        String error = screen.getString(com.mirono.epg.corelib.ui.R.string.cs_uicore_common_net_error);
        // Waits up to five seconds for the latest dialog to carry the shared network error text.
        assertTrue(Portal.idleUntil(() -> Screen.texts(ShadowDialog.getLatestDialog()).contains(error)));
        // The first dialog shown is the loading one, and it must be dismissed by now.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void aCodeArrivingAfterTheScreenClosedIsDropped() throws Exception {
        // the WeiXin code service answers only when the test lets it
        CountDownLatch asked = new CountDownLatch(1);
        // Released only after the activity is destroyed, so the answer always arrives late.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            asked.countDown();
            try {
                // Holds the request on the server's handler thread until the test counts answer
                // down; an interrupt ends the exchange with no reply.
                answer.await();
            } catch (InterruptedException e) {
                return;
            }
            // A JSON body whose url field names a QR address under the main server.
            byte[] body = ("{\"url\":\"" + server.getBaseUrl() + "/weixin/u82\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        late.start();
        File auth = File.createTempFile("auth", ".properties");
        // Copies the main server's sign-in file but sends only the /weixinqr address to the late
        // server; every other address stays on the main server.
        Files.write(auth.toPath(), server.authProperties("u82", "0", "3").replace(server.getBaseUrl() + "/weixinqr",
                "http://127.0.0.1:" + late.getAddress().getPort() + "/weixinqr").getBytes(StandardCharsets.UTF_8));
        // AuthManager reads the file this property names, so startAuth must come after it to pick
        // up the redirected address.
        System.setProperty("gntv.auth.properties", auth.getPath());
        AuthManager.GetInstance().startAuth();
        // A thread-safe list because crashes are added from whichever thread fails.
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from background threads instead of letting them end the
        // run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<InteracttionActivity2> controller = Robolectric.buildActivity(InteracttionActivity2.class).setup();
            controller.get().findViewById(R.id.weixin).requestFocus();
            // The request has reached the late server, so the fetch is in flight before the screen
            // goes away.
            assertTrue(asked.await(5, TimeUnit.SECONDS));
            // Destroys the screen while the answer is still held back.
            controller.pause().stop().destroy();
            answer.countDown();
            // Waits until something has crashed or the main server has seen a /weixinreport
            // request, which the test takes as the sign that the late answer was handled.
            assertTrue(Portal.await(() -> !crashes.isEmpty() || Portal.count(server, "/weixinreport") > 0));
            // Runs anything the late answer posted to the main thread, so that work has happened
            // before the crash list is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Restores the earlier handler even when an assertion fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
            late.stop(0);
        }
    }
}
