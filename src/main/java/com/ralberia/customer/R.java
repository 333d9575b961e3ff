package com.ralberia.customer;

public final class R {
  private R() {}

  public static final class anim {
    public static final int fade_in = 0x7f01001c;

    public static final int fade_out = 0x7f01001d;

    public static final int slide_bottom = 0x7f01002c;

    public static final int slide_up = 0x7f01002d;

    private anim() {}
  }

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int colorAccent = 0x7f05002e;

    public static final int colorAccent2 = 0x7f05002f;

    public static final int colorPrimary = 0x7f050030;

    public static final int colorPrimaryDark = 0x7f050031;

    public static final int colorText = 0x7f050032;

    public static final int colorText2 = 0x7f050033;

    public static final int green = 0x7f05006d;

    public static final int greyy = 0x7f05006e;

    public static final int home_accent = 0x7f050071;

    public static final int home_dark = 0x7f050072;

    public static final int home_primary = 0x7f050073;

    public static final int launch_icon_background = 0x7f050075;

    public static final int placeholder_bg = 0x7f050282;

    public static final int red = 0x7f0503f3;

    public static final int separatorColor = 0x7f0503fa;

    public static final int splash_status_bar = 0x7f0503fb;

    public static final int test10 = 0x7f050402;

    public static final int test3 = 0x7f050403;

    public static final int test9 = 0x7f050404;

    public static final int text1 = 0x7f050405;

    public static final int text2 = 0x7f050406;

    public static final int text5 = 0x7f050407;

    public static final int textColor = 0x7f050408;

    public static final int transparent = 0x7f05040b;

    public static final int transparent2 = 0x7f05040c;

    public static final int white = 0x7f05040d;

    private color() {}
  }

  public static final class drawable {
    public static final int account = 0x7f070078;

    public static final int address_bg = 0x7f070079;

    public static final int address_round = 0x7f07007a;

    public static final int alert_round = 0x7f07007b;

    public static final int arrow = 0x7f07007c;

    public static final int arrow6 = 0x7f07007d;

    public static final int arrow_account = 0x7f07007e;

    public static final int arrow_account_ornage = 0x7f07007f;

    public static final int arrow_icon = 0x7f070080;

    public static final int arrow_white = 0x7f070081;

    public static final int back = 0x7f070084;

    public static final int back2 = 0x7f070085;

    public static final int background2 = 0x7f070086;

    public static final int background3 = 0x7f070087;

    public static final int banner4 = 0x7f070088;

    public static final int beer = 0x7f070089;

    public static final int beer_bg = 0x7f07008a;

    public static final int bg5 = 0x7f07008b;

    public static final int bg_wallet = 0x7f07008c;

    public static final int bottle = 0x7f07008d;

    public static final int botton = 0x7f07008e;

    public static final int box = 0x7f07008f;

    public static final int box2 = 0x7f070090;

    public static final int box2_bg = 0x7f070091;

    public static final int box3 = 0x7f070092;

    public static final int box_bg = 0x7f070093;

    public static final int brandy = 0x7f070094;

    public static final int buttale = 0x7f07009d;

    public static final int buttle_account = 0x7f07009e;

    public static final int calendarjj = 0x7f07009f;

    public static final int call = 0x7f0700a0;

    public static final int call2 = 0x7f0700a1;

    public static final int call_account = 0x7f0700a2;

    public static final int cancel = 0x7f0700a3;

    public static final int cart2 = 0x7f0700a4;

    public static final int cart3 = 0x7f0700a5;

    public static final int cart_icon = 0x7f0700a6;

    public static final int checkbox = 0x7f0700a7;

    public static final int credit = 0x7f0700bb;

    public static final int cross = 0x7f0700bf;

    public static final int debit = 0x7f0700c0;

    public static final int default_image = 0x7f0700c1;

    public static final int diamond = 0x7f0700c7;

    public static final int dot_line = 0x7f0700c8;

    public static final int double_line = 0x7f0700c9;

    public static final int edit = 0x7f0700ca;

    public static final int empty_cart = 0x7f0700cb;

    public static final int fifth = 0x7f0700cc;

    public static final int first = 0x7f0700cd;

    public static final int flag = 0x7f0700ce;

    public static final int fourth = 0x7f0700cf;

    public static final int get = 0x7f0700d0;

    public static final int gettt = 0x7f0700d1;

    public static final int gin = 0x7f0700d2;

    public static final int gradient_line = 0x7f0700d5;

    public static final int green_icon = 0x7f0700d6;

    public static final int grey_round = 0x7f0700d7;

    public static final int home = 0x7f0700d8;

    public static final int home2 = 0x7f0700d9;

    public static final int home_account = 0x7f0700da;

    public static final int home_select = 0x7f0700db;

    public static final int home_unselect = 0x7f0700dc;

    public static final int ic_brightness_1 = 0x7f0700de;

    public static final int ic_calendar_today = 0x7f0700df;

    public static final int ic_cancel = 0x7f0700e0;

    public static final int ic_check_box = 0x7f0700e1;

    public static final int ic_check_box_outline_blank = 0x7f0700e2;

    public static final int ic_expand_more = 0x7f0700e5;

    public static final int ic_keyboard_voice = 0x7f0700e7;

    public static final int ic_launcher_background = 0x7f0700e9;

    public static final int ic_launcher_foreground = 0x7f0700ea;

    public static final int ic_stat_ic_notification = 0x7f0700f3;

    public static final int icon1 = 0x7f0700f4;

    public static final int kyc = 0x7f0700f5;

    public static final int launch_icon_background = 0x7f0700f6;

    public static final int left2 = 0x7f0700f7;

    public static final int line = 0x7f0700f8;

    public static final int line2 = 0x7f0700f9;

    public static final int line_image = 0x7f0700fa;

    public static final int line_shadow = 0x7f0700fb;

    public static final int location = 0x7f0700fc;

    public static final int log_noti = 0x7f0700fd;

    public static final int logo = 0x7f0700fe;

    public static final int logo3 = 0x7f0700ff;

    public static final int logout = 0x7f070100;

    public static final int map = 0x7f07010c;

    public static final int map1 = 0x7f07010d;

    public static final int my_order = 0x7f07013d;

    public static final int ninum = 0x7f07013f;

    public static final int orange_butttom = 0x7f07014c;

    public static final int orange_rpound = 0x7f07014d;

    public static final int order = 0x7f07014e;

    public static final int order_bg = 0x7f07014f;

    public static final int order_location = 0x7f070150;

    public static final int other_select = 0x7f070151;

    public static final int other_unselect = 0x7f070152;

    public static final int person = 0x7f070153;

    public static final int pic1 = 0x7f070154;

    public static final int pic2 = 0x7f070155;

    public static final int pic3 = 0x7f070156;

    public static final int pic4 = 0x7f070157;

    public static final int pic5 = 0x7f070158;

    public static final int pic6 = 0x7f070159;

    public static final int picture1 = 0x7f07015a;

    public static final int picture11 = 0x7f07015b;

    public static final int picture22 = 0x7f07015c;

    public static final int picture222 = 0x7f07015d;

    public static final int picture4 = 0x7f07015e;

    public static final int picture5 = 0x7f07015f;

    public static final int picture6 = 0x7f070160;

    public static final int picture9 = 0x7f070161;

    public static final int placeholder = 0x7f070162;

    public static final int plus = 0x7f070166;

    public static final int popupcut = 0x7f070167;

    public static final int profile = 0x7f070168;

    public static final int radio_button = 0x7f07016d;

    public static final int radio_button2 = 0x7f07016e;

    public static final int red_icon = 0x7f07016f;

    public static final int red_line = 0x7f070170;

    public static final int right = 0x7f070171;

    public static final int round9 = 0x7f070172;

    public static final int round_border3 = 0x7f070173;

    public static final int round_border4 = 0x7f070174;

    public static final int round_corner_white = 0x7f070175;

    public static final int round_gray = 0x7f070176;

    public static final int round_grey = 0x7f070177;

    public static final int round_line = 0x7f070178;

    public static final int round_line2 = 0x7f070179;

    public static final int round_orange = 0x7f07017a;

    public static final int round_orange2 = 0x7f07017b;

    public static final int round_right_buttom = 0x7f07017c;

    public static final int round_top = 0x7f07017d;

    public static final int rum = 0x7f07017e;

    public static final int save_as_home = 0x7f07017f;

    public static final int save_as_location = 0x7f070180;

    public static final int save_as_work = 0x7f070181;

    public static final int search = 0x7f070182;

    public static final int search_bg = 0x7f070183;

    public static final int search_image_background = 0x7f070184;

    public static final int second = 0x7f070185;

    public static final int six = 0x7f070186;

    public static final int special = 0x7f070187;

    public static final int spinner_cars = 0x7f070188;

    public static final int splash = 0x7f070189;

    public static final int square_icon = 0x7f07018a;

    public static final int sr_bg = 0x7f07018b;

    public static final int success = 0x7f07018c;

    public static final int support = 0x7f07018d;

    public static final int tequila = 0x7f07018e;

    public static final int third = 0x7f070191;

    public static final int time = 0x7f070192;

    public static final int top = 0x7f070195;

    public static final int track_five = 0x7f070196;

    public static final int track_four = 0x7f070197;

    public static final int track_line = 0x7f070198;

    public static final int track_one = 0x7f070199;

    public static final int track_seven = 0x7f07019a;

    public static final int track_six = 0x7f07019b;

    public static final int track_three = 0x7f07019c;

    public static final int track_two = 0x7f07019d;

    public static final int trending_background = 0x7f07019e;

    public static final int un_address_bg = 0x7f07019f;

    public static final int vodka = 0x7f0701a0;

    public static final int wallet = 0x7f0701a1;

    public static final int wallet_wa = 0x7f0701a2;

    public static final int whiskey = 0x7f0701a3;

    public static final int white_round_comment = 0x7f0701a4;

    public static final int wine = 0x7f0701a5;

    public static final int work_select = 0x7f0701a6;

    public static final int work_unselect = 0x7f0701a7;

    private drawable() {}
  }

  public static final class id {
    public static final int app_bar_layout = 0x7f080056;

    public static final int autocomplete_fragment = 0x7f08005e;

    public static final int button1 = 0x7f08006a;

    public static final int button2 = 0x7f08006b;

    public static final int button3 = 0x7f08006c;

    public static final int collapsing_toolbar = 0x7f080085;

    public static final int drawer_design_support_layout = 0x7f0800bc;

    public static final int et_date = 0x7f0800c9;

    public static final int et_doc_number = 0x7f0800ca;

    public static final int et_first_name = 0x7f0800cb;

    public static final int et_house = 0x7f0800cc;

    public static final int et_landmark = 0x7f0800cd;

    public static final int et_last_name = 0x7f0800ce;

    public static final int et_mail = 0x7f0800cf;

    public static final int et_mobile = 0x7f0800d0;

    public static final int et_other = 0x7f0800d1;

    public static final int et_review = 0x7f0800d2;

    public static final int et_search = 0x7f0800d3;

    public static final int et_search_product = 0x7f0800d4;

    public static final int et_user_name_email = 0x7f0800d5;

    public static final int et_user_name_first = 0x7f0800d6;

    public static final int et_user_name_last = 0x7f0800d7;

    public static final int home = 0x7f0800fb;

    public static final int htab_appbar = 0x7f0800ff;

    public static final int htab_collapse_toolbar = 0x7f080100;

    public static final int idCardView = 0x7f080105;

    public static final int image = 0x7f080109;

    public static final int imageView = 0x7f08010a;

    public static final int image_agent = 0x7f08010b;

    public static final int image_cancel = 0x7f08010c;

    public static final int image_cart = 0x7f08010d;

    public static final int image_category = 0x7f08010e;

    public static final int image_home = 0x7f08010f;

    public static final int image_icon = 0x7f080110;

    public static final int image_line = 0x7f080111;

    public static final int image_my_profile = 0x7f080112;

    public static final int image_offline_check = 0x7f080113;

    public static final int image_online_check = 0x7f080114;

    public static final int image_other = 0x7f080115;

    public static final int image_photo = 0x7f080116;

    public static final int image_post_browse = 0x7f080117;

    public static final int image_post_project = 0x7f080118;

    public static final int image_product = 0x7f080119;

    public static final int image_profile = 0x7f08011a;

    public static final int image_search = 0x7f08011b;

    public static final int image_select = 0x7f08011c;

    public static final int image_term = 0x7f08011d;

    public static final int image_variant_select = 0x7f08011e;

    public static final int image_voice_search = 0x7f08011f;

    public static final int image_wallet_check = 0x7f080120;

    public static final int image_work = 0x7f080121;

    public static final int imv_cover = 0x7f080123;

    public static final int lineField = 0x7f080135;

    public static final int lySearchProduct = 0x7f080139;

    public static final int ly_account_bottom = 0x7f08013a;

    public static final int ly_add = 0x7f08013b;

    public static final int ly_add_new_address_cat_one = 0x7f08013c;

    public static final int ly_alert_success = 0x7f08013d;

    public static final int ly_all_alcohol = 0x7f08013e;

    public static final int ly_all_non_alcohol = 0x7f08013f;

    public static final int ly_already_add = 0x7f080140;

    public static final int ly_back = 0x7f080141;

    public static final int ly_beer = 0x7f080142;

    public static final int ly_call = 0x7f080143;

    public static final int ly_cancel = 0x7f080144;

    public static final int ly_cancel2 = 0x7f080145;

    public static final int ly_cart = 0x7f080146;

    public static final int ly_cart_bottom = 0x7f080147;

    public static final int ly_cash = 0x7f080148;

    public static final int ly_category = 0x7f080149;

    public static final int ly_change_address = 0x7f08014a;

    public static final int ly_close = 0x7f08014b;

    public static final int ly_contact_us = 0x7f08014c;

    public static final int ly_date = 0x7f08014d;

    public static final int ly_delivery_agent = 0x7f08014e;

    public static final int ly_details = 0x7f08014f;

    public static final int ly_edit = 0x7f080150;

    public static final int ly_feedback = 0x7f080151;

    public static final int ly_first = 0x7f080152;

    public static final int ly_first_first = 0x7f080153;

    public static final int ly_footer = 0x7f080154;

    public static final int ly_full = 0x7f080155;

    public static final int ly_full_lay = 0x7f080156;

    public static final int ly_gallery = 0x7f080157;

    public static final int ly_google_location = 0x7f080158;

    public static final int ly_home_button = 0x7f080159;

    public static final int ly_logout = 0x7f08015a;

    public static final int ly_main = 0x7f08015b;

    public static final int ly_main_layout = 0x7f08015c;

    public static final int ly_manage_address = 0x7f08015d;

    public static final int ly_minus = 0x7f08015e;

    public static final int ly_my_order = 0x7f08015f;

    public static final int ly_next = 0x7f080160;

    public static final int ly_no_data_layout = 0x7f080161;

    public static final int ly_ns_scroll = 0x7f080162;

    public static final int ly_online = 0x7f080163;

    public static final int ly_order_button = 0x7f080164;

    public static final int ly_order_details = 0x7f080165;

    public static final int ly_order_summary = 0x7f080166;

    public static final int ly_others = 0x7f080167;

    public static final int ly_plus = 0x7f080168;

    public static final int ly_proceed = 0x7f080169;

    public static final int ly_proceed2 = 0x7f08016a;

    public static final int ly_search = 0x7f08016b;

    public static final int ly_search_top = 0x7f08016c;

    public static final int ly_select_image = 0x7f08016d;

    public static final int ly_skip = 0x7f08016e;

    public static final int ly_submit = 0x7f08016f;

    public static final int ly_takePhoto = 0x7f080170;

    public static final int ly_term = 0x7f080171;

    public static final int ly_track = 0x7f080172;

    public static final int ly_update = 0x7f080173;

    public static final int ly_wallet = 0x7f080174;

    public static final int ly_yes = 0x7f080175;

    public static final int native_progress_bar = 0x7f0801b3;

    public static final int ns_main_layout = 0x7f0801c7;

    public static final int ns_sc = 0x7f0801c8;

    public static final int ns_scroll = 0x7f0801c9;

    public static final int order_date = 0x7f0801ce;

    public static final int progress_bar_end = 0x7f0801f4;

    public static final int progressbarr = 0x7f0801f7;

    public static final int ratingBar1 = 0x7f0801f9;

    public static final int rv_alcohol = 0x7f080205;

    public static final int rv_category = 0x7f080206;

    public static final int rv_grocery = 0x7f080207;

    public static final int rv_non_alcohol = 0x7f080208;

    public static final int rv_top_bat = 0x7f080209;

    public static final int rv_variant = 0x7f08020a;

    public static final int ry_cart = 0x7f08020b;

    public static final int ry_full = 0x7f08020c;

    public static final int ry_home = 0x7f08020d;

    public static final int ry_main = 0x7f08020e;

    public static final int ry_update_image = 0x7f08020f;

    public static final int spnr_address = 0x7f080249;

    public static final int spnr_code = 0x7f08024a;

    public static final int swipeContainer = 0x7f08025e;

    public static final int tabs = 0x7f080260;

    public static final int textView1 = 0x7f080276;

    public static final int toolbar = 0x7f080285;

    public static final int tv_add_on = 0x7f080291;

    public static final int tv_add_on_name = 0x7f080292;

    public static final int tv_address = 0x7f080293;

    public static final int tv_agent_mobile = 0x7f080294;

    public static final int tv_agent_name = 0x7f080295;

    public static final int tv_agree = 0x7f080296;

    public static final int tv_alcohol = 0x7f080297;

    public static final int tv_alcoholic_sub_total = 0x7f080298;

    public static final int tv_all_total = 0x7f080299;

    public static final int tv_amount = 0x7f08029a;

    public static final int tv_body_text = 0x7f08029b;

    public static final int tv_browser = 0x7f08029c;

    public static final int tv_cart_counter = 0x7f08029d;

    public static final int tv_cart_counter2 = 0x7f08029e;

    public static final int tv_cart_item = 0x7f08029f;

    public static final int tv_cart_value = 0x7f0802a0;

    public static final int tv_category_name = 0x7f0802a1;

    public static final int tv_category_name2 = 0x7f0802a2;

    public static final int tv_change = 0x7f0802a3;

    public static final int tv_change_address = 0x7f0802a4;

    public static final int tv_check_out2 = 0x7f0802a5;

    public static final int tv_closing_balance = 0x7f0802a6;

    public static final int tv_code = 0x7f0802a7;

    public static final int tv_confirm = 0x7f0802a8;

    public static final int tv_counter = 0x7f0802a9;

    public static final int tv_date = 0x7f0802aa;

    public static final int tv_delivery_charge = 0x7f0802ab;

    public static final int tv_delivery_text = 0x7f0802ac;

    public static final int tv_doc_name = 0x7f0802ad;

    public static final int tv_get_start = 0x7f0802ae;

    public static final int tv_gst_no = 0x7f0802af;

    public static final int tv_header_text = 0x7f0802b0;

    public static final int tv_image_path = 0x7f0802b1;

    public static final int tv_items = 0x7f0802b2;

    public static final int tv_land_mark = 0x7f0802b3;

    public static final int tv_location_address = 0x7f0802b4;

    public static final int tv_location_name = 0x7f0802b5;

    public static final int tv_message = 0x7f0802b6;

    public static final int tv_message1 = 0x7f0802b7;

    public static final int tv_messenger = 0x7f0802b8;

    public static final int tv_mobile_email = 0x7f0802b9;

    public static final int tv_my_project = 0x7f0802ba;

    public static final int tv_name = 0x7f0802bb;

    public static final int tv_name_next = 0x7f0802bc;

    public static final int tv_new_ardas1 = 0x7f0802bd;

    public static final int tv_next = 0x7f0802be;

    public static final int tv_no = 0x7f0802bf;

    public static final int tv_non_alcohol = 0x7f0802c0;

    public static final int tv_non_alcoholic_sub_total = 0x7f0802c1;

    public static final int tv_order_date = 0x7f0802c2;

    public static final int tv_order_no = 0x7f0802c3;

    public static final int tv_otp = 0x7f0802c4;

    public static final int tv_otp_next = 0x7f0802c5;

    public static final int tv_payable_amount = 0x7f0802c6;

    public static final int tv_payment_type = 0x7f0802c7;

    public static final int tv_post_project = 0x7f0802c8;

    public static final int tv_price = 0x7f0802c9;

    public static final int tv_proceed = 0x7f0802ca;

    public static final int tv_product_name = 0x7f0802cb;

    public static final int tv_quantity = 0x7f0802cc;

    public static final int tv_rat_status = 0x7f0802cd;

    public static final int tv_refresh = 0x7f0802ce;

    public static final int tv_reg_no = 0x7f0802cf;

    public static final int tv_signup = 0x7f0802d0;

    public static final int tv_status = 0x7f0802d1;

    public static final int tv_store_name = 0x7f0802d2;

    public static final int tv_tax = 0x7f0802d3;

    public static final int tv_term = 0x7f0802d4;

    public static final int tv_term_condition = 0x7f0802d5;

    public static final int tv_text = 0x7f0802d6;

    public static final int tv_text1 = 0x7f0802d7;

    public static final int tv_text_one = 0x7f0802d8;

    public static final int tv_text_three = 0x7f0802d9;

    public static final int tv_text_two = 0x7f0802da;

    public static final int tv_total_amount = 0x7f0802db;

    public static final int tv_total_price = 0x7f0802dc;

    public static final int tv_user_contact = 0x7f0802dd;

    public static final int tv_user_name = 0x7f0802de;

    public static final int tv_v_count = 0x7f0802df;

    public static final int tv_v_rice = 0x7f0802e0;

    public static final int tv_variant_name = 0x7f0802e1;

    public static final int tv_wallet_balance = 0x7f0802e2;

    public static final int tv_yes = 0x7f0802e3;

    public static final int txtView = 0x7f0802e4;

    public static final int v_ly = 0x7f0802ea;

    public static final int v_second = 0x7f0802eb;

    public static final int view_pager_package = 0x7f0802ee;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0b001c;

    public static final int add_address = 0x7f0b001d;

    public static final int add_address_page = 0x7f0b001e;

    public static final int add_on_botton_cart = 0x7f0b001f;

    public static final int add_on_list_page = 0x7f0b0020;

    public static final int add_on_page = 0x7f0b0021;

    public static final int add_on_single_item = 0x7f0b0022;

    public static final int add_on_single_item2 = 0x7f0b0023;

    public static final int address_page2 = 0x7f0b0024;

    public static final int address_single_item = 0x7f0b0025;

    public static final int agree_page = 0x7f0b0026;

    public static final int alcohol_page = 0x7f0b0027;

    public static final int cart_page = 0x7f0b0028;

    public static final int cart_single_item = 0x7f0b0029;

    public static final int category_single_item = 0x7f0b002a;

    public static final int check_out_page = 0x7f0b002b;

    public static final int check_out_two = 0x7f0b002c;

    public static final int checkout_single_item = 0x7f0b002d;

    public static final int cigarette_fragment = 0x7f0b002e;

    public static final int custome_alert2 = 0x7f0b0032;

    public static final int demo = 0x7f0b0033;

    public static final int details_page = 0x7f0b0043;

    public static final int dialog_progress = 0x7f0b0044;

    public static final int dialog_progress2 = 0x7f0b0045;

    public static final int doc_details = 0x7f0b0046;

    public static final int execlusive_single_item = 0x7f0b0048;

    public static final int feedback_dialog = 0x7f0b0049;

    public static final int feedback_page = 0x7f0b004a;

    public static final int feedback_single_item = 0x7f0b004b;

    public static final int get_start_page = 0x7f0b004c;

    public static final int home_page = 0x7f0b004d;

    public static final int kyc_page = 0x7f0b004e;

    public static final int location_single_item = 0x7f0b004f;

    public static final int mail_page = 0x7f0b0055;

    public static final int manage_address = 0x7f0b0056;

    public static final int mobile_page = 0x7f0b0065;

    public static final int my_account = 0x7f0b0086;

    public static final int my_order = 0x7f0b0087;

    public static final int name_page = 0x7f0b0088;

    public static final int order_single_item = 0x7f0b008f;

    public static final int order_summary_page = 0x7f0b0090;

    public static final int otp_page = 0x7f0b0091;

    public static final int payment_page = 0x7f0b0092;

    public static final int payment_success = 0x7f0b0093;

    public static final int permission_page = 0x7f0b0094;

    public static final int search_product = 0x7f0b009e;

    public static final int select_gellary = 0x7f0b00a2;

    public static final int spinner_single_item = 0x7f0b00a4;

    public static final int splash = 0x7f0b00a5;

    public static final int status_single_item = 0x7f0b00a7;

    public static final int teding_single_item = 0x7f0b00a9;

    public static final int track_order = 0x7f0b00aa;

    public static final int tracking_page2 = 0x7f0b00ab;

    public static final int tracking_single_item = 0x7f0b00ac;

    public static final int varient_single_item2 = 0x7f0b00ad;

    public static final int wallet_page = 0x7f0b00ae;

    public static final int wallet_single_item = 0x7f0b00af;

    public static final int wine_page = 0x7f0b00b0;

    public static final int wine_page2 = 0x7f0b00b1;

    public static final int wine_single_item = 0x7f0b00b2;

    public static final int wine_single_item2 = 0x7f0b00b3;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher_round = 0x7f0e0001;

    public static final int launch_icon = 0x7f0e0002;

    public static final int launch_icon_foreground = 0x7f0e0003;

    public static final int launch_icon_round = 0x7f0e0004;

    private mipmap() {}
  }

  public static final class string {
    public static final int Are_You_Sure = 0x7f110000;

    public static final int Edit_profile = 0x7f110001;

    public static final int Enter_Password_reg = 0x7f110002;

    public static final int Enter_confirm_password = 0x7f110003;

    public static final int Enter_first_name = 0x7f110004;

    public static final int Enter_mobile_number = 0x7f110005;

    public static final int Female = 0x7f110006;

    public static final int Gender = 0x7f110007;

    public static final int Logout = 0x7f110008;

    public static final int Logout_successful = 0x7f110009;

    public static final int Male = 0x7f11000a;

    public static final int Minimum_Confirm = 0x7f11000b;

    public static final int Minimum_Password = 0x7f11000c;

    public static final int Mobile_no_cannot_access = 0x7f11000d;

    public static final int No = 0x7f11000e;

    public static final int No_Rate_Chart_Found = 0x7f11000f;

    public static final int Password_and_Confirm = 0x7f110010;

    public static final int Password_and_Confirm_change = 0x7f110011;

    public static final int Please_Enter_10_Digit_Mobile = 0x7f110012;

    public static final int Please_Enter_6_Digit_PIN_Code = 0x7f110013;

    public static final int Please_wait = 0x7f110014;

    public static final int Refresh = 0x7f110015;

    public static final int Registration = 0x7f110016;

    public static final int Rs = 0x7f110017;

    public static final int Rs1 = 0x7f110018;

    public static final int Select_City = 0x7f110019;

    public static final int Something = 0x7f11001a;

    public static final int White_space = 0x7f11001b;

    public static final int Yes = 0x7f11001c;

    public static final int app_name = 0x7f110039;

    public static final int are_you = 0x7f11003b;

    public static final int default_notification_channel_id = 0x7f110060;

    public static final int default_notification_channel_name = 0x7f110061;

    public static final int default_web_client_id = 0x7f110062;

    public static final int enter_email = 0x7f110064;

    public static final int enter_last_name = 0x7f110065;

    public static final int fcm_message = 0x7f11006c;

    public static final int firebase_database_url = 0x7f11006d;

    public static final int gcm_defaultSenderId = 0x7f11006e;

    public static final int generate_otp = 0x7f11006f;

    public static final int google_api_key = 0x7f110070;

    public static final int google_app_id = 0x7f110071;

    public static final int google_crash_reporting_api_key = 0x7f110072;

    public static final int google_storage_bucket = 0x7f110073;

    public static final int log_token = 0x7f110080;

    public static final int msg_subscribe_failed = 0x7f1100a2;

    public static final int msg_subscribed = 0x7f1100a3;

    public static final int msg_token_fmt = 0x7f1100a4;

    public static final int offline = 0x7f1100e3;

    public static final int project_id = 0x7f1100f2;

    public static final int quickstart_message = 0x7f1100f3;

    public static final int received_message = 0x7f1100f4;

    public static final int rs = 0x7f1100f5;

    public static final int rs1 = 0x7f1100f6;

    public static final int send_otp = 0x7f1100fb;

    public static final int some_erroe = 0x7f1100fe;

    public static final int subscribe_to_weather = 0x7f110100;

    public static final int valid_mail = 0x7f110101;

    public static final int verify_otp = 0x7f110102;

    private string() {}
  }

  public static final class style {
    public static final int AppBottomSheetDialogTheme = 0x7f120009;

    public static final int AppCompatAlertDialogStyle = 0x7f12000a;

    public static final int AppModalStyle = 0x7f12000b;

    public static final int AppTheme = 0x7f12000c;

    public static final int AppTheme_b_dialgo = 0x7f12000d;

    public static final int AppTheme_edit = 0x7f12000e;

    public static final int AppTheme_event = 0x7f12000f;

    public static final int AppTheme_getstart = 0x7f120010;

    public static final int AppTheme_getstart2 = 0x7f120011;

    public static final int AppTheme_home2 = 0x7f120012;

    public static final int AppTheme_home3 = 0x7f120013;

    public static final int AppTheme_home41 = 0x7f120014;

    public static final int AppTheme_login = 0x7f120015;

    public static final int AppTheme_requirement = 0x7f120016;

    public static final int AppTheme_review = 0x7f120017;

    public static final int AppTheme_scroll = 0x7f120018;

    public static final int AppTheme_scroll1 = 0x7f120019;

    public static final int AppTheme_scroll11 = 0x7f12001a;

    public static final int AppTheme_scroll_doc = 0x7f12001b;

    public static final int AppTheme_scroll_edit = 0x7f12001c;

    public static final int AppTheme_scroll_edit2 = 0x7f12001d;

    public static final int AppTheme_scroll_home = 0x7f12001e;

    public static final int AppTheme_scroll_tab = 0x7f12001f;

    public static final int AppTheme_wall = 0x7f120020;

    public static final int AppTheme_wall1 = 0x7f120021;

    public static final int DialogAnimation_2 = 0x7f120136;

    public static final int DialogTheme = 0x7f120137;

    public static final int MyTabLayoutTextAppearance = 0x7f12014c;

    public static final int OverrideCustomActionModeStyle = 0x7f12014d;

    public static final int OverrideCustomToolbarTheme = 0x7f12014e;

    public static final int OverrideMultipleImageSelectTheme = 0x7f12014f;

    public static final int PopupAnimation = 0x7f120163;

    public static final int ProgressBar = 0x7f120164;

    public static final int RatingBar = 0x7f120165;

    public static final int SearchproductTheme = 0x7f120177;

    public static final int Spinner = 0x7f1201ad;

    public static final int Spinner_white = 0x7f1201ae;

    public static final int SplashTheme = 0x7f1201af;

    public static final int checkBoxStyle = 0x7f120471;

    public static final int myFullscreenAlertDialogStyle = 0x7f120472;

    public static final int progressColor = 0x7f120473;

    private style() {}
  }

  public static final class xml {
    public static final int fileprovider = 0x7f140000;

    private xml() {}
  }
}
