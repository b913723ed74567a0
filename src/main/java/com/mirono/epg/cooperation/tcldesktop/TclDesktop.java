package com.mirono.epg.cooperation.tcldesktop;

import com.mirono.epg.cooperation.StandardCooperation;

/**
 * The TCL desktop. How that desktop takes history changes is not known to this build, so it
 * behaves as the standard cooperation.
 */
public class TclDesktop extends StandardCooperation {
}
