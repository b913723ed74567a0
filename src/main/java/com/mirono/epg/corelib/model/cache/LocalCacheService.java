/*
 * Bound Android service that, once created, runs a background thread that polls LocalCacheManager
 * and clears caches as the manager reports. The thread sleeps for the manager's current interval
 * before each check, so the first check happens one interval after creation. It keeps looping only
 * while the volatile flag stays true. The flag is cleared by onDestroy, or by the thread itself
 * when a check returns nothing or a non-timer notice type.
 */
package com.mirono.epg.corelib.model.cache;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.gntv.tv.common.utils.LogUtil;

public class LocalCacheService extends Service{
	private MyBinder myBinder = new MyBinder();
	private Thread checkThread=null;
	private volatile boolean isExecCheck=false;

	
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	public class MyBinder extends Binder {
		public LocalCacheService getService() {
			return LocalCacheService.this;
		}
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("LocalCacheService-->onCreate");
		super.onCreate();
		startCacheCheck();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startCacheCheck(){
		LogUtil.d("LocalCacheService-->startCacheCheck");
		if(checkThread==null){
			checkThread=new Thread(){
				@Override
				public void run() {
					while(isExecCheck){
						try {
							// An interrupt only ends the wait early; the loop still runs a check
							// afterwards.
							sleep(LocalCacheManager.GetInstance().getCheckTime());
							
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
						
						Log.d("cache", "----------->"+LocalCacheManager.GetInstance().getCheckTime());
						final LocalCacheManager.CheckClearCacheItem item=LocalCacheManager.GetInstance().isNeedClearCache();
						Log.d("cache", "----------->"+(item!=null&&item.isNoticeTypeTimer));
						if(item!=null&&item.isNoticeTypeTimer){
							// A portal change also clears program data, so both caches are dropped
							// even when the program serial is unchanged.
							if(item.isNeedClearPortalCache){
								LogUtil.d("LocalCacheService-->isNeedClearPortalCache-->true");
								LocalCacheManager.GetInstance().clearPortalCache();
								LocalCacheManager.GetInstance().clearProgramCache();
							}
							if(item.isNeedClearProgramCache){
								LogUtil.d("LocalCacheService-->isNeedclearProgramCache-->true");
								LocalCacheManager.GetInstance().clearProgramCache();
							}
						}
						else{
							// A failed check or a non-timer notice ends polling for good on this
							// thread.
							isExecCheck=false;
							Log.d("cache", "----------->"+isExecCheck);
							break;
						}
					}
				};
			};
		}
		if(!checkThread.isAlive()) {
			// set before the thread starts, so a stop that comes first is not overwritten
			isExecCheck=true;
			checkThread.start();
		}

	}
	
	private void stopCacheCheck(){
		LogUtil.d("LocalCacheService-->stopCacheCheck");
		isExecCheck=false;
	}
	
	@Override
	public void onDestroy() {
		LogUtil.d("LocalCacheService-->onDestroy");
		super.onDestroy();
		// Only the flag is cleared, so the thread exits after its current sleep and check finish.
		stopCacheCheck();
	}
}
