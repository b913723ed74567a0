/*
 * Gives named access to the app's string settings: every getter reads one key through
 * PropertiesUtil, with the application instance as context, and Config itself keeps no copy of any
 * value. OemType turns the raw oemType text into an enum.
 */
package com.mirono.epg;

import com.mirono.tvutils.BaseApplication;
import com.mirono.util.prop.PropertiesUtil;

/**
 * The app's settings, from the shipped settings file that PropertiesUtil reads.
 */
public class Config {

    /** The OEMs the app is built for. */
    public enum OemType {
        Standard, TCL_Desktop, TCL_New_Desktop, Benq_Desktop, ChangHong, Anli, cctvzq;

        /** The OEM named by the setting, ignoring case; an unknown or empty name is Standard. */
        public static OemType getOemType(String name) {
            // Matching is on name(), so a setting of "tcl_desktop" gives TCL_Desktop; a null name
            // matches nothing because equalsIgnoreCase(null) is false, and falls through to
            // Standard.
            for (OemType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Standard;
        }
    }

    /**
     * Eager singleton; it holds no state of its own.
     */
    private static Config instance = new Config();

    public static Config GetInstance() {
        return instance;
    }

    /**
     * Every getter goes through here, so the settings file is the single source of these values.
     */
    private String get(String key) {
        return PropertiesUtil.getProperty(BaseApplication.GetInstance(), key);
    }

    /**
     * Raw text of the OEM setting; pass it to OemType.getOemType to get the enum, which maps an
     * unknown value to Standard.
     */
    public String getOemType() {
        return get("oemType");
    }

    /**
     * Flag-like settings are returned as text, not booleans; each caller decides how to read them.
     */
    public String getNotSupportDownload() {
        return get("notSupportDownload");
    }

    public String getCachePath() {
        return get("cachePath");
    }

    public String getInterfaceVersion() {
        return get("interfaceVersion");
    }

    public String getVersionCode() {
        return get("versionCode");
    }

    public String getAppId() {
        // The key is all lowercase, unlike the getter name, so the settings file must use "appid".
        return get("appid");
    }

    public String getReportUrl() {
        return get("reportUrl");
    }

    public String getShowInteract() {
        return get("showInteract");
    }

    public String getIsLowMemory() {
        return get("isLowMemory");
    }

    public String getShowLunbo() {
        return get("showLunbo");
    }

    public String getShowSing() {
        return get("showSing");
    }

    public String getSingPackageName() {
        return get("singPackageName");
    }

    public String getCibnLicenceUrl() {
        return get("cibnLicenceUrl");
    }
}
