/*
 * Maps 482 names to int constants and holds nothing else. Because the class is final and has a
 * private constructor, it is never subclassed or instantiated, and callers read its fields
 * statically. Each field is a static final int with a literal initializer, which makes it a
 * compile-time constant that Java copies into every class that reads it. A changed value therefore
 * reaches those callers only once they are recompiled too. Values rise strictly in declaration
 * order, which keeps them all distinct, but the sequence has gaps, so no value can be worked out
 * from a neighbour's.
 */
package com.obtara.module.play;

/**
 * The dollar sign is an ordinary identifier character in Java, so code in other classes names this
 * top-level class as R$string, for example R$string.app_name; the dot form R.string does not
 * resolve to it. Fields are ordered by name in plain character order, where an underscore sorts
 * before a lowercase letter, and their values rise in that same order, so sorting by either key
 * gives one sequence.
 */
public final class R$string {
  /**
   * Lowest value in the class is 2131886083 and the highest, zxing_msg_default_status, is
   * 2131887321, so the span holds 1239 possible values against 482 fields, leaving 757 values in
   * range that no field here takes. All values are positive, so a caller can use 0 or a negative
   * int to mean no entry without colliding with any field.
   */
  public static final int abc_action_bar_home_description = 2131886083;

  /**
   * Exactly one above the field before it; the first block of abc_ names runs without a break from
   * 2131886083 to 2131886109, 27 fields on 27 consecutive values.
   */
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
   * Jumps from 2131886109 to 2131886111, so 2131886110 is not among this class's values; code that
   * walks a block by adding one to an id must stop at such gaps rather than assume contiguous
   * numbering.
   */
  public static final int accompany_volume = 2131886111;

  /**
   * Value 2131886124 lies 13 above accompany_volume at 2131886111, skipping the twelve values
   * 2131886112 to 2131886123.
   */
  public static final int adjust_tone_str = 2131886124;

  /**
   * Skips 19 values, 2131886125 to 2131886143; the nine fields from here to audio_last_move then
   * run on consecutive values 2131886144 to 2131886152.
   */
  public static final int album_app_name = 2131886144;

  public static final int album_max_image = 2131886145;

  public static final int alert_rerecorder = 2131886146;

  public static final int ali_pay_failed = 2131886147;

  public static final int ali_remote_call_failed = 2131886148;

  /**
   * Several fields carry app_name in their names, such as album_app_name, play_app_name,
   * public_app_name and zxing_app_name, yet each has its own value, so a comparison or switch on
   * ids treats them as unrelated entries.
   */
  public static final int app_name = 2131886149;

  public static final int appbar_scrolling_view_behavior = 2131886150;

  public static final int aspect_ratio = 2131886151;

  public static final int audio_last_move = 2131886152;

  /**
   * The audio_ group steps unevenly: 2131886152, then 2131886154, 2131886156 and 2131886159,
   * skipping 2131886153, 2131886155, 2131886157 and 2131886158.
   */
  public static final int audio_move_progressor = 2131886154;

  public static final int audio_tone_progressor = 2131886156;

  public static final int audio_volume = 2131886159;

  public static final int auto_mix_accom = 2131886161;

  public static final int auto_mix_level = 2131886162;

  public static final int auto_mix_voice = 2131886163;

  public static final int auto_reverberation = 2131886164;

  /**
   * The aweme_ block is consecutive from 2131886165 to 2131886178, fourteen fields; name order
   * puts aweme_loading before every aweme_open_ entry because l sorts before o, and the values
   * agree.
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

  public static final int banner_adapter_null_error = 2131886179;

  public static final int banner_adapter_use_error = 2131886180;

  public static final int beat_rate = 2131886181;

  public static final int bottom_sheet_behavior = 2131886182;

  /**
   * Each field is a compile-time constant, so it can stand as a case label in a switch statement;
   * because every value here is distinct, such a switch never meets duplicate labels from two of
   * these names.
   */
  public static final int brvah_load_complete = 2131886183;

  public static final int brvah_load_end = 2131886184;

  public static final int brvah_load_failed = 2131886185;

  public static final int brvah_loading = 2131886186;

  public static final int btn_imagepicker_ok = 2131886187;

  public static final int btn_imagepicker_ok1 = 2131886188;

  public static final int btn_imagepicker_ok2 = 2131886189;

  public static final int btn_imagepicker_ok2_next = 2131886190;

  public static final int btn_imagepicker_prompt = 2131886191;

  public static final int btn_imagepicker_send = 2131886192;

  /**
   * button_ok, public_app_ok and zxing_button_ok are three separate values, 2131886194, 2131886900
   * and 2131887319, so code matching a confirm label must test each one it accepts.
   */
  public static final int button_cancel = 2131886193;

  public static final int button_ok = 2131886194;

  public static final int camera_permission_confirmation = 2131886195;

  public static final int camera_permission_not_granted = 2131886196;

  /**
   * Skips 2131886197 and 2131886198 after camera_permission_not_granted at 2131886196.
   */
  public static final int character_counter_content_description = 2131886199;

  public static final int character_counter_overflowed_content_description = 2131886200;

  public static final int character_counter_pattern = 2131886201;

  public static final int chip_text = 2131886203;

  /**
   * From chip_text at 2131886203 to here at 2131886368 the values skip 164 ids, 2131886204 through
   * 2131886367.
   */
  public static final int clear_text_end_icon_content_description = 2131886368;

  public static final int click_to_retry = 2131886369;

  public static final int compare_with_origin = 2131886371;

  /**
   * Lands 7 above compare_with_origin at 2131886371, skipping 2131886372 to 2131886377; the three
   * complete_ fields then sit on 2131886378, 2131886379 and 2131886380.
   */
  public static final int complete_no_save_content = 2131886378;

  public static final int complete_no_save_content_clear = 2131886379;

  public static final int complete_params_mis = 2131886380;

  /**
   * Skips six values, 2131886381 to 2131886386, after complete_params_mis.
   */
  public static final int confirm = 2131886387;

  public static final int copy = 2131886389;

  /**
   * Skips 2131886390 and 2131886391 after copy at 2131886389.
   */
  public static final int define_leonids = 2131886392;

  public static final int delete = 2131886393;

  /**
   * The eight dialog_imagepicker_ fields take consecutive values 2131886394 to 2131886401, so
   * within this prefix the value order matches the name order one step at a time.
   */
  public static final int dialog_imagepicker_permission_camera_message = 2131886394;

  public static final int dialog_imagepicker_permission_camera_nerver_ask_message = 2131886395;

  public static final int dialog_imagepicker_permission_confirm = 2131886396;

  public static final int dialog_imagepicker_permission_nerver_ask_cancel = 2131886397;

  public static final int dialog_imagepicker_permission_nerver_ask_confirm = 2131886398;

  public static final int dialog_imagepicker_permission_sdcard_message = 2131886399;

  public static final int dialog_imagepicker_permission_sdcard_nerver_ask_message = 2131886400;

  public static final int dialog_imagepicker_permission_title = 2131886401;

  public static final int downloading_new_version = 2131886404;

  /**
   * The echo_ entries are not contiguous: dance is 2131886407, doubler 2131886409, newage
   * 2131886411, pop, rb and rock take 2131886412 to 2131886414, surround 2131886416 and vip_effect
   * 2131886417.
   */
  public static final int echo_dance = 2131886407;

  public static final int echo_doubler = 2131886409;

  public static final int echo_newage = 2131886411;

  public static final int echo_pop = 2131886412;

  public static final int echo_rb = 2131886413;

  public static final int echo_rock = 2131886414;

  public static final int echo_surround = 2131886416;

  public static final int echo_vip_effect = 2131886417;

  /**
   * Skips 2131886418 to 2131886420 after echo_vip_effect.
   */
  public static final int eq_left = 2131886421;

  public static final int eq_right = 2131886422;

  public static final int error_can_not_takephoto = 2131886423;

  public static final int error_icon_content_description = 2131886424;

  public static final int error_imagepicker_lack_params = 2131886425;

  public static final int error_imagepicker_parsefail = 2131886426;

  public static final int error_imagepicker_scanfail = 2131886427;

  public static final int error_no_camera = 2131886429;

  public static final int error_no_sdcard = 2131886430;

  public static final int error_timeout = 2131886432;

  public static final int exchange_succeed = 2131886433;

  /**
   * The exo_ fields take the 40 consecutive values 2131886435 to 2131886474, and the run continues
   * unbroken through history_title at 2131886495, 61 values in all.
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

  public static final int exo_track_surround_5_point_1 = 2131886472;

  public static final int exo_track_surround_7_point_1 = 2131886473;

  public static final int exo_track_unknown = 2131886474;

  public static final int exposed_dropdown_menu_content_description = 2131886475;

  public static final int fab_transformation_scrim_behavior = 2131886476;

  public static final int fab_transformation_sheet_behavior = 2131886477;

  public static final int flash_auto = 2131886478;

  public static final int flash_off = 2131886479;

  public static final int flash_on = 2131886480;

  public static final int follow = 2131886481;

  public static final int followed = 2131886482;

  public static final int followed_each_other = 2131886483;

  public static final int forwarding = 2131886484;

  public static final int free_reverberation = 2131886485;

  public static final int generic_error = 2131886486;

  public static final int goback = 2131886487;

  public static final int hide_bottom_view_on_scroll_behavior = 2131886488;

  public static final int history_clear_one_history_text = 2131886489;

  public static final int history_clear_text = 2131886490;

  public static final int history_email_title = 2131886491;

  public static final int history_empty = 2131886492;

  public static final int history_empty_detail = 2131886493;

  public static final int history_send = 2131886494;

  public static final int history_title = 2131886495;

  /**
   * Sits 31 above history_title at 2131886495, so the 30 values 2131886496 to 2131886525 are
   * skipped; the imagepicker_ block that follows starts 59 higher still, skipping 2131886527 to
   * 2131886584.
   */
  public static final int icon_content_description = 2131886526;

  /**
   * The 18 imagepicker_ fields run without a gap from 2131886585 to 2131886602, so their values
   * follow name order, with all_image_floder lowest and title_take_photo highest.
   */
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

  public static final int indicator_color_error = 2131886605;

  public static final int indicator_null_error = 2131886606;

  /**
   * The ten library_leonids_ fields take the consecutive values 2131886609 to 2131886618 in plain
   * character order of their names, where author comes before authorWebsite because it is a prefix
   * of it.
   */
  public static final int library_leonids_author = 2131886609;

  public static final int library_leonids_authorWebsite = 2131886610;

  public static final int library_leonids_classPath = 2131886611;

  public static final int library_leonids_isOpenSource = 2131886612;

  public static final int library_leonids_libraryDescription = 2131886613;

  public static final int library_leonids_libraryName = 2131886614;

  public static final int library_leonids_libraryVersion = 2131886615;

  public static final int library_leonids_libraryWebsite = 2131886616;

  public static final int library_leonids_licenseId = 2131886617;

  public static final int library_leonids_repositoryLink = 2131886618;

  public static final int list_no_data = 2131886619;

  public static final int list_no_more_tips = 2131886620;

  public static final int loading_message_tip = 2131886627;

  /**
   * Skips twenty values, 2131886628 to 2131886647, after loading_message_tip at 2131886627.
   */
  public static final int login_again = 2131886648;

  public static final int login_again_feedback = 2131886649;

  public static final int login_again_tips = 2131886650;

  /**
   * Skips 58 values, 2131886651 to 2131886708, after login_again_tips; the six menu_ fields then
   * run on 2131886709 to 2131886714.
   */
  public static final int menu_encode_mecard = 2131886709;

  public static final int menu_encode_vcard = 2131886710;

  public static final int menu_help = 2131886711;

  public static final int menu_history = 2131886712;

  public static final int menu_settings = 2131886713;

  public static final int menu_share = 2131886714;

  public static final int more_effect = 2131886718;

  public static final int msg_load_ing = 2131886719;

  public static final int msg_sure = 2131886720;

  public static final int msg_unmount_usb = 2131886721;

  /**
   * From more_effect at 2131886718 through mv_filter_zhuobielin at 2131886773 the values run
   * without a gap, 56 in all, covering the msg_, mtrl_ and mv_filter_ groups.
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
   * mv_filter_ has 18 fields while public_mv_filter_ has 23; the five names only in the longer set
   * are fugu, meifu, shoulian, xiaoqingxin and ziran, and a shared suffix such as baohe maps to
   * two distinct ids, 2131886756 here and 2131886914 there.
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

  /**
   * net_error at 2131886776 and network_error at 2131886778 are separate values with 2131886777
   * between them not a value of this class, so code that maps errors to text must name the one it
   * wants.
   */
  public static final int net_error = 2131886776;

  public static final int network_error = 2131886778;

  public static final int no_internet = 2131886779;

  public static final int no_internet_wap = 2131886780;

  /**
   * Skips nine values, 2131886781 to 2131886789, after no_internet_wap.
   */
  public static final int password_toggle_content_description = 2131886790;

  public static final int path_password_eye = 2131886791;

  public static final int path_password_eye_mask_strike_through = 2131886792;

  public static final int path_password_eye_mask_visible = 2131886793;

  public static final int path_password_strike_through = 2131886794;

  /**
   * pay_error sorts before paying because an underscore precedes i, and the values agree:
   * 2131886796, then pay_succeed at 2131886797 and paying at 2131886798.
   */
  public static final int pay_error = 2131886796;

  public static final int pay_succeed = 2131886797;

  public static final int paying = 2131886798;

  public static final int permission_camera_denied = 2131886799;

  /**
   * Skips 2131886800 and 2131886801 after permission_camera_denied; the eight pickerview_ fields
   * then take 2131886802 to 2131886809.
   */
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
   * Starts the longest unbroken run in the class: the play_ and playsing_ fields occupy 2131886818
   * to 2131886892, 75 consecutive values, after a skip of seven below, 2131886811 to 2131886817.
   */
  public static final int play_app_name = 2131886818;

  public static final int play_audio_move_progressor = 2131886819;

  public static final int play_beauty = 2131886820;

  public static final int play_choose_topic = 2131886821;

  public static final int play_chorus_name = 2131886822;

  public static final int play_complete_add_photo_or_video = 2131886823;

  public static final int play_current_work_failed = 2131886824;

  public static final int play_current_work_failed_tips = 2131886825;

  public static final int play_draft = 2131886826;

  public static final int play_draft_broken = 2131886827;

  public static final int play_draft_choose = 2131886828;

  public static final int play_draft_content = 2131886829;

  public static final int play_draft_delete_btn = 2131886830;

  public static final int play_effect_wake_up_tips = 2131886831;

  public static final int play_filter = 2131886832;

  public static final int play_follow_des = 2131886833;

  public static final int play_friends_des = 2131886834;

  public static final int play_gif_download_error = 2131886835;

  public static final int play_hot_topic_des = 2131886836;

  public static final int play_improve_audioe_effect_tips = 2131886837;

  public static final int play_k_song = 2131886838;

  public static final int play_lastes_des = 2131886839;

  public static final int play_look = 2131886840;

  public static final int play_percent_format = 2131886841;

  public static final int play_permission_know = 2131886842;

  public static final int play_permission_record_tips = 2131886843;

  public static final int play_permission_setting = 2131886844;

  public static final int play_permission_storage_tips = 2131886845;

  public static final int play_permission_write_external_storage_denied = 2131886846;

  public static final int play_play_sing = 2131886847;

  public static final int play_please_wait_monent = 2131886848;

  public static final int play_publish_content = 2131886849;

  public static final int play_recording_fail_tips = 2131886850;

  public static final int play_remove_chorus_track = 2131886851;

  public static final int play_remove_track = 2131886852;

  public static final int play_search_empty_des = 2131886853;

  public static final int play_search_friends = 2131886854;

  public static final int play_search_key_empty_des = 2131886855;

  public static final int play_search_topic = 2131886856;

  public static final int play_sing_end_skill = 2131886857;

  public static final int play_sing_get_instrument_error = 2131886858;

  public static final int play_sing_singcomplete = 2131886859;

  public static final int play_sing_user_guide = 2131886860;

  public static final int play_singer = 2131886861;

  public static final int play_singready_show = 2131886862;

  public static final int play_singready_sing_click = 2131886863;

  public static final int play_song = 2131886864;

  public static final int play_topic_des = 2131886865;

  public static final int play_topic_empty = 2131886866;

  public static final int play_topic_ktv_hint = 2131886867;

  public static final int play_topic_playsing_hint = 2131886868;

  public static final int play_topic_search_empty = 2131886869;

  public static final int play_trace_master = 2131886870;

  public static final int play_work_publishing_toast = 2131886871;

  /**
   * The double underscore sorts before any letter, which is why playsing__card_cooperate precedes
   * playsing_adjust_key, and its value, 2131886872, is the lower of the two.
   */
  public static final int playsing__card_cooperate = 2131886872;

  public static final int playsing_adjust_key = 2131886873;

  public static final int playsing_back_no_resource_hint = 2131886874;

  public static final int playsing_feed_card_playback = 2131886875;

  public static final int playsing_feed_card_playsing = 2131886876;

  public static final int playsing_feed_card_song_order = 2131886877;

  public static final int playsing_feed_card_song_title = 2131886878;

  public static final int playsing_find_rhythm = 2131886879;

  public static final int playsing_find_rhythm_stop = 2131886880;

  public static final int playsing_magic_guide_completed_tips = 2131886881;

  public static final int playsing_magic_guide_hand_finger_heart_tips = 2131886882;

  public static final int playsing_magic_guide_head_right_tilted_tips = 2131886883;

  public static final int playsing_play_back = 2131886884;

  public static final int playsing_recording_screen = 2131886885;

  public static final int playsing_rerecord = 2131886886;

  public static final int playsing_search_bar_hint = 2131886887;

  public static final int playsing_singer_hint_1 = 2131886888;

  public static final int playsing_singer_hint_2 = 2131886889;

  public static final int playsing_singer_hint_3 = 2131886890;

  public static final int playsing_speed = 2131886891;

  public static final int playsing_tools_volume = 2131886892;

  /**
   * Five values, 2131886893 to 2131886897, separate the play run from the public_ block, which
   * then takes 54 consecutive values from 2131886898 to 2131886951.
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

  public static final int public_name_gank = 2131886937;

  public static final int public_name_gold = 2131886938;

  public static final int public_name_zhihu = 2131886939;

  /**
   * permission_camera_denied at 2131886799, this field and
   * warning_imagepicker_permission_camera_denied at 2131887308 are three distinct ids, so each
   * must be handled separately wherever ids are compared.
   */
  public static final int public_permission_camera_denied = 2131886940;

  public static final int public_publish_defult_alert_tips = 2131886941;

  public static final int public_report = 2131886942;

  public static final int public_scan_and_scan = 2131886943;

  public static final int public_suspension_match = 2131886944;

  public static final int public_upload_min_size_format = 2131886945;

  /**
   * The six pull_to_refresh_ fields take 2131886946 to 2131886951; those with from_bottom in the
   * name sort first and so hold the lower three values.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 2131886946;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 2131886947;

  public static final int pull_to_refresh_from_bottom_release_label = 2131886948;

  public static final int pull_to_refresh_pull_label = 2131886949;

  public static final int pull_to_refresh_refreshing_label = 2131886950;

  public static final int pull_to_refresh_release_label = 2131886951;

  /**
   * Skips 2131886952 to 2131886954 after pull_to_refresh_release_label; record_prepare_video_face
   * then skips 2131886956 to 2131886958.
   */
  public static final int re_record_content_clear = 2131886955;

  public static final int record_prepare_video_face = 2131886959;

  public static final int record_prepare_video_filter = 2131886960;

  public static final int record_re_record = 2131886961;

  public static final int record_replay = 2131886962;

  /**
   * Skips 22 values, 2131886963 to 2131886984, after record_replay.
   */
  public static final int report = 2131886985;

  public static final int retry_after_check_network = 2131886987;

  /**
   * Jumps 201 above retry_after_check_network at 2131886987, so the 200 values 2131886988 to
   * 2131887187 are not values of this class; this is the widest gap in the table.
   */
  public static final int rv_with_footer_empty = 2131887188;

  public static final int rv_with_footer_loading = 2131887189;

  public static final int save_and_upload_record = 2131887190;

  public static final int search_btn = 2131887192;

  public static final int search_history_sort_title = 2131887193;

  public static final int search_input_tips = 2131887194;

  public static final int search_menu_title = 2131887195;

  public static final int sentance_score = 2131887198;

  /**
   * Skips 31 values, 2131887199 to 2131887229, after sentance_score at 2131887198.
   */
  public static final int short_video_record_delete = 2131887230;

  /**
   * The three sing_done_progress_ fields take 2131887232 to 2131887234 in the order first, second,
   * third, which here matches both name order and value order.
   */
  public static final int sing_done_progress_first = 2131887232;

  public static final int sing_done_progress_second = 2131887233;

  public static final int sing_done_progress_third = 2131887234;

  /**
   * The sound_ fields occupy 2131887240 to 2131887246 after a skip of five values, 2131887235 to
   * 2131887239, following sing_done_progress_third.
   */
  public static final int sound_auto_tune = 2131887240;

  public static final int sound_belconto = 2131887241;

  public static final int sound_custom = 2131887242;

  public static final int sound_double_u = 2131887243;

  public static final int sound_folk = 2131887244;

  public static final int sound_original = 2131887245;

  public static final int sound_phonograph = 2131887246;

  public static final int start_record_fail = 2131887250;

  public static final int start_sing = 2131887251;

  public static final int status_bar_notification_info_overflow = 2131887252;

  public static final int switch_camera = 2131887255;

  public static final int switch_flash = 2131887256;

  public static final int tan_chang_work = 2131887258;

  public static final int toast_imagepicker_permission_denied = 2131887262;

  /**
   * Skips 2131887263 to 2131887268 after toast_imagepicker_permission_denied; the seven update_
   * fields then run consecutively to 2131887275.
   */
  public static final int update_download = 2131887269;

  public static final int update_message = 2131887270;

  public static final int update_next_time = 2131887271;

  public static final int update_now = 2131887272;

  public static final int update_progress = 2131887273;

  public static final int update_run_background = 2131887274;

  public static final int update_title = 2131887275;

  /**
   * Skips 31 values, 2131887276 to 2131887306, after update_title.
   */
  public static final int warning_imagepicker_max_num = 2131887307;

  public static final int warning_imagepicker_permission_camera_denied = 2131887308;

  public static final int warning_imagepicker_permission_sdcard_denied = 2131887309;

  /**
   * From here the last nine fields run without a gap from 2131887313 to 2131887321.
   */
  public static final int wx_order_error_message = 2131887313;

  public static final int wx_order_message_not_install = 2131887314;

  public static final int wx_order_unsupported_message = 2131887315;

  public static final int wx_pay_failed = 2131887316;

  public static final int yan_chang_work = 2131887317;

  public static final int zxing_app_name = 2131887318;

  public static final int zxing_button_ok = 2131887319;

  public static final int zxing_msg_camera_framework_bug = 2131887320;

  /**
   * Highest value in the class, so every id here lies between 2131886083 and 2131887321; a range
   * check on those two bounds accepts every field but also accepts the 757 values in between that
   * no field holds.
   */
  public static final int zxing_msg_default_status = 2131887321;

  /**
   * Private and empty, so code outside the class cannot create an instance; with only static
   * members, an instance would hold nothing.
   */
  private R$string() {}
}
