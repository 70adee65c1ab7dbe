/*
 * Holds a fixed table of named int constants in a class that cannot be instantiated or subclassed,
 * and it has no methods, state or call order. The names are listed in character-code order:
 * digits, then uppercase letters, then '_', then lowercase letters. The values rise strictly in
 * that same order, so no two are equal, but many neighbours have gaps between them. Callers only
 * read the constants, and because each is a constant expression, Java copies its number into every
 * class that uses it.
 */
package com.obtara.common.res;

/**
 * The class is final and has only a private constructor, so nothing can extend it or create an
 * instance. Its constants are read statically as R$id.name. '$' is a legal identifier character in
 * Java, so the name is written exactly as it stands wherever it is referenced or imported.
 */
public final class R$id {
    /**
     * Every field here is public static final int with a literal initializer, which makes it a
     * compile-time constant. The compiler copies the number into each class that reads it, so a
     * changed value reaches those classes only when they are recompiled. The same property lets
     * these names serve as switch case labels, and since no two values in this class are equal,
     * any selection of them can share one switch without a duplicate-label error.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * The BaseQuickAdapter_ names come after BOTTOM_START because ordering is by character code.
     * At the second letter, 'O' (79) sorts below 'a' (97), so the all-uppercase names come first.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * The values are not contiguous. BaseQuickAdapter_viewholder_support is 2131296262 and TOP_END
     * is 2131296269, leaving six numbers unused between them, so a constant cannot be reached from
     * its neighbour by adding one.
     */
    public static final int TOP_END = 2131296269;
    public static final int TOP_START = 2131296270;
    public static final int acb_image_data = 2131296273;
    public static final int acb_image_pager = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * These names sort as strings, not as numbers, so _10 through _19 sit between _1 and _2, and
     * the values follow that string order: _0 is 2131296276, _1 is 2131296277, _10 is 2131296278
     * and _2 is 2131296288. Adding an index to _0 therefore lands on the wrong field; for example,
     * 2131296276 + 2 gives _10, not _2. Choosing one of these by index cannot rely on arithmetic.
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
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    /**
     * action0 precedes action_bar because the digit '0' (48) sorts before '_' (95). Its value
     * jumps from 2131296307 for accessibility_custom_action_9 to 2131296316 here, leaving eight
     * numbers unused.
     */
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
    /**
     * Even inside this run of action_ names there is a hole: action_divider is 2131296326 and
     * action_image is 2131296328, so 2131296327 is not named in this class.
     */
    public static final int action_image = 2131296328;
    public static final int action_inputView = 2131296329;
    public static final int action_menu_divider = 2131296330;
    public static final int action_menu_presenter = 2131296331;
    public static final int action_mode_bar = 2131296332;
    public static final int action_mode_bar_stub = 2131296333;
    public static final int action_mode_close_button = 2131296334;
    public static final int action_sheet_bottom_item_background = 2131296336;
    public static final int action_sheet_middle_item_background = 2131296337;
    public static final int action_sheet_top_item_background = 2131296338;
    public static final int action_text = 2131296339;
    public static final int actions = 2131296340;
    public static final int activity_chooser_view_content = 2131296341;
    public static final int activity_imaeg_crop = 2131296342;
    public static final int activity_image_data = 2131296343;
    public static final int activity_image_pager = 2131296344;
    public static final int add = 2131296345;
    public static final int add_package = 2131296352;
    public static final int alertTitle = 2131296364;
    public static final int always = 2131296375;
    public static final int apply_content = 2131296381;
    public static final int async = 2131296384;
    public static final int audioBtn = 2131296388;
    public static final int auto = 2131296416;
    public static final int badgeview = 2131296430;
    public static final int bannerContainerFl = 2131296431;
    public static final int banner_close = 2131296432;
    public static final int banner_shader_bg = 2131296433;
    public static final int beginning = 2131296436;
    public static final int blocking = 2131296443;
    public static final int bold = 2131296445;
    public static final int bottom = 2131296446;
    /**
     * btnCancel and btnSubmit come before btn_back because uppercase 'C' and 'S' sort below '_'.
     * Their values, 2131296465 and 2131296466, are followed by 2131296467 for btn_back, so the
     * numbers keep step with the name order.
     */
    public static final int btnCancel = 2131296465;
    public static final int btnSubmit = 2131296466;
    public static final int btn_back = 2131296467;
    public static final int btn_cancel = 2131296468;
    public static final int btn_crop_btn = 2131296475;
    public static final int btn_crop_cancel = 2131296476;
    public static final int btn_crop_confirm = 2131296477;
    public static final int btn_follow = 2131296480;
    public static final int btn_image_data_ok = 2131296481;
    public static final int btn_image_pager_ok = 2131296482;
    public static final int buttonPanel = 2131296492;
    public static final int cancel = 2131296495;
    public static final int cancel_action = 2131296496;
    public static final int cancel_btn = 2131296498;
    public static final int cancel_button = 2131296499;
    public static final int center = 2131296503;
    public static final int centerCrop = 2131296504;
    public static final int centerInside = 2131296505;
    public static final int checkbox = 2131296528;
    public static final int checked = 2131296529;
    public static final int chip = 2131296530;
    public static final int chip_group = 2131296531;
    public static final int chronometer = 2131296538;
    public static final int ck_image_pager = 2131296540;
    public static final int ck_imagepicker_grid_content = 2131296541;
    public static final int clear_text = 2131296582;
    public static final int close_btn = 2131296587;
    public static final int collapseActionView = 2131296589;
    public static final int comment_layout = 2131296601;
    public static final int commonsdk_clicp_cancle_tv = 2131296604;
    public static final int commonsdk_clicp_complete_tv = 2131296605;
    public static final int commonsdk_clicp_four_by_three_tv = 2131296606;
    public static final int commonsdk_clicp_imageview = 2131296607;
    public static final int commonsdk_clicp_one_by_one_tv = 2131296608;
    public static final int commonsdk_clicp_original_tv = 2131296609;
    public static final int commonsdk_clicp_three_four__tv = 2131296610;
    public static final int commonsdk_clicp_title = 2131296611;
    public static final int confirm_btn = 2131296622;
    public static final int confirm_button = 2131296623;
    public static final int container = 2131296627;
    public static final int content = 2131296629;
    public static final int contentPanel = 2131296632;
    public static final int content_container = 2131296634;
    public static final int content_view = 2131296640;
    public static final int coordinator = 2131296650;
    public static final int custom = 2131296675;
    public static final int customPanel = 2131296676;
    public static final int cut = 2131296678;
    public static final int cv_crop = 2131296679;
    public static final int dataBinding = 2131296680;
    public static final int date_picker_actions = 2131296681;
    public static final int day = 2131296682;
    public static final int decor_content_parent = 2131296684;
    public static final int decoratedBarcodeView = 2131296685;
    public static final int default_activity_button = 2131296686;
    public static final int des = 2131296694;
    public static final int design_bottom_sheet = 2131296697;
    public static final int design_menu_item_action_area = 2131296698;
    public static final int design_menu_item_action_area_stub = 2131296699;
    public static final int design_menu_item_text = 2131296700;
    public static final int design_navigation_view = 2131296701;
    public static final int dialog_bg_view = 2131296702;
    public static final int dialog_button = 2131296703;
    public static final int dialog_cancel_id = 2131296704;
    public static final int dialog_content = 2131296706;
    public static final int dialog_content_text = 2131296707;
    public static final int dialog_index_tag = 2131296709;
    public static final int dialog_title = 2131296714;
    public static final int disableHome = 2131296717;
    public static final int divider = 2131296718;
    public static final int divider_line = 2131296719;
    public static final int download_progress_bar = 2131296724;
    public static final int dropdown_menu = 2131296732;
    public static final int dynamic_entrance_bottom = 2131296744;
    public static final int edit_query = 2131296756;
    public static final int emoji_edit = 2131296764;
    public static final int emoji_fl = 2131296765;
    public static final int emojibtn = 2131296766;
    public static final int emotion_custom_size = 2131296769;
    public static final int emotion_tab = 2131296773;
    public static final int emotionbar_gv_display = 2131296774;
    public static final int end = 2131296781;
    public static final int end_padder = 2131296782;
    /**
     * The exo_ names form one unbroken run of 24 constants, from 2131296802 to 2131296825
     * inclusive, one value per name. The run stops at its edges: end_padder just before it is
     * 2131296782 and expand_activities_button just after it is 2131296828.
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
    public static final int expand_activities_button = 2131296828;
    public static final int expanded_menu = 2131296830;
    public static final int fade = 2131296831;
    public static final int fill = 2131296849;
    public static final int filled = 2131296852;
    public static final int filter_chip = 2131296853;
    public static final int fit = 2131296869;
    public static final int fitBottomStart = 2131296870;
    public static final int fitCenter = 2131296871;
    public static final int fitEnd = 2131296872;
    public static final int fitStart = 2131296873;
    public static final int fitXY = 2131296875;
    public static final int fixed = 2131296876;
    public static final int fixed_height = 2131296877;
    public static final int fixed_width = 2131296878;
    public static final int fl_image_data_bottom = 2131296883;
    public static final int fl_image_pager_bottom = 2131296884;
    public static final int focusCrop = 2131296885;
    public static final int forever = 2131296895;
    public static final int ghost_view = 2131296911;
    public static final int ghost_view_holder = 2131296912;
    public static final int glide_custom_view_target_tag = 2131296927;
    public static final int go_btn = 2131296928;
    public static final int go_custom = 2131296929;
    public static final int gone = 2131296935;
    public static final int group_divider = 2131296961;
    public static final int gv_image_data = 2131296967;
    public static final int header = 2131296977;
    public static final int history_detail = 2131296985;
    public static final int history_title = 2131296987;
    /**
     * A name sorts before any longer name that it is a prefix of. So home (2131296991) precedes
     * homeAsUp (2131296992), as text precedes text2 further down.
     */
    public static final int home = 2131296991;
    public static final int homeAsUp = 2131296992;
    public static final int horizonCenterCrop = 2131296994;
    public static final int horizontal = 2131296995;
    public static final int hour = 2131296998;
    public static final int icon = 2131296999;
    public static final int icon_group = 2131297001;
    public static final int ifRoom = 2131297003;
    public static final int image = 2131297034;
    public static final int imagepicker_btn_image_data_ok = 2131297048;
    public static final int imagepicker_buttom_tv = 2131297049;
    public static final int imagepicker_num_parent = 2131297050;
    public static final int imagepicker_result_item_delete = 2131297051;
    public static final int imagepicker_result_item_iv = 2131297052;
    public static final int imagepicker_select_result_rv = 2131297054;
    public static final int imagepicker_select_top_rv = 2131297055;
    public static final int img = 2131297057;
    public static final int img_container = 2131297066;
    public static final int img_floder_listitem_firstImg = 2131297068;
    public static final int img_floder_pop_listitem_selected = 2131297069;
    public static final int img_head_photo = 2131297072;
    public static final int img_imagepicker_grid_content = 2131297076;
    public static final int indicator = 2131297095;
    public static final int info = 2131297096;
    public static final int invisible = 2131297108;
    public static final int italic = 2131297110;
    public static final int item_add_emotion = 2131297114;
    public static final int item_copy = 2131297136;
    public static final int item_custom = 2131297137;
    public static final int item_del = 2131297138;
    public static final int item_forward = 2131297139;
    public static final int item_layout = 2131297144;
    public static final int item_report = 2131297162;
    public static final int item_touch_helper_previous_elevation = 2131297169;
    public static final int iv_image_data_camera = 2131297178;
    public static final int iv_imagepicker_actionbar_back = 2131297179;
    public static final int keyboardlayout = 2131297189;
    public static final int labeled = 2131297213;
    public static final int largeLabel = 2131297214;
    public static final int layout = 2131297219;
    public static final int layout_reason = 2131297254;
    public static final int left = 2131297261;
    public static final int left_audio_btn = 2131297263;
    public static final int left_barrage_btn = 2131297264;
    public static final int left_btn = 2131297265;
    public static final int left_keyboard_btn = 2131297266;
    public static final int left_live_room_guard_btn = 2131297267;
    public static final int left_live_room_guard_text = 2131297268;
    public static final int left_select_picture_btn = 2131297269;
    public static final int line = 2131297281;
    /**
     * line1 is 2131297282 and line3 is 2131297284, so the number 2131297283 between them has no
     * name in this class.
     */
    public static final int line1 = 2131297282;
    public static final int line3 = 2131297284;
    public static final int listMode = 2131297294;
    public static final int list_item = 2131297295;
    public static final int live_room_guard_view = 2131297300;
    public static final int load_more_load_complete_view = 2131297312;
    public static final int load_more_load_end_view = 2131297313;
    public static final int load_more_load_fail_view = 2131297314;
    public static final int load_more_loading_view = 2131297315;
    public static final int loading_progress = 2131297321;
    public static final int loading_text = 2131297322;
    public static final int lottie_layer_name = 2131297339;
    public static final int lv_image_floder_pop = 2131297348;
    public static final int masked = 2131297355;
    public static final int media_actions = 2131297370;
    public static final int menu_history = 2131297373;
    public static final int menu_history_clear_text = 2131297374;
    public static final int menu_history_send = 2131297375;
    public static final int message = 2131297376;
    public static final int middle = 2131297407;
    public static final int min = 2131297409;
    public static final int mini = 2131297411;
    public static final int month = 2131297419;
    public static final int month_grid = 2131297420;
    public static final int month_navigation_bar = 2131297421;
    public static final int month_navigation_fragment_toggle = 2131297422;
    public static final int month_navigation_next = 2131297423;
    public static final int month_navigation_previous = 2131297424;
    public static final int month_title = 2131297425;
    /**
     * The twenty mtrl_ names from here down occupy 2131297434 to 2131297453 with no gap. Their
     * neighbours month_title (2131297425) and multiply (2131297456) both lie outside that range.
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
    public static final int multiply = 2131297456;
    public static final int my_lefttview = 2131297464;
    public static final int my_lefttview2 = 2131297465;
    public static final int my_middle_view = 2131297466;
    public static final int my_rightview = 2131297468;
    public static final int my_rightview1 = 2131297469;
    public static final int my_sub_titleview = 2131297471;
    public static final int my_titleview = 2131297472;
    public static final int navigation_header_container = 2131297484;
    public static final int nested_recyclerview = 2131297486;
    public static final int never = 2131297487;
    public static final int none = 2131297510;
    public static final int normal = 2131297511;
    public static final int notification_background = 2131297512;
    public static final int notification_main_column = 2131297513;
    public static final int notification_main_column_container = 2131297514;
    public static final int off = 2131297522;
    public static final int on = 2131297523;
    public static final int onAttachStateChangeListener = 2131297524;
    public static final int onDateChanged = 2131297525;
    public static final int onlineStateIv = 2131297527;
    public static final int open_header_view = 2131297530;
    public static final int open_loading_group = 2131297531;
    public static final int open_rl_container = 2131297533;
    public static final int operate_view = 2131297534;
    public static final int options1 = 2131297540;
    public static final int options2 = 2131297541;
    public static final int options3 = 2131297542;
    public static final int optionspicker = 2131297543;
    public static final int outline = 2131297550;
    public static final int outmost_container = 2131297551;
    public static final int packed = 2131297552;
    public static final int pager = 2131297553;
    public static final int parallax = 2131297555;
    public static final int parent = 2131297556;
    public static final int parentPanel = 2131297557;
    public static final int parent_matrix = 2131297558;
    public static final int password_toggle = 2131297564;
    public static final int percent = 2131297577;
    public static final int pgb_image_data = 2131297586;
    public static final int photo = 2131297588;
    public static final int photoView = 2131297589;
    public static final int pin = 2131297591;
    /**
     * This is the widest gap in the first part of the table. pin is 2131297591 and pop_layout is
     * 2131297794, so the 202 numbers between them are unused by this class.
     */
    public static final int pop_layout = 2131297794;
    public static final int pop_title = 2131297806;
    public static final int preview_btn_back = 2131297812;
    public static final int preview_btn_complete = 2131297813;
    public static final int process_layout = 2131297821;
    public static final int progress_circular = 2131297825;
    public static final int progress_horizontal = 2131297829;
    public static final int public_toolbar = 2131297843;
    public static final int public_toolbar_back = 2131297844;
    public static final int public_toolbar_title = 2131297845;
    public static final int radio = 2131297853;
    public static final int recyclerview = 2131297886;
    public static final int restart = 2131297899;
    public static final int reverse = 2131297906;
    public static final int rich_editor = 2131297907;
    public static final int right = 2131297908;
    public static final int right_fl = 2131297910;
    public static final int right_icon = 2131297911;
    public static final int right_more_btn = 2131297912;
    public static final int right_send_btn = 2131297915;
    public static final int right_side = 2131297916;
    /**
     * Another wide gap: right_side is 2131297916 and root is 2131298084, leaving 167 numbers
     * unused.
     */
    public static final int root = 2131298084;
    public static final int round_layout = 2131298088;
    public static final int rounded = 2131298089;
    public static final int rv_topbar = 2131298094;
    public static final int save_non_transition_alpha = 2131298105;
    public static final int save_overlay_view = 2131298106;
    public static final int scale = 2131298112;
    public static final int screen = 2131298116;
    public static final int scrollIndicatorDown = 2131298118;
    public static final int scrollIndicatorUp = 2131298119;
    public static final int scrollView = 2131298120;
    public static final int scrollable = 2131298122;
    public static final int searchFriendsIv = 2131298123;
    public static final int search_badge = 2131298124;
    public static final int search_bar = 2131298125;
    public static final int search_button = 2131298126;
    public static final int search_close_btn = 2131298127;
    public static final int search_edit_frame = 2131298128;
    public static final int search_go_btn = 2131298129;
    public static final int search_mag_icon = 2131298132;
    public static final int search_plate = 2131298134;
    public static final int search_src_text = 2131298135;
    public static final int search_voice_btn = 2131298137;
    public static final int second = 2131298143;
    public static final int select_dialog_listview = 2131298155;
    public static final int select_picture = 2131298159;
    public static final int selected = 2131298160;
    /**
     * The sensors_analytics_ names run contiguously from 2131298171 to 2131298183, thirteen values
     * for thirteen names. They are bounded by selected at 2131298160 and shortcut at 2131298197.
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
    public static final int shortcut = 2131298197;
    public static final int showCustom = 2131298199;
    public static final int showHome = 2131298200;
    public static final int showTitle = 2131298201;
    public static final int slide = 2131298224;
    public static final int smallLabel = 2131298226;
    public static final int snackbar_action = 2131298230;
    public static final int snackbar_text = 2131298231;
    public static final int spacer = 2131298253;
    public static final int spherical_gl_surface_view = 2131298256;
    public static final int split_action_bar = 2131298259;
    public static final int spread = 2131298260;
    public static final int spread_inside = 2131298261;
    public static final int src_atop = 2131298263;
    public static final int src_in = 2131298264;
    public static final int src_over = 2131298265;
    public static final int start = 2131298272;
    public static final int status_bar_latest_event_content = 2131298278;
    public static final int status_bar_view = 2131298279;
    public static final int stretch = 2131298280;
    public static final int submenuarrow = 2131298282;
    public static final int submit_area = 2131298283;
    public static final int suggestions_list = 2131298287;
    public static final int surface_view = 2131298288;
    public static final int tabMode = 2131298307;
    /**
     * tab_layout_id_0 sorts after tabMode because 'M' (77) is below '_' (95). Its value,
     * 2131298309, follows tabMode's 2131298307, so value order and name order again agree.
     */
    public static final int tab_layout_id_0 = 2131298309;
    public static final int tab_layout_title = 2131298310;
    public static final int tab_mask = 2131298311;
    public static final int tag_accessibility_actions = 2131298312;
    public static final int tag_accessibility_clickable_spans = 2131298313;
    public static final int tag_accessibility_heading = 2131298314;
    public static final int tag_accessibility_pane_title = 2131298315;
    /**
     * tag_screen_reader_focusable is 2131298317, right after tag_accessibility_pane_title at
     * 2131298315, so 2131298316 is one more number this class never names.
     */
    public static final int tag_screen_reader_focusable = 2131298317;
    public static final int tag_transition_group = 2131298318;
    public static final int tag_unhandled_key_event_manager = 2131298319;
    public static final int tag_unhandled_key_listeners = 2131298320;
    public static final int test_checkbox_android_button_tint = 2131298328;
    public static final int test_checkbox_app_button_tint = 2131298329;
    /**
     * text and text2 hold adjacent values, 2131298333 and 2131298334. textSpacerNoButtons and
     * textWatcher then come before text_counter because 'S' and 'W' sort below '_'. '_' in turn
     * sorts below lowercase letters, which places text_title ahead of textinput_counter.
     */
    public static final int text = 2131298333;
    public static final int text2 = 2131298334;
    public static final int textSpacerNoButtons = 2131298336;
    public static final int textSpacerNoTitle = 2131298337;
    public static final int textWatcher = 2131298357;
    public static final int text_counter = 2131298365;
    public static final int text_editor = 2131298370;
    public static final int text_fans = 2131298372;
    public static final int text_input_end_icon = 2131298381;
    public static final int text_input_start_icon = 2131298382;
    public static final int text_name = 2131298389;
    public static final int text_title = 2131298404;
    public static final int textinput_counter = 2131298408;
    public static final int textinput_error = 2131298409;
    public static final int textinput_helper_text = 2131298410;
    public static final int texture_view = 2131298411;
    public static final int time = 2131298423;
    public static final int timepicker = 2131298427;
    public static final int title = 2131298434;
    public static final int titleDividerNoCustom = 2131298437;
    public static final int title_layout = 2131298445;
    public static final int title_template = 2131298450;
    public static final int titlebar_ly = 2131298452;
    public static final int top = 2131298462;
    public static final int topPanel = 2131298463;
    public static final int touch_outside = 2131298478;
    public static final int transition_current_scene = 2131298481;
    public static final int transition_layout_save = 2131298482;
    public static final int transition_position = 2131298483;
    public static final int transition_scene_layoutid_cache = 2131298484;
    public static final int transition_transform = 2131298485;
    public static final int tvTitle = 2131298491;
    public static final int tv_back = 2131298499;
    public static final int tv_cancle = 2131298500;
    public static final int tv_confirm = 2131298501;
    public static final int tv_content = 2131298502;
    public static final int tv_floder_pop_listitem_name = 2131298508;
    public static final int tv_floder_pop_listitem_num = 2131298509;
    public static final int tv_image_data_bottom_flodername = 2131298511;
    public static final int tv_imagepicker_actionbar_preview = 2131298512;
    public static final int tv_imagepicker_actionbar_title = 2131298513;
    public static final int tv_prompt = 2131298525;
    public static final int tv_title = 2131298534;
    public static final int txt_load = 2131298544;
    public static final int unchecked = 2131298552;
    public static final int uniform = 2131298553;
    public static final int unlabeled = 2131298554;
    public static final int up = 2131298560;
    public static final int useLogo = 2131298567;
    public static final int vertical = 2131298589;
    public static final int verticalCenterCrop = 2131298590;
    public static final int video_decoder_gl_surface_view = 2131298595;
    public static final int view_offset_helper = 2131298609;
    public static final int view_pager = 2131298611;
    public static final int visible = 2131298620;
    public static final int vp_image_pager = 2131298629;
    public static final int vs_image_data = 2131298631;
    public static final int vs_image_select_data = 2131298632;
    public static final int when_playing = 2131298644;
    public static final int withText = 2131298648;
    public static final int wrap = 2131298656;
    public static final int wrap_content = 2131298657;
    public static final int year = 2131298661;
    public static final int zoom = 2131298665;
    /**
     * The zxing_ names close the table as one contiguous run of thirteen values, 2131298667 to
     * 2131298679. The last of them, zxing_viewfinder_view, holds the highest value in the class.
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
    public static final int zxing_viewfinder_view = 2131298679;

    /**
     * Being the only constructor, this private one blocks instantiation from outside the class.
     * Together with the final modifier, it leaves the class as a holder whose constants are
     * reached only statically.
     */
    private R$id() {
    }
}
