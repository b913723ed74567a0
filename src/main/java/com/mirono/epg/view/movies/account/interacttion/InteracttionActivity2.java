/*
 * Screen with two buttons that swap which of two fragments fills the content container. Focusing
 * weixin shows the WeiXinFragment, and focusing daoshi shows the GuideFragment. init adds the
 * guide fragment hidden and then the WeiXinFragment visible, so the WeiXinFragment shows first and
 * both fragments are added before any focus change. switchFragment hides the outgoing fragment and
 * shows or adds the incoming one in one transaction.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class InteracttionActivity2 extends BaseActivity {
	private TextView title_tv = null;
	private TextView center_title_tv = null;
	private FragmentManager fragmentManager = null;
	/**
	 * This field has the same name as its class, so in expressions in this class the name means
	 * this field.
	 */
	private WeiXinFragment WeiXinFragment = null;
	private GuideFragment guideFragment = null;
	private EpgButton weixin = null;
	private EpgButton daoshi = null;

	@Override
	protected void execGC() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_interaction);
		init();
	}

	private void init() {
		fragmentManager = getFragmentManager();
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		center_title_tv = (TextView) findViewById(R.id.center_title_tv);
		center_title_tv.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		weixin = (EpgButton) findViewById(R.id.weixin);
		daoshi = (EpgButton) findViewById(R.id.daoshi);
		// Order matters: the guide is added hidden first, so the weixin fragment added after it is
		// the visible one at start.
		showGuide();
		showWeinxin();
		weixin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					switchFragment(guideFragment, WeiXinFragment);
				}
			}
		});
		daoshi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					switchFragment(WeiXinFragment, guideFragment);
				}
			}
		});
	}

	private void showWeinxin() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The null check stops repeat calls from adding a second instance.
		if (WeiXinFragment == null) {
			WeiXinFragment = new WeiXinFragment();
			ft.add(R.id.content, WeiXinFragment);
		}
		ft.commit();
	}

	private void showGuide() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (guideFragment == null) {
			guideFragment = new GuideFragment();
		}
		// Added and hidden in the same commit, so it sits in the container without showing.
		ft.add(R.id.content, guideFragment);
		ft.hide(guideFragment);
		ft.commit();
	}

	private void switchFragment(Fragment fromFragment,
			Fragment toFragment) {
		// When both sides are the same fragment, no transaction is needed.
		if (fromFragment != toFragment) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// An incoming fragment not yet in the manager is added rather than shown.
			if (!toFragment.isAdded()) {
				ft.hide(fromFragment).add(R.id.content, toFragment).commit();
			} else {
				ft.hide(fromFragment).show(toFragment).commit();
			}
		}
	}

	@Override
	protected void doHandleMessage(Message msg) {
	}

}
