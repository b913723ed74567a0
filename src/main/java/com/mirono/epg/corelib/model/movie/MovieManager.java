/*
 * Turns portal actions into film lists, details and content info. Addresses come from
 * BaseManager.getPortalUrl or from earlier results. fetch drives a parser over a network address,
 * while the two recommendation lists go through XMLHelper and readFilms parses the stored copy. A
 * null address, a thrown exception or a missing stored copy all end in null.
 */
package com.mirono.epg.corelib.model.movie;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.base.ResponseParser;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;
import java.util.List;

/**
 * The portal's films: the two recommendation lists (kept in XMLHelper's cache, fetched again when
 * stale or when a refresh is forced), film details and contents. Every method answers null when
 * the portal cannot be reached.
 */
public class MovieManager extends BaseManager {

	/**
	 * Created eagerly. The class has no fields of its own, so the one instance carries no state
	 * between calls.
	 */
	private static MovieManager instance = new MovieManager();

	private MovieManager() {
	}

	public static MovieManager GetInstance() {
		return instance;
	}

	/** The top recommendation list. */
	public List<Film> getRecommendMovies() {
		return getRecommendMovies(false);
	}

	public List<Film> getRecommendMovies(boolean forceRefresh) {
		// A new helper on each call. Whether a stored copy exists decides if the portal is asked,
		// unless forceRefresh asks anyway.
		XMLHelper helper = new XMLHelper();
		if (forceRefresh || !helper.checkRecommendMovie1Exists()) {
			helper.saveRecommendMovie1(getPortalUrl("recommend&pos=top"));
		}
		return readFilms(helper.getRecommendMovie1());
	}

	/** The bottom recommendation list. */
	public List<Film> getMironoRecommenendedBottom() {
		return getMironoRecommenendedBottom(false);
	}

	public List<Film> getMironoRecommenendedBottom(boolean forceRefresh) {
		XMLHelper helper = new XMLHelper();
		if (forceRefresh || !helper.checkRecommendMovie2Exists()) {
			helper.saveRecommendMovie2(getPortalUrl("recommend&pos=bottom"));
		}
		return readFilms(helper.getRecommendMovie2());
	}

	/** The portal's rank list. */
	public List<Film> getRankMovies() {
		return getFilms(getPortalUrl("rank"));
	}

	/** The portal's topics: films whose content type is "1". */
	public List<Film> getTopics() {
		return getFilms(getPortalUrl("topics"));
	}

	/** The portal's carousel (lunbo) list. */
	public List<Film> getLunboMovies() {
		return getFilms(getPortalUrl("lunbo"));
	}

	/** The films of a list address (a channel, a topic). */
	public List<Film> getFilms(String url) {
		FilmListParser parser = new FilmListParser();
		// The list returned is the parser's own, in document order.
		return fetch(parser, url) ? parser.getFilmAndPageInfo().getFilmList() : null;
	}

	/** One page of a film list whose address is url; pages count from 1. */
	public String getCurrentPageUrl(String url, int page, int pageSize) {
		// url must already hold a query string, since both values are appended with &. For
		// example, page 2 and pageSize 20 add "&page=2&pagesize=20".
		return url + "&page=" + page + "&pagesize=" + pageSize;
	}

	/**
	 * @param source
	 *            where the request comes from (Consts.DETAIL_*)
	 */
	public Detail getDetailFromMid(String mid, String source) {
		DetailParser parser = new DetailParser();
		// mid and source ride inside the action, so they follow action=detail in the address;
		// neither is encoded.
		return fetch(parser, getPortalUrl("detail&mid=" + mid + "&source=" + source))
				? parser.getDetail() : null;
	}

	/** The detail at a film's address (Film.getSourceUrl()). */
	public Detail getDetail(String url) {
		DetailParser parser = new DetailParser();
		return fetch(parser, url) ? parser.getDetail() : null;
	}

	/** The content sid of the film whose contents are at contentUrl; sid null: its first content. */
	public ContentInfo getContentInfo(String contentUrl, String sid) {
		ContentInfoParser parser = new ContentInfoParser();
		// For example, sid "3" turns contentUrl "…?mid=9" into "…?mid=9&sid=3".
		return fetch(parser, sid == null ? contentUrl : contentUrl + "&sid=" + sid)
				? parser.getContentInfo() : null;
	}

	private List<Film> readFilms(InputStream is) {
		if (is == null) {
			return null;
		}
		FilmListParser parser = new FilmListParser();
		try {
			parser.setInputStream(is);
			// setInputStream has already closed the stream, whether parsing succeeded or failed.
			return parser.getFilmAndPageInfo().getFilmList();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->readFilms-->" + e);
			return null;
		}
	}

	/**
	 * Success means setUrl returned without throwing, and a null url skips the call. Callers read
	 * the parser's result only after true.
	 */
	static boolean fetch(ResponseParser parser, String url) {
		// getPortalUrl answers null before sign-in, and that case ends here.
		if (url == null) {
			return false;
		}
		try {
			parser.setUrl(url);
			return true;
		} catch (Exception e) {
			LogUtil.d("MovieManager-->" + url + "-->" + e);
			return false;
		}
	}
}
