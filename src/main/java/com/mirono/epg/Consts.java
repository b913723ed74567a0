/*
 * String keys and codes shared across the app; IS_LOCK and IS_LOGIN match the literal keys
 * InitManager reads through LocalManager.
 */
package com.mirono.epg;

public class Consts {
    public static final String CHILD_LOCK = "childLock";
    public static final String IS_LOCK = "islock";
    public static final String IS_LOGIN = "islogin";
    public static final String VERSION_CODE = "versionCode";
    public static final String PLAY_ACTION_MULTI = "com.mirono.epg.play.multi";
    public static final String PLAY_ACTION_ONE = "com.mirono.epg.play.one";
    public static final String CONFIG_REPORT = "configReport";
    public static final String MSG_ID = "msgId";
    /**
     * The DETAIL_ codes are passed as strings; DETAIL_DOWNLOAD is the last argument InitManager
     * gives PlayHelper.play for a downloaded item.
     */
    public static final String DETAIL_FAVORITE = "3";
    public static final String DETAIL_HISTORY = "4";
    public static final String DETAIL_OTHER = "8";
    public static final String DETAIL_DOWNLOAD = "9";
}
