/*
 * Card for one product package: a framed upper block shows an order-status label, the product name
 * and its valid period, and two price lines sit beneath it. Every constructor builds the same
 * fixed view tree through init, initTop and initBottom, and afterwards callers fill it only
 * through the setters. setOrderStatus maps an OrderStatus to one of three fixed labels. setFocused
 * switches the text colours, the marquee on the two long texts, the frame background and the
 * corner image's visibility between the focused and default looks.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

/**
 * 
 * <strong>Title :ProductItemView </strong>. <br>
 * <strong>Description : 套餐包信息 </strong> <br>
 */
public class ProductItemView extends BaseLinearLayout {

	private int index;
	private RelativeLayout mainLayout = null;
	private LinearLayout main_layout = null;
	private TextView productStatus = null;
	private AlwaysMarqueeTextView productName = null;
	private AlwaysMarqueeTextView productUsefulLife = null;
	private TextView productOriginalPrice = null;
	private TextView productBarginPrice = null;
	private ImageView printIV = null;
	private final String ORDER_NEW_TEXT = "立即订购";
	private final String ORDER_CONTINUE_TEXT = "恢复续订";
	private final String ORDER_CANCEL_TEXT = "已订购";
	/**
	 * Assigning this public field directly does not refresh the label; only setOrderStatus does
	 * that. The initial ORDER_NEW is not applied during construction, so the status text stays
	 * empty until setOrderStatus or setProductStatus is called.
	 */
	public OrderStatus currentOrderStatus = OrderStatus.ORDER_NEW;

	public enum OrderStatus {
		ORDER_NEW, ORDER_CONTINUE, ORDER_CANCEL;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrderStatus(OrderStatus currentOrderStatus) {
		this.currentOrderStatus = currentOrderStatus;
		updateStatus();
	}

	private void updateStatus() {

		switch (currentOrderStatus) {
		case ORDER_NEW:
			setProductStatus(ORDER_NEW_TEXT);
			break;
		case ORDER_CONTINUE:
			setProductStatus(ORDER_CONTINUE_TEXT);
			break;
		case ORDER_CANCEL:
			setProductStatus(ORDER_CANCEL_TEXT);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the text directly without touching currentOrderStatus, so a later setOrderStatus
	 * overwrites it.
	 */
	public void setProductStatus(String productStatus) {
		this.productStatus.setText(productStatus);
	}

	/**
	 * These setters depend on views that init creates, and every constructor calls init.
	 */
	public void setProductName(String productName) {
		this.productName.setText(productName);
	}

	public void setProductUsefulLife(String productUsefulLife) {
		this.productUsefulLife.setText(productUsefulLife);
	}

	public void setProductOriginalPrice(String productOriginalPrice) {
		this.productOriginalPrice.setText(productOriginalPrice);
	}

	public void setProductBarginPrice(String productBarginPrice) {
		this.productBarginPrice.setText(productBarginPrice);
	}

	public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * The outer layout is vertical: the framed block comes first, then the two price lines from
	 * initBottom. The block has weight 2 and each price line weight 6, all with MATCH_PARENT
	 * height.
	 */
	private void init() {
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams mainLayout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 2);
		mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(mainLayout_params);
		mainLayout
				.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);

		// The corner image sits at the bottom right with a 10-pixel inset. It stays visible until
		// setFocused(false) hides it.
		RelativeLayout.LayoutParams printIV_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		printIV_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		printIV_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		printIV_params.setMargins(0, 0, 10, 10);
		printIV = new ImageView(mContext);
		printIV.setLayoutParams(printIV_params);
		printIV.setBackgroundResource(R.drawable.cs_uicore_account_print_pattern);
		// It is added before initTop adds main_layout, so the text block is drawn over it.
		mainLayout.addView(printIV);
		addView(mainLayout);

		// initTop has to run after mainLayout exists, because it nests the text block inside it.
		// initBottom adds its views to this layout after mainLayout, which puts the prices below
		// the frame.
		initTop();
		initBottom();
	}

	private void initBottom() {
		// Both price views share this one LayoutParams instance.
		LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 6);
		productOriginalPrice = new TextView(mContext);
		productOriginalPrice.setLayoutParams(bottom_params);
		// The original price is aligned to the bottom of its slot and the bargain price to the
		// top, so the two lines meet in the middle.
		productOriginalPrice.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		productOriginalPrice.setTextSize(EpgFontManager.GetInstance()
				.getButtonSize());
		productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
		addView(productOriginalPrice);
		productBarginPrice = new TextView(mContext);

		productBarginPrice.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.TOP);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setTextSize(EpgFontManager.GetInstance()
				.getButtonSize());
		productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
		addView(productBarginPrice);
	}

	private void initTop() {
		RelativeLayout.LayoutParams main_layout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		main_layout = new LinearLayout(mContext);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		main_layout.setLayoutParams(main_layout_params);
		mainLayout.addView(main_layout);

		// 上布局
		LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		RelativeLayout top_layout = new RelativeLayout(mContext);
		top_layout.setLayoutParams(top_params);
		main_layout.addView(top_layout);

		RelativeLayout.LayoutParams productStatus_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The status label sits at the bottom centre of the upper half, just above the name.
		productStatus_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		productStatus_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		productStatus = new TextView(mContext);
		productStatus.setLayoutParams(productStatus_params);
		productStatus.setGravity(Gravity.CENTER);
		productStatus.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		productStatus.setTextColor(EpgColor.buttonTextColorDefault);
		top_layout.addView(productStatus);

		// 下部局
		RelativeLayout bottom_layout = new RelativeLayout(mContext);
		bottom_layout.setLayoutParams(top_params);
		main_layout.addView(bottom_layout);

		RelativeLayout.LayoutParams productName_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits 10 pixels below the top of the lower half, and the valid-period strip
		// spans the full width along its bottom.
		productName_params.topMargin = 10;
		productName_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		productName_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		productName = new AlwaysMarqueeTextView(mContext);
		productName.setLayoutParams(productName_params);
		productName.setGravity(Gravity.CENTER);
		productName
				.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productName.setTextColor(EpgColor.buttonTextColorDefault);
		bottom_layout.addView(productName);

		RelativeLayout.LayoutParams productUsefulLife_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		productUsefulLife_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		productUsefulLife = new AlwaysMarqueeTextView(mContext);
		productUsefulLife.setGravity(Gravity.CENTER);
		productUsefulLife
				.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_uselife);
		productUsefulLife.setPadding(15, 15, 15, 15);
		productUsefulLife.setLayoutParams(productUsefulLife_params);
		productUsefulLife.setTextSize(EpgFontManager.GetInstance()
				.getButtonSize());
		productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
		bottom_layout.addView(productUsefulLife);

	}

	/**
	 * When focused, the upper texts use buttonTextColorFocused1 and the prices
	 * buttonTextColorFocused. The name and valid period scroll as a marquee only while the card is
	 * focused.
	 */
	public void setFocused(boolean isFocused) {
		if (isFocused) {
			productStatus.setTextColor(EpgColor.buttonTextColorFocused1);
			productName.setTextColor(EpgColor.buttonTextColorFocused1);
			productName.setMarquee(true);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorFocused1);
			productUsefulLife.setMarquee(true);
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorFocused);
			mainLayout
					.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			printIV.setVisibility(View.VISIBLE);
		} else {
			productStatus.setTextColor(EpgColor.buttonTextColorDefault);
			productName.setTextColor(EpgColor.buttonTextColorDefault);
			productName.setMarquee(false);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
			productUsefulLife.setMarquee(false);
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
			mainLayout
					.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);
			printIV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Left empty, so nothing is released here.
	 */
	@Override
	public void execGc() {
		// do nothing
	}
}
