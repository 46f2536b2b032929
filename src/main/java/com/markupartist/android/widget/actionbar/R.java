package com.markupartist.android.widget.actionbar;

public final class R {
    public static final class anim {
        public static int fadein=0x7f040000;
        public static int fadeout=0x7f040001;
        public static int rotate=0x7f040002;
        public static int slide_in_from_bottom=0x7f040003;
        public static int slide_in_from_top=0x7f040004;
        public static int slide_out_to_bottom=0x7f040005;
        public static int slide_out_to_top=0x7f040006;
        public static int slide_top_to_bottom=0x7f040007;
    }
    public static final class array {
        public static int what_is_new=0x7f0d0002;
        public static int what_is_new_6=0x7f0d0000;
        public static int what_is_new_8=0x7f0d0001;
    }
    public static final class attr {
        public static int centered=0x7f01000e;
        public static int clipPadding=0x7f010019;
        public static int fadeDelay=0x7f010025;
        public static int fadeLength=0x7f010026;
        public static int fades=0x7f010024;
        public static int fillColor=0x7f010012;
        public static int footerColor=0x7f01001a;
        public static int footerIndicatorHeight=0x7f01001d;
        public static int footerIndicatorStyle=0x7f01001c;
        public static int footerIndicatorUnderlinePadding=0x7f01001e;
        public static int footerLineHeight=0x7f01001b;
        public static int footerPadding=0x7f01001f;
        public static int gapWidth=0x7f010018;
        public static int linePosition=0x7f010020;
        public static int lineWidth=0x7f010017;
        public static int pageColor=0x7f010013;
        public static int ptrAdapterViewBackground=0x7f010000;
        public static int ptrDrawable=0x7f010006;
        public static int ptrHeaderBackground=0x7f010001;
        public static int ptrHeaderSubTextColor=0x7f010003;
        public static int ptrHeaderTextColor=0x7f010002;
        public static int ptrMode=0x7f010004;
        public static int ptrShowIndicator=0x7f010005;
        public static int radius=0x7f010014;
        public static int selectedBold=0x7f010021;
        public static int selectedColor=0x7f01000f;
        public static int snap=0x7f010015;
        public static int strokeColor=0x7f010016;
        public static int strokeWidth=0x7f010010;
        public static int title=0x7f010007;
        public static int titlePadding=0x7f010022;
        public static int topPadding=0x7f010023;
        public static int unselectedColor=0x7f010011;
        public static int vpiCirclePageIndicatorStyle=0x7f010008;
        public static int vpiIconPageIndicatorStyle=0x7f010009;
        public static int vpiLinePageIndicatorStyle=0x7f01000a;
        public static int vpiTabPageIndicatorStyle=0x7f01000c;
        public static int vpiTitlePageIndicatorStyle=0x7f01000b;
        public static int vpiUnderlinePageIndicatorStyle=0x7f01000d;
    }
    public static final class bool {
        public static int default_circle_indicator_centered=0x7f0b0000;
        public static int default_circle_indicator_snap=0x7f0b0001;
        public static int default_line_indicator_centered=0x7f0b0002;
        public static int default_title_indicator_selected_bold=0x7f0b0003;
        public static int default_underline_indicator_fades=0x7f0b0004;
    }
    public static final class color {
        public static int actionbar_separator=0x7f090000;
        public static int actionbar_title=0x7f090001;
        public static int actionbar_background_start=0x7f090002;
        public static int actionbar_background_end=0x7f090003;
        public static int actionbar_background_item_pressed_start=0x7f090004;
        public static int actionbar_background_item_pressed_end=0x7f090005;
        public static int vpi__background_holo_light=0x7f090007;
        public static int vpi__background_holo_dark=0x7f090006;
        public static int vpi__bright_foreground_holo_light=0x7f090009;
        public static int vpi__bright_foreground_holo_dark=0x7f090008;
        public static int vpi__bright_foreground_disabled_holo_light=0x7f09000b;
        public static int vpi__bright_foreground_disabled_holo_dark=0x7f09000a;
        public static int vpi__bright_foreground_inverse_holo_dark=0x7f09000c;
        public static int vpi__bright_foreground_inverse_holo_light=0x7f09000d;
        public static int default_circle_indicator_fill_color=0x7f09000e;
        public static int default_circle_indicator_page_color=0x7f09000f;
        public static int default_circle_indicator_stroke_color=0x7f090010;
        public static int default_line_indicator_selected_color=0x7f090011;
        public static int default_line_indicator_unselected_color=0x7f090012;
        public static int default_title_indicator_footer_color=0x7f090013;
        public static int default_title_indicator_selected_color=0x7f090014;
        public static int default_title_indicator_text_color=0x7f090015;
        public static int default_underline_indicator_selected_color=0x7f090016;
        public static int vpi__dark_theme=0x7f090017;
        public static int vpi__light_theme=0x7f090018;
    }
    public static final class dimen {
        public static int indicator_right_padding=0x7f070000;
        public static int indicator_left_padding=0x7f070001;
        public static int indicator_corner_radius=0x7f070002;
        public static int indicator_internal_padding=0x7f070003;
        public static int actionbar_height=0x7f070004;
        public static int actionbar_item_width=0x7f070006;
        public static int actionbar_item_height=0x7f070005;
        public static int default_circle_indicator_radius=0x7f070007;
        public static int default_circle_indicator_stroke_width=0x7f070008;
        public static int default_line_indicator_line_width=0x7f070009;
        public static int default_line_indicator_gap_width=0x7f07000a;
        public static int default_line_indicator_stroke_width=0x7f07000b;
        public static int default_title_indicator_clip_padding=0x7f07000c;
        public static int default_title_indicator_footer_line_height=0x7f07000d;
        public static int default_title_indicator_footer_indicator_height=0x7f07000e;
        public static int default_title_indicator_footer_indicator_underline_padding=0x7f07000f;
        public static int default_title_indicator_footer_padding=0x7f070010;
        public static int default_title_indicator_text_size=0x7f070011;
        public static int default_title_indicator_title_padding=0x7f070012;
        public static int default_title_indicator_top_padding=0x7f070013;
    }
    public static final class drawable {
        public static int about=0x7f020000;
        public static int about_bg=0x7f020001;
        public static int about_bg_image=0x7f020002;
        public static int about_header_bg=0x7f020003;
        public static int actionbar_back_indicator=0x7f020004;
        public static int actionbar_background=0x7f020005;
        public static int actionbar_btn=0x7f020006;
        public static int actionbar_btn_normal=0x7f020007;
        public static int actionbar_btn_pressed=0x7f020008;
        public static int arrow_down=0x7f020009;
        public static int arrow_up=0x7f02000a;
        public static int bazaarutils_tick=0x7f02000b;
        public static int button_normal=0x7f02000d;
        public static int button_pressed=0x7f02000e;
        public static int default_ptr_drawable=0x7f02000f;
        public static int header_style=0x7f020010;
        public static int ic_action_back=0x7f020011;
        public static int ic_action_delete=0x7f020012;
        public static int ic_action_refresh=0x7f020013;
        public static int ic_action_save=0x7f020014;
        public static int ic_action_search=0x7f020015;
        public static int ic_action_share=0x7f020016;
        public static int ic_category_accident=0x7f020017;
        public static int ic_category_ads=0x7f020018;
        public static int ic_category_art=0x7f020019;
        public static int ic_category_economic=0x7f02001a;
        public static int ic_category_folder=0x7f02001b;
        public static int ic_category_important=0x7f02001c;
        public static int ic_category_international=0x7f02001d;
        public static int ic_category_latest=0x7f02001e;
        public static int ic_category_mavashoma=0x7f02001f;
        public static int ic_category_media=0x7f020020;
        public static int ic_category_other=0x7f020021;
        public static int ic_category_politic=0x7f020022;
        public static int ic_category_popular=0x7f020023;
        public static int ic_category_religion=0x7f020024;
        public static int ic_category_saved=0x7f020025;
        public static int ic_category_society=0x7f020026;
        public static int ic_category_society_1=0x7f020027;
        public static int ic_category_sport=0x7f020028;
        public static int ic_category_technology=0x7f020029;
        public static int ic_launcher=0x7f02002a;
        public static int ic_menu_contact=0x7f02002b;
        public static int ic_menu_home=0x7f02002c;
        public static int ic_menu_info=0x7f02002d;
        public static int ic_menu_preferences=0x7f02002e;
        public static int ic_menu_refresh=0x7f02002f;
        public static int ic_menu_search=0x7f020030;
        public static int ic_menu_share=0x7f020031;
        public static int ic_title_export_default=0x7f020032;
        public static int ic_title_home_default=0x7f020033;
        public static int ic_title_refresh=0x7f020034;
        public static int ic_title_search=0x7f020035;
        public static int ic_title_share_default=0x7f020036;
        public static int icon=0x7f020037;
        public static int icon_audio=0x7f020038;
        public static int icon_photo=0x7f020039;
        public static int icon_refresh=0x7f02003a;
        public static int icon_video=0x7f02003b;
        public static int indicator_bg_bottom=0x7f02003c;
        public static int indicator_bg_top=0x7f02003d;
        public static int list_icon=0x7f02003e;
        public static int list_item_pressed=0x7f02003f;
        public static int list_selector=0x7f020040;
        public static int load_more=0x7f020041;
        public static int logo=0x7f020042;
        public static int main_count=0x7f020043;
        public static int ribbon=0x7f020044;
        public static int ribbon_inactive=0x7f020045;
        public static int row_header_style=0x7f020046;
        public static int shadow_layer=0x7f020047;
        public static int splash=0x7f020048;
        public static int splash_eldaza=0x7f020049;
        public static int star_normal=0x7f02004a;
        public static int star_pressed=0x7f02004b;
        public static int strok_bottom=0x7f02004c;
        public static int taxonomy_icon=0x7f02004d;
        public static int taxonomy_icon_dark=0x7f02004e;
        public static int time_icon=0x7f02004f;
        public static int time_icon_dark=0x7f020050;
        public static int transparent=0x7f020051;
        public static int vpi__tab_indicator=0x7f020052;
        public static int vpi__tab_selected_focused_holo=0x7f020053;
        public static int vpi__tab_selected_holo=0x7f020054;
        public static int vpi__tab_selected_pressed_holo=0x7f020055;
        public static int vpi__tab_unselected_focused_holo=0x7f020056;
        public static int vpi__tab_unselected_holo=0x7f020057;
        public static int vpi__tab_unselected_pressed_holo=0x7f020058;
        public static int button=0x7f02000c;
    }
    public static final class id {
        public static int ButtonSendFeedback=0x7f06002c;
        public static int CopyText=0x7f060060;
        public static int CutText=0x7f06005f;
        public static int EditTextEmail=0x7f060028;
        public static int EditTextFeedbackBody=0x7f06002b;
        public static int EditTextName=0x7f060027;
        public static int EditTextTel=0x7f060029;
        public static int PasteText=0x7f060061;
        public static int ScrollView01=0x7f060025;
        public static int SpinnerFeedbackType=0x7f06002a;
        public static int TextViewTitle=0x7f060026;
        public static int about_text_wrapper=0x7f06000d;
        public static int actionbar=0x7f060030;
        public static int actionbar_actions=0x7f060018;
        public static int actionbar_home=0x7f060013;
        public static int actionbar_home_bg=0x7f060015;
        public static int actionbar_home_btn=0x7f060016;
        public static int actionbar_home_is_back=0x7f060017;
        public static int actionbar_home_logo=0x7f060014;
        public static int actionbar_item=0x7f06001b;
        public static int actionbar_progress=0x7f060019;
        public static int actionbar_title=0x7f06001a;
        public static int ads_description=0x7f060047;
        public static int ads_ribbon=0x7f06004a;
        public static int ads_site=0x7f060048;
        public static int ads_tel=0x7f060049;
        public static int app_description=0x7f060011;
        public static int app_name=0x7f06000e;
        public static int app_name_en=0x7f06000f;
        public static int app_version=0x7f060010;
        public static int bazaarutils_signup_form=0x7f06005a;
        public static int bazaarutils_whats_new_icon=0x7f06005b;
        public static int bazaarutils_whats_new_notes=0x7f06005c;
        public static int bazaarutils_whats_new_ok_button=0x7f06005d;
        public static int bazaarutils_whats_new_row_note=0x7f06005e;
        public static int both=0x7f060003;
        public static int bottom=0x7f06000a;
        public static int checkbox=0x7f06004c;
        public static int cost_label=0x7f060057;
        public static int description_label=0x7f060056;
        public static int disabled=0x7f060000;
        public static int fav_list=0x7f06002f;
        public static int go_to_eldaza=0x7f06000c;
        public static int gridview=0x7f060004;
        public static int indicator=0x7f060034;
        public static int layout_root=0x7f06002d;
        public static int load_more=0x7f06004b;
        public static int main_count=0x7f06003b;
        public static int main_go_icon=0x7f06003a;
        public static int main_header_title=0x7f060050;
        public static int main_icon=0x7f06003c;
        public static int main_id=0x7f060039;
        public static int main_list=0x7f060036;
        public static int main_row=0x7f060037;
        public static int main_title=0x7f060038;
        public static int menu_about=0x7f060062;
        public static int menu_contact=0x7f060064;
        public static int menu_preferences=0x7f060065;
        public static int menu_share=0x7f060063;
        public static int name_label=0x7f060055;
        public static int news_content_type=0x7f060041;
        public static int news_description=0x7f06001d;
        public static int news_detail_fav=0x7f06001e;
        public static int news_detail_taxonomy_name=0x7f060021;
        public static int news_detail_time=0x7f06001f;
        public static int news_detail_title=0x7f06001c;
        public static int news_fav=0x7f060044;
        public static int news_fav_wrapper=0x7f060043;
        public static int news_id=0x7f060040;
        public static int news_list=0x7f06003f;
        public static int news_list_last_update=0x7f06003d;
        public static int news_list_last_update_title=0x7f06003e;
        public static int news_list_message=0x7f060024;
        public static int news_taxonomy_name=0x7f060046;
        public static int news_time=0x7f060045;
        public static int news_title=0x7f060042;
        public static int none=0x7f060007;
        public static int pager=0x7f060035;
        public static int pullDownFromTop=0x7f060001;
        public static int pullUpFromBottom=0x7f060002;
        public static int pull_to_refresh_image=0x7f06004f;
        public static int pull_to_refresh_sub_text=0x7f06004e;
        public static int pull_to_refresh_text=0x7f06004d;
        public static int screen=0x7f060012;
        public static int scrollview=0x7f060006;
        public static int seekBarPrefBarContainer=0x7f060054;
        public static int seekBarPrefUnitsLeft=0x7f060053;
        public static int seekBarPrefUnitsRight=0x7f060051;
        public static int seekBarPrefValue=0x7f060052;
        public static int skip=0x7f06002e;
        public static int spinnerText=0x7f060058;
        public static int splashscreen=0x7f060059;
        public static int taxonomyName=0x7f060032;
        public static int taxonomy_icon=0x7f060022;
        public static int time=0x7f060033;
        public static int time_icon=0x7f060020;
        public static int title=0x7f060031;
        public static int top=0x7f06000b;
        public static int triangle=0x7f060008;
        public static int underline=0x7f060009;
        public static int web_view=0x7f060023;
        public static int webview=0x7f060005;
    }
    public static final class integer {
        public static int default_circle_indicator_orientation=0x7f0c0000;
        public static int default_title_indicator_footer_indicator_style=0x7f0c0001;
        public static int default_title_indicator_line_position=0x7f0c0002;
        public static int default_underline_indicator_fade_delay=0x7f0c0003;
        public static int default_underline_indicator_fade_length=0x7f0c0004;
    }
    public static final class layout {
        public static int about=0x7f030000;
        public static int actionbar=0x7f030001;
        public static int actionbar_item=0x7f030002;
        public static int ads_detail=0x7f030003;
        public static int contact_form=0x7f030004;
        public static int context_menu_item=0x7f030005;
        public static int dont_show_again=0x7f030006;
        public static int fav_list=0x7f030007;
        public static int header=0x7f030008;
        public static int list_item=0x7f030009;
        public static int main=0x7f03000a;
        public static int main_fragment=0x7f03000b;
        public static int main_list_header=0x7f03000c;
        public static int main_list_item=0x7f03000d;
        public static int news_detail=0x7f03000e;
        public static int news_list=0x7f03000f;
        public static int news_list_item=0x7f030010;
        public static int news_list_item_ads=0x7f030011;
        public static int news_load_more=0x7f030012;
        public static int persian_checkbox_preference=0x7f030013;
        public static int pull_to_refresh_header=0x7f030014;
        public static int row_header=0x7f030015;
        public static int seek_bar_preference=0x7f030016;
        public static int simple_tabs=0x7f030017;
        public static int single_list_item=0x7f030018;
        public static int spinner_item=0x7f030019;
        public static int splash=0x7f03001a;
        public static int whats_new=0x7f03001b;
        public static int whats_new_row=0x7f03001c;
    }
    public static final class menu {
        public static int news_list_context=0x7f0e0000;
        public static int options_menu=0x7f0e0001;
    }
    public static final class string {
        public static int app_name=0x7f080007;
        public static int pull_to_refresh_pull_label=0x7f080000;
        public static int pull_to_refresh_release_label=0x7f080001;
        public static int pull_to_refresh_refreshing_label=0x7f080002;
        public static int pull_to_refresh_from_bottom_pull_label=0x7f080003;
        public static int pull_to_refresh_from_bottom_release_label=0x7f080004;
        public static int pull_to_refresh_from_bottom_refreshing_label=0x7f080005;
        public static int hello=0x7f080006;
        public static int actionbar_activity_not_found=0x7f080008;
        public static int api_url=0x7f080009;
        public static int xml_field_item_key=0x7f08000a;
        public static int xml_field_title_key=0x7f08000b;
        public static int xml_field_id_key=0x7f08000c;
        public static int xml_field_time_key=0x7f08000d;
        public static int xml_field_taxonomyName_key=0x7f08000e;
        public static int xml_field_taxonomyIds_key=0x7f08000f;
        public static int app_name_farsi=0x7f080010;
        public static int news_list_header=0x7f080011;
        public static int news_load_more=0x7f080012;
        public static int please_wait=0x7f080013;
        public static int favorites_title=0x7f080014;
        public static int saved_title=0x7f080015;
        public static int favorites_added_message=0x7f080016;
        public static int news_saved_message=0x7f080017;
        public static int news_deleted_message=0x7f080018;
        public static int favorites_deleted_message=0x7f080019;
        public static int no_connection=0x7f08001a;
        public static int no_connection_toast=0x7f08001b;
        public static int no_local_cache=0x7f08001c;
        public static int share_title=0x7f08001d;
        public static int app_share_title=0x7f08001e;
        public static int app_share_message=0x7f08001f;
        public static int main_list_updated=0x7f080020;
        public static int error_occurred=0x7f080021;
        public static int copied_to_clipboard=0x7f080022;
        public static int image_saved_to_sd=0x7f080023;
        public static int image_save_error=0x7f080024;
        public static int ok=0x7f080025;
        public static int last_list_update=0x7f080026;
        public static int klaket_introduce=0x7f080027;
        public static int what_is_new_title=0x7f080028;
    }
    public static final class style {
        public static int ActionBar=0x7f0a0000;
        public static int ActionBarItem=0x7f0a0001;
        public static int ActionBarHomeItem=0x7f0a0002;
        public static int ActionBarHomeLogo=0x7f0a0003;
        public static int ActionBarProgressBar=0x7f0a0004;
        public static int Theme_PageIndicatorDefaults=0x7f0a0005;
        public static int Widget=0x7f0a0006;
        public static int Widget_TabPageIndicator=0x7f0a0007;
        public static int TextAppearance_TabPageIndicator=0x7f0a0008;
        public static int Widget_IconPageIndicator=0x7f0a0009;
        public static int textShadow=0x7f0a000a;
        public static int testtextShadow=0x7f0a000b;
        public static int listViewStyle=0x7f0a000c;
        public static int LodeMoreButton=0x7f0a000d;
        public static int AlertDialogStyle=0x7f0a000e;
        public static int ErrorMessage=0x7f0a000f;
        public static int PersianStyle=0x7f0a0010;
        public static int listView=0x7f0a0011;
        public static int categoryStyle=0x7f0a0012;
        public static int gravityRight=0x7f0a0013;
    }
    public static final class styleable {
        public static final int[] ActionBar=new int[]{
			0x7f010007
        };
        public static int ActionBar_title=0;
        public static final int[] CirclePageIndicator=new int[]{
			0x010100c4,
			0x010100d4,
			0x7f01000e,
			0x7f010010,
			0x7f010012,
			0x7f010013,
			0x7f010014,
			0x7f010015,
			0x7f010016
        };
        public static int CirclePageIndicator_android_background=1;
        public static int CirclePageIndicator_android_orientation=0;
        public static int CirclePageIndicator_centered=2;
        public static int CirclePageIndicator_fillColor=4;
        public static int CirclePageIndicator_pageColor=5;
        public static int CirclePageIndicator_radius=6;
        public static int CirclePageIndicator_snap=7;
        public static int CirclePageIndicator_strokeColor=8;
        public static int CirclePageIndicator_strokeWidth=3;
        public static final int[] LinePageIndicator=new int[]{
			0x010100d4,
			0x7f01000e,
			0x7f01000f,
			0x7f010010,
			0x7f010011,
			0x7f010017,
			0x7f010018
        };
        public static int LinePageIndicator_android_background=0;
        public static int LinePageIndicator_centered=1;
        public static int LinePageIndicator_gapWidth=6;
        public static int LinePageIndicator_lineWidth=5;
        public static int LinePageIndicator_selectedColor=2;
        public static int LinePageIndicator_strokeWidth=3;
        public static int LinePageIndicator_unselectedColor=4;
        public static final int[] PullToRefresh=new int[]{
			0x7f010000,
			0x7f010001,
			0x7f010002,
			0x7f010003,
			0x7f010004,
			0x7f010005,
			0x7f010006
        };
        public static int PullToRefresh_ptrAdapterViewBackground=0;
        public static int PullToRefresh_ptrDrawable=6;
        public static int PullToRefresh_ptrHeaderBackground=1;
        public static int PullToRefresh_ptrHeaderSubTextColor=3;
        public static int PullToRefresh_ptrHeaderTextColor=2;
        public static int PullToRefresh_ptrMode=4;
        public static int PullToRefresh_ptrShowIndicator=5;
        public static final int[] TitlePageIndicator=new int[]{
			0x01010095,
			0x01010098,
			0x010100d4,
			0x7f01000f,
			0x7f010019,
			0x7f01001a,
			0x7f01001b,
			0x7f01001c,
			0x7f01001d,
			0x7f01001e,
			0x7f01001f,
			0x7f010020,
			0x7f010021,
			0x7f010022,
			0x7f010023
        };
        public static int TitlePageIndicator_android_background=2;
        public static int TitlePageIndicator_android_textColor=1;
        public static int TitlePageIndicator_android_textSize=0;
        public static int TitlePageIndicator_clipPadding=4;
        public static int TitlePageIndicator_footerColor=5;
        public static int TitlePageIndicator_footerIndicatorHeight=8;
        public static int TitlePageIndicator_footerIndicatorStyle=7;
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
        public static int TitlePageIndicator_footerLineHeight=6;
        public static int TitlePageIndicator_footerPadding=10;
        public static int TitlePageIndicator_linePosition=11;
        public static int TitlePageIndicator_selectedBold=12;
        public static int TitlePageIndicator_selectedColor=3;
        public static int TitlePageIndicator_titlePadding=13;
        public static int TitlePageIndicator_topPadding=14;
        public static final int[] UnderlinePageIndicator=new int[]{
			0x010100d4,
			0x7f01000f,
			0x7f010024,
			0x7f010025,
			0x7f010026
        };
        public static int UnderlinePageIndicator_android_background=0;
        public static int UnderlinePageIndicator_fadeDelay=3;
        public static int UnderlinePageIndicator_fadeLength=4;
        public static int UnderlinePageIndicator_fades=2;
        public static int UnderlinePageIndicator_selectedColor=1;
        public static final int[] ViewPagerIndicator=new int[]{
			0x7f010008,
			0x7f010009,
			0x7f01000a,
			0x7f01000b,
			0x7f01000c,
			0x7f01000d
        };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
    }
    public static final class xml {
        public static int preferences=0x7f050000;
    }
}
