package com.mirono.epg.cooperation.benq;

import com.mirono.epg.cooperation.StandardCooperation;

/**
 * The BenQ desktop. How that desktop takes history changes is not known to this build, so it
 * behaves as the standard cooperation.
 */
public class BenqDesktop extends StandardCooperation {
}
