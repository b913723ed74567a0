/*
 * Shows one page of download items, lets the user pause, resume, play or delete them, and keeps
 * their state in step with broadcasts from the download side. Page data comes from
 * VDFactoryManager on worker threads, as do item updates and deletions. Each result is reported
 * through sendMessage as one of the codes that doHandleMessage switches on, and the redraw cases
 * there rebuild the page views from data. The broadcast receiver changes items in data by id and
 * then asks for a redraw. Deletions fill the dataPage* lists, which the UPGRADE_DELETE case sends
 * to VDownloadService as extras. onCreate builds the layout before registering the receiver, and
 * onResume checks for a disk before loading a page and installing the listeners.
 */
package com.mirono.epg.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gntv.tv.common.utils.DisplayManager;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVAlertDialog.Builder;
import com.mirono.epg.download.VDownLoadItem.DownType;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.view.AdapterItemView;
import com.mirono.epg.download.view.DownLoadMangerView;
import com.mirono.epg.download.view.FilmLinearLayout;
import com.mirono.epg.downloadlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every item button: setItemListener hands this instance to each
 * item view, and onClick tells the buttons apart by view id.
 */
public class DownManagerActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The paged list view, found by FilmLinearLayout.VIEW_ID in init; it stays null until then,
	 * which is why the message cases check it.
	 */
	private FilmLinearLayout adapterLinearLayout = null;
	/**
	 * Items of the page on screen. It is replaced by setData's worker thread and by the page
	 * listener, and set to null when the disk is removed; the broadcast cases change its elements
	 * in place.
	 */
	private List<VDownLoadItem> data = null;
	private DownLoadMangerView view;

	/**
	 * Message codes from 4097 to 4105; the receiver, the click handlers and the worker threads
	 * pass them to sendMessage.
	 */
	private static final int UPGRADE_START = 4097;
	private static final int UPGRADE_PUSE = 4098;
	private static final int UPGRADE_ERROE = 4099;
	private static final int UPGRADE_PROGRESS = 4100;
	private static final int UPGRADE_FINISH = 4101;
	private static final int UPGRADE_DELETE = 4102;
	private static final int UPGRADE_REMOVEUSB = 4103;
	private static final int DELETE_DOWNLOAD_SUCCESS = 4105;
	protected static final int UPGRADE_NO_DISK = 4104;

	/**
	 * Each of these codes is used as msg.what or as arg1: a single delete reports success as arg1
	 * DELETE_DOWNLOAD_SUCCESS and failure as DELETE_DOWNLOAD_FAIL for both what and arg1, while a
	 * page clear reports CLEAR_DOWNLOAD_SUCCESS or CLEAR_DOWNLOAD_FAIL as arg1.
	 */
	private static final int CLEAR_DOWNLOAD_SUCCESS = 0x00010010;
	private static final int DELETE_DOWNLOAD_FAIL = 0x00010011;
	private static final int CLEAR_DOWNLOAD_FAIL = 0x00010012;

	/**
	 * Outcome of setData's page query: success when selectPageItems returns a list, failure when
	 * it returns null.
	 */
	private static final int SELECT_DATA_SUCCESS = 0x00010013;
	private static final int SELECT_DATA_FAIL = 0x00010014;

	// items removed from the current page, handed to the download service
	private List<String> dataPageIds = new ArrayList<String>();
	/**
	 * The five lists are parallel: entry i of each describes the same item, because they are
	 * always cleared and filled together.
	 */
	private List<Integer> dataPageId = new ArrayList<Integer>();
	private List<String> dataPageFid = new ArrayList<String>();
	private List<String> dataPageSid = new ArrayList<String>();
	private List<String> dataPageMid = new ArrayList<String>();
	/**
	 * Ids of the items on the current page, used to drop progress broadcasts for other items;
	 * while it is null no filter applies.
	 */
	private List<Integer> primaryId = null;

	/*
	 * *************************广播处理********************************
	 */

	public void registerReceiver(Context context) {
		// Unlike the private registerReceiver, this filter leaves out "e", so a receiver
		// registered through this method gets no removal notice.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("a");
		intentFilter.addAction("b");
		intentFilter.addAction("c");
		intentFilter.addAction("d");
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(downloadReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(downloadReceiver, intentFilter);
		}
	}

	/**
	 * Returns the parsed number, or fallback when value is null or not a number: parseSize("12.5",
	 * 3) gives 12.5 and parseSize("abc", 3) gives 3, so a bad extra leaves the item's old value.
	 */
	private static double parseSize(String value, double fallback) {
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Registered without a Handler, so onReceive runs on the main thread, the same thread that
	 * redraws from data.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("e")) {

				LogUtil.d("DownManagerActivity ---> onReceive -------->REMOVED_USB");

				// Only the private registerReceiver subscribes to "e"; the removal case clears the
				// page and asks the user to insert a disk.
				sendMessage(UPGRADE_REMOVEUSB);
			} else if (action.equals("a")) {// 正在下载接收信息
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_START");

				// A missing "id" extra reads as 0 and matches only an item whose id is 0.
				int id = intent.getIntExtra("id", 0);
				String downloadId = intent.getStringExtra("downloadId");
				if (data != null) {
					int len = data.size();
					// Makes the started item DOWNLOADING and sets any other DOWNLOADING item back
					// to WAITING. For example, with item 5 downloading and a start for 7, item 7
					// becomes DOWNLOADING and item 5 becomes WAITING. This case sends no message,
					// so the page is redrawn only by the next message.
					for (int i = 0; i < len; i++) {
						if (data.get(i).id == id) {
							data.get(i).downloadId = downloadId;
							data.get(i).downType = DownType.DOWNLOADING;
						} else {
							if (data.get(i).downType == DownType.DOWNLOADING) {
								data.get(i).downType = DownType.WAITING;
							}
						}
					}
				}
			} else if (action.equals("b")) {// 下载完成广播
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_FINISH");

				int id = intent.getIntExtra("id", 0);

				if (data != null) {
					int len = data.size();
					for (int i = 0; i < len; i++) {
						// Only the first item with the id is marked, and the loop then stops.
						if (data.get(i).id == id) {
							data.get(i).downType = DownType.FINISH;
							break;
						}
					}
				}
				sendMessage(UPGRADE_FINISH);
			} else if (action.equals("c")) {// 正在下载进度
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_STATUS");
				int id = intent.getIntExtra("id", 0);
				String currentSize = intent.getStringExtra("currentSize");
				String totalSize = intent.getStringExtra("totalSize");
				String realSpeed = intent.getStringExtra("realSpeed");
				// Progress for an item that is not on the current page is dropped before any
				// redraw.
				if (primaryId != null) {
					if (!primaryId.contains(id)) {
						return;
					}
				}
				if (data != null) {
					int len = data.size();
					for (int i = 0; i < len; i++) {
						if (data.get(i).id == id) {
							// Each value falls back to the item's current one, so a progress
							// broadcast with only currentSize updates that one field.
							data.get(i).currentSize = parseSize(currentSize,
									data.get(i).currentSize);
							data.get(i).totalSize = parseSize(totalSize,
									data.get(i).totalSize);
							data.get(i).realSpeed = parseSize(realSpeed,
									data.get(i).realSpeed);
							// Flags the item as having a live speed; the resume path in onClick
							// sets it back to 0.
							data.get(i).visibleSpeed = 1;
							break;
						}
					}
				}
				sendMessage(UPGRADE_PROGRESS);
			} else if (action.equals("d")) {// 下载失败的广播
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_ERROR");
				int id = intent.getIntExtra("id", 0);
				if (data != null) {
					int len = data.size();
					for (int i = 0; i < len; i++) {
						if (data.get(i).id == id) {
							data.get(i).downType = DownType.ERROR;
							break;
						}
					}
				}
				sendMessage(UPGRADE_ERROE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before the receiver is registered, so the views exist before any broadcast can
		// ask for a redraw.
		super.onCreate(savedInstanceState);

		LogUtil.d("DownManagerActivity ---------------------------> onCreate");

		init();

		registerReceiver();

	}

	/**
	 * Installs the view's clear-page callback. If the current page has items, it asks for
	 * confirmation. On OK, a worker thread clears the page through clearPageFilm and records the
	 * removed items for the service. It then posts UPGRADE_DELETE with arg1
	 * CLEAR_DOWNLOAD_SUCCESS, or DELETE_DOWNLOAD_FAIL with arg1 CLEAR_DOWNLOAD_FAIL.
	 */
	private void clearPagaData() {

		view.setClearPageDataListener(new DownLoadMangerView.ClearPageDataListener() {

			@Override
			public VDownLoadItem clearPageData() {
				List<VDownLoadItem> currentPagerItem = adapterLinearLayout
						.getCurrentPagerItem();
				// Only null counts as no data here; an empty list still opens the dialog.
				if (currentPagerItem != null) {
					new Builder(DownManagerActivity.this)
							.setCancelable(false)
							.setDialogContent(R.string.sure_to_clear)
							.setPositiveButton(
									R.string.cs_uicore_common_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new Thread() {
												public void run() {
													int clearPageFilm = new VDFactoryManager()
															.clearPageFilm(
																	adapterLinearLayout
																			.getCurrentPage(),
																	adapterLinearLayout
																			.getTotalPage(),
																	currentPagerItem);
													// A nonzero count from clearPageFilm means success;
													// the lists are emptied first so the service
													// receives only this page's items.
													if (clearPageFilm != 0) {
														dataPageIds.clear();
														dataPageId.clear();
														dataPageFid.clear();
														dataPageSid.clear();
														dataPageMid.clear();
														for (VDownLoadItem vDownLoadItem : currentPagerItem) {
															dataPageIds
																	.add(vDownLoadItem.downloadId);
															dataPageId
																	.add(vDownLoadItem.id);
															dataPageFid
																	.add(vDownLoadItem.fid);
															dataPageSid
																	.add(vDownLoadItem.sid);
															dataPageMid
																	.add(vDownLoadItem.mid);
														}
														sendMessage(
																UPGRADE_DELETE,
																CLEAR_DOWNLOAD_SUCCESS);
													} else {
														sendMessage(
																DELETE_DOWNLOAD_FAIL,
																CLEAR_DOWNLOAD_FAIL);
													}
												};
											}.start();
										}
									})
							.setNegativeButton(R.string.cs_uicore_common_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					Toast.makeText(DownManagerActivity.this, "当前页没有数据",
							Toast.LENGTH_SHORT).show();
				}
				// Returns null on every path; the clear itself finishes later, after the dialog
				// and the thread.
				return null;
			}
		});

	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("a");
		intentFilter.addAction("b");
		intentFilter.addAction("c");
		intentFilter.addAction("d");
		// Only this registration includes "e", which leads to UPGRADE_REMOVEUSB.
		intentFilter.addAction("e");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(downloadReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(downloadReceiver, intentFilter);
		}
	}

	private void init() {
		// The display and font managers are set up before the layout is inflated.
		DisplayManager.GetInstance().init(this);
		EpgFontManager.GetInstance().init();

		setContentView(R.layout.cs_download_movies_downmanager);
		view = (DownLoadMangerView) findViewById(R.id.downManageViewId);
		adapterLinearLayout = (FilmLinearLayout) findViewById(FilmLinearLayout.VIEW_ID);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a disk, no page is loaded and no listeners are installed; the dialog's OK button
		// finishes the activity.
		if (!isExitDownLoadPath()) {
			return;
		}

		LogUtil.d("DownManagerActivity ---------------------------> onResume");
		// This runs on every resume, so the page is reloaded and both listeners are reinstalled
		// each time the activity returns.
		setData();
		clearPagaData();
		setPageDataListener();

	}

	private boolean isExitDownLoadPath() {
		List<String> fileDir = DownloadResourceManager.getInstance()
				.getExitDisk();
		// Only a null list from getExitDisk counts as no disk; an empty list passes the check.
		if (fileDir == null) {
			new Builder(this).setCancelable(false)
					.setDialogContent(R.string.please_insert_disk_and_retry)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									DownManagerActivity.this.finish();
								}
							}).create().show();
			return false;
		} else {
			return true;
		}
	}

	private void setPageDataListener() {
		adapterLinearLayout
				.setPagedataListener(new FilmLinearLayout.PagedataListener() {

					@Override
					public void setPagedata(List<VDownLoadItem> films) {
						// The progress filter is narrowed to the ids of the new page, also when no
						// page has loaded before.
						primaryId = new ArrayList<Integer>();
						if (films != null) {
							for (VDownLoadItem vDownLoadItem : films) {
								primaryId.add(vDownLoadItem.id);
							}
						}
						// The new page becomes data so broadcasts update its items;
						// setItemListener walks the current children, so it has to run after
						// setChildViews.
						data = films;
						adapterLinearLayout.setChildViews(films);
						setItemListener();
					}
				});
	}

	/**
	 * 设置数据
	 */
	public void setData() {
		LogUtil.d("adapterLinearLayout.getCurrentPagerIndex() + --------------------->"
				+ adapterLinearLayout.getCurrentPagerIndex());
		// Queries the page on a worker thread and posts SELECT_DATA_SUCCESS or SELECT_DATA_FAIL;
		// data is assigned on that thread.
		new Thread() {
			public void run() {
				data = new VDFactoryManager()
						.selectPageItems(adapterLinearLayout
								.getCurrentPagerIndex());
				if (data != null) {
					sendMessage(SELECT_DATA_SUCCESS);
				} else {
					sendMessage(SELECT_DATA_FAIL);
				}
			};
		}.start();

	}

	private void setItemListener() {
		int count = adapterLinearLayout.getChildCount();
		// Only AdapterItemView children whose tag is a VDownLoadItem get this activity as button
		// listener; other children are skipped.
		for (int i = 0; i < count; i++) {
			if (adapterLinearLayout.getChildAt(i) instanceof AdapterItemView) {
				AdapterItemView item = (AdapterItemView) adapterLinearLayout
						.getChildAt(i);
				if (item.getTag() instanceof VDownLoadItem) {
					item.setButtonClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case AdapterItemView.LEFTBUTTONSTART_ID: // pause / resume / play button of an item
			final VDownLoadItem filmDl = (VDownLoadItem) v.getTag();
			// DOWNLOADING or WAITING items are paused. FINISH items are played. PAUSE or ERROR
			// items are queued again as WAITING, with the speed hidden.
			switch (filmDl.downType) {
			case DOWNLOADING:
			case WAITING:

				new Thread() {
					public void run() {
						filmDl.downType = DownType.PAUSE;
						// Sizes are stored as strings of the doubles, so 1024.0 becomes "1024.0".
						new VDFactoryManager().updateDownFilm(
								filmDl.id + "", filmDl.downloadId,
								filmDl.downType, filmDl.totalSize + "",
								filmDl.currentSize + "");
						// The download id travels as msg.obj and becomes the "downloadFid" extra
						// in UPGRADE_PUSE.
						sendMessage(UPGRADE_PUSE, filmDl.downloadId);

					};
				}.start();
				break;

			case FINISH:
				LogUtil.d("DownManagerActivity ---> onClick -------->"
						+ filmDl.downType + "---"
						+ VDownloader.GetInstance().getPlayListener());
				// Without a registered play listener, clicking a finished item does nothing.
				if (null != VDownloader.GetInstance().getPlayListener()) {
					VDownloader.GetInstance().getPlayListener()
							.play(this, filmDl);
				}
				break;

			case PAUSE:
			case ERROR:
				new Thread() {
					public void run() {
						filmDl.visibleSpeed = 0;
						filmDl.downType = DownType.WAITING;
						new VDFactoryManager().updateDownFilm(
								filmDl.id + "", filmDl.downloadId,
								filmDl.downType, filmDl.totalSize + "",
								filmDl.currentSize + "");
						sendMessage(UPGRADE_START);
					};
				}.start();
				break;
			}
			break;
		case AdapterItemView.RIGHTBUTTONSTART_ID: // delete button of an item
			Builder builder = new TVAlertDialog.Builder(this)
					.setCancelable(false)
					.setDialogContent(R.string.sure_to_delect)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final VDownLoadItem filmDel = (VDownLoadItem) v
											.getTag();
									new Thread() {
										public void run() {
											// A nonzero result from deleteDownFilm means the row
											// was deleted; the list itself is changed on the main
											// thread.
											int deleteDownFilm = new VDFactoryManager()
													.deleteDownFilm(filmDel.id);
											if (deleteDownFilm != 0) {
												// on the main thread, where the broadcasts read the list
												runOnUiThread(new Runnable() {
													public void run() {
														if (data != null) {
															int len = data.size();
															// len is lowered after each removal so the loop
															// bound follows the shrinking list.
															for (int i = 0; i < len; i++) {
																if (data.get(i).id == filmDel.id) {
																	data.remove(i);
																	len--;
																}
															}
														}
													}
												});
												// Each list holds one entry, so the service is told
												// about this item alone.
												dataPageIds.clear();
												dataPageId.clear();
												dataPageFid.clear();
												dataPageMid.clear();
												dataPageSid.clear();
												dataPageIds
														.add(filmDel.downloadId);
												dataPageId.add(filmDel.id);
												dataPageFid.add(filmDel.fid);
												dataPageMid.add(filmDel.mid);
												dataPageSid.add(filmDel.sid);

												sendMessage(UPGRADE_DELETE,
														DELETE_DOWNLOAD_SUCCESS);
												LogUtil.d("DownManagerActivity --------------->filmDel.download_id "
														+ filmDel.downloadId);

											} else {
												sendMessage(
														DELETE_DOWNLOAD_FAIL,
														DELETE_DOWNLOAD_FAIL);
											}
										}
									}.start();

								}
							})
					.setNegativeButton(R.string.cs_uicore_common_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
			builder.create().show();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the base class tears down.
		unRegisterReceiver();
		super.onDestroy();
	}

	private void unRegisterReceiver() {
		// Setting the field to null means a second call does nothing.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	/**
	 * The redraw cases rebuild the child views from data and then call setItemListener again,
	 * because the rebuilt children have no listener yet.
	 */
	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case UPGRADE_START:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_START");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
				Intent intent = new Intent(this,
						VDownloadService.class);
				// Start and pause each send the service a fixed "action" extra; pause also passes
				// the item's download id.
				intent.putExtra("action", "x0010");
				startService(intent);
			}
			break;

		case UPGRADE_PUSE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_PUSE");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
				Intent intent = new Intent(this,
						VDownloadService.class);
				intent.putExtra("action", "x0012");
				intent.putExtra("downloadFid", (String) msg.obj);
				startService(intent);
			}
			break;

		case UPGRADE_ERROE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_ERROE");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}

			break;
		case UPGRADE_PROGRESS:
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}
			break;

		case UPGRADE_FINISH:

			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_FINISH"
					+ adapterLinearLayout.getCurrentPagerIndex());
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}

			break;

		case UPGRADE_DELETE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_DELETE");
			if (adapterLinearLayout != null) {
				// arg1 chooses the toast text: single delete or page clear.
				if (msg.arg1 == DELETE_DOWNLOAD_SUCCESS) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == CLEAR_DOWNLOAD_SUCCESS) {
					Toast.makeText(this, "当前页清空成功", Toast.LENGTH_SHORT).show();
				}
				// Recomputes the page count and reloads the current page so the deleted items
				// disappear from view.
				adapterLinearLayout.setPageInfo();
				adapterLinearLayout.gotoPage(adapterLinearLayout
						.getCurrentPage());
				view.initPage();
				Intent intent = new Intent(this,
						VDownloadService.class);
				intent.putExtra("action", "x0011");
				// The casts succeed because the fields are created as ArrayList, which is the type
				// putExtra needs.
				intent.putExtra("downloadFidList",
						(ArrayList<String>) dataPageIds);
				intent.putExtra("idList",
						(ArrayList<Integer>) dataPageId);
				intent.putExtra("midList",
						(ArrayList<String>) dataPageMid);
				intent.putExtra("sidList",
						(ArrayList<String>) dataPageSid);
				intent.putExtra("fidList",
						(ArrayList<String>) dataPageFid);

				startService(intent);
			}
			break;
		case UPGRADE_REMOVEUSB:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_REMOVEUSB");
			view.initPathEdit();
			if (adapterLinearLayout != null) {
				// Empties the page and forgets data; the dialog's OK button finishes the activity.
				data = null;
				adapterLinearLayout.clearChildViews(data);
				setItemListener();

				new Builder(this).setCancelable(false)
						.setDialogContent(R.string.please_insert_disk_and_retry)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										DownManagerActivity.this.finish();
									}
								}).create().show();

			}
			break;

		case DELETE_DOWNLOAD_FAIL:
			if (msg.arg1 == DELETE_DOWNLOAD_FAIL) {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			} else {
				if (msg.arg1 == CLEAR_DOWNLOAD_FAIL) {
					Toast.makeText(this, "当前页清空失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case SELECT_DATA_SUCCESS:
			// The progress filter is rebuilt from the loaded page, so only its items take progress
			// updates.
			primaryId = new ArrayList<Integer>();

			if (data != null) {
				for (VDownLoadItem vDownLoadItem : data) {
					primaryId.add(vDownLoadItem.id);
				}
				adapterLinearLayout.setChildViews(data);
				setItemListener();
				view.initPage();
			}

			break;

		case SELECT_DATA_FAIL:
			// A failed query shows an empty page.
			adapterLinearLayout.setChildViews(null);
			adapterLinearLayout.notifyDataChange();
			view.initPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty, so this activity does no extra cleanup here.
	 */
	@Override
	protected void execGC() {

	}

}
