/*
 * Runs the movie home screen: it loads the layout, picks plain colours or bitmap backgrounds, and
 * wires listeners that open other screens from the navigation bar, the top gallery and the bottom
 * row. Background threads fetch the navigation categories and the top and bottom recommendations.
 * Each thread stores its result in a field and posts a message code. doHandleMessage then turns
 * the stored data into view items and user-action report entries. For the Anli OEM type,
 * navigation is fetched only after the AIDL service has bound and reported the login state. A
 * 30-minute timer and onResume reload everything when LocalCacheManager.isNeedClear is set, and
 * the back key leads through a confirmation dialog to doExit.
 */
package com.mirono.epg.view.movies.home;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.anli.AIDL.AnliInfoInterface;
import com.anli.AIDL.User;
import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.BitmapUtil;
import com.gntv.tv.common.utils.CollectionUtil;
import com.gntv.tv.common.utils.DeviceUtil;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.vad.sdk.core.VAdSDK;
import com.mirono.epg.Config;
import com.mirono.epg.InitManager;
import com.mirono.epg.R;
import com.mirono.epg.common.MenuViewListenerImpl;
import com.mirono.epg.common.UploadLogControler;
import com.mirono.epg.cooperation.DownloadInstallerManager;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.ImageAdapter;
import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.NavigationView;
import com.mirono.epg.corelib.ui.view.RecommendGallery;
import com.mirono.epg.corelib.ui.view.SingleLineScrollMovieView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.download.VDownloader;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.lunbo.LunboPlayerActivity;
import com.mirono.epg.view.movies.movie.MovieActivity;
import com.mirono.epg.view.movies.rank.RankActivity;
import com.mirono.epg.view.movies.topic.TopicActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListHorActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电影首页
 */
public class HomeActivity extends BaseActivity {
    /**
     * View references are filled by init() through findViewById, so they stay null until
     * setContentView has run.
     */
    private LinearLayout mainLayout = null;
    private NavigationView navigationView = null;
    private MenuView menuView = null;
    private RecommendGallery galleryView = null;
    private SingleLineScrollMovieView singleLineMovieView = null;

    /**
     * Raw category result from the server; doHandleMessage copies it into loclNavigation together
     * with the locally added entries.
     */
    private FilmClassInfo navigation = null;
    /**
     * Ordered list behind the navigation bar; a click index from NavigationView is looked up here,
     * so it must match the strings passed to navigationView.setData one for one.
     */
    private List<FilmClass> loclNavigation = null;
    /**
     * Written by fetch threads and read when messages are handled and on clicks; execGC sets it
     * back to null.
     */
    private List<Film> RecommendTop = null;
    private List<Film> RecommendBottom = null;
    /**
     * Set when the AIDL binding connects and cleared when it disconnects.
     */
    private AnliInfoInterface mService;

    /**
     * Message codes posted by the fetch threads and the timer and dispatched in doHandleMessage;
     * GET_NAVIGATION_FAIL has no case there and ends in default.
     */
    private final int GET_NAVIGATION_SUCCESS = 1;
    private final int GET_NAVIGATION_FAIL = 2;
    private final int GET_RECOMMENDTOP_SUCCESS = 3;
    private final int GET_RECOMMENDBOTTOM_SUCCESS = 4;
    private final int NEED_REFRESH_DATA = 5;

    /**
     * Starts true, so nothing is filtered until the Anli service reports an auth state of "false";
     * it is only read in the Anli branch of doHandleMessage.
     */
    private boolean isLogin = true;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("HomeActivity--->onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before init() looks up views, and setListener() needs those
        // views, so getData() runs last, once listeners exist to receive the data.
        setContentView(R.layout.cs_movies_home);
        init();
        setListener();
        getData();
        // Sets up log upload with the app version code, device MAC address, package name and a
        // fixed string argument.
        UploadLogControler.init(this, Config.GetInstance().getVersionCode(),
                DeviceUtil.getMacAddress(), getPackageName(),
                "5656");
        // The ad SDK is told the activity exists, then asked to show the home ad with every
        // argument null; onNewIntent repeats both calls.
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityCreate(this);
        VAdSDK.getInstance().getHomeEpgOperationHandler()
                .onShowHomeEpgAd(null, null, null, null);
    }

    /*
     * (non-Javadoc)
     * @see com.mirono.epg.corelib.ui.base.BaseActivity#getServiceData()
     */
    @Override
    protected void getServiceData() {
        // For Anli, navigation is fetched from onServiceConnected instead, so the login state is
        // known before categories are filtered.
        if (Config.OemType.getOemType(Config.GetInstance().getOemType()) != Config.OemType.Anli)
            getNavigation();
        getRecommendTop();
        getRecommendBottom();

        // The download service starts unless the not-support-download flag is "1"; onNewIntent and
        // doExit test the same flag.
        if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
            VDownloader.GetInstance().startDownloadService(this);
        }
        if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
            Intent intent = new Intent(
                    "com.anli.AIDL.AnliInfoInterface");
            // Android 5.0 and later bind only explicit intents: name the service that answers.
            List<ResolveInfo> services = getPackageManager().queryIntentServices(intent, 0);
            // When no service answers the action, nothing is bound, so for Anli getNavigation is
            // never reached and the navigation bar gets no data.
            if (!services.isEmpty()) {
                // The package of the first matching service is used.
                intent.setPackage(services.get(0).serviceInfo.packageName);
                bindService(intent, mConnection, BIND_AUTO_CREATE);
            }
        }

    }

    @Override
    protected void onPause() {
        // The ad handler is notified before the base class pauses.
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityPause();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("HomeActivity--->onNewIntent");
        // A new intent to the existing instance restarts the download service and the home ad, but
        // does not fetch any data again.
        super.onNewIntent(intent);
        if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
            VDownloader.GetInstance().startDownloadService(this);
        }
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityCreate(this);
        VAdSDK.getInstance().getHomeEpgOperationHandler()
                .onShowHomeEpgAd(null, null, null, null);
    }

    /**
     * 初始化
     */
    private void init() {
        // Looks up the screen's views and sets their backgrounds; the views must exist in
        // cs_movies_home.
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        menuView = (MenuView) findViewById(R.id.menuView);
        menuView.setPageType("index");
        galleryView = (RecommendGallery) findViewById(R.id.galleryView);
        singleLineMovieView = (SingleLineScrollMovieView) findViewById(R.id.singleMovieView);
        // When the low-memory flag is "1", plain colours replace the three decoded bitmaps.
        if ("1".equals(Config.GetInstance().getIsLowMemory())) {
            mainLayout.setBackgroundColor(EpgColor.mainBg);
            singleLineMovieView.setBackgroundColor(EpgColor.singleLineBg);
            menuView.setBackgroundColor(EpgColor.menuBg);
        } else {

            /* 主背景 */
            Bitmap bmp_bg = BitmapUtil.readBitmap(this, R.drawable.cs_uicore_movies_bg);
            BitmapDrawable bd_bg = new BitmapDrawable(getResources(), bmp_bg);
            mainLayout.setBackgroundDrawable(bd_bg);

            /* 底部背景 */
            Bitmap bmp_singleLineMovieView = BitmapUtil.readBitmap(this,
                    R.drawable.cs_movies_home_singleline_bg);
            BitmapDrawable bd_singleLineMovieView = new BitmapDrawable(getResources(),
                    bmp_singleLineMovieView);
            singleLineMovieView.setBackgroundDrawable(bd_singleLineMovieView);

            /* 菜单 */
            Bitmap bmp_menuView = BitmapUtil.readBitmap(this, R.drawable.cs_uicore_menu_bg);
            BitmapDrawable bd_menuView = new BitmapDrawable(getResources(), bmp_menuView);
            menuView.setBackgroundDrawable(bd_menuView);
        }

    }

    /**
     * Fetches only when InitManager reports it is initialised; otherwise this method fetches
     * nothing.
     */
    private void getData() {
        if (InitManager.GetInstance().isInit()) {
            getServiceData();
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Attaches click handling to the menu, the navigation bar, the top gallery and the bottom
        // row; each view handler opens another screen.
        menuView.setMenuViewListener(new MenuViewListenerImpl());
        navigationView
                .setNavigationViewListener(new NavigationView.NavigationViewListener() {

                    @Override
                    public void onNavigationItemViewClicked(int index) {
                        // Ignores clicks until a navigation result with a non-empty film list has
                        // arrived.
                        if (navigation == null
                                || CollectionUtil.isEmpty(navigation.getFilmList())) {
                            return;
                        }

                        // The index refers to loclNavigation, which also holds the local karaoke,
                        // lunbo, rank and topic entries, not to navigation's own list.
                        FilmClass item = loclNavigation.get(index);
                        // The template picks the target: "tv" and "lunbo" both open
                        // LunboPlayerActivity, and "rank" and "topic" open their own screens.
                        if ("tv".equals(item.getTemplate())) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, LunboPlayerActivity.class);
                            startActivity(intent);
                        }else if("lunbo".equals(item.getTemplate())){
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, LunboPlayerActivity.class);
                            startActivity(intent);
                        }
                        else if ("rank".equals(item.getTemplate())) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, RankActivity.class);
                            startActivity(intent);
                        } else if ("topic".equals(item.getTemplate())) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, TopicActivity.class);
                            startActivity(intent);
                        } else if ("karaoke".equals(item.getTemplate())) {
                            // Karaoke uses the configured package name or a default one. It
                            // launches the app when it is installed, or else downloads it as
                            // "Sing.apk" from the auth URL list. When that URL is null or empty,
                            // nothing happens.
                            String singPackageName = Config.GetInstance()
                                    .getSingPackageName();
                            if (TextUtils.isEmpty(singPackageName))
                                singPackageName = "com.mirono.mironoKaraoke";
                            if (DeviceUtil.checkPackageExist(HomeActivity.this,
                                    singPackageName)) {
                                DownloadInstallerManager.startApp(HomeActivity.this,
                                        singPackageName);
                            } else {
                                if (AuthManager.GetInstance().getUrlList()
                                        .getKaraokeDownload() != null
                                        && !TextUtils
                                                .isEmpty(AuthManager.GetInstance()
                                                        .getUrlList()
                                                        .getKaraokeDownload())) {
                                    DownloadInstallerManager.downloadMagicTV(
                                            HomeActivity.this, AuthManager
                                                    .GetInstance().getUrlList()
                                                    .getKaraokeDownload(), "Sing.apk");
                                }
                            }
                        } else {
                            // Any other template opens MovieActivity with the category's name,
                            // channel code, URL, template and type as extras.
                            Intent intent = new Intent();
                            intent.putExtra("parentChannelName",
                                    item.getFilmClassName());
                            intent.putExtra("parentChannelCode",
                                    item.getChannelCode());
                            intent.putExtra("parentFilmClassUrl",
                                    item.getFilmClassUrl());
                            intent.putExtra("template", item.getTemplate());
                            intent.putExtra("mType", item.getMtype());
                             intent.setClass(HomeActivity.this, MovieActivity.class);
                            startActivity(intent);
                        }
                    }
                });

        // Opens a topic list or a movie detail for the clicked top-gallery film.
        galleryView.setRecommendGalleryListener(new RecommendGallery.RecommendGalleryListener() {

            @Override
            public void onClick(int position) {
                LogUtil.d("galleryView---------->onClick  position:" + position);
                if (RecommendTop != null) {
                    // Positions can run past the list size because the gallery starts at
                    // recommendTopLen * 10, so the modulo maps them back; with 5 films, position
                    // 50 gives 50 % 5 = 0, the first film.
                    int len=RecommendTop.size();
                    Film film = RecommendTop.get(position%len);
                    // Content type "1" marks a topic: "topic_ver" opens the vertical list and any
                    // other template opens the horizontal one. Both get the interface URL, image
                    // and name. Every other type opens the movie detail by source URL.
                    if ("1".equals(film.getContentType())) {// 专题

                        if ("topic_ver".equals(film.getTemplate())) {// 竖版专题
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this,
                                    TopicFilmListVerActivity.class);
                            intent.putExtra("topicUrl", film.getInterfaceUrl());
                            intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
                            intent.putExtra("topicName", film.getRelateName());
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this,
                                    TopicFilmListHorActivity.class);
                            intent.putExtra("topicUrl", film.getInterfaceUrl());
                            intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
                            intent.putExtra("topicName", film.getRelateName());
                            startActivity(intent);
                        }

                    } else {// 视频
                        Intent intent = new Intent();
                        intent.putExtra("movieUrl", film.getSourceUrl());
                        intent.setClass(HomeActivity.this,
                                 MovieDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        singleLineMovieView
                .setMovieViewListener(new MovieViewListener() {

                    // Play events from the bottom row are ignored.
                    @Override
                    public void onPlay(MovieItem item, int position) {

                    }

                    // Selecting a bottom item branches on content type and template in the same
                    // way as a gallery click. Here the position indexes RecommendBottom directly,
                    // with no modulo.
                    @Override
                    public void onItemSelected(MovieItem item, int position) {
                        if (RecommendBottom != null) {
                            Film film = RecommendBottom.get(position);
                            if ("1".equals(film.getContentType())) {// 专题
                                if ("topic_ver".equals(film.getTemplate())) {// 竖版专题
                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this,
                                            TopicFilmListVerActivity.class);
                                    intent.putExtra("topicUrl",
                                            film.getInterfaceUrl());
                                    intent.putExtra("topicBigUrl",
                                            film.getRelateColumnImgS());
                                    intent.putExtra("topicName",
                                            film.getRelateName());
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this,
                                            TopicFilmListHorActivity.class);
                                    intent.putExtra("topicUrl",
                                            film.getInterfaceUrl());
                                    intent.putExtra("topicBigUrl",
                                            film.getRelateColumnImgS());
                                    intent.putExtra("topicName",
                                            film.getRelateName());
                                    startActivity(intent);
                                }
                                
                            } else {// 视频
                                Intent intent = new Intent();
                                intent.putExtra("movieUrl", film.getSourceUrl());
                                intent.setClass(HomeActivity.this,
                                         MovieDetailActivity.class);
                                startActivity(intent);
                            }
                        }

                    }

                    // Page changes in the bottom row are ignored.
                    @Override
                    public void onGotoPage(int pageNo) {

                    }
                });
    }

    /**
     * 获取导航栏数据
     */
    private void getNavigation() {
        // Fetches categories off the UI thread. A null result posts the network-failure message,
        // status "1" posts success, and any other status posts GET_NAVIGATION_FAIL.
        new Thread() {
            public void run() {
                navigation = NavigationManager.GetInstance().getMainCategoryList();
                if (navigation == null) {
                    sendNetFailMessage();
                } else {
                    if ("1".equals(navigation.getStatus())) {
                        sendMessage(GET_NAVIGATION_SUCCESS);
                    } else {
                        sendMessage(GET_NAVIGATION_FAIL);
                    }
                }
            }
        }.start();
    }

    /**
     * Created by startTimer and nulled by stopTimer, so the null checks decide whether a new timer
     * must be built.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts here because onStop and the back key stop it. A pending cache-clear
        // flag triggers an immediate reload instead of waiting up to 30 minutes.
        startTimer();
        if (LocalCacheManager.isNeedClear) {
            refreshData();
        }

    }

    /**
     * 获取视频推荐(顶部)
     */
    private void getRecommendTop() {
        // Stores the top list before posting, because doHandleMessage reads the field rather than
        // the message. An empty or null list posts the network-failure message instead.
        new Thread() {
            public void run() {
                RecommendTop = MovieManager.GetInstance().getRecommendMovies();
                if (CollectionUtil.isEmpty(RecommendTop)) {
                    sendNetFailMessage();
                } else {
                    sendMessage(GET_RECOMMENDTOP_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * Shows the base-class dialog, then reloads all three data sets with the true argument on a
     * background thread.
     */
    private void refreshData() {
        showDialog();
        // 请求报文获取顶部推荐，底部推荐，导航栏最新数据
        new Thread() {
            public void run() {
                // 先将新的数据放入内存，并根据条件刷新界面
                List<Film> RecommendTop1 = MovieManager.GetInstance().getRecommendMovies(true);
                List<Film> RecommendBottom1 = MovieManager.GetInstance().getMironoRecommenendedBottom(true);
                FilmClassInfo navigation1 = NavigationManager.GetInstance().getMainCategoryList(true);
                // The flag is cleared before results are checked, so the timer does not queue
                // another refresh for the same clear even if every request failed.
                LocalCacheManager.isNeedClear = false;

                if (!CollectionUtil.isEmpty(RecommendTop1)) {
                    RecommendTop = RecommendTop1;
                    sendMessage(GET_RECOMMENDTOP_SUCCESS);
                }
                if (!CollectionUtil.isEmpty(RecommendBottom1)) {
                    RecommendBottom = RecommendBottom1;
                    sendMessage(GET_RECOMMENDBOTTOM_SUCCESS);
                }
                if (navigation1 != null) {
                    if ("1".equals(navigation1.getStatus())) {
                        navigation = navigation1;
                        sendMessage(GET_NAVIGATION_SUCCESS);
                    }
                }
            }
        }.start();

    }

    /**
     * 获取视频推荐(底部)
     */
    private void getRecommendBottom() {
        // Same pattern as getRecommendTop for the bottom row: the field is set first, then success
        // or network failure is posted.
        new Thread() {
            public void run() {
                RecommendBottom = MovieManager.GetInstance().getMironoRecommenendedBottom();
                if (CollectionUtil.isEmpty(RecommendBottom)) {
                    sendNetFailMessage();
                } else {
                    sendMessage(GET_RECOMMENDBOTTOM_SUCCESS);
                }
            }
        }.start();
    }

    /*
     * (non-Javadoc)
     * @see com.mirono.epg.corelib.ui.base.BaseActivity#doHandleMessage(android.os.Message)
     */
    @Override
    protected void doHandleMessage(Message msg) {
        // Builds view data from the fields the threads filled; each success case reads its field
        // and sizes its lists from it.
        switch (msg.what) {
            case GET_NAVIGATION_SUCCESS:
                // Order of the bar: lunbo first if enabled, then the server categories, then
                // karaoke inserted at index 0, then rank unless the OEM is cctvzq, then topic.
                // With both flags "1" and server categories A and B, the result is 爱唱歌, 轮播, A, B,
                // 排行榜, 专题.
                loclNavigation = new ArrayList<FilmClass>();
                int len = navigation.getFilmList().size();
                if ("1".equals(Config.GetInstance().getShowLunbo())) {
                    FilmClass lunboFc = new FilmClass();
                    lunboFc.setChannelId("lunbo");
                    lunboFc.setFilmClassName("轮播");
                    lunboFc.setTemplate("lunbo");
                    loclNavigation.add(lunboFc);
                }
                for (int i = 0; i < len; i++) {
                    // Only for Anli with the user not logged in are categories with template
                    // "anli" left out.
                    if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli && !isLogin) {
                        if (!"anli".equals(navigation.getFilmList().get(i).getTemplate()))
                            loclNavigation.add(navigation.getFilmList().get(i));
                    } else {
                        loclNavigation.add(navigation.getFilmList().get(i));
                    }
                }
                if ("1".equals(Config.GetInstance().getShowSing())) {
                    FilmClass sing = new FilmClass();
                    sing.setChannelId("karaoke");
                    sing.setFilmClassName("爱唱歌");
                    sing.setTemplate("karaoke");
                    loclNavigation.add(0, sing);
                }
                if (Config.OemType.getOemType(Config.GetInstance().getOemType()) != Config.OemType.cctvzq) {
                    FilmClass rankFc = new FilmClass();
                    rankFc.setChannelId("rank");
                    rankFc.setFilmClassName("排行榜");
                    rankFc.setTemplate("rank");
                    loclNavigation.add(rankFc);
                }
                FilmClass topickFc = new FilmClass();
                String topicName = "专题";
                // The cctvzq OEM shows the topic entry under a different label; the template stays
                // "topic".
                if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.cctvzq) {
                    topicName = "优惠活动";
                }
                topickFc.setChannelId("topic");
                topickFc.setFilmClassName(topicName);
                topickFc.setTemplate("topic");
                loclNavigation.add(topickFc);
                int navigationLen = loclNavigation.size();
                List<String> navigationDataList = new ArrayList<String>(
                        navigationLen);

                // -- 集成用户行为上报

                List<ActionInfo.Epg> userActionReportInfos4Nav = new ArrayList<ActionInfo.Epg>();
                // Builds parallel lists: each display name gets a report entry with its channel
                // id, its index as position and module type "channelNavi".
                for (int i = 0; i < navigationLen; i++) {
                    navigationDataList.add(loclNavigation.get(i).getFilmClassName());

                    ActionInfo.Epg info4Nav = new ActionInfo.Epg("index");
                    info4Nav.setFocusid(loclNavigation.get(i).getChannelId());
                    info4Nav.setPosition(String.valueOf(i));
                    info4Nav.setModuletype("channelNavi");
                    userActionReportInfos4Nav.add(info4Nav);
                }

                navigationView.setData(navigationDataList);
                navigationView.setUserActionReportInfos(userActionReportInfos4Nav);
                break;

            case GET_RECOMMENDTOP_SUCCESS:
                // Each top film becomes an image-only item plus a report entry keyed by its mid
                // with module type "contentrecommen".
                int recommendTopLen = RecommendTop.size();
                List<MovieItem> items = new ArrayList<MovieItem>(recommendTopLen);

                // -- 集成用户行为上报
                List<ActionInfo.Epg> userActionReportInfos4Top = new ArrayList<ActionInfo.Epg>();

                for (int i = 0; i < recommendTopLen; i++) {
                    MovieItem item = new MovieItem();
                    item.imgUrl = RecommendTop.get(i).getImgUrlZ();
                    items.add(item);

                    // -- 集成用户行为上报

                    ActionInfo.Epg info4Top = new ActionInfo.Epg("index");
                    info4Top.setFocusid(RecommendTop.get(i).getMid());
                    info4Top.setPosition(String.valueOf(i));
                    info4Top.setModuletype("contentrecommen");
                    userActionReportInfos4Top.add(info4Top);

                }
                ImageAdapter adapter = new ImageAdapter(HomeActivity.this, items);
                galleryView.setAdapter(adapter);
                // The start position is a multiple of the list length, so after the modulo in the
                // click listener it maps to the first film.
                galleryView.setSelection(recommendTopLen * 10);

                // -- 集成用户行为上报
                galleryView.setUserActionReportInfos(userActionReportInfos4Top);
                // The top gallery takes focus whenever its data arrives, including after a
                // refresh.
                galleryView.requestFocus();
                break;
            case GET_RECOMMENDBOTTOM_SUCCESS:
                // Each bottom film becomes a named image item plus a report entry with module type
                // "contentbottom".
                int recommendBottomLen = RecommendBottom.size();
                List<MovieItem> recommendBottomDataList = new ArrayList<MovieItem>(
                        recommendBottomLen);

                // -- 集成用户行为上报

                List<ActionInfo.Epg> userActionReportInfos4Bottom = new ArrayList<ActionInfo.Epg>();

                for (int i = 0; i < recommendBottomLen; i++) {
                    MovieItem recommendBottomData = new MovieItem();
                    recommendBottomData.movieName = RecommendBottom.get(i).getFilmName();
                    recommendBottomData.imgUrl = RecommendBottom.get(i).getImgUrl();
                    recommendBottomDataList.add(recommendBottomData);

                    // -- 集成用户行为上报

                    ActionInfo.Epg info4Bottom = new ActionInfo.Epg("index");
                    info4Bottom.setFocusid(RecommendBottom.get(i).getMid());
                    info4Bottom.setPosition(String.valueOf(i));
                    info4Bottom.setModuletype("contentbottom");
                    userActionReportInfos4Bottom.add(info4Bottom);
                }

                singleLineMovieView.setData(recommendBottomDataList);

                // -- 集成用户行为上报

                singleLineMovieView.setUserActionReportInfos(userActionReportInfos4Bottom);
                break;
            case NEED_REFRESH_DATA:
                // The timer thread posts this code instead of calling refreshData itself, so the
                // dialog and fetch start from the handler.
                refreshData();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the timer and asks to confirm exit. Confirming calls doExit, cancelling
        // restarts the timer, and the key is consumed. Menu notifies the log controller and then
        // falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                stopTimer();
                new TVAlertDialog.Builder(HomeActivity.this)
                        .setDialogContent("您确定要退出应用吗？").setCancelable(false)
                        .setRightFocus()
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doExit();
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startTimer();
                                dialog.dismiss();
                            }
                        }).create().show();

                return true;
            case KeyEvent.KEYCODE_MENU:
                UploadLogControler.onMenuKeyDown();
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用
     */
    private void doExit() {
        // Stops the timer, runs the exit report, log, download-service, Anli unbind and database
        // cleanup on a new thread, and calls finish() without waiting for that thread.
        stopTimer();
        new Thread() {
            public void run() {

                // - 用户行为上报
                // 点击退出键,当前界面为index(首页), 点击动作为return(返回)
                UserActionReportManager.GetInstance().report(
                        new ActionInfo.Epg("index"), "return");

                UploadLogControler.closeLogcatProcess();
                if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
                    VDownloader.GetInstance().stopDownloadService(HomeActivity.this);
                }
                if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
                    stopAnliSerivce();
                }
                DBManager.getInstance().closeDB();
            };

        }.start();

        finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // True only for the menu key when a user exists and onMenuKeyUp returns false; every other
        // key gets false without reaching the base class.
        return keyCode == KeyEvent.KEYCODE_MENU && AuthManager.GetInstance().getUser() != null
                && !UploadLogControler.onMenuKeyUp(AuthManager.GetInstance().getUser().getOemid());
    }

    private void stopAnliSerivce() {
        if (mConnection != null) {
            // mConnection is assigned where it is declared, so this test does not tell whether
            // bindService was ever called.
            unbindService(mConnection);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("HomeActivity---------->onDestroy");
        // The ad handler is told about destroy before the base class runs its own teardown.
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityDestroy();
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityStop();
        // Stopping the timer here pairs with startTimer in onResume, so no refresh is queued while
        // the screen is hidden.
        stopTimer();
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The ad handler is told about start before the base class starts.
        VAdSDK.getInstance().getHomeEpgOperationHandler().onActivityStart();
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * @see com.mirono.epg.corelib.ui.base.BaseActivity#execGC()
     */
    @Override
    protected void execGC() {
        // Clears only the fetched data, not loclNavigation. The click handlers check navigation
        // and the recommendation lists for null before using them.
        navigation = null;
        RecommendTop = null;
        RecommendBottom = null;
    }

    /**
     * On connection, reads the first user's auth state. "false" sets isLogin false and saves "0"
     * under "islogin"; any other value sets true and saves "1". Navigation is then fetched so
     * filtering sees this state.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            mService = AnliInfoInterface.Stub.asInterface(service);
            LogUtil.d("mService---->AnliInfoInterface");
            try {
                User user = mService.getUserList().get(0);
                LogUtil.d("mService---->AnliInfoInterface----->:"
                        + user.getAuthState());
                if ("false".equals(user.getAuthState())) {
                    isLogin = false;
                    LocalManager.GetInstance().saveLocal("islogin", "0");
                } else {
                    isLogin = true;
                    LocalManager.GetInstance().saveLocal("islogin", "1");
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            getNavigation();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }

    };

    /**
     * Builds the timer and task only when they are null, so repeated onResume calls schedule one
     * task. It first runs after 30 * 60 * 1000 = 1,800,000 ms and then repeats at that interval.
     */
    private void startTimer() {
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread and only posts a message when a cache clear is
                    // pending; the refresh itself goes through the handler.
                    if (LocalCacheManager.isNeedClear) {
                        handler.sendEmptyMessage(NEED_REFRESH_DATA);
                    }
                }
            };
            timer.schedule(timerTask, 30 * 60 * 1000, 30 * 60 * 1000);
        }
    }

    /**
     * Cancels and nulls both, because a cancelled java.util.Timer cannot schedule again; the next
     * startTimer then builds a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
