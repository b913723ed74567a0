/*
 * Shows the user's paged watch history in a MovieView, lets them resume a film, and lets them
 * delete selected entries or clear all entries. Network calls run on new threads. Their results go
 * into the fields historyInfo and historyResult, and the thread then posts one of the message
 * codes. doHandleMessage then updates the views on the handler side. Each resume reloads page 1,
 * and after any delete the list is loaded again from page 1. EditView status 1 means edit mode.
 * That mode makes the movie items selectable, and Back or a finished delete turns it off.
 */
package com.mirono.epg.view.movies.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gntv.tv.common.ap.LevelManager;
import com.gntv.tv.common.utils.DateUtil;
import com.mirono.epg.Config;
import com.mirono.epg.InitManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumeFilm;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.EditView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.model.play.PlayHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
	/**
	 * Message codes posted by the worker threads and read by the switch in doHandleMessage. Any
	 * new code also needs a case there, or it falls into the empty default.
	 */
	private static final int HISTORY_SUCCESS = 0x00010001;
	private static final int HISTORY_EMPTY = 0x00010003;
	private static final int DELETE_SUCCESS = 0x00010004;
	private static final int CHILD_PLAY = 0x00010005;
	private MovieView movieView = null;
	private EditView editView = null;
	private TextView title_tv = null;
	/**
	 * Written by the worker thread in getHistoryList and read later by the handler and the item
	 * listener, so it always holds the most recently fetched page.
	 */
	private ResumeAndPageInfo historyInfo = null;
	/**
	 * The result of the last delete or clear call, set by the worker thread just before
	 * DELETE_SUCCESS is posted.
	 */
	private DataResult historyResult = null;
	/**
	 * Set only when a page loads with items. Its order matches the MovieView items, so selected
	 * indexes map straight onto films.
	 */
	private List<ResumeFilm> currentFilms = null;
	private LinearLayout mainLayout = null;

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case HISTORY_SUCCESS:
			this.movieView.setVisibility(View.VISIBLE);
			movieView.requestFocus();
			currentFilms = historyInfo.getFilmList();
			this.movieView.setData(changeFilmListToItemList(this.currentFilms));
			movieView.setPageInfo(historyInfo.getPageIndex(),
					historyInfo.getPageCount());
			break;
		// An empty list on any page, not only page 1, leads here. Its dialog cannot be cancelled
		// and its OK button closes the activity.
		case HISTORY_EMPTY:
			this.movieView.setVisibility(View.INVISIBLE);
			new TVAlertDialog.Builder(HistoryActivity.this)
					.setCancelable(false)
					.setDialogContent(R.string.cs_movies_history_empty)
					.setPositiveButton(R.string.common_ok_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create().show();
			break;
		case DELETE_SUCCESS:
			// status 1 = editing, 0 = normal
			if (1 == editView.getStatus()) {
				editView.setStatus(0);
				movieView.setEditable(false);
			}
			// A resultCode of "0" counts as success and reloads page 1. Any other code keeps the
			// old list and shows the server's result text.
			if (!historyResult.resultCode.equals("0")) {
				new TVAlertDialog.Builder(HistoryActivity.this)
						.setDialogContent(historyResult.getResultText())
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			} else {
				getHistoryList(1);
			}
			break;
		case CHILD_PLAY:
			new TVAlertDialog.Builder(HistoryActivity.this)
					.setDialogContent(R.string.cs_uicore_favorite_child)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_history);
		init();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen returns, for example after
		// playback ends.
		getData();
	}

	@Override
	protected void getServiceData() {
		getHistoryList(1);
	}

	private void setListener() {

		movieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem item, int index) {

			}

			@Override
			public void onItemSelected(MovieItem item, int index) {
				// Null until the first page loads with items, so selections made before that are
				// ignored.
				if (HistoryActivity.this.currentFilms != null) {
					final ResumeFilm film = historyInfo.getFilmList().get(
							index);
					String playTime = film.getPlayTime();
					// A missing play time starts playback from 0 seconds. Any other value must be
					// numeric, because parseInt below would throw.
					if (playTime == null || playTime.equals("")) {
						playTime = "0";
					}
					// Copied into a final local so the inner Runnable below can use it.
					final String time = playTime;
					final String mid = film.getMid();
					if (mid != null) {
						// An entry with mid "0" cannot be played. It only shows a notice.
						if (mid.equals("0")) {
							new TVAlertDialog.Builder(HistoryActivity.this)
									.setDialogContent(R.string.cs_uicore_favorite)
									.setPositiveButton(R.string.cs_uicore_common_ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create().show();

						} else {
							// At the children level, the film's detail is fetched first so its
							// rating can be checked. Other levels start playback at once.
							if (LevelManager.GetInstance().getCurrentLevel() == LevelManager.Level.LEVEL_CHILDREN) {
								showDialog();
								new Thread() {
									public void run() {
										final Detail detail = MovieManager
												.GetInstance().getDetailFromMid(
														mid,
														"4");
										if (detail == null) {
											sendNetFailMessage();
										} else {
											// A detail status of "1" means the lookup succeeded.
											// Any other status shows the detail's own message.
											if ("1".equals(detail.getStatus())) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														cancelDialog();
														String levelString = detail
																.getMovieLevel();
														Log.d("sj",
																"levelString======================="
																		+ ">>>"
																		+ levelString);
														int level = 1;
														try {
															level = Integer
																	.parseInt(levelString);
														} catch (Exception e) {
															// unparsable level is treated as level 1
														}
														// For example, levelString "2" or "abc" gives level
														// 1 or 2 and plays. Level "5" posts CHILD_PLAY,
														// which shows the blocked notice instead.
														if (level <= 3) {
															PlayHelper
																	.GetInstance()
																	.play(HistoryActivity.this,
																			mid,
																			film.getSid(),
																			Integer.parseInt(time),
																			"4");
														} else {
															sendMessage(CHILD_PLAY);
														}
													}
												});
											} else {
												sendGetDataFailMessage(detail
														.getMessage());
											}
										}
									}
								}.start();
							} else {
								PlayHelper.GetInstance().play(
										HistoryActivity.this, mid,
										film.getSid(),
										Integer.parseInt(playTime), "4");
							}
						}
					}
				}
			}

			@Override
			public void onGotoPage(int pageNo) {
				// Loads the requested page through the same path as page 1, so an empty page also
				// triggers the empty dialog and closes the activity.
				getHistoryList(pageNo);
			}
		});

		editView.setEditViewListener(new EditView.EditViewListener() {

			@Override
			public void onEdit() {
				editView.setStatus(1);
				movieView.setEditable(true);
			}

			@Override
			public void onDelete() {
				final List<Integer> indexs = movieView.getSelectedItems();
				final List<Film> deleteFilms = new ArrayList<Film>();
				// With nothing selected, nothing happens. The selected indexes are turned into
				// films only when OK is pressed, using currentFilms at that moment.
				if (indexs.size() >= 1) {
					TVAlertDialog dialog = new TVAlertDialog.Builder(
							HistoryActivity.this)
							.setDialogContent(R.string.cs_movies_history_dele)
							.setPositiveButton(R.string.cs_uicore_common_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											int len = indexs.size();
											for (int i = 0; i < len; i++) {
												deleteFilms
														.add(currentFilms
																.get(indexs
																		.get(i)));
											}
											deletedHistory(deleteFilms);
										}
									})
							.setNegativeButton(R.string.cs_uicore_common_cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dialog.show();

				}
			}

			@Override
			public void onClear() {
				new TVAlertDialog.Builder(HistoryActivity.this)
						.setDialogContent(R.string.cs_movies_history_clear)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										deleteAllHistory();
									}
								})
						.setNegativeButton(R.string.cs_uicore_common_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}

			@Override
			public void onBack() {
				editView.setStatus(0);
				movieView.setEditable(false);
			}

		});
	}

	private void getData() {
		if (InitManager.GetInstance().isInit())
			getServiceData();
	}

	private void init() {
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		editView = (EditView) findViewById(R.id.editView);
		// In low-memory mode the backgrounds use plain colours in place of drawable images.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			editView.setBackgroundColor(EpgColor.menuBg);
		} else {
			mainLayout
					.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
			editView
					.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
		}
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());

		movieView = (MovieView) findViewById(R.id.movie_list);
		// Stays hidden until the first HISTORY_SUCCESS shows it.
		movieView.setVisibility(View.INVISIBLE);
	}

	private void getHistoryList(final int currentPageNo) {
		// Page size comes from the MovieView, so each request returns exactly one screen of items.
		showDialog();
		new Thread() {
			public void run() {
				historyInfo = TransScreenManager.GetInstance().getResumeList(
						currentPageNo, movieView.getITEM_SIZE());
				// A null response or a null list is treated as a network failure, which is
				// different from a list that is empty.
				if (historyInfo != null && historyInfo.getFilmList() != null) {
					if (historyInfo.getFilmList().size() == 0) {
						sendMessage(HISTORY_EMPTY);
					} else {
						sendMessage(HISTORY_SUCCESS);
					}
				} else {
					sendNetFailMessage();
				}
			}
		}.start();
	}

	private void deletedHistory(final List<? extends Film> films) {
		// An empty list returns at once, without showing the dialog or starting a thread.
		if (films.size() >= 1) {
			showDialog();
			new Thread() {
				public void run() {
					historyResult = TransScreenManager.GetInstance()
							.deleteResume(films);
					// Any non-null result also removes the same mids from the cooperation history
					// and posts DELETE_SUCCESS. The resultCode is checked later, in the handler.
					if (historyResult != null) {
						List<String> sList = new ArrayList<String>();
						for (Film film : films) {
							sList.add(film.getMid());
						}
						CooperationManager.GetInstance().getCooperation()
								.deletePlayHistory(HistoryActivity.this, sList);
						sendMessage(DELETE_SUCCESS);
					} else {
						sendNetFailMessage();
					}
				}
			}.start();
		}
	}

	private void deleteAllHistory() {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				historyResult = TransScreenManager.GetInstance()
						.deleteAllResume();
				if (historyResult == null) {
					sendNetFailMessage();
				} else {
					// Clearing mirrors deletedHistory. On a non-null result, the cooperation
					// history is cleared as well.
					CooperationManager.GetInstance().getCooperation()
							.deleteAllPlayHistory(HistoryActivity.this);
					sendMessage(DELETE_SUCCESS);
				}
			}
		}).start();
	}

	private List<MovieItem> changeFilmListToItemList(List<ResumeFilm> l) {
		// Builds one item per film, in the same order, so list positions match indexes into
		// currentFilms.
		List<MovieItem> list = new ArrayList<MovieItem>();
		for (int i = 0; i < l.size(); i++) {
			MovieItem item = new MovieItem();
			item.movieName = l.get(i).getFilmName();
			item.imgUrl = l.get(i).getImgUrl();
			String sid = l.get(i).getSid();
			// sid must be a numeric string, or parseInt throws. An sid of "3" adds the label
			// "第3集", while sid "1" adds no episode label.
			if (Integer.parseInt(sid) > 1) {
				item.hint1 = "第" + sid + "集";
			}
			// Play time is in seconds and is formatted by DateUtil.secondToString. A missing or
			// empty play time counts as 0, as in the play handler.
			String playTime = l.get(i).getPlayTime();
			if (playTime == null || playTime.equals("")) {
				playTime = "0";
			}
			item.hint = "观看至:"
					+ DateUtil.secondToString(Integer.parseInt(playTime));
			list.add(item);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back in edit mode only leaves edit mode and returns true, so the activity stays open.
		// Other keys use the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& 1 == editView.getStatus()) {
			editView.setStatus(0);
			movieView.setEditable(false);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void execGC() {

	}

}
