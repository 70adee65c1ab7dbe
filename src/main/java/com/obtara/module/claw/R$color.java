/*
 * Maps color resource names to int resource IDs, one public static final int per name, so Java
 * code can name a color with a checked constant instead of a string. A caller passes one of these
 * IDs to an Android resource lookup such as Resources.getColor, ContextCompat.getColor or
 * getColorStateList, which returns the actual color or state list; the int itself is only a lookup
 * key, not a color value. The class holds no state that changes, since every field is a constant
 * with a literal initializer and the private constructor keeps other classes from making an
 * instance. Values rise as the names go up in character order, with uppercase before lowercase,
 * and they skip ahead in several places. Because the fields are compile-time constants, classes
 * that read them hold the number itself, so a changed value only reaches a caller once that caller
 * is rebuilt.
 */
package com.obtara.module.claw;

/**
 * Declared final with only static members and a private constructor, so it acts purely as a
 * namespace for the constants. The dollar sign is an ordinary part of the identifier, so a field
 * is read as R$color.fieldName.
 */
public final class R$color {
    /**
     * C11 holds the smallest value in the class, 2131099648, and is the only name that starts with
     * an uppercase letter, which fits the character ordering where uppercase sorts before
     * lowercase.
     */
    public static final int C11 = 2131099648;
    /**
     * From C11 through actionbar_preview_colorlist the values go up by exactly one per field,
     * 2131099648 to 2131099675 over 28 fields, but callers should still read the named field
     * rather than add an offset, because later stretches are not contiguous.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_hint_foreground_material_dark = 2131099654;
    public static final int abc_hint_foreground_material_light = 2131099655;
    public static final int abc_input_method_navigation_guard = 2131099656;
    public static final int abc_primary_text_disable_only_material_dark = 2131099657;
    public static final int abc_primary_text_disable_only_material_light = 2131099658;
    /**
     * The dark and light variants of a name are separate IDs with separate values, here 2131099659
     * and 2131099660; choosing between them is left to the caller or the theme, not to this class.
     */
    public static final int abc_primary_text_material_dark = 2131099659;
    public static final int abc_primary_text_material_light = 2131099660;
    public static final int abc_search_url_text = 2131099661;
    public static final int abc_search_url_text_normal = 2131099662;
    public static final int abc_search_url_text_pressed = 2131099663;
    public static final int abc_search_url_text_selected = 2131099664;
    public static final int abc_secondary_text_material_dark = 2131099665;
    public static final int abc_secondary_text_material_light = 2131099666;
    public static final int abc_tint_btn_checkable = 2131099667;
    public static final int abc_tint_default = 2131099668;
    public static final int abc_tint_edittext = 2131099669;
    public static final int abc_tint_seek_thumb = 2131099670;
    public static final int abc_tint_spinner = 2131099671;
    public static final int abc_tint_switch_track = 2131099672;
    public static final int accent_material_dark = 2131099673;
    public static final int accent_material_light = 2131099674;
    public static final int actionbar_preview_colorlist = 2131099675;
    /**
     * Values jump here from 2131099675 to 2131099696, a step of 21, so an ID can never be worked
     * out from its neighbour's value; always refer to the field by name.
     */
    public static final int aweme_loading_view_background = 2131099696;
    public static final int aweme_loading_view_text_color = 2131099697;
    public static final int aweme_network_error_button_color = 2131099698;
    public static final int aweme_network_error_content_color = 2131099699;
    public static final int aweme_network_error_dialog_bg = 2131099700;
    public static final int aweme_network_error_title_color = 2131099701;
    /**
     * Another skip, from 2131099701 to 2131099704, is one of the places where the numbers leave
     * out values between adjacent names.
     */
    public static final int background_floating_material_dark = 2131099704;
    public static final int background_floating_material_light = 2131099705;
    public static final int background_material_dark = 2131099706;
    public static final int background_material_light = 2131099707;
    /**
     * The base_ values are not consecutive: 2131099709, 2131099710, 2131099711, then 2131099716,
     * 2131099725, 2131099726 and 2131099729, so even names in one family cannot be reached by
     * counting.
     */
    public static final int base_color_gray2 = 2131099709;
    public static final int base_color_red1 = 2131099710;
    public static final int base_color_red11 = 2131099711;
    public static final int base_txt_gray1 = 2131099716;
    public static final int base_txt_gray_aaa = 2131099725;
    /**
     * The text after the prefix is only part of the identifier; the color a lookup returns comes
     * from the resource, so callers should go by what the resource resolves to, not by what the
     * name seems to say.
     */
    public static final int base_txt_gray_ffa9a6aa = 2131099726;
    public static final int base_txt_white1_alpha_30 = 2131099729;
    public static final int bright_foreground_disabled_material_dark = 2131099740;
    public static final int bright_foreground_disabled_material_light = 2131099741;
    public static final int bright_foreground_inverse_material_dark = 2131099742;
    public static final int bright_foreground_inverse_material_light = 2131099743;
    public static final int bright_foreground_material_dark = 2131099744;
    public static final int bright_foreground_material_light = 2131099745;
    public static final int browser_activity_bg = 2131099746;
    public static final int button_material_dark = 2131099747;
    public static final int button_material_light = 2131099748;
    /**
     * The four cardview_ fields run 2131099749 to 2131099752, and the next field jumps to
     * 2131099754.
     */
    public static final int cardview_dark_background = 2131099749;
    public static final int cardview_light_background = 2131099750;
    public static final int cardview_shadow_end_color = 2131099751;
    public static final int cardview_shadow_start_color = 2131099752;
    public static final int checkbox_themeable_attribute_color = 2131099754;
    /**
     * The 21 claw_ fields are contiguous, 2131099755 to 2131099775. Their suffixes are only names,
     * and two such suffixes can share a meaning while still being distinct resources.
     */
    public static final int claw_C1C1C2 = 2131099755;
    public static final int claw_E5F9F9 = 2131099756;
    public static final int claw_FDFCE9 = 2131099757;
    /**
     * Similar names under different prefixes are distinct resources with distinct IDs. For
     * example, claw_FF121212 is 2131099758 while public_color_FF121212 is 2131100131, so swapping
     * one for the other looks up a different resource even if the names match after the prefix.
     */
    public static final int claw_FF121212 = 2131099758;
    public static final int claw_FF1C76 = 2131099759;
    public static final int claw_FFE9F1F6 = 2131099760;
    public static final int claw_FFF4F4F4 = 2131099761;
    public static final int claw_FFFCF0F1 = 2131099762;
    public static final int claw_FFFFCFE6 = 2131099763;
    /**
     * claw_FFFFFF (2131099764) and claw_FFFFFFFF (2131099766) are separate fields with separate
     * IDs; the longer name sorts after claw_FFFFFFE4 because the comparison goes character by
     * character, not by length.
     */
    public static final int claw_FFFFFF = 2131099764;
    public static final int claw_FFFFFFE4 = 2131099765;
    public static final int claw_FFFFFFFF = 2131099766;
    public static final int claw_blue = 2131099767;
    public static final int claw_blue_50 = 2131099768;
    public static final int claw_complete_bg = 2131099769;
    public static final int claw_green = 2131099770;
    public static final int claw_purple = 2131099771;
    public static final int claw_purple_bg = 2131099772;
    public static final int claw_red = 2131099773;
    public static final int claw_sub_purple = 2131099774;
    public static final int claw_sub_purple_50 = 2131099775;
    /**
     * Values skip from 2131099775 to 2131099782 between the claw_ block and default_color.
     */
    public static final int default_color = 2131099782;
    public static final int default_high_light_color = 2131099783;
    public static final int design_bottom_navigation_shadow_color = 2131099784;
    public static final int design_box_stroke_color = 2131099785;
    /**
     * The design_dark_default_ block (2131099786 to 2131099798) and the design_default_ block
     * (2131099799 to 2131099811) each hold 13 fields with matching suffixes, but a dark field is
     * not its light partner plus a fixed offset to rely on; use the names.
     */
    public static final int design_dark_default_color_background = 2131099786;
    public static final int design_dark_default_color_error = 2131099787;
    public static final int design_dark_default_color_on_background = 2131099788;
    public static final int design_dark_default_color_on_error = 2131099789;
    public static final int design_dark_default_color_on_primary = 2131099790;
    public static final int design_dark_default_color_on_secondary = 2131099791;
    public static final int design_dark_default_color_on_surface = 2131099792;
    public static final int design_dark_default_color_primary = 2131099793;
    public static final int design_dark_default_color_primary_dark = 2131099794;
    public static final int design_dark_default_color_primary_variant = 2131099795;
    public static final int design_dark_default_color_secondary = 2131099796;
    public static final int design_dark_default_color_secondary_variant = 2131099797;
    public static final int design_dark_default_color_surface = 2131099798;
    /**
     * The light defaults pair with the dark ones by suffix. For example,
     * design_dark_default_color_primary is 2131099793 and design_default_color_primary is
     * 2131099806.
     */
    public static final int design_default_color_background = 2131099799;
    public static final int design_default_color_error = 2131099800;
    public static final int design_default_color_on_background = 2131099801;
    public static final int design_default_color_on_error = 2131099802;
    public static final int design_default_color_on_primary = 2131099803;
    public static final int design_default_color_on_secondary = 2131099804;
    public static final int design_default_color_on_surface = 2131099805;
    public static final int design_default_color_primary = 2131099806;
    public static final int design_default_color_primary_dark = 2131099807;
    public static final int design_default_color_primary_variant = 2131099808;
    public static final int design_default_color_secondary = 2131099809;
    public static final int design_default_color_secondary_variant = 2131099810;
    public static final int design_default_color_surface = 2131099811;
    public static final int design_error = 2131099812;
    public static final int design_fab_shadow_end_color = 2131099813;
    public static final int design_fab_shadow_mid_color = 2131099814;
    public static final int design_fab_shadow_start_color = 2131099815;
    public static final int design_fab_stroke_end_inner_color = 2131099816;
    public static final int design_fab_stroke_end_outer_color = 2131099817;
    public static final int design_fab_stroke_top_inner_color = 2131099818;
    public static final int design_fab_stroke_top_outer_color = 2131099819;
    public static final int design_icon_tint = 2131099820;
    public static final int design_snackbar_background_color = 2131099821;
    public static final int dim_foreground_disabled_material_dark = 2131099822;
    public static final int dim_foreground_disabled_material_light = 2131099823;
    public static final int dim_foreground_material_dark = 2131099824;
    public static final int dim_foreground_material_light = 2131099825;
    /**
     * Values skip from 2131099825 to 2131099829 here.
     */
    public static final int error_color_material_dark = 2131099829;
    public static final int error_color_material_light = 2131099830;
    /**
     * The two exo_ fields are 2131099831 and 2131099832, and the next field skips to 2131099834.
     */
    public static final int exo_edit_mode_background_color = 2131099831;
    public static final int exo_error_message_background_color = 2131099832;
    public static final int foreground_material_dark = 2131099834;
    public static final int foreground_material_light = 2131099835;
    public static final int highlighted_text_material_dark = 2131099837;
    public static final int highlighted_text_material_light = 2131099838;
    /**
     * The imagepicker_ fields start after a skip from 2131099838 to 2131099851 and then run
     * contiguously to 2131099863.
     */
    public static final int imagepicker_actionbar = 2131099851;
    public static final int imagepicker_camera_bg_normal = 2131099852;
    public static final int imagepicker_camera_bg_pressed = 2131099853;
    public static final int imagepicker_preview_enable = 2131099854;
    public static final int imagepicker_preview_unenable = 2131099855;
    public static final int imagepicker_statusbar = 2131099856;
    public static final int imagepicker_text_gray = 2131099857;
    public static final int imagepicker_text_transwhite = 2131099858;
    public static final int imagepicker_text_white = 2131099859;
    /**
     * The transblack_ names sort as text, so transblack_50, _75 and _90 come in that order and
     * take 2131099860 to 2131099862.
     */
    public static final int imagepicker_transblack_50 = 2131099860;
    public static final int imagepicker_transblack_75 = 2131099861;
    public static final int imagepicker_transblack_90 = 2131099862;
    public static final int imagepicker_transparent = 2131099863;
    /**
     * The material_ fields resume after a skip from 2131099863 to 2131099866.
     */
    public static final int material_blue_grey_800 = 2131099866;
    public static final int material_blue_grey_900 = 2131099867;
    public static final int material_blue_grey_950 = 2131099868;
    public static final int material_deep_teal_200 = 2131099869;
    public static final int material_deep_teal_500 = 2131099870;
    public static final int material_grey_100 = 2131099871;
    public static final int material_grey_300 = 2131099872;
    /**
     * material_grey_50 (2131099873) sorts after material_grey_300 and before material_grey_600
     * because the order compares characters, not numbers; the digit order of a suffix says nothing
     * about the size of the value.
     */
    public static final int material_grey_50 = 2131099873;
    public static final int material_grey_600 = 2131099874;
    public static final int material_grey_800 = 2131099875;
    public static final int material_grey_850 = 2131099876;
    public static final int material_grey_900 = 2131099877;
    public static final int material_on_background_disabled = 2131099878;
    public static final int material_on_background_emphasis_high_type = 2131099879;
    public static final int material_on_background_emphasis_medium = 2131099880;
    public static final int material_on_primary_disabled = 2131099881;
    public static final int material_on_primary_emphasis_high_type = 2131099882;
    public static final int material_on_primary_emphasis_medium = 2131099883;
    public static final int material_on_surface_disabled = 2131099884;
    public static final int material_on_surface_emphasis_high_type = 2131099885;
    public static final int material_on_surface_emphasis_medium = 2131099886;
    /**
     * The 52 mtrl_ fields follow a skip from 2131099886 and run contiguously from 2131099889 to
     * 2131099940.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099889;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099890;
    public static final int mtrl_bottom_nav_item_tint = 2131099891;
    public static final int mtrl_bottom_nav_ripple_color = 2131099892;
    public static final int mtrl_btn_bg_color_selector = 2131099893;
    public static final int mtrl_btn_ripple_color = 2131099894;
    public static final int mtrl_btn_stroke_color_selector = 2131099895;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099896;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099897;
    public static final int mtrl_btn_text_color_disabled = 2131099898;
    public static final int mtrl_btn_text_color_selector = 2131099899;
    public static final int mtrl_btn_transparent_bg_color = 2131099900;
    public static final int mtrl_calendar_item_stroke_color = 2131099901;
    public static final int mtrl_calendar_selected_range = 2131099902;
    public static final int mtrl_card_view_foreground = 2131099903;
    public static final int mtrl_card_view_ripple = 2131099904;
    public static final int mtrl_chip_background_color = 2131099905;
    public static final int mtrl_chip_close_icon_tint = 2131099906;
    public static final int mtrl_chip_ripple_color = 2131099907;
    public static final int mtrl_chip_surface_color = 2131099908;
    public static final int mtrl_chip_text_color = 2131099909;
    public static final int mtrl_choice_chip_background_color = 2131099910;
    public static final int mtrl_choice_chip_ripple_color = 2131099911;
    public static final int mtrl_choice_chip_text_color = 2131099912;
    public static final int mtrl_error = 2131099913;
    public static final int mtrl_extended_fab_bg_color_selector = 2131099914;
    public static final int mtrl_extended_fab_ripple_color = 2131099915;
    public static final int mtrl_extended_fab_text_color_selector = 2131099916;
    public static final int mtrl_fab_ripple_color = 2131099917;
    public static final int mtrl_filled_background_color = 2131099918;
    public static final int mtrl_filled_icon_tint = 2131099919;
    public static final int mtrl_filled_stroke_color = 2131099920;
    public static final int mtrl_indicator_text_color = 2131099921;
    public static final int mtrl_navigation_item_background_color = 2131099922;
    public static final int mtrl_navigation_item_icon_tint = 2131099923;
    public static final int mtrl_navigation_item_text_color = 2131099924;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099925;
    public static final int mtrl_outlined_icon_tint = 2131099926;
    public static final int mtrl_outlined_stroke_color = 2131099927;
    public static final int mtrl_popupmenu_overlay_color = 2131099928;
    public static final int mtrl_scrim_color = 2131099929;
    public static final int mtrl_tabs_colored_ripple_color = 2131099930;
    public static final int mtrl_tabs_icon_color_selector = 2131099931;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099932;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099933;
    public static final int mtrl_tabs_ripple_color = 2131099934;
    public static final int mtrl_text_btn_text_color_selector = 2131099935;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099936;
    public static final int mtrl_textinput_disabled_color = 2131099937;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099938;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099939;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099940;
    /**
     * The notification_ fields continue straight on from the mtrl_ block at 2131099941, with no
     * skip.
     */
    public static final int notification_action_color_filter = 2131099941;
    public static final int notification_icon_bg_color = 2131099942;
    public static final int notification_material_background_media_default_color = 2131099943;
    /**
     * The pickerview_ fields run contiguously from 2131099944 to 2131099952.
     */
    public static final int pickerview_bgColor_default = 2131099944;
    public static final int pickerview_bgColor_overlay = 2131099945;
    public static final int pickerview_bg_topbar = 2131099946;
    public static final int pickerview_timebtn_nor = 2131099947;
    public static final int pickerview_timebtn_pre = 2131099948;
    public static final int pickerview_topbar_title = 2131099949;
    public static final int pickerview_wheelview_textcolor_center = 2131099950;
    public static final int pickerview_wheelview_textcolor_divider = 2131099951;
    public static final int pickerview_wheelview_textcolor_out = 2131099952;
    /**
     * The largest skip in the early part of the class comes here: from 2131099952 to 2131100017, a
     * step of 65.
     */
    public static final int primary_dark_material_dark = 2131100017;
    public static final int primary_dark_material_light = 2131100018;
    public static final int primary_material_dark = 2131100019;
    public static final int primary_material_light = 2131100020;
    public static final int primary_text_default_material_dark = 2131100021;
    public static final int primary_text_default_material_light = 2131100022;
    public static final int primary_text_disabled_material_dark = 2131100023;
    public static final int primary_text_disabled_material_light = 2131100024;
    public static final int progress_center = 2131100025;
    public static final int progress_end = 2131100026;
    public static final int progress_start = 2131100027;
    /**
     * The 152 public_ fields from here run contiguously from 2131100028 to 2131100179. Note that
     * public_26D3D3 (2131100028) and public_color_26D3D3 (2131100087) are separate resources
     * despite the shared suffix.
     */
    public static final int public_26D3D3 = 2131100028;
    public static final int public_26D3D3_alpha_5 = 2131100029;
    public static final int public_5498E8 = 2131100030;
    /**
     * public_FF2B64 (2131100031) and public_color_FF2B64 (2131100132) are different IDs; code that
     * switches between them changes which resource is read.
     */
    public static final int public_FF2B64 = 2131100031;
    public static final int public_background = 2131100032;
    public static final int public_background_all_gray = 2131100033;
    public static final int public_base_color_1_dark = 2131100034;
    public static final int public_base_color_1_light = 2131100035;
    public static final int public_base_color_2_dark = 2131100036;
    public static final int public_base_color_2_light = 2131100037;
    public static final int public_base_color_3_dark = 2131100038;
    public static final int public_base_color_3_light = 2131100039;
    public static final int public_base_color_4_dark = 2131100040;
    public static final int public_base_color_4_light = 2131100041;
    public static final int public_base_color_5_dark = 2131100042;
    /**
     * A suffix such as _alpha_20 is only part of the name; this field is a separate resource with
     * its own ID, 2131100043, not a value derived from public_base_color_5_dark.
     */
    public static final int public_base_color_5_dark_alpha_20 = 2131100043;
    public static final int public_base_color_5_light = 2131100044;
    public static final int public_base_color_6_dark = 2131100045;
    public static final int public_base_color_6_light = 2131100046;
    public static final int public_base_color_7_1_dark = 2131100047;
    public static final int public_base_color_7_dark = 2131100048;
    public static final int public_base_color_7_light = 2131100049;
    public static final int public_base_color_8_dark = 2131100050;
    public static final int public_base_color_8_light = 2131100051;
    public static final int public_base_color_9_dark = 2131100052;
    public static final int public_base_color_gray4 = 2131100053;
    public static final int public_base_color_red1 = 2131100054;
    public static final int public_base_color_yellow1 = 2131100055;
    public static final int public_base_txt_gray1 = 2131100056;
    public static final int public_base_txt_gray1_alpha70 = 2131100057;
    public static final int public_base_txt_gray2333 = 2131100058;
    public static final int public_base_txt_gray355 = 2131100059;
    public static final int public_base_txt_gray4 = 2131100060;
    public static final int public_base_txt_gray77 = 2131100061;
    public static final int public_base_txt_white1 = 2131100062;
    public static final int public_bbbbbb = 2131100063;
    public static final int public_black = 2131100064;
    /**
     * Text ordering makes the numeric suffixes run out of numeric order: public_black_alpha_5
     * (2131100071) sorts after _40 (2131100070) and before _50 (2131100072), and alpha_0 through
     * alpha_85 span 2131100065 to 2131100076.
     */
    public static final int public_black_alpha_0 = 2131100065;
    public static final int public_black_alpha_10 = 2131100066;
    public static final int public_black_alpha_15 = 2131100067;
    public static final int public_black_alpha_20 = 2131100068;
    public static final int public_black_alpha_30 = 2131100069;
    public static final int public_black_alpha_40 = 2131100070;
    public static final int public_black_alpha_5 = 2131100071;
    public static final int public_black_alpha_50 = 2131100072;
    public static final int public_black_alpha_60 = 2131100073;
    public static final int public_black_alpha_70 = 2131100074;
    public static final int public_black_alpha_80 = 2131100075;
    public static final int public_black_alpha_85 = 2131100076;
    public static final int public_colorAccent = 2131100077;
    public static final int public_colorPrimary = 2131100078;
    public static final int public_colorPrimaryDark = 2131100079;
    public static final int public_color_02C4C5 = 2131100080;
    public static final int public_color_06CB7E = 2131100081;
    public static final int public_color_0F79FD = 2131100082;
    public static final int public_color_148CF9 = 2131100083;
    public static final int public_color_202022 = 2131100084;
    public static final int public_color_2026D3DE = 2131100085;
    public static final int public_color_20FF6EA0 = 2131100086;
    public static final int public_color_26D3D3 = 2131100087;
    public static final int public_color_26D3DE = 2131100088;
    public static final int public_color_274974 = 2131100089;
    public static final int public_color_32ccff = 2131100090;
    public static final int public_color_32e6e6 = 2131100091;
    public static final int public_color_443636 = 2131100092;
    public static final int public_color_4A4A4A = 2131100093;
    public static final int public_color_53A7F3 = 2131100094;
    public static final int public_color_53A8F4 = 2131100095;
    public static final int public_color_573EE1 = 2131100096;
    public static final int public_color_666F80 = 2131100097;
    /**
     * Java names are case-sensitive, so public_color_6C35FF (2131100098) and public_color_6c35ff
     * (2131100100) are two separate fields with separate IDs. Uppercase sorts before lowercase,
     * which puts public_color_6C6C6C (2131100099) between them.
     */
    public static final int public_color_6C35FF = 2131100098;
    public static final int public_color_6C6C6C = 2131100099;
    public static final int public_color_6c35ff = 2131100100;
    public static final int public_color_7440FE = 2131100101;
    public static final int public_color_80121212 = 2131100102;
    public static final int public_color_86A4CA = 2131100103;
    public static final int public_color_959292 = 2131100104;
    public static final int public_color_979797 = 2131100105;
    public static final int public_color_AAAAAA = 2131100106;
    public static final int public_color_B8B6B6 = 2131100107;
    public static final int public_color_CCCCCC = 2131100108;
    public static final int public_color_CD5237 = 2131100109;
    public static final int public_color_CDD3D7 = 2131100110;
    public static final int public_color_D8D8D8 = 2131100111;
    public static final int public_color_DAE9F0 = 2131100112;
    public static final int public_color_E5E5E5 = 2131100113;
    public static final int public_color_E7E7E7 = 2131100114;
    public static final int public_color_E9E9E9 = 2131100115;
    public static final int public_color_E9EDEE = 2131100116;
    public static final int public_color_EFECFC = 2131100117;
    public static final int public_color_F0FAFF = 2131100118;
    public static final int public_color_F4EED2 = 2131100119;
    /**
     * Names that differ in one character, such as public_color_F55122 (2131100120) and
     * public_color_F55123 (2131100121), are still distinct resources; a typo in the suffix selects
     * a different ID and will not cause a compile error.
     */
    public static final int public_color_F55122 = 2131100120;
    public static final int public_color_F55123 = 2131100121;
    public static final int public_color_F59C22 = 2131100122;
    public static final int public_color_F59C23 = 2131100123;
    public static final int public_color_F5F5F5 = 2131100124;
    public static final int public_color_F6F6F6 = 2131100125;
    public static final int public_color_F8F6FF = 2131100126;
    public static final int public_color_F8F8F8 = 2131100127;
    public static final int public_color_FED652 = 2131100128;
    public static final int public_color_FEEBEB = 2131100129;
    /**
     * A longer name with a leading FF, such as public_color_FF06CB7E (2131100130), is its own
     * field and does not alias public_color_06CB7E (2131100081).
     */
    public static final int public_color_FF06CB7E = 2131100130;
    public static final int public_color_FF121212 = 2131100131;
    public static final int public_color_FF2B64 = 2131100132;
    public static final int public_color_FF4A4A4A = 2131100133;
    public static final int public_color_FF4B87 = 2131100134;
    public static final int public_color_FF53A8F4 = 2131100135;
    public static final int public_color_FF5AAA = 2131100136;
    public static final int public_color_FF6C6C6C = 2131100137;
    public static final int public_color_FF6EA0 = 2131100138;
    public static final int public_color_FF8187 = 2131100139;
    public static final int public_color_FF959292 = 2131100140;
    public static final int public_color_FF9C15 = 2131100141;
    public static final int public_color_FFAAAAAA = 2131100142;
    public static final int public_color_FFB8B6B6 = 2131100143;
    public static final int public_color_FFBF00 = 2131100144;
    public static final int public_color_FFBF5B = 2131100145;
    public static final int public_color_FFE9EDEE = 2131100146;
    public static final int public_color_FFF55122 = 2131100147;
    public static final int public_color_FFF59C22 = 2131100148;
    public static final int public_color_FFF5F5 = 2131100149;
    public static final int public_color_FFFCEE = 2131100150;
    public static final int public_color_FFFFFF = 2131100151;
    public static final int public_color_FFFFFFFF = 2131100152;
    /**
     * Lowercase names sort after every uppercase one, so public_color_daf8f8 (2131100153) follows
     * public_color_FFFFFFFF (2131100152), and public_color_f8f8f8 (2131100154) is a different
     * field from public_color_F8F8F8 (2131100127).
     */
    public static final int public_color_daf8f8 = 2131100153;
    public static final int public_color_f8f8f8 = 2131100154;
    public static final int public_color_ffcfe6 = 2131100155;
    public static final int public_color_ffeaf1 = 2131100156;
    public static final int public_color_ffeb28 = 2131100157;
    public static final int public_color_ffeb28_50 = 2131100158;
    public static final int public_color_transparent = 2131100159;
    public static final int public_go_btn_bg = 2131100160;
    public static final int public_tab_black_color = 2131100161;
    public static final int public_white = 2131100162;
    /**
     * public_white_alpha40 (2131100163) and public_white_alpha_40 (2131100170) differ only by an
     * underscore and are separate resources; pick the exact name the caller means.
     */
    public static final int public_white_alpha40 = 2131100163;
    public static final int public_white_alpha_0 = 2131100164;
    public static final int public_white_alpha_10 = 2131100165;
    public static final int public_white_alpha_15 = 2131100166;
    public static final int public_white_alpha_20 = 2131100167;
    public static final int public_white_alpha_25 = 2131100168;
    public static final int public_white_alpha_30 = 2131100169;
    public static final int public_white_alpha_40 = 2131100170;
    public static final int public_white_alpha_45 = 2131100171;
    /**
     * As with the black alphas, public_white_alpha_5 (2131100172) sorts between _45 (2131100171)
     * and _50 (2131100173), so the suffix order is textual, not numeric.
     */
    public static final int public_white_alpha_5 = 2131100172;
    public static final int public_white_alpha_50 = 2131100173;
    public static final int public_white_alpha_60 = 2131100174;
    public static final int public_white_alpha_70 = 2131100175;
    public static final int public_white_alpha_80 = 2131100176;
    public static final int public_white_alpha_89 = 2131100177;
    /**
     * public_white_splash_bg_2 (2131100179) is the last field of the contiguous public_ block.
     */
    public static final int public_white_splash_bg = 2131100178;
    public static final int public_white_splash_bg_2 = 2131100179;
    /**
     * Values skip here from 2131100179 to 2131100184.
     */
    public static final int ripple_material_dark = 2131100184;
    public static final int ripple_material_light = 2131100185;
    /**
     * Another skip, from 2131100185 to 2131100228, comes before
     * search_record_keyword_item_selector.
     */
    public static final int search_record_keyword_item_selector = 2131100228;
    public static final int secondary_text_default_material_dark = 2131100229;
    public static final int secondary_text_default_material_light = 2131100230;
    public static final int secondary_text_disabled_material_dark = 2131100231;
    public static final int secondary_text_disabled_material_light = 2131100232;
    /**
     * Values skip from 2131100232 to 2131100235 before the switch_thumb_ fields, which then run
     * contiguously to 2131100240.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100235;
    public static final int switch_thumb_disabled_material_light = 2131100236;
    public static final int switch_thumb_material_dark = 2131100237;
    public static final int switch_thumb_material_light = 2131100238;
    public static final int switch_thumb_normal_material_dark = 2131100239;
    public static final int switch_thumb_normal_material_light = 2131100240;
    /**
     * The test_ fields are ordinary constants like the rest, at 2131100241 and 2131100242, and can
     * be looked up the same way.
     */
    public static final int test_mtrl_calendar_day = 2131100241;
    public static final int test_mtrl_calendar_day_selected = 2131100242;
    /**
     * Values skip from 2131100242 to 2131100244 here.
     */
    public static final int tooltip_background_dark = 2131100244;
    public static final int tooltip_background_light = 2131100245;
    /**
     * The zxing_ fields start after a skip from 2131100245 to 2131100275 and run contiguously to
     * 2131100284, the largest value in the class.
     */
    public static final int zxing_custom_possible_result_points = 2131100275;
    public static final int zxing_custom_result_view = 2131100276;
    public static final int zxing_custom_viewfinder_laser = 2131100277;
    public static final int zxing_custom_viewfinder_mask = 2131100278;
    public static final int zxing_possible_result_points = 2131100279;
    public static final int zxing_result_view = 2131100280;
    public static final int zxing_status_text = 2131100281;
    public static final int zxing_transparent = 2131100282;
    public static final int zxing_viewfinder_laser = 2131100283;
    public static final int zxing_viewfinder_mask = 2131100284;

    /**
     * The private constructor with an empty body keeps other classes from creating an instance,
     * since every member here is static and an object would hold nothing.
     */
    private R$color() {
    }
}
