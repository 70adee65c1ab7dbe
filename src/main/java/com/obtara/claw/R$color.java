/*
 * Holds named integer identifiers that Android code uses to look up entries in the app's packaged
 * resource table, following the platform's R-class convention; each number names a resource and is
 * not itself a color value. Every field is a public static final int, so callers read them
 * directly as constants and no instance, shared state or call order is involved. All values share
 * the high half 0x7F06, and the low half counts up by one from each field to the next, so no two
 * fields share an identifier. A caller turns an identifier into an actual value through the
 * platform's Resources API, which finds the entry by number alone.
 */
package com.obtara.claw;

/**
 * Declared final and top-level, so it cannot be subclassed, and other source refers to it by the
 * full name R$color rather than by a nested R.color path. Each field is a compile-time constant,
 * so the Java language lets referencing classes copy the number into their own class files. An
 * edited value here therefore reaches them only after they are compiled again. If a value
 * disagrees with the packaged resource table, a lookup reads a different entry or fails.
 */
public final class R$color {
  /**
   * Base of the sequence: 0x7F060000 is 2131099648 in decimal, which is how it shows up when an
   * identifier is logged as a plain int. The offset of any field is its value minus this base, so
   * this one is offset 0, and 0x7F060069 further down is offset 0x69, which is 105.
   */
  public static final int C11 = 0x7F060000;
  /**
   * A run of 24 identifiers with the abc_ prefix, offsets 0x01 through 0x18 (0x18 is 24). Names
   * ending _dark and _light are separate entries on neighbouring numbers, for example 0x7F060001
   * and 0x7F060002. Code that switches between them must pick the field by name; adding one to a
   * _dark value reaches its _light partner here only because the two names sit side by side.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7F060001;
  public static final int abc_background_cache_hint_selector_material_light = 0x7F060002;
  public static final int abc_btn_colored_borderless_text_material = 0x7F060003;
  public static final int abc_btn_colored_text_material = 0x7F060004;
  public static final int abc_color_highlight_material = 0x7F060005;
  public static final int abc_hint_foreground_material_dark = 0x7F060006;
  public static final int abc_hint_foreground_material_light = 0x7F060007;
  public static final int abc_input_method_navigation_guard = 0x7F060008;
  public static final int abc_primary_text_disable_only_material_dark = 0x7F060009;
  public static final int abc_primary_text_disable_only_material_light = 0x7F06000A;
  public static final int abc_primary_text_material_dark = 0x7F06000B;
  public static final int abc_primary_text_material_light = 0x7F06000C;
  public static final int abc_search_url_text = 0x7F06000D;
  public static final int abc_search_url_text_normal = 0x7F06000E;
  public static final int abc_search_url_text_pressed = 0x7F06000F;
  public static final int abc_search_url_text_selected = 0x7F060010;
  public static final int abc_secondary_text_material_dark = 0x7F060011;
  public static final int abc_secondary_text_material_light = 0x7F060012;
  public static final int abc_tint_btn_checkable = 0x7F060013;
  public static final int abc_tint_default = 0x7F060014;
  public static final int abc_tint_edittext = 0x7F060015;
  public static final int abc_tint_seek_thumb = 0x7F060016;
  public static final int abc_tint_spinner = 0x7F060017;
  public static final int abc_tint_switch_track = 0x7F060018;
  /**
   * accent_material_dark and accent_material_light follow directly after the abc_ run at offsets
   * 0x19 and 0x1A. They share the _dark/_light pattern but have no prefix, so a search for abc_
   * alone misses them.
   */
  public static final int accent_material_dark = 0x7F060019;
  public static final int accent_material_light = 0x7F06001A;
  public static final int actionbar_preview_colorlist = 0x7F06001B;
  public static final int androidx_core_ripple_material_light = 0x7F06001C;
  public static final int androidx_core_secondary_text_default_material_light = 0x7F06001D;
  /**
   * Eighteen audio_effect_ identifiers occupy offsets 0x1E to 0x2F (47 minus 30 plus 1). Eight of
   * these suffixes appear again under room_audio_effect_ further down, with unrelated numbers. For
   * example, audio_effect_pop is 0x7F06002C while room_audio_effect_pop is 0x7F06021F, so the two
   * families are not interchangeable and a shared suffix says nothing about a shared value.
   */
  public static final int audio_effect_auto_reverberation = 0x7F06001E;
  public static final int audio_effect_auto_tune = 0x7F06001F;
  public static final int audio_effect_belconto = 0x7F060020;
  public static final int audio_effect_custom_normal = 0x7F060021;
  public static final int audio_effect_custom_settled = 0x7F060022;
  public static final int audio_effect_dance = 0x7F060023;
  public static final int audio_effect_double_u = 0x7F060024;
  public static final int audio_effect_doubler = 0x7F060025;
  public static final int audio_effect_folk = 0x7F060026;
  public static final int audio_effect_free_reverberation = 0x7F060027;
  public static final int audio_effect_more_btn = 0x7F060028;
  public static final int audio_effect_newage = 0x7F060029;
  public static final int audio_effect_original = 0x7F06002A;
  public static final int audio_effect_phonograph = 0x7F06002B;
  public static final int audio_effect_pop = 0x7F06002C;
  public static final int audio_effect_rb = 0x7F06002D;
  public static final int audio_effect_rock = 0x7F06002E;
  public static final int audio_effect_surround = 0x7F06002F;
  /**
   * Six aweme_ entries at offsets 0x30 to 0x35: two prefixed aweme_loading_view_ and four prefixed
   * aweme_network_error_.
   */
  public static final int aweme_loading_view_background = 0x7F060030;
  public static final int aweme_loading_view_text_color = 0x7F060031;
  public static final int aweme_network_error_button_color = 0x7F060032;
  public static final int aweme_network_error_content_color = 0x7F060033;
  public static final int aweme_network_error_dialog_bg = 0x7F060034;
  public static final int aweme_network_error_title_color = 0x7F060035;
  public static final int background_all_gray = 0x7F060036;
  public static final int background_all_white = 0x7F060037;
  public static final int background_floating_material_dark = 0x7F060038;
  public static final int background_floating_material_light = 0x7F060039;
  public static final int background_material_dark = 0x7F06003A;
  public static final int background_material_light = 0x7F06003B;
  /**
   * A base_ run of 26 entries, offsets 0x3C to 0x55. Suffixes such as gray2333, gray_5d5853 or
   * _alpha_80 are only parts of the name. The int holds just the identifier, and whatever the
   * resource table stores under it is what a lookup returns.
   */
  public static final int base_color_end = 0x7F06003C;
  public static final int base_color_gray2 = 0x7F06003D;
  public static final int base_color_red1 = 0x7F06003E;
  public static final int base_color_red11 = 0x7F06003F;
  public static final int base_color_red11_alph80 = 0x7F060040;
  public static final int base_color_red13_alpha80 = 0x7F060041;
  public static final int base_color_red6 = 0x7F060042;
  public static final int base_color_start = 0x7F060043;
  public static final int base_txt_gray1 = 0x7F060044;
  public static final int base_txt_gray1_alpha_80 = 0x7F060045;
  public static final int base_txt_gray2333 = 0x7F060046;
  public static final int base_txt_gray355 = 0x7F060047;
  public static final int base_txt_gray4 = 0x7F060048;
  public static final int base_txt_gray555 = 0x7F060049;
  public static final int base_txt_gray566 = 0x7F06004A;
  public static final int base_txt_gray8 = 0x7F06004B;
  public static final int base_txt_gray_5d5853 = 0x7F06004C;
  public static final int base_txt_gray_aaa = 0x7F06004D;
  public static final int base_txt_gray_ffa9a6aa = 0x7F06004E;
  public static final int base_txt_white1 = 0x7F06004F;
  public static final int base_txt_white1_alpha_20 = 0x7F060050;
  public static final int base_txt_white1_alpha_30 = 0x7F060051;
  public static final int base_txt_white1_alpha_50 = 0x7F060052;
  public static final int base_txt_white1_alpha_60 = 0x7F060053;
  public static final int base_txt_white1_alpha_80 = 0x7F060054;
  public static final int base_txt_white1_alpha_95 = 0x7F060055;
  /**
   * black and five black_alpha_ variants, offsets 0x56 to 0x5B. The suffix numbers 10, 20, 30, 40
   * and 90 rise with the offsets here, but only for these six names; the public_black_alpha_ run
   * further down breaks that order.
   */
  public static final int black = 0x7F060056;
  public static final int black_alpha_10 = 0x7F060057;
  public static final int black_alpha_20 = 0x7F060058;
  public static final int black_alpha_30 = 0x7F060059;
  public static final int black_alpha_40 = 0x7F06005A;
  public static final int black_alpha_90 = 0x7F06005B;
  /**
   * Six bright_foreground_ identifiers, 0x5C to 0x61. They form three variants (disabled, inverse
   * and plain), each with _dark then _light on consecutive offsets.
   */
  public static final int bright_foreground_disabled_material_dark = 0x7F06005C;
  public static final int bright_foreground_disabled_material_light = 0x7F06005D;
  public static final int bright_foreground_inverse_material_dark = 0x7F06005E;
  public static final int bright_foreground_inverse_material_light = 0x7F06005F;
  public static final int bright_foreground_material_dark = 0x7F060060;
  public static final int bright_foreground_material_light = 0x7F060061;
  public static final int browser_activity_bg = 0x7F060062;
  public static final int button_material_dark = 0x7F060063;
  public static final int button_material_light = 0x7F060064;
  /**
   * The cardview_ quartet takes offsets 0x65 to 0x68. The yc_cardview_ quartet near the end
   * repeats the same four suffixes at 0x26F to 0x272, so each partner is 0x20A (522) higher, e.g.
   * 0x65 plus 522 is 0x26F. That spacing belongs to this table only, so code should name the field
   * it wants rather than add the gap.
   */
  public static final int cardview_dark_background = 0x7F060065;
  public static final int cardview_light_background = 0x7F060066;
  public static final int cardview_shadow_end_color = 0x7F060067;
  public static final int cardview_shadow_start_color = 0x7F060068;
  /**
   * Offset 0x69 (105) fills the slot between 0x68 and 0x6A, keeping the numbering unbroken. Like
   * every field here, it is reached only by its exact name.
   */
  public static final int tortavio_red = 0x7F060069;
  public static final int checkbox_themeable_attribute_color = 0x7F06006A;
  /**
   * Twenty-one claw_ identifiers, from 0x6B to 0x7F. claw_FFFFFF and claw_FFFFFFFF are distinct
   * fields with distinct numbers, 0x7F060074 and 0x7F060076. Choosing one or the other selects a
   * different table entry, even though the names differ by only two characters.
   */
  public static final int claw_C1C1C2 = 0x7F06006B;
  public static final int claw_E5F9F9 = 0x7F06006C;
  public static final int claw_FDFCE9 = 0x7F06006D;
  public static final int claw_FF121212 = 0x7F06006E;
  public static final int claw_FF1C76 = 0x7F06006F;
  public static final int claw_FFE9F1F6 = 0x7F060070;
  public static final int claw_FFF4F4F4 = 0x7F060071;
  public static final int claw_FFFCF0F1 = 0x7F060072;
  public static final int claw_FFFFCFE6 = 0x7F060073;
  public static final int claw_FFFFFF = 0x7F060074;
  public static final int claw_FFFFFFE4 = 0x7F060075;
  public static final int claw_FFFFFFFF = 0x7F060076;
  public static final int claw_blue = 0x7F060077;
  public static final int claw_blue_50 = 0x7F060078;
  public static final int claw_complete_bg = 0x7F060079;
  public static final int claw_green = 0x7F06007A;
  public static final int claw_purple = 0x7F06007B;
  public static final int claw_purple_bg = 0x7F06007C;
  public static final int claw_red = 0x7F06007D;
  public static final int claw_sub_purple = 0x7F06007E;
  public static final int claw_sub_purple_50 = 0x7F06007F;
  /**
   * colorAccent, colorPrimary and colorPrimaryDark sit at offsets 0x80 to 0x82.
   * public_colorAccent, public_colorPrimary and public_colorPrimaryDark, at 0x1AD to 0x1AF, are
   * separate entries, so the prefix decides which one a caller reads.
   */
  public static final int colorAccent = 0x7F060080;
  public static final int colorPrimary = 0x7F060081;
  public static final int colorPrimaryDark = 0x7F060082;
  public static final int color_241e20 = 0x7F060083;
  public static final int color_f8f8e9 = 0x7F060084;
  public static final int complete_audio_move_reset_selector = 0x7F060085;
  public static final int default_color = 0x7F060086;
  public static final int default_high_light_color = 0x7F060087;
  /**
   * A design_ run of 38 entries, offsets 0x88 to 0xAD (173 minus 136 plus 1). It includes two
   * parallel default-color lists and the design_fab_ shadow and stroke entries.
   */
  public static final int design_bottom_navigation_shadow_color = 0x7F060088;
  public static final int design_box_stroke_color = 0x7F060089;
  /**
   * design_dark_default_color_ and design_default_color_ each list the same thirteen suffixes in
   * the same order, so counterparts are 13 apart. For example, background is 0x8A in the dark set
   * and 0x97 in the other, and 0x97 minus 0x8A is 13. That spacing is a property of these two
   * lists, not a rule callers may compute with.
   */
  public static final int design_dark_default_color_background = 0x7F06008A;
  public static final int design_dark_default_color_error = 0x7F06008B;
  public static final int design_dark_default_color_on_background = 0x7F06008C;
  public static final int design_dark_default_color_on_error = 0x7F06008D;
  public static final int design_dark_default_color_on_primary = 0x7F06008E;
  public static final int design_dark_default_color_on_secondary = 0x7F06008F;
  public static final int design_dark_default_color_on_surface = 0x7F060090;
  public static final int design_dark_default_color_primary = 0x7F060091;
  public static final int design_dark_default_color_primary_dark = 0x7F060092;
  public static final int design_dark_default_color_primary_variant = 0x7F060093;
  public static final int design_dark_default_color_secondary = 0x7F060094;
  public static final int design_dark_default_color_secondary_variant = 0x7F060095;
  public static final int design_dark_default_color_surface = 0x7F060096;
  public static final int design_default_color_background = 0x7F060097;
  public static final int design_default_color_error = 0x7F060098;
  public static final int design_default_color_on_background = 0x7F060099;
  public static final int design_default_color_on_error = 0x7F06009A;
  public static final int design_default_color_on_primary = 0x7F06009B;
  public static final int design_default_color_on_secondary = 0x7F06009C;
  public static final int design_default_color_on_surface = 0x7F06009D;
  public static final int design_default_color_primary = 0x7F06009E;
  public static final int design_default_color_primary_dark = 0x7F06009F;
  public static final int design_default_color_primary_variant = 0x7F0600A0;
  public static final int design_default_color_secondary = 0x7F0600A1;
  public static final int design_default_color_secondary_variant = 0x7F0600A2;
  public static final int design_default_color_surface = 0x7F0600A3;
  public static final int design_error = 0x7F0600A4;
  /**
   * Seven design_fab_ entries, 0xA5 to 0xAB: three shadow entries (end, mid, start) followed by
   * four stroke entries (end_inner, end_outer, top_inner, top_outer).
   */
  public static final int design_fab_shadow_end_color = 0x7F0600A5;
  public static final int design_fab_shadow_mid_color = 0x7F0600A6;
  public static final int design_fab_shadow_start_color = 0x7F0600A7;
  public static final int design_fab_stroke_end_inner_color = 0x7F0600A8;
  public static final int design_fab_stroke_end_outer_color = 0x7F0600A9;
  public static final int design_fab_stroke_top_inner_color = 0x7F0600AA;
  public static final int design_fab_stroke_top_outer_color = 0x7F0600AB;
  public static final int design_icon_tint = 0x7F0600AC;
  public static final int design_snackbar_background_color = 0x7F0600AD;
  public static final int dim_foreground_disabled_material_dark = 0x7F0600AE;
  public static final int dim_foreground_disabled_material_light = 0x7F0600AF;
  public static final int dim_foreground_material_dark = 0x7F0600B0;
  public static final int dim_foreground_material_light = 0x7F0600B1;
  /**
   * emui_color_gray_1, _10 and _7 take offsets 0xB2, 0xB3 and 0xB4. The numbers in the names do
   * not follow numeric order, so 10 comes before 7, and no suffix can be turned into an offset by
   * arithmetic.
   */
  public static final int emui_color_gray_1 = 0x7F0600B2;
  public static final int emui_color_gray_10 = 0x7F0600B3;
  public static final int emui_color_gray_7 = 0x7F0600B4;
  public static final int error_color_material_dark = 0x7F0600B5;
  public static final int error_color_material_light = 0x7F0600B6;
  public static final int exo_edit_mode_background_color = 0x7F0600B7;
  public static final int exo_error_message_background_color = 0x7F0600B8;
  public static final int ff5046 = 0x7F0600B9;
  public static final int foreground_material_dark = 0x7F0600BA;
  public static final int foreground_material_light = 0x7F0600BB;
  public static final int harmonic_checkbox_color = 0x7F0600BC;
  public static final int highlighted_text_material_dark = 0x7F0600BD;
  public static final int highlighted_text_material_light = 0x7F0600BE;
  /**
   * Twelve im_ entries, 0xBF to 0xCA. Several repeat names from elsewhere with im_ added, for
   * example im_base_txt_gray1 at 0x7F0600C6 versus base_txt_gray1 at 0x7F060044. They are
   * different identifiers and may resolve to different values.
   */
  public static final int im_FF121212 = 0x7F0600BF;
  public static final int im_FF6EA0 = 0x7F0600C0;
  public static final int im_FFAAAAAA = 0x7F0600C1;
  public static final int im_FFFFCFE6 = 0x7F0600C2;
  public static final int im_FFFFE3E4 = 0x7F0600C3;
  public static final int im_FFFFFFFF = 0x7F0600C4;
  public static final int im_background_all_gray = 0x7F0600C5;
  public static final int im_base_txt_gray1 = 0x7F0600C6;
  public static final int im_base_txt_gray2333 = 0x7F0600C7;
  public static final int im_base_txt_gray355 = 0x7F0600C8;
  public static final int im_base_txt_white1 = 0x7F0600C9;
  public static final int im_title_level_1_1 = 0x7F0600CA;
  /**
   * Thirteen imagepicker_ entries, 0xCB to 0xD7. Its transblack_ trio (50, 75 and 90) and
   * imagepicker_transparent are separate from the black_alpha_ and transparent fields elsewhere in
   * the table.
   */
  public static final int imagepicker_actionbar = 0x7F0600CB;
  public static final int imagepicker_camera_bg_normal = 0x7F0600CC;
  public static final int imagepicker_camera_bg_pressed = 0x7F0600CD;
  public static final int imagepicker_preview_enable = 0x7F0600CE;
  public static final int imagepicker_preview_unenable = 0x7F0600CF;
  public static final int imagepicker_statusbar = 0x7F0600D0;
  public static final int imagepicker_text_gray = 0x7F0600D1;
  public static final int imagepicker_text_transwhite = 0x7F0600D2;
  public static final int imagepicker_text_white = 0x7F0600D3;
  public static final int imagepicker_transblack_50 = 0x7F0600D4;
  public static final int imagepicker_transblack_75 = 0x7F0600D5;
  public static final int imagepicker_transblack_90 = 0x7F0600D6;
  public static final int imagepicker_transparent = 0x7F0600D7;
  public static final int ktv_headset_tip = 0x7F0600D8;
  public static final int ktv_ready_btn_bg = 0x7F0600D9;
  /**
   * Twenty-one material_ entries, 0xDA to 0xEE. In the grey series the offsets follow the order
   * 100, 300, 50, 600, 800, 850, 900, so material_grey_50 sits after material_grey_300. Neighbours
   * by number are not neighbours by shade name.
   */
  public static final int material_blue_grey_800 = 0x7F0600DA;
  public static final int material_blue_grey_900 = 0x7F0600DB;
  public static final int material_blue_grey_950 = 0x7F0600DC;
  public static final int material_deep_teal_200 = 0x7F0600DD;
  public static final int material_deep_teal_500 = 0x7F0600DE;
  public static final int material_grey_100 = 0x7F0600DF;
  public static final int material_grey_300 = 0x7F0600E0;
  public static final int material_grey_50 = 0x7F0600E1;
  public static final int material_grey_600 = 0x7F0600E2;
  public static final int material_grey_800 = 0x7F0600E3;
  public static final int material_grey_850 = 0x7F0600E4;
  public static final int material_grey_900 = 0x7F0600E5;
  public static final int material_on_background_disabled = 0x7F0600E6;
  public static final int material_on_background_emphasis_high_type = 0x7F0600E7;
  public static final int material_on_background_emphasis_medium = 0x7F0600E8;
  public static final int material_on_primary_disabled = 0x7F0600E9;
  public static final int material_on_primary_emphasis_high_type = 0x7F0600EA;
  public static final int material_on_primary_emphasis_medium = 0x7F0600EB;
  public static final int material_on_surface_disabled = 0x7F0600EC;
  public static final int material_on_surface_emphasis_high_type = 0x7F0600ED;
  public static final int material_on_surface_emphasis_medium = 0x7F0600EE;
  public static final int mid_seek_bar_circle = 0x7F0600EF;
  public static final int mid_seek_bar_circle_unenable = 0x7F0600F0;
  /**
   * An mtrl_ run of 52 entries, offsets 0xF1 to 0x124. Between mtrl_card_view_foreground
   * (0x7F0600FF) and mtrl_card_view_ripple (0x7F060100), the low half carries from 0x00FF to
   * 0x0100 while the high half stays 0x7F06, so the numbering continues without a break.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7F0600F1;
  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7F0600F2;
  public static final int mtrl_bottom_nav_item_tint = 0x7F0600F3;
  public static final int mtrl_bottom_nav_ripple_color = 0x7F0600F4;
  public static final int mtrl_btn_bg_color_selector = 0x7F0600F5;
  public static final int mtrl_btn_ripple_color = 0x7F0600F6;
  public static final int mtrl_btn_stroke_color_selector = 0x7F0600F7;
  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7F0600F8;
  public static final int mtrl_btn_text_btn_ripple_color = 0x7F0600F9;
  public static final int mtrl_btn_text_color_disabled = 0x7F0600FA;
  public static final int mtrl_btn_text_color_selector = 0x7F0600FB;
  public static final int mtrl_btn_transparent_bg_color = 0x7F0600FC;
  public static final int mtrl_calendar_item_stroke_color = 0x7F0600FD;
  public static final int mtrl_calendar_selected_range = 0x7F0600FE;
  public static final int mtrl_card_view_foreground = 0x7F0600FF;
  public static final int mtrl_card_view_ripple = 0x7F060100;
  public static final int mtrl_chip_background_color = 0x7F060101;
  public static final int mtrl_chip_close_icon_tint = 0x7F060102;
  public static final int mtrl_chip_ripple_color = 0x7F060103;
  public static final int mtrl_chip_surface_color = 0x7F060104;
  public static final int mtrl_chip_text_color = 0x7F060105;
  public static final int mtrl_choice_chip_background_color = 0x7F060106;
  public static final int mtrl_choice_chip_ripple_color = 0x7F060107;
  public static final int mtrl_choice_chip_text_color = 0x7F060108;
  public static final int mtrl_error = 0x7F060109;
  public static final int mtrl_extended_fab_bg_color_selector = 0x7F06010A;
  public static final int mtrl_extended_fab_ripple_color = 0x7F06010B;
  public static final int mtrl_extended_fab_text_color_selector = 0x7F06010C;
  public static final int mtrl_fab_ripple_color = 0x7F06010D;
  public static final int mtrl_filled_background_color = 0x7F06010E;
  public static final int mtrl_filled_icon_tint = 0x7F06010F;
  public static final int mtrl_filled_stroke_color = 0x7F060110;
  public static final int mtrl_indicator_text_color = 0x7F060111;
  public static final int mtrl_navigation_item_background_color = 0x7F060112;
  public static final int mtrl_navigation_item_icon_tint = 0x7F060113;
  public static final int mtrl_navigation_item_text_color = 0x7F060114;
  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7F060115;
  public static final int mtrl_outlined_icon_tint = 0x7F060116;
  public static final int mtrl_outlined_stroke_color = 0x7F060117;
  public static final int mtrl_popupmenu_overlay_color = 0x7F060118;
  public static final int mtrl_scrim_color = 0x7F060119;
  public static final int mtrl_tabs_colored_ripple_color = 0x7F06011A;
  public static final int mtrl_tabs_icon_color_selector = 0x7F06011B;
  public static final int mtrl_tabs_icon_color_selector_colored = 0x7F06011C;
  public static final int mtrl_tabs_legacy_text_color_selector = 0x7F06011D;
  public static final int mtrl_tabs_ripple_color = 0x7F06011E;
  public static final int mtrl_text_btn_text_color_selector = 0x7F06011F;
  public static final int mtrl_textinput_default_box_stroke_color = 0x7F060120;
  public static final int mtrl_textinput_disabled_color = 0x7F060121;
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7F060122;
  public static final int mtrl_textinput_focused_box_stroke_color = 0x7F060123;
  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7F060124;
  public static final int notification_action_color_filter = 0x7F060125;
  public static final int notification_icon_bg_color = 0x7F060126;
  public static final int notification_material_background_media_default_color = 0x7F060127;
  /**
   * Nine pickerview_ entries, 0x128 to 0x130. pickerview_bgColor_default and
   * pickerview_bgColor_overlay mix letter case, and Java field names are case sensitive, so they
   * must be written exactly as declared.
   */
  public static final int pickerview_bgColor_default = 0x7F060128;
  public static final int pickerview_bgColor_overlay = 0x7F060129;
  public static final int pickerview_bg_topbar = 0x7F06012A;
  public static final int pickerview_timebtn_nor = 0x7F06012B;
  public static final int pickerview_timebtn_pre = 0x7F06012C;
  public static final int pickerview_topbar_title = 0x7F06012D;
  public static final int pickerview_wheelview_textcolor_center = 0x7F06012E;
  public static final int pickerview_wheelview_textcolor_divider = 0x7F06012F;
  public static final int pickerview_wheelview_textcolor_out = 0x7F060130;
  public static final int pitch_cor_lrc_line_grean = 0x7F060131;
  /**
   * A play_ run of 55 entries, offsets 0x132 to 0x168 (360 minus 306 plus 1). It contains two
   * twelve-entry chord lists and a ten-entry card list whose numbering needs care.
   */
  public static final int play_base_red_text_color = 0x7F060132;
  public static final int play_blue_FF26D3D3 = 0x7F060133;
  public static final int play_chord_bottom_line_bg_color = 0x7F060134;
  public static final int play_chord_bottom_line_color = 0x7F060135;
  public static final int play_chord_bottom_line_light_color = 0x7F060136;
  public static final int play_chord_bottom_line_more_light_color = 0x7F060137;
  /**
   * play_chord_color_1 to _12 take offsets 0x138 to 0x143 in the order 1, 10, 11, 12, 2, 3 and so
   * on up to 9. Computing an identifier as play_chord_color_1 plus (n minus 1) therefore goes
   * wrong. For n = 2 it yields 0x7F060139, which is play_chord_color_10, not play_chord_color_2 at
   * 0x7F06013C. A mapping from chord number to field needs an explicit table or switch.
   */
  public static final int play_chord_color_1 = 0x7F060138;
  public static final int play_chord_color_10 = 0x7F060139;
  public static final int play_chord_color_11 = 0x7F06013A;
  public static final int play_chord_color_12 = 0x7F06013B;
  public static final int play_chord_color_2 = 0x7F06013C;
  public static final int play_chord_color_3 = 0x7F06013D;
  public static final int play_chord_color_4 = 0x7F06013E;
  public static final int play_chord_color_5 = 0x7F06013F;
  public static final int play_chord_color_6 = 0x7F060140;
  public static final int play_chord_color_7 = 0x7F060141;
  public static final int play_chord_color_8 = 0x7F060142;
  public static final int play_chord_color_9 = 0x7F060143;
  /**
   * play_chord_note_color_n is exactly 12 above play_chord_color_n for every n from 1 to 12,
   * because both lists use the same suffixes in the same order. For example, color_1 is 0x138 and
   * note_color_1 is 0x144, and color_9 is 0x143 and note_color_9 is 0x14F. The chord-number order
   * warning above applies here too.
   */
  public static final int play_chord_note_color_1 = 0x7F060144;
  public static final int play_chord_note_color_10 = 0x7F060145;
  public static final int play_chord_note_color_11 = 0x7F060146;
  public static final int play_chord_note_color_12 = 0x7F060147;
  public static final int play_chord_note_color_2 = 0x7F060148;
  public static final int play_chord_note_color_3 = 0x7F060149;
  public static final int play_chord_note_color_4 = 0x7F06014A;
  public static final int play_chord_note_color_5 = 0x7F06014B;
  public static final int play_chord_note_color_6 = 0x7F06014C;
  public static final int play_chord_note_color_7 = 0x7F06014D;
  public static final int play_chord_note_color_8 = 0x7F06014E;
  public static final int play_chord_note_color_9 = 0x7F06014F;
  /**
   * Four play_drum_ entries, 0x150 to 0x153, in the order blue, purple, red, yellow.
   */
  public static final int play_drum_blue = 0x7F060150;
  public static final int play_drum_purple = 0x7F060151;
  public static final int play_drum_red = 0x7F060152;
  public static final int play_drum_yellow = 0x7F060153;
  public static final int play_hotword_highlight_text_color = 0x7F060154;
  public static final int play_lyric_highlight_color = 0x7F060155;
  public static final int play_lyric_unhighlight_color = 0x7F060156;
  public static final int play_lyric_unhighlight_color_alpha30 = 0x7F060157;
  public static final int play_mid_seek_bar_circle_unenable = 0x7F060158;
  /**
   * play_playsing_card_color1 to color10 fill 0x159 to 0x162, again with 10 in the second slot:
   * color1 is 0x159, color10 is 0x15A and color2 is 0x15B. Adding an index to color1 does not pick
   * the n-th card; for example, color1 plus 1 gives color10.
   */
  public static final int play_playsing_card_color1 = 0x7F060159;
  public static final int play_playsing_card_color10 = 0x7F06015A;
  public static final int play_playsing_card_color2 = 0x7F06015B;
  public static final int play_playsing_card_color3 = 0x7F06015C;
  public static final int play_playsing_card_color4 = 0x7F06015D;
  public static final int play_playsing_card_color5 = 0x7F06015E;
  public static final int play_playsing_card_color6 = 0x7F06015F;
  public static final int play_playsing_card_color7 = 0x7F060160;
  public static final int play_playsing_card_color8 = 0x7F060161;
  public static final int play_playsing_card_color9 = 0x7F060162;
  public static final int play_rv_select_off = 0x7F060163;
  public static final int play_rv_select_on = 0x7F060164;
  public static final int play_selector_beat_drum_auto_text = 0x7F060165;
  public static final int play_sing_chorus_66FFFFFF = 0x7F060166;
  public static final int play_video_cover_begin_color = 0x7F060167;
  public static final int play_video_cover_end_color = 0x7F060168;
  /**
   * Seven playsing_ entries, 0x169 to 0x16F, spelled without the play_ prefix. They are a separate
   * run from the play_playsing_card_color fields above.
   */
  public static final int playsing_adjust_circle_select_color = 0x7F060169;
  public static final int playsing_download_progress = 0x7F06016A;
  public static final int playsing_new_guide_bg = 0x7F06016B;
  public static final int playsing_new_guide_title_bg = 0x7F06016C;
  public static final int playsing_speed_normal_color = 0x7F06016D;
  public static final int playsing_wave_1 = 0x7F06016E;
  public static final int playsing_wave_2 = 0x7F06016F;
  public static final int pns_action_bar_background = 0x7F060170;
  /**
   * Eight primary_ entries, 0x171 to 0x178. There are four variants (dark, plain, text_default and
   * text_disabled), each with _dark then _light on consecutive offsets.
   */
  public static final int primary_dark_material_dark = 0x7F060171;
  public static final int primary_dark_material_light = 0x7F060172;
  public static final int primary_material_dark = 0x7F060173;
  public static final int primary_material_light = 0x7F060174;
  public static final int primary_text_default_material_dark = 0x7F060175;
  public static final int primary_text_default_material_light = 0x7F060176;
  public static final int primary_text_disabled_material_dark = 0x7F060177;
  public static final int primary_text_disabled_material_light = 0x7F060178;
  /**
   * progress_center, progress_end and progress_start are at 0x179, 0x17A and 0x17B, so start has
   * the highest number of the three. Numeric order here follows the names, not the order along a
   * progress bar.
   */
  public static final int progress_center = 0x7F060179;
  public static final int progress_end = 0x7F06017A;
  public static final int progress_start = 0x7F06017B;
  /**
   * A public_ run of 152 entries, offsets 0x17C to 0x213 (531 minus 380 plus 1), the largest
   * prefix group in this table.
   */
  public static final int public_26D3D3 = 0x7F06017C;
  public static final int public_26D3D3_alpha_5 = 0x7F06017D;
  public static final int public_5498E8 = 0x7F06017E;
  /**
   * public_FF2B64 (0x7F06017F) and public_color_FF2B64 (0x7F0601E4) share a hex-like tail but are
   * different identifiers. The same is true of public_26D3D3 and public_color_26D3D3.
   */
  public static final int public_FF2B64 = 0x7F06017F;
  public static final int public_background = 0x7F060180;
  public static final int public_background_all_gray = 0x7F060181;
  /**
   * public_base_color_1 to _8 each have _dark and _light entries, but extra names sit inside the
   * run: public_base_color_5_dark_alpha_20 between 5_dark and 5_light, and
   * public_base_color_7_1_dark ahead of 7_dark. Because of these extras the pairs are not evenly
   * spaced. For example, 1_dark is 0x182 and 6_dark is 0x18D, eleven apart rather than ten.
   */
  public static final int public_base_color_1_dark = 0x7F060182;
  public static final int public_base_color_1_light = 0x7F060183;
  public static final int public_base_color_2_dark = 0x7F060184;
  public static final int public_base_color_2_light = 0x7F060185;
  public static final int public_base_color_3_dark = 0x7F060186;
  public static final int public_base_color_3_light = 0x7F060187;
  public static final int public_base_color_4_dark = 0x7F060188;
  public static final int public_base_color_4_light = 0x7F060189;
  public static final int public_base_color_5_dark = 0x7F06018A;
  public static final int public_base_color_5_dark_alpha_20 = 0x7F06018B;
  public static final int public_base_color_5_light = 0x7F06018C;
  public static final int public_base_color_6_dark = 0x7F06018D;
  public static final int public_base_color_6_light = 0x7F06018E;
  public static final int public_base_color_7_1_dark = 0x7F06018F;
  public static final int public_base_color_7_dark = 0x7F060190;
  public static final int public_base_color_7_light = 0x7F060191;
  public static final int public_base_color_8_dark = 0x7F060192;
  public static final int public_base_color_8_light = 0x7F060193;
  /**
   * public_base_color_9_dark at 0x194 has no _light partner among these fields, so code that
   * expects a pair for every number finds nothing to pair it with.
   */
  public static final int public_base_color_9_dark = 0x7F060194;
  public static final int public_base_color_gray4 = 0x7F060195;
  public static final int public_base_color_red1 = 0x7F060196;
  public static final int public_base_color_yellow1 = 0x7F060197;
  public static final int public_base_txt_gray1 = 0x7F060198;
  public static final int public_base_txt_gray1_alpha70 = 0x7F060199;
  public static final int public_base_txt_gray2333 = 0x7F06019A;
  public static final int public_base_txt_gray355 = 0x7F06019B;
  public static final int public_base_txt_gray4 = 0x7F06019C;
  public static final int public_base_txt_gray77 = 0x7F06019D;
  public static final int public_base_txt_white1 = 0x7F06019E;
  public static final int public_bbbbbb = 0x7F06019F;
  /**
   * public_black and twelve public_black_alpha_ entries, 0x1A0 to 0x1AC. The alpha suffixes run 0,
   * 10, 15, 20, 30, 40, 5, 50, 60, 70, 80, 85, so alpha_5 at 0x1A7 sits between alpha_40 and
   * alpha_50. The public_white_alpha_ and white_alpha_ runs place _5 in the same way.
   */
  public static final int public_black = 0x7F0601A0;
  public static final int public_black_alpha_0 = 0x7F0601A1;
  public static final int public_black_alpha_10 = 0x7F0601A2;
  public static final int public_black_alpha_15 = 0x7F0601A3;
  public static final int public_black_alpha_20 = 0x7F0601A4;
  public static final int public_black_alpha_30 = 0x7F0601A5;
  public static final int public_black_alpha_40 = 0x7F0601A6;
  public static final int public_black_alpha_5 = 0x7F0601A7;
  public static final int public_black_alpha_50 = 0x7F0601A8;
  public static final int public_black_alpha_60 = 0x7F0601A9;
  public static final int public_black_alpha_70 = 0x7F0601AA;
  public static final int public_black_alpha_80 = 0x7F0601AB;
  public static final int public_black_alpha_85 = 0x7F0601AC;
  public static final int public_colorAccent = 0x7F0601AD;
  public static final int public_colorPrimary = 0x7F0601AE;
  public static final int public_colorPrimaryDark = 0x7F0601AF;
  /**
   * Eighty public_color_ entries, 0x1B0 to 0x1FF. Several tails come in both six- and
   * eight-character forms, for example public_color_4A4A4A at 0x1BD and public_color_FF4A4A4A at
   * 0x1E5. These are separate identifiers, and the resource table, not the name, decides what each
   * one resolves to.
   */
  public static final int public_color_02C4C5 = 0x7F0601B0;
  public static final int public_color_06CB7E = 0x7F0601B1;
  public static final int public_color_0F79FD = 0x7F0601B2;
  public static final int public_color_148CF9 = 0x7F0601B3;
  public static final int public_color_202022 = 0x7F0601B4;
  public static final int public_color_2026D3DE = 0x7F0601B5;
  public static final int public_color_20FF6EA0 = 0x7F0601B6;
  public static final int public_color_26D3D3 = 0x7F0601B7;
  public static final int public_color_26D3DE = 0x7F0601B8;
  public static final int public_color_274974 = 0x7F0601B9;
  public static final int public_color_32ccff = 0x7F0601BA;
  public static final int public_color_32e6e6 = 0x7F0601BB;
  public static final int public_color_443636 = 0x7F0601BC;
  public static final int public_color_4A4A4A = 0x7F0601BD;
  public static final int public_color_53A7F3 = 0x7F0601BE;
  public static final int public_color_53A8F4 = 0x7F0601BF;
  public static final int public_color_573EE1 = 0x7F0601C0;
  public static final int public_color_666F80 = 0x7F0601C1;
  /**
   * Letter case matters in these names: public_color_6C35FF (0x7F0601C2) and public_color_6c35ff
   * (0x7F0601C4) are two fields with two identifiers. The same is true of public_color_F8F8F8
   * (0x1DF) and public_color_f8f8f8 (0x1FA).
   */
  public static final int public_color_6C35FF = 0x7F0601C2;
  public static final int public_color_6C6C6C = 0x7F0601C3;
  public static final int public_color_6c35ff = 0x7F0601C4;
  public static final int public_color_7440FE = 0x7F0601C5;
  public static final int public_color_80121212 = 0x7F0601C6;
  public static final int public_color_86A4CA = 0x7F0601C7;
  public static final int public_color_959292 = 0x7F0601C8;
  public static final int public_color_979797 = 0x7F0601C9;
  public static final int public_color_AAAAAA = 0x7F0601CA;
  public static final int public_color_B8B6B6 = 0x7F0601CB;
  public static final int public_color_CCCCCC = 0x7F0601CC;
  public static final int public_color_CD5237 = 0x7F0601CD;
  public static final int public_color_CDD3D7 = 0x7F0601CE;
  public static final int public_color_D8D8D8 = 0x7F0601CF;
  public static final int public_color_DAE9F0 = 0x7F0601D0;
  public static final int public_color_E5E5E5 = 0x7F0601D1;
  public static final int public_color_E7E7E7 = 0x7F0601D2;
  public static final int public_color_E9E9E9 = 0x7F0601D3;
  public static final int public_color_E9EDEE = 0x7F0601D4;
  public static final int public_color_EFECFC = 0x7F0601D5;
  public static final int public_color_F0FAFF = 0x7F0601D6;
  public static final int public_color_F4EED2 = 0x7F0601D7;
  /**
   * public_color_F55122 and public_color_F55123 differ by one character and sit on consecutive
   * offsets, 0x1D8 and 0x1D9; F59C22 and F59C23 are the same case. A slip in the last character
   * still compiles and selects the neighbouring entry without any error.
   */
  public static final int public_color_F55122 = 0x7F0601D8;
  public static final int public_color_F55123 = 0x7F0601D9;
  public static final int public_color_F59C22 = 0x7F0601DA;
  public static final int public_color_F59C23 = 0x7F0601DB;
  public static final int public_color_F5F5F5 = 0x7F0601DC;
  public static final int public_color_F6F6F6 = 0x7F0601DD;
  public static final int public_color_F8F6FF = 0x7F0601DE;
  public static final int public_color_F8F8F8 = 0x7F0601DF;
  public static final int public_color_FED652 = 0x7F0601E0;
  public static final int public_color_FEEBEB = 0x7F0601E1;
  public static final int public_color_FF06CB7E = 0x7F0601E2;
  public static final int public_color_FF121212 = 0x7F0601E3;
  public static final int public_color_FF2B64 = 0x7F0601E4;
  public static final int public_color_FF4A4A4A = 0x7F0601E5;
  public static final int public_color_FF4B87 = 0x7F0601E6;
  public static final int public_color_FF53A8F4 = 0x7F0601E7;
  public static final int public_color_FF5AAA = 0x7F0601E8;
  public static final int public_color_FF6C6C6C = 0x7F0601E9;
  public static final int public_color_FF6EA0 = 0x7F0601EA;
  public static final int public_color_FF8187 = 0x7F0601EB;
  public static final int public_color_FF959292 = 0x7F0601EC;
  public static final int public_color_FF9C15 = 0x7F0601ED;
  public static final int public_color_FFAAAAAA = 0x7F0601EE;
  public static final int public_color_FFB8B6B6 = 0x7F0601EF;
  public static final int public_color_FFBF00 = 0x7F0601F0;
  public static final int public_color_FFBF5B = 0x7F0601F1;
  public static final int public_color_FFE9EDEE = 0x7F0601F2;
  public static final int public_color_FFF55122 = 0x7F0601F3;
  public static final int public_color_FFF59C22 = 0x7F0601F4;
  public static final int public_color_FFF5F5 = 0x7F0601F5;
  public static final int public_color_FFFCEE = 0x7F0601F6;
  public static final int public_color_FFFFFF = 0x7F0601F7;
  public static final int public_color_FFFFFFFF = 0x7F0601F8;
  public static final int public_color_daf8f8 = 0x7F0601F9;
  public static final int public_color_f8f8f8 = 0x7F0601FA;
  public static final int public_color_ffcfe6 = 0x7F0601FB;
  public static final int public_color_ffeaf1 = 0x7F0601FC;
  public static final int public_color_ffeb28 = 0x7F0601FD;
  public static final int public_color_ffeb28_50 = 0x7F0601FE;
  /**
   * public_color_transparent (0x1FF), transparent (0x256), imagepicker_transparent (0xD7) and
   * zxing_transparent (0x27A) are four separate identifiers. Replacing one with another changes
   * which table entry is read.
   */
  public static final int public_color_transparent = 0x7F0601FF;
  public static final int public_go_btn_bg = 0x7F060200;
  public static final int public_tab_black_color = 0x7F060201;
  /**
   * public_white and seventeen names that extend it, ending with the two splash entries at 0x212
   * and 0x213. public_white_alpha40 (0x203) and public_white_alpha_40 (0x20A) both exist and
   * differ only by the underscore.
   */
  public static final int public_white = 0x7F060202;
  public static final int public_white_alpha40 = 0x7F060203;
  public static final int public_white_alpha_0 = 0x7F060204;
  public static final int public_white_alpha_10 = 0x7F060205;
  public static final int public_white_alpha_15 = 0x7F060206;
  public static final int public_white_alpha_20 = 0x7F060207;
  public static final int public_white_alpha_25 = 0x7F060208;
  public static final int public_white_alpha_30 = 0x7F060209;
  public static final int public_white_alpha_40 = 0x7F06020A;
  public static final int public_white_alpha_45 = 0x7F06020B;
  public static final int public_white_alpha_5 = 0x7F06020C;
  public static final int public_white_alpha_50 = 0x7F06020D;
  public static final int public_white_alpha_60 = 0x7F06020E;
  public static final int public_white_alpha_70 = 0x7F06020F;
  public static final int public_white_alpha_80 = 0x7F060210;
  public static final int public_white_alpha_89 = 0x7F060211;
  public static final int public_white_splash_bg = 0x7F060212;
  public static final int public_white_splash_bg_2 = 0x7F060213;
  /**
   * Four record or recording entries, 0x214 to 0x217. record_short_video_progress_background comes
   * first because "record_" sorts before "recording", so its number is the lowest of the four.
   */
  public static final int record_short_video_progress_background = 0x7F060214;
  public static final int recording_common_panel_bg = 0x7F060215;
  public static final int recording_score_all_rect_gb = 0x7F060216;
  public static final int recording_score_left_rect_gb = 0x7F060217;
  public static final int ripple_material_dark = 0x7F060218;
  public static final int ripple_material_light = 0x7F060219;
  /**
   * A room_ run of 37 entries, 0x21A to 0x23E. It starts with the eight room_audio_effect_ names,
   * whose numbers do not match their audio_effect_ namesakes.
   */
  public static final int room_audio_effect_auto_tune = 0x7F06021A;
  public static final int room_audio_effect_dance = 0x7F06021B;
  public static final int room_audio_effect_newage = 0x7F06021C;
  public static final int room_audio_effect_original = 0x7F06021D;
  public static final int room_audio_effect_phonograph = 0x7F06021E;
  public static final int room_audio_effect_pop = 0x7F06021F;
  public static final int room_audio_effect_rb = 0x7F060220;
  public static final int room_audio_effect_rock = 0x7F060221;
  public static final int room_card_bg_1 = 0x7F060222;
  public static final int room_card_bg_2 = 0x7F060223;
  public static final int room_card_bg_3 = 0x7F060224;
  public static final int room_card_bg_4 = 0x7F060225;
  public static final int room_color_select = 0x7F060226;
  public static final int room_ktv_room_finish = 0x7F060227;
  public static final int room_notice_line = 0x7F060228;
  /**
   * room_pk_bg_0B0F19 and its _alpha_0 and _alpha_98 forms are three consecutive identifiers,
   * 0x229 to 0x22B. Each one is looked up on its own.
   */
  public static final int room_pk_bg_0B0F19 = 0x7F060229;
  public static final int room_pk_bg_0B0F19_alpha_0 = 0x7F06022A;
  public static final int room_pk_bg_0B0F19_alpha_98 = 0x7F06022B;
  public static final int room_pk_bt_26d3d3 = 0x7F06022C;
  public static final int room_pk_bt_ffeb29 = 0x7F06022D;
  /**
   * Three room_pk_btn_ families follow. compete has six suffixes, including progress_color, while
   * count_down and start_game have five each. Because of compete's extra entry, same-suffix
   * partners are not evenly spaced: compete_outer_color is 0x231, count_down_outer_color 0x237 and
   * start_game_outer_color 0x23C, gaps of 6 and then 5.
   */
  public static final int room_pk_btn_compete_inner_outer_color = 0x7F06022E;
  public static final int room_pk_btn_compete_inner_solid_color = 0x7F06022F;
  public static final int room_pk_btn_compete_medium_color = 0x7F060230;
  public static final int room_pk_btn_compete_outer_color = 0x7F060231;
  public static final int room_pk_btn_compete_progress_color = 0x7F060232;
  public static final int room_pk_btn_compete_tv_color = 0x7F060233;
  public static final int room_pk_btn_count_down_inner_outer_color = 0x7F060234;
  public static final int room_pk_btn_count_down_inner_solid_color = 0x7F060235;
  public static final int room_pk_btn_count_down_medium_color = 0x7F060236;
  public static final int room_pk_btn_count_down_outer_color = 0x7F060237;
  public static final int room_pk_btn_count_down_tv_color = 0x7F060238;
  public static final int room_pk_btn_start_game_inner_outer_color = 0x7F060239;
  public static final int room_pk_btn_start_game_inner_solid_color = 0x7F06023A;
  public static final int room_pk_btn_start_game_medium_color = 0x7F06023B;
  public static final int room_pk_btn_start_game_outer_color = 0x7F06023C;
  public static final int room_pk_btn_start_game_tv_color = 0x7F06023D;
  public static final int room_type_select = 0x7F06023E;
  /**
   * score_level_a, _b, _c, _d and _s take 0x23F to 0x243 in that order. Adding 4 to score_level_a
   * reaches score_level_s, so any rank arithmetic must treat s as the fifth slot.
   */
  public static final int score_level_a = 0x7F06023F;
  public static final int score_level_b = 0x7F060240;
  public static final int score_level_c = 0x7F060241;
  public static final int score_level_d = 0x7F060242;
  public static final int score_level_s = 0x7F060243;
  public static final int search_record_keyword_item_selector = 0x7F060244;
  public static final int secondary_text_default_material_dark = 0x7F060245;
  public static final int secondary_text_default_material_light = 0x7F060246;
  public static final int secondary_text_disabled_material_dark = 0x7F060247;
  public static final int secondary_text_disabled_material_light = 0x7F060248;
  public static final int selector_color_white_red = 0x7F060249;
  public static final int solid_black = 0x7F06024A;
  /**
   * Six switch_thumb_ entries, 0x24B to 0x250: disabled, plain and normal variants, each with
   * _dark then _light.
   */
  public static final int switch_thumb_disabled_material_dark = 0x7F06024B;
  public static final int switch_thumb_disabled_material_light = 0x7F06024C;
  public static final int switch_thumb_material_dark = 0x7F06024D;
  public static final int switch_thumb_material_light = 0x7F06024E;
  public static final int switch_thumb_normal_material_dark = 0x7F06024F;
  public static final int switch_thumb_normal_material_light = 0x7F060250;
  public static final int test_mtrl_calendar_day = 0x7F060251;
  public static final int test_mtrl_calendar_day_selected = 0x7F060252;
  public static final int text_color_gray = 0x7F060253;
  public static final int tooltip_background_dark = 0x7F060254;
  public static final int tooltip_background_light = 0x7F060255;
  public static final int transparent = 0x7F060256;
  public static final int trend = 0x7F060257;
  /**
   * Three upsdk_ entries, 0x258 to 0x25A. upsdk_white is distinct from white, public_white and
   * im_FFFFFFFF.
   */
  public static final int upsdk_blue_text_007dff = 0x7F060258;
  public static final int upsdk_category_button_select_pressed = 0x7F060259;
  public static final int upsdk_white = 0x7F06025A;
  /**
   * video_cover_begin_color and video_cover_end_color (0x25B and 0x25C) have play_-prefixed twins
   * at 0x167 and 0x168. The twins are distinct identifiers.
   */
  public static final int video_cover_begin_color = 0x7F06025B;
  public static final int video_cover_end_color = 0x7F06025C;
  public static final int vip_effect_bg = 0x7F06025D;
  /**
   * Four volume_ entries, 0x25E to 0x261: green, then red1, red2 and red3.
   */
  public static final int volume_green = 0x7F06025E;
  public static final int volume_red1 = 0x7F06025F;
  public static final int volume_red2 = 0x7F060260;
  public static final int volume_red3 = 0x7F060261;
  /**
   * white, white10 and white30 come first, then ten white_alpha_ entries from 0x265 to 0x26E. This
   * unprefixed white (0x262) is a different identifier from public_white (0x202).
   */
  public static final int white = 0x7F060262;
  public static final int white10 = 0x7F060263;
  public static final int white30 = 0x7F060264;
  public static final int white_alpha_0 = 0x7F060265;
  public static final int white_alpha_10 = 0x7F060266;
  public static final int white_alpha_20 = 0x7F060267;
  public static final int white_alpha_30 = 0x7F060268;
  public static final int white_alpha_40 = 0x7F060269;
  public static final int white_alpha_5 = 0x7F06026A;
  public static final int white_alpha_50 = 0x7F06026B;
  public static final int white_alpha_60 = 0x7F06026C;
  public static final int white_alpha_80 = 0x7F06026D;
  public static final int white_alpha_90 = 0x7F06026E;
  public static final int yc_cardview_dark_background = 0x7F06026F;
  public static final int yc_cardview_light_background = 0x7F060270;
  public static final int yc_cardview_shadow_end_color = 0x7F060271;
  public static final int yc_cardview_shadow_start_color = 0x7F060272;
  /**
   * Ten zxing_ entries close the table, 0x273 to 0x27C. Each of the four custom_ names also exists
   * without custom_, under a different identifier. For example, zxing_custom_viewfinder_laser is
   * 0x275 and zxing_viewfinder_laser is 0x27B.
   */
  public static final int zxing_custom_possible_result_points = 0x7F060273;
  public static final int zxing_custom_result_view = 0x7F060274;
  public static final int zxing_custom_viewfinder_laser = 0x7F060275;
  public static final int zxing_custom_viewfinder_mask = 0x7F060276;
  public static final int zxing_possible_result_points = 0x7F060277;
  public static final int zxing_result_view = 0x7F060278;
  public static final int zxing_status_text = 0x7F060279;
  public static final int zxing_transparent = 0x7F06027A;
  public static final int zxing_viewfinder_laser = 0x7F06027B;
  /**
   * This is the highest identifier here: 0x7F06027C is offset 0x27C, which is 636, or 2131100284
   * in decimal. The offsets run from 0 with no gaps, so every number from 0x7F060000 up to this
   * value belongs to exactly one field.
   */
  public static final int zxing_viewfinder_mask = 0x7F06027C;

  /**
   * The private constructor stops instances from being created outside the class. With no instance
   * fields, an object would carry nothing, and all access goes through the static constants.
   */
  private R$color() {}
}
