package com.galtedex.project.musicforteacher;

/** Aapt-generated references for the app's resources, including the members below. */
public final class R {
	public static final class drawable {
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
	}
}
