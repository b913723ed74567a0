/*
 * Exercises the download manager screen from stored rows to files on disk. Rows written through
 * VDFactoryManager are paged on DownManagerActivity. Its buttons start the download service with
 * an action extra and update the stored state. VDownloadService fetches media through the local
 * proxy into LocalProxy.dir(), and a disk-removal broadcast closes the screen. Before each test
 * every external files dir is marked mounted and a server and the proxy are started. Tests wait
 * with Portal.idleUntil because list loading and service work finish asynchronously.
 */
package com.mirono.epg.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.gntv.tv.common.ap.LocalProxy;
import com.gntv.tv.common.ap.ProxyManager;
import com.mirono.epg.download.VDownLoadItem.DownType;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.view.AdapterItemView;
import com.mirono.epg.download.view.FilmLinearLayout;
import com.mirono.epg.player.PlayItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private PortalServer server;
    private DownManagerActivity screen;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Marks every external files dir as mounted, so the screen finds storage present when it
        // opens.
        for (File disk : app.getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(disk, Environment.MEDIA_MOUNTED);
        }
        server = Portal.start("u50", "0");
        ProxyManager.GetInstance().startProxy();
    }

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    /** Writes a download through VDFactoryManager, as the app stores one. */
    private void add(String mid, DownType type, String downloadId) {
        VDownLoadItem item = new VDownLoadItem();
        item.mid = mid;
        item.sid = "1";
        item.fid = "f" + mid;
        item.fileName = "影片" + mid;
        item.playUrl = server.getBaseUrl() + "/media/" + mid + ".mp4?token=ab12&sig=9z";
        item.downType = type;
        item.totalSize = type == DownType.FINISH ? 16384 : 0;
        item.currentSize = item.totalSize;
        new VDFactoryManager().insertDownFilm(item);
        if (downloadId != null) {
            // Reads only page 0, which holds every row for the few rows these tests add.
            List<VDownLoadItem> all = new VDFactoryManager().selectPageItems(0);
            VDownLoadItem row = all.get(all.size() - 1);
            new VDFactoryManager().updateDownFilm(String.valueOf(row.id), downloadId, type,
                    String.valueOf(item.totalSize), String.valueOf(item.currentSize));
        }
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        // Loading is asynchronous, so the test waits until the first row carries a tag before
        // touching the list.
        Portal.idleUntil(() -> row(0).getTag() != null);
    }

    private AdapterItemView row(int i) {
        // Rows are the children of the FilmLinearLayout container, one for each page slot, whether
        // shown or hidden.
        return (AdapterItemView) ((ViewGroup) screen.findViewById(FilmLinearLayout.VIEW_ID)).getChildAt(i);
    }

    private int visibleRows() {
        int n = 0;
        // Unused slots stay as hidden children, so visible slots are counted instead of using the
        // child count.
        for (int i = 0; i < FilmLinearLayout.PAGE_SIZE; i++) {
            n += row(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private DownType stored(int index) {
        return new VDFactoryManager().selectPageItems(0).get(index).downType;
    }

    @Test
    public void listsSixToAPage() throws Exception {
        for (int i = 1; i <= 8; i++) {
            add("m" + i, DownType.PAUSE, null);
        }
        open();
        // Eight rows at six per page: page one shows 6 and the pager reads 1/2, and page two shows
        // the remaining 2, starting with m7.
        assertEquals(6, visibleRows());
        assertTrue(Screen.texts(row(0)).contains("影片m1"));
        assertTrue(Screen.texts(screen.getWindow().getDecorView()).contains("1/2"));
        // next page
        ((ViewGroup) ((ViewGroup) row(0).getParent().getParent()).getChildAt(2)).getChildAt(2).performClick();
        Portal.idleUntil(() -> visibleRows() == 2);
        assertTrue(Screen.texts(row(0)).contains("影片m7"));
    }

    @Test
    public void aPageChangeAfterAnEmptyFirstLoadShowsThePage() throws Exception {
        // Opens on an empty store, so the first load shows 1/1. It then adds a row and presses
        // pager child 1, and the row must appear without reopening the screen.
        screen = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        Portal.idleUntil(() -> Screen.texts(screen.getWindow().getDecorView()).contains("1/1"));
        add("m5", DownType.PAUSE, null);
        ((ViewGroup) ((ViewGroup) row(0).getParent().getParent()).getChildAt(2)).getChildAt(1).performClick();
        assertTrue(Screen.texts(row(0)).contains("影片m5"));
    }

    @Test
    public void pauseAndResumeTellTheServiceAndShowOnTheRow() throws Exception {
        add("m1", DownType.WAITING, "d1");
        open();
        // On a waiting row the left button pauses: it starts the service with the pause action and
        // the row's downloadId, and the stored state becomes PAUSE. A second press resumes the row
        // to WAITING.
        row(0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        Portal.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("x0012", pause.getStringExtra("action"));
        assertEquals("d1", pause.getStringExtra("downloadFid"));
        assertTrue(Screen.texts(row(0)).containsAll(Arrays.asList("暂停", "开始")));
        assertEquals(DownType.PAUSE, stored(0));

        row(0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        Portal.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("x0010", shadowOf(app).getNextStartedService().getStringExtra("action"));
        assertTrue(Screen.texts(row(0)).contains("等待"));
        assertEquals(DownType.WAITING, stored(0));
    }

    @Test
    public void aDownloadThroughTheProxyReportsProgressAndFinishes() throws Exception {
        add("m2", DownType.WAITING, null);
        open();
        // Starting the service with start id 1 begins the waiting download; the test waits until
        // both the stored state and the row show it finished.
        Robolectric.buildService(VDownloadService.class).create().startCommand(0, 1);
        assertTrue(Portal.idleUntil(() -> stored(0) == DownType.FINISH && Screen.texts(row(0)).contains("完成")));
        // The broadcast with action c carries totalSize as a float string, hence 16384.0.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "c".equals(i.getAction()) && "16384.0".equals(i.getStringExtra("totalSize"))));
        String downloadId = new VDFactoryManager().selectPageItems(0).get(0).downloadId;
        // The file is named by the downloadId the service stored, and its length must equal the
        // full 16384 bytes.
        assertEquals(16384, new File(LocalProxy.dir(), downloadId).length());
        // Exactly one request with the full query shows the media was fetched once, with its token
        // and signature kept.
        assertEquals(1, Portal.count(server, "/media/m2.mp4?token=ab12&sig=9z"));
    }

    @Test
    public void deleteRemovesTheRowAndItsFile() throws Exception {
        // A 10-byte file named old1 stands for the finished download, so removal of both the row
        // and the file can be checked.
        File file = new File(LocalProxy.dir(), "old1");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[10]);
        add("m3", DownType.FINISH, "old1");
        open();
        row(0).findViewById(AdapterItemView.RIGHTBUTTONSTART_ID).performClick();
        // Deleting asks for confirmation first, and the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton).performClick();
        Portal.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals("x0011", delete.getStringExtra("action"));
        assertEquals(Arrays.asList("old1"), delete.getStringArrayListExtra("downloadFidList"));
        assertEquals(0, new VDFactoryManager().selectCount());
        assertEquals(0, visibleRows());

        // The captured delete intent is replayed into a fresh service, which must remove the file.
        Robolectric.buildService(VDownloadService.class, delete).create().startCommand(0, 1);
        assertTrue(Portal.idleUntil(() -> !file.exists()));
    }

    @Test
    public void removingTheDiskClosesTheScreen() throws Exception {
        add("m4", DownType.PAUSE, null);
        open();
        // Broadcast e is sent to the app's own package; the screen reacts by hiding its rows and
        // showing a dialog asking for a storage device.
        app.sendBroadcast(new Intent("e").setPackage(app.getPackageName()));
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog).contains("请插入存储设备后重试"));
        assertFalse(row(0).getVisibility() == View.VISIBLE);
        dialog.findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton1).performClick();
        // Confirming the single-button dialog finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFinishedDownloadPlays() throws Exception {
        add("m1", DownType.FINISH, "done1");
        open();
        // On a finished row the left button plays: it starts MironoPlayActivity with a PlayList
        // whose first item carries the row's mid.
        row(0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        Portal.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mirono.epg.player.standard.MironoPlayActivity", player.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        PlayItem item = ((List<PlayItem>) player.getSerializableExtra("PlayList")).get(0);
        assertEquals("m1", item.getMid());
    }
}
