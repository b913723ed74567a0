/*
 * Shows a list of products, one text row per product with its name and cost, followed by a centred
 * row with the phone text. The data comes from the fragment arguments read in onCreate, and
 * onCreateView builds the rows into the layout's content container each time the view is created.
 */
package com.mirono.epg.accountlib.myaccount;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The products and phone text given to the constructor are kept in the arguments, so the system
 * can build the fragment again through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ZhengquanFragment extends Fragment {

	private View mainView = null;
	private LinearLayout content = null;
	private List<Product> products = null;
	private String phoneText;

	/**
	 * Needed for the system to recreate the fragment; onCreate then restores both fields from the
	 * arguments.
	 */
	public ZhengquanFragment() {
	}

	public ZhengquanFragment(List<Product> products, String phoneText) {
		this.products = products;
		this.phoneText = phoneText;
		Bundle args = new Bundle();
		// Copied into an ArrayList so the stored value is a Serializable list independent of the
		// caller's list object.
		args.putSerializable("products", new ArrayList<Product>(products));
		args.putString("phoneText", phoneText);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the constructor's fields, so both constructor paths end up using the bundle
		// copy.
		products = (List<Product>) getArguments().getSerializable("products");
		phoneText = getArguments().getString("phoneText");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.cs_account_zhengquan_fragment, container, false);
		content = (LinearLayout) mainView.findViewById(R.id.content);
		int len = products.size();
		// One LayoutParams object is shared by every row, each getting full width and a top margin
		// of 10.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		for (int i = 0; i < len; i++) {
			TextView textView = new TextView(getActivity());
			textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
			textView.setTextColor(EpgColor.buttonTextColorFocused);
			textView.setLayoutParams(params);
			// A left padding of 100 pixels indents the product rows; the phone row below has none
			// and is centred instead.
			textView.setPadding(100, 0, 0, 0);
			textView.setText(products.get(i).getName());
			textView.append("                ");
			// costFee must parse as an int and is divided by 100 with integer division, so "1999"
			// is shown as 19.
			textView.append(Integer.parseInt(products.get(i).getCostFee())/100+"");
			content.addView(textView);
		}
		TextView textView = new TextView(getActivity());
		textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
		textView.setTextColor(EpgColor.buttonTextColorFocused);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(phoneText);
		content.addView(textView);
		return mainView;
	}
}
