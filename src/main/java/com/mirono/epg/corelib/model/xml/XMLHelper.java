/*
 * Caches XML documents fetched by URL as files under a root directory, with separate trees for the
 * normal and children levels that LevelManager reports. Each public save, get and check method
 * builds a path from a level-selected base (category folder, movie folder or a per-channel movie
 * folder) plus a file name. It then passes that path to saveToLocal, getFileFromLocal or
 * checkExists. Channel codes are Base64-encoded before they become path parts, and a cached file
 * counts as present only while its last-modified age is within CHECK_TIME minutes. The root path
 * and check time are static and shared by all instances, but each instance fixes its paths when it
 * is constructed.
 */
package com.mirono.epg.corelib.model.xml;

import android.text.TextUtils;
import android.util.Base64;

import com.gntv.tv.common.ap.LevelManager;
import com.gntv.tv.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class XMLHelper {

	/**
	 * 根路径
	 */
	private static String ROOT_PATH="sdcard/mirono/xml";
	/**
	 * These instance fields are built from the static ROOT_PATH at construction, so setRootPath
	 * only affects XMLHelper instances created after it, and existing instances keep their old
	 * paths.
	 */
	private String CHILDREN_ROOT_PATH=ROOT_PATH+"/child";
	private String NORMAL_ROOT_PATH=ROOT_PATH+"/normal";
	
	/**
	 * 一级分类目录名
	 */
	private static final String CATEGORY_DIR_NAME="cate";
	private String CATEGORY_PATH_CHILDREN=CHILDREN_ROOT_PATH+"/"+CATEGORY_DIR_NAME;
	private String CATEGORY_PATH_NORMAL=NORMAL_ROOT_PATH+"/"+CATEGORY_DIR_NAME;
	
	/**
	 * 二级分类目录名
	 */
	private static final String MOVIE_DIR_NAME="movie";
	private String MOVIE_PATH_CHILDREN=CHILDREN_ROOT_PATH+"/"+MOVIE_DIR_NAME;
	private String MOVIE_PATH_NORMAL=NORMAL_ROOT_PATH+"/"+MOVIE_DIR_NAME;
	
	private static final String MAIN_CATEGORY_FILE_NAME="main";
	
	/**
	 * RECOMMEND1_FILE_NAME is declared below but is a compile-time constant, so this initializer
	 * already sees its value; the same holds for RECOMMEND2_FILE_NAME.
	 */
	private String RECOMMEND1_CHILDREN=MOVIE_PATH_CHILDREN+"/"+RECOMMEND1_FILE_NAME;
	private String RECOMMEND1_NORMAL=MOVIE_PATH_NORMAL+"/"+RECOMMEND1_FILE_NAME;
	private static final String RECOMMEND1_FILE_NAME="recommend1";
	private String RECOMMEND2_CHILDREN=MOVIE_PATH_CHILDREN+"/"+RECOMMEND2_FILE_NAME;
	private String RECOMMEND2_NORMAL=MOVIE_PATH_NORMAL+"/"+RECOMMEND2_FILE_NAME;
	private static final String RECOMMEND2_FILE_NAME="recommend2";
	
	/**
	 * 数据更新时间
	 */
	private static int CHECK_TIME=60;
	
	public static void setCheckTime(int min)
	{
		// The value is in minutes and is static, and checkExists reads it on every call, so a
		// change applies at once to every instance.
		CHECK_TIME=min;
	}
	
	/**
	 * 设置根路径
	 * @param rootPath
	 */
	public static void setRootPath(String rootPath)
	{
		// Only the static value changes: paths in existing instances are already built, while
		// clearXmlCache reads ROOT_PATH directly.
		ROOT_PATH=rootPath;
	}
	
	
	/**
	 * 保存一级分类数据到本地
	 * @param url
	 * @return
	 */
	public boolean saveMainCategory(String url)
	{
		// The level is read on each call, so switching to children mode sends later saves and
		// reads to the child tree without needing a new instance.
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return saveToLocal(url,CATEGORY_PATH_NORMAL,MAIN_CATEGORY_FILE_NAME);
		}else
		{
			return saveToLocal(url,CATEGORY_PATH_CHILDREN,MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	/**
	 * 从本地获取一级分类数据
	 */
	public InputStream getMainCategory()
	{
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return getFileFromLocal(CATEGORY_PATH_NORMAL+"/"+MAIN_CATEGORY_FILE_NAME);
		}else
		{
			return getFileFromLocal(CATEGORY_PATH_CHILDREN+"/"+MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	
	/**
	 * 验证一级分类数据是否存在
	 * @return
	 */
	public boolean checkMainCategoryExists()
	{
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return checkExists(CATEGORY_PATH_NORMAL+"/"+MAIN_CATEGORY_FILE_NAME);
		}else
		{
			return checkExists(CATEGORY_PATH_CHILDREN+"/"+MAIN_CATEGORY_FILE_NAME);
		}
	}
	
	
	/**
	 * 保存子分类数据到本地
	 * @param channelCode
	 * @param url
	 * @return
	 */
	public boolean saveCategory(String channelCode, String url) {
		channelCode=changeChannelCode(channelCode);
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return saveToLocal(url,CATEGORY_PATH_NORMAL,channelCode);
		}else
		{
			return saveToLocal(url,CATEGORY_PATH_CHILDREN,channelCode);
		}
	}


	/**
	 * 从本地读取分类数据
	 * @param channelCode
	 * @return
	 */
	public InputStream getCategory(String channelCode)
	{	
			// The encoded code is the file name, so saveCategory, getCategory and
			// checkCategoryExists must apply the same encoding to find the same file.
			channelCode=changeChannelCode(channelCode);
			if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
			{
				return getFileFromLocal(CATEGORY_PATH_NORMAL+"/"+channelCode);
			}else
			{
				return getFileFromLocal(CATEGORY_PATH_CHILDREN+"/"+channelCode);
			}
		
	}
	
	/**
	 * 验证子分类数据是否存在
	 * @param channelCode
	 * @return
	 */
	public boolean checkCategoryExists(String channelCode)
	{
		// A null or empty code is rejected here before changeChannelCode, which would throw on
		// null.
		if(TextUtils.isEmpty(channelCode))
		{
			return false;
		}
		
		channelCode=changeChannelCode(channelCode);
		
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return checkExists(CATEGORY_PATH_NORMAL+"/"+channelCode);
		}else
		{
			return checkExists(CATEGORY_PATH_CHILDREN+"/"+channelCode);
		}
	}

	/**
	 * 保存推荐列表数据1
	 * @param url
	 * @return
	 */
	public boolean saveRecommendMovie1(String url) {

		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return saveToLocal(url,MOVIE_PATH_NORMAL,RECOMMEND1_FILE_NAME);
		}else
		{
			return saveToLocal(url,MOVIE_PATH_CHILDREN,RECOMMEND1_FILE_NAME);
		}
	}


	/**
	 * 获取推荐列表数据1
	 * @return
	 */
	public InputStream getRecommendMovie1() {

		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			// The prebuilt full path matches the folder and file name that saveRecommendMovie1
			// writes for the same level.
			return getFileFromLocal(RECOMMEND1_NORMAL);
		}else
		{
			return getFileFromLocal(RECOMMEND1_CHILDREN);
		}
	}
	
	
	/**
	 * 验证推荐列表1本地数据是否存在
	 * @return
	 */
	public boolean checkRecommendMovie1Exists()
	{
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return checkExists(RECOMMEND1_NORMAL);
		}else
		{
			return checkExists(RECOMMEND1_CHILDREN);
		}
	}

	/**
	 * 保存推荐列表数据2
	 * @param url
	 * @return
	 */
	public boolean saveRecommendMovie2(String url) {
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return saveToLocal(url,MOVIE_PATH_NORMAL,RECOMMEND2_FILE_NAME);
		}else
		{
			return saveToLocal(url,MOVIE_PATH_CHILDREN,RECOMMEND2_FILE_NAME);
		}
	}


	/**
	 * 获取推荐列表数据2
	 * @return
	 */
	public InputStream getRecommendMovie2() {
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return getFileFromLocal(RECOMMEND2_NORMAL);
		}else
		{
			return getFileFromLocal(RECOMMEND2_CHILDREN);
		}
	}
	
	/**
	 * 验证推荐列表2本地数据是否存在
	 * @return
	 */
	public boolean checkRecommendMovie2Exists()
	{
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return checkExists(RECOMMEND2_NORMAL);
		}else
		{
			return checkExists(RECOMMEND2_CHILDREN);
		}
	}
	
	
	/**
	 * 保存电影列表数据
	 * @param channelCode
	 * @param url
	 * @param currentPageNo 
	 * @return
	 */
	public boolean saveMovies(String channelCode,String url, int currentPageNo) {
		channelCode=changeChannelCode(channelCode);
		String path="";
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			path=MOVIE_PATH_NORMAL+"/"+channelCode;
		}else
		{
			path=MOVIE_PATH_CHILDREN+"/"+channelCode;
		}
		
		File file=new File(path);
		
		if(!file.exists())
		{
			file.mkdirs();
		}
		// Each page is its own file named by its page number; for example, page 3 of a channel in
		// normal mode goes to MOVIE_PATH_NORMAL/<encoded code>/3, which getMovies reads back with
		// the same number.
		return saveToLocal(url,path, String.valueOf(currentPageNo));
		
		
	}

	/**
	 * 获取电影列表数据
	 * @param channelCode
	 * @param currentPageNo
	 * @return
	 */
	public InputStream getMovies(String channelCode, int currentPageNo) {
		channelCode=changeChannelCode(channelCode);
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			return getFileFromLocal(MOVIE_PATH_NORMAL+"/"+channelCode+"/"+currentPageNo);
		}else
		{
			return getFileFromLocal(MOVIE_PATH_CHILDREN+"/"+channelCode+"/"+currentPageNo);
		}
	}

	/**
	 * 验证二级电影列表文件是否存在
	 * @param channelCode
	 * @return
	 */
	public boolean checkMoviesDirExists(String channelCode) {
		channelCode=changeChannelCode(channelCode);
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			// This checks the channel folder itself, so freshness depends on the directory's own
			// last-modified time rather than on the page files inside it.
			return checkExists(MOVIE_PATH_NORMAL+"/"+channelCode);
		}else
		{
			return checkExists(MOVIE_PATH_CHILDREN+"/"+channelCode);
		}
	}
	
	/**
	 * 删除电影列表文件夹
	 * @param channelCode
	 */
	public void deleteMoviesDir(String channelCode)
	{
		channelCode=changeChannelCode(channelCode);
		String path="";
		if(getCurrentLevel()==LevelManager.Level.LEVEL_NORMAL)
		{
			path=MOVIE_PATH_NORMAL+"/"+channelCode;
		}else
		{
			path=MOVIE_PATH_CHILDREN+"/"+channelCode;
		}
		
		File file=new File(path);
		
		// Removes every cached page of the channel and then the folder itself; if the folder does
		// not exist, nothing happens.
		recursionDeleteFile(file);
	}

	/**
	 * 获取当前模式
	 * @return
	 */
	private LevelManager.Level getCurrentLevel() {
		// Normal is the default; children is chosen only when a listener is registered and it
		// reports LEVEL_CHILDREN, so any other reported level also maps to normal.
		LevelManager.Level level=LevelManager.Level.LEVEL_NORMAL;
		if(LevelManager.GetInstance().getLevelManagerListener()!=null)
		{
			if(LevelManager.GetInstance().getLevelManagerListener().getLevel()==LevelManager.Level.LEVEL_CHILDREN)
			{
				level=LevelManager.Level.LEVEL_CHILDREN;
			}
		}
		return level;
	}

	/**
	 * 检测文件是否存在
	 * @param path
	 * @return
	 */
	private boolean checkExists(String path)
	{
		boolean isExist=false;
		
		File file=new File(path);
		if(file.exists())
		{
			long end=file.lastModified();
			long now= System.currentTimeMillis();
			
			// The age is in whole minutes, truncated: a file written 90 minutes ago gives 90,
			// which fails the default CHECK_TIME of 60, while 59,999 ms gives 0.
			long cha=(now-end)/1000/60;
			
			// A negative age means a modification time in the future, but truncation toward zero
			// still turns up to just under a minute ahead into 0, which passes.
			if(cha<=CHECK_TIME&&cha>=0)
			{
				isExist=true;
			}else
			{
				LogUtil.d("checkExists--->"+path+"-->CHECK_TIME_OVER");
			}
			
		}else
		{
			LogUtil.d("checkExists--->"+path+"-->notExist");
		}
		
		return isExist;
	}
	
	private boolean saveToLocal(String url,String filePath,String fileName)
	{
		LogUtil.d("XMLHelper--->saveToLocal-->filePath-->"+filePath+"fileName-->"+fileName+"-->url-->"+url);
		File pathFile=new File(filePath);
		if(!pathFile.exists())
		{
			pathFile.mkdirs();
		}
		InputStream inputStream=null;
		FileOutputStream fos=null;

		File file=new File(filePath,fileName);
		// The old copy is removed before downloading, so a failed download leaves no file at all
		// rather than the previous version.
		if(file.exists())
		{
			file.delete();
		}
		boolean saved=false;
		
		
		try {
			URL httpUrl=new URL(url);
			URLConnection conn=httpUrl.openConnection();
			inputStream=conn.getInputStream();
			fos=new FileOutputStream(file);
			
			byte[] buffer=new byte[4096];
			
			int len = 0;
			
			// read returns -1 at the end of the stream, which ends the loop; bytes are written as
			// they arrive, so the file exists before the download completes.
			while ((len = inputStream.read(buffer)) > 0)
			{
				fos.write(buffer, 0, len);
			}
			// This is set only after the whole body is copied; close errors in finally are printed
			// and do not change the result.
			saved=true;
		} catch (Exception e) {
			
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->"+filePath+"-->"+fileName+"-->url-->"+url);
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->"+e.toString());
			// Removes the partly written file so a later checkExists does not treat it as a valid
			// cache.
			if(file.exists())
			{
				file.delete();
			}
			
		}finally
		{
			if(fos!=null)
			{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStream!=null)
			{
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return saved;
	}
	
	
	
	/**
	 * Returns null when the file is absent or cannot be opened; otherwise the caller owns the
	 * stream and must close it.
	 */
	private InputStream getFileFromLocal(String filePath)
	{
		InputStream inputStream=null;
		File file=new File(filePath);
		if(file.exists())
		{
			try {
				inputStream=new FileInputStream(file);
			} catch (Exception e) {
			}
		}
		return inputStream;
	}
	
	/**
	 * 递归删除文件夹下文件
	 * @param file
	 */
	private void recursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles gives null when the directory cannot be listed; the code then just tries
			// to delete it, and File.delete returns false on a directory that still has entries.
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			// Children are removed first because a directory can only be deleted once it is empty.
			for (File f : childFile) {
				recursionDeleteFile(f);
			}
			file.delete();
		}
	}
	
	
	/**
	 * 字符编码处理
	 * @param channelCode
	 * @return
	 */
	private String changeChannelCode(String channelCode)
	{
		// NO_WRAP keeps the encoded code on one line and URL_SAFE writes '-' and '_' for '+' and
		// '/', so it can be used as a single file name. A null code throws here.
		return Base64.encodeToString(channelCode.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
	}

	/**
	 * 清空数据
	 */
	public void clearXmlCache() {
		LogUtil.d("XMLHelper  --> clearXmlCache--->clearXmlCache");
		// Uses the current static root, so this wipes both the normal and children trees.
		File file = new File(ROOT_PATH);
		recursionDeleteFile(file);
	}
}
