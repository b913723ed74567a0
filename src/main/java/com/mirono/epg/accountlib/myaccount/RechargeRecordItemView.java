/*
 * A horizontal row of four centred text cells, each with zero base width and weight 1 so they
 * share the width evenly; setData fills them in a fixed order.
 */
package com.mirono.epg.accountlib.myaccount;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

/**
 * One recharge record row: card number, date, amount and status in four equal columns.
 */
public class RechargeRecordItemView extends LinearLayout {

	private final TextView[] columns = new TextView[4];

	public RechargeRecordItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new TextView(context);
			columns[i].setGravity(Gravity.CENTER);
			columns[i].setTextSize(EpgFontManager.GetInstance().getContentSize());
			columns[i].setTextColor(EpgColor.buttonTextColorFocused);
			// Width 0 with weight 1 splits the row evenly: an 800-pixel row gives each column 200
			// pixels.
			addView(columns[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Arguments go to columns 0 to 3 in order, so swapping two arguments swaps the shown columns.
	 */
	public void setData(String id, String date, String money, String status) {
		columns[0].setText(id);
		columns[1].setText(date);
		columns[2].setText(money);
		columns[3].setText(status);
	}
}
