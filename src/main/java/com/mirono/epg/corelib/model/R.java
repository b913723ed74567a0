package com.mirono.epg.corelib.model;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f0200e2;
	}

	public static final class string {

		public static final int app_name = 0x7f060000;

		public static final int mymagic_cc_recharge_card_purchase_http=0x7f060052;
		public static final int mymagic_cc_recharge_card_purchase_info=0x7f060051;


	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;

		public static final int AppTheme = 0x7f070001;
	}
}
