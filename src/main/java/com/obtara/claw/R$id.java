/*
 * Declares a flat table of named int constants that other code reads by name; nearly all values
 * rise by one down the list, from 2131296256 for ALT to 2131298679 for zxing_viewfinder_view. The
 * class keeps no mutable state and has no behaviour: it is final, its only constructor is private,
 * and each field is a public static final int set from a literal. Since each field is a
 * compile-time constant, a reading class gets the number copied into its own code instead of
 * loading this class. Names are mostly listed in character-code order, so capitals and digits come
 * before the underscore and the underscore comes before lowercase letters.
 */
package com.obtara.claw;

/**
 * Declared final so no subclass can add or shadow constants; together with the private constructor
 * at the end, the type serves only as a namespace reached through static access such as R$id.ALT.
 * The dollar sign is an ordinary identifier character in Java, so source code writes the name
 * exactly as R$id.
 */
public final class R$id {
  /**
   * Each field here is a constant variable: a reference such as R$id.ALT compiles to the literal
   * 2131296256 inside the caller and, under the language rules, does not trigger initialization of
   * this class. A changed value therefore reaches a caller only after that caller is recompiled;
   * until then it keeps matching the old number.
   */
  public static final int ALT = 2131296256;

  /**
   * Values step by one in declaration order: ALT is 2131296256 and BOTTOM_END 2131296257. The
   * difference between two ids therefore equals the distance between their declarations, except
   * near workTitleTV close to the end of the list, whose value does not follow its position.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * Ordering is by character code and is not case-insensitive: BOTTOM_START (2131296258) comes
   * before BaseQuickAdapter_databinding_support (2131296259) because O (79) is below a (97) at the
   * second letter.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;

  /**
   * When these ids are boxed, for example as map keys, each value lies far above 127, so boxing
   * the same id twice can yield two separate Integer objects. Boxed ids must be compared with
   * equals; == on two boxes of 2131296260 can be false.
   */
  public static final int BaseQuickAdapter_dragging_support = 2131296260;

  public static final int BaseQuickAdapter_swiping_support = 2131296261;

  public static final int BaseQuickAdapter_viewholder_support = 2131296262;

  /**
   * CTRL at 2131296263 follows the four BaseQuickAdapter_ names (2131296259 to 2131296262) because
   * C comes after B. The names that start with a capital end with TOP_START at 2131296270, before
   * any name that starts with a lowercase letter.
   */
  public static final int CTRL = 2131296263;

  public static final int FUNCTION = 2131296264;

  public static final int META = 2131296265;

  /**
   * Camel-case names share the ordering with the all-caps ones: P falls between M and S, which
   * gives META 2131296265, PlaySingBoardFragment 2131296266 and SHIFT 2131296267.
   */
  public static final int PlaySingBoardFragment = 2131296266;

  public static final int SHIFT = 2131296267;

  public static final int SYM = 2131296268;

  public static final int TOP_END = 2131296269;

  public static final int TOP_START = 2131296270;

  /**
   * First name starting with a lowercase letter, at 2131296271, one past TOP_START. Every later
   * name in the list also starts with a lowercase letter, so the capitalised entries stay confined
   * to the first fifteen values.
   */
  public static final int aac_align_button = 2131296271;

  public static final int aac_align_text = 2131296272;

  public static final int acb_image_data = 2131296273;

  public static final int acb_image_pager = 2131296274;

  public static final int accessibility_action_clickable_span = 2131296275;

  /**
   * The numbered accessibility_custom_action_ names sort as text, not as numbers: _0 is 2131296276
   * and _1 is 2131296277, then _10 through _19 take 2131296278 to 2131296287 before _2 gets
   * 2131296288. The id for index n therefore cannot be computed as _0 plus n; read the named field
   * instead.
   */
  public static final int accessibility_custom_action_0 = 2131296276;

  public static final int accessibility_custom_action_1 = 2131296277;

  public static final int accessibility_custom_action_10 = 2131296278;

  public static final int accessibility_custom_action_11 = 2131296279;

  public static final int accessibility_custom_action_12 = 2131296280;

  public static final int accessibility_custom_action_13 = 2131296281;

  public static final int accessibility_custom_action_14 = 2131296282;

  public static final int accessibility_custom_action_15 = 2131296283;

  public static final int accessibility_custom_action_16 = 2131296284;

  public static final int accessibility_custom_action_17 = 2131296285;

  public static final int accessibility_custom_action_18 = 2131296286;

  public static final int accessibility_custom_action_19 = 2131296287;

  /**
   * Worked case of the text ordering: accessibility_custom_action_2 is 2131296288, twelve past _0
   * rather than two, because the ten names _10 to _19 sort ahead of it.
   */
  public static final int accessibility_custom_action_2 = 2131296288;

  public static final int accessibility_custom_action_20 = 2131296289;

  public static final int accessibility_custom_action_21 = 2131296290;

  public static final int accessibility_custom_action_22 = 2131296291;

  public static final int accessibility_custom_action_23 = 2131296292;

  public static final int accessibility_custom_action_24 = 2131296293;

  public static final int accessibility_custom_action_25 = 2131296294;

  public static final int accessibility_custom_action_26 = 2131296295;

  public static final int accessibility_custom_action_27 = 2131296296;

  public static final int accessibility_custom_action_28 = 2131296297;

  public static final int accessibility_custom_action_29 = 2131296298;

  /**
   * _3 lands at 2131296299, after _20 to _29. The same pattern puts _30 and _31 (2131296300 and
   * 2131296301) ahead of _4.
   */
  public static final int accessibility_custom_action_3 = 2131296299;

  public static final int accessibility_custom_action_30 = 2131296300;

  public static final int accessibility_custom_action_31 = 2131296301;

  public static final int accessibility_custom_action_4 = 2131296302;

  public static final int accessibility_custom_action_5 = 2131296303;

  public static final int accessibility_custom_action_6 = 2131296304;

  public static final int accessibility_custom_action_7 = 2131296305;

  public static final int accessibility_custom_action_8 = 2131296306;

  /**
   * The numbered run ends here at 2131296307, so the 32 names _0 to _31 fill exactly 2131296276
   * through 2131296307, just in a different order from their suffixes.
   */
  public static final int accessibility_custom_action_9 = 2131296307;

  public static final int accompany = 2131296308;

  /**
   * accompanySeekbar (2131296309) and accompany_seekbar (2131296310) are two separate constants
   * with different values. Java names are case- and underscore-sensitive, so using one spelling in
   * place of the other silently addresses the other entry. The camel-case name sorts first because
   * S (83) is below _ (95).
   */
  public static final int accompanySeekbar = 2131296309;

  /**
   * Because each field is a constant expression, these names can serve as case labels in a switch.
   * Look-alike pairs such as accompanySeekbar and this field hold different values, 2131296309 and
   * 2131296310, so both can appear as labels in the same switch.
   */
  public static final int accompany_seekbar = 2131296310;

  public static final int accompany_time_1_tv = 2131296311;

  public static final int accompany_time_tv = 2131296312;

  public static final int accompany_volume_bt = 2131296313;

  public static final int act_titlebar = 2131296314;

  public static final int action = 2131296315;

  public static final int action0 = 2131296316;

  public static final int action_bar = 2131296317;

  public static final int action_bar_activity_content = 2131296318;

  public static final int action_bar_container = 2131296319;

  public static final int action_bar_root = 2131296320;

  public static final int action_bar_spinner = 2131296321;

  public static final int action_bar_subtitle = 2131296322;

  public static final int action_bar_title = 2131296323;

  public static final int action_container = 2131296324;

  public static final int action_context_bar = 2131296325;

  public static final int action_divider = 2131296326;

  public static final int action_duration = 2131296327;

  public static final int action_image = 2131296328;

  public static final int action_inputView = 2131296329;

  public static final int action_menu_divider = 2131296330;

  public static final int action_menu_presenter = 2131296331;

  public static final int action_mode_bar = 2131296332;

  public static final int action_mode_bar_stub = 2131296333;

  public static final int action_mode_close_button = 2131296334;

  public static final int action_name = 2131296335;

  public static final int action_sheet_bottom_item_background = 2131296336;

  public static final int action_sheet_middle_item_background = 2131296337;

  public static final int action_sheet_top_item_background = 2131296338;

  public static final int action_text = 2131296339;

  public static final int actions = 2131296340;

  public static final int activity_chooser_view_content = 2131296341;

  public static final int activity_imaeg_crop = 2131296342;

  public static final int activity_image_data = 2131296343;

  public static final int activity_image_pager = 2131296344;

  /**
   * A name that is a prefix of others sorts first: add is 2131296345. After it, add_Tv at
   * 2131296346 comes ahead of add_attention at 2131296347, since T (84) precedes a (97).
   */
  public static final int add = 2131296345;

  public static final int add_Tv = 2131296346;

  public static final int add_attention = 2131296347;

  public static final int add_fl = 2131296348;

  public static final int add_follow_icon = 2131296349;

  public static final int add_one_animation = 2131296350;

  public static final int add_one_picture = 2131296351;

  public static final int add_package = 2131296352;

  public static final int adjust_tone_seekbar = 2131296353;

  public static final int advertisement = 2131296354;

  public static final int advertisementIv = 2131296355;

  public static final int album_btn = 2131296356;

  public static final int album_default = 2131296357;

  public static final int album_disk = 2131296358;

  public static final int album_picture = 2131296359;

  public static final int album_select_video_cover_cancel = 2131296360;

  public static final int album_select_video_cover_confirm_action = 2131296361;

  public static final int album_select_video_cover_title = 2131296362;

  public static final int album_video_cover_pop_layout = 2131296363;

  public static final int alertTitle = 2131296364;

  public static final int all = 2131296365;

  public static final int all_check_icon = 2131296366;

  public static final int all_segments_check_icon = 2131296367;

  public static final int all_segments_select = 2131296368;

  public static final int all_select = 2131296369;

  public static final int allow_join_layout = 2131296370;

  public static final int allow_join_switch_button = 2131296371;

  public static final int allow_join_tv = 2131296372;

  public static final int allsize_textview = 2131296373;

  public static final int alphabet = 2131296374;

  public static final int always = 2131296375;

  public static final int ani_ll = 2131296376;

  public static final int animation_fl = 2131296377;

  public static final int any = 2131296378;

  public static final int appbar_layout = 2131296379;

  public static final int applyRv = 2131296380;

  public static final int apply_content = 2131296381;

  public static final int appsize_textview = 2131296382;

  public static final int arrow = 2131296383;

  public static final int async = 2131296384;

  public static final int atFl = 2131296385;

  public static final int atIv = 2131296386;

  public static final int audio = 2131296387;

  public static final int audioBtn = 2131296388;

  /**
   * audioSeekbar is 2131296389, while audio_seekbar further down is 2131296399. The nine audio_
   * names between them (2131296390 to 2131296398) all sort after the capital S.
   */
  public static final int audioSeekbar = 2131296389;

  public static final int audio_auto_move = 2131296390;

  public static final int audio_last_move_seek_bar = 2131296391;

  public static final int audio_move_reset_bg = 2131296392;

  public static final int audio_move_reset_btn = 2131296393;

  public static final int audio_move_reset_layout = 2131296394;

  public static final int audio_move_to_left = 2131296395;

  public static final int audio_move_to_right = 2131296396;

  public static final int audio_preview_tip_layout = 2131296397;

  public static final int audio_record_layout = 2131296398;

  public static final int audio_seekbar = 2131296399;

  public static final int authorNameTv = 2131296400;

  public static final int authorTv = 2131296401;

  /**
   * The authsdk_ names are contiguous from 2131296402 to 2131296415 because they share a prefix in
   * a sorted list. A range test such as id >= 2131296402 && id <= 2131296415 holds only while no
   * other name sorts into that span, so comparing against the fields themselves is the dependable
   * check.
   */
  public static final int authsdk_back_btn = 2131296402;

  public static final int authsdk_checkbox_view = 2131296403;

  public static final int authsdk_iv_loading = 2131296404;

  public static final int authsdk_login_view = 2131296405;

  public static final int authsdk_logorl_view = 2131296406;

  public static final int authsdk_nologobg_view = 2131296407;

  public static final int authsdk_number_view = 2131296408;

  public static final int authsdk_progressBar = 2131296409;

  public static final int authsdk_protocol_view = 2131296410;

  public static final int authsdk_switch_view = 2131296411;

  public static final int authsdk_title_rl = 2131296412;

  public static final int authsdk_title_tv = 2131296413;

  public static final int authsdk_title_view = 2131296414;

  public static final int authsdk_webview = 2131296415;

  public static final int auto = 2131296416;

  public static final int auto_align_layout_line2 = 2131296417;

  public static final int auto_merge_card_stub = 2131296418;

  /**
   * avatar (2131296419) precedes avator1 (2131296420) because a sorts before o at the fifth
   * letter. Only the exact spelling picks the intended entry.
   */
  public static final int avatar = 2131296419;

  public static final int avator1 = 2131296420;

  public static final int avator2 = 2131296421;

  public static final int avator3 = 2131296422;

  /**
   * avatorIv follows avator3 with 2131296423 because the digit 3 (51) is below I (73). avatorIvA
   * and avatorIvB then extend the same prefix at 2131296424 and 2131296425.
   */
  public static final int avatorIv = 2131296423;

  public static final int avatorIvA = 2131296424;

  public static final int avatorIvB = 2131296425;

  public static final int back_icon = 2131296426;

  public static final int background = 2131296427;

  public static final int background_img = 2131296428;

  public static final int background_layout = 2131296429;

  public static final int badgeview = 2131296430;

  public static final int bannerContainerFl = 2131296431;

  public static final int banner_close = 2131296432;

  public static final int banner_shader_bg = 2131296433;

  public static final int barrier = 2131296434;

  public static final int beat_drum_container = 2131296435;

  public static final int beginning = 2131296436;

  public static final int bezier_fl = 2131296437;

  public static final int bg_img = 2131296438;

  public static final int billBoardCl = 2131296439;

  public static final int billboard = 2131296440;

  public static final int birthday = 2131296441;

  public static final int birthday_label = 2131296442;

  public static final int blocking = 2131296443;

  public static final int blurBg = 2131296444;

  public static final int bold = 2131296445;

  public static final int bottom = 2131296446;

  /**
   * The camel-case bottom names, bottomAtTv (2131296447) through bottomTopicTv (2131296451), all
   * come before bottom_action at 2131296452, since any capital letter sorts below the underscore.
   */
  public static final int bottomAtTv = 2131296447;

  public static final int bottomCl = 2131296448;

  public static final int bottomContainer = 2131296449;

  public static final int bottomLayout = 2131296450;

  public static final int bottomTopicTv = 2131296451;

  public static final int bottom_action = 2131296452;

  /**
   * bottom_container (2131296453) and bottomContainer (2131296449) differ by four and are separate
   * ids, so a lookup with one never matches the other.
   */
  public static final int bottom_container = 2131296453;

  public static final int bottom_cover = 2131296454;

  public static final int bottom_divider = 2131296455;

  public static final int bottom_keyboard = 2131296456;

  public static final int bottom_layout = 2131296457;

  public static final int bottom_left = 2131296458;

  public static final int bottom_line = 2131296459;

  public static final int bottom_line_lottie = 2131296460;

  public static final int bottom_line_lottie2 = 2131296461;

  public static final int bottom_privacy_info = 2131296462;

  public static final int bottom_right = 2131296463;

  public static final int brithday_layout = 2131296464;

  /**
   * btnCancel is 2131296465 and btn_cancel is 2131296468. cancel_btn (2131296498) and
   * cancel_button (2131296499) are two more distinct values, so each caller has to use the one
   * spelling that matches its counterpart.
   */
  public static final int btnCancel = 2131296465;

  public static final int btnSubmit = 2131296466;

  public static final int btn_back = 2131296467;

  public static final int btn_cancel = 2131296468;

  public static final int btn_change_background = 2131296469;

  public static final int btn_change_code = 2131296470;

  public static final int btn_change_phone = 2131296471;

  public static final int btn_change_teenagers_model = 2131296472;

  public static final int btn_confirm = 2131296473;

  public static final int btn_continue = 2131296474;

  public static final int btn_crop_btn = 2131296475;

  public static final int btn_crop_cancel = 2131296476;

  public static final int btn_crop_confirm = 2131296477;

  public static final int btn_exit = 2131296478;

  public static final int btn_fl = 2131296479;

  public static final int btn_follow = 2131296480;

  public static final int btn_image_data_ok = 2131296481;

  public static final int btn_image_pager_ok = 2131296482;

  public static final int btn_layout = 2131296483;

  public static final int btn_next = 2131296484;

  public static final int btn_ready = 2131296485;

  public static final int btn_reject = 2131296486;

  public static final int btn_reverse_camera = 2131296487;

  public static final int btn_select_clip = 2131296488;

  public static final int btn_sing = 2131296489;

  public static final int button = 2131296490;

  public static final int buttonComplete = 2131296491;

  public static final int buttonPanel = 2131296492;

  public static final int button_customView = 2131296493;

  public static final int button_layout = 2131296494;

  public static final int cancel = 2131296495;

  public static final int cancel_action = 2131296496;

  public static final int cancel_bg = 2131296497;

  public static final int cancel_btn = 2131296498;

  public static final int cancel_button = 2131296499;

  public static final int cancel_imageview = 2131296500;

  public static final int cardView = 2131296501;

  public static final int card_cooperate_heads_view = 2131296502;

  public static final int center = 2131296503;

  public static final int centerCrop = 2131296504;

  public static final int centerInside = 2131296505;

  public static final int center_horizontal = 2131296506;

  public static final int center_vertical = 2131296507;

  public static final int chains = 2131296508;

  /**
   * This constant sits between chains (2131296508) and change_head_img (2131296510) and takes
   * 2131296509. Here the number follows the position in the list rather than where the name would
   * fall alphabetically.
   */
  public static final int tortavioKeyBoardLayout = 2131296509;

  public static final int change_head_img = 2131296510;

  public static final int change_phone = 2131296511;

  /**
   * The three camel-case chat names (2131296512 to 2131296514) come before chat_base_rl at
   * 2131296515, under the same rule that capitals sort below the underscore.
   */
  public static final int chatDynamicImageView = 2131296512;

  public static final int chatMatchHeadView = 2131296513;

  public static final int chatMatchView = 2131296514;

  public static final int chat_base_rl = 2131296515;

  public static final int chat_bottom_rl = 2131296516;

  public static final int chat_delete = 2131296517;

  public static final int chat_header_follow_layout_btn = 2131296518;

  public static final int chat_header_subtitle = 2131296519;

  public static final int chat_item_publish_button = 2131296520;

  public static final int chat_list = 2131296521;

  public static final int chat_or_room = 2131296522;

  public static final int chat_or_room_ll = 2131296523;

  public static final int chat_popup_view = 2131296524;

  public static final int chat_popup_view_vs = 2131296525;

  public static final int chat_quick = 2131296526;

  public static final int chat_refresh_view = 2131296527;

  public static final int checkbox = 2131296528;

  public static final int checked = 2131296529;

  public static final int chip = 2131296530;

  public static final int chip_group = 2131296531;

  public static final int chooseImageRv = 2131296532;

  public static final int chorus_check_icon = 2131296533;

  public static final int chorus_mode_before = 2131296534;

  public static final int chorus_mode_later = 2131296535;

  public static final int chorus_mode_layout = 2131296536;

  public static final int chorus_select = 2131296537;

  public static final int chronometer = 2131296538;

  public static final int circleView = 2131296539;

  public static final int ck_image_pager = 2131296540;

  public static final int ck_imagepicker_grid_content = 2131296541;

  public static final int cl_notice_owner = 2131296542;

  public static final int clar_wx_recompant_load_fail = 2131296543;

  public static final int clar_wx_recompant_load_fail_ll = 2131296544;

  /**
   * The claw_ prefix spans 2131296545 to 2131296580 with no gaps. Inside it the order is again by
   * character code, so claw_item_fellow_layout (2131296551) precedes claw_item_green_wave
   * (2131296552).
   */
  public static final int claw_dynamic_publish_modify_iv = 2131296545;

  public static final int claw_dynamic_publish_private = 2131296546;

  public static final int claw_dynamic_publish_public = 2131296547;

  public static final int claw_fans_private_layout = 2131296548;

  public static final int claw_find_people_iv = 2131296549;

  public static final int claw_home_work_lock_icon = 2131296550;

  public static final int claw_item_fellow_layout = 2131296551;

  public static final int claw_item_green_wave = 2131296552;

  public static final int claw_item_more = 2131296553;

  public static final int claw_item_name = 2131296554;

  public static final int claw_item_online = 2131296555;

  public static final int claw_item_room_ing = 2131296556;

  public static final int claw_item_room_layout = 2131296557;

  public static final int claw_item_sing_tv = 2131296558;

  public static final int claw_item_time = 2131296559;

  public static final int claw_item_user_image = 2131296560;

  public static final int claw_ktv_record_devider = 2131296561;

  public static final int claw_ktv_record_down = 2131296562;

  public static final int claw_ktv_record_up = 2131296563;

  public static final int claw_notuce_empty = 2131296564;

  public static final int claw_preview_btn_adjust_size = 2131296565;

  public static final int claw_preview_btn_back = 2131296566;

  public static final int claw_preview_btn_complete = 2131296567;

  public static final int claw_progress_text = 2131296568;

  public static final int claw_relativelayout = 2131296569;

  public static final int claw_rule_known = 2131296570;

  public static final int claw_scan = 2131296571;

  public static final int claw_search_btn_follow = 2131296572;

  public static final int claw_search_text_fans = 2131296573;

  public static final int claw_search_text_name = 2131296574;

  public static final int claw_search_text_works = 2131296575;

  public static final int claw_send_dynamic = 2131296576;

  public static final int claw_teenager_model_known = 2131296577;

  public static final int claw_upload_progress = 2131296578;

  public static final int claw_work_lock_icon = 2131296579;

  public static final int claw_wx_recompand = 2131296580;

  public static final int clear_prop_btn = 2131296581;

  public static final int clear_text = 2131296582;

  public static final int clip_horizontal = 2131296583;

  public static final int clip_vertical = 2131296584;

  public static final int close = 2131296585;

  public static final int closeIv = 2131296586;

  public static final int close_btn = 2131296587;

  public static final int coin_guide = 2131296588;

  public static final int collapseActionView = 2131296589;

  public static final int combo_gift_iv = 2131296590;

  public static final int combo_gift_level_iv = 2131296591;

  public static final int combo_gift_num_bg_fl = 2131296592;

  public static final int combo_gift_num_fl = 2131296593;

  public static final int combo_gift_num_tv = 2131296594;

  public static final int combo_gift_parent = 2131296595;

  public static final int combo_gift_progress = 2131296596;

  public static final int combo_gift_wave_view = 2131296597;

  public static final int commenIv = 2131296598;

  public static final int commentSumTv = 2131296599;

  public static final int commentTv = 2131296600;

  public static final int comment_layout = 2131296601;

  public static final int commonLl = 2131296602;

  public static final int common_list_layout = 2131296603;

  /**
   * The commonsdk_clicp_ group runs from 2131296604 to 2131296611.
   * commonsdk_clicp_four_by_three_tv sorts third, at 2131296606, because f follows c.
   */
  public static final int commonsdk_clicp_cancle_tv = 2131296604;

  public static final int commonsdk_clicp_complete_tv = 2131296605;

  public static final int commonsdk_clicp_four_by_three_tv = 2131296606;

  public static final int commonsdk_clicp_imageview = 2131296607;

  public static final int commonsdk_clicp_one_by_one_tv = 2131296608;

  public static final int commonsdk_clicp_original_tv = 2131296609;

  public static final int commonsdk_clicp_three_four__tv = 2131296610;

  public static final int commonsdk_clicp_title = 2131296611;

  public static final int comp_ref = 2131296612;

  public static final int comp_type = 2131296613;

  public static final int complete_btn = 2131296614;

  public static final int complete_btn_ly = 2131296615;

  public static final int complete_btn_text = 2131296616;

  public static final int complete_close = 2131296617;

  public static final int complete_image = 2131296618;

  public static final int complete_personal_info = 2131296619;

  public static final int complete_record_activity_layout = 2131296620;

  public static final int complete_title_bar_layout = 2131296621;

  public static final int confirm_btn = 2131296622;

  public static final int confirm_button = 2131296623;

  public static final int connecr_btn = 2131296624;

  public static final int constraintLayoutPptParent = 2131296625;

  public static final int constraint_layout = 2131296626;

  public static final int container = 2131296627;

  public static final int containerFl = 2131296628;

  public static final int content = 2131296629;

  public static final int contentLayout = 2131296630;

  public static final int contentLy = 2131296631;

  public static final int contentPanel = 2131296632;

  public static final int contentTv = 2131296633;

  public static final int content_container = 2131296634;

  public static final int content_layout = 2131296635;

  public static final int content_multi_line = 2131296636;

  public static final int content_single_line = 2131296637;

  public static final int content_text = 2131296638;

  public static final int content_textview = 2131296639;

  public static final int content_view = 2131296640;

  /**
   * The cooperate_head_ ids (2131296641 to 2131296644) come before the cooperate_heads_ ids
   * (2131296645 to 2131296648) because _ (95) is below s (115) where the names diverge.
   */
  public static final int cooperate_head_first_iv = 2131296641;

  public static final int cooperate_head_four_iv = 2131296642;

  public static final int cooperate_head_second_iv = 2131296643;

  public static final int cooperate_head_third_iv = 2131296644;

  public static final int cooperate_heads_first_fl = 2131296645;

  public static final int cooperate_heads_second_fl = 2131296646;

  public static final int cooperate_heads_third_fl = 2131296647;

  public static final int cooperate_heads_view = 2131296648;

  public static final int cooperation_head = 2131296649;

  public static final int coordinator = 2131296650;

  public static final int countDownView = 2131296651;

  public static final int count_down = 2131296652;

  public static final int count_down_tip = 2131296653;

  public static final int count_down_view = 2131296654;

  /**
   * cover (2131296655) precedes coverDesTv (2131296656), and coverIv (2131296657) precedes
   * coverIv1 (2131296658). A name always sorts before any longer name that starts with it.
   */
  public static final int cover = 2131296655;

  public static final int coverDesTv = 2131296656;

  public static final int coverIv = 2131296657;

  public static final int coverIv1 = 2131296658;

  public static final int coverIv2 = 2131296659;

  public static final int coverIvCv = 2131296660;

  public static final int coverNameTv = 2131296661;

  /**
   * create_dialog_title (2131296662) comes before create_dialog_type (2131296663) because i is
   * below y. The six create_dialog_type_ ids that follow occupy 2131296664 to 2131296669.
   */
  public static final int create_dialog_title = 2131296662;

  public static final int create_dialog_type = 2131296663;

  public static final int create_dialog_type_all_iv = 2131296664;

  public static final int create_dialog_type_all_rl = 2131296665;

  public static final int create_dialog_type_all_tv = 2131296666;

  public static final int create_dialog_type_mic_iv = 2131296667;

  public static final int create_dialog_type_mic_rl = 2131296668;

  public static final int create_dialog_type_mic_tv = 2131296669;

  public static final int create_room = 2131296670;

  public static final int cropSquareIv = 2131296671;

  public static final int csl_instrument_selector_container = 2131296672;

  public static final int csl_play_sing_container = 2131296673;

  public static final int current_photo = 2131296674;

  public static final int custom = 2131296675;

  public static final int customPanel = 2131296676;

  public static final int custom_chord_tip = 2131296677;

  public static final int cut = 2131296678;

  public static final int cv_crop = 2131296679;

  /**
   * dataBinding at 2131296680 sorts before date_picker_actions at 2131296681: both begin with dat,
   * and a (97) is below e (101) at the fourth letter.
   */
  public static final int dataBinding = 2131296680;

  public static final int date_picker_actions = 2131296681;

  public static final int day = 2131296682;

  public static final int debug_net_switch = 2131296683;

  public static final int decor_content_parent = 2131296684;

  public static final int decoratedBarcodeView = 2131296685;

  public static final int default_activity_button = 2131296686;

  public static final int defeat_user_percent = 2131296687;

  public static final int defeat_yourself = 2131296688;

  public static final int deleteIv = 2131296689;

  public static final int deleteMusicIv = 2131296690;

  public static final int delete_btn = 2131296691;

  public static final int delete_record_progress = 2131296692;

  public static final int demonstration_btn = 2131296693;

  public static final int des = 2131296694;

  public static final int desTv = 2131296695;

  public static final int descriptionIv = 2131296696;

  public static final int design_bottom_sheet = 2131296697;

  public static final int design_menu_item_action_area = 2131296698;

  public static final int design_menu_item_action_area_stub = 2131296699;

  public static final int design_menu_item_text = 2131296700;

  public static final int design_navigation_view = 2131296701;

  public static final int dialog_bg_view = 2131296702;

  public static final int dialog_button = 2131296703;

  public static final int dialog_cancel_id = 2131296704;

  public static final int dialog_container = 2131296705;

  public static final int dialog_content = 2131296706;

  public static final int dialog_content_text = 2131296707;

  public static final int dialog_content_top = 2131296708;

  public static final int dialog_index_tag = 2131296709;

  public static final int dialog_root = 2131296710;

  public static final int dialog_share_title = 2131296711;

  public static final int dialog_sing_cover = 2131296712;

  public static final int dialog_sing_title = 2131296713;

  public static final int dialog_title = 2131296714;

  public static final int dimensions = 2131296715;

  public static final int direct = 2131296716;

  public static final int disableHome = 2131296717;

  public static final int divider = 2131296718;

  public static final int divider_line = 2131296719;

  public static final int down = 2131296720;

  public static final int down_tv = 2131296721;

  public static final int download_image = 2131296722;

  public static final int download_info_progress = 2131296723;

  public static final int download_progress_bar = 2131296724;

  public static final int draft_bottom_mask = 2131296725;

  public static final int draft_broken_layout = 2131296726;

  public static final int draft_broken_text = 2131296727;

  public static final int draft_btn_delete = 2131296728;

  public static final int draft_publish_layout = 2131296729;

  public static final int draft_top_mask = 2131296730;

  public static final int dragTimeTv = 2131296731;

  public static final int dropdown_menu = 2131296732;

  public static final int drumItemView = 2131296733;

  public static final int duet = 2131296734;

  public static final int duet_invitor_name = 2131296735;

  public static final int duet_layout = 2131296736;

  public static final int duet_my_name = 2131296737;

  public static final int duet_photo_invite = 2131296738;

  public static final int duet_photo_join = 2131296739;

  public static final int duet_wave = 2131296740;

  public static final int duration = 2131296741;

  public static final int dyanmic_work_lock_icon = 2131296742;

  public static final int dynamicLl = 2131296743;

  public static final int dynamic_entrance_bottom = 2131296744;

  public static final int dynamic_tips_img_bg = 2131296745;

  public static final int ear = 2131296746;

  public static final int earPhoneParent = 2131296747;

  public static final int earphone_layout = 2131296748;

  public static final int earphone_seekbar = 2131296749;

  public static final int earphone_switch_btn = 2131296750;

  public static final int earphone_title = 2131296751;

  public static final int editDescParent = 2131296752;

  public static final int edit_birthday = 2131296753;

  public static final int edit_desc = 2131296754;

  public static final int edit_layout = 2131296755;

  public static final int edit_query = 2131296756;

  public static final int edit_text_view = 2131296757;

  public static final int edit_view = 2131296758;

  public static final int effectList = 2131296759;

  public static final int effect_image = 2131296760;

  public static final int effect_image_container = 2131296761;

  public static final int effect_image_square = 2131296762;

  public static final int effect_title = 2131296763;

  public static final int emoji_edit = 2131296764;

  public static final int emoji_fl = 2131296765;

  public static final int emojibtn = 2131296766;

  public static final int emotionFl = 2131296767;

  public static final int emotionIv = 2131296768;

  public static final int emotion_custom_size = 2131296769;

  public static final int emotion_grid = 2131296770;

  public static final int emotion_intro_iv = 2131296771;

  public static final int emotion_intro_tv = 2131296772;

  public static final int emotion_tab = 2131296773;

  public static final int emotionbar_gv_display = 2131296774;

  public static final int emptyIv = 2131296775;

  public static final int emptyTv = 2131296776;

  public static final int empty_layout = 2131296777;

  public static final int empty_player_bg = 2131296778;

  public static final int empty_txt = 2131296779;

  public static final int enable_service_text = 2131296780;

  public static final int end = 2131296781;

  public static final int end_padder = 2131296782;

  public static final int end_time_label = 2131296783;

  public static final int end_view_instrument = 2131296784;

  public static final int end_view_light = 2131296785;

  public static final int end_view_text = 2131296786;

  public static final int enlarge_percent = 2131296787;

  public static final int enlarge_seek_bar = 2131296788;

  public static final int enterAlways = 2131296789;

  public static final int enterAlwaysCollapsed = 2131296790;

  public static final int enter_ws_page = 2131296791;

  public static final int entry_button = 2131296792;

  public static final int entry_room = 2131296793;

  public static final int erv_end_rhythm = 2131296794;

  public static final int et_notice_owner_detail_edit = 2131296795;

  public static final int et_room_id = 2131296796;

  public static final int et_room_title = 2131296797;

  public static final int event_name = 2131296798;

  public static final int event_payload = 2131296799;

  public static final int everybody_btn = 2131296800;

  public static final int exitUntilCollapsed = 2131296801;

  /**
   * The exo_ names are contiguous from 2131296802 to 2131296825. Under the prefix rule,
   * exo_controller (2131296806) precedes exo_controller_placeholder (2131296807), and exo_progress
   * (2131296817) precedes exo_progress_placeholder (2131296818).
   */
  public static final int exo_ad_overlay = 2131296802;

  public static final int exo_artwork = 2131296803;

  public static final int exo_buffering = 2131296804;

  public static final int exo_content_frame = 2131296805;

  public static final int exo_controller = 2131296806;

  public static final int exo_controller_placeholder = 2131296807;

  public static final int exo_duration = 2131296808;

  public static final int exo_error_message = 2131296809;

  public static final int exo_ffwd = 2131296810;

  public static final int exo_next = 2131296811;

  public static final int exo_overlay = 2131296812;

  public static final int exo_pause = 2131296813;

  public static final int exo_play = 2131296814;

  public static final int exo_position = 2131296815;

  public static final int exo_prev = 2131296816;

  public static final int exo_progress = 2131296817;

  public static final int exo_progress_placeholder = 2131296818;

  public static final int exo_repeat_toggle = 2131296819;

  public static final int exo_rew = 2131296820;

  public static final int exo_shuffle = 2131296821;

  public static final int exo_shutter = 2131296822;

  public static final int exo_subtitles = 2131296823;

  public static final int exo_track_selection_view = 2131296824;

  public static final int exo_vr = 2131296825;

  public static final int expandIv = 2131296826;

  public static final int expandTv = 2131296827;

  public static final int expand_activities_button = 2131296828;

  public static final int expandable_toggle_view = 2131296829;

  public static final int expanded_menu = 2131296830;

  public static final int fade = 2131296831;

  public static final int family_role = 2131296832;

  public static final int fans_num = 2131296833;

  public static final int fans_tablayout = 2131296834;

  public static final int fans_viewpager = 2131296835;

  /**
   * feed_room_ spans 2131296836 to 2131296846. feed_room_otherblock_view (2131296845) lands after
   * feed_room_online_status_tv (2131296844) because n sorts below t at the second letter after the
   * prefix.
   */
  public static final int feed_room_block_view = 2131296836;

  public static final int feed_room_follow_status_tv = 2131296837;

  public static final int feed_room_forward_rl = 2131296838;

  public static final int feed_room_forward_tv = 2131296839;

  public static final int feed_room_head_iv = 2131296840;

  public static final int feed_room_info_tv = 2131296841;

  public static final int feed_room_label_ll = 2131296842;

  public static final int feed_room_name_tv = 2131296843;

  public static final int feed_room_online_status_tv = 2131296844;

  public static final int feed_room_otherblock_view = 2131296845;

  public static final int feed_room_type_status_tv = 2131296846;

  public static final int fellowLl = 2131296847;

  public static final int fellowTv = 2131296848;

  public static final int fill = 2131296849;

  public static final int fill_horizontal = 2131296850;

  public static final int fill_vertical = 2131296851;

  public static final int filled = 2131296852;

  public static final int filter_chip = 2131296853;

  public static final int filter_recycler_view = 2131296854;

  public static final int filter_tips = 2131296855;

  public static final int find_password_btn = 2131296856;

  public static final int finger_type_name = 2131296857;

  public static final int firework_view = 2131296858;

  public static final int firstUserHeadIv = 2131296859;

  public static final int first_code = 2131296860;

  public static final int first_dot = 2131296861;

  public static final int first_info = 2131296862;

  public static final int first_pay_close = 2131296863;

  public static final int first_pay_img = 2131296864;

  public static final int first_recycler_view = 2131296865;

  public static final int first_rl = 2131296866;

  public static final int first_style = 2131296867;

  public static final int first_tips_label = 2131296868;

  public static final int fit = 2131296869;

  public static final int fitBottomStart = 2131296870;

  public static final int fitCenter = 2131296871;

  public static final int fitEnd = 2131296872;

  public static final int fitStart = 2131296873;

  public static final int fitToContents = 2131296874;

  public static final int fitXY = 2131296875;

  public static final int fixed = 2131296876;

  public static final int fixed_height = 2131296877;

  public static final int fixed_width = 2131296878;

  public static final int fl_change_rhythm = 2131296879;

  public static final int fl_change_rhythm_shadow = 2131296880;

  public static final int fl_chord_light = 2131296881;

  public static final int fl_end_chord_light = 2131296882;

  public static final int fl_image_data_bottom = 2131296883;

  public static final int fl_image_pager_bottom = 2131296884;

  public static final int focusCrop = 2131296885;

  public static final int follow = 2131296886;

  public static final int follow_btn = 2131296887;

  public static final int follow_num = 2131296888;

  public static final int follow_people_btn = 2131296889;

  public static final int follower_headphoto = 2131296890;

  public static final int follower_headphoto_container = 2131296891;

  public static final int follower_nickname = 2131296892;

  public static final int follower_room_type_iv = 2131296893;

  public static final int follower_wave_circle = 2131296894;

  public static final int forever = 2131296895;

  public static final int forth_code = 2131296896;

  public static final int fragment_container = 2131296897;

  public static final int fragment_container_view_tag = 2131296898;

  public static final int fragment_content = 2131296899;

  public static final int fragment_pay_ll = 2131296900;

  public static final int frameLayout = 2131296901;

  public static final int frameLayoutOperateParent = 2131296902;

  public static final int free_reverberation1 = 2131296903;

  public static final int friendOperateIv = 2131296904;

  public static final int friendOperateRl = 2131296905;

  public static final int friendOperateTv = 2131296906;

  public static final int gaussian_blur = 2131296907;

  public static final int gesture = 2131296908;

  /**
   * ggroup_chat_personWork_song_artist_tView (2131296909) sits between gesture (2131296908) and
   * ghost_view (2131296911) because its second letter, g, is below h. Its position keeps it apart
   * from the group_chat_ run that starts at 2131296942.
   */
  public static final int ggroup_chat_personWork_song_artist_tView = 2131296909;

  public static final int ggroup_chat_personWork_song_title_tView = 2131296910;

  public static final int ghost_view = 2131296911;

  public static final int ghost_view_holder = 2131296912;

  public static final int gif_image = 2131296913;

  public static final int gif_preview_view_pager = 2131296914;

  public static final int gif_progress = 2131296915;

  public static final int gif_surface_view = 2131296916;

  public static final int gift_num_tv = 2131296917;

  public static final int gift_runway_combo_ll = 2131296918;

  public static final int gift_runway_combo_num_tv = 2131296919;

  public static final int gift_runway_rl = 2131296920;

  public static final int gift_runway_view_desc = 2131296921;

  public static final int gift_runway_view_desc_ll = 2131296922;

  public static final int gift_runway_view_desc_sender_name = 2131296923;

  public static final int gift_runway_view_gift_icon = 2131296924;

  public static final int gift_runway_view_icon = 2131296925;

  public static final int gift_texture_view_container = 2131296926;

  public static final int glide_custom_view_target_tag = 2131296927;

  public static final int go_btn = 2131296928;

  public static final int go_custom = 2131296929;

  public static final int go_to_CloseTeenagerModel = 2131296930;

  public static final int go_to_CloseTeenagerModel_rl = 2131296931;

  public static final int gold_coin_content = 2131296932;

  public static final int gold_coin_custom = 2131296933;

  public static final int gold_coin_money = 2131296934;

  public static final int gone = 2131296935;

  public static final int gotoPermissionTv = 2131296936;

  public static final int goto_complete_personal_info = 2131296937;

  public static final int goto_fill_sex_and_age_header_text = 2131296938;

  public static final int gray_line = 2131296939;

  public static final int green_wave = 2131296940;

  public static final int groupSingerList = 2131296941;

  /**
   * group_chat_ spans 2131296942 to 2131296960, and mixed-case segments are ordered by their first
   * differing character. group_chat_persoWork_play_img (2131296951) precedes
   * group_chat_personWork_head_img (2131296952) because W (87) is below n (110).
   */
  public static final int group_chat_base_content = 2131296942;

  public static final int group_chat_base_failed_img = 2131296943;

  public static final int group_chat_base_progressbar = 2131296944;

  public static final int group_chat_base_unread_img = 2131296945;

  public static final int group_chat_dynamic_stub = 2131296946;

  public static final int group_chat_gif_gifView = 2131296947;

  public static final int group_chat_gif_stub = 2131296948;

  public static final int group_chat_head_img = 2131296949;

  public static final int group_chat_img_stub = 2131296950;

  public static final int group_chat_persoWork_play_img = 2131296951;

  public static final int group_chat_personWork_head_img = 2131296952;

  public static final int group_chat_personWork_song_comment_tView = 2131296953;

  /**
   * Three spellings of one segment line up by character code: personWork_ at 2131296953, person_
   * at 2131296954 and personwork_ at 2131296955, matching W (87), _ (95) and w (119).
   */
  public static final int group_chat_person_works_stub = 2131296954;

  public static final int group_chat_personwork_mv_bg = 2131296955;

  public static final int group_chat_photo_img = 2131296956;

  public static final int group_chat_text_content_tView = 2131296957;

  public static final int group_chat_text_stub = 2131296958;

  public static final int group_chat_time_tView = 2131296959;

  public static final int group_chat_work_stub = 2131296960;

  public static final int group_divider = 2131296961;

  public static final int groups = 2131296962;

  public static final int guide_image = 2131296963;

  public static final int guide_tips = 2131296964;

  public static final int guide_trace_icon = 2131296965;

  public static final int guideline = 2131296966;

  public static final int gv_image_data = 2131296967;

  public static final int hava_click_tablayout = 2131296968;

  public static final int hava_click_viewpager = 2131296969;

  /**
   * headBadge (2131296970) precedes head_author (2131296971). head_img (2131296973) and head_iv
   * (2131296974) differ only in their last letters and are still separate ids.
   */
  public static final int headBadge = 2131296970;

  public static final int head_author = 2131296971;

  public static final int head_fl = 2131296972;

  public static final int head_img = 2131296973;

  public static final int head_iv = 2131296974;

  public static final int head_layout = 2131296975;

  public static final int head_other = 2131296976;

  public static final int header = 2131296977;

  public static final int header_layout = 2131296978;

  public static final int header_ll = 2131296979;

  public static final int header_text = 2131296980;

  public static final int headphoto = 2131296981;

  public static final int hideable = 2131296982;

  public static final int hint_text = 2131296983;

  public static final int hint_text_ll = 2131296984;

  public static final int history_detail = 2131296985;

  public static final int history_text = 2131296986;

  public static final int history_title = 2131296987;

  public static final int hms_message_text = 2131296988;

  public static final int hms_progress_bar = 2131296989;

  public static final int hms_progress_text = 2131296990;

  public static final int home = 2131296991;

  public static final int homeAsUp = 2131296992;

  public static final int homeFl = 2131296993;

  public static final int horizonCenterCrop = 2131296994;

  public static final int horizontal = 2131296995;

  public static final int hotDesLl = 2131296996;

  public static final int hot_iv = 2131296997;

  public static final int hour = 2131296998;

  public static final int icon = 2131296999;

  public static final int icon_bulb = 2131297000;

  public static final int icon_group = 2131297001;

  public static final int idTv = 2131297002;

  public static final int ifRoom = 2131297003;

  public static final int im_birthday = 2131297004;

  public static final int im_birthday_ll = 2131297005;

  public static final int im_chat_imagebrowser_svp_pager = 2131297006;

  public static final int im_chat_message_base_ly = 2131297007;

  public static final int im_chat_save_action = 2131297008;

  /**
   * im_complete_ spans 2131297009 to 2131297025, and names that differ by a trailing 2 interleave
   * in text order. For example im_complete_sex_man (2131297016) is followed by
   * im_complete_sex_man2 (2131297017) and then im_complete_sex_man_select (2131297018), since 2
   * (50) is below _ (95).
   */
  public static final int im_complete_age = 2131297009;

  public static final int im_complete_info_tv = 2131297010;

  public static final int im_complete_ok = 2131297011;

  public static final int im_complete_sex = 2131297012;

  public static final int im_complete_sex2 = 2131297013;

  public static final int im_complete_sex2_man_text = 2131297014;

  public static final int im_complete_sex2_woman_text = 2131297015;

  public static final int im_complete_sex_man = 2131297016;

  public static final int im_complete_sex_man2 = 2131297017;

  public static final int im_complete_sex_man_select = 2131297018;

  public static final int im_complete_sex_man_select2 = 2131297019;

  public static final int im_complete_sex_man_text = 2131297020;

  public static final int im_complete_sex_woman = 2131297021;

  public static final int im_complete_sex_woman2 = 2131297022;

  public static final int im_complete_sex_woman_select = 2131297023;

  public static final int im_complete_sex_woman_select2 = 2131297024;

  public static final int im_complete_sex_woman_text = 2131297025;

  public static final int im_glide_tag = 2131297026;

  public static final int im_holder_view_tag = 2131297027;

  public static final int im_match_head = 2131297028;

  public static final int im_match_head_item = 2131297029;

  public static final int im_match_pop_view = 2131297030;

  public static final int im_match_pop_view_time = 2131297031;

  public static final int im_message_friends_view_group = 2131297032;

  public static final int im_message_friends_view_personal = 2131297033;

  /**
   * image is 2131297034. The camel-case run from imageFl to imageViewSingerHead (2131297035 to
   * 2131297045) comes before image_cover at 2131297046.
   */
  public static final int image = 2131297034;

  public static final int imageFl = 2131297035;

  public static final int imageIv = 2131297036;

  public static final int imageParent = 2131297037;

  public static final int imageViewDownload = 2131297038;

  public static final int imageViewEffectWave = 2131297039;

  public static final int imageViewHome = 2131297040;

  public static final int imageViewIm = 2131297041;

  public static final int imageViewMe = 2131297042;

  public static final int imageViewRecord = 2131297043;

  public static final int imageViewRoom = 2131297044;

  public static final int imageViewSingerHead = 2131297045;

  public static final int image_cover = 2131297046;

  public static final int image_layout = 2131297047;

  public static final int imagepicker_btn_image_data_ok = 2131297048;

  public static final int imagepicker_buttom_tv = 2131297049;

  public static final int imagepicker_num_parent = 2131297050;

  public static final int imagepicker_result_item_delete = 2131297051;

  public static final int imagepicker_result_item_iv = 2131297052;

  public static final int imagepicker_result_top_tv = 2131297053;

  public static final int imagepicker_select_result_rv = 2131297054;

  public static final int imagepicker_select_top_rv = 2131297055;

  /**
   * imageview (2131297056) is a value distinct from imageIv (2131297036) and from each imageView
   * name; only the exact spelling selects an id.
   */
  public static final int imageview = 2131297056;

  public static final int img = 2131297057;

  public static final int imgTextTv = 2131297058;

  public static final int img_activity_icon = 2131297059;

  public static final int img_back = 2131297060;

  public static final int img_bg = 2131297061;

  public static final int img_bg_cover = 2131297062;

  public static final int img_change_bg = 2131297063;

  public static final int img_chat = 2131297064;

  public static final int img_close = 2131297065;

  public static final int img_container = 2131297066;

  public static final int img_content = 2131297067;

  public static final int img_floder_listitem_firstImg = 2131297068;

  public static final int img_floder_pop_listitem_selected = 2131297069;

  public static final int img_follow_btn = 2131297070;

  public static final int img_goto_top_list = 2131297071;

  public static final int img_head_photo = 2131297072;

  public static final int img_icon = 2131297073;

  public static final int img_icon_chat = 2131297074;

  public static final int img_icon_click = 2131297075;

  public static final int img_imagepicker_grid_content = 2131297076;

  public static final int img_instrument_icon = 2131297077;

  public static final int img_left = 2131297078;

  public static final int img_look = 2131297079;

  public static final int img_new_tip = 2131297080;

  public static final int img_person_head = 2131297081;

  public static final int img_person_name = 2131297082;

  public static final int img_right = 2131297083;

  public static final int img_school_icon = 2131297084;

  public static final int img_setting = 2131297085;

  public static final int img_share = 2131297086;

  public static final int img_share_unlock = 2131297087;

  public static final int img_start_chat = 2131297088;

  public static final int img_start_effect = 2131297089;

  public static final int income_guide = 2131297090;

  public static final int index_bottom_bar_fragment_example = 2131297091;

  public static final int index_container = 2131297092;

  public static final int index_progressBar = 2131297093;

  public static final int index_tip = 2131297094;

  public static final int indicator = 2131297095;

  public static final int info = 2131297096;

  public static final int infoBlack = 2131297097;

  public static final int infoDefault = 2131297098;

  public static final int infoGrey = 2131297099;

  public static final int infoLarge = 2131297100;

  public static final int infoMiddle = 2131297101;

  public static final int infoRed = 2131297102;

  public static final int infoYellow = 2131297103;

  public static final int info_content = 2131297104;

  public static final int info_layout_mask = 2131297105;

  public static final int instrumentIconIv = 2131297106;

  public static final int instrument_shadow = 2131297107;

  public static final int invisible = 2131297108;

  public static final int is_this_playing = 2131297109;

  public static final int italic = 2131297110;

  /**
   * item_1 to item_3 are 2131297111 to 2131297113. With single-digit suffixes, text order matches
   * numeric order, so these three do step by one with their suffix.
   */
  public static final int item_1 = 2131297111;

  public static final int item_2 = 2131297112;

  public static final int item_3 = 2131297113;

  public static final int item_add_emotion = 2131297114;

  public static final int item_banner_bg = 2131297115;

  public static final int item_banner_indicator = 2131297116;

  public static final int item_banner_layout = 2131297117;

  public static final int item_banner_view = 2131297118;

  public static final int item_content_audio_cooperate = 2131297119;

  public static final int item_content_audio_image = 2131297120;

  public static final int item_content_audio_layuot = 2131297121;

  public static final int item_content_audio_play = 2131297122;

  public static final int item_content_audio_song_name = 2131297123;

  public static final int item_content_image_nine_image = 2131297124;

  public static final int item_content_image_one_image = 2131297125;

  public static final int item_content_referwork_image = 2131297126;

  public static final int item_content_referwork_layuot = 2131297127;

  public static final int item_content_referwork_name = 2131297128;

  public static final int item_content_referwork_play = 2131297129;

  public static final int item_content_referwork_song_name = 2131297130;

  public static final int item_content_video_cooperate = 2131297131;

  public static final int item_content_video_image = 2131297132;

  public static final int item_content_video_layuot = 2131297133;

  public static final int item_content_video_play = 2131297134;

  public static final int item_content_video_song_name = 2131297135;

  public static final int item_copy = 2131297136;

  public static final int item_custom = 2131297137;

  public static final int item_del = 2131297138;

  public static final int item_forward = 2131297139;

  public static final int item_image_content = 2131297140;

  public static final int item_image_content_recycler = 2131297141;

  public static final int item_image_footer = 2131297142;

  public static final int item_image_head = 2131297143;

  public static final int item_layout = 2131297144;

  public static final int item_order_tv = 2131297145;

  public static final int item_ready_ava = 2131297146;

  public static final int item_ready_btn_del = 2131297147;

  public static final int item_ready_btn_up = 2131297148;

  public static final int item_ready_songname = 2131297149;

  public static final int item_ready_username = 2131297150;

  public static final int item_recommend_tag_card = 2131297151;

  public static final int item_recommend_tag_image = 2131297152;

  public static final int item_recommend_tag_layout = 2131297153;

  public static final int item_recommend_tag_recycler = 2131297154;

  public static final int item_recommend_tag_text = 2131297155;

  public static final int item_recommend_today_frame = 2131297156;

  public static final int item_recommend_today_image = 2131297157;

  public static final int item_recommend_today_layout = 2131297158;

  public static final int item_recommend_today_play = 2131297159;

  public static final int item_recommend_today_text = 2131297160;

  public static final int item_recommend_today_text_layout = 2131297161;

  public static final int item_report = 2131297162;

  public static final int item_song_author = 2131297163;

  public static final int item_song_btn_choose = 2131297164;

  public static final int item_song_icon = 2131297165;

  public static final int item_song_name = 2131297166;

  public static final int item_song_part_btn_choose = 2131297167;

  public static final int item_song_type_tv = 2131297168;

  public static final int item_touch_helper_previous_elevation = 2131297169;

  public static final int item_vote_create_head = 2131297170;

  public static final int item_vote_create_name = 2131297171;

  public static final int item_vote_head = 2131297172;

  public static final int item_vote_name = 2131297173;

  public static final int item_vote_tick = 2131297174;

  public static final int item_vote_tv = 2131297175;

  public static final int iv = 2131297176;

  public static final int iv_headset_tip_close = 2131297177;

  public static final int iv_image_data_camera = 2131297178;

  public static final int iv_imagepicker_actionbar_back = 2131297179;

  public static final int iv_instrument = 2131297180;

  public static final int iv_pager = 2131297181;

  public static final int iv_play_sing_card_pause = 2131297182;

  public static final int join = 2131297183;

  public static final int join_channel = 2131297184;

  public static final int join_mic_page = 2131297185;

  public static final int k_song = 2131297186;

  public static final int key_txt = 2131297187;

  public static final int keyboard = 2131297188;

  public static final int keyboardlayout = 2131297189;

  /**
   * ktv_mode_chorus (2131297191) precedes ktv_mode_solo (2131297192), and the ktv_room_ block
   * follows without a gap from 2131297193 to 2131297211.
   */
  public static final int ktv_lrc_view = 2131297190;

  public static final int ktv_mode_chorus = 2131297191;

  public static final int ktv_mode_solo = 2131297192;

  public static final int ktv_room_bottom_bar_layout_gift = 2131297193;

  public static final int ktv_room_bottom_bar_layout_input = 2131297194;

  public static final int ktv_room_bottom_bar_layout_message_text = 2131297195;

  public static final int ktv_room_bottom_bar_layout_pick_song = 2131297196;

  public static final int ktv_room_bottom_bar_layout_pick_tool = 2131297197;

  public static final int ktv_room_bottom_bar_layout_voice = 2131297198;

  public static final int ktv_room_head_container = 2131297199;

  public static final int ktv_room_public_chat_list = 2131297200;

  public static final int ktv_room_root = 2131297201;

  public static final int ktv_room_seat_container = 2131297202;

  public static final int ktv_room_top_bar_container = 2131297203;

  public static final int ktv_room_top_bar_layout_icon = 2131297204;

  public static final int ktv_room_top_bar_layout_invite_button = 2131297205;

  public static final int ktv_room_top_bar_layout_more_button = 2131297206;

  public static final int ktv_room_top_bar_layout_name = 2131297207;

  public static final int ktv_room_top_bar_layout_notice = 2131297208;

  public static final int ktv_room_top_bar_rank_ll = 2131297209;

  public static final int ktv_room_top_bar_room_info = 2131297210;

  public static final int ktv_room_top_bar_switcher_view = 2131297211;

  public static final int ktv_video_player = 2131297212;

  public static final int labeled = 2131297213;

  public static final int largeLabel = 2131297214;

  public static final int lav = 2131297215;

  public static final int lav_end_effect = 2131297216;

  public static final int lav_playing = 2131297217;

  public static final int layerFl = 2131297218;

  /**
   * layout is 2131297219, and the layout_ names occupy 2131297220 to 2131297258, ending with
   * layout_woman. layout_ktv_room_bottom_bar_container (2131297244) is placed by its k inside that
   * block, not next to the ktv_room_ names.
   */
  public static final int layout = 2131297219;

  public static final int layout_about_us = 2131297220;

  public static final int layout_account_setting = 2131297221;

  public static final int layout_activity_bg = 2131297222;

  public static final int layout_app_bar = 2131297223;

  public static final int layout_bg = 2131297224;

  public static final int layout_birthday = 2131297225;

  public static final int layout_black_list = 2131297226;

  public static final int layout_chat = 2131297227;

  public static final int layout_clear_cache = 2131297228;

  public static final int layout_container = 2131297229;

  public static final int layout_content = 2131297230;

  public static final int layout_debug_switch = 2131297231;

  public static final int layout_delete_account = 2131297232;

  public static final int layout_fans = 2131297233;

  public static final int layout_follow = 2131297234;

  public static final int layout_follow_btn = 2131297235;

  public static final int layout_gender = 2131297236;

  public static final int layout_general_setting = 2131297237;

  public static final int layout_get_praise = 2131297238;

  public static final int layout_help_feedback = 2131297239;

  public static final int layout_id = 2131297240;

  public static final int layout_im = 2131297241;

  public static final int layout_indicate = 2131297242;

  public static final int layout_introduction = 2131297243;

  public static final int layout_ktv_room_bottom_bar_container = 2131297244;

  public static final int layout_log_out = 2131297245;

  public static final int layout_look = 2131297246;

  public static final int layout_man = 2131297247;

  public static final int layout_me = 2131297248;

  public static final int layout_nick_name = 2131297249;

  public static final int layout_phone_num = 2131297250;

  public static final int layout_privacy_setting = 2131297251;

  public static final int layout_progress = 2131297252;

  public static final int layout_push_setting = 2131297253;

  public static final int layout_reason = 2131297254;

  public static final int layout_teamwork_mode = 2131297255;

  public static final int layout_teamwork_num = 2131297256;

  public static final int layout_teenager_item = 2131297257;

  public static final int layout_woman = 2131297258;

  public static final int leave_mic_page = 2131297259;

  public static final int leave_room_page = 2131297260;

  public static final int left = 2131297261;

  public static final int leftIv = 2131297262;

  public static final int left_audio_btn = 2131297263;

  public static final int left_barrage_btn = 2131297264;

  public static final int left_btn = 2131297265;

  public static final int left_keyboard_btn = 2131297266;

  public static final int left_live_room_guard_btn = 2131297267;

  public static final int left_live_room_guard_text = 2131297268;

  public static final int left_select_picture_btn = 2131297269;

  public static final int left_tone = 2131297270;

  public static final int level_progress_view = 2131297271;

  public static final int level_seekbar = 2131297272;

  public static final int level_text = 2131297273;

  public static final int level_title = 2131297274;

  public static final int level_txt = 2131297275;

  public static final int level_up_view = 2131297276;

  /**
   * li_zi_imageView (2131297277) sorts between level_up_view (2131297276) and
   * lick_each_other_layout (2131297278): i beats e at the second letter, then _ (95) comes before
   * c (99) at the third.
   */
  public static final int li_zi_imageView = 2131297277;

  public static final int lick_each_other_layout = 2131297278;

  public static final int likeTv = 2131297279;

  public static final int likeWrapperFl = 2131297280;

  /**
   * line (2131297281), line1 to line3 (2131297282 to 2131297284) and line_0 to line_5 (2131297285
   * to 2131297290) are three families, and digits sort before the underscore. Within line_0 to
   * line_5 the value equals 2131297285 plus the digit, which holds only because no suffix has two
   * digits.
   */
  public static final int line = 2131297281;

  public static final int line1 = 2131297282;

  public static final int line2 = 2131297283;

  public static final int line3 = 2131297284;

  public static final int line_0 = 2131297285;

  public static final int line_1 = 2131297286;

  public static final int line_2 = 2131297287;

  public static final int line_3 = 2131297288;

  public static final int line_4 = 2131297289;

  public static final int line_5 = 2131297290;

  public static final int linearLayoutEditChorus = 2131297291;

  public static final int linearlayout_left = 2131297292;

  /**
   * list, listMode and list_item take 2131297293, 2131297294 and 2131297295; the capital M again
   * sorts before the underscore.
   */
  public static final int list = 2131297293;

  public static final int listMode = 2131297294;

  public static final int list_item = 2131297295;

  public static final int listenTv = 2131297296;

  public static final int listenTv1 = 2131297297;

  public static final int listenTv2 = 2131297298;

  public static final int listen_num = 2131297299;

  public static final int live_room_guard_view = 2131297300;

  public static final int live_room_pubic_chat_item_btn = 2131297301;

  public static final int live_room_pubic_chat_item_frame = 2131297302;

  public static final int live_room_pubic_chat_item_icon = 2131297303;

  public static final int live_room_pubic_chat_item_rl = 2131297304;

  public static final int live_room_pubic_chat_item_system_txt = 2131297305;

  public static final int live_room_pubic_chat_item_username = 2131297306;

  public static final int live_room_pubic_chat_rl = 2131297307;

  public static final int livewindow = 2131297308;

  public static final int ll_chord_container = 2131297309;

  public static final int ll_chord_containerParent = 2131297310;

  public static final int ll_tv_headset_tip = 2131297311;

  /**
   * The load_more_ ids run from 2131297312 to 2131297317. The three load_more_load_ views take
   * 2131297312 to 2131297314 in the order complete, end, fail, which is simply alphabetical.
   */
  public static final int load_more_load_complete_view = 2131297312;

  public static final int load_more_load_end_view = 2131297313;

  public static final int load_more_load_fail_view = 2131297314;

  public static final int load_more_loading_view = 2131297315;

  public static final int load_more_progressBar = 2131297316;

  public static final int load_more_text = 2131297317;

  public static final int loading = 2131297318;

  public static final int loading_gif_view = 2131297319;

  public static final int loading_message = 2131297320;

  public static final int loading_progress = 2131297321;

  public static final int loading_text = 2131297322;

  public static final int loading_tips = 2131297323;

  public static final int localBgIv = 2131297324;

  public static final int local_player = 2131297325;

  public static final int local_record_item_view = 2131297326;

  public static final int log_level = 2131297327;

  public static final int log_list = 2131297328;

  /**
   * The login_last_ names (2131297329 to 2131297333) precede login_qq (2131297334) because l is
   * below q.
   */
  public static final int login_last_channel = 2131297329;

  public static final int login_last_qq = 2131297330;

  public static final int login_last_quick = 2131297331;

  public static final int login_last_sina = 2131297332;

  public static final int login_last_wechat = 2131297333;

  public static final int login_qq = 2131297334;

  public static final int login_sina = 2131297335;

  public static final int login_wechat = 2131297336;

  public static final int look_room_switch = 2131297337;

  public static final int loop_view_stub = 2131297338;

  public static final int lottie_layer_name = 2131297339;

  public static final int love_background = 2131297340;

  public static final int lrcLy = 2131297341;

  public static final int lrc_layout = 2131297342;

  public static final int lrc_left_bg = 2131297343;

  public static final int lrc_right_bg = 2131297344;

  public static final int lrc_view = 2131297345;

  public static final int lrcview = 2131297346;

  public static final int lrcview_ly = 2131297347;

  public static final int lv_image_floder_pop = 2131297348;

  public static final int magic_preview_container = 2131297349;

  public static final int main_check_icon = 2131297350;

  public static final int main_num = 2131297351;

  public static final int main_select = 2131297352;

  public static final int main_view = 2131297353;

  public static final int mark = 2131297354;

  public static final int masked = 2131297355;

  public static final int masking_layout = 2131297356;

  public static final int matchRoomTv = 2131297357;

  public static final int match_anim = 2131297358;

  public static final int match_chat_chance_count = 2131297359;

  public static final int match_chat_head_iv = 2131297360;

  public static final int match_chat_rl = 2131297361;

  public static final int match_chat_title = 2131297362;

  public static final int match_information_first = 2131297363;

  public static final int match_information_second = 2131297364;

  public static final int match_room_rl = 2131297365;

  public static final int match_room_tv = 2131297366;

  public static final int match_search_text = 2131297367;

  public static final int match_text = 2131297368;

  public static final int mediaFl = 2131297369;

  public static final int media_actions = 2131297370;

  public static final int member_photo_anim = 2131297371;

  public static final int mentionsEditText = 2131297372;

  public static final int menu_history = 2131297373;

  public static final int menu_history_clear_text = 2131297374;

  public static final int menu_history_send = 2131297375;

  public static final int message = 2131297376;

  public static final int messageTitleTv = 2131297377;

  public static final int message_bottom_container = 2131297378;

  public static final int message_item_container = 2131297379;

  public static final int message_item_content = 2131297380;

  public static final int message_item_face = 2131297381;

  public static final int message_item_name = 2131297382;

  public static final int message_item_silence_iv = 2131297383;

  public static final int message_item_time = 2131297384;

  /**
   * mic is 2131297385. After it come mic_gift_, then mic_room_ (2131297388 to 2131297398), then
   * mic_user_ (2131297399 to 2131297406); each block is contiguous because the middle words sort
   * g, r, u.
   */
  public static final int mic = 2131297385;

  public static final int mic_gift_list = 2131297386;

  public static final int mic_gift_row = 2131297387;

  public static final int mic_room_head_container = 2131297388;

  public static final int mic_room_punish_content_ll = 2131297389;

  public static final int mic_room_punish_empty_view = 2131297390;

  public static final int mic_room_punish_fl = 2131297391;

  public static final int mic_room_punish_iv = 2131297392;

  public static final int mic_room_punish_start_view = 2131297393;

  public static final int mic_room_punish_tv = 2131297394;

  public static final int mic_room_punish_type_rb = 2131297395;

  public static final int mic_room_punish_type_tv = 2131297396;

  public static final int mic_room_user_ll = 2131297397;

  public static final int mic_room_user_rv = 2131297398;

  public static final int mic_user_head_fl = 2131297399;

  public static final int mic_user_head_frame_iv = 2131297400;

  public static final int mic_user_head_iv = 2131297401;

  public static final int mic_user_mute_iv = 2131297402;

  public static final int mic_user_mute_ll = 2131297403;

  public static final int mic_user_name_tv = 2131297404;

  public static final int mic_user_wave_first_view = 2131297405;

  public static final int mic_user_wave_second_view = 2131297406;

  public static final int middle = 2131297407;

  public static final int middle_text = 2131297408;

  public static final int min = 2131297409;

  public static final int mineAvatorIv = 2131297410;

  public static final int mini = 2131297411;

  public static final int mini_webview = 2131297412;

  public static final int missing = 2131297413;

  public static final int missing_btn = 2131297414;

  public static final int missing_cardInfo = 2131297415;

  public static final int missing_known = 2131297416;

  public static final int missing_songName = 2131297417;

  public static final int missing_songName_tv = 2131297418;

  public static final int month = 2131297419;

  public static final int month_grid = 2131297420;

  public static final int month_navigation_bar = 2131297421;

  public static final int month_navigation_fragment_toggle = 2131297422;

  public static final int month_navigation_next = 2131297423;

  public static final int month_navigation_previous = 2131297424;

  public static final int month_title = 2131297425;

  public static final int more = 2131297426;

  public static final int moreIv = 2131297427;

  public static final int more_effect_btn = 2131297428;

  public static final int more_effect_circle_view = 2131297429;

  public static final int movie_capture = 2131297430;

  public static final int movie_player_cover_down = 2131297431;

  public static final int movie_player_cover_up = 2131297432;

  public static final int msg_live_room = 2131297433;

  /**
   * The mtrl_ ids run from 2131297434 to 2131297453. The eight mtrl_calendar_ entries come first,
   * and the mtrl_picker_ entries start at 2131297445, after the card, child and internal names.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131297434;

  public static final int mtrl_calendar_days_of_week = 2131297435;

  public static final int mtrl_calendar_frame = 2131297436;

  public static final int mtrl_calendar_main_pane = 2131297437;

  public static final int mtrl_calendar_months = 2131297438;

  public static final int mtrl_calendar_selection_frame = 2131297439;

  public static final int mtrl_calendar_text_input_frame = 2131297440;

  public static final int mtrl_calendar_year_selector_frame = 2131297441;

  public static final int mtrl_card_checked_layer_id = 2131297442;

  public static final int mtrl_child_content_container = 2131297443;

  public static final int mtrl_internal_children_alpha_tag = 2131297444;

  public static final int mtrl_picker_fullscreen = 2131297445;

  public static final int mtrl_picker_header = 2131297446;

  public static final int mtrl_picker_header_selection_text = 2131297447;

  public static final int mtrl_picker_header_title_and_selection = 2131297448;

  public static final int mtrl_picker_header_toggle = 2131297449;

  public static final int mtrl_picker_text_input_date = 2131297450;

  public static final int mtrl_picker_text_input_range_end = 2131297451;

  public static final int mtrl_picker_text_input_range_start = 2131297452;

  public static final int mtrl_picker_title_text = 2131297453;

  public static final int multi_video_left_cover = 2131297454;

  public static final int multipleRv = 2131297455;

  public static final int multiply = 2131297456;

  public static final int musicFl = 2131297457;

  public static final int musicIv = 2131297458;

  public static final int musicLl = 2131297459;

  public static final int music_seek_bar = 2131297460;

  public static final int musical = 2131297461;

  public static final int mv_player_layout = 2131297462;

  public static final int myTitleBar = 2131297463;

  public static final int my_lefttview = 2131297464;

  public static final int my_lefttview2 = 2131297465;

  public static final int my_middle_view = 2131297466;

  public static final int my_photo = 2131297467;

  public static final int my_rightview = 2131297468;

  public static final int my_rightview1 = 2131297469;

  public static final int my_score = 2131297470;

  public static final int my_sub_titleview = 2131297471;

  public static final int my_titleview = 2131297472;

  public static final int name = 2131297473;

  public static final int nameDesTv = 2131297474;

  public static final int nameTv = 2131297475;

  public static final int name_layout = 2131297476;

  public static final int name_textview = 2131297477;

  public static final int name_tv = 2131297478;

  public static final int nav_controller_view_tag = 2131297479;

  public static final int nav_host_fragment = 2131297480;

  public static final int nav_host_fragment_container = 2131297481;

  public static final int nav_view = 2131297482;

  public static final int navigation_dashboard = 2131297483;

  public static final int navigation_header_container = 2131297484;

  public static final int navigation_home = 2131297485;

  public static final int nested_recyclerview = 2131297486;

  public static final int never = 2131297487;

  public static final int new_lrc_view = 2131297488;

  public static final int new_msg_label = 2131297489;

  public static final int new_msg_label_ly = 2131297490;

  /**
   * new_share_ spans 2131297491 to 2131297502. new_share_save_video_btn (2131297492) precedes
   * new_share_save_video_desc_tv (2131297493) because b precedes d.
   */
  public static final int new_share_jump_now = 2131297491;

  public static final int new_share_save_video_btn = 2131297492;

  public static final int new_share_save_video_desc_tv = 2131297493;

  public static final int new_share_save_video_iv = 2131297494;

  public static final int new_share_save_video_multi_btn = 2131297495;

  public static final int new_share_save_video_single_btn = 2131297496;

  public static final int new_share_save_video_title = 2131297497;

  public static final int new_share_video_end_flag_desc = 2131297498;

  public static final int new_share_video_end_icon = 2131297499;

  public static final int new_share_video_end_id = 2131297500;

  public static final int new_share_video_end_logo = 2131297501;

  public static final int new_share_video_end_name = 2131297502;

  /**
   * nickname (2131297503) precedes nickname_et (2131297504) under the prefix rule.
   * nickname_exist_tip follows at 2131297505 because t is below x at the second letter after the
   * underscore.
   */
  public static final int nickname = 2131297503;

  public static final int nickname_et = 2131297504;

  public static final int nickname_exist_tip = 2131297505;

  public static final int noScroll = 2131297506;

  public static final int no_lrc_layout = 2131297507;

  public static final int nobody_btn = 2131297508;

  public static final int nolrcview = 2131297509;

  public static final int none = 2131297510;

  public static final int normal = 2131297511;

  public static final int notification_background = 2131297512;

  public static final int notification_main_column = 2131297513;

  public static final int notification_main_column_container = 2131297514;

  public static final int numIcon = 2131297515;

  public static final int numTv = 2131297516;

  public static final int num_first = 2131297517;

  public static final int num_second = 2131297518;

  public static final int number = 2131297519;

  public static final int number_keyboard = 2131297520;

  public static final int number_text = 2131297521;

  public static final int off = 2131297522;

  public static final int on = 2131297523;

  public static final int onAttachStateChangeListener = 2131297524;

  public static final int onDateChanged = 2131297525;

  public static final int one = 2131297526;

  public static final int onlineStateIv = 2131297527;

  public static final int only_chorus = 2131297528;

  public static final int ontouch_move_button = 2131297529;

  public static final int open_header_view = 2131297530;

  public static final int open_loading_group = 2131297531;

  public static final int open_push_layout = 2131297532;

  public static final int open_rl_container = 2131297533;

  public static final int operate_view = 2131297534;

  public static final int operation_layout = 2131297535;

  public static final int operation_ly = 2131297536;

  public static final int operation_panel_layout = 2131297537;

  public static final int oppo_photo = 2131297538;

  public static final int oppo_score = 2131297539;

  public static final int options1 = 2131297540;

  public static final int options2 = 2131297541;

  public static final int options3 = 2131297542;

  public static final int optionspicker = 2131297543;

  public static final int original_btn = 2131297544;

  public static final int original_btn_ly = 2131297545;

  public static final int original_txt = 2131297546;

  public static final int other_head = 2131297547;

  public static final int other_head_fl = 2131297548;

  public static final int other_head_view = 2131297549;

  public static final int outline = 2131297550;

  public static final int outmost_container = 2131297551;

  public static final int packed = 2131297552;

  public static final int pager = 2131297553;

  public static final int pager_indicator = 2131297554;

  public static final int parallax = 2131297555;

  public static final int parent = 2131297556;

  public static final int parentPanel = 2131297557;

  public static final int parent_matrix = 2131297558;

  public static final int partnerAvatorIv = 2131297559;

  public static final int partnerDescriptionIv = 2131297560;

  public static final int partnerIv = 2131297561;

  public static final int partnerNameTv = 2131297562;

  public static final int partnerTv = 2131297563;

  public static final int password_toggle = 2131297564;

  public static final int pay_custom_btn = 2131297565;

  public static final int pay_custom_et = 2131297566;

  public static final int pay_ll = 2131297567;

  public static final int pay_record_coin_tv = 2131297568;

  public static final int pay_record_content_tv = 2131297569;

  public static final int pay_record_status_tv = 2131297570;

  public static final int pay_record_time_tv = 2131297571;

  public static final int pay_selected_iv = 2131297572;

  public static final int pay_type_tip = 2131297573;

  public static final int pay_wallet_tips_iv = 2131297574;

  public static final int pb = 2131297575;

  public static final int peekHeight = 2131297576;

  public static final int percent = 2131297577;

  public static final int perf_list = 2131297578;

  public static final int perfect = 2131297579;

  public static final int permissionCl = 2131297580;

  public static final int permissionTv = 2131297581;

  public static final int personal_head_photo_frame = 2131297582;

  public static final int personal_head_photo_frame_white = 2131297583;

  public static final int personal_rich_iv = 2131297584;

  public static final int pg_download_progress = 2131297585;

  public static final int pgb_image_data = 2131297586;

  public static final int phone_edit = 2131297587;

  public static final int photo = 2131297588;

  public static final int photoView = 2131297589;

  public static final int photoview = 2131297590;

  public static final int pin = 2131297591;

  public static final int pitch_cor_compare_origin_btn = 2131297592;

  public static final int pitch_cor_compare_with_origin = 2131297593;

  public static final int pitch_cor_compare_with_repair = 2131297594;

  public static final int pk_gif_surface_view = 2131297595;

  public static final int pk_guide = 2131297596;

  /**
   * pk_ names span 2131297596 to 2131297658. pk_left_head_fl is 2131297597 and pk_right_head_fl is
   * 2131297608; that offset of 11 comes from the six left names plus the five names sorted between
   * the blocks, so it is not a rule to compute with.
   */
  public static final int pk_left_head_fl = 2131297597;

  public static final int pk_left_head_frame_iv = 2131297598;

  public static final int pk_left_head_iv = 2131297599;

  public static final int pk_left_name_tv = 2131297600;

  public static final int pk_left_score_tv = 2131297601;

  public static final int pk_left_winner_iv = 2131297602;

  public static final int pk_level_up_view = 2131297603;

  public static final int pk_lrc_ll = 2131297604;

  public static final int pk_lrc_view = 2131297605;

  public static final int pk_result_center_tie = 2131297606;

  public static final int pk_result_container = 2131297607;

  public static final int pk_right_head_fl = 2131297608;

  public static final int pk_right_head_frame_iv = 2131297609;

  public static final int pk_right_head_iv = 2131297610;

  public static final int pk_right_name_tv = 2131297611;

  public static final int pk_right_score_tv = 2131297612;

  public static final int pk_right_winner_iv = 2131297613;

  /**
   * pk_room_ spans 2131297614 to 2131297632. Its result entries (2131297624 to 2131297631) keep
   * the prefix rule, with pk_room_result_headphoto just ahead of
   * pk_room_result_headphoto_frame_iv.
   */
  public static final int pk_room_center_play_container = 2131297614;

  public static final int pk_room_compete_pk_rl = 2131297615;

  public static final int pk_room_compete_solo_rl = 2131297616;

  public static final int pk_room_downtime_iv = 2131297617;

  public static final int pk_room_giveup_bt = 2131297618;

  public static final int pk_room_heart_iv = 2131297619;

  public static final int pk_room_heart_rv = 2131297620;

  public static final int pk_room_heart_view = 2131297621;

  public static final int pk_room_mic_iv = 2131297622;

  public static final int pk_room_pk_btn = 2131297623;

  public static final int pk_room_result_headphoto = 2131297624;

  public static final int pk_room_result_headphoto_frame_iv = 2131297625;

  public static final int pk_room_result_life = 2131297626;

  public static final int pk_room_result_ll = 2131297627;

  public static final int pk_room_result_nickname = 2131297628;

  public static final int pk_room_result_popular = 2131297629;

  public static final int pk_room_result_result = 2131297630;

  public static final int pk_room_result_score = 2131297631;

  public static final int pk_room_rob_toast_tv = 2131297632;

  public static final int pk_round_end_result_empty_ll = 2131297633;

  public static final int pk_round_end_result_list = 2131297634;

  public static final int pk_round_end_result_title = 2131297635;

  public static final int pk_sing_lrc_ll = 2131297636;

  public static final int pk_sing_lrc_view = 2131297637;

  /**
   * pk_sing_viewer_ spans 2131297638 to 2131297654, with the next_singer, other_singer and singer
   * groups ordered n, o, s.
   */
  public static final int pk_sing_viewer_next_singer_head_fl = 2131297638;

  public static final int pk_sing_viewer_next_singer_head_frame_iv = 2131297639;

  public static final int pk_sing_viewer_next_singer_head_iv = 2131297640;

  public static final int pk_sing_viewer_next_singer_name_fl = 2131297641;

  public static final int pk_sing_viewer_next_singer_name_tv = 2131297642;

  public static final int pk_sing_viewer_other_singer_name_fl = 2131297643;

  public static final int pk_sing_viewer_other_singer_name_tv = 2131297644;

  public static final int pk_sing_viewer_singer_anim_fl = 2131297645;

  public static final int pk_sing_viewer_singer_anim_view = 2131297646;

  public static final int pk_sing_viewer_singer_head_fl = 2131297647;

  public static final int pk_sing_viewer_singer_head_frame_iv = 2131297648;

  public static final int pk_sing_viewer_singer_head_iv = 2131297649;

  public static final int pk_sing_viewer_singer_name_fl = 2131297650;

  public static final int pk_sing_viewer_singer_name_tv = 2131297651;

  public static final int pk_sing_viewer_view = 2131297652;

  public static final int pk_sing_viewer_view_fl = 2131297653;

  public static final int pk_sing_viewer_wave_view = 2131297654;

  public static final int pk_song_failed_tv = 2131297655;

  public static final int pk_song_index_tv = 2131297656;

  public static final int pk_stage_bg_view = 2131297657;

  public static final int pk_vs_anim = 2131297658;

  public static final int placeholder_btn = 2131297659;

  /**
   * play is 2131297660, and playIv (2131297661) sorts ahead of play_accompany (2131297662).
   * playback_container, player_layout and playsingBg come only after every play_ name, from
   * 2131297733, because letters sort above the underscore.
   */
  public static final int play = 2131297660;

  public static final int playIv = 2131297661;

  public static final int play_accompany = 2131297662;

  public static final int play_area = 2131297663;

  public static final int play_back = 2131297664;

  public static final int play_chord_tips_view_group = 2131297665;

  public static final int play_desc = 2131297666;

  public static final int play_icon = 2131297667;

  public static final int play_last = 2131297668;

  public static final int play_layout = 2131297669;

  public static final int play_model = 2131297670;

  public static final int play_next = 2131297671;

  public static final int play_op_auto = 2131297672;

  public static final int play_pause = 2131297673;

  public static final int play_publish_private_icon = 2131297674;

  public static final int play_publish_public = 2131297675;

  public static final int play_publish_publish_private = 2131297676;

  public static final int play_recycler_view = 2131297677;

  /**
   * play_sing starts the play_sing_ block at 2131297678, which ends with play_sint_retry_view at
   * 2131297728. The play_sint_ names follow the play_sing_ names because t follows g.
   */
  public static final int play_sing = 2131297678;

  public static final int play_sing_add = 2131297679;

  public static final int play_sing_add_chorus_forward_iv = 2131297680;

  public static final int play_sing_add_chorus_tv = 2131297681;

  public static final int play_sing_addchorus_child_first = 2131297682;

  public static final int play_sing_addchorus_child_rl = 2131297683;

  public static final int play_sing_addchorus_parent_rl = 2131297684;

  public static final int play_sing_buttom = 2131297685;

  public static final int play_sing_button_rl = 2131297686;

  public static final int play_sing_card_fragment = 2131297687;

  public static final int play_sing_empty_view = 2131297688;

  public static final int play_sing_item_buttom_lable = 2131297689;

  public static final int play_sing_item_card_age = 2131297690;

  public static final int play_sing_item_card_label = 2131297691;

  public static final int play_sing_item_card_singer_name = 2131297692;

  public static final int play_sing_item_card_star = 2131297693;

  public static final int play_sing_item_card_title = 2131297694;

  public static final int play_sing_item_card_title_ll = 2131297695;

  public static final int play_sing_item_card_unlike_fl = 2131297696;

  public static final int play_sing_item_card_unlike_iv = 2131297697;

  /**
   * play_sing_item_ spans 2131297689 to 2131297721. Under the prefix rule,
   * play_sing_item_iv_avatar (2131297699) precedes play_sing_item_iv_avatar_layout (2131297700).
   */
  public static final int play_sing_item_frame = 2131297698;

  public static final int play_sing_item_iv_avatar = 2131297699;

  public static final int play_sing_item_iv_avatar_layout = 2131297700;

  public static final int play_sing_item_iv_avatar_love_fl = 2131297701;

  public static final int play_sing_item_iv_avatar_single_fl = 2131297702;

  public static final int play_sing_item_iv_effect = 2131297703;

  public static final int play_sing_item_iv_love_avatar_left = 2131297704;

  public static final int play_sing_item_iv_love_avatar_right = 2131297705;

  public static final int play_sing_item_iv_love_effect_left = 2131297706;

  public static final int play_sing_item_iv_love_effect_right = 2131297707;

  public static final int play_sing_item_iv_star = 2131297708;

  public static final int play_sing_item_like_card_fl = 2131297709;

  public static final int play_sing_item_like_card_iv = 2131297710;

  public static final int play_sing_item_like_iv = 2131297711;

  public static final int play_sing_item_like_rv = 2131297712;

  public static final int play_sing_item_list_singer_id = 2131297713;

  public static final int play_sing_item_love_play_icon = 2131297714;

  public static final int play_sing_item_play_icon = 2131297715;

  public static final int play_sing_item_rl = 2131297716;

  public static final int play_sing_item_sex_ll = 2131297717;

  public static final int play_sing_item_sex_ll_lable = 2131297718;

  public static final int play_sing_item_top_lable = 2131297719;

  public static final int play_sing_item_unlike_iv = 2131297720;

  public static final int play_sing_item_unlike_rv = 2131297721;

  public static final int play_sing_loading_image = 2131297722;

  public static final int play_sing_swipe_frame = 2131297723;

  public static final int play_sing_user_guide_close = 2131297724;

  public static final int play_sing_user_guide_iv = 2131297725;

  public static final int play_sing_user_guide_tv = 2131297726;

  public static final int play_sint_loading_view = 2131297727;

  public static final int play_sint_retry_view = 2131297728;

  public static final int play_standard_flash_view = 2131297729;

  public static final int play_state_icon = 2131297730;

  public static final int play_text_count = 2131297731;

  public static final int play_work_layout = 2131297732;

  public static final int playback_container = 2131297733;

  public static final int player_layout = 2131297734;

  public static final int player_process_btn = 2131297735;

  public static final int player_select_image_cover_tv = 2131297736;

  public static final int player_select_video_cover_tv = 2131297737;

  /**
   * playsingBg at 2131297738 precedes playsing_beauty at 2131297739, and the playsing_ block
   * continues up to playsing_title_bar at 2131297773.
   */
  public static final int playsingBg = 2131297738;

  public static final int playsing_beauty = 2131297739;

  public static final int playsing_bottom_common_left_tv = 2131297740;

  public static final int playsing_bottom_common_pv = 2131297741;

  public static final int playsing_bottom_common_right_tv = 2131297742;

  public static final int playsing_bottom_play_tv = 2131297743;

  public static final int playsing_bottom_play_tv2 = 2131297744;

  public static final int playsing_card_cooperate_heads_view = 2131297745;

  public static final int playsing_card_gv = 2131297746;

  public static final int playsing_card_pause_iv = 2131297747;

  public static final int playsing_card_singer_head_view = 2131297748;

  public static final int playsing_card_song_lrc_rl = 2131297749;

  public static final int playsing_feed_follow_fl = 2131297750;

  public static final int playsing_feed_follow_ib = 2131297751;

  public static final int playsing_feed_singer_head_iv = 2131297752;

  public static final int playsing_feed_singer_hint_tv = 2131297753;

  public static final int playsing_feed_singer_name_tv = 2131297754;

  public static final int playsing_feed_sound_iv = 2131297755;

  public static final int playsing_filter = 2131297756;

  public static final int playsing_find_rhythm = 2131297757;

  public static final int playsing_head_fl = 2131297758;

  public static final int playsing_lyric = 2131297759;

  public static final int playsing_lyric_content_tv = 2131297760;

  public static final int playsing_metronome = 2131297761;

  public static final int playsing_more = 2131297762;

  public static final int playsing_op_difficulty = 2131297763;

  public static final int playsing_op_segments = 2131297764;

  public static final int playsing_partner_tv = 2131297765;

  public static final int playsing_playback = 2131297766;

  public static final int playsing_rerecord = 2131297767;

  public static final int playsing_search_header = 2131297768;

  public static final int playsing_singer_info_rl = 2131297769;

  public static final int playsing_song_lrc = 2131297770;

  public static final int playsing_song_lrc_view = 2131297771;

  public static final int playsing_song_name_tv = 2131297772;

  public static final int playsing_title_bar = 2131297773;

  public static final int pns_nav_return = 2131297774;

  public static final int pns_nav_title = 2131297775;

  public static final int pns_optional_layer_container = 2131297776;

  public static final int pns_protocol_checkbox = 2131297777;

  public static final int pns_protocol_textview = 2131297778;

  /**
   * popSeekBar (2131297779) and popSeekBar2 (2131297780) come before pop_audience_container
   * (2131297781) because the capital S sorts below the underscore.
   */
  public static final int popSeekBar = 2131297779;

  public static final int popSeekBar2 = 2131297780;

  public static final int pop_audience_container = 2131297781;

  public static final int pop_audience_title = 2131297782;

  public static final int pop_exchange_btn = 2131297783;

  public static final int pop_exchange_coin_title = 2131297784;

  public static final int pop_exchange_coin_tv = 2131297785;

  public static final int pop_exchange_recycler_view = 2131297786;

  public static final int pop_exchange_title = 2131297787;

  public static final int pop_gift_bottom_change = 2131297788;

  public static final int pop_gift_bottom_charge = 2131297789;

  public static final int pop_gift_bottom_coins = 2131297790;

  public static final int pop_gift_bottom_rl = 2131297791;

  public static final int pop_gift_list = 2131297792;

  public static final int pop_gift_rl = 2131297793;

  public static final int pop_layout = 2131297794;

  public static final int pop_pay_btn = 2131297795;

  public static final int pop_pay_coin_title = 2131297796;

  public static final int pop_pay_coin_tv = 2131297797;

  public static final int pop_pay_recycler_view = 2131297798;

  public static final int pop_pay_title = 2131297799;

  /**
   * pop_pay_type_1 and pop_pay_type_2 (2131297800 and 2131297801) precede pop_pay_type_rl_1
   * (2131297802) because a digit sorts before a lowercase letter.
   */
  public static final int pop_pay_type_1 = 2131297800;

  public static final int pop_pay_type_2 = 2131297801;

  public static final int pop_pay_type_rl_1 = 2131297802;

  public static final int pop_pay_type_rl_2 = 2131297803;

  public static final int pop_pay_type_selected_1 = 2131297804;

  public static final int pop_pay_type_selected_2 = 2131297805;

  public static final int pop_title = 2131297806;

  public static final int pop_wallet_exchange_tip_tv = 2131297807;

  public static final int popup_seekbar_hint_textview = 2131297808;

  public static final int prepare_parent = 2131297809;

  public static final int prepare_play_back = 2131297810;

  public static final int previewDeleteIv = 2131297811;

  public static final int preview_btn_back = 2131297812;

  public static final int preview_btn_complete = 2131297813;

  public static final int preview_container = 2131297814;

  public static final int preview_layout = 2131297815;

  public static final int privacyFl = 2131297816;

  public static final int privacy_info = 2131297817;

  public static final int privacy_layout = 2131297818;

  public static final int private_publish_layout = 2131297819;

  public static final int private_tv = 2131297820;

  public static final int process_layout = 2131297821;

  /**
   * progress (2131297822), progressTv (2131297823) and progress_bar (2131297824): the capital T
   * again puts the camel-case name between the bare word and the underscore names.
   */
  public static final int progress = 2131297822;

  public static final int progressTv = 2131297823;

  public static final int progress_bar = 2131297824;

  public static final int progress_circular = 2131297825;

  public static final int progress_delete_btn = 2131297826;

  public static final int progress_end_picture = 2131297827;

  public static final int progress_end_picture_fl = 2131297828;

  public static final int progress_horizontal = 2131297829;

  public static final int progress_start_picture = 2131297830;

  public static final int progress_start_picture_fl = 2131297831;

  public static final int progress_success_or_failure_layout = 2131297832;

  public static final int progress_text = 2131297833;

  public static final int progress_tips = 2131297834;

  public static final int progress_upload_layout = 2131297835;

  public static final int progress_view = 2131297836;

  public static final int prompt_panel_layout = 2131297837;

  public static final int proto_desc = 2131297838;

  public static final int proto_desc_ll = 2131297839;

  public static final int proto_desc_select = 2131297840;

  public static final int proto_desc_select_ll = 2131297841;

  public static final int pubic_chat_item_merge_notice_txt = 2131297842;

  public static final int public_toolbar = 2131297843;

  public static final int public_toolbar_back = 2131297844;

  public static final int public_toolbar_title = 2131297845;

  public static final int publish = 2131297846;

  public static final int publish_button = 2131297847;

  public static final int publish_content = 2131297848;

  public static final int publish_loading_image = 2131297849;

  public static final int publish_preview_tv = 2131297850;

  public static final int push_set_container = 2131297851;

  public static final int push_textview = 2131297852;

  public static final int radio = 2131297853;

  public static final int radio_group = 2131297854;

  public static final int random_anim_img = 2131297855;

  public static final int random_nickname = 2131297856;

  public static final int rankFl = 2131297857;

  public static final int rankIconIv = 2131297858;

  public static final int rank_icon = 2131297859;

  public static final int rank_recycler_view = 2131297860;

  public static final int rank_text = 2131297861;

  /**
   * reUpload_btn (2131297862) precedes re_record_btn (2131297863) because U (85) is below _ (95).
   */
  public static final int reUpload_btn = 2131297862;

  public static final int re_record_btn = 2131297863;

  public static final int re_record_btn_ly = 2131297864;

  public static final int reasonTv = 2131297865;

  public static final int recommendDesTv = 2131297866;

  public static final int recommend_reason = 2131297867;

  public static final int record_cover = 2131297868;

  public static final int record_duration = 2131297869;

  public static final int record_item = 2131297870;

  public static final int record_mode_free = 2131297871;

  public static final int record_mode_layout = 2131297872;

  public static final int record_mode_standard = 2131297873;

  public static final int record_short_video_progress = 2131297874;

  public static final int record_time = 2131297875;

  public static final int record_tips = 2131297876;

  public static final int recording_header_layout = 2131297877;

  public static final int recording_opration = 2131297878;

  public static final int recording_opration_layout = 2131297879;

  public static final int recordscreen = 2131297880;

  public static final int recordtime = 2131297881;

  /**
   * recyclerViewSinger (2131297882) sorts first because of its capital V. recycler_view
   * (2131297883), recycler_view1 (2131297884), recycler_view_video (2131297885) and recyclerview
   * (2131297886) are four more distinct ids.
   */
  public static final int recyclerViewSinger = 2131297882;

  public static final int recycler_view = 2131297883;

  public static final int recycler_view1 = 2131297884;

  public static final int recycler_view_video = 2131297885;

  public static final int recyclerview = 2131297886;

  public static final int red_dot = 2131297887;

  public static final int redden_percent = 2131297888;

  public static final int redden_seek_bar = 2131297889;

  public static final int referenceWorkCl = 2131297890;

  public static final int refresh_header_image = 2131297891;

  public static final int refresh_loading_image = 2131297892;

  public static final int refresh_text = 2131297893;

  public static final int reg_verify_btn_resend = 2131297894;

  public static final int reg_verify_et_verifycode = 2131297895;

  public static final int reg_verify_htv_nocode = 2131297896;

  public static final int reg_verify_htv_phonenumber = 2131297897;

  public static final int replyLl = 2131297898;

  public static final int restart = 2131297899;

  public static final int resume_tip = 2131297900;

  public static final int retryUploadTv = 2131297901;

  public static final int retry_btn = 2131297902;

  public static final int reverb_pitch_list = 2131297903;

  public static final int reverb_ration = 2131297904;

  public static final int reverberationtxt = 2131297905;

  public static final int reverse = 2131297906;

  public static final int rich_editor = 2131297907;

  public static final int right = 2131297908;

  public static final int rightIv = 2131297909;

  public static final int right_fl = 2131297910;

  public static final int right_icon = 2131297911;

  public static final int right_more_btn = 2131297912;

  public static final int right_part = 2131297913;

  public static final int right_part_space = 2131297914;

  public static final int right_send_btn = 2131297915;

  public static final int right_side = 2131297916;

  public static final int right_tone = 2131297917;

  public static final int rights_pager = 2131297918;

  public static final int ring = 2131297919;

  public static final int rl_accompany = 2131297920;

  public static final int rl_audio = 2131297921;

  public static final int rl_audio_move = 2131297922;

  public static final int rl_level = 2131297923;

  public static final int rl_move_audio = 2131297924;

  public static final int rl_tone = 2131297925;

  public static final int roomFl = 2131297926;

  /**
   * room_ names span 2131297927 to 2131298083, a run of 157 values. roomFl at 2131297926 sits just
   * before the run because F sorts below _.
   */
  public static final int room_agora_audio_effect_circle_bg = 2131297927;

  public static final int room_audience_follow_iv = 2131297928;

  public static final int room_audience_num = 2131297929;

  public static final int room_audience_user_age = 2131297930;

  public static final int room_audience_user_avatar = 2131297931;

  public static final int room_audience_user_avatar_fl = 2131297932;

  public static final int room_audience_user_avatar_frame = 2131297933;

  public static final int room_audience_user_nickname = 2131297934;

  public static final int room_audience_user_nickname_ll = 2131297935;

  public static final int room_audio_effect_circle_bg = 2131297936;

  public static final int room_audio_effect_right_block_view = 2131297937;

  public static final int room_banner_container = 2131297938;

  public static final int room_bg_mp4 = 2131297939;

  public static final int room_container = 2131297940;

  public static final int room_cover = 2131297941;

  public static final int room_create_dialog_recycler_view = 2131297942;

  public static final int room_create_dialog_sub_title = 2131297943;

  public static final int room_create_dialog_sub_title_rl = 2131297944;

  public static final int room_create_vote_tv = 2131297945;

  public static final int room_exit_tv = 2131297946;

  public static final int room_feedback_tv = 2131297947;

  public static final int room_fragment_ktv_room_finish_avatar_iv = 2131297948;

  public static final int room_fragment_ktv_room_finish_bg = 2131297949;

  public static final int room_fragment_ktv_room_finish_center_vs = 2131297950;

  public static final int room_fragment_ktv_room_finish_close = 2131297951;

  public static final int room_fragment_ktv_room_finish_follow_anchor_iv = 2131297952;

  public static final int room_fragment_ktv_room_finish_nickname_tv = 2131297953;

  public static final int room_fragment_ktv_room_finish_room_user_list_title = 2131297954;

  public static final int room_fragment_ktv_room_finish_users_recy = 2131297955;

  public static final int room_gift_coin_tv = 2131297956;

  public static final int room_gift_combo_flag_iv = 2131297957;

  public static final int room_gift_combo_view = 2131297958;

  public static final int room_gift_dialog_transparent_holder = 2131297959;

  public static final int room_gift_icon_iv = 2131297960;

  public static final int room_gift_mic_user_icon = 2131297961;

  public static final int room_gift_mic_user_name = 2131297962;

  public static final int room_gift_mic_user_selected_ring = 2131297963;

  public static final int room_gift_name_tv = 2131297964;

  public static final int room_gift_runway = 2131297965;

  public static final int room_gift_selected_ring_iv = 2131297966;

  public static final int room_gift_selected_ring_rl = 2131297967;

  public static final int room_gift_send_btn = 2131297968;

  public static final int room_head_photo_fl = 2131297969;

  public static final int room_head_photo_frame_iv = 2131297970;

  public static final int room_head_photo_iv = 2131297971;

  public static final int room_id = 2131297972;

  public static final int room_imageview = 2131297973;

  public static final int room_invite_dialog_tv = 2131297974;

  public static final int room_invite_tab_dialog_tb = 2131297975;

  public static final int room_invite_tv = 2131297976;

  public static final int room_invite_view_pager = 2131297977;

  public static final int room_item_ktv_room_finish_user_avatar = 2131297978;

  public static final int room_item_ktv_room_finish_user_follow_btn = 2131297979;

  public static final int room_item_ktv_room_finish_user_follow_tv = 2131297980;

  public static final int room_item_ktv_room_finish_user_nickname = 2131297981;

  public static final int room_item_ktv_room_finish_user_time = 2131297982;

  public static final int room_keyboard_layout = 2131297983;

  public static final int room_on_mic_checked = 2131297984;

  public static final int room_owner = 2131297985;

  public static final int room_password_emoji_tv = 2131297986;

  public static final int room_password_emoji_tv2 = 2131297987;

  public static final int room_pay_recharge_tv = 2131297988;

  public static final int room_pk_result_follow_iv = 2131297989;

  public static final int room_pk_result_user_avatar = 2131297990;

  public static final int room_pk_result_user_nickname = 2131297991;

  public static final int room_pk_result_user_popular = 2131297992;

  public static final int room_pk_result_user_score = 2131297993;

  public static final int room_pk_viewer_head = 2131297994;

  public static final int room_play_audio = 2131297995;

  public static final int room_play_rl_accompany = 2131297996;

  public static final int room_play_sing_agora_audio_effect_rv = 2131297997;

  public static final int room_play_sing_audio_effect_rv = 2131297998;

  public static final int room_play_sing_ear_monitor_rb = 2131297999;

  public static final int room_play_sing_iv = 2131298000;

  public static final int room_play_sing_lrcview = 2131298001;

  public static final int room_play_sing_lrcview_bg_view = 2131298002;

  public static final int room_play_sing_lrcview_container = 2131298003;

  public static final int room_play_sing_lrcview_dot_ll = 2131298004;

  public static final int room_play_sing_lrcview_tv = 2131298005;

  public static final int room_play_sing_lrcview_tv_container = 2131298006;

  public static final int room_play_sing_main_setting = 2131298007;

  public static final int room_play_sing_main_song_time = 2131298008;

  public static final int room_play_sing_mp4 = 2131298009;

  public static final int room_play_sing_no_people_container = 2131298010;

  public static final int room_play_sing_origin_rb = 2131298011;

  public static final int room_play_sing_select_song_select_ll = 2131298012;

  public static final int room_play_sing_select_type_bar = 2131298013;

  public static final int room_play_sing_select_voice_bar = 2131298014;

  public static final int room_play_sing_take_btn = 2131298015;

  public static final int room_play_sing_tips = 2131298016;

  public static final int room_play_sing_user_iv = 2131298017;

  public static final int room_play_sing_user_wait_container = 2131298018;

  public static final int room_play_sing_user_wait_iv = 2131298019;

  public static final int room_play_sing_user_wait_name = 2131298020;

  public static final int room_play_sing_user_wait_tips = 2131298021;

  public static final int room_play_sing_user_wait_tv = 2131298022;

  public static final int room_play_sing_user_wait_v = 2131298023;

  public static final int room_playmode_ktv_rb = 2131298024;

  public static final int room_playmode_mic_rb = 2131298025;

  public static final int room_playmode_pk_rb = 2131298026;

  public static final int room_playmode_rg = 2131298027;

  public static final int room_private_tv = 2131298028;

  public static final int room_qq_ll = 2131298029;

  public static final int room_quick_match = 2131298030;

  public static final int room_rank_item_info = 2131298031;

  public static final int room_report_tv = 2131298032;

  public static final int room_seat_list_user_start_id = 2131298033;

  public static final int room_seats_recycler_view = 2131298034;

  public static final int room_set_tv = 2131298035;

  public static final int room_share_button = 2131298036;

  public static final int room_share_qq_tv = 2131298037;

  public static final int room_share_wechat_tv = 2131298038;

  public static final int room_status_bar_view = 2131298039;

  public static final int room_super_iv = 2131298040;

  public static final int room_title = 2131298041;

  public static final int room_title_bar = 2131298042;

  public static final int room_tool_mute_tv = 2131298043;

  public static final int room_tool_punish_tv = 2131298044;

  public static final int room_tool_vote_tv = 2131298045;

  public static final int room_type_iv = 2131298046;

  public static final int room_update_info_checked = 2131298047;

  public static final int room_update_info_confirm_tv = 2131298048;

  public static final int room_update_info_et = 2131298049;

  /**
   * room_user_card_ spans 2131298050 to 2131298072. Under the prefix rule, room_user_card_avatar
   * (2131298053) precedes room_user_card_avatar_frame_iv (2131298054), and room_user_card_fansNum
   * lands at 2131298055 because f follows a.
   */
  public static final int room_user_card_age = 2131298050;

  public static final int room_user_card_anchor = 2131298051;

  public static final int room_user_card_at = 2131298052;

  public static final int room_user_card_avatar = 2131298053;

  public static final int room_user_card_avatar_frame_iv = 2131298054;

  public static final int room_user_card_fansNum = 2131298055;

  public static final int room_user_card_follow = 2131298056;

  public static final int room_user_card_gift = 2131298057;

  public static final int room_user_card_id = 2131298058;

  public static final int room_user_card_invite = 2131298059;

  public static final int room_user_card_kick = 2131298060;

  public static final int room_user_card_leave_mic = 2131298061;

  public static final int room_user_card_left = 2131298062;

  public static final int room_user_card_level = 2131298063;

  public static final int room_user_card_line_bottom = 2131298064;

  public static final int room_user_card_middle_btn_parent = 2131298065;

  public static final int room_user_card_mute = 2131298066;

  public static final int room_user_card_nickname = 2131298067;

  public static final int room_user_card_right = 2131298068;

  public static final int room_user_card_root = 2131298069;

  public static final int room_user_card_sign = 2131298070;

  public static final int room_user_card_temp = 2131298071;

  public static final int room_user_card_test_user_id = 2131298072;

  public static final int room_user_music_note = 2131298073;

  public static final int room_user_name_tv = 2131298074;

  public static final int room_users_info = 2131298075;

  /**
   * The room_viewStub_ entries (2131298076 to 2131298078) sort after room_users_info (2131298075)
   * because v follows u, and before the room_wallet_ names because v precedes w.
   */
  public static final int room_viewStub_ktv_room_finish_total_time_tv = 2131298076;

  public static final int room_viewStub_ktv_room_finish_total_user_tv = 2131298077;

  public static final int room_viewStub_ktv_room_finish_viewer_sign = 2131298078;

  public static final int room_wallet_coin_record_tv = 2131298079;

  public static final int room_wallet_exchange_tv = 2131298080;

  public static final int room_wallet_income_record_tv = 2131298081;

  public static final int room_wallet_income_unit = 2131298082;

  public static final int room_wechat_ll = 2131298083;

  /**
   * root, rootCl and rootView are 2131298084, 2131298085 and 2131298086: three distinct ids that
   * differ only by suffix.
   */
  public static final int root = 2131298084;

  public static final int rootCl = 2131298085;

  public static final int rootView = 2131298086;

  public static final int roundProgressBar = 2131298087;

  public static final int round_layout = 2131298088;

  public static final int rounded = 2131298089;

  public static final int rule = 2131298090;

  public static final int ruleFl = 2131298091;

  public static final int ruleTv = 2131298092;

  public static final int rv = 2131298093;

  public static final int rv_topbar = 2131298094;

  public static final int rv_with_footer_empty_icon = 2131298095;

  public static final int rv_with_footer_empty_title = 2131298096;

  public static final int rv_with_footer_loading_end = 2131298097;

  public static final int rv_with_footer_loading_end_icon = 2131298098;

  public static final int rv_with_footer_loading_end_layout = 2131298099;

  public static final int rv_with_footer_loading_load = 2131298100;

  public static final int rv_with_footer_loading_loading_layout = 2131298101;

  public static final int rv_with_footer_loading_progress = 2131298102;

  public static final int save_btn_ly = 2131298103;

  public static final int save_draft = 2131298104;

  public static final int save_non_transition_alpha = 2131298105;

  public static final int save_overlay_view = 2131298106;

  public static final int sc_ready_title_bar = 2131298107;

  public static final int sc_search_bar = 2131298108;

  public static final int sc_tab_title = 2131298109;

  public static final int sc_title_bar = 2131298110;

  public static final int sc_view_pagers = 2131298111;

  public static final int scale = 2131298112;

  public static final int score = 2131298113;

  public static final int score_bg = 2131298114;

  public static final int score_view = 2131298115;

  public static final int screen = 2131298116;

  public static final int scroll = 2131298117;

  public static final int scrollIndicatorDown = 2131298118;

  public static final int scrollIndicatorUp = 2131298119;

  public static final int scrollView = 2131298120;

  public static final int scroll_layout = 2131298121;

  public static final int scrollable = 2131298122;

  public static final int searchFriendsIv = 2131298123;

  public static final int search_badge = 2131298124;

  public static final int search_bar = 2131298125;

  public static final int search_button = 2131298126;

  public static final int search_close_btn = 2131298127;

  public static final int search_edit_frame = 2131298128;

  public static final int search_go_btn = 2131298129;

  public static final int search_icon = 2131298130;

  public static final int search_img_head_photo = 2131298131;

  public static final int search_mag_icon = 2131298132;

  public static final int search_people_item_content = 2131298133;

  public static final int search_plate = 2131298134;

  public static final int search_src_text = 2131298135;

  public static final int search_view = 2131298136;

  public static final int search_voice_btn = 2131298137;

  public static final int searchbar_bg = 2131298138;

  public static final int searchbar_content = 2131298139;

  public static final int searchbar_input_box = 2131298140;

  public static final int searchbar_search_submit = 2131298141;

  public static final int searchbar_tag_flow = 2131298142;

  public static final int second = 2131298143;

  public static final int secondMoreTv = 2131298144;

  public static final int secondUserHeadIv = 2131298145;

  public static final int second_code = 2131298146;

  public static final int second_dot = 2131298147;

  public static final int second_info = 2131298148;

  public static final int second_tips_label = 2131298149;

  public static final int seekbar_reverberation = 2131298150;

  public static final int seekbar_space = 2131298151;

  public static final int segment_control = 2131298152;

  public static final int selectShowView = 2131298153;

  public static final int select_btn = 2131298154;

  public static final int select_dialog_listview = 2131298155;

  public static final int select_icon = 2131298156;

  public static final int select_model_layout = 2131298157;

  public static final int select_photo = 2131298158;

  public static final int select_picture = 2131298159;

  public static final int selected = 2131298160;

  public static final int selected_btn = 2131298161;

  public static final int self_check_icon = 2131298162;

  public static final int self_head = 2131298163;

  public static final int self_head_fl = 2131298164;

  public static final int self_head_view = 2131298165;

  public static final int self_select = 2131298166;

  public static final int send_chat = 2131298167;

  public static final int send_dynamic = 2131298168;

  public static final int send_gift_btn = 2131298169;

  public static final int send_name_tv = 2131298170;

  /**
   * sensors_analytics_ spans 2131298171 to 2131298183, with the debug_mode_ entries first and then
   * the tag_view_ entries. Under the prefix rule, fragment_name (2131298177) precedes
   * fragment_name2 (2131298178).
   */
  public static final int sensors_analytics_debug_mode_cancel = 2131298171;

  public static final int sensors_analytics_debug_mode_message = 2131298172;

  public static final int sensors_analytics_debug_mode_only = 2131298173;

  public static final int sensors_analytics_debug_mode_title = 2131298174;

  public static final int sensors_analytics_debug_mode_track = 2131298175;

  public static final int sensors_analytics_tag_view_activity = 2131298176;

  public static final int sensors_analytics_tag_view_fragment_name = 2131298177;

  public static final int sensors_analytics_tag_view_fragment_name2 = 2131298178;

  public static final int sensors_analytics_tag_view_id = 2131298179;

  public static final int sensors_analytics_tag_view_ignored = 2131298180;

  public static final int sensors_analytics_tag_view_onclick_timestamp = 2131298181;

  public static final int sensors_analytics_tag_view_properties = 2131298182;

  public static final int sensors_analytics_tag_view_value = 2131298183;

  public static final int server_tip_layout = 2131298184;

  public static final int sfl_guitar_beat = 2131298185;

  public static final int shapre_add_sing = 2131298186;

  public static final int shapre_cancle_sing = 2131298187;

  public static final int shareIv = 2131298188;

  public static final int share_cover = 2131298189;

  public static final int share_item_icon = 2131298190;

  public static final int share_item_label = 2131298191;

  public static final int share_item_name = 2131298192;

  public static final int share_song_name = 2131298193;

  public static final int share_title = 2131298194;

  public static final int share_user_icon = 2131298195;

  public static final int share_video_title = 2131298196;

  public static final int shortcut = 2131298197;

  public static final int showChorusClose = 2131298198;

  public static final int showCustom = 2131298199;

  public static final int showHome = 2131298200;

  public static final int showTitle = 2131298201;

  public static final int show_layout = 2131298202;

  public static final int shrinkIv = 2131298203;

  public static final int shrinkTv = 2131298204;

  public static final int shrink_percent = 2131298205;

  public static final int shrink_seek_bar = 2131298206;

  public static final int signature = 2131298207;

  public static final int simple_weex_container = 2131298208;

  /**
   * singTheSameStyleLl (2131298209) and singTv (2131298210) precede sing_level_view_stub
   * (2131298211), and singer follows at 2131298212 because lowercase letters sort above _.
   */
  public static final int singTheSameStyleLl = 2131298209;

  public static final int singTv = 2131298210;

  public static final int sing_level_view_stub = 2131298211;

  public static final int singer = 2131298212;

  public static final int singer_head = 2131298213;

  public static final int singer_item = 2131298214;

  public static final int singer_ll = 2131298215;

  public static final int singer_name = 2131298216;

  public static final int singer_volume_bt = 2131298217;

  public static final int single = 2131298218;

  public static final int singleIv = 2131298219;

  public static final int single_layout = 2131298220;

  public static final int size_layout = 2131298221;

  public static final int skipCollapsed = 2131298222;

  public static final int skip_guide_btn = 2131298223;

  public static final int slide = 2131298224;

  public static final int sliding_finish_layout = 2131298225;

  public static final int smallLabel = 2131298226;

  public static final int small_picture = 2131298227;

  public static final int smooth_percent = 2131298228;

  public static final int smooth_seek_bar = 2131298229;

  public static final int snackbar_action = 2131298230;

  public static final int snackbar_text = 2131298231;

  public static final int snap = 2131298232;

  public static final int snapMargins = 2131298233;

  public static final int solo = 2131298234;

  public static final int solo_view_stub = 2131298235;

  public static final int songDesTv = 2131298236;

  /**
   * songNameTV (2131298237) and songNameTv (2131298238) differ only in the case of the last
   * letter. V (86) sorts below v (118), and the two remain separate constants.
   */
  public static final int songNameTV = 2131298237;

  public static final int songNameTv = 2131298238;

  public static final int songNameTv1 = 2131298239;

  public static final int songNameTv2 = 2131298240;

  public static final int song_author_tv = 2131298241;

  public static final int song_count_tv = 2131298242;

  public static final int song_duration_tv = 2131298243;

  public static final int song_ll = 2131298244;

  public static final int song_lyric_tv = 2131298245;

  public static final int song_name = 2131298246;

  public static final int song_name_tv = 2131298247;

  public static final int song_number = 2131298248;

  public static final int songname = 2131298249;

  public static final int songnameLy = 2131298250;

  /**
   * space (2131298251), space_ration (2131298252), spacer (2131298253), spacetxt (2131298254): _
   * sorts below every lowercase letter, so space_ration precedes spacer.
   */
  public static final int space = 2131298251;

  public static final int space_ration = 2131298252;

  public static final int spacer = 2131298253;

  public static final int spacetxt = 2131298254;

  public static final int speed_adjust_bar = 2131298255;

  public static final int spherical_gl_surface_view = 2131298256;

  public static final int spinner = 2131298257;

  public static final int splash_logo = 2131298258;

  public static final int split_action_bar = 2131298259;

  public static final int spread = 2131298260;

  public static final int spread_inside = 2131298261;

  public static final int squareIv = 2131298262;

  public static final int src_atop = 2131298263;

  public static final int src_in = 2131298264;

  public static final int src_over = 2131298265;

  public static final int standard = 2131298266;

  public static final int standard_chord = 2131298267;

  public static final int standard_chord_effect = 2131298268;

  public static final int standard_chord_tip = 2131298269;

  public static final int standard_lrc_view = 2131298270;

  public static final int standard_perfect = 2131298271;

  public static final int start = 2131298272;

  public static final int start_play_btn = 2131298273;

  public static final int start_stop = 2131298274;

  public static final int start_time_label = 2131298275;

  public static final int stateIv = 2131298276;

  public static final int state_progress = 2131298277;

  public static final int status_bar_latest_event_content = 2131298278;

  public static final int status_bar_view = 2131298279;

  public static final int stretch = 2131298280;

  public static final int sub_events = 2131298281;

  public static final int submenuarrow = 2131298282;

  public static final int submit_area = 2131298283;

  public static final int subtitle = 2131298284;

  public static final int subtitleTv = 2131298285;

  public static final int successDesTv = 2131298286;

  public static final int suggestions_list = 2131298287;

  public static final int surface_view = 2131298288;

  public static final int surplusTv = 2131298289;

  public static final int sv_notice_viewer_detail = 2131298290;

  public static final int sv_record_next_btn = 2131298291;

  public static final int sv_record_tools_facebeauty_btn = 2131298292;

  public static final int sv_record_tools_facetool_btn = 2131298293;

  public static final int sv_record_tools_filter_btn = 2131298294;

  public static final int sv_record_tools_filter_layout = 2131298295;

  public static final int sv_record_tools_flash_btn = 2131298296;

  public static final int sv_record_tools_switchcamera_btn = 2131298297;

  public static final int sv_record_top_tools = 2131298298;

  public static final int swipe_refresh = 2131298299;

  public static final int switchTv = 2131298300;

  public static final int switch_btn = 2131298301;

  public static final int switch_button = 2131298302;

  public static final int switch_ear_phone = 2131298303;

  public static final int switch_play_mode = 2131298304;

  public static final int tabLayout = 2131298305;

  public static final int tabLayoutActions = 2131298306;

  public static final int tabMode = 2131298307;

  public static final int tab_layout = 2131298308;

  public static final int tab_layout_id_0 = 2131298309;

  public static final int tab_layout_title = 2131298310;

  public static final int tab_mask = 2131298311;

  /**
   * The tag_ ids run from 2131298312 to 2131298320. tag_item_tv (2131298316) falls among the
   * accessibility and screen-reader names purely because of its i.
   */
  public static final int tag_accessibility_actions = 2131298312;

  public static final int tag_accessibility_clickable_spans = 2131298313;

  public static final int tag_accessibility_heading = 2131298314;

  public static final int tag_accessibility_pane_title = 2131298315;

  public static final int tag_item_tv = 2131298316;

  public static final int tag_screen_reader_focusable = 2131298317;

  public static final int tag_transition_group = 2131298318;

  public static final int tag_unhandled_key_event_manager = 2131298319;

  public static final int tag_unhandled_key_listeners = 2131298320;

  public static final int teamwork_group = 2131298321;

  public static final int teenager_model_enter = 2131298322;

  public static final int teenager_model_play_again = 2131298323;

  public static final int teenager_model_rePlay = 2131298324;

  public static final int teenager_model_ui = 2131298325;

  public static final int teenager_tab_layout = 2131298326;

  public static final int teenager_view_pager = 2131298327;

  /**
   * test_checkbox_android_button_tint (2131298328) precedes test_checkbox_app_button_tint
   * (2131298329) because n comes before p.
   */
  public static final int test_checkbox_android_button_tint = 2131298328;

  public static final int test_checkbox_app_button_tint = 2131298329;

  public static final int test_img = 2131298330;

  public static final int test_upload = 2131298331;

  public static final int test_upload_cancel = 2131298332;

  public static final int text = 2131298333;

  public static final int text2 = 2131298334;

  public static final int textEnd = 2131298335;

  public static final int textSpacerNoButtons = 2131298336;

  public static final int textSpacerNoTitle = 2131298337;

  public static final int textStart = 2131298338;

  /**
   * The numbered textView names sort as text: textView25 (2131298339), textView3 (2131298340),
   * textView35 (2131298341). Their digit suffix is not a numeric index into this range.
   */
  public static final int textView25 = 2131298339;

  public static final int textView3 = 2131298340;

  public static final int textView35 = 2131298341;

  public static final int textView37 = 2131298342;

  public static final int textView39 = 2131298343;

  public static final int textView42 = 2131298344;

  public static final int textView43 = 2131298345;

  public static final int textView44 = 2131298346;

  /**
   * textViewAddVideo (2131298347) follows textView44 (2131298346) because A (65) is above 4 (52).
   * Likewise textView_download_tips (2131298356) follows textViewWakeUp (2131298355) because _
   * (95) is above W (87).
   */
  public static final int textViewAddVideo = 2131298347;

  public static final int textViewChorusName = 2131298348;

  public static final int textViewCooperate = 2131298349;

  public static final int textViewHeadSetTips = 2131298350;

  public static final int textViewJoinBand = 2131298351;

  public static final int textViewName = 2131298352;

  public static final int textViewPlayback = 2131298353;

  public static final int textViewSingerName = 2131298354;

  public static final int textViewWakeUp = 2131298355;

  public static final int textView_download_tips = 2131298356;

  public static final int textWatcher = 2131298357;

  /**
   * text_ spans 2131298358 to 2131298407, and text_age (2131298359) precedes text_age2
   * (2131298360) under the prefix rule.
   */
  public static final int text_activity_name = 2131298358;

  public static final int text_age = 2131298359;

  public static final int text_age2 = 2131298360;

  public static final int text_birthday = 2131298361;

  public static final int text_constellation = 2131298362;

  public static final int text_content = 2131298363;

  public static final int text_count = 2131298364;

  public static final int text_counter = 2131298365;

  public static final int text_derivatives_num = 2131298366;

  public static final int text_draft = 2131298367;

  public static final int text_draft_num = 2131298368;

  public static final int text_edit = 2131298369;

  public static final int text_editor = 2131298370;

  public static final int text_face = 2131298371;

  public static final int text_fans = 2131298372;

  public static final int text_follow = 2131298373;

  public static final int text_gender = 2131298374;

  public static final int text_gender_hint = 2131298375;

  public static final int text_get_praise = 2131298376;

  public static final int text_harmony = 2131298377;

  public static final int text_head_tip = 2131298378;

  public static final int text_id = 2131298379;

  public static final int text_indicate = 2131298380;

  public static final int text_input_end_icon = 2131298381;

  public static final int text_input_start_icon = 2131298382;

  public static final int text_instruments = 2131298383;

  public static final int text_look = 2131298384;

  public static final int text_lyric = 2131298385;

  public static final int text_man = 2131298386;

  public static final int text_music = 2131298387;

  public static final int text_myself_sing = 2131298388;

  public static final int text_name = 2131298389;

  public static final int text_notification = 2131298390;

  public static final int text_open = 2131298391;

  public static final int text_people_number = 2131298392;

  public static final int text_piano = 2131298393;

  public static final int text_play = 2131298394;

  public static final int text_ranking = 2131298395;

  public static final int text_school_name = 2131298396;

  public static final int text_setting_name = 2131298397;

  public static final int text_sex = 2131298398;

  public static final int text_sex2 = 2131298399;

  public static final int text_signature = 2131298400;

  public static final int text_sing_the_same = 2131298401;

  public static final int text_teamwork_work = 2131298402;

  public static final int text_time = 2131298403;

  public static final int text_title = 2131298404;

  public static final int text_wen_an = 2131298405;

  public static final int text_woman = 2131298406;

  public static final int text_works = 2131298407;

  public static final int textinput_counter = 2131298408;

  public static final int textinput_error = 2131298409;

  public static final int textinput_helper_text = 2131298410;

  public static final int texture_view = 2131298411;

  public static final int textview = 2131298412;

  public static final int thank_all_tv = 2131298413;

  public static final int third_app_dl_progress_text = 2131298414;

  public static final int third_app_dl_progressbar = 2131298415;

  public static final int third_app_warn_text = 2131298416;

  public static final int third_code = 2131298417;

  public static final int third_dot = 2131298418;

  public static final int third_tips_label = 2131298419;

  public static final int three_btn_ll = 2131298420;

  public static final int through = 2131298421;

  public static final int thumbnail = 2131298422;

  /**
   * time (2131298423), timeTv (2131298424), time_label_txt (2131298425), time_lable (2131298426).
   * time_label_txt sorts first of the last two because e is below l at the fourth letter of the
   * final segment.
   */
  public static final int time = 2131298423;

  public static final int timeTv = 2131298424;

  public static final int time_label_txt = 2131298425;

  public static final int time_lable = 2131298426;

  public static final int timepicker = 2131298427;

  public static final int tip_line_1 = 2131298428;

  public static final int tip_line_2 = 2131298429;

  public static final int tip_pointer = 2131298430;

  public static final int tip_text = 2131298431;

  public static final int tip_view = 2131298432;

  public static final int tips = 2131298433;

  /**
   * title (2131298434), titleBar (2131298435), title_bar (2131298443) and titlebar (2131298451)
   * are four distinct ids. Their order follows capitals first, then _, then lowercase letters.
   */
  public static final int title = 2131298434;

  public static final int titleBar = 2131298435;

  public static final int titleDes = 2131298436;

  public static final int titleDividerNoCustom = 2131298437;

  /**
   * titleTv to titleTv3 occupy 2131298438 to 2131298441 and precede title_back at 2131298442.
   */
  public static final int titleTv = 2131298438;

  public static final int titleTv1 = 2131298439;

  public static final int titleTv2 = 2131298440;

  public static final int titleTv3 = 2131298441;

  public static final int title_back = 2131298442;

  public static final int title_bar = 2131298443;

  public static final int title_bar_background = 2131298444;

  public static final int title_layout = 2131298445;

  public static final int title_ly = 2131298446;

  public static final int title_record_tips = 2131298447;

  public static final int title_score = 2131298448;

  public static final int title_song_name = 2131298449;

  public static final int title_template = 2131298450;

  public static final int titlebar = 2131298451;

  public static final int titlebar_ly = 2131298452;

  public static final int tmg_instrument_unlock_tip = 2131298453;

  public static final int tone_down = 2131298454;

  public static final int tone_layout = 2131298455;

  public static final int tone_seekbar = 2131298456;

  public static final int tone_title_tv = 2131298457;

  public static final int tone_txt = 2131298458;

  public static final int tone_up = 2131298459;

  public static final int toolbar = 2131298460;

  public static final int tools_seekbar = 2131298461;

  public static final int top = 2131298462;

  public static final int topPanel = 2131298463;

  public static final int top_cover = 2131298464;

  public static final int top_first = 2131298465;

  public static final int top_img_label = 2131298466;

  public static final int top_left = 2131298467;

  public static final int top_line = 2131298468;

  public static final int top_right = 2131298469;

  public static final int top_second = 2131298470;

  public static final int top_third = 2131298471;

  public static final int topicFl = 2131298472;

  public static final int topicIv = 2131298473;

  public static final int topicTv = 2131298474;

  public static final int topur_layout = 2131298475;

  public static final int totalWorkTv = 2131298476;

  public static final int touchHelperView = 2131298477;

  public static final int touch_outside = 2131298478;

  public static final int track_name = 2131298479;

  public static final int track_solo_btn = 2131298480;

  public static final int transition_current_scene = 2131298481;

  public static final int transition_layout_save = 2131298482;

  public static final int transition_position = 2131298483;

  public static final int transition_scene_layoutid_cache = 2131298484;

  public static final int transition_transform = 2131298485;

  public static final int trim_btn = 2131298486;

  public static final int trim_btn_ly = 2131298487;

  public static final int trim_lrc_view = 2131298488;

  public static final int trim_txt = 2131298489;

  public static final int try_again = 2131298490;

  /**
   * tvTitle (2131298491) comes just before tv_0 (2131298492) and is a value distinct from tv_title
   * (2131298534).
   */
  public static final int tvTitle = 2131298491;

  /**
   * tv_0 to tv_5 are 2131298492 to 2131298497, so for these six the value is 2131298492 plus the
   * digit. tv_Rhythm_2_title (2131298498) then sorts before tv_back because R (82) is below b
   * (98).
   */
  public static final int tv_0 = 2131298492;

  public static final int tv_1 = 2131298493;

  public static final int tv_2 = 2131298494;

  public static final int tv_3 = 2131298495;

  public static final int tv_4 = 2131298496;

  public static final int tv_5 = 2131298497;

  public static final int tv_Rhythm_2_title = 2131298498;

  public static final int tv_back = 2131298499;

  public static final int tv_cancle = 2131298500;

  public static final int tv_confirm = 2131298501;

  public static final int tv_content = 2131298502;

  public static final int tv_create_room = 2131298503;

  public static final int tv_desc = 2131298504;

  public static final int tv_desc_bottom = 2131298505;

  public static final int tv_difficulty_name = 2131298506;

  public static final int tv_difficulty_title = 2131298507;

  public static final int tv_floder_pop_listitem_name = 2131298508;

  public static final int tv_floder_pop_listitem_num = 2131298509;

  public static final int tv_follow = 2131298510;

  public static final int tv_image_data_bottom_flodername = 2131298511;

  public static final int tv_imagepicker_actionbar_preview = 2131298512;

  public static final int tv_imagepicker_actionbar_title = 2131298513;

  public static final int tv_instrument_name = 2131298514;

  public static final int tv_instrument_title = 2131298515;

  public static final int tv_mode_name = 2131298516;

  public static final int tv_mode_title = 2131298517;

  public static final int tv_notice_owner_edit_button = 2131298518;

  public static final int tv_notice_owner_save_button = 2131298519;

  public static final int tv_notice_owner_title = 2131298520;

  public static final int tv_notice_viewer_bottom = 2131298521;

  public static final int tv_notice_viewer_detail = 2131298522;

  public static final int tv_notice_viewer_title = 2131298523;

  public static final int tv_on_mic_confirm = 2131298524;

  public static final int tv_prompt = 2131298525;

  public static final int tv_rhythm_2_name = 2131298526;

  public static final int tv_room_title = 2131298527;

  public static final int tv_room_type = 2131298528;

  public static final int tv_skip_prelude = 2131298529;

  public static final int tv_speed_name = 2131298530;

  public static final int tv_speed_title = 2131298531;

  public static final int tv_stanger = 2131298532;

  public static final int tv_tips = 2131298533;

  public static final int tv_title = 2131298534;

  public static final int tv_up_down_name = 2131298535;

  public static final int tv_up_down_title = 2131298536;

  public static final int twoUserHeadBottomTv = 2131298537;

  public static final int twoUserHeadIv = 2131298538;

  public static final int txt_arrow = 2131298539;

  public static final int txt_auto_sing_tips = 2131298540;

  public static final int txt_left = 2131298541;

  public static final int txt_left_sec = 2131298542;

  public static final int txt_left_sub = 2131298543;

  public static final int txt_load = 2131298544;

  public static final int txt_right = 2131298545;

  public static final int txt_share_unlock = 2131298546;

  public static final int txt_start = 2131298547;

  public static final int txt_start_shadow = 2131298548;

  public static final int txt_status_description = 2131298549;

  public static final int txt_under_sub = 2131298550;

  public static final int type_code_title = 2131298551;

  public static final int unchecked = 2131298552;

  public static final int uniform = 2131298553;

  public static final int unlabeled = 2131298554;

  /**
   * unread_msg_label (2131298555) precedes unread_msg_label_ly (2131298556) under the prefix rule,
   * and unread_tv follows at 2131298557 because t is above m.
   */
  public static final int unread_msg_label = 2131298555;

  public static final int unread_msg_label_ly = 2131298556;

  public static final int unread_tv = 2131298557;

  public static final int unsupport_tip = 2131298558;

  public static final int unsupport_tips = 2131298559;

  public static final int up = 2131298560;

  public static final int up_progress = 2131298561;

  public static final int updowntxt = 2131298562;

  public static final int upload_progress = 2131298563;

  public static final int upload_progress_text = 2131298564;

  public static final int upload_progressbar = 2131298565;

  public static final int upload_record = 2131298566;

  public static final int useLogo = 2131298567;

  public static final int userHead = 2131298568;

  public static final int userHeadBottom = 2131298569;

  public static final int userHeadBottomTv = 2131298570;

  public static final int userHeadIv = 2131298571;

  public static final int user_addres = 2131298572;

  public static final int user_container = 2131298573;

  public static final int user_head_image = 2131298574;

  public static final int user_head_image_fl = 2131298575;

  public static final int user_head_image_frame_iv = 2131298576;

  public static final int user_head_voice_anim = 2131298577;

  public static final int user_icon = 2131298578;

  public static final int user_id = 2131298579;

  public static final int user_message_detail_list = 2131298580;

  public static final int user_name = 2131298581;

  public static final int user_photo = 2131298582;

  public static final int user_voice_status = 2131298583;

  public static final int username = 2131298584;

  public static final int userwork_name = 2131298585;

  public static final int verify_code_edit = 2131298586;

  public static final int version_layout = 2131298587;

  public static final int version_textview = 2131298588;

  /**
   * vertical (2131298589) precedes verticalCenterCrop (2131298590) under the prefix rule.
   * videoContainerFl (2131298591) and video_containerFl (2131298594) are separate ids.
   */
  public static final int vertical = 2131298589;

  public static final int verticalCenterCrop = 2131298590;

  public static final int videoContainerFl = 2131298591;

  public static final int video_capture_ly = 2131298592;

  public static final int video_chart = 2131298593;

  public static final int video_containerFl = 2131298594;

  public static final int video_decoder_gl_surface_view = 2131298595;

  public static final int video_filter_tips = 2131298596;

  public static final int video_part_stub = 2131298597;

  public static final int video_play_bar = 2131298598;

  public static final int video_player = 2131298599;

  public static final int video_preview = 2131298600;

  public static final int video_view_layout = 2131298601;

  /**
   * viewBackground (2131298602), viewPager (2131298603), view_pager (2131298611) and viewpager
   * (2131298619) follow the order capitals, then _, then lowercase. This gives three different ids
   * for names a reader may take as one.
   */
  public static final int viewBackground = 2131298602;

  public static final int viewPager = 2131298603;

  public static final int view_chat_face = 2131298604;

  public static final int view_dynamic_img = 2131298605;

  public static final int view_dynamic_work = 2131298606;

  public static final int view_empty_work = 2131298607;

  public static final int view_notification = 2131298608;

  public static final int view_offset_helper = 2131298609;

  public static final int view_page = 2131298610;

  public static final int view_pager = 2131298611;

  public static final int view_pager_aaa = 2131298612;

  public static final int view_personal_header = 2131298613;

  public static final int view_personal_information = 2131298614;

  public static final int view_personal_title = 2131298615;

  public static final int view_topic_campus = 2131298616;

  public static final int view_type = 2131298617;

  public static final int view_upload = 2131298618;

  public static final int viewpager = 2131298619;

  public static final int visible = 2131298620;

  public static final int visible_removing_fragment_view_tag = 2131298621;

  public static final int visitors_viewpager = 2131298622;

  public static final int volume_btn = 2131298623;

  public static final int volume_btn_ly = 2131298624;

  public static final int volume_txt = 2131298625;

  public static final int volume_view = 2131298626;

  public static final int vote_dialog_countdown = 2131298627;

  public static final int vote_dialog_recycler_view = 2131298628;

  public static final int vp_image_pager = 2131298629;

  public static final int vs_chat_face = 2131298630;

  public static final int vs_image_data = 2131298631;

  public static final int vs_image_select_data = 2131298632;

  /**
   * wallet_ spans 2131298633 to 2131298640, and wallet_coin_count_tv comes before wallet_coin_rl
   * because c precedes r.
   */
  public static final int wallet_coin_count_tv = 2131298633;

  public static final int wallet_coin_rl = 2131298634;

  public static final int wallet_coin_title = 2131298635;

  public static final int wallet_container = 2131298636;

  public static final int wallet_income_count_tv = 2131298637;

  public static final int wallet_income_title = 2131298638;

  public static final int wallet_iv = 2131298639;

  public static final int wallet_title_bar = 2131298640;

  public static final int waveRecyclerView = 2131298641;

  public static final int wave_surfaceview = 2131298642;

  public static final int webpage_layout = 2131298643;

  public static final int when_playing = 2131298644;

  public static final int whiten_percent = 2131298645;

  public static final int whiten_seek_bar = 2131298646;

  public static final int whole_work = 2131298647;

  /**
   * withText is 2131298648. The next value, 2131298649, belongs to workTitleTV, declared further
   * down, and not to work_authorTv.
   */
  public static final int withText = 2131298648;

  /**
   * work_authorTv through work_name take 2131298650 to 2131298653, one more than their position in
   * the list suggests, because workTitleTV holds 2131298649.
   */
  public static final int work_authorTv = 2131298650;

  public static final int work_coverIv = 2131298651;

  public static final int work_fl = 2131298652;

  public static final int work_name = 2131298653;

  /**
   * Declared after work_name (2131298653) but valued 2131298649. By character code workTitleTV
   * sorts before work_authorTv (T is 84, _ is 95), which matches its number, so here the value
   * follows the sorted name rather than the declaration position. Code that assumes declaration
   * order equals numeric order would rank this entry wrongly.
   */
  public static final int workTitleTV = 2131298649;

  /**
   * work_nameTv resumes the sequence at 2131298654, one past work_name, under the prefix rule.
   */
  public static final int work_nameTv = 2131298654;

  public static final int work_singer = 2131298655;

  public static final int wrap = 2131298656;

  public static final int wrap_content = 2131298657;

  public static final int ws_icon = 2131298658;

  public static final int ws_msg = 2131298659;

  public static final int wxCustomView = 2131298660;

  public static final int year = 2131298661;

  /**
   * zanTv (2131298662) precedes zan_anim_view (2131298663) and zan_space (2131298664) because the
   * capital T sorts below _.
   */
  public static final int zanTv = 2131298662;

  public static final int zan_anim_view = 2131298663;

  public static final int zan_space = 2131298664;

  public static final int zoom = 2131298665;

  public static final int zrclabel = 2131298666;

  /**
   * The zxing_ names form the last block, 2131298667 to 2131298679. Under the prefix rule,
   * zxing_decode (2131298672) precedes zxing_decode_failed and zxing_decode_succeeded.
   */
  public static final int zxing_back_button = 2131298667;

  public static final int zxing_barcode_scanner = 2131298668;

  public static final int zxing_barcode_surface = 2131298669;

  public static final int zxing_camera_closed = 2131298670;

  public static final int zxing_camera_error = 2131298671;

  public static final int zxing_decode = 2131298672;

  public static final int zxing_decode_failed = 2131298673;

  public static final int zxing_decode_succeeded = 2131298674;

  public static final int zxing_possible_result_points = 2131298675;

  public static final int zxing_preview_failed = 2131298676;

  public static final int zxing_prewiew_size_ready = 2131298677;

  public static final int zxing_status_view = 2131298678;

  /**
   * Highest value in the list, 2131298679, which is 2423 above ALT. Integer.MAX_VALUE minus this
   * value is 16184968, so small offsets from any id stay within int range, but adding two ids
   * together overflows to a negative number.
   */
  public static final int zxing_viewfinder_view = 2131298679;

  /**
   * The only constructor, and it is private, so no instance can be created outside this class.
   * With the class also final, every use of it is static field access.
   */
  private R$id() {}
}
