/*
 * Keeps a static handle to the running application that is set in onCreate before any manager
 * runs.
 */
package com.mirono.epg;

import com.mirono.epg.common.InitUtil;
import com.mirono.tvutils.BaseApplication;

/**
 * The app: wires the managers, then starts the start-up sequence (sign-in, licence, services).
 */
public class LauncherApplication extends BaseApplication {

    private static LauncherApplication instance = null;

    public static LauncherApplication GetInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the managers start, so anything they reach through GetInstance finds the
        // application; before onCreate it is null.
        instance = this;
        InitManager.GetInstance().init(this);
        // Runs after InitManager.init, so the start-up sequence sees the managers already set up.
        InitUtil.getInstance().startInit();
    }

    /** Where downloaded packages (such as the karaoke app) are stored. */
    public String getFilePath() {
        // The app's private internal files directory.
        return getFilesDir().getAbsolutePath();
    }
}
