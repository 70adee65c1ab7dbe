/*
 * Maps names of dimension resources to fixed int identifiers, following the Android R-class
 * pattern, so other code can name a size, margin, padding or text-size entry by a symbolic
 * constant and get the actual measurement from the platform's resources at runtime. Most fields
 * are compile-time constants with their value written in the declaration. Sixteen are blank finals
 * that the static initializer at the bottom assigns, which makes them runtime reads of this class
 * rather than numbers copied into callers. The class holds no mutable state and cannot be
 * instantiated, and the only ordering involved is the JVM initializing it before the first read of
 * a blank final.
 */
package com.obtara.module.play;

/**
 * Final and given only a private constructor, so the class works purely as a namespace of static
 * ints. Every value appears once across all fields, including the sixteen filled in by the static
 * block, so each name resolves to its own resource. A new entry must take a number no other field
 * uses, or two names would silently share one resource.
 */
public final class R$dimen {
    /**
     * Values rise with the names in character-code order, mostly by one: this first entry is
     * 2131165185 and the next, abc_action_bar_content_inset_with_nav, is 2131165186. Checking that
     * a new number fits between its alphabetical neighbours is a quick way to catch a mistyped or
     * duplicated value.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * Names without a prefix interleave with the prefixed ones by plain character order. For
     * example, action_bar_size (2131165263) follows abc_text_size_title_material_toolbar
     * (2131165262) because after the shared 'a' the 'b' of abc sorts before the 'c' of act.
     */
    public static final int action_bar_size = 2131165263;
    public static final int activity_horizontal_margin = 2131165264;
    public static final int activity_vertical_margin = 2131165265;
    public static final int adjust_bar_height = 2131165266;
    public static final int appcompat_dialog_background_inset = 2131165267;
    /**
     * The next number, 2131165269, belongs to audio_effect_circle_view_radios, which is declared
     * at the end of the class and assigned in the static block. By name it still sits here:
     * 'audio_effect_circle_s' sorts before 'audio_effect_circle_v', and
     * cardview_compat_inset_shadow then takes 2131165270.
     */
    public static final int audio_effect_circle_size = 2131165268;
    public static final int cardview_compat_inset_shadow = 2131165270;
    public static final int cardview_default_elevation = 2131165271;
    public static final int cardview_default_radius = 2131165272;
    public static final int compat_button_inset_horizontal_material = 2131165273;
    public static final int compat_button_inset_vertical_material = 2131165274;
    public static final int compat_button_padding_horizontal_material = 2131165275;
    public static final int compat_button_padding_vertical_material = 2131165276;
    public static final int compat_control_corner_material = 2131165277;
    public static final int compat_notification_large_icon_max_height = 2131165278;
    public static final int compat_notification_large_icon_max_width = 2131165279;
    public static final int complete_page_seekbar_height = 2131165280;
    public static final int corner_radius = 2131165281;
    public static final int def_height = 2131165283;
    public static final int default_dimension = 2131165284;
    public static final int design_appbar_elevation = 2131165285;
    public static final int design_bottom_navigation_active_item_max_width = 2131165286;
    public static final int design_bottom_navigation_active_item_min_width = 2131165287;
    public static final int design_bottom_navigation_active_text_size = 2131165288;
    public static final int design_bottom_navigation_elevation = 2131165289;
    public static final int design_bottom_navigation_height = 2131165290;
    public static final int design_bottom_navigation_icon_size = 2131165291;
    public static final int design_bottom_navigation_item_max_width = 2131165292;
    public static final int design_bottom_navigation_item_min_width = 2131165293;
    public static final int design_bottom_navigation_margin = 2131165294;
    public static final int design_bottom_navigation_shadow_height = 2131165295;
    public static final int design_bottom_navigation_text_size = 2131165296;
    public static final int design_bottom_sheet_elevation = 2131165297;
    public static final int design_bottom_sheet_modal_elevation = 2131165298;
    public static final int design_bottom_sheet_peek_height_min = 2131165299;
    public static final int design_fab_border_width = 2131165300;
    public static final int design_fab_elevation = 2131165301;
    public static final int design_fab_image_size = 2131165302;
    public static final int design_fab_size_mini = 2131165303;
    public static final int design_fab_size_normal = 2131165304;
    public static final int design_fab_translation_z_hovered_focused = 2131165305;
    public static final int design_fab_translation_z_pressed = 2131165306;
    public static final int design_navigation_elevation = 2131165307;
    public static final int design_navigation_icon_padding = 2131165308;
    public static final int design_navigation_icon_size = 2131165309;
    public static final int design_navigation_item_horizontal_padding = 2131165310;
    public static final int design_navigation_item_icon_padding = 2131165311;
    public static final int design_navigation_max_width = 2131165312;
    public static final int design_navigation_padding_bottom = 2131165313;
    public static final int design_navigation_separator_vertical_padding = 2131165314;
    public static final int design_snackbar_action_inline_max_width = 2131165315;
    public static final int design_snackbar_action_text_color_alpha = 2131165316;
    public static final int design_snackbar_background_corner_radius = 2131165317;
    public static final int design_snackbar_elevation = 2131165318;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165319;
    public static final int design_snackbar_max_width = 2131165320;
    public static final int design_snackbar_min_width = 2131165321;
    public static final int design_snackbar_padding_horizontal = 2131165322;
    public static final int design_snackbar_padding_vertical = 2131165323;
    public static final int design_snackbar_padding_vertical_2lines = 2131165324;
    public static final int design_snackbar_text_size = 2131165325;
    public static final int design_tab_max_width = 2131165326;
    public static final int design_tab_scrollable_min_width = 2131165327;
    public static final int design_tab_text_size = 2131165328;
    public static final int design_tab_text_size_2line = 2131165329;
    public static final int design_textinput_caption_translate_y = 2131165330;
    /**
     * The dimen_N_dip names sort as text, not as numbers. dimen_100_dip (2131165332) comes first,
     * then dimen_108_dip (2131165333), then dimen_10_dip (2131165334), because in the character
     * after 'dimen_10' both '0' and '8' have lower codes than '_'. The number in a name is only
     * part of the name: dimen_10_dip holds 2131165334, and the real pixel size comes from looking
     * that identifier up in the current resources.
     */
    public static final int dimen_0_dip = 2131165331;
    public static final int dimen_100_dip = 2131165332;
    public static final int dimen_108_dip = 2131165333;
    public static final int dimen_10_dip = 2131165334;
    public static final int dimen_110_dip = 2131165335;
    public static final int dimen_11_dip = 2131165336;
    public static final int dimen_120_dip = 2131165337;
    public static final int dimen_12_dip = 2131165338;
    public static final int dimen_130_dip = 2131165339;
    public static final int dimen_13_dip = 2131165340;
    public static final int dimen_140_dip = 2131165341;
    public static final int dimen_14_dip = 2131165342;
    /**
     * Declared without a value and assigned 2131165343 in the static block, which is the slot
     * between dimen_14_dip (2131165342) and dimen_158_dip (2131165344). Because the value is not
     * in the declaration, this is not a constant variable. Callers read it from this class at
     * runtime, the read triggers class initialization, and the field cannot be used as a switch
     * case label or an annotation value.
     */
    public static final int dimen_150_dip;
    public static final int dimen_158_dip = 2131165344;
    public static final int dimen_15_dip = 2131165345;
    public static final int dimen_160_dip = 2131165346;
    public static final int dimen_168_dip = 2131165347;
    public static final int dimen_16_dip = 2131165348;
    public static final int dimen_180_dip = 2131165349;
    public static final int dimen_18_dip = 2131165350;
    public static final int dimen_19_dip = 2131165351;
    public static final int dimen_1_dip = 2131165352;
    public static final int dimen_20_dip = 2131165353;
    public static final int dimen_210_dip = 2131165354;
    public static final int dimen_220_dip = 2131165355;
    public static final int dimen_22_dip = 2131165356;
    public static final int dimen_230_dip = 2131165357;
    public static final int dimen_24_dip = 2131165358;
    public static final int dimen_258_dip = 2131165359;
    public static final int dimen_25_dip = 2131165360;
    public static final int dimen_26_dip = 2131165361;
    public static final int dimen_27_dip = 2131165362;
    public static final int dimen_28_dip = 2131165363;
    public static final int dimen_290_dip = 2131165364;
    /**
     * Blank final like dimen_150_dip; the static block gives it 2131165365. By name it falls after
     * dimen_290_dip (2131165364), since '9' sorts before '_' in the character after 'dimen_2'.
     */
    public static final int dimen_2_dip;
    /**
     * Also a blank final, assigned 2131165366, which places it ahead of dimen_32_dip (2131165367)
     * because '0' sorts before '2'.
     */
    public static final int dimen_30_dip;
    public static final int dimen_32_dip = 2131165367;
    public static final int dimen_34_dip = 2131165368;
    public static final int dimen_35_dip = 2131165369;
    public static final int dimen_36_dip = 2131165370;
    public static final int dimen_37_dip = 2131165371;
    /**
     * dimen_3_dip follows dimen_37_dip (2131165371) for the same reason dimen_10_dip follows
     * dimen_108_dip: any digit sorts before '_'.
     */
    public static final int dimen_3_dip = 2131165372;
    /**
     * Blank final assigned 2131165373 in the static block, filling the gap between dimen_3_dip
     * (2131165372) and dimen_44_dip (2131165374).
     */
    public static final int dimen_40_dip;
    public static final int dimen_44_dip = 2131165374;
    public static final int dimen_45_dip = 2131165375;
    public static final int dimen_4_dip = 2131165376;
    public static final int dimen_50_dip = 2131165377;
    public static final int dimen_54_dip = 2131165378;
    public static final int dimen_55_dip = 2131165379;
    public static final int dimen_56_dip = 2131165380;
    public static final int dimen_57_dip = 2131165381;
    public static final int dimen_5_dip = 2131165382;
    public static final int dimen_60_dip = 2131165383;
    public static final int dimen_65_dip = 2131165384;
    public static final int dimen_69_dip = 2131165385;
    public static final int dimen_6_dip = 2131165386;
    public static final int dimen_70_dip = 2131165387;
    public static final int dimen_72_dip = 2131165388;
    public static final int dimen_73_dip = 2131165389;
    public static final int dimen_75_dip = 2131165390;
    public static final int dimen_7_dip = 2131165391;
    public static final int dimen_80_dip = 2131165392;
    public static final int dimen_84_dip = 2131165393;
    public static final int dimen_85_dip = 2131165394;
    public static final int dimen_8_dip = 2131165395;
    public static final int dimen_90_dip = 2131165396;
    public static final int dimen_9_dip = 2131165397;
    public static final int disabled_alpha_material_dark = 2131165398;
    public static final int disabled_alpha_material_light = 2131165399;
    public static final int downlaod_progress_radius = 2131165400;
    /**
     * dp_10, dp_4 and dp_40 are keys separate from the dimen_N_dip group even where the names
     * suggest the same size. dp_10 (2131165401) and dimen_10_dip (2131165334) are different
     * identifiers, so changing the resource behind one leaves the other untouched.
     */
    public static final int dp_10 = 2131165401;
    public static final int dp_4 = 2131165402;
    public static final int dp_40 = 2131165403;
    public static final int effect_item_image = 2131165404;
    public static final int effect_item_padding = 2131165405;
    public static final int exo_media_button_height = 2131165408;
    public static final int exo_media_button_width = 2131165409;
    public static final int fastscroll_default_thickness = 2131165410;
    public static final int fastscroll_margin = 2131165411;
    public static final int fastscroll_minimum_range = 2131165412;
    public static final int header_footer_left_right_padding = 2131165413;
    public static final int header_footer_top_bottom_padding = 2131165414;
    public static final int highlight_alpha_material_colored = 2131165415;
    public static final int highlight_alpha_material_dark = 2131165416;
    public static final int highlight_alpha_material_light = 2131165417;
    public static final int hint_alpha_material_dark = 2131165418;
    public static final int hint_alpha_material_light = 2131165419;
    public static final int hint_pressed_alpha_material_dark = 2131165420;
    public static final int hint_pressed_alpha_material_light = 2131165421;
    public static final int imagepicker_actionbar_height = 2131165422;
    public static final int imagepicker_bottomview_height = 2131165423;
    public static final int imagepicker_floder_label_size = 2131165424;
    public static final int imagepicker_floder_list_margin = 2131165425;
    public static final int imagepicker_floder_listitem_height = 2131165426;
    public static final int imagepicker_floder_listitem_img_height = 2131165427;
    public static final int imagepicker_floder_listitem_img_width = 2131165428;
    public static final int imagepicker_floder_listitem_padding = 2131165429;
    public static final int imagepicker_floder_pop_height = 2131165430;
    public static final int imagepicker_padding = 2131165431;
    public static final int imagepicker_text_size = 2131165432;
    public static final int imagepicker_title_size = 2131165433;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165434;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165435;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165436;
    public static final int material_emphasis_disabled = 2131165449;
    public static final int material_emphasis_high_type = 2131165450;
    public static final int material_emphasis_medium = 2131165451;
    public static final int material_text_view_test_line_height = 2131165452;
    public static final int material_text_view_test_line_height_override = 2131165453;
    /**
     * The mtrl_ entries run from 2131165454 here to 2131165598 on mtrl_toolbar_default_height, one
     * per field with no gaps. Within them, mtrl_bottomappbar_fabOffsetEndMode (2131165465) comes
     * before mtrl_bottomappbar_fab_bottom_margin (2131165466) because capital 'O' has a lower
     * character code than '_', so a camel-case name sorts ahead of an underscore-separated
     * sibling.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165454;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165455;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165456;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165457;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165458;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165459;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165460;
    public static final int mtrl_badge_radius = 2131165461;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165462;
    public static final int mtrl_badge_text_size = 2131165463;
    public static final int mtrl_badge_with_text_radius = 2131165464;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165465;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165466;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165467;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165468;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165469;
    public static final int mtrl_bottomappbar_height = 2131165470;
    public static final int mtrl_btn_corner_radius = 2131165471;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165472;
    public static final int mtrl_btn_disabled_elevation = 2131165473;
    public static final int mtrl_btn_disabled_z = 2131165474;
    public static final int mtrl_btn_elevation = 2131165475;
    public static final int mtrl_btn_focused_z = 2131165476;
    public static final int mtrl_btn_hovered_z = 2131165477;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165478;
    public static final int mtrl_btn_icon_padding = 2131165479;
    public static final int mtrl_btn_inset = 2131165480;
    public static final int mtrl_btn_letter_spacing = 2131165481;
    public static final int mtrl_btn_padding_bottom = 2131165482;
    public static final int mtrl_btn_padding_left = 2131165483;
    public static final int mtrl_btn_padding_right = 2131165484;
    public static final int mtrl_btn_padding_top = 2131165485;
    public static final int mtrl_btn_pressed_z = 2131165486;
    public static final int mtrl_btn_stroke_size = 2131165487;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165488;
    public static final int mtrl_btn_text_btn_padding_left = 2131165489;
    public static final int mtrl_btn_text_btn_padding_right = 2131165490;
    public static final int mtrl_btn_text_size = 2131165491;
    public static final int mtrl_btn_z = 2131165492;
    public static final int mtrl_calendar_action_height = 2131165493;
    public static final int mtrl_calendar_action_padding = 2131165494;
    public static final int mtrl_calendar_bottom_padding = 2131165495;
    public static final int mtrl_calendar_content_padding = 2131165496;
    public static final int mtrl_calendar_day_corner = 2131165497;
    public static final int mtrl_calendar_day_height = 2131165498;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165499;
    public static final int mtrl_calendar_day_today_stroke = 2131165500;
    public static final int mtrl_calendar_day_vertical_padding = 2131165501;
    public static final int mtrl_calendar_day_width = 2131165502;
    public static final int mtrl_calendar_days_of_week_height = 2131165503;
    public static final int mtrl_calendar_dialog_background_inset = 2131165504;
    public static final int mtrl_calendar_header_content_padding = 2131165505;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165506;
    public static final int mtrl_calendar_header_divider_thickness = 2131165507;
    public static final int mtrl_calendar_header_height = 2131165508;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165509;
    public static final int mtrl_calendar_header_selection_line_height = 2131165510;
    public static final int mtrl_calendar_header_text_padding = 2131165511;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165512;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165513;
    public static final int mtrl_calendar_landscape_header_width = 2131165514;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165515;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165516;
    public static final int mtrl_calendar_month_vertical_padding = 2131165517;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165518;
    public static final int mtrl_calendar_navigation_height = 2131165519;
    public static final int mtrl_calendar_navigation_top_padding = 2131165520;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165521;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165522;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165523;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165524;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165525;
    public static final int mtrl_calendar_text_input_padding_top = 2131165526;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165527;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165528;
    public static final int mtrl_calendar_year_corner = 2131165529;
    public static final int mtrl_calendar_year_height = 2131165530;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165531;
    public static final int mtrl_calendar_year_vertical_padding = 2131165532;
    public static final int mtrl_calendar_year_width = 2131165533;
    public static final int mtrl_card_checked_icon_margin = 2131165534;
    public static final int mtrl_card_checked_icon_size = 2131165535;
    public static final int mtrl_card_corner_radius = 2131165536;
    public static final int mtrl_card_dragged_z = 2131165537;
    public static final int mtrl_card_elevation = 2131165538;
    public static final int mtrl_card_spacing = 2131165539;
    public static final int mtrl_chip_pressed_translation_z = 2131165540;
    public static final int mtrl_chip_text_size = 2131165541;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165542;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165543;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165544;
    public static final int mtrl_extended_fab_bottom_padding = 2131165545;
    public static final int mtrl_extended_fab_corner_radius = 2131165546;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165547;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165548;
    public static final int mtrl_extended_fab_elevation = 2131165549;
    public static final int mtrl_extended_fab_end_padding = 2131165550;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165551;
    public static final int mtrl_extended_fab_icon_size = 2131165552;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165553;
    public static final int mtrl_extended_fab_min_height = 2131165554;
    public static final int mtrl_extended_fab_min_width = 2131165555;
    public static final int mtrl_extended_fab_start_padding = 2131165556;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165557;
    public static final int mtrl_extended_fab_top_padding = 2131165558;
    public static final int mtrl_extended_fab_translation_z_base = 2131165559;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165560;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165561;
    public static final int mtrl_fab_elevation = 2131165562;
    public static final int mtrl_fab_min_touch_target = 2131165563;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165564;
    public static final int mtrl_fab_translation_z_pressed = 2131165565;
    public static final int mtrl_high_ripple_default_alpha = 2131165566;
    public static final int mtrl_high_ripple_focused_alpha = 2131165567;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165568;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165569;
    public static final int mtrl_large_touch_target = 2131165570;
    public static final int mtrl_low_ripple_default_alpha = 2131165571;
    public static final int mtrl_low_ripple_focused_alpha = 2131165572;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165573;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165574;
    public static final int mtrl_min_touch_target_size = 2131165575;
    public static final int mtrl_navigation_elevation = 2131165576;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165577;
    public static final int mtrl_navigation_item_icon_padding = 2131165578;
    public static final int mtrl_navigation_item_icon_size = 2131165579;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165580;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165581;
    public static final int mtrl_shape_corner_size_large_component = 2131165582;
    public static final int mtrl_shape_corner_size_medium_component = 2131165583;
    public static final int mtrl_shape_corner_size_small_component = 2131165584;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165585;
    public static final int mtrl_snackbar_background_corner_radius = 2131165586;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165587;
    public static final int mtrl_snackbar_margin = 2131165588;
    public static final int mtrl_switch_thumb_elevation = 2131165589;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165590;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165591;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165592;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165593;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165594;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165595;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165596;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165597;
    public static final int mtrl_toolbar_default_height = 2131165598;
    public static final int mytitlebar_title = 2131165599;
    public static final int notification_action_icon_size = 2131165600;
    public static final int notification_action_text_size = 2131165601;
    public static final int notification_big_circle_margin = 2131165602;
    public static final int notification_content_margin_start = 2131165603;
    public static final int notification_large_icon_height = 2131165604;
    public static final int notification_large_icon_width = 2131165605;
    public static final int notification_main_column_padding_top = 2131165606;
    public static final int notification_media_narrow_margin = 2131165607;
    public static final int notification_right_icon_size = 2131165608;
    public static final int notification_right_side_padding_top = 2131165609;
    public static final int notification_small_icon_background_padding = 2131165610;
    public static final int notification_small_icon_size_as_large = 2131165611;
    public static final int notification_subtext_size = 2131165612;
    public static final int notification_top_pad = 2131165613;
    public static final int notification_top_pad_large_text = 2131165614;
    public static final int pickerview_textsize = 2131165615;
    public static final int pickerview_topbar_btn_textsize = 2131165616;
    public static final int pickerview_topbar_height = 2131165617;
    public static final int pickerview_topbar_padding = 2131165618;
    public static final int pickerview_topbar_title_textsize = 2131165619;
    /**
     * play_chord_bottom_line_bg_height through play_chorus_width are eight blank finals that the
     * static block sets to 2131165622 through 2131165629, in this name order. 'play_chord_tip_'
     * sorts before 'play_chord_tips' because '_' is lower than 's', and 'chord' sorts before
     * 'chorus'. The static block assigns them in a different order, which has no effect because no
     * assignment reads another field.
     */
    public static final int play_chord_bottom_line_bg_height;
    public static final int play_chord_tip_bottom_line_height;
    public static final int play_chord_tip_bottom_line_margin_bottom;
    public static final int play_chord_tips_bg_width;
    public static final int play_chord_tips_first_width;
    public static final int play_chord_tips_sub_width;
    public static final int play_chorus_height;
    public static final int play_chorus_width;
    /**
     * Unlike its blank-final neighbours, this is a constant variable. Code compiled against it
     * holds the number 2131165630 directly, so if this value changes, such callers keep the old
     * number until they are recompiled.
     */
    public static final int play_sing_add_track_countdown_marginbottom = 2131165630;
    /**
     * Blank final assigned 2131165631, one past the constant
     * play_sing_add_track_countdown_marginbottom, since 'play_sing_l' sorts after 'play_sing_a'.
     */
    public static final int play_sing_lrc_line_distance;
    public static final int popmenu_yoff = 2131165633;
    /**
     * The public_ fields put sizes in their names (public_font_12sp, public_height_24dp,
     * public_mar_left_10dp), but like every field here they hold only an identifier.
     * public_font_12sp is 2131165640, not 12, so the value has to be looked up through the
     * resources before it can serve as a text size.
     */
    public static final int public_activity_horizontal_margin = 2131165635;
    public static final int public_activity_vertical_margin = 2131165636;
    public static final int public_default_circle_indicator_radius = 2131165637;
    public static final int public_font_10sp = 2131165638;
    public static final int public_font_11sp = 2131165639;
    public static final int public_font_12sp = 2131165640;
    public static final int public_font_13sp = 2131165641;
    public static final int public_font_14sp = 2131165642;
    public static final int public_font_15sp = 2131165643;
    public static final int public_font_16sp = 2131165644;
    public static final int public_font_18sp = 2131165645;
    public static final int public_font_20sp = 2131165646;
    public static final int public_font_24sp = 2131165647;
    public static final int public_font_30sp = 2131165648;
    public static final int public_font_32sp = 2131165649;
    public static final int public_font_36sp = 2131165650;
    public static final int public_font_48sp = 2131165651;
    /**
     * public_font_8sp (2131165652) and public_font_9sp (2131165653) come after public_font_48sp
     * (2131165651), because character order puts '8' and '9' after '4' regardless of numeric size.
     */
    public static final int public_font_8sp = 2131165652;
    public static final int public_font_9sp = 2131165653;
    public static final int public_height_174dp = 2131165654;
    public static final int public_height_24dp = 2131165655;
    public static final int public_height_280dp = 2131165656;
    public static final int public_height_50dp = 2131165657;
    public static final int public_height_54dp = 2131165658;
    public static final int public_height_67dp = 2131165659;
    public static final int public_height_80dp = 2131165660;
    public static final int public_mar_bottom = 2131165661;
    public static final int public_mar_bottom_4dp = 2131165662;
    public static final int public_mar_left_10dp = 2131165663;
    public static final int public_mar_left_4dp = 2131165664;
    public static final int public_mar_left_5dp = 2131165665;
    public static final int public_mar_left_6dp = 2131165666;
    public static final int public_mar_right_10dp = 2131165667;
    public static final int public_mar_right_4dp = 2131165668;
    public static final int public_mar_right_5dp = 2131165669;
    public static final int public_mar_top_3dp = 2131165670;
    public static final int public_mar_top_8dp = 2131165671;
    public static final int public_pad_bottom_20dp = 2131165672;
    public static final int public_pad_left_4dp = 2131165673;
    public static final int public_pad_right_28dp = 2131165674;
    public static final int public_pad_top_4dp = 2131165675;
    public static final int public_padding_20dp = 2131165676;
    public static final int public_width_24dp = 2131165677;
    public static final int public_width_67dp = 2131165678;
    public static final int public_width_80dp = 2131165679;
    /**
     * Both short_video_single_ fields are blank finals, assigned 2131165722 and 2131165723 in the
     * static block. They sort after every public_ name and before sp_14 (2131165724), with
     * recording_square taking the lower number because 'rec' sorts before 'rin'.
     */
    public static final int short_video_single_recording_square;
    public static final int short_video_single_ring_stroke;
    /**
     * A constant variable again, so its number 2131165724 is copied into code compiled against it.
     */
    public static final int sp_14 = 2131165724;
    public static final int subtitle_corner_radius = 2131165725;
    public static final int subtitle_outline_width = 2131165726;
    public static final int subtitle_shadow_offset = 2131165727;
    public static final int subtitle_shadow_radius = 2131165728;
    public static final int test_mtrl_calendar_day_cornerSize = 2131165729;
    public static final int text_size_12 = 2131165730;
    public static final int tooltip_corner_radius = 2131165731;
    public static final int tooltip_horizontal_padding = 2131165732;
    public static final int tooltip_margin = 2131165733;
    public static final int tooltip_precise_anchor_extra_offset = 2131165734;
    public static final int tooltip_precise_anchor_threshold = 2131165735;
    public static final int tooltip_vertical_padding = 2131165736;
    public static final int tooltip_y_offset_non_touch = 2131165737;
    public static final int tooltip_y_offset_touch = 2131165738;
    /**
     * The yc_cardview_ fields share their suffixes with cardview_compat_inset_shadow,
     * cardview_default_elevation and cardview_default_radius, but have their own identifiers:
     * 2131165739 to 2131165741 here against 2131165270 to 2131165272 there. The two sets are
     * separate keys, not aliases, so code has to pick the set whose resource it means.
     */
    public static final int yc_cardview_compat_inset_shadow = 2131165739;
    public static final int yc_cardview_default_elevation = 2131165740;
    public static final int yc_cardview_default_radius = 2131165741;
    /**
     * Declared after the name-sorted list, but its value 2131165269 places it between
     * audio_effect_circle_size and cardview_compat_inset_shadow. As a blank final it holds that
     * value only once the static block below has run.
     */
    public static final int audio_effect_circle_view_radios;

    static {
        // Runs once, when the JVM initializes the class, for example on the first read of one of
        // these sixteen blank finals. Reading the constant fields does not trigger it, because
        // their numbers are copied into callers at compile time. Java requires each blank static
        // final to be definitely assigned exactly once, so dropping a line here, or assigning the
        // same field twice, fails compilation.
        audio_effect_circle_view_radios = 2131165269;

        // 2131165626 sits between play_chord_tips_bg_width (2131165625) and
        // play_chord_tips_sub_width (2131165627), following name order, 'bg' then 'first' then
        // 'sub', even though those two are assigned further down.
        play_chord_tips_first_width = 2131165626;

        // play_chorus_width gets 2131165629, one above play_chorus_height (2131165628) assigned
        // later, because 'height' sorts before 'width'.
        play_chorus_width = 2131165629;

        // The lowest of the eight play_chord and play_chorus numbers, since 'play_chord_b' sorts
        // before every 'play_chord_t' name.
        play_chord_bottom_line_bg_height = 2131165622;

        // Assigned before play_chord_tip_bottom_line_height on the next line but given the higher
        // number, 2131165624 against 2131165623. The numbers follow name order ('height' before
        // 'margin'), not the order of the assignments.
        play_chord_tip_bottom_line_margin_bottom = 2131165624;
        play_chord_tip_bottom_line_height = 2131165623;
        // 2131165631 skips 2131165630, which the constant
        // play_sing_add_track_countdown_marginbottom already holds. Reusing that number here would
        // make both names resolve to the same resource.
        play_sing_lrc_line_distance = 2131165631;

        // Together with the next line, this fills 2131165627 and 2131165625 around
        // play_chord_tips_first_width's 2131165626, so the three tips_ widths occupy consecutive
        // numbers in name order.
        play_chord_tips_sub_width = 2131165627;
        play_chord_tips_bg_width = 2131165625;

        play_chorus_height = 2131165628;
        // The stroke field is assigned first but gets the higher number, 2131165723, because
        // 'ring' sorts after 'recording'.
        short_video_single_ring_stroke = 2131165723;
        short_video_single_recording_square = 2131165722;

        // In name order dimen_290_dip (2131165364) comes first, because '9' sorts before '_'. Then
        // come dimen_2_dip with 2131165365 and dimen_30_dip with 2131165366, which still sorts
        // before dimen_32_dip (2131165367).
        dimen_2_dip = 2131165365;

        dimen_30_dip = 2131165366;
        // 2131165373 fits between dimen_3_dip (2131165372) and dimen_44_dip (2131165374);
        // dimen_150_dip on the next line fills 2131165343, between dimen_14_dip and dimen_158_dip.
        dimen_40_dip = 2131165373;
        dimen_150_dip = 2131165343;
    }

    /**
     * Private and empty, so code outside the class cannot create an instance; every member is
     * static and needs none.
     */
    private R$dimen() {}
}
