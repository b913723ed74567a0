package com.mirono.epg.corelib.ui;

public final class R {

    public static final class id {
        public static final int action_settings = 2131296479;
        public static final int bt1 = 2131296292;
        public static final int bt2 = 2131296294;
        public static final int bt3 = 2131296296;
        public static final int content = 2131296291;
        public static final int negativeButton = 2131296441;
        public static final int positiveButton = 2131296440;
        public static final int suggest = 2131296445;
        public static final int title = 2131296439;
        public static final int error_code = 2131296443;
        public static final int iv_Qr_Code = 2131296444;
        public static final int message1 = 2131296446;
        public static final int message2 = 2131296447;
        public static final int message3 = 2131296448;
        public static final int numberNavigator = 2131296449;
        public static final int positiveButton1 = 2131296451;
        public static final int ProgressBar = 2131296450;
        public static final int auto = 2131296256;
        public static final int ceshidashabi = 2131296257;
        public static final int shoudongguanbi = 2131296258;
        public static final int wenjianchakan = 2131296259;
        public static final int deleteALL = 2131296260;
        public static final int chakancipan = 2131296261;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int cs_uicore_error_hint_dialog = 2130903100;
        public static final int cs_uicore_number_dialog = 2130903101;
        public static final int cs_uicore_progress_dialog = 2130903102;
        public static final int cs_uicore_tv_alert_dialog = 2130903103;
        public static final int cs_uicore_tv_alert_dialog1 = 2130903104;
        public static final int cs_uicore_tv_alert_dialog2 = 2130903105;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int btn_select = 2130837515;
        public static final int cs_btn_focus = 2130837529;
        public static final int cs_navigation_find_focus = 2130837597;
        public static final int cs_search_keyboard_bt_bg_unfocused = 2130837617;
        public static final int cs_search_keyboard_bt_bg_focused = 2130837616;
        public static final int cs_uicore_movie_view_arrow_right = 2130837684;
        public static final int cs_uicore_movie_view_arrow_left = 2130837683;
        public static final int scrollsharp_selected = 2130837743;
        public static final int scrollsharp = 2130837742;
        public static final int cs_uicore_account_recharge_balance_focused = 2130837635;
        public static final int cs_uicore_account_recharge_qr_focused = 2130837639;
        public static final int cs_uicore_account_recharge_card_focused = 2130837637;
        public static final int cs_uicore_account_order_prduct_item_default = 2130837631;
        public static final int cs_uicore_account_recharge_card = 2130837636;
        public static final int cs_uicore_bg_line = 2130837640;
        public static final int cs_uicore_movie_item_edit_unselected = 2130837682;
        public static final int cs_uicore_movie_item_edit_selected = 2130837681;
        public static final int cs_uicore_home_menu_mine_focused = 2130837659;
        public static final int cs_uicore_home_menu_find = 2130837654;
        public static final int cs_uicore_home_menu_clear_focused = 2130837647;
        public static final int cs_uicore_home_menu_mine = 2130837658;
        public static final int cs_uicore_home_menu_back = 2130837644;
        public static final int cs_uicore_home_menu_back_focused = 2130837645;
        public static final int cs_uicore_home_menu_search = 2130837660;
        public static final int cs_uicore_home_menu_find_focused = 2130837655;
        public static final int cs_uicore_home_menu_clear = 2130837646;
        public static final int cs_uicore_home_menu_edit_focused = 2130837651;
        public static final int cs_uicore_program_menu_list = 2130837702;
        public static final int cs_uicore_home_menu_edit = 2130837650;
        public static final int cs_uicore_program_menu_list_focused = 2130837703;
        public static final int cs_uicore_home_menu_delete_focused = 2130837649;
        public static final int cs_uicore_program_menu_checkall_focused = 2130837698;
        public static final int cs_uicore_home_menu_favorite_focused = 2130837653;
        public static final int cs_uicore_program_menu_delte_focused = 2130837700;
        public static final int cs_uicore_program_menu_moveup_focused = 2130837707;
        public static final int cs_uicore_home_menu_history_focused = 2130837657;
        public static final int cs_uicore_program_menu_play_focused = 2130837709;
        public static final int cs_uicore_home_menu_delete = 2130837648;
        public static final int cs_uicore_program_menu_moveup = 2130837706;
        public static final int cs_uicore_program_menu_checkall = 2130837697;
        public static final int cs_uicore_program_menu_movedown_focused = 2130837705;
        public static final int cs_uicore_program_menu_play = 2130837708;
        public static final int cs_uicore_home_menu_search_focused = 2130837661;
        public static final int cs_uicore_program_menu_delte = 2130837699;
        public static final int cs_uicore_account_order_prduct_item_uselife = 2130837632;
        public static final int cs_uicore_home_menu_favorite = 2130837652;
        public static final int cs_uicore_program_menu_selected = 2130837710;
        public static final int cs_uicore_program_menu_focus = 2130837701;
        public static final int cs_uicore_movie_detail_view_bg_unfocus = 2130837680;
        public static final int cs_uicore_program_menu = 2130837696;
        public static final int cs_uicore_program_menu_unselected = 2130837711;
        public static final int cs_uicore_menu_bg = 2130837679;
        public static final int cs_uicore_home_menu_history = 2130837656;
        public static final int cs_uicore_program_menu_movedown = 2130837704;
        public static final int cs_uicore_account_card = 2130837623;
        public static final int cs_uicore_account_card_focused = 2130837624;
        public static final int cs_uicore_account_interacttion_control = 2130837625;
        public static final int cs_uicore_account_interacttion_control_focused = 2130837626;
        public static final int cs_uicore_account_interacttion_guide = 2130837627;
        public static final int cs_uicore_account_interacttion_guide_focused = 2130837628;
        public static final int cs_uicore_account_interacttion_weixin = 2130837629;
        public static final int cs_uicore_account_interacttion_weixin_focused = 2130837630;
        public static final int cs_uicore_account_print_pattern = 2130837633;
        public static final int cs_uicore_account_recharge_balance = 2130837634;
        public static final int cs_uicore_account_recharge_qr = 2130837638;
        public static final int cs_uicore_entryview_default = 2130837642;
        public static final int cs_uicore_home_gallery_default = 2130837643;
        public static final int cs_uicore_home_nav_defaultfocusd = 2130837662;
        public static final int cs_uicore_home_nav_defaultfocusd1 = 2130837663;
        public static final int cs_uicore_home_nav_defaultfocusd2 = 2130837664;
        public static final int cs_uicore_home_nav_focused = 2130837665;
        public static final int cs_uicore_home_recommend_gallery_default = 2130837666;
        public static final int cs_uicore_home_recommend_gallery_focus = 2130837667;
        public static final int cs_uicore_home_recommend_gallery_unfocus = 2130837668;
        public static final int cs_uicore_information_focused = 2130837669;
        public static final int cs_uicore_keyboard_key_default = 2130837670;
        public static final int cs_uicore_keyboard_key_focus = 2130837671;
        public static final int cs_uicore_keyboard_key_ok_default = 2130837672;
        public static final int cs_uicore_keyboardinputview_input_bg = 2130837673;
        public static final int cs_uicore_keyboardinputview_key_item_bg = 2130837674;
        public static final int cs_uicore_keyboardinputview_key_item_del = 2130837675;
        public static final int cs_uicore_keyboardinputview_key_item_ok_bg = 2130837676;
        public static final int cs_uicore_lunchprogressbar_schedule = 2130837677;
        public static final int cs_uicore_lunchprogressbar_slide = 2130837678;
        public static final int cs_uicore_movie_view_bg_detail_price = 2130837685;
        public static final int cs_uicore_movie_view_bg_detail_price_left = 2130837686;
        public static final int cs_uicore_movie_view_bg_focus = 2130837687;
        public static final int cs_uicore_movie_view_bg_price = 2130837688;
        public static final int cs_uicore_movie_view_bg_unfocus = 2130837689;
        public static final int cs_uicore_movie_view_reflect = 2130837690;
        public static final int cs_uicore_movies_bg = 2130837691;
        public static final int cs_uicore_number_default = 2130837692;
        public static final int cs_uicore_number_pageview_default = 2130837693;
        public static final int cs_uicore_number_pageview_focused = 2130837694;
        public static final int cs_uicore_number_pageview_selected = 2130837695;
        public static final int cs_uicore_series_view_bg_detail_bg_series = 2130837712;
        public static final int cs_uicore_series_view_bg_detail_bg_single = 2130837713;
        public static final int cs_uicore_series_view_bg_detail_price_right = 2130837714;
        public static final int cs_uicore_series_view_divider = 2130837715;
        public static final int cs_uicore_series_view_focused = 2130837716;
        public static final int cs_uicore_tv_alert_dialog = 2130837717;
        public static final int ic_launcher = 2130837730;
    }

    public static final class string {
        public static final int action_settings = 2131099687;
        public static final int hello_world = 2131099683;
        public static final int app_name = 2131099648;
        public static final int fasong = 2131099688;
        public static final int cs_uicore_common_back = 2131099691;
        public static final int cs_uicore_common_cancel = 2131099690;
        public static final int cs_uicore_common_access_net_fail = 2131099692;
        public static final int cs_uicore_common_ok = 2131099689;
        public static final int cs_uicore_common_net_error = 2131099693;
        public static final int cs_uicore_moviedetailview_play = 2131099699;
        public static final int cs_uicore_moviedetailview_preview = 2131099700;
        public static final int cs_uicore_moviedetailview_resume = 2131099701;
        public static final int cs_uicore_moviedetailview_browse = 2131099702;
        public static final int cs_uicore_moviedetailview_selection = 2131099703;
        public static final int cs_uicore_moviedetailview_uncollection = 2131099704;
        public static final int cs_uicore_moviedetailview_collectioned = 2131099708;
        public static final int cs_uicore_moviedetailview_download_new = 2131099705;
        public static final int cs_uicore_moviedetailview_download_loading = 2131099706;
        public static final int cs_uicore_moviedetailview_download_finish = 2131099707;
        public static final int cs_uicore_moviedetailview_buy = 2131099709;
        public static final int cs_uicore_moviedetailview_addprogram = 2131099710;
        public static final int cs_uicore_moviedetailview_cacelprogram = 2131099711;
        public static final int cs_uicore_moviedetailview_voice = 2131099696;
        public static final int cs_uicore_moviedetailview_director = 2131099694;
        public static final int cs_uicore_moviedetailview_actor = 2131099695;
        public static final int cs_uicore_moviedetailview_originalprice = 2131099698;
        public static final int cs_uicore_moviedetailview_introduce = 2131099697;
        public static final int cs_uicore_varietydetailview_play = 2131099718;
        public static final int cs_uicore_varietydetailview_preview = 2131099719;
        public static final int cs_uicore_varietydetailview_collection = 2131099720;
        public static final int cs_uicore_varietydetailview_focus = 2131099717;
        public static final int cs_uicore_varietydetailview_introduce = 2131099716;
        public static final int cs_uicore_varietydetailview_keywords = 2131099715;
        public static final int cs_uicore_varietydetailview_category = 2131099714;
        public static final int cs_uicore_varietydetailview_guests = 2131099713;
        public static final int cs_uicore_varietydetailview_presenter = 2131099712;
        public static final int cs_uicore_favorite = 2131099721;
        public static final int cs_uicore_favorite_child = 2131099722;
        public static final int cs_uicoret_entryview_temporary_not_open = 2131099723;
    }

    public static final class color {
        public static final int scrollbar_thumb = 2131361795;
        public static final int scrollbar_track = 2131361796;
        public static final int translucentBlack = 2131361797;
        public static final int translucentBlack1 = 2131361798;
        public static final int buttonTextColorDefault = 2131361793;
        public static final int buttonTextColorFocused = 2131361792;
        public static final int textColorOrder = 2131361794;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int alertDialog = 2131165186;
        public static final int progressDialog = 2131165188;
        public static final int AppTheme = 2131165185;
        public static final int numberDialog = 2131165189;
    }

    public static final class array {
        public static final int cs_uicore_program_name = 2131427334;
        public static final int cs_uicore_program_icon = 2131427335;
        public static final int cs_uicore_program_icon_focused = 2131427336;
        public static final int cs_uicore_card_name = 2131427337;
        public static final int cs_uicore_card_icon = 2131427338;
        public static final int cs_uicore_card_icon_focused = 2131427339;
        public static final int cs_uicore_card_name1 = 2131427340;
        public static final int cs_uicore_card_icon1 = 2131427341;
        public static final int cs_uicore_card_icon_focused1 = 2131427342;
        public static final int cs_uicore_card_buy_name = 2131427343;
        public static final int cs_uicore_card_buy_icon = 2131427344;
        public static final int cs_uicore_card_buy_icon_focused = 2131427345;
        public static final int cs_uicore_card_interaction_name = 2131427346;
        public static final int cs_uicore_card_interaction_icon = 2131427347;
        public static final int cs_uicore_card_interaction_icon_focused = 2131427348;
        public static final int cs_uicore_edit_name = 2131427331;
        public static final int cs_uicore_edit_icon = 2131427332;
        public static final int cs_uicore_edit_icon_focused = 2131427333;
        public static final int cs_uicore_menu_name = 2131427328;
        public static final int cs_uicore_menu_icon = 2131427329;
        public static final int cs_uicore_menu_icon_focused = 2131427330;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class attr {
        public static final int type = 2130771974;
        public static final int cardIcon = 2130771987;
        public static final int cardIconFocused = 2130771988;
        public static final int cardName = 2130771989;
        public static final int isFocused = 2130771990;
        public static final int displayArrow = 2130771970;
        public static final int itemSize = 2130771969;
        public static final int textWeight = 2130771973;
        public static final int textSize = 2130771971;
        public static final int imgDefault = 2130771975;
        public static final int imgWeight = 2130771972;
        public static final int unselectedAlpha = 2130771976;
        public static final int unselectedSaturation = 2130771977;
        public static final int unselectedScale = 2130771978;
        public static final int maxRotation = 2130771979;
        public static final int scaleDownGravity = 2130771980;
        public static final int actionDistance = 2130771981;
        public static final int icon = 2130771982;
        public static final int iconFocused = 2130771983;
        public static final int print = 2130771984;
        public static final int title = 2130771985;
        public static final int close = 2130771986;
        public static final int isCat = 2130771968;
        public static final int productViewItemSize = 2130771991;
    }

    public static final class styleable {
        public static final int[] NavigationView = {R.attr.isCat};
        public static final int[] MovieView = {R.attr.itemSize, R.attr.displayArrow, R.attr.textSize, R.attr.imgWeight, R.attr.textWeight, R.attr.type, R.attr.imgDefault};
        public static final int NavigationView_isCat = 0;
        public static final int MovieView_itemSize = 0;
        public static final int MovieView_displayArrow = 1;
        public static final int MovieView_textSize = 2;
        public static final int MovieView_imgWeight = 3;
        public static final int MovieView_textWeight = 4;
        public static final int MovieView_type = 5;
        public static final int MovieView_imgDefault = 6;
        public static final int[] EntryView = {R.attr.icon, R.attr.iconFocused, R.attr.print, R.attr.title, R.attr.close};
        public static final int EntryView_icon = 0;
        public static final int EntryView_iconFocused = 1;
        public static final int EntryView_print = 2;
        public static final int EntryView_title = 3;
        public static final int EntryView_close = 4;
        public static final int[] CardTabView = {R.attr.cardIcon, R.attr.cardIconFocused, R.attr.cardName, R.attr.isFocused};
        public static final int CardTabView_cardIcon = 0;
        public static final int CardTabView_cardIconFocused = 1;
        public static final int CardTabView_cardName = 2;
        public static final int CardTabView_isFocused = 3;
        public static final int[] RecommendGallery = {R.attr.unselectedAlpha, R.attr.unselectedSaturation, R.attr.unselectedScale, R.attr.maxRotation, R.attr.scaleDownGravity, R.attr.actionDistance};
        public static final int RecommendGallery_unselectedAlpha = 0;
        public static final int RecommendGallery_unselectedSaturation = 1;
        public static final int RecommendGallery_unselectedScale = 2;
        public static final int RecommendGallery_maxRotation = 3;
        public static final int RecommendGallery_scaleDownGravity = 4;
        public static final int RecommendGallery_actionDistance = 5;
        public static final int[] ProductView = {R.attr.productViewItemSize};
        public static final int ProductView_productViewItemSize = 0;
    }
}
