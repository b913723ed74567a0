/*
 * Robolectric tests for the watch-history screen. open writes play records through
 * TransScreenManager, starts HistoryActivity against a local portal and waits until either the
 * list is visible or the empty-history dialog appears. The tests then read and click tiles to
 * check the player intent, the block on films above a child's level, deleting and clearing with
 * the reports sent to the server, and the empty notice. After each test the viewing level is reset
 * and the portal stopped.
 */
package com.mirono.epg.view.movies.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gntv.tv.common.ap.LevelManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.player.PlayItem;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private PortalServer server;
    /**
     * Set by open, which every test calls before touching the screen.
     */
    private HistoryActivity history;

    @After
    public void stop() throws Exception {
        // Clears the children's level one test sets, so it does not carry into the next test.
        LevelManager.GetInstance().setCurrentLevel(null);
        Portal.stop(server);
    }

    /** Writes the records through TransScreenManager, oldest first, and opens the screen. */
    private void open(String... records) throws Exception {
        // Records are written only after start, because start is what initialises DBManager.
        server = Portal.start("u30", "0");
        for (String r : records) {
            // Each record is mid/sid/playtime/name; "m1/2/95/影片一" gives mid m1, sid 2 and 95
            // seconds. A record with fewer than four parts throws.
            String[] f = r.split("/");
            // Records are written oldest first, so the last one written is the newest and shows as
            // tile 0.
            TransScreenManager.GetInstance().addResume(f[0], f[1], Integer.parseInt(f[2]), f[3], null);
        }
        Portal.initDone();
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The wait ends on either outcome so the empty-history test can use open too; after five
        // seconds it returns anyway.
        Portal.idleUntil(() -> list().getVisibility() == View.VISIBLE
                || ShadowDialog.getLatestDialog() instanceof TVAlertDialog);
    }

    private MovieView list() {
        return (MovieView) history.findViewById(R.id.movie_list);
    }

    private View tile(int index) {
        // The list's second child, then that child's first child, holds one view per record in
        // display order.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) list().getChildAt(1)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void listsTheRecordsNewestFirstAndPlaysTheChosenFromItsTime() throws Exception {
        open("t1/1/30/剧集一", "m1/2/95/影片一");
        // 95 seconds shows as 00:01:35, and sid 2 adds a third line for the episode.
        assertEquals(Arrays.asList("影片一", "观看至:00:01:35", "第2集"), Screen.texts(tile(0)));
        // The older record shows only its name and its time, 30 s as 00:00:30.
        assertEquals(Arrays.asList("剧集一", "观看至:00:00:30"), Screen.texts(tile(1)));

        tile(0).performClick();
        // peek leaves the intent in place so that getNextStartedActivity can take it next.
        Portal.idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent player = shadowOf(history).getNextStartedActivity();
        assertEquals("com.mirono.epg.player.standard.MironoPlayActivity", player.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        PlayItem item = ((List<PlayItem>) player.getSerializableExtra("PlayList")).get(player.getIntExtra("Index", -1));
        assertEquals("m1", item.getMid());
        assertEquals("2", item.getSid());
        // Playback resumes from the saved 95 seconds.
        assertEquals(95, item.getContinuePlayTime());
    }

    @Test
    public void childrenCannotPlayAFilmAboveTheirLevel() throws Exception {
        // Set before open so the screen reads the children's level; m3 carries level 5 in the
        // catalogue.
        LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_CHILDREN);
        open("m3/1/10/少儿不宜");
        tile(0).performClick();
        assertTrue(Portal.idleUntil(() -> Screen.texts(ShadowDialog.getLatestDialog()).contains("儿童模式下不能观看该影片")));
        // No activity was started, so the block comes before the player.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void deleteAndClearEmptyTheStoreAndTellTheServer() throws Exception {
        // Four writes, two of them for m2, with times 20 and then 25.
        open("m1/1/30/影片一", "t1/1/10/剧集一", "m2/1/20/影片二", "m2/1/25/影片二");
        // a film played again keeps one record, and each play is sent
        assertEquals(3, DBManager.getInstance().getHistoryCount());
        // Each play is reported with ctype=7 and its time; exactly one report with 25 shows the
        // later play was sent.
        assertTrue(Portal.await(() -> Portal.count(server, "ctype=7&mid=m2&sid=1&playtime=25") == 1));
        // edit, select the newest (m2), delete and confirm
        ((android.view.ViewGroup) history.findViewById(R.id.editView)).getChildAt(0).performClick();
        // In edit mode a tile click selects the record instead of playing it.
        tile(0).performClick();
        ((android.view.ViewGroup) history.findViewById(R.id.editView)).getChildAt(1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(ask).contains("确定删除选中的观看记录吗？"));
        ask.findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton).performClick();
        // The trailing & keeps mid=m2 from also matching a longer mid such as m20.
        Portal.idleUntil(() -> DBManager.getInstance().getHistoryCount() == 2 && Portal.count(server, "ctype=4&mid=m2&") == 1);
        assertEquals(2, DBManager.getInstance().getHistoryCount());
        assertEquals(1, Portal.count(server, "ctype=4&mid=m2&"));

        // the server is gone: the clear still empties the store and the request waits in the queue
        server.stop();
        // null makes Portal.stop skip the server, which is already stopped, while still resetting
        // the settings.
        server = null;
        ((android.view.ViewGroup) history.findViewById(R.id.editView)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton).performClick();
        // With no server to answer, the clear report stays queued in DBManager as a single entry.
        Portal.idleUntil(() -> DBManager.getInstance().getHistoryCount() == 0 && DBManager.getInstance().getQueueFilms().size() == 1);
        assertEquals(0, DBManager.getInstance().getHistoryCount());
        // Element 1 of the queued entry holds the request text, here a ctype=4 report followed by
        // its datetime.
        assertTrue(DBManager.getInstance().getQueueFilms().get(0)[1].contains("ctype=4&datetime="));
    }

    @Test
    public void emptyHistoryShowsItsNoticeAndOkCloses() throws Exception {
        // With no records, open's wait ends on the dialog instead of the list.
        open();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(empty).contains("暂无观看历史"));
        // The list stays hidden behind the notice.
        assertEquals(View.INVISIBLE, list().getVisibility());
        // The notice's only button is positiveButton1, and pressing it finishes the activity.
        empty.findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton1).performClick();
        assertTrue(history.isFinishing());
    }
}
