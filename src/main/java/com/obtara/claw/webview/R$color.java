/*
 * Maps color resource names to the int IDs that the Android resource system uses to look those
 * colors up; the class holds only constants and no logic. Each field is a static final int, so
 * callers read it without an instance, and the private constructor at the end blocks any instance
 * from being made. A caller passes one of these IDs to a lookup such as Context.getColor,
 * ContextCompat.getColor or getColorStateList to get the real color or state list. The int is a
 * lookup key, not an ARGB value, so drawing with it directly paints whatever color its bits happen
 * to form. Every ID shares the upper 16 bits 0x7f06, and the IDs rise in step with the ASCII order
 * of the names.
 */
package com.obtara.claw.webview;

/**
 * Being final with only static members, the class works as a namespace for constants. Under Java
 * rules each field is a constant variable, so a class that reads one embeds the number when it is
 * compiled. If an ID here changes, each referencing class must be rebuilt, or it keeps asking for
 * the old number, which may now name another color or nothing. The same status lets these fields
 * act as case labels in a switch statement.
 */
public final class R$color {
    /**
     * Each ID reads as three parts: the top byte 0x7f, the next byte 0x06, and a 16-bit entry
     * index in the low half. For C11, 0x7f060000 gives entry 0, the lowest in the class. Its name
     * sorts first because uppercase 'C' (0x43) comes before lowercase 'a' (0x61) in ASCII, and the
     * entries follow that order.
     */
    public static final int C11 = 0x7f060000; // color:C11
    /**
     * This field is entry 1 and its light partner is entry 2. In each dark/light pair in this
     * class the two names differ only in that word, and 'd' sorts before 'l', so the dark variant
     * always gets the lower number. Examples are 0x7f060006/0x7f060007 and 0x7f06000b/0x7f06000c.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001; // color:abc_background_cache_hint_selector_material_dark
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060002; // color:abc_background_cache_hint_selector_material_light
    public static final int abc_btn_colored_borderless_text_material = 0x7f060003; // color:abc_btn_colored_borderless_text_material
    public static final int abc_btn_colored_text_material = 0x7f060004; // color:abc_btn_colored_text_material
    public static final int abc_color_highlight_material = 0x7f060005; // color:abc_color_highlight_material
    public static final int abc_hint_foreground_material_dark = 0x7f060006; // color:abc_hint_foreground_material_dark
    public static final int abc_hint_foreground_material_light = 0x7f060007; // color:abc_hint_foreground_material_light
    public static final int abc_input_method_navigation_guard = 0x7f060008; // color:abc_input_method_navigation_guard
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060009; // color:abc_primary_text_disable_only_material_dark
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000a; // color:abc_primary_text_disable_only_material_light
    public static final int abc_primary_text_material_dark = 0x7f06000b; // color:abc_primary_text_material_dark
    public static final int abc_primary_text_material_light = 0x7f06000c; // color:abc_primary_text_material_light
    /**
     * abc_search_url_text is entry 0x0d (13), and the three names that extend it follow at 14, 15
     * and 16. A name that is a prefix of another sorts before it, so a base name comes ahead of
     * its suffixed variants. Because each has its own ID, a lookup with the base ID reaches none
     * of the suffixed entries.
     */
    public static final int abc_search_url_text = 0x7f06000d; // color:abc_search_url_text
    public static final int abc_search_url_text_normal = 0x7f06000e; // color:abc_search_url_text_normal
    public static final int abc_search_url_text_pressed = 0x7f06000f; // color:abc_search_url_text_pressed
    public static final int abc_search_url_text_selected = 0x7f060010; // color:abc_search_url_text_selected
    public static final int abc_secondary_text_material_dark = 0x7f060011; // color:abc_secondary_text_material_dark
    public static final int abc_secondary_text_material_light = 0x7f060012; // color:abc_secondary_text_material_light
    /**
     * The abc_tint_ names fill entries 0x13 to 0x18 (19 to 24) in text order. btn_checkable comes
     * first, then default, edittext, seek_thumb, spinner and switch_track, where "seek" precedes
     * "spinner" because 'e' (0x65) is below 'p' (0x70).
     */
    public static final int abc_tint_btn_checkable = 0x7f060013; // color:abc_tint_btn_checkable
    public static final int abc_tint_default = 0x7f060014; // color:abc_tint_default
    public static final int abc_tint_edittext = 0x7f060015; // color:abc_tint_edittext
    public static final int abc_tint_seek_thumb = 0x7f060016; // color:abc_tint_seek_thumb
    public static final int abc_tint_spinner = 0x7f060017; // color:abc_tint_spinner
    public static final int abc_tint_switch_track = 0x7f060018; // color:abc_tint_switch_track
    /**
     * The value is entry 0x19 (25). "accent" sorts before "actionbar" because the third characters
     * compare as 'c' against 't'.
     */
    public static final int accent_material_dark = 0x7f060019; // color:accent_material_dark
    public static final int accent_material_light = 0x7f06001a; // color:accent_material_light
    /**
     * This is entry 0x1b (27), but the next field is 0x30 (48), so the entry numbers jump by 21
     * here and again further down. An ID can't be worked out by counting positions in this
     * listing, so callers must use the named field.
     */
    public static final int actionbar_preview_colorlist = 0x7f06001b; // color:actionbar_preview_colorlist
    /**
     * These six names hold entries 0x30 to 0x35 (48 to 53). The four network_error names run
     * button, content, dialog_bg, title, which is plain ASCII order of their next word.
     */
    public static final int aweme_loading_view_background = 0x7f060030; // color:aweme_loading_view_background
    public static final int aweme_loading_view_text_color = 0x7f060031; // color:aweme_loading_view_text_color
    public static final int aweme_network_error_button_color = 0x7f060032; // color:aweme_network_error_button_color
    public static final int aweme_network_error_content_color = 0x7f060033; // color:aweme_network_error_content_color
    public static final int aweme_network_error_dialog_bg = 0x7f060034; // color:aweme_network_error_dialog_bg
    public static final int aweme_network_error_title_color = 0x7f060035; // color:aweme_network_error_title_color
    /**
     * background_floating_* takes entries 0x38 and 0x39 (56, 57) and background_material_* takes
     * 0x3a and 0x3b, since 'f' sorts before 'm'. The base_ names follow at 0x3d because "bac"
     * sorts before "bas".
     */
    public static final int background_floating_material_dark = 0x7f060038; // color:background_floating_material_dark
    public static final int background_floating_material_light = 0x7f060039; // color:background_floating_material_light
    public static final int background_material_dark = 0x7f06003a; // color:background_material_dark
    public static final int background_material_light = 0x7f06003b; // color:background_material_light
    /**
     * The entries here are gray2 at 0x3d (61), red1 at 0x3e (62) and red11 at 0x3f (63). red1
     * precedes red11 because a name that is a prefix of another sorts first.
     */
    public static final int base_color_gray2 = 0x7f06003d; // color:base_color_gray2
    public static final int base_color_red1 = 0x7f06003e; // color:base_color_red1
    public static final int base_color_red11 = 0x7f06003f; // color:base_color_red11
    /**
     * The two base_txt_ names sit at entries 0x4d (77) and 0x4e (78). This class stores no color
     * value, so the name is the only link between a field and the color it resolves to.
     */
    public static final int base_txt_gray_aaa = 0x7f06004d; // color:base_txt_gray_aaa
    public static final int base_txt_gray_ffa9a6aa = 0x7f06004e; // color:base_txt_gray_ffa9a6aa
    /**
     * The bright_foreground_ names fill entries 0x5c to 0x61 (92 to 97) in three dark/light pairs.
     * The disabled pair comes first, then inverse, then the plain pair, following the characters
     * 'd', 'i' and 'm' after the shared prefix.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f06005c; // color:bright_foreground_disabled_material_dark
    public static final int bright_foreground_disabled_material_light = 0x7f06005d; // color:bright_foreground_disabled_material_light
    public static final int bright_foreground_inverse_material_dark = 0x7f06005e; // color:bright_foreground_inverse_material_dark
    public static final int bright_foreground_inverse_material_light = 0x7f06005f; // color:bright_foreground_inverse_material_light
    public static final int bright_foreground_material_dark = 0x7f060060; // color:bright_foreground_material_dark
    public static final int bright_foreground_material_light = 0x7f060061; // color:bright_foreground_material_light
    public static final int button_material_dark = 0x7f060063; // color:button_material_dark
    public static final int button_material_light = 0x7f060064; // color:button_material_light
    /**
     * The cardview_ entries run 0x65 to 0x68 (101 to 104). shadow_end comes before shadow_start
     * because 'e' sorts below 's', and the text order does not follow any visual order.
     */
    public static final int cardview_dark_background = 0x7f060065; // color:cardview_dark_background
    public static final int cardview_light_background = 0x7f060066; // color:cardview_light_background
    public static final int cardview_shadow_end_color = 0x7f060067; // color:cardview_shadow_end_color
    public static final int cardview_shadow_start_color = 0x7f060068; // color:cardview_shadow_start_color
    public static final int checkbox_themeable_attribute_color = 0x7f06006a; // color:checkbox_themeable_attribute_color
    /**
     * The claw_ names fill entries 0x77 to 0x7f (119 to 127). claw_blue (0x77) precedes
     * claw_blue_50 (0x78), and claw_purple (0x7b) precedes claw_purple_bg (0x7c). The
     * claw_sub_purple pair follows claw_red because "sub" sorts after "red".
     */
    public static final int claw_blue = 0x7f060077; // color:claw_blue
    public static final int claw_blue_50 = 0x7f060078; // color:claw_blue_50
    public static final int claw_complete_bg = 0x7f060079; // color:claw_complete_bg
    public static final int claw_green = 0x7f06007a; // color:claw_green
    public static final int claw_purple = 0x7f06007b; // color:claw_purple
    public static final int claw_purple_bg = 0x7f06007c; // color:claw_purple_bg
    public static final int claw_red = 0x7f06007d; // color:claw_red
    public static final int claw_sub_purple = 0x7f06007e; // color:claw_sub_purple
    public static final int claw_sub_purple_50 = 0x7f06007f; // color:claw_sub_purple_50
    /**
     * default_color is entry 0x86 (134) and default_high_light_color is 0x87 (135). The order
     * comes from 'c' against 'h' after the shared "default_" prefix.
     */
    public static final int default_color = 0x7f060086; // color:default_color
    public static final int default_high_light_color = 0x7f060087; // color:default_high_light_color
    /**
     * This is entry 0x88 (136), and design_box_stroke_color follows at 0x89 because "bot" sorts
     * before "box".
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060088; // color:design_bottom_navigation_shadow_color
    public static final int design_box_stroke_color = 0x7f060089; // color:design_box_stroke_color
    /**
     * The design_dark_default_color_ group fills entries 0x8a to 0x96 (138 to 150), which is 13
     * names. Inside the group, the on_ names sort between error and primary.
     */
    public static final int design_dark_default_color_background = 0x7f06008a; // color:design_dark_default_color_background
    public static final int design_dark_default_color_error = 0x7f06008b; // color:design_dark_default_color_error
    public static final int design_dark_default_color_on_background = 0x7f06008c; // color:design_dark_default_color_on_background
    public static final int design_dark_default_color_on_error = 0x7f06008d; // color:design_dark_default_color_on_error
    public static final int design_dark_default_color_on_primary = 0x7f06008e; // color:design_dark_default_color_on_primary
    public static final int design_dark_default_color_on_secondary = 0x7f06008f; // color:design_dark_default_color_on_secondary
    public static final int design_dark_default_color_on_surface = 0x7f060090; // color:design_dark_default_color_on_surface
    public static final int design_dark_default_color_primary = 0x7f060091; // color:design_dark_default_color_primary
    public static final int design_dark_default_color_primary_dark = 0x7f060092; // color:design_dark_default_color_primary_dark
    public static final int design_dark_default_color_primary_variant = 0x7f060093; // color:design_dark_default_color_primary_variant
    public static final int design_dark_default_color_secondary = 0x7f060094; // color:design_dark_default_color_secondary
    public static final int design_dark_default_color_secondary_variant = 0x7f060095; // color:design_dark_default_color_secondary_variant
    public static final int design_dark_default_color_surface = 0x7f060096; // color:design_dark_default_color_surface
    /**
     * The design_default_color_ group fills 0x97 to 0xa3 (151 to 163) with the same 13 suffixes as
     * the dark group. Each entry is therefore exactly 13 above its dark counterpart: background
     * goes from 0x8a to 0x97 and surface from 0x96 to 0xa3. That offset holds only because the two
     * suffix lists match and no name sorts between the groups, so don't compute one ID from the
     * other.
     */
    public static final int design_default_color_background = 0x7f060097; // color:design_default_color_background
    public static final int design_default_color_error = 0x7f060098; // color:design_default_color_error
    public static final int design_default_color_on_background = 0x7f060099; // color:design_default_color_on_background
    public static final int design_default_color_on_error = 0x7f06009a; // color:design_default_color_on_error
    public static final int design_default_color_on_primary = 0x7f06009b; // color:design_default_color_on_primary
    public static final int design_default_color_on_secondary = 0x7f06009c; // color:design_default_color_on_secondary
    public static final int design_default_color_on_surface = 0x7f06009d; // color:design_default_color_on_surface
    public static final int design_default_color_primary = 0x7f06009e; // color:design_default_color_primary
    public static final int design_default_color_primary_dark = 0x7f06009f; // color:design_default_color_primary_dark
    public static final int design_default_color_primary_variant = 0x7f0600a0; // color:design_default_color_primary_variant
    public static final int design_default_color_secondary = 0x7f0600a1; // color:design_default_color_secondary
    public static final int design_default_color_secondary_variant = 0x7f0600a2; // color:design_default_color_secondary_variant
    public static final int design_default_color_surface = 0x7f0600a3; // color:design_default_color_surface
    /**
     * This is entry 0xa4 (164). It sits right after the design_default block because "default"
     * sorts before "error".
     */
    public static final int design_error = 0x7f0600a4; // color:design_error
    /**
     * The design_fab_ names fill 0xa5 to 0xab (165 to 171). shadow_end, shadow_mid and
     * shadow_start come first, then the four stroke_ names ordered end before top and inner before
     * outer.
     */
    public static final int design_fab_shadow_end_color = 0x7f0600a5; // color:design_fab_shadow_end_color
    public static final int design_fab_shadow_mid_color = 0x7f0600a6; // color:design_fab_shadow_mid_color
    public static final int design_fab_shadow_start_color = 0x7f0600a7; // color:design_fab_shadow_start_color
    public static final int design_fab_stroke_end_inner_color = 0x7f0600a8; // color:design_fab_stroke_end_inner_color
    public static final int design_fab_stroke_end_outer_color = 0x7f0600a9; // color:design_fab_stroke_end_outer_color
    public static final int design_fab_stroke_top_inner_color = 0x7f0600aa; // color:design_fab_stroke_top_inner_color
    public static final int design_fab_stroke_top_outer_color = 0x7f0600ab; // color:design_fab_stroke_top_outer_color
    public static final int design_icon_tint = 0x7f0600ac; // color:design_icon_tint
    public static final int design_snackbar_background_color = 0x7f0600ad; // color:design_snackbar_background_color
    /**
     * The dim_foreground_ names occupy entries 0xae to 0xb1 (174 to 177). The disabled pair comes
     * first because "disabled" sorts before "material".
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0600ae; // color:dim_foreground_disabled_material_dark
    public static final int dim_foreground_disabled_material_light = 0x7f0600af; // color:dim_foreground_disabled_material_light
    public static final int dim_foreground_material_dark = 0x7f0600b0; // color:dim_foreground_material_dark
    public static final int dim_foreground_material_light = 0x7f0600b1; // color:dim_foreground_material_light
    /**
     * error_color_material_ takes entries 0xb5 and 0xb6 (181, 182). The exo_ names follow at 0xb7
     * and 0xb8, where "edit" sorts before "error".
     */
    public static final int error_color_material_dark = 0x7f0600b5; // color:error_color_material_dark
    public static final int error_color_material_light = 0x7f0600b6; // color:error_color_material_light
    public static final int exo_edit_mode_background_color = 0x7f0600b7; // color:exo_edit_mode_background_color
    public static final int exo_error_message_background_color = 0x7f0600b8; // color:exo_error_message_background_color
    /**
     * foreground_ takes 0xba and 0xbb (186, 187), and highlighted_text_ takes 0xbd and 0xbe,
     * following the first letters 'f' and 'h'.
     */
    public static final int foreground_material_dark = 0x7f0600ba; // color:foreground_material_dark
    public static final int foreground_material_light = 0x7f0600bb; // color:foreground_material_light
    public static final int highlighted_text_material_dark = 0x7f0600bd; // color:highlighted_text_material_dark
    public static final int highlighted_text_material_light = 0x7f0600be; // color:highlighted_text_material_light
    /**
     * The imagepicker_ names fill 0xcb to 0xd7 (203 to 215), which is 13 entries. preview_enable
     * (0xce) precedes preview_unenable (0xcf) because 'e' sorts before 'u'.
     */
    public static final int imagepicker_actionbar = 0x7f0600cb; // color:imagepicker_actionbar
    public static final int imagepicker_camera_bg_normal = 0x7f0600cc; // color:imagepicker_camera_bg_normal
    public static final int imagepicker_camera_bg_pressed = 0x7f0600cd; // color:imagepicker_camera_bg_pressed
    public static final int imagepicker_preview_enable = 0x7f0600ce; // color:imagepicker_preview_enable
    public static final int imagepicker_preview_unenable = 0x7f0600cf; // color:imagepicker_preview_unenable
    public static final int imagepicker_statusbar = 0x7f0600d0; // color:imagepicker_statusbar
    public static final int imagepicker_text_gray = 0x7f0600d1; // color:imagepicker_text_gray
    public static final int imagepicker_text_transwhite = 0x7f0600d2; // color:imagepicker_text_transwhite
    public static final int imagepicker_text_white = 0x7f0600d3; // color:imagepicker_text_white
    /**
     * transblack_50, _75 and _90 sit at 0xd4, 0xd5 and 0xd6. Here text order matches numeric order
     * only because all three suffixes have two digits. transparent follows at 0xd7 because
     * "transb" sorts before "transp".
     */
    public static final int imagepicker_transblack_50 = 0x7f0600d4; // color:imagepicker_transblack_50
    public static final int imagepicker_transblack_75 = 0x7f0600d5; // color:imagepicker_transblack_75
    public static final int imagepicker_transblack_90 = 0x7f0600d6; // color:imagepicker_transblack_90
    public static final int imagepicker_transparent = 0x7f0600d7; // color:imagepicker_transparent
    /**
     * The blue_grey entries are 0xda to 0xdc (218 to 220), and deep_teal_200 and _500 follow at
     * 0xdd and 0xde.
     */
    public static final int material_blue_grey_800 = 0x7f0600da; // color:material_blue_grey_800
    public static final int material_blue_grey_900 = 0x7f0600db; // color:material_blue_grey_900
    public static final int material_blue_grey_950 = 0x7f0600dc; // color:material_blue_grey_950
    public static final int material_deep_teal_200 = 0x7f0600dd; // color:material_deep_teal_200
    public static final int material_deep_teal_500 = 0x7f0600de; // color:material_deep_teal_500
    /**
     * The shades compare as text, not numbers: grey_100 is 0xdf (223), 300 is 0xe0, 50 is 0xe1
     * (225), and 600 is 0xe2. So "50" lands between "300" and "600". Do not assume these IDs
     * follow shade order.
     */
    public static final int material_grey_100 = 0x7f0600df; // color:material_grey_100
    public static final int material_grey_300 = 0x7f0600e0; // color:material_grey_300
    public static final int material_grey_50 = 0x7f0600e1; // color:material_grey_50
    public static final int material_grey_600 = 0x7f0600e2; // color:material_grey_600
    public static final int material_grey_800 = 0x7f0600e3; // color:material_grey_800
    public static final int material_grey_850 = 0x7f0600e4; // color:material_grey_850
    public static final int material_grey_900 = 0x7f0600e5; // color:material_grey_900
    /**
     * material_on_background_ takes 0xe6 to 0xe8, on_primary_ takes 0xe9 to 0xeb, and on_surface_
     * takes 0xec to 0xee (230 to 238). In each triple, disabled sorts before emphasis_high_type,
     * which sorts before emphasis_medium.
     */
    public static final int material_on_background_disabled = 0x7f0600e6; // color:material_on_background_disabled
    public static final int material_on_background_emphasis_high_type = 0x7f0600e7; // color:material_on_background_emphasis_high_type
    public static final int material_on_background_emphasis_medium = 0x7f0600e8; // color:material_on_background_emphasis_medium
    public static final int material_on_primary_disabled = 0x7f0600e9; // color:material_on_primary_disabled
    public static final int material_on_primary_emphasis_high_type = 0x7f0600ea; // color:material_on_primary_emphasis_high_type
    public static final int material_on_primary_emphasis_medium = 0x7f0600eb; // color:material_on_primary_emphasis_medium
    public static final int material_on_surface_disabled = 0x7f0600ec; // color:material_on_surface_disabled
    public static final int material_on_surface_emphasis_high_type = 0x7f0600ed; // color:material_on_surface_emphasis_high_type
    public static final int material_on_surface_emphasis_medium = 0x7f0600ee; // color:material_on_surface_emphasis_medium
    /**
     * The mtrl_ names start at entry 0xf1 (241) and end at 0x124 (292). The bottom_nav_colored_
     * pair comes before bottom_nav_item_ because 'c' is below 'i'.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600f1; // color:mtrl_bottom_nav_colored_item_tint
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600f2; // color:mtrl_bottom_nav_colored_ripple_color
    public static final int mtrl_bottom_nav_item_tint = 0x7f0600f3; // color:mtrl_bottom_nav_item_tint
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0600f4; // color:mtrl_bottom_nav_ripple_color
    /**
     * The mtrl_btn_ names fill 0xf5 to 0xfc (245 to 252). The text_btn_ and text_color_ names sort
     * among them by their next characters, 'b' before 'c'.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0600f5; // color:mtrl_btn_bg_color_selector
    public static final int mtrl_btn_ripple_color = 0x7f0600f6; // color:mtrl_btn_ripple_color
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600f7; // color:mtrl_btn_stroke_color_selector
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600f8; // color:mtrl_btn_text_btn_bg_color_selector
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600f9; // color:mtrl_btn_text_btn_ripple_color
    public static final int mtrl_btn_text_color_disabled = 0x7f0600fa; // color:mtrl_btn_text_color_disabled
    public static final int mtrl_btn_text_color_selector = 0x7f0600fb; // color:mtrl_btn_text_color_selector
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600fc; // color:mtrl_btn_transparent_bg_color
    /**
     * The calendar entries are 0xfd and 0xfe. mtrl_card_view_ripple then moves the index from 0xff
     * to 0x100 (256). That leaves the 0x7f06 upper half unchanged, since the low 16 bits hold up
     * to 0xffff.
     */
    public static final int mtrl_calendar_item_stroke_color = 0x7f0600fd; // color:mtrl_calendar_item_stroke_color
    public static final int mtrl_calendar_selected_range = 0x7f0600fe; // color:mtrl_calendar_selected_range
    public static final int mtrl_card_view_foreground = 0x7f0600ff; // color:mtrl_card_view_foreground
    public static final int mtrl_card_view_ripple = 0x7f060100; // color:mtrl_card_view_ripple
    /**
     * mtrl_chip_ fills 0x101 to 0x105, and mtrl_choice_chip_ follows at 0x106 to 0x108 because
     * "chi" sorts before "cho".
     */
    public static final int mtrl_chip_background_color = 0x7f060101; // color:mtrl_chip_background_color
    public static final int mtrl_chip_close_icon_tint = 0x7f060102; // color:mtrl_chip_close_icon_tint
    public static final int mtrl_chip_ripple_color = 0x7f060103; // color:mtrl_chip_ripple_color
    public static final int mtrl_chip_surface_color = 0x7f060104; // color:mtrl_chip_surface_color
    public static final int mtrl_chip_text_color = 0x7f060105; // color:mtrl_chip_text_color
    public static final int mtrl_choice_chip_background_color = 0x7f060106; // color:mtrl_choice_chip_background_color
    public static final int mtrl_choice_chip_ripple_color = 0x7f060107; // color:mtrl_choice_chip_ripple_color
    public static final int mtrl_choice_chip_text_color = 0x7f060108; // color:mtrl_choice_chip_text_color
    public static final int mtrl_error = 0x7f060109; // color:mtrl_error
    public static final int mtrl_extended_fab_bg_color_selector = 0x7f06010a; // color:mtrl_extended_fab_bg_color_selector
    public static final int mtrl_extended_fab_ripple_color = 0x7f06010b; // color:mtrl_extended_fab_ripple_color
    public static final int mtrl_extended_fab_text_color_selector = 0x7f06010c; // color:mtrl_extended_fab_text_color_selector
    public static final int mtrl_fab_ripple_color = 0x7f06010d; // color:mtrl_fab_ripple_color
    public static final int mtrl_filled_background_color = 0x7f06010e; // color:mtrl_filled_background_color
    public static final int mtrl_filled_icon_tint = 0x7f06010f; // color:mtrl_filled_icon_tint
    public static final int mtrl_filled_stroke_color = 0x7f060110; // color:mtrl_filled_stroke_color
    public static final int mtrl_indicator_text_color = 0x7f060111; // color:mtrl_indicator_text_color
    public static final int mtrl_navigation_item_background_color = 0x7f060112; // color:mtrl_navigation_item_background_color
    public static final int mtrl_navigation_item_icon_tint = 0x7f060113; // color:mtrl_navigation_item_icon_tint
    public static final int mtrl_navigation_item_text_color = 0x7f060114; // color:mtrl_navigation_item_text_color
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060115; // color:mtrl_on_primary_text_btn_text_color_selector
    public static final int mtrl_outlined_icon_tint = 0x7f060116; // color:mtrl_outlined_icon_tint
    public static final int mtrl_outlined_stroke_color = 0x7f060117; // color:mtrl_outlined_stroke_color
    public static final int mtrl_popupmenu_overlay_color = 0x7f060118; // color:mtrl_popupmenu_overlay_color
    public static final int mtrl_scrim_color = 0x7f060119; // color:mtrl_scrim_color
    /**
     * mtrl_tabs_ takes 0x11a to 0x11e. icon_color_selector at 0x11b precedes
     * icon_color_selector_colored at 0x11c, since a prefix sorts first.
     */
    public static final int mtrl_tabs_colored_ripple_color = 0x7f06011a; // color:mtrl_tabs_colored_ripple_color
    public static final int mtrl_tabs_icon_color_selector = 0x7f06011b; // color:mtrl_tabs_icon_color_selector
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06011c; // color:mtrl_tabs_icon_color_selector_colored
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06011d; // color:mtrl_tabs_legacy_text_color_selector
    public static final int mtrl_tabs_ripple_color = 0x7f06011e; // color:mtrl_tabs_ripple_color
    /**
     * mtrl_text_btn_text_color_selector is 0x11f, and the textinput names start at 0x120. That is
     * because '_' (0x5F) sorts below 'i' (0x69).
     */
    public static final int mtrl_text_btn_text_color_selector = 0x7f06011f; // color:mtrl_text_btn_text_color_selector
    /**
     * The mtrl_textinput_ names run 0x120 to 0x124 (288 to 292). disabled, filled, focused and
     * hovered follow the default_box_stroke name in letter order.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060120; // color:mtrl_textinput_default_box_stroke_color
    public static final int mtrl_textinput_disabled_color = 0x7f060121; // color:mtrl_textinput_disabled_color
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060122; // color:mtrl_textinput_filled_box_default_background_color
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060123; // color:mtrl_textinput_focused_box_stroke_color
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060124; // color:mtrl_textinput_hovered_box_stroke_color
    /**
     * The notification_ names take entries 0x125 to 0x127 (293 to 295). These are the last names
     * before the pickerview_ block.
     */
    public static final int notification_action_color_filter = 0x7f060125; // color:notification_action_color_filter
    public static final int notification_icon_bg_color = 0x7f060126; // color:notification_icon_bg_color
    public static final int notification_material_background_media_default_color = 0x7f060127; // color:notification_material_background_media_default_color
    /**
     * The pickerview_ names run 0x128 to 0x130 (296 to 304). bgColor_default and bgColor_overlay
     * come before bg_topbar because uppercase 'C' (0x43) sorts below '_' (0x5F).
     */
    public static final int pickerview_bgColor_default = 0x7f060128; // color:pickerview_bgColor_default
    public static final int pickerview_bgColor_overlay = 0x7f060129; // color:pickerview_bgColor_overlay
    public static final int pickerview_bg_topbar = 0x7f06012a; // color:pickerview_bg_topbar
    public static final int pickerview_timebtn_nor = 0x7f06012b; // color:pickerview_timebtn_nor
    public static final int pickerview_timebtn_pre = 0x7f06012c; // color:pickerview_timebtn_pre
    public static final int pickerview_topbar_title = 0x7f06012d; // color:pickerview_topbar_title
    public static final int pickerview_wheelview_textcolor_center = 0x7f06012e; // color:pickerview_wheelview_textcolor_center
    public static final int pickerview_wheelview_textcolor_divider = 0x7f06012f; // color:pickerview_wheelview_textcolor_divider
    public static final int pickerview_wheelview_textcolor_out = 0x7f060130; // color:pickerview_wheelview_textcolor_out
    /**
     * This is entry 0x171 (369), while pickerview's last field was 0x130 (304), a jump of 65. This
     * is another place where neighbouring fields are not neighbouring numbers.
     */
    public static final int primary_dark_material_dark = 0x7f060171; // color:primary_dark_material_dark
    public static final int primary_dark_material_light = 0x7f060172; // color:primary_dark_material_light
    public static final int primary_material_dark = 0x7f060173; // color:primary_material_dark
    public static final int primary_material_light = 0x7f060174; // color:primary_material_light
    public static final int primary_text_default_material_dark = 0x7f060175; // color:primary_text_default_material_dark
    public static final int primary_text_default_material_light = 0x7f060176; // color:primary_text_default_material_light
    public static final int primary_text_disabled_material_dark = 0x7f060177; // color:primary_text_disabled_material_dark
    public static final int primary_text_disabled_material_light = 0x7f060178; // color:primary_text_disabled_material_light
    /**
     * progress_center, end and start take 0x179 to 0x17b (377 to 379), which is alphabetical
     * order, not the order of the words' meaning.
     */
    public static final int progress_center = 0x7f060179; // color:progress_center
    public static final int progress_end = 0x7f06017a; // color:progress_end
    public static final int progress_start = 0x7f06017b; // color:progress_start
    /**
     * The public_ names run from 0x17c (380) to 0x213 (531). public_26D3D3 here (0x17c) and
     * public_color_26D3D3 (0x1b7, 439) are separate entries, so choosing one or the other asks for
     * a different resource.
     */
    public static final int public_26D3D3 = 0x7f06017c; // color:public_26D3D3
    public static final int public_26D3D3_alpha_5 = 0x7f06017d; // color:public_26D3D3_alpha_5
    /**
     * public_5498E8 (0x17e) and public_FF2B64 (0x17f) come before public_background at 0x180.
     * Digits and uppercase letters sort below lowercase. public_FF2B64 is also distinct from
     * public_color_FF2B64 at 0x1e4.
     */
    public static final int public_5498E8 = 0x7f06017e; // color:public_5498E8
    public static final int public_FF2B64 = 0x7f06017f; // color:public_FF2B64
    public static final int public_background = 0x7f060180; // color:public_background
    public static final int public_background_all_gray = 0x7f060181; // color:public_background_all_gray
    /**
     * The public_base_color_N_ names run 0x182 to 0x194 (386 to 404). In each numbered dark/light
     * pair the dark one takes the lower entry.
     */
    public static final int public_base_color_1_dark = 0x7f060182; // color:public_base_color_1_dark
    public static final int public_base_color_1_light = 0x7f060183; // color:public_base_color_1_light
    public static final int public_base_color_2_dark = 0x7f060184; // color:public_base_color_2_dark
    public static final int public_base_color_2_light = 0x7f060185; // color:public_base_color_2_light
    public static final int public_base_color_3_dark = 0x7f060186; // color:public_base_color_3_dark
    public static final int public_base_color_3_light = 0x7f060187; // color:public_base_color_3_light
    public static final int public_base_color_4_dark = 0x7f060188; // color:public_base_color_4_dark
    public static final int public_base_color_4_light = 0x7f060189; // color:public_base_color_4_light
    public static final int public_base_color_5_dark = 0x7f06018a; // color:public_base_color_5_dark
    /**
     * The dark_alpha_20 name at 0x18b falls between 5_dark (0x18a) and 5_light (0x18c). It extends
     * the dark name, so it sorts right after it and ahead of light.
     */
    public static final int public_base_color_5_dark_alpha_20 = 0x7f06018b; // color:public_base_color_5_dark_alpha_20
    public static final int public_base_color_5_light = 0x7f06018c; // color:public_base_color_5_light
    public static final int public_base_color_6_dark = 0x7f06018d; // color:public_base_color_6_dark
    public static final int public_base_color_6_light = 0x7f06018e; // color:public_base_color_6_light
    /**
     * 7_1_dark at 0x18f comes before 7_dark at 0x190 because '1' (0x31) sorts below 'd' (0x64).
     */
    public static final int public_base_color_7_1_dark = 0x7f06018f; // color:public_base_color_7_1_dark
    public static final int public_base_color_7_dark = 0x7f060190; // color:public_base_color_7_dark
    public static final int public_base_color_7_light = 0x7f060191; // color:public_base_color_7_light
    public static final int public_base_color_8_dark = 0x7f060192; // color:public_base_color_8_dark
    public static final int public_base_color_8_light = 0x7f060193; // color:public_base_color_8_light
    public static final int public_base_color_9_dark = 0x7f060194; // color:public_base_color_9_dark
    /**
     * The gray4, red1 and yellow1 names take 0x195 to 0x197 (405 to 407), after the numbered
     * base_color entries because letters sort above digits.
     */
    public static final int public_base_color_gray4 = 0x7f060195; // color:public_base_color_gray4
    public static final int public_base_color_red1 = 0x7f060196; // color:public_base_color_red1
    public static final int public_base_color_yellow1 = 0x7f060197; // color:public_base_color_yellow1
    /**
     * The public_base_txt_ names run 0x198 to 0x19e (408 to 414). gray2333 sorts before gray355 at
     * the first differing character, '2' against '3', whatever their lengths.
     */
    public static final int public_base_txt_gray1 = 0x7f060198; // color:public_base_txt_gray1
    public static final int public_base_txt_gray1_alpha70 = 0x7f060199; // color:public_base_txt_gray1_alpha70
    public static final int public_base_txt_gray2333 = 0x7f06019a; // color:public_base_txt_gray2333
    public static final int public_base_txt_gray355 = 0x7f06019b; // color:public_base_txt_gray355
    public static final int public_base_txt_gray4 = 0x7f06019c; // color:public_base_txt_gray4
    public static final int public_base_txt_gray77 = 0x7f06019d; // color:public_base_txt_gray77
    public static final int public_base_txt_white1 = 0x7f06019e; // color:public_base_txt_white1
    /**
     * public_bbbbbb is 0x19f (415) and public_black is 0x1a0 (416), ordered by the second letters
     * 'b' against 'l'.
     */
    public static final int public_bbbbbb = 0x7f06019f; // color:public_bbbbbb
    public static final int public_black = 0x7f0601a0; // color:public_black
    /**
     * The black_alpha_ names fill 0x1a1 to 0x1ac (417 to 428). alpha_5 lands at 0x1a7, between
     * alpha_40 and alpha_50, because the suffix compares as text.
     */
    public static final int public_black_alpha_0 = 0x7f0601a1; // color:public_black_alpha_0
    public static final int public_black_alpha_10 = 0x7f0601a2; // color:public_black_alpha_10
    public static final int public_black_alpha_15 = 0x7f0601a3; // color:public_black_alpha_15
    public static final int public_black_alpha_20 = 0x7f0601a4; // color:public_black_alpha_20
    public static final int public_black_alpha_30 = 0x7f0601a5; // color:public_black_alpha_30
    public static final int public_black_alpha_40 = 0x7f0601a6; // color:public_black_alpha_40
    public static final int public_black_alpha_5 = 0x7f0601a7; // color:public_black_alpha_5
    public static final int public_black_alpha_50 = 0x7f0601a8; // color:public_black_alpha_50
    public static final int public_black_alpha_60 = 0x7f0601a9; // color:public_black_alpha_60
    public static final int public_black_alpha_70 = 0x7f0601aa; // color:public_black_alpha_70
    public static final int public_black_alpha_80 = 0x7f0601ab; // color:public_black_alpha_80
    public static final int public_black_alpha_85 = 0x7f0601ac; // color:public_black_alpha_85
    /**
     * colorAccent (0x1ad), colorPrimary (0x1ae) and colorPrimaryDark (0x1af) precede
     * public_color_02C4C5 (0x1b0). The uppercase 'A' and 'P' sort below '_'.
     */
    public static final int public_colorAccent = 0x7f0601ad; // color:public_colorAccent
    public static final int public_colorPrimary = 0x7f0601ae; // color:public_colorPrimary
    public static final int public_colorPrimaryDark = 0x7f0601af; // color:public_colorPrimaryDark
    /**
     * The public_color_ names with hex-style suffixes, plus transparent, fill 0x1b0 to 0x1ff (432
     * to 511), which is 80 entries ordered by text.
     */
    public static final int public_color_02C4C5 = 0x7f0601b0; // color:public_color_02C4C5
    public static final int public_color_06CB7E = 0x7f0601b1; // color:public_color_06CB7E
    public static final int public_color_0F79FD = 0x7f0601b2; // color:public_color_0F79FD
    public static final int public_color_148CF9 = 0x7f0601b3; // color:public_color_148CF9
    public static final int public_color_202022 = 0x7f0601b4; // color:public_color_202022
    /**
     * public_color_2026D3DE (0x1b5) sorts before public_color_26D3D3 (0x1b7). "20" beats "26" at
     * the second character, and suffix length does not count.
     */
    public static final int public_color_2026D3DE = 0x7f0601b5; // color:public_color_2026D3DE
    public static final int public_color_20FF6EA0 = 0x7f0601b6; // color:public_color_20FF6EA0
    public static final int public_color_26D3D3 = 0x7f0601b7; // color:public_color_26D3D3
    public static final int public_color_26D3DE = 0x7f0601b8; // color:public_color_26D3DE
    public static final int public_color_274974 = 0x7f0601b9; // color:public_color_274974
    public static final int public_color_32ccff = 0x7f0601ba; // color:public_color_32ccff
    public static final int public_color_32e6e6 = 0x7f0601bb; // color:public_color_32e6e6
    public static final int public_color_443636 = 0x7f0601bc; // color:public_color_443636
    public static final int public_color_4A4A4A = 0x7f0601bd; // color:public_color_4A4A4A
    public static final int public_color_53A7F3 = 0x7f0601be; // color:public_color_53A7F3
    public static final int public_color_53A8F4 = 0x7f0601bf; // color:public_color_53A8F4
    public static final int public_color_573EE1 = 0x7f0601c0; // color:public_color_573EE1
    public static final int public_color_666F80 = 0x7f0601c1; // color:public_color_666F80
    public static final int public_color_6C35FF = 0x7f0601c2; // color:public_color_6C35FF
    public static final int public_color_6C6C6C = 0x7f0601c3; // color:public_color_6C6C6C
    /**
     * public_color_6c35ff (0x1c4) and public_color_6C35FF (0x1c2) are different entries, because
     * names are case-sensitive. public_color_6C6C6C (0x1c3) sits between them since uppercase 'C'
     * sorts below lowercase 'c'.
     */
    public static final int public_color_6c35ff = 0x7f0601c4; // color:public_color_6c35ff
    public static final int public_color_7440FE = 0x7f0601c5; // color:public_color_7440FE
    /**
     * The eight-character suffix 80121212 (0x1c6) sorts among the six-character ones by its first
     * digit, just after 7440FE.
     */
    public static final int public_color_80121212 = 0x7f0601c6; // color:public_color_80121212
    public static final int public_color_86A4CA = 0x7f0601c7; // color:public_color_86A4CA
    public static final int public_color_959292 = 0x7f0601c8; // color:public_color_959292
    public static final int public_color_979797 = 0x7f0601c9; // color:public_color_979797
    public static final int public_color_AAAAAA = 0x7f0601ca; // color:public_color_AAAAAA
    public static final int public_color_B8B6B6 = 0x7f0601cb; // color:public_color_B8B6B6
    public static final int public_color_CCCCCC = 0x7f0601cc; // color:public_color_CCCCCC
    public static final int public_color_CD5237 = 0x7f0601cd; // color:public_color_CD5237
    public static final int public_color_CDD3D7 = 0x7f0601ce; // color:public_color_CDD3D7
    public static final int public_color_D8D8D8 = 0x7f0601cf; // color:public_color_D8D8D8
    public static final int public_color_DAE9F0 = 0x7f0601d0; // color:public_color_DAE9F0
    public static final int public_color_E5E5E5 = 0x7f0601d1; // color:public_color_E5E5E5
    public static final int public_color_E7E7E7 = 0x7f0601d2; // color:public_color_E7E7E7
    public static final int public_color_E9E9E9 = 0x7f0601d3; // color:public_color_E9E9E9
    public static final int public_color_E9EDEE = 0x7f0601d4; // color:public_color_E9EDEE
    public static final int public_color_EFECFC = 0x7f0601d5; // color:public_color_EFECFC
    public static final int public_color_F0FAFF = 0x7f0601d6; // color:public_color_F0FAFF
    public static final int public_color_F4EED2 = 0x7f0601d7; // color:public_color_F4EED2
    public static final int public_color_F55122 = 0x7f0601d8; // color:public_color_F55122
    public static final int public_color_F55123 = 0x7f0601d9; // color:public_color_F55123
    public static final int public_color_F59C22 = 0x7f0601da; // color:public_color_F59C22
    public static final int public_color_F59C23 = 0x7f0601db; // color:public_color_F59C23
    public static final int public_color_F5F5F5 = 0x7f0601dc; // color:public_color_F5F5F5
    public static final int public_color_F6F6F6 = 0x7f0601dd; // color:public_color_F6F6F6
    public static final int public_color_F8F6FF = 0x7f0601de; // color:public_color_F8F6FF
    public static final int public_color_F8F8F8 = 0x7f0601df; // color:public_color_F8F8F8
    public static final int public_color_FED652 = 0x7f0601e0; // color:public_color_FED652
    public static final int public_color_FEEBEB = 0x7f0601e1; // color:public_color_FEEBEB
    /**
     * public_color_FF06CB7E (0x1e2, 482) and public_color_06CB7E (0x1b1, 433) are separate
     * resources. Overlapping names do not make the IDs interchangeable.
     */
    public static final int public_color_FF06CB7E = 0x7f0601e2; // color:public_color_FF06CB7E
    public static final int public_color_FF121212 = 0x7f0601e3; // color:public_color_FF121212
    public static final int public_color_FF2B64 = 0x7f0601e4; // color:public_color_FF2B64
    public static final int public_color_FF4A4A4A = 0x7f0601e5; // color:public_color_FF4A4A4A
    public static final int public_color_FF4B87 = 0x7f0601e6; // color:public_color_FF4B87
    public static final int public_color_FF53A8F4 = 0x7f0601e7; // color:public_color_FF53A8F4
    public static final int public_color_FF5AAA = 0x7f0601e8; // color:public_color_FF5AAA
    public static final int public_color_FF6C6C6C = 0x7f0601e9; // color:public_color_FF6C6C6C
    public static final int public_color_FF6EA0 = 0x7f0601ea; // color:public_color_FF6EA0
    public static final int public_color_FF8187 = 0x7f0601eb; // color:public_color_FF8187
    public static final int public_color_FF959292 = 0x7f0601ec; // color:public_color_FF959292
    public static final int public_color_FF9C15 = 0x7f0601ed; // color:public_color_FF9C15
    public static final int public_color_FFAAAAAA = 0x7f0601ee; // color:public_color_FFAAAAAA
    public static final int public_color_FFB8B6B6 = 0x7f0601ef; // color:public_color_FFB8B6B6
    public static final int public_color_FFBF00 = 0x7f0601f0; // color:public_color_FFBF00
    public static final int public_color_FFBF5B = 0x7f0601f1; // color:public_color_FFBF5B
    public static final int public_color_FFE9EDEE = 0x7f0601f2; // color:public_color_FFE9EDEE
    public static final int public_color_FFF55122 = 0x7f0601f3; // color:public_color_FFF55122
    public static final int public_color_FFF59C22 = 0x7f0601f4; // color:public_color_FFF59C22
    public static final int public_color_FFF5F5 = 0x7f0601f5; // color:public_color_FFF5F5
    public static final int public_color_FFFCEE = 0x7f0601f6; // color:public_color_FFFCEE
    /**
     * public_color_FFFFFF (0x1f7, 503) and public_color_FFFFFFFF (0x1f8, 504) sit next to each
     * other because one name is a prefix of the other.
     */
    public static final int public_color_FFFFFF = 0x7f0601f7; // color:public_color_FFFFFF
    public static final int public_color_FFFFFFFF = 0x7f0601f8; // color:public_color_FFFFFFFF
    /**
     * The lowercase suffixes from daf8f8 (0x1f9) to ffeb28_50 (0x1fe) follow every uppercase one
     * because 'd' (0x64) sorts above 'F' (0x46). public_color_f8f8f8 (0x1fa) is thus a separate
     * entry from public_color_F8F8F8 (0x1df).
     */
    public static final int public_color_daf8f8 = 0x7f0601f9; // color:public_color_daf8f8
    public static final int public_color_f8f8f8 = 0x7f0601fa; // color:public_color_f8f8f8
    public static final int public_color_ffcfe6 = 0x7f0601fb; // color:public_color_ffcfe6
    public static final int public_color_ffeaf1 = 0x7f0601fc; // color:public_color_ffeaf1
    public static final int public_color_ffeb28 = 0x7f0601fd; // color:public_color_ffeb28
    public static final int public_color_ffeb28_50 = 0x7f0601fe; // color:public_color_ffeb28_50
    /**
     * At 0x1ff (511) this is the last public_color_ entry, and public_go_btn_bg follows at 0x200
     * (512).
     */
    public static final int public_color_transparent = 0x7f0601ff; // color:public_color_transparent
    public static final int public_go_btn_bg = 0x7f060200; // color:public_go_btn_bg
    public static final int public_tab_black_color = 0x7f060201; // color:public_tab_black_color
    public static final int public_white = 0x7f060202; // color:public_white
    /**
     * public_white_alpha40 (0x203) and public_white_alpha_40 (0x20a, 522) differ only by one
     * underscore, and they are two resources. alpha40 sorts first because '4' (0x34) is below '_'
     * (0x5F).
     */
    public static final int public_white_alpha40 = 0x7f060203; // color:public_white_alpha40
    /**
     * The white_alpha_ names fill 0x204 to 0x211 (516 to 529). alpha_5 at 0x20c sits between
     * alpha_45 and alpha_50, matching the text order used for the black alphas.
     */
    public static final int public_white_alpha_0 = 0x7f060204; // color:public_white_alpha_0
    public static final int public_white_alpha_10 = 0x7f060205; // color:public_white_alpha_10
    public static final int public_white_alpha_15 = 0x7f060206; // color:public_white_alpha_15
    public static final int public_white_alpha_20 = 0x7f060207; // color:public_white_alpha_20
    public static final int public_white_alpha_25 = 0x7f060208; // color:public_white_alpha_25
    public static final int public_white_alpha_30 = 0x7f060209; // color:public_white_alpha_30
    public static final int public_white_alpha_40 = 0x7f06020a; // color:public_white_alpha_40
    public static final int public_white_alpha_45 = 0x7f06020b; // color:public_white_alpha_45
    public static final int public_white_alpha_5 = 0x7f06020c; // color:public_white_alpha_5
    public static final int public_white_alpha_50 = 0x7f06020d; // color:public_white_alpha_50
    public static final int public_white_alpha_60 = 0x7f06020e; // color:public_white_alpha_60
    public static final int public_white_alpha_70 = 0x7f06020f; // color:public_white_alpha_70
    public static final int public_white_alpha_80 = 0x7f060210; // color:public_white_alpha_80
    public static final int public_white_alpha_89 = 0x7f060211; // color:public_white_alpha_89
    /**
     * The splash_bg names at 0x212 and 0x213 (530, 531) close the public_ block, with the _2 name
     * after its prefix.
     */
    public static final int public_white_splash_bg = 0x7f060212; // color:public_white_splash_bg
    public static final int public_white_splash_bg_2 = 0x7f060213; // color:public_white_splash_bg_2
    /**
     * ripple_material_ takes 0x218 and 0x219 (536, 537). The dark-before-light rule holds here
     * too.
     */
    public static final int ripple_material_dark = 0x7f060218; // color:ripple_material_dark
    public static final int ripple_material_light = 0x7f060219; // color:ripple_material_light
    /**
     * This is entry 0x244 (580). secondary_text_ follows at 0x245 to 0x248 because "sea" sorts
     * before "sec".
     */
    public static final int search_record_keyword_item_selector = 0x7f060244; // color:search_record_keyword_item_selector
    public static final int secondary_text_default_material_dark = 0x7f060245; // color:secondary_text_default_material_dark
    public static final int secondary_text_default_material_light = 0x7f060246; // color:secondary_text_default_material_light
    public static final int secondary_text_disabled_material_dark = 0x7f060247; // color:secondary_text_disabled_material_dark
    public static final int secondary_text_disabled_material_light = 0x7f060248; // color:secondary_text_disabled_material_light
    /**
     * The switch_thumb_ names take 0x24b to 0x250 (587 to 592) in three pairs: disabled, plain
     * material, then normal. That order comes from 'd', 'm' and 'n'.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f06024b; // color:switch_thumb_disabled_material_dark
    public static final int switch_thumb_disabled_material_light = 0x7f06024c; // color:switch_thumb_disabled_material_light
    public static final int switch_thumb_material_dark = 0x7f06024d; // color:switch_thumb_material_dark
    public static final int switch_thumb_material_light = 0x7f06024e; // color:switch_thumb_material_light
    public static final int switch_thumb_normal_material_dark = 0x7f06024f; // color:switch_thumb_normal_material_dark
    public static final int switch_thumb_normal_material_light = 0x7f060250; // color:switch_thumb_normal_material_light
    /**
     * The two test_ names take 0x251 and 0x252, the selected one after its prefix.
     */
    public static final int test_mtrl_calendar_day = 0x7f060251; // color:test_mtrl_calendar_day
    public static final int test_mtrl_calendar_day_selected = 0x7f060252; // color:test_mtrl_calendar_day_selected
    /**
     * tooltip_background_ takes 0x254 and 0x255 (596, 597). These are the last names before the
     * zxing_ block.
     */
    public static final int tooltip_background_dark = 0x7f060254; // color:tooltip_background_dark
    public static final int tooltip_background_light = 0x7f060255; // color:tooltip_background_light
    /**
     * The zxing_ names run 0x273 to 0x27c (627 to 636). The four custom_ names come first because
     * 'c' sorts below 'p', 'r', 's', 't' and 'v'.
     */
    public static final int zxing_custom_possible_result_points = 0x7f060273; // color:zxing_custom_possible_result_points
    public static final int zxing_custom_result_view = 0x7f060274; // color:zxing_custom_result_view
    public static final int zxing_custom_viewfinder_laser = 0x7f060275; // color:zxing_custom_viewfinder_laser
    public static final int zxing_custom_viewfinder_mask = 0x7f060276; // color:zxing_custom_viewfinder_mask
    /**
     * zxing_possible_result_points (0x277) is a different entry from
     * zxing_custom_possible_result_points (0x273). The same holds for each custom_/plain pair in
     * this block.
     */
    public static final int zxing_possible_result_points = 0x7f060277; // color:zxing_possible_result_points
    public static final int zxing_result_view = 0x7f060278; // color:zxing_result_view
    public static final int zxing_status_text = 0x7f060279; // color:zxing_status_text
    public static final int zxing_transparent = 0x7f06027a; // color:zxing_transparent
    public static final int zxing_viewfinder_laser = 0x7f06027b; // color:zxing_viewfinder_laser
    /**
     * At 0x7f06027c, entry 636, this is the highest ID in the class.
     */
    public static final int zxing_viewfinder_mask = 0x7f06027c; // color:zxing_viewfinder_mask

    /**
     * With no other constructor declared, a private one stops code outside this class from
     * creating an instance. An instance would carry nothing anyway, since every member is static.
     */
    private R$color() {}
}
