package standin;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not one of the tests): starts the app as Android would, with
 * Robolectric as the host, against the stand-in servers on this machine serving the sample
 * catalogue, and prints the start-up result.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static PortalServer portal;
    private static LicenceServer licence;

    @BeforeClass
    public static void servers() throws Exception {
        portal = PortalServer.start(18090, new File("stubs/catalogue.xml"));
        licence = LicenceServer.start(18091);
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
        // InitManager.init and InitUtil.startInit.
        String[] result = Portal.awaitStartup();
        System.out.println("== start-up ==");
        System.out.println(result == null ? "no result" : "code " + result[0]
                + (result[1] == null || result[1].isEmpty() ? "" : ": " + result[1]));
    }
}
