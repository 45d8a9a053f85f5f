/*
 * Holds a flat table of named int identifiers, one public static final int per name, with no
 * methods and no state besides these fields. Most fields are given a literal in their declaration,
 * which makes them compile-time constants that other classes copy into their own compiled code.
 * The rest are declared without a value and get one in the single static initializer at the end,
 * so their values exist only once the JVM has initialized ResourceIds, which it does before any of
 * them is first read. No two fields share a value, and together they span 2131165184 to
 * 2131165448.
 */
package unnamed;

/**
 * Callers reach every field through the class name, as in ResourceIds.AboutText. Fields are
 * declared in plain character order of their names, so capitalized names come first and lowercase
 * ones after, but their values follow a different order, so a field's place in the listing does
 * not tell its value.
 */
public final class ResourceIds {
    /**
     * Initialized with a literal, so this is a constant variable: any class that reads
     * ResourceIds.AboutAboutHeader compiles 2131165221 into its own code. Changing the number here
     * only reaches those classes once they are recompiled too.
     */
    public static final int AboutAboutHeader = 2131165221;

    /**
     * Declared without a value and assigned 2131165222 in the static initializer, so it is not a
     * compile-time constant. Readers load it from this class at run time, and it cannot be a
     * switch case label, because a case label must be a constant expression.
     */
    public static final int AboutPrivacyPolicy;

    /**
     * Among the capitalized names, values rise by one in declaration order whether they are set
     * here or in the static initializer. AboutAboutHeader is 2131165221, AboutPrivacyPolicy
     * 2131165222, AboutText 2131165223 and AgreeEulaAlert 2131165224, continuing up to
     * WhereBuyProductText at 2131165423, which is 203 values in all.
     */
    public static final int AboutText = 2131165223;

    public static final int AgreeEulaAlert = 2131165224;

    public static final int AlertCameraLight = 2131165225;

    public static final int AlertCameraLigthNotAvailable = 2131165226;

    /**
     * Which form a field uses has to be checked at each declaration. This one is blank, while its
     * neighbours AlertCameraLigthNotAvailable (2131165226) and AlertPermissionDeny1NegBtn
     * (2131165229) are set inline. A switch over these values could use the neighbours as case
     * labels but not this field.
     */
    public static final int AlertEmailSubjetEmpty;

    public static final int AlertPermissionDeny1Message;

    public static final int AlertPermissionDeny1NegBtn = 2131165229;

    public static final int AlertPermissionDeny1PosBtn;

    public static final int AlertPermissionDeny1Title;

    public static final int AlertPermissionDeny2NegBtn;

    public static final int AlertPermissionDeny2PosBtn;

    public static final int AlertPermissionDeny2Title = 2131165234;

    public static final int AlertPermissionDenyCameraMessage;

    public static final int AlertPermissionDenyStorageMessage;

    public static final int AlertPermissionIgnore = 2131165237;

    public static final int AlignQRCode1 = 2131165238;

    public static final int BadNetworkConnection;

    public static final int ButtonBack = 2131165240;

    public static final int ButtonCancel = 2131165241;

    public static final int ButtonContinue = 2131165242;

    public static final int ButtonRescan = 2131165243;

    public static final int ButtonSkip = 2131165244;

    public static final int CheckInputAlert;

    public static final int CommentHintText = 2131165246;

    public static final int CommentText = 2131165247;

    public static final int ContactUsEmaiClient = 2131165248;

    public static final int ContactUsEmailTo = 2131165249;

    public static final int ContactUsMessage = 2131165250;

    public static final int ContactUsMessageKey = 2131165251;

    public static final int ContactUsSend;

    public static final int ContactUsSubject = 2131165253;

    public static final int ContactUsTo = 2131165254;

    public static final int DontShowAgainBtn = 2131165255;

    public static final int EMailHintText = 2131165256;

    public static final int EMailText = 2131165257;

    public static final int HelpContactUs;

    public static final int HelpOptions = 2131165259;

    public static final int HelpText = 2131165260;

    public static final int HelpTroubleshooting;

    public static final int HelpTutorial;

    public static final int IncidentButtonName = 2131165263;

    public static final int IncidentPageName = 2131165264;

    public static final int Initializing = 2131165265;

    /**
     * The six Intro fields are all blank finals. The static initializer gives them 2131165266
     * through 2131165271, one apiece, in the order they are declared here.
     */
    public static final int Intro1_Holo_was_read;

    public static final int Intro1_QR_was_read;

    public static final int Intro1_State_1;

    public static final int Intro2_Holo_was_read;

    public static final int Intro2_QR_was_read;

    public static final int Intro2_State_1;

    public static final int IntroductionText1 = 2131165272;

    public static final int IntroductionText2 = 2131165273;

    public static final int IntroductionText3 = 2131165274;

    public static final int LicenseInformationAgree = 2131165275;

    public static final int LicenseInformationAgreeText;

    public static final int LicenseInformationNotAgree = 2131165277;

    public static final int LoadingMessage = 2131165278;

    /**
     * MenuAbout through MenuSettings are blank and receive 2131165279 to 2131165283.
     * MenuTermsAndConditions, declared right after, is set inline to 2131165284, so the numbering
     * continues unbroken across the two forms.
     */
    public static final int MenuAbout;

    public static final int MenuEula;

    public static final int MenuPushNotification;

    public static final int MenuScanning;

    public static final int MenuSettings;

    public static final int MenuTermsAndConditions = 2131165284;

    public static final int NameHintText = 2131165285;

    public static final int NameText = 2131165286;

    public static final int NetworkConnectionConnected = 2131165287;

    public static final int NoNetworkConnection;

    public static final int NoPushNotifcationReceived = 2131165289;

    public static final int PushNotificationReceived = 2131165290;

    public static final int PushNotificationToday;

    public static final int PushNotificationYesterday = 2131165292;

    public static final int RecModuleDeleteBtn = 2131165293;

    public static final int RecModuleSelectAll = 2131165294;

    public static final int RecModuleStatus1;

    public static final int RecModuleUploadBtn = 2131165296;

    /**
     * Every Result field is set inline except ResultCrashedUnexpectedError2 and
     * ResultNoCameraAvailable. Those two are therefore the only Result values that callers cannot
     * inline or use as case labels.
     */
    public static final int ResultAlgoPivot = 2131165297;

    public static final int ResultAlgoSlide = 2131165298;

    public static final int ResultAlgoTilt = 2131165299;

    public static final int ResultAlignQRCode = 2131165300;

    public static final int ResultAppOutOfDate = 2131165301;

    public static final int ResultAuthentic = 2131165302;

    public static final int ResultAuthenticConnectionLost = 2131165303;

    public static final int ResultAuthenticTitle = 2131165304;

    public static final int ResultAuthenticationTooLong = 2131165305;

    public static final int ResultAuthenticationTooLongMessage = 2131165306;

    public static final int ResultAuthenticityUnknownMessage = 2131165307;

    public static final int ResultAuthenticityUnknownTitle = 2131165308;

    public static final int ResultCampaignLoadError = 2131165309;

    public static final int ResultCancel = 2131165310;

    public static final int ResultCannotBeFound = 2131165311;

    public static final int ResultCannotInitialize = 2131165312;

    public static final int ResultComplete = 2131165313;

    public static final int ResultConnecting = 2131165314;

    public static final int ResultCouldNotAuthenticate = 2131165315;

    public static final int ResultCouldNotAuthenticateMessage = 2131165316;

    public static final int ResultCounterfeitProduct = 2131165317;

    public static final int ResultCrashed = 2131165318;

    public static final int ResultCrashedUnexpectedError1 = 2131165319;

    /**
     * Assigned 2131165320 in the static initializer, which fills the step between
     * ResultCrashedUnexpectedError1 (2131165319) and ResultDeviceTooSlow (2131165321).
     */
    public static final int ResultCrashedUnexpectedError2;

    public static final int ResultDeviceTooSlow = 2131165321;

    public static final int ResultDismiss = 2131165322;

    public static final int ResultDone = 2131165323;

    public static final int ResultError = 2131165324;

    public static final int ResultErrorMsg = 2131165325;

    public static final int ResultFramesTooBlurry = 2131165326;

    public static final int ResultHelp = 2131165327;

    public static final int ResultNetworkConFailure = 2131165328;

    public static final int ResultNetworkConFailureMessage = 2131165329;

    public static final int ResultNewAppVersion = 2131165330;

    public static final int ResultNoCameraAvailable;

    public static final int ResultNoNetworkConnection = 2131165332;

    public static final int ResultNonAuthentic = 2131165333;

    public static final int ResultNonAuthenticMessage = 2131165334;

    public static final int ResultNotAuthentic = 2131165335;

    public static final int ResultOk = 2131165336;

    public static final int ResultOpenAppStore = 2131165337;

    public static final int ResultPreparingToDetect = 2131165338;

    public static final int ResultRescan = 2131165339;

    public static final int ResultRetrievingProduct = 2131165340;

    public static final int ResultRetry = 2131165341;

    public static final int ResultScanningQRCode = 2131165342;

    public static final int ResultServerVersionMismatch = 2131165343;

    public static final int ResultSorryTitle = 2131165344;

    public static final int ResultStandardQRCode = 2131165345;

    public static final int ResultStandardQRCodeMessage = 2131165346;

    public static final int ResultUnexpectedError = 2131165347;

    public static final int ResultUnsupportedLabel = 2131165348;

    public static final int ResultUnsupportedLabelMsg = 2131165349;

    public static final int ScanMatchRetrieved = 2131165350;

    public static final int SettingsAdditionalOptions = 2131165351;

    public static final int SettingsAppVersion = 2131165352;

    public static final int SettingsCoreVersion = 2131165353;

    public static final int SettingsNotificationsOptions = 2131165354;

    public static final int SettingsNotificationsSwitch = 2131165355;

    public static final int SettingsNotificationsText = 2131165356;

    public static final int SettingsScanOptions = 2131165357;

    public static final int SettingsSoundSwitch = 2131165358;

    public static final int SettingsSoundText = 2131165359;

    public static final int SettingsVersions = 2131165360;

    public static final int SettingsVibrationSwitch = 2131165361;

    public static final int SettingsVibrationText = 2131165362;

    public static final int StartTheScanBtn = 2131165363;

    public static final int SubmitButton = 2131165364;

    public static final int SwitchOff = 2131165365;

    public static final int SwitchOn = 2131165366;

    public static final int TermsAndConditionsText = 2131165367;

    public static final int TitleLicenseAgreement;

    public static final int TitleResult = 2131165369;

    public static final int TitleTutorial;

    /**
     * TroubleshootingOption1 to TroubleshootingOption6 are blank and take 2131165371 to
     * 2131165376. The inline TroubleshootingOptions after them takes 2131165377, because in
     * character order the letter s sorts after the digits.
     */
    public static final int TroubleshootingOption1;

    public static final int TroubleshootingOption2;

    public static final int TroubleshootingOption3;

    public static final int TroubleshootingOption4;

    public static final int TroubleshootingOption5;

    public static final int TroubleshootingOption6;

    public static final int TroubleshootingOptions = 2131165377;

    public static final int TroubleshootingText = 2131165378;

    /**
     * The TroubleshootingText fields that carry a number and Text or Title, 36 in all, are all
     * blank and are assigned 2131165379 through 2131165414 in declaration order. Within each
     * number, every Text entry sorts and numbers before every Title entry; for example,
     * TroubleshootingText1Text6 is 2131165384 and TroubleshootingText1Title1 is 2131165385.
     */
    public static final int TroubleshootingText1Text1;

    public static final int TroubleshootingText1Text2;

    public static final int TroubleshootingText1Text3;

    public static final int TroubleshootingText1Text4;

    public static final int TroubleshootingText1Text5;

    public static final int TroubleshootingText1Text6;

    public static final int TroubleshootingText1Title1;

    public static final int TroubleshootingText1Title2;

    public static final int TroubleshootingText1Title3;

    public static final int TroubleshootingText1Title4;

    public static final int TroubleshootingText1Title5;

    public static final int TroubleshootingText1Title6;

    public static final int TroubleshootingText2Text1;

    public static final int TroubleshootingText2Text2;

    public static final int TroubleshootingText2Text3;

    public static final int TroubleshootingText2Text4;

    public static final int TroubleshootingText2Text5;

    public static final int TroubleshootingText2Title1;

    public static final int TroubleshootingText2Title2;

    public static final int TroubleshootingText2Title3;

    public static final int TroubleshootingText2Title4;

    public static final int TroubleshootingText2Title5;

    public static final int TroubleshootingText3Text1;

    public static final int TroubleshootingText3Title1;

    public static final int TroubleshootingText4Text1;

    public static final int TroubleshootingText4Text2;

    public static final int TroubleshootingText4Title1;

    public static final int TroubleshootingText4Title2;

    public static final int TroubleshootingText5Text1;

    public static final int TroubleshootingText5Title1;

    public static final int TroubleshootingText6Text1;

    public static final int TroubleshootingText6Text2;

    public static final int TroubleshootingText6Text3;

    public static final int TroubleshootingText6Title1;

    public static final int TroubleshootingText6Title2;

    public static final int TroubleshootingText6Title3;

    /**
     * Set inline to 2131165415, one above the blank TroubleshootingText6Title3 (2131165414), so
     * the capitalized run continues here with a literal.
     */
    public static final int TutorialText1 = 2131165415;

    public static final int TutorialText2 = 2131165416;

    public static final int TutorialText3 = 2131165417;

    public static final int TutorialText4 = 2131165418;

    public static final int UploadPictureText = 2131165419;

    public static final int UsedLibraries;

    public static final int UsedLibrariesTxt = 2131165421;

    public static final int WhereBuyProductHintText = 2131165422;

    public static final int WhereBuyProductText = 2131165423;

    /**
     * The abc_ fields other than the abc_font_family group hold 2131165184 to 2131165202, all
     * below AboutAboutHeader. Read in declaration order and skipping the font group, they rise by
     * one, from abc_action_bar_home_description at 2131165184 to abc_toolbar_collapse_description
     * at 2131165202.
     */
    public static final int abc_action_bar_home_description = 2131165184;

    public static final int abc_action_bar_home_description_format = 2131165185;

    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;

    public static final int abc_action_bar_up_description = 2131165187;

    public static final int abc_action_menu_overflow_description = 2131165188;

    public static final int abc_action_mode_done = 2131165189;

    public static final int abc_activity_chooser_view_see_all = 2131165190;

    public static final int abc_activitychooserview_choose_application = 2131165191;

    public static final int abc_capital_off = 2131165192;

    public static final int abc_capital_on = 2131165193;

    /**
     * The abc_font_family fields sit in the listing between abc_capital_on (2131165193) and
     * abc_search_hint (2131165194), yet they hold 2131165424 to 2131165435, directly after
     * WhereBuyProductText. Neighbours in the listing are not neighbours in value.
     */
    public static final int abc_font_family_body_1_material = 2131165424;

    public static final int abc_font_family_body_2_material = 2131165425;

    public static final int abc_font_family_button_material = 2131165426;

    public static final int abc_font_family_caption_material = 2131165427;

    public static final int abc_font_family_display_1_material = 2131165428;

    public static final int abc_font_family_display_2_material = 2131165429;

    public static final int abc_font_family_display_3_material = 2131165430;

    public static final int abc_font_family_display_4_material = 2131165431;

    public static final int abc_font_family_headline_material = 2131165432;

    public static final int abc_font_family_menu_material = 2131165433;

    public static final int abc_font_family_subhead_material = 2131165434;

    public static final int abc_font_family_title_material = 2131165435;

    public static final int abc_search_hint = 2131165194;

    public static final int abc_searchview_description_clear = 2131165195;

    public static final int abc_searchview_description_query = 2131165196;

    public static final int abc_searchview_description_search = 2131165197;

    public static final int abc_searchview_description_submit = 2131165198;

    public static final int abc_searchview_description_voice = 2131165199;

    public static final int abc_shareactionprovider_share_with = 2131165200;

    public static final int abc_shareactionprovider_share_with_application = 2131165201;

    public static final int abc_toolbar_collapse_description = 2131165202;

    /**
     * Blank; it gets 2131165436 in the static initializer, one above
     * abc_font_family_title_material (2131165435) and one below the inline application_title
     * (2131165437).
     */
    public static final int application_name;

    public static final int application_title = 2131165437;

    /**
     * Blank; it is assigned 2131165438 in the static initializer, so like the other blank fields
     * it is read at run time rather than copied into callers.
     */
    public static final int cbf_API_key;

    /**
     * The common_ fields continue the abc_ numbering. The common_google_play_services group runs
     * from 2131165203 to 2131165216, followed by common_open_on_phone at 2131165217 and the two
     * common_signin_button fields at 2131165218 and 2131165219.
     */
    public static final int common_google_play_services_enable_button = 2131165203;

    public static final int common_google_play_services_enable_text = 2131165204;

    public static final int common_google_play_services_enable_title = 2131165205;

    public static final int common_google_play_services_install_button = 2131165206;

    public static final int common_google_play_services_install_text = 2131165207;

    public static final int common_google_play_services_install_title = 2131165208;

    public static final int common_google_play_services_notification_ticker = 2131165209;

    public static final int common_google_play_services_unknown_issue = 2131165210;

    public static final int common_google_play_services_unsupported_text = 2131165211;

    public static final int common_google_play_services_update_button = 2131165212;

    public static final int common_google_play_services_update_text = 2131165213;

    public static final int common_google_play_services_update_title = 2131165214;

    public static final int common_google_play_services_updating_text = 2131165215;

    public static final int common_google_play_services_wear_update_text = 2131165216;

    public static final int common_open_on_phone = 2131165217;

    public static final int common_signin_button_text = 2131165218;

    public static final int common_signin_button_text_long = 2131165219;

    /**
     * Set inline to 2131165440 and compiled into its callers like the other literal-initialized
     * fields.
     */
    public static final int default_web_client_id = 2131165440;

    /**
     * drawer_close and drawer_open are both blank and get 2131165441 and 2131165442 in the static
     * initializer, in the same order as they are declared.
     */
    public static final int drawer_close;

    public static final int drawer_open;

    /**
     * firebase_database_url through google_storage_bucket are all set inline to consecutive
     * values, 2131165443 to 2131165448. These are the largest values in the class.
     */
    public static final int firebase_database_url = 2131165443;

    public static final int gcm_defaultSenderId = 2131165444;

    public static final int google_api_key = 2131165445;

    public static final int google_app_id = 2131165446;

    public static final int google_crash_reporting_api_key = 2131165447;

    public static final int google_storage_bucket = 2131165448;

    /**
     * Declared last but numbered 2131165220, which places it between
     * common_signin_button_text_long (2131165219) and AboutAboutHeader (2131165221).
     */
    public static final int status_bar_notification_info_overflow = 2131165220;

    static {
        // Runs once, when the class is initialized, and is the only place the blank fields get
        // their values. Java requires each blank static final to be assigned exactly once here. A
        // new field declared without a value must get exactly one line in this block, or the class
        // will not compile, and assigning a field twice also fails to compile.
        AboutPrivacyPolicy = 2131165222;
        AlertEmailSubjetEmpty = 2131165227;
        AlertPermissionDeny1Message = 2131165228;
        AlertPermissionDeny1PosBtn = 2131165230;
        AlertPermissionDeny1Title = 2131165231;
        AlertPermissionDeny2NegBtn = 2131165232;
        AlertPermissionDeny2PosBtn = 2131165233;
        AlertPermissionDenyCameraMessage = 2131165235;
        AlertPermissionDenyStorageMessage = 2131165236;
        BadNetworkConnection = 2131165239;
        CheckInputAlert = 2131165245;
        ContactUsSend = 2131165252;
        HelpContactUs = 2131165258;
        HelpTroubleshooting = 2131165261;
        HelpTutorial = 2131165262;
        Intro1_Holo_was_read = 2131165266;
        Intro1_QR_was_read = 2131165267;
        Intro1_State_1 = 2131165268;
        Intro2_Holo_was_read = 2131165269;
        Intro2_QR_was_read = 2131165270;
        Intro2_State_1 = 2131165271;
        LicenseInformationAgreeText = 2131165276;
        MenuAbout = 2131165279;
        MenuEula = 2131165280;
        MenuPushNotification = 2131165281;
        MenuScanning = 2131165282;
        MenuSettings = 2131165283;
        NoNetworkConnection = 2131165288;
        PushNotificationToday = 2131165291;
        RecModuleStatus1 = 2131165295;
        // The order of the lines in this block does not affect the result, because each line
        // stores a literal and reads no other field. Entries are kept in the same order as the
        // declarations above.
        ResultCrashedUnexpectedError2 = 2131165320;
        ResultNoCameraAvailable = 2131165331;
        TitleLicenseAgreement = 2131165368;
        TitleTutorial = 2131165370;
        TroubleshootingOption1 = 2131165371;
        TroubleshootingOption2 = 2131165372;
        TroubleshootingOption3 = 2131165373;
        TroubleshootingOption4 = 2131165374;
        TroubleshootingOption5 = 2131165375;
        TroubleshootingOption6 = 2131165376;
        TroubleshootingText1Text1 = 2131165379;
        TroubleshootingText1Text2 = 2131165380;
        TroubleshootingText1Text3 = 2131165381;
        TroubleshootingText1Text4 = 2131165382;
        TroubleshootingText1Text5 = 2131165383;
        TroubleshootingText1Text6 = 2131165384;
        TroubleshootingText1Title1 = 2131165385;
        TroubleshootingText1Title2 = 2131165386;
        TroubleshootingText1Title3 = 2131165387;
        TroubleshootingText1Title4 = 2131165388;
        TroubleshootingText1Title5 = 2131165389;
        TroubleshootingText1Title6 = 2131165390;
        TroubleshootingText2Text1 = 2131165391;
        TroubleshootingText2Text2 = 2131165392;
        TroubleshootingText2Text3 = 2131165393;
        TroubleshootingText2Text4 = 2131165394;
        TroubleshootingText2Text5 = 2131165395;
        TroubleshootingText2Title1 = 2131165396;
        TroubleshootingText2Title2 = 2131165397;
        TroubleshootingText2Title3 = 2131165398;
        TroubleshootingText2Title4 = 2131165399;
        TroubleshootingText2Title5 = 2131165400;
        TroubleshootingText3Text1 = 2131165401;
        TroubleshootingText3Title1 = 2131165402;
        TroubleshootingText4Text1 = 2131165403;
        TroubleshootingText4Text2 = 2131165404;
        TroubleshootingText4Title1 = 2131165405;
        TroubleshootingText4Title2 = 2131165406;
        TroubleshootingText5Text1 = 2131165407;
        TroubleshootingText5Title1 = 2131165408;
        TroubleshootingText6Text1 = 2131165409;
        TroubleshootingText6Text2 = 2131165410;
        TroubleshootingText6Text3 = 2131165411;
        TroubleshootingText6Title1 = 2131165412;
        TroubleshootingText6Title2 = 2131165413;
        TroubleshootingText6Title3 = 2131165414;
        UsedLibraries = 2131165420;
        // Assigns 2131165436, which ties application_name into the numbering between the font
        // fields and application_title.
        application_name = 2131165436;
        cbf_API_key = 2131165438;
        // These are the last two assignments in the block, 2131165441 and 2131165442. Together
        // with default_web_client_id (2131165440), they place the drawer fields just below the
        // inline group that starts at firebase_database_url.
        drawer_close = 2131165441;
        drawer_open = 2131165442;
    }
}
