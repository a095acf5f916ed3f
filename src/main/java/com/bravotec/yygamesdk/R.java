package com.bravotec.yygamesdk;

public final class R {
    private R() {}

    public static final class xml {
        public static final int filepaths = 0x7f0b0000;

        private xml() {}
    }

    public static final class styleable {
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color = 3;
        public static final int CommonTitleBar_bottomLineColor = 0;
        public static final int CommonTitleBar_bottomShadowHeight = 1;
        public static final int CommonTitleBar_centerCustomView = 2;
        public static final int CommonTitleBar_centerSubText = 3;
        public static final int CommonTitleBar_centerSubTextColor = 4;
        public static final int CommonTitleBar_centerSubTextSize = 5;
        public static final int CommonTitleBar_centerText = 6;
        public static final int CommonTitleBar_centerTextColor = 7;
        public static final int CommonTitleBar_centerTextMarquee = 8;
        public static final int CommonTitleBar_centerTextSize = 9;
        public static final int CommonTitleBar_centerType = 10;
        public static final int CommonTitleBar_fillStatusBar = 11;
        public static final int CommonTitleBar_leftCustomView = 12;
        public static final int CommonTitleBar_leftDrawable = 13;
        public static final int CommonTitleBar_leftDrawablePadding = 14;
        public static final int CommonTitleBar_leftImageResource = 15;
        public static final int CommonTitleBar_leftText = 16;
        public static final int CommonTitleBar_leftTextColor = 17;
        public static final int CommonTitleBar_leftTextSize = 18;
        public static final int CommonTitleBar_leftType = 19;
        public static final int CommonTitleBar_rightCustomView = 20;
        public static final int CommonTitleBar_rightImageResource = 21;
        public static final int CommonTitleBar_rightText = 22;
        public static final int CommonTitleBar_rightTextColor = 23;
        public static final int CommonTitleBar_rightTextSize = 24;
        public static final int CommonTitleBar_rightType = 25;
        public static final int CommonTitleBar_showBottomLine = 26;
        public static final int CommonTitleBar_statusBarColor = 27;
        public static final int CommonTitleBar_statusBarMode = 28;
        public static final int CommonTitleBar_titleBarColor = 29;
        public static final int CommonTitleBar_titleBarDrawable = 30;
        public static final int CommonTitleBar_titleBarHeight = 31;
        public static final int[] CircleImageView = {
            0x7f02011b, 0x7f02011c, 0x7f02011d, 0x7f02011e
        };
        public static final int[] CommonTitleBar = {
            0x7f020110, 0x7f020111, 0x7f020112, 0x7f020113,
            0x7f020114, 0x7f020115, 0x7f020116, 0x7f020117,
            0x7f020118, 0x7f020119, 0x7f02011a, 0x7f02011f,
            0x7f020120, 0x7f020121, 0x7f020122, 0x7f020123,
            0x7f020124, 0x7f020125, 0x7f020126, 0x7f020127,
            0x7f020128, 0x7f020129, 0x7f02012a, 0x7f02012b,
            0x7f02012c, 0x7f02012d, 0x7f02012e, 0x7f02012f,
            0x7f020130, 0x7f020131, 0x7f020132, 0x7f020133
        };

        private styleable() {}
    }

    public static final class style {
        public static final int Animation = 0x7f090000;
        public static final int SdkScreenTheme = 0x7f090001;
        public static final int libdroid_dialog_theme = 0x7f09001a;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 0x7f080000;

        private string() {}
    }

    public static final class layout {
        public static final int yy_account_auth_view = 0x7f070020;
        public static final int yy_account_bind_phone_view = 0x7f070021;
        public static final int yy_account_login_frg = 0x7f070022;
        public static final int yy_account_mod_pwd_view = 0x7f070023;
        public static final int yy_account_pay_view = 0x7f070024;
        public static final int yy_account_pay_web_view = 0x7f070025;
        public static final int yy_account_pop_item = 0x7f070026;
        public static final int yy_account_pop_view = 0x7f070027;
        public static final int yy_account_view = 0x7f070028;
        public static final int yy_auth_frg = 0x7f070029;
        public static final int yy_bind_phone_frg = 0x7f07002a;
        public static final int yy_bingo_convert_item = 0x7f07002b;
        public static final int yy_bingo_convert_view = 0x7f07002c;
        public static final int yy_bingo_desc_view = 0x7f07002d;
        public static final int yy_bingo_lack_coin_view = 0x7f07002e;
        public static final int yy_bingo_list_item = 0x7f07002f;
        public static final int yy_bingo_list_view = 0x7f070030;
        public static final int yy_bingo_open_view = 0x7f070031;
        public static final int yy_bingo_pay_coin_item = 0x7f070032;
        public static final int yy_bingo_pay_coin_view = 0x7f070033;
        public static final int yy_bingo_publish_item = 0x7f070034;
        public static final int yy_bingo_publish_view = 0x7f070035;
        public static final int yy_bingo_receive_item = 0x7f070036;
        public static final int yy_bingo_receive_view = 0x7f070037;
        public static final int yy_bingo_record_view = 0x7f070038;
        public static final int yy_bingo_result_view = 0x7f070039;
        public static final int yy_customer_frg = 0x7f07003a;
        public static final int yy_dialog_confirm_one_btn_view = 0x7f07003b;
        public static final int yy_dialog_confirm_two_btn_view = 0x7f07003c;
        public static final int yy_dialog_progress = 0x7f07003d;
        public static final int yy_first_login_frg = 0x7f07003e;
        public static final int yy_float_container_view = 0x7f07003f;
        public static final int yy_float_customer_view = 0x7f070040;
        public static final int yy_game_detail_view = 0x7f070041;
        public static final int yy_game_item = 0x7f070042;
        public static final int yy_game_view = 0x7f070043;
        public static final int yy_login_act = 0x7f070044;
        public static final int yy_pay_act = 0x7f070045;
        public static final int yy_pay_local_frg = 0x7f070046;
        public static final int yy_pay_web_frg = 0x7f070047;
        public static final int yy_phone_login_check_frg = 0x7f070048;
        public static final int yy_phone_login_frg = 0x7f070049;
        public static final int yy_phone_register_frg = 0x7f07004a;
        public static final int yy_recover_pwd_frg = 0x7f07004b;
        public static final int yy_redpack_desc_view = 0x7f07004c;
        public static final int yy_redpack_extract_money_item = 0x7f07004d;
        public static final int yy_redpack_extract_view = 0x7f07004e;
        public static final int yy_redpack_grade_item = 0x7f07004f;
        public static final int yy_redpack_record_item = 0x7f070050;
        public static final int yy_redpack_record_view = 0x7f070051;
        public static final int yy_redpack_step_view = 0x7f070052;
        public static final int yy_redpack_view = 0x7f070053;
        public static final int yy_srl_classics_footer = 0x7f070054;
        public static final int yy_switch_account_frg = 0x7f070055;
        public static final int yy_visitor_login_frg = 0x7f070056;
        public static final int yy_webview_act = 0x7f070057;

        private layout() {}
    }

    public static final class id {
        public static final int account_et = 0x7f060000;
        public static final int account_id_tv = 0x7f060001;
        public static final int account_layout = 0x7f060002;
        public static final int account_login_tv = 0x7f060003;
        public static final int account_lv = 0x7f060004;
        public static final int account_tv = 0x7f060005;
        public static final int alipay_layout = 0x7f06000e;
        public static final int arrow_iv = 0x7f06000f;
        public static final int auth_tv = 0x7f060010;
        public static final int auto_login_layout = 0x7f060011;
        public static final int award_tv = 0x7f060012;
        public static final int bind_tv = 0x7f060014;
        public static final int bing_phone_tip_tv = 0x7f060015;
        public static final int bing_phone_tv = 0x7f060016;
        public static final int bingo_layout = 0x7f060017;
        public static final int bingo_tv = 0x7f060018;
        public static final int bottom_close_iv = 0x7f060019;
        public static final int cancel_tv = 0x7f06001e;
        public static final int code_et = 0x7f06001f;
        public static final int code_layout = 0x7f060020;
        public static final int code_login_layout = 0x7f060021;
        public static final int code_tab = 0x7f060022;
        public static final int coin_et = 0x7f060023;
        public static final int coin_record_tv = 0x7f060024;
        public static final int coin_tv = 0x7f060025;
        public static final int coin_view = 0x7f060026;
        public static final int confirm_tv = 0x7f060028;
        public static final int container = 0x7f060029;
        public static final int content_frg = 0x7f06002c;
        public static final int content_frg2 = 0x7f06002d;
        public static final int convert_coin_tv = 0x7f06002e;
        public static final int convert_iv = 0x7f06002f;
        public static final int convert_tip_tv = 0x7f060030;
        public static final int convert_tv = 0x7f060031;
        public static final int copy_gzh_tv = 0x7f060032;
        public static final int copy_qq_tv = 0x7f060033;
        public static final int count_down_layout = 0x7f060034;
        public static final int count_down_tv = 0x7f060035;
        public static final int count_et = 0x7f060036;
        public static final int customView = 0x7f060038;
        public static final int customer_iv = 0x7f060039;
        public static final int customer_qq_tv = 0x7f06003a;
        public static final int customer_tv = 0x7f06003b;
        public static final int dark = 0x7f06003c;
        public static final int data_lv = 0x7f06003d;
        public static final int delete_iv = 0x7f06003f;
        public static final int detail_tv = 0x7f060042;
        public static final int down_layout = 0x7f060043;
        public static final int down_tv = 0x7f060044;
        public static final int empty_layout = 0x7f06004a;
        public static final int enter_tv = 0x7f06004b;
        public static final int expired_layout = 0x7f060051;
        public static final int expired_tv = 0x7f060052;
        public static final int extract_tv = 0x7f060053;
        public static final int forget_pwd_layout = 0x7f060055;
        public static final int forget_pwd_tv = 0x7f060056;
        public static final int game_enter_tv = 0x7f060057;
        public static final int game_iv = 0x7f060058;
        public static final int game_layout = 0x7f060059;
        public static final int game_tv = 0x7f06005a;
        public static final int get_code_tv = 0x7f06005c;
        public static final int gift_layout = 0x7f06005d;
        public static final int gift_tv = 0x7f06005e;
        public static final int give_balance_tv = 0x7f06005f;
        public static final int gold_coin_tv = 0x7f060060;
        public static final int grade_tab = 0x7f060061;
        public static final int gzh_label_tv = 0x7f060062;
        public static final int gzh_tv = 0x7f060063;
        public static final int head_iv = 0x7f060064;
        public static final int hit_trap_layout = 0x7f060065;
        public static final int hit_trap_rate_tv = 0x7f060066;
        public static final int hit_trap_tv = 0x7f060067;
        public static final int idno_et = 0x7f060095;
        public static final int imageButton = 0x7f060096;
        public static final int item_layout = 0x7f060098;
        public static final int lack_layout = 0x7f060099;
        public static final int left_close_iv = 0x7f06009a;
        public static final int left_coin_tv = 0x7f06009b;
        public static final int left_count_tv = 0x7f06009c;
        public static final int left_head_iv = 0x7f06009d;
        public static final int left_layout = 0x7f06009e;
        public static final int left_name_tv = 0x7f06009f;
        public static final int left_packet_layout = 0x7f0600a0;
        public static final int left_status_iv = 0x7f0600a1;
        public static final int light = 0x7f0600a2;
        public static final int load_layout = 0x7f0600a8;
        public static final int lock_tv = 0x7f0600a9;
        public static final int login_btn = 0x7f0600df;
        public static final int login_tv = 0x7f060140;
        public static final int lost_tv = 0x7f060142;
        public static final int mod_pwd_tv = 0x7f060148;
        public static final int money_gv = 0x7f06014a;
        public static final int money_tv = 0x7f06014b;
        public static final int msg_tv = 0x7f06014c;
        public static final int name_tv = 0x7f06014e;
        public static final int new_pwd_confirm_et = 0x7f060150;
        public static final int new_pwd_et = 0x7f060151;
        public static final int next_btn = 0x7f060152;
        public static final int none = 0x7f060153;
        public static final int old_pwd_et = 0x7f060155;
        public static final int open_tv = 0x7f060159;
        public static final int operate_tv = 0x7f06015a;
        public static final int other_layout = 0x7f06015b;
        public static final int other_login_way_tv = 0x7f06015c;
        public static final int pay_price_tv = 0x7f060163;
        public static final int pay_tv = 0x7f060164;
        public static final int pay_type_rg = 0x7f060165;
        public static final int phone_binded_layout = 0x7f060169;
        public static final int phone_binded_tv = 0x7f06016a;
        public static final int phone_binding_layout = 0x7f06016b;
        public static final int phone_et = 0x7f06016c;
        public static final int phone_layout = 0x7f06016d;
        public static final int phone_login_iv = 0x7f06016e;
        public static final int phone_tv = 0x7f06016f;
        public static final int plat_rb = 0x7f060170;
        public static final int plat_tv = 0x7f060171;
        public static final int plat_view = 0x7f060172;
        public static final int platform_balance_tv = 0x7f060173;
        public static final int platform_coin_tv = 0x7f060174;
        public static final int platform_layout = 0x7f060175;
        public static final int platform_tv = 0x7f060176;
        public static final int player_tv = 0x7f060177;
        public static final int product_name_tv = 0x7f060178;
        public static final int product_price_tv = 0x7f060179;
        public static final int publish_iv = 0x7f06017a;
        public static final int publish_tv = 0x7f06017b;
        public static final int pwd_confirm_et = 0x7f06017c;
        public static final int pwd_confirm_layout = 0x7f06017d;
        public static final int pwd_et = 0x7f06017e;
        public static final int pwd_layout = 0x7f06017f;
        public static final int pwd_login_layout = 0x7f060180;
        public static final int pwd_tab = 0x7f060181;
        public static final int pwd_tv = 0x7f060182;
        public static final int qq_label_tv = 0x7f060183;
        public static final int qq_layout = 0x7f060184;
        public static final int qq_tv = 0x7f060185;
        public static final int realname_et = 0x7f060187;
        public static final int receive_tv = 0x7f060188;
        public static final int recharge_tab = 0x7f060189;
        public static final int redpacket_des_tv = 0x7f06018a;
        public static final int refresh_layout = 0x7f06018b;
        public static final int remain_tv = 0x7f06018c;
        public static final int remind_cb = 0x7f06018d;
        public static final int remind_layout = 0x7f06018e;
        public static final int right_coin_tv = 0x7f06018f;
        public static final int right_count_tv = 0x7f060190;
        public static final int right_head_iv = 0x7f060191;
        public static final int right_layout = 0x7f060192;
        public static final int right_name_tv = 0x7f060193;
        public static final int right_packet_layout = 0x7f060194;
        public static final int right_status_iv = 0x7f060195;
        public static final int role_level_tv = 0x7f060197;
        public static final int role_name = 0x7f060198;
        public static final int role_title_tv = 0x7f060199;
        public static final int root_layout = 0x7f06019a;
        public static final int service_layout = 0x7f06019c;
        public static final int service_tv = 0x7f06019d;
        public static final int size_tv = 0x7f0601a3;
        public static final int srl_classics_arrow = 0x7f0601a4;
        public static final int srl_classics_progress = 0x7f0601a5;
        public static final int srl_classics_title = 0x7f0601a6;
        public static final int star_tv = 0x7f0601a7;
        public static final int status_tv = 0x7f0601a8;
        public static final int switch_account_tv = 0x7f0601aa;
        public static final int switch_ib = 0x7f0601ab;
        public static final int task_days_tv = 0x7f0601ac;
        public static final int task_name_tv = 0x7f0601ad;
        public static final int textView = 0x7f0601ae;
        public static final int thunder_gv = 0x7f0601b0;
        public static final int thunder_layout = 0x7f0601b1;
        public static final int thunder_obtain_tv = 0x7f0601b2;
        public static final int thunder_tv = 0x7f0601b3;
        public static final int time_tv = 0x7f0601b4;
        public static final int tip_tv = 0x7f0601b5;
        public static final int tips_tv = 0x7f0601b6;
        public static final int title_bar = 0x7f0601b8;
        public static final int title_tv = 0x7f0601b9;
        public static final int total_money_tv = 0x7f0601ba;
        public static final int type_tv = 0x7f0601bd;
        public static final int ui_progress_pb = 0x7f0601be;
        public static final int ui_progress_tv = 0x7f0601bf;
        public static final int unit_tv = 0x7f0601c0;
        public static final int user_amount_tv = 0x7f0601d2;
        public static final int username_layout = 0x7f0601d3;
        public static final int visitor_login_iv = 0x7f0601d4;
        public static final int webView = 0x7f0601d5;
        public static final int webView_pb = 0x7f0601d6;
        public static final int wechat_layout = 0x7f0601d7;
        public static final int wechat_view = 0x7f0601d8;
        public static final int wx_rb = 0x7f0601d9;
        public static final int zfb_rb = 0x7f0601da;

        private id() {}
    }

    public static final class drawable {
        public static final int yy_checkbox_selector = 0x7f05005f;
        public static final int yy_dialog_btn_corner_bottom_bg = 0x7f050060;
        public static final int yy_dialog_btn_corner_left_bg = 0x7f050061;
        public static final int yy_dialog_btn_corner_right_bg = 0x7f050062;
        public static final int yy_dialog_corner_bg = 0x7f050063;
        public static final int yy_dialog_corner_top_bg = 0x7f050064;
        public static final int yy_dialog_progress_bg = 0x7f050065;
        public static final int yy_edittext_bg = 0x7f050066;
        public static final int yy_edittext_corner_dp5_bg = 0x7f050067;
        public static final int yy_float_ball_account_selector = 0x7f050068;
        public static final int yy_float_ball_bingo_selector = 0x7f050069;
        public static final int yy_float_ball_game_selector = 0x7f05006a;
        public static final int yy_float_ball_gift_selector = 0x7f05006b;
        public static final int yy_float_ball_service_selector = 0x7f05006c;
        public static final int yy_half_trans_bg = 0x7f05006d;
        public static final int yy_icon_alipay = 0x7f05006e;
        public static final int yy_icon_arrow_down = 0x7f05006f;
        public static final int yy_icon_arrow_right_yellow = 0x7f050070;
        public static final int yy_icon_back_black = 0x7f050071;
        public static final int yy_icon_bingo_add = 0x7f050072;
        public static final int yy_icon_bingo_close = 0x7f050073;
        public static final int yy_icon_bingo_coin = 0x7f050074;
        public static final int yy_icon_bingo_convert = 0x7f050075;
        public static final int yy_icon_bingo_help = 0x7f050076;
        public static final int yy_icon_bingo_msg_left_normal = 0x7f050077;
        public static final int yy_icon_bingo_msg_left_selected = 0x7f050078;
        public static final int yy_icon_bingo_msg_right_normal = 0x7f050079;
        public static final int yy_icon_bingo_msg_right_selected = 0x7f05007a;
        public static final int yy_icon_bingo_open = 0x7f05007b;
        public static final int yy_icon_bingo_plat = 0x7f05007c;
        public static final int yy_icon_bingo_recharge = 0x7f05007d;
        public static final int yy_icon_bingo_thunder_red = 0x7f05007e;
        public static final int yy_icon_check_false = 0x7f05007f;
        public static final int yy_icon_check_true = 0x7f050080;
        public static final int yy_icon_close = 0x7f050081;
        public static final int yy_icon_close_circle = 0x7f050082;
        public static final int yy_icon_contact_customer = 0x7f050083;
        public static final int yy_icon_def = 0x7f050084;
        public static final int yy_icon_edit_id = 0x7f050085;
        public static final int yy_icon_edit_name = 0x7f050086;
        public static final int yy_icon_edit_phone = 0x7f050087;
        public static final int yy_icon_edit_pwd = 0x7f050088;
        public static final int yy_icon_eidt_delete = 0x7f050089;
        public static final int yy_icon_float_account_selected = 0x7f05008a;
        public static final int yy_icon_float_account_unselect = 0x7f05008b;
        public static final int yy_icon_float_bingo_selected = 0x7f05008c;
        public static final int yy_icon_float_bingo_unselect = 0x7f05008d;
        public static final int yy_icon_float_game_selected = 0x7f05008e;
        public static final int yy_icon_float_game_unselect = 0x7f05008f;
        public static final int yy_icon_float_gift_selected = 0x7f050090;
        public static final int yy_icon_float_gift_unselect = 0x7f050091;
        public static final int yy_icon_float_hide_left = 0x7f050092;
        public static final int yy_icon_float_hide_left_red = 0x7f050093;
        public static final int yy_icon_float_hide_right = 0x7f050094;
        public static final int yy_icon_float_hide_right_red = 0x7f050095;
        public static final int yy_icon_float_service_selected = 0x7f050096;
        public static final int yy_icon_float_service_unselect = 0x7f050097;
        public static final int yy_icon_float_tab_bg = 0x7f050098;
        public static final int yy_icon_float_whale = 0x7f050099;
        public static final int yy_icon_float_whale_red = 0x7f05009a;
        public static final int yy_icon_game_palyer = 0x7f05009b;
        public static final int yy_icon_green_des = 0x7f05009c;
        public static final int yy_icon_head1 = 0x7f05009d;
        public static final int yy_icon_head10 = 0x7f05009e;
        public static final int yy_icon_head2 = 0x7f05009f;
        public static final int yy_icon_head3 = 0x7f0500a0;
        public static final int yy_icon_head4 = 0x7f0500a1;
        public static final int yy_icon_head5 = 0x7f0500a2;
        public static final int yy_icon_head6 = 0x7f0500a3;
        public static final int yy_icon_head7 = 0x7f0500a4;
        public static final int yy_icon_head8 = 0x7f0500a5;
        public static final int yy_icon_head9 = 0x7f0500a6;
        public static final int yy_icon_help = 0x7f0500a7;
        public static final int yy_icon_login_phone = 0x7f0500a8;
        public static final int yy_icon_login_visitor = 0x7f0500a9;
        public static final int yy_icon_no_network = 0x7f0500aa;
        public static final int yy_icon_platform = 0x7f0500ab;
        public static final int yy_icon_progress_gray = 0x7f0500ac;
        public static final int yy_icon_progress_white = 0x7f0500ad;
        public static final int yy_icon_radio_false = 0x7f0500ae;
        public static final int yy_icon_radio_true = 0x7f0500af;
        public static final int yy_icon_redpack_extract_coin = 0x7f0500b0;
        public static final int yy_icon_redpack_extract_plat = 0x7f0500b1;
        public static final int yy_icon_redpack_extract_wechat = 0x7f0500b2;
        public static final int yy_icon_sel_false = 0x7f0500b3;
        public static final int yy_icon_sel_true = 0x7f0500b4;
        public static final int yy_icon_tip_warn = 0x7f0500b5;
        public static final int yy_icon_wechat = 0x7f0500b6;
        public static final int yy_progress_horizontal = 0x7f0500b7;
        public static final int yy_progress_loading_gray = 0x7f0500b8;
        public static final int yy_progress_loading_white = 0x7f0500b9;
        public static final int yy_radio_selector = 0x7f0500ba;
        public static final int yy_shape_gray_border = 0x7f0500bb;
        public static final int yy_shape_gray_corner_bottom_bg = 0x7f0500bc;
        public static final int yy_shape_gray_corner_dp5_bg = 0x7f0500bd;
        public static final int yy_shape_gray_corner_dp5_border = 0x7f0500be;
        public static final int yy_shape_gray_oval_border = 0x7f0500bf;
        public static final int yy_shape_green_corner_dp15_bg = 0x7f0500c0;
        public static final int yy_shape_green_corner_dp25_border_selector = 0x7f0500c1;
        public static final int yy_shape_green_corner_dp25_selector = 0x7f0500c2;
        public static final int yy_shape_green_corner_dp2_bg = 0x7f0500c3;
        public static final int yy_shape_green_corner_dp5_bg = 0x7f0500c4;
        public static final int yy_shape_green_corner_dp5_selector = 0x7f0500c5;
        public static final int yy_shape_orange_corner_dp25_selector = 0x7f0500c6;
        public static final int yy_shape_orange_corner_dp2_bg = 0x7f0500c7;
        public static final int yy_shape_orange_corner_dp5_bg = 0x7f0500c8;
        public static final int yy_shape_orange_oval_bg = 0x7f0500c9;
        public static final int yy_shape_pale_yellow_corner_dp10_bg = 0x7f0500ca;
        public static final int yy_shape_trans_corner_dp10_bg = 0x7f0500cb;
        public static final int yy_shape_white_corner_dp5_bg = 0x7f0500cc;
        public static final int yy_shape_white_oval_bg = 0x7f0500cd;
        public static final int yy_shape_yellow_corner_dp25_bg = 0x7f0500ce;
        public static final int yy_shape_yellow_corner_dp25_border = 0x7f0500cf;
        public static final int yy_titlebar_bottom_shadow = 0x7f0500d0;

        private drawable() {}
    }

    public static final class color {
        public static final int comm_split_bg = 0x7f030000;
        public static final int dialog_bg = 0x7f030001;
        public static final int dialog_btn_cancel_color = 0x7f030002;
        public static final int dialog_btn_center_color = 0x7f030003;
        public static final int dialog_btn_ok_color = 0x7f030004;
        public static final int dialog_button_focus = 0x7f030005;
        public static final int dialog_button_nor = 0x7f030006;
        public static final int dialog_button_press = 0x7f030007;
        public static final int dialog_button_unenable = 0x7f030008;
        public static final int dialog_item_color = 0x7f030009;
        public static final int dialog_msg_color = 0x7f03000a;
        public static final int dialog_title_color = 0x7f03000b;
        public static final int dialog_transhalf_bg = 0x7f03000c;
        public static final int yy_c_58B6E3 = 0x7f030047;
        public static final int yy_redpack_tab_text_selector = 0x7f030048;

        private color() {}
    }

    public static final class attr {
        public static final int bottomLineColor = 0x7f020000;
        public static final int bottomShadowHeight = 0x7f020001;
        public static final int centerCustomView = 0x7f020002;
        public static final int centerSubText = 0x7f020003;
        public static final int centerSubTextColor = 0x7f020004;
        public static final int centerSubTextSize = 0x7f020005;
        public static final int centerText = 0x7f020006;
        public static final int centerTextColor = 0x7f020007;
        public static final int centerTextMarquee = 0x7f020008;
        public static final int centerTextSize = 0x7f020009;
        public static final int centerType = 0x7f02000a;
        public static final int civ_border_color = 0x7f02000b;
        public static final int civ_border_overlay = 0x7f02000c;
        public static final int civ_border_width = 0x7f02000d;
        public static final int civ_circle_background_color = 0x7f02000e;
        public static final int fillStatusBar = 0x7f02000f;
        public static final int leftCustomView = 0x7f020010;
        public static final int leftDrawable = 0x7f020011;
        public static final int leftDrawablePadding = 0x7f020012;
        public static final int leftImageResource = 0x7f020013;
        public static final int leftText = 0x7f020014;
        public static final int leftTextColor = 0x7f020015;
        public static final int leftTextSize = 0x7f020016;
        public static final int leftType = 0x7f020017;
        public static final int rightCustomView = 0x7f020018;
        public static final int rightImageResource = 0x7f020019;
        public static final int rightText = 0x7f02001a;
        public static final int rightTextColor = 0x7f02001b;
        public static final int rightTextSize = 0x7f02001c;
        public static final int rightType = 0x7f02001d;
        public static final int showBottomLine = 0x7f02001e;
        public static final int statusBarColor = 0x7f02001f;
        public static final int statusBarMode = 0x7f020020;
        public static final int titleBarColor = 0x7f020021;
        public static final int titleBarDrawable = 0x7f020022;
        public static final int titleBarHeight = 0x7f020023;

        private attr() {}
    }

}
