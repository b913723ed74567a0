/*
 * Tests how MironoPlayer picks the player screen and task flags. It also tests how the
 * MediaController inside a running player screen handles lists, saved times, end times, ad XML
 * addresses, keys, control broadcasts and inserted URLs. Media lengths are registered with
 * ShadowMediaPlayer, so playback runs and completes on simulated looper time. The surface
 * callbacks are fired by hand, because Robolectric creates no real surface. The class installs the
 * DeviceSleep shadow, and teardown takes any open player through its full lifecycle before
 * stopping the server.
 */
package com.mirono.epg.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.mirono.epg.player.standard.MironoPlayActivity;
import com.mirono.epg.player.standard.MironoPlayActivityNoControlBar;
import com.mirono.epg.player.standard.PlayControlView;
import com.mirono.epg.player.suhu.SohuMironoPlayActivity;
import com.mirono.epg.player.suhu.SohuPlayItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.DeviceSleep;
import standin.Portal;
import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSleep.class)
public class PlayerTest {

    private PortalServer server;
    private Activity player;
    /**
     * Kept so that teardown can drive the same player through pause, stop and destroy.
     */
    private ActivityController<? extends Activity> screenController;

    @Before
    public void start() throws Exception {
        server = Portal.start("u40", "0");
    }

    @After
    public void stop() throws Exception {
        if (player != null) {
            // the screen ends as Android ends it, which stops its speed poll
            player.finish();
            screenController.pause().stop().destroy();
        }
        Portal.stop(server);
    }

    /** An item whose media the device (ShadowMediaPlayer) knows to last the given seconds. */
    private PlayItem item(PlayItem item, String mid, String sid, int seconds) {
        item.setMid(mid);
        item.setSid(sid);
        item.setFid("f" + mid);
        item.setFilmName("影片" + mid);
        item.setPlayUrl(server.getBaseUrl() + "/media/" + mid + "-" + sid + ".mp4");
        item.setDownUrl(item.getPlayUrl());
        media(item.getPlayUrl(), seconds);
        return item;
    }

    private static void media(String url, int seconds) {
        // MediaInfo takes the duration in milliseconds and a preparation delay, so 10 seconds
        // becomes 10000 ms prepared after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 100));
    }

    private MediaController play(Class<? extends Activity> screen, PlayItem... items) throws Exception {
        return play(screen, null, items);
    }

    /** Opens a player screen on the list, as MironoPlayer's intent does, and creates its surface. */
    private MediaController play(Class<? extends Activity> screen, String adXml, PlayItem... items) throws Exception {
        // Index 0 starts at the first item, and AdXml stays null unless a test passes one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("PlayList", new ArrayList<PlayItem>(Arrays.asList(items)));
        intent.putExtra("Index", 0);
        intent.putExtra("AdXml", adXml);
        screenController = Robolectric.buildActivity(screen, intent).setup();
        player = screenController.get();
        // the device's task list: the player is on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = player.getComponentName();
        shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView1);
        // Robolectric creates no surface, so each callback registered on the fake holder is told
        // of one by hand before playback is awaited.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The controller is reached through IPlayerFace and cast to MediaController, so status,
        // index and position can be read.
        MediaController controller = (MediaController) ((IPlayerFace) player).getMironoMediaController();
        // Returns only once the controller reports Play; the assertion fails the test if it never
        // does.
        assertTrue(Portal.idleUntil(() -> controller.getCurrentPlayStatus() == PlayStatus.Play));
        return controller;
    }

    private static MediaPlayer device(MediaController controller) throws Exception {
        // Reads the private mediaPlayer field by reflection to reach the shadowed device; renaming
        // that field breaks device and playing.
        Field f = MediaController.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(controller);
    }

    /** Whether the device is playing the media at url (the server's path when it starts with /). */
    private boolean playing(MediaController controller, String url) {
        try {
            // Any failure, such as no player yet or no data source set, counts as not playing.
            return shadowOf(device(controller)).getDataSource().equals(DataSource.toDataSource(
                    RuntimeEnvironment.getApplication(),
                    Uri.parse(url.startsWith("/") ? server.getBaseUrl() + url : url)));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theSettingAndTheItemChooseTheScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<PlayItem> list = new ArrayList<PlayItem>(Arrays.asList(item(new PlayItem(), "m1", "1", 10)));
        // An empty oemType leads to the barless screen and Standard to the screen with the control
        // bar; each setting is applied before startPlay.
        String[][] cases = { { "", "standard.MironoPlayActivityNoControlBar" },
                { "Standard", "standard.MironoPlayActivity" } };
        for (String[] c : cases) {
            Portal.setting("oemType", c[0]);
            MironoPlayer.GetInstance().startPlay(from, list, 0);
            assertEquals("com.mirono.epg.player." + c[1],
                    shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
        // A SohuPlayItem at index 0 makes startPlay choose the Sohu screen.
        list.set(0, item(new SohuPlayItem(), "m1", "1", 10));
        MironoPlayer.GetInstance().startPlay(from, list, 0);
        assertEquals("com.mirono.epg.player.suhu.SohuMironoPlayActivity",
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // a screen that waits for the result starts the player in its own task
        MironoPlayer.GetInstance().startPlay(from, list, 0, 7);
        // The fourth argument to startPlay comes back as the request code of the started intent.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // a context that is no screen starts it in a new task
        Application app = RuntimeEnvironment.getApplication();
        MironoPlayer.GetInstance().startPlayDownload(app, list, 0);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK,
                shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void eachStartCountdownCountsFromTen() throws Exception {
        // MironoPlayer.GetInstance() is shared across tests, so the countdown flag is turned on
        // here and turned off again in finally.
        MironoPlayer.GetInstance().setBeginPlay(true);
        try {
            play(MironoPlayActivity.class, item(new PlayItem(), "m1", "1", 600));
            countsFromTenEachTime((IPlayerFace) player);
            // The Sohu screen is built directly with only a PlayList extra and no surface setup,
            // because only its countdown is checked.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SohuMironoPlayActivity.class);
            intent.putExtra("PlayList", new ArrayList<PlayItem>(Arrays.asList(item(new SohuPlayItem(), "m1", "1", 600))));
            ActivityController<SohuMironoPlayActivity> sohu = Robolectric.buildActivity(SohuMironoPlayActivity.class, intent).setup();
            countsFromTenEachTime(sohu.get());
            sohu.get().finish();
            sohu.pause().stop().destroy();
        } finally {
            MironoPlayer.GetInstance().setBeginPlay(false);
        }
    }

    private static void countsFromTenEachTime(IPlayerFace face) throws Exception {
        TextView begin = (TextView) face.getPlayActivity().findViewById(R.id.playerBeginView);
        // The text is checked by its last number. After the first tick it ends in 9, and after
        // hiding and starting again it must restart at 10 instead of going on from 9.
        face.beginPlayerTimer();
        assertTrue(Portal.idleUntil(() -> begin.getText().toString().endsWith(" 9")));
        face.hidePlayerTimer();
        face.beginPlayerTimer();
        assertTrue(Portal.idleUntil(() -> begin.getText().toString().endsWith(" 10")));
        assertTrue(Portal.idleUntil(() -> begin.getText().toString().endsWith(" 9")));
        face.hidePlayerTimer();
    }

    @Test
    public void aChargedItemStartsAtItsSavedTimeAndAnArrowWhilePreparingMovesNothing() throws Exception {
        MediaController controller = play(MironoPlayActivity.class, item(new PlayItem(), "m2", "1", 600));
        PlayItem resume = item(new PlayItem(), "m3", "1", 600);
        // The saved time is in seconds and the position in milliseconds, so 300 must show up as a
        // position of at least 300000.
        resume.setContinuePlayTime(300);
        controller.chargePlay(new ArrayList<PlayItem>(Arrays.asList(resume)), 0, null);
        PlayControlView bar = (PlayControlView) player.findViewById(R.id.controllerBar);
        // A right arrow pressed and released while the new item is still preparing must not move
        // it off its saved time.
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Portal.idleUntil(() -> playing(controller, "/media/m3-1.mp4")
                && controller.getCurrentPlayStatus() == PlayStatus.Play));
        // 1.5 s of simulated time lets any pending seek from the arrow run before the position is
        // checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(controller.getCurrentPosition()), controller.getCurrentPosition() >= 300000);
    }

    @Test
    public void theFilmEndsWhereItsCreditsBegin() throws Exception {
        PlayItem first = item(new PlayItem(), "m1", "1", 0);
        // The zero-length info set by item is replaced with 20010 ms. That is longer than the 14 s
        // idled, so reaching index 1 shows the item ended at its end time of 5 and not at the end
        // of the media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(first.getPlayUrl())), new ShadowMediaPlayer.MediaInfo(20010, 100));
        first.setEndTime(5);
        MediaController controller = play(MironoPlayActivity.class, first, item(new PlayItem(), "m1", "2", 600));
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentIndex() == 1));
    }

    @Test
    public void anItemWithoutAddressPlaysTheOneTheAdXmlGives() throws Exception {
        String url = server.getBaseUrl() + "/media/m7-1.mp4";
        media(url, 600);
        PlayItem bare = new PlayItem();
        bare.setMid("m7");
        bare.setSid("1");
        bare.setFid("fm7");
        // The bare item has no play URL; the ad XML carries one as both an attribute and an
        // element, and that address must be the one played.
        MediaController controller = play(MironoPlayActivity.class, "<ad status=\"0\" play_url=\"" + url
                + "\" cdntype=\"3\" etime=\"0\"><play_url>" + url + "</play_url></ad>", bare);
        assertTrue(playing(controller, url));
    }

    @Test
    public void playsTheListInTurnAndReturnsWhatWasPlayed() throws Exception {
        MediaController controller = play(MironoPlayActivity.class,
                item(new PlayItem(), "m1", "1", 20), item(new PlayItem(), "m1", "2", 20));
        assertTrue(playing(controller, "/media/m1-1.mp4"));
        assertEquals("影片m1", ((TextView) player.findViewById(R.id.controllerBar)
                .findViewById(PlayControlView.FILENAME_ID)).getText().toString());
        // the play reports: a session and a heartbeat
        assertTrue(Portal.idleUntil(() -> Portal.count(server, "type=heartbeat") > 0));

        // Each item lasts 20 s, so 21 s of simulated time ends the first and the controller moves
        // on to index 1. Another 21 s ends the list and finishes the screen.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentIndex() == 1
                && controller.getCurrentPlayStatus() == PlayStatus.Play));
        assertTrue(playing(controller, "/media/m1-2.mp4"));

        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(Portal.idleUntil(() -> player.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        // The result names the last index played, 1, and the sids of the items played, in order.
        assertEquals(1, result.getIntExtra("PlayItem", -1));
        assertEquals(Arrays.asList("1", "2"), result.getStringArrayListExtra("PlayedItemList"));
    }

    @Test
    public void okPausesAndResumesAndTheArrowsSeek() throws Exception {
        MediaController controller = play(MironoPlayActivity.class, item(new PlayItem(), "m1", "1", 600));
        KeyEvent ok = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK toggles playback: the first press pauses both the status and the device, and the
        // second press resumes.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, ok);
        assertEquals(PlayStatus.Pause, controller.getCurrentPlayStatus());
        assertTrue(!device(controller).isPlaying());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, ok);
        assertEquals(PlayStatus.Play, controller.getCurrentPlayStatus());

        // right: the bar moves 10 s, and a second after the key is let go the player follows
        PlayControlView bar = (PlayControlView) player.findViewById(R.id.controllerBar);
        int from = controller.getCurrentPosition();
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        int after = controller.getCurrentPosition();
        // The seek lands on a whole second at least 10 s past the start second, but less than 12 s
        // past the exact start. For example, from 3450 ms any result from 13000 to 15449 passes.
        assertTrue(from + " -> " + after, after >= from / 1000 * 1000 + 10000 && after < from + 12000);

        // left, held: the steps grow (10, then 20 s) and never pass the start
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        bar.onKey(null, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // From about 13 s, steps of 10 and then 20 s would go below zero, so a position under 2000
        // ms shows the seek stopped at the start.
        assertTrue(String.valueOf(controller.getCurrentPosition()), controller.getCurrentPosition() < 2000);
    }

    @Test
    public void theControlBroadcastActsOnTheList() throws Exception {
        MediaController controller = play(MironoPlayActivity.class,
                item(new PlayItem(), "m1", "1", 600), item(new PlayItem(), "m1", "2", 600));
        // Codes used here: 2 pauses, 1 resumes, 6 moves to the next item, and 7 jumps to the item
        // named by value.
        command(2, 0);
        assertEquals(PlayStatus.Pause, controller.getCurrentPlayStatus());
        command(1, 0);
        assertEquals(PlayStatus.Play, controller.getCurrentPlayStatus());
        command(6, 0);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentIndex() == 1
                && controller.getCurrentPlayStatus() == PlayStatus.Play));
        // "which" counts from 1: 1 is the first item
        command(7, 1);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentIndex() == 0
                && controller.getCurrentPlayStatus() == PlayStatus.Play));
        assertTrue(playing(controller, "/media/m1-1.mp4"));
    }

    private void command(int cmd, int value) {
        // The main looper is idled so the player's receiver has handled the broadcast before the
        // assertions run.
        player.sendBroadcast(new Intent("com.mirono.epg.player").putExtra("cmd", cmd).putExtra("value", value));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theBarlessScreenPlaysAnInsertedUrlThenGoesBackToTheItem() throws Exception {
        MediaController controller = play(MironoPlayActivityNoControlBar.class, item(new PlayItem(), "m2", "1", 600));
        // Five seconds into the item, a 3 s URL is inserted through IMediaPlayer.setDataSource.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String inserted = server.getBaseUrl() + "/media/notice.mp4";
        media(inserted, 3);
        ((IMediaPlayer) player).setDataSource(inserted);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentPlayStatus() == PlayStatus.Play
                && playing(controller, inserted)));
        // Once the inserted media ends, the controller goes back to the item, which it now reports
        // as index 1.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(Portal.idleUntil(() -> controller.getCurrentIndex() == 1
                && controller.getCurrentPlayStatus() == PlayStatus.Play));
        assertTrue(playing(controller, "/media/m2-1.mp4"));
        // back at the second it was left at
        int at = controller.getCurrentPosition();
        // The bounds of 5000 to 7000 ms allow for the time idled after the return to the item.
        assertTrue(String.valueOf(at), at >= 5000 && at < 7000);
    }

}
