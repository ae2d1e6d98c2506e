/*
 * Holds a fixed table of named int constants, grouped in the nested ColorResources class, that
 * other code reads by field name instead of writing the numbers inline. Nearly every field is a
 * compile-time constant, so the Java compiler copies its value into each class that reads it, and
 * a changed value reaches those classes only when they are rebuilt. The one exception,
 * cell_background, is assigned in the static initializer at the end of ColorResources, so reads of
 * it happen at run time and first cause that nested class to be initialized. From top to bottom
 * the values rise strictly, which keeps every field's value distinct.
 */
package com.calletro.rhinestyle;

/**
 * Declared final, so no subclass can be made. It has no fields or methods of its own and acts only
 * as the enclosing scope, so callers reach the table as RhinestyleResources.ColorResources plus a
 * field name, without creating any instance.
 */
public final class RhinestyleResources {
    /**
     * Being a static nested class, its fields are read without any instance of the outer class. It
     * has only public static final int fields and no methods, so it holds no mutable state, and
     * once class initialization finishes, every thread sees the same values.
     */
    public static final class ColorResources {
        /**
         * The table starts here at 2131099665, and each later field holds a larger number than the
         * field above it. A field added between two others keeps that order only if its value lies
         * between theirs, and it must not repeat a value, because code comparing against two
         * fields that share a value could not tell them apart.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131099665;
        public static final int abc_background_cache_hint_selector_material_light = 2131099666;
        public static final int abc_btn_colored_borderless_text_material = 2131099667;
        public static final int abc_btn_colored_text_material = 2131099668;
        public static final int abc_color_highlight_material = 2131099669;
        public static final int abc_hint_foreground_material_dark = 2131099670;
        public static final int abc_hint_foreground_material_light = 2131099671;
        public static final int abc_input_method_navigation_guard = 2131099672;
        public static final int abc_primary_text_disable_only_material_dark = 2131099673;
        public static final int abc_primary_text_disable_only_material_light = 2131099674;
        public static final int abc_primary_text_material_dark = 2131099675;
        public static final int abc_primary_text_material_light = 2131099676;
        /**
         * This field and its _normal, _pressed and _selected variants take the four consecutive
         * values 2131099677 through 2131099680. Each is an independent constant and nothing in
         * this class derives one from another, so renumbering one leaves the other three
         * unchanged.
         */
        public static final int abc_search_url_text = 2131099677;
        public static final int abc_search_url_text_normal = 2131099678;
        public static final int abc_search_url_text_pressed = 2131099679;
        public static final int abc_search_url_text_selected = 2131099680;
        public static final int abc_secondary_text_material_dark = 2131099681;
        public static final int abc_secondary_text_material_light = 2131099682;
        public static final int abc_tint_btn_checkable = 2131099683;
        public static final int abc_tint_default = 2131099684;
        public static final int abc_tint_edittext = 2131099685;
        public static final int abc_tint_seek_thumb = 2131099686;
        public static final int abc_tint_spinner = 2131099687;
        public static final int abc_tint_switch_track = 2131099688;
        /**
         * The run that began at 2131099665 carries on unbroken through 2131099690 on the next
         * line. That is 26 fields on 26 consecutive values, before the first skipped number
         * appears below.
         */
        public static final int accent_material_dark = 2131099689;
        public static final int accent_material_light = 2131099690;
        /**
         * The sequence skips 2131099691 here: the previous field holds 2131099690 and this one
         * holds 2131099692. No field in this class holds the skipped value, and such gaps do not
         * break the ascending order, which only requires each value to exceed the one above it.
         */
        public static final int ap_webview_background_color = 2131099692;
        public static final int app_background = 2131099693;
        /**
         * The values jump from 2131099693 on the line above to 2131099776, a gap of 83 numbers.
         * Then 2131099778 and 2131099779 are skipped between the two background_floating fields
         * and the two background_material fields.
         */
        public static final int background_floating_material_dark = 2131099776;
        public static final int background_floating_material_light = 2131099777;
        public static final int background_material_dark = 2131099780;
        public static final int background_material_light = 2131099781;
        /**
         * The values step by two across these three fields (2131099786, 2131099788, 2131099790),
         * so a field read by name gets exactly its own number and never a neighbour's.
         */
        public static final int black = 2131099786;
        public static final int blue = 2131099788;
        public static final int border_color = 2131099790;
        public static final int bright_foreground_disabled_material_dark = 2131099791;
        public static final int bright_foreground_disabled_material_light = 2131099792;
        public static final int bright_foreground_inverse_material_dark = 2131099793;
        public static final int bright_foreground_inverse_material_light = 2131099794;
        public static final int bright_foreground_material_dark = 2131099795;
        public static final int bright_foreground_material_light = 2131099796;
        /**
         * These two follow 2131099796 with a gap to 2131099801, and the _dark field holds the
         * value one below its _light partner. The two cardview fields that follow, 2131099804 and
         * 2131099805, have the same dark-then-light order.
         */
        public static final int button_material_dark = 2131099801;
        public static final int button_material_light = 2131099802;
        public static final int cardview_dark_background = 2131099804;
        public static final int cardview_light_background = 2131099805;
        public static final int cardview_shadow_end_color = 2131099806;
        public static final int cardview_shadow_start_color = 2131099807;
        public static final int carousel_selected_indicator_color = 2131099813;
        public static final int carousel_selected_indicator_stroke_color = 2131099814;
        public static final int carousel_unselected_indicator_color = 2131099815;
        public static final int carousel_unselected_indicator_stroke_color = 2131099816;
        /**
         * From here through the field holding 2131099827, eleven fields take eleven consecutive
         * values starting at 2131099817, right after the carousel run that ends at 2131099816.
         */
        public static final int cast_expanded_controller_ad_container_white_stripe_color = 2131099817;
        public static final int cast_expanded_controller_ad_label_background_color = 2131099818;
        public static final int cast_expanded_controller_background_color = 2131099819;
        public static final int cast_expanded_controller_progress_text_color = 2131099820;
        public static final int cast_expanded_controller_seek_bar_progress_background_tint_color = 2131099821;
        public static final int cast_expanded_controller_text_color = 2131099822;
        public static final int cast_intro_overlay_background_color = 2131099823;
        public static final int cast_intro_overlay_button_background_color = 2131099824;
        public static final int cast_libraries_material_featurehighlight_outer_highlight_default_color = 2131099825;
        public static final int cast_libraries_material_featurehighlight_text_body_color = 2131099826;
        public static final int cast_libraries_material_featurehighlight_text_header_color = 2131099827;
        /**
         * This field holds 2131099828. The next field in the listing, cell_background, has no
         * value on its own line; it receives 2131099844 later, in the static block. So the
         * ascending order still holds across this pair, even though the number is written far
         * away.
         */
        public static final int catalyst_redbox_background = 2131099828;
        /**
         * Unlike every other field here, this one has no initializer, which makes it a blank
         * final. Java requires the static block at the end of this class to assign it exactly
         * once, and the class would not compile if that assignment were removed or duplicated.
         * Because it is not a compile-time constant, reading classes get no inlined copy; each
         * read loads the field at run time. It also cannot serve as a case label in a switch
         * statement, where the other fields can.
         */
        public static final int cell_background;
        /**
         * The four numbered fields take 2131099845 through 2131099848. That is directly after the
         * 2131099844 given to cell_background, so the unnumbered field and these four form five
         * consecutive values.
         */
        public static final int cell_background_01 = 2131099845;
        public static final int cell_background_02 = 2131099846;
        public static final int cell_background_03 = 2131099847;
        public static final int cell_background_04 = 2131099848;
        /**
         * After cell_border_09 at 2131099851, the values skip 2131099852 through 2131099858 before
         * 2131099859 on the next line, and 2131099860 is skipped just after that.
         */
        public static final int cell_border_09 = 2131099851;
        public static final int cell_divider_color = 2131099859;
        public static final int cell_item_duration_bg_color = 2131099861;
        /**
         * These three take 2131099871 to 2131099873, ten numbers past 2131099861 on the line
         * above. The next value then jumps to 2131099904.
         */
        public static final int chromecast_icon_color = 2131099871;
        public static final int chromecast_view_bg_color = 2131099872;
        public static final int chromecast_view_text_color = 2131099873;
        /**
         * From this line to the field holding 2131099952, the 49 fields take 49 consecutive values
         * with no gaps, the longest unbroken stretch near the start of the table.
         */
        public static final int com_facebook_blue = 2131099904;
        public static final int com_facebook_button_background_color = 2131099905;
        public static final int com_facebook_button_background_color_disabled = 2131099906;
        public static final int com_facebook_button_background_color_focused = 2131099907;
        public static final int com_facebook_button_background_color_focused_disabled = 2131099908;
        public static final int com_facebook_button_background_color_pressed = 2131099909;
        public static final int com_facebook_button_background_color_selected = 2131099910;
        public static final int com_facebook_button_border_color_focused = 2131099911;
        public static final int com_facebook_button_login_background_color = 2131099912;
        public static final int com_facebook_button_login_silver_background_color = 2131099913;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131099914;
        public static final int com_facebook_button_send_background_color = 2131099915;
        public static final int com_facebook_button_send_background_color_pressed = 2131099916;
        public static final int com_facebook_button_text_color = 2131099917;
        public static final int com_facebook_device_auth_text = 2131099918;
        public static final int com_facebook_likeboxcountview_border_color = 2131099919;
        public static final int com_facebook_likeboxcountview_text_color = 2131099920;
        public static final int com_facebook_likeview_text_color = 2131099921;
        public static final int com_facebook_messenger_blue = 2131099922;
        public static final int com_facebook_send_button_text_color = 2131099923;
        public static final int com_mixpanel_android_selected = 2131099924;
        public static final int com_smart_login_code = 2131099925;
        public static final int combiend_feed_post_button_disabled = 2131099926;
        public static final int combiend_feed_post_button_enable = 2131099927;
        public static final int combined_feed_background_color_color = 2131099928;
        public static final int combined_feed_bg = 2131099929;
        public static final int combined_feed_comment_text = 2131099930;
        public static final int combined_feed_comment_text_disabled = 2131099931;
        public static final int combined_feed_connect_bg_color = 2131099932;
        public static final int combined_feed_connect_text_color = 2131099933;
        public static final int combined_feed_main_color_color = 2131099934;
        public static final int combined_feed_post_text = 2131099935;
        public static final int combined_feed_post_text_pressed = 2131099936;
        public static final int combined_feed_quiz_answer_circle_color = 2131099937;
        public static final int combined_feed_secondary_color_color = 2131099938;
        public static final int combined_feed_share_bg_container = 2131099939;
        public static final int combined_feed_share_bg_dark = 2131099940;
        public static final int combined_feed_text_color_color = 2131099941;
        public static final int common_google_signin_btn_text_dark = 2131099942;
        public static final int common_google_signin_btn_text_dark_default = 2131099943;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099944;
        public static final int common_google_signin_btn_text_dark_focused = 2131099945;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099946;
        public static final int common_google_signin_btn_text_light = 2131099947;
        public static final int common_google_signin_btn_text_light_default = 2131099948;
        public static final int common_google_signin_btn_text_light_disabled = 2131099949;
        public static final int common_google_signin_btn_text_light_focused = 2131099950;
        public static final int common_google_signin_btn_text_light_pressed = 2131099951;
        public static final int common_google_signin_btn_tint = 2131099952;
        /**
         * The values skip 2131099953 through 2131099956 here and again 2131099958 and 2131099959
         * before the next field. The four fields from the next line on then run consecutively from
         * 2131099960 to 2131099963.
         */
        public static final int component_extra_text_style_01 = 2131099957;
        public static final int components_cell_secondary_text_style = 2131099960;
        public static final int components_cell_secondary_text_style_01 = 2131099961;
        public static final int components_cell_secondary_text_style_02 = 2131099962;
        public static final int components_cell_secondary_text_style_03 = 2131099963;
        public static final int countdown_text_color = 2131099964;
        public static final int custom_color = 2131099965;
        public static final int cyan = 2131099967;
        public static final int dark_blue = 2131099968;
        /**
         * From this line through the field holding 2131099981, thirteen fields take thirteen
         * consecutive values starting at 2131099969.
         */
        public static final int design_bottom_navigation_shadow_color = 2131099969;
        public static final int design_default_color_primary = 2131099970;
        public static final int design_default_color_primary_dark = 2131099971;
        public static final int design_error = 2131099972;
        public static final int design_fab_shadow_end_color = 2131099973;
        public static final int design_fab_shadow_mid_color = 2131099974;
        public static final int design_fab_shadow_start_color = 2131099975;
        public static final int design_fab_stroke_end_inner_color = 2131099976;
        public static final int design_fab_stroke_end_outer_color = 2131099977;
        public static final int design_fab_stroke_top_inner_color = 2131099978;
        public static final int design_fab_stroke_top_outer_color = 2131099979;
        public static final int design_snackbar_background_color = 2131099980;
        public static final int design_tint_password_toggle = 2131099981;
        public static final int dim_foreground_disabled_material_dark = 2131099983;
        public static final int dim_foreground_disabled_material_light = 2131099984;
        public static final int dim_foreground_material_dark = 2131099985;
        public static final int dim_foreground_material_light = 2131099986;
        public static final int downloader_notification_color = 2131099988;
        public static final int dwnl_btn_stop_line_color = 2131099989;
        public static final int dwnl_btn_stop_line_color2 = 2131099990;
        /**
         * This field holds 2131099995, and the next jumps to 2131100025, a gap of 30 numbers. The
         * error pair then keeps the dark-then-light order with 2131100025 and 2131100026.
         */
        public static final int empty_text_color = 2131099995;
        public static final int error_color_material_dark = 2131100025;
        public static final int error_color_material_light = 2131100026;
        public static final int event_sequence_marker = 2131100027;
        public static final int faded_black = 2131100042;
        public static final int faded_white = 2131100043;
        /**
         * From here through foreground_material_light, twenty fields take the consecutive values
         * 2131100047 to 2131100066.
         */
        public static final int feed_bg = 2131100047;
        public static final int feed_details_bg_color = 2131100048;
        public static final int feed_details_title_color = 2131100049;
        public static final int feed_event_text_color = 2131100050;
        public static final int feed_event_time_text_color = 2131100051;
        public static final int feed_grey = 2131100052;
        public static final int feed_inbox_title = 2131100053;
        public static final int feed_post_dialog_counter_text_color = 2131100054;
        public static final int feed_primary_inbox_cell_following_bg = 2131100055;
        public static final int feed_primary_inbox_cell_following_detailes = 2131100056;
        public static final int feed_primary_inbox_cell_following_title = 2131100057;
        public static final int feed_primary_inbox_cell_last_mas_tablet = 2131100058;
        public static final int feed_primary_inbox_cell_not_following_bg = 2131100059;
        public static final int feed_primary_inbox_cell_not_following_bg_white = 2131100060;
        public static final int feed_primary_inbox_cell_not_following_details = 2131100061;
        public static final int feed_primary_inbox_cell_not_following_title = 2131100062;
        public static final int feed_primary_inbox_cell_tablet_name_color = 2131100063;
        public static final int feed_sharing_strip_bg_color = 2131100064;
        public static final int foreground_material_dark = 2131100065;
        public static final int foreground_material_light = 2131100066;
        public static final int gmf_player_shadow = 2131100073;
        public static final int header_background_color = 2131100077;
        public static final int header_primary_text = 2131100081;
        public static final int highlighted_text_material_dark = 2131100095;
        public static final int highlighted_text_material_light = 2131100096;
        public static final int horizontal_list_item_primary_text = 2131100103;
        public static final int interstitial_activity_bg = 2131100126;
        /**
         * From this line through lb_view_dim_mask_color, 53 fields take the consecutive values
         * 2131100213 to 2131100265. The two like_text fields after them then skip 2131100266.
         */
        public static final int lb_action_text_color = 2131100213;
        public static final int lb_background_protection = 2131100214;
        public static final int lb_basic_card_bg_color = 2131100215;
        public static final int lb_basic_card_content_text_color = 2131100216;
        public static final int lb_basic_card_info_bg_color = 2131100217;
        public static final int lb_basic_card_title_text_color = 2131100218;
        public static final int lb_browse_header_color = 2131100219;
        public static final int lb_browse_header_description_color = 2131100220;
        public static final int lb_browse_title_color = 2131100221;
        public static final int lb_control_button_color = 2131100222;
        public static final int lb_control_button_text = 2131100223;
        public static final int lb_default_brand_color = 2131100224;
        public static final int lb_default_brand_color_dark = 2131100225;
        public static final int lb_default_search_color = 2131100226;
        public static final int lb_default_search_icon_color = 2131100227;
        public static final int lb_details_description_body_color = 2131100228;
        public static final int lb_details_description_color = 2131100229;
        public static final int lb_details_overview_bg_color = 2131100230;
        public static final int lb_error_background_color_opaque = 2131100231;
        public static final int lb_error_background_color_translucent = 2131100232;
        public static final int lb_error_message = 2131100233;
        public static final int lb_grey = 2131100234;
        public static final int lb_guidedactions_background = 2131100235;
        public static final int lb_guidedactions_background_dark = 2131100236;
        public static final int lb_guidedactions_item_unselected_text_color = 2131100237;
        public static final int lb_list_item_unselected_text_color = 2131100238;
        public static final int lb_media_background_color = 2131100239;
        public static final int lb_page_indicator_arrow_background = 2131100240;
        public static final int lb_page_indicator_arrow_shadow = 2131100241;
        public static final int lb_page_indicator_dot = 2131100242;
        public static final int lb_playback_background_progress_color = 2131100243;
        public static final int lb_playback_controls_background_dark = 2131100244;
        public static final int lb_playback_controls_background_light = 2131100245;
        public static final int lb_playback_controls_time_text_color = 2131100246;
        public static final int lb_playback_icon_highlight_no_theme = 2131100247;
        public static final int lb_playback_media_row_highlight_color = 2131100248;
        public static final int lb_playback_media_row_separator_highlight_color = 2131100249;
        public static final int lb_playback_now_playing_bar_color = 2131100250;
        public static final int lb_playback_progress_color_no_theme = 2131100251;
        public static final int lb_playback_progress_secondary_color_no_theme = 2131100252;
        public static final int lb_playback_secondary_progress_color = 2131100253;
        public static final int lb_preference_item_category_text_color = 2131100254;
        public static final int lb_search_bar_hint = 2131100255;
        public static final int lb_search_bar_hint_speech_mode = 2131100256;
        public static final int lb_search_bar_text = 2131100257;
        public static final int lb_search_bar_text_speech_mode = 2131100258;
        public static final int lb_search_plate_hint_text_color = 2131100259;
        public static final int lb_speech_orb_not_recording = 2131100260;
        public static final int lb_speech_orb_not_recording_icon = 2131100261;
        public static final int lb_speech_orb_not_recording_pulsed = 2131100262;
        public static final int lb_speech_orb_recording = 2131100263;
        public static final int lb_tv_white = 2131100264;
        public static final int lb_view_dim_mask_color = 2131100265;
        public static final int like_text_active = 2131100267;
        public static final int like_text_inactive = 2131100268;
        /**
         * From this line through the last mtrl_ field, 39 fields take 39 consecutive values,
         * 2131100306 to 2131100344. Within the grey entries, material_grey_50 comes after _100 and
         * _300 and holds 2131100313, the larger value. Its place follows a character-by-character
         * comparison of the names, where '5' follows '3', and not the numeric size of the suffix.
         */
        public static final int material_blue_grey_800 = 2131100306;
        public static final int material_blue_grey_900 = 2131100307;
        public static final int material_blue_grey_950 = 2131100308;
        public static final int material_deep_teal_200 = 2131100309;
        public static final int material_deep_teal_500 = 2131100310;
        public static final int material_grey_100 = 2131100311;
        public static final int material_grey_300 = 2131100312;
        public static final int material_grey_50 = 2131100313;
        public static final int material_grey_600 = 2131100314;
        public static final int material_grey_800 = 2131100315;
        public static final int material_grey_850 = 2131100316;
        public static final int material_grey_900 = 2131100317;
        public static final int midroll_break_point_color = 2131100318;
        public static final int mtrl_bottom_nav_colored_item_tint = 2131100319;
        public static final int mtrl_bottom_nav_item_tint = 2131100320;
        public static final int mtrl_btn_bg_color_disabled = 2131100321;
        public static final int mtrl_btn_bg_color_selector = 2131100322;
        public static final int mtrl_btn_ripple_color = 2131100323;
        public static final int mtrl_btn_stroke_color_selector = 2131100324;
        public static final int mtrl_btn_text_btn_ripple_color = 2131100325;
        public static final int mtrl_btn_text_color_disabled = 2131100326;
        public static final int mtrl_btn_text_color_selector = 2131100327;
        public static final int mtrl_btn_transparent_bg_color = 2131100328;
        public static final int mtrl_chip_background_color = 2131100329;
        public static final int mtrl_chip_close_icon_tint = 2131100330;
        public static final int mtrl_chip_ripple_color = 2131100331;
        public static final int mtrl_chip_text_color = 2131100332;
        public static final int mtrl_fab_ripple_color = 2131100333;
        public static final int mtrl_scrim_color = 2131100334;
        public static final int mtrl_tabs_colored_ripple_color = 2131100335;
        public static final int mtrl_tabs_icon_color_selector = 2131100336;
        public static final int mtrl_tabs_icon_color_selector_colored = 2131100337;
        public static final int mtrl_tabs_legacy_text_color_selector = 2131100338;
        public static final int mtrl_tabs_ripple_color = 2131100339;
        public static final int mtrl_text_btn_text_color_selector = 2131100340;
        public static final int mtrl_textinput_default_box_stroke_color = 2131100341;
        public static final int mtrl_textinput_disabled_color = 2131100342;
        public static final int mtrl_textinput_filled_box_default_background_color = 2131100343;
        public static final int mtrl_textinput_hovered_box_stroke_color = 2131100344;
        /**
         * This field holds 2131100351, and the next skips 2131100352 and 2131100353. The three
         * fields after that run consecutively from 2131100354 to 2131100356.
         */
        public static final int notification_action_color_filter = 2131100351;
        public static final int notification_icon_background = 2131100354;
        public static final int notification_icon_bg_color = 2131100355;
        public static final int notification_material_background_media_default_color = 2131100356;
        /**
         * In these four pairs, each _dark field holds the value one below its _light partner:
         * 2131100383 and 2131100384, 2131100385 and 2131100386, 2131100387 and 2131100388,
         * 2131100389 and 2131100390.
         */
        public static final int primary_dark_material_dark = 2131100383;
        public static final int primary_dark_material_light = 2131100384;
        public static final int primary_material_dark = 2131100385;
        public static final int primary_material_light = 2131100386;
        public static final int primary_text_default_material_dark = 2131100387;
        public static final int primary_text_default_material_light = 2131100388;
        public static final int primary_text_disabled_material_dark = 2131100389;
        public static final int primary_text_disabled_material_light = 2131100390;
        public static final int program_list_bg = 2131100393;
        public static final int program_list_broadcast_time = 2131100394;
        public static final int program_list_title = 2131100395;
        public static final int red = 2131100415;
        public static final int ripple_material_dark = 2131100423;
        public static final int ripple_material_light = 2131100424;
        /**
         * The values jump from 2131100424 on the two ripple fields to 2131100582, a gap of 157
         * numbers. The seven rp_ fields then run consecutively to 2131100588.
         */
        public static final int rp_btn_gradient_end = 2131100582;
        public static final int rp_btn_gradient_start = 2131100583;
        public static final int rp_btn_pressed_gradient_end = 2131100584;
        public static final int rp_btn_pressed_gradient_start = 2131100585;
        public static final int rp_btn_text = 2131100586;
        public static final int rp_dialog_bg = 2131100587;
        public static final int rp_dialog_border = 2131100588;
        /**
         * These four fields take 2131100591 to 2131100594, and the next skips 2131100595. The
         * values then run consecutively to 2131100602 across the search and secondary text fields.
         */
        public static final int search_box_bg = 2131100591;
        public static final int search_box_bg_selected = 2131100592;
        public static final int search_box_hint_text_color = 2131100593;
        public static final int search_box_text = 2131100594;
        public static final int search_item_text_color = 2131100596;
        public static final int search_result_bg = 2131100597;
        public static final int search_result_list_divider = 2131100598;
        public static final int secondary_text_default_material_dark = 2131100599;
        public static final int secondary_text_default_material_light = 2131100600;
        public static final int secondary_text_disabled_material_dark = 2131100601;
        public static final int secondary_text_disabled_material_light = 2131100602;
        public static final int section_picker_bg_color = 2131100605;
        public static final int section_picker_selected_indicator = 2131100606;
        public static final int section_picker_selected_title_color = 2131100607;
        public static final int section_picker_title = 2131100608;
        public static final int seekbar_bg = 2131100612;
        public static final int seekbar_progress_end = 2131100613;
        public static final int seekbar_progress_start = 2131100614;
        public static final int selected_feed_befriend_text_color = 2131100619;
        public static final int selected_feed_bg_color = 2131100620;
        public static final int selected_feed_dialog_bg_color = 2131100621;
        public static final int selected_feed_friends_indicator_color = 2131100622;
        /**
         * From this line through share_dialog_title, thirteen fields take the consecutive values
         * 2131100635 to 2131100647.
         */
        public static final int sf_activity_bg = 2131100635;
        public static final int sf_bg_bg = 2131100636;
        public static final int sf_bg_border = 2131100637;
        public static final int sf_btn = 2131100638;
        public static final int sf_btn_pressed = 2131100639;
        public static final int sf_btn_text = 2131100640;
        public static final int sf_cancel_btn = 2131100641;
        public static final int sf_cancel_btn_pressed = 2131100642;
        public static final int sf_cancel_btn_text = 2131100643;
        public static final int sf_desc_text = 2131100644;
        public static final int sf_subtitle_text = 2131100645;
        public static final int sf_title_text = 2131100646;
        public static final int share_dialog_title = 2131100647;
        public static final int splash_background_color = 2131100695;
        /**
         * These six fields take 2131100711 to 2131100716 in three dark-then-light pairs, after a
         * jump from 2131100695 on the line above.
         */
        public static final int switch_thumb_disabled_material_dark = 2131100711;
        public static final int switch_thumb_disabled_material_light = 2131100712;
        public static final int switch_thumb_material_dark = 2131100713;
        public static final int switch_thumb_material_light = 2131100714;
        public static final int switch_thumb_normal_material_dark = 2131100715;
        public static final int switch_thumb_normal_material_light = 2131100716;
        public static final int tooltip_background_dark = 2131100731;
        public static final int tooltip_background_light = 2131100732;
        public static final int transparent = 2131100736;
        public static final int twitter_search_item_link_color = 2131100757;
        public static final int twitter_search_item_name_color = 2131100758;
        public static final int twitter_search_item_nickname_color = 2131100759;
        public static final int twitter_search_item_text_color = 2131100760;
        /**
         * This last field holds 2131100777, the largest value in the table. The fields therefore
         * spread across the 1113 numbers from 2131099665 to 2131100777 inclusive, with 354 of them
         * set on their own lines and one set in the static block.
         */
        public static final int white = 2131100777;

        static {
            // Runs once, when ColorResources is first initialized, after the compile-time
            // constants above are already in place. Until this line runs, cell_background reads as
            // 0, but nothing in this class reads it earlier, so outside code only ever sees
            // 2131099844. That value sits just below cell_background_01 at 2131099845, keeping the
            // ascending order.
            cell_background = 2131099844;
        }
    }


}
