package com.mirono.epg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
        assertFalse(screen.loaded);
        assertFalse(InitManager.GetInstance().isInit());
        return dialog instanceof ErrorHintDialog
                ? ((TextView) dialog.findViewById(R.id.title)).getText().toString() : null;
    }

    @Test
    public void theRefusedLicenceStopsStartUpWithItsCode() throws Exception {
        server = Portal.start(Portal.CATALOGUE, "u10", "0", "1");
        licence = LicenceServer.start(18091);
        String error = startupError();
        assertTrue(error, error.contains("0101200051"));
        assertTrue(error, error.contains("状态码:5"));
    }

    @Test
    public void aUserNotInGoodStandingStopsStartUp() throws Exception {
        server = Portal.start(Portal.CATALOGUE, "u11", "2", "1");
        String error = startupError();
        assertTrue(error, error.contains("0191100003"));
    }

    @Test
    public void childLockSettingSelectsTheChildrensLevel() {
        LevelManager.LevelManagerListener level = LevelManager.GetInstance().getLevelManagerListener();
        LevelManager.GetInstance().setCurrentLevel(null);
        LocalManager.GetInstance().saveLocal("islock", "1");
        assertEquals(LevelManager.Level.LEVEL_CHILDREN, level.getLevel());
        LevelManager.GetInstance().setCurrentLevel(null);
        LocalManager.GetInstance().saveLocal("islock", "0");
        assertEquals(LevelManager.Level.LEVEL_NORMAL, level.getLevel());
    }

    @Test
    public void unknownOemIsTheStandardCooperation() {
        assertEquals(Config.OemType.Standard, Config.OemType.getOemType("nonesuch"));
        assertEquals(Config.OemType.cctvzq, Config.OemType.getOemType("CCTVZQ"));
        InitManager.GetInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(StandardCooperation.class,
                CooperationManager.GetInstance().getCooperation().getClass());
    }

    @Test
    public void longMenuPressCapturesTheLogAndUploadsIt() throws Exception {
        server = PortalServer.start(18090, Portal.CATALOGUE);
        ProxyManager.GetInstance().startProxy();
        UploadLogControler.init(RuntimeEnvironment.getApplication(), "1", "aa:bb", "com.mirono.epg",
                "5656");
        // a short press is an ordinary menu press
        UploadLogControler.onMenuKeyDown();
        assertTrue(UploadLogControler.onMenuKeyUp("100"));

        UploadLogControler.onMenuKeyDown();
        ShadowLooper.idleMainLooper(UploadLogControler.LONG_PRESS_MS, TimeUnit.MILLISECONDS);
        assertFalse(UploadLogControler.onMenuKeyUp("100"));
        Thread.sleep(2500);
        UploadLogControler.onMenuKeyDown();
        ShadowLooper.idleMainLooper(UploadLogControler.LONG_PRESS_MS, TimeUnit.MILLISECONDS);
        assertFalse(UploadLogControler.onMenuKeyUp("100"));

        assertTrue(Portal.idleUntil(() -> "日志上传成功(107)".equals(ShadowToast.getTextOfLatestToast())));
        String upload = server.getUploads().get(0);
        assertTrue(upload, upload.contains("log line 1"));
        assertTrue(upload, upload.contains("name=\"oemid\"\r\n\r\n100"));
    }
}
