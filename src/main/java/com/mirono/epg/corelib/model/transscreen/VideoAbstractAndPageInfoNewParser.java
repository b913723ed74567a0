package com.mirono.epg.corelib.model.transscreen;

/**
 * The favorites list asked for with the favorite URL's ctype scheme; the answer has the same shape.
 */
public class VideoAbstractAndPageInfoNewParser extends VideoAbstractAndPageInfoParser {
}
