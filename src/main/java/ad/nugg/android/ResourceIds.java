/*
 * Named int identifiers for string resources, grouped in StringIds. AppConfig passes the four
 * nugg_ entries to Resources.getString to load its configuration.
 */
package ad.nugg.android;

public final class ResourceIds {
    /**
     * Each constant is a string resource identifier usable with Resources.getString.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131886080;
        public static final int abc_action_bar_up_description = 2131886081;
        public static final int abc_action_menu_overflow_description = 2131886082;
        public static final int abc_action_mode_done = 2131886083;
        public static final int abc_activity_chooser_view_see_all = 2131886084;
        public static final int abc_activitychooserview_choose_application = 2131886085;
        public static final int abc_search_hint = 2131886110;
        public static final int abc_searchview_description_clear = 2131886111;
        public static final int abc_searchview_description_query = 2131886112;
        public static final int abc_searchview_description_search = 2131886113;
        public static final int abc_searchview_description_submit = 2131886114;
        public static final int abc_searchview_description_voice = 2131886115;
        public static final int abc_shareactionprovider_share_with = 2131886116;
        public static final int abc_shareactionprovider_share_with_application = 2131886117;
        public static final int abc_toolbar_collapse_description = 2131886118;
        public static final int app_name = 2131886128;
        public static final int common_google_play_services_enable_button = 2131886277;
        public static final int common_google_play_services_enable_text = 2131886278;
        public static final int common_google_play_services_enable_title = 2131886279;
        public static final int common_google_play_services_install_button = 2131886280;
        public static final int common_google_play_services_install_title = 2131886282;
        public static final int common_google_play_services_notification_ticker = 2131886284;
        public static final int common_google_play_services_unknown_issue = 2131886285;
        public static final int common_google_play_services_unsupported_text = 2131886286;
        public static final int common_google_play_services_update_button = 2131886287;
        public static final int common_google_play_services_update_text = 2131886288;
        public static final int common_google_play_services_update_title = 2131886289;
        public static final int common_google_play_services_updating_text = 2131886290;
        public static final int common_google_play_services_wear_update_text = 2131886291;
        public static final int common_open_on_phone = 2131886292;
        public static final int common_signin_button_text = 2131886293;
        public static final int common_signin_button_text_long = 2131886294;
        /**
         * Read by the AppConfig(Context) constructor together with the next three entries; a
         * mismatch with the app's resources changes the app id, data provider, domain or network
         * used in requests.
         */
        public static final int nugg_app_id = 2131886669;
        public static final int nugg_data_provider_id = 2131886670;
        public static final int nugg_domain = 2131886671;
        public static final int nugg_networkid = 2131886672;
        public static final int nuggad_agree = 2131886673;
        public static final int nuggad_disclaimer_message = 2131886674;
        public static final int nuggad_disclaimer_title = 2131886675;
        public static final int nuggad_survey = 2131886676;
        public static final int nuggad_survey_alert_message = 2131886677;
        public static final int nuggad_survey_alert_title = 2131886678;
        public static final int nuggad_survey_no = 2131886679;
        public static final int nuggad_survey_submit = 2131886680;
        public static final int nuggad_survey_yes = 2131886681;
        public static final int status_bar_notification_info_overflow = 2131886777;
    }
}
