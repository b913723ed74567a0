/*
 * Robolectric tests for the home screen, run against a local portal whose catalogue adds a live
 * channel and a members channel. The tests cover the navigation bar, the recommendation gallery,
 * the bottom row, the exit dialog, the Anli login check, the refresh after a cache clear, and the
 * detail page. open starts the server unless the test already started one, marks start-up done,
 * builds HomeActivity and runs the main looper until the bar, the gallery adapter and the first
 * bottom item exist. Helpers read the bar entries through their ids, which count up from 30000,
 * and click them to get the next started intent. Settings changed through Portal.setting must be
 * set before open to take effect.
 */
package com.mirono.epg.view.movies.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anli.AIDL.AnliInfoInterface;
import com.anli.AIDL.User;
import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.R;
import com.mirono.epg.cooperation.DownloadInstallerManager;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.RecommendGallery;
import com.mirono.epg.corelib.ui.view.SingleLineScrollMovieView;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.history.HistoryActivity;
import com.mirono.epg.view.movies.lunbo.LunboPlayerActivity;
import com.mirono.epg.view.movies.movie.MovieActivity;
import com.mirono.epg.view.movies.rank.RankActivity;
import com.mirono.epg.view.movies.topic.TopicActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Inserts the live and anli channels just before the tv channel, so the bar lists them between
     * 电影 and 电视剧; this depends on that exact tag text in Portal.CATALOGUE.
     */
    private static final String CATALOGUE = Portal.CATALOGUE.replace(
            "<channel code='tv' name='电视剧' template='tvplay' mtype='2'>",
            "<channel code='live' name='直播' template='tv'/><channel code='anli' name='会员' template='anli'/>"
            + "<channel code='tv' name='电视剧' template='tvplay' mtype='2'>");

    private PortalServer server;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    private void open() throws Exception {
        // A test that needs its own catalogue or its own settings starts the server before calling
        // open, and open reuses it.
        if (server == null) {
            server = Portal.start(CATALOGUE, "u20", "0", "3");
        }
        Portal.initDone();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Waits for the first bar entry, the gallery's adapter and a filled bottom row, so both
        // recommendation lists have loaded.
        Portal.idleUntil(() -> home.findViewById(30000) != null && gallery().getAdapter() != null
                && bottom().getChildAt(0) != null && ((android.view.ViewGroup) bottom().getChildAt(0)).getChildCount() > 0);
    }

    private List<String> bar() {
        List<String> names = new ArrayList<String>();
        // Entries have consecutive ids from 30000, so the loop stops at the first id that is
        // missing; any gap would cut the list short.
        for (int i = 0; home.findViewById(30000 + i) != null; i++) {
            names.add(((TextView) home.findViewById(30000 + i)).getText().toString());
        }
        return names;
    }

    private RecommendGallery gallery() {
        return (RecommendGallery) home.findViewById(R.id.galleryView);
    }

    private SingleLineScrollMovieView bottom() {
        return (SingleLineScrollMovieView) home.findViewById(R.id.singleMovieView);
    }

    private Intent click(int navIndex) {
        // Clicks entry 30000 + navIndex and returns the intent it started, or null if it started
        // none.
        home.findViewById(30000 + navIndex).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void barAddsTheLocalEntriesAroundTheServersAndEachOpensItsScreen() throws Exception {
        open();
        // 爱唱歌 and 轮播 come before the catalogue's channels, and 排行榜 and 专题 come after them.
        assertEquals(Arrays.asList("爱唱歌", "轮播", "电影", "直播", "会员", "电视剧", "排行榜", "专题"), bar());
        assertEquals(LunboPlayerActivity.class.getName(), click(1).getComponent().getClassName());
        Intent movie = click(2);
        assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
        // The movie entry passes on its name, code, template and mtype from the catalogue, plus a
        // class URL ending in channel=movie.
        assertEquals("电影", movie.getStringExtra("parentChannelName"));
        assertEquals("movie", movie.getStringExtra("parentChannelCode"));
        assertEquals("movie", movie.getStringExtra("template"));
        assertEquals("1", movie.getStringExtra("mType"));
        assertTrue(movie.getStringExtra("parentFilmClassUrl").endsWith("channel=movie"));
        // The live channel, with template tv, opens the same carousel player as entry 1.
        assertEquals(LunboPlayerActivity.class.getName(), click(3).getComponent().getClassName());
        // Entry 4 (会员) is not clicked; 电视剧 opens the same list screen as 电影.
        assertEquals(MovieActivity.class.getName(), click(5).getComponent().getClassName());
        assertEquals(RankActivity.class.getName(), click(6).getComponent().getClassName());
        assertEquals(TopicActivity.class.getName(), click(7).getComponent().getClassName());
        // the menu's history entry
        ((android.view.ViewGroup) home.findViewById(R.id.menuView)).getChildAt(0).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void karaokeStartsTheInstalledAppOrDownloadsAndInstallsIt() throws Exception {
        open();
        // Entry 0 with no karaoke app installed asks before downloading.
        home.findViewById(30000).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton).performClick();
        // The install intent is started through the application and not the activity, so it is
        // read from the application's shadow.
        Portal.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("Sing.apk"));
        // The APK was downloaded exactly once from the portal.
        assertEquals(1, Portal.count(server, "/media/karaoke.apk"));

        ComponentName sing = new ComponentName("com.mirono.mironoKaraoke", "com.mirono.mironoKaraoke.Main");
        // Registering the app with a launcher filter lets the package manager resolve it, so the
        // next click launches it instead of asking.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(sing);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(sing, launcher);
        // The launch intent names the app's main activity.
        assertEquals(sing, click(0).getComponent());
        // the installer's start without an app names nothing to start, and starts nothing
        DownloadInstallerManager.startApp(home);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cctvzqDropsRankAndRenamesTopic() throws Exception {
        // Set before open so the bar is built for cctvzq.
        Portal.setting("oemType", "cctvzq");
        open();
        // 排行榜 is gone, and the last entry reads 优惠活动 in place of 专题.
        assertEquals(Arrays.asList("爱唱歌", "轮播", "电影", "直播", "会员", "电视剧", "优惠活动"), bar());
    }

    @Test
    public void galleryLoopsAndBottomRowOpensByContentType() throws Exception {
        open();
        // three top films: the selection starts at 3*10, and position 31 is film 1 (m2)
        assertEquals(30, gallery().getSelectedItemPosition());
        gallery().performItemClick(null, 31, 31);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the film's URL, which ends with its mid.
        assertTrue(detail.getStringExtra("movieUrl").endsWith("mid=m2"));

        // bottom row: m2 (a film), then topic s1 (template topic_ver)
        View row = ((android.view.ViewGroup) bottom().getChildAt(0)).getChildAt(1);
        row.performClick();
        Intent topic = shadowOf(home).getNextStartedActivity();
        // The topic's name and a URL ending in topic=s1 are passed on.
        assertEquals(TopicFilmListVerActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("专题一", topic.getStringExtra("topicName"));
        assertTrue(topic.getStringExtra("topicUrl").endsWith("topic=s1"));
        ((android.view.ViewGroup) bottom().getChildAt(0)).getChildAt(0).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("movieUrl").endsWith("mid=m2"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        open();
        // Calls onKeyDown directly with a back press, which brings up the exit dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TVAlertDialog);
        assertTrue(Screen.texts(ask).contains("您确定要退出应用吗？"));
        ask.findViewById(com.mirono.epg.corelib.ui.R.id.negativeButton).performClick();
        // Cancelling leaves the activity running; a second back followed by a confirm finishes it.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anliHidesItsEntriesWhileTheUserIsLoggedOut() throws Exception {
        Portal.setting("oemType", "Anli");
        // The service reports one user built from "false", which leads to the logged-out state
        // checked below.
        AnliInfoInterface.Stub binder = new AnliInfoInterface.Stub() {
            @Override
            public List<User> getUserList() {
                return Arrays.asList(new User("false"));
            }
        };
        ComponentName account = new ComponentName("com.anli", "com.anli.Account");
        // Registers a service for the AIDL action and binds that intent, limited to the com.anli
        // package, to this binder.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(account);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(
                account, new IntentFilter("com.anli.AIDL.AnliInfoInterface"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.anli.AIDL.AnliInfoInterface").setPackage("com.anli"), account, binder);
        open();
        // Logged out, the bar loses its 会员 entry.
        assertEquals(Arrays.asList("爱唱歌", "轮播", "电影", "直播", "电视剧", "排行榜", "专题"), bar());
        // The login state is also stored in LocalManager as islogin "0".
        assertEquals("0", LocalManager.GetInstance().getLocal("islogin", ""));
    }

    @Test
    public void resumingAfterACacheClearRefreshes() throws Exception {
        open();
        // Counts the top-recommendation requests made so far, including the one open waited for.
        long before = Portal.count(server, "pos=top");
        // Flags a cleared cache, which the screen checks when it resumes.
        LocalCacheManager.isNeedClear = true;
        controller.pause().resume();
        // Waits until the flag is reset and a new top request has gone out.
        Portal.idleUntil(() -> !LocalCacheManager.isNeedClear && Portal.count(server, "pos=top") > before);
        assertFalse(LocalCacheManager.isNeedClear);
        // Exactly one more request, so the refresh ran once.
        assertEquals(before + 1, Portal.count(server, "pos=top"));
    }

    @Test
    public void noNavigationAnswerIsANetworkFailure() throws Exception {
        // Starts its own server instead of calling open, then stops it so the navigation request
        // fails.
        server = Portal.start(CATALOGUE, "u21", "0", "3");
        server.stop();
        Portal.initDone();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("网络连接失败，请检查网络后重试"));
        // No bar entry was built.
        assertNull(home.findViewById(30000));
        // null makes Portal.stop skip the stopped server and still reset the settings.
        server = null;
    }

    @Test
    public void detailShowsTheFilmAtItsAddress() throws Exception {
        // m1's only content is number 2
        server = Portal.start(CATALOGUE.replace("<content sid='1' fid='f1' url='/media/m1-1.mp4'/>", ""), "u22", "0", "3");
        Portal.initDone();
        // The detail screen loads the address given in movieUrl, here m1 with its first content
        // removed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("movieUrl", server.getBaseUrl() + "/portal?action=detail&mid=m1");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        Portal.idleUntil(() -> Screen.texts(detail.getWindow().getDecorView()).contains("影片一"));
        // The page shows the name, the desc 第一部 and the play button's text.
        assertEquals(Arrays.asList("影片一", "第一部", "播放"), Screen.texts(detail.getWindow().getDecorView()));
        // play: a free film starts in the player, a priced one the user has not bought goes to pay
        assertEquals("com.mirono.epg.player.standard.MironoPlayActivity", played(detail).getComponent().getClassName());
        // Reuses the same intent, now pointing at m2, which has fee 500 and pid p2.
        intent.putExtra("movieUrl", server.getBaseUrl() + "/portal?action=detail&mid=m2");
        MovieDetailActivity priced = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        Portal.idleUntil(() -> Screen.texts(priced.getWindow().getDecorView()).contains("影片二"));
        Intent pay = played(priced);
        assertEquals("com.mirono.epg.accountlib.buy.PayActivity", pay.getComponent().getClassName());
        // Price and product id come from m2's fee and pid attributes.
        assertEquals("500", pay.getStringExtra("price"));
        assertEquals("p2", pay.getStringExtra("pid"));
    }

    /**
     * Clicks play and returns the intent it started, waiting up to five seconds for it.
     */
    private static Intent played(MovieDetailActivity detail) throws Exception {
        detail.findViewById(R.id.play).performClick();
        Portal.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }
}
