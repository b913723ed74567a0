/*
 * Shows three labelled text lines and a pay button. The three values live in plain string fields;
 * each setter stores its value and then redraws through show(), which does nothing until
 * onCreateView has found the views, so setters may run before the fragment is attached. Clicking
 * pay only forwards to the listener, when one is set.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

/**
 * The balance tab of the pay screen: the user's ID, balance and the price, and a pay button that
 * hands the decision to the listener. Values set before the views exist are shown when they are
 * built.
 */
public class RechargeBalanceFragment extends Fragment {

	public interface RechargeBalanceFragmentListener {
		void pay();
	}

	private TextView idView = null;
	private TextView balanceView = null;
	private TextView priceView = null;
	/**
	 * Empty rather than null, so a label reads "用户 ID：" with nothing after it until a value
	 * arrives; a null passed to a setter would show as the word null.
	 */
	private String id = "";
	private String balance = "";
	private String price = "";
	private RechargeBalanceFragmentListener listener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_account_recharge_balance_fragment, container, false);
		idView = (TextView) view.findViewById(R.id.balance_user_id);
		balanceView = (TextView) view.findViewById(R.id.balance_money);
		priceView = (TextView) view.findViewById(R.id.balance_price);
		// All three lines share the content font size, while the button gets the button size.
		for (TextView textView : new TextView[] { idView, balanceView, priceView }) {
			textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
		}
		EpgButton payButton = (EpgButton) view.findViewById(R.id.balance_pay);
		payButton.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the click is ignored.
				if (listener != null) {
					listener.pay();
				}
			}
		});
		// Draws any values the setters stored before the views existed.
		show();
		return view;
	}

	private void show() {
		// Checking idView alone is enough because onCreateView finds all three views together.
		if (idView != null) {
			idView.setText("用户 ID：" + id);
			balanceView.setText("账户余额：" + balance);
			priceView.setText("应付金额：" + price);
		}
	}

	public void setId(String id) {
		this.id = id;
		show();
	}

	public void setBalance(String balance) {
		this.balance = balance;
		show();
	}

	public void setPrice(String price) {
		this.price = price;
		show();
	}

	public void setRechargeBalanceFragmentListener(RechargeBalanceFragmentListener listener) {
		this.listener = listener;
	}
}
