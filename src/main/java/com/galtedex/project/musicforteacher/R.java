package com.galtedex.project.musicforteacher;

/**
 * Resource identifier class. Declares the nested resource classes for animations, arrays,
 * attributes, colors, dimensions and drawables, and their constant identifiers.
 */
public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int alipay_bgColor = 0x7f05000b;
		public static final int alipay_textColorforItemTitle = 0x7f050008;
		public static final int alipay_secondbtntextColor = 0x7f050009;
		public static final int alipay_textColorforCheckBox = 0x7f05000a;
		public static final int alipay_downLoadTextNomal = 0x7f05000c;
		public static final int alipay_downLoadTextPressed = 0x7f05000d;
		public static final int alipay_downLoadBackNomal = 0x7f05000e;
		public static final int alipay_downLoadBackFocus = 0x7f05000f;
		public static final int alipay_downLoadBackPressed = 0x7f050010;
		public static final int alipay_dialog_tiltle_blue = 0x7f050011;
		public static final int alipay_BgColor = 0x7f050002;
		public static final int alipay_TextColorBlack = 0x7f050003;
		public static final int alipay_TextColorWhite = 0x7f050004;
		public static final int alipay_TextColorGray = 0x7f050005;
		public static final int alipay_ToastBgColor = 0x7f050006;
		public static final int alipay_btnColor = 0x7f050007;
		public static final int alipay_background_color = 0x7f050000;
		public static final int alipay_text_color = 0x7f050001;
		public static final int contents_text = 0x7f050012;
		public static final int encode_view = 0x7f050013;
		public static final int possible_result_points = 0x7f050014;
		public static final int result_minor_text = 0x7f050015;
		public static final int result_points = 0x7f050016;
		public static final int result_text = 0x7f050017;
		public static final int result_view = 0x7f050018;
		public static final int self_brand_info_selector_button_contact_text = 0x7f050024;
		public static final int self_brand_info_selector_button_tab_text = 0x7f050025;
		public static final int self_common_layout_dialog_bg = 0x7f05001d;
		public static final int self_common_selector_button_commit_001_text = 0x7f050026;
		public static final int self_common_selector_button_curriculum_day_style_001_bg = 0x7f050027;
		public static final int self_common_selector_button_curriculum_day_style_001_text = 0x7f050028;
		public static final int self_common_selector_button_curriculum_day_style_002_text = 0x7f050029;
		public static final int self_common_selector_button_curriculum_day_style_003_text = 0x7f05002a;
		public static final int self_common_selector_button_curriculum_day_style_004_text = 0x7f05002b;
		public static final int self_common_selector_button_tip_text = 0x7f05002c;
		public static final int self_common_selector_button_top_common_001_text = 0x7f05002d;
		public static final int self_common_selector_button_top_common_002_text = 0x7f05002e;
		public static final int self_common_selector_button_twittertip_text = 0x7f05002f;
		public static final int self_common_selector_edit_common_001_text = 0x7f050030;
		public static final int self_common_selector_edit_common_002_text = 0x7f050031;
		public static final int self_common_selector_edit_common_003_text = 0x7f050032;
		public static final int self_common_selector_layout_tag_common_001_text = 0x7f050033;
		public static final int self_forgetpwd_selector_button_commit_text = 0x7f050034;
		public static final int self_forgetpwd_validate_selector_button_getcode_text = 0x7f050035;
		public static final int self_introduction_first_selector_button_start_text = 0x7f050036;
		public static final int self_login_main_selector_button_login_text = 0x7f050037;
		public static final int self_other_layout_whole_001_bg = 0x7f05001e;
		public static final int self_other_multimedia_capture_001_selector_button_tool_text = 0x7f050038;
		public static final int self_other_multimedia_layout_transparent_bg = 0x7f05001f;
		public static final int self_other_selector_button_dialog_cancel_text = 0x7f050039;
		public static final int self_set_selector_button_commit_text = 0x7f05003a;
		public static final int self_student_chose_selector_button_deal_text = 0x7f05003b;
		public static final int self_student_info_selector_button_tab_text = 0x7f05003c;
		public static final int self_student_social_selector_button_tab_text = 0x7f05003d;
		public static final int self_subject_main_homework_selector_layout_homeworkreplystate_text = 0x7f05003e;
		public static final int self_subject_main_selector_tab_main_text = 0x7f05003f;
		public static final int self_task_list_button_praise_text_pressed_true = 0x7f050020;
		public static final int self_task_list_selector_button_praise_text = 0x7f050040;
		public static final int self_teacher_info_selector_button_tab_text = 0x7f050041;
		public static final int status_text = 0x7f050019;
		public static final int tb_munion_item_force = 0x7f050021;
		public static final int transparent = 0x7f05001a;
		public static final int umeng_fb_color_btn_normal = 0x7f050023;
		public static final int umeng_fb_color_btn_pressed = 0x7f050022;
		public static final int viewfinder_laser = 0x7f05001b;
		public static final int viewfinder_mask = 0x7f05001c;
	}

	public static final class array {
		public static final int alipay_launch_list_entries = 0x7f090000;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0000;
		public static final int activity_vertical_margin = 0x7f0a0001;
		public static final int half_padding = 0x7f0a0003;
		public static final int standard_padding = 0x7f0a0002;
	}

	public static final class anim {
		public static final int umeng_fb_slide_out_from_left = 0x7f040019;
		public static final int umeng_fb_slide_out_from_right = 0x7f04001a;
		public static final int umeng_fb_slide_in_from_left = 0x7f040017;
		public static final int umeng_fb_slide_in_from_right = 0x7f040018;
		public static final int com_cj5260_common_rotate_left_45 = 0x7f04000e;
		public static final int com_cj5260_common_rotate_right_45 = 0x7f040010;
		public static final int com_cj5260_common_rotate_left_90 = 0x7f04000f;
		public static final int com_cj5260_common_rotate_right_90 = 0x7f040011;
		public static final int com_cj5260_common_flip_horizontal_in = 0x7f040006;
		public static final int com_cj5260_common_flip_horizontal_out = 0x7f040007;
		public static final int com_cj5260_common_zoom_in = 0x7f040015;
		public static final int com_cj5260_common_zoom_out = 0x7f040016;
		public static final int com_cj5260_common_fade_zoom_in = 0x7f040004;
		public static final int com_cj5260_common_fade_zoom_out = 0x7f040005;
		public static final int com_cj5260_common_right_in = 0x7f04000c;
		public static final int com_cj5260_common_right_out = 0x7f04000d;
		public static final int com_cj5260_common_left_in = 0x7f040008;
		public static final int com_cj5260_common_left_out = 0x7f040009;
		public static final int com_cj5260_common_top_in = 0x7f040013;
		public static final int com_cj5260_common_top_out = 0x7f040014;
		public static final int com_cj5260_common_bottom_in = 0x7f040000;
		public static final int com_cj5260_common_bottom_out = 0x7f040001;
		public static final int com_cj5260_common_fade_in = 0x7f040002;
		public static final int com_cj5260_common_fade_out = 0x7f040003;
		public static final int com_cj5260_common_test_in = 0x7f040012;
		public static final int com_cj5260_common_null_in = 0x7f04000a;
		public static final int com_cj5260_common_null_out = 0x7f04000b;
	}

	public static final class drawable {
		public static final int alipay_btn_close = 0x7f020000;
		public static final int alipay_btn_close_normal = 0x7f020001;
		public static final int alipay_btn_close_pressed = 0x7f020002;
		public static final int alipay_line = 0x7f020003;
		public static final int alipay_msp_icon = 0x7f020004;
		public static final int alipay_tab_1 = 0x7f020005;
		public static final int alipay_tab_2 = 0x7f020006;
		public static final int alipay_tab_3 = 0x7f020007;
		public static final int alipay_tab_card = 0x7f020008;
		public static final int alipay_title_bg = 0x7f020009;
		public static final int alipay_title_logo = 0x7f02000a;
		public static final int com_cj5260_common_contorl_layout_wheel_bg = 0x7f02000b;
		public static final int com_cj5260_common_contorl_layout_wheel_val = 0x7f02000c;
		public static final int com_cj5260_common_control_pulltorefresh_image_layout_arrow = 0x7f02000d;
		public static final int com_cj5260_common_control_pulltorefresh_image_layout_arrow_up = 0x7f02000e;
		public static final int com_cj5260_common_control_sinking_wave = 0x7f02000f;
		public static final int com_cj5260_common_control_v_waterfallflowscrollview_refresh_indicator = 0x7f020010;
		public static final int ic_launcher = 0x7f020011;
		public static final int self_activity_activityinfo_selector_button_common_001_bg = 0x7f020012;
		public static final int self_brand_info_image_layout_contact_bg = 0x7f020013;
		public static final int self_brand_info_image_layout_course_bg = 0x7f020014;
		public static final int self_brand_info_selector_button_contact_bg = 0x7f020015;
		public static final int self_brand_info_selector_button_more_bg = 0x7f020016;
		public static final int self_brand_info_selector_button_tab_bg = 0x7f020017;
		public static final int self_brand_info_selector_layout_medialist_item_bg = 0x7f020018;
		public static final int self_common_bitmap_layout_timeline_bg = 0x7f020019;
		public static final int self_common_image_button_add_bg_normal = 0x7f02001a;
		public static final int self_common_image_button_add_bg_pressed_true = 0x7f02001b;
		public static final int self_common_image_button_callphone_bg_normal = 0x7f02001c;
		public static final int self_common_image_button_callphone_bg_pressed_true = 0x7f02001d;
		public static final int self_common_image_button_face_001_bg_normal = 0x7f02001e;
		public static final int self_common_image_button_next_bg_normal = 0x7f02001f;
		public static final int self_common_image_button_pre_bg_normal = 0x7f020020;
		public static final int self_common_image_button_previewshare_bg_normal = 0x7f020021;
		public static final int self_common_image_button_previewshare_pressed_true = 0x7f020022;
		public static final int self_common_image_button_return_001_bg_normal = 0x7f020023;
		public static final int self_common_image_button_return_001_bg_pressed_true = 0x7f020024;
		public static final int self_common_image_button_return_002_bg_normal = 0x7f020025;
		public static final int self_common_image_button_return_002_bg_pressed_true = 0x7f020026;
		public static final int self_common_image_button_share_002_bg_normal = 0x7f020027;
		public static final int self_common_image_button_share_clipboard_001_bg_enabled_false = 0x7f020028;
		public static final int self_common_image_button_share_clipboard_001_bg_normal = 0x7f020029;
		public static final int self_common_image_button_share_clipboard_001_bg_pressed_true = 0x7f02002a;
		public static final int self_common_image_button_share_qq_001_bg_enabled_false = 0x7f02002b;
		public static final int self_common_image_button_share_qq_001_bg_normal = 0x7f02002c;
		public static final int self_common_image_button_share_qq_001_bg_pressed_true = 0x7f02002d;
		public static final int self_common_image_button_share_qqweibo_001_bg_enabled_false = 0x7f02002e;
		public static final int self_common_image_button_share_qqweibo_001_bg_normal = 0x7f02002f;
		public static final int self_common_image_button_share_qqweibo_001_bg_pressed_true = 0x7f020030;
		public static final int self_common_image_button_share_qqzone_001_bg_enabled_false = 0x7f020031;
		public static final int self_common_image_button_share_qqzone_001_bg_normal = 0x7f020032;
		public static final int self_common_image_button_share_qqzone_001_bg_pressed_true = 0x7f020033;
		public static final int self_common_image_button_share_sms_001_bg_enabled_false = 0x7f020034;
		public static final int self_common_image_button_share_sms_001_bg_normal = 0x7f020035;
		public static final int self_common_image_button_share_sms_001_bg_pressed_true = 0x7f020036;
		public static final int self_common_image_button_share_weibo_001_bg_enabled_false = 0x7f020037;
		public static final int self_common_image_button_share_weibo_001_bg_normal = 0x7f020038;
		public static final int self_common_image_button_share_weibo_001_bg_pressed_true = 0x7f020039;
		public static final int self_common_image_button_share_weixin_001_bg_enabled_false = 0x7f02003a;
		public static final int self_common_image_button_share_weixin_001_bg_normal = 0x7f02003b;
		public static final int self_common_image_button_share_weixin_001_bg_pressed_true = 0x7f02003c;
		public static final int self_common_image_button_share_weixinfriend_001_bg_enabled_false = 0x7f02003d;
		public static final int self_common_image_button_share_weixinfriend_001_bg_normal = 0x7f02003e;
		public static final int self_common_image_button_share_weixinfriend_001_bg_pressed_true = 0x7f02003f;
		public static final int self_common_image_button_tip_bg_normal = 0x7f020040;
		public static final int self_common_image_button_tip_bg_pressed_true = 0x7f020041;
		public static final int self_common_image_button_videoresource_draft_001_bg_enabled_false = 0x7f020042;
		public static final int self_common_image_button_videoresource_draft_001_bg_normal = 0x7f020043;
		public static final int self_common_image_button_videoresource_draft_001_bg_pressed_true = 0x7f020044;
		public static final int self_common_image_button_videoresource_meipai_001_bg_enabled_false = 0x7f020045;
		public static final int self_common_image_button_videoresource_meipai_001_bg_normal = 0x7f020046;
		public static final int self_common_image_button_videoresource_meipai_001_bg_pressed_true = 0x7f020047;
		public static final int self_common_image_button_videoresource_weishi_001_bg_enabled_false = 0x7f020048;
		public static final int self_common_image_button_videoresource_weishi_001_bg_normal = 0x7f020049;
		public static final int self_common_image_button_videoresource_weishi_001_bg_pressed_true = 0x7f02004a;
		public static final int self_common_image_ckeckbox_001_bg_checked_false = 0x7f02004b;
		public static final int self_common_image_ckeckbox_001_bg_checked_true = 0x7f02004c;
		public static final int self_common_image_ckeckbox_001_bg_enabled_false = 0x7f02004d;
		public static final int self_common_image_layout_blackboard_bg = 0x7f02004e;
		public static final int self_common_image_layout_dg_001_mark_bg = 0x7f02004f;
		public static final int self_common_image_layout_dialog_001_tip_bg = 0x7f020050;
		public static final int self_common_image_layout_face_001_bg = 0x7f020051;
		public static final int self_common_image_layout_faceborder_bg = 0x7f020052;
		public static final int self_common_image_layout_item_class_bg = 0x7f020053;
		public static final int self_common_image_layout_lessonlist_item_001_address_bg = 0x7f020054;
		public static final int self_common_image_layout_lessonlist_item_001_class_bg = 0x7f020055;
		public static final int self_common_image_layout_lessonlist_item_001_clock_bg = 0x7f020056;
		public static final int self_common_image_layout_lessonlist_item_001_detail_bg = 0x7f020057;
		public static final int self_common_image_layout_lessonlist_item_001_member_bg = 0x7f020058;
		public static final int self_common_image_layout_list_item_detail_001_bg = 0x7f020059;
		public static final int self_common_image_layout_list_item_detail_002_bg = 0x7f02005a;
		public static final int self_common_image_layout_list_item_detail_003_bg = 0x7f02005b;
		public static final int self_common_image_layout_loading_bg = 0x7f02005c;
		public static final int self_common_image_layout_participants_001_bg = 0x7f02005d;
		public static final int self_common_image_layout_share_weixin_bg = 0x7f02005e;
		public static final int self_common_image_layout_star_001_left_bg_checked_false = 0x7f02005f;
		public static final int self_common_image_layout_star_001_left_bg_checked_true = 0x7f020060;
		public static final int self_common_image_layout_star_001_right_bg_checked_false = 0x7f020061;
		public static final int self_common_image_layout_star_001_right_bg_checked_true = 0x7f020062;
		public static final int self_common_image_layout_tag_bg = 0x7f020063;
		public static final int self_common_image_layout_tasklist_item_picture_bg = 0x7f020064;
		public static final int self_common_image_layout_timeline_bg = 0x7f020065;
		public static final int self_common_image_layout_timespot_bg = 0x7f020066;
		public static final int self_common_image_layout_title_choseclass_bg = 0x7f020067;
		public static final int self_common_image_layout_today_bg = 0x7f020068;
		public static final int self_common_image_layout_videoresource_meipai_001_bg = 0x7f020069;
		public static final int self_common_image_layout_videoresource_weishi_001_bg = 0x7f02006a;
		public static final int self_common_image_layout_videotip_bg = 0x7f02006b;
		public static final int self_common_image_spinner_common_001_bg_normal = 0x7f02006c;
		public static final int self_common_image_spinner_common_001_bg_pressed_true = 0x7f02006d;
		public static final int self_common_selector_button_add_bg = 0x7f02006e;
		public static final int self_common_selector_button_callphone_bg = 0x7f02006f;
		public static final int self_common_selector_button_comment_001_bg = 0x7f020070;
		public static final int self_common_selector_button_curriculum_day_style_001_bg = 0x7f020071;
		public static final int self_common_selector_button_curriculum_day_style_002_bg = 0x7f020072;
		public static final int self_common_selector_button_curriculum_day_style_003_bg = 0x7f020073;
		public static final int self_common_selector_button_curriculum_day_style_004_bg = 0x7f020074;
		public static final int self_common_selector_button_dg_001_cancel_bg = 0x7f020075;
		public static final int self_common_selector_button_dg_001_commit_bg = 0x7f020076;
		public static final int self_common_selector_button_face_001_bg = 0x7f020077;
		public static final int self_common_selector_button_next_bg = 0x7f020078;
		public static final int self_common_selector_button_pre_bg = 0x7f020079;
		public static final int self_common_selector_button_previewshare_bg = 0x7f02007a;
		public static final int self_common_selector_button_return_001_bg = 0x7f02007b;
		public static final int self_common_selector_button_return_002_bg = 0x7f02007c;
		public static final int self_common_selector_button_share_002_bg = 0x7f02007d;
		public static final int self_common_selector_button_share_clipboard_001_bg = 0x7f02007e;
		public static final int self_common_selector_button_share_qq_001_bg = 0x7f02007f;
		public static final int self_common_selector_button_share_qqweibo_001_bg = 0x7f020080;
		public static final int self_common_selector_button_share_qqzone_001_bg = 0x7f020081;
		public static final int self_common_selector_button_share_sms_001_bg = 0x7f020082;
		public static final int self_common_selector_button_share_weibo_001_bg = 0x7f020083;
		public static final int self_common_selector_button_share_weixin_001_bg = 0x7f020084;
		public static final int self_common_selector_button_share_weixinfriend_001_bg = 0x7f020085;
		public static final int self_common_selector_button_tip_bg = 0x7f020086;
		public static final int self_common_selector_button_top_common_001_bg = 0x7f020087;
		public static final int self_common_selector_button_top_common_002_bg = 0x7f020088;
		public static final int self_common_selector_button_twittertip_bg = 0x7f020089;
		public static final int self_common_selector_button_videoresource_draft_001_bg = 0x7f02008a;
		public static final int self_common_selector_button_videoresource_meipai_001_bg = 0x7f02008b;
		public static final int self_common_selector_button_videoresource_weishi_001_bg = 0x7f02008c;
		public static final int self_common_selector_checkbox_001_bg = 0x7f02008d;
		public static final int self_common_selector_checkbox_star_001_left_bg = 0x7f02008e;
		public static final int self_common_selector_checkbox_star_001_right_bg = 0x7f02008f;
		public static final int self_common_selector_edit_comment_001_bg = 0x7f020090;
		public static final int self_common_selector_edit_common_001_bg = 0x7f020091;
		public static final int self_common_selector_edit_common_002_bg = 0x7f020092;
		public static final int self_common_selector_edit_common_003_bg = 0x7f020093;
		public static final int self_common_selector_edit_dg_001_bg = 0x7f020094;
		public static final int self_common_selector_layout_dg_001_top_bg = 0x7f020095;
		public static final int self_common_selector_layout_dg_002_bg = 0x7f020096;
		public static final int self_common_selector_layout_dialog_001_content_bg = 0x7f020097;
		public static final int self_common_selector_layout_lessonlist_item_001_starttime_bg = 0x7f020098;
		public static final int self_common_selector_layout_lessonlist_item_001_state_bg = 0x7f020099;
		public static final int self_common_selector_layout_message_state_overdue_bg = 0x7f02009a;
		public static final int self_common_selector_layout_message_state_readed_bg = 0x7f02009b;
		public static final int self_common_selector_layout_message_state_unread_bg = 0x7f02009c;
		public static final int self_common_selector_layout_news_switch_bg = 0x7f02009d;
		public static final int self_common_selector_layout_news_top_dg = 0x7f02009e;
		public static final int self_common_selector_layout_news_top_toggle_off_dg = 0x7f02009f;
		public static final int self_common_selector_layout_position_bg = 0x7f0200a0;
		public static final int self_common_selector_layout_tag_common_001_bg = 0x7f0200a1;
		public static final int self_common_selector_layout_tag_common_002_bg = 0x7f0200a2;
		public static final int self_common_selector_layout_tag_common_003_bg = 0x7f0200a3;
		public static final int self_common_selector_layout_tag_common_004_bg = 0x7f0200a4;
		public static final int self_common_selector_layout_tag_common_005_bg = 0x7f0200a5;
		public static final int self_common_selector_layout_tag_common_006_bg = 0x7f0200a6;
		public static final int self_common_selector_layout_tag_common_101_bg = 0x7f0200a7;
		public static final int self_common_selector_layout_tag_common_102_bg = 0x7f0200a8;
		public static final int self_common_selector_layout_tag_common_103_bg = 0x7f0200a9;
		public static final int self_common_selector_layout_tag_common_104_bg = 0x7f0200aa;
		public static final int self_common_selector_layout_tag_common_105_bg = 0x7f0200ab;
		public static final int self_common_selector_layout_tag_common_106_bg = 0x7f0200ac;
		public static final int self_common_selector_layout_tag_common_201_bg = 0x7f0200ad;
		public static final int self_common_selector_layout_tag_common_202_bg = 0x7f0200ae;
		public static final int self_common_selector_layout_tag_common_203_bg = 0x7f0200af;
		public static final int self_common_selector_layout_tag_common_204_bg = 0x7f0200b0;
		public static final int self_common_selector_layout_tag_common_205_bg = 0x7f0200b1;
		public static final int self_common_selector_layout_tag_common_206_bg = 0x7f0200b2;
		public static final int self_common_selector_layout_warn_001_bg = 0x7f0200b3;
		public static final int self_common_selector_spinner_common_001_bg = 0x7f0200b4;
		public static final int self_curriculum_main_image_layout_activity_bg = 0x7f0200b5;
		public static final int self_curriculum_main_selector_layout_activity_bg = 0x7f0200b6;
		public static final int self_flash_image_layout_bottom_bg = 0x7f0200b7;
		public static final int self_flash_image_layout_logo_bg = 0x7f0200b8;
		public static final int self_flash_image_layout_music_bg = 0x7f0200b9;
		public static final int self_forgetpwd_selector_button_commit_bg = 0x7f0200ba;
		public static final int self_forgetpwd_validate_selector_button_getcode_bg = 0x7f0200bb;
		public static final int self_introduction_first_selector_button_start_bg = 0x7f0200bc;
		public static final int self_introduction_image_button_close_001_bg_enabled_false = 0x7f0200bd;
		public static final int self_introduction_image_button_close_001_bg_normal = 0x7f0200be;
		public static final int self_introduction_image_button_close_001_bg_pressed_true = 0x7f0200bf;
		public static final int self_introduction_image_layout_001_01_bg = 0x7f0200c0;
		public static final int self_introduction_image_layout_001_02_bg = 0x7f0200c1;
		public static final int self_introduction_image_layout_002_01_bg = 0x7f0200c2;
		public static final int self_introduction_image_layout_002_02_bg = 0x7f0200c3;
		public static final int self_introduction_image_layout_003_01_bg = 0x7f0200c4;
		public static final int self_introduction_image_layout_003_02_bg = 0x7f0200c5;
		public static final int self_introduction_image_layout_004_01_bg = 0x7f0200c6;
		public static final int self_introduction_image_layout_004_02_bg = 0x7f0200c7;
		public static final int self_introduction_newfeature_score_image_layout_main_001_bg = 0x7f0200c8;
		public static final int self_introduction_selector_button_close_001_bg = 0x7f0200c9;
		public static final int self_introduction_selector_layout_main_dg_001_bg = 0x7f0200ca;
		public static final int self_login_main_selector_button_login_bg = 0x7f0200cb;
		public static final int self_main_image_button_curriculum_bg_normal = 0x7f0200cc;
		public static final int self_main_image_button_curriculum_bg_pressed_true = 0x7f0200cd;
		public static final int self_main_image_button_set_bg_normal = 0x7f0200ce;
		public static final int self_main_image_button_set_bg_pressed_true = 0x7f0200cf;
		public static final int self_main_image_layout_menu_bg = 0x7f0200d0;
		public static final int self_main_image_layout_shadow_bottom_bg = 0x7f0200d1;
		public static final int self_main_image_layout_shadow_right_bg=0x7f0200d2;
		
		public static final int self_main_image_layout_shadow_top_bg=0x7f0200d3;
		
		public static final int self_main_image_layout_top_bg=0x7f0200d4;
		
		public static final int self_main_menu_image_button_degree_bg_normal=0x7f0200d5;
		
		public static final int self_main_menu_image_button_degree_bg_pressed_true=0x7f0200d6;
		
		public static final int self_main_menu_image_button_exchangescore_bg_normal=0x7f0200d7;
		
		public static final int self_main_menu_image_button_exchangescore_bg_pressed_true=0x7f0200d8;
		
		public static final int self_main_menu_image_button_logout_bg_normal=0x7f0200d9;
		
		public static final int self_main_menu_image_button_logout_bg_pressed_true=0x7f0200da;
		
		public static final int self_main_menu_image_button_message_bg_normal=0x7f0200db;
		
		public static final int self_main_menu_image_button_message_bg_pressed_true=0x7f0200dc;
		
		public static final int self_main_menu_image_button_notify_bg_normal=0x7f0200dd;
		
		public static final int self_main_menu_image_button_notify_bg_pressed_true=0x7f0200de;
		
		public static final int self_main_menu_image_button_set_bg_normal=0x7f0200df;
		
		public static final int self_main_menu_image_button_set_bg_pressed_true=0x7f0200e0;
		
		public static final int self_main_menu_image_layout_sep_001_bg=0x7f0200e1;
		
		public static final int self_main_menu_image_layout_sep_002_bg=0x7f0200e2;
		
		public static final int self_main_menu_image_layout_sep_003_bg=0x7f0200e3;
		
		public static final int self_main_menu_selector_button_degree_bg=0x7f0200e4;
		
		public static final int self_main_menu_selector_button_exchangescore_bg=0x7f0200e5;
		
		public static final int self_main_menu_selector_button_logout_bg=0x7f0200e6;
		
		public static final int self_main_menu_selector_button_message_bg=0x7f0200e7;
		
		public static final int self_main_menu_selector_button_notify_bg=0x7f0200e8;
		
		public static final int self_main_menu_selector_button_set_bg=0x7f0200e9;
		
		public static final int self_main_selector_button_curriculum_bg=0x7f0200ea;
		
		public static final int self_main_selector_button_set_bg=0x7f0200eb;
		
		public static final int self_main_selector_layout_curriculumbytoday_date_bg=0x7f0200ec;
		
		public static final int self_main_selector_layout_curriculumbytoday_emptyrecord_bg=0x7f0200ed;
		
		public static final int self_main_selector_layout_score_bg=0x7f0200ee;
		
		public static final int self_mine_commentlist_image_button_type_bg_normal=0x7f0200ef;
		
		public static final int self_mine_commentlist_image_button_type_bg_pressed_true=0x7f0200f0;
		
		public static final int self_mine_commentlist_selector_button_type_bg=0x7f0200f1;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_append_bg_normal=0x7f0200f2;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_append_bg_pressed_true=0x7f0200f3;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_member_bg_normal=0x7f0200f4;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_member_bg_pressed_true=0x7f0200f5;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_message_bg_normal=0x7f0200f6;
		
		public static final int self_mine_grouplist_image_button_grouplist_item_message_bg_pressed_true=0x7f0200f7;
		
		public static final int self_mine_grouplist_selector_button_grouplist_item_append_bg=0x7f0200f8;
		
		public static final int self_mine_grouplist_selector_button_grouplist_item_member_bg=0x7f0200f9;
		
		public static final int self_mine_grouplist_selector_button_grouplist_item_message_bg=0x7f0200fa;
		
		public static final int self_mine_grouplist_selector_layout_grouplist_item_student_face_bg=0x7f0200fb;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_append_bg_normal=0x7f0200fc;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_append_bg_pressed_true=0x7f0200fd;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_comment_bg_normal=0x7f0200fe;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_comment_bg_pressed_true=0x7f0200ff;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_message_bg_normal=0x7f020100;
		
		public static final int self_mine_studentlist_image_button_studentlist_item_message_bg_pressed_true=0x7f020101;
		
		public static final int self_mine_studentlist_selector_button_studentlist_item_append_bg=0x7f020102;
		
		public static final int self_mine_studentlist_selector_button_studentlist_item_comment_bg=0x7f020103;
		
		public static final int self_mine_studentlist_selector_button_studentlist_item_message_bg=0x7f020104;
		
		public static final int self_other_captureface_selector_button_cancel_001_bg=0x7f020105;
		
		public static final int self_other_captureface_selector_button_capturebyalbum_001_bg=0x7f020106;
		
		public static final int self_other_captureface_selector_button_capturebycamera_001_bg=0x7f020107;
		
		public static final int self_other_multimedia_capture_001_image_button_back_bg_normal=0x7f020108;
		
		public static final int self_other_multimedia_capture_001_image_button_capturepicture_bg_normal=0x7f020109;
		
		public static final int self_other_multimedia_capture_001_image_button_capturepicture_bg_pressed_true=0x7f02010a;
		
		public static final int self_other_multimedia_capture_001_image_button_capturepicturebyalbum_bg_normal=0x7f02010b;
		
		public static final int self_other_multimedia_capture_001_image_button_capturevideobyother_bg_normal=0x7f02010c;
		
		public static final int self_other_multimedia_capture_001_image_button_next_bg_normal=0x7f02010d;
		
		public static final int self_other_multimedia_capture_001_image_button_recordvideo_bg_normal=0x7f02010e;
		
		public static final int self_other_multimedia_capture_001_image_button_recordvideo_bg_pressed_true=0x7f02010f;
		
		public static final int self_other_multimedia_capture_001_image_button_recordvoice_bg_normal=0x7f020110;
		
		public static final int self_other_multimedia_capture_001_image_button_recordvoice_bg_pressed_true=0x7f020111;
		
		public static final int self_other_multimedia_capture_001_image_button_return_bg_normal=0x7f020112;
		
		public static final int self_other_multimedia_capture_001_image_button_startplayvideo_bg_normal=0x7f020113;
		
		public static final int self_other_multimedia_capture_001_image_button_startplayvoice_bg_normal=0x7f020114;
		
		public static final int self_other_multimedia_capture_001_image_button_stopplayvideo_bg_normal=0x7f020115;
		
		public static final int self_other_multimedia_capture_001_image_button_stopplayvoice_bg_normal=0x7f020116;
		
		public static final int self_other_multimedia_capture_001_image_state_recordingvoice_bg=0x7f020117;
		
		public static final int self_other_multimedia_capture_001_selector_button_back_bg=0x7f020118;
		
		public static final int self_other_multimedia_capture_001_selector_button_capturepicture_bg=0x7f020119;
		
		public static final int self_other_multimedia_capture_001_selector_button_capturepicturebyalbum_bg=0x7f02011a;
		
		public static final int self_other_multimedia_capture_001_selector_button_capturevideobyother_bg=0x7f02011b;
		
		public static final int self_other_multimedia_capture_001_selector_button_next_bg=0x7f02011c;
		
		public static final int self_other_multimedia_capture_001_selector_button_recordvideo_bg=0x7f02011d;
		
		public static final int self_other_multimedia_capture_001_selector_button_recordvoice_bg=0x7f02011e;
		
		public static final int self_other_multimedia_capture_001_selector_button_return_bg=0x7f02011f;
		
		public static final int self_other_multimedia_capture_001_selector_button_startplayvideo_bg=0x7f020120;
		
		public static final int self_other_multimedia_capture_001_selector_button_startplayvoice_bg=0x7f020121;
		
		public static final int self_other_multimedia_capture_001_selector_button_stopplayvideo_bg=0x7f020122;
		
		public static final int self_other_multimedia_capture_001_selector_button_stopplayvoice_bg=0x7f020123;
		
		public static final int self_other_multimedia_capture_001_selector_button_tool_bg=0x7f020124;
		
		public static final int self_other_multimedia_capture_001_selector_layout_state_bg=0x7f020125;
		
		public static final int self_other_multimedia_capture_001_selector_layout_state_recordingvideo_bg=0x7f020126;
		
		public static final int self_other_multimedia_capture_001_selector_layout_tool_bg=0x7f020127;
		
		public static final int self_other_multimedia_chosetag_001_image_layout_tag_001_bg=0x7f020128;
		
		public static final int self_other_multimedia_chosetag_001_image_layout_tip_001_bg=0x7f020129;
		
		public static final int self_other_multimedia_chosetag_001_image_layout_tip_002_bg=0x7f02012a;
		
		public static final int self_other_multimedia_chosetag_002_image_button_return_001_bg_normal=0x7f02012b;
		
		public static final int self_other_multimedia_chosetag_002_image_layout_lasttag_tip_001_bg=0x7f02012c;
		
		public static final int self_other_multimedia_chosetag_002_image_layout_tag_001_bg=0x7f02012d;
		
		public static final int self_other_multimedia_chosetag_002_image_layout_tip_001_bg=0x7f02012e;
		
		public static final int self_other_multimedia_chosetag_002_selector_button_return_bg=0x7f02012f;
		
		public static final int self_other_multimedia_chosevideo_selector_button_parse_bg=0x7f020130;
		
		public static final int self_other_multimedia_chosevideo_selector_edit_url_bg=0x7f020131;
		
		public static final int self_other_multimedia_commit_image_button_append_bg_normal=0x7f020132;
		
		public static final int self_other_multimedia_commit_image_button_append_bg_pressed_true=0x7f020133;
		
		public static final int self_other_multimedia_commit_image_button_appendmember_bg_normal=0x7f020134;
		
		public static final int self_other_multimedia_commit_image_button_appendmember_bg_pressed_true=0x7f020135;
		
		public static final int self_other_multimedia_commit_selector_button_append_bg=0x7f020136;
		
		public static final int self_other_multimedia_commit_selector_button_appendmember_bg=0x7f020137;
		
		public static final int self_other_multimedia_image_button_change_bg_normal=0x7f020138;
		
		public static final int self_other_multimedia_image_button_change_bg_pressed_true=0x7f020139;
		
		public static final int self_other_multimedia_image_checkbox_flash_bg_checked_false=0x7f02013a;
		
		public static final int self_other_multimedia_image_checkbox_flash_bg_checked_true=0x7f02013b;
		
		public static final int self_other_multimedia_image_checkbox_privacy_001_bg_checked_false=0x7f02013c;
		
		public static final int self_other_multimedia_image_checkbox_privacy_001_bg_checked_true=0x7f02013d;
		
		public static final int self_other_multimedia_image_checkbox_privacy_002_bg_checked_false=0x7f02013e;
		
		public static final int self_other_multimedia_image_checkbox_privacy_002_bg_checked_true=0x7f02013f;
		
		public static final int self_other_multimedia_image_checkbox_star_001_bg_checked_false=0x7f020140;
		
		public static final int self_other_multimedia_image_checkbox_star_001_bg_checked_true=0x7f020141;
		
		public static final int self_other_multimedia_image_checkbox_star_002_bg_checked_false=0x7f020142;
		
		public static final int self_other_multimedia_image_checkbox_star_002_bg_checked_true=0x7f020143;
		
		public static final int self_other_multimedia_selector_button_change_bg=0x7f020144;
		
		public static final int self_other_multimedia_selector_checkbox_flash_bg=0x7f020145;
		
		public static final int self_other_multimedia_selector_checkbox_privacy_001_bg=0x7f020146;
		
		public static final int self_other_multimedia_selector_checkbox_privacy_002_bg=0x7f020147;
		
		public static final int self_other_multimedia_selector_checkbox_star_001_bg=0x7f020148;
		
		public static final int self_other_multimedia_selector_checkbox_star_002_bg=0x7f020149;
		
		public static final int self_set_preference_image_checkbox_common_001_bg_checked_false=0x7f02014a;
		
		public static final int self_set_preference_image_checkbox_common_001_bg_checked_true=0x7f02014b;
		
		public static final int self_set_preference_selector_checkbox_common_001_bg=0x7f02014c;
		
		public static final int self_set_preference_selector_checkbox_right_001_bg=0x7f02014d;
		
		public static final int self_set_selector_button_commit_bg=0x7f02014e;
		
		public static final int self_set_setprefrence_image_layout_more_bg=0x7f02014f;
		
		public static final int self_student_chose_selector_button_deal_bg=0x7f020150;
		
		public static final int self_student_info_selector_button_tab_bg=0x7f020151;
		
		public static final int self_student_introduce_image_button_course_bg_normal=0x7f020152;
		
		public static final int self_student_introduce_selector_button_course_bg=0x7f020153;
		
		public static final int self_student_social_selector_button_tab_bg=0x7f020154;
		
		public static final int self_subject_calltheroll_image_button_calltherollbycollective_bg_normal=0x7f020155;
		
		public static final int self_subject_calltheroll_image_button_calltherollbycollective_bg_pressed_true=0x7f020156;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_askforleave_bg_normal=0x7f020157;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_askforleave_bg_pressed_true=0x7f020158;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_callphone_bg_normal=0x7f020159;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_callphone_bg_pressed_true=0x7f02015a;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_cancelforleave_bg_normal=0x7f02015b;
		
		public static final int self_subject_calltheroll_image_button_memberlist_item_cancelforleave_bg_pressed_true=0x7f02015c;
		
		public static final int self_subject_calltheroll_image_layout_memberlist_item_calltheroll_bg=0x7f02015d;
		
		public static final int self_subject_calltheroll_selector_button_calltherollbycollective_bg=0x7f02015e;
		
		public static final int self_subject_calltheroll_selector_button_lesson_bg=0x7f02015f;
		
		public static final int self_subject_calltheroll_selector_button_memberlist_item_askforleave_bg=0x7f020160;
		
		public static final int self_subject_calltheroll_selector_button_memberlist_item_callphone_bg=0x7f020161;
		
		public static final int self_subject_calltheroll_selector_button_memberlist_item_cancelforleave_bg=0x7f020162;
		
		public static final int self_subject_calltherollbycamera_image_button_cancel_bg_normal=0x7f020163;
		
		public static final int self_subject_calltherollbycamera_image_button_cancel_bg_pressed_true=0x7f020164;
		
		public static final int self_subject_calltherollbycamera_image_button_capture_bg_normal=0x7f020165;
		
		public static final int self_subject_calltherollbycamera_image_button_capture_bg_pressed_true=0x7f020166;
		
		public static final int self_subject_calltherollbycamera_image_button_commit_bg_normal=0x7f020167;
		
		public static final int self_subject_calltherollbycamera_image_button_commit_bg_pressed_true=0x7f020168;
		
		public static final int self_subject_calltherollbycamera_image_layout_cover_bg=0x7f020169;
		
		public static final int self_subject_calltherollbycamera_image_layout_main_bg=0x7f02016a;
		
		public static final int self_subject_calltherollbycamera_image_layout_tip_bg=0x7f02016b;
		
		public static final int self_subject_calltherollbycamera_selector_button_cancel_bg=0x7f02016c;
		
		public static final int self_subject_calltherollbycamera_selector_button_capture_bg=0x7f02016d;
		
		public static final int self_subject_calltherollbycamera_selector_button_commit_bg=0x7f02016e;
		
		public static final int self_subject_courseinfo_selector_button_contact_bg=0x7f02016f;
		
		public static final int self_subject_courseinfo_selector_edit_contact_bg=0x7f020170;
		
		public static final int self_subject_lessoninfo_image_layout_top_bg=0x7f020171;
		
		public static final int self_subject_lessoninfo_selector_button_common_bg=0x7f020172;
		
		public static final int self_task_list_image_button_capture_001_bg_normal=0x7f020173;
		
		public static final int self_task_list_image_button_capture_001_bg_pressed_true=0x7f020174;
		
		public static final int self_task_list_image_button_capture_002_bg_normal=0x7f020175;
		
		public static final int self_task_list_image_button_capture_002_bg_pressed_true=0x7f020176;
		
		public static final int self_task_list_image_button_capture_bg_normal=0x7f020177;
		
		public static final int self_task_list_image_button_capture_bg_pressed_true=0x7f020178;
		
		public static final int self_task_list_image_button_menu_date_bg_normal=0x7f020179;
		
		public static final int self_task_list_image_button_menu_date_bg_pressed_true=0x7f02017a;
		
		public static final int self_task_list_image_button_menu_star_bg_normal=0x7f02017b;
		
		public static final int self_task_list_image_button_menu_star_bg_pressed_true=0x7f02017c;
		
		public static final int self_task_list_image_button_menu_tag_bg_normal=0x7f02017d;
		
		public static final int self_task_list_image_button_menu_tag_bg_pressed_true=0x7f02017e;
		
		public static final int self_task_list_image_checkbox_menu_bg_checked_false=0x7f02017f;
		
		public static final int self_task_list_image_checkbox_menu_bg_checked_true=0x7f020180;
		
		public static final int self_task_list_image_layout_praise_bg_enabled_false=0x7f020181;
		
		public static final int self_task_list_image_layout_praise_bg_normal=0x7f020182;
		
		public static final int self_task_list_image_layout_praise_bg_pressed_true=0x7f020183;
		
		public static final int self_task_list_image_layout_praised_bg_enabled_false=0x7f020184;
		
		public static final int self_task_list_image_layout_praised_bg_normal=0x7f020185;
		
		public static final int self_task_list_image_layout_praised_bg_pressed_true=0x7f020186;
		
		public static final int self_task_list_selector_button_capture_001_bg=0x7f020187;
		
		public static final int self_task_list_selector_button_capture_002_bg=0x7f020188;
		
		public static final int self_task_list_selector_button_capture_bg=0x7f020189;
		
		public static final int self_task_list_selector_button_delete_bg=0x7f02018a;
		
		public static final int self_task_list_selector_button_menu_date_bg=0x7f02018b;
		
		public static final int self_task_list_selector_button_menu_star_bg=0x7f02018c;
		
		public static final int self_task_list_selector_button_menu_tag_bg=0x7f02018d;
		
		public static final int self_task_list_selector_button_praise_bg=0x7f02018e;
		
		public static final int self_task_list_selector_checkbox_menu_bg=0x7f02018f;
		
		public static final int self_task_list_selector_layout_item_001_bg=0x7f020190;
		
		public static final int self_task_list_selector_layout_item_002_bg=0x7f020191;
		
		public static final int self_task_list_selector_layout_item_bg=0x7f020192;
		
		public static final int self_task_list_selector_layout_member_bg=0x7f020193;
		
		public static final int self_task_list_selector_layout_month_bg=0x7f020194;
		
		public static final int self_task_list_selector_layout_time_bg=0x7f020195;
		
		public static final int self_task_spotlist_image_button_pausevoice_bg_normal=0x7f020196;
		
		public static final int self_task_spotlist_image_button_playvoice_bg_normal=0x7f020197;
		
		public static final int self_task_spotlist_image_layout_banner_bg=0x7f020198;
		
		public static final int self_task_spotlist_image_layout_praise_bg=0x7f020199;
		
		public static final int self_task_spotlist_selector_button_pausevoice_bg=0x7f02019a;
		
		public static final int self_task_spotlist_selector_button_playvoice_bg=0x7f02019b;
		
		public static final int self_task_spotlist_selector_button_praise_bg=0x7f02019c;
		
		public static final int self_task_spotlist_selector_button_praised_bg=0x7f02019d;
		
		public static final int self_task_spotlist_selector_button_share_bg=0x7f02019e;
		
		public static final int self_task_spotlist_selector_layout_datetime_bg=0x7f02019f;
		
		public static final int self_task_spotlist_selector_layout_member_bg=0x7f0201a0;
		
		public static final int self_task_spotlist_selector_layout_sep_bg=0x7f0201a1;
		
		public static final int self_teacher_info_selector_button_tab_bg=0x7f0201a2;
		
		public static final int tb_munion_icon=0x7f0201a3;
		
		public static final int tb_munion_item_selector=0x7f0201a4;
		
		public static final int umeng_common_gradient_green=0x7f0201a5;
		
		public static final int umeng_common_gradient_orange=0x7f0201a6;
		
		public static final int umeng_common_gradient_red=0x7f0201a7;
		
		public static final int umeng_fb_arrow_right=0x7f0201a8;
		
		public static final int umeng_fb_back_normal=0x7f0201a9;
		
		public static final int umeng_fb_back_selected=0x7f0201aa;
		
		public static final int umeng_fb_back_selector=0x7f0201ab;
		
		public static final int umeng_fb_bar_bg=0x7f0201ac;
		
		public static final int umeng_fb_btn_bg_selector=0x7f0201ad;
		
		public static final int umeng_fb_conversation_bg=0x7f0201ae;
		
		public static final int umeng_fb_gradient_green=0x7f0201af;
		
		public static final int umeng_fb_gradient_orange=0x7f0201b0;
		
		public static final int umeng_fb_gray_frame=0x7f0201b1;
		
		public static final int umeng_fb_list_item=0x7f0201b2;
		
		public static final int umeng_fb_list_item_pressed=0x7f0201b3;
		
		public static final int umeng_fb_list_item_selector=0x7f0201b4;
		
		public static final int umeng_fb_logo=0x7f0201b5;
		
		public static final int umeng_fb_point_new=0x7f0201b6;
		
		public static final int umeng_fb_point_normal=0x7f0201b7;
		
		public static final int umeng_fb_reply_left_bg=0x7f0201b8;
		
		public static final int umeng_fb_reply_right_bg=0x7f0201b9;
		
		public static final int umeng_fb_see_list_normal=0x7f0201ba;
		
		public static final int umeng_fb_see_list_pressed=0x7f0201bb;
		
		public static final int umeng_fb_see_list_selector=0x7f0201bc;
		
		public static final int umeng_fb_statusbar_icon=0x7f0201bd;
		
		public static final int umeng_fb_submit_selector=0x7f0201be;
		
		public static final int umeng_fb_tick_normal=0x7f0201bf;
		
		public static final int umeng_fb_tick_selected=0x7f0201c0;
		
		public static final int umeng_fb_tick_selector=0x7f0201c1;
		
		public static final int umeng_fb_top_banner=0x7f0201c2;
		
		public static final int umeng_fb_user_bubble=0x7f0201c3;
		
		public static final int umeng_fb_write_normal=0x7f0201c4;
		
		public static final int umeng_fb_write_pressed=0x7f0201c5;
		
		public static final int umeng_fb_write_selector=0x7f0201c6;
		
		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0201c7;
		
		public static final int umeng_update_btn_check_off_holo_light=0x7f0201c8;
		
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0201c9;
		
		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0201ca;
		
		public static final int umeng_update_btn_check_on_holo_light=0x7f0201cb;
		
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0201cc;
		
		public static final int umeng_update_button_cancel_bg_focused=0x7f0201cd;
		
		public static final int umeng_update_button_cancel_bg_normal=0x7f0201ce;
		
		public static final int umeng_update_button_cancel_bg_selector=0x7f0201cf;
		
		public static final int umeng_update_button_cancel_bg_tap=0x7f0201d0;
		
		public static final int umeng_update_button_check_selector=0x7f0201d1;
		
		public static final int umeng_update_button_close_bg_selector=0x7f0201d2;
		
		public static final int umeng_update_button_ok_bg_focused=0x7f0201d3;
		
		public static final int umeng_update_button_ok_bg_normal=0x7f0201d4;
		
		public static final int umeng_update_button_ok_bg_selector=0x7f0201d5;
		
		public static final int umeng_update_button_ok_bg_tap=0x7f0201d6;
		
		public static final int umeng_update_close_bg_normal=0x7f0201d7;
		
		public static final int umeng_update_close_bg_tap=0x7f0201d8;
		
		public static final int umeng_update_dialog_bg=0x7f0201d9;
		
		public static final int umeng_update_title_bg=0x7f0201da;
		
		public static final int umeng_update_wifi_disable=0x7f0201db;
	}

	public static final class id {
		public static final int btnAppendForOtherMultimediaCommit003PictureListItemVW=0x7f0b03e1;
		public static final int ad_image=0x7f0b04df;
		public static final int barcode_image_view=0x7f0b002b;
		public static final int body=0x7f0b000a;
        public static final int llShareToQQWeiBoForOtherShare001DG=0x7f0b02ca;
        public static final int llShareToQQZoneForOtherShare001DG=0x7f0b02c6;
        public static final int llShareToSMSForOtherShare001DG=0x7f0b02cc;
        public static final int llShareToWeiBoForOtherShare001DG=0x7f0b02c8;
        public static final int llShareToWeiXinForOtherShare001DG=0x7f0b02c0;
        public static final int llShareToWeiXinFriendForOtherShare001DG=0x7f0b02c2;
        public static final int llShieldByMainForMainAC=0x7f0b0099;
        public static final int llSignupSituationForActivityInfoAC=0x7f0b0046;
        public static final int llSignupTimeForActivityInfoAC=0x7f0b0043;
        public static final int llStateByRecordingVideoForOtherMultiMediaCapture001AC=0x7f0b0134;
        public static final int llStateByRecordingVoiceForOtherMultiMediaCapture001AC=0x7f0b012a;
        public static final int llStudentClassesListForStudentChoseStudentListItemVW=0x7f0b03ff;
        public static final int llStudentClassesListForStudentList001StudentListItemVW=0x7f0b0410;
        public static final int llStudentListForMineStudentListAC=0x7f0b0106;
        public static final int llTagListPositionForOtherMultiMediaChoseTag002DG=0x7f0b02a5;
        public static final int llTaskDetailForActivitySpotListAC=0x7f0b0053;
        public static final int llTaskDetailForSubjectSpotListAC=0x7f0b026d;
        public static final int llTaskDetailForTaskSpotListAC=0x7f0b0283;
        public static final int llTaskListForMineTaskListAC=0x7f0b0109;
        public static final int llTaskListForStudentTaskList001AC=0x7f0b0200;
        public static final int llTaskListForStudentTaskList002AC=0x7f0b0203;
        public static final int llTaskListForTaskList006VW=0x7f0b049c;
        public static final int llTaskListForTeacherTaskList002AC=0x7f0b0290;
        public static final int llTaskListForTeacherTaskListAC=0x7f0b028d;
        public static final int llTimeByNotifyLessonForSetPreferenceAC=0x7f0b01cd;
        public static final int llTimeForWaterFallFlowScrollViewRefreshView=0x7f0b0026;
        public static final int llTodayForTaskList005VW=0x7f0b046c;
        public static final int llTodayTipForCurriculumMainAC=0x7f0b0067;
        public static final int llToolForOtherMultiMediaCapture001AC=0x7f0b0125;
        public static final int llUploadForMineSetAC=0x7f0b00f8;
        public static final int llVideoEncodingBitRateForSetPreferenceAC=0x7f0b01c4;
        public static final int llVideoPieceListForOtherMultiMediaCapture001AC=0x7f0b0122;
        public static final int llYearForMineFinanceListMonthListItemVW=0x7f0b035c;
        public static final int loading=0x7f0b04e3;
        public static final int lvClassListForOtherChoseClass001DG=0x7f0b0292;
        public static final int lvFolderListForOtherMultiMediaPicturesFolderSelectAC=0x7f0b01a7;
        public static final int menu_settings=0x7f0b0503;
        public static final int meta_text_view=0x7f0b0030;
        public static final int meta_text_view_label=0x7f0b002f;
        public static final int pbBindBrandMediaListForBrandMediaListVW=0x7f0b02f2;
        public static final int pbLoadingForFragmentOtherMultimediaPictureImageDetailFR=0x7f0b02e1;
        public static final int pbMainForOtherMultiMediaPlayVideo001AC=0x7f0b01bd;
        public static final int pbMainForOtherMultiMediaPlayVideo001DG=0x7f0b02ba;
        public static final int pbMainForWaterFallFlowScrollViewRefreshView=0x7f0b0024;
        public static final int pbPullToLoadForComCj5260CommonControlPullToReffreshFooter=0x7f0b001a;
        public static final int pbPullToRefreshForComCj5260CommonControlPullToReffreshHeader=0x7f0b001d;
        public static final int preview_view=0x7f0b0028;
        public static final int price=0x7f0b0009;
        public static final int progress_frame=0x7f0b04e1;
        public static final int promoter_frame=0x7f0b04e0;
        public static final int ptrSpotListForMineManageActivitySpotVW=0x7f0b0390;
        public static final int ptrSpotListForSubjectMainLessonSpotVW=0x7f0b044f;
        public static final int ptrVideoListForOtherMultiMediaChoseVideoFromTempAC=0x7f0b0153;
        public static final int pull_to_refresh_header=0x7f0b0019;
        public static final int quit=0x7f0b0004;
        public static final int restart_preview=0x7f0b0005;
        public static final int result_view=0x7f0b002a;
        public static final int return_scan_result=0x7f0b0006;
        public static final int rlBannerForMainAC=0x7f0b007d;
        public static final int rlBottomForOtherMultiMediaCapture001AC=0x7f0b0135;
        public static final int rlBottomForTaskList005VW=0x7f0b0472;
        public static final int rlCaptureForOtherCaptureFaceAC=0x7f0b0116;
        public static final int rlCurriculumForMainAC=0x7f0b007e;
        public static final int rlDateForTaskList005TaskListItemVW=0x7f0b047d;
        public static final int rlDateForTaskList006TaskListItemVW=0x7f0b049f;
        public static final int rlDay10ForCurriculumMainCurriculumByMonthVW=0x7f0b0300;
        public static final int rlDay11ForCurriculumMainCurriculumByMonthVW=0x7f0b0301;
        public static final int rlDay12ForCurriculumMainCurriculumByMonthVW=0x7f0b0302;
        public static final int rlDay13ForCurriculumMainCurriculumByMonthVW=0x7f0b0303;
        public static final int rlDay14ForCurriculumMainCurriculumByMonthVW=0x7f0b0304;
        public static final int rlDay15ForCurriculumMainCurriculumByMonthVW=0x7f0b0305;
        public static final int rlDay16ForCurriculumMainCurriculumByMonthVW=0x7f0b0306;
        public static final int rlDay17ForCurriculumMainCurriculumByMonthVW=0x7f0b0307;
        public static final int rlDay18ForCurriculumMainCurriculumByMonthVW=0x7f0b0308;
        public static final int rlDay19ForCurriculumMainCurriculumByMonthVW=0x7f0b0309;
        public static final int rlDay1ForCurriculumMainCurriculumByMonthVW=0x7f0b02f7;
        public static final int rlDay20ForCurriculumMainCurriculumByMonthVW=0x7f0b030a;
        public static final int rlDay21ForCurriculumMainCurriculumByMonthVW=0x7f0b030b;
        public static final int rlDay22ForCurriculumMainCurriculumByMonthVW=0x7f0b030c;
        public static final int rlDay23ForCurriculumMainCurriculumByMonthVW=0x7f0b030d;
        public static final int rlDay24ForCurriculumMainCurriculumByMonthVW=0x7f0b030e;
        public static final int rlDay25ForCurriculumMainCurriculumByMonthVW=0x7f0b030f;
        public static final int rlDay26ForCurriculumMainCurriculumByMonthVW=0x7f0b0310;
        public static final int rlDay27ForCurriculumMainCurriculumByMonthVW=0x7f0b0311;
        public static final int rlDay28ForCurriculumMainCurriculumByMonthVW=0x7f0b0312;
        public static final int rlDay29ForCurriculumMainCurriculumByMonthVW=0x7f0b0313;
        public static final int rlDay2ForCurriculumMainCurriculumByMonthVW=0x7f0b02f8;
        public static final int rlDay30ForCurriculumMainCurriculumByMonthVW=0x7f0b0314;
        public static final int rlDay31ForCurriculumMainCurriculumByMonthVW=0x7f0b0315;
        public static final int rlDay32ForCurriculumMainCurriculumByMonthVW=0x7f0b0316;
        public static final int rlDay33ForCurriculumMainCurriculumByMonthVW=0x7f0b0317;
        public static final int rlDay34ForCurriculumMainCurriculumByMonthVW=0x7f0b0318;
        public static final int rlDay35ForCurriculumMainCurriculumByMonthVW=0x7f0b0319;
        public static final int rlDay36ForCurriculumMainCurriculumByMonthVW=0x7f0b031b;
        public static final int rlDay37ForCurriculumMainCurriculumByMonthVW=0x7f0b031c;
        public static final int rlDay38ForCurriculumMainCurriculumByMonthVW=0x7f0b031d;
        public static final int rlDay39ForCurriculumMainCurriculumByMonthVW=0x7f0b031e;
        public static final int rlDay3ForCurriculumMainCurriculumByMonthVW=0x7f0b02f9;
        public static final int rlDay40ForCurriculumMainCurriculumByMonthVW=0x7f0b031f;
        public static final int rlDay41ForCurriculumMainCurriculumByMonthVW=0x7f0b0320;
        public static final int rlDay42ForCurriculumMainCurriculumByMonthVW=0x7f0b0321;
        public static final int rlDay4ForCurriculumMainCurriculumByMonthVW=0x7f0b02fa;
        public static final int rlDay5ForCurriculumMainCurriculumByMonthVW=0x7f0b02fb;
        public static final int rlDay6ForCurriculumMainCurriculumByMonthVW=0x7f0b02fc;
        public static final int rlDay7ForCurriculumMainCurriculumByMonthVW=0x7f0b02fd;
        public static final int rlDay8ForCurriculumMainCurriculumByMonthVW=0x7f0b02fe;
        public static final int rlDay9ForCurriculumMainCurriculumByMonthVW=0x7f0b02ff;
        public static final int rlEmptyLessonListForMainCurriculumByTodayVW=0x7f0b0327;
        public static final int rlHomeworkForCurriculumMainAC=0x7f0b005f;
        public static final int rlMainForMainAC=0x7f0b007b;
        public static final int rlPreviewForOtherMultiMediaCapture001AC=0x7f0b011a;
        public static final int rlRefreshCommentListForMineCommentListAC=0x7f0b00c3;
        public static final int rlRefreshDayListForCurriculumMainCurriculumByMonthVW=0x7f0b0322;
        public static final int rlRefreshFinanceDayListForMineFinanceListByMonthVW=0x7f0b036f;
        public static final int rlRefreshFinanceLessonListForMineFinanceListByDayVW=0x7f0b0365;
        public static final int rlRefreshFinanceMonthListForMineFinanceListVW=0x7f0b035b;
        public static final int rlRefreshGroupListForMineGroupListVW=0x7f0b037a;
        public static final int rlRefreshHomeworkReplyListForMineHomeworkReplyListAC=0x7f0b00d7;
        public static final int rlRefreshHomeworkReplyListForNotifyHomeworkAC=0x7f0b010d;
        public static final int rlRefreshLessonListForMainCurriculumByTodayVW=0x7f0b0329;
        public static final int rlRefreshLessonListForNotifyLessonAC=0x7f0b0111;
        public static final int rlRefreshLessonListForSubjectLessonListAC=0x7f0b0255;
        public static final int rlRefreshMemberListForMineActivityMemberListVW=0x7f0b034b;
        public static final int rlRefreshMemberListForSubjectCallTheRollAC=0x7f0b0208;
        public static final int rlRefreshMemberListForSubjectMainHomeworkVW=0x7f0b043e;
        public static final int rlRefreshMemberListForSubjectMainStudentSpotVW=0x7f0b045a;
        public static final int rlRefreshMessageListForMineMessageListAC=0x7f0b00e7;
        public static final int rlRefreshMessageListForNotifyMessageAC=0x7f0b0115;
        public static final int rlRefreshSpotListForMineManageActivitySpotVW=0x7f0b0392;
        public static final int rlRefreshSpotListForSetUploadListAC=0x7f0b01e9;
        public static final int rlRefreshSpotListForSubjectMainLessonSpotVW=0x7f0b0451;
        public static final int rlRefreshSpotListForTaskSpotListVW=0x7f0b04bd;
        public static final int rlRefreshStudentListForMineStudentListVW=0x7f0b039f;
        public static final int rlRefreshStudentListForStudentChoseAC=0x7f0b01ef;
        public static final int rlRefreshStudentListForStudentList001AC=0x7f0b01fe;
        public static final int rlRefreshTaskListForTaskFoundVW=0x7f0b0465;
        public static final int rlRefreshTaskListForTaskList005VW=0x7f0b0471;
        public static final int rlRefreshVideoListForOtherMultiMediaChoseVideoFromTempAC=0x7f0b0155;
        public static final int rlSetForMainAC=0x7f0b0084;
        public static final int rlStateByPlayingVoiceForOtherMultiMediaCapture001AC=0x7f0b0130;
        public static final int rlStateByRecordedVoiceForOtherMultiMediaCapture001AC=0x7f0b012d;
        public static final int rlStateByRecordingVideoForOtherMultiMediaCapture001AC=0x7f0b0133;
        public static final int rlStateByRecordingVoiceForOtherMultiMediaCapture001AC=0x7f0b0129;
        public static final int rlTask1ForTaskFoundTaskListItemVW=0x7f0b0466;
        public static final int rlTask2ForTaskFoundTaskListItemVW=0x7f0b0469;
        public static final int rlToolByPictureForOtherMultiMediaCapture001AC=0x7f0b0139;
        public static final int rlToolByVideoForOtherMultiMediaCapture001AC=0x7f0b0149;
        public static final int rlToolByVoiceForOtherMultiMediaCapture001AC=0x7f0b0140;
        public static final int spDayForOtherChoseDate001DG=0x7f0b0296;
        public static final int spDayForOtherChoseDateTime001DG=0x7f0b029b;
        public static final int spDayForSubjectAdjust001DG=0x7f0b02d3;
        public static final int spHourForSubjectAdjust001DG=0x7f0b02d4;
        public static final int spHoursForOtherChoseDateTime001DG=0x7f0b029c;
        public static final int spHoursForOtherChoseTime001DG=0x7f0b02a0;
        public static final int spMainForOtherScrollPicker001DG=0x7f0b02bd;
        public static final int spMinuteForOtherChoseDateTime001DG=0x7f0b029d;
        public static final int spMinuteForOtherChoseTime001DG=0x7f0b02a1;
        public static final int spMinuteForSubjectAdjust001DG=0x7f0b02d5;
        public static final int spMonthForOtherChoseDate001DG=0x7f0b0295;
        public static final int spMonthForOtherChoseDateTime001DG=0x7f0b029a;
        public static final int spMonthForSubjectAdjust001DG=0x7f0b02d2;
        public static final int spYearForOtherChoseDate001DG=0x7f0b0294;
        public static final int spYearForOtherChoseDateTime001DG=0x7f0b0299;
        public static final int spYearForSubjectAdjust001DG=0x7f0b02d1;
        public static final int status_msg=0x7f0b04e2;
        public static final int status_view=0x7f0b0033;
        public static final int subject=0x7f0b0008;
        public static final int svCallTheRollForSubjectCallTheRollMemberListItemVW=0x7f0b0420;
        public static final int svCameraForOtherMultiMediaCapture001AC=0x7f0b011b;
        public static final int svCameraForSubjectCallTheRollByCameraAC=0x7f0b020d;
        public static final int svCover1ForTaskList005TaskListItemVW=0x7f0b0483;
        public static final int svCover1ForTaskList006TaskListItemVW=0x7f0b04a5;
        public static final int svCover2ForTaskList005TaskListItemVW=0x7f0b0488;
        public static final int svCover2ForTaskList006TaskListItemVW=0x7f0b04aa;
        public static final int svCover3ForTaskList005TaskListItemVW=0x7f0b048a;
        public static final int svCover3ForTaskList006TaskListItemVW=0x7f0b04ac;
        public static final int svCover4ForTaskList005TaskListItemVW=0x7f0b0485;
        public static final int svCover4ForTaskList006TaskListItemVW=0x7f0b04a7;
        public static final int svHomeworkReplyPictureForSubjectHomeworkReplyInfoAC=0x7f0b0235;
        public static final int svHomeworkReplyVideoCoverForSubjectHomeworkReplyInfoAC=0x7f0b0238;
        public static final int svMainForSubjectCourseInfoAC=0x7f0b0218;
        public static final int svMenuForMainAC=0x7f0b0079;
        public static final int svPictureForMineCommentHomeworkReplyHomeworkListItemVW=0x7f0b0350;
        public static final int svPictureForMineManageActivitySpotSpotListItemVW=0x7f0b0394;
        public static final int svPictureForSetUploadListSpotListItemVW=0x7f0b03fa;
        public static final int svPictureForSubjectHomeworkInfoAC=0x7f0b0228;
        public static final int svPictureForSubjectMainHomeworkHomeworkListItemVW=0x7f0b0440;
        public static final int svPictureForSubjectMainLessonSpotSpotListItemVW=0x7f0b0453;
        public static final int svPictureForTaskSpotInfoAC=0x7f0b026f;
        public static final int svPictureForTaskSpotListSpotListItemVW=0x7f0b04c0;
        public static final int svVideoCoverForMineCommentHomeworkReplyHomeworkListItemVW=0x7f0b0352;
        public static final int svVideoCoverForMineManageActivitySpotSpotListItemVW=0x7f0b0396;
        public static final int svVideoCoverForSubjectHomeworkInfoAC=0x7f0b022b;
        public static final int svVideoCoverForSubjectMainHomeworkHomeworkListItemVW=0x7f0b0442;
        public static final int svVideoCoverForSubjectMainLessonSpotSpotListItemVW=0x7f0b0455;
        public static final int svVideoCoverForTaskSpotInfoAC=0x7f0b0272;
        public static final int svVideoCoverForTaskSpotListSpotListItemVW=0x7f0b04c3;
        public static final int timePicker1=0x7f0b0010;
        public static final int time_text_view=0x7f0b002e;
        public static final int time_text_view_label=0x7f0b0036;
        public static final int title=0x7f0b000d;
        public static final int title_bar=0x7f0b000b;
        public static final int tvActivityOrganizerNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0339;
        public static final int tvActivityOrganizerNameForSubjectLessonListLessonListItemVW=0x7f0b0439;
        public static final int tvActivityStateForMainCurriculumByTodayLessonListItemVW=0x7f0b0337;
        public static final int tvActivityStateForSubjectLessonListLessonListItemVW=0x7f0b0437;
        public static final int tvActivityTitleForMainCurriculumByTodayLessonListItemVW=0x7f0b0338;
        public static final int tvActivityTitleForSubjectLessonListLessonListItemVW=0x7f0b0438;
        public static final int tvAdjustForSubjectCallTheRollAC=0x7f0b0205;
        public static final int tvAppendForMineTaskListAC=0x7f0b0108;
        public static final int tvBindBrandMediaListForBrandMediaListVW=0x7f0b02f3;
        public static final int tvBindTaskListForTaskList006VW=0x7f0b049d;
        public static final int tvBrandContactForBrandInfoAC=0x7f0b005d;
        public static final int tvBrandIntroduceForBrandIntroduceVW=0x7f0b02e6;
        public static final int tvBrandNameForBrandInfoAC=0x7f0b0055;
        public static final int tvBrandNameForStudentIntroduceVW=0x7f0b0409;
        public static final int tvCallTheRollByQuickForSubjectCallTheRollAC=0x7f0b020b;
        public static final int tvCallTheRollForSubjectMainAC=0x7f0b0257;
        public static final int tvCancelForOtherMultiMediaCapture001AC=0x7f0b0138;
        public static final int tvCancelForOtherMultiMediaChoseVideoFromMeiPai001DG=0x7f0b02aa;
        public static final int tvCancelForOtherMultiMediaChoseVideoFromWeiShi001DG=0x7f0b02ae;
        public static final int tvCaptureByAlbumTipForOtherMultiMediaCapture001AC=0x7f0b013f;
        public static final int tvCapturePictureTipForOtherMultiMediaCapture001AC=0x7f0b013c;
        public static final int tvChoseAllForStudentChoseAC=0x7f0b01f0;
        public static final int tvChoseNoneForStudentChoseAC=0x7f0b01f2;
        public static final int tvChoseReverseForStudentChoseAC=0x7f0b01f1;
        public static final int tvClassNameForMineFinanceListByDayLessonListItemVW=0x7f0b036a;
        public static final int tvClassPositionForSubjectLessonInfoAC=0x7f0b0249;
        public static final int tvClassRoomNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0334;
        public static final int tvClassRoomNameForNotifyLessonLessonListItemVW=0x7f0b03b4;
        public static final int tvClassRoomNameForSubjectLessonListLessonListItemVW=0x7f0b0434;
        public static final int tvClassRoomNameForSubjectMainAC=0x7f0b0263;
        public static final int tvClassSpanForSubjectLessonInfoAC=0x7f0b024b;
        public static final int tvClassStateForStudentIntroduceVW=0x7f0b040b;
        public static final int tvClassTotalForStudentIntroduceVW=0x7f0b040c;
        public static final int tvClassTotalForSubjectLessonInfoAC=0x7f0b024a;
        public static final int tvClassroomNameForSubjectLessonInfoAC=0x7f0b0247;
        public static final int tvCommitForMineCommentListAC=0x7f0b00c0;
        public static final int tvCommitForMineSetInfoAC=0x7f0b00fd;
        public static final int tvCommitForOtherMultiMediaChoseVideoFromMeiPai001DG=0x7f0b02a9;
        public static final int tvCommitForOtherMultiMediaChoseVideoFromWeiShi001DG=0x7f0b02ad;
        public static final int tvCommitForOtherMultiMediaPicturesChosedImagePreviewAC=0x7f0b01a2;
        public static final int tvCommitForOtherMultiMediaPicturesFolderSelectAC=0x7f0b01a6;
        public static final int tvCommitForOtherMultiMediaPicturesImagePreviewAC=0x7f0b01af;
        public static final int tvCommitForOtherMultiMediaPicturesImageSelectAC=0x7f0b01b3;
        public static final int tvCommitForStudentChoseAC=0x7f0b01ec;
        public static final int tvCommitPictureTipForOtherMultiMediaCapture001AC=0x7f0b0148;
        public static final int tvCommitVideoTipForOtherMultiMediaCapture001AC=0x7f0b0152;
        public static final int tvContentForMineCommentListCommentListItemVW=0x7f0b0358;
        public static final int tvCountByDayForMineFinanceListAC=0x7f0b00d2;
        public static final int tvCountByMonthForMineFinanceListAC=0x7f0b00cd;
        public static final int tvCountForMineFinanceListByDayVW=0x7f0b0368;
        public static final int tvCountForMineFinanceListByMonthDayListItemVW=0x7f0b0376;
        public static final int tvCountForMineFinanceListByMonthVW=0x7f0b0372;
        public static final int tvCountForMineFinanceListMonthListItemVW=0x7f0b0360;
        public static final int tvCountForOtherMultiMediaPicturesChosedImagePreviewAC=0x7f0b01a1;
        public static final int tvCountForOtherMultiMediaPicturesImagePreviewAC=0x7f0b01ae;
        public static final int tvCourseNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0332;
        public static final int tvCourseNameForMineCommentHomeworkReplyAC=0x7f0b009f;
        public static final int tvCourseNameForMineHomeworkReplyListHomeworkReplyListItemVW=0x7f0b038b;
        public static final int tvCourseNameForNotifyHomeworkHomeworkReplyListItemVW=0x7f0b03ad;
        public static final int tvCourseNameForOtherChoseClass001ClassListItemVW=0x7f0b03bb;
        public static final int tvCourseNameForStudentIntroduceVW=0x7f0b0407;
        public static final int tvCourseNameForSubjectCourseInfoAC=0x7f0b0219;
        public static final int tvCourseNameForSubjectCourseListCourseListItemVW=0x7f0b0428;
        public static final int tvCourseNameForSubjectHomeworkInfoAC=0x7f0b0225;
        public static final int tvCourseNameForSubjectHomeworkReplyInfoAC=0x7f0b0232;
        public static final int tvCourseNameForSubjectLessonInfoAC=0x7f0b0246;
        public static final int tvCourseNameForSubjectLessonListLessonListItemVW=0x7f0b0432;
        public static final int tvCourseNameForSubjectMainAC=0x7f0b025b;
        public static final int tvCoursePriceForSubjectCourseInfoAC=0x7f0b021c;
        public static final int tvCourseSpanForSubjectCourseInfoAC=0x7f0b021b;
        public static final int tvCourseTargetForSubjectCourseInfoAC=0x7f0b021d;
        public static final int tvCourseTotalForSubjectCourseInfoAC=0x7f0b021a;
        public static final int tvCurriculumByTodayForMainAC=0x7f0b0091;
        public static final int tvCurriculumTipForMainAC=0x7f0b0081;
        public static final int tvCurriculumWarnForMainAC=0x7f0b0080;
        public static final int tvCustomerBirthdayForMainAC=0x7f0b008f;
        public static final int tvCustomerBirthdayForMineSetInfoAC=0x7f0b0101;
        public static final int tvCustomerNameForMainAC=0x7f0b0089;
        public static final int tvCustomerNameForMainMenuVW=0x7f0b033b;
        public static final int tvCustomerOrgNameForMainAC=0x7f0b008a;
        public static final int tvCustomerPrestige1ForMainMenuVW=0x7f0b033d;
        public static final int tvCustomerPrestige2ForMainMenuVW=0x7f0b033e;
        public static final int tvCustomerPrestigeForMainAC=0x7f0b008d;
        public static final int tvCustomerScore1ForMainMenuVW=0x7f0b033f;
        public static final int tvCustomerScore2ForMainMenuVW=0x7f0b0340;
        public static final int tvCustomerScoreForMainAC=0x7f0b008e;
        public static final int tvCustomerSexForMineSetInfoAC=0x7f0b0103;
        public static final int tvCustomerSubjectForMainAC=0x7f0b0090;
        public static final int tvDateForActivityInfoAC=0x7f0b003b;
        public static final int tvDateForMainCurriculumByTodayLessonListHeaderVW=0x7f0b032b;
        public static final int tvDateForMineHomeworkReplyListHomeworkReplyListItemVW=0x7f0b0387;
        public static final int tvDateForMineReadMessageAC=0x7f0b00eb;
        public static final int tvDateForNotifyHomeworkHomeworkReplyListItemVW=0x7f0b03a9;
        public static final int tvDateForSubjectLessonInfoAC=0x7f0b0242;
        public static final int tvDateForSubjectLessonListLessonListHeaderVW=0x7f0b042b;
        public static final int tvDateForSubjectMainAC=0x7f0b025c;
        public static final int tvDateForTaskList005TaskListItemVW=0x7f0b047e;
        public static final int tvDateForTaskList006TaskListItemVW=0x7f0b04a0;
        public static final int tvDateTimeForOtherMultiMediaCommit003AC=0x7f0b015c;
        public static final int tvDateTimeForOtherMultiMediaCommit004AC=0x7f0b0168;
        public static final int tvDateTimeForOtherMultiMediaCommit005AC=0x7f0b0175;
        public static final int tvDateTimeForOtherMultiMediaCommit006AC=0x7f0b0180;
        public static final int tvDateTimeForOtherMultiMediaCommit007AC=0x7f0b018d;
        public static final int tvDateTimeForOtherMultiMediaModify001AC=0x7f0b0198;
        public static final int tvDateTimeForTaskSpotInfoAC=0x7f0b0275;
        public static final int tvDateTimeForTaskSpotListSpotListItemVW=0x7f0b04c6;
        public static final int tvDayForCurriculumMainCurriculumByMonthDayListItemVW=0x7f0b0324;
        public static final int tvDayForMineFinanceListAC=0x7f0b00d1;
        public static final int tvDayForMineFinanceListByDayVW=0x7f0b0367;
        public static final int tvDayForMineFinanceListByMonthDayListItemVW=0x7f0b0375;
        public static final int tvDeleteForTaskList005TaskListItemVW=0x7f0b048e;
        public static final int tvDeleteForTaskSpotInfoAC=0x7f0b027c;
        public static final int tvDeleteForTaskSpotListSpotListItemVW=0x7f0b04cc;
        public static final int tvEmptyCommentListForMineCommentListAC=0x7f0b00c1;
        public static final int tvEmptyFinanceDayListForMineFinanceListByMonthVW=0x7f0b036d;
        public static final int tvEmptyFinanceLessonListForMineFinanceListByDayVW=0x7f0b0363;
        public static final int tvEmptyFinanceMonthListForMineFinanceListVW=0x7f0b0359;
        public static final int tvEmptyGroupListForMineGroupListVW=0x7f0b0378;
        public static final int tvEmptyHomeworkReplyListForMineHomeworkReplyListAC=0x7f0b00d5;
        public static final int tvEmptyHomeworkReplyListForNotifyHomeworkAC=0x7f0b010b;
        public static final int tvEmptyLessonListForNotifyLessonAC=0x7f0b010f;
        public static final int tvEmptyLessonListForSubjectLessonListAC=0x7f0b0253;
        public static final int tvEmptyMemberListForMineActivityMemberListVW=0x7f0b0349;
        public static final int tvEmptyMemberListForSubjectCallTheRollAC=0x7f0b0206;
        public static final int tvEmptyMemberListForSubjectMainHomeworkVW=0x7f0b043c;
        public static final int tvEmptyMemberListForSubjectMainStudentSpotVW=0x7f0b0458;
        public static final int tvEmptyMessageListForMineMessageListAC=0x7f0b00e5;
        public static final int tvEmptyMessageListForNotifyMessageAC=0x7f0b0113;
        public static final int tvEmptySpotListForSetUploadListAC=0x7f0b01e7;
        public static final int tvEmptySpotListForTaskSpotListVW=0x7f0b04bb;
        public static final int tvEmptyStudentListForMineStudentListVW=0x7f0b039d;
        public static final int tvEmptyStudentListForStudentChoseAC=0x7f0b01ed;
        public static final int tvEmptyStudentListForStudentList001AC=0x7f0b01fc;
        public static final int tvEmptyTaskListForTaskFoundVW=0x7f0b0463;
        public static final int tvEmptyTaskListForTaskList005TaskListHeaderVW=0x7f0b047b;
        public static final int tvEmptyTaskListForTaskList005VW=0x7f0b046f;
        public static final int tvEndTimeForActivityInfoAC=0x7f0b0041;
        public static final int tvEndTimeForMainCurriculumByTodayLessonListItemVW=0x7f0b0335;
        public static final int tvEndTimeForMineManageActivityAC=0x7f0b00dd;
        public static final int tvEndTimeForNotifyLessonLessonListItemVW=0x7f0b03b5;
        public static final int tvEndTimeForSubjectLessonListLessonListItemVW=0x7f0b0435;
        public static final int tvEndTimeForSubjectMainAC=0x7f0b025f;
        public static final int tvFolderNameForOtherMultiMediaPicturesFolderSelectFolderListItemVM=0x7f0b03f5;
        public static final int tvFolderNameForOtherMultiMediaPicturesImageSelectAC=0x7f0b01b2;
        public static final int tvForgetPWDForLoginMainAC=0x7f0b0077;
        public static final int tvGroupCountForMineGroupListGroupListItemVW=0x7f0b0381;
        public static final int tvGroupCourseNameForMineGroupListGroupListItemVW=0x7f0b0383;
        public static final int tvGroupSubjectNameForMineGroupListGroupListItemVW=0x7f0b0382;
        public static final int tvGroupTitleForMineGroupListGroupListItemVW=0x7f0b0380;
        public static final int tvHintForWaterFallFlowScrollViewRefreshView=0x7f0b0025;
        public static final int tvHomeworkCountForCurriculumMainAC=0x7f0b0060;
        public static final int tvHomeworkForSubjectMainAC=0x7f0b0268;
        public static final int tvHomeworkReplyCommentForMineCommentHomeworkReplyAC=0x7f0b00ac;
        public static final int tvHomeworkReplyCommentForSubjectHomeworkReplyInfoAC=0x7f0b0240;
        public static final int tvHomeworkReplyScoreForMineCommentHomeworkReplyAC=0x7f0b00a9;
        public static final int tvHomeworkReplyScoreForSubjectHomeworkReplyInfoAC=0x7f0b023d;
        public static final int tvHomeworkReplyStudentNameForMineCommentHomeworkReplyAC=0x7f0b009c;
        public static final int tvHomeworkReplyTwitterForMineCommentHomeworkReplyAC=0x7f0b00a8;
        public static final int tvHomeworkReplyTwitterForSubjectHomeworkReplyInfoAC=0x7f0b023c;
        public static final int tvImageCountForOtherMultiMediaPicturesFolderSelectFolderListItemVM=0x7f0b03f6;
        public static final int tvIncomeByMonthForMineFinanceListAC=0x7f0b00ce;
        public static final int tvIncomeForMineFinanceListByMonthVW=0x7f0b0373;
        public static final int tvIncomeForMineFinanceListMonthListItemVW=0x7f0b0361;
        public static final int tvLessonForSubjectCallTheRollAC=0x7f0b020a;
        public static final int tvLessonPositionForMineHomeworkReplyListHomeworkReplyListItemVW=0x7f0b038d;
        public static final int tvLessonPositionForNotifyHomeworkHomeworkReplyListItemVW=0x7f0b03af;
        public static final int tvLessonSpotForSubjectMainAC=0x7f0b0264;
        public static final int tvMediaIntroduceForBrandMediaListMediaListItemVW=0x7f0b02f5;
        public static final int tvMemberListForMineManageActivityAC=0x7f0b00e1;
        public static final int tvMemberNameForActivityInfoMemberListItemVW=0x7f0b02e3;
        public static final int tvMemberNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0330;
        public static final int tvMemberNameForMineActivityMemberListMemberListItemVW=0x7f0b034d;
        public static final int tvMemberNameForNotifyLessonLessonListItemVW=0x7f0b03b2;
        public static final int tvMemberNameForSubjectLessonListLessonListItemVW=0x7f0b0430;
        public static final int tvMessageCountForMainMenuVW=0x7f0b0342;
        public static final int tvModifyForTaskSpotListSpotListItemVW=0x7f0b04cb;
        public static final int tvMonthForCurriculumMainAC=0x7f0b0064;
        public static final int tvMonthForMineFinanceListAC=0x7f0b00cc;
        public static final int tvMonthForMineFinanceListByMonthVW=0x7f0b0371;
        public static final int tvMonthForMineFinanceListMonthListItemVW=0x7f0b035f;
        public static final int tvMonthForTaskList005TaskListItemVW=0x7f0b047f;
        public static final int tvMonthForTaskList006TaskListItemVW=0x7f0b04a1;
        public static final int tvMoreForBrandIntroduceStudentListItemVW=0x7f0b02ec;
        public static final int tvMoreForBrandIntroduceTeacherListItemVW=0x7f0b02f0;
        public static final int tvMyGroupForMainAC=0x7f0b0095;
        public static final int tvMyLifeForMainAC=0x7f0b0097;
        public static final int tvMyStudentForMainAC=0x7f0b0093;
        public static final int tvNowLessonForMineCommentHomeworkReplyAC=0x7f0b00a0;
        public static final int tvNowLessonForSubjectHomeworkInfoAC=0x7f0b0226;
        public static final int tvNowLessonForSubjectHomeworkReplyInfoAC=0x7f0b0233;
        public static final int tvNowLessonForSubjectMainAC=0x7f0b0260;
        public static final int tvOrgForMineMessageListMessageListItemVW=0x7f0b0399;
        public static final int tvOrgForMineReadMessageAC=0x7f0b00ea;
        public static final int tvOrgForNotifyMessageMessageListItemVW=0x7f0b03b6;
        public static final int tvOrganizerNameForActivityInfoAC=0x7f0b003f;
        public static final int tvOrganizerNameForMineManageActivityAC=0x7f0b00db;
        public static final int tvOrientedForActivityInfoAC=0x7f0b0042;
        public static final int tvOrientedForMineManageActivityAC=0x7f0b00de;
        public static final int tvOwnerNameForTaskSpotInfoAC=0x7f0b0277;
        public static final int tvOwnerNameForTaskSpotListSpotListItemVW=0x7f0b04c9;
        public static final int tvParseForOtherMultiMediaChoseVideoFromMeiPai001DG=0x7f0b02a8;
        public static final int tvParseForOtherMultiMediaChoseVideoFromWeiShi001DG=0x7f0b02ac;
        public static final int tvParticipantCountForActivityInfoAC=0x7f0b0047;
        public static final int tvParticipantsCountForTaskList005TaskListItemVW=0x7f0b0495;
        public static final int tvParticipantsCountForTaskList006TaskListItemVW=0x7f0b04b4;
        public static final int tvParticipantsCountForTaskSpotListSpotListItemVW=0x7f0b04d2;
        public static final int tvPhoneForForgetPWDSetPWDAC=0x7f0b006a;
        public static final int tvPictureCountForTaskList005TaskListItemVW=0x7f0b0497;
        public static final int tvPictureCountForTaskList006TaskListItemVW=0x7f0b04b6;
        public static final int tvPositionForFragmentOtherMultimediaPictureImageDetailPagerAC=0x7f0b019d;
        public static final int tvPositionForOtherMultiMediaPicturesChosedImagePreviewAC=0x7f0b01a0;
        public static final int tvPositionForOtherMultiMediaPicturesImagePreviewAC=0x7f0b01ad;
        public static final int tvPraiseCountForTaskSpotInfoAC=0x7f0b027b;
        public static final int tvPraiseCountForTaskSpotListSpotListItemVW=0x7f0b04ce;
        public static final int tvPraiseForTaskSpotListSpotListItemVW=0x7f0b04cf;
        public static final int tvPreviewForOtherMultiMediaPicturesFolderSelectAC=0x7f0b01aa;
        public static final int tvPreviewForOtherMultiMediaPicturesImageSelectAC=0x7f0b01b7;
        public static final int tvPriceForMineFinanceListByDayLessonListItemVW=0x7f0b036c;
        public static final int tvPrivacyForMineCommentListAC=0x7f0b00bf;
        public static final int tvPrivacyForTaskSpotListSpotListItemVW=0x7f0b04cd;
        public static final int tvPullToLoadForComCj5260CommonControlPullToReffreshFooter=0x7f0b001c;
        public static final int tvPullToRefreshForComCj5260CommonControlPullToReffreshHeader=0x7f0b001f;
        public static final int tvPullToRefreshUpdatedAtForComCj5260CommonControlPullToReffreshHeader=0x7f0b0020;
        public static final int tvRecapturePictureTipForOtherMultiMediaCapture001AC=0x7f0b0143;
        public static final int tvRecordVideoByOtherTipForOtherMultiMediaCapture001AC=0x7f0b014f;
        public static final int tvRecordVideoTipForOtherMultiMediaCapture001AC=0x7f0b014c;
        public static final int tvRecordVoiceTipForOtherMultiMediaCapture001AC=0x7f0b0145;
        public static final int tvRefreshForMainCurriculumByTodayLessonListHeaderVW=0x7f0b032a;
        public static final int tvRefreshForMineGroupListGroupListHeaderVW=0x7f0b037b;
        public static final int tvRefreshForMineStudentListStudentListHeaderVW=0x7f0b03a0;
        public static final int tvRefreshForTaskList005TaskListHeaderVW=0x7f0b0478;
        public static final int tvRegisterForLoginMainAC=0x7f0b0076;
        public static final int tvRemunerationByDayForMineFinanceListAC=0x7f0b00d3;
        public static final int tvRemunerationByMonthForMineFinanceListAC=0x7f0b00cf;
        public static final int tvRemunerationForMineFinanceListByDayLessonListItemVW=0x7f0b036b;
        public static final int tvRemunerationForMineFinanceListByDayVW=0x7f0b0369;
        public static final int tvRemunerationForMineFinanceListByMonthDayListItemVW=0x7f0b0377;
        public static final int tvRemunerationForMineFinanceListByMonthVW=0x7f0b0374;
        public static final int tvRemunerationForMineFinanceListMonthListItemVW=0x7f0b0362;
        public static final int tvReturnForOtherMultiMediaPicturesChosedImagePreviewAC=0x7f0b019f;
        public static final int tvReturnForOtherMultiMediaPicturesFolderSelectAC=0x7f0b01a4;
        public static final int tvReturnForOtherMultiMediaPicturesImagePreviewAC=0x7f0b01ac;
        public static final int tvReturnForOtherMultiMediaPicturesImageSelectAC=0x7f0b01b1;
        public static final int tvReturnForOtherMultimediaChoseVideoResource001DG=0x7f0b02b2;
        public static final int tvSaveToSDCardForOtherMultiMediaDealPicture001DG=0x7f0b02b3;
        public static final int tvScoreRuleForMineExchangeScoreAC=0x7f0b00c7;
        public static final int tvScoreRuleForMineScoreInfoAC=0x7f0b00f1;
        public static final int tvSetTipForMainAC=0x7f0b0087;
        public static final int tvSetWarnForMainAC=0x7f0b0086;
        public static final int tvSetWarnForMainMenuVW=0x7f0b0347;
        public static final int tvShareForActivityInfoAC=0x7f0b0039;
        public static final int tvShareForMineManageActivityAC=0x7f0b00d9;
        public static final int tvShareForMineReadMessageAC=0x7f0b00e9;
        public static final int tvShareForTaskSpotListVW=0x7f0b04be;
        public static final int tvShopAddressForSubjectLessonInfoAC=0x7f0b024d;
        public static final int tvShopNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0333;
        public static final int tvShopNameForNotifyLessonLessonListItemVW=0x7f0b03b3;
        public static final int tvShopNameForSubjectLessonInfoAC=0x7f0b024c;
        public static final int tvShopNameForSubjectLessonListLessonListItemVW=0x7f0b0433;
        public static final int tvShopNameForSubjectMainAC=0x7f0b0262;
        public static final int tvSignupEndTimeForActivityInfoAC=0x7f0b0045;
        public static final int tvSignupLimitForActivityInfoAC=0x7f0b0049;
        public static final int tvSignupSituationTipForActivityInfoAC=0x7f0b0048;
        public static final int tvSignupStartTimeForActivityInfoAC=0x7f0b0044;
        public static final int tvSizeForSetClearCacheAC=0x7f0b01c1;
        public static final int tvSpanForTaskList005TaskListItemVW=0x7f0b0493;
        public static final int tvSpanForTaskList006TaskListItemVW=0x7f0b04b2;
        public static final int tvSpotCountForTaskList005TaskListItemVW=0x7f0b0492;
        public static final int tvSpotCountForTaskList006TaskListItemVW=0x7f0b04b1;
        public static final int tvSpotForMineManageActivityAC=0x7f0b00df;
        public static final int tvStartForIntroductionFirstIntroductionListItem004VW=0x7f0b0326;
        public static final int tvStartTimeForActivityInfoAC=0x7f0b0040;
        public static final int tvStartTimeForMainCurriculumByTodayLessonListItemVW=0x7f0b032d;
        public static final int tvStartTimeForMineManageActivityAC=0x7f0b00dc;
        public static final int tvStartTimeForNotifyLessonLessonListItemVW=0x7f0b03b0;
        public static final int tvStartTimeForSubjectLessonInfoAC=0x7f0b0244;
        public static final int tvStartTimeForSubjectLessonListLessonListItemVW=0x7f0b042d;
        public static final int tvStartTimeForSubjectMainAC=0x7f0b025e;
        public static final int tvStateForMainCurriculumByTodayLessonListItemVW=0x7f0b032f;
        public static final int tvStateForMineMessageListMessageListItemVW=0x7f0b039b;
        public static final int tvStateForNotifyLessonLessonListItemVW=0x7f0b03b1;
        public static final int tvStateForNotifyMessageMessageListItemVW=0x7f0b03b8;
        public static final int tvStateForSubjectLessonListLessonListItemVW=0x7f0b042f;
        public static final int tvStateForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW=0x7f0b044c;
        public static final int tvStateForSubjectMainStudentSpotMemberListItemVW=0x7f0b045e;
        public static final int tvStudentAgeForMineStudentListStudentListItemVW=0x7f0b03a3;
        public static final int tvStudentAgeForStudentChoseStudentListItemVW=0x7f0b03fe;
        public static final int tvStudentAgeForStudentList001StudentListItemVW=0x7f0b040f;
        public static final int tvStudentBirthdayForStudentIntroduceVW=0x7f0b0404;
        public static final int tvStudentCourseNameForMineStudentListStudentListItemVW=0x7f0b03a5;
        public static final int tvStudentCourseNameForStudentChoseStudentListItemClassesListItemVW=0x7f0b0402;
        public static final int tvStudentCourseNameForStudentList001StudentListItemClassesListItemVW=0x7f0b0412;
        public static final int tvStudentFaceForSubjectCallTheRollMemberListItemVW=0x7f0b041c;
        public static final int tvStudentListForStudentList002VW=0x7f0b0414;
        public static final int tvStudentListForStudentSocialVW=0x7f0b0417;
        public static final int tvStudentListTipForStudentSocialVW=0x7f0b0418;
        public static final int tvStudentNameForBrandIntroduceStudentListItemVW=0x7f0b02ea;
        public static final int tvStudentNameForMineHomeworkReplyListHomeworkReplyListItemVW=0x7f0b038c;
        public static final int tvStudentNameForMineStudentListStudentListItemVW=0x7f0b03a2;
        public static final int tvStudentNameForNotifyHomeworkHomeworkReplyListItemVW=0x7f0b03ae;
        public static final int tvStudentNameForOtherMultimediaCommit004OtherStudentListItemVW=0x7f0b03e4;
        public static final int tvStudentNameForOtherMultimediaCommit006OtherStudentListItemVW=0x7f0b03ea;
        public static final int tvStudentNameForOtherMultimediaCommit007OtherStudentListItemVW=0x7f0b03ee;
        public static final int tvStudentNameForOtherMultimediaModify001OtherStudentListItemVW=0x7f0b03f2;
        public static final int tvStudentNameForStudentChoseStudentListItemVW=0x7f0b03fd;
        public static final int tvStudentNameForStudentInfoAC=0x7f0b01f4;
        public static final int tvStudentNameForStudentIntroduceVW=0x7f0b0403;
        public static final int tvStudentNameForStudentList001StudentListItemVW=0x7f0b040e;
        public static final int tvStudentNameForStudentList002StudentListItemVW=0x7f0b0416;
        public static final int tvStudentNameForStudentTaskList002AC=0x7f0b0202;
        public static final int tvStudentNameForSubjectCallTheRollMemberListItemVW=0x7f0b041d;
        public static final int tvStudentNameForSubjectLessonInfoStudentListItemVW=0x7f0b042a;
        public static final int tvStudentNameForSubjectMainHomeworkMemberListItemVW=0x7f0b0446;
        public static final int tvStudentNameForSubjectMainStudentSpotMemberListItemVW=0x7f0b045c;
        public static final int tvStudentParentNameForSubjectCallTheRollMemberListItemVW=0x7f0b0423;
        public static final int tvStudentParentNameForSubjectMainStudentSpotMemberListItemVW=0x7f0b045d;
        public static final int tvStudentParentPhoneForSubjectCallTheRollMemberListItemVW=0x7f0b0424;
        public static final int tvStudentParentPhoneForSubjectMainStudentSpotMemberListItemVW=0x7f0b0462;
        public static final int tvStudentSexForStudentIntroduceVW=0x7f0b0405;
        public static final int tvStudentSpotForSubjectMainAC=0x7f0b0266;
        public static final int tvStudentSubjectForBrandIntroduceStudentListItemVW=0x7f0b02eb;
        public static final int tvStudentSubjectNameForMineStudentListStudentListItemVW=0x7f0b03a4;
        public static final int tvStudentSubjectNameForStudentChoseStudentListItemClassesListItemVW=0x7f0b0401;
        public static final int tvStudentSubjectNameForStudentList001StudentListItemClassesListItemVW=0x7f0b0411;
        public static final int tvSubjectNameForMainCurriculumByTodayLessonListItemVW=0x7f0b0331;
        public static final int tvSubjectNameForMineCommentHomeworkReplyAC=0x7f0b009e;
        public static final int tvSubjectNameForMineHomeworkReplyListHomeworkReplyListItemVW=0x7f0b038a;
        public static final int tvSubjectNameForNotifyHomeworkHomeworkReplyListItemVW=0x7f0b03ac;
        public static final int tvSubjectNameForOtherChoseClass001ClassListItemVW=0x7f0b03ba;
        public static final int tvSubjectNameForSubjectHomeworkInfoAC=0x7f0b0224;
        public static final int tvSubjectNameForSubjectHomeworkReplyInfoAC=0x7f0b0231;
        public static final int tvSubjectNameForSubjectLessonInfoAC=0x7f0b0245;
        public static final int tvSubjectNameForSubjectLessonListLessonListItemVW=0x7f0b0431;
        public static final int tvSubjectNameForSubjectMainAC=0x7f0b025a;
        public static final int tvSumLessonForMineCommentHomeworkReplyAC=0x7f0b00a1;
        public static final int tvSumLessonForSubjectHomeworkInfoAC=0x7f0b0227;
        public static final int tvSumLessonForSubjectHomeworkReplyInfoAC=0x7f0b0234;
        public static final int tvSumLessonForSubjectMainAC=0x7f0b0261;
        public static final int tvTag1TipForOtherMultiMediaChoseTag002TagListItem001VW=0x7f0b03bd;
        public static final int tvTag1TipForOtherMultiMediaChoseTag002TagListItem002VW=0x7f0b03cf;
        public static final int tvTag2TipForOtherMultiMediaChoseTag002TagListItem001VW=0x7f0b03c3;
        public static final int tvTag2TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03d5;
        public static final int tvTag3TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03c9;
        public static final int tvTag3TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03db;
        public static final int tvTag4TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03bf;
        public static final int tvTag4TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03d1;
        public static final int tvTag5TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03c5;
        public static final int tvTag5TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03d7;
        public static final int tvTag6TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03cb;
        public static final int tvTag6TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03dd;
        public static final int tvTag7TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03c1;
        public static final int tvTag7TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03d3;
        public static final int tvTag8TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03c7;
        public static final int tvTag8TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03d9;
        public static final int tvTag9TipForOtherMultiMediaChoseTag002TagListItem001VW = 0x7f0b03cd;
        public static final int tvTag9TipForOtherMultiMediaChoseTag002TagListItem002VW = 0x7f0b03df;
        public static final int tvTagForOtherMultiMediaCommit003AC = 0x7f0b015e;
        public static final int tvTagForOtherMultiMediaCommit004AC = 0x7f0b016a;
        public static final int tvTagForOtherMultiMediaCommit005AC = 0x7f0b0177;
        public static final int tvTagForOtherMultiMediaCommit006AC = 0x7f0b0182;
        public static final int tvTagForOtherMultiMediaCommit007AC = 0x7f0b018f;
        public static final int tvTagForTaskSpotListSpotListHeaderVW = 0x7f0b04bf;
        public static final int tvTaskCountForTaskList005TaskListHeaderVW = 0x7f0b047a;
        public static final int tvTaskCountForTaskList005VW = 0x7f0b046e;
        public static final int tvTaskLabel1ForTaskList005TaskListItemVW = 0x7f0b0491;
        public static final int tvTaskLabel1ForTaskList006TaskListItemVW = 0x7f0b04b0;
        public static final int tvTaskLabel2ForTaskList005TaskListItemVW = 0x7f0b0494;
        public static final int tvTaskLabel2ForTaskList006TaskListItemVW = 0x7f0b04b3;
        public static final int tvTaskTagForTaskList005TaskListItemVW = 0x7f0b048c;
        public static final int tvTaskTagForTaskList006TaskListItemVW = 0x7f0b04ae;
        public static final int tvTeacherBirthdayForTeacherIntroduceVW = 0x7f0b04d7;
        public static final int tvTeacherBrandForTeacherIntroduceVW = 0x7f0b04d5;
        public static final int tvTeacherIntroduceForTeacherIntroduceVW = 0x7f0b04d9;
        public static final int tvTeacherListForStudentSocialVW = 0x7f0b0419;
        public static final int tvTeacherListForTeacherList001VW = 0x7f0b04db;
        public static final int tvTeacherListTipForStudentSocialVW = 0x7f0b041a;
        public static final int tvTeacherNameForActivityInfoTeacherListItemVW = 0x7f0b02e5;
        public static final int tvTeacherNameForBrandIntroduceTeacherListItemVW = 0x7f0b02ee;
        public static final int tvTeacherNameForMineCommentListCommentListItemVW = 0x7f0b0356;
        public static final int tvTeacherNameForStudentIntroduceVW = 0x7f0b040a;
        public static final int tvTeacherNameForSubjectCourseInfoTeacherListItemVW = 0x7f0b0426;
        public static final int tvTeacherNameForSubjectLessonInfoAC = 0x7f0b0248;
        public static final int tvTeacherNameForSubjectMainAC = 0x7f0b0259;
        public static final int tvTeacherNameForTeacherInfoAC = 0x7f0b0285;
        public static final int tvTeacherNameForTeacherIntroduceVW = 0x7f0b04d4;
        public static final int tvTeacherNameForTeacherList001TeacherListItemVW = 0x7f0b04dd;
        public static final int tvTeacherNameForTeacherTaskList002AC = 0x7f0b028f;
        public static final int tvTeacherSexForTeacherIntroduceVW = 0x7f0b04d8;
        public static final int tvTeacherSubjectForBrandIntroduceTeacherListItemVW = 0x7f0b02ef;
        public static final int tvTeacherSubjectForTeacherIntroduceVW = 0x7f0b04d6;
        public static final int tvTeacherSubjectForTeacherList001TeacherListItemVW = 0x7f0b04de;
        public static final int tvTimeByNotifyLessonForSetPreferenceAC = 0x7f0b01ce;
        public static final int tvTimeForActivityInfoAC = 0x7f0b003d;
        public static final int tvTimeForMineCommentListCommentListItemVW = 0x7f0b0357;
        public static final int tvTimeForMineHomeworkReplyListHomeworkReplyListItemVW = 0x7f0b0389;
        public static final int tvTimeForMineMessageListMessageListItemVW = 0x7f0b039a;
        public static final int tvTimeForMineReadMessageAC = 0x7f0b00ed;
        public static final int tvTimeForNotifyHomeworkHomeworkReplyListItemVW = 0x7f0b03ab;
        public static final int tvTimeForNotifyMessageMessageListItemVW = 0x7f0b03b7;
        public static final int tvTimeForTaskList005TaskListItemVW = 0x7f0b049b;
        public static final int tvTimeForTaskList006TaskListItemVW = 0x7f0b04b9;
        public static final int tvTimeForWaterFallFlowScrollViewRefreshView = 0x7f0b0027;
        public static final int tvTitleForActivityInfoAC = 0x7f0b003e;
        public static final int tvTitleForMineManageActivityAC = 0x7f0b00da;
        public static final int tvTitleForMineMessageListMessageListItemVW = 0x7f0b039c;
        public static final int tvTitleForMineReadMessageAC = 0x7f0b00ee;
        public static final int tvTitleForNotifyMessageMessageListItemVW = 0x7f0b03b9;
        public static final int tvTitleForOtherMultiMediaPicturesFolderSelectAC = 0x7f0b01a5;
        public static final int tvTitleForStudentChoseAC = 0x7f0b01eb;
        public static final int tvTitleForSubjectCourseInfoAC = 0x7f0b0216;
        public static final int tvTitleForSubjectLessonListAC = 0x7f0b0252;
        public static final int tvTodayForTaskList005TaskListHeaderVW = 0x7f0b0479;
        public static final int tvTodayForTaskList005VW = 0x7f0b046d;
        public static final int tvTwitterCountForTaskList005TaskListItemVW = 0x7f0b0496;
        public static final int tvTwitterCountForTaskList006TaskListItemVW = 0x7f0b04b5;
        public static final int tvTwitterForSubjectHomeworkInfoAC = 0x7f0b022e;
        public static final int tvTwitterForTaskSpotInfoAC = 0x7f0b027d;
        public static final int tvTwitterForTaskSpotListSpotListItemVW = 0x7f0b04c7;
        public static final int tvTypeForMineCommentListAC = 0x7f0b00bb;
        public static final int tvTypeNameForMineCommentListCommentListItemVW = 0x7f0b0355;
        public static final int tvUploadCountForMineSetAC = 0x7f0b00f9;
        public static final int tvVideoCountForTaskList005TaskListItemVW = 0x7f0b0499;
        public static final int tvVideoCountForTaskList006TaskListItemVW = 0x7f0b04b8;
        public static final int tvVideoEncodingBitRateForSetPreferenceAC = 0x7f0b01c5;
        public static final int tvVideoMinSpanForOtherMultiMediaCapture001AC = 0x7f0b0121;
        public static final int tvViewCountForTaskSpotInfoAC = 0x7f0b0278;
        public static final int tvViewCountForTaskSpotListSpotListItemVW = 0x7f0b04ca;
        public static final int tvVoiceCountForTaskList005TaskListItemVW = 0x7f0b0498;
        public static final int tvVoiceCountForTaskList006TaskListItemVW = 0x7f0b04b7;
        public static final int tvVoiceDBForOtherMultiMediaCapture001AC = 0x7f0b012c;
        public static final int tvVoiceSpan1ForOtherMultiMediaCapture001AC = 0x7f0b012b;
        public static final int tvVoiceSpan2ForOtherMultiMediaCapture001AC = 0x7f0b012e;
        public static final int tvVoiceSpan3ForOtherMultiMediaCapture001AC = 0x7f0b0131;
        public static final int tvWeekForActivityInfoAC = 0x7f0b003c;
        public static final int tvWeekForMainCurriculumByTodayLessonListHeaderVW = 0x7f0b032c;
        public static final int tvWeekForMineHomeworkReplyListHomeworkReplyListItemVW = 0x7f0b0388;
        public static final int tvWeekForMineReadMessageAC = 0x7f0b00ec;
        public static final int tvWeekForNotifyHomeworkHomeworkReplyListItemVW = 0x7f0b03aa;
        public static final int tvWeekForSubjectLessonInfoAC = 0x7f0b0243;
        public static final int tvWeekForSubjectLessonListLessonListHeaderVW = 0x7f0b042c;
        public static final int tvWeekForSubjectMainAC = 0x7f0b025d;
        public static final int tvYearForCurriculumMainAC = 0x7f0b0063;
        public static final int tvYearForMineFinanceListMonthListItemVW = 0x7f0b035d;

        public static final int type_text_view = 0x7f0b002d;
        public static final int type_text_view_label = 0x7f0b0035;

        public static final int umeng_common_icon_view = 0x7f0b04e4;
        public static final int umeng_common_notification = 0x7f0b04e8;
        public static final int umeng_common_notification_controller = 0x7f0b04e5;
        public static final int umeng_common_rich_notification_cancel = 0x7f0b04e7;
        public static final int umeng_common_rich_notification_continue = 0x7f0b04e6;
        public static final int umeng_common_title = 0x7f0b04e9;
        public static final int umeng_common_progress_bar = 0x7f0b04eb;
        public static final int umeng_common_progress_text = 0x7f0b04ea;
        public static final int umeng_fb_back = 0x7f0b04ed;
        public static final int umeng_fb_contact_header = 0x7f0b04ec;
        public static final int umeng_fb_contact_info = 0x7f0b04ef;
        public static final int umeng_fb_contact_update_at = 0x7f0b04f0;
        public static final int umeng_fb_conversation_contact_entry = 0x7f0b04f2;
        public static final int umeng_fb_conversation_header = 0x7f0b04f1;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f0b04f3;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f0b04f8;
        public static final int umeng_fb_list_reply_header = 0x7f0b04f9;
        public static final int umeng_fb_reply_content = 0x7f0b04f7;
        public static final int umeng_fb_reply_content_wrapper = 0x7f0b04f5;
        public static final int umeng_fb_reply_date = 0x7f0b04fa;
        public static final int umeng_fb_reply_list = 0x7f0b04f4;
        public static final int umeng_fb_save = 0x7f0b04ee;
        public static final int umeng_fb_send = 0x7f0b04f6;
        public static final int umeng_update_content = 0x7f0b04fe;
        public static final int umeng_update_frame = 0x7f0b04fb;
        public static final int umeng_update_id_cancel = 0x7f0b0501;
        public static final int umeng_update_id_check = 0x7f0b04ff;
        public static final int umeng_update_id_close = 0x7f0b04fd;
        public static final int umeng_update_id_ignore = 0x7f0b0502;
        public static final int umeng_update_id_ok = 0x7f0b0500;
        public static final int umeng_update_wifi_indicator = 0x7f0b04fc;

        public static final int user_id = 0x7f0b000e;

        public static final int vfImageListForOtherMultiMediaPicturesChosedImagePreviewAC = 0x7f0b019e;
        public static final int vfImageListForOtherMultiMediaPicturesImagePreviewAC = 0x7f0b01ab;

        public static final int vfMainForBrandInfoAC = 0x7f0b005b;
        public static final int vfMainForMainAC = 0x7f0b007c;
        public static final int vfMainForMineFinanceListAC = 0x7f0b00ca;
        public static final int vfMainForMineManageActivityAC = 0x7f0b00e3;
        public static final int vfMainForStudentInfoAC = 0x7f0b01fa;
        public static final int vfMainForStudentSocialVW = 0x7f0b041b;
        public static final int vfMainForSubjectMainAC = 0x7f0b026a;
        public static final int vfMainForTeacherInfoAC = 0x7f0b028b;

        public static final int viewfinder_view = 0x7f0b0029;
        public static final int vpCurriculumListForCurriculumMainAC = 0x7f0b0066;
        public static final int vpIntroductionListForIntroductionFirstAC = 0x7f0b0073;
        public static final int vpTagListForOtherMultiMediaChoseTag002DG = 0x7f0b02a4;
        public static final int vvMainForOtherMultiMediaPlayVideo001AC = 0x7f0b01b8;
        public static final int vvMainForOtherMultiMediaPlayVideo001DG = 0x7f0b02b5;

        public static final int wfflCommentListForMineCommentListAC = 0x7f0b00c2;
        public static final int wvDayForComCj5260CommonControlDatePickerVW = 0x7f0b0013;
        public static final int wvDayForComCj5260CommonControlDateTimePickerVW = 0x7f0b0016;
        public static final int wvHourForComCj5260CommonControlDateTimePickerVW = 0x7f0b0017;

        public static final int wvHourForComCj5260CommonControlTimePickerVW = 0x7f0b0021;

        public static final int wvIntroduceForActivityInfoAC = 0x7f0b004a;
        public static final int wvMainForMineDegreeInfoAC = 0x7f0b00c5;
        public static final int wvMainForMineScoreInfoAC = 0x7f0b00c8;
        public static final int wvMainForMineScoreRuleAC = 0x7f0b00f3;
        public static final int wvMainForOtherMultiMediaPlayVideo002DG = 0x7f0b02bb;
        public static final int wvMainForRegisterMainAC = 0x7f0b01bf;

        public static final int wvMinuteForComCj5260CommonControlDateTimePickerVW = 0x7f0b0018;
        public static final int wvMinuteForComCj5260CommonControlTimePickerVW = 0x7f0b0022;

        public static final int wvMonthForComCj5260CommonControlDatePickerVW = 0x7f0b0012;
        public static final int wvMonthForComCj5260CommonControlDateTimePickerVW = 0x7f0b0015;

        public static final int wvYearForComCj5260CommonControlDatePickerVW = 0x7f0b0011;
        public static final int wvYearForComCj5260CommonControlDateTimePickerVW = 0x7f0b0014;

        public static final int wfflFinanceDayListForMineFinanceListByMonthVW = 0x7f0b036e;
        public static final int wfflFinanceLessonListForMineFinanceListByDayVW = 0x7f0b0364;
        public static final int wfflFinanceMonthListForMineFinanceListVW = 0x7f0b035a;
        public static final int wfflGroupListForMineGroupListVW = 0x7f0b0379;
        public static final int wfflHomeworkReplyListForMineHomeworkReplyListAC = 0x7f0b00d6;
        public static final int wfflHomeworkReplyListForNotifyHomeworkAC = 0x7f0b010c;
        public static final int wfflLessonListForMainCurriculumByTodayVW = 0x7f0b0328;
        public static final int wfflLessonListForNotifyLessonAC = 0x7f0b0110;
        public static final int wfflLessonListForSubjectLessonListAC = 0x7f0b0254;
        public static final int wfflMemberListForMineActivityMemberListVW = 0x7f0b034a;
        public static final int wfflMemberListForSubjectCallTheRollAC = 0x7f0b0207;
        public static final int wfflMemberListForSubjectMainHomeworkVW = 0x7f0b043d;
        public static final int wfflMemberListForSubjectMainStudentSpotVW = 0x7f0b0459;
        public static final int wfflMessageListForMineMessageListAC = 0x7f0b00e6;
        public static final int wfflMessageListForNotifyMessageAC = 0x7f0b0114;
        public static final int wfflSpotListForSetUploadListAC = 0x7f0b01e8;
        public static final int wfflSpotListForTaskSpotListVW = 0x7f0b04bc;
        public static final int wfflStudentListForMineStudentListVW = 0x7f0b039e;
        public static final int wfflStudentListForStudentChoseAC = 0x7f0b01ee;
        public static final int wfflStudentListForStudentList001AC = 0x7f0b01fd;
        public static final int wfflTaskListForTaskFoundVW = 0x7f0b0464;
        public static final int wfflTaskListForTaskList005VW = 0x7f0b0470;
        public static final int wvContentForMineReadMessageAC = 0x7f0b00ef;

	}

}
