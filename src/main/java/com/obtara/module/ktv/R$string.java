/*
 * Holds one named, compile-time int constant per entry. Code elsewhere uses these ids by name
 * instead of writing the numbers. The class has no methods or mutable state, so no call order
 * applies. Declarations run in code-point order of their names, and the values rise strictly in
 * that same order, so no two fields share a value. The 534 fields span 1241 values, from
 * 2131886081 to 2131887321, with many values skipped.
 */
package com.obtara.module.ktv;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated and
 * exists only as a namespace for its static fields. Each field is static final with a literal
 * initializer, which makes it a compile-time constant: the compiler copies the number into every
 * class that reads it. Changing a value here therefore has no effect on already-compiled callers
 * until they are rebuilt. The same property lets these fields appear as case labels in a switch.
 */
public final class R$string {
  /**
   * This is the only name starting with an upper-case letter, and upper case sorts before lower
   * case, so it comes first and holds the smallest value. The next field is 2131886083, so
   * 2131886082 is skipped: ids cannot be found by adding one to a neighbour.
   */
  public static final int CompleteSoloEditText = 2131886081;

  /**
   * The abc_ fields run without gaps from 2131886083 through 2131886109, 27 fields over 27
   * consecutive values. Even so, the file as a whole is not contiguous, so code should always name
   * a field rather than compute an offset from this block.
   */
  public static final int abc_action_bar_home_description = 2131886083;

  public static final int abc_action_bar_up_description = 2131886084;

  public static final int abc_action_menu_overflow_description = 2131886085;

  public static final int abc_action_mode_done = 2131886086;

  public static final int abc_activity_chooser_view_see_all = 2131886087;

  /**
   * This differs from activity_chooser_view_see_all above only in the underscore placement and the
   * suffix, and it has its own value; the two names are not aliases.
   */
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

  /**
   * abc_prepend_shortcut_label sorts after every abc_menu_ name because 'p' follows 'm'; the order
   * is by raw characters, not by meaning.
   */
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
   * The value 2131886110 continues directly from abc_toolbar_collapse_description at 2131886109.
   * The next step, from accompany_volume at 2131886111 to add_mv_song_report_no_smoth at
   * 2131886113, skips one value.
   */
  public static final int accept = 2131886110;

  public static final int accompany_volume = 2131886111;

  /**
   * Names are used exactly as spelled, so a reference must match the identifier character for
   * character. The add_ entries take 2131886113 to 2131886123 with no gaps between them.
   */
  public static final int add_mv_song_report_no_smoth = 2131886113;

  public static final int add_other_problem = 2131886114;

  public static final int add_report_person_success = 2131886115;

  public static final int add_report_song_success = 2131886116;

  public static final int add_song_report_bad_accompany = 2131886117;

  public static final int add_song_report_earphone_delay = 2131886118;

  public static final int add_song_report_error_lrc = 2131886119;

  /**
   * The four add_song_report_fraze_ entries sort by their last word (fix_audio, lrc, score, seek)
   * and take consecutive values 2131886120 to 2131886123.
   */
  public static final int add_song_report_fraze_fix_audio = 2131886120;

  public static final int add_song_report_fraze_lrc = 2131886121;

  public static final int add_song_report_fraze_score = 2131886122;

  public static final int add_song_report_fraze_seek = 2131886123;

  public static final int adjust_tone_str = 2131886124;

  /**
   * Values jump from 2131886124 for adjust_tone_str to 2131886144 here, skipping 19 values inside
   * the alphabetical run.
   */
  public static final int album_app_name = 2131886144;

  public static final int album_max_image = 2131886145;

  public static final int alert_rerecorder = 2131886146;

  public static final int ali_pay_failed = 2131886147;

  public static final int ali_remote_call_failed = 2131886148;

  /**
   * app_name sorts before appbar_scrolling_view_behavior because '_' (0x5F) precedes 'b' (0x62) in
   * code-point order. That same rule explains every place below where a shorter prefix with an
   * underscore comes first.
   */
  public static final int app_name = 2131886149;

  public static final int appbar_scrolling_view_behavior = 2131886150;

  public static final int aspect_ratio = 2131886151;

  public static final int audio_last_move = 2131886152;

  public static final int audio_move_left_btn = 2131886153;

  public static final int audio_move_progressor = 2131886154;

  public static final int audio_move_right_btn = 2131886155;

  public static final int audio_tone_progressor = 2131886156;

  public static final int audio_video_switcher_to_audio = 2131886157;

  public static final int audio_video_switcher_to_video = 2131886158;

  public static final int audio_volume = 2131886159;

  /**
   * auto_mix_accom takes 2131886161 after audio_volume at 2131886159, one more skipped value.
   */
  public static final int auto_mix_accom = 2131886161;

  public static final int auto_mix_level = 2131886162;

  public static final int auto_mix_voice = 2131886163;

  public static final int auto_reverberation = 2131886164;

  /**
   * The aweme_ block covers 14 fields with consecutive values 2131886165 to 2131886178. Its ssl
   * entries sort by the word after ssl_, not by any severity.
   */
  public static final int aweme_loading = 2131886165;

  public static final int aweme_open_error_tips_cancel = 2131886166;

  public static final int aweme_open_network_error_confirm = 2131886167;

  public static final int aweme_open_network_error_tips = 2131886168;

  public static final int aweme_open_network_error_title = 2131886169;

  public static final int aweme_open_ssl_cancel = 2131886170;

  public static final int aweme_open_ssl_continue = 2131886171;

  public static final int aweme_open_ssl_error = 2131886172;

  public static final int aweme_open_ssl_expired = 2131886173;

  public static final int aweme_open_ssl_mismatched = 2131886174;

  public static final int aweme_open_ssl_notyetvalid = 2131886175;

  public static final int aweme_open_ssl_ok = 2131886176;

  public static final int aweme_open_ssl_untrusted = 2131886177;

  public static final int aweme_open_ssl_warning = 2131886178;

  /**
   * banner_adapter_null_error and banner_adapter_use_error are separate ids; a caller choosing
   * between them must pick the exact field.
   */
  public static final int banner_adapter_null_error = 2131886179;

  public static final int banner_adapter_use_error = 2131886180;

  public static final int bottom_sheet_behavior = 2131886182;

  /**
   * The four brvah_ fields are ordered load_complete, load_end, load_failed, loading, because
   * "load_" sorts before "loadi".
   */
  public static final int brvah_load_complete = 2131886183;

  public static final int brvah_load_end = 2131886184;

  public static final int brvah_load_failed = 2131886185;

  public static final int brvah_loading = 2131886186;

  /**
   * btn_imagepicker_ok, ok1, ok2 and ok2_next are four distinct ids with values 2131886187 to
   * 2131886190. None of them equals button_ok or ok, which are declared separately below.
   */
  public static final int btn_imagepicker_ok = 2131886187;

  public static final int btn_imagepicker_ok1 = 2131886188;

  public static final int btn_imagepicker_ok2 = 2131886189;

  public static final int btn_imagepicker_ok2_next = 2131886190;

  public static final int btn_imagepicker_prompt = 2131886191;

  public static final int btn_imagepicker_send = 2131886192;

  public static final int button_cancel = 2131886193;

  public static final int button_ok = 2131886194;

  public static final int camera_permission_confirmation = 2131886195;

  public static final int camera_permission_not_granted = 2131886196;

  /**
   * From camera_permission_not_granted at 2131886196 the next value is 2131886199, skipping two.
   */
  public static final int character_counter_content_description = 2131886199;

  public static final int character_counter_overflowed_content_description = 2131886200;

  public static final int character_counter_pattern = 2131886201;

  public static final int chip_text = 2131886203;

  public static final int circle_play = 2131886204;

  /**
   * Between circle_play at 2131886204 and clear_cache at 2131886365 the sequence jumps by 161.
   * This is one of the widest gaps in the file.
   */
  public static final int clear_cache = 2131886365;

  public static final int clear_sing = 2131886366;

  public static final int clear_song_singing = 2131886367;

  public static final int clear_text_end_icon_content_description = 2131886368;

  public static final int click_to_retry = 2131886369;

  public static final int close_score_fun = 2131886370;

  public static final int compare_with_origin = 2131886371;

  /**
   * The complete_ entries span 2131886372 to 2131886386 without gaps.
   */
  public static final int complete_defeat_user_percent = 2131886372;

  public static final int complete_mv_record_report_audio_image_fraze = 2131886373;

  public static final int complete_mv_record_report_no_clear = 2131886374;

  public static final int complete_mv_record_report_no_smoth = 2131886375;

  public static final int complete_no_lrc = 2131886376;

  public static final int complete_no_save = 2131886377;

  public static final int complete_no_save_content = 2131886378;

  public static final int complete_no_save_content_clear = 2131886379;

  public static final int complete_params_mis = 2131886380;

  public static final int complete_record_report_audio_accompany_fraze = 2131886381;

  public static final int complete_record_report_bad_accompany = 2131886382;

  public static final int complete_record_report_error_lrc = 2131886383;

  /**
   * complete_reverb_pitch_harmonic_all and _only are separate ids one apart, 2131886384 and
   * 2131886385.
   */
  public static final int complete_reverb_pitch_harmonic_all = 2131886384;

  public static final int complete_reverb_pitch_harmonic_only = 2131886385;

  public static final int complete_song_name = 2131886386;

  public static final int confirm = 2131886387;

  public static final int continue_sing = 2131886388;

  public static final int copy = 2131886389;

  /**
   * decode_mp3_fail is 2131886391 after copy at 2131886389, and delete below is 2131886393, so
   * single values are skipped on both sides.
   */
  public static final int decode_mp3_fail = 2131886391;

  public static final int delete = 2131886393;

  /**
   * The dialog_imagepicker_permission_ block runs 2131886394 to 2131886401. Its names are matched
   * exactly as written, including the spelling of each middle word.
   */
  public static final int dialog_imagepicker_permission_camera_message = 2131886394;

  public static final int dialog_imagepicker_permission_camera_nerver_ask_message = 2131886395;

  public static final int dialog_imagepicker_permission_confirm = 2131886396;

  public static final int dialog_imagepicker_permission_nerver_ask_cancel = 2131886397;

  public static final int dialog_imagepicker_permission_nerver_ask_confirm = 2131886398;

  public static final int dialog_imagepicker_permission_sdcard_message = 2131886399;

  public static final int dialog_imagepicker_permission_sdcard_nerver_ask_message = 2131886400;

  public static final int dialog_imagepicker_permission_title = 2131886401;

  public static final int download_exception = 2131886402;

  public static final int download_exception_title = 2131886403;

  public static final int downloading_new_version = 2131886404;

  /**
   * ear at 2131886406 sorts before the echo_ block because "ea" precedes "ec".
   */
  public static final int ear = 2131886406;

  public static final int echo_dance = 2131886407;

  public static final int echo_dingji = 2131886408;

  /**
   * echo_moyin is 2131886410 although echo_dingji just above is 2131886408.
   */
  public static final int echo_moyin = 2131886410;

  public static final int echo_newage = 2131886411;

  public static final int echo_pop = 2131886412;

  public static final int echo_rb = 2131886413;

  public static final int echo_rock = 2131886414;

  public static final int echo_shili = 2131886415;

  public static final int echo_surround = 2131886416;

  public static final int echo_vip_effect = 2131886417;

  public static final int echo_zhuangye = 2131886418;

  /**
   * eq_left and eq_right sort before error_ entries because 'q' precedes 'r'.
   */
  public static final int eq_left = 2131886421;

  public static final int eq_right = 2131886422;

  public static final int error_can_not_takephoto = 2131886423;

  public static final int error_icon_content_description = 2131886424;

  public static final int error_imagepicker_lack_params = 2131886425;

  public static final int error_imagepicker_parsefail = 2131886426;

  public static final int error_imagepicker_scanfail = 2131886427;

  /**
   * error_mv_record_common and error_record_common are different ids, 2131886428 and 2131886431,
   * even though their names differ only by the mv_ part.
   */
  public static final int error_mv_record_common = 2131886428;

  public static final int error_no_camera = 2131886429;

  public static final int error_no_sdcard = 2131886430;

  public static final int error_record_common = 2131886431;

  public static final int error_timeout = 2131886432;

  public static final int exchange_succeed = 2131886433;

  /**
   * The exo_ block holds 40 fields over consecutive values 2131886435 to 2131886474, ending with
   * exo_track_unknown.
   */
  public static final int exo_controls_fastforward_description = 2131886435;

  public static final int exo_controls_fullscreen_description = 2131886436;

  public static final int exo_controls_hide = 2131886437;

  public static final int exo_controls_next_description = 2131886438;

  public static final int exo_controls_pause_description = 2131886439;

  public static final int exo_controls_play_description = 2131886440;

  public static final int exo_controls_previous_description = 2131886441;

  public static final int exo_controls_repeat_all_description = 2131886442;

  public static final int exo_controls_repeat_off_description = 2131886443;

  public static final int exo_controls_repeat_one_description = 2131886444;

  public static final int exo_controls_rewind_description = 2131886445;

  public static final int exo_controls_show = 2131886446;

  public static final int exo_controls_shuffle_off_description = 2131886447;

  public static final int exo_controls_shuffle_on_description = 2131886448;

  public static final int exo_controls_stop_description = 2131886449;

  public static final int exo_controls_vr_description = 2131886450;

  public static final int exo_download_completed = 2131886451;

  public static final int exo_download_description = 2131886452;

  public static final int exo_download_downloading = 2131886453;

  public static final int exo_download_failed = 2131886454;

  public static final int exo_download_notification_channel_name = 2131886455;

  public static final int exo_download_removing = 2131886456;

  public static final int exo_item_list = 2131886457;

  public static final int exo_track_bitrate = 2131886458;

  public static final int exo_track_mono = 2131886459;

  public static final int exo_track_resolution = 2131886460;

  public static final int exo_track_role_alternate = 2131886461;

  public static final int exo_track_role_closed_captions = 2131886462;

  public static final int exo_track_role_commentary = 2131886463;

  public static final int exo_track_role_supplementary = 2131886464;

  public static final int exo_track_selection_auto = 2131886465;

  public static final int exo_track_selection_none = 2131886466;

  public static final int exo_track_selection_title_audio = 2131886467;

  public static final int exo_track_selection_title_text = 2131886468;

  public static final int exo_track_selection_title_video = 2131886469;

  public static final int exo_track_stereo = 2131886470;

  public static final int exo_track_surround = 2131886471;

  /**
   * The surround_5_point_1 and surround_7_point_1 names sort by their digit characters, giving
   * 2131886472 and 2131886473.
   */
  public static final int exo_track_surround_5_point_1 = 2131886472;

  public static final int exo_track_surround_7_point_1 = 2131886473;

  public static final int exo_track_unknown = 2131886474;

  public static final int exposed_dropdown_menu_content_description = 2131886475;

  public static final int fab_transformation_scrim_behavior = 2131886476;

  public static final int fab_transformation_sheet_behavior = 2131886477;

  /**
   * flash_auto, flash_off and flash_on are ordered that way because "of" sorts before "on".
   */
  public static final int flash_auto = 2131886478;

  public static final int flash_off = 2131886479;

  public static final int flash_on = 2131886480;

  /**
   * follow, followed and followed_each_other are three independent ids, 2131886481 to 2131886483;
   * a shorter name that is a prefix of a longer one always sorts first.
   */
  public static final int follow = 2131886481;

  public static final int followed = 2131886482;

  public static final int followed_each_other = 2131886483;

  public static final int forwarding = 2131886484;

  public static final int free_reverberation = 2131886485;

  public static final int generic_error = 2131886486;

  public static final int goback = 2131886487;

  public static final int hide_bottom_view_on_scroll_behavior = 2131886488;

  /**
   * history_clear_one_history_text sorts before history_clear_text because 'o' precedes 't' after
   * the shared "history_clear_" prefix.
   */
  public static final int history_clear_one_history_text = 2131886489;

  public static final int history_clear_text = 2131886490;

  public static final int history_email_title = 2131886491;

  public static final int history_empty = 2131886492;

  public static final int history_empty_detail = 2131886493;

  public static final int history_send = 2131886494;

  public static final int history_title = 2131886495;

  /**
   * icon_content_description jumps to 2131886526 from history_title at 2131886495, and the next
   * field, imagepicker_all_image_floder, jumps again to 2131886585.
   */
  public static final int icon_content_description = 2131886526;

  public static final int imagepicker_all_image_floder = 2131886585;

  public static final int imagepicker_back = 2131886586;

  public static final int imagepicker_confirm = 2131886587;

  public static final int imagepicker_crop_cancel = 2131886588;

  public static final int imagepicker_crop_decode_fail = 2131886589;

  public static final int imagepicker_crop_dialog = 2131886590;

  public static final int imagepicker_crop_middle = 2131886591;

  public static final int imagepicker_crop_ok = 2131886592;

  public static final int imagepicker_crop_save_fail = 2131886593;

  public static final int imagepicker_floder_image_num = 2131886594;

  public static final int imagepicker_pager_selected = 2131886595;

  public static final int imagepicker_pager_title_count = 2131886596;

  public static final int imagepicker_preview = 2131886597;

  public static final int imagepicker_preview_confirm = 2131886598;

  public static final int imagepicker_result_top_tv = 2131886599;

  public static final int imagepicker_title_select_cover_image = 2131886600;

  public static final int imagepicker_title_select_image = 2131886601;

  public static final int imagepicker_title_take_photo = 2131886602;

  /**
   * import_video_no_title sorts after every imagepicker_ name because "imp" follows "ima".
   */
  public static final int import_video_no_title = 2131886603;

  public static final int indicator_color_error = 2131886605;

  public static final int indicator_null_error = 2131886606;

  public static final int interception_title = 2131886607;

  /**
   * ktv_click_for_sing is 2131886608, and list_no_data below jumps to 2131886619.
   */
  public static final int ktv_click_for_sing = 2131886608;

  public static final int list_no_data = 2131886619;

  public static final int list_no_more_tips = 2131886620;

  public static final int loading_message_tip = 2131886627;

  public static final int loading_tip = 2131886629;

  public static final int local_play_support_ring = 2131886630;

  public static final int local_record_format_exception_tip = 2131886631;

  public static final int local_record_offline_server_tip = 2131886632;

  public static final int local_record_play_repeat_mode_all = 2131886633;

  public static final int local_record_play_repeat_mode_single = 2131886634;

  public static final int local_song_no_lrc = 2131886635;

  public static final int local_song_not_score = 2131886636;

  /**
   * login_again, login_again_feedback and login_again_tips are distinct ids; the bare name is not
   * a base that the suffixed ones derive from.
   */
  public static final int login_again = 2131886648;

  public static final int login_again_feedback = 2131886649;

  public static final int login_again_tips = 2131886650;

  /**
   * memory_forbid, memory_forbid_1 and memory_forbid_2 are three separate constants, 2131886704 to
   * 2131886706. The numeric suffixes are part of the names and are not indexes that can be
   * computed.
   */
  public static final int memory_forbid = 2131886704;

  public static final int memory_forbid_1 = 2131886705;

  public static final int memory_forbid_2 = 2131886706;

  public static final int memory_forbid_add_video = 2131886707;

  public static final int memory_forbid_video_record = 2131886708;

  public static final int menu_encode_mecard = 2131886709;

  public static final int menu_encode_vcard = 2131886710;

  public static final int menu_help = 2131886711;

  public static final int menu_history = 2131886712;

  public static final int menu_settings = 2131886713;

  public static final int menu_share = 2131886714;

  public static final int mic = 2131886715;

  public static final int more_detail = 2131886717;

  public static final int more_effect = 2131886718;

  public static final int msg_load_ing = 2131886719;

  public static final int msg_sure = 2131886720;

  public static final int msg_unmount_usb = 2131886721;

  /**
   * The mtrl_ block runs without gaps from 2131886722 to 2131886755, 34 fields ending at
   * mtrl_picker_toggle_to_year_selection.
   */
  public static final int mtrl_badge_numberless_content_description = 2131886722;

  public static final int mtrl_chip_close_icon_content_description = 2131886723;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131886724;

  public static final int mtrl_picker_a11y_next_month = 2131886725;

  public static final int mtrl_picker_a11y_prev_month = 2131886726;

  public static final int mtrl_picker_announce_current_selection = 2131886727;

  public static final int mtrl_picker_cancel = 2131886728;

  public static final int mtrl_picker_confirm = 2131886729;

  public static final int mtrl_picker_date_header_selected = 2131886730;

  public static final int mtrl_picker_date_header_title = 2131886731;

  public static final int mtrl_picker_date_header_unselected = 2131886732;

  public static final int mtrl_picker_day_of_week_column_header = 2131886733;

  public static final int mtrl_picker_invalid_format = 2131886734;

  public static final int mtrl_picker_invalid_format_example = 2131886735;

  public static final int mtrl_picker_invalid_format_use = 2131886736;

  public static final int mtrl_picker_invalid_range = 2131886737;

  public static final int mtrl_picker_navigate_to_year_description = 2131886738;

  public static final int mtrl_picker_out_of_range = 2131886739;

  public static final int mtrl_picker_range_header_only_end_selected = 2131886740;

  public static final int mtrl_picker_range_header_only_start_selected = 2131886741;

  public static final int mtrl_picker_range_header_selected = 2131886742;

  public static final int mtrl_picker_range_header_title = 2131886743;

  public static final int mtrl_picker_range_header_unselected = 2131886744;

  public static final int mtrl_picker_save = 2131886745;

  public static final int mtrl_picker_text_input_date_hint = 2131886746;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131886747;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131886748;

  public static final int mtrl_picker_text_input_day_abbr = 2131886749;

  public static final int mtrl_picker_text_input_month_abbr = 2131886750;

  public static final int mtrl_picker_text_input_year_abbr = 2131886751;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886752;

  public static final int mtrl_picker_toggle_to_day_selection = 2131886753;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131886754;

  public static final int mtrl_picker_toggle_to_year_selection = 2131886755;

  /**
   * The 18 mv_filter_ fields do not share values with the 23 public_mv_filter_ fields further
   * down, even where the suffix matches. For example, mv_filter_baohe is 2131886756 while
   * public_mv_filter_baohe is 2131886914. The public set also has five suffixes absent here: fugu,
   * meifu, shoulian, xiaoqingxin and ziran.
   */
  public static final int mv_filter_baohe = 2131886756;

  public static final int mv_filter_buding = 2131886757;

  public static final int mv_filter_clarity = 2131886758;

  public static final int mv_filter_danya = 2131886759;

  public static final int mv_filter_heibai = 2131886760;

  public static final int mv_filter_meiwei = 2131886761;

  public static final int mv_filter_mengjing = 2131886762;

  public static final int mv_filter_qiangliang = 2131886763;

  public static final int mv_filter_rixi = 2131886764;

  public static final int mv_filter_senxi = 2131886765;

  public static final int mv_filter_tianjing = 2131886766;

  public static final int mv_filter_wu = 2131886767;

  public static final int mv_filter_xiangyabai = 2131886768;

  public static final int mv_filter_yanzhi = 2131886769;

  public static final int mv_filter_yingcaose = 2131886770;

  public static final int mv_filter_youya = 2131886771;

  public static final int mv_filter_yunying = 2131886772;

  public static final int mv_filter_zhuobielin = 2131886773;

  public static final int nav_app_bar_navigate_up_description = 2131886774;

  public static final int nav_app_bar_open_drawer_description = 2131886775;

  /**
   * net_error at 2131886776 and network_error at 2131886778 are separate ids, and "net_" sorts
   * before "netw".
   */
  public static final int net_error = 2131886776;

  public static final int network_error = 2131886778;

  public static final int no_internet = 2131886779;

  /**
   * no_internet, no_internet_wap and no_sdcard come before not_enough_space_with_num because "no_"
   * sorts before "not".
   */
  public static final int no_internet_wap = 2131886780;

  public static final int no_sdcard = 2131886781;

  public static final int not_enough_space_with_num = 2131886782;

  public static final int not_find_dynamic_effect_res = 2131886783;

  public static final int not_support_effect = 2131886784;

  /**
   * ok, button_ok, public_app_ok, msg_sure and confirm are all distinct values, so comparing an id
   * against one of them never matches the others.
   */
  public static final int ok = 2131886787;

  public static final int open_score_fun = 2131886788;

  public static final int password_toggle_content_description = 2131886790;

  public static final int path_password_eye = 2131886791;

  public static final int path_password_eye_mask_strike_through = 2131886792;

  public static final int path_password_eye_mask_visible = 2131886793;

  public static final int path_password_strike_through = 2131886794;

  public static final int pause = 2131886795;

  /**
   * pay_error and pay_succeed sort before paying because '_' precedes 'i'.
   */
  public static final int pay_error = 2131886796;

  public static final int pay_succeed = 2131886797;

  public static final int paying = 2131886798;

  /**
   * These three permission_ fields are distinct from public_permission_camera_denied at 2131886940
   * and from warning_imagepicker_permission_camera_denied at 2131887308.
   */
  public static final int permission_camera_denied = 2131886799;

  public static final int permission_record_audio_denied = 2131886800;

  public static final int permission_write_external_storage_denied = 2131886801;

  public static final int pickerview_cancel = 2131886802;

  public static final int pickerview_day = 2131886803;

  public static final int pickerview_hours = 2131886804;

  public static final int pickerview_minutes = 2131886805;

  public static final int pickerview_month = 2131886806;

  public static final int pickerview_seconds = 2131886807;

  public static final int pickerview_submit = 2131886808;

  public static final int pickerview_year = 2131886809;

  public static final int picture_taken = 2131886810;

  /**
   * The pitch_correction_ block fills 2131886811 to 2131886816 with no gaps.
   */
  public static final int pitch_correction_auto_align_cnt_0 = 2131886811;

  public static final int pitch_correction_auto_align_cnt_behind = 2131886812;

  public static final int pitch_correction_auto_align_cnt_front = 2131886813;

  public static final int pitch_correction_err_cancel = 2131886814;

  public static final int pitch_correction_err_diff = 2131886815;

  public static final int pitch_correction_err_noknow = 2131886816;

  /**
   * play is 2131886817, but play_audio_move_progressor is 2131886819; from here through
   * play_topic_search_empty at 2131886869 the play_ values skip frequently, for example 2131886841
   * to 2131886851.
   */
  public static final int play = 2131886817;

  public static final int play_audio_move_progressor = 2131886819;

  public static final int play_choose_topic = 2131886821;

  public static final int play_complete_add_photo_or_video = 2131886823;

  public static final int play_effect_wake_up_tips = 2131886831;

  public static final int play_follow_des = 2131886833;

  public static final int play_friends_des = 2131886834;

  public static final int play_gif_download_error = 2131886835;

  public static final int play_hot_topic_des = 2131886836;

  public static final int play_improve_audioe_effect_tips = 2131886837;

  public static final int play_lastes_des = 2131886839;

  public static final int play_percent_format = 2131886841;

  public static final int play_remove_chorus_track = 2131886851;

  public static final int play_search_empty_des = 2131886853;

  public static final int play_search_friends = 2131886854;

  public static final int play_search_key_empty_des = 2131886855;

  public static final int play_search_topic = 2131886856;

  public static final int play_sing_get_instrument_error = 2131886858;

  public static final int play_topic_des = 2131886865;

  public static final int play_topic_search_empty = 2131886869;

  /**
   * public_app_cancel follows play_topic_search_empty at 2131886869 with a jump to 2131886898.
   * public_can_not_send_null_message sorts before public_cancel because '_' precedes 'c'.
   */
  public static final int public_app_cancel = 2131886898;

  public static final int public_app_name = 2131886899;

  public static final int public_app_ok = 2131886900;

  public static final int public_background = 2131886901;

  public static final int public_can_not_send_null_message = 2131886902;

  public static final int public_cancel = 2131886903;

  public static final int public_cover = 2131886904;

  public static final int public_download_emotion_fail = 2131886905;

  public static final int public_emoji_all = 2131886906;

  public static final int public_emoji_recent = 2131886907;

  public static final int public_exit_tips = 2131886908;

  public static final int public_has_no_voice = 2131886909;

  public static final int public_has_sensitive_word = 2131886910;

  public static final int public_live_input_max = 2131886911;

  public static final int public_loading = 2131886912;

  public static final int public_module_name = 2131886913;

  public static final int public_mv_filter_baohe = 2131886914;

  public static final int public_mv_filter_buding = 2131886915;

  public static final int public_mv_filter_clarity = 2131886916;

  public static final int public_mv_filter_danya = 2131886917;

  public static final int public_mv_filter_fugu = 2131886918;

  public static final int public_mv_filter_heibai = 2131886919;

  public static final int public_mv_filter_meifu = 2131886920;

  public static final int public_mv_filter_meiwei = 2131886921;

  public static final int public_mv_filter_mengjing = 2131886922;

  public static final int public_mv_filter_qiangliang = 2131886923;

  public static final int public_mv_filter_rixi = 2131886924;

  public static final int public_mv_filter_senxi = 2131886925;

  public static final int public_mv_filter_shoulian = 2131886926;

  public static final int public_mv_filter_tianjing = 2131886927;

  public static final int public_mv_filter_wu = 2131886928;

  public static final int public_mv_filter_xiangyabai = 2131886929;

  public static final int public_mv_filter_xiaoqingxin = 2131886930;

  public static final int public_mv_filter_yanzhi = 2131886931;

  public static final int public_mv_filter_yingcaose = 2131886932;

  public static final int public_mv_filter_youya = 2131886933;

  public static final int public_mv_filter_yunying = 2131886934;

  public static final int public_mv_filter_zhuobielin = 2131886935;

  public static final int public_mv_filter_ziran = 2131886936;

  /**
   * public_name_gank, public_name_gold and public_name_zhihu take consecutive values 2131886937 to
   * 2131886939.
   */
  public static final int public_name_gank = 2131886937;

  public static final int public_name_gold = 2131886938;

  public static final int public_name_zhihu = 2131886939;

  public static final int public_permission_camera_denied = 2131886940;

  public static final int public_publish_defult_alert_tips = 2131886941;

  public static final int public_report = 2131886942;

  public static final int public_scan_and_scan = 2131886943;

  public static final int public_suspension_match = 2131886944;

  public static final int public_upload_min_size_format = 2131886945;

  /**
   * The six pull_to_refresh_ fields are consecutive, 2131886946 to 2131886951. The from_bottom_
   * variants sort first because 'f' precedes 'p' and 'r'.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 2131886946;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 2131886947;

  public static final int pull_to_refresh_from_bottom_release_label = 2131886948;

  public static final int pull_to_refresh_pull_label = 2131886949;

  public static final int pull_to_refresh_refreshing_label = 2131886950;

  public static final int pull_to_refresh_release_label = 2131886951;

  /**
   * re_complete and re_record_content_clear come before reboot_device_for_audio_permission because
   * '_' (0x5F) precedes 'b' (0x62).
   */
  public static final int re_complete = 2131886954;

  public static final int re_record_content_clear = 2131886955;

  public static final int reboot_device_for_audio_permission = 2131886956;

  /**
   * record_length_15_invite and record_length_15_upload differ only in the final word and have
   * values 2131886957 and 2131886958.
   */
  public static final int record_length_15_invite = 2131886957;

  public static final int record_length_15_upload = 2131886958;

  public static final int record_prepare_video_filter = 2131886960;

  public static final int record_tips_pause_and_resume = 2131886963;

  /**
   * All recording_ names sort after the record_ names because "record_" precedes "recordi". The
   * recording_ block itself runs 2131886964 to 2131886984 with no gaps.
   */
  public static final int recording_complete_aligning = 2131886964;

  public static final int recording_complete_merge_progress = 2131886965;

  public static final int recording_complete_reset = 2131886966;

  public static final int recording_complete_restart = 2131886967;

  public static final int recording_complete_save = 2131886968;

  public static final int recording_complete_voice_effects = 2131886969;

  public static final int recording_complete_volume = 2131886970;

  public static final int recording_earphone_tips_message = 2131886971;

  public static final int recording_earphone_tips_title = 2131886972;

  public static final int recording_exit_msg = 2131886973;

  public static final int recording_finish_alert_msg = 2131886974;

  public static final int recording_finish_alert_title = 2131886975;

  public static final int recording_give_up_msg = 2131886976;

  public static final int recording_give_up_record_title = 2131886977;

  public static final int recording_operation_completed = 2131886978;

  public static final int recording_operation_retry = 2131886979;

  public static final int recording_operation_toggle_tone = 2131886980;

  public static final int recording_pause_tip = 2131886981;

  public static final int recording_restart_alert_title = 2131886982;

  public static final int recording_state_pause = 2131886983;

  public static final int recording_state_running = 2131886984;

  public static final int report = 2131886985;

  public static final int report_no_lrc = 2131886986;

  public static final int retry_after_check_network = 2131886987;

  public static final int reverb_tip_builder = 2131886988;

  /**
   * reverb_tip_builder sorts before reverberation because '_' precedes 'e'.
   */
  public static final int reverberation = 2131886989;

  /**
   * rv_with_footer_empty is 2131887188, a jump of 199 from reverberation at 2131886989, the widest
   * gap in the file.
   */
  public static final int rv_with_footer_empty = 2131887188;

  public static final int rv_with_footer_loading = 2131887189;

  public static final int search_btn = 2131887192;

  public static final int search_history_sort_title = 2131887193;

  public static final int search_input_tips = 2131887194;

  public static final int search_menu_title = 2131887195;

  public static final int search_same_name = 2131887196;

  /**
   * short_video_record_delete jumps to 2131887230 from search_same_name at 2131887196.
   */
  public static final int short_video_record_delete = 2131887230;

  public static final int show_trim_lrc_view_alert = 2131887231;

  public static final int sing_song = 2131887235;

  /**
   * single_play follows sing_song because "sing_" sorts before "singl".
   */
  public static final int single_play = 2131887236;

  public static final int smart_accompany = 2131887237;

  public static final int song_invalid = 2131887238;

  public static final int song_need_update = 2131887239;

  /**
   * The sound_ fields skip values between them: auto_tune is 2131887240, double_u 2131887243,
   * original 2131887245, phonograph 2131887246, robot 2131887247.
   */
  public static final int sound_auto_tune = 2131887240;

  public static final int sound_double_u = 2131887243;

  public static final int sound_original = 2131887245;

  public static final int sound_phonograph = 2131887246;

  public static final int sound_robot = 2131887247;

  public static final int space = 2131887248;

  public static final int standard_record_format_exception_tip = 2131887249;

  /**
   * start_record_fail and start_sing are adjacent values, 2131887250 and 2131887251;
   * status_bar_notification_info_overflow follows because "sta_" is not a prefix issue here, 'r'
   * precedes 't' in "start" versus "statu".
   */
  public static final int start_record_fail = 2131887250;

  public static final int start_sing = 2131887251;

  public static final int status_bar_notification_info_overflow = 2131887252;

  public static final int storage_error = 2131887253;

  public static final int switch_camera = 2131887255;

  public static final int switch_flash = 2131887256;

  public static final int title_dashboard = 2131887260;

  public static final int title_home = 2131887261;

  public static final int toast_imagepicker_permission_denied = 2131887262;

  /**
   * The three touch_ names are used exactly as spelled, so callers must match each identifier
   * character for character. Their values are consecutive, 2131887263 to 2131887265.
   */
  public static final int touch_lrc_resume_reocrding = 2131887263;

  public static final int touch_pause_reocrding = 2131887264;

  public static final int touch_resume_reocrding = 2131887265;

  public static final int trim_time_not_enough = 2131887266;

  /**
   * The update_ block runs 2131887268 to 2131887275 with no gaps.
   */
  public static final int update_accompany = 2131887268;

  public static final int update_download = 2131887269;

  public static final int update_message = 2131887270;

  public static final int update_next_time = 2131887271;

  public static final int update_now = 2131887272;

  public static final int update_progress = 2131887273;

  public static final int update_run_background = 2131887274;

  public static final int update_title = 2131887275;

  /**
   * updowntxt sorts after every update_ name because 'a' in "update" precedes 'o' in "updown".
   */
  public static final int updowntxt = 2131887276;

  public static final int upload_loading_format = 2131887277;

  /**
   * vip_effect_half_pay_tips jumps to 2131887304 from upload_loading_format at 2131887277,
   * skipping 26 values.
   */
  public static final int vip_effect_half_pay_tips = 2131887304;

  public static final int vip_surround_effect_half_pay_tips = 2131887305;

  public static final int vip_surround_half_pay_source = 2131887306;

  public static final int warning_imagepicker_max_num = 2131887307;

  public static final int warning_imagepicker_permission_camera_denied = 2131887308;

  public static final int warning_imagepicker_permission_sdcard_denied = 2131887309;

  public static final int watch_detail = 2131887310;

  /**
   * The wx_ fields are 2131887313 to 2131887316, skipping 2131887311 and 2131887312 after
   * watch_detail.
   */
  public static final int wx_order_error_message = 2131887313;

  public static final int wx_order_message_not_install = 2131887314;

  public static final int wx_order_unsupported_message = 2131887315;

  public static final int wx_pay_failed = 2131887316;

  /**
   * The zxing_ fields close the file, and zxing_msg_default_status at 2131887321 is the largest
   * value declared.
   */
  public static final int zxing_app_name = 2131887318;

  public static final int zxing_button_ok = 2131887319;

  public static final int zxing_msg_camera_framework_bug = 2131887320;

  public static final int zxing_msg_default_status = 2131887321;

  /**
   * The private constructor suppresses the public default one, so code outside the class can never
   * create an instance.
   */
  private R$string() {}
}
