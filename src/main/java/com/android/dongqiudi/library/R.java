package com.android.dongqiudi.library;

import com.quicksdk.apiadapter.dongqiudi.ActivityAdapter;

public final class R {
	public static final class anim {
		public static final int progress = ActivityAdapter.getResId("progress", "anim");
	}
	public static final class attr {
		public static final int childDivider = ActivityAdapter.getResId("childDivider", "attr");
		public static final int circleColor = ActivityAdapter.getResId("circleColor", "attr");
		public static final int colorAccent = ActivityAdapter.getResId("colorAccent", "attr");
		public static final int colorPrimary = ActivityAdapter.getResId("colorPrimary", "attr");
		public static final int colorPrimaryDark = ActivityAdapter.getResId("colorPrimaryDark", "attr");
		public static final int maxCount = ActivityAdapter.getResId("maxCount", "attr");
		public static final int radius = ActivityAdapter.getResId("radius", "attr");
		public static final int rectAngle = ActivityAdapter.getResId("rectAngle", "attr");
		public static final int stroke = ActivityAdapter.getResId("stroke", "attr");
		public static final int strokeLineWidth = ActivityAdapter.getResId("strokeLineWidth", "attr");
	}
	public static final class color {
		public static final int colorAccent = ActivityAdapter.getResId("colorAccent", "color");
		public static final int colorPrimary = ActivityAdapter.getResId("colorPrimary", "color");
		public static final int colorPrimaryDark = ActivityAdapter.getResId("colorPrimaryDark", "color");
		public static final int half_transparent = ActivityAdapter.getResId("half_transparent", "color");
		public static final int lib_color_bg3 = ActivityAdapter.getResId("lib_color_bg3", "color");
		public static final int lib_color_bg_half_transparent = ActivityAdapter.getResId("lib_color_bg_half_transparent", "color");
		public static final int lib_color_divider = ActivityAdapter.getResId("lib_color_divider", "color");
		public static final int lib_color_divider2 = ActivityAdapter.getResId("lib_color_divider2", "color");
		public static final int lib_color_divider3 = ActivityAdapter.getResId("lib_color_divider3", "color");
		public static final int lib_color_font2 = ActivityAdapter.getResId("lib_color_font2", "color");
		public static final int lib_color_font7 = ActivityAdapter.getResId("lib_color_font7", "color");
		public static final int lib_color_green = ActivityAdapter.getResId("lib_color_green", "color");
		public static final int shape_solid = ActivityAdapter.getResId("shape_solid", "color");
		public static final int text_gray = ActivityAdapter.getResId("text_gray", "color");
		public static final int text_orange_f29d4b = ActivityAdapter.getResId("text_orange_f29d4b", "color");
		public static final int text_red = ActivityAdapter.getResId("text_red", "color");
		public static final int text_red_ed6e6a = ActivityAdapter.getResId("text_red_ed6e6a", "color");
		public static final int text_red_ed6f6a = ActivityAdapter.getResId("text_red_ed6f6a", "color");
		public static final int transparent = ActivityAdapter.getResId("transparent", "color");
	}
	public static final class dimen {
		public static final int lib_font_size2 = ActivityAdapter.getResId("lib_font_size2", "dimen");
		public static final int lib_font_size3 = ActivityAdapter.getResId("lib_font_size3", "dimen");
		public static final int lib_font_size4 = ActivityAdapter.getResId("lib_font_size4", "dimen");
		public static final int lib_font_size5 = ActivityAdapter.getResId("lib_font_size5", "dimen");
		public static final int lib_font_size6 = ActivityAdapter.getResId("lib_font_size6", "dimen");
	}
	public static final class drawable {
		public static final int common_dialog_bg = ActivityAdapter.getResId("common_dialog_bg", "drawable");
		public static final int dqd_ic_float_ball = ActivityAdapter.getResId("dqd_ic_float_ball", "drawable");
		public static final int dqd_ic_float_ball_close = ActivityAdapter.getResId("dqd_ic_float_ball_close", "drawable");
		public static final int dqd_ic_float_ball_usercenter = ActivityAdapter.getResId("dqd_ic_float_ball_usercenter", "drawable");
		public static final int dqd_icon_account_manager = ActivityAdapter.getResId("dqd_icon_account_manager", "drawable");
		public static final int dqd_icon_ali_pay = ActivityAdapter.getResId("dqd_icon_ali_pay", "drawable");
		public static final int dqd_icon_back = ActivityAdapter.getResId("dqd_icon_back", "drawable");
		public static final int dqd_icon_bind_account = ActivityAdapter.getResId("dqd_icon_bind_account", "drawable");
		public static final int dqd_icon_change_phone = ActivityAdapter.getResId("dqd_icon_change_phone", "drawable");
		public static final int dqd_icon_clear = ActivityAdapter.getResId("dqd_icon_clear", "drawable");
		public static final int dqd_icon_close = ActivityAdapter.getResId("dqd_icon_close", "drawable");
		public static final int dqd_icon_dqd_account = ActivityAdapter.getResId("dqd_icon_dqd_account", "drawable");
		public static final int dqd_icon_feed_back = ActivityAdapter.getResId("dqd_icon_feed_back", "drawable");
		public static final int dqd_icon_header_solid = ActivityAdapter.getResId("dqd_icon_header_solid", "drawable");
		public static final int dqd_icon_logo = ActivityAdapter.getResId("dqd_icon_logo", "drawable");
		public static final int dqd_icon_other_account = ActivityAdapter.getResId("dqd_icon_other_account", "drawable");
		public static final int dqd_icon_qq = ActivityAdapter.getResId("dqd_icon_qq", "drawable");
		public static final int dqd_icon_quick_login = ActivityAdapter.getResId("dqd_icon_quick_login", "drawable");
		public static final int dqd_icon_real_name_information = ActivityAdapter.getResId("dqd_icon_real_name_information", "drawable");
		public static final int dqd_icon_real_name_information_gray = ActivityAdapter.getResId("dqd_icon_real_name_information_gray", "drawable");
		public static final int dqd_icon_set_pwd = ActivityAdapter.getResId("dqd_icon_set_pwd", "drawable");
		public static final int dqd_icon_shadow = ActivityAdapter.getResId("dqd_icon_shadow", "drawable");
		public static final int dqd_icon_tourist_head = ActivityAdapter.getResId("dqd_icon_tourist_head", "drawable");
		public static final int dqd_icon_user_head = ActivityAdapter.getResId("dqd_icon_user_head", "drawable");
		public static final int dqd_icon_warning = ActivityAdapter.getResId("dqd_icon_warning", "drawable");
		public static final int dqd_icon_wechat = ActivityAdapter.getResId("dqd_icon_wechat", "drawable");
		public static final int dqd_icon_wechat_pay = ActivityAdapter.getResId("dqd_icon_wechat_pay", "drawable");
		public static final int dqd_loading_footer = ActivityAdapter.getResId("dqd_loading_footer", "drawable");
		public static final int dqd_shape_tip_dialog_bg = ActivityAdapter.getResId("dqd_shape_tip_dialog_bg", "drawable");
		public static final int dqd_toast_bg = ActivityAdapter.getResId("dqd_toast_bg", "drawable");
		public static final int layer_float_ball_close = ActivityAdapter.getResId("layer_float_ball_close", "drawable");
		public static final int layer_float_ball_usercenter = ActivityAdapter.getResId("layer_float_ball_usercenter", "drawable");
		public static final int selector_verification_code_background = ActivityAdapter.getResId("selector_verification_code_background", "drawable");
		public static final int selector_verification_code_text_color = ActivityAdapter.getResId("selector_verification_code_text_color", "drawable");
		public static final int shape_all_corner_button_green = ActivityAdapter.getResId("shape_all_corner_button_green", "drawable");
		public static final int shape_all_corner_button_orange = ActivityAdapter.getResId("shape_all_corner_button_orange", "drawable");
		public static final int shape_all_corner_button_red = ActivityAdapter.getResId("shape_all_corner_button_red", "drawable");
		public static final int shape_all_corner_gray = ActivityAdapter.getResId("shape_all_corner_gray", "drawable");
		public static final int shape_all_corner_gray_2 = ActivityAdapter.getResId("shape_all_corner_gray_2", "drawable");
		public static final int shape_all_corner_green = ActivityAdapter.getResId("shape_all_corner_green", "drawable");
		public static final int shape_all_corner_green_2 = ActivityAdapter.getResId("shape_all_corner_green_2", "drawable");
		public static final int shape_all_corner_red = ActivityAdapter.getResId("shape_all_corner_red", "drawable");
	}
	public static final class id {
		public static final int btn_confirm = ActivityAdapter.getResId("btn_confirm", "id");
		public static final int btn_finish = ActivityAdapter.getResId("btn_finish", "id");
		public static final int btn_login = ActivityAdapter.getResId("btn_login", "id");
		public static final int btn_next = ActivityAdapter.getResId("btn_next", "id");
		public static final int btn_replace = ActivityAdapter.getResId("btn_replace", "id");
		public static final int btn_submission = ActivityAdapter.getResId("btn_submission", "id");
		public static final int btn_update = ActivityAdapter.getResId("btn_update", "id");
		public static final int cancle = ActivityAdapter.getResId("cancle", "id");
		public static final int confirm = ActivityAdapter.getResId("confirm", "id");
		public static final int et_code = ActivityAdapter.getResId("et_code", "id");
		public static final int et_confirm_pwd = ActivityAdapter.getResId("et_confirm_pwd", "id");
		public static final int et_id_number = ActivityAdapter.getResId("et_id_number", "id");
		public static final int et_name = ActivityAdapter.getResId("et_name", "id");
		public static final int et_new_pwd = ActivityAdapter.getResId("et_new_pwd", "id");
		public static final int et_password = ActivityAdapter.getResId("et_password", "id");
		public static final int et_phone = ActivityAdapter.getResId("et_phone", "id");
		public static final int iv_back = ActivityAdapter.getResId("iv_back", "id");
		public static final int iv_clear = ActivityAdapter.getResId("iv_clear", "id");
		public static final int iv_close = ActivityAdapter.getResId("iv_close", "id");
		public static final int iv_head = ActivityAdapter.getResId("iv_head", "id");
		public static final int iv_qq = ActivityAdapter.getResId("iv_qq", "id");
		public static final int iv_read_name_information = ActivityAdapter.getResId("iv_read_name_information", "id");
		public static final int iv_shadow = ActivityAdapter.getResId("iv_shadow", "id");
		public static final int iv_wechat = ActivityAdapter.getResId("iv_wechat", "id");
		public static final int ll_account_manager = ActivityAdapter.getResId("ll_account_manager", "id");
		public static final int ll_ali = ActivityAdapter.getResId("ll_ali", "id");
		public static final int ll_bind_account = ActivityAdapter.getResId("ll_bind_account", "id");
		public static final int ll_change_phone = ActivityAdapter.getResId("ll_change_phone", "id");
		public static final int ll_code = ActivityAdapter.getResId("ll_code", "id");
		public static final int ll_dqd_account = ActivityAdapter.getResId("ll_dqd_account", "id");
		public static final int ll_feed_back = ActivityAdapter.getResId("ll_feed_back", "id");
		public static final int ll_other = ActivityAdapter.getResId("ll_other", "id");
		public static final int ll_other_account = ActivityAdapter.getResId("ll_other_account", "id");
		public static final int ll_phone = ActivityAdapter.getResId("ll_phone", "id");
		public static final int ll_qq = ActivityAdapter.getResId("ll_qq", "id");
		public static final int ll_quick_login = ActivityAdapter.getResId("ll_quick_login", "id");
		public static final int ll_real_name_information = ActivityAdapter.getResId("ll_real_name_information", "id");
		public static final int ll_set_pwd = ActivityAdapter.getResId("ll_set_pwd", "id");
		public static final int ll_wechat = ActivityAdapter.getResId("ll_wechat", "id");
		public static final int parent = ActivityAdapter.getResId("parent", "id");
		public static final int ppv_verify_code = ActivityAdapter.getResId("ppv_verify_code", "id");
		public static final int rl_head = ActivityAdapter.getResId("rl_head", "id");
		public static final int root = ActivityAdapter.getResId("root", "id");
		public static final int title = ActivityAdapter.getResId("title", "id");
		public static final int tv_ali = ActivityAdapter.getResId("tv_ali", "id");
		public static final int tv_cancel = ActivityAdapter.getResId("tv_cancel", "id");
		public static final int tv_change_phone = ActivityAdapter.getResId("tv_change_phone", "id");
		public static final int tv_count_down = ActivityAdapter.getResId("tv_count_down", "id");
		public static final int tv_dqd_account = ActivityAdapter.getResId("tv_dqd_account", "id");
		public static final int tv_feed_back = ActivityAdapter.getResId("tv_feed_back", "id");
		public static final int tv_get_code = ActivityAdapter.getResId("tv_get_code", "id");
		public static final int tv_login = ActivityAdapter.getResId("tv_login", "id");
		public static final int tv_logout = ActivityAdapter.getResId("tv_logout", "id");
		public static final int tv_message = ActivityAdapter.getResId("tv_message", "id");
		public static final int tv_msg = ActivityAdapter.getResId("tv_msg", "id");
		public static final int tv_name = ActivityAdapter.getResId("tv_name", "id");
		public static final int tv_other_account = ActivityAdapter.getResId("tv_other_account", "id");
		public static final int tv_phone = ActivityAdapter.getResId("tv_phone", "id");
		public static final int tv_phone_number = ActivityAdapter.getResId("tv_phone_number", "id");
		public static final int tv_price = ActivityAdapter.getResId("tv_price", "id");
		public static final int tv_pwd_login = ActivityAdapter.getResId("tv_pwd_login", "id");
		public static final int tv_quick_login = ActivityAdapter.getResId("tv_quick_login", "id");
		public static final int tv_real_name_information = ActivityAdapter.getResId("tv_real_name_information", "id");
		public static final int tv_send = ActivityAdapter.getResId("tv_send", "id");
		public static final int tv_set_pwd = ActivityAdapter.getResId("tv_set_pwd", "id");
		public static final int tv_tip = ActivityAdapter.getResId("tv_tip", "id");
		public static final int tv_title = ActivityAdapter.getResId("tv_title", "id");
		public static final int tv_verification_code_login = ActivityAdapter.getResId("tv_verification_code_login", "id");
		public static final int tv_wechat = ActivityAdapter.getResId("tv_wechat", "id");
		public static final int view_list_empty_progress = ActivityAdapter.getResId("view_list_empty_progress", "id");
		public static final int wv_agreement = ActivityAdapter.getResId("wv_agreement", "id");
	}
	public static final class layout {
		public static final int activity_account_manager = ActivityAdapter.getResId("activity_account_manager", "layout");
		public static final int activity_bind_account = ActivityAdapter.getResId("activity_bind_account", "layout");
		public static final int activity_feed_back = ActivityAdapter.getResId("activity_feed_back", "layout");
		public static final int activity_other_account = ActivityAdapter.getResId("activity_other_account", "layout");
		public static final int activity_pay = ActivityAdapter.getResId("activity_pay", "layout");
		public static final int activity_phone_password_login = ActivityAdapter.getResId("activity_phone_password_login", "layout");
		public static final int activity_repaceing_binding_phone = ActivityAdapter.getResId("activity_repaceing_binding_phone", "layout");
		public static final int activity_set_new_password = ActivityAdapter.getResId("activity_set_new_password", "layout");
		public static final int activity_set_new_phone_number = ActivityAdapter.getResId("activity_set_new_phone_number", "layout");
		public static final int activity_set_password = ActivityAdapter.getResId("activity_set_password", "layout");
		public static final int activity_setting_real_name_information = ActivityAdapter.getResId("activity_setting_real_name_information", "layout");
		public static final int activity_tourist_account_update = ActivityAdapter.getResId("activity_tourist_account_update", "layout");
		public static final int activity_user_agreement = ActivityAdapter.getResId("activity_user_agreement", "layout");
		public static final int activity_user_center = ActivityAdapter.getResId("activity_user_center", "layout");
		public static final int activity_user_center_for_tourist = ActivityAdapter.getResId("activity_user_center_for_tourist", "layout");
		public static final int activity_verification_code = ActivityAdapter.getResId("activity_verification_code", "layout");
		public static final int dialog_manager_success = ActivityAdapter.getResId("dialog_manager_success", "layout");
		public static final int dialog_progress = ActivityAdapter.getResId("dialog_progress", "layout");
		public static final int dialog_quick_login = ActivityAdapter.getResId("dialog_quick_login", "layout");
		public static final int dqd_activity_login = ActivityAdapter.getResId("dqd_activity_login", "layout");
		public static final int dqd_activity_tips_dialog = ActivityAdapter.getResId("dqd_activity_tips_dialog", "layout");
		public static final int toast_login_success = ActivityAdapter.getResId("toast_login_success", "layout");
		public static final int view_titlebar = ActivityAdapter.getResId("view_titlebar", "layout");
	}
	public static final class string {
		public static final int about_to_log_in = ActivityAdapter.getResId("about_to_log_in", "string");
		public static final int account_management = ActivityAdapter.getResId("account_management", "string");
		public static final int app_name = ActivityAdapter.getResId("app_name", "string");
		public static final int authenticated_real_name = ActivityAdapter.getResId("authenticated_real_name", "string");
		public static final int bind_account = ActivityAdapter.getResId("bind_account", "string");
		public static final int bind_account_success = ActivityAdapter.getResId("bind_account_success", "string");
		public static final int bind_account_tips = ActivityAdapter.getResId("bind_account_tips", "string");
		public static final int bind_fail = ActivityAdapter.getResId("bind_fail", "string");
		public static final int bind_success = ActivityAdapter.getResId("bind_success", "string");
		public static final int cancel = ActivityAdapter.getResId("cancel", "string");
		public static final int change_phone = ActivityAdapter.getResId("change_phone", "string");
		public static final int commodity_name = ActivityAdapter.getResId("commodity_name", "string");
		public static final int confirm = ActivityAdapter.getResId("confirm", "string");
		public static final int confirm_password = ActivityAdapter.getResId("confirm_password", "string");
		public static final int dqd_account = ActivityAdapter.getResId("dqd_account", "string");
		public static final int dqd_install = ActivityAdapter.getResId("dqd_install", "string");
		public static final int enter_new_phone_number = ActivityAdapter.getResId("enter_new_phone_number", "string");
		public static final int enter_phone_number = ActivityAdapter.getResId("enter_phone_number", "string");
		public static final int feed_back = ActivityAdapter.getResId("feed_back", "string");
		public static final int feed_back_type = ActivityAdapter.getResId("feed_back_type", "string");
		public static final int finish = ActivityAdapter.getResId("finish", "string");
		public static final int game_payment = ActivityAdapter.getResId("game_payment", "string");
		public static final int get_verification_code = ActivityAdapter.getResId("get_verification_code", "string");
		public static final int id_number = ActivityAdapter.getResId("id_number", "string");
		public static final int login = ActivityAdapter.getResId("login", "string");
		public static final int login_fail = ActivityAdapter.getResId("login_fail", "string");
		public static final int login_sucess_toast = ActivityAdapter.getResId("login_sucess_toast", "string");
		public static final int logout = ActivityAdapter.getResId("logout", "string");
		public static final int logout_fail = ActivityAdapter.getResId("logout_fail", "string");
		public static final int name = ActivityAdapter.getResId("name", "string");
		public static final int new_password = ActivityAdapter.getResId("new_password", "string");
		public static final int next = ActivityAdapter.getResId("next", "string");
		public static final int other_account = ActivityAdapter.getResId("other_account", "string");
		public static final int other_login_modes = ActivityAdapter.getResId("other_login_modes", "string");
		public static final int password_inconsistent = ActivityAdapter.getResId("password_inconsistent", "string");
		public static final int password_length = ActivityAdapter.getResId("password_length", "string");
		public static final int pay_ali = ActivityAdapter.getResId("pay_ali", "string");
		public static final int pay_cancel = ActivityAdapter.getResId("pay_cancel", "string");
		public static final int pay_fail = ActivityAdapter.getResId("pay_fail", "string");
		public static final int pay_we_chat = ActivityAdapter.getResId("pay_we_chat", "string");
		public static final int payment_method = ActivityAdapter.getResId("payment_method", "string");
		public static final int phone_number = ActivityAdapter.getResId("phone_number", "string");
		public static final int phone_password_login = ActivityAdapter.getResId("phone_password_login", "string");
		public static final int phone_password_login_success = ActivityAdapter.getResId("phone_password_login_success", "string");
		public static final int please_input_confirm_password = ActivityAdapter.getResId("please_input_confirm_password", "string");
		public static final int please_input_correct_phone_number = ActivityAdapter.getResId("please_input_correct_phone_number", "string");
		public static final int please_input_correct_verification_code = ActivityAdapter.getResId("please_input_correct_verification_code", "string");
		public static final int please_input_id_legal_number = ActivityAdapter.getResId("please_input_id_legal_number", "string");
		public static final int please_input_id_number = ActivityAdapter.getResId("please_input_id_number", "string");
		public static final int please_input_legal_name = ActivityAdapter.getResId("please_input_legal_name", "string");
		public static final int please_input_login_password = ActivityAdapter.getResId("please_input_login_password", "string");
		public static final int please_input_name = ActivityAdapter.getResId("please_input_name", "string");
		public static final int please_input_password = ActivityAdapter.getResId("please_input_password", "string");
		public static final int please_input_phone_number = ActivityAdapter.getResId("please_input_phone_number", "string");
		public static final int please_input_real_information = ActivityAdapter.getResId("please_input_real_information", "string");
		public static final int please_input_real_information2 = ActivityAdapter.getResId("please_input_real_information2", "string");
		public static final int please_input_verification_code = ActivityAdapter.getResId("please_input_verification_code", "string");
		public static final int please_install_ali_first = ActivityAdapter.getResId("please_install_ali_first", "string");
		public static final int please_install_wechat_first = ActivityAdapter.getResId("please_install_wechat_first", "string");
		public static final int please_login = ActivityAdapter.getResId("please_login", "string");
		public static final int please_update = ActivityAdapter.getResId("please_update", "string");
		public static final int price = ActivityAdapter.getResId("price", "string");
		public static final int pwd_login = ActivityAdapter.getResId("pwd_login", "string");
		public static final int qq = ActivityAdapter.getResId("qq", "string");
		public static final int quick_login = ActivityAdapter.getResId("quick_login", "string");
		public static final int quick_login_dialog_tip = ActivityAdapter.getResId("quick_login_dialog_tip", "string");
		public static final int real_information_success = ActivityAdapter.getResId("real_information_success", "string");
		public static final int real_name_information = ActivityAdapter.getResId("real_name_information", "string");
		public static final int replace = ActivityAdapter.getResId("replace", "string");
		public static final int replace_bind_phone = ActivityAdapter.getResId("replace_bind_phone", "string");
		public static final int replace_phone = ActivityAdapter.getResId("replace_phone", "string");
		public static final int replace_phone_new = ActivityAdapter.getResId("replace_phone_new", "string");
		public static final int replace_phone_old = ActivityAdapter.getResId("replace_phone_old", "string");
		public static final int replace_phone_success = ActivityAdapter.getResId("replace_phone_success", "string");
		public static final int replace_phone_tip = ActivityAdapter.getResId("replace_phone_tip", "string");
		public static final int request_fail = ActivityAdapter.getResId("request_fail", "string");
		public static final int resend_to = ActivityAdapter.getResId("resend_to", "string");
		public static final int send_fail = ActivityAdapter.getResId("send_fail", "string");
		public static final int send_to = ActivityAdapter.getResId("send_to", "string");
		public static final int set_change_pwd = ActivityAdapter.getResId("set_change_pwd", "string");
		public static final int set_new_password = ActivityAdapter.getResId("set_new_password", "string");
		public static final int set_new_phone_number = ActivityAdapter.getResId("set_new_phone_number", "string");
		public static final int set_password = ActivityAdapter.getResId("set_password", "string");
		public static final int set_password_success = ActivityAdapter.getResId("set_password_success", "string");
		public static final int set_password_title = ActivityAdapter.getResId("set_password_title", "string");
		public static final int submission = ActivityAdapter.getResId("submission", "string");
		public static final int submission_fail = ActivityAdapter.getResId("submission_fail", "string");
		public static final int tip = ActivityAdapter.getResId("tip", "string");
		public static final int tip_click = ActivityAdapter.getResId("tip_click", "string");
		public static final int tourist = ActivityAdapter.getResId("tourist", "string");
		public static final int tourist_account_cannot_recharge = ActivityAdapter.getResId("tourist_account_cannot_recharge", "string");
		public static final int tourist_tips = ActivityAdapter.getResId("tourist_tips", "string");
		public static final int update = ActivityAdapter.getResId("update", "string");
		public static final int user_agreement = ActivityAdapter.getResId("user_agreement", "string");
		public static final int user_center = ActivityAdapter.getResId("user_center", "string");
		public static final int verification_code = ActivityAdapter.getResId("verification_code", "string");
		public static final int verification_code_login = ActivityAdapter.getResId("verification_code_login", "string");
		public static final int wechat = ActivityAdapter.getResId("wechat", "string");
	}
	public static final class style {
		public static final int AppTheme = ActivityAdapter.getResId("AppTheme", "style");
		public static final int DialogStyle = ActivityAdapter.getResId("DialogStyle", "style");
		public static final int DialogStyle2 = ActivityAdapter.getResId("DialogStyle2", "style");
		public static final int DialogStyleActivity = ActivityAdapter.getResId("DialogStyleActivity", "style");
		public static final int dialog_style = ActivityAdapter.getResId("dialog_style", "style");
		public static final int lib_style_base = ActivityAdapter.getResId("lib_style_base", "style");
		public static final int lib_style_divider = ActivityAdapter.getResId("lib_style_divider", "style");
		public static final int lib_style_edit = ActivityAdapter.getResId("lib_style_edit", "style");
		public static final int lib_style_text = ActivityAdapter.getResId("lib_style_text", "style");
		public static final int lib_style_text_base = ActivityAdapter.getResId("lib_style_text_base", "style");
		public static final int lib_style_text_size3 = ActivityAdapter.getResId("lib_style_text_size3", "style");
		public static final int lib_style_title = ActivityAdapter.getResId("lib_style_title", "style");
		public static final int lib_style_title_text = ActivityAdapter.getResId("lib_style_title_text", "style");
	}
	public static final class styleable {
		/** Attributes that can be used with a PayPsdInputView.
           @see #PayPsdInputView_childDivider
           @see #PayPsdInputView_circleColor
           @see #PayPsdInputView_maxCount
           @see #PayPsdInputView_radius
           @see #PayPsdInputView_rectAngle
           @see #PayPsdInputView_stroke
           @see #PayPsdInputView_strokeLineWidth
		 */
		public static final int[] PayPsdInputView = {
			ActivityAdapter.getResId("maxCount", "attr"), ActivityAdapter.getResId("circleColor", "attr"),
			ActivityAdapter.getResId("radius", "attr"), ActivityAdapter.getResId("strokeLineWidth", "attr"),
			ActivityAdapter.getResId("childDivider", "attr"), ActivityAdapter.getResId("stroke", "attr"),
			ActivityAdapter.getResId("rectAngle", "attr")
		};
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#childDivider}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:childDivider
		*/
		public static final int PayPsdInputView_childDivider = 4;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#circleColor}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:circleColor
		*/
		public static final int PayPsdInputView_circleColor = 1;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#maxCount}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:maxCount
		*/
		public static final int PayPsdInputView_maxCount = 0;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#radius}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:radius
		*/
		public static final int PayPsdInputView_radius = 2;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#rectAngle}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:rectAngle
		*/
		public static final int PayPsdInputView_rectAngle = 6;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#stroke}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:stroke
		*/
		public static final int PayPsdInputView_stroke = 5;
		/**
		  <p>This symbol is the offset where the {@link com.android.dongqiudi.library.R.attr#strokeLineWidth}
		  attribute's value can be found in the {@link #PayPsdInputView} array.
		  @attr name com.android.dongqiudi.library:strokeLineWidth
		*/
		public static final int PayPsdInputView_strokeLineWidth = 3;
	};
}
