/*
 * Exercises start-up and what depends on it: licence or user refusals that stop start-up with an
 * error dialog, the child-lock level, the choice of cooperation by OEM type, and log capture from
 * a long menu-key press. startupError() runs InitUtil start-up again under a TestScreen and
 * returns the title of the ErrorHintDialog. Servers that a test starts are held in fields so
 * @After stops both of them.
 */
package com.mirono.epg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.gntv.tv.common.ap.LevelManager;
import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.Config;
import com.mirono.epg.InitManager;
import com.mirono.epg.cooperation.StandardCooperation;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.ErrorHintDialog;
import com.mirono.logsdk.service.MironoLogService2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.LicenceServer;
import standin.Portal;
import standin.PortalServer;
import standin.TestScreen;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private PortalServer server;
    private LicenceServer licence;

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    @After
    public void stop() throws Exception {
        Portal.stop(server);
        // Only some tests start a licence server, so the field may still be null here.
        if (licence != null) {
            licence.stop();
        }
    }

    /** Start-up again with the test's sign-in; the error dialog the screen shows, if any. */
    private String startupError() throws Exception {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        InitUtil.getInstance().startInit();
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorHintDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Start-up must stop before the screen loads and before InitManager counts as initialised.
        assertFalse(screen.loaded);
        assertFalse(InitManager.GetInstance().isInit());
        return dialog instanceof ErrorHintDialog
                ? ((TextView) dialog.findViewById(R.id.title)).getText().toString() : null;
    }

    @Test
    public void theRefusedLicenceStopsStartUpWithItsCode() throws Exception {
        server = Portal.start(Portal.CATALOGUE, "u10", "0", "1");
        // Starts the licence server on the fixed port 18091.
        licence = LicenceServer.start(18091);
        String error = startupError();
        assertTrue(error, error.contains("0101200051"));
        assertTrue(error, error.contains("状态码:5"));
    }

    @Test
    public void aUserNotInGoodStandingStopsStartUp() throws Exception {
        // The third argument here is "2", where the other sign-ins pass "0".
        server = Portal.start(Portal.CATALOGUE, "u11", "2", "1");
        String error = startupError();
        assertTrue(error, error.contains("0191100003"));
    }

    @Test
    public void childLockSettingSelectsTheChildrensLevel() {
        LevelManager.LevelManagerListener level = LevelManager.GetInstance().getLevelManagerListener();
        // Clearing the current level makes the listener read the islock setting again; otherwise
        // the level from before the change would be returned.
        LevelManager.GetInstance().setCurrentLevel(null);
        LocalManager.GetInstance().saveLocal("islock", "1");
        assertEquals(LevelManager.Level.LEVEL_CHILDREN, level.getLevel());
        LevelManager.GetInstance().setCurrentLevel(null);
        LocalManager.GetInstance().saveLocal("islock", "0");
        assertEquals(LevelManager.Level.LEVEL_NORMAL, level.getLevel());
    }

    @Test
    public void unknownOemIsTheStandardCooperation() {
        // An unknown name falls back to Standard, and the lookup ignores case, since "CCTVZQ" maps
        // to cctvzq.
        assertEquals(Config.OemType.Standard, Config.OemType.getOemType("nonesuch"));
        assertEquals(Config.OemType.cctvzq, Config.OemType.getOemType("CCTVZQ"));
        InitManager.GetInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(StandardCooperation.class,
                CooperationManager.GetInstance().getCooperation().getClass());
    }

    /** A long menu press as the home screen hands it on. */
    private static boolean longMenuPress(String oemid) {
        // Advances the main looper by LONG_PRESS_MS so the hold counts as long, then returns what
        // onMenuKeyUp returns, which the tests expect to be false for a long press.
        UploadLogControler.onMenuKeyDown();
        ShadowLooper.idleMainLooper(UploadLogControler.LONG_PRESS_MS, TimeUnit.MILLISECONDS);
        return UploadLogControler.onMenuKeyUp(oemid);
    }

    private static boolean hasFile(String part) {
        // Matches by substring against the names of the app's private files.
        return Arrays.stream(RuntimeEnvironment.getApplication().fileList()).anyMatch(n -> n.contains(part));
    }

    @Test
    public void longMenuPressCapturesTheLogAndUploadsIt() throws Exception {
        // The portal server runs on the fixed port 18090.
        server = PortalServer.start(18090, Portal.CATALOGUE);
        ProxyManager.GetInstance().startProxy();
        Application app = RuntimeEnvironment.getApplication();
        // logs left from earlier runs go up at start; a name of four parts is no log and stays
        Files.write(app.getFileStreamPath("1_100_aa:bb_com.mirono.epg_20260101000000").toPath(),
                "old line\r\n".getBytes(StandardCharsets.UTF_8));
        Files.write(app.getFileStreamPath("notes_of_four_parts").toPath(), new byte[] { 1 });
        // at 55 MB free or less no capture starts, and the next press may start one
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10000, 10000);
        UploadLogControler.init(app, "1", "aa:bb", "com.mirono.epg", "5656");
        // init uploads the old log in the background, so Portal.await polls until that file is
        // deleted.
        assertTrue(Portal.await(() -> !hasFile("20260101000000")));
        assertTrue(hasFile("notes_of_four_parts"));
        assertTrue(server.getUploads().get(0).contains("old line"));
        assertFalse(longMenuPress("100"));
        assertTrue(Portal.idleUntil(() -> "磁盘空间不足(101)".equals(ShadowToast.getTextOfLatestToast())));
        // The state flag stays false, so no capture started.
        assertFalse(MironoLogService2.getInstance().isStateFlag());
        // With more free blocks registered, the next press may start a capture.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);

        // a short press is an ordinary menu press
        UploadLogControler.onMenuKeyDown();
        // A short press returns true and is not treated as a log press.
        assertTrue(UploadLogControler.onMenuKeyUp("100"));

        try {
            assertFalse(longMenuPress("100"));
            // Sleeps 2.5 seconds of real time so the capture started by the first press runs
            // before the second press, which leads to the upload checked below.
            Thread.sleep(2500);
            assertFalse(longMenuPress("100"));
            // a new capture at once, while the first one's upload is under way
            assertFalse(longMenuPress("200"));

            assertTrue(Portal.idleUntil(() -> "日志上传成功(107)".equals(ShadowToast.getTextOfLatestToast())));
            String upload = server.getUploads().get(1);
            assertTrue(upload, upload.contains("log line 1\r\n"));
            assertTrue(upload, upload.contains("name=\"oemid\"\r\n\r\n100"));
            // the upload deletes the file it sent, and the new capture keeps its own
            assertFalse(hasFile("_100_"));
            assertTrue(hasFile("_200_"));
        } finally {
            // Closing the logcat process in finally keeps a capture from outliving the test.
            UploadLogControler.closeLogcatProcess();
        }
    }
}
