/*
 * Wires up the app's shared singletons at startup. init(Context) runs each setup step in a fixed
 * order, handing concrete auth, proxy, play and cooperation objects and listener callbacks to
 * library managers. Several steps read Config to choose storage paths, the OEM-specific
 * cooperation and whether downloads are set up. The listeners registered here only run when the
 * managers call them later, so they read LocalManager and Config at that time, not during init.
 * The isInit flag is changed only through setInit.
 */
package com.mirono.epg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.LevelManager;
import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.utils.DisplayManager;
import com.gntv.tv.common.utils.ImageManager;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.vad.sdk.core.VAdSDK;
import com.mirono.epg.auth.ConfigAuth;
import com.mirono.epg.common.InitUtil;
import com.mirono.epg.cooperation.StandardCooperation;
import com.mirono.epg.cooperation.benq.BenqDesktop;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.cooperation.tcldesktop.TclDesktop;
import com.mirono.epg.cooperation.tcldesktop.TclNewDesktop;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account4changhong.AccountManager4ChangHong;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownloader;
import com.mirono.epg.model.play.CopyOfProxyPlay;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.proxy.ConfigProxy;
import com.mirono.magictv.corelib.model.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class InitManager {
    /**
     * Created eagerly when the class loads; GetInstance returns this one object, and the private
     * constructor keeps any other from being made.
     */
    private static InitManager instance = new InitManager();
    /**
     * Stays false until setInit(true) is called; init() itself never changes it.
     */
    private boolean isInit = false;

    private InitManager() {
    }

    public boolean isInit() {
        return this.isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public static InitManager GetInstance() {
        return instance;
    }

    /**
     * Steps run one after another on the calling thread. Download setup is skipped only when
     * Config's notSupportDownload value is exactly "1"; null or any other value still runs it.
     */
    public void init(Context context) {
        initAuth(context);
        initDisplay();
        initImageManager();
        initXmlPath();
        initLevel();
        initFront();
        initProxy(context);
        initDB(context);
        initLocal(context);
        initPlay();
        if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
            initDownload(context);
        }
        initCooperation();
        initVAdSDK(context);
        initCooprationAccountListener();
        initMironoVersion();
        initCIBN(context);
        initUtil(context);
    }

    private void initCIBN(Context context) {
        CIBNManager.GetInstance().init(context);
    }

    private void initUtil(Context context) {
        InitUtil.getInstance().init(context);
    }

    private void initVAdSDK(Context context) {
        VAdSDK.getInstance().init(context);
    }

    private void initMironoVersion() {
    }

    private void initAuth(Context context) {
        // The ConfigAuth object and the context go to AuthManager, along with a true flag.
        AuthManager.GetInstance().init(new ConfigAuth(), context, true);
    }

    private void initDisplay() {
        // Uses the application context from LauncherApplication, not the context passed to init.
        DisplayManager.GetInstance().init(LauncherApplication.GetInstance().getApplicationContext());
    }

    private void initFront() {
        EpgFontManager.GetInstance().init();
    }

    private void initProxy(Context context) {
        ProxyManager.GetInstance().init(new ConfigProxy(), context);
    }

    private void initPlay() {
        PlayHelper.GetInstance().init(new CopyOfProxyPlay());
    }

    private void initDB(Context context) {
        DBManager.getInstance().init(context);
    }

    private void initLocal(Context context) {
        LocalManager.GetInstance().init(context);
    }

    private void initCooperation() {
        // Maps Config's OEM type string to an OemType and installs one cooperation object.
        // ChangHong gets the same StandardCooperation as the default, but first sets the ChangHong
        // account type to "changhong".
        switch (Config.OemType.getOemType(Config.GetInstance().getOemType())) {
            case TCL_Desktop:
                CooperationManager.GetInstance().setCooperation(new TclDesktop());
                return;
            case ChangHong:
                AccountManager4ChangHong.getIntance().setCurrentType("changhong");
                CooperationManager.GetInstance().setCooperation(new StandardCooperation());
                return;
            case TCL_New_Desktop:
                CooperationManager.GetInstance().setCooperation(new TclNewDesktop());
                return;
            case Benq_Desktop:
                CooperationManager.GetInstance().setCooperation(new BenqDesktop());
                return;
            default:
                CooperationManager.GetInstance().setCooperation(new StandardCooperation());
                return;
        }
    }

    private void initImageManager() {
        // A non-empty cachePath "abc" gives "sdcard/abc/image". An empty or null cachePath falls
        // back to "sdcard/mirono/image".
        if (!TextUtils.isEmpty(Config.GetInstance().getCachePath())) {
            ImageManager.GetInstance().init(LauncherApplication.GetInstance().getApplicationContext(), "sdcard/" + Config.GetInstance().getCachePath() + "/image");
        } else {
            ImageManager.GetInstance().init(LauncherApplication.GetInstance().getApplicationContext(), "sdcard/mirono/image");
        }
    }

    private void initXmlPath() {
        // With an empty or null cache path nothing is set here, so XMLHelper and CacheManager keep
        // whatever root they already had; a cache path "abc" gives sdcard/abc/xml and
        // sdcard/abc/live.
        if (!TextUtils.isEmpty(Config.GetInstance().getCachePath())) {
            XMLHelper.setRootPath("sdcard/" + Config.GetInstance().getCachePath() + "/xml");
            CacheManager.GetInstance().setRootPath("sdcard/" + Config.GetInstance().getCachePath() + "/live");
        }
    }

    private void initLevel() {
        // The listener is only stored here; LevelManager calls it later, so the child-lock flag is
        // read at that time.
        LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {
            @Override
            public boolean getSupport3D() {
                // 3D support is reported as true whatever the device or config.
                return true;
            }

            @Override
            public LevelManager.Level getLevel() {
                // Fixes the level on the first call where none is set: a stored "islock" of "1"
                // gives LEVEL_CHILDREN, and anything else, including the default "0" when the key
                // is absent, gives LEVEL_NORMAL. Later calls return the stored level without
                // rereading the flag.
                if (LevelManager.GetInstance().getCurrentLevel() == null) {
                    String childLock = LocalManager.GetInstance().getLocal("islock", "0");
                    LogUtil.d("islock:" + childLock);
                    if ("1".equals(childLock)) {
                        LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_CHILDREN);
                    } else {
                        LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
                    }
                }
                return LevelManager.GetInstance().getCurrentLevel();
            }

            @Override
            public String getInterfaceVersionCode() {
                return Config.GetInstance().getInterfaceVersion();
            }
        });
    }

    private void initCooprationAccountListener() {
        AccountManager.GetInstance().setCooprationAccountListener(new AccountManager.ICooprationAccountListener() {
            @Override
            public boolean isLoging() {
                boolean islogin = false;
                // Only the Anli OEM can report a login; every other OEM gets false. The flag
                // counts as failed only when it is exactly "0", so an absent key, which reads as
                // the empty default, counts as logged in.
                if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
                    String loginFlag = LocalManager.GetInstance().getLocal("islogin", "");
                    if ("0".equals(loginFlag)) {
                        LogUtil.d("anli------------->login --->fail");
                    } else {
                        LogUtil.d("anli------------->login --->success");
                        islogin = true;
                    }
                }
                return islogin;
            }

            @Override
            public List<String> getProductIdList() {
                List<String> productIdLists = null;
                // Returns null, not an empty list, for every OEM except Anli, which gets these
                // five fixed product ids in this order.
                if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
                    productIdLists = new ArrayList<>();
                    productIdLists.add("200002");
                    productIdLists.add("200003");
                    productIdLists.add("200004");
                    productIdLists.add("200005");
                    productIdLists.add("200006");
                }
                return productIdLists;
            }
        });
    }

    private void initDownload(Context context) {
        // ChangHong is the only download OEM set here; for other OEMs VDownloader's current OEM is
        // left as it was.
        if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.ChangHong) {
            VDownloader.GetInstance().setCurrentOem(VDownloader.DownloadOemType.CHANGHONG);
        }
        VDownloader.GetInstance().setProxyListener(new VDownloader.ProxyListener() {
            @Override
            public String getProxyServer() {
                // The empty string is returned as the proxy server for every download.
                return "";
            }
        });
        VDownloader.GetInstance().setPlayUrlListener(new VDownloader.PlayUrlListener() {
            @Override
            public String getPlayUrl(VDownLoadItem item) {
                // a download is fetched from the address stored with it
                return item.playUrl;
            }
        });
        VDownloader.GetInstance().setPlayListener(new VDownloader.PlayListener() {
            @Override
            public void play(Activity activity, VDownLoadItem linkModel) {
                // Plays the item's mid and sid with 0 as the third argument and DETAIL_DOWNLOAD
                // ("9") as the source code.
                PlayHelper.GetInstance().play(activity, linkModel.mid, linkModel.sid, 0, Consts.DETAIL_DOWNLOAD);
            }
        });
        // Runs only after all three listeners are in place.
        DownloadResourceManager.getInstance().initContext(context);
    }
}
