/*
 * Maps each of a set of names to its own int constant, so that code can refer to a text entry by
 * name instead of by a raw number. The class holds no state and has only a private constructor.
 * Values rise with the alphabetical order of the names. A first run is written in hexadecimal, and
 * a later decimal tail fills gaps left in that run. Each field is a compile-time constant, so
 * compiled callers keep their own copy of the number, and a changed value reaches them only when
 * they are recompiled.
 */
package com.obtara.module.im;

/**
 * No two fields here share a value: the hexadecimal run rises strictly from line to line, and each
 * decimal value converts into a gap that run leaves open. Ordering follows character codes, so
 * capitalised names sort before lowercase ones, which is why Cancel and Ensure come first.
 */
public final class R$string {
    /**
     * This is the lowest value in the class. No field takes 0x7f120001, so Ensure lands on
     * 0x7f120002 and the values are not contiguous.
     */
    public static final int Cancel = 0x7f120000;
    public static final int Ensure = 0x7f120002;
    /**
     * This block climbs by exactly one per line, from 0x7f120003 to 0x7f12001d. That is 27 values
     * for 27 names, with no gap inside it.
     */
    public static final int abc_action_bar_home_description = 0x7f120003;
    public static final int abc_action_bar_up_description = 0x7f120004;
    public static final int abc_action_menu_overflow_description = 0x7f120005;
    public static final int abc_action_mode_done = 0x7f120006;
    public static final int abc_activity_chooser_view_see_all = 0x7f120007;
    public static final int abc_activitychooserview_choose_application = 0x7f120008;
    public static final int abc_capital_off = 0x7f120009;
    public static final int abc_capital_on = 0x7f12000a;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000b;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000d;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000e;
    public static final int abc_menu_function_shortcut_label = 0x7f12000f;
    public static final int abc_menu_meta_shortcut_label = 0x7f120010;
    public static final int abc_menu_shift_shortcut_label = 0x7f120011;
    public static final int abc_menu_space_shortcut_label = 0x7f120012;
    public static final int abc_menu_sym_shortcut_label = 0x7f120013;
    public static final int abc_prepend_shortcut_label = 0x7f120014;
    public static final int abc_search_hint = 0x7f120015;
    public static final int abc_searchview_description_clear = 0x7f120016;
    public static final int abc_searchview_description_query = 0x7f120017;
    public static final int abc_searchview_description_search = 0x7f120018;
    public static final int abc_searchview_description_submit = 0x7f120019;
    public static final int abc_searchview_description_voice = 0x7f12001a;
    public static final int abc_shareactionprovider_share_with = 0x7f12001b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;
    public static final int abc_toolbar_collapse_description = 0x7f12001d;
    /**
     * The value jumps from 0x7f12001d to 0x7f120020 and then to 0x7f120040 on the next line. Code
     * that compares or walks these constants must not assume that neighbouring names differ by
     * one.
     */
    public static final int add_follow_hint = 0x7f120020;
    public static final int album_app_name = 0x7f120040;
    public static final int album_max_image = 0x7f120041;
    public static final int ali_pay_failed = 0x7f120043;
    public static final int ali_remote_call_failed = 0x7f120044;
    public static final int app_name = 0x7f120045;
    public static final int appbar_scrolling_view_behavior = 0x7f120046;
    public static final int aspect_ratio = 0x7f120047;
    /**
     * The fourteen names sharing this prefix run without a gap from 0x7f120055 to 0x7f120062, one
     * value per line in name order.
     */
    public static final int aweme_loading = 0x7f120055;
    public static final int aweme_open_error_tips_cancel = 0x7f120056;
    public static final int aweme_open_network_error_confirm = 0x7f120057;
    public static final int aweme_open_network_error_tips = 0x7f120058;
    public static final int aweme_open_network_error_title = 0x7f120059;
    public static final int aweme_open_ssl_cancel = 0x7f12005a;
    public static final int aweme_open_ssl_continue = 0x7f12005b;
    public static final int aweme_open_ssl_error = 0x7f12005c;
    public static final int aweme_open_ssl_expired = 0x7f12005d;
    public static final int aweme_open_ssl_mismatched = 0x7f12005e;
    public static final int aweme_open_ssl_notyetvalid = 0x7f12005f;
    public static final int aweme_open_ssl_ok = 0x7f120060;
    public static final int aweme_open_ssl_untrusted = 0x7f120061;
    public static final int aweme_open_ssl_warning = 0x7f120062;
    /**
     * Here 0x7f120063 and 0x7f120064 are followed by 0x7f120066. The skipped value belongs to no
     * field in this class.
     */
    public static final int banner_adapter_null_error = 0x7f120063;
    public static final int banner_adapter_use_error = 0x7f120064;
    public static final int bottom_sheet_behavior = 0x7f120066;
    public static final int brvah_load_complete = 0x7f120067;
    public static final int brvah_load_end = 0x7f120068;
    public static final int brvah_load_failed = 0x7f120069;
    public static final int brvah_loading = 0x7f12006a;
    /**
     * A name that is a prefix of another sorts first, so btn_imagepicker_ok2 takes 0x7f12006d and
     * btn_imagepicker_ok2_next takes 0x7f12006e. A digit also sorts before a letter, which puts
     * ok1 and ok2 ahead of prompt.
     */
    public static final int btn_imagepicker_ok = 0x7f12006b;
    public static final int btn_imagepicker_ok1 = 0x7f12006c;
    public static final int btn_imagepicker_ok2 = 0x7f12006d;
    public static final int btn_imagepicker_ok2_next = 0x7f12006e;
    public static final int btn_imagepicker_prompt = 0x7f12006f;
    public static final int btn_imagepicker_send = 0x7f120070;
    public static final int button_cancel = 0x7f120071;
    public static final int button_ok = 0x7f120072;
    public static final int camera_permission_confirmation = 0x7f120073;
    public static final int camera_permission_not_granted = 0x7f120074;
    public static final int character_counter_content_description = 0x7f120077;
    public static final int character_counter_overflowed_content_description = 0x7f120078;
    public static final int character_counter_pattern = 0x7f120079;
    public static final int chat_music_producer_tag = 0x7f12007a;
    public static final int chip_text = 0x7f12007b;
    /**
     * The run breaks from chip_text at 0x7f12007b to 0x7f120120, a step of 0xa5, or 165. Numeric
     * distance between two constants therefore says nothing about how related their names are.
     */
    public static final int clear_text_end_icon_content_description = 0x7f120120;
    public static final int click_to_retry = 0x7f120121;
    public static final int confirm = 0x7f120133;
    public static final int copy = 0x7f120135;
    public static final int delete = 0x7f120139;
    /**
     * These eight names fill 0x7f12013a to 0x7f120141 without a gap. The names are spelled as they
     * stand, and the values were ordered by that spelling: camera_message sorts before
     * camera_nerver_ask_message because c comes before n.
     */
    public static final int dialog_imagepicker_permission_camera_message = 0x7f12013a;
    public static final int dialog_imagepicker_permission_camera_nerver_ask_message = 0x7f12013b;
    public static final int dialog_imagepicker_permission_confirm = 0x7f12013c;
    public static final int dialog_imagepicker_permission_nerver_ask_cancel = 0x7f12013d;
    public static final int dialog_imagepicker_permission_nerver_ask_confirm = 0x7f12013e;
    public static final int dialog_imagepicker_permission_sdcard_message = 0x7f12013f;
    public static final int dialog_imagepicker_permission_sdcard_nerver_ask_message = 0x7f120140;
    public static final int dialog_imagepicker_permission_title = 0x7f120141;
    public static final int downloading_new_version = 0x7f120144;
    public static final int error_can_not_takephoto = 0x7f120157;
    public static final int error_icon_content_description = 0x7f120158;
    public static final int error_imagepicker_lack_params = 0x7f120159;
    public static final int error_imagepicker_parsefail = 0x7f12015a;
    public static final int error_imagepicker_scanfail = 0x7f12015b;
    public static final int error_no_camera = 0x7f12015d;
    public static final int error_no_sdcard = 0x7f12015e;
    /**
     * error_no_sdcard holds 0x7f12015e and error_timeout holds 0x7f120160, leaving 0x7f12015f
     * unused here. Within one prefix the values still need not be consecutive.
     */
    public static final int error_timeout = 0x7f120160;
    public static final int exchange_succeed = 0x7f120161;
    /**
     * Forty names with this prefix run from 0x7f120163 to 0x7f12018a, and 0x18a minus 0x163 plus
     * one gives 40. So the block is contiguous.
     */
    public static final int exo_controls_fastforward_description = 0x7f120163;
    public static final int exo_controls_fullscreen_description = 0x7f120164;
    public static final int exo_controls_hide = 0x7f120165;
    public static final int exo_controls_next_description = 0x7f120166;
    public static final int exo_controls_pause_description = 0x7f120167;
    public static final int exo_controls_play_description = 0x7f120168;
    public static final int exo_controls_previous_description = 0x7f120169;
    public static final int exo_controls_repeat_all_description = 0x7f12016a;
    public static final int exo_controls_repeat_off_description = 0x7f12016b;
    public static final int exo_controls_repeat_one_description = 0x7f12016c;
    public static final int exo_controls_rewind_description = 0x7f12016d;
    public static final int exo_controls_show = 0x7f12016e;
    public static final int exo_controls_shuffle_off_description = 0x7f12016f;
    public static final int exo_controls_shuffle_on_description = 0x7f120170;
    public static final int exo_controls_stop_description = 0x7f120171;
    public static final int exo_controls_vr_description = 0x7f120172;
    public static final int exo_download_completed = 0x7f120173;
    public static final int exo_download_description = 0x7f120174;
    public static final int exo_download_downloading = 0x7f120175;
    public static final int exo_download_failed = 0x7f120176;
    public static final int exo_download_notification_channel_name = 0x7f120177;
    public static final int exo_download_removing = 0x7f120178;
    public static final int exo_item_list = 0x7f120179;
    public static final int exo_track_bitrate = 0x7f12017a;
    public static final int exo_track_mono = 0x7f12017b;
    public static final int exo_track_resolution = 0x7f12017c;
    public static final int exo_track_role_alternate = 0x7f12017d;
    public static final int exo_track_role_closed_captions = 0x7f12017e;
    public static final int exo_track_role_commentary = 0x7f12017f;
    public static final int exo_track_role_supplementary = 0x7f120180;
    public static final int exo_track_selection_auto = 0x7f120181;
    public static final int exo_track_selection_none = 0x7f120182;
    public static final int exo_track_selection_title_audio = 0x7f120183;
    public static final int exo_track_selection_title_text = 0x7f120184;
    public static final int exo_track_selection_title_video = 0x7f120185;
    public static final int exo_track_stereo = 0x7f120186;
    public static final int exo_track_surround = 0x7f120187;
    /**
     * Following the prefix-first rule, the bare surround name takes 0x7f120187, ahead of the
     * 5_point_1 and 7_point_1 variants at 0x7f120188 and 0x7f120189. The digit 5 sorts before 7.
     */
    public static final int exo_track_surround_5_point_1 = 0x7f120188;
    public static final int exo_track_surround_7_point_1 = 0x7f120189;
    public static final int exo_track_unknown = 0x7f12018a;
    public static final int exposed_dropdown_menu_content_description = 0x7f12018b;
    public static final int fab_transformation_scrim_behavior = 0x7f12018c;
    public static final int fab_transformation_sheet_behavior = 0x7f12018d;
    public static final int flash_auto = 0x7f12018e;
    public static final int flash_off = 0x7f12018f;
    public static final int flash_on = 0x7f120190;
    public static final int follow = 0x7f120191;
    public static final int followed = 0x7f120192;
    public static final int followed_each_other = 0x7f120193;
    public static final int forwarding = 0x7f120194;
    public static final int generic_error = 0x7f120196;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f120198;
    /**
     * The history names occupy 0x7f120199 to 0x7f12019f. The next field, icon_content_description,
     * jumps to 0x7f1201be.
     */
    public static final int history_clear_one_history_text = 0x7f120199;
    public static final int history_clear_text = 0x7f12019a;
    public static final int history_email_title = 0x7f12019b;
    public static final int history_empty = 0x7f12019c;
    public static final int history_empty_detail = 0x7f12019d;
    public static final int history_send = 0x7f12019e;
    public static final int history_title = 0x7f12019f;
    /**
     * After this value the hexadecimal run resumes at im_age, 0x7f1201c2. The three values between
     * them, 0x7f1201bf to 0x7f1201c1, are held by decimal constants further down, starting with
     * im_add_black.
     */
    public static final int icon_content_description = 0x7f1201be;
    /**
     * From here the im_ names are split between this hexadecimal block and the decimal tail below.
     * Read together, the two sets form one alphabetical sequence from 0x7f1201bf up to 0x7f1201f8.
     */
    public static final int im_age = 0x7f1201c2;
    public static final int im_app_name = 0x7f1201c3;
    public static final int im_chat_action_my_music_order = 0x7f1201c6;
    public static final int im_chat_action_quick_replay = 0x7f1201c7;
    public static final int im_collecting_work_order = 0x7f1201ca;
    public static final int im_family_chat_kickout = 0x7f1201d2;
    public static final int im_head_item_complete_info = 0x7f1201d7;
    public static final int im_head_item_go_add = 0x7f1201d8;
    public static final int im_head_item_where = 0x7f1201d9;
    public static final int im_man = 0x7f1201db;
    public static final int im_match_pop_chat = 0x7f1201dc;
    public static final int im_match_pop_find = 0x7f1201dd;
    public static final int im_match_pop_wait = 0x7f1201de;
    public static final int im_match_random_go = 0x7f1201df;
    public static final int im_match_search_text = 0x7f1201e0;
    public static final int im_my_room = 0x7f1201e5;
    public static final int im_notification = 0x7f1201e9;
    public static final int im_ok = 0x7f1201eb;
    public static final int im_please_select_age = 0x7f1201ed;
    public static final int im_report_and_add_black = 0x7f1201ef;
    public static final int im_sex = 0x7f1201f4;
    public static final int im_try_again = 0x7f1201f5;
    public static final int im_woman = 0x7f1201f7;
    /**
     * Eighteen names fill 0x7f1201f9 to 0x7f12020a in one unbroken run. floder sorts after back
     * and before confirm only because of its spelling as written.
     */
    public static final int imagepicker_all_image_floder = 0x7f1201f9;
    public static final int imagepicker_back = 0x7f1201fa;
    public static final int imagepicker_confirm = 0x7f1201fb;
    public static final int imagepicker_crop_cancel = 0x7f1201fc;
    public static final int imagepicker_crop_decode_fail = 0x7f1201fd;
    public static final int imagepicker_crop_dialog = 0x7f1201fe;
    public static final int imagepicker_crop_middle = 0x7f1201ff;
    public static final int imagepicker_crop_ok = 0x7f120200;
    public static final int imagepicker_crop_save_fail = 0x7f120201;
    public static final int imagepicker_floder_image_num = 0x7f120202;
    public static final int imagepicker_pager_selected = 0x7f120203;
    public static final int imagepicker_pager_title_count = 0x7f120204;
    public static final int imagepicker_preview = 0x7f120205;
    public static final int imagepicker_preview_confirm = 0x7f120206;
    public static final int imagepicker_result_top_tv = 0x7f120207;
    public static final int imagepicker_title_select_cover_image = 0x7f120208;
    public static final int imagepicker_title_select_image = 0x7f120209;
    public static final int imagepicker_title_take_photo = 0x7f12020a;
    public static final int indicator_color_error = 0x7f12020d;
    public static final int indicator_null_error = 0x7f12020e;
    public static final int list_no_data = 0x7f12021b;
    public static final int list_no_more_tips = 0x7f12021c;
    public static final int loading_message_tip = 0x7f120223;
    public static final int login_again = 0x7f120238;
    public static final int login_again_feedback = 0x7f120239;
    public static final int login_again_tips = 0x7f12023a;
    public static final int menu_encode_mecard = 0x7f120275;
    public static final int menu_encode_vcard = 0x7f120276;
    public static final int menu_help = 0x7f120277;
    public static final int menu_history = 0x7f120278;
    public static final int menu_settings = 0x7f120279;
    public static final int menu_share = 0x7f12027a;
    public static final int msg_load_ing = 0x7f12027f;
    public static final int msg_sure = 0x7f120280;
    public static final int msg_unmount_usb = 0x7f120281;
    /**
     * This prefix spans 34 names, from 0x7f120282 to 0x7f1202a3, with no gap. a11y sorts before
     * announce because the digit 1 has a lower code than the letter n.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f120282;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120283;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120284;
    public static final int mtrl_picker_a11y_next_month = 0x7f120285;
    public static final int mtrl_picker_a11y_prev_month = 0x7f120286;
    public static final int mtrl_picker_announce_current_selection = 0x7f120287;
    public static final int mtrl_picker_cancel = 0x7f120288;
    public static final int mtrl_picker_confirm = 0x7f120289;
    public static final int mtrl_picker_date_header_selected = 0x7f12028a;
    public static final int mtrl_picker_date_header_title = 0x7f12028b;
    public static final int mtrl_picker_date_header_unselected = 0x7f12028c;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f12028d;
    public static final int mtrl_picker_invalid_format = 0x7f12028e;
    public static final int mtrl_picker_invalid_format_example = 0x7f12028f;
    public static final int mtrl_picker_invalid_format_use = 0x7f120290;
    public static final int mtrl_picker_invalid_range = 0x7f120291;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f120292;
    public static final int mtrl_picker_out_of_range = 0x7f120293;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120294;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120295;
    public static final int mtrl_picker_range_header_selected = 0x7f120296;
    public static final int mtrl_picker_range_header_title = 0x7f120297;
    public static final int mtrl_picker_range_header_unselected = 0x7f120298;
    public static final int mtrl_picker_save = 0x7f120299;
    public static final int mtrl_picker_text_input_date_hint = 0x7f12029a;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12029b;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12029c;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f12029d;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f12029e;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f12029f;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1202a0;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1202a1;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1202a2;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1202a3;
    /**
     * net_error takes 0x7f1202b8 and network_error takes 0x7f1202ba. The underscore sorts before
     * w, which puts the shorter name first, and no field here takes 0x7f1202b9.
     */
    public static final int net_error = 0x7f1202b8;
    public static final int network_error = 0x7f1202ba;
    public static final int no_internet = 0x7f1202bb;
    public static final int no_internet_wap = 0x7f1202bc;
    public static final int num_with_gift_tv = 0x7f1202c2;
    public static final int password_toggle_content_description = 0x7f1202c6;
    public static final int path_password_eye = 0x7f1202c7;
    public static final int path_password_eye_mask_strike_through = 0x7f1202c8;
    public static final int path_password_eye_mask_visible = 0x7f1202c9;
    public static final int path_password_strike_through = 0x7f1202ca;
    public static final int pay_error = 0x7f1202cc;
    public static final int pay_succeed = 0x7f1202cd;
    public static final int paying = 0x7f1202ce;
    /**
     * The eight names in this group run 0x7f1202d2 to 0x7f1202d9 in name order rather than by unit
     * size. That is why day, hours and minutes come before month, and seconds comes before year.
     */
    public static final int pickerview_cancel = 0x7f1202d2;
    public static final int pickerview_day = 0x7f1202d3;
    public static final int pickerview_hours = 0x7f1202d4;
    public static final int pickerview_minutes = 0x7f1202d5;
    public static final int pickerview_month = 0x7f1202d6;
    public static final int pickerview_seconds = 0x7f1202d7;
    public static final int pickerview_submit = 0x7f1202d8;
    public static final int pickerview_year = 0x7f1202d9;
    public static final int picture_taken = 0x7f1202da;
    public static final int play_choose_topic = 0x7f1202e5;
    public static final int play_follow_des = 0x7f1202f1;
    public static final int play_friends_des = 0x7f1202f2;
    public static final int play_hot_topic_des = 0x7f1202f4;
    public static final int play_lastes_des = 0x7f1202f7;
    public static final int play_search_empty_des = 0x7f120305;
    public static final int play_search_friends = 0x7f120306;
    public static final int play_search_key_empty_des = 0x7f120307;
    public static final int play_search_topic = 0x7f120308;
    public static final int play_sing_get_instrument_error = 0x7f12030a;
    public static final int play_topic_des = 0x7f120311;
    public static final int play_topic_search_empty = 0x7f120315;
    /**
     * Starting here, 54 consecutive values run from 0x7f120332 through the pull_to_refresh names
     * to 0x7f120367. Both prefixes are counted in that run, one value per line.
     */
    public static final int public_app_cancel = 0x7f120332;
    public static final int public_app_name = 0x7f120333;
    public static final int public_app_ok = 0x7f120334;
    public static final int public_background = 0x7f120335;
    public static final int public_can_not_send_null_message = 0x7f120336;
    public static final int public_cancel = 0x7f120337;
    public static final int public_cover = 0x7f120338;
    public static final int public_download_emotion_fail = 0x7f120339;
    public static final int public_emoji_all = 0x7f12033a;
    public static final int public_emoji_recent = 0x7f12033b;
    public static final int public_exit_tips = 0x7f12033c;
    public static final int public_has_no_voice = 0x7f12033d;
    public static final int public_has_sensitive_word = 0x7f12033e;
    public static final int public_live_input_max = 0x7f12033f;
    public static final int public_loading = 0x7f120340;
    public static final int public_module_name = 0x7f120341;
    /**
     * The 23 filter names take 0x7f120342 to 0x7f120358 purely by spelling. Any ordering these
     * filters have elsewhere is not implied by their values.
     */
    public static final int public_mv_filter_baohe = 0x7f120342;
    public static final int public_mv_filter_buding = 0x7f120343;
    public static final int public_mv_filter_clarity = 0x7f120344;
    public static final int public_mv_filter_danya = 0x7f120345;
    public static final int public_mv_filter_fugu = 0x7f120346;
    public static final int public_mv_filter_heibai = 0x7f120347;
    public static final int public_mv_filter_meifu = 0x7f120348;
    public static final int public_mv_filter_meiwei = 0x7f120349;
    public static final int public_mv_filter_mengjing = 0x7f12034a;
    public static final int public_mv_filter_qiangliang = 0x7f12034b;
    public static final int public_mv_filter_rixi = 0x7f12034c;
    public static final int public_mv_filter_senxi = 0x7f12034d;
    public static final int public_mv_filter_shoulian = 0x7f12034e;
    public static final int public_mv_filter_tianjing = 0x7f12034f;
    public static final int public_mv_filter_wu = 0x7f120350;
    public static final int public_mv_filter_xiangyabai = 0x7f120351;
    public static final int public_mv_filter_xiaoqingxin = 0x7f120352;
    public static final int public_mv_filter_yanzhi = 0x7f120353;
    public static final int public_mv_filter_yingcaose = 0x7f120354;
    public static final int public_mv_filter_youya = 0x7f120355;
    public static final int public_mv_filter_yunying = 0x7f120356;
    public static final int public_mv_filter_zhuobielin = 0x7f120357;
    public static final int public_mv_filter_ziran = 0x7f120358;
    public static final int public_name_gank = 0x7f120359;
    public static final int public_name_gold = 0x7f12035a;
    public static final int public_name_zhihu = 0x7f12035b;
    public static final int public_permission_camera_denied = 0x7f12035c;
    public static final int public_publish_defult_alert_tips = 0x7f12035d;
    public static final int public_report = 0x7f12035e;
    public static final int public_scan_and_scan = 0x7f12035f;
    public static final int public_suspension_match = 0x7f120360;
    public static final int public_upload_min_size_format = 0x7f120361;
    /**
     * pull_to_refresh_from_bottom names sort before plain pull_to_refresh_pull names because f
     * comes before p. That places the bottom variants at 0x7f120362 to 0x7f120364.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f120362;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f120363;
    public static final int pull_to_refresh_from_bottom_release_label = 0x7f120364;
    public static final int pull_to_refresh_pull_label = 0x7f120365;
    public static final int pull_to_refresh_refreshing_label = 0x7f120366;
    public static final int pull_to_refresh_release_label = 0x7f120367;
    /**
     * The value jumps from 0x7f120367 to 0x7f120389. A later jump from 0x7f12038b to 0x7f120454, a
     * step of 201, follows on the next lines.
     */
    public static final int report = 0x7f120389;
    public static final int retry_after_check_network = 0x7f12038b;
    public static final int rv_with_footer_empty = 0x7f120454;
    public static final int rv_with_footer_loading = 0x7f120455;
    public static final int search_btn = 0x7f120458;
    public static final int search_history_sort_title = 0x7f120459;
    public static final int search_input_tips = 0x7f12045a;
    public static final int search_menu_title = 0x7f12045b;
    public static final int send_gift = 0x7f12045d;
    public static final int start_sing = 0x7f120493;
    public static final int status_bar_notification_info_overflow = 0x7f120494;
    public static final int switch_camera = 0x7f120497;
    public static final int switch_flash = 0x7f120498;
    public static final int thanks_all = 0x7f12049b;
    public static final int toast_imagepicker_permission_denied = 0x7f12049e;
    /**
     * Seven names with this prefix run 0x7f1204a5 to 0x7f1204ab in order, so update_download comes
     * before update_title.
     */
    public static final int update_download = 0x7f1204a5;
    public static final int update_message = 0x7f1204a6;
    public static final int update_next_time = 0x7f1204a7;
    public static final int update_now = 0x7f1204a8;
    public static final int update_progress = 0x7f1204a9;
    public static final int update_run_background = 0x7f1204aa;
    public static final int update_title = 0x7f1204ab;
    public static final int warning_imagepicker_max_num = 0x7f1204cb;
    public static final int warning_imagepicker_permission_camera_denied = 0x7f1204cc;
    public static final int warning_imagepicker_permission_sdcard_denied = 0x7f1204cd;
    public static final int wx_order_error_message = 0x7f1204d1;
    public static final int wx_order_message_not_install = 0x7f1204d2;
    public static final int wx_order_unsupported_message = 0x7f1204d3;
    public static final int wx_pay_failed = 0x7f1204d4;
    /**
     * These four names hold the highest values in the class, 0x7f1204d6 to 0x7f1204d9.
     */
    public static final int zxing_app_name = 0x7f1204d6;
    public static final int zxing_button_ok = 0x7f1204d7;
    public static final int zxing_msg_camera_framework_bug = 0x7f1204d8;
    public static final int zxing_msg_default_status = 0x7f1204d9;

    /**
     * The decimal tail starts here. 2131886527 equals 0x7f1201bf, which sits just below im_age at
     * 0x7f1201c2 in the hexadecimal block above. That is where im_add_black falls alphabetically,
     * since the underscore after add sorts before the g of age.
     */
    public static final int im_add_black = 2131886527;

    public static final int im_addblack_des = 2131886528;

    public static final int im_addblack_knowledge = 2131886529;

    /**
     * 2131886532 is 0x7f1201c4, directly after im_app_name at 0x7f1201c3. The shorter name takes
     * the lower value, as it does elsewhere in this class.
     */
    public static final int im_app_name_real = 2131886532;

    /**
     * im_chat is 0x7f1201c5, one below im_chat_action_my_music_order at 0x7f1201c6. Here the
     * prefix-first rule crosses between the decimal and hexadecimal lists.
     */
    public static final int im_chat = 2131886533;

    public static final int im_chat_msg_unsupport = 2131886536;

    public static final int im_chat_popup_artist = 2131886537;

    /**
     * 2131886539 is 0x7f1201cb, one above im_collecting_work_order at 0x7f1201ca. collecting sorts
     * before complete because l comes before m.
     */
    public static final int im_complete_info = 2131886539;

    public static final int im_complete_info_age = 2131886540;

    public static final int im_complete_info_sex = 2131886541;

    public static final int im_confirm_delete = 2131886542;

    public static final int im_confirm_delete_title = 2131886543;

    public static final int im_dynamic_chat_title = 2131886544;

    /**
     * im_fail is 0x7f1201d1, just below im_family_chat_kickout at 0x7f1201d2. That holds because i
     * has a lower code than m.
     */
    public static final int im_fail = 2131886545;

    public static final int im_fans = 2131886547;

    public static final int im_follow = 2131886548;

    public static final int im_group_chat_green_tip = 2131886549;

    public static final int im_h5_chat_title = 2131886550;

    public static final int im_input_hint = 2131886554;

    /**
     * 2131886561 is 0x7f1201e1, right after im_match_search_text at 0x7f1201e0. search sorts ahead
     * of text.
     */
    public static final int im_match_text = 2131886561;

    public static final int im_match_text_failed = 2131886562;

    public static final int im_memory_exception = 2131886563;

    public static final int im_message_max_count = 2131886564;

    public static final int im_not_enough_space = 2131886566;

    public static final int im_not_network = 2131886567;

    /**
     * im_notice is 0x7f1201e8 and im_notification is 0x7f1201e9. After the common noti, the letter
     * c sorts before f.
     */
    public static final int im_notice = 2131886568;

    public static final int im_num_with_gift_tv = 2131886570;

    public static final int im_phototitle = 2131886572;

    public static final int im_release_black = 2131886574;

    public static final int im_report_user = 2131886576;

    public static final int im_save = 2131886577;

    public static final int im_secure_tips = 2131886578;

    public static final int im_select_birthday = 2131886579;

    /**
     * im_user_chat_title, 0x7f1201f6, follows im_try_again at 0x7f1201f5. im_work_chat_title,
     * 0x7f1201f8, follows im_woman at 0x7f1201f7 because m sorts before r.
     */
    public static final int im_user_chat_title = 2131886582;

    public static final int im_work_chat_title = 2131886584;

    /**
     * 2131887254 is 0x7f120496. That places it between status_bar_notification_info_overflow at
     * 0x7f120494 and switch_camera at 0x7f120497, where stranger falls by spelling. It is the
     * largest decimal value but below the top hexadecimal value, 0x7f1204d9.
     */
    public static final int stranger_tag = 2131887254;

    /**
     * The private constructor means nothing outside the class can create an instance. Together
     * with final, this leaves the fields reachable only as static members.
     */
    private R$string() {
    }
}
