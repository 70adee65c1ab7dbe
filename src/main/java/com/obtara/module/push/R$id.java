/*
 * Gives each view-identifier name used by code in this package a fixed int value, so Java code can
 * refer to a view as `R$id.name` instead of a raw number. Most fields have a literal initializer,
 * which makes them compile-time constants: the compiler copies each value into every class that
 * reads it. Nine fields have no initializer and get their values from the static block when this
 * class is initialized, so readers fetch those values at run time. Every field carries `@IdRes`,
 * which lets Android lint flag an int of another resource kind passed where an id is expected. The
 * class has no methods and no instance state.
 */
package com.obtara.module.push;

import androidx.annotation.IdRes;

/**
 * Pure static holder. Its fields come in two kinds that differ only in when a reader's value is
 * fixed: when the reading class is compiled, or when this class runs its static initializer. Names
 * are listed in sorted character order, with upper-case names before lower-case ones, and the
 * values shown generally rise along that order.
 */
public final class R$id {

  @IdRes
  public final static int BOTTOM_END = 0x7f0a0001;

  @IdRes
  public final static int BOTTOM_START = 0x7f0a0002;

  /**
   * The four `BaseQuickAdapter_*` ids are consecutive, from 0x7f0a0003 to 0x7f0a0006, but the next
   * field, `TOP_END`, jumps to 0x7f0a000d. Because values have gaps like this, one id can't be
   * derived from another by arithmetic. Look each one up by name.
   */
  @IdRes
  public final static int BaseQuickAdapter_databinding_support = 0x7f0a0003;

  @IdRes
  public final static int BaseQuickAdapter_dragging_support = 0x7f0a0004;

  @IdRes
  public final static int BaseQuickAdapter_swiping_support = 0x7f0a0005;

  @IdRes
  public final static int BaseQuickAdapter_viewholder_support = 0x7f0a0006;

  @IdRes
  public final static int TOP_END = 0x7f0a000d;

  @IdRes
  public final static int TOP_START = 0x7f0a000e;

  @IdRes
  public final static int acb_image_data = 0x7f0a0011;

  @IdRes
  public final static int acb_image_pager = 0x7f0a0012;

  @IdRes
  public final static int accessibility_action_clickable_span = 0x7f0a0013;

  /**
   * The 32 `accessibility_custom_action_N` ids run without gaps from 0x7f0a0014 to 0x7f0a0033, in
   * string order, not numeric order. `_1` is 0x7f0a0015, `_10` through `_19` follow it, and only
   * then does `_2` get 0x7f0a0020. So N can't be turned into an id by adding it to the `_0` value.
   */
  @IdRes
  public final static int accessibility_custom_action_0 = 0x7f0a0014;

  @IdRes
  public final static int accessibility_custom_action_1 = 0x7f0a0015;

  @IdRes
  public final static int accessibility_custom_action_10 = 0x7f0a0016;

  @IdRes
  public final static int accessibility_custom_action_11 = 0x7f0a0017;

  @IdRes
  public final static int accessibility_custom_action_12 = 0x7f0a0018;

  @IdRes
  public final static int accessibility_custom_action_13 = 0x7f0a0019;

  @IdRes
  public final static int accessibility_custom_action_14 = 0x7f0a001a;

  @IdRes
  public final static int accessibility_custom_action_15 = 0x7f0a001b;

  @IdRes
  public final static int accessibility_custom_action_16 = 0x7f0a001c;

  @IdRes
  public final static int accessibility_custom_action_17 = 0x7f0a001d;

  @IdRes
  public final static int accessibility_custom_action_18 = 0x7f0a001e;

  @IdRes
  public final static int accessibility_custom_action_19 = 0x7f0a001f;

  @IdRes
  public final static int accessibility_custom_action_2 = 0x7f0a0020;

  @IdRes
  public final static int accessibility_custom_action_20 = 0x7f0a0021;

  @IdRes
  public final static int accessibility_custom_action_21 = 0x7f0a0022;

  @IdRes
  public final static int accessibility_custom_action_22 = 0x7f0a0023;

  @IdRes
  public final static int accessibility_custom_action_23 = 0x7f0a0024;

  @IdRes
  public final static int accessibility_custom_action_24 = 0x7f0a0025;

  @IdRes
  public final static int accessibility_custom_action_25 = 0x7f0a0026;

  @IdRes
  public final static int accessibility_custom_action_26 = 0x7f0a0027;

  @IdRes
  public final static int accessibility_custom_action_27 = 0x7f0a0028;

  @IdRes
  public final static int accessibility_custom_action_28 = 0x7f0a0029;

  @IdRes
  public final static int accessibility_custom_action_29 = 0x7f0a002a;

  @IdRes
  public final static int accessibility_custom_action_3 = 0x7f0a002b;

  @IdRes
  public final static int accessibility_custom_action_30 = 0x7f0a002c;

  @IdRes
  public final static int accessibility_custom_action_31 = 0x7f0a002d;

  @IdRes
  public final static int accessibility_custom_action_4 = 0x7f0a002e;

  @IdRes
  public final static int accessibility_custom_action_5 = 0x7f0a002f;

  @IdRes
  public final static int accessibility_custom_action_6 = 0x7f0a0030;

  @IdRes
  public final static int accessibility_custom_action_7 = 0x7f0a0031;

  @IdRes
  public final static int accessibility_custom_action_8 = 0x7f0a0032;

  @IdRes
  public final static int accessibility_custom_action_9 = 0x7f0a0033;

  @IdRes
  public final static int action = 0x7f0a003b;

  @IdRes
  public final static int action0 = 0x7f0a003c;

  @IdRes
  public final static int action_bar = 0x7f0a003d;

  @IdRes
  public final static int action_bar_activity_content = 0x7f0a003e;

  @IdRes
  public final static int action_bar_container = 0x7f0a003f;

  @IdRes
  public final static int action_bar_root = 0x7f0a0040;

  @IdRes
  public final static int action_bar_spinner = 0x7f0a0041;

  @IdRes
  public final static int action_bar_subtitle = 0x7f0a0042;

  @IdRes
  public final static int action_bar_title = 0x7f0a0043;

  @IdRes
  public final static int action_container = 0x7f0a0044;

  @IdRes
  public final static int action_context_bar = 0x7f0a0045;

  @IdRes
  public final static int action_divider = 0x7f0a0046;

  @IdRes
  public final static int action_image = 0x7f0a0048;

  @IdRes
  public final static int action_inputView = 0x7f0a0049;

  @IdRes
  public final static int action_menu_divider = 0x7f0a004a;

  @IdRes
  public final static int action_menu_presenter = 0x7f0a004b;

  @IdRes
  public final static int action_mode_bar = 0x7f0a004c;

  @IdRes
  public final static int action_mode_bar_stub = 0x7f0a004d;

  @IdRes
  public final static int action_mode_close_button = 0x7f0a004e;

  @IdRes
  public final static int action_sheet_bottom_item_background = 0x7f0a0050;

  @IdRes
  public final static int action_sheet_middle_item_background = 0x7f0a0051;

  @IdRes
  public final static int action_sheet_top_item_background = 0x7f0a0052;

  @IdRes
  public final static int action_text = 0x7f0a0053;

  @IdRes
  public final static int actions = 0x7f0a0054;

  @IdRes
  public final static int activity_chooser_view_content = 0x7f0a0055;

  @IdRes
  public final static int activity_imaeg_crop = 0x7f0a0056;

  @IdRes
  public final static int activity_image_data = 0x7f0a0057;

  @IdRes
  public final static int activity_image_pager = 0x7f0a0058;

  @IdRes
  public final static int add = 0x7f0a0059;

  @IdRes
  public final static int add_package = 0x7f0a0060;

  @IdRes
  public final static int alertTitle = 0x7f0a006c;

  @IdRes
  public final static int allsize_textview = 0x7f0a0075;

  @IdRes
  public final static int always = 0x7f0a0077;

  @IdRes
  public final static int apply_content = 0x7f0a007d;

  @IdRes
  public final static int appsize_textview = 0x7f0a007e;

  @IdRes
  public final static int arrow = 0x7f0a007f;

  @IdRes
  public final static int async = 0x7f0a0080;

  @IdRes
  public final static int audioBtn = 0x7f0a0084;

  @IdRes
  public final static int auto = 0x7f0a00a0;

  @IdRes
  public final static int avatorIv = 0x7f0a00a7;

  @IdRes
  public final static int badgeview = 0x7f0a00ae;

  @IdRes
  public final static int bannerContainerFl = 0x7f0a00af;

  @IdRes
  public final static int banner_close = 0x7f0a00b0;

  @IdRes
  public final static int banner_shader_bg = 0x7f0a00b1;

  @IdRes
  public final static int beginning = 0x7f0a00b4;

  @IdRes
  public final static int blocking = 0x7f0a00bb;

  @IdRes
  public final static int bold = 0x7f0a00bd;

  @IdRes
  public final static int bottom = 0x7f0a00be;

  @IdRes
  public final static int bottomAtTv = 0x7f0a00bf;

  @IdRes
  public final static int bottomTopicTv = 0x7f0a00c3;

  @IdRes
  public final static int btnCancel = 0x7f0a00d1;

  @IdRes
  public final static int btnSubmit = 0x7f0a00d2;

  @IdRes
  public final static int btn_back = 0x7f0a00d3;

  @IdRes
  public final static int btn_cancel = 0x7f0a00d4;

  @IdRes
  public final static int btn_crop_btn = 0x7f0a00db;

  @IdRes
  public final static int btn_crop_cancel = 0x7f0a00dc;

  @IdRes
  public final static int btn_crop_confirm = 0x7f0a00dd;

  @IdRes
  public final static int btn_follow = 0x7f0a00e0;

  @IdRes
  public final static int btn_image_data_ok = 0x7f0a00e1;

  @IdRes
  public final static int btn_image_pager_ok = 0x7f0a00e2;

  @IdRes
  public final static int buttonPanel = 0x7f0a00ec;

  @IdRes
  public final static int cancel = 0x7f0a00ef;

  @IdRes
  public final static int cancel_action = 0x7f0a00f0;

  @IdRes
  public final static int cancel_bg = 0x7f0a00f1;

  @IdRes
  public final static int cancel_btn = 0x7f0a00f2;

  @IdRes
  public final static int cancel_button = 0x7f0a00f3;

  @IdRes
  public final static int cancel_imageview = 0x7f0a00f4;

  @IdRes
  public final static int center = 0x7f0a00f7;

  @IdRes
  public final static int centerCrop = 0x7f0a00f8;

  @IdRes
  public final static int centerInside = 0x7f0a00f9;

  @IdRes
  public final static int checkbox = 0x7f0a0110;

  @IdRes
  public final static int checked = 0x7f0a0111;

  @IdRes
  public final static int chip = 0x7f0a0112;

  @IdRes
  public final static int chip_group = 0x7f0a0113;

  @IdRes
  public final static int chronometer = 0x7f0a011a;

  @IdRes
  public final static int ck_image_pager = 0x7f0a011c;

  @IdRes
  public final static int ck_imagepicker_grid_content = 0x7f0a011d;

  @IdRes
  public final static int clear_text = 0x7f0a0146;

  @IdRes
  public final static int close_btn = 0x7f0a014b;

  @IdRes
  public final static int collapseActionView = 0x7f0a014d;

  @IdRes
  public final static int comment_layout = 0x7f0a0159;

  @IdRes
  public final static int common_list_layout = 0x7f0a015b;

  @IdRes
  public final static int commonsdk_clicp_cancle_tv = 0x7f0a015c;

  @IdRes
  public final static int commonsdk_clicp_complete_tv = 0x7f0a015d;

  @IdRes
  public final static int commonsdk_clicp_four_by_three_tv = 0x7f0a015e;

  @IdRes
  public final static int commonsdk_clicp_imageview = 0x7f0a015f;

  @IdRes
  public final static int commonsdk_clicp_one_by_one_tv = 0x7f0a0160;

  @IdRes
  public final static int commonsdk_clicp_original_tv = 0x7f0a0161;

  @IdRes
  public final static int commonsdk_clicp_three_four__tv = 0x7f0a0162;

  @IdRes
  public final static int commonsdk_clicp_title = 0x7f0a0163;

  @IdRes
  public final static int confirm_btn = 0x7f0a016e;

  @IdRes
  public final static int confirm_button = 0x7f0a016f;

  @IdRes
  public final static int container = 0x7f0a0173;

  @IdRes
  public final static int containerFl = 0x7f0a0174;

  @IdRes
  public final static int content = 0x7f0a0175;

  @IdRes
  public final static int contentPanel = 0x7f0a0178;

  /**
   * Blank final, so it is not a compile-time constant. Its value is set only by the static block,
   * as 0x7f0a017a, which fits between `contentPanel` (0x7f0a0178) and `content_layout`
   * (0x7f0a017b). A `case R$id.content_container:` label will not compile, so callers must compare
   * it with `if`.
   */
  @IdRes
  public final static int content_container;

  @IdRes
  public final static int content_layout = 0x7f0a017b;

  @IdRes
  public final static int content_textview = 0x7f0a017f;

  @IdRes
  public final static int content_view = 0x7f0a0180;

  @IdRes
  public final static int coordinator = 0x7f0a018a;

  @IdRes
  public final static int custom = 0x7f0a01a3;

  @IdRes
  public final static int customPanel = 0x7f0a01a4;

  @IdRes
  public final static int cut = 0x7f0a01a6;

  @IdRes
  public final static int cv_crop = 0x7f0a01a7;

  @IdRes
  public final static int dataBinding = 0x7f0a01a8;

  @IdRes
  public final static int date_picker_actions = 0x7f0a01a9;

  @IdRes
  public final static int day = 0x7f0a01aa;

  @IdRes
  public final static int decor_content_parent = 0x7f0a01ac;

  @IdRes
  public final static int decoratedBarcodeView = 0x7f0a01ad;

  @IdRes
  public final static int default_activity_button = 0x7f0a01ae;

  @IdRes
  public final static int des = 0x7f0a01b6;

  @IdRes
  public final static int desTv = 0x7f0a01b7;

  @IdRes
  public final static int design_bottom_sheet = 0x7f0a01b9;

  @IdRes
  public final static int design_menu_item_action_area = 0x7f0a01ba;

  @IdRes
  public final static int design_menu_item_action_area_stub = 0x7f0a01bb;

  @IdRes
  public final static int design_menu_item_text = 0x7f0a01bc;

  @IdRes
  public final static int design_navigation_view = 0x7f0a01bd;

  @IdRes
  public final static int dialog_bg_view = 0x7f0a01be;

  @IdRes
  public final static int dialog_button = 0x7f0a01bf;

  @IdRes
  public final static int dialog_cancel_id = 0x7f0a01c0;

  @IdRes
  public final static int dialog_content = 0x7f0a01c2;

  @IdRes
  public final static int dialog_content_text = 0x7f0a01c3;

  @IdRes
  public final static int dialog_index_tag = 0x7f0a01c5;

  @IdRes
  public final static int dialog_title = 0x7f0a01ca;

  @IdRes
  public final static int disableHome = 0x7f0a01cd;

  @IdRes
  public final static int divider = 0x7f0a01ce;

  @IdRes
  public final static int divider_line = 0x7f0a01cf;

  @IdRes
  public final static int down_tv = 0x7f0a01d1;

  @IdRes
  public final static int download_info_progress = 0x7f0a01d3;

  @IdRes
  public final static int download_progress_bar = 0x7f0a01d4;

  @IdRes
  public final static int dropdown_menu = 0x7f0a01dc;

  @IdRes
  public final static int dynamic_entrance_bottom = 0x7f0a01e8;

  @IdRes
  public final static int edit_query = 0x7f0a01f4;

  @IdRes
  public final static int emoji_edit = 0x7f0a01fc;

  @IdRes
  public final static int emoji_fl = 0x7f0a01fd;

  @IdRes
  public final static int emojibtn = 0x7f0a01fe;

  @IdRes
  public final static int emotion_custom_size = 0x7f0a0201;

  @IdRes
  public final static int emotion_tab = 0x7f0a0205;

  @IdRes
  public final static int emotionbar_gv_display = 0x7f0a0206;

  @IdRes
  public final static int empty_layout = 0x7f0a0209;

  @IdRes
  public final static int empty_txt = 0x7f0a020b;

  @IdRes
  public final static int enable_service_text = 0x7f0a020c;

  @IdRes
  public final static int end = 0x7f0a020d;

  @IdRes
  public final static int end_padder = 0x7f0a020e;

  /**
   * Blank final, assigned 0x7f0a0220 in the static block, between `end_padder` (0x7f0a020e) and
   * `exo_ad_overlay` (0x7f0a0222). The first read from another class triggers initialization of
   * `R$id`, which runs the whole static block before the value is returned.
   */
  @IdRes
  public final static int everybody_btn;

  @IdRes
  public final static int exo_ad_overlay = 0x7f0a0222;

  @IdRes
  public final static int exo_artwork = 0x7f0a0223;

  @IdRes
  public final static int exo_buffering = 0x7f0a0224;

  @IdRes
  public final static int exo_content_frame = 0x7f0a0225;

  @IdRes
  public final static int exo_controller = 0x7f0a0226;

  @IdRes
  public final static int exo_controller_placeholder = 0x7f0a0227;

  @IdRes
  public final static int exo_duration = 0x7f0a0228;

  @IdRes
  public final static int exo_error_message = 0x7f0a0229;

  @IdRes
  public final static int exo_ffwd = 0x7f0a022a;

  @IdRes
  public final static int exo_next = 0x7f0a022b;

  @IdRes
  public final static int exo_overlay = 0x7f0a022c;

  @IdRes
  public final static int exo_pause = 0x7f0a022d;

  @IdRes
  public final static int exo_play = 0x7f0a022e;

  @IdRes
  public final static int exo_position = 0x7f0a022f;

  @IdRes
  public final static int exo_prev = 0x7f0a0230;

  @IdRes
  public final static int exo_progress = 0x7f0a0231;

  @IdRes
  public final static int exo_progress_placeholder = 0x7f0a0232;

  @IdRes
  public final static int exo_repeat_toggle = 0x7f0a0233;

  @IdRes
  public final static int exo_rew = 0x7f0a0234;

  @IdRes
  public final static int exo_shuffle = 0x7f0a0235;

  @IdRes
  public final static int exo_shutter = 0x7f0a0236;

  @IdRes
  public final static int exo_subtitles = 0x7f0a0237;

  @IdRes
  public final static int exo_track_selection_view = 0x7f0a0238;

  @IdRes
  public final static int exo_vr = 0x7f0a0239;

  @IdRes
  public final static int expand_activities_button = 0x7f0a023c;

  @IdRes
  public final static int expanded_menu = 0x7f0a023e;

  @IdRes
  public final static int fade = 0x7f0a023f;

  @IdRes
  public final static int fill = 0x7f0a0251;

  @IdRes
  public final static int filled = 0x7f0a0254;

  @IdRes
  public final static int filter_chip = 0x7f0a0255;

  @IdRes
  public final static int fit = 0x7f0a0265;

  @IdRes
  public final static int fitBottomStart = 0x7f0a0266;

  @IdRes
  public final static int fitCenter = 0x7f0a0267;

  @IdRes
  public final static int fitEnd = 0x7f0a0268;

  @IdRes
  public final static int fitStart = 0x7f0a0269;

  @IdRes
  public final static int fitXY = 0x7f0a026b;

  @IdRes
  public final static int fixed = 0x7f0a026c;

  @IdRes
  public final static int fixed_height = 0x7f0a026d;

  @IdRes
  public final static int fixed_width = 0x7f0a026e;

  @IdRes
  public final static int fl_image_data_bottom = 0x7f0a0273;

  @IdRes
  public final static int fl_image_pager_bottom = 0x7f0a0274;

  @IdRes
  public final static int focusCrop = 0x7f0a0275;

  /**
   * Blank final, assigned 0x7f0a0279 in the static block, between `focusCrop` (0x7f0a0275) and
   * `forever` (0x7f0a027f). Readers load it at run time, so changing the assignment takes effect
   * without recompiling the classes that use it.
   */
  @IdRes
  public final static int follow_people_btn;

  @IdRes
  public final static int forever = 0x7f0a027f;

  @IdRes
  public final static int fragment_content = 0x7f0a0283;

  @IdRes
  public final static int ghost_view = 0x7f0a028f;

  @IdRes
  public final static int ghost_view_holder = 0x7f0a0290;

  @IdRes
  public final static int glide_custom_view_target_tag = 0x7f0a029f;

  @IdRes
  public final static int go_btn = 0x7f0a02a0;

  @IdRes
  public final static int go_custom = 0x7f0a02a1;

  @IdRes
  public final static int gone = 0x7f0a02a7;

  @IdRes
  public final static int gray_line = 0x7f0a02ab;

  @IdRes
  public final static int group_divider = 0x7f0a02c1;

  @IdRes
  public final static int gv_image_data = 0x7f0a02c7;

  @IdRes
  public final static int header = 0x7f0a02d1;

  @IdRes
  public final static int history_detail = 0x7f0a02d9;

  @IdRes
  public final static int history_title = 0x7f0a02db;

  @IdRes
  public final static int hms_message_text = 0x7f0a02dc;

  @IdRes
  public final static int hms_progress_bar = 0x7f0a02dd;

  @IdRes
  public final static int hms_progress_text = 0x7f0a02de;

  @IdRes
  public final static int home = 0x7f0a02df;

  @IdRes
  public final static int homeAsUp = 0x7f0a02e0;

  @IdRes
  public final static int horizonCenterCrop = 0x7f0a02e2;

  @IdRes
  public final static int horizontal = 0x7f0a02e3;

  @IdRes
  public final static int hour = 0x7f0a02e6;

  @IdRes
  public final static int icon = 0x7f0a02e7;

  @IdRes
  public final static int icon_group = 0x7f0a02e9;

  @IdRes
  public final static int idTv = 0x7f0a02ea;

  @IdRes
  public final static int ifRoom = 0x7f0a02eb;

  @IdRes
  public final static int image = 0x7f0a030a;

  @IdRes
  public final static int image_cover = 0x7f0a0316;

  @IdRes
  public final static int imagepicker_btn_image_data_ok = 0x7f0a0318;

  @IdRes
  public final static int imagepicker_buttom_tv = 0x7f0a0319;

  @IdRes
  public final static int imagepicker_num_parent = 0x7f0a031a;

  @IdRes
  public final static int imagepicker_result_item_delete = 0x7f0a031b;

  @IdRes
  public final static int imagepicker_result_item_iv = 0x7f0a031c;

  @IdRes
  public final static int imagepicker_select_result_rv = 0x7f0a031e;

  @IdRes
  public final static int imagepicker_select_top_rv = 0x7f0a031f;

  @IdRes
  public final static int img = 0x7f0a0321;

  @IdRes
  public final static int img_container = 0x7f0a032a;

  @IdRes
  public final static int img_floder_listitem_firstImg = 0x7f0a032c;

  @IdRes
  public final static int img_floder_pop_listitem_selected = 0x7f0a032d;

  @IdRes
  public final static int img_head_photo = 0x7f0a0330;

  @IdRes
  public final static int img_imagepicker_grid_content = 0x7f0a0334;

  @IdRes
  public final static int indicator = 0x7f0a0347;

  @IdRes
  public final static int info = 0x7f0a0348;

  @IdRes
  public final static int invisible = 0x7f0a0354;

  @IdRes
  public final static int italic = 0x7f0a0356;

  @IdRes
  public final static int item_add_emotion = 0x7f0a035a;

  @IdRes
  public final static int item_copy = 0x7f0a0370;

  @IdRes
  public final static int item_custom = 0x7f0a0371;

  @IdRes
  public final static int item_del = 0x7f0a0372;

  @IdRes
  public final static int item_forward = 0x7f0a0373;

  @IdRes
  public final static int item_layout = 0x7f0a0378;

  @IdRes
  public final static int item_report = 0x7f0a038a;

  @IdRes
  public final static int item_touch_helper_previous_elevation = 0x7f0a0391;

  @IdRes
  public final static int iv_image_data_camera = 0x7f0a039a;

  @IdRes
  public final static int iv_imagepicker_actionbar_back = 0x7f0a039b;

  @IdRes
  public final static int keyboardlayout = 0x7f0a03a5;

  @IdRes
  public final static int labeled = 0x7f0a03bd;

  @IdRes
  public final static int largeLabel = 0x7f0a03be;

  @IdRes
  public final static int layout = 0x7f0a03c3;

  @IdRes
  public final static int layout_reason = 0x7f0a03e6;

  @IdRes
  public final static int left = 0x7f0a03ed;

  @IdRes
  public final static int left_audio_btn = 0x7f0a03ef;

  @IdRes
  public final static int left_barrage_btn = 0x7f0a03f0;

  @IdRes
  public final static int left_btn = 0x7f0a03f1;

  @IdRes
  public final static int left_keyboard_btn = 0x7f0a03f2;

  @IdRes
  public final static int left_live_room_guard_btn = 0x7f0a03f3;

  @IdRes
  public final static int left_live_room_guard_text = 0x7f0a03f4;

  @IdRes
  public final static int left_select_picture_btn = 0x7f0a03f5;

  @IdRes
  public final static int line = 0x7f0a0401;

  @IdRes
  public final static int line1 = 0x7f0a0402;

  @IdRes
  public final static int line3 = 0x7f0a0404;

  @IdRes
  public final static int listMode = 0x7f0a040e;

  @IdRes
  public final static int list_item = 0x7f0a040f;

  @IdRes
  public final static int live_room_guard_view = 0x7f0a0414;

  @IdRes
  public final static int load_more_load_complete_view = 0x7f0a0420;

  @IdRes
  public final static int load_more_load_end_view = 0x7f0a0421;

  @IdRes
  public final static int load_more_load_fail_view = 0x7f0a0422;

  @IdRes
  public final static int load_more_loading_view = 0x7f0a0423;

  @IdRes
  public final static int load_more_text = 0x7f0a0425;

  @IdRes
  public final static int loading = 0x7f0a0426;

  @IdRes
  public final static int loading_gif_view = 0x7f0a0427;

  @IdRes
  public final static int loading_message = 0x7f0a0428;

  @IdRes
  public final static int loading_progress = 0x7f0a0429;

  @IdRes
  public final static int loading_text = 0x7f0a042a;

  @IdRes
  public final static int lottie_layer_name = 0x7f0a043b;

  @IdRes
  public final static int lv_image_floder_pop = 0x7f0a0444;

  @IdRes
  public final static int masked = 0x7f0a044b;

  @IdRes
  public final static int media_actions = 0x7f0a045a;

  @IdRes
  public final static int menu_history = 0x7f0a045d;

  @IdRes
  public final static int menu_history_clear_text = 0x7f0a045e;

  @IdRes
  public final static int menu_history_send = 0x7f0a045f;

  @IdRes
  public final static int message = 0x7f0a0460;

  @IdRes
  public final static int middle = 0x7f0a047f;

  @IdRes
  public final static int min = 0x7f0a0481;

  @IdRes
  public final static int mini = 0x7f0a0483;

  @IdRes
  public final static int mini_webview = 0x7f0a0484;

  @IdRes
  public final static int month = 0x7f0a048b;

  @IdRes
  public final static int month_grid = 0x7f0a048c;

  @IdRes
  public final static int month_navigation_bar = 0x7f0a048d;

  @IdRes
  public final static int month_navigation_fragment_toggle = 0x7f0a048e;

  @IdRes
  public final static int month_navigation_next = 0x7f0a048f;

  @IdRes
  public final static int month_navigation_previous = 0x7f0a0490;

  @IdRes
  public final static int month_title = 0x7f0a0491;

  @IdRes
  public final static int mtrl_calendar_day_selector_frame = 0x7f0a049a;

  @IdRes
  public final static int mtrl_calendar_days_of_week = 0x7f0a049b;

  @IdRes
  public final static int mtrl_calendar_frame = 0x7f0a049c;

  @IdRes
  public final static int mtrl_calendar_main_pane = 0x7f0a049d;

  @IdRes
  public final static int mtrl_calendar_months = 0x7f0a049e;

  @IdRes
  public final static int mtrl_calendar_selection_frame = 0x7f0a049f;

  @IdRes
  public final static int mtrl_calendar_text_input_frame = 0x7f0a04a0;

  @IdRes
  public final static int mtrl_calendar_year_selector_frame = 0x7f0a04a1;

  @IdRes
  public final static int mtrl_card_checked_layer_id = 0x7f0a04a2;

  @IdRes
  public final static int mtrl_child_content_container = 0x7f0a04a3;

  @IdRes
  public final static int mtrl_internal_children_alpha_tag = 0x7f0a04a4;

  @IdRes
  public final static int mtrl_picker_fullscreen = 0x7f0a04a5;

  @IdRes
  public final static int mtrl_picker_header = 0x7f0a04a6;

  @IdRes
  public final static int mtrl_picker_header_selection_text = 0x7f0a04a7;

  @IdRes
  public final static int mtrl_picker_header_title_and_selection = 0x7f0a04a8;

  @IdRes
  public final static int mtrl_picker_header_toggle = 0x7f0a04a9;

  @IdRes
  public final static int mtrl_picker_text_input_date = 0x7f0a04aa;

  @IdRes
  public final static int mtrl_picker_text_input_range_end = 0x7f0a04ab;

  @IdRes
  public final static int mtrl_picker_text_input_range_start = 0x7f0a04ac;

  @IdRes
  public final static int mtrl_picker_title_text = 0x7f0a04ad;

  @IdRes
  public final static int multiply = 0x7f0a04b0;

  @IdRes
  public final static int my_lefttview = 0x7f0a04b8;

  @IdRes
  public final static int my_lefttview2 = 0x7f0a04b9;

  @IdRes
  public final static int my_middle_view = 0x7f0a04ba;

  @IdRes
  public final static int my_rightview = 0x7f0a04bc;

  @IdRes
  public final static int my_rightview1 = 0x7f0a04bd;

  @IdRes
  public final static int my_sub_titleview = 0x7f0a04bf;

  @IdRes
  public final static int my_titleview = 0x7f0a04c0;

  @IdRes
  public final static int nameTv = 0x7f0a04c3;

  @IdRes
  public final static int name_layout = 0x7f0a04c4;

  @IdRes
  public final static int name_textview = 0x7f0a04c5;

  @IdRes
  public final static int navigation_header_container = 0x7f0a04cc;

  @IdRes
  public final static int nested_recyclerview = 0x7f0a04ce;

  @IdRes
  public final static int never = 0x7f0a04cf;

  /**
   * Blank final, assigned 0x7f0a04e4 in the static block, between `never` (0x7f0a04cf) and `none`
   * (0x7f0a04e6). Like the other eight fields without an initializer, it is not usable in a
   * `switch` case label.
   */
  @IdRes
  public final static int nobody_btn;

  @IdRes
  public final static int none = 0x7f0a04e6;

  @IdRes
  public final static int normal = 0x7f0a04e7;

  @IdRes
  public final static int notification_background = 0x7f0a04e8;

  @IdRes
  public final static int notification_main_column = 0x7f0a04e9;

  @IdRes
  public final static int notification_main_column_container = 0x7f0a04ea;

  @IdRes
  public final static int off = 0x7f0a04f2;

  @IdRes
  public final static int on = 0x7f0a04f3;

  @IdRes
  public final static int onAttachStateChangeListener = 0x7f0a04f4;

  @IdRes
  public final static int onDateChanged = 0x7f0a04f5;

  @IdRes
  public final static int onlineStateIv = 0x7f0a04f7;

  @IdRes
  public final static int open_header_view = 0x7f0a04fa;

  @IdRes
  public final static int open_loading_group = 0x7f0a04fb;

  /**
   * Blank final, assigned 0x7f0a04fc in the static block. This sits directly between
   * `open_loading_group` (0x7f0a04fb) and `open_rl_container` (0x7f0a04fd), so the values stay in
   * name order with no gap.
   */
  @IdRes
  public final static int open_push_layout;

  @IdRes
  public final static int open_rl_container = 0x7f0a04fd;

  @IdRes
  public final static int operate_view = 0x7f0a04fe;

  @IdRes
  public final static int options1 = 0x7f0a0504;

  @IdRes
  public final static int options2 = 0x7f0a0505;

  @IdRes
  public final static int options3 = 0x7f0a0506;

  @IdRes
  public final static int optionspicker = 0x7f0a0507;

  @IdRes
  public final static int outline = 0x7f0a050e;

  @IdRes
  public final static int outmost_container = 0x7f0a050f;

  @IdRes
  public final static int packed = 0x7f0a0510;

  @IdRes
  public final static int pager = 0x7f0a0511;

  @IdRes
  public final static int parallax = 0x7f0a0513;

  @IdRes
  public final static int parent = 0x7f0a0514;

  @IdRes
  public final static int parentPanel = 0x7f0a0515;

  @IdRes
  public final static int parent_matrix = 0x7f0a0516;

  @IdRes
  public final static int password_toggle = 0x7f0a051c;

  @IdRes
  public final static int pb = 0x7f0a0527;

  @IdRes
  public final static int percent = 0x7f0a0529;

  @IdRes
  public final static int pgb_image_data = 0x7f0a0532;

  @IdRes
  public final static int photo = 0x7f0a0534;

  @IdRes
  public final static int photoView = 0x7f0a0535;

  @IdRes
  public final static int pin = 0x7f0a0537;

  @IdRes
  public final static int placeholder_btn = 0x7f0a057b;

  @IdRes
  public final static int play_desc = 0x7f0a0582;

  @IdRes
  public final static int play_text_count = 0x7f0a05c3;

  @IdRes
  public final static int pop_layout = 0x7f0a0602;

  @IdRes
  public final static int pop_title = 0x7f0a060e;

  @IdRes
  public final static int popup_seekbar_hint_textview = 0x7f0a0610;

  @IdRes
  public final static int preview_btn_back = 0x7f0a0614;

  @IdRes
  public final static int preview_btn_complete = 0x7f0a0615;

  @IdRes
  public final static int process_layout = 0x7f0a061d;

  @IdRes
  public final static int progress_circular = 0x7f0a0621;

  @IdRes
  public final static int progress_horizontal = 0x7f0a0625;

  @IdRes
  public final static int progress_text = 0x7f0a0629;

  @IdRes
  public final static int progress_tips = 0x7f0a062a;

  @IdRes
  public final static int public_toolbar = 0x7f0a0633;

  @IdRes
  public final static int public_toolbar_back = 0x7f0a0634;

  @IdRes
  public final static int public_toolbar_title = 0x7f0a0635;

  @IdRes
  public final static int publish = 0x7f0a0636;

  /**
   * Blank final, assigned 0x7f0a063b in the static block, between `publish` (0x7f0a0636) and
   * `push_textview` (0x7f0a063c). Reading it forces this class to initialize first.
   */
  @IdRes
  public final static int push_set_container;

  @IdRes
  public final static int push_textview = 0x7f0a063c;

  @IdRes
  public final static int radio = 0x7f0a063d;

  @IdRes
  public final static int recycler_view = 0x7f0a065b;

  @IdRes
  public final static int recyclerview = 0x7f0a065e;

  @IdRes
  public final static int refresh_header_image = 0x7f0a0663;

  @IdRes
  public final static int refresh_loading_image = 0x7f0a0664;

  @IdRes
  public final static int refresh_text = 0x7f0a0665;

  @IdRes
  public final static int restart = 0x7f0a066b;

  @IdRes
  public final static int retry_btn = 0x7f0a066e;

  @IdRes
  public final static int reverse = 0x7f0a0672;

  @IdRes
  public final static int rich_editor = 0x7f0a0673;

  @IdRes
  public final static int right = 0x7f0a0674;

  @IdRes
  public final static int right_fl = 0x7f0a0676;

  @IdRes
  public final static int right_icon = 0x7f0a0677;

  @IdRes
  public final static int right_more_btn = 0x7f0a0678;

  @IdRes
  public final static int right_send_btn = 0x7f0a067b;

  @IdRes
  public final static int right_side = 0x7f0a067c;

  @IdRes
  public final static int root = 0x7f0a0724;

  @IdRes
  public final static int rootView = 0x7f0a0726;

  @IdRes
  public final static int round_layout = 0x7f0a0728;

  @IdRes
  public final static int rounded = 0x7f0a0729;

  @IdRes
  public final static int rv_topbar = 0x7f0a072e;

  @IdRes
  public final static int rv_with_footer_empty_icon = 0x7f0a072f;

  @IdRes
  public final static int rv_with_footer_empty_title = 0x7f0a0730;

  @IdRes
  public final static int rv_with_footer_loading_end = 0x7f0a0731;

  @IdRes
  public final static int rv_with_footer_loading_end_icon = 0x7f0a0732;

  @IdRes
  public final static int rv_with_footer_loading_end_layout = 0x7f0a0733;

  @IdRes
  public final static int rv_with_footer_loading_load = 0x7f0a0734;

  @IdRes
  public final static int rv_with_footer_loading_loading_layout = 0x7f0a0735;

  @IdRes
  public final static int rv_with_footer_loading_progress = 0x7f0a0736;

  @IdRes
  public final static int save_draft = 0x7f0a0738;

  @IdRes
  public final static int save_non_transition_alpha = 0x7f0a0739;

  @IdRes
  public final static int save_overlay_view = 0x7f0a073a;

  @IdRes
  public final static int scale = 0x7f0a0740;

  @IdRes
  public final static int screen = 0x7f0a0744;

  @IdRes
  public final static int scrollIndicatorDown = 0x7f0a0746;

  @IdRes
  public final static int scrollIndicatorUp = 0x7f0a0747;

  @IdRes
  public final static int scrollView = 0x7f0a0748;

  @IdRes
  public final static int scroll_layout = 0x7f0a0749;

  @IdRes
  public final static int scrollable = 0x7f0a074a;

  @IdRes
  public final static int searchFriendsIv = 0x7f0a074b;

  @IdRes
  public final static int search_badge = 0x7f0a074c;

  @IdRes
  public final static int search_bar = 0x7f0a074d;

  @IdRes
  public final static int search_button = 0x7f0a074e;

  @IdRes
  public final static int search_close_btn = 0x7f0a074f;

  @IdRes
  public final static int search_edit_frame = 0x7f0a0750;

  @IdRes
  public final static int search_go_btn = 0x7f0a0751;

  @IdRes
  public final static int search_icon = 0x7f0a0752;

  @IdRes
  public final static int search_mag_icon = 0x7f0a0754;

  @IdRes
  public final static int search_plate = 0x7f0a0756;

  @IdRes
  public final static int search_src_text = 0x7f0a0757;

  @IdRes
  public final static int search_voice_btn = 0x7f0a0759;

  @IdRes
  public final static int searchbar_bg = 0x7f0a075a;

  @IdRes
  public final static int searchbar_content = 0x7f0a075b;

  @IdRes
  public final static int searchbar_input_box = 0x7f0a075c;

  @IdRes
  public final static int searchbar_search_submit = 0x7f0a075d;

  @IdRes
  public final static int searchbar_tag_flow = 0x7f0a075e;

  @IdRes
  public final static int second = 0x7f0a075f;

  @IdRes
  public final static int select_dialog_listview = 0x7f0a076b;

  @IdRes
  public final static int select_picture = 0x7f0a076f;

  @IdRes
  public final static int selected = 0x7f0a0770;

  @IdRes
  public final static int sensors_analytics_debug_mode_cancel = 0x7f0a077b;

  @IdRes
  public final static int sensors_analytics_debug_mode_message = 0x7f0a077c;

  @IdRes
  public final static int sensors_analytics_debug_mode_only = 0x7f0a077d;

  @IdRes
  public final static int sensors_analytics_debug_mode_title = 0x7f0a077e;

  @IdRes
  public final static int sensors_analytics_debug_mode_track = 0x7f0a077f;

  @IdRes
  public final static int sensors_analytics_tag_view_activity = 0x7f0a0780;

  @IdRes
  public final static int sensors_analytics_tag_view_fragment_name = 0x7f0a0781;

  @IdRes
  public final static int sensors_analytics_tag_view_fragment_name2 = 0x7f0a0782;

  @IdRes
  public final static int sensors_analytics_tag_view_id = 0x7f0a0783;

  @IdRes
  public final static int sensors_analytics_tag_view_ignored = 0x7f0a0784;

  @IdRes
  public final static int sensors_analytics_tag_view_onclick_timestamp = 0x7f0a0785;

  @IdRes
  public final static int sensors_analytics_tag_view_properties = 0x7f0a0786;

  @IdRes
  public final static int sensors_analytics_tag_view_value = 0x7f0a0787;

  @IdRes
  public final static int shortcut = 0x7f0a0795;

  @IdRes
  public final static int showCustom = 0x7f0a0797;

  @IdRes
  public final static int showHome = 0x7f0a0798;

  @IdRes
  public final static int showTitle = 0x7f0a0799;

  @IdRes
  public final static int size_layout = 0x7f0a07ad;

  @IdRes
  public final static int slide = 0x7f0a07b0;

  @IdRes
  public final static int smallLabel = 0x7f0a07b2;

  @IdRes
  public final static int snackbar_action = 0x7f0a07b6;

  @IdRes
  public final static int snackbar_text = 0x7f0a07b7;

  @IdRes
  public final static int song_name = 0x7f0a07c6;

  @IdRes
  public final static int spacer = 0x7f0a07cd;

  @IdRes
  public final static int spherical_gl_surface_view = 0x7f0a07d0;

  @IdRes
  public final static int split_action_bar = 0x7f0a07d3;

  @IdRes
  public final static int spread = 0x7f0a07d4;

  @IdRes
  public final static int spread_inside = 0x7f0a07d5;

  @IdRes
  public final static int src_atop = 0x7f0a07d7;

  @IdRes
  public final static int src_in = 0x7f0a07d8;

  @IdRes
  public final static int src_over = 0x7f0a07d9;

  @IdRes
  public final static int start = 0x7f0a07e0;

  @IdRes
  public final static int status_bar_latest_event_content = 0x7f0a07e6;

  @IdRes
  public final static int status_bar_view = 0x7f0a07e7;

  @IdRes
  public final static int stretch = 0x7f0a07e8;

  @IdRes
  public final static int submenuarrow = 0x7f0a07ea;

  @IdRes
  public final static int submit_area = 0x7f0a07eb;

  @IdRes
  public final static int subtitle = 0x7f0a07ec;

  @IdRes
  public final static int suggestions_list = 0x7f0a07ef;

  @IdRes
  public final static int surface_view = 0x7f0a07f0;

  @IdRes
  public final static int swipe_refresh = 0x7f0a07fb;

  /**
   * Blank final, assigned 0x7f0a07fd in the static block, between `swipe_refresh` (0x7f0a07fb) and
   * `tabMode` (0x7f0a0803). Code that dispatches on view ids must test this one with `if` rather
   * than `switch`.
   */
  @IdRes
  public final static int switch_btn;

  @IdRes
  public final static int tabMode = 0x7f0a0803;

  @IdRes
  public final static int tab_layout_id_0 = 0x7f0a0805;

  @IdRes
  public final static int tab_layout_title = 0x7f0a0806;

  @IdRes
  public final static int tab_mask = 0x7f0a0807;

  @IdRes
  public final static int tag_accessibility_actions = 0x7f0a0808;

  @IdRes
  public final static int tag_accessibility_clickable_spans = 0x7f0a0809;

  @IdRes
  public final static int tag_accessibility_heading = 0x7f0a080a;

  @IdRes
  public final static int tag_accessibility_pane_title = 0x7f0a080b;

  @IdRes
  public final static int tag_item_tv = 0x7f0a080c;

  @IdRes
  public final static int tag_screen_reader_focusable = 0x7f0a080d;

  @IdRes
  public final static int tag_transition_group = 0x7f0a080e;

  @IdRes
  public final static int tag_unhandled_key_event_manager = 0x7f0a080f;

  @IdRes
  public final static int tag_unhandled_key_listeners = 0x7f0a0810;

  @IdRes
  public final static int test_checkbox_android_button_tint = 0x7f0a0818;

  @IdRes
  public final static int test_checkbox_app_button_tint = 0x7f0a0819;

  @IdRes
  public final static int text = 0x7f0a081d;

  @IdRes
  public final static int text2 = 0x7f0a081e;

  @IdRes
  public final static int textSpacerNoButtons = 0x7f0a0820;

  @IdRes
  public final static int textSpacerNoTitle = 0x7f0a0821;

  @IdRes
  public final static int textWatcher = 0x7f0a0835;

  @IdRes
  public final static int text_counter = 0x7f0a083d;

  @IdRes
  public final static int text_editor = 0x7f0a0842;

  @IdRes
  public final static int text_fans = 0x7f0a0844;

  @IdRes
  public final static int text_input_end_icon = 0x7f0a084d;

  @IdRes
  public final static int text_input_start_icon = 0x7f0a084e;

  @IdRes
  public final static int text_name = 0x7f0a0855;

  @IdRes
  public final static int text_title = 0x7f0a0864;

  @IdRes
  public final static int textinput_counter = 0x7f0a0868;

  @IdRes
  public final static int textinput_error = 0x7f0a0869;

  @IdRes
  public final static int textinput_helper_text = 0x7f0a086a;

  @IdRes
  public final static int texture_view = 0x7f0a086b;

  @IdRes
  public final static int textview = 0x7f0a086c;

  @IdRes
  public final static int third_app_dl_progress_text = 0x7f0a086e;

  @IdRes
  public final static int third_app_dl_progressbar = 0x7f0a086f;

  @IdRes
  public final static int third_app_warn_text = 0x7f0a0870;

  @IdRes
  public final static int time = 0x7f0a0877;

  @IdRes
  public final static int timepicker = 0x7f0a087b;

  /**
   * Blank final, assigned 0x7f0a0882 in the static block, between `timepicker` (0x7f0a087b) and
   * `titleDividerNoCustom` (0x7f0a0885). Its value is fetched at run time, not copied into
   * callers.
   */
  @IdRes
  public final static int title;

  @IdRes
  public final static int titleDividerNoCustom = 0x7f0a0885;

  @IdRes
  public final static int titleTv = 0x7f0a0886;

  @IdRes
  public final static int title_back = 0x7f0a088a;

  /**
   * Blank final, assigned 0x7f0a088b in the static block, between `title_back` (0x7f0a088a) and
   * `title_layout` (0x7f0a088d). This is the last of the nine fields that have no initializer.
   */
  @IdRes
  public final static int title_bar;

  @IdRes
  public final static int title_layout = 0x7f0a088d;

  @IdRes
  public final static int title_template = 0x7f0a0892;

  @IdRes
  public final static int titlebar_ly = 0x7f0a0894;

  @IdRes
  public final static int top = 0x7f0a089e;

  @IdRes
  public final static int topPanel = 0x7f0a089f;

  @IdRes
  public final static int topicTv = 0x7f0a08aa;

  @IdRes
  public final static int touch_outside = 0x7f0a08ae;

  @IdRes
  public final static int transition_current_scene = 0x7f0a08b1;

  @IdRes
  public final static int transition_layout_save = 0x7f0a08b2;

  @IdRes
  public final static int transition_position = 0x7f0a08b3;

  @IdRes
  public final static int transition_scene_layoutid_cache = 0x7f0a08b4;

  @IdRes
  public final static int transition_transform = 0x7f0a08b5;

  @IdRes
  public final static int tvTitle = 0x7f0a08bb;

  @IdRes
  public final static int tv_back = 0x7f0a08c3;

  @IdRes
  public final static int tv_cancle = 0x7f0a08c4;

  @IdRes
  public final static int tv_confirm = 0x7f0a08c5;

  @IdRes
  public final static int tv_content = 0x7f0a08c6;

  @IdRes
  public final static int tv_floder_pop_listitem_name = 0x7f0a08cc;

  @IdRes
  public final static int tv_floder_pop_listitem_num = 0x7f0a08cd;

  @IdRes
  public final static int tv_image_data_bottom_flodername = 0x7f0a08cf;

  @IdRes
  public final static int tv_imagepicker_actionbar_preview = 0x7f0a08d0;

  @IdRes
  public final static int tv_imagepicker_actionbar_title = 0x7f0a08d1;

  @IdRes
  public final static int tv_prompt = 0x7f0a08dd;

  @IdRes
  public final static int tv_title = 0x7f0a08e6;

  @IdRes
  public final static int txt_load = 0x7f0a08f0;

  @IdRes
  public final static int unchecked = 0x7f0a08f8;

  @IdRes
  public final static int uniform = 0x7f0a08f9;

  @IdRes
  public final static int unlabeled = 0x7f0a08fa;

  @IdRes
  public final static int up = 0x7f0a0900;

  @IdRes
  public final static int upload_progress = 0x7f0a0903;

  @IdRes
  public final static int useLogo = 0x7f0a0907;

  @IdRes
  public final static int version_layout = 0x7f0a091b;

  @IdRes
  public final static int version_textview = 0x7f0a091c;

  @IdRes
  public final static int vertical = 0x7f0a091d;

  @IdRes
  public final static int verticalCenterCrop = 0x7f0a091e;

  @IdRes
  public final static int video_decoder_gl_surface_view = 0x7f0a0923;

  @IdRes
  public final static int view_offset_helper = 0x7f0a0931;

  @IdRes
  public final static int view_pager = 0x7f0a0933;

  @IdRes
  public final static int visible = 0x7f0a093c;

  @IdRes
  public final static int vp_image_pager = 0x7f0a0945;

  @IdRes
  public final static int vs_image_data = 0x7f0a0947;

  @IdRes
  public final static int vs_image_select_data = 0x7f0a0948;

  @IdRes
  public final static int when_playing = 0x7f0a0954;

  @IdRes
  public final static int withText = 0x7f0a0958;

  @IdRes
  public final static int wrap = 0x7f0a0960;

  @IdRes
  public final static int wrap_content = 0x7f0a0961;

  @IdRes
  public final static int year = 0x7f0a0965;

  @IdRes
  public final static int zoom = 0x7f0a0969;

  @IdRes
  public final static int zxing_back_button = 0x7f0a096b;

  @IdRes
  public final static int zxing_barcode_scanner = 0x7f0a096c;

  @IdRes
  public final static int zxing_barcode_surface = 0x7f0a096d;

  @IdRes
  public final static int zxing_camera_closed = 0x7f0a096e;

  @IdRes
  public final static int zxing_camera_error = 0x7f0a096f;

  @IdRes
  public final static int zxing_decode = 0x7f0a0970;

  @IdRes
  public final static int zxing_decode_failed = 0x7f0a0971;

  @IdRes
  public final static int zxing_decode_succeeded = 0x7f0a0972;

  @IdRes
  public final static int zxing_possible_result_points = 0x7f0a0973;

  @IdRes
  public final static int zxing_preview_failed = 0x7f0a0974;

  @IdRes
  public final static int zxing_prewiew_size_ready = 0x7f0a0975;

  @IdRes
  public final static int zxing_status_view = 0x7f0a0976;

  @IdRes
  public final static int zxing_viewfinder_view = 0x7f0a0977;

  // Assigned here rather than inline so they are not compile-time constants.
  static {
    // Java requires each blank `static final` field to be definitely assigned exactly once before
    // the static initializer finishes. Deleting one of these nine lines, or assigning a field
    // twice, is a compile error. The assignments run once, in textual order, during class
    // initialization, and nothing in this class reads the fields in between.
    content_container = 0x7f0a017a;
    everybody_btn = 0x7f0a0220;
    follow_people_btn = 0x7f0a0279;
    nobody_btn = 0x7f0a04e4;
    // Each assigned value matches the slot its name would take in the sorted sequence. For
    // example, 0x7f0a04fc fills the single-step gap between the values before and after
    // `open_push_layout`, so it doesn't collide with its neighbours.
    open_push_layout = 0x7f0a04fc;
    push_set_container = 0x7f0a063b;
    switch_btn = 0x7f0a07fd;
    title = 0x7f0a0882;
    // This is the last assignment; after it, all nine blank finals hold their values. Any read
    // from outside happens only after initialization completes, so callers never see the default
    // 0.
    title_bar = 0x7f0a088b;
  }

  /**
   * With the class `final` and this constructor private, no instance can be created and no
   * subclass declared. Every member is reached statically through the class name.
   */
  private R$id() {}
}
