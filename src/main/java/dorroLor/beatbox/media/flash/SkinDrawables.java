/*
 * Maps each drawable name to the fixed integer ID that the packaged resource table gives it, for
 * any API that takes a drawable resource ID. There are no methods and no mutable state, and every
 * member is a separate compile-time constant. The names are in character-code order and each value
 * is one more than the one before it. So a constant's entry index is its value minus 0x7F020000.
 * For example, menu_bg_pink at 0x7F020100 is entry 0x100, which means 256 names come before it.
 */
package dorroLor.beatbox.media.flash;

/**
 * This class contains the drawable resource IDs.
 */
public class SkinDrawables
{
	/**
	 * Every value here has the Android resource ID form 0xPPTTEEEE. The top byte 0x7F is the
	 * application package, the next byte 0x02 is the resource type that all constants in this
	 * class share, and the low 16 bits are the entry index. This first name takes entry 0x0000.
	 * These numbers must equal the IDs in the packaged resource table. A changed value resolves to
	 * a different drawable, or makes Resources throw NotFoundException. Because each field is a
	 * static final int initialised with a literal, Java inlines it into every class that reads it.
	 * Any change therefore only reaches callers once they are recompiled. It also means the fields
	 * can serve as switch case labels.
	 */
	public static final int abs__ab_bottom_solid_dark_boom = 0x7F020000;
	/**
	 * Entry 0x0001 follows the _boom variant at 0x0000 because, at the first character where the
	 * names differ, 'b' (0x62) sorts below 'h' (0x68).
	 */
	public static final int abs__ab_bottom_solid_dark_holo = 0x7F020001;
	public static final int abs__ab_bottom_solid_inverse_holo = 0x7F020002;
	public static final int abs__ab_bottom_solid_light_holo = 0x7F020003;
	/**
	 * The two bottom_transparent entries, 0x04 and 0x05, close the bottom_ run that began at 0x00,
	 * which makes six bottom_ IDs in all.
	 */
	public static final int abs__ab_bottom_transparent_dark_holo = 0x7F020004;
	public static final int abs__ab_bottom_transparent_light_holo = 0x7F020005;
	/**
	 * share_pack sits between the bottom_ and solid_ names because "sh" sorts before "so", as 'h'
	 * (0x68) is below 'o' (0x6F).
	 */
	public static final int abs__ab_share_pack_holo_dark = 0x7F020006;
	public static final int abs__ab_share_pack_holo_light = 0x7F020007;
	/**
	 * The solid_ names go dark (0x08), light (0x09), then shadow (0x0A), because 'd' < 'l' < 's'.
	 */
	public static final int abs__ab_solid_dark_holo = 0x7F020008;
	public static final int abs__ab_solid_light_holo = 0x7F020009;
	public static final int abs__ab_solid_shadow_holo = 0x7F02000A;
	/**
	 * Four stacked_ entries fill 0x0B to 0x0E. "solid" sorts before "stacked" because 'o' (0x6F)
	 * is below 't' (0x74).
	 */
	public static final int abs__ab_stacked_solid_dark_holo = 0x7F02000B;
	public static final int abs__ab_stacked_solid_light_holo = 0x7F02000C;
	public static final int abs__ab_stacked_transparent_dark_holo = 0x7F02000D;
	public static final int abs__ab_stacked_transparent_light_holo = 0x7F02000E;
	public static final int abs__ab_transparent_dark_holo = 0x7F02000F;
	public static final int abs__ab_transparent_light_holo = 0x7F020010;
	/**
	 * In each _holo_dark/_holo_light pair here the light ID is the dark ID plus one, because 'd'
	 * sorts below 'l'. For example, 0x11 and 0x12.
	 */
	public static final int abs__activated_background_holo_dark = 0x7F020011;
	public static final int abs__activated_background_holo_light = 0x7F020012;
	/**
	 * The btn_cab_done group fills 0x13 to 0x1A: four dark/light pairs, in the order default,
	 * focused, holo, pressed.
	 */
	public static final int abs__btn_cab_done_default_holo_dark = 0x7F020013;
	public static final int abs__btn_cab_done_default_holo_light = 0x7F020014;
	public static final int abs__btn_cab_done_focused_holo_dark = 0x7F020015;
	public static final int abs__btn_cab_done_focused_holo_light = 0x7F020016;
	/**
	 * The plain btn_cab_done_holo pair takes 0x17 and 0x18, between focused and pressed, because
	 * 'h' sorts between 'f' and 'p'. It does not head its group.
	 */
	public static final int abs__btn_cab_done_holo_dark = 0x7F020017;
	public static final int abs__btn_cab_done_holo_light = 0x7F020018;
	public static final int abs__btn_cab_done_pressed_holo_dark = 0x7F020019;
	public static final int abs__btn_cab_done_pressed_holo_light = 0x7F02001A;
	public static final int abs__cab_background_bottom_holo_dark = 0x7F02001B;
	public static final int abs__cab_background_bottom_holo_light = 0x7F02001C;
	public static final int abs__cab_background_top_holo_dark = 0x7F02001D;
	public static final int abs__cab_background_top_holo_light = 0x7F02001E;
	public static final int abs__dialog_full_holo_dark = 0x7F02001F;
	public static final int abs__dialog_full_holo_light = 0x7F020020;
	public static final int abs__ic_ab_back_holo_dark = 0x7F020021;
	public static final int abs__ic_ab_back_holo_light = 0x7F020022;
	public static final int abs__ic_cab_done_holo_dark = 0x7F020023;
	public static final int abs__ic_cab_done_holo_light = 0x7F020024;
	/**
	 * A name always precedes its longer extensions, so abs__ic_clear (0x25) comes before
	 * clear_disabled (0x26), clear_holo_light (0x27) and clear_normal (0x28).
	 */
	public static final int abs__ic_clear = 0x7F020025;
	public static final int abs__ic_clear_disabled = 0x7F020026;
	public static final int abs__ic_clear_holo_light = 0x7F020027;
	public static final int abs__ic_clear_normal = 0x7F020028;
	public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7F020029;
	public static final int abs__ic_clear_search_api_holo_light = 0x7F02002A;
	public static final int abs__ic_go = 0x7F02002B;
	public static final int abs__ic_go_search_api_holo_light = 0x7F02002C;
	/**
	 * moreoverflow_holo_dark and _light (0x2D, 0x2E) come before the normal_ pair (0x2F, 0x30)
	 * because 'h' sorts below 'n'.
	 */
	public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7F02002D;
	public static final int abs__ic_menu_moreoverflow_holo_light = 0x7F02002E;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7F02002F;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7F020030;
	public static final int abs__ic_menu_share_holo_dark = 0x7F020031;
	public static final int abs__ic_menu_share_holo_light = 0x7F020032;
	/**
	 * abs__ic_search (0x33) is immediately followed by its _api_holo_light form (0x34). The
	 * voice_search pair that follows repeats the same layout at 0x35 and 0x36.
	 */
	public static final int abs__ic_search = 0x7F020033;
	public static final int abs__ic_search_api_holo_light = 0x7F020034;
	public static final int abs__ic_voice_search = 0x7F020035;
	public static final int abs__ic_voice_search_api_holo_light = 0x7F020036;
	public static final int abs__item_background_holo_dark = 0x7F020037;
	public static final int abs__item_background_holo_light = 0x7F020038;
	public static final int abs__list_activated_holo = 0x7F020039;
	public static final int abs__list_divider_holo_dark = 0x7F02003A;
	public static final int abs__list_divider_holo_light = 0x7F02003B;
	public static final int abs__list_focused_holo = 0x7F02003C;
	public static final int abs__list_longpressed_holo = 0x7F02003D;
	public static final int abs__list_pressed_holo_dark = 0x7F02003E;
	public static final int abs__list_pressed_holo_light = 0x7F02003F;
	/**
	 * Entry 0x40 is decimal 64. The selector_background_transition pair takes 0x40 and 0x41, just
	 * ahead of the selector_disabled pair at 0x42 and 0x43.
	 */
	public static final int abs__list_selector_background_transition_holo_dark = 0x7F020040;
	public static final int abs__list_selector_background_transition_holo_light = 0x7F020041;
	public static final int abs__list_selector_disabled_holo_dark = 0x7F020042;
	public static final int abs__list_selector_disabled_holo_light = 0x7F020043;
	public static final int abs__list_selector_holo_dark = 0x7F020044;
	public static final int abs__list_selector_holo_light = 0x7F020045;
	public static final int abs__menu_dropdown_panel_holo_dark = 0x7F020046;
	public static final int abs__menu_dropdown_panel_holo_light = 0x7F020047;
	public static final int abs__progress_bg_holo_dark = 0x7F020048;
	public static final int abs__progress_bg_holo_light = 0x7F020049;
	public static final int abs__progress_horizontal_holo_dark = 0x7F02004A;
	public static final int abs__progress_horizontal_holo_light = 0x7F02004B;
	public static final int abs__progress_medium_holo = 0x7F02004C;
	public static final int abs__progress_primary_holo_dark = 0x7F02004D;
	public static final int abs__progress_primary_holo_light = 0x7F02004E;
	public static final int abs__progress_secondary_holo_dark = 0x7F02004F;
	public static final int abs__progress_secondary_holo_light = 0x7F020050;
	public static final int abs__search_dropdown_dark = 0x7F020051;
	public static final int abs__search_dropdown_light = 0x7F020052;
	/**
	 * spinner_48 names come before spinner_ab names because the digit '4' (0x34) sorts below 'a'
	 * (0x61).
	 */
	public static final int abs__spinner_48_inner_holo = 0x7F020053;
	public static final int abs__spinner_48_outer_holo = 0x7F020054;
	/**
	 * The spinner_ab group holds five dark/light pairs, default, disabled, focused, holo and
	 * pressed, at 0x55 to 0x5E. "default" precedes "disabled" because 'e' is below 'i'.
	 */
	public static final int abs__spinner_ab_default_holo_dark = 0x7F020055;
	public static final int abs__spinner_ab_default_holo_light = 0x7F020056;
	public static final int abs__spinner_ab_disabled_holo_dark = 0x7F020057;
	public static final int abs__spinner_ab_disabled_holo_light = 0x7F020058;
	public static final int abs__spinner_ab_focused_holo_dark = 0x7F020059;
	public static final int abs__spinner_ab_focused_holo_light = 0x7F02005A;
	public static final int abs__spinner_ab_holo_dark = 0x7F02005B;
	public static final int abs__spinner_ab_holo_light = 0x7F02005C;
	public static final int abs__spinner_ab_pressed_holo_dark = 0x7F02005D;
	public static final int abs__spinner_ab_pressed_holo_light = 0x7F02005E;
	/**
	 * tab_indicator_ab_holo (0x5F) leads the tab_ names. The three tab_selected_ entries follow at
	 * 0x60 to 0x62, then tab_unselected_pressed_holo at 0x63.
	 */
	public static final int abs__tab_indicator_ab_holo = 0x7F02005F;
	public static final int abs__tab_selected_focused_holo = 0x7F020060;
	public static final int abs__tab_selected_holo = 0x7F020061;
	public static final int abs__tab_selected_pressed_holo = 0x7F020062;
	public static final int abs__tab_unselected_pressed_holo = 0x7F020063;
	/**
	 * The textfield_ names fill 0x64 to 0x6F as six dark/light pairs. Every search_ pair sorts
	 * before the searchview pairs because '_' (0x5F) is below 'v' (0x76).
	 */
	public static final int abs__textfield_search_default_holo_dark = 0x7F020064;
	public static final int abs__textfield_search_default_holo_light = 0x7F020065;
	public static final int abs__textfield_search_right_default_holo_dark = 0x7F020066;
	public static final int abs__textfield_search_right_default_holo_light = 0x7F020067;
	public static final int abs__textfield_search_right_selected_holo_dark = 0x7F020068;
	public static final int abs__textfield_search_right_selected_holo_light = 0x7F020069;
	public static final int abs__textfield_search_selected_holo_dark = 0x7F02006A;
	public static final int abs__textfield_search_selected_holo_light = 0x7F02006B;
	public static final int abs__textfield_searchview_holo_dark = 0x7F02006C;
	public static final int abs__textfield_searchview_holo_light = 0x7F02006D;
	public static final int abs__textfield_searchview_right_holo_dark = 0x7F02006E;
	public static final int abs__textfield_searchview_right_holo_light = 0x7F02006F;
	/**
	 * Entry index 0x70 is 112, so exactly the 112 abs__ names (indexes 0x00 to 0x6F) sort before
	 * this one. They come first because "ab" precedes "ac" in character order.
	 */
	public static final int action_bar = 0x7F020070;
	/**
	 * actionbar_bg (0x71) follows action_bar (0x70) because '_' (0x5F) sorts below 'b' (0x62) at
	 * the seventh character.
	 */
	public static final int actionbar_bg = 0x7F020071;
	public static final int actionbar_item_bg = 0x7F020072;
	public static final int actionbar_menu_bg = 0x7F020073;
	public static final int actionbar_menu_selector_stateful = 0x7F020074;
	/**
	 * album_art_background (0x75) and its landscape form (0x76) come before albumart_cd (0x77),
	 * since '_' (0x5F) is below 'a' (0x61).
	 */
	public static final int album_art_background = 0x7F020075;
	public static final int album_art_background_landscape = 0x7F020076;
	public static final int albumart_cd = 0x7F020077;
	public static final int albumart_mp_unknown = 0x7F020078;
	public static final int albumart_mp_unknown_mzhiphop = 0x7F020079;
	/**
	 * app_footer is 0x7A. The two app_list_footer names follow it at 0x7B and 0x7C, the bare name
	 * before the one ending in 2.
	 */
	public static final int app_footer = 0x7F02007A;
	public static final int app_list_footer = 0x7F02007B;
	public static final int app_list_footer2 = 0x7F02007C;
	/**
	 * black_gradients, black_line_gradients and black_shape take 0x7D to 0x7F in the order g, l, s
	 * of their first differing letter.
	 */
	public static final int black_gradients = 0x7F02007D;
	public static final int black_line_gradients = 0x7F02007E;
	public static final int black_shape = 0x7F02007F;
	/**
	 * Entry 0x80 is decimal 128. The blue_ name follows the black_ names because "bla" sorts
	 * before "blu".
	 */
	public static final int blue_gradients = 0x7F020080;
	public static final int btn_library_pressed = 0x7F020081;
	public static final int cd_cover = 0x7F020082;
	/**
	 * The com_facebook_ names take one unbroken run from index 0x83 to 0xA1. That is 0xA1 - 0x83 +
	 * 1 = 31 entries, ending at com_facebook_usersettingsfragment_background_gradient.
	 */
	public static final int com_facebook_button_check = 0x7F020083;
	/**
	 * The check names take 0x83, 0x84 and 0x85, the bare check first, then _off and _on, because
	 * 'f' sorts below 'n'.
	 */
	public static final int com_facebook_button_check_off = 0x7F020084;
	public static final int com_facebook_button_check_on = 0x7F020085;
	public static final int com_facebook_button_grey_focused = 0x7F020086;
	public static final int com_facebook_button_grey_normal = 0x7F020087;
	public static final int com_facebook_button_grey_pressed = 0x7F020088;
	public static final int com_facebook_close = 0x7F020089;
	public static final int com_facebook_icon = 0x7F02008A;
	public static final int com_facebook_list_divider = 0x7F02008B;
	public static final int com_facebook_list_section_header_background = 0x7F02008C;
	public static final int com_facebook_loginbutton_blue = 0x7F02008D;
	public static final int com_facebook_loginbutton_blue_focused = 0x7F02008E;
	public static final int com_facebook_loginbutton_blue_normal = 0x7F02008F;
	public static final int com_facebook_loginbutton_blue_pressed = 0x7F020090;
	public static final int com_facebook_loginbutton_silver = 0x7F020091;
	public static final int com_facebook_logo = 0x7F020092;
	public static final int com_facebook_picker_item_background = 0x7F020093;
	public static final int com_facebook_picker_list_focused = 0x7F020094;
	public static final int com_facebook_picker_list_longpressed = 0x7F020095;
	public static final int com_facebook_picker_list_pressed = 0x7F020096;
	/**
	 * picker_list_selector (0x97) comes before its two extensions, background_transition (0x98)
	 * and disabled (0x99).
	 */
	public static final int com_facebook_picker_list_selector = 0x7F020097;
	public static final int com_facebook_picker_list_selector_background_transition = 0x7F020098;
	public static final int com_facebook_picker_list_selector_disabled = 0x7F020099;
	public static final int com_facebook_picker_top_button = 0x7F02009A;
	public static final int com_facebook_place_default_icon = 0x7F02009B;
	public static final int com_facebook_profile_default_icon = 0x7F02009C;
	public static final int com_facebook_profile_picture_blank_portrait = 0x7F02009D;
	public static final int com_facebook_profile_picture_blank_square = 0x7F02009E;
	public static final int com_facebook_top_background = 0x7F02009F;
	public static final int com_facebook_top_button = 0x7F0200A0;
	public static final int com_facebook_usersettingsfragment_background_gradient = 0x7F0200A1;
	/**
	 * control_interface (0xA2) comes right after the com_facebook_ run, because "com" sorts before
	 * "con".
	 */
	public static final int control_interface = 0x7F0200A2;
	public static final int death_cub_for_cutie_the_photo_album = 0x7F0200A3;
	/**
	 * default_list_bg (0xA4) follows the entry at 0xA3 because, at the third character, 'a' sorts
	 * below 'f'.
	 */
	public static final int default_list_bg = 0x7F0200A4;
	public static final int default_list_image = 0x7F0200A5;
	public static final int default_list_stateful = 0x7F0200A6;
	/**
	 * The dsp_slider names go default, default_nine, progress, progress_nine, at 0xA7 to 0xAA.
	 * Each base name comes directly before its _nine form.
	 */
	public static final int dsp_slider_default = 0x7F0200A7;
	public static final int dsp_slider_default_nine = 0x7F0200A8;
	public static final int dsp_slider_progress = 0x7F0200A9;
	public static final int dsp_slider_progress_nine = 0x7F0200AA;
	/**
	 * In this triple default, pressed and stateful are consecutive (0xAB, 0xAC, 0xAD), because 'd'
	 * < 'p' < 's'. So stateful is default + 2.
	 */
	public static final int eq_button_default = 0x7F0200AB;
	public static final int eq_button_pressed = 0x7F0200AC;
	public static final int eq_button_stateful = 0x7F0200AD;
	/**
	 * eq_scroller_thumb (0xAE) comes before the eq_slider names because "sc" sorts below "sl". The
	 * bare eq_slider (0xAF) precedes its _default and _progress forms.
	 */
	public static final int eq_scroller_thumb = 0x7F0200AE;
	public static final int eq_slider = 0x7F0200AF;
	public static final int eq_slider_default = 0x7F0200B0;
	public static final int eq_slider_progress = 0x7F0200B1;
	public static final int expander_button_stateful = 0x7F0200B2;
	public static final int expander_ic_maximized = 0x7F0200B3;
	public static final int expander_ic_minimized = 0x7F0200B4;
	public static final int garbage_bleed_like_me = 0x7F0200B5;
	/**
	 * Four generic_background names fill 0xB6 to 0xB9: the bare name, then _full, then _large, and
	 * last _large_trans.
	 */
	public static final int generic_background = 0x7F0200B6;
	public static final int generic_background_full = 0x7F0200B7;
	public static final int generic_background_large = 0x7F0200B8;
	public static final int generic_background_large_trans = 0x7F0200B9;
	public static final int generic_button_default = 0x7F0200BA;
	public static final int generic_button_pressed = 0x7F0200BB;
	public static final int generic_button_stateful = 0x7F0200BC;
	public static final int generic_genre = 0x7F0200BD;
	public static final int generic_glass_rectangle_background = 0x7F0200BE;
	public static final int generic_slider = 0x7F0200BF;
	public static final int generic_slider_default = 0x7F0200C0;
	/**
	 * The name is spelled with "progess". References must match it exactly, because no
	 * generic_slider_progress constant exists in this class.
	 */
	public static final int generic_slider_progess = 0x7F0200C1;
	/**
	 * The thumb triple runs default (0xC2), selected (0xC3), stateful (0xC4). "selected" precedes
	 * "stateful" because 'e' sorts below 't'.
	 */
	public static final int generic_slider_thumb_default = 0x7F0200C2;
	public static final int generic_slider_thumb_selected = 0x7F0200C3;
	public static final int generic_slider_thumb_stateful = 0x7F0200C4;
	public static final int generic_ui_bg = 0x7F0200C5;
	public static final int generic_ui_gradient = 0x7F0200C6;
	public static final int generic_ui_gradient_trans = 0x7F0200C7;
	public static final int glossy_button_default = 0x7F0200C8;
	public static final int glossy_button_pressed = 0x7F0200C9;
	public static final int glossy_button_stateful = 0x7F0200CA;
	/**
	 * gridselector (0xCB) follows the glossy_ triple because "gl" sorts before "gr".
	 */
	public static final int gridselector = 0x7F0200CB;
	public static final int ic_menu_shuffle = 0x7F0200CC;
	public static final int ic_player_stateful = 0x7F0200CD;
	public static final int ic_status = 0x7F0200CE;
	/**
	 * icon (0xCF) follows ic_status (0xCE) because "ic_" sorts before "ico", as '_' (0x5F) is
	 * below 'o' (0x6F).
	 */
	public static final int icon = 0x7F0200CF;
	public static final int icon_pressed = 0x7F0200D0;
	public static final int icon_stateful = 0x7F0200D1;
	public static final int info_display_05 = 0x7F0200D2;
	public static final int kasabian_kasabian = 0x7F0200D3;
	public static final int killers_day_and_age = 0x7F0200D4;
	public static final int library_bg = 0x7F0200D5;
	/**
	 * The list_ names go frame_stateful (0xD6), selector (0xD7), stateful (0xD8), in the order f,
	 * se, st.
	 */
	public static final int list_frame_stateful = 0x7F0200D6;
	public static final int list_selector = 0x7F0200D7;
	public static final int list_stateful = 0x7F0200D8;
	public static final int massive_attack_collected = 0x7F0200D9;
	public static final int media_button_current_playlist_stateful = 0x7F0200DA;
	public static final int media_button_current_song_stateful = 0x7F0200DB;
	public static final int media_button_dsp_default = 0x7F0200DC;
	public static final int media_button_dsp_pressed = 0x7F0200DD;
	public static final int media_button_dsp_stateful = 0x7F0200DE;
	/**
	 * library_stateful (0xDF) sorts ahead of the library_view_ pair (0xE0, 0xE1) because 's'
	 * (0x73) is below 'v' (0x76).
	 */
	public static final int media_button_library_stateful = 0x7F0200DF;
	public static final int media_button_library_view_default = 0x7F0200E0;
	public static final int media_button_library_view_pressed = 0x7F0200E1;
	public static final int media_button_next_default = 0x7F0200E2;
	public static final int media_button_next_pressed = 0x7F0200E3;
	public static final int media_button_next_stateful = 0x7F0200E4;
	public static final int media_button_pause_default = 0x7F0200E5;
	/**
	 * The pause group has no _pressed entry under its own name. So this stateful ID is default +
	 * 1, not default + 2 as in the next and play triples.
	 */
	public static final int media_button_pause_stateful = 0x7F0200E6;
	/**
	 * This sorts after media_button_pause_stateful rather than beside media_button_pause_default.
	 * The names are ordered by character code, and "pause_" comes before "paused" because '_'
	 * (0x5F) is lower than 'd' (0x64).
	 */
	public static final int media_button_paused_pressed = 0x7F0200E7;
	public static final int media_button_play_default = 0x7F0200E8;
	public static final int media_button_play_pressed = 0x7F0200E9;
	public static final int media_button_play_stateful = 0x7F0200EA;
	/**
	 * player_view_default (0xEB) follows the play_ triple because "play_" sorts before "playe".
	 * The playlist_view pair then follows at 0xED and 0xEE, since 'e' is below 'l'.
	 */
	public static final int media_button_player_view_default = 0x7F0200EB;
	public static final int media_button_player_view_pressed = 0x7F0200EC;
	public static final int media_button_playlist_view_default = 0x7F0200ED;
	public static final int media_button_playlist_view_pressed = 0x7F0200EE;
	public static final int media_button_previous_default = 0x7F0200EF;
	public static final int media_button_previous_pressed = 0x7F0200F0;
	public static final int media_button_previous_stateful = 0x7F0200F1;
	/**
	 * The repeat names go all, off, one, stateful (0xF2 to 0xF5). "off" precedes "one" because 'f'
	 * sorts below 'n'.
	 */
	public static final int media_button_repeat_all = 0x7F0200F2;
	public static final int media_button_repeat_off = 0x7F0200F3;
	public static final int media_button_repeat_one = 0x7F0200F4;
	public static final int media_button_repeat_stateful = 0x7F0200F5;
	/**
	 * The shuffle names take 0xF6 to 0xF8 in the order off, on, stateful. Here "off" sorts before
	 * "on" at the third character.
	 */
	public static final int media_button_shuffle_off = 0x7F0200F6;
	public static final int media_button_shuffle_on = 0x7F0200F7;
	public static final int media_button_shuffle_stateful = 0x7F0200F8;
	public static final int media_info_bar = 0x7F0200F9;
	public static final int media_info_bar_land = 0x7F0200FA;
	public static final int media_meta_background = 0x7F0200FB;
	public static final int media_ui_duration_background_land = 0x7F0200FC;
	public static final int media_ui_generic_background = 0x7F0200FD;
	public static final int menu_bg = 0x7F0200FE;
	/**
	 * Entry 0xFF (255) is the last one whose index fits in one byte. The next name, menu_bg_pink,
	 * is 0x100, and the carry stays inside the low 16 bits, so the type byte remains 0x02.
	 */
	public static final int menu_bg_gold = 0x7F0200FF;
	public static final int menu_bg_pink = 0x7F020100;
	public static final int menu_bg_turquoise = 0x7F020101;
	public static final int menu_help_default = 0x7F020102;
	public static final int menu_help_pressed = 0x7F020103;
	public static final int menu_help_stateful = 0x7F020104;
	/**
	 * Most menu_item_ names sit right before their _white twin, with the white ID one higher. For
	 * example, add is 0x105 and add_white is 0x106.
	 */
	public static final int menu_item_add = 0x7F020105;
	public static final int menu_item_add_white = 0x7F020106;
	public static final int menu_item_arrow_left = 0x7F020107;
	public static final int menu_item_arrow_left_white = 0x7F020108;
	public static final int menu_item_arrow_right = 0x7F020109;
	public static final int menu_item_arrow_right_white = 0x7F02010A;
	public static final int menu_item_delete = 0x7F02010B;
	public static final int menu_item_delete_white = 0x7F02010C;
	public static final int menu_item_four_square = 0x7F02010D;
	public static final int menu_item_four_square_white = 0x7F02010E;
	public static final int menu_item_minus = 0x7F02010F;
	public static final int menu_item_minus_white = 0x7F020110;
	public static final int menu_item_move_down = 0x7F020111;
	public static final int menu_item_move_down_white = 0x7F020112;
	public static final int menu_item_move_left = 0x7F020113;
	/**
	 * A _stateful entry falls between move_left (0x113) and move_left_white (0x115), because 's'
	 * sorts below 'w'. So here the white ID is base + 2, and move_right repeats this at 0x116 to
	 * 0x118.
	 */
	public static final int menu_item_move_left_stateful = 0x7F020114;
	public static final int menu_item_move_left_white = 0x7F020115;
	public static final int menu_item_move_right = 0x7F020116;
	public static final int menu_item_move_right_stateful = 0x7F020117;
	public static final int menu_item_move_right_white = 0x7F020118;
	public static final int menu_item_move_up = 0x7F020119;
	public static final int menu_item_move_up_white = 0x7F02011A;
	public static final int menu_item_pad_lock = 0x7F02011B;
	public static final int menu_item_pad_lock_white = 0x7F02011C;
	public static final int menu_item_settings = 0x7F02011D;
	/**
	 * The same character-code order puts "settings2" (0x32 for '2') ahead of "settings_white"
	 * (0x5F for '_'). So the entries go settings, settings2, settings2_white, settings_white, at
	 * indexes 0x11D to 0x120.
	 */
	public static final int menu_item_settings2 = 0x7F02011E;
	public static final int menu_item_settings2_white = 0x7F02011F;
	public static final int menu_item_settings_white = 0x7F020120;
	public static final int menu_item_share_media = 0x7F020121;
	public static final int menu_item_share_media_white = 0x7F020122;
	/**
	 * shut_down (0x123) and its white twin (0x124) follow share_media because "sha" sorts before
	 * "shu".
	 */
	public static final int menu_item_shut_down = 0x7F020123;
	public static final int menu_item_shut_down_white = 0x7F020124;
	public static final int menu_item_sleep_timer = 0x7F020125;
	/**
	 * As with the settings icons, sleep_timer2 and sleep_timer2_white (0x126, 0x127) sit between
	 * sleep_timer and sleep_timer_white.
	 */
	public static final int menu_item_sleep_timer2 = 0x7F020126;
	public static final int menu_item_sleep_timer2_white = 0x7F020127;
	public static final int menu_item_sleep_timer_white = 0x7F020128;
	/**
	 * The stop pair (0x129, 0x12A) comes after every sleep_timer entry because "sl" sorts below
	 * "st".
	 */
	public static final int menu_item_stop = 0x7F020129;
	public static final int menu_item_stop_white = 0x7F02012A;
	public static final int menu_item_tick = 0x7F02012B;
	public static final int menu_item_tick_white = 0x7F02012C;
	public static final int menu_item_video = 0x7F02012D;
	public static final int menu_item_video_white = 0x7F02012E;
	public static final int menu_item_wind_mill = 0x7F02012F;
	public static final int menu_item_wind_mill_white = 0x7F020130;
	/**
	 * The menu_new_, menu_play_all_, menu_settings_, menu_shuffle_all_ and menu_viewtags_ triples
	 * run back to back, from 0x131 to 0x13F. That is 15 IDs, five triples of three.
	 */
	public static final int menu_new_playlist_default = 0x7F020131;
	public static final int menu_new_playlist_pressed = 0x7F020132;
	public static final int menu_new_playlist_stateful = 0x7F020133;
	public static final int menu_play_all_default = 0x7F020134;
	public static final int menu_play_all_pressed = 0x7F020135;
	public static final int menu_play_all_stateful = 0x7F020136;
	public static final int menu_settings_default = 0x7F020137;
	public static final int menu_settings_pressed = 0x7F020138;
	public static final int menu_settings_stateful = 0x7F020139;
	public static final int menu_shuffle_all_default = 0x7F02013A;
	public static final int menu_shuffle_all_pressed = 0x7F02013B;
	public static final int menu_shuffle_all_stateful = 0x7F02013C;
	public static final int menu_viewtags_default = 0x7F02013D;
	public static final int menu_viewtags_pressed = 0x7F02013E;
	public static final int menu_viewtags_stateful = 0x7F02013F;
	/**
	 * Entry 0x140 is 320. meta_info_bg follows every menu_ name because "men" sorts before "met".
	 */
	public static final int meta_info_bg = 0x7F020140;
	public static final int muse_the_resistance = 0x7F020141;
	/**
	 * The music_shelf names go bare, focused, focused_frame, frame (0x142 to 0x145). "focused"
	 * precedes "frame" because 'o' sorts below 'r'.
	 */
	public static final int music_shelf = 0x7F020142;
	public static final int music_shelf_focused = 0x7F020143;
	public static final int music_shelf_focused_frame = 0x7F020144;
	public static final int music_shelf_frame = 0x7F020145;
	public static final int nine_patch_seekbar_default = 0x7F020146;
	public static final int options_menu_bg = 0x7F020147;
	/**
	 * playlist_background (0x148) precedes playlist_bitmap (0x149) because "ba" sorts before "bi".
	 */
	public static final int playlist_background = 0x7F020148;
	public static final int playlist_bitmap = 0x7F020149;
	public static final int radiohead_in_rainbows = 0x7F02014A;
	/**
	 * The six seekbar names fill 0x14B to 0x150: bare, default, land, progress, progress_bak,
	 * thumb. progress_bak comes straight after the shorter progress.
	 */
	public static final int seekbar = 0x7F02014B;
	public static final int seekbar_default = 0x7F02014C;
	public static final int seekbar_land = 0x7F02014D;
	public static final int seekbar_progress = 0x7F02014E;
	public static final int seekbar_progress_bak = 0x7F02014F;
	public static final int seekbar_thumb = 0x7F020150;
	public static final int settings_header_raw = 0x7F020151;
	/**
	 * The slider names run from 0x152 to 0x158. slider_default_gray (0x154) sits between
	 * slider_default and slider_progress because a prefix sorts before its extensions.
	 */
	public static final int slider = 0x7F020152;
	public static final int slider_default = 0x7F020153;
	public static final int slider_default_gray = 0x7F020154;
	public static final int slider_progress = 0x7F020155;
	public static final int slider_thumb_default = 0x7F020156;
	public static final int slider_thumb_selected = 0x7F020157;
	public static final int slider_thumb_stateful = 0x7F020158;
	public static final int snowpatrol_hundred_million_suns = 0x7F020159;
	/**
	 * The five speaker_viz IDs run consecutively from 0x7F02015A to 0x7F02015E. For example,
	 * speaker_viz0 + 3 equals speaker_viz3 (0x7F02015D). That arithmetic holds only because these
	 * listed values are adjacent.
	 */
	public static final int speaker_viz0 = 0x7F02015A;
	public static final int speaker_viz1 = 0x7F02015B;
	public static final int speaker_viz2 = 0x7F02015C;
	public static final int speaker_viz3 = 0x7F02015D;
	public static final int speaker_viz4 = 0x7F02015E;
	public static final int starssailor_silence_is_easy = 0x7F02015F;
	/**
	 * stereo_angle_status_stateful (0x160) comes just before the six stereo_angle_viz_ frames
	 * because 's' (0x73) sorts below 'v' (0x76).
	 */
	public static final int stereo_angle_status_stateful = 0x7F020160;
	/**
	 * stereo_angle_viz_1 to stereo_angle_viz_6 are consecutive, 0x7F020161 to 0x7F020166. So
	 * stereo_angle_viz_1 + 5 equals stereo_angle_viz_6.
	 */
	public static final int stereo_angle_viz_1 = 0x7F020161;
	public static final int stereo_angle_viz_2 = 0x7F020162;
	public static final int stereo_angle_viz_3 = 0x7F020163;
	public static final int stereo_angle_viz_4 = 0x7F020164;
	public static final int stereo_angle_viz_5 = 0x7F020165;
	public static final int stereo_angle_viz_6 = 0x7F020166;
	public static final int stereo_background = 0x7F020167;
	public static final int stereo_glass_background = 0x7F020168;
	public static final int stereo_glass_landscape_background = 0x7F020169;
	public static final int stereo_glass_rectangle_background = 0x7F02016A;
	/**
	 * The four stereo_options_ names take 0x16B to 0x16E in the order active, default, stateful,
	 * touch.
	 */
	public static final int stereo_options_active = 0x7F02016B;
	public static final int stereo_options_default = 0x7F02016C;
	public static final int stereo_options_stateful = 0x7F02016D;
	public static final int stereo_options_touch = 0x7F02016E;
	public static final int stereo_status_stateful = 0x7F02016F;
	/**
	 * stereo_viz_1 to stereo_viz_6 are consecutive, 0x7F020170 to 0x7F020175. For example,
	 * stereo_viz_1 + 2 equals stereo_viz_3 (0x7F020172).
	 */
	public static final int stereo_viz_1 = 0x7F020170;
	public static final int stereo_viz_2 = 0x7F020171;
	public static final int stereo_viz_3 = 0x7F020172;
	public static final int stereo_viz_4 = 0x7F020173;
	public static final int stereo_viz_5 = 0x7F020174;
	public static final int stereo_viz_6 = 0x7F020175;
	public static final int themed_progressbar = 0x7F020176;
	public static final int title_bar_portrait = 0x7F020177;
	/**
	 * Each toolbar_ triple is consecutive, with the stateful entry at default + 2. For albums
	 * these are 0x178 to 0x17A.
	 */
	public static final int toolbar_albums_default = 0x7F020178;
	public static final int toolbar_albums_pressed = 0x7F020179;
	public static final int toolbar_albums_stateful = 0x7F02017A;
	public static final int toolbar_artist_default = 0x7F02017B;
	public static final int toolbar_artist_pressed = 0x7F02017C;
	/**
	 * Entry 0x17D sorts after toolbar_artist_pressed because '_' (0x5F) is lower than 's' (0x73).
	 * The name must be used exactly as spelled here, since no toolbar_artist_stateful constant
	 * exists.
	 */
	public static final int toolbar_artists_stateful = 0x7F02017D;
	public static final int toolbar_back_default = 0x7F02017E;
	public static final int toolbar_back_pressed = 0x7F02017F;
	public static final int toolbar_back_stateful = 0x7F020180;
	/**
	 * Only a _default entry exists under this name. The next ID, 0x182, begins the toolbar_eq_
	 * triple.
	 */
	public static final int toolbar_current_playlist_default = 0x7F020181;
	public static final int toolbar_eq_default = 0x7F020182;
	public static final int toolbar_eq_pressed = 0x7F020183;
	public static final int toolbar_eq_stateful = 0x7F020184;
	public static final int toolbar_folders_default = 0x7F020185;
	public static final int toolbar_folders_pressed = 0x7F020186;
	public static final int toolbar_folders_stateful = 0x7F020187;
	public static final int toolbar_genre_default = 0x7F020188;
	public static final int toolbar_genre_pressed = 0x7F020189;
	/**
	 * Spelled with the plural "genres", unlike toolbar_genre_default and toolbar_genre_pressed
	 * above. References must use this exact name.
	 */
	public static final int toolbar_genres_stateful = 0x7F02018A;
	/**
	 * toolbar_go_back_stateful (0x18B) follows the genre names because "ge" sorts before "go".
	 */
	public static final int toolbar_go_back_stateful = 0x7F02018B;
	/**
	 * The now_playing group has five IDs: default, default2, pressed, pressed2, stateful. Each
	 * base name comes before its 2 form, so stateful is default + 4 (0x18C to 0x190).
	 */
	public static final int toolbar_now_playing_default = 0x7F02018C;
	public static final int toolbar_now_playing_default2 = 0x7F02018D;
	public static final int toolbar_now_playing_pressed = 0x7F02018E;
	public static final int toolbar_now_playing_pressed2 = 0x7F02018F;
	public static final int toolbar_now_playing_stateful = 0x7F020190;
	public static final int toolbar_playlist_default = 0x7F020191;
	public static final int toolbar_playlist_pressed = 0x7F020192;
	/**
	 * Spelled with the plural "playlists", unlike toolbar_playlist_default and
	 * toolbar_playlist_pressed above. References must use this exact name.
	 */
	public static final int toolbar_playlists_stateful = 0x7F020193;
	public static final int toolbar_search_default = 0x7F020194;
	public static final int toolbar_search_pressed = 0x7F020195;
	public static final int toolbar_search_stateful = 0x7F020196;
	public static final int toolbar_songs_default = 0x7F020197;
	public static final int toolbar_songs_pressed = 0x7F020198;
	public static final int toolbar_songs_stateful = 0x7F020199;
	/**
	 * The video_ names go controller_bg, seek_progress_bg, slider_default, slider_progress (0x19A
	 * to 0x19D), since 'c' < "se" < "sl".
	 */
	public static final int video_controller_bg = 0x7F02019A;
	public static final int video_seek_progress_bg = 0x7F02019B;
	public static final int video_slider_default = 0x7F02019C;
	public static final int video_slider_progress = 0x7F02019D;
	public static final int vizbar_left = 0x7F02019E;
	public static final int vizbar_right = 0x7F02019F;
	public static final int widget_album_art = 0x7F0201A0;
	public static final int widget_album_art_background = 0x7F0201A1;
	/**
	 * The widget_button_ names form four triples, next, pause, play and previous, at 0x1A2 to
	 * 0x1AD. That is 0x1AD - 0x1A2 + 1 = 12 IDs.
	 */
	public static final int widget_button_next_default = 0x7F0201A2;
	public static final int widget_button_next_pressed = 0x7F0201A3;
	public static final int widget_button_next_stateful = 0x7F0201A4;
	public static final int widget_button_pause_default = 0x7F0201A5;
	public static final int widget_button_pause_pressed = 0x7F0201A6;
	public static final int widget_button_pause_stateful = 0x7F0201A7;
	public static final int widget_button_play_default = 0x7F0201A8;
	public static final int widget_button_play_pressed = 0x7F0201A9;
	public static final int widget_button_play_stateful = 0x7F0201AA;
	public static final int widget_button_previous_default = 0x7F0201AB;
	public static final int widget_button_previous_pressed = 0x7F0201AC;
	public static final int widget_button_previous_stateful = 0x7F0201AD;
	public static final int widget_control_base = 0x7F0201AE;
	public static final int widget_info_display = 0x7F0201AF;
	/**
	 * widget_viz_1 to widget_viz_5 are consecutive, 0x7F0201B0 to 0x7F0201B4. So widget_viz_1 + 4
	 * equals widget_viz_5. The next index, 0x1B5, belongs to widget_vizbar_left, not to a sixth
	 * frame.
	 */
	public static final int widget_viz_1 = 0x7F0201B0;
	public static final int widget_viz_2 = 0x7F0201B1;
	public static final int widget_viz_3 = 0x7F0201B2;
	public static final int widget_viz_4 = 0x7F0201B3;
	public static final int widget_viz_5 = 0x7F0201B4;
	/**
	 * widget_vizbar_left follows widget_viz_5 because "viz_" sorts before "vizb", as '_' (0x5F) is
	 * below 'b' (0x62).
	 */
	public static final int widget_vizbar_left = 0x7F0201B5;
	public static final int widget_vizbar_right = 0x7F0201B6;
	/**
	 * This bare name (0x1B7) comes before its _logo, _pressed and _stateful forms, which take the
	 * last three indexes, 0x1B8 to 0x1BA.
	 */
	public static final int youtube = 0x7F0201B7;
	public static final int youtube_logo = 0x7F0201B8;
	public static final int youtube_pressed = 0x7F0201B9;
	/**
	 * This is the highest entry index, 0x1BA = 442. Indexes run from 0 to 442 with no gaps, so
	 * this class holds 443 drawable IDs, all between 0x7F020000 and 0x7F0201BA.
	 */
	public static final int youtube_stateful = 0x7F0201BA;
}
