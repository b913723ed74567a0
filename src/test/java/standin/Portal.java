/*
 * Static helpers shared by the tests. start waits for the app's own start-up, starts a
 * PortalServer on a free port and writes its sign-in file to a new temp directory. It then points
 * the gntv.auth.properties property, XMLHelper, LocalManager and DBManager at that server before
 * AuthManager signs in. initDone marks start-up finished so that activities show their screens,
 * and stop undoes the property, the changed settings and both init flags. idleUntil drives the
 * main looper in step with real time, await only sleeps for work on other threads, and both give
 * up after about five seconds and return the condition's last value.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.Config;
import com.mirono.epg.InitManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.util.prop.PropertiesUtil;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in servers with a catalogue, signs in through AuthManager's file
 * and readies the stores the managers use.
 */
public final class Portal {

    /**
     * Two channels, topic s1, top and bottom recommendations, rank and lunbo lists; m1 has two
     * contents, m2 is priced with pid p2, and m3 has level 5.
     */
    public static final String CATALOGUE = "<catalogue>"
            + "<channel code='movie' name='电影' template='movie' mtype='1'>"
            + "<film mid='m1' name='影片一' img='/media/m1.png' desc='第一部'><content sid='1' fid='f1' url='/media/m1-1.mp4'/><content sid='2' fid='f2' url='/media/m1-2.mp4'/></film>"
            + "<film mid='m2' name='影片二' img='/media/m2.png' fee='500' pid='p2'><content sid='1' fid='f21' url='/media/m2.mp4'/></film>"
            + "<film mid='m3' name='少儿不宜' level='5'><content sid='1' fid='f31' url='/media/m3.mp4'/></film>"
            + "</channel>"
            + "<channel code='tv' name='电视剧' template='tvplay' mtype='2'>"
            + "<film mid='t1' name='剧集一'><content sid='1' fid='ft1' url='/media/t1.mp4'/></film></channel>"
            + "<topic id='s1' name='专题一' img='/media/s1.png' template='topic_ver'>m1,m2</topic>"
            + "<recommend pos='top'>m1,m2,t1</recommend><recommend pos='bottom'>m2,topic:s1</recommend>"
            + "<rank>m2,m1</rank><lunbo>t1</lunbo>"
            + "<cache play='7' auth='3' delay='60'/></catalogue>";

    private Portal() {
    }

    /** The stand-in with the shared catalogue, signed in as uid with the given user status. */
    public static PortalServer start(String uid, String status) throws Exception {
        // Uses the shared catalogue with policy "3".
        return start(CATALOGUE, uid, status, "3");
    }

    public static PortalServer start(String catalogue, String uid, String status, String policy)
            throws Exception {
        // the app's own start-up (run without a sign-in file) ends before the test signs in
        awaitStartup();
        // Port 0 picks a free port, and getBaseUrl gives the address the tests use.
        PortalServer server = PortalServer.start(0, catalogue);
        // Each start gets its own temp directory, so sign-in files and XML from one test never
        // reach the next.
        File dir = Files.createTempDirectory("epg").toFile();
        File auth = new File(dir, "auth.properties");
        Files.write(auth.toPath(), server.authProperties(uid, status, policy)
                .getBytes(StandardCharsets.UTF_8));
        // Must be set before startAuth, which reads the file this property names.
        System.setProperty("gntv.auth.properties", auth.getPath());
        XMLHelper.setRootPath(new File(dir, "xml").getPath());
        LocalManager.GetInstance().init(RuntimeEnvironment.getApplication());
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        AuthManager.GetInstance().startAuth();
        return server;
    }

    /**
     * Ends a test: stops the stand-in, removes the sign-in file setting for the next app start,
     * and puts back the shipped settings and the init flags.
     */
    public static void stop(PortalServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("gntv.auth.properties");
        // Nulls the static settings field that setting changed.
        settings().set(null, null);
        // Both init flags go back to false, so the next test's screens wait for initDone again.
        InitManager.GetInstance().setInit(false);
        BaseActivity.isInit = false;
    }

    /** Changes one of the app's settings for this test (the shipped file is read again after). */
    public static void setting(String key, String value) throws Exception {
        // Called only for its effect: the field read on the next line is expected to be filled by
        // then.
        Config.GetInstance().getOemType();
        ((Properties) settings().get(null)).setProperty(key, value);
    }

    private static Field settings() throws Exception {
        // Reflection reaches PropertiesUtil's private static field; if the field is renamed, this
        // throws NoSuchFieldException.
        Field f = PropertiesUtil.class.getDeclaredField("settings");
        f.setAccessible(true);
        return f;
    }

    /** Start-up is done: what a test does to try the screens behind the licence check. */
    public static void initDone() {
        InitManager.GetInstance().setInit(true);
        BaseActivity.isInit = true;
    }

    /**
     * Runs the main looper until the app's own start-up has broadcast its result
     * ("com.mirono.epg.initCompleted"), for up to five seconds: a test that waits for it leaves no
     * start-up step to run into the next test.
     */
    public static void awaitStartup() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Searches every broadcast the application's shadow has recorded so far; the result is
        // ignored, so after five seconds start goes on anyway.
        idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.mirono.epg.initCompleted".equals(i.getAction())));
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds, for up to
     * five seconds.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give about five seconds of looper time and real time; a condition
        // that already holds skips the loop.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Advances the paused looper's clock by 20 ms so that delayed messages come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to progress between rounds.
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits up to five seconds for a background step. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms make about five seconds; the looper is not run, so main-thread work
        // stays queued.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    public static long count(PortalServer server, String part) {
        // Counts recorded requests containing part anywhere, so a part also matches inside longer
        // paths or queries.
        return server.getRequests().stream().filter(r -> r.contains(part)).count();
    }
}
