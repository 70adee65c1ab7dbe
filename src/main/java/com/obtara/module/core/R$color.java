/*
 * Declares named int ids for colors. Every id starts with 0x7f06, and the ids rise as the names
 * rise in character-code order. No logic runs here: callers read the static fields. Every field
 * except three is a compile-time constant, so javac copies its value into each calling class, and
 * a changed value reaches a caller only after that caller is recompiled. The three exceptions are
 * blank finals filled by the static initializer at the end, so callers read their value from this
 * class at run time. The numbering has gaps, so no id can be derived from a neighbour by adding an
 * offset.
 */
package com.obtara.module.core;

/**
 * The class is final, has only static members and has a private constructor, so it acts purely as
 * a namespace. Code names it with the dollar sign as written, because it is a top-level class and
 * not a member of a class called R.
 */
public final class R$color {
    /**
     * Holds the lowest id in the class, 0x7f060000. Its name is used as it stands.
     */
    public static final int C11=0x7f060000;
    /**
     * The abc_ entries form one unbroken run from 0x7f060001 to 0x7f06001b, each id one above the
     * last. Within this run alone, the count of constants equals the id span: 0x1b minus 0x01 plus
     * one gives 27.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light=0x7f060002;
    public static final int abc_btn_colored_borderless_text_material=0x7f060003;
    public static final int abc_btn_colored_text_material=0x7f060004;
    public static final int abc_color_highlight_material=0x7f060005;
    public static final int abc_hint_foreground_material_dark=0x7f060006;
    public static final int abc_hint_foreground_material_light=0x7f060007;
    public static final int abc_input_method_navigation_guard=0x7f060008;
    public static final int abc_primary_text_disable_only_material_dark=0x7f060009;
    public static final int abc_primary_text_disable_only_material_light=0x7f06000a;
    public static final int abc_primary_text_material_dark=0x7f06000b;
    public static final int abc_primary_text_material_light=0x7f06000c;
    public static final int abc_search_url_text=0x7f06000d;
    public static final int abc_search_url_text_normal=0x7f06000e;
    public static final int abc_search_url_text_pressed=0x7f06000f;
    public static final int abc_search_url_text_selected=0x7f060010;
    public static final int abc_secondary_text_material_dark=0x7f060011;
    public static final int abc_secondary_text_material_light=0x7f060012;
    public static final int abc_tint_btn_checkable=0x7f060013;
    public static final int abc_tint_default=0x7f060014;
    public static final int abc_tint_edittext=0x7f060015;
    public static final int abc_tint_seek_thumb=0x7f060016;
    public static final int abc_tint_spinner=0x7f060017;
    public static final int abc_tint_switch_track=0x7f060018;
    public static final int accent_material_dark=0x7f060019;
    public static final int accent_material_light=0x7f06001a;
    public static final int actionbar_preview_colorlist=0x7f06001b;
    /**
     * The ids jump here from 0x7f06001b to 0x7f060030, leaving 20 values unused (0x30 minus 0x1b
     * is 0x15, less one). This is one reason an id cannot be computed from its place in the list.
     */
    public static final int aweme_loading_view_background=0x7f060030;
    public static final int aweme_loading_view_text_color=0x7f060031;
    public static final int aweme_network_error_button_color=0x7f060032;
    public static final int aweme_network_error_content_color=0x7f060033;
    public static final int aweme_network_error_dialog_bg=0x7f060034;
    public static final int aweme_network_error_title_color=0x7f060035;
    /**
     * Another gap: 0x7f060035 is followed by 0x7f060038, so 0x7f060036 and 0x7f060037 belong to no
     * constant in this class.
     */
    public static final int background_floating_material_dark=0x7f060038;
    public static final int background_floating_material_light=0x7f060039;
    public static final int background_material_dark=0x7f06003a;
    public static final int background_material_light=0x7f06003b;
    /**
     * The base_ entries skip 0x7f06003c before them and jump from 0x7f06003f to 0x7f06004d after
     * base_color_red11. This puts the three base_color constants and the two base_txt constants in
     * separate runs.
     */
    public static final int base_color_gray2=0x7f06003d;
    public static final int base_color_red1=0x7f06003e;
    public static final int base_color_red11=0x7f06003f;
    /**
     * base_txt_gray_aaa and base_txt_gray_ffa9a6aa are separate fields with separate ids. The text
     * after a prefix is only part of the identifier, and these two do not share a value.
     */
    public static final int base_txt_gray_aaa=0x7f06004d;
    public static final int base_txt_gray_ffa9a6aa=0x7f06004e;
    /**
     * After 0x7f06004e the next id is 0x7f06005c, a jump of 14. The six bright_foreground entries
     * then run without break to 0x7f060061.
     */
    public static final int bright_foreground_disabled_material_dark=0x7f06005c;
    public static final int bright_foreground_disabled_material_light=0x7f06005d;
    public static final int bright_foreground_inverse_material_dark=0x7f06005e;
    public static final int bright_foreground_inverse_material_light=0x7f06005f;
    public static final int bright_foreground_material_dark=0x7f060060;
    public static final int bright_foreground_material_light=0x7f060061;
    /**
     * button_material_dark at 0x7f060063 skips 0x7f060062. Dark and light variants are declared as
     * adjacent pairs, with dark first and one lower because 'd' sorts before 'l'. The same pattern
     * repeats through the material entries below.
     */
    public static final int button_material_dark=0x7f060063;
    public static final int button_material_light=0x7f060064;
    public static final int cardview_dark_background=0x7f060065;
    public static final int cardview_light_background=0x7f060066;
    public static final int cardview_shadow_end_color=0x7f060067;
    public static final int cardview_shadow_start_color=0x7f060068;
    /**
     * checkbox_themeable_attribute_color stands alone between two gaps: 0x7f060068 to 0x7f06006a
     * before it, and 0x7f06006a to 0x7f060077 after it.
     */
    public static final int checkbox_themeable_attribute_color=0x7f06006a;
    /**
     * The claw_ run is contiguous from 0x7f060077 to 0x7f06007f. Suffixes such as _50 and _bg make
     * distinct constants, not values computed from claw_blue or claw_sub_purple.
     */
    public static final int claw_blue=0x7f060077;
    public static final int claw_blue_50=0x7f060078;
    public static final int claw_complete_bg=0x7f060079;
    public static final int claw_green=0x7f06007a;
    public static final int claw_purple=0x7f06007b;
    public static final int claw_purple_bg=0x7f06007c;
    public static final int claw_red=0x7f06007d;
    public static final int claw_sub_purple=0x7f06007e;
    public static final int claw_sub_purple_50=0x7f06007f;
    /**
     * default_color opens a run that stays contiguous through dim_foreground_material_light at
     * 0x7f0600b1. That is 0xb1 minus 0x86 plus one, or 44 ids, for the 44 constants in the run.
     */
    public static final int default_color=0x7f060086;
    public static final int default_high_light_color=0x7f060087;
    public static final int design_bottom_navigation_shadow_color=0x7f060088;
    public static final int design_box_stroke_color=0x7f060089;
    /**
     * The design_dark_default_ group matches the design_default_ group name for name, with 13
     * entries each. Because of that, each plain id is the matching dark id plus 13:
     * design_dark_default_color_error 0x7f06008b plus 13 gives design_default_color_error
     * 0x7f060098. This holds only while both groups keep the same names.
     */
    public static final int design_dark_default_color_background=0x7f06008a;
    public static final int design_dark_default_color_error=0x7f06008b;
    public static final int design_dark_default_color_on_background=0x7f06008c;
    public static final int design_dark_default_color_on_error=0x7f06008d;
    public static final int design_dark_default_color_on_primary=0x7f06008e;
    public static final int design_dark_default_color_on_secondary=0x7f06008f;
    public static final int design_dark_default_color_on_surface=0x7f060090;
    public static final int design_dark_default_color_primary=0x7f060091;
    public static final int design_dark_default_color_primary_dark=0x7f060092;
    public static final int design_dark_default_color_primary_variant=0x7f060093;
    public static final int design_dark_default_color_secondary=0x7f060094;
    public static final int design_dark_default_color_secondary_variant=0x7f060095;
    public static final int design_dark_default_color_surface=0x7f060096;
    public static final int design_default_color_background=0x7f060097;
    public static final int design_default_color_error=0x7f060098;
    public static final int design_default_color_on_background=0x7f060099;
    public static final int design_default_color_on_error=0x7f06009a;
    public static final int design_default_color_on_primary=0x7f06009b;
    public static final int design_default_color_on_secondary=0x7f06009c;
    public static final int design_default_color_on_surface=0x7f06009d;
    public static final int design_default_color_primary=0x7f06009e;
    public static final int design_default_color_primary_dark=0x7f06009f;
    public static final int design_default_color_primary_variant=0x7f0600a0;
    public static final int design_default_color_secondary=0x7f0600a1;
    public static final int design_default_color_secondary_variant=0x7f0600a2;
    public static final int design_default_color_surface=0x7f0600a3;
    public static final int design_error=0x7f0600a4;
    /**
     * The fab shadow names follow name order, so end comes before mid and mid before start.
     */
    public static final int design_fab_shadow_end_color=0x7f0600a5;
    public static final int design_fab_shadow_mid_color=0x7f0600a6;
    public static final int design_fab_shadow_start_color=0x7f0600a7;
    public static final int design_fab_stroke_end_inner_color=0x7f0600a8;
    public static final int design_fab_stroke_end_outer_color=0x7f0600a9;
    public static final int design_fab_stroke_top_inner_color=0x7f0600aa;
    public static final int design_fab_stroke_top_outer_color=0x7f0600ab;
    public static final int design_icon_tint=0x7f0600ac;
    public static final int design_snackbar_background_color=0x7f0600ad;
    public static final int dim_foreground_disabled_material_dark=0x7f0600ae;
    public static final int dim_foreground_disabled_material_light=0x7f0600af;
    public static final int dim_foreground_material_dark=0x7f0600b0;
    public static final int dim_foreground_material_light=0x7f0600b1;
    /**
     * The error_color pair starts after a gap from 0x7f0600b1 to 0x7f0600b5.
     */
    public static final int error_color_material_dark=0x7f0600b5;
    public static final int error_color_material_light=0x7f0600b6;
    /**
     * The exo_ pair at 0x7f0600b7 and 0x7f0600b8 is followed by a one-value gap before
     * foreground_material_dark at 0x7f0600ba.
     */
    public static final int exo_edit_mode_background_color=0x7f0600b7;
    public static final int exo_error_message_background_color=0x7f0600b8;
    public static final int foreground_material_dark=0x7f0600ba;
    public static final int foreground_material_light=0x7f0600bb;
    /**
     * The highlighted_text pair also skips one value, 0x7f0600bc. After it the ids jump by 13 to
     * imagepicker_actionbar at 0x7f0600cb.
     */
    public static final int highlighted_text_material_dark=0x7f0600bd;
    public static final int highlighted_text_material_light=0x7f0600be;
    /**
     * The imagepicker_ run is contiguous from 0x7f0600cb through 0x7f0600d7, which is 13
     * constants. The transblack suffixes 50, 75 and 90 are separate ids one apart, and no shown
     * code reads their digits.
     */
    public static final int imagepicker_actionbar=0x7f0600cb;
    public static final int imagepicker_camera_bg_normal=0x7f0600cc;
    public static final int imagepicker_camera_bg_pressed=0x7f0600cd;
    public static final int imagepicker_preview_enable=0x7f0600ce;
    public static final int imagepicker_preview_unenable=0x7f0600cf;
    public static final int imagepicker_statusbar=0x7f0600d0;
    public static final int imagepicker_text_gray=0x7f0600d1;
    public static final int imagepicker_text_transwhite=0x7f0600d2;
    public static final int imagepicker_text_white=0x7f0600d3;
    public static final int imagepicker_transblack_50=0x7f0600d4;
    public static final int imagepicker_transblack_75=0x7f0600d5;
    public static final int imagepicker_transblack_90=0x7f0600d6;
    public static final int imagepicker_transparent=0x7f0600d7;
    /**
     * The material_ ids resume at 0x7f0600da after two unused values. material_grey_50 comes after
     * material_grey_300 because names compare character by character, '5' after '3', not as
     * numbers.
     */
    public static final int material_blue_grey_800=0x7f0600da;
    public static final int material_blue_grey_900=0x7f0600db;
    public static final int material_blue_grey_950=0x7f0600dc;
    public static final int material_deep_teal_200=0x7f0600dd;
    public static final int material_deep_teal_500=0x7f0600de;
    public static final int material_grey_100=0x7f0600df;
    public static final int material_grey_300=0x7f0600e0;
    public static final int material_grey_50=0x7f0600e1;
    public static final int material_grey_600=0x7f0600e2;
    public static final int material_grey_800=0x7f0600e3;
    public static final int material_grey_850=0x7f0600e4;
    public static final int material_grey_900=0x7f0600e5;
    /**
     * The material_on_ group has three middles (background, primary, surface). Each has disabled,
     * emphasis_high_type and emphasis_medium entries, giving nine contiguous ids from 0x7f0600e6
     * to 0x7f0600ee.
     */
    public static final int material_on_background_disabled=0x7f0600e6;
    public static final int material_on_background_emphasis_high_type=0x7f0600e7;
    public static final int material_on_background_emphasis_medium=0x7f0600e8;
    public static final int material_on_primary_disabled=0x7f0600e9;
    public static final int material_on_primary_emphasis_high_type=0x7f0600ea;
    public static final int material_on_primary_emphasis_medium=0x7f0600eb;
    public static final int material_on_surface_disabled=0x7f0600ec;
    public static final int material_on_surface_emphasis_high_type=0x7f0600ed;
    public static final int material_on_surface_emphasis_medium=0x7f0600ee;
    /**
     * The mtrl_ entries begin at 0x7f0600f1 after two skipped values and stay contiguous to
     * 0x7f060124. That is 52 ids: 0x124 minus 0xf1 is 0x33, plus one.
     */
    public static final int mtrl_bottom_nav_colored_item_tint=0x7f0600f1;
    public static final int mtrl_bottom_nav_colored_ripple_color=0x7f0600f2;
    public static final int mtrl_bottom_nav_item_tint=0x7f0600f3;
    public static final int mtrl_bottom_nav_ripple_color=0x7f0600f4;
    public static final int mtrl_btn_bg_color_selector=0x7f0600f5;
    public static final int mtrl_btn_ripple_color=0x7f0600f6;
    public static final int mtrl_btn_stroke_color_selector=0x7f0600f7;
    public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0600f8;
    public static final int mtrl_btn_text_btn_ripple_color=0x7f0600f9;
    public static final int mtrl_btn_text_color_disabled=0x7f0600fa;
    public static final int mtrl_btn_text_color_selector=0x7f0600fb;
    public static final int mtrl_btn_transparent_bg_color=0x7f0600fc;
    public static final int mtrl_calendar_item_stroke_color=0x7f0600fd;
    public static final int mtrl_calendar_selected_range=0x7f0600fe;
    public static final int mtrl_card_view_foreground=0x7f0600ff;
    public static final int mtrl_card_view_ripple=0x7f060100;
    public static final int mtrl_chip_background_color=0x7f060101;
    public static final int mtrl_chip_close_icon_tint=0x7f060102;
    public static final int mtrl_chip_ripple_color=0x7f060103;
    public static final int mtrl_chip_surface_color=0x7f060104;
    public static final int mtrl_chip_text_color=0x7f060105;
    public static final int mtrl_choice_chip_background_color=0x7f060106;
    public static final int mtrl_choice_chip_ripple_color=0x7f060107;
    public static final int mtrl_choice_chip_text_color=0x7f060108;
    public static final int mtrl_error=0x7f060109;
    public static final int mtrl_extended_fab_bg_color_selector=0x7f06010a;
    public static final int mtrl_extended_fab_ripple_color=0x7f06010b;
    public static final int mtrl_extended_fab_text_color_selector=0x7f06010c;
    public static final int mtrl_fab_ripple_color=0x7f06010d;
    public static final int mtrl_filled_background_color=0x7f06010e;
    public static final int mtrl_filled_icon_tint=0x7f06010f;
    public static final int mtrl_filled_stroke_color=0x7f060110;
    public static final int mtrl_indicator_text_color=0x7f060111;
    public static final int mtrl_navigation_item_background_color=0x7f060112;
    public static final int mtrl_navigation_item_icon_tint=0x7f060113;
    public static final int mtrl_navigation_item_text_color=0x7f060114;
    public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f060115;
    public static final int mtrl_outlined_icon_tint=0x7f060116;
    public static final int mtrl_outlined_stroke_color=0x7f060117;
    public static final int mtrl_popupmenu_overlay_color=0x7f060118;
    public static final int mtrl_scrim_color=0x7f060119;
    public static final int mtrl_tabs_colored_ripple_color=0x7f06011a;
    public static final int mtrl_tabs_icon_color_selector=0x7f06011b;
    public static final int mtrl_tabs_icon_color_selector_colored=0x7f06011c;
    public static final int mtrl_tabs_legacy_text_color_selector=0x7f06011d;
    public static final int mtrl_tabs_ripple_color=0x7f06011e;
    public static final int mtrl_text_btn_text_color_selector=0x7f06011f;
    /**
     * The mtrl_textinput_ names sort after mtrl_text_btn_text_color_selector because '_' has a
     * lower character code than 'i'.
     */
    public static final int mtrl_textinput_default_box_stroke_color=0x7f060120;
    public static final int mtrl_textinput_disabled_color=0x7f060121;
    public static final int mtrl_textinput_filled_box_default_background_color=0x7f060122;
    public static final int mtrl_textinput_focused_box_stroke_color=0x7f060123;
    public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060124;
    /**
     * The notification_ and pickerview_ entries continue the same unbroken run from mtrl_, which
     * ends at 0x7f060130.
     */
    public static final int notification_action_color_filter=0x7f060125;
    public static final int notification_icon_bg_color=0x7f060126;
    public static final int notification_material_background_media_default_color=0x7f060127;
    /**
     * Mixed case changes the order. The uppercase C in bgColor has a lower code than '_', so the
     * pickerview_bgColor_ names come before pickerview_bg_topbar.
     */
    public static final int pickerview_bgColor_default=0x7f060128;
    public static final int pickerview_bgColor_overlay=0x7f060129;
    public static final int pickerview_bg_topbar=0x7f06012a;
    public static final int pickerview_timebtn_nor=0x7f06012b;
    public static final int pickerview_timebtn_pre=0x7f06012c;
    public static final int pickerview_topbar_title=0x7f06012d;
    public static final int pickerview_wheelview_textcolor_center=0x7f06012e;
    public static final int pickerview_wheelview_textcolor_divider=0x7f06012f;
    public static final int pickerview_wheelview_textcolor_out=0x7f060130;
    /**
     * The largest gap in the class comes here. From 0x7f060130 to 0x7f060171, 64 values (0x41 less
     * one) are left unassigned.
     */
    public static final int primary_dark_material_dark=0x7f060171;
    public static final int primary_dark_material_light=0x7f060172;
    public static final int primary_material_dark=0x7f060173;
    public static final int primary_material_light=0x7f060174;
    public static final int primary_text_default_material_dark=0x7f060175;
    public static final int primary_text_default_material_light=0x7f060176;
    public static final int primary_text_disabled_material_dark=0x7f060177;
    public static final int primary_text_disabled_material_light=0x7f060178;
    /**
     * progress_center, progress_end and progress_start follow name order, so their ids rise in
     * that sequence.
     */
    public static final int progress_center=0x7f060179;
    public static final int progress_end=0x7f06017a;
    public static final int progress_start=0x7f06017b;
    /**
     * public_26D3D3 and public_color_26D3D3 share the same trailing text but are different
     * constants, 0x7f06017c and 0x7f0601b7. Changing one leaves the other untouched.
     */
    public static final int public_26D3D3=0x7f06017c;
    public static final int public_26D3D3_alpha_5=0x7f06017d;
    public static final int public_5498E8=0x7f06017e;
    public static final int public_FF2B64=0x7f06017f;
    public static final int public_background=0x7f060180;
    public static final int public_background_all_gray=0x7f060181;
    /**
     * Most public_base_color_N entries come as a dark and light pair, but not all. Number 5 adds
     * dark_alpha_20, number 7 adds 7_1_dark, and number 9 has only a dark entry.
     */
    public static final int public_base_color_1_dark=0x7f060182;
    public static final int public_base_color_1_light=0x7f060183;
    public static final int public_base_color_2_dark=0x7f060184;
    public static final int public_base_color_2_light=0x7f060185;
    public static final int public_base_color_3_dark=0x7f060186;
    public static final int public_base_color_3_light=0x7f060187;
    public static final int public_base_color_4_dark=0x7f060188;
    public static final int public_base_color_4_light=0x7f060189;
    public static final int public_base_color_5_dark=0x7f06018a;
    public static final int public_base_color_5_dark_alpha_20=0x7f06018b;
    public static final int public_base_color_5_light=0x7f06018c;
    public static final int public_base_color_6_dark=0x7f06018d;
    public static final int public_base_color_6_light=0x7f06018e;
    /**
     * 7_1_dark sorts before 7_dark because '1' comes before 'd'.
     */
    public static final int public_base_color_7_1_dark=0x7f06018f;
    public static final int public_base_color_7_dark=0x7f060190;
    public static final int public_base_color_7_light=0x7f060191;
    public static final int public_base_color_8_dark=0x7f060192;
    public static final int public_base_color_8_light=0x7f060193;
    public static final int public_base_color_9_dark=0x7f060194;
    public static final int public_base_color_gray4=0x7f060195;
    public static final int public_base_color_red1=0x7f060196;
    public static final int public_base_color_yellow1=0x7f060197;
    public static final int public_base_txt_gray1=0x7f060198;
    public static final int public_base_txt_gray1_alpha70=0x7f060199;
    public static final int public_base_txt_gray2333=0x7f06019a;
    public static final int public_base_txt_gray355=0x7f06019b;
    public static final int public_base_txt_gray4=0x7f06019c;
    public static final int public_base_txt_gray77=0x7f06019d;
    public static final int public_base_txt_white1=0x7f06019e;
    public static final int public_bbbbbb=0x7f06019f;
    /**
     * public_black is a blank final with no value here. The static initializer gives it
     * 0x7f0601a0, which fills the slot between public_bbbbbb at 0x7f06019f and
     * public_black_alpha_0 at 0x7f0601a1, so the id sequence stays unbroken.
     */
    public static final int public_black;
    /**
     * The public_black_alpha_ suffixes sort as text, not as numbers. So alpha_5 lands after
     * alpha_40 and before alpha_50, rather than first.
     */
    public static final int public_black_alpha_0=0x7f0601a1;
    public static final int public_black_alpha_10=0x7f0601a2;
    public static final int public_black_alpha_15=0x7f0601a3;
    public static final int public_black_alpha_20=0x7f0601a4;
    public static final int public_black_alpha_30=0x7f0601a5;
    public static final int public_black_alpha_40=0x7f0601a6;
    public static final int public_black_alpha_5=0x7f0601a7;
    public static final int public_black_alpha_50=0x7f0601a8;
    public static final int public_black_alpha_60=0x7f0601a9;
    public static final int public_black_alpha_70=0x7f0601aa;
    public static final int public_black_alpha_80=0x7f0601ab;
    public static final int public_black_alpha_85=0x7f0601ac;
    /**
     * public_colorAccent and the two names after it sort ahead of every public_color_ name,
     * because 'A' and 'P' have lower character codes than '_'.
     */
    public static final int public_colorAccent=0x7f0601ad;
    public static final int public_colorPrimary=0x7f0601ae;
    public static final int public_colorPrimaryDark=0x7f0601af;
    /**
     * The public_color_ suffixes are only part of each identifier. No code here turns a suffix
     * into anything, so a name's suffix says nothing about the int it holds.
     */
    public static final int public_color_02C4C5=0x7f0601b0;
    public static final int public_color_06CB7E=0x7f0601b1;
    public static final int public_color_0F79FD=0x7f0601b2;
    public static final int public_color_148CF9=0x7f0601b3;
    public static final int public_color_202022=0x7f0601b4;
    public static final int public_color_2026D3DE=0x7f0601b5;
    public static final int public_color_20FF6EA0=0x7f0601b6;
    public static final int public_color_26D3D3=0x7f0601b7;
    public static final int public_color_26D3DE=0x7f0601b8;
    public static final int public_color_274974=0x7f0601b9;
    public static final int public_color_32ccff=0x7f0601ba;
    public static final int public_color_32e6e6=0x7f0601bb;
    public static final int public_color_443636=0x7f0601bc;
    public static final int public_color_4A4A4A=0x7f0601bd;
    public static final int public_color_53A7F3=0x7f0601be;
    public static final int public_color_53A8F4=0x7f0601bf;
    public static final int public_color_573EE1=0x7f0601c0;
    public static final int public_color_666F80=0x7f0601c1;
    /**
     * public_color_6C35FF and public_color_6c35ff differ only in letter case, yet they are
     * distinct fields with ids 0x7f0601c2 and 0x7f0601c4, and public_color_6C6C6C sits between
     * them. Java names are case-sensitive, so typing the wrong case still compiles and gives the
     * other id.
     */
    public static final int public_color_6C35FF=0x7f0601c2;
    public static final int public_color_6C6C6C=0x7f0601c3;
    public static final int public_color_6c35ff=0x7f0601c4;
    public static final int public_color_7440FE=0x7f0601c5;
    public static final int public_color_80121212=0x7f0601c6;
    public static final int public_color_86A4CA=0x7f0601c7;
    public static final int public_color_959292=0x7f0601c8;
    public static final int public_color_979797=0x7f0601c9;
    public static final int public_color_AAAAAA=0x7f0601ca;
    public static final int public_color_B8B6B6=0x7f0601cb;
    public static final int public_color_CCCCCC=0x7f0601cc;
    public static final int public_color_CD5237=0x7f0601cd;
    public static final int public_color_CDD3D7=0x7f0601ce;
    public static final int public_color_D8D8D8=0x7f0601cf;
    public static final int public_color_DAE9F0=0x7f0601d0;
    public static final int public_color_E5E5E5=0x7f0601d1;
    public static final int public_color_E7E7E7=0x7f0601d2;
    public static final int public_color_E9E9E9=0x7f0601d3;
    public static final int public_color_E9EDEE=0x7f0601d4;
    public static final int public_color_EFECFC=0x7f0601d5;
    public static final int public_color_F0FAFF=0x7f0601d6;
    public static final int public_color_F4EED2=0x7f0601d7;
    public static final int public_color_F55122=0x7f0601d8;
    public static final int public_color_F55123=0x7f0601d9;
    public static final int public_color_F59C22=0x7f0601da;
    public static final int public_color_F59C23=0x7f0601db;
    public static final int public_color_F5F5F5=0x7f0601dc;
    public static final int public_color_F6F6F6=0x7f0601dd;
    public static final int public_color_F8F6FF=0x7f0601de;
    public static final int public_color_F8F8F8=0x7f0601df;
    public static final int public_color_FED652=0x7f0601e0;
    public static final int public_color_FEEBEB=0x7f0601e1;
    /**
     * Six-digit and eight-digit suffixes exist side by side, such as public_color_06CB7E at
     * 0x7f0601b1 and public_color_FF06CB7E at 0x7f0601e2. They are separate constants with no link
     * between their values.
     */
    public static final int public_color_FF06CB7E=0x7f0601e2;
    public static final int public_color_FF121212=0x7f0601e3;
    public static final int public_color_FF2B64=0x7f0601e4;
    public static final int public_color_FF4A4A4A=0x7f0601e5;
    public static final int public_color_FF4B87=0x7f0601e6;
    public static final int public_color_FF53A8F4=0x7f0601e7;
    public static final int public_color_FF5AAA=0x7f0601e8;
    public static final int public_color_FF6C6C6C=0x7f0601e9;
    public static final int public_color_FF6EA0=0x7f0601ea;
    public static final int public_color_FF8187=0x7f0601eb;
    public static final int public_color_FF959292=0x7f0601ec;
    public static final int public_color_FF9C15=0x7f0601ed;
    public static final int public_color_FFAAAAAA=0x7f0601ee;
    public static final int public_color_FFB8B6B6=0x7f0601ef;
    public static final int public_color_FFBF00=0x7f0601f0;
    public static final int public_color_FFBF5B=0x7f0601f1;
    public static final int public_color_FFE9EDEE=0x7f0601f2;
    public static final int public_color_FFF55122=0x7f0601f3;
    public static final int public_color_FFF59C22=0x7f0601f4;
    public static final int public_color_FFF5F5=0x7f0601f5;
    public static final int public_color_FFFCEE=0x7f0601f6;
    /**
     * public_color_FFFFFF and public_color_FFFFFFFF are adjacent but distinct ids, 0x7f0601f7 and
     * 0x7f0601f8. The extra spaces around '=' have no effect on the value.
     */
    public static final int public_color_FFFFFF = 0x7f0601f7;
    public static final int public_color_FFFFFFFF=0x7f0601f8;
    /**
     * Lowercase suffixes sort after every uppercase one. That is why public_color_f8f8f8 at
     * 0x7f0601fa sits far from public_color_F8F8F8 at 0x7f0601df.
     */
    public static final int public_color_daf8f8=0x7f0601f9;
    public static final int public_color_f8f8f8=0x7f0601fa;
    public static final int public_color_ffcfe6=0x7f0601fb;
    public static final int public_color_ffeaf1=0x7f0601fc;
    public static final int public_color_ffeb28=0x7f0601fd;
    public static final int public_color_ffeb28_50=0x7f0601fe;
    /**
     * Another blank final. The static initializer sets it to 0x7f0601ff, the slot between
     * public_color_ffeb28_50 at 0x7f0601fe and public_go_btn_bg at 0x7f060200.
     */
    public static final int public_color_transparent;
    public static final int public_go_btn_bg=0x7f060200;
    public static final int public_tab_black_color=0x7f060201;
    /**
     * The static initializer gives public_white 0x7f060202, the value between
     * public_tab_black_color at 0x7f060201 and public_white_alpha40 at 0x7f060203.
     */
    public static final int public_white;
    /**
     * public_white_alpha40 and public_white_alpha_40 are two separate fields, 0x7f060203 and
     * 0x7f06020a. The one without the underscore sorts first because digits come before '_'.
     */
    public static final int public_white_alpha40 = 0x7f060203;
    /**
     * As with the black alpha entries, alpha_5 sorts between alpha_45 and alpha_50.
     */
    public static final int public_white_alpha_0=0x7f060204;
    public static final int public_white_alpha_10=0x7f060205;
    public static final int public_white_alpha_15=0x7f060206;
    public static final int public_white_alpha_20=0x7f060207;
    public static final int public_white_alpha_25=0x7f060208;
    public static final int public_white_alpha_30=0x7f060209;
    public static final int public_white_alpha_40=0x7f06020a;
    public static final int public_white_alpha_45=0x7f06020b;
    public static final int public_white_alpha_5=0x7f06020c;
    public static final int public_white_alpha_50=0x7f06020d;
    public static final int public_white_alpha_60=0x7f06020e;
    public static final int public_white_alpha_70=0x7f06020f;
    public static final int public_white_alpha_80=0x7f060210;
    public static final int public_white_alpha_89=0x7f060211;
    /**
     * The public_ entries end at 0x7f060213. The next id, ripple_material_dark, is 0x7f060218.
     */
    public static final int public_white_splash_bg=0x7f060212;
    public static final int public_white_splash_bg_2=0x7f060213;
    public static final int ripple_material_dark=0x7f060218;
    public static final int ripple_material_light=0x7f060219;
    /**
     * After the ripple_ pair the ids jump by 43 to 0x7f060244 (0x244 minus 0x219 is 0x2b).
     */
    public static final int search_record_keyword_item_selector=0x7f060244;
    public static final int secondary_text_default_material_dark=0x7f060245;
    public static final int secondary_text_default_material_light=0x7f060246;
    public static final int secondary_text_disabled_material_dark=0x7f060247;
    public static final int secondary_text_disabled_material_light=0x7f060248;
    /**
     * The six switch_thumb_ ids run contiguously to 0x7f060250, and the test_mtrl_ entries
     * continue directly at 0x7f060251.
     */
    public static final int switch_thumb_disabled_material_dark=0x7f06024b;
    public static final int switch_thumb_disabled_material_light=0x7f06024c;
    public static final int switch_thumb_material_dark=0x7f06024d;
    public static final int switch_thumb_material_light=0x7f06024e;
    public static final int switch_thumb_normal_material_dark=0x7f06024f;
    public static final int switch_thumb_normal_material_light=0x7f060250;
    public static final int test_mtrl_calendar_day=0x7f060251;
    public static final int test_mtrl_calendar_day_selected=0x7f060252;
    /**
     * The tooltip_ pair skips 0x7f060253 before it.
     */
    public static final int tooltip_background_dark=0x7f060254;
    public static final int tooltip_background_light=0x7f060255;
    /**
     * The zxing_ run starts at 0x7f060273 after 29 unused values and is contiguous to 0x7f06027c,
     * the highest id in the class. The four zxing_custom_ names match four plain zxing_ names;
     * each has its own id, lower than its match because "custom" sorts first.
     */
    public static final int zxing_custom_possible_result_points=0x7f060273;
    public static final int zxing_custom_result_view=0x7f060274;
    public static final int zxing_custom_viewfinder_laser=0x7f060275;
    public static final int zxing_custom_viewfinder_mask=0x7f060276;
    public static final int zxing_possible_result_points=0x7f060277;
    public static final int zxing_result_view=0x7f060278;
    public static final int zxing_status_text=0x7f060279;
    public static final int zxing_transparent=0x7f06027a;
    public static final int zxing_viewfinder_laser = 0x7f06027b;
    public static final int zxing_viewfinder_mask = 0x7f06027c;

    // Assigned at class init, so these are not compile-time constants.
    static {
        // Each blank final must be assigned exactly once in this block; javac rejects the class if
        // one is left unset or set twice. The order of the three lines does not matter. Because
        // these fields are not constant variables, they cannot be used as switch case labels or
        // annotation values, unlike the other fields.
        public_black = 0x7f0601a0;
        public_color_transparent = 0x7f0601ff;
        public_white = 0x7f060202;
    }

    /**
     * The private constructor keeps other classes from creating an instance. With the class also
     * final, the static fields are the only usable part.
     */
    private R$color() {
    }
}
