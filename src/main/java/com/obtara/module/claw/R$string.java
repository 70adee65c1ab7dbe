/*
 * Maps each text entry name to a fixed int, so other code can name an entry through a field here
 * and pass the number on instead of a string. Every member is a public static final int set to a
 * literal, which makes it a compile-time constant: the compiler copies the number into any class
 * that reads it, and the fields can serve as switch case labels. Nothing is computed, no state
 * changes and no call order applies. The class cannot be instantiated or subclassed, so it acts
 * purely as a namespace for these numbers.
 */
package com.obtara.module.claw;

/**
 * Declarations fall into two runs: from abc_action_bar_home_description on, names are alphabetical
 * and values rise with them, while the run above it is unordered and its values fill holes in the
 * later run. The 505 fields span 2131886083 to 2131887321, a range of 1239 values, so at least 734
 * numbers in that range belong to no field here.
 */
public final class R$string {

	/**
	 * All four brvah_ fields sit in the unordered run, yet their numbers follow name order:
	 * load_complete 2131886183, load_end 2131886184, load_failed 2131886185, loading 2131886186,
	 * since after "brvah_load" the character '_' sorts before 'i'.
	 */
	public static final int brvah_load_complete = 2131886183;
	/**
	 * Starts the btn_imagepicker_ values: ok 2131886187, ok1 2131886188, ok2 2131886189, ok2_next
	 * 2131886190, prompt 2131886191, send 2131886192. A bare name precedes its longer forms, so ok
	 * comes before ok1 and ok2 before ok2_next.
	 */
	public static final int btn_imagepicker_ok = 2131886187;
	/**
	 * The pickerview_ fields fill 2131886802 through 2131886809 with no gap: cancel, day, hours,
	 * minutes, month, seconds, submit, year. Month is four above cancel because day, hours and
	 * minutes sort between them.
	 */
	public static final int pickerview_month = 2131886806;
	/**
	 * One of six consecutive text-input values from date_hint (2131886746) to year_abbr
	 * (2131886751); date_range_start_hint (2131886748) precedes day_abbr (2131886749) because
	 * "dat" sorts before "day".
	 */
	public static final int mtrl_picker_text_input_month_abbr = 2131886750;
	/**
	 * Its value lands between generic_error (2131886486) and history_clear_one_history_text
	 * (2131886489), matching where "hide" sorts against "history".
	 */
	public static final int hide_bottom_view_on_scroll_behavior = 2131886488;
	/**
	 * One above pickerview_year (2131886809), as "pickerview" sorts before "picture" on 'k'
	 * against 't', so the two runs interlock here too.
	 */
	public static final int picture_taken = 2131886810;
	public static final int error_imagepicker_lack_params = 2131886425;
	/**
	 * Nine aweme_open_ssl_ values run unbroken from cancel (2131886170) to warning (2131886178);
	 * expired, mismatched, notyetvalid and ok sit in the sorted run, the other five in this one.
	 */
	public static final int aweme_open_ssl_cancel = 2131886170;
	public static final int aweme_open_ssl_continue = 2131886171;
	/**
	 * flash_auto, flash_off and flash_on hold 2131886478, 2131886479 and 2131886480; off precedes
	 * on because 'f' comes before 'n'.
	 */
	public static final int flash_auto = 2131886478;
	/**
	 * One below switch_flash (2131887256), the other switch_ field.
	 */
	public static final int switch_camera = 2131887255;
	public static final int mtrl_picker_cancel = 2131886728;
	/**
	 * Sits at 2131886944, between public_scan_and_scan (2131886943) and
	 * public_upload_min_size_format (2131886945).
	 */
	public static final int public_suspension_match = 2131886944;
	public static final int imagepicker_confirm = 2131886587;
	public static final int chip_text = 2131886203;
	/**
	 * Lands at 2131886297, between claw_open_play_video_setting (2131886296) and claw_other_reason
	 * (2131886298), one field from each run on either side.
	 */
	public static final int claw_original_work = 2131886297;
	public static final int play_search_empty_des = 2131886853;
	public static final int imagepicker_crop_decode_fail = 2131886589;
	/**
	 * claw_id (2131886265) sorts before this name because it is a prefix of it, leaving 2131886266
	 * here and 2131886267 for claw_index_bottom_bar_home.
	 */
	public static final int claw_index_bottom_bar_dynamic_state = 2131886266;
	public static final int public_download_emotion_fail = 2131886905;
	/**
	 * These are plain ints rather than an enum, so the compiler accepts any int where one of them
	 * is expected and cannot tell a value taken from this class from any other number.
	 */
	public static final int dummy_content = 2131886405;
	public static final int aweme_open_ssl_error = 2131886172;
	public static final int appbar_scrolling_view_behavior = 2131886150;
	/**
	 * As an int constant, confirm can serve as a case label; two labels with the same value in one
	 * switch would not compile, so a switch over these fields needs them to differ.
	 */
	public static final int confirm = 2131886387;
	public static final int camera_permission_confirmation = 2131886195;
	/**
	 * Takes 2131886335, one after claw_setting_photo (2131886334): at the first differing
	 * character '_' meets 's', and '_' has the lower character code.
	 */
	public static final int claw_settings = 2131886335;
	public static final int delete = 2131886393;
	/**
	 * Opens the claw_match_ values, 2131886281 to 2131886287; chance_count comes before chat since
	 * 'n' precedes 't' after "cha".
	 */
	public static final int claw_match_chance_count = 2131886281;
	public static final int claw_cancelfollow_success = 2131886221;
	public static final int claw_close_play_video_setting = 2131886226;
	/**
	 * 2131886790 sits between page_refresh (2131886789) and path_password_eye (2131886791),
	 * because "pas" sorts before "pat".
	 */
	public static final int password_toggle_content_description = 2131886790;
	public static final int claw_home_hot = 2131886260;
	public static final int banner_adapter_null_error = 2131886179;
	public static final int btn_imagepicker_ok1 = 2131886188;
	public static final int warning_imagepicker_permission_camera_denied = 2131887308;
	public static final int claw_search_no_people_data = 2131886329;
	public static final int claw_permission_camera_denied = 2131886299;
	public static final int claw_logout_tip = 2131886277;
	/**
	 * claw_fans_num holds 2131886246, ktv_random 2131886247 precedes this smatch_pk field at
	 * 2131886248, and claw_follow takes the next value, 2131886249.
	 */
	public static final int claw_feed_room_smatch_pk = 2131886248;
	public static final int search_menu_title = 2131887195;
	public static final int claw_confirm_unfollow = 2131886231;
	public static final int claw_search_no_people_tips = 2131886330;
	public static final int aweme_open_network_error_title = 2131886169;
	public static final int brvah_loading = 2131886186;
	public static final int path_password_eye = 2131886791;
	public static final int claw_nickname_hint = 2131886290;
	/**
	 * public_emoji_all, public_emoji_recent and this field hold 2131886906, 2131886907 and
	 * 2131886908.
	 */
	public static final int public_exit_tips = 2131886908;
	public static final int indicator_color_error = 2131886605;
	public static final int wx_order_unsupported_message = 2131887315;
	public static final int claw_introduction = 2131886269;
	/**
	 * One of twenty-three public_mv_filter_ fields holding every value from baohe (2131886914) to
	 * ziran (2131886936); wu falls at 2131886928 by name order.
	 */
	public static final int public_mv_filter_wu = 2131886928;
	public static final int exo_track_selection_title_text = 2131886468;
	public static final int claw_fragment_example_string = 2131886252;
	public static final int pickerview_hours = 2131886804;
	public static final int aweme_loading = 2131886165;
	public static final int exo_track_stereo = 2131886470;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131886724;
	public static final int public_mv_filter_zhuobielin = 2131886935;
	public static final int exo_download_description = 2131886452;
	/**
	 * The four exo_track_role_ fields run from alternate (2131886461) to supplementary
	 * (2131886464) in name order.
	 */
	public static final int exo_track_role_closed_captions = 2131886462;
	public static final int toast_imagepicker_permission_denied = 2131887262;
	public static final int public_mv_filter_shoulian = 2131886926;
	public static final int public_mv_filter_mengjing = 2131886922;
	public static final int claw_search_people_fans_num_unit = 2131886331;
	public static final int public_mv_filter_tianjing = 2131886927;
	public static final int capture_qrcode_prompt = 2131886198;
	public static final int play_lastes_des = 2131886839;
	/**
	 * exo_controls_ values cover 2131886435 through 2131886450, sixteen numbers for sixteen
	 * fields; play_description sits just below previous_description (2131886441).
	 */
	public static final int exo_controls_play_description = 2131886440;
	public static final int scan_qr_code = 2131887191;
	public static final int history_title = 2131886495;
	public static final int claw_teenager_item = 2131886337;
	public static final int claw_publish_add = 2131886313;
	public static final int aweme_open_ssl_warning = 2131886178;
	public static final int search_btn = 2131887192;
	public static final int brvah_load_end = 2131886184;
	public static final int play_friends_des = 2131886834;
	/**
	 * Highest of six pull_to_refresh_ values (2131886946 to 2131886951); the from_bottom_ variants
	 * take the lower three because 'f' sorts before 'p' and 'r'.
	 */
	public static final int pull_to_refresh_release_label = 2131886951;
	public static final int mtrl_picker_invalid_format_use = 2131886736;
	/**
	 * A class compiled against network_error holds 2131886778 directly in its own bytecode, so a
	 * new value here reaches that class only once it is recompiled.
	 */
	public static final int network_error = 2131886778;
	public static final int claw_fans_num = 2131886246;
	public static final int play_topic_des = 2131886865;
	public static final int exo_track_selection_title_video = 2131886469;
	public static final int claw_debug_switch = 2131886234;
	/**
	 * menu_encode_mecard (2131886709) and this field (2131886710) sit just under menu_help
	 * (2131886711).
	 */
	public static final int menu_encode_vcard = 2131886710;
	public static final int msg_load_ing = 2131886719;
	/**
	 * Lands between claw_wealth_level_url (2131886358) and claw_woman (2131886360), since "wea"
	 * sorts before "wee" and "wee" before "wo".
	 */
	public static final int claw_weex_player_page_title = 2131886359;
	public static final int claw_edit_info = 2131886243;
	public static final int claw_work_cancel = 2131886361;
	public static final int play_choose_topic = 2131886821;
	public static final int exo_controls_shuffle_off_description = 2131886447;
	public static final int mtrl_picker_toggle_to_day_selection = 2131886753;
	public static final int mtrl_picker_toggle_to_year_selection = 2131886755;
	public static final int claw_general_setting = 2131886254;
	public static final int imagepicker_crop_save_fail = 2131886593;
	public static final int public_loading = 2131886912;
	public static final int mtrl_picker_range_header_only_start_selected = 2131886741;
	public static final int claw_home_fellow = 2131886258;
	public static final int claw_publish_content = 2131886315;
	public static final int claw_feed_room_ktv_random = 2131886247;
	/**
	 * claw_debug_setting, claw_debug_switch, this field and claw_downloading_new_version hold
	 * 2131886233 to 2131886236.
	 */
	public static final int claw_delete_account = 2131886235;
	public static final int exo_track_role_alternate = 2131886461;
	public static final int pickerview_seconds = 2131886807;
	public static final int mtrl_picker_range_header_title = 2131886743;
	public static final int copy = 2131886389;
	public static final int flash_on = 2131886480;
	public static final int path_password_strike_through = 2131886794;
	public static final int indicator_null_error = 2131886606;
	public static final int claw_publish_my_work = 2131886318;
	public static final int claw_hot_billboard_right = 2131886264;
	public static final int exo_controls_shuffle_on_description = 2131886448;
	public static final int claw_rule = 2131886328;
	public static final int mtrl_picker_date_header_unselected = 2131886732;
	public static final int exo_track_role_commentary = 2131886463;
	public static final int mtrl_picker_text_input_year_abbr = 2131886751;
	public static final int exo_controls_fastforward_description = 2131886435;
	/**
	 * update_ and claw_update_ form two parallel runs with the same suffixes in the same order:
	 * update_download 2131887269 to update_title 2131887275, and claw_update_download 2131886350
	 * to claw_update_title 2131886357; the claw_ run holds eight values to the other's seven
	 * because it adds download_fail.
	 */
	public static final int update_progress = 2131887273;
	public static final int claw_bg_set_success = 2131886215;
	public static final int claw_open_play_video_setting = 2131886296;
	public static final int exo_track_surround = 2131886471;
	public static final int mtrl_picker_range_header_selected = 2131886742;
	public static final int play_follow_des = 2131886833;
	public static final int update_download = 2131887269;
	public static final int exo_track_selection_title_audio = 2131886467;
	public static final int play_hot_topic_des = 2131886836;
	public static final int mtrl_picker_invalid_format = 2131886734;
	public static final int camera_permission_not_granted = 2131886196;
	public static final int claw_like = 2131886274;
	public static final int error_icon_content_description = 2131886424;
	public static final int exo_controls_stop_description = 2131886449;
	public static final int play_search_key_empty_des = 2131886855;
	public static final int exo_track_bitrate = 2131886458;
	public static final int public_cover = 2131886904;
	public static final int mtrl_picker_a11y_prev_month = 2131886726;
	/**
	 * exo_track_surround (2131886471), its 5_point_1 form (2131886472) and this field
	 * (2131886473): digits compare by character code, so 5 sorts before 7.
	 */
	public static final int exo_track_surround_7_point_1 = 2131886473;
	public static final int error_can_not_takephoto = 2131886423;
	public static final int exo_track_resolution = 2131886460;
	public static final int exposed_dropdown_menu_content_description = 2131886475;
	public static final int pull_to_refresh_pull_label = 2131886949;
	public static final int error_timeout = 2131886432;
	public static final int claw_hot_billboard_left = 2131886263;
	public static final int exo_controls_rewind_description = 2131886445;
	public static final int claw_black_list = 2131886218;
	public static final int public_permission_camera_denied = 2131886940;
	public static final int exo_controls_repeat_one_description = 2131886444;
	/**
	 * The msg_ fields take 2131886719 to 2131886721, directly below
	 * mtrl_badge_numberless_content_description at 2131886722.
	 */
	public static final int msg_unmount_usb = 2131886721;
	public static final int mtrl_picker_a11y_next_month = 2131886725;
	public static final int mtrl_chip_close_icon_content_description = 2131886723;
	public static final int aweme_open_ssl_untrusted = 2131886177;
	public static final int imagepicker_preview_confirm = 2131886598;
	public static final int claw_bg_set_fail = 2131886214;
	public static final int menu_encode_mecard = 2131886709;
	public static final int claw_open_ear_phone = 2131886295;
	public static final int claw_match_room_subtitle = 2131886287;
	public static final int claw_get_praise = 2131886255;
	public static final int claw_clear_cache = 2131886224;
	public static final int claw_match_pop_find = 2131886284;
	public static final int history_send = 2131886494;
	public static final int public_has_no_voice = 2131886909;
	public static final int public_has_sensitive_word = 2131886910;
	public static final int exo_download_notification_channel_name = 2131886455;
	public static final int bottom_sheet_behavior = 2131886182;
	public static final int character_counter_content_description = 2131886199;
	public static final int aweme_open_network_error_tips = 2131886168;
	public static final int public_background = 2131886901;
	public static final int index_tip = 2131886604;
	public static final int claw_id = 2131886265;
	public static final int public_mv_filter_qiangliang = 2131886923;
	public static final int claw_ktv_mode_chorus = 2131886271;
	public static final int imagepicker_title_take_photo = 2131886602;
	public static final int imagepicker_crop_ok = 2131886592;
	public static final int imagepicker_crop_middle = 2131886591;
	public static final int claw_phone_num = 2131886306;
	/**
	 * Sits one above start_sing (2131887251), as "star" sorts before "stat".
	 */
	public static final int status_bar_notification_info_overflow = 2131887252;
	public static final int pull_to_refresh_refreshing_label = 2131886950;
	public static final int play_search_topic = 2131886856;
	public static final int mtrl_picker_text_input_date_hint = 2131886746;
	public static final int imagepicker_title_select_image = 2131886601;
	public static final int wx_pay_failed = 2131887316;
	public static final int public_mv_filter_yanzhi = 2131886931;
	public static final int public_mv_filter_heibai = 2131886919;
	public static final int public_mv_filter_danya = 2131886917;
	public static final int pull_to_refresh_from_bottom_pull_label = 2131886946;
	public static final int mtrl_picker_navigate_to_year_description = 2131886738;
	public static final int claw_work_jb = 2131886363;
	public static final int exo_controls_repeat_off_description = 2131886443;
	public static final int public_mv_filter_fugu = 2131886918;
	public static final int public_cancel = 2131886903;
	public static final int pickerview_minutes = 2131886805;
	/**
	 * claw_black_list (2131886218), claw_black_list_manage_remove (2131886219) and this field
	 * (2131886220): the shortest name comes first, and after "manage" '_' sorts before 'r'.
	 */
	public static final int claw_black_list_manager = 2131886220;
	public static final int claw_match_pop_chat = 2131886283;
	public static final int error_imagepicker_parsefail = 2131886426;
	public static final int claw_apply_max = 2131886213;
	public static final int claw_follow_empty_des = 2131886250;
	public static final int exo_item_list = 2131886457;
	public static final int brvah_load_failed = 2131886185;
	public static final int imagepicker_floder_image_num = 2131886594;
	public static final int claw_reply_not_null = 2131886325;
	public static final int exo_download_failed = 2131886454;
	public static final int claw_home_trend = 2131886261;
	public static final int exo_track_selection_none = 2131886466;
	public static final int ali_pay_failed = 2131886147;
	public static final int claw_search_people_follow_success = 2131886332;
	public static final int public_scan_and_scan = 2131886943;
	public static final int imagepicker_preview = 2131886597;
	public static final int claw_privacy_setting = 2131886312;
	public static final int claw_help_feedback = 2131886256;
	public static final int claw_match_room = 2131886286;
	public static final int imagepicker_crop_dialog = 2131886590;
	public static final int play_topic_search_empty = 2131886869;
	public static final int public_mv_filter_rixi = 2131886924;
	public static final int mtrl_picker_range_header_only_end_selected = 2131886740;
	public static final int public_mv_filter_buding = 2131886915;
	public static final int claw_match_pop_wait = 2131886285;
	public static final int flash_off = 2131886479;
	public static final int exo_track_role_supplementary = 2131886464;
	public static final int claw_publish_add_work = 2131886314;
	/**
	 * dialog_imagepicker_permission_ fields fill 2131886394 to 2131886401, eight values for eight
	 * names, with nerver_ask_cancel at 2131886397 between confirm and nerver_ask_confirm.
	 */
	public static final int dialog_imagepicker_permission_nerver_ask_cancel = 2131886397;
	public static final int claw_update_run_background = 2131886356;
	public static final int public_emoji_all = 2131886906;
	public static final int public_emoji_recent = 2131886907;
	public static final int claw_earphone_warning_tips = 2131886242;
	public static final int exo_controls_vr_description = 2131886450;
	public static final int error_no_camera = 2131886429;
	public static final int search_history_sort_title = 2131887193;
	public static final int pickerview_year = 2131886809;
	public static final int exo_track_surround_5_point_1 = 2131886472;
	public static final int public_mv_filter_meiwei = 2131886921;
	public static final int claw_empty_reason = 2131886244;
	public static final int exo_download_downloading = 2131886453;
	public static final int claw_topic_play_sing = 2131886344;
	public static final int public_mv_filter_xiangyabai = 2131886929;
	public static final int claw_hone_online = 2131886262;
	public static final int error_no_sdcard = 2131886430;
	public static final int mtrl_badge_numberless_content_description = 2131886722;
	/**
	 * imagepicker_ names cover 2131886585 to 2131886602 with one value each, eighteen in all;
	 * result_top_tv falls at 2131886599.
	 */
	public static final int imagepicker_result_top_tv = 2131886599;
	public static final int clear_text_end_icon_content_description = 2131886368;
	public static final int character_counter_overflowed_content_description = 2131886200;
	public static final int icon_content_description = 2131886526;
	public static final int public_app_name = 2131886899;
	public static final int dialog_imagepicker_permission_camera_nerver_ask_message = 2131886395;
	public static final int exo_controls_repeat_all_description = 2131886442;
	public static final int paying = 2131886798;
	public static final int path_password_eye_mask_strike_through = 2131886792;
	public static final int mtrl_picker_day_of_week_column_header = 2131886733;
	public static final int history_clear_text = 2131886490;
	public static final int public_report = 2131886942;
	public static final int mtrl_picker_date_header_selected = 2131886730;
	public static final int mtrl_picker_text_input_day_abbr = 2131886749;
	public static final int aweme_open_network_error_confirm = 2131886167;
	public static final int claw_personal_sex = 2131886305;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131886748;
	public static final int update_run_background = 2131887274;
	public static final int claw_about_us = 2131886205;
	public static final int btn_imagepicker_ok2_next = 2131886190;
	public static final int imagepicker_back = 2131886586;
	public static final int claw_downloading_new_version = 2131886236;
	public static final int character_counter_pattern = 2131886201;
	/**
	 * Lowest value in the class; the abc_ fields hold 2131886083 to 2131886109, twenty-seven
	 * consecutive numbers, all in the sorted run.
	 */
	public static final int abc_action_bar_home_description = 2131886083;
	public static final int abc_action_bar_up_description = 2131886084;
	public static final int abc_action_menu_overflow_description = 2131886085;
	public static final int abc_action_mode_done = 2131886086;
	public static final int abc_activity_chooser_view_see_all = 2131886087;
	public static final int abc_activitychooserview_choose_application = 2131886088;
	public static final int abc_capital_off = 2131886089;
	public static final int abc_capital_on = 2131886090;
	public static final int abc_menu_alt_shortcut_label = 2131886091;
	public static final int abc_menu_ctrl_shortcut_label = 2131886092;
	public static final int abc_menu_delete_shortcut_label = 2131886093;
	public static final int abc_menu_enter_shortcut_label = 2131886094;
	public static final int abc_menu_function_shortcut_label = 2131886095;
	public static final int abc_menu_meta_shortcut_label = 2131886096;
	public static final int abc_menu_shift_shortcut_label = 2131886097;
	public static final int abc_menu_space_shortcut_label = 2131886098;
	public static final int abc_menu_sym_shortcut_label = 2131886099;
	public static final int abc_prepend_shortcut_label = 2131886100;
	public static final int abc_search_hint = 2131886101;
	public static final int abc_searchview_description_clear = 2131886102;
	public static final int abc_searchview_description_query = 2131886103;
	public static final int abc_searchview_description_search = 2131886104;
	public static final int abc_searchview_description_submit = 2131886105;
	public static final int abc_searchview_description_voice = 2131886106;
	public static final int abc_shareactionprovider_share_with = 2131886107;
	public static final int abc_shareactionprovider_share_with_application = 2131886108;
	public static final int abc_toolbar_collapse_description = 2131886109;
	/**
	 * After abc_toolbar_collapse_description (2131886109) this value jumps 35 to 2131886144, so
	 * names next to each other need not have adjacent values.
	 */
	public static final int album_app_name = 2131886144;
	public static final int album_max_image = 2131886145;
	public static final int ali_remote_call_failed = 2131886148;
	public static final int app_name = 2131886149;
	public static final int aspect_ratio = 2131886151;
	public static final int aweme_open_error_tips_cancel = 2131886166;
	public static final int aweme_open_ssl_expired = 2131886173;
	public static final int aweme_open_ssl_mismatched = 2131886174;
	public static final int aweme_open_ssl_notyetvalid = 2131886175;
	public static final int aweme_open_ssl_ok = 2131886176;
	public static final int banner_adapter_use_error = 2131886180;
	public static final int btn_imagepicker_ok2 = 2131886189;
	public static final int btn_imagepicker_prompt = 2131886191;
	public static final int btn_imagepicker_send = 2131886192;
	public static final int button_cancel = 2131886193;
	public static final int button_ok = 2131886194;
	/**
	 * claw_about_us (2131886205) comes one before this value because "abo" sorts before "abu".
	 */
	public static final int claw_abuse = 2131886206;
	public static final int claw_account_setting = 2131886207;
	public static final int claw_add_black_list = 2131886208;
	public static final int claw_add_report_person_success = 2131886209;
	public static final int claw_add_to_blacklist_success = 2131886210;
	public static final int claw_address_hint = 2131886211;
	public static final int claw_app_name = 2131886212;
	public static final int claw_bill_time = 2131886216;
	public static final int claw_birthday = 2131886217;
	public static final int claw_black_list_manage_remove = 2131886219;
	public static final int claw_clear = 2131886222;
	public static final int claw_clear_all_cache_tips = 2131886223;
	public static final int claw_close_ear_phone = 2131886225;
	public static final int claw_comment = 2131886227;
	public static final int claw_comment_more_reply = 2131886228;
	public static final int claw_comment_num_expand = 2131886229;
	public static final int claw_comment_shrink = 2131886230;
	public static final int claw_cooperation_tag = 2131886232;
	public static final int claw_debug_setting = 2131886233;
	public static final int claw_draft = 2131886237;
	public static final int claw_draft_broken = 2131886238;
	public static final int claw_draft_choose = 2131886239;
	public static final int claw_draft_content = 2131886240;
	public static final int claw_draft_delete_btn = 2131886241;
	public static final int claw_fans = 2131886245;
	public static final int claw_follow = 2131886249;
	public static final int claw_follow_success = 2131886251;
	public static final int claw_gender = 2131886253;
	public static final int claw_home_billboard = 2131886257;
	public static final int claw_home_found = 2131886259;
	public static final int claw_index_bottom_bar_home = 2131886267;
	public static final int claw_index_bottom_bar_integral = 2131886268;
	public static final int claw_known = 2131886270;
	public static final int claw_ktv_mode_select = 2131886272;
	public static final int claw_ktv_mode_solo = 2131886273;
	public static final int claw_log_out = 2131886275;
	public static final int claw_login_permission_storage_denied = 2131886276;
	public static final int claw_look = 2131886278;
	public static final int claw_look_who = 2131886279;
	public static final int claw_man = 2131886280;
	public static final int claw_match_chat = 2131886282;
	public static final int claw_module_name = 2131886288;
	public static final int claw_nick_name = 2131886289;
	public static final int claw_no_birthday = 2131886291;
	public static final int claw_no_cache = 2131886292;
	public static final int claw_no_setting = 2131886293;
	public static final int claw_not_network = 2131886294;
	public static final int claw_other_reason = 2131886298;
	public static final int claw_personal_age = 2131886300;
	public static final int claw_personal_data = 2131886301;
	public static final int claw_personal_info = 2131886302;
	public static final int claw_personal_introduction = 2131886303;
	public static final int claw_personal_nearest = 2131886304;
	public static final int claw_photo_set_success = 2131886307;
	public static final int claw_play_ear_phone = 2131886308;
	public static final int claw_play_video_setting = 2131886309;
	public static final int claw_praise = 2131886310;
	public static final int claw_preview_bg = 2131886311;
	public static final int claw_publish_fail = 2131886316;
	public static final int claw_publish_my_like = 2131886317;
	public static final int claw_push_setting = 2131886319;
	public static final int claw_rank_page_title = 2131886320;
	public static final int claw_remove_black_list = 2131886321;
	public static final int claw_remove_black_list_succeed = 2131886322;
	public static final int claw_remove_from_blacklist_success = 2131886323;
	public static final int claw_reply_des = 2131886324;
	public static final int claw_reply_shink = 2131886326;
	public static final int claw_report = 2131886327;
	public static final int claw_setting_personal_bg = 2131886333;
	public static final int claw_setting_photo = 2131886334;
	public static final int claw_share = 2131886336;
	public static final int claw_today_billboard = 2131886338;
	public static final int claw_top_list_name = 2131886339;
	public static final int claw_topic = 2131886340;
	public static final int claw_topic_hot = 2131886341;
	public static final int claw_topic_ktv = 2131886342;
	public static final int claw_topic_newest = 2131886343;
	public static final int claw_topic_share_title = 2131886345;
	public static final int claw_topic_song = 2131886346;
	public static final int claw_topic_song_empty = 2131886347;
	public static final int claw_topic_work_num = 2131886348;
	public static final int claw_unfollow = 2131886349;
	public static final int claw_update_download = 2131886350;
	public static final int claw_update_download_fail = 2131886351;
	public static final int claw_update_message = 2131886352;
	public static final int claw_update_next_time = 2131886353;
	public static final int claw_update_now = 2131886354;
	public static final int claw_update_progress = 2131886355;
	public static final int claw_update_title = 2131886357;
	public static final int claw_wealth_level_url = 2131886358;
	public static final int claw_woman = 2131886360;
	public static final int claw_work_delete = 2131886362;
	public static final int claw_work_publishing_toast = 2131886364;
	/**
	 * clear_text_end_icon_content_description (2131886368) sits just before this value, as "clea"
	 * precedes "clic".
	 */
	public static final int click_to_retry = 2131886369;
	public static final int cpu_not_support_tip = 2131886390;
	public static final int dialog_imagepicker_permission_camera_message = 2131886394;
	public static final int dialog_imagepicker_permission_confirm = 2131886396;
	public static final int dialog_imagepicker_permission_nerver_ask_confirm = 2131886398;
	public static final int dialog_imagepicker_permission_sdcard_message = 2131886399;
	public static final int dialog_imagepicker_permission_sdcard_nerver_ask_message = 2131886400;
	public static final int dialog_imagepicker_permission_title = 2131886401;
	public static final int downloading_new_version = 2131886404;
	public static final int error_imagepicker_scanfail = 2131886427;
	public static final int exchange_succeed = 2131886433;
	public static final int exo_controls_fullscreen_description = 2131886436;
	public static final int exo_controls_hide = 2131886437;
	public static final int exo_controls_next_description = 2131886438;
	public static final int exo_controls_pause_description = 2131886439;
	public static final int exo_controls_previous_description = 2131886441;
	public static final int exo_controls_show = 2131886446;
	public static final int exo_download_completed = 2131886451;
	public static final int exo_download_removing = 2131886456;
	/**
	 * exo_track_bitrate (2131886458) and exo_track_resolution (2131886460) bracket this field's
	 * 2131886459.
	 */
	public static final int exo_track_mono = 2131886459;
	public static final int exo_track_selection_auto = 2131886465;
	public static final int exo_track_unknown = 2131886474;
	public static final int fab_transformation_scrim_behavior = 2131886476;
	public static final int fab_transformation_sheet_behavior = 2131886477;
	public static final int follow = 2131886481;
	public static final int followed = 2131886482;
	public static final int followed_each_other = 2131886483;
	public static final int forwarding = 2131886484;
	public static final int generic_error = 2131886486;
	public static final int history_clear_one_history_text = 2131886489;
	public static final int history_email_title = 2131886491;
	public static final int history_empty = 2131886492;
	public static final int history_empty_detail = 2131886493;
	public static final int imagepicker_all_image_floder = 2131886585;
	public static final int imagepicker_crop_cancel = 2131886588;
	public static final int imagepicker_pager_selected = 2131886595;
	public static final int imagepicker_pager_title_count = 2131886596;
	public static final int imagepicker_title_select_cover_image = 2131886600;
	public static final int list_no_data = 2131886619;
	public static final int list_no_more_tips = 2131886620;
	public static final int loading_message_tip = 2131886627;
	public static final int login_again = 2131886648;
	public static final int login_again_feedback = 2131886649;
	public static final int login_again_tips = 2131886650;
	public static final int menu_help = 2131886711;
	public static final int menu_history = 2131886712;
	public static final int menu_settings = 2131886713;
	public static final int menu_share = 2131886714;
	public static final int msg_sure = 2131886720;
	public static final int mtrl_picker_announce_current_selection = 2131886727;
	public static final int mtrl_picker_confirm = 2131886729;
	public static final int mtrl_picker_date_header_title = 2131886731;
	public static final int mtrl_picker_invalid_format_example = 2131886735;
	public static final int mtrl_picker_invalid_range = 2131886737;
	public static final int mtrl_picker_out_of_range = 2131886739;
	public static final int mtrl_picker_range_header_unselected = 2131886744;
	public static final int mtrl_picker_save = 2131886745;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131886747;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886752;
	/**
	 * The mtrl_picker_toggle_to_ values run calendar_input_mode 2131886752, day_selection
	 * 2131886753, text_input_mode 2131886754, year_selection 2131886755.
	 */
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131886754;
	public static final int net_error = 2131886776;
	public static final int no_internet = 2131886779;
	public static final int no_internet_wap = 2131886780;
	public static final int page_refresh = 2131886789;
	public static final int path_password_eye_mask_visible = 2131886793;
	public static final int pay_error = 2131886796;
	public static final int pay_succeed = 2131886797;
	public static final int pickerview_cancel = 2131886802;
	public static final int pickerview_day = 2131886803;
	public static final int pickerview_submit = 2131886808;
	public static final int play_search_friends = 2131886854;
	public static final int play_sing_get_instrument_error = 2131886858;
	public static final int public_app_cancel = 2131886898;
	public static final int public_app_ok = 2131886900;
	public static final int public_can_not_send_null_message = 2131886902;
	public static final int public_live_input_max = 2131886911;
	public static final int public_module_name = 2131886913;
	public static final int public_mv_filter_baohe = 2131886914;
	public static final int public_mv_filter_clarity = 2131886916;
	public static final int public_mv_filter_meifu = 2131886920;
	public static final int public_mv_filter_senxi = 2131886925;
	public static final int public_mv_filter_xiaoqingxin = 2131886930;
	public static final int public_mv_filter_yingcaose = 2131886932;
	public static final int public_mv_filter_youya = 2131886933;
	public static final int public_mv_filter_yunying = 2131886934;
	public static final int public_mv_filter_ziran = 2131886936;
	public static final int public_name_gank = 2131886937;
	public static final int public_name_gold = 2131886938;
	public static final int public_name_zhihu = 2131886939;
	public static final int public_publish_defult_alert_tips = 2131886941;
	public static final int public_upload_min_size_format = 2131886945;
	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131886947;
	public static final int pull_to_refresh_from_bottom_release_label = 2131886948;
	public static final int report = 2131886985;
	public static final int retry_after_check_network = 2131886987;
	/**
	 * Jumps 201 above retry_after_check_network (2131886987) to 2131887188; rv_with_footer_loading
	 * follows at 2131887189.
	 */
	public static final int rv_with_footer_empty = 2131887188;
	public static final int rv_with_footer_loading = 2131887189;
	public static final int search_input_tips = 2131887194;
	public static final int start_sing = 2131887251;
	public static final int switch_flash = 2131887256;
	public static final int update_message = 2131887270;
	public static final int update_next_time = 2131887271;
	public static final int update_now = 2131887272;
	public static final int update_title = 2131887275;
	/**
	 * With permission_camera_denied (2131887308) and permission_sdcard_denied (2131887309), the
	 * warning_imagepicker_ fields take three adjacent values from 2131887307.
	 */
	public static final int warning_imagepicker_max_num = 2131887307;
	public static final int warning_imagepicker_permission_sdcard_denied = 2131887309;
	/**
	 * The wx_ fields occupy 2131887313 to 2131887316, with wx_pay_failed last because "pay" sorts
	 * after "order".
	 */
	public static final int wx_order_error_message = 2131887313;
	public static final int wx_order_message_not_install = 2131887314;
	public static final int zxing_app_name = 2131887318;
	public static final int zxing_button_ok = 2131887319;
	public static final int zxing_msg_camera_framework_bug = 2131887320;
	/**
	 * Highest value in the class, 2131887321, still 15596326 below Integer.MAX_VALUE (2147483647);
	 * with the lowest at 2131886083, every field is a positive int.
	 */
	public static final int zxing_msg_default_status = 2131887321;

	/**
	 * Empty and private, so no code outside the class can create an instance; reads go through the
	 * class name, e.g. R$string.claw_settings yields 2131886335.
	 */
	private R$string() {}

}
