/*
 * Holds the integer resource IDs of the module's dimension entries, one public static final int
 * per entry. Code passes these IDs to the Android resource lookups instead of hard-coding sizes.
 * Most fields get their value in their declaration, which makes them compile-time constants that
 * javac copies into every class that reads them. The rest are blank finals that the static block
 * fills in, so readers fetch them at run time, after this class has been initialized. Every value
 * shares the 0x7f07 upper half, and the values rise down the list in the order of the names sorted
 * by character code.
 */
package com.obtara.module.ktv;

/**
 * The class is final with only a private constructor, so it is never subclassed or instantiated.
 * Every member is static and read as R$dimen.name.
 */
public final class R$dimen {
    /**
     * This is a blank final, assigned once in the static block to 0x7f070000, the lowest value
     * here. It comes first because an upper-case S sorts before every lower-case name. It is not a
     * constant expression, so it cannot be a switch case label or an annotation value. Dropping
     * its assignment in the static block would fail compilation under Java's definite-assignment
     * rule.
     */
    public static final int SmallerTextSize;
    /**
     * This begins the constant-initialized fields. Each value is inlined into the classes that
     * read it, so changing a number here only reaches readers that are recompiled. Worked number:
     * 0x7f070000 is 127 × 16777216 + 7 × 65536 = 2131165184, so this field is 2131165185. Every
     * value lies between 0x7f070000 and 0x7f07022a, so all of them fit as positive ints.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
    public static final int abc_action_bar_default_height_material = 0x7f070003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
    public static final int abc_action_bar_elevation_material = 0x7f070006;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
    public static final int abc_action_button_min_height_material = 0x7f07000e;
    public static final int abc_action_button_min_width_material = 0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
    public static final int abc_alert_dialog_button_dimen = 0x7f070012;
    public static final int abc_button_inset_horizontal_material = 0x7f070013;
    public static final int abc_button_inset_vertical_material = 0x7f070014;
    public static final int abc_button_padding_horizontal_material = 0x7f070015;
    public static final int abc_button_padding_vertical_material = 0x7f070016;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
    public static final int abc_config_prefDialogWidth = 0x7f070018;
    public static final int abc_control_corner_material = 0x7f070019;
    public static final int abc_control_inset_material = 0x7f07001a;
    public static final int abc_control_padding_material = 0x7f07001b;
    public static final int abc_dialog_corner_radius_material = 0x7f07001c;
    public static final int abc_dialog_fixed_height_major = 0x7f07001d;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
    public static final int abc_dialog_fixed_width_major = 0x7f07001f;
    public static final int abc_dialog_fixed_width_minor = 0x7f070020;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
    public static final int abc_dialog_min_width_major = 0x7f070023;
    public static final int abc_dialog_min_width_minor = 0x7f070024;
    public static final int abc_dialog_padding_material = 0x7f070025;
    public static final int abc_dialog_padding_top_material = 0x7f070026;
    public static final int abc_dialog_title_divider_material = 0x7f070027;
    /**
     * The name speaks of alpha, but the ID sits in the same 0x7f07 block as every size in this
     * class. The code gives it no other type, so it is fetched like its neighbours.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;
    public static final int abc_disabled_alpha_material_light = 0x7f070029;
    public static final int abc_dropdownitem_icon_width = 0x7f07002a;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;
    public static final int abc_edit_text_inset_top_material = 0x7f07002f;
    public static final int abc_floating_window_z = 0x7f070030;
    public static final int abc_list_item_height_large_material = 0x7f070031;
    public static final int abc_list_item_height_material = 0x7f070032;
    public static final int abc_list_item_height_small_material = 0x7f070033;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;
    public static final int abc_panel_menu_list_width = 0x7f070035;
    public static final int abc_progress_bar_height_material = 0x7f070036;
    public static final int abc_search_view_preferred_height = 0x7f070037;
    public static final int abc_search_view_preferred_width = 0x7f070038;
    public static final int abc_seekbar_track_background_height_material = 0x7f070039;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;
    public static final int abc_switch_padding = 0x7f07003c;
    public static final int abc_text_size_body_1_material = 0x7f07003d;
    public static final int abc_text_size_body_2_material = 0x7f07003e;
    public static final int abc_text_size_button_material = 0x7f07003f;
    public static final int abc_text_size_caption_material = 0x7f070040;
    public static final int abc_text_size_display_1_material = 0x7f070041;
    public static final int abc_text_size_display_2_material = 0x7f070042;
    public static final int abc_text_size_display_3_material = 0x7f070043;
    public static final int abc_text_size_display_4_material = 0x7f070044;
    public static final int abc_text_size_headline_material = 0x7f070045;
    public static final int abc_text_size_large_material = 0x7f070046;
    public static final int abc_text_size_medium_material = 0x7f070047;
    public static final int abc_text_size_menu_header_material = 0x7f070048;
    public static final int abc_text_size_menu_material = 0x7f070049;
    public static final int abc_text_size_small_material = 0x7f07004a;
    public static final int abc_text_size_subhead_material = 0x7f07004b;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;
    public static final int abc_text_size_title_material = 0x7f07004d;
    public static final int abc_text_size_title_material_toolbar = 0x7f07004e;
    /**
     * The step between neighbouring values is not always one. The next field jumps from 0x7f070051
     * to 0x7f070053, so no ID should ever be worked out by adding an offset to another.
     */
    public static final int action_bar_size = 0x7f07004f;
    public static final int activity_horizontal_margin = 0x7f070050;
    public static final int activity_vertical_margin = 0x7f070051;
    public static final int appcompat_dialog_background_inset = 0x7f070053;
    /**
     * This is a blank final set in the static block to 0x7f070055. That lands between 0x7f070053
     * above and 0x7f070056 below, so the rising order holds even though the value is not written
     * here.
     */
    public static final int audio_effect_circle_view_radios;
    public static final int cardview_compat_inset_shadow = 0x7f070056;
    public static final int cardview_default_elevation = 0x7f070057;
    public static final int cardview_default_radius = 0x7f070058;
    public static final int compat_button_inset_horizontal_material = 0x7f070059;
    public static final int compat_button_inset_vertical_material = 0x7f07005a;
    public static final int compat_button_padding_horizontal_material = 0x7f07005b;
    public static final int compat_button_padding_vertical_material = 0x7f07005c;
    public static final int compat_control_corner_material = 0x7f07005d;
    public static final int compat_notification_large_icon_max_height = 0x7f07005e;
    public static final int compat_notification_large_icon_max_width = 0x7f07005f;
    public static final int complete_page_seekbar_height = 0x7f070060;
    public static final int corner_radius = 0x7f070061;
    public static final int def_drawer_elevation = 0x7f070062;
    public static final int def_height = 0x7f070063;
    public static final int default_dimension = 0x7f070064;
    public static final int design_appbar_elevation = 0x7f070065;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070066;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070067;
    public static final int design_bottom_navigation_active_text_size = 0x7f070068;
    public static final int design_bottom_navigation_elevation = 0x7f070069;
    public static final int design_bottom_navigation_height = 0x7f07006a;
    public static final int design_bottom_navigation_icon_size = 0x7f07006b;
    public static final int design_bottom_navigation_item_max_width = 0x7f07006c;
    public static final int design_bottom_navigation_item_min_width = 0x7f07006d;
    public static final int design_bottom_navigation_margin = 0x7f07006e;
    public static final int design_bottom_navigation_shadow_height = 0x7f07006f;
    public static final int design_bottom_navigation_text_size = 0x7f070070;
    public static final int design_bottom_sheet_elevation = 0x7f070071;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070072;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070073;
    public static final int design_fab_border_width = 0x7f070074;
    public static final int design_fab_elevation = 0x7f070075;
    public static final int design_fab_image_size = 0x7f070076;
    public static final int design_fab_size_mini = 0x7f070077;
    public static final int design_fab_size_normal = 0x7f070078;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070079;
    public static final int design_fab_translation_z_pressed = 0x7f07007a;
    public static final int design_navigation_elevation = 0x7f07007b;
    public static final int design_navigation_icon_padding = 0x7f07007c;
    public static final int design_navigation_icon_size = 0x7f07007d;
    public static final int design_navigation_item_horizontal_padding = 0x7f07007e;
    public static final int design_navigation_item_icon_padding = 0x7f07007f;
    public static final int design_navigation_max_width = 0x7f070080;
    public static final int design_navigation_padding_bottom = 0x7f070081;
    public static final int design_navigation_separator_vertical_padding = 0x7f070082;
    public static final int design_snackbar_action_inline_max_width = 0x7f070083;
    public static final int design_snackbar_action_text_color_alpha = 0x7f070084;
    public static final int design_snackbar_background_corner_radius = 0x7f070085;
    public static final int design_snackbar_elevation = 0x7f070086;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070087;
    public static final int design_snackbar_max_width = 0x7f070088;
    public static final int design_snackbar_min_width = 0x7f070089;
    public static final int design_snackbar_padding_horizontal = 0x7f07008a;
    public static final int design_snackbar_padding_vertical = 0x7f07008b;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07008c;
    public static final int design_snackbar_text_size = 0x7f07008d;
    public static final int design_tab_max_width = 0x7f07008e;
    public static final int design_tab_scrollable_min_width = 0x7f07008f;
    public static final int design_tab_text_size = 0x7f070090;
    public static final int design_tab_text_size_2line = 0x7f070091;
    public static final int design_textinput_caption_translate_y = 0x7f070092;
    /**
     * The dimen_N_dip names are sorted as text, not as numbers. For example, dimen_108_dip
     * (0x7f070095) comes before dimen_10_dip (0x7f070096), because the character '8' sorts before
     * '_'.
     */
    public static final int dimen_0_dip = 0x7f070093;
    public static final int dimen_100_dip = 0x7f070094;
    public static final int dimen_108_dip = 0x7f070095;
    /**
     * This is a blank final that the static block sets to 0x7f070096, the value between the
     * 0x7f070095 and 0x7f070097 of its neighbours. Unlike them, it is read at run time and is not
     * a constant expression.
     */
    public static final int dimen_10_dip;
    public static final int dimen_110_dip = 0x7f070097;
    public static final int dimen_11_dip = 0x7f070098;
    public static final int dimen_120_dip = 0x7f070099;
    public static final int dimen_12_dip = 0x7f07009a;
    public static final int dimen_130_dip = 0x7f07009b;
    public static final int dimen_13_dip = 0x7f07009c;
    public static final int dimen_140_dip = 0x7f07009d;
    public static final int dimen_14_dip = 0x7f07009e;
    /**
     * This is a blank final set to 0x7f07009f in the static block. It fits between dimen_14_dip at
     * 0x7f07009e and dimen_158_dip at 0x7f0700a0.
     */
    public static final int dimen_150_dip;
    public static final int dimen_158_dip = 0x7f0700a0;
    public static final int dimen_15_dip = 0x7f0700a1;
    public static final int dimen_160_dip = 0x7f0700a2;
    public static final int dimen_168_dip = 0x7f0700a3;
    public static final int dimen_16_dip = 0x7f0700a4;
    public static final int dimen_180_dip = 0x7f0700a5;
    public static final int dimen_18_dip = 0x7f0700a6;
    public static final int dimen_19_dip = 0x7f0700a7;
    public static final int dimen_1_dip = 0x7f0700a8;
    public static final int dimen_20_dip = 0x7f0700a9;
    public static final int dimen_210_dip = 0x7f0700aa;
    public static final int dimen_220_dip = 0x7f0700ab;
    public static final int dimen_22_dip = 0x7f0700ac;
    public static final int dimen_230_dip = 0x7f0700ad;
    public static final int dimen_24_dip = 0x7f0700ae;
    public static final int dimen_258_dip = 0x7f0700af;
    public static final int dimen_25_dip = 0x7f0700b0;
    public static final int dimen_26_dip = 0x7f0700b1;
    public static final int dimen_27_dip = 0x7f0700b2;
    public static final int dimen_28_dip = 0x7f0700b3;
    public static final int dimen_290_dip = 0x7f0700b4;
    /**
     * This is a blank final set to 0x7f0700b5, between dimen_290_dip (0x7f0700b4) and dimen_30_dip
     * (0x7f0700b6). It shows again that the text sort puts 290 before 2 and 2 before 30.
     */
    public static final int dimen_2_dip;
    public static final int dimen_30_dip = 0x7f0700b6;
    public static final int dimen_32_dip = 0x7f0700b7;
    public static final int dimen_34_dip = 0x7f0700b8;
    public static final int dimen_35_dip = 0x7f0700b9;
    public static final int dimen_36_dip = 0x7f0700ba;
    public static final int dimen_37_dip = 0x7f0700bb;
    public static final int dimen_3_dip = 0x7f0700bc;
    public static final int dimen_40_dip = 0x7f0700bd;
    public static final int dimen_44_dip = 0x7f0700be;
    public static final int dimen_45_dip = 0x7f0700bf;
    public static final int dimen_4_dip = 0x7f0700c0;
    public static final int dimen_50_dip = 0x7f0700c1;
    public static final int dimen_54_dip = 0x7f0700c2;
    public static final int dimen_55_dip = 0x7f0700c3;
    public static final int dimen_56_dip = 0x7f0700c4;
    public static final int dimen_57_dip = 0x7f0700c5;
    public static final int dimen_5_dip = 0x7f0700c6;
    public static final int dimen_60_dip = 0x7f0700c7;
    public static final int dimen_65_dip = 0x7f0700c8;
    public static final int dimen_69_dip = 0x7f0700c9;
    public static final int dimen_6_dip = 0x7f0700ca;
    public static final int dimen_70_dip = 0x7f0700cb;
    public static final int dimen_72_dip = 0x7f0700cc;
    public static final int dimen_73_dip = 0x7f0700cd;
    public static final int dimen_75_dip = 0x7f0700ce;
    public static final int dimen_7_dip = 0x7f0700cf;
    public static final int dimen_80_dip = 0x7f0700d0;
    public static final int dimen_84_dip = 0x7f0700d1;
    public static final int dimen_85_dip = 0x7f0700d2;
    public static final int dimen_8_dip = 0x7f0700d3;
    public static final int dimen_90_dip = 0x7f0700d4;
    public static final int dimen_9_dip = 0x7f0700d5;
    public static final int disabled_alpha_material_dark = 0x7f0700d6;
    public static final int disabled_alpha_material_light = 0x7f0700d7;
    public static final int downlaod_progress_radius = 0x7f0700d8;
    /**
     * In these three names, dp_4 sorts before dp_40 because a prefix comes first. Both come after
     * dp_10 because '1' sorts before '4'.
     */
    public static final int dp_10 = 0x7f0700d9;
    public static final int dp_4 = 0x7f0700da;
    public static final int dp_40 = 0x7f0700db;
    public static final int effect_item_image = 0x7f0700dc;
    public static final int effect_item_padding = 0x7f0700dd;
    /**
     * The values step from 0x7f0700dd to 0x7f0700e0 here, another place where neighbours are not
     * consecutive.
     */
    public static final int exo_media_button_height = 0x7f0700e0;
    public static final int exo_media_button_width = 0x7f0700e1;
    public static final int fastscroll_default_thickness = 0x7f0700e2;
    public static final int fastscroll_margin = 0x7f0700e3;
    public static final int fastscroll_minimum_range = 0x7f0700e4;
    public static final int header_footer_left_right_padding = 0x7f0700e5;
    public static final int header_footer_top_bottom_padding = 0x7f0700e6;
    public static final int highlight_alpha_material_colored = 0x7f0700e7;
    public static final int highlight_alpha_material_dark = 0x7f0700e8;
    public static final int highlight_alpha_material_light = 0x7f0700e9;
    public static final int hint_alpha_material_dark = 0x7f0700ea;
    public static final int hint_alpha_material_light = 0x7f0700eb;
    public static final int hint_pressed_alpha_material_dark = 0x7f0700ec;
    public static final int hint_pressed_alpha_material_light = 0x7f0700ed;
    public static final int imagepicker_actionbar_height = 0x7f0700ee;
    public static final int imagepicker_bottomview_height = 0x7f0700ef;
    public static final int imagepicker_floder_label_size = 0x7f0700f0;
    public static final int imagepicker_floder_list_margin = 0x7f0700f1;
    public static final int imagepicker_floder_listitem_height = 0x7f0700f2;
    public static final int imagepicker_floder_listitem_img_height = 0x7f0700f3;
    public static final int imagepicker_floder_listitem_img_width = 0x7f0700f4;
    public static final int imagepicker_floder_listitem_padding = 0x7f0700f5;
    public static final int imagepicker_floder_pop_height = 0x7f0700f6;
    public static final int imagepicker_padding = 0x7f0700f7;
    public static final int imagepicker_text_size = 0x7f0700f8;
    public static final int imagepicker_title_size = 0x7f0700f9;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700fa;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700fb;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700fc;
    public static final int ktv_lrc_text_size = 0x7f0700fd;
    /**
     * The lrc_ fields mix both kinds. The two lrc_mv_ fields below are inlined constants. This
     * field, lrc_text_size and the four lrc_view_margin_ fields are blank finals, so they are read
     * at run time and set in the static block to 0x7f0700fe and 0x7f070101 through 0x7f070105.
     */
    public static final int lrc_margin_top;
    public static final int lrc_mv_margin_top = 0x7f0700ff;
    public static final int lrc_mv_text_size = 0x7f070100;
    public static final int lrc_text_size;
    public static final int lrc_view_margin_bootom;
    public static final int lrc_view_margin_left;
    public static final int lrc_view_margin_right;
    public static final int lrc_view_margin_top;
    /**
     * The values resume at 0x7f070109 after lrc_view_margin_top's 0x7f070105, so this block is not
     * consecutive either.
     */
    public static final int material_emphasis_disabled = 0x7f070109;
    public static final int material_emphasis_high_type = 0x7f07010a;
    public static final int material_emphasis_medium = 0x7f07010b;
    public static final int material_text_view_test_line_height = 0x7f07010c;
    public static final int material_text_view_test_line_height_override = 0x7f07010d;
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f07010e;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f07010f;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070110;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070111;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070112;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070113;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070114;
    public static final int mtrl_badge_radius = 0x7f070115;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070116;
    public static final int mtrl_badge_text_size = 0x7f070117;
    public static final int mtrl_badge_with_text_radius = 0x7f070118;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070119;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07011a;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07011b;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07011c;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07011d;
    public static final int mtrl_bottomappbar_height = 0x7f07011e;
    public static final int mtrl_btn_corner_radius = 0x7f07011f;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070120;
    public static final int mtrl_btn_disabled_elevation = 0x7f070121;
    public static final int mtrl_btn_disabled_z = 0x7f070122;
    public static final int mtrl_btn_elevation = 0x7f070123;
    public static final int mtrl_btn_focused_z = 0x7f070124;
    public static final int mtrl_btn_hovered_z = 0x7f070125;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070126;
    public static final int mtrl_btn_icon_padding = 0x7f070127;
    public static final int mtrl_btn_inset = 0x7f070128;
    public static final int mtrl_btn_letter_spacing = 0x7f070129;
    public static final int mtrl_btn_padding_bottom = 0x7f07012a;
    public static final int mtrl_btn_padding_left = 0x7f07012b;
    public static final int mtrl_btn_padding_right = 0x7f07012c;
    public static final int mtrl_btn_padding_top = 0x7f07012d;
    public static final int mtrl_btn_pressed_z = 0x7f07012e;
    public static final int mtrl_btn_stroke_size = 0x7f07012f;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070130;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070131;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070132;
    public static final int mtrl_btn_text_size = 0x7f070133;
    public static final int mtrl_btn_z = 0x7f070134;
    public static final int mtrl_calendar_action_height = 0x7f070135;
    public static final int mtrl_calendar_action_padding = 0x7f070136;
    public static final int mtrl_calendar_bottom_padding = 0x7f070137;
    public static final int mtrl_calendar_content_padding = 0x7f070138;
    public static final int mtrl_calendar_day_corner = 0x7f070139;
    public static final int mtrl_calendar_day_height = 0x7f07013a;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f07013b;
    public static final int mtrl_calendar_day_today_stroke = 0x7f07013c;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f07013d;
    public static final int mtrl_calendar_day_width = 0x7f07013e;
    public static final int mtrl_calendar_days_of_week_height = 0x7f07013f;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070140;
    public static final int mtrl_calendar_header_content_padding = 0x7f070141;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070142;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070143;
    public static final int mtrl_calendar_header_height = 0x7f070144;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f070145;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f070146;
    public static final int mtrl_calendar_header_text_padding = 0x7f070147;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f070148;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f070149;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07014a;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07014b;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f07014c;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f07014d;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f07014e;
    public static final int mtrl_calendar_navigation_height = 0x7f07014f;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070150;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070151;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070152;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070153;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070154;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070155;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f070156;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f070157;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070158;
    public static final int mtrl_calendar_year_corner = 0x7f070159;
    public static final int mtrl_calendar_year_height = 0x7f07015a;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f07015b;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f07015c;
    public static final int mtrl_calendar_year_width = 0x7f07015d;
    public static final int mtrl_card_checked_icon_margin = 0x7f07015e;
    public static final int mtrl_card_checked_icon_size = 0x7f07015f;
    public static final int mtrl_card_corner_radius = 0x7f070160;
    public static final int mtrl_card_dragged_z = 0x7f070161;
    public static final int mtrl_card_elevation = 0x7f070162;
    public static final int mtrl_card_spacing = 0x7f070163;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070164;
    public static final int mtrl_chip_text_size = 0x7f070165;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070166;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070167;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070168;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f070169;
    public static final int mtrl_extended_fab_corner_radius = 0x7f07016a;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f07016b;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07016c;
    public static final int mtrl_extended_fab_elevation = 0x7f07016d;
    public static final int mtrl_extended_fab_end_padding = 0x7f07016e;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f07016f;
    public static final int mtrl_extended_fab_icon_size = 0x7f070170;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070171;
    public static final int mtrl_extended_fab_min_height = 0x7f070172;
    public static final int mtrl_extended_fab_min_width = 0x7f070173;
    public static final int mtrl_extended_fab_start_padding = 0x7f070174;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f070175;
    public static final int mtrl_extended_fab_top_padding = 0x7f070176;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f070177;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070178;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f070179;
    public static final int mtrl_fab_elevation = 0x7f07017a;
    public static final int mtrl_fab_min_touch_target = 0x7f07017b;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07017c;
    public static final int mtrl_fab_translation_z_pressed = 0x7f07017d;
    public static final int mtrl_high_ripple_default_alpha = 0x7f07017e;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f07017f;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070180;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070181;
    public static final int mtrl_large_touch_target = 0x7f070182;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070183;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070184;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f070185;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f070186;
    public static final int mtrl_min_touch_target_size = 0x7f070187;
    public static final int mtrl_navigation_elevation = 0x7f070188;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f070189;
    public static final int mtrl_navigation_item_icon_padding = 0x7f07018a;
    public static final int mtrl_navigation_item_icon_size = 0x7f07018b;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07018c;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f07018d;
    public static final int mtrl_shape_corner_size_large_component = 0x7f07018e;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f07018f;
    public static final int mtrl_shape_corner_size_small_component = 0x7f070190;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070191;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f070192;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070193;
    public static final int mtrl_snackbar_margin = 0x7f070194;
    public static final int mtrl_switch_thumb_elevation = 0x7f070195;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070196;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070197;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070198;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070199;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07019a;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f07019b;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07019c;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f07019d;
    public static final int mtrl_toolbar_default_height = 0x7f07019e;
    public static final int mytitlebar_title = 0x7f07019f;
    public static final int notification_action_icon_size = 0x7f0701a0;
    public static final int notification_action_text_size = 0x7f0701a1;
    public static final int notification_big_circle_margin = 0x7f0701a2;
    public static final int notification_content_margin_start = 0x7f0701a3;
    public static final int notification_large_icon_height = 0x7f0701a4;
    public static final int notification_large_icon_width = 0x7f0701a5;
    public static final int notification_main_column_padding_top = 0x7f0701a6;
    public static final int notification_media_narrow_margin = 0x7f0701a7;
    public static final int notification_right_icon_size = 0x7f0701a8;
    public static final int notification_right_side_padding_top = 0x7f0701a9;
    public static final int notification_small_icon_background_padding = 0x7f0701aa;
    public static final int notification_small_icon_size_as_large = 0x7f0701ab;
    public static final int notification_subtext_size = 0x7f0701ac;
    public static final int notification_top_pad = 0x7f0701ad;
    public static final int notification_top_pad_large_text = 0x7f0701ae;
    public static final int pickerview_textsize = 0x7f0701af;
    public static final int pickerview_topbar_btn_textsize = 0x7f0701b0;
    public static final int pickerview_topbar_height = 0x7f0701b1;
    public static final int pickerview_topbar_padding = 0x7f0701b2;
    public static final int pickerview_topbar_title_textsize = 0x7f0701b3;
    public static final int pitch_cor_max_width = 0x7f0701b4;
    public static final int pitch_cor_min_width = 0x7f0701b5;
    /**
     * This value is 0x7f0701bc, and the blank final play_chorus_width right below gets 0x7f0701bd
     * from the static block. The "height" entry sorts ahead of "width" in the same way.
     */
    public static final int play_chorus_height = 0x7f0701bc;
    public static final int play_chorus_width;
    public static final int popmenu_yoff = 0x7f0701c1;
    public static final int public_activity_horizontal_margin = 0x7f0701c3;
    public static final int public_activity_vertical_margin = 0x7f0701c4;
    public static final int public_default_circle_indicator_radius = 0x7f0701c5;
    /**
     * The public_font_ sizes follow the text sort too, running 10sp, 11sp and on to 48sp, then 8sp
     * and 9sp at 0x7f0701d4 and 0x7f0701d5.
     */
    public static final int public_font_10sp = 0x7f0701c6;
    public static final int public_font_11sp = 0x7f0701c7;
    public static final int public_font_12sp = 0x7f0701c8;
    public static final int public_font_13sp = 0x7f0701c9;
    public static final int public_font_14sp = 0x7f0701ca;
    public static final int public_font_15sp = 0x7f0701cb;
    public static final int public_font_16sp = 0x7f0701cc;
    public static final int public_font_18sp = 0x7f0701cd;
    public static final int public_font_20sp = 0x7f0701ce;
    public static final int public_font_24sp = 0x7f0701cf;
    public static final int public_font_30sp = 0x7f0701d0;
    public static final int public_font_32sp = 0x7f0701d1;
    public static final int public_font_36sp = 0x7f0701d2;
    public static final int public_font_48sp = 0x7f0701d3;
    public static final int public_font_8sp = 0x7f0701d4;
    public static final int public_font_9sp = 0x7f0701d5;
    /**
     * The height entries sort by text as 174dp, 24dp, 280dp, so the number in a name says nothing
     * about where its ID falls.
     */
    public static final int public_height_174dp = 0x7f0701d6;
    public static final int public_height_24dp = 0x7f0701d7;
    public static final int public_height_280dp = 0x7f0701d8;
    public static final int public_height_50dp = 0x7f0701d9;
    public static final int public_height_54dp = 0x7f0701da;
    public static final int public_height_67dp = 0x7f0701db;
    public static final int public_height_80dp = 0x7f0701dc;
    public static final int public_mar_bottom = 0x7f0701dd;
    public static final int public_mar_bottom_4dp = 0x7f0701de;
    public static final int public_mar_left_10dp = 0x7f0701df;
    public static final int public_mar_left_4dp = 0x7f0701e0;
    public static final int public_mar_left_5dp = 0x7f0701e1;
    public static final int public_mar_left_6dp = 0x7f0701e2;
    public static final int public_mar_right_10dp = 0x7f0701e3;
    public static final int public_mar_right_4dp = 0x7f0701e4;
    public static final int public_mar_right_5dp = 0x7f0701e5;
    public static final int public_mar_top_3dp = 0x7f0701e6;
    public static final int public_mar_top_8dp = 0x7f0701e7;
    public static final int public_pad_bottom_20dp = 0x7f0701e8;
    public static final int public_pad_left_4dp = 0x7f0701e9;
    public static final int public_pad_right_28dp = 0x7f0701ea;
    public static final int public_pad_top_4dp = 0x7f0701eb;
    public static final int public_padding_20dp = 0x7f0701ec;
    public static final int public_width_24dp = 0x7f0701ed;
    public static final int public_width_67dp = 0x7f0701ee;
    public static final int public_width_80dp = 0x7f0701ef;
    public static final int recording_operation_button_height = 0x7f0701f0;
    /**
     * All nine scoring_ fields are blank finals that the static block sets to 0x7f070211 through
     * 0x7f070219 in declaration order. They are consecutive, so none of them can serve as a switch
     * case label.
     */
    public static final int scoring_arrow_height;
    public static final int scoring_arrow_width;
    public static final int scoring_bottom_height;
    public static final int scoring_height;
    public static final int scoring_line_height;
    public static final int scoring_point_height;
    public static final int scoring_point_width;
    public static final int scoring_star_height;
    public static final int scoring_star_width;
    /**
     * This and the next field are also blank finals, set to 0x7f07021a and 0x7f07021b. That puts
     * them just before sp_14 at 0x7f07021c, where the in-place constants resume.
     */
    public static final int short_video_single_recording_square;
    public static final int short_video_single_ring_stroke;
    /**
     * This constant follows straight on from the static-block value 0x7f07021b, and the rising
     * sequence continues to the end of the list.
     */
    public static final int sp_14 = 0x7f07021c;
    public static final int subtitle_corner_radius = 0x7f07021d;
    public static final int subtitle_outline_width = 0x7f07021e;
    public static final int subtitle_shadow_offset = 0x7f07021f;
    public static final int subtitle_shadow_radius = 0x7f070220;
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f070221;
    public static final int text_size_12 = 0x7f070222;
    public static final int tooltip_corner_radius = 0x7f070223;
    public static final int tooltip_horizontal_padding = 0x7f070224;
    public static final int tooltip_margin = 0x7f070225;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070226;
    public static final int tooltip_precise_anchor_threshold = 0x7f070227;
    public static final int tooltip_vertical_padding = 0x7f070228;
    public static final int tooltip_y_offset_non_touch = 0x7f070229;
    /**
     * This is the highest value, 0x7f07022a, which is 2131165738 in decimal. It sits 554 (0x22a)
     * above SmallerTextSize's 0x7f070000.
     */
    public static final int tooltip_y_offset_touch = 0x7f07022a;

    static {
        // The static block runs once, when the class is initialized, and a read of any blank-final
        // field triggers it. A read of an in-place constant does not, since that value was copied
        // into the reader. Each blank final must be assigned here exactly once. The order of these
        // assignments does not matter, because none of them reads another field.
        SmallerTextSize = 0x7f070000;
        audio_effect_circle_view_radios = 0x7f070055;
        dimen_10_dip = 0x7f070096;
        dimen_150_dip = 0x7f07009f;
        dimen_2_dip = 0x7f0700b5;
        lrc_margin_top = 0x7f0700fe;
        lrc_text_size = 0x7f070101;
        lrc_view_margin_bootom = 0x7f070102;
        lrc_view_margin_left = 0x7f070103;
        lrc_view_margin_right = 0x7f070104;
        lrc_view_margin_top = 0x7f070105;
        play_chorus_width = 0x7f0701bd;
        // This assignment and the eight after it give the scoring_ fields consecutive values in
        // the same order as their declarations.
        scoring_arrow_height = 0x7f070211;
        scoring_arrow_width = 0x7f070212;
        scoring_bottom_height = 0x7f070213;
        scoring_height = 0x7f070214;
        scoring_line_height = 0x7f070215;
        scoring_point_height = 0x7f070216;
        scoring_point_width = 0x7f070217;
        scoring_star_height = 0x7f070218;
        scoring_star_width = 0x7f070219;
        short_video_single_recording_square = 0x7f07021a;
        short_video_single_ring_stroke = 0x7f07021b;
    }

    /**
     * Being private, this constructor keeps any other class from creating an instance, so the
     * class stays a pure holder of static IDs.
     */
    private R$dimen() {}
}
