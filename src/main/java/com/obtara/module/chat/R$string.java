/*
 * Holds the numeric resource IDs for string resources, values of the kind Android's
 * Resources.getString(int) and Context.getString(int) accept to look up localized text. Each value
 * is a compile-time int in the aapt layout 0xPPTTEEEE: a package byte, a type byte, then a 16-bit
 * entry index, so 2131886083 is 0x7F120003. All values fall between 0x7F120003 and 0x7F1204D9 and
 * share package 0x7F and type 0x12. They rise strictly down the list, in step with the
 * alphabetical names. The class holds no state and cannot be instantiated, so its fields are only
 * read.
 */
package com.obtara.module.chat;

/**
 * Final, with only static members, so no subclass can add or shadow IDs; the $ is an ordinary
 * identifier character here, so source must spell the class R$string exactly.
 */
public final class R$string {
        /**
         * The parts come apart with shifts and masks: (2131886083 >>> 24) is 0x7F, (2131886083 >>>
         * 16) & 0xFF is 0x12, and 2131886083 & 0xFFFF is 3. Because the package byte 0x7F is below
         * 0x80, the sign bit stays clear, so every ID here is a positive int no larger than
         * 0x7FFFFFFF, or 2147483647.
         */
        public final static int abc_action_bar_home_description = 2131886083;
        public final static int abc_action_bar_up_description = 2131886084;
        public final static int abc_action_menu_overflow_description = 2131886085;
        public final static int abc_action_mode_done = 2131886086;
        public final static int abc_activity_chooser_view_see_all = 2131886087;
        public final static int abc_activitychooserview_choose_application = 2131886088;
        public final static int abc_capital_off = 2131886089;
        public final static int abc_capital_on = 2131886090;
        public final static int abc_menu_alt_shortcut_label = 2131886091;
        public final static int abc_menu_ctrl_shortcut_label = 2131886092;
        public final static int abc_menu_delete_shortcut_label = 2131886093;
        public final static int abc_menu_enter_shortcut_label = 2131886094;
        public final static int abc_menu_function_shortcut_label = 2131886095;
        public final static int abc_menu_meta_shortcut_label = 2131886096;
        /**
         * This opening run is consecutive, 2131886083 to 2131886109 (entries 3 to 29, or 0x1D),
         * but only locally; the next field jumps, so never derive one ID by adding an offset to
         * another.
         */
        public final static int abc_menu_shift_shortcut_label = 2131886097;
        public final static int abc_menu_space_shortcut_label = 2131886098;
        public final static int abc_menu_sym_shortcut_label = 2131886099;
        public final static int abc_prepend_shortcut_label = 2131886100;
        public final static int abc_search_hint = 2131886101;
        public final static int abc_searchview_description_clear = 2131886102;
        public final static int abc_searchview_description_query = 2131886103;
        public final static int abc_searchview_description_search = 2131886104;
        public final static int abc_searchview_description_submit = 2131886105;
        public final static int abc_searchview_description_voice = 2131886106;
        public final static int abc_shareactionprovider_share_with = 2131886107;
        public final static int abc_shareactionprovider_share_with_application = 2131886108;
        public final static int abc_toolbar_collapse_description = 2131886109;
        /**
         * ali_pay_failed sits at entry 67 (0x43), 38 past the previous field at 29, so a loop such
         * as for (id = first; id <= last; id++) would visit 37 values that match no field in this
         * class.
         */
        public final static int ali_pay_failed = 2131886147;
        public final static int ali_remote_call_failed = 2131886148;
        public final static int app_name = 2131886149;
        public final static int appbar_scrolling_view_behavior = 2131886150;
        public final static int aspect_ratio = 2131886151;
        /**
         * The aweme_ run, 2131886165 to 2131886178, is unbroken (entries 0x55 to 0x62) but starts
         * 14 entries after aspect_ratio at 0x47; position in this list follows name order, not any
         * grouping by feature.
         */
        public final static int aweme_loading = 2131886165;
        public final static int aweme_open_error_tips_cancel = 2131886166;
        public final static int aweme_open_network_error_confirm = 2131886167;
        public final static int aweme_open_network_error_tips = 2131886168;
        public final static int aweme_open_network_error_title = 2131886169;
        public final static int aweme_open_ssl_cancel = 2131886170;
        public final static int aweme_open_ssl_continue = 2131886171;
        public final static int aweme_open_ssl_error = 2131886172;
        public final static int aweme_open_ssl_expired = 2131886173;
        public final static int aweme_open_ssl_mismatched = 2131886174;
        public final static int aweme_open_ssl_notyetvalid = 2131886175;
        public final static int aweme_open_ssl_ok = 2131886176;
        public final static int aweme_open_ssl_untrusted = 2131886177;
        public final static int aweme_open_ssl_warning = 2131886178;
        /**
         * Each field is static final and set from a literal, so javac copies the number straight
         * into any class that reads, for example, banner_adapter_null_error; changing a value here
         * without recompiling those readers leaves them using the old number. The same rule lets
         * these fields serve as case labels in a switch.
         */
        public final static int banner_adapter_null_error = 2131886179;
        public final static int banner_adapter_use_error = 2131886180;
        /**
         * 2131886181 (0x7F120065) lies between banner_adapter_use_error at 0x64 and
         * bottom_sheet_behavior at 0x66 but belongs to no field here, so code that maps a number
         * back to a name must handle values with no match.
         */
        public final static int bottom_sheet_behavior = 2131886182;
        public final static int brvah_load_complete = 2131886183;
        public final static int brvah_load_end = 2131886184;
        public final static int brvah_load_failed = 2131886185;
        public final static int brvah_loading = 2131886186;
        /**
         * Names that differ only by a suffix, as in btn_imagepicker_ok, ok1, ok2 and ok2_next, are
         * separate entries with their own IDs, 2131886187 through 2131886190, so picking the wrong
         * one loads different text rather than failing.
         */
        public final static int btn_imagepicker_ok = 2131886187;
        public final static int btn_imagepicker_ok1 = 2131886188;
        public final static int btn_imagepicker_ok2 = 2131886189;
        public final static int btn_imagepicker_ok2_next = 2131886190;
        public final static int btn_imagepicker_prompt = 2131886191;
        public final static int btn_imagepicker_send = 2131886192;
        public final static int button_cancel = 2131886193;
        public final static int button_ok = 2131886194;
        public final static int camera_permission_confirmation = 2131886195;
        public final static int camera_permission_not_granted = 2131886196;
        /**
         * Whether the text behind an ID such as character_counter_pattern takes format arguments
         * is set by the resource itself, not by this int, so a caller choosing getString(id) or
         * getString(id, args) has to match what that text expects.
         */
        public final static int character_counter_content_description = 2131886199;
        public final static int character_counter_overflowed_content_description = 2131886200;
        public final static int character_counter_pattern = 2131886201;
        public final static int chip_text = 2131886203;
        /**
         * Here the entry index passes 0xFF: 2131886368 is 0x7F120120, entry 288, so the index
         * needs its full 16 bits; masking with 0xFF instead of 0xFFFF would give 0x20, the wrong
         * entry.
         */
        public final static int clear_text_end_icon_content_description = 2131886368;
        public final static int click_to_retry = 2131886369;
        public final static int confirm = 2131886387;
        public final static int copy = 2131886389;
        public final static int delete = 2131886393;
        public final static int dialog_imagepicker_permission_camera_message = 2131886394;
        public final static int dialog_imagepicker_permission_camera_nerver_ask_message = 2131886395;
        public final static int dialog_imagepicker_permission_confirm = 2131886396;
        public final static int dialog_imagepicker_permission_nerver_ask_cancel = 2131886397;
        public final static int dialog_imagepicker_permission_nerver_ask_confirm = 2131886398;
        public final static int dialog_imagepicker_permission_sdcard_message = 2131886399;
        public final static int dialog_imagepicker_permission_sdcard_nerver_ask_message = 2131886400;
        public final static int dialog_imagepicker_permission_title = 2131886401;
        public final static int downloading_new_version = 2131886404;
        /**
         * Within the error_ names the IDs skip 2131886428 and 2131886431, so neighbours in name
         * order can differ by two; error_timeout at 2131886432 is not error_no_sdcard plus one.
         */
        public final static int error_can_not_takephoto = 2131886423;
        public final static int error_icon_content_description = 2131886424;
        public final static int error_imagepicker_lack_params = 2131886425;
        public final static int error_imagepicker_parsefail = 2131886426;
        public final static int error_imagepicker_scanfail = 2131886427;
        public final static int error_no_camera = 2131886429;
        public final static int error_no_sdcard = 2131886430;
        public final static int error_timeout = 2131886432;
        public final static int exchange_succeed = 2131886433;
        /**
         * From here down to forwarding the values run without a hole, 2131886435 (entry 0x163)
         * through 2131886484 (entry 0x194), 50 IDs for 50 names.
         */
        public final static int exo_controls_fastforward_description = 2131886435;
        public final static int exo_controls_fullscreen_description = 2131886436;
        public final static int exo_controls_hide = 2131886437;
        public final static int exo_controls_next_description = 2131886438;
        public final static int exo_controls_pause_description = 2131886439;
        public final static int exo_controls_play_description = 2131886440;
        public final static int exo_controls_previous_description = 2131886441;
        public final static int exo_controls_repeat_all_description = 2131886442;
        public final static int exo_controls_repeat_off_description = 2131886443;
        public final static int exo_controls_repeat_one_description = 2131886444;
        public final static int exo_controls_rewind_description = 2131886445;
        public final static int exo_controls_show = 2131886446;
        public final static int exo_controls_shuffle_off_description = 2131886447;
        public final static int exo_controls_shuffle_on_description = 2131886448;
        public final static int exo_controls_stop_description = 2131886449;
        public final static int exo_controls_vr_description = 2131886450;
        public final static int exo_download_completed = 2131886451;
        public final static int exo_download_description = 2131886452;
        public final static int exo_download_downloading = 2131886453;
        public final static int exo_download_failed = 2131886454;
        public final static int exo_download_notification_channel_name = 2131886455;
        public final static int exo_download_removing = 2131886456;
        public final static int exo_item_list = 2131886457;
        public final static int exo_track_bitrate = 2131886458;
        public final static int exo_track_mono = 2131886459;
        public final static int exo_track_resolution = 2131886460;
        public final static int exo_track_role_alternate = 2131886461;
        public final static int exo_track_role_closed_captions = 2131886462;
        public final static int exo_track_role_commentary = 2131886463;
        public final static int exo_track_role_supplementary = 2131886464;
        public final static int exo_track_selection_auto = 2131886465;
        public final static int exo_track_selection_none = 2131886466;
        public final static int exo_track_selection_title_audio = 2131886467;
        public final static int exo_track_selection_title_text = 2131886468;
        public final static int exo_track_selection_title_video = 2131886469;
        public final static int exo_track_stereo = 2131886470;
        public final static int exo_track_surround = 2131886471;
        public final static int exo_track_surround_5_point_1 = 2131886472;
        public final static int exo_track_surround_7_point_1 = 2131886473;
        public final static int exo_track_unknown = 2131886474;
        public final static int exposed_dropdown_menu_content_description = 2131886475;
        public final static int fab_transformation_scrim_behavior = 2131886476;
        public final static int fab_transformation_sheet_behavior = 2131886477;
        public final static int flash_auto = 2131886478;
        public final static int flash_off = 2131886479;
        public final static int flash_on = 2131886480;
        public final static int follow = 2131886481;
        public final static int followed = 2131886482;
        public final static int followed_each_other = 2131886483;
        public final static int forwarding = 2131886484;
        /**
         * generic_error is at entry 0x196 (406); 2131886485, the value right after forwarding, has
         * no field here, which is why this ID is not 405.
         */
        public final static int generic_error = 2131886486;
        public final static int hide_bottom_view_on_scroll_behavior = 2131886488;
        /**
         * history_clear_one_history_text sorts before history_clear_text because 'o' precedes 't'
         * at the first differing character, and it also has the lower ID, 2131886489 against
         * 2131886490, matching how the whole list pairs name order with rising values.
         */
        public final static int history_clear_one_history_text = 2131886489;
        public final static int history_clear_text = 2131886490;
        public final static int history_email_title = 2131886491;
        public final static int history_empty = 2131886492;
        public final static int history_empty_detail = 2131886493;
        public final static int history_send = 2131886494;
        public final static int history_title = 2131886495;
        public final static int icon_content_description = 2131886526;
        /**
         * The imagepicker_ names take 18 consecutive IDs, 2131886585 to 2131886602 (entries 0x1F9
         * to 0x20A); the btn_, dialog_, error_ and warning_ fields that also contain imagepicker
         * are separate entries placed elsewhere by name order.
         */
        public final static int imagepicker_all_image_floder = 2131886585;
        public final static int imagepicker_back = 2131886586;
        public final static int imagepicker_confirm = 2131886587;
        public final static int imagepicker_crop_cancel = 2131886588;
        public final static int imagepicker_crop_decode_fail = 2131886589;
        public final static int imagepicker_crop_dialog = 2131886590;
        public final static int imagepicker_crop_middle = 2131886591;
        public final static int imagepicker_crop_ok = 2131886592;
        public final static int imagepicker_crop_save_fail = 2131886593;
        public final static int imagepicker_floder_image_num = 2131886594;
        public final static int imagepicker_pager_selected = 2131886595;
        public final static int imagepicker_pager_title_count = 2131886596;
        public final static int imagepicker_preview = 2131886597;
        public final static int imagepicker_preview_confirm = 2131886598;
        public final static int imagepicker_result_top_tv = 2131886599;
        public final static int imagepicker_title_select_cover_image = 2131886600;
        public final static int imagepicker_title_select_image = 2131886601;
        public final static int imagepicker_title_take_photo = 2131886602;
        /**
         * indicator_color_error starts at entry 0x20D (525), so 2131886603 and 2131886604, between
         * the previous field and this one, have no field.
         */
        public final static int indicator_color_error = 2131886605;
        public final static int indicator_null_error = 2131886606;
        public final static int list_no_data = 2131886619;
        public final static int list_no_more_tips = 2131886620;
        public final static int loading_message_tip = 2131886627;
        /**
         * The login_again trio uses 2131886648 to 2131886650 (entries 0x238 to 0x23A); each name
         * is its own resource with its own ID.
         */
        public final static int login_again = 2131886648;
        public final static int login_again_feedback = 2131886649;
        public final static int login_again_tips = 2131886650;
        /**
         * The menu_ block, 2131886709 to 2131886714, is followed after a gap of four values by
         * msg_load_ing at 2131886719; from there a run continues unbroken through
         * mtrl_picker_toggle_to_year_selection at 2131886755, 37 IDs in all.
         */
        public final static int menu_encode_mecard = 2131886709;
        public final static int menu_encode_vcard = 2131886710;
        public final static int menu_help = 2131886711;
        public final static int menu_history = 2131886712;
        public final static int menu_settings = 2131886713;
        public final static int menu_share = 2131886714;
        public final static int msg_load_ing = 2131886719;
        public final static int msg_sure = 2131886720;
        public final static int msg_unmount_usb = 2131886721;
        public final static int mtrl_badge_numberless_content_description = 2131886722;
        public final static int mtrl_chip_close_icon_content_description = 2131886723;
        public final static int mtrl_exceed_max_badge_number_suffix = 2131886724;
        public final static int mtrl_picker_a11y_next_month = 2131886725;
        public final static int mtrl_picker_a11y_prev_month = 2131886726;
        public final static int mtrl_picker_announce_current_selection = 2131886727;
        public final static int mtrl_picker_cancel = 2131886728;
        public final static int mtrl_picker_confirm = 2131886729;
        public final static int mtrl_picker_date_header_selected = 2131886730;
        public final static int mtrl_picker_date_header_title = 2131886731;
        public final static int mtrl_picker_date_header_unselected = 2131886732;
        public final static int mtrl_picker_day_of_week_column_header = 2131886733;
        public final static int mtrl_picker_invalid_format = 2131886734;
        public final static int mtrl_picker_invalid_format_example = 2131886735;
        public final static int mtrl_picker_invalid_format_use = 2131886736;
        public final static int mtrl_picker_invalid_range = 2131886737;
        public final static int mtrl_picker_navigate_to_year_description = 2131886738;
        public final static int mtrl_picker_out_of_range = 2131886739;
        public final static int mtrl_picker_range_header_only_end_selected = 2131886740;
        public final static int mtrl_picker_range_header_only_start_selected = 2131886741;
        public final static int mtrl_picker_range_header_selected = 2131886742;
        public final static int mtrl_picker_range_header_title = 2131886743;
        public final static int mtrl_picker_range_header_unselected = 2131886744;
        public final static int mtrl_picker_save = 2131886745;
        public final static int mtrl_picker_text_input_date_hint = 2131886746;
        public final static int mtrl_picker_text_input_date_range_end_hint = 2131886747;
        public final static int mtrl_picker_text_input_date_range_start_hint = 2131886748;
        public final static int mtrl_picker_text_input_day_abbr = 2131886749;
        public final static int mtrl_picker_text_input_month_abbr = 2131886750;
        public final static int mtrl_picker_text_input_year_abbr = 2131886751;
        public final static int mtrl_picker_toggle_to_calendar_input_mode = 2131886752;
        public final static int mtrl_picker_toggle_to_day_selection = 2131886753;
        public final static int mtrl_picker_toggle_to_text_input_mode = 2131886754;
        public final static int mtrl_picker_toggle_to_year_selection = 2131886755;
        /**
         * net_error at 2131886776 and network_error at 2131886778 are distinct resources two
         * apart, with 2131886777 unmatched; using one in place of the other changes which text a
         * user sees.
         */
        public final static int net_error = 2131886776;
        public final static int network_error = 2131886778;
        public final static int no_internet = 2131886779;
        public final static int no_internet_wap = 2131886780;
        /**
         * Entries 0x2C6 to 0x2CA (2131886790 to 2131886794) cover
         * password_toggle_content_description and the four path_ names; their type byte is 0x12
         * like every field here, whatever text they hold.
         */
        public final static int password_toggle_content_description = 2131886790;
        public final static int path_password_eye = 2131886791;
        public final static int path_password_eye_mask_strike_through = 2131886792;
        public final static int path_password_eye_mask_visible = 2131886793;
        public final static int path_password_strike_through = 2131886794;
        /**
         * pay_error, pay_succeed and paying share the run 2131886796 to 2131886798, while
         * ali_pay_failed and wx_pay_failed sit far apart, because the list is ordered only by full
         * name.
         */
        public final static int pay_error = 2131886796;
        public final static int pay_succeed = 2131886797;
        public final static int paying = 2131886798;
        /**
         * The pickerview_ entries and picture_taken form nine consecutive IDs, 2131886802 to
         * 2131886810 (entries 0x2D2 to 0x2DA).
         */
        public final static int pickerview_cancel = 2131886802;
        public final static int pickerview_day = 2131886803;
        public final static int pickerview_hours = 2131886804;
        public final static int pickerview_minutes = 2131886805;
        public final static int pickerview_month = 2131886806;
        public final static int pickerview_seconds = 2131886807;
        public final static int pickerview_submit = 2131886808;
        public final static int pickerview_year = 2131886809;
        public final static int picture_taken = 2131886810;
        /**
         * The twelve play_ fields are spread across 2131886821 to 2131886869, a span of 49 values,
         * so 37 numbers in that range match no field in this class; reach them through their
         * names, never through arithmetic on neighbouring IDs.
         */
        public final static int play_choose_topic = 2131886821;
        public final static int play_follow_des = 2131886833;
        public final static int play_friends_des = 2131886834;
        public final static int play_hot_topic_des = 2131886836;
        public final static int play_lastes_des = 2131886839;
        public final static int play_search_empty_des = 2131886853;
        public final static int play_search_friends = 2131886854;
        public final static int play_search_key_empty_des = 2131886855;
        public final static int play_search_topic = 2131886856;
        public final static int play_sing_get_instrument_error = 2131886858;
        public final static int play_topic_des = 2131886865;
        public final static int play_topic_search_empty = 2131886869;
        /**
         * From public_app_cancel to pull_to_refresh_release_label runs the longest unbroken
         * stretch in the file, 54 IDs from 2131886898 (0x332) to 2131886951 (0x367).
         */
        public final static int public_app_cancel = 2131886898;
        public final static int public_app_name = 2131886899;
        public final static int public_app_ok = 2131886900;
        public final static int public_background = 2131886901;
        public final static int public_can_not_send_null_message = 2131886902;
        public final static int public_cancel = 2131886903;
        public final static int public_cover = 2131886904;
        public final static int public_download_emotion_fail = 2131886905;
        public final static int public_emoji_all = 2131886906;
        public final static int public_emoji_recent = 2131886907;
        public final static int public_exit_tips = 2131886908;
        public final static int public_has_no_voice = 2131886909;
        public final static int public_has_sensitive_word = 2131886910;
        public final static int public_live_input_max = 2131886911;
        public final static int public_loading = 2131886912;
        public final static int public_module_name = 2131886913;
        /**
         * The 23 public_mv_filter_ fields take 2131886914 through 2131886936 in name order; code
         * that offers them as a set has to list each field, since nothing in this class marks
         * where such a group begins or ends.
         */
        public final static int public_mv_filter_baohe = 2131886914;
        public final static int public_mv_filter_buding = 2131886915;
        public final static int public_mv_filter_clarity = 2131886916;
        public final static int public_mv_filter_danya = 2131886917;
        public final static int public_mv_filter_fugu = 2131886918;
        public final static int public_mv_filter_heibai = 2131886919;
        public final static int public_mv_filter_meifu = 2131886920;
        public final static int public_mv_filter_meiwei = 2131886921;
        public final static int public_mv_filter_mengjing = 2131886922;
        public final static int public_mv_filter_qiangliang = 2131886923;
        public final static int public_mv_filter_rixi = 2131886924;
        public final static int public_mv_filter_senxi = 2131886925;
        public final static int public_mv_filter_shoulian = 2131886926;
        public final static int public_mv_filter_tianjing = 2131886927;
        public final static int public_mv_filter_wu = 2131886928;
        public final static int public_mv_filter_xiangyabai = 2131886929;
        public final static int public_mv_filter_xiaoqingxin = 2131886930;
        public final static int public_mv_filter_yanzhi = 2131886931;
        public final static int public_mv_filter_yingcaose = 2131886932;
        public final static int public_mv_filter_youya = 2131886933;
        public final static int public_mv_filter_yunying = 2131886934;
        public final static int public_mv_filter_zhuobielin = 2131886935;
        public final static int public_mv_filter_ziran = 2131886936;
        public final static int public_name_gank = 2131886937;
        public final static int public_name_gold = 2131886938;
        public final static int public_name_zhihu = 2131886939;
        public final static int public_permission_camera_denied = 2131886940;
        public final static int public_publish_defult_alert_tips = 2131886941;
        public final static int public_report = 2131886942;
        public final static int public_scan_and_scan = 2131886943;
        public final static int public_suspension_match = 2131886944;
        public final static int public_upload_min_size_format = 2131886945;
        public final static int pull_to_refresh_from_bottom_pull_label = 2131886946;
        public final static int pull_to_refresh_from_bottom_refreshing_label = 2131886947;
        public final static int pull_to_refresh_from_bottom_release_label = 2131886948;
        public final static int pull_to_refresh_pull_label = 2131886949;
        public final static int pull_to_refresh_refreshing_label = 2131886950;
        public final static int pull_to_refresh_release_label = 2131886951;
        /**
         * report and public_report are separate fields, 2131886985 and 2131886942, so swapping one
         * for the other loads a different resource even if the two texts happen to match.
         */
        public final static int report = 2131886985;
        public final static int retry_after_check_network = 2131886987;
        /**
         * The largest jump in the file: retry_after_check_network is entry 0x38B (907) and
         * rv_with_footer_empty is entry 0x454 (1108), leaving 200 indices with no field here.
         */
        public final static int rv_with_footer_empty = 2131887188;
        public final static int rv_with_footer_loading = 2131887189;
        public final static int search_btn = 2131887192;
        public final static int search_history_sort_title = 2131887193;
        public final static int search_input_tips = 2131887194;
        public final static int search_menu_title = 2131887195;
        /**
         * start_sing (0x493) and status_bar_notification_info_overflow (0x494) are adjacent;
         * 2131887253 and 2131887254 are then skipped before switch_camera at 2131887255.
         */
        public final static int start_sing = 2131887251;
        public final static int status_bar_notification_info_overflow = 2131887252;
        public final static int switch_camera = 2131887255;
        public final static int switch_flash = 2131887256;
        public final static int toast_imagepicker_permission_denied = 2131887262;
        /**
         * The update_ names hold seven consecutive IDs, 2131887269 to 2131887275 (entries 0x4A5 to
         * 0x4AB).
         */
        public final static int update_download = 2131887269;
        public final static int update_message = 2131887270;
        public final static int update_next_time = 2131887271;
        public final static int update_now = 2131887272;
        public final static int update_progress = 2131887273;
        public final static int update_run_background = 2131887274;
        public final static int update_title = 2131887275;
        /**
         * The warning_imagepicker_ trio sits at entries 0x4CB to 0x4CD, and the wx_ group that
         * follows starts at 0x4D1, three values later.
         */
        public final static int warning_imagepicker_max_num = 2131887307;
        public final static int warning_imagepicker_permission_camera_denied = 2131887308;
        public final static int warning_imagepicker_permission_sdcard_denied = 2131887309;
        public final static int wx_order_error_message = 2131887313;
        public final static int wx_order_message_not_install = 2131887314;
        public final static int wx_order_unsupported_message = 2131887315;
        public final static int wx_pay_failed = 2131887316;
        /**
         * The zxing_ run ends the list at 2131887321 (0x7F1204D9, entry 1241), the highest string
         * ID here; no two fields share a value, because each pairs the 0x12 type byte with a
         * distinct entry index.
         */
        public final static int zxing_app_name = 2131887318;
        public final static int zxing_button_ok = 2131887319;
        public final static int zxing_msg_camera_framework_bug = 2131887320;
        public final static int zxing_msg_default_status = 2131887321;

        /**
         * The private constructor stops other classes from creating instances; with no instance
         * members an object would carry nothing, so fields are read as R$string.name.
         */
        private R$string() {
        }
    }
