package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.FilmListParser;

/**
 * The favorites list asked for with the base URL's action scheme: a portal film list.
 */
public class VideoAbstractAndPageInfoParser extends FilmListParser {
}
