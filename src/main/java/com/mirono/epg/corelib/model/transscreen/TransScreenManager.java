/*
 * Keeps a user's favorites, play history and program list in a local database and mirrors favorite
 * and history changes to a remote service. Most favorite and history methods without "FromServer"
 * first call checkSync, which on first use copies server data into the database. They then answer
 * from DBManager and, for changes, start a new thread that builds the request URL and hands it to
 * addQueue. addQueue issues the request and, when it fails, stores it through DBManager and starts
 * SyncService. The "FromServer" methods call the service directly and parse its reply, while the
 * program list methods use only the database.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.Intent;
import android.text.TextUtils;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.UrlList;
import com.gntv.tv.common.utils.CollectionUtil;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class TransScreenManager extends BaseManager {
	/**
	 * Created when the class loads; the private constructor keeps this the only instance, which
	 * GetInstance returns.
	 */
	private static TransScreenManager instance = new TransScreenManager();

	private TransScreenManager() {

	}

	public static TransScreenManager GetInstance() {
		return instance;
	}

	public String getBaseUrl() {
		// The URL list is read from AuthManager on every call, so a list set later is picked up;
		// getResumeUrl and getFavoriteUrl follow the same pattern and give null while AuthManager
		// has no list.
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return (urlList == null) ? null : urlList.getTransScreen();
	}

	public String getResumeUrl() {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return (urlList == null) ? null : urlList.getTransscreenResume();
	}

	public String getFavoriteUrl() {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return (urlList == null) ? null : urlList.getTransscreenFavorite();
	}

	/** A URL parameter's value in UTF-8 URL encoding; null stays "null", as it was sent. */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public DataResult addFavoriteToServer(String mid, String title,
			String imgUrl) {
		// Returns the reply parsed by DataResultNewParser, or null when the parser throws; the
		// local database is not touched.
		DataResult dataResult = null;
		try {
			// If the encoding throws, the stack trace is printed and the raw title goes into the
			// URL.
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The title and imgUrl are URL-encoded; mid is inserted as given.
		String dataUrl = getFavoriteUrl() + "&ctype=1&mid=" + mid
				+ "&imgurl=" + encode(imgUrl) + "&title=" + title + "&datetime="
				+ System.currentTimeMillis() + "&version=1.0.0";
		LogUtil.d("addFavorite---Url----------->" + dataUrl);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("addFavorite---Exception----------->");
		}

		return dataResult;
	}

	/**
	 * Sends the request; if it fails, stores it in the local queue and starts
	 * {@link SyncService} to retry later.
	 */
	public  void addQueue(String dataUrl,String paramter) {
		
		try {
		
		LogUtil.d( dataUrl);
			long result = 0;
			// Every caller in this class passes an empty parameter, so all of them take this GET
			// branch; a non-empty parameter is sent with doPost instead.
			if (TextUtils.isEmpty(paramter)) {
		        boolean flag = NetUtil.doGet(dataUrl, 2, 20, 10);
				if (!flag) {
					LogUtil.d("addQueue -- >fail ");
					// Only a failed request is stored. On success result stays 0, so no service is
					// started.
					result = DBManager.getInstance().addQueueFilm(dataUrl, paramter);
					LogUtil.d("同步数据失败");
				} else {
					LogUtil.d("addQueue -- >success ");
				}
			}else {
				
				// A null reply from doPost counts as a failure.
				if (NetUtil.doPost(dataUrl,paramter) == null) {
					LogUtil.d("addQueue -- >fail ");
					result = DBManager.getInstance().addQueueFilm(dataUrl,
							paramter);
				} else {
					LogUtil.d("addQueue -- >success ");
				}
			}
			// SyncService starts only when a failed request was stored and the store returned a
			// positive value.
			if (result > 0) {
				Intent intent = new Intent();
				intent.setClass(BaseApplication.GetInstance(), SyncService.class);
				BaseApplication.GetInstance().startService(intent);
			}

		} catch (Exception e) {
			// Every exception ends here and is only logged, so the background callers never see
			// the outcome; the stored queue entry is the only record of a failure.
			LogUtil.d("addQueue---Exception----------->"+e.getMessage());
		}

	}
     
	
	public DataResult addFavorite(final String mid, final String title,
			final String imgUrl) {
		
		// Runs first, on the caller's thread, so a first-use copy of server favorites reaches the
		// database before this insert.
		checkSync();
		
		 // The returned result reflects only the local insert below. The favorite URL and the
		 // timestamp are read when this thread runs, not when addFavorite is called.
		 new Thread(){
			@Override
			public void run() {
				String dataUrl ;
				String encodeTitle = "";
				try {
					// Only the URL copy is encoded; the database insert below gets the raw title.
					encodeTitle = URLEncoder.encode(title, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				dataUrl = getFavoriteUrl() + "&ctype=1&mid=" + mid
						+ "&imgurl=" + encode(imgUrl) + "&title=" + encodeTitle + "&datetime="
						+ System.currentTimeMillis() + "&version=1.0.0";
				addQueue(dataUrl,"");
				
			}
		}.start();
		DataResult dataResult = null;
		try {

			// Code "0" when the insert reports a positive value, "1" with a failure text
			// otherwise; the method returns null only when DBManager throws.
			long result = DBManager.getInstance().addFavoriteFilm(mid, title,
					imgUrl);
			dataResult = new DataResult();
			if (result > 0) {
				dataResult.setResultCode("0");
			} else {
				dataResult.setResultCode("1");
				dataResult.setResultText("添加收藏失败");
			}
		} catch (Exception e) {
			LogUtil.d("addFavoriteToDB---Exception----------->"+e.getMessage());
			dataResult = null;
		}

		return dataResult;
	}

	

	public DataResult deleteFavoriteById(String paramsIds) {
		// paramsIds is a comma-joined mid list put into the URL as given; returns the parsed
		// reply, or null when the parser throws.
		DataResult dataResult = null;

		String dataUrl = getFavoriteUrl() + "&ctype=3&mid=" + paramsIds
				+ "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
		LogUtil.d("deleteFavorite---Url----------->" + dataUrl);
		LogUtil.d("deleteFavorite---midBuffer----------->" + paramsIds);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteFavorite---Exception----------->");
		}

		return dataResult;
	}

	public DataResult deleteFavoriteByIdFromDB(String paramsIds) {
		DataResult dataResult = new DataResult();

		try {

			// The result is "0" whenever cancelFavorite returns without throwing; its return value
			// is not checked.
			DBManager.getInstance().cancelFavorite(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("删除收藏记录失败");
			LogUtil.d("deleteFavorite---Exception----------->"+e.getMessage());
		}

		return dataResult;
	}

	public DataResult deleteFavoriteFromServer(final List<Film> films) {
		// films must be non-empty, since get(0) throws on an empty list. Mids are joined with
		// commas, so films with mids a, b and c give "a,b,c".
		StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		return deleteFavoriteById(midBuffer.toString());

	}
	public DataResult deleteFavorite(final List<Film> films) {
		
		checkSync();
		// Final so the thread below can read it; the same joined string drives both the server
		// request and the local delete.
		final StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		new Thread(){
			@Override
			public void run() {
				String dataUrl 
				;
				dataUrl = getFavoriteUrl() + "&mid=" + midBuffer.toString() + "&ctype=3" + "&datetime="
							+ System.currentTimeMillis() + "&version=1.0.0";
				addQueue(dataUrl,"");
			
			}
		}.start();
		return deleteFavoriteByIdFromDB(midBuffer.toString());
	}
     
	public DataResult deleteAllFavoriteFromServer() {
		// Sends the same request shape as deleteFavoriteById but with an empty mid.
		DataResult dataResult = null;

		String dataUrl = getFavoriteUrl() + "&ctype=3&mid=" + "&datetime="
				+ System.currentTimeMillis() + "&version=1.0.0";
		LogUtil.d("deleteAllFavorite---Url----------->" + dataUrl);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteAllFavorite---Exception----------->");
		}

		return dataResult;
	}
	public DataResult deleteAllFavorite() {
		
		checkSync();
		new Thread(){
			@Override
			public void run() {
				String dataUrl ;
				dataUrl = getFavoriteUrl() + "&ctype=3&mid=" + "&datetime="
						+ System.currentTimeMillis() + "&version=1.0.0";
				addQueue(dataUrl,"");
			}
		}.start();
		
		// The local table is cleared whether or not the background request succeeds; a failed
		// request waits in the queue.
		DataResult dataResult = new DataResult();
		try {
			DBManager.getInstance().clearFavorite();
			dataResult.setResultCode("0");

		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("清空收藏记录失败");
			LogUtil.d("deleteAllFavoriteFromDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}

	public FilmAndPageInfo getFavoriteListFromServer(int currentPageNo,
			int pageSize) {
		// The page number and size are passed through unchanged; checkSync asks for page 1 with
		// size 24. Returns null when the parser throws.
		final String dataUrl = getFavoriteUrl()+ "&ctype=2&page=" + currentPageNo
		  + "&pagesize=" + pageSize + "&version=1.0.0";
		LogUtil.d("getFavoriteList---Url----------->" + dataUrl);

		VideoAbstractAndPageInfoNewParser filmParser = new VideoAbstractAndPageInfoNewParser();
		FilmAndPageInfo filmAndPageInfo = null;
		try {
			filmParser.setUrl(dataUrl);
			filmAndPageInfo = filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getFavoriteList---Exception----------->");
		}
		return filmAndPageInfo;
	}

	public FilmAndPageInfo getFavoriteList(int currentPageNo, int pageSize) {
		
		checkSync();
		
		// Builds the page with FavoritePageInfoParser rather than the favorite URL.
		FavoritePageInfoParser favoritePageInfoParser = new FavoritePageInfoParser();
		favoritePageInfoParser.parse(currentPageNo, pageSize);
		return favoritePageInfoParser.getFilmAndPageInfo();
	}

	public FilmAndPageInfo getSubAndFavList(int currentPageNo, int pageSize) {
		// Uses the base URL with action and operation parameters and
		// VideoAbstractAndPageInfoParser; it does not call checkSync.
		final String dataUrl = getBaseUrl()
				+ "&action=DoSubAndFav&operation=SubAndFavList&page="
				+ currentPageNo + "&pagesize=" + pageSize;
		LogUtil.d("getFavoriteList---Url----------->" + dataUrl);

		VideoAbstractAndPageInfoParser filmParser = new VideoAbstractAndPageInfoParser();
		FilmAndPageInfo filmAndPageInfo = null;
		try {
			filmParser.setUrl(dataUrl);
			filmAndPageInfo = filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getFavoriteList---Exception----------->");
		}
		return filmAndPageInfo;
	}

	public boolean isFavoriteFromServer(String mid) {
		boolean result = false;
		String dataUrl = getFavoriteUrl() + "&ctype=4&mid=" + mid
				+ "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
		LogUtil.d("isFavorite---Url----------->" + dataUrl);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			// True only when the reply has both result code "1" and result text "1"; any other
			// reply, no reply or an exception gives false.
			if (parser.getDataResult() != null) {
				if ("1".equals(parser.getDataResult().getResultCode())
						&& "1".equals(parser.getDataResult().getResultText())) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			LogUtil.d("isFavorite---Exception----------->");
		}
		return result;
	}

	public boolean isFavorite(String mid) {
		checkSync();
		boolean result = false;
		try {
			// Answers from the database only; a DBManager exception is logged and reads as false.
			result = DBManager.getInstance().getIsFavorite(mid);
		} catch (Exception e) {
			LogUtil.d("isFavoriteFromDB---Exception-------->"+e.getMessage());
		}
		return result;
	}

	public DataResult addResumeToServer(String mid, String sid, int playtime,
			String title, String imgUrl) {

		// getAddResumeUrl encodes the title and image URL; returns the parsed reply, or null when
		// the parser throws.
		String dataUrl = getAddResumeUrl(mid, sid, playtime, title, imgUrl);
		DataResultNewParser parser = new DataResultNewParser();
		DataResult dataResult = null;
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("addResume---Exception----------->");
		}
		return dataResult;
	}

	/**
	 * Replaces the title and the image URL with their UTF-8 URL-encoded forms in the request.
	 */
	public String getAddResumeUrl(String mid, String sid, int playtime,
			String title, String imgUrl) {
		try {
			// Reassigning the parameter changes only this method's copy, so the caller's title
			// stays raw.
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String dataUrl = getResumeUrl() + "&ctype=7&mid=" + mid + "&sid=" + sid
				+ "&playtime=" + playtime + "&title=" + title + "&imgurl="
				+ encode(imgUrl) + "&datetime=" + System.currentTimeMillis()
				+ "&version=1.0.0";
		LogUtil.d("addResume---Url----------->" + dataUrl);
		return dataUrl;
	}
	public DataResult addResume(String mid, String sid, int playtime,
			String title, final String imgUrl) {
		
		checkSync();
		// Built on the caller's thread before the request thread starts, so its timestamp is the
		// time of the call.
		final   String dataUrl = getAddResumeUrl(mid, sid, playtime, title, imgUrl);
		new Thread(){
			@Override
			public void run() {
				
			addQueue(dataUrl,"");
				
			} 
		}.start();
		DataResult dataResult = new DataResult();
		try {
			// An existing (mid, sid) record gets only its play time updated, so title and imgUrl
			// are used only for a new record. Replaying mid m, sid s up to 300 rewrites that row's
			// time to 300.
			boolean result = DBManager.getInstance().getIsHistory(mid, sid);
			if(result){
				long updateResult = DBManager.getInstance().updateHistoryTime(mid, sid, playtime);
				if(updateResult > 0){
					dataResult.setResultCode("0");
				}else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加播放记录失败");
				}
			}else{
				 // title is still the raw value here, because getAddResumeUrl encoded only its own
				 // copy.
				 long addResult = DBManager.getInstance().addHistoryFilm(mid, sid, playtime, title, imgUrl);
				if(addResult > 0){
					dataResult.setResultCode("0");
				}else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加播放记录失败");
				}
			}
			
			
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加播放记录失败");
			LogUtil.d("addResumeToDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}

	public ResumePlay getResumeInfoFromServer(String mid, String sid) {
		// The URL comes from getResumeInfoUrl, which uses the base URL with action and operation
		// parameters; ResumePlayParser reads the reply.
		String dataUrl = getResumeInfoUrl(mid, sid);

		ResumePlayParser parser = new ResumePlayParser();
		ResumePlay resumePlay = null;
		try {
			parser.setUrl(dataUrl);
			resumePlay = parser.getResumePlay();
		} catch (Exception e) {
			LogUtil.d("getResumeInfo---Exception----------->");
		}
		return resumePlay;
	}

	public ResumePlay getResumeInfo(String mid, String sid) {
		checkSync();
		ResumePlay resumePlay = null;
		try {
			List<ResumePlay.ResumeInfo> resumeInfoList = DBManager.getInstance()
					.getHistoryFilms(mid, sid);
			// A ResumePlay is built whatever list comes back; null is returned only when the
			// database call throws.
			resumePlay = new ResumePlay();
			resumePlay.setResumeInfoList(resumeInfoList);
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->" + e.getMessage());
			e.printStackTrace();
			resumePlay = null;
		}
		return resumePlay;
	}

	public String getResumeInfoUrl(String mid, String sid) {
		String dataUrl = getBaseUrl() + "&action=DoResume&operation=PlayResumeInfo&mid="
				+ mid + "&sid=" + sid;
		LogUtil.d("getResumeInfo---Url----------->" + dataUrl);
		return dataUrl;
	}

	public ResumePlay getAllResumeInfoFromServer(String mid) {
		// Returns the reply parsed by ResumePlayNewParser, or null when the parser throws.
		String dataUrl = getResumeUrl() + "&mid=" + mid + "&ctype=6";
		LogUtil.d("getAllResumeInfo---Url----------->" + dataUrl);

		ResumePlayNewParser parser = new ResumePlayNewParser();
		ResumePlay resumePlay = null;
		try {
			parser.setUrl(dataUrl);
			resumePlay = parser.getResumePlay();
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->");
		}
		return resumePlay;
	}

	public ResumePlay getAllResumeInfo(String mid) {
		
		checkSync();
		ResumePlay resumePlay = null;
		try {
			// Uses the one-argument getHistoryFilms, so records for every sid of this mid are
			// returned.
			List<ResumePlay.ResumeInfo> resumeInfoList = DBManager.getInstance()
					.getHistoryFilms(mid);
			resumePlay = new ResumePlay();
			resumePlay.setResumeInfoList(resumeInfoList);
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->" + e.getMessage());
			e.printStackTrace();
			resumePlay = null;
		}
		return resumePlay;
	}

	public DataResult deleteResumeById(String paramsIds) {
		DataResult dataResult = null;

		// Same request shape as deleteFavoriteById but against the resume URL with ctype=4; null
		// when the parser throws.
		String dataUrl = getResumeUrl() + "&ctype=4&mid=" + paramsIds
				+ "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
		LogUtil.d("deleteResume---Url----------->" + dataUrl);
		LogUtil.d("deleteResume---midBuffer----------->" + paramsIds);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteResume---Exception----------->");
		}

		return dataResult;
	}

	public DataResult deleteResumeByIdFromDB(String paramsIds) {
		DataResult dataResult = new DataResult();

		try {

			// The result is "0" whenever cancelHistory returns without throwing; its return value
			// is not checked.
			DBManager.getInstance().cancelHistory(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {

			dataResult.setResultCode("1");
			dataResult.setResultText("删除播放记录失败");
			LogUtil.d("deleteResumeByIdFromDB---Exception----------->"+e.getMessage());
		}

		return dataResult;
	}

	public DataResult deleteResumeFromServer(List<ResumeFilm> films) {
		// films must be non-empty, since get(0) throws on an empty list.
		StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		return deleteResumeById(midBuffer.toString());

	}

	public DataResult deleteResume(List<? extends Film> films) {
		
		checkSync();
		// films must be non-empty; this string is read by the request thread below.
		final StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		new Thread(){
			@Override
			public void run() {
				 
					String dataUrl = getResumeUrl() + "&ctype=4&mid="
						+ midBuffer.toString() + "&datetime="
						+ System.currentTimeMillis() + "&version=1.0.0";
				addQueue(dataUrl,"");
			}
		}.start();
		// Built from the same getMid values as midBuffer, so the local delete and the server
		// request name the same mids.
		StringBuffer idBuffer = new StringBuffer();
		idBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				idBuffer.append(",");
				idBuffer.append(films.get(i).getMid());
			}
		}
		return deleteResumeByIdFromDB(idBuffer.toString());
	}

	public DataResult deleteAllResumeFromServer() {
		DataResult dataResult = null;

		// Sends the delete with an empty mid, placed last in the URL.
		String dataUrl = getResumeUrl() + "&ctype=4&datetime="
				+ System.currentTimeMillis() + "&version=1.0.0&mid=";
		LogUtil.d("deleteAllResume---Url----------->" + dataUrl);

		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(dataUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteAllResume---Exception----------->");
		}

		return dataResult;
	}
	
	public DataResult deleteAllResume() {
		
		checkSync();
		new Thread(){
			@Override
			public void run() {
					String dataUrl ;
						
					dataUrl = getResumeUrl() + "&ctype=4&datetime="
							+ System.currentTimeMillis() + "&version=1.0.0&mid=";	
					addQueue(dataUrl,"");
				
			}
		}.start();
		// Local history is cleared whether or not the background request succeeds; a failed
		// request waits in the queue.
		DataResult dataResult = new DataResult();
		try {
			DBManager.getInstance().clearHistory();
			dataResult.setResultCode("0");

		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("清空播放记录失败");
			LogUtil.d("deleteAllResumeFromDB---Exception----------->"+e.getMessage());
		}
		return dataResult;

	}

	public ResumeAndPageInfo getResumeListFromServer(int currentPageNo,
			int pageSize) {
		// checkSync asks for page 1 with size 24. Returns null when the parser throws.
		final String dataUrl = getResumeUrl() + "&ctype=3&page=" + currentPageNo
				+ "&pagesize=" + pageSize + "&version=1.0.0" + "&datetime="
				+ System.currentTimeMillis();
		LogUtil.d("getResumeList---Url----------->" + dataUrl);

		ResumeAndPageInfoNewParser parser = new ResumeAndPageInfoNewParser();
		ResumeAndPageInfo filmAndPageInfo = null;
		try {
			
			parser.setUrl(dataUrl);
			filmAndPageInfo = parser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getResumeList---Exception----------->");
		}

		return filmAndPageInfo;
	}

	public ResumeAndPageInfo getResumeList(int currentPageNo, int pageSize) {
		
		checkSync();
		
		// Builds the page with HistoryPageInfoParser rather than the resume URL.
		HistoryPageInfoParser historyPageInfoParser = new HistoryPageInfoParser();
		historyPageInfoParser.parse(currentPageNo, pageSize);
		return historyPageInfoParser.getFilmAndPageInfo();
	}

	public List<ProgramFilm> getProgramList() {
		
		// The program methods use only the database and never call checkSync or the server; this
		// one returns null when DBManager throws.
		List<ProgramFilm> programFilms = null;
		try {

			programFilms = DBManager.getInstance().getProgramFilms();
		} catch (Exception e) {
			LogUtil.d("getProgramInfo---Exception----------->"+e.getMessage());
			e.printStackTrace();
		}
		return programFilms;
	}

	public int getProgramCount() {
		// A DBManager failure gives 0, the same value as an empty list.
		int count =0;
		try {
			 count = DBManager.getInstance().getProgramCount();
		} catch (Exception e) {
			LogUtil.d("getProgramCount---Exception----------->" +e.getMessage());
			e.printStackTrace();
		}
		return count;
	}

	public DataResult deleteProgram(Map<Integer, ProgramFilm> programMap) {
		// programMap must be non-empty, because with no entries ids is "" and substring(1, 0)
		// throws. Each id gets a leading comma, so ids 3 and 7 give ",3,7" and then "3,7", in the
		// map's iteration order.
		StringBuffer idBuffer = new StringBuffer();
		for (Map.Entry<Integer, ProgramFilm> entry : programMap.entrySet()) {
			idBuffer.append(",");
			idBuffer.append(entry.getValue().getId());
		}
		String  ids = idBuffer.toString();
		// drop the leading comma
		return deleteProgramByIdFromDB(ids.substring(1, ids.length()));
	}

	public DataResult deleteProgramByIdFromDB(String paramsIds) {
		DataResult dataResult = new DataResult();

		try {
			DBManager.getInstance().cancelProgram(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {

			dataResult.setResultCode("1");
			dataResult.setResultText("删除节目单记录失败");
			LogUtil.d("deleteProgram---Exception----------->"+e.getMessage());
		}

		return dataResult;
	}
	public DataResult deleteProgramByMid(String mid) {
		// Deletes by mid rather than by row id; the result is "0" unless cancelProgramMid throws.
		DataResult dataResult = new DataResult();
		
		try {
			DBManager.getInstance().cancelProgramMid(mid);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			
			dataResult.setResultCode("1");
			dataResult.setResultText("删除节目单记录失败");
			LogUtil.d("deleteProgram---Exception----------->"+e.getMessage());
		}
		
		return dataResult;
	}

	public DataResult addProgram(String mid,String vid,String imgurl,int dramaCount,String title) {
		DataResult dataResult = new DataResult();
		try {
			boolean result = DBManager.getInstance().getIsProgram(mid);
			// When the mid already exists, its row is updated; code "1" when no row was touched.
			if(result){
				long updateResult = DBManager.getInstance().updateProgram(mid, vid, imgurl, dramaCount, title);
				if(updateResult > 0){
					dataResult.setResultCode("0");
				}else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加节目记录失败");
				}
			}else{
				// A new mid is inserted; a positive value from addProgramFilm means success,
				// anything else gives code "1".
				long addResult = DBManager.getInstance().addProgramFilm(mid, vid, imgurl, dramaCount, title);
				if(addResult > 0){
					dataResult.setResultCode("0");
				}else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加节目记录失败");
				}
			}
			
			
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加节目单记录失败");
			LogUtil.d("addResumeToDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}
	public DataResult updateProgram(String id,ProgramFilm programFilm) {
		DataResult dataResult = new DataResult();
		try {
				// Updates the row named by id with the film's mid, sid, image URL, play time and
				// name, with no existence check first; a non-positive return gives code "1".
				long updateResult = DBManager.getInstance().updateProgram(id,programFilm.getMid(), programFilm.getSid(), programFilm.getImgurl(), programFilm.getPlayTime(), programFilm.getFilmName());
				if(updateResult > 0){
					dataResult.setResultCode("0");
				}else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加节目记录失败");
				}
			
			
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加节目单记录失败");
			LogUtil.d("addResumeToDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}
	

	public boolean isProgram(String mid) {
		boolean result = false;
		try {
			// A DBManager exception is logged and reads as false.
			result = DBManager.getInstance().getIsProgram(mid);
		} catch (Exception e) {
			LogUtil.d("isProgramFromDB---Exception-------->"+e.getMessage());
		}
		return result;
	}

	/**
	 * Local key whose value "1" marks the first-use copy as done; any other value, including the
	 * default "", starts the copy again.
	 */
	private static final String IS_SNYC = "isSnyc";

	/**
	 * On first use, copies the first page of server favorites and play history
	 * into the local database and marks the sync as done.
	 */
	public void checkSync() {
		String isSnyc = LocalManager.GetInstance().getLocal(
				IS_SNYC, "");
		if (!"1".equals(isSnyc)) {
			LogUtil.d("checkSync--------> the IS_SNYC file is not exist");
			// Only page 1 with 24 entries is copied, so a server list of 30 favorites leaves 6 of
			// them out of the local database.
			FilmAndPageInfo favoritePageInfo = getFavoriteListFromServer(1, 24);
			if (favoritePageInfo != null
					&& !CollectionUtil.isEmpty(favoritePageInfo.getFilmList())) {
				// A failed insert is only logged; the history copy and the flag below still go
				// ahead.
				try {
					DBManager.getInstance().addFavoriteFilms(
							favoritePageInfo.getFilmList());
				} catch (Exception e) {
					LogUtil.d("checkSync---getFavoriteListFromServer----------->"
							+e.getMessage());
				}
			}
			
			ResumeAndPageInfo resumePageInfo = getResumeListFromServer(1, 24);
			if (resumePageInfo != null
					&& !CollectionUtil.isEmpty(resumePageInfo.getFilmList())) {
				try {
					DBManager.getInstance().addHistoryFilms(
							resumePageInfo.getFilmList());
				} catch (Exception e) {
					LogUtil.d("checkSync---getResumeListFromServer----------->"
							+e.getMessage());
				}
			}
			// Saved once the server has answered either fetch, even with an empty list, so later
			// calls skip the server. When neither fetch got an answer the copy is tried again.
			if (favoritePageInfo != null || resumePageInfo != null) {
				LocalManager.GetInstance().saveLocal(IS_SNYC, "1");
			}
		} else {
			LogUtil.d("checkSync--------> the IS_SNYC file is exist");
		}

	}

}
