/*
 * Runs the app once end to end for a manual look: BeforeClass starts the local portal and licence
 * servers and names the sign-in properties file, the test builds HomeActivity under Robolectric,
 * waits for start-up to settle, then prints the visible texts of the home window and of a dialog
 * if one is showing. The servers sit in static fields so AfterClass can stop them.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;

import com.mirono.epg.view.movies.home.HomeActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not one of the tests): starts the app as Android would, with
 * Robolectric as the host, against the stand-in servers on this machine serving the sample
 * catalogue, opens the launcher screen (HomeActivity) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static PortalServer portal;
    private static LicenceServer licence;

    @BeforeClass
    public static void servers() throws Exception {
        // The catalogue and properties paths are relative, so the run must start in the folder
        // that holds stubs/.
        portal = PortalServer.start(18090, new File("stubs/catalogue.xml"));
        licence = LicenceServer.start(18091);
        // AuthManager.startAuth reads this property each time it runs; left unset, sign-in returns
        // false.
        System.setProperty("gntv.auth.properties", "stubs/auth.properties");
    }

    @AfterClass
    public static void stop() {
        portal.stop();
        licence.stop();
    }

    @Test
    public void start() throws Exception {
        // Robolectric has created the Application (LauncherApplication), which ran
        // InitManager.init and InitUtil.startInit; the launcher screen opens meanwhile.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // until start-up stops with an error, or has had time to load the screen
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println("== home screen ==");
        for (String text : Screen.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so isShowing keeps a closed one out of the
        // print.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            for (String text : Screen.texts(dialog)) {
                System.out.println(text);
            }
        }
    }
}
