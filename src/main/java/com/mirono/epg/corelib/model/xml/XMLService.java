/*
 * Bound Android service that clients reach through MyBinder to prefetch EPG XML into the XMLHelper
 * file cache on background threads. loadMainCate gets the main category list from
 * NavigationManager and starts a thread that downloads each subcategory that is not freshly
 * cached. loadFilms starts a thread that saves each page of one channel's film list. Starting a
 * new load of either kind interrupts the earlier thread of that kind, while checkFilms and
 * clearCache work on the cache directly on the calling thread; the lifecycle overrides only log.
 */
package com.mirono.epg.corelib.model.xml;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;

import java.util.List;

public class XMLService extends Service {

	private MyBinder myBinder=new MyBinder();
	
	private List<FilmClass> maincate=null;
	
	
	public class MyBinder extends Binder
	{
		public XMLService getService()
		{
			// Returns the running service itself, so a bound client in the same process can call
			// its public methods directly.
			return XMLService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("XMLService--->onBind");
		return myBinder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("XMLService--->onRebind");
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("XMLService--->onUnbind");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onCreate() {
		LogUtil.d("XMLService--->onCreate");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("XMLService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		LogUtil.d("XMLService--->onDestroy");
		super.onDestroy();
	}
	
	private GetCatesThread catesThread=null;
	
	
	public boolean loadMainCate() {
		FilmClassInfo fci=NavigationManager.GetInstance().getMainCategoryList();
		if(fci!=null)
		{
			// Stored in a field that GetCatesThread reads once when it starts.
			maincate=fci.getFilmList();
			if(maincate!=null&&maincate.size()>0)
			{
				if(catesThread!=null)
				{
					// interrupt only sets the old thread's flag and the thread is not joined: it
					// stops before its next category, while the new thread starts at once.
					catesThread.interrupt();
				}
				
				catesThread=new GetCatesThread();
				catesThread.start();

				return true;
			}
		}

		return false;
	}
	
	public class GetCatesThread extends Thread
	{
		
		@Override
		public void run() {
			LogUtil.d("XMLService--->GetCatesThread-----start--->");
			// its own list, which a reload does not swap; a reload's interrupt ends the loop
			List<FilmClass> maincate = XMLService.this.maincate;
			for (int i = 0; i < maincate.size() && !isInterrupted(); i++) {
				// A new helper for each category re-reads the static root path, and each of its
				// calls reads the current level.
				XMLHelper xmlHelper=new XMLHelper();
				// Downloads only when the category file is missing or older than CHECK_TIME
				// minutes.
				if(!xmlHelper.checkCategoryExists(maincate.get(i).getChannelCode()))
				{
					xmlHelper.saveCategory(maincate.get(i).getChannelCode(), NavigationManager.GetInstance().getCategoryListUrl(maincate.get(i).getFilmClassUrl()));
				}
			}
		}
	}

	public boolean loadRecommnd1() {
		// Only reports whether the manager returned a non-empty list; nothing is saved here.
		List<Film> filmlist=MovieManager.GetInstance().getRecommendMovies();
		if(filmlist!=null&&filmlist.size()>0)
		{
			return true;
		}
		return false;
	}
	
	public boolean loadRecommnd2() {
		List<Film> filmlist=MovieManager.GetInstance().getMironoRecommenendedBottom();
		if(filmlist!=null&&filmlist.size()>0)
		{
			return true;
		}
		return false;
	}

	public boolean checkFilms(String channelCode) {
		XMLHelper xmlHelper=new XMLHelper();
		// A missing or stale channel folder is deleted so the caller can reload every page; true
		// means the cached pages may be read.
		if(!xmlHelper.checkMoviesDirExists(channelCode))
		{
			xmlHelper.deleteMoviesDir(channelCode);
			return false;
		}
		return true;
	}
	
	private GetFilmsThread filmsThread;
	
	public class GetFilmsThread extends Thread {

		private String mCode = null;
		private String mUrl = null;
		private int mTotalPage = 0;
		private int mPageSize = 0;

		public GetFilmsThread(String code, String url, int totalPage,
				int pageSize) {
			super();
			mCode = code;
			mUrl = url;
			mTotalPage = totalPage;
			mPageSize = pageSize;
		}

		@Override
		public void run() {
			LogUtil.d("GetFilmsThread-----start--->" + mCode);
			XMLHelper xmlHelper = new XMLHelper();
			// Pages run from 1 to mTotalPage inclusive, and each is saved under its page number; a
			// total of 0 saves nothing.
			for (int i = 1; i <= mTotalPage; i++) {
				xmlHelper.saveMovies(
						mCode,
						MovieManager.GetInstance().getCurrentPageUrl(
								mUrl, i, mPageSize), i);
			}
		}
	}

	public void loadFilms(String code, String url, int totalPage, int pageSize) {

		if (filmsThread != null) {
			// Same replace-and-interrupt step as in loadMainCate: the earlier thread is not joined
			// before the new one starts.
			filmsThread.interrupt();
		}
		filmsThread = new GetFilmsThread(code, url, totalPage, pageSize);
		filmsThread.start();
		
	}

	public void clearCache()
	{
		XMLHelper xmlHelper = new XMLHelper();
		xmlHelper.clearXmlCache();
	}
}
