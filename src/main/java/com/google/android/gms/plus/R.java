package com.google.android.gms.plus;

public final class R {

    public static final class integer {
        public static final int google_play_services_version = 0x7f0e000c;
    }

    public static final class attr {
        public static final int imageAspectRatioAdjust = 0x7f0100d8;
        public static final int imageAspectRatio = 0x7f0100d9;
        public static final int circleCrop = 0x7f0100da;
        public static final int mapType = 0x7f0100db;
        public static final int cameraBearing = 0x7f0100dc;
        public static final int cameraTargetLat = 0x7f0100dd;
        public static final int cameraTargetLng = 0x7f0100de;
        public static final int cameraTilt = 0x7f0100df;
        public static final int cameraZoom = 0x7f0100e0;
        public static final int liteMode = 0x7f0100e1;
        public static final int uiCompass = 0x7f0100e2;
        public static final int uiRotateGestures = 0x7f0100e3;
        public static final int uiScrollGestures = 0x7f0100e4;
        public static final int uiTiltGestures = 0x7f0100e5;
        public static final int uiZoomControls = 0x7f0100e6;
        public static final int uiZoomGestures = 0x7f0100e7;
        public static final int useViewLifecycle = 0x7f0100e8;
        public static final int zOrderOnTop = 0x7f0100e9;
        public static final int uiMapToolbar = 0x7f0100ea;
        public static final int ambientEnabled = 0x7f0100eb;
        public static final int buttonSize = 0x7f010118;
        public static final int colorScheme = 0x7f010119;
        public static final int scopeUris = 0x7f01011a;
    }

    public static final class id {
        public static final int none = 0x7f110011;
        public static final int normal = 0x7f11000d;
        public static final int hybrid = 0x7f110036;
        public static final int satellite = 0x7f110037;
        public static final int terrain = 0x7f110038;
        public static final int adjust_height = 0x7f110034;
        public static final int adjust_width = 0x7f110035;
        public static final int wrap_content = 0x7f11001b;
        public static final int dark = 0x7f110042;
        public static final int light = 0x7f110043;
        public static final int standard = 0x7f11003f;
        public static final int wide = 0x7f110040;
        public static final int icon_only = 0x7f11003e;
        public static final int auto = 0x7f110041;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f100044;
        public static final int common_google_signin_btn_text_dark = 0x7f1001c5;
        public static final int common_google_signin_btn_text_dark_default = 0x7f100045;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f100046;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f100047;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f100048;
        public static final int common_google_signin_btn_text_light = 0x7f1001c6;
        public static final int common_google_signin_btn_text_light_default = 0x7f100049;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f10004a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f10004b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f10004c;
        public static final int common_plus_signin_btn_text_dark = 0x7f1001c7;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f10004d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f10004e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f10004f;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f100050;
        public static final int common_plus_signin_btn_text_light = 0x7f1001c8;
        public static final int common_plus_signin_btn_text_light_default = 0x7f100051;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f100052;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f100053;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f100054;
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020075;
        public static final int common_google_signin_btn_icon_dark = 0x7f020076;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020077;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020078;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020079;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02007a;
        public static final int common_google_signin_btn_icon_light = 0x7f02007b;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02007c;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02007d;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02007e;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02007f;
        public static final int common_google_signin_btn_text_dark = 0x7f020080;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020081;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020082;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020083;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020084;
        public static final int common_google_signin_btn_text_light = 0x7f020085;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020086;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020087;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020088;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020089;
        public static final int common_ic_googleplayservices = 0x7f02008a;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02008b;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02008c;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02008d;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02008e;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02008f;
        public static final int common_plus_signin_btn_icon_light = 0x7f020090;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020091;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020092;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020093;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020094;
        public static final int common_plus_signin_btn_text_dark = 0x7f020095;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020096;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020097;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020098;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020099;
        public static final int common_plus_signin_btn_text_light = 0x7f02009a;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02009b;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02009c;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02009d;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02009e;
        public static final int ic_plusone_medium_off_client = 0x7f0200cb;
        public static final int ic_plusone_small_off_client = 0x7f0200cc;
        public static final int ic_plusone_standard_off_client = 0x7f0200cd;
        public static final int ic_plusone_tall_off_client = 0x7f0200ce;
    }

    public static final class layout {
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0900d0;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0900d1;
        public static final int common_google_play_services_api_unavailable_text = 0x7f090013;
        public static final int common_google_play_services_enable_button = 0x7f090014;
        public static final int common_google_play_services_enable_text = 0x7f090015;
        public static final int common_google_play_services_enable_title = 0x7f090016;
        public static final int common_google_play_services_install_button = 0x7f090017;
        public static final int common_google_play_services_install_text_phone = 0x7f090018;
        public static final int common_google_play_services_install_text_tablet = 0x7f090019;
        public static final int common_google_play_services_install_title = 0x7f09001a;
        public static final int common_google_play_services_invalid_account_text = 0x7f09001b;
        public static final int common_google_play_services_invalid_account_title = 0x7f09001c;
        public static final int common_google_play_services_network_error_text = 0x7f09001d;
        public static final int common_google_play_services_network_error_title = 0x7f09001e;
        public static final int common_google_play_services_notification_ticker = 0x7f09001f;
        public static final int common_google_play_services_restricted_profile_text = 0x7f090020;
        public static final int common_google_play_services_restricted_profile_title = 0x7f090021;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f090022;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f090023;
        public static final int common_google_play_services_unknown_issue = 0x7f090024;
        public static final int common_google_play_services_unsupported_text = 0x7f090025;
        public static final int common_google_play_services_unsupported_title = 0x7f090026;
        public static final int common_google_play_services_update_button = 0x7f090027;
        public static final int common_google_play_services_update_text = 0x7f090028;
        public static final int common_google_play_services_update_title = 0x7f090029;
        public static final int common_google_play_services_updating_text = 0x7f09002a;
        public static final int common_google_play_services_updating_title = 0x7f09002b;
        public static final int common_google_play_services_wear_update_text = 0x7f09002c;
        public static final int common_open_on_phone = 0x7f09002d;
        public static final int common_signin_button_text = 0x7f09002e;
        public static final int common_signin_button_text_long = 0x7f09002f;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f0100d8, 0x7f0100d9, 0x7f0100da};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] MapAttrs = {0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb};
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int[] SignInButton = {0x7f010118, 0x7f010119, 0x7f01011a};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f080000;
    }

    public static final class style {
    }
}
