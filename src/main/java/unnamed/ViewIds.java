/*
 * Holds a flat table of named int constants with no methods, no shared mutable state and no call
 * order to keep. It has two parts: fields with literal numbers, listed by name though their values
 * follow a different order, and a closing block whose fields each copy the R.id field of the same
 * name. The literal fields are compile-time constants that Java copies into the classes reading
 * them, so a changed number reaches a caller only after that caller is recompiled. The copied
 * fields take whatever R.id holds, and nothing here checks them against the literal numbers.
 */
package unnamed;

import com.torroren.android.china.R;

/**
 * Final with no declared constructor: it cannot be extended, and the implicit public constructor
 * yields an object with no state of its own, since every field is static.
 */
public final class ViewIds {
    /**
     * action0 opens the unbroken run 2131493095 to 2131493107, shared in value order with
     * cancel_action, status_bar_latest_event_content, media_actions, action_divider, line1, time,
     * chronometer, text2, line3, text, info and end_padder, which lie far apart by name.
     */
    public static final int action0 = 2131493095;
    /**
     * Shares its name with DimenIds.action_bar but holds 2131492943, not 2131230721, so a bare
     * action_bar does not say which number is meant.
     */
    public static final int action_bar = 2131492943;
    /**
     * The literal floor, 2131492864; the 11 fields holding 2131492864 to 2131492874 rise in name
     * order: action_bar_activity_content, action_bar_spinner, action_menu_divider,
     * action_menu_presenter, crash_reporting_present, home, item_touch_helper_previous_elevation,
     * progress_circular, progress_horizontal, split_action_bar and up.
     */
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_bar_container = 2131492942;
    public static final int action_bar_root = 2131492938;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492911;
    public static final int action_bar_title = 2131492910;
    public static final int action_context_bar = 2131492944;
    public static final int action_divider = 2131493099;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492940;
    public static final int action_mode_bar_stub = 2131492939;
    public static final int action_mode_close_button = 2131492912;
    public static final int activity_chooser_view_content = 2131492913;
    /**
     * add, multiply and screen hold 2131492885 to 2131492887, and src_atop, src_in, src_over and
     * wrap_content carry on to 2131492891: seven consecutive numbers spread over the list by name.
     */
    public static final int add = 2131492885;
    /**
     * adjust_height and adjust_width hold 2131492895 and 2131492896, and always,
     * collapseActionView, ifRoom, never and withText follow at 2131492897 to 2131492901.
     */
    public static final int adjust_height = 2131492895;
    public static final int adjust_width = 2131492896;
    public static final int alertTitle = 2131492925;
    public static final int always = 2131492897;
    public static final int auto = 2131492905;
    /**
     * beginning, end and middle hold 2131492892, 2131492893 and 2131492894, the same order as
     * their names.
     */
    public static final int beginning = 2131492892;
    public static final int bottom = 2131492908;
    public static final int btnCancel = 2131493026;
    public static final int btnCbfTagOk = 2131492973;
    public static final int btnContactUs = 2131493123;
    public static final int btnContinue = 2131493025;
    public static final int btnFlashOnOff = 2131493056;
    public static final int btnHelp = 2131493044;
    public static final int btnIncidentReport = 2131493045;
    public static final int btnIntroUpDown = 2131493064;
    public static final int btnModuleDelete = 2131493040;
    public static final int btnModuleUpload = 2131493039;
    public static final int btnPlayStoreLink = 2131493126;
    public static final int btnRescan = 2131493046;
    public static final int btnSubmit = 2131493004;
    public static final int btnUpload = 2131493118;
    public static final int buttonPanel = 2131492920;
    public static final int cancel_action = 2131493096;
    /**
     * cbLicense (2131493023), tvLicenseText (2131493024), btnContinue (2131493025) and btnCancel
     * (2131493026) hold consecutive numbers.
     */
    public static final int cbLicense = 2131493023;
    public static final int cbRecItem = 2131493113;
    public static final int cbSelectAll = 2131493038;
    public static final int checkbox = 2131492934;
    public static final int chronometer = 2131493102;
    public static final int collapseActionView = 2131492898;
    public static final int content = 2131492964;
    public static final int contentPanel = 2131492926;
    public static final int content_frame = 2131492961;
    public static final int cpiIndicator = 2131493085;
    public static final int crash_reporting_present = 2131492868;
    public static final int custom = 2131492932;
    public static final int customPanel = 2131492931;
    public static final int cvPushNotification = 2131493108;
    /**
     * dark and light hold 2131492906 and 2131492907, just after auto's 2131492905, and bottom and
     * top take the next two, 2131492908 and 2131492909.
     */
    public static final int dark = 2131492906;
    public static final int decor_content_parent = 2131492941;
    public static final int default_activity_button = 2131492916;
    public static final int deviderHelp_2 = 2131492999;
    /**
     * disableHome's 2131492878 sits in a run that starts with listMode, normal and tabMode at
     * 2131492875 to 2131492877 and continues through homeAsUp, none, showCustom, showHome,
     * showTitle and useLogo up to 2131492884.
     */
    public static final int disableHome = 2131492878;
    public static final int drawer_layout = 2131492960;
    public static final int edit_query = 2131492945;
    public static final int elvCbfTagDialog = 2131492971;
    public static final int end = 2131492893;
    public static final int end_padder = 2131493107;
    public static final int etBuyingLoc = 2131493015;
    public static final int etComment = 2131493018;
    public static final int etMail = 2131493012;
    public static final int etMessage = 2131492995;
    public static final int etName = 2131493009;
    public static final int etSubject = 2131492994;
    public static final int expand_activities_button = 2131492914;
    public static final int expanded_menu = 2131492933;
    public static final int flBracketPreview = 2131493048;
    /**
     * flCameraPreview and flBracketPreview hold 2131493047 and 2131493048, and rlActive,
     * rlLoadingBack, pbCamera and ivBracketCheck continue one by one to 2131493052.
     */
    public static final int flCameraPreview = 2131493047;
    public static final int flScanView = 2131493058;
    public static final int home = 2131492869;
    public static final int homeAsUp = 2131492879;
    public static final int ibtnCapturePicture = 2131493021;
    public static final int icon = 2131492918;
    /**
     * icon_only, standard and wide hold 2131492902 to 2131492904, directly after withText's
     * 2131492901.
     */
    public static final int icon_only = 2131492902;
    public static final int ifRoom = 2131492899;
    public static final int image = 2131492915;
    /**
     * imageView through imageView4 hold 2131493086 to 2131493089 one after another, so here the
     * suffixes do match value order.
     */
    public static final int imageView = 2131493086;
    public static final int imageView2 = 2131493087;
    public static final int imageView3 = 2131493088;
    public static final int imageView4 = 2131493089;
    public static final int info = 2131493106;
    public static final int item_touch_helper_previous_elevation = 2131492870;
    public static final int ivAboutIcon = 2131492984;
    public static final int ivAuthenticNonAuthentic = 2131493119;
    public static final int ivBracketCheck = 2131493052;
    public static final int ivContactUsIcon = 2131492991;
    public static final int ivDefaultAuthentic = 2131493121;
    public static final int ivHelp = 2131493127;
    public static final int ivHelpIcon = 2131492997;
    public static final int ivIcon = 2131492981;
    public static final int ivIncidentReportIcon = 2131493002;
    public static final int ivIntroScreen = 2131493063;
    public static final int ivLibrariesWeUsedIcon = 2131493092;
    public static final int ivLicenseEulaIcon = 2131493028;
    public static final int ivLicenseIcon = 2131493022;
    public static final int ivLogo = 2131492969;
    public static final int ivMenuLogo = 2131492980;
    public static final int ivNetworkConnection = 2131493055;
    public static final int ivNoServerConnection = 2131493094;
    public static final int ivPnIcon = 2131493032;
    public static final int ivSettingsIcon = 2131493036;
    public static final int ivTroubleshootingIcon = 2131493081;
    public static final int license_content = 2131492959;
    public static final int light = 2131492907;
    /**
     * line1 (2131493100) and line3 (2131493104) enclose time, chronometer and text2 at 2131493101,
     * 2131493102 and 2131493103.
     */
    public static final int line1 = 2131493100;
    public static final int line3 = 2131493104;
    public static final int linearLayout = 2131493120;
    public static final int listMode = 2131492875;
    public static final int list_item = 2131492917;
    public static final int llHelp = 2131492996;
    public static final int llRecModule = 2131493114;
    public static final int llRecordingCounter = 2131492972;
    public static final int llScanView = 2131493059;
    public static final int llSettings = 2131493005;
    public static final int llTroubleshooting = 2131493080;
    public static final int loadingPanel = 2131492966;
    public static final int loadingPanelEula = 2131493030;
    public static final int lvAbout = 2131492990;
    public static final int lvHelp = 2131493000;
    public static final int lvRecUpload = 2131493037;
    public static final int lvTroubleshooting = 2131493082;
    public static final int lvleft_drawer = 2131492963;
    public static final int media_actions = 2131493098;
    /**
     * menu_action_help holds 2131493130, the highest literal value, one above menu_action_mail's
     * 2131493129 on the next line, so value order here runs against name order.
     */
    public static final int menu_action_help = 2131493130;
    public static final int menu_action_mail = 2131493129;
    public static final int middle = 2131492894;
    public static final int multiply = 2131492886;
    public static final int never = 2131492900;
    public static final int none = 2131492880;
    public static final int normal = 2131492876;
    public static final int parentPanel = 2131492922;
    public static final int pbCamera = 2131493051;
    public static final int progress_circular = 2131492871;
    public static final int progress_horizontal = 2131492872;
    public static final int radio = 2131492936;
    public static final int relativeLayout = 2131493124;
    /**
     * relativeLayout2 holds 2131493122, two below relativeLayout's 2131493124, so a numeric suffix
     * does not mean a larger value.
     */
    public static final int relativeLayout2 = 2131493122;
    public static final int rlAboutMenu = 2131492983;
    public static final int rlActive = 2131493049;
    public static final int rlAdditionalConfig = 2131493074;
    public static final int rlAnimatedCircle = 2131492968;
    public static final int rlBuyingLoc = 2131493013;
    public static final int rlColorIndicator = 2131492979;
    public static final int rlComment = 2131493016;
    public static final int rlEulaMenu = 2131493027;
    public static final int rlFront = 2131493057;
    public static final int rlImageIntroScreen = 2131493062;
    public static final int rlLibrariesMenu = 2131493091;
    public static final int rlLoadingBack = 2131493050;
    public static final int rlLogo = 2131492967;
    public static final int rlMail = 2131493010;
    public static final int rlName = 2131493007;
    public static final int rlNetworkConnection = 2131493053;
    public static final int rlNoPushNotification = 2131493034;
    public static final int rlPicture = 2131493019;
    public static final int rlProgressBar = 2131493061;
    public static final int rlProgressBarBackground = 2131493060;
    public static final int rlPushNotification = 2131493109;
    public static final int rlPushNotifications = 2131493076;
    public static final int rlSettingsMenu = 2131493001;
    public static final int rlSpaceBottom = 2131492974;
    public static final int rlleft_drawer = 2131492962;
    public static final int rvNotifications = 2131493033;
    public static final int screen = 2131492887;
    public static final int scrollIndicatorDown = 2131492930;
    public static final int scrollIndicatorUp = 2131492927;
    public static final int scrollView = 2131492928;
    public static final int search_badge = 2131492947;
    public static final int search_bar = 2131492946;
    public static final int search_button = 2131492948;
    public static final int search_close_btn = 2131492953;
    public static final int search_edit_frame = 2131492949;
    public static final int search_go_btn = 2131492955;
    public static final int search_mag_icon = 2131492950;
    public static final int search_plate = 2131492951;
    public static final int search_src_text = 2131492952;
    public static final int search_voice_btn = 2131492956;
    public static final int select_dialog_listview = 2131492957;
    public static final int shortcut = 2131492935;
    public static final int showCustom = 2131492881;
    public static final int showHome = 2131492882;
    public static final int showTitle = 2131492883;
    public static final int spacer = 2131492921;
    public static final int split_action_bar = 2131492873;
    public static final int src_atop = 2131492888;
    public static final int src_in = 2131492889;
    public static final int src_over = 2131492890;
    public static final int standard = 2131492903;
    public static final int status_bar_latest_event_content = 2131493097;
    public static final int submenuarrow = 2131492937;
    public static final int submit_area = 2131492954;
    public static final int svSettings = 2131493003;
    public static final int switchPushNotifications = 2131493077;
    /**
     * switchSound at 2131493068 comes just before tvSound and tvSoundText at 2131493069 and
     * 2131493070, and switchVibration, tvVibration and tvVibrationText continue from 2131493071 to
     * 2131493073.
     */
    public static final int switchSound = 2131493068;
    public static final int switchVibration = 2131493071;
    public static final int tabMode = 2131492877;
    public static final int text = 2131493105;
    public static final int text2 = 2131493103;
    public static final int textSpacerNoButtons = 2131492929;
    /**
     * The suffixes from textView to textView8 say nothing about value order: textView8 is lowest
     * at 2131492976 and textView2 highest at 2131493090, with textView3 at 2131493008 falling
     * between them.
     */
    public static final int textView = 2131492992;
    public static final int textView2 = 2131493090;
    public static final int textView3 = 2131493008;
    public static final int textView4 = 2131493020;
    public static final int textView5 = 2131493014;
    public static final int textView6 = 2131493017;
    public static final int textView7 = 2131493011;
    public static final int textView8 = 2131492976;
    public static final int time = 2131493101;
    public static final int title = 2131492919;
    public static final int title_template = 2131492924;
    public static final int toolbar = 2131492958;
    public static final int top = 2131492909;
    public static final int topPanel = 2131492923;
    public static final int tutorial_content = 2131492970;
    public static final int tvAbout = 2131492989;
    public static final int tvAboutText = 2131492985;
    public static final int tvAdditionalOptionMain = 2131493075;
    public static final int tvAppVersion = 2131492986;
    public static final int tvDescription = 2131493111;
    public static final int tvDetails = 2131493043;
    public static final int tvHelp = 2131493128;
    public static final int tvHelpDivider = 2131492998;
    /**
     * tvIntro1 and tvIntro2 hold 2131493065 and 2131493066, directly after btnIntroUpDown's
     * 2131493064 and before tvProgressBar's 2131493067.
     */
    public static final int tvIntro1 = 2131493065;
    public static final int tvIntro2 = 2131493066;
    public static final int tvLibrariesCore = 2131493093;
    public static final int tvLicenseText = 2131493024;
    public static final int tvListItem = 2131492978;
    public static final int tvListTitle = 2131492977;
    public static final int tvName = 2131492982;
    public static final int tvNetworkConnection = 2131493054;
    public static final int tvNoPushNotificationReceived = 2131493035;
    public static final int tvProgressBar = 2131493067;
    public static final int tvPushNotification = 2131493078;
    public static final int tvPushNotificationText = 2131493079;
    public static final int tvRecAuthentic = 2131493117;
    public static final int tvRecId = 2131493115;
    public static final int tvRecTime = 2131493116;
    public static final int tvReceivingTime = 2131493112;
    public static final int tvRecordingCounter = 2131492975;
    public static final int tvScanOptionMain = 2131493006;
    public static final int tvSound = 2131493069;
    public static final int tvSoundText = 2131493070;
    public static final int tvStatus = 2131493041;
    public static final int tvStorage = 2131493042;
    public static final int tvTitle = 2131493110;
    public static final int tvToMail = 2131492993;
    public static final int tvVersionAppValue = 2131492987;
    public static final int tvVersionCoreValue = 2131492988;
    public static final int tvVibration = 2131493072;
    public static final int tvVibrationText = 2131493073;
    public static final int up = 2131492874;
    public static final int useLogo = 2131492884;
    public static final int vpSlider = 2131493084;
    public static final int webView = 2131493031;
    public static final int wide = 2131492904;
    public static final int withText = 2131492901;
    public static final int wrap_content = 2131492891;
    public static final int wvEULA = 2131493029;
    public static final int wvResult = 2131492965;
    /**
     * Last literal field: 2131493083 sits in the run llTroubleshooting, ivTroubleshootingIcon,
     * lvTroubleshooting, this field, vpSlider and cpiIndicator, which hold 2131493080 to
     * 2131493085 in that order.
     */
    public static final int wvTroubleshooting = 2131493083;

    // Ids of the newer version's screens, from the generated R.
    public static final int tvTopBarTitle = R.id.tvTopBarTitle;
    /**
     * Each right-hand side in this block names the R.id field spelled the same way, so the class
     * compiles only while R.id declares every one of them; one removed there becomes a compile
     * error on its line here.
     */
    public static final int tvNoPN1 = R.id.tvNoPN1;
    public static final int tvNoPN2 = R.id.tvNoPN2;
    public static final int rlTopBar = R.id.rlTopBar;
    public static final int ivNoPushNotifcationReceived = R.id.ivNoPushNotifcationReceived;
    /**
     * menu_refresh takes its number from R.id.menu_refresh, so nothing in this class keeps it
     * apart from a literal menu_ value above such as menu_action_help's 2131493130; the same holds
     * for menu_back, menu_forward and menu_action_flash_on_off.
     */
    public static final int menu_refresh = R.id.menu_refresh;
    public static final int rlResultBackground = R.id.rlResultBackground;
    public static final int rlResultCircle = R.id.rlResultCircle;
    public static final int ivRecordingResult = R.id.ivRecordingResult;
    public static final int menu_back = R.id.menu_back;
    public static final int menu_forward = R.id.menu_forward;
    public static final int pbWebviewResult = R.id.pbWebviewResult;
    public static final int tvLicenseMainText = R.id.tvLicenseMainText;
    /**
     * cbLicense1 and cbLicense2 are fields distinct from the literal cbLicense above, which holds
     * 2131493023; no code here ties the three together or orders their values.
     */
    public static final int cbLicense1 = R.id.cbLicense1;
    public static final int cbLicense2 = R.id.cbLicense2;
    /**
     * tvLicenseText1 and tvLicenseText2 likewise stand beside the literal tvLicenseText at
     * 2131493024, and their numbers come from R.id, not from that one.
     */
    public static final int tvLicenseText1 = R.id.tvLicenseText1;
    public static final int tvLicenseText2 = R.id.tvLicenseText2;
    public static final int rlLicenseBackground = R.id.rlLicenseBackground;
    public static final int rlFragmentCircle = R.id.rlFragmentCircle;
    public static final int rvSectionHeader = R.id.rvSectionHeader;
    /**
     * vpSliderLicenseMultiview and cpiIndicatorLicenseMultiview are separate from the literal
     * vpSlider and cpiIndicator at 2131493084 and 2131493085; only those two literal values are
     * known here to be adjacent.
     */
    public static final int vpSliderLicenseMultiview = R.id.vpSliderLicenseMultiview;
    public static final int cpiIndicatorLicenseMultiview = R.id.cpiIndicatorLicenseMultiview;
    public static final int awvLicenseMultiviewContent = R.id.awvLicenseMultiviewContent;
    public static final int pbLicenseMultiviewContent = R.id.pbLicenseMultiviewContent;
    /**
     * rlBracketPreview is a field distinct from the literal flBracketPreview, 2131493048; the two
     * are separate names whose values are set independently.
     */
    public static final int rlBracketPreview = R.id.rlBracketPreview;
    public static final int ivTopBarIcon = R.id.ivTopBarIcon;
    public static final int idIntialConnecting = R.id.idIntialConnecting;
    public static final int pbIntro = R.id.pbIntro;
    public static final int pbScan = R.id.pbScan;
    public static final int menu_action_flash_on_off = R.id.menu_action_flash_on_off;
    public static final int rlPlayer = R.id.rlPlayer;
    public static final int btnReplay = R.id.btnReplay;
    public static final int btnPlayPause = R.id.btnPlayPause;
    public static final int tvReadCount = R.id.tvReadCount;
    public static final int btnPresetLinks = R.id.btnPresetLinks;
    public static final int btnLink = R.id.btnLink;
    public static final int tvResultTitle = R.id.tvResultTitle;
    public static final int ivResult = R.id.ivResult;
    /**
     * The closing five fields, primaryTxt through rescanBtn, copy R.id like the rest of this
     * block, so their values too are fixed wherever R.id fixes them and not in this class.
     */
    public static final int primaryTxt = R.id.primaryTxt;
    public static final int secondaryTxt = R.id.secondaryTxt;
    public static final int primaryBtn = R.id.primaryBtn;
    public static final int reportBtn = R.id.reportBtn;
    public static final int rescanBtn = R.id.rescanBtn;
}
