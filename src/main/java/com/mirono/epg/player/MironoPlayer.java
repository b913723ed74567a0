/*
 * Keeps one shared player configuration and launches the playback screen. Each startPlay variant
 * stores display metrics once through getDisplayInfo, then builds an Intent. setIntentClass picks
 * the Intent's target activity from the oemType property, a vendor version string and the class of
 * the current item. The list, index and variant-specific extras go into a Bundle, and the Intent
 * is started, with startActivityForResult when a request ID is given. setIntentClass also saves
 * the list and index, which getMironoPlayController later reads to build a media controller; the
 * remaining settings and callbacks sit in fields with plain getters and setters.
 */
package com.mirono.epg.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.mirono.util.prop.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MironoPlayer {

	/**
	 * Created lazily by GetInstance, so every caller shares this one object, its saved list and
	 * its listeners.
	 */
	private static MironoPlayer instance = null;
	/**
	 * These hold the list and index from the last start call. getMironoPlayController reads them to
	 * choose the controller.
	 */
	private List<PlayItem> playList;
	private int currentIndex;
	/**
	 * Apart from versionController, playList and currentIndex, every field from here down is only
	 * stored and returned by this class; a setter replaces the previous value, and passing null
	 * stores null.
	 */
	private boolean isPlaying = false;
	private PlayerOemType PlayerOem = PlayerOemType.Standard;
	private boolean isShowPlayLogo = true;
	private MironoPlayerListener mironoPlayerListener = null;
	private PlayUrlListener playUrlListener = null;
	/**
	 * Set by the constructor to a reader of a vendor file; setVersionController can replace it,
	 * and setIntentClass calls getVersion twice in its first vendor branch, so a file-based reader
	 * reads the file twice per launch.
	 */
	private VersionController versionController;
	private ProxyServerUrlListener proxyInfoListener;
	private GetPlayUrlTypeListener getPlayUrlTypeListener;
	private boolean beginPlay = false;
	private SNNumberListener snNumberListener = null;
	private ScreenListener screenListener = null;
	private AdInteractionUrlListener adInteractionUrlListener;
	private AdReportUrlListener adReportUrlListener;
	private PageReportUrlListener pageReportUrlListener;
	private NewPageReportUrlListener newPageReportUrlListener;
	
	private IMediaPlayer player;
	

	/**
	 * Installs the default version reader, so versionController is non-null unless a caller later
	 * sets it to null.
	 */
	private MironoPlayer() {
		super();
		this.setVersionController(new VersionController() {

			@Override
			@SuppressLint("NewApi")
			public String getVersion() {
				// Stays null when the file is missing or can't be opened, and when it is empty,
				// since readLine returns null at end of stream.
				String ret = null;
				BufferedReader bufferedReader = null;
				try {
					File file = new File("/system/vendor/TianciVersion");

					// setReadable only tries to change the permission bit and reports failure by
					// returning false; an unreadable file still makes the open below throw.
					file.setReadable(true);

					bufferedReader = new BufferedReader(new InputStreamReader(
							new FileInputStream(file)));
					// Only the first line is used; when non-empty it is trimmed, so " 4.2 "
					// becomes "4.2".
					ret = bufferedReader.readLine();
					if (!TextUtils.isEmpty(ret)) {
						ret = ret.trim();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing the outer reader also closes the wrapped streams; the null check
					// covers the case where opening the file failed.
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return ret;
			}
		});
	}

	/**
	 * The first call also runs the constructor, which installs the default version reader.
	 */
	public static MironoPlayer GetInstance() {
		if (instance == null) {
			instance = new MironoPlayer();
		}
		return instance;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public PlayerOemType getPlayerOem() {
		return PlayerOem;
	}

	public void setPlayerOem(PlayerOemType playerOem) {
		PlayerOem = playerOem;
	}

	public boolean isShowPlayLogo() {
		return isShowPlayLogo;
	}

	public void setShowPlayLogo(boolean isShowPlayLogo) {
		this.isShowPlayLogo = isShowPlayLogo;
	}

	public void setMironoPlayerListener(MironoPlayerListener l) {
		this.mironoPlayerListener = l;
	}

	public MironoPlayerListener getMironoPlayerListener() {
		return this.mironoPlayerListener;
	}

	public PlayUrlListener getPlayUrlListener() {
		return playUrlListener;
	}

	public void setPlayUrlListener(PlayUrlListener playUrlListener) {
		this.playUrlListener = playUrlListener;
	}

	public void setVersionController(VersionController versionController) {
		this.versionController = versionController;
	}

	public ProxyServerUrlListener getProxyInfoListener() {

		return proxyInfoListener;

	}

	public void setProxyInfoListener(ProxyServerUrlListener proxyInfoListener) {

		this.proxyInfoListener = proxyInfoListener;

	}

	public GetPlayUrlTypeListener getPlayUrlTypeListener() {
		return getPlayUrlTypeListener;
	}

	public void setPlayUrlTypeListener(
			GetPlayUrlTypeListener getPlayUrlTypeListener) {
		this.getPlayUrlTypeListener = getPlayUrlTypeListener;
	}

	/**
	 * Every startPlay variant follows the same three steps (store screen metrics, build the
	 * Intent, start it) and differs only in the extras and in whether a result is requested; this
	 * one sends an empty hintMsg.
	 */
	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex);
		activity.startActivity(intent);
	}

	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex, String hintMsg) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex, hintMsg);
		activity.startActivity(intent);
	}

	/**
	 * Like startPlay, but the Bundle carries isDownload set to true and no hintMsg key.
	 */
	public void startPlayDownload(Context activity, List<PlayItem> playList,
			int currentIndex) {
		getDisplayInfo(activity);
		Intent intent = initDownloadIntent(activity, playList, currentIndex);
		activity.startActivity(intent);
	}

	/**
	 * Adds the ad XML under AdXml and the oemid, uid and hid strings; hintMsg is sent as an empty
	 * string.
	 */
	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid, String hid) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex, xml,
				oemid, uid, hid);
		activity.startActivity(intent);
	}

	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid, String hid,
			String hintMsg) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex, xml,
				oemid, uid, hid, hintMsg);
		activity.startActivity(intent);
	}

	/**
	 * The requestID makes the result come back to this Activity's onActivityResult; the Context
	 * overloads can't receive results, so they take no request code.
	 */
	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid,
			String hid, int requestID) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex, xml,
				oemid, uid, hid);
		activity.startActivityForResult(intent, requestID);
	}

	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid,
			String hid, int requestID, String hintMsg) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex, xml,
				oemid, uid, hid, hintMsg);
		activity.startActivityForResult(intent, requestID);
	}

	/**
	 * Sends x and y as extras for the layer screen, with no hintMsg or ad data.
	 */
	public void startPlayLayer(Context activity, List<PlayItem> playList,
			int currentIndex, int x, int y) {
		getDisplayInfo(activity);
		Intent intent = initLayerIntent(activity, playList, currentIndex, x, y);
		activity.startActivity(intent);
	}

	public void setBeginPlay(boolean beginPlay) {
		this.beginPlay = beginPlay;
	}

	public boolean isBeginPlay() {
		return beginPlay;
	}

	/**
	 * Request-code variant without ad data; hintMsg is sent empty.
	 */
	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, int requestID) {
		getDisplayInfo(activity);
		Intent intent = initIntent(activity, playList, currentIndex);
		activity.startActivityForResult(intent, requestID);
	}

	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex) {
		// Delegates with an empty hint, so the started screen finds a hintMsg string rather than a
		// missing key.
		return initIntent(activity, playList, currentIndex, "");
	}

	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex, String hintMsg) {
		Intent intent = new Intent();
		// Lets startActivity run from a non-Activity Context. An Activity starts the player in its
		// own task, so that a result can come back to it.
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Chooses the target activity and also records playList and currentIndex on this singleton
		// for getMironoPlayController.
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		// The cast needs a Serializable list such as ArrayList; any other list type throws
		// ClassCastException here.
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		bundle.putString("hintMsg", hintMsg);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initDownloadIntent(Context activity,
			List<PlayItem> playList, int currentIndex) {
		Intent intent = new Intent();
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		// No hintMsg key is put here, unlike in the other builders.
		bundle.putBoolean("isDownload", true);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid, String hid) {
		return initIntent(activity, playList, currentIndex, xml, oemid, uid,
				hid, "");
	}

	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex, String xml, String oemid, String uid, String hid,
			String hintMsg) {
		Intent intent = new Intent();
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		// oemid, uid, hid and the ad XML may each be null; Bundle stores a null string value under
		// its key.
		bundle.putString("oemid", oemid);
		bundle.putString("uid", uid);
		bundle.putString("hid", hid);
		bundle.putString("AdXml", xml);
		bundle.putString("hintMsg", hintMsg);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initLayerIntent(Context activity, List<PlayItem> playList,
			int currentIndex, int x, int y) {
		Intent intent = new Intent();
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Targets activities by fully qualified class name, so a name the app can't resolve fails only
	 * when startActivity runs. A missing or empty oemType gives the no-control-bar screen, and the
	 * first vendor name picks one of two screens by version. The second vendor name has a single
	 * screen; any other value gives the standard screen, which is swapped when the current item is
	 * of the alternative item class.
	 */
	private void setIntentClass(Context activity, Intent intent,
			List<PlayItem> playList, int currentIndex) {
		// Saved on every launch, even when the chosen screen doesn't depend on them, so
		// getMironoPlayController always sees the latest launch's list.
		this.playList = playList;
		this.currentIndex = currentIndex;
		// A null or empty value falls through to the final else branch.
		String oemType = PropertiesUtil.getProperty(activity, "oemType");
		if (!TextUtils.isEmpty(oemType)) {
			if ("Skyworth".equalsIgnoreCase(oemType)) {
				// The condition reduces to: the version is non-empty and contains the character 4.
				// For example "4.2.1" picks the _new screen, while "3.0" or null picks the other;
				// being a substring test, "3.4" also picks the _new screen.
				if (!(TextUtils.isEmpty(versionController.getVersion()) ? true
						: !(versionController.getVersion().contains("4")))) {
					Log.d("Skyworth os version", "4");
					intent.setClassName(activity,
							"com.mirono.epg.player.skyworth.MironoPlayerActivity4Sky_new");
				} else {
					Log.d("Skyworth os version", "3");
					intent.setClassName(activity,
							"com.mirono.epg.player.skyworth.MironoPlayerActivity4Sky");
				}
			} else if ("Hisense".equalsIgnoreCase(oemType)) {
				intent.setClassName(activity,
						"com.mirono.epg.player.hisense.MironoPlayerActivity4Hisense");
			} else {
				// Set first as the default; the check below replaces it only for the alternative
				// item class.
				intent.setClassName(activity,
						"com.mirono.epg.player.standard.MironoPlayActivity");
				if (playList != null) {
					// With a non-null list, currentIndex must lie in 0..size-1 or get throws
					// IndexOutOfBoundsException; a null list skips this check.
					PlayItem playItem = playList.get(currentIndex);
					if (playItem != null) {
						// Compares the exact runtime class name, ignoring case, so a subclass of
						// that item class doesn't match and keeps the standard screen.
						if (playItem.getClass().getName()
								.equalsIgnoreCase("com.mirono.epg.player.suhu.SohuPlayItem")) {
							intent.setClassName(activity,
									"com.mirono.epg.player.suhu.SohuMironoPlayActivity");
						}
					}
				}
			}
		} else {
			// With no oemType configured, this screen is used whatever the item class or version.
			intent.setClassName(activity,
					"com.mirono.epg.player.standard.MironoPlayActivityNoControlBar");
		}
	}

	/**
	 * Fills MironoDisplayManager only while its stored height is not positive. Once a height is
	 * stored, later calls keep the first metrics.
	 */
	private void getDisplayInfo(Context activity) {
		int width, height, densityDpi;
		// Width and dpi are written only together with height, so a positive height stored by
		// other code also stops width and dpi from being filled here.
		if (MironoDisplayManager.GetInstance().getScreenHeight() <= 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
			densityDpi = dm.densityDpi;
			MironoDisplayManager.GetInstance().setScreenWidth(width);
			MironoDisplayManager.GetInstance().setScreenHeight(height);
			MironoDisplayManager.GetInstance().setScreenDpi(densityDpi);
		}
	}

	/**
	 * Callback set for playback and activity lifecycle events; this class only stores it through
	 * setMironoPlayerListener and never calls it.
	 */
	public interface MironoPlayerListener {

		public String getProxyServer();

		public boolean isProxyRunning();

		public void onPrepared(List<PlayItem> playlist, int index, Activity activity);

		public boolean onKeyDown(int keyCode, KeyEvent event, boolean issdfinish, Context activity);

		public void onStartPlay(List<PlayItem> playlist, int index, int progress, int totalduration, Context activity);

		public void getCurrentPlayInfo(List<PlayItem> playlist, int index, int progress, Context activity);

		public void onPause(List<PlayItem> playlist, int index, int progress, int totalduration, Context activity);

		public void onStopPlay(List<PlayItem> playlist, int index, int progress, int totalduration, Context activity);

		public void onResumePlay(List<PlayItem> playlist, int index, int progress, int totalduration, Context activity);

		public void onPlayCompleted(List<PlayItem> playlist, int index, int progress, int totalduration, Context activity);

		public boolean is3dTv();

		public boolean onKeyUp(int keyCode, KeyEvent event, Context activity);

		public void onFinishProxy();

		public void onRestartProxy();

		public void onActivityStart(Activity activity);

		public void onActivityResume(Activity activity);

		public void onActivityPause(Activity activity);

		public void onActivityCreate(Activity activity);

		public void onActivityDestroy(Activity activity);

		public void onActivityStop(Activity activity);

		public void bufferStart(List<PlayItem> playlist, int index, int precent, Context activity);

		public void bufferEnd(List<PlayItem> playlist, int index, int precent, Context activity);

	}

	public interface PlayUrlListener {

		public String getPlayUrl(PlayItem playItem);

	}

	/**
	 * Defaults to Standard; setIntentClass never reads this value and goes by the oemType property
	 * instead.
	 */
	public enum PlayerOemType {
		Standard, TCL_New_Desktop;
	}

	/**
	 * The constructor's default implementation reads a vendor file, and its result drives the
	 * version branch in setIntentClass.
	 */
	public interface VersionController {
		public String getVersion();
	}

	public interface ProxyServerUrlListener {

		public String getProxyServerUrl();

	}

	public interface GetPlayUrlTypeListener {
		public boolean isWait();
	}

	public interface SNNumberListener {
		public String getSnNumber();
	}

	public ScreenListener getScreenListener() {
		return screenListener;
	}

	public void setScreenListener(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}

	public AdInteractionUrlListener getAdInteractionUrlListener() {
		return adInteractionUrlListener;
	}

	public void setAdInteractionUrlListener(AdInteractionUrlListener adInteractionUrlListener) {
		this.adInteractionUrlListener = adInteractionUrlListener;
	}

	public AdReportUrlListener getAdReportUrlListener() {
		return adReportUrlListener;
	}

	public void setAdReportUrlListener(AdReportUrlListener adReportUrlListener) {
		this.adReportUrlListener = adReportUrlListener;
	}

	public interface ScreenListener {
		public void onScreenOff();

		public void onScreenOn();
	}

	public interface AdInteractionUrlListener {
		public String getAdInteractionUrl();
	}

	public interface AdReportUrlListener {
		public String getAdReportUrl();
	}

	public SNNumberListener getSnNumberListener() {
		return snNumberListener;
	}

	public void setSnNumberListener(SNNumberListener snNumberListener) {
		this.snNumberListener = snNumberListener;
	}
	
	public PageReportUrlListener getPageReportUrlListener() {
		return pageReportUrlListener;
	}

	public void setPageReportUrlListener(PageReportUrlListener pageReportUrlListener) {
		this.pageReportUrlListener = pageReportUrlListener;
	}
	
	public NewPageReportUrlListener getNewPageReportUrlListener() {
		return newPageReportUrlListener;
	}

	public void setNewPageReportUrlListener(
			NewPageReportUrlListener newPageReportUrlListener) {
		this.newPageReportUrlListener = newPageReportUrlListener;
	}

	public interface PageReportUrlListener {
		public String getPageReportUrl();
	}

	public interface NewPageReportUrlListener {
		public String getNewPageReportUrl();
	}
	
	public IMediaPlayer getPlayer() {
		return player;
	}

	public void setPlayer(IMediaPlayer player) {
		this.player = player;
	}
	
	/**
	 * Returns the controller loaded by reflection when the item at the saved index is of the
	 * alternative item class. In every other case, and when loading or construction throws one of
	 * the caught exceptions, it returns a plain MediaController.
	 */
	@Deprecated
	public IMironoMediaController getMironoPlayController(Activity context,IPlayerFace playerface) {
		IMironoMediaController mediaController = null;
		// Uses the list and index saved by the most recent launch; before any launch playList is
		// null and the plain MediaController is returned.
		if (playList != null) {
			// Same index rule as setIntentClass: a saved index outside the list throws here.
			PlayItem playItem = playList.get(currentIndex);
			if (playItem != null) {
				if (playItem.getClass().getName()
						.equalsIgnoreCase("com.mirono.epg.player.suhu.SohuPlayItem")) {
					Class<?> sohuClz;
					try {
						// Loaded by name, so the build needn't contain this class; if it is
						// absent, ClassNotFoundException is caught and the fallback below applies.
						sohuClz = Class.forName("com.mirono.epg.player.suhu.SohuMediaController");
						// Needs a public constructor taking exactly (Activity, IPlayerFace); any
						// other signature gives NoSuchMethodException and the fallback.
						Constructor<?> constructor = sohuClz.getConstructor(
								Activity.class, IPlayerFace.class);
						// A ClassCastException here is not among the caught exceptions, so a class
						// that doesn't implement IMironoMediaController propagates the error
						// instead of falling back.
						mediaController = (IMironoMediaController) constructor
								.newInstance(context, playerface);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}

		}
		// Covers every path that left mediaController null, so a normal return is never null.
		if(mediaController == null){
			mediaController = new MediaController(context, playerface);
		}
		return mediaController;
	}

	
	
	public interface IGetMironoMediaControllerListener{
		
		public IMironoMediaController getMironoPlayerController(Context context,IPlayerFace playerface);
		
	}
}
