package com.mirono.epg.corelib.model.play;

/**
 * An ad to show with a film. No ad service is reached from this build, so none is ever made.
 */
public class Ad {
}
