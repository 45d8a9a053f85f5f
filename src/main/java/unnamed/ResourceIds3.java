/*
 * Holds named int constants and nothing else: no methods, no changing state, and no code here that
 * reads them. Every value shares the high half 0x7f07, and the low half runs from 0x0000 to 0x0108
 * with each number used once, so the constants form a dense index. The numbers follow name order
 * in two runs, not the order of declaration: the names at 0x0000 to 0x0024 are sorted among
 * themselves, and a second sorted run starts at 0x0025. Because the fields are static final ints
 * with literal values, callers compile the numbers into their own code.
 */
package unnamed;

/**
 * Final, so no subclass can add or hide constants; with no constructor written, Java still
 * supplies a public one, though an instance would carry no data of its own.
 */
public final class ResourceIds3 {

    /**
     * Declared first but valued 0x24, the last slot of the first run: in character order the s
     * that begins this name comes after the a and c that begin the names at 0x00 to 0x23, so it
     * follows common_signin_button_text_long at 0x23.
     */
    public static final int status_bar_notification_info_overflow = 0x7f070024;

    /**
     * Low half 0x0000 opens the first run; masking any constant with 0xFFFF gives its slot, for
     * example 0x7f070024 & 0xFFFF is 0x24, or 36, and an unsigned shift right by 16 gives 0x7f07
     * for every field.
     */
    public static final int abc_action_bar_home_description = 0x7f070000;

    public static final int abc_action_bar_home_description_format = 0x7f070001;

    public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;

    public static final int abc_action_bar_up_description = 0x7f070003;

    public static final int abc_action_menu_overflow_description = 0x7f070004;

    public static final int abc_action_mode_done = 0x7f070005;

    /**
     * Gets 0x06, ahead of abc_activitychooserview_choose_application at 0x07, because after the
     * shared abc_activity the underscore (0x5F) is lower than c (0x63).
     */
    public static final int abc_activity_chooser_view_see_all = 0x7f070006;

    public static final int abc_activitychooserview_choose_application = 0x7f070007;

    public static final int abc_capital_off = 0x7f070008;

    public static final int abc_capital_on = 0x7f070009;

    /**
     * Gets 0x0a, before the abc_searchview names, since after the shared abc_search the underscore
     * (0x5F) is lower than v (0x76).
     */
    public static final int abc_search_hint = 0x7f07000a;

    public static final int abc_searchview_description_clear = 0x7f07000b;

    public static final int abc_searchview_description_query = 0x7f07000c;

    public static final int abc_searchview_description_search = 0x7f07000d;

    public static final int abc_searchview_description_submit = 0x7f07000e;

    public static final int abc_searchview_description_voice = 0x7f07000f;

    public static final int abc_shareactionprovider_share_with = 0x7f070010;

    public static final int abc_shareactionprovider_share_with_application = 0x7f070011;

    public static final int abc_toolbar_collapse_description = 0x7f070012;

    /**
     * The names beginning common_ take 0x13 through 0x23, right after the 19 abc_ names at 0x00
     * through 0x12, so the first run is one sorted list across both prefixes rather than numbered
     * per prefix.
     */
    public static final int common_google_play_services_enable_button = 0x7f070013;

    public static final int common_google_play_services_enable_text = 0x7f070014;

    public static final int common_google_play_services_enable_title = 0x7f070015;

    public static final int common_google_play_services_install_button = 0x7f070016;

    public static final int common_google_play_services_install_text = 0x7f070017;

    public static final int common_google_play_services_install_title = 0x7f070018;

    public static final int common_google_play_services_notification_ticker = 0x7f070019;

    public static final int common_google_play_services_unknown_issue = 0x7f07001a;

    public static final int common_google_play_services_unsupported_text = 0x7f07001b;

    public static final int common_google_play_services_update_button = 0x7f07001c;

    public static final int common_google_play_services_update_text = 0x7f07001d;

    public static final int common_google_play_services_update_title = 0x7f07001e;

    /**
     * Valued 0x1f, after update_title at 0x1e, because update and updating first differ where e
     * comes before i; wear_update_text then takes 0x20.
     */
    public static final int common_google_play_services_updating_text = 0x7f07001f;

    public static final int common_google_play_services_wear_update_text = 0x7f070020;

    public static final int common_open_on_phone = 0x7f070021;

    public static final int common_signin_button_text = 0x7f070022;

    /**
     * A name that extends another sorts right after it: common_signin_button_text is 0x22 and this
     * longer name is 0x23.
     */
    public static final int common_signin_button_text_long = 0x7f070023;

    /**
     * Opens the second run at 0x25. Capital letters have lower codes than lower-case ones, so
     * every capitalised name comes first, from here to 0xef, and the lower-case names fill 0xf0 to
     * 0x108.
     */
    public static final int AboutAboutHeader = 0x7f070025;

    public static final int AboutPrivacyPolicy = 0x7f070026;

    public static final int AboutText = 0x7f070027;

    public static final int AgreeEulaAlert = 0x7f070028;

    public static final int AlertCameraLight = 0x7f070029;

    /**
     * Valued 0x2a, one past AlertCameraLight at 0x29: after the shared AlertCameraLig the two
     * names continue with h (0x68) and t (0x74), and h is lower.
     */
    public static final int AlertCameraLigthNotAvailable = 0x7f07002a;

    public static final int AlertEmailSubjetEmpty = 0x7f07002b;

    /**
     * Digits sort before letters, so the AlertPermissionDeny1 and Deny2 names take 0x2c to 0x32
     * before DenyCameraMessage at 0x33 and DenyStorageMessage at 0x34.
     */
    public static final int AlertPermissionDeny1Message = 0x7f07002c;

    public static final int AlertPermissionDeny1NegBtn = 0x7f07002d;

    public static final int AlertPermissionDeny1PosBtn = 0x7f07002e;

    public static final int AlertPermissionDeny1Title = 0x7f07002f;

    public static final int AlertPermissionDeny2NegBtn = 0x7f070030;

    public static final int AlertPermissionDeny2PosBtn = 0x7f070031;

    public static final int AlertPermissionDeny2Title = 0x7f070032;

    public static final int AlertPermissionDenyCameraMessage = 0x7f070033;

    public static final int AlertPermissionDenyStorageMessage = 0x7f070034;

    public static final int AlertPermissionIgnore = 0x7f070035;

    public static final int AlignQRCode1 = 0x7f070036;

    public static final int BadNetworkConnection = 0x7f070037;

    public static final int ButtonBack = 0x7f070038;

    public static final int ButtonCancel = 0x7f070039;

    public static final int ButtonContinue = 0x7f07003a;

    public static final int ButtonRescan = 0x7f07003b;

    public static final int ButtonSkip = 0x7f07003c;

    public static final int CheckInputAlert = 0x7f07003d;

    public static final int CommentHintText = 0x7f07003e;

    public static final int CommentText = 0x7f07003f;

    /**
     * Valued 0x40, before ContactUsEmailTo at 0x41, since after the shared ContactUsEmai the
     * capital C (0x43) is lower than l (0x6C).
     */
    public static final int ContactUsEmaiClient = 0x7f070040;

    public static final int ContactUsEmailTo = 0x7f070041;

    public static final int ContactUsMessage = 0x7f070042;

    public static final int ContactUsMessageKey = 0x7f070043;

    public static final int ContactUsSend = 0x7f070044;

    public static final int ContactUsSubject = 0x7f070045;

    public static final int ContactUsTo = 0x7f070046;

    public static final int DontShowAgainBtn = 0x7f070047;

    public static final int EMailHintText = 0x7f070048;

    public static final int EMailText = 0x7f070049;

    public static final int HelpContactUs = 0x7f07004a;

    public static final int HelpOptions = 0x7f07004b;

    public static final int HelpText = 0x7f07004c;

    public static final int HelpTroubleshooting = 0x7f07004d;

    public static final int HelpTutorial = 0x7f07004e;

    public static final int IncidentButtonName = 0x7f07004f;

    public static final int IncidentPageName = 0x7f070050;

    public static final int Initializing = 0x7f070051;

    public static final int Intro1_Holo_was_read = 0x7f070052;

    /**
     * Intro1_Holo_was_read at 0x52 precedes this name at 0x53 because H is lower than Q;
     * Intro1_State_1 follows at 0x54.
     */
    public static final int Intro1_QR_was_read = 0x7f070053;

    public static final int Intro1_State_1 = 0x7f070054;

    public static final int Intro2_Holo_was_read = 0x7f070055;

    public static final int Intro2_QR_was_read = 0x7f070056;

    public static final int Intro2_State_1 = 0x7f070057;

    /**
     * Valued 0x58, after every Intro2 name, which end at 0x57, because after Intro the digit 2
     * (0x32) is lower than d (0x64).
     */
    public static final int IntroductionText1 = 0x7f070058;

    public static final int IntroductionText2 = 0x7f070059;

    public static final int IntroductionText3 = 0x7f07005a;

    public static final int LicenseInformationAgree = 0x7f07005b;

    public static final int LicenseInformationAgreeText = 0x7f07005c;

    public static final int LicenseInformationNotAgree = 0x7f07005d;

    public static final int LoadingMessage = 0x7f07005e;

    public static final int MenuAbout = 0x7f07005f;

    public static final int MenuEula = 0x7f070060;

    public static final int MenuPushNotification = 0x7f070061;

    public static final int MenuScanning = 0x7f070062;

    public static final int MenuSettings = 0x7f070063;

    public static final int MenuTermsAndConditions = 0x7f070064;

    public static final int NameHintText = 0x7f070065;

    public static final int NameText = 0x7f070066;

    public static final int NetworkConnectionConnected = 0x7f070067;

    public static final int NoNetworkConnection = 0x7f070068;

    public static final int NoPushNotifcationReceived = 0x7f070069;

    public static final int PushNotificationReceived = 0x7f07006a;

    public static final int PushNotificationToday = 0x7f07006b;

    public static final int PushNotificationYesterday = 0x7f07006c;

    public static final int RecModuleDeleteBtn = 0x7f07006d;

    public static final int RecModuleSelectAll = 0x7f07006e;

    public static final int RecModuleStatus1 = 0x7f07006f;

    public static final int RecModuleUploadBtn = 0x7f070070;

    public static final int ResultAlgoPivot = 0x7f070071;

    public static final int ResultAlgoSlide = 0x7f070072;

    public static final int ResultAlgoTilt = 0x7f070073;

    public static final int ResultAlignQRCode = 0x7f070074;

    public static final int ResultAppOutOfDate = 0x7f070075;

    public static final int ResultAuthentic = 0x7f070076;

    public static final int ResultAuthenticConnectionLost = 0x7f070077;

    public static final int ResultAuthenticTitle = 0x7f070078;

    /**
     * Valued 0x79, after ResultAuthenticTitle at 0x78: the order compares character codes, and T
     * (0x54) is lower than a (0x61), so case changes the order rather than being ignored.
     */
    public static final int ResultAuthenticationTooLong = 0x7f070079;

    public static final int ResultAuthenticationTooLongMessage = 0x7f07007a;

    public static final int ResultAuthenticityUnknownMessage = 0x7f07007b;

    public static final int ResultAuthenticityUnknownTitle = 0x7f07007c;

    public static final int ResultCampaignLoadError = 0x7f07007d;

    public static final int ResultCancel = 0x7f07007e;

    public static final int ResultCannotBeFound = 0x7f07007f;

    public static final int ResultCannotInitialize = 0x7f070080;

    /**
     * Since no two fields share a value, any of them can stand together as case labels in one
     * switch; Java rejects duplicate case labels when compiling.
     */
    public static final int ResultComplete = 0x7f070081;

    public static final int ResultConnecting = 0x7f070082;

    public static final int ResultCouldNotAuthenticate = 0x7f070083;

    public static final int ResultCouldNotAuthenticateMessage = 0x7f070084;

    public static final int ResultCounterfeitProduct = 0x7f070085;

    public static final int ResultCrashed = 0x7f070086;

    public static final int ResultCrashedUnexpectedError1 = 0x7f070087;

    public static final int ResultCrashedUnexpectedError2 = 0x7f070088;

    public static final int ResultDeviceTooSlow = 0x7f070089;

    public static final int ResultDismiss = 0x7f07008a;

    public static final int ResultDone = 0x7f07008b;

    public static final int ResultError = 0x7f07008c;

    public static final int ResultErrorMsg = 0x7f07008d;

    public static final int ResultFramesTooBlurry = 0x7f07008e;

    public static final int ResultHelp = 0x7f07008f;

    public static final int ResultNetworkConFailure = 0x7f070090;

    public static final int ResultNetworkConFailureMessage = 0x7f070091;

    public static final int ResultNewAppVersion = 0x7f070092;

    public static final int ResultNoCameraAvailable = 0x7f070093;

    public static final int ResultNoNetworkConnection = 0x7f070094;

    /**
     * Gets 0x95, after ResultNoNetworkConnection at 0x94, because capital N (0x4E) is lower than
     * lower-case n (0x6E); ResultNotAuthentic follows at 0x97 after the message at 0x96.
     */
    public static final int ResultNonAuthentic = 0x7f070095;

    public static final int ResultNonAuthenticMessage = 0x7f070096;

    public static final int ResultNotAuthentic = 0x7f070097;

    public static final int ResultOk = 0x7f070098;

    public static final int ResultOpenAppStore = 0x7f070099;

    public static final int ResultPreparingToDetect = 0x7f07009a;

    public static final int ResultRescan = 0x7f07009b;

    public static final int ResultRetrievingProduct = 0x7f07009c;

    public static final int ResultRetry = 0x7f07009d;

    public static final int ResultScanningQRCode = 0x7f07009e;

    public static final int ResultServerVersionMismatch = 0x7f07009f;

    public static final int ResultSorryTitle = 0x7f0700a0;

    public static final int ResultStandardQRCode = 0x7f0700a1;

    public static final int ResultStandardQRCodeMessage = 0x7f0700a2;

    public static final int ResultUnexpectedError = 0x7f0700a3;

    public static final int ResultUnsupportedLabel = 0x7f0700a4;

    public static final int ResultUnsupportedLabelMsg = 0x7f0700a5;

    /**
     * As a compile-time constant this number is copied into any class that uses it, so changing it
     * here has no effect on such classes until they are compiled again.
     */
    public static final int ScanMatchRetrieved = 0x7f0700a6;

    /**
     * The Settings names fill 0xa7 to 0xb2 in name order, so SettingsVersions at 0xb0 precedes
     * SettingsVibrationSwitch at 0xb1, as e comes before i.
     */
    public static final int SettingsAdditionalOptions = 0x7f0700a7;

    public static final int SettingsAppVersion = 0x7f0700a8;

    public static final int SettingsCoreVersion = 0x7f0700a9;

    public static final int SettingsNotificationsOptions = 0x7f0700aa;

    public static final int SettingsNotificationsSwitch = 0x7f0700ab;

    public static final int SettingsNotificationsText = 0x7f0700ac;

    public static final int SettingsScanOptions = 0x7f0700ad;

    public static final int SettingsSoundSwitch = 0x7f0700ae;

    public static final int SettingsSoundText = 0x7f0700af;

    public static final int SettingsVersions = 0x7f0700b0;

    public static final int SettingsVibrationSwitch = 0x7f0700b1;

    public static final int SettingsVibrationText = 0x7f0700b2;

    public static final int StartTheScanBtn = 0x7f0700b3;

    public static final int SubmitButton = 0x7f0700b4;

    public static final int SwitchOff = 0x7f0700b5;

    public static final int SwitchOn = 0x7f0700b6;

    public static final int TermsAndConditionsText = 0x7f0700b7;

    public static final int TitleLicenseAgreement = 0x7f0700b8;

    public static final int TitleResult = 0x7f0700b9;

    public static final int TitleTutorial = 0x7f0700ba;

    public static final int TroubleshootingOption1 = 0x7f0700bb;

    public static final int TroubleshootingOption2 = 0x7f0700bc;

    public static final int TroubleshootingOption3 = 0x7f0700bd;

    public static final int TroubleshootingOption4 = 0x7f0700be;

    public static final int TroubleshootingOption5 = 0x7f0700bf;

    public static final int TroubleshootingOption6 = 0x7f0700c0;

    /**
     * Valued 0xc1, after TroubleshootingOption6 at 0xc0 because s outranks the digit 6;
     * TroubleshootingText at 0xc2 then precedes its longer numbered forms.
     */
    public static final int TroubleshootingOptions = 0x7f0700c1;

    public static final int TroubleshootingText = 0x7f0700c2;

    public static final int TroubleshootingText1Text1 = 0x7f0700c3;

    public static final int TroubleshootingText1Text2 = 0x7f0700c4;

    public static final int TroubleshootingText1Text3 = 0x7f0700c5;

    public static final int TroubleshootingText1Text4 = 0x7f0700c6;

    public static final int TroubleshootingText1Text5 = 0x7f0700c7;

    public static final int TroubleshootingText1Text6 = 0x7f0700c8;

    /**
     * Text sorts before Title (e before i), so each numbered group lists all its Text names first:
     * group 1 has Text1 to Text6 at 0xc3 to 0xc8, then Title1 to Title6 at 0xc9 to 0xce.
     */
    public static final int TroubleshootingText1Title1 = 0x7f0700c9;

    public static final int TroubleshootingText1Title2 = 0x7f0700ca;

    public static final int TroubleshootingText1Title3 = 0x7f0700cb;

    public static final int TroubleshootingText1Title4 = 0x7f0700cc;

    public static final int TroubleshootingText1Title5 = 0x7f0700cd;

    public static final int TroubleshootingText1Title6 = 0x7f0700ce;

    /**
     * Group 2 repeats the pattern with five of each, Text at 0xcf to 0xd3 and Title at 0xd4 to
     * 0xd8; groups 3 to 6 continue up to 0xe6.
     */
    public static final int TroubleshootingText2Text1 = 0x7f0700cf;

    public static final int TroubleshootingText2Text2 = 0x7f0700d0;

    public static final int TroubleshootingText2Text3 = 0x7f0700d1;

    public static final int TroubleshootingText2Text4 = 0x7f0700d2;

    public static final int TroubleshootingText2Text5 = 0x7f0700d3;

    public static final int TroubleshootingText2Title1 = 0x7f0700d4;

    public static final int TroubleshootingText2Title2 = 0x7f0700d5;

    public static final int TroubleshootingText2Title3 = 0x7f0700d6;

    public static final int TroubleshootingText2Title4 = 0x7f0700d7;

    public static final int TroubleshootingText2Title5 = 0x7f0700d8;

    public static final int TroubleshootingText3Text1 = 0x7f0700d9;

    public static final int TroubleshootingText3Title1 = 0x7f0700da;

    public static final int TroubleshootingText4Text1 = 0x7f0700db;

    public static final int TroubleshootingText4Text2 = 0x7f0700dc;

    public static final int TroubleshootingText4Title1 = 0x7f0700dd;

    public static final int TroubleshootingText4Title2 = 0x7f0700de;

    public static final int TroubleshootingText5Text1 = 0x7f0700df;

    public static final int TroubleshootingText5Title1 = 0x7f0700e0;

    public static final int TroubleshootingText6Text1 = 0x7f0700e1;

    public static final int TroubleshootingText6Text2 = 0x7f0700e2;

    public static final int TroubleshootingText6Text3 = 0x7f0700e3;

    public static final int TroubleshootingText6Title1 = 0x7f0700e4;

    public static final int TroubleshootingText6Title2 = 0x7f0700e5;

    public static final int TroubleshootingText6Title3 = 0x7f0700e6;

    /**
     * TutorialText1 to TutorialText4 take 0xe7 to 0xea, directly after the last Troubleshooting
     * name at 0xe6, since Tr is lower than Tu.
     */
    public static final int TutorialText1 = 0x7f0700e7;

    public static final int TutorialText2 = 0x7f0700e8;

    public static final int TutorialText3 = 0x7f0700e9;

    public static final int TutorialText4 = 0x7f0700ea;

    public static final int UploadPictureText = 0x7f0700eb;

    public static final int UsedLibraries = 0x7f0700ec;

    public static final int UsedLibrariesTxt = 0x7f0700ed;

    public static final int WhereBuyProductHintText = 0x7f0700ee;

    public static final int WhereBuyProductText = 0x7f0700ef;

    /**
     * Starts the lower-case part of the second run at 0xf0, right after WhereBuyProductText at
     * 0xef. These abc_ names do not join the abc_ names at 0x00 to 0x12, which shows the two runs
     * are sorted separately rather than as one list.
     */
    public static final int abc_font_family_body_1_material = 0x7f0700f0;

    public static final int abc_font_family_body_2_material = 0x7f0700f1;

    public static final int abc_font_family_button_material = 0x7f0700f2;

    public static final int abc_font_family_caption_material = 0x7f0700f3;

    public static final int abc_font_family_display_1_material = 0x7f0700f4;

    public static final int abc_font_family_display_2_material = 0x7f0700f5;

    public static final int abc_font_family_display_3_material = 0x7f0700f6;

    public static final int abc_font_family_display_4_material = 0x7f0700f7;

    public static final int abc_font_family_headline_material = 0x7f0700f8;

    public static final int abc_font_family_menu_material = 0x7f0700f9;

    public static final int abc_font_family_subhead_material = 0x7f0700fa;

    public static final int abc_font_family_title_material = 0x7f0700fb;

    /**
     * Valued 0xfc, with application_title at 0xfd, directly after the twelve abc_font_family names
     * at 0xf0 to 0xfb.
     */
    public static final int application_name = 0x7f0700fc;

    public static final int application_title = 0x7f0700fd;

    public static final int cbf_API_key = 0x7f0700fe;

    public static final int com_crashlytics_android_build_id = 0x7f0700ff;

    public static final int default_web_client_id = 0x7f070100;

    public static final int drawer_close = 0x7f070101;

    public static final int drawer_open = 0x7f070102;

    public static final int firebase_database_url = 0x7f070103;

    public static final int gcm_defaultSenderId = 0x7f070104;

    public static final int google_api_key = 0x7f070105;

    public static final int google_app_id = 0x7f070106;

    public static final int google_crash_reporting_api_key = 0x7f070107;

    /**
     * Highest value, 0x7f070108: its slot 0x108 is 264, so counting from slot 0 there are 265
     * constants, one per field.
     */
    public static final int google_storage_bucket = 0x7f070108;
}
