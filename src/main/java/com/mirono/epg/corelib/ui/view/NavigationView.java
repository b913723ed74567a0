/*
 * Horizontal scrolling bar of single-line text items, built from a list of strings and switched
 * with the D-pad or by clicks. setData rebuilds the items, and each item registers with a shared
 * NavItemObser. Clicks and setFocusIndex notify that observer, and every item other than the one
 * at selectedIndex then drops its highlight. When the bar itself gains focus it hands focus to the
 * item at selectedIndex, and an item that gains focus records its index there. In category mode
 * the item whose index equals focusIndex keeps a separate highlight after losing focus, and clicks
 * go to NavigationViewListener, with an optional action report sent first.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseHorizontalScrollView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.ID;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * <strong>Title : NavigationView </strong>. <br>
 * <strong>Description :导航条，支持焦点效果和栏目切换功能 </strong> <br>
 */
@SuppressLint("NewApi")
public class NavigationView extends BaseHorizontalScrollView {

	private LinearLayout mainLayout = null;
	// 横向滚动时，选中文本的索引
	private int selectedIndex = -1;
	/**
	 * Index of the item last clicked or set through setFocusIndex. In category mode that item
	 * keeps a highlight when focus moves away. init sets it to 0 in category mode and -1
	 * otherwise.
	 */
	private int focusIndex = -1;
	// 文本内容填充
	private NavigationItemView[] navigationItemView = null;
	// 当前选中的文本的观察者
	private NavItemObser navItemObser = null;
	// 是否是栏目切换
	private boolean isCat = true;

	/**
	 * The list is read by position: a click reports the entry at the clicked item's index, so it
	 * should line up with the strings passed to setData.
	 */
	public void setUserActionReportInfos(
			List<ActionInfo.Epg> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	private NavigationViewListener navigationViewListener = null;
	private List<ActionInfo.Epg> userActionReportInfos = null;

	public interface NavigationViewListener {

		void onNavigationItemViewClicked(int index);

	}

	public void setNavigationViewListener(
			NavigationViewListener navigationViewListener) {
		this.navigationViewListener = navigationViewListener;
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NavigationView);
		// When the attribute is absent, the field default of true is kept.
		isCat = typedArray.getBoolean(R.styleable.NavigationView_isCat, isCat);
		typedArray.recycle();
		init();
	}

	public NavigationView(Context context) {
		super(context);
		init();
	}

	/**
	 * 实例化一个导航 , 一般用于动态的构建时候使用
	 * 
	 * @param context
	 *            上下文
	 * @param isCat
	 *            是否栏目
	 */
	public NavigationView(Context context, boolean isCat) {
		super(context);
		this.isCat = isCat;
		init();
	}

	// 内部初始化方法
	private void init() {
		setHorizontalScrollBarEnabled(false);
		// The bar starts unfocusable, and setData makes it focusable only when it holds at least
		// one item.
		setFocusable(false);
		setFocusableInTouchMode(false);
		mainLayout = new LinearLayout(getContext());
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		selectedIndex = 0;
		// Category mode starts with the first item marked as current, which matches the look that
		// NavigationItemView.setCat gives index 0.
		if (isCat) {
			focusIndex = 0;
		} else {
			focusIndex = -1;
		}
		navItemObser = new NavItemObser();
		LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(main_params);
		addView(mainLayout);
	}

	/**
	 * Moves both the selection and the current-category mark to the given index and clears the
	 * other items' highlight through the observer. It then asks for focus, and the bar's
	 * onFocusChanged passes that focus on to the item.
	 */
	public void setFocusIndex(int focusIndex) {
		selectedIndex = focusIndex;
		this.focusIndex = focusIndex;
		navItemObser.click();
		requestFocus();
	}

	/**
	 * 
	 * 填充数据. <br>
	 * 
	 * @param data
	 */
	public void setData(List<String> data) {
		if (mainLayout != null) {
			mainLayout.removeAllViews();
		}
		// Old items stop observing, so the next notify reaches only the new ones.
		navItemObser.deleteObservers();
		// data must not be null. Focus is sent to the selectedIndex element, so a selection past
		// the new list goes back to the first item, and an empty list leaves the bar unfocusable.
		int len = data.size();
		if (selectedIndex >= len) {
			selectedIndex = 0;
		}
		LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item_params.leftMargin = 5;
		item_params.rightMargin = 5;
		item_params.topMargin = 8;
		item_params.bottomMargin = 8;
		navigationItemView = new NavigationItemView[len];
		for (int i = 0; i < len; i++) {
			navigationItemView[i] = new NavigationItemView(getContext());
			// Ids are ITEM_BASE_ID plus the position, which lets the next-focus links below refer
			// to them.
			navigationItemView[i].setId(i + ID.NavigationView.ITEM_BASE_ID);
			// setIndex has to run before setCat, because setCat reads the index to decide whether
			// to paint the first item as current.
			navigationItemView[i].setIndex(i);
			navigationItemView[i].setCat(isCat);
			navigationItemView[i].setFocusable(true);
			navigationItemView[i].setFocusableInTouchMode(true);
			navigationItemView[i].setLayoutParams(item_params);
			navigationItemView[i].setText(data.get(i));

			// Pointing the first item's left and the last item's right at themselves keeps D-pad
			// focus from leaving the bar sideways. Because of the else-if, a one-item list gets
			// only the left link.
			if (i == 0) {
				navigationItemView[i]
						.setNextFocusLeftId(navigationItemView[i].getId());
			} else if (i == len - 1) {
				navigationItemView[i]
						.setNextFocusRightId(navigationItemView[i].getId());
			}
			navItemObser.addObserver(navigationItemView[i]);
			navigationItemView[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked item's own index becomes the current one. In category mode the
					// observer then resets every item except the one at selectedIndex.
					focusIndex = ((NavigationItemView) v).getIndex();
					if (isCat) {
						navItemObser.click();
					}
					if (navigationViewListener != null) {
						// 点击上报 栏目进入
						if (userActionReportInfos != null
								&& userActionReportInfos.size() > 0) {
							// The report goes out only when a listener is set, and the report list
							// needs an entry at the clicked index.
							UserActionReportManager.GetInstance().report(
									userActionReportInfos.get(focusIndex),
									"enter");
						}
						navigationViewListener
								.onNavigationItemViewClicked(focusIndex);
					}
				}
			});

			mainLayout.addView(navigationItemView[i]);
		}
		setFocusable(len > 0);
		setFocusableInTouchMode(len > 0);
		// With FOCUS_BEFORE_DESCENDANTS the bar takes focus itself first, and its onFocusChanged
		// forwards that focus to the remembered item.
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (navigationItemView != null) {
			// Example: if the third item was focused last, selectedIndex is 2, so focus coming
			// back to the bar lands on that item.
			if (gainFocus) {
				// 重新获得焦点时，获得上次选中的文本焦点
				navigationItemView[selectedIndex].requestFocus();
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	/**
	 * 
	 * <strong>Title : NavigationViewData </strong>. <br>
	 * <strong>Description :导航条文本内容 </strong> <br>
	 */
	public static class NavigationViewData {
		public String title;
	}

	/**
	 * 
	 * <strong>Title : NavItemObser </strong>. <br>
	 * <strong>Description : 当前选中的文本的观察者 </strong> <br>
	 */
	public class NavItemObser extends Observable {

		/**
		 * java.util.Observable skips notifyObservers unless setChanged was called first.
		 */
		public void click() {
			setChanged();
			notifyObservers();
		}
	}

	// 当前选中的文本
	private class NavigationItemView extends TextView implements Observer {

		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		/**
		 * Shadows the bar's isCat, and setData copies the bar's value into each item.
		 */
		private boolean isCat = false;

		public void setCat(boolean isCat) {
			this.isCat = isCat;
			if (this.isCat && index == 0) {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
				setTextColor(EpgColor.buttonTextColorFocused);
				setPadding(30, 10, 30, 10);
			}
		}

		public NavigationItemView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public NavigationItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public NavigationItemView(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			setBackgroundResource(android.R.color.transparent);
			setPadding(30, 10, 30, 10);
			setTextSize(EpgFontManager.GetInstance().getContentSize());
			setTextColor(EpgColor.buttonTextColorDefault);
			setGravity(Gravity.CENTER);
			setSingleLine(true);

		}

		@Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {
			if (focused) {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
				setTextColor(EpgColor.buttonTextColorFocused1);
				// 获取当前选中的文本的索引，如果是点击或者重新获得焦点，选中文本的索引不变。
				selectedIndex = index;
			} else {
				// An unfocused item that is the current category keeps its own highlight, so the
				// current entry stays visible while focus is elsewhere.
				if (isCat && focusIndex == index) {
					setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd2);
					setTextColor(EpgColor.buttonTextColorFocused);

				} else {
					setBackgroundResource(android.R.color.transparent);
					setTextColor(EpgColor.buttonTextColorDefault);

				}
			}
			// Background drawables can carry their own padding, so the padding is set again after
			// each background change.
			setGravity(Gravity.CENTER);
			setPadding(30, 10, 30, 10);
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}

		@Override
		public void update(Observable observable, Object data) {
			// 点击ITEM会导致lostfocus丢失
			if (selectedIndex != index) {
				setBackgroundResource(android.R.color.transparent);
				setTextColor(EpgColor.buttonTextColorDefault);
				setPadding(30, 10, 30, 10);
			}
		}

	}

	@Override
	public void execGc() {
	}

}
