/*
 * Decides whether locally cached program and portal data must be dropped. It polls a cache-notice
 * service and compares the serial numbers that service returns with ones persisted through
 * LocalManager. A single shared instance holds the last serials and the polling interval.
 * isNeedClearCache builds the request URL, runs CheckCacheParser and returns its flags, while the
 * clear methods carry out the actual clearing. The inner parser writes the outer instance's
 * fields, so each check also updates the serials sent with the next request and the interval
 * returned by getCheckTime.
 */
package com.mirono.epg.corelib.model.cache;

import android.text.TextUtils;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalCacheManager {
	private static LocalCacheManager instance=new LocalCacheManager();
	private LocalCacheManager(){}
	public static LocalCacheManager GetInstance(){
		return instance;
	}	
	/**
	 * Polling interval in milliseconds. It starts at 30 seconds and is replaced by the server's
	 * delay after each timer-type response.
	 */
	private int checkTimeMsec=30000;
	private String play_cache_serial = null;
	private String authentry_cache_serial = null;
	private String timer_task_delay = null;
	private String client_notice_type = null;
	/**
	 * Set when a changed program serial is detected; no code here resets it.
	 */
	public static boolean isNeedClear = false;
	
	
	public int getCheckTime(){
		return checkTimeMsec;
	}
	
	public String getLocalProgramSerial(){
		return LocalManager.GetInstance().getLocal("play_cache_serial", "");
	}
	
	
	
	/**
	 * Returns null when no usable URL exists or when the fetch or parse throws. Exceptions from
	 * the parser end up in this catch, including a NumberFormatException on a non-numeric delay.
	 */
	public CheckClearCacheItem isNeedClearCache(){
		String url = getCheckUrl();
		if(!TextUtils.isEmpty(url)){
			try {
				CheckCacheParser parser=new CheckCacheParser();
				parser.setUrl(url);
				return parser.getCheckItem();
			} catch (Exception e) {
				LogUtil.d("LocalCacheManager-->isNeedClearCache-->Exception");
				LogUtil.d(e.toString());
				return null;
			}	
		}
		else{
			return null;
		}
	}
	
	
	/**
	 * Only URLs starting with http are used. The lcs parameter carries both serials from an
	 * earlier timer-type response, so the first request goes out without it.
	 */
	private String getCheckUrl(){
		String url = AuthManager.GetInstance().getUrlList().getCacheNotice();
		if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
			url = url+ "&cachetype="+"play_cache_serial,authentry_cache_serial,timer_task_delay,client_notice_type";
			if(!TextUtils.isEmpty(play_cache_serial)&&!TextUtils.isEmpty(authentry_cache_serial)){
				url = url + "&lcs=" + play_cache_serial + "," + authentry_cache_serial;
			}
			LogUtil.d("LocalCacheManager-->getCheckUrl-->"+url);
		}
		else{
			url = null;
		}
		return url;
	}
	
	public void clearProgramCache(){
		XMLHelper helper=new XMLHelper();
		helper.clearXmlCache();	
	}
	
	public void clearPortalCache(){
		AuthManager.GetInstance().clear();
	}
	
	
	
	
	public class CheckCacheParser {
		private CheckClearCacheItem item;
		
		public CheckClearCacheItem getCheckItem(){
			return item;
		}
		
		public void setUrl(String strUrl){
			StringBuffer stringBuffer = new StringBuffer();
			NetUtil.connectServer(strUrl, stringBuffer);
			String content = stringBuffer.toString();
			item = new CheckClearCacheItem();
			
			try {
				if(!TextUtils.isEmpty(content)){
					LogUtil.d("LocalCacheManager --> CheckCacheParser --> setUrl "+content);
					JSONTokener jsonParser = new JSONTokener(stringBuffer.toString());
					JSONObject person = (JSONObject) jsonParser.nextValue();
					if("1".equals(person.getString("status")))
					{
						client_notice_type = person.getString("client_notice_type");
						if("1".equals(client_notice_type))
						{
							item.isNoticeTypeTimer = true;
						}
						
						
						if(item.isNoticeTypeTimer)
						{
							play_cache_serial = person.getString("play_cache_serial");
							String local_play_cache_serial = LocalManager.GetInstance().getLocal("play_cache_serial", "");
							// With no stored serial yet, the server value is only saved and no
							// clearing is asked for. A later mismatch saves the new value and asks
							// for a clear.
							if(TextUtils.isEmpty(local_play_cache_serial)){
								LocalManager.GetInstance().saveLocal("play_cache_serial", play_cache_serial);
								item.isNeedClearProgramCache = false;
							}
							else{
								if(local_play_cache_serial.equals(play_cache_serial)){
									item.isNeedClearProgramCache = false;
								}
								else{
									item.isNeedClearProgramCache = true;
									isNeedClear = true;
									LocalManager.GetInstance().saveLocal("play_cache_serial", play_cache_serial);
								}
							}
							authentry_cache_serial = person.getString("authentry_cache_serial");
							String local_authentry_cache_serial = LocalManager.GetInstance().getLocal("authentry_cache_serial", "");
							if(TextUtils.isEmpty(local_authentry_cache_serial)){
								LocalManager.GetInstance().saveLocal("authentry_cache_serial", authentry_cache_serial);
								item.isNeedClearPortalCache = false;
							}
							else{
								if(local_authentry_cache_serial.equals(authentry_cache_serial)){
									item.isNeedClearPortalCache = false;
								}
								else{
									item.isNeedClearPortalCache = true;
									LocalManager.GetInstance().saveLocal("authentry_cache_serial", authentry_cache_serial);
								}									
							}
							timer_task_delay = person.getString("timer_task_delay");
							// The delay is given in seconds, so a value of 60 gives 60000 ms for
							// the next sleep.
							checkTimeMsec = Integer.parseInt(timer_task_delay) * 1000;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public class CheckClearCacheItem{
		public boolean isNoticeTypeTimer = false;
		public boolean isNeedClearPortalCache = false;
		public boolean isNeedClearProgramCache = false;
	}
}
