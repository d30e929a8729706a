package com.braretec.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bootsplash_background = 0x7f06002d;
    public static int ic_launcher_background = 0x7f0600b1;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070051;
    public static int activity_vertical_margin = 0x7f070052;
  }

  public static final class drawable {
    private drawable() {}

    public static int node_modules_reactnativecheckbox_img_ic_check_box =
        0x7f080223;

    public static int node_modules_reactnativecheckbox_img_ic_check_box_outline_blank =
        0x7f080224;

    public static int node_modules_reactnativecheckbox_img_ic_indeterminate_check_box =
        0x7f080225;

    public static int node_modules_reactnativecountrypickermodal_lib_assets_images_close =
        0x7f080226;

    public static int node_modules_reactnativecountrypickermodal_lib_assets_images_closeios =
        0x7f080227;

    public static int
        node_modules_reactnativegoogleplacesautocomplete_images_powered_by_google_on_white =
            0x7f080228;

    public static int node_modules_reactnativemaplink_lib_images_applemaps =
        0x7f080229;

    public static int node_modules_reactnativemaplink_lib_images_citymapper =
        0x7f08022a;

    public static int node_modules_reactnativemaplink_lib_images_dgis =
        0x7f08022b;

    public static int node_modules_reactnativemaplink_lib_images_gett =
        0x7f08022c;

    public static int node_modules_reactnativemaplink_lib_images_googlemaps =
        0x7f08022d;

    public static int node_modules_reactnativemaplink_lib_images_kakaomap =
        0x7f08022e;

    public static int node_modules_reactnativemaplink_lib_images_liftago =
        0x7f08022f;

    public static int node_modules_reactnativemaplink_lib_images_lyft =
        0x7f080230;

    public static int node_modules_reactnativemaplink_lib_images_mapsme =
        0x7f080231;

    public static int node_modules_reactnativemaplink_lib_images_mapycz =
        0x7f080232;

    public static int node_modules_reactnativemaplink_lib_images_moovit =
        0x7f080233;

    public static int node_modules_reactnativemaplink_lib_images_navermap =
        0x7f080234;

    public static int node_modules_reactnativemaplink_lib_images_osmand =
        0x7f080235;

    public static int node_modules_reactnativemaplink_lib_images_petalmaps =
        0x7f080236;

    public static int node_modules_reactnativemaplink_lib_images_sygic =
        0x7f080237;

    public static int node_modules_reactnativemaplink_lib_images_tmap =
        0x7f080238;

    public static int node_modules_reactnativemaplink_lib_images_transit =
        0x7f080239;

    public static int node_modules_reactnativemaplink_lib_images_truckmap =
        0x7f08023a;

    public static int node_modules_reactnativemaplink_lib_images_uber =
        0x7f08023b;

    public static int node_modules_reactnativemaplink_lib_images_waze =
        0x7f08023c;

    public static int node_modules_reactnativemaplink_lib_images_yandex =
        0x7f08023d;

    public static int node_modules_reactnativemaplink_lib_images_yandexmaps =
        0x7f08023e;

    public static int node_modules_reactnativemaplink_lib_images_yandextaxi =
        0x7f08023f;

    public static int node_modules_reactnativepaper_src_assets_backchevron =
        0x7f080240;

    public static int node_modules_reactnativeratings_dist_images_airbnbstar =
        0x7f080241;

    public static int
        node_modules_reactnativeratings_dist_images_airbnbstarselected =
            0x7f080242;

    public static int node_modules_reactnavigation_elements_src_assets_backicon =
        0x7f080243;

    public static int
        node_modules_reactnavigation_elements_src_assets_backiconmask =
            0x7f080244;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0046;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int bootsplash_logo = 0x7f100000;
    public static int ic_launcher = 0x7f100001;
    public static int ic_launcher_foreground = 0x7f100002;
    public static int ic_launcher_round = 0x7f100003;
  }

  public static final class raw {
    private raw() {}

    public static int done = 0x7f120000;
    public static int error = 0x7f120001;
    public static int fatal = 0x7f120002;
    public static int info = 0x7f120005;
    public static int warn = 0x7f1201f5;
  }

  public static final class string {
    private string() {}

    public static int APP_ANDROID_BUNDLE_ID = 0x7f130000;
    public static int APP_API_SERVER_PRODUCTION = 0x7f130001;
    public static int APP_DYNAMIC_LINK_DOMAIN_URI_PREFIX = 0x7f130002;
    public static int APP_GOOGLE_API_KEY = 0x7f130003;
    public static int APP_GRAPHQL_SERVER_PRODUCTION = 0x7f130004;
    public static int APP_IOS_APPSTORE_ID = 0x7f130005;
    public static int APP_IOS_BUNDLE_ID = 0x7f130006;
    public static int APP_IOS_TEAM_ID = 0x7f130007;
    public static int APP_IOS_TEAM_ITC_NAME = 0x7f130008;
    public static int APP_PLATFORM = 0x7f130009;
    public static int APP_PLATFORM_NAME = 0x7f13000a;
    public static int APP_RESOURCE_APP_URL = 0x7f13000b;
    public static int PLATFORM_SPECIFICS_BOOKING_ALLOW_ANONYMOUS = 0x7f13000c;
    public static int PLATFORM_SPECIFICS_BOOKING_INITIAL_VIEW_MAP = 0x7f13000d;
    public static int PLATFORM_SPECIFICS_BOOKING_INPUT_VOUCHER = 0x7f13000e;

    public static int
        PLATFORM_SPECIFICS_BOOKING_LOCATIONS_USER_GPS_ORDER = 0x7f13000f;

    public static int PLATFORM_SPECIFICS_BOOKING_MERCHANT_IDENTIFIER =
        0x7f130010;

    public static int PLATFORM_SPECIFICS_BOOKING_PAYPAL_PAYMENT_METHOD =
        0x7f130011;

    public static int PLATFORM_SPECIFICS_BOOKING_SCHEDULE_NOW = 0x7f130012;

    public static int PLATFORM_SPECIFICS_BOOKING_SELECT_CITIES = 0x7f130013;
    public static int PLATFORM_SPECIFICS_BOOKING_SELECT_VEHICLES = 0x7f130014;
    public static int PLATFORM_SPECIFICS_BOOKING_SYNC_CALENDAR = 0x7f130015;

    public static int
        PLATFORM_SPECIFICS_DRIVE_KAAS_KEY_ACTIVATION_RETRY_COUNTER = 0x7f130016;

    public static int PLATFORM_SPECIFICS_LAUNCH_SCREEN_SHOW_CHARGERS =
        0x7f130017;

    public static int
        PLATFORM_SPECIFICS_REGISTER_ALLOW_DELETE_PROFILE_DOCUMENTS =
            0x7f130018;

    public static int PLATFORM_SPECIFICS_REGISTER_BILLING_INFORMATION =
        0x7f130019;

    public static int
        PLATFORM_SPECIFICS_REGISTER_BILLING_INFORMATION_PROOF_OF_ADDRESS =
            0x7f13001a;

    public static int PLATFORM_SPECIFICS_REGISTER_CLIMATE_IMPACT = 0x7f13001b;
    public static int PLATFORM_SPECIFICS_REGISTER_DRIVER_LICENSE = 0x7f13001c;

    public static int
        PLATFORM_SPECIFICS_REGISTER_DRIVER_LICENSE_NATIONAL_INSURANCE_NUMBER =
            0x7f13001d;

    public static int PLATFORM_SPECIFICS_REGISTER_FACE_CAPTURE = 0x7f13001e;
    public static int PLATFORM_SPECIFICS_REGISTER_ID_PASSPORT = 0x7f13001f;
    public static int PLATFORM_SPECIFICS_REGISTER_LOYALTY = 0x7f130020;
    public static int PLATFORM_SPECIFICS_REGISTER_PAYMENT = 0x7f130021;
    public static int PLATFORM_SPECIFICS_REGISTER_REFERRAL = 0x7f130022;

    public static int
        PLATFORM_SPECIFICS_REGISTER_USER_AGREEMENT_REQUIRED = 0x7f130023;

    public static int PLATFORM_SPECIFICS_RETURN_APP_STORE_RATING = 0x7f130024;

    public static int
        PLATFORM_SPECIFICS_VEHICLE_INSPECTION_CLOSE_RENTAL_PROCESS = 0x7f130025;

    public static int
        PLATFORM_SPECIFICS_VEHICLE_INSPECTION_DURING_RENTAL_PROCESS =
            0x7f130026;

    public static int PLATFORM_SPECIFICS_VEHICLE_INSPECTION_RENTAL_PROCESS =
        0x7f130027;

    public static int PLATFORM_SPECIFICS_VEHICLE_INSPECTION_START_RENTAL_WHEN =
        0x7f130028;

    public static int app_name = 0x7f130047;
    public static int app_name_debug = 0x7f130048;
    public static int build_config_package = 0x7f130050;

    public static int com_google_firebase_crashlytics_mapping_file_id =
        0x7f13007a;

    public static int deep_link = 0x7f130095;
    public static int default_web_client_id = 0x7f13009a;
    public static int gcm_defaultSenderId = 0x7f1300fe;
    public static int google_api_key = 0x7f130100;
    public static int google_app_id = 0x7f130101;
    public static int google_crash_reporting_api_key = 0x7f130102;
    public static int google_storage_bucket = 0x7f130103;
    public static int onfido_app_title_country_select_search = 0x7f130189;
    public static int onfido_app_title_doc_capture_id_it = 0x7f13018a;
    public static int onfido_app_title_doc_capture_id_za = 0x7f13018b;
    public static int onfido_app_title_doc_capture_license_de = 0x7f13018c;
    public static int onfido_app_title_doc_capture_license_fr = 0x7f13018d;
    public static int onfido_app_title_welcome = 0x7f13018e;
    public static int onfido_avc_confirmation_button_primary_upload = 0x7f13018f;
    public static int onfido_avc_confirmation_subtitle = 0x7f130190;
    public static int onfido_avc_confirmation_title = 0x7f130191;

    public static int onfido_avc_connection_error_button_primary_retry_upload =
        0x7f130192;

    public static int
        onfido_avc_connection_error_button_secondary_restart_recording =
            0x7f130193;

    public static int onfido_avc_connection_error_subtitle = 0x7f130194;
    public static int onfido_avc_connection_error_title = 0x7f130195;

    public static int onfido_avc_face_alignment_feedback_face_aligned_accessibility =
        0x7f130196;

    public static int
        onfido_avc_face_alignment_feedback_face_misaligned_accessibility =
            0x7f130197;

    public static int onfido_avc_face_alignment_feedback_move_back = 0x7f130198;
    public static int onfido_avc_face_alignment_feedback_move_back_accessibility =
        0x7f130199;

    public static int onfido_avc_face_alignment_feedback_move_closer =
        0x7f13019a;

    public static int onfido_avc_face_alignment_feedback_move_closer_accessibility =
        0x7f13019b;

    public static int onfido_avc_face_alignment_feedback_move_down_accessibility =
        0x7f13019c;

    public static int onfido_avc_face_alignment_feedback_move_left_accessibility =
        0x7f13019d;

    public static int
        onfido_avc_face_alignment_feedback_move_right_accessibility =
            0x7f13019e;

    public static int onfido_avc_face_alignment_feedback_move_up_accessibility =
        0x7f13019f;

    public static int onfido_avc_face_alignment_feedback_no_face_detected =
        0x7f1301a0;

    public static int onfido_avc_face_alignment_feedback_no_face_detected_accessibility =
        0x7f1301a1;

    public static int onfido_avc_face_alignment_feedback_not_centered =
        0x7f1301a2;

    public static int onfido_avc_face_alignment_title = 0x7f1301a3;

    public static int onfido_avc_face_alignment_title_accessibility =
        0x7f1301a4;

    public static int onfido_avc_face_capture_alert_audio_conflict_body =
        0x7f1301a5;

    public static int onfido_avc_face_capture_alert_audio_conflict_button_primary =
        0x7f1301a6;

    public static int onfido_avc_face_capture_alert_audio_conflict_title =
        0x7f1301a7;

    public static int onfido_avc_face_capture_alert_mic_conflict_body =
        0x7f1301a8;

    public static int onfido_avc_face_capture_alert_mic_conflict_button_primary =
        0x7f1301a9;

    public static int onfido_avc_face_capture_alert_mic_conflict_title =
        0x7f1301aa;

    public static int onfido_avc_face_capture_alert_timeout_body = 0x7f1301ab;
    public static int onfido_avc_face_capture_alert_timeout_button_primary =
        0x7f1301ac;

    public static int onfido_avc_face_capture_alert_timeout_title = 0x7f1301ad;
    public static int onfido_avc_face_capture_alert_too_fast_body = 0x7f1301ae;
    public static int onfido_avc_face_capture_alert_too_fast_button_primary =
        0x7f1301af;

    public static int onfido_avc_face_capture_alert_too_fast_title = 0x7f1301b0;

    public static int onfido_avc_face_capture_confirmation_left_side_complete_accessibility =
        0x7f1301b1;

    public static int onfido_avc_face_capture_confirmation_right_side_complete_accessibility =
        0x7f1301b2;

    public static int onfido_avc_face_capture_feedback_turn_head_other_side_accessibility =
        0x7f1301b3;

    public static int onfido_avc_face_capture_frame_accessibility = 0x7f1301b4;

    public static int onfido_avc_face_capture_recording_started_accessibility =
        0x7f1301b5;

    public static int onfido_avc_face_capture_title = 0x7f1301b6;
    public static int onfido_avc_face_capture_title_accessibility = 0x7f1301b7;
    public static int onfido_avc_face_capture_title_completed = 0x7f1301b8;

    public static int onfido_avc_intro_button_primary_ready = 0x7f1301b9;
    public static int onfido_avc_intro_disclaimer = 0x7f1301ba;

    public static int onfido_avc_intro_disclaimer_camera_and_audio_on =
        0x7f1301bb;

    public static int onfido_avc_intro_list_item_one = 0x7f1301bc;
    public static int onfido_avc_intro_list_item_one_accessibility = 0x7f1301bd;
    public static int onfido_avc_intro_list_item_two = 0x7f1301be;
    public static int onfido_avc_intro_list_item_two_accessibility = 0x7f1301bf;
    public static int onfido_avc_intro_subtitle = 0x7f1301c0;
    public static int onfido_avc_intro_title = 0x7f1301c1;
    public static int onfido_avc_intro_title_accessibility = 0x7f1301c2;
    public static int onfido_avc_intro_video_accessibility = 0x7f1301c3;
    public static int onfido_avc_no_face_detected_button_primary_restart =
        0x7f1301c4;

    public static int onfido_avc_no_face_detected_list_item_eyes = 0x7f1301c5;
    public static int onfido_avc_no_face_detected_list_item_face = 0x7f1301c6;

    public static int onfido_avc_no_face_detected_list_item_face_accessibility =
        0x7f1301c7;

    public static int onfido_avc_no_face_detected_list_item_lighting =
        0x7f1301c8;

    public static int onfido_avc_no_face_detected_list_item_mask = 0x7f1301c9;
    public static int onfido_avc_no_face_detected_title = 0x7f1301ca;
    public static int onfido_continue = 0x7f1301cb;

    public static int onfido_country_select_bottom_sheet_details = 0x7f1301cc;
    public static int onfido_country_select_bottom_sheet_title = 0x7f1301cd;
    public static int onfido_country_select_error_no_country_body = 0x7f1301ce;
    public static int onfido_country_select_list_header_all = 0x7f1301cf;
    public static int onfido_country_select_list_header_suggested = 0x7f1301d0;

    public static int onfido_country_select_search_results_multiple_accessibility =
        0x7f1301d1;

    public static int onfido_country_select_search_results_none_accessibility =
        0x7f1301d2;

    public static int onfido_country_select_search_results_one_accessibility =
        0x7f1301d3;

    public static int onfido_doc_capture_alert_glare_detail = 0x7f1301d4;
    public static int onfido_doc_capture_alert_glare_title = 0x7f1301d5;
    public static int onfido_doc_capture_alert_manual_capture_detail = 0x7f1301d6;
    public static int onfido_doc_capture_alert_manual_capture_title = 0x7f1301d7;
    public static int onfido_doc_capture_alert_no_barcode_detail = 0x7f1301d8;
    public static int onfido_doc_capture_alert_no_barcode_title = 0x7f1301d9;
    public static int onfido_doc_capture_alert_no_mrz3_title = 0x7f1301da;
    public static int onfido_doc_capture_alert_no_mrz_detail = 0x7f1301db;
    public static int onfido_doc_capture_alert_no_mrz_title = 0x7f1301dc;
    public static int onfido_doc_capture_button_accessibility = 0x7f1301e4;

    public static int onfido_doc_capture_detail_folded_doc_back = 0x7f1301e5;
    public static int onfido_doc_capture_detail_folded_doc_front = 0x7f1301e6;
    public static int onfido_doc_capture_detail_generic_back = 0x7f1301e7;
    public static int onfido_doc_capture_detail_generic_front = 0x7f1301e8;
    public static int onfido_doc_capture_detail_id_back = 0x7f1301e9;
    public static int onfido_doc_capture_detail_id_front = 0x7f1301ea;
    public static int onfido_doc_capture_detail_license_back = 0x7f1301eb;
    public static int onfido_doc_capture_detail_license_front = 0x7f1301ec;
    public static int onfido_doc_capture_detail_passport = 0x7f1301ed;
    public static int onfido_doc_capture_detail_permit_back = 0x7f1301ee;
    public static int onfido_doc_capture_detail_permit_front = 0x7f1301ef;
    public static int onfido_doc_capture_detail_permit_work_back = 0x7f1301f0;
    public static int onfido_doc_capture_detail_permit_work_front = 0x7f1301f1;
    public static int onfido_doc_capture_detail_visa_back = 0x7f1301f2;
    public static int onfido_doc_capture_detail_visa_front = 0x7f1301f3;
    public static int onfido_doc_capture_frame_accessibility = 0x7f1301f4;

    public static int onfido_doc_capture_frame_accessibility_dl_back_auto =
        0x7f1301f5;

    public static int onfido_doc_capture_frame_accessibility_dl_back_manual =
        0x7f1301f6;

    public static int onfido_doc_capture_frame_accessibility_dl_de_back_manual =
        0x7f1301f7;

    public static int onfido_doc_capture_frame_accessibility_dl_de_front_manual =
        0x7f1301f8;

    public static int onfido_doc_capture_frame_accessibility_dl_fr_back_manual =
        0x7f1301f9;

    public static int onfido_doc_capture_frame_accessibility_dl_fr_front_manual =
        0x7f1301fa;

    public static int onfido_doc_capture_frame_accessibility_dl_front_auto =
        0x7f1301fb;

    public static int onfido_doc_capture_frame_accessibility_dl_front_manual =
        0x7f1301fc;

    public static int onfido_doc_capture_frame_accessibility_ic_back_manual =
        0x7f1301fd;

    public static int onfido_doc_capture_frame_accessibility_ic_front_manual =
        0x7f1301fe;

    public static int onfido_doc_capture_frame_accessibility_ic_it_back_manual =
        0x7f1301ff;

    public static int onfido_doc_capture_frame_accessibility_ic_it_front_manual =
        0x7f130200;

    public static int onfido_doc_capture_frame_accessibility_ic_za_back_manual =
        0x7f130201;

    public static int onfido_doc_capture_frame_accessibility_ic_za_front_manual =
        0x7f130202;

    public static int onfido_doc_capture_frame_accessibility_pp_auto =
        0x7f130203;

    public static int onfido_doc_capture_frame_accessibility_rp_back_manual =
        0x7f130204;

    public static int onfido_doc_capture_frame_accessibility_rp_front_manual =
        0x7f130205;

    public static int onfido_doc_capture_frame_success_accessibility =
        0x7f130206;

    public static int onfido_doc_capture_header_capturing = 0x7f130207;
    public static int onfido_doc_capture_header_folded_doc_back = 0x7f130208;
    public static int onfido_doc_capture_header_folded_doc_front = 0x7f130209;
    public static int onfido_doc_capture_header_generic_back = 0x7f13020a;
    public static int onfido_doc_capture_header_generic_front = 0x7f13020b;
    public static int onfido_doc_capture_header_id_back = 0x7f13020c;
    public static int onfido_doc_capture_header_id_front = 0x7f13020d;
    public static int onfido_doc_capture_header_license_back = 0x7f13020e;
    public static int onfido_doc_capture_header_license_front = 0x7f13020f;

    public static int onfido_doc_capture_header_live_guidance_distance_close =
        0x7f130210;

    public static int
        onfido_doc_capture_header_live_guidance_distance_close_accessibility =
            0x7f130211;

    public static int onfido_doc_capture_header_live_guidance_distance_far =
        0x7f130212;

    public static int
        onfido_doc_capture_header_live_guidance_distance_far_accessibility =
            0x7f130213;

    public static int onfido_doc_capture_header_live_guidance_doc_position_ok =
        0x7f130214;

    public static int
        onfido_doc_capture_header_live_guidance_doc_position_ok_accessibility =
            0x7f130215;

    public static int
        onfido_doc_capture_header_live_guidance_doc_slightly_high = 0x7f130216;

    public static int
        onfido_doc_capture_header_live_guidance_doc_slightly_high_accessibility =
            0x7f130217;

    public static int
        onfido_doc_capture_header_live_guidance_doc_slightly_low = 0x7f130218;

    public static int
        onfido_doc_capture_header_live_guidance_doc_slightly_low_accessibility =
            0x7f130219;

    public static int onfido_doc_capture_header_live_guidance_doc_too_high =
        0x7f13021a;

    public static int
        onfido_doc_capture_header_live_guidance_doc_too_high_accessibility =
            0x7f13021b;

    public static int onfido_doc_capture_header_live_guidance_doc_too_left =
        0x7f13021c;

    public static int
        onfido_doc_capture_header_live_guidance_doc_too_left_accessibility =
            0x7f13021d;

    public static int onfido_doc_capture_header_live_guidance_doc_too_low =
        0x7f13021e;

    public static int
        onfido_doc_capture_header_live_guidance_doc_too_low_accessibility =
            0x7f13021f;

    public static int onfido_doc_capture_header_live_guidance_doc_too_right =
        0x7f130220;

    public static int
        onfido_doc_capture_header_live_guidance_doc_too_right_accessibility =
            0x7f130221;

    public static int onfido_doc_capture_header_live_guidance_intro_doc_back =
        0x7f130222;

    public static int
        onfido_doc_capture_header_live_guidance_intro_doc_back_accessibility =
            0x7f130223;

    public static int onfido_doc_capture_header_live_guidance_intro_doc_front =
        0x7f130224;

    public static int
        onfido_doc_capture_header_live_guidance_intro_doc_front_accessibility =
            0x7f130225;

    public static int onfido_doc_capture_header_live_guidance_intro_pp_photo =
        0x7f130226;

    public static int
        onfido_doc_capture_header_live_guidance_intro_pp_photo_accessibility =
            0x7f130227;

    public static int onfido_doc_capture_header_live_guidance_no_doc = 0x7f130228;

    public static int
        onfido_doc_capture_header_live_guidance_no_doc_accessibility = 0x7f130229;

    public static int onfido_doc_capture_header_passport = 0x7f13022a;
    public static int onfido_doc_capture_header_permit_back = 0x7f13022b;
    public static int onfido_doc_capture_header_permit_front = 0x7f13022c;
    public static int onfido_doc_capture_header_permit_work_back = 0x7f13022d;
    public static int onfido_doc_capture_header_permit_work_front = 0x7f13022e;
    public static int onfido_doc_capture_header_recording_complete = 0x7f13022f;
    public static int onfido_doc_capture_header_recording_video = 0x7f130230;
    public static int onfido_doc_capture_header_visa_front = 0x7f130231;
    public static int onfido_doc_capture_prompt_button_card = 0x7f130232;
    public static int onfido_doc_capture_prompt_button_paper = 0x7f130233;
    public static int onfido_doc_capture_prompt_title_id = 0x7f130234;
    public static int onfido_doc_capture_prompt_title_license = 0x7f130235;
    public static int onfido_doc_confirmation_alert_blur_detail = 0x7f130236;
    public static int onfido_doc_confirmation_alert_blur_title = 0x7f130237;
    public static int onfido_doc_confirmation_alert_crop_detail = 0x7f130238;
    public static int onfido_doc_confirmation_alert_crop_title = 0x7f130239;
    public static int onfido_doc_confirmation_alert_multi_face_detail = 0x7f13023a;
    public static int onfido_doc_confirmation_alert_multi_face_title = 0x7f13023b;
    public static int onfido_doc_confirmation_alert_no_doc_detail = 0x7f13023c;
    public static int onfido_doc_confirmation_alert_no_doc_title = 0x7f13023d;
    public static int onfido_doc_confirmation_alert_odp_detail = 0x7f13023e;

    public static int onfido_doc_confirmation_alert_odp_photo_of_screen_title =
        0x7f13023f;

    public static int onfido_doc_confirmation_alert_odp_photocopy_title =
        0x7f130240;

    public static int onfido_doc_confirmation_alert_odp_scan_title = 0x7f130241;

    public static int onfido_doc_confirmation_alert_odp_screenshot_title =
        0x7f130242;

    public static int onfido_doc_confirmation_body = 0x7f130243;
    public static int onfido_doc_confirmation_body_folded_doc = 0x7f130244;
    public static int onfido_doc_confirmation_body_generic = 0x7f130245;

    public static int onfido_doc_confirmation_button_primary_barcode = 0x7f130246;
    public static int onfido_doc_confirmation_button_primary_folded_doc =
        0x7f130247;

    public static int onfido_doc_confirmation_button_primary_generic = 0x7f130248;
    public static int onfido_doc_confirmation_button_primary_id = 0x7f130249;
    public static int onfido_doc_confirmation_button_primary_license = 0x7f13024a;
    public static int onfido_doc_confirmation_button_primary_passport = 0x7f13024b;
    public static int onfido_doc_confirmation_button_primary_permit = 0x7f13024c;
    public static int onfido_doc_confirmation_button_primary_permit_work =
        0x7f13024d;

    public static int onfido_doc_confirmation_button_primary_visa = 0x7f13024e;
    public static int onfido_doc_confirmation_button_secondary_folded_doc =
        0x7f13024f;

    public static int onfido_doc_confirmation_button_secondary_generic =
        0x7f130250;

    public static int onfido_doc_confirmation_button_secondary_id = 0x7f130251;
    public static int onfido_doc_confirmation_button_secondary_license =
        0x7f130252;

    public static int onfido_doc_confirmation_button_secondary_passport =
        0x7f130253;

    public static int onfido_doc_confirmation_button_secondary_permit =
        0x7f130254;

    public static int onfido_doc_confirmation_button_secondary_permit_work =
        0x7f130255;

    public static int onfido_doc_confirmation_button_secondary_visa =
        0x7f130256;

    public static int onfido_doc_confirmation_image_accessibility = 0x7f130257;
    public static int onfido_doc_select_button_address_card = 0x7f130258;
    public static int onfido_doc_select_button_address_card_detail = 0x7f130259;
    public static int onfido_doc_select_button_bank_statement = 0x7f13025a;

    public static int onfido_doc_select_button_bank_statement_non_uk =
        0x7f13025b;

    public static int onfido_doc_select_button_benefits_letter = 0x7f13025c;
    public static int onfido_doc_select_button_benefits_letter_detail =
        0x7f13025d;

    public static int onfido_doc_select_button_bill = 0x7f13025e;
    public static int onfido_doc_select_button_bill_detail = 0x7f13025f;
    public static int onfido_doc_select_button_id = 0x7f130260;
    public static int onfido_doc_select_button_license = 0x7f130261;
    public static int onfido_doc_select_button_passport = 0x7f130262;
    public static int onfido_doc_select_button_permit = 0x7f130263;
    public static int onfido_doc_select_button_permit_work = 0x7f130264;
    public static int onfido_doc_select_button_tax_letter = 0x7f130265;
    public static int onfido_doc_select_button_visa = 0x7f130266;

    public static int onfido_doc_select_extra_estatements_ok = 0x7f130267;
    public static int onfido_doc_select_section_header_country = 0x7f130268;
    public static int onfido_doc_select_section_header_doc_type = 0x7f130269;

    public static int onfido_doc_select_section_input_country_not_found =
        0x7f13026a;

    public static int onfido_doc_select_section_input_placeholder_country =
        0x7f13026b;

    public static int onfido_doc_select_subtitle = 0x7f13026c;
    public static int onfido_doc_select_subtitle_country = 0x7f13026d;
    public static int onfido_doc_select_subtitle_front_back = 0x7f13026e;
    public static int onfido_doc_select_subtitle_photo_page = 0x7f13026f;
    public static int onfido_doc_select_subtitle_poa = 0x7f130270;
    public static int onfido_doc_select_title = 0x7f130271;
    public static int onfido_doc_upload_progress_label = 0x7f130272;
    public static int onfido_doc_video_capture_stepper = 0x7f130273;
    public static int onfido_enter_can_button_primary = 0x7f130274;
    public static int onfido_enter_can_error_label = 0x7f130275;
    public static int onfido_enter_can_secondary_button = 0x7f130276;
    public static int onfido_enter_can_substring_attempt_plural = 0x7f130277;
    public static int onfido_enter_can_substring_attempt_singular = 0x7f130278;
    public static int onfido_enter_can_subtitle = 0x7f130279;
    public static int onfido_enter_can_title = 0x7f13027a;
    public static int onfido_generic_back = 0x7f13027d;
    public static int onfido_generic_close_sdk_cancel = 0x7f13027e;
    public static int onfido_generic_close_sdk_exit = 0x7f13027f;
    public static int onfido_generic_close_sdk_subtitle = 0x7f130280;
    public static int onfido_generic_close_sdk_title = 0x7f130281;

    public static int onfido_generic_error_camera_unavailable = 0x7f130282;
    public static int onfido_generic_error_camera_used_by_other_app = 0x7f130283;
    public static int onfido_generic_error_detail = 0x7f130284;
    public static int onfido_generic_error_doc_capture = 0x7f130285;
    public static int onfido_generic_error_face_capture = 0x7f130286;
    public static int onfido_generic_error_network_detail = 0x7f130287;
    public static int onfido_generic_error_network_title = 0x7f130288;
    public static int onfido_generic_error_title = 0x7f130289;
    public static int onfido_generic_error_video_capture = 0x7f13028a;

    public static int onfido_generic_errors_geoblocked_error_instruction =
        0x7f13028b;

    public static int onfido_generic_errors_geoblocked_error_message =
        0x7f13028c;

    public static int onfido_generic_loading = 0x7f130292;
    public static int onfido_generic_uploading = 0x7f130293;

    public static int onfido_interactive_task_waiting_subtitle_1 = 0x7f130294;
    public static int onfido_interactive_task_waiting_subtitle_2 = 0x7f130295;
    public static int onfido_interactive_task_waiting_title_5 = 0x7f130296;
    public static int onfido_nfc_capture_scan_card_realign_body = 0x7f130297;
    public static int onfido_nfc_capture_scan_doc_realign_body = 0x7f130298;

    public static int onfido_nfc_capture_scan_intro_card_scan_guide_android =
        0x7f130299;

    public static int
        onfido_nfc_capture_scan_intro_passport_scan_guide_1 = 0x7f13029a;

    public static int
        onfido_nfc_capture_scan_intro_passport_scan_guide_android_2 = 0x7f13029b;

    public static int
        onfido_nfc_capture_scan_intro_passport_scan_guide_android_3 = 0x7f13029c;

    public static int
        onfido_nfc_capture_scan_intro_passport_scan_guide_android_4 = 0x7f13029d;

    public static int onfido_nfc_fail_button_primary_card = 0x7f1302a2;
    public static int onfido_nfc_fail_card_list_item_1 = 0x7f1302a3;
    public static int onfido_nfc_fail_card_list_item_2 = 0x7f1302a4;
    public static int onfido_nfc_fail_card_list_item_3 = 0x7f1302a5;
    public static int onfido_nfc_fail_card_list_item_4 = 0x7f1302a6;
    public static int onfido_nfc_fail_card_title = 0x7f1302a7;
    public static int onfido_nfc_fail_passport_button_primary = 0x7f1302a8;
    public static int onfido_nfc_fail_passport_list_item_1 = 0x7f1302a9;
    public static int onfido_nfc_fail_passport_list_item_2 = 0x7f1302aa;
    public static int onfido_nfc_fail_passport_list_item_4 = 0x7f1302ac;
    public static int onfido_nfc_fail_passport_list_item_5 = 0x7f1302ad;
    public static int onfido_nfc_fail_passport_title = 0x7f1302ae;
    public static int onfido_nfc_intro_button_primary = 0x7f1302b2;

    public static int onfido_nfc_intro_sheet_fail_instructions_card = 0x7f1302b3;

    public static int onfido_nfc_intro_sheet_fail_instructions_passport =
        0x7f1302b4;

    public static int onfido_nfc_intro_sheet_fail_subtitle_card = 0x7f1302b5;
    public static int onfido_nfc_intro_sheet_fail_subtitle_passport = 0x7f1302b6;
    public static int onfido_nfc_intro_sheet_scanning_subtitle = 0x7f1302b7;
    public static int onfido_nfc_intro_subtitle = 0x7f1302b8;
    public static int onfido_nfc_intro_title_passport = 0x7f1302b9;
    public static int onfido_nfc_permission_button_primary = 0x7f1302bb;
    public static int onfido_nfc_permission_list_item_nfc = 0x7f1302bc;
    public static int onfido_nfc_permission_subtitle = 0x7f1302bd;
    public static int onfido_nfc_permission_title = 0x7f1302be;
    public static int onfido_nfc_scan_doc_realign_title = 0x7f1302bf;
    public static int onfido_nfc_scan_doc_selection_disclaimer = 0x7f1302c0;
    public static int onfido_nfc_scan_error_button_primary = 0x7f1302c1;
    public static int onfido_nfc_scan_error_button_secondary = 0x7f1302c2;
    public static int onfido_nfc_scan_error_can_primary_button = 0x7f1302c3;
    public static int onfido_nfc_scan_error_can_subtitle = 0x7f1302c4;
    public static int onfido_nfc_scan_error_can_title = 0x7f1302c5;
    public static int onfido_nfc_scan_error_device_primary_button = 0x7f1302c6;
    public static int onfido_nfc_scan_error_device_subtitle = 0x7f1302c7;
    public static int onfido_nfc_scan_error_device_title = 0x7f1302c8;
    public static int onfido_nfc_scan_error_document_alt_primary_button = 0x7f1302c9;
    public static int onfido_nfc_scan_error_document_primary_button = 0x7f1302ca;
    public static int onfido_nfc_scan_error_document_secondary_button = 0x7f1302cb;
    public static int onfido_nfc_scan_error_document_subtitle = 0x7f1302cc;
    public static int onfido_nfc_scan_error_document_title = 0x7f1302cd;

    public static int
        onfido_nfc_scan_error_final_possible_card_secondary_button = 0x7f1302ce;

    public static int onfido_nfc_scan_error_final_primary_button = 0x7f1302cf;

    public static int
        onfido_nfc_scan_error_final_required_card_secondary_button = 0x7f1302d0;

    public static int onfido_nfc_scan_error_final_subtitle = 0x7f1302d1;
    public static int onfido_nfc_scan_error_final_title = 0x7f1302d2;
    public static int onfido_nfc_scan_error_title = 0x7f1302d3;
    public static int onfido_nfc_scan_welcome_card_disclaimer = 0x7f1302d4;
    public static int onfido_nfc_scan_welcome_card_list_item = 0x7f1302d5;
    public static int onfido_nfc_scan_welcome_card_list_item_2 = 0x7f1302d6;
    public static int onfido_nfc_scan_welcome_card_list_item_3 = 0x7f1302d7;
    public static int onfido_nfc_scan_welcome_card_secondary_button = 0x7f1302d9;
    public static int onfido_nfc_scan_welcome_card_subtitle = 0x7f1302da;
    public static int onfido_nfc_scan_welcome_card_title = 0x7f1302db;

    public static int onfido_nfc_scan_welcome_passport_list_item_4 = 0x7f1302dc;

    public static int onfido_nfc_scan_welcome_passport_secondary_button =
        0x7f1302dd;

    public static int onfido_nfc_select_button_primary_card = 0x7f1302de;
    public static int onfido_nfc_select_button_primary_passport = 0x7f1302df;
    public static int onfido_nfc_select_button_secondary_passport = 0x7f1302e0;
    public static int onfido_nfc_sheet_button_secondary = 0x7f1302e1;
    public static int onfido_nfc_sheet_ready_subtitle = 0x7f1302e2;
    public static int onfido_nfc_sheet_scanning_instruction = 0x7f1302e3;
    public static int onfido_nfc_sheet_success_instruction_card = 0x7f1302e4;

    public static int onfido_nfc_sheet_success_instruction_passport = 0x7f1302e5;

    public static int onfido_nfc_sheet_success_subtitle = 0x7f1302e6;

    public static int onfido_outro_body = 0x7f1302e9;
    public static int onfido_outro_button_primary = 0x7f1302ea;
    public static int onfido_outro_title = 0x7f1302eb;

    public static int onfido_permission_body_both = 0x7f1302ec;
    public static int onfido_permission_body_cam = 0x7f1302ed;
    public static int onfido_permission_body_mic = 0x7f1302ee;
    public static int onfido_permission_button_primary_both = 0x7f1302ef;
    public static int onfido_permission_button_primary_cam = 0x7f1302f1;
    public static int onfido_permission_button_primary_mic = 0x7f1302f2;
    public static int onfido_permission_recovery_button_primary = 0x7f1302f3;

    public static int onfido_permission_recovery_list_item_action_both =
        0x7f1302f4;

    public static int onfido_permission_recovery_list_item_action_cam =
        0x7f1302f5;

    public static int onfido_permission_recovery_list_item_action_mic =
        0x7f1302f6;

    public static int onfido_permission_recovery_list_item_how_to_both =
        0x7f1302f7;

    public static int onfido_permission_recovery_list_item_how_to_cam =
        0x7f1302f8;

    public static int onfido_permission_recovery_list_item_how_to_mic =
        0x7f1302f9;

    public static int onfido_permission_recovery_subtitle_both = 0x7f1302fa;
    public static int onfido_permission_recovery_subtitle_cam = 0x7f1302fb;
    public static int onfido_permission_recovery_subtitle_mic = 0x7f1302fc;
    public static int onfido_permission_recovery_title_both = 0x7f1302fd;
    public static int onfido_permission_recovery_title_cam = 0x7f1302fe;
    public static int onfido_permission_recovery_title_mic = 0x7f1302ff;
    public static int onfido_permission_subtitle_both = 0x7f130300;
    public static int onfido_permission_subtitle_cam = 0x7f130301;
    public static int onfido_permission_subtitle_mic = 0x7f130302;
    public static int onfido_permission_title_both = 0x7f130303;
    public static int onfido_permission_title_cam = 0x7f130304;
    public static int onfido_permission_title_mic = 0x7f130305;
    public static int onfido_poa_capture_choose_another = 0x7f130306;
    public static int onfido_poa_capture_confirm = 0x7f130307;
    public static int onfido_poa_capture_enlarge = 0x7f130309;
    public static int onfido_poa_capture_enlarge_close = 0x7f13030a;
    public static int onfido_poa_capture_enlarge_move = 0x7f13030b;
    public static int onfido_poa_capture_instructions = 0x7f13030c;
    public static int onfido_poa_capture_redo = 0x7f13030d;
    public static int onfido_poa_doc_capture_empty = 0x7f13030e;
    public static int onfido_poa_err_invalid_file_message = 0x7f13030f;
    public static int onfido_poa_err_invalid_file_ok = 0x7f130310;
    public static int onfido_poa_err_invalid_file_title = 0x7f130311;
    public static int onfido_poa_guidance_instructions_address = 0x7f130312;

    public static int
        onfido_poa_guidance_instructions_address_card_issue_date = 0x7f130313;

    public static int onfido_poa_guidance_instructions_expiry_date = 0x7f130314;

    public static int onfido_poa_guidance_instructions_full_address =
        0x7f130315;

    public static int onfido_poa_guidance_instructions_full_name = 0x7f130316;
    public static int onfido_poa_guidance_instructions_issue_date = 0x7f130317;
    public static int onfido_poa_guidance_instructions_label = 0x7f130318;
    public static int onfido_poa_guidance_instructions_logo = 0x7f130319;
    public static int onfido_poa_guidance_subtitle_address_card = 0x7f13031a;

    public static int onfido_poa_guidance_subtitle_bank_statement =
        0x7f13031b;

    public static int onfido_poa_guidance_subtitle_benefits_letter =
        0x7f13031c;

    public static int onfido_poa_guidance_subtitle_bill = 0x7f13031d;
    public static int onfido_poa_guidance_subtitle_tax_letter = 0x7f13031e;
    public static int onfido_poa_intro_button_primary = 0x7f13031f;
    public static int onfido_poa_intro_list_matches_signup = 0x7f130320;
    public static int onfido_poa_intro_list_most_recent = 0x7f130321;
    public static int onfido_poa_intro_list_shows_address = 0x7f130322;
    public static int onfido_poa_intro_subtitle = 0x7f130323;
    public static int onfido_poa_intro_title = 0x7f130324;

    public static int onfido_poa_select_document_details_upload_text =
        0x7f130325;

    public static int onfido_poa_type_selection_title = 0x7f130326;
    public static int onfido_poa_type_selection_title_uk = 0x7f130327;

    public static int onfido_poa_upload_instructions_take_photo_button =
        0x7f130328;

    public static int onfido_poa_upload_instructions_upload_button = 0x7f130329;
    public static int onfido_poa_welcome_text = 0x7f13032a;
    public static int onfido_retry_feedback_button_primary = 0x7f13032e;
    public static int onfido_retry_feedback_custom_subtitle = 0x7f13032f;
    public static int onfido_retry_feedback_custom_title = 0x7f130330;
    public static int onfido_retry_feedback_id_expired_subtitle = 0x7f130331;
    public static int onfido_retry_feedback_id_expired_title = 0x7f130332;
    public static int onfido_retry_feedback_id_generic_subtitle = 0x7f130333;
    public static int onfido_retry_feedback_id_generic_title = 0x7f130334;
    public static int onfido_retry_feedback_id_unaccepted_subtitle = 0x7f130335;
    public static int onfido_retry_feedback_id_unaccepted_title = 0x7f130336;

    public static int onfido_retry_feedback_selfie_generic_subtitle =
        0x7f130337;

    public static int onfido_retry_feedback_selfie_generic_title = 0x7f130338;
    public static int onfido_selfie_capture_body = 0x7f130339;
    public static int onfido_selfie_capture_button_accessibility = 0x7f13033a;
    public static int onfido_selfie_capture_frame_accessibility = 0x7f13033b;
    public static int onfido_selfie_confirmation_alert_no_face_detail = 0x7f13033c;
    public static int onfido_selfie_confirmation_alert_no_face_title = 0x7f13033d;
    public static int onfido_selfie_confirmation_body = 0x7f13033e;
    public static int onfido_selfie_confirmation_button_primary = 0x7f13033f;
    public static int onfido_selfie_confirmation_button_secondary = 0x7f130340;
    public static int onfido_selfie_confirmation_image_accessibility = 0x7f130341;
    public static int onfido_selfie_intro_banner_nudity_message = 0x7f130342;
    public static int onfido_selfie_intro_button_primary = 0x7f130343;

    public static int onfido_selfie_intro_list_item_face_forward = 0x7f130344;
    public static int onfido_selfie_intro_list_item_no_face_cover = 0x7f130345;
    public static int onfido_selfie_intro_subtitle = 0x7f130346;
    public static int onfido_selfie_intro_title = 0x7f130347;

    public static int onfido_studio_between_interactive_tasks_waiting_subtitle_1 =
        0x7f130348;

    public static int onfido_studio_between_interactive_tasks_waiting_subtitle_2 =
        0x7f130349;

    public static int onfido_studio_between_interactive_tasks_waiting_subtitle_3 =
        0x7f13034a;

    public static int onfido_studio_between_interactive_tasks_waiting_subtitle_4 =
        0x7f13034b;

    public static int onfido_studio_between_interactive_tasks_waiting_subtitle_5 =
        0x7f13034c;

    public static int onfido_studio_between_interactive_tasks_waiting_title_1 =
        0x7f13034d;

    public static int onfido_studio_between_interactive_tasks_waiting_title_2 =
        0x7f13034e;

    public static int onfido_studio_between_interactive_tasks_waiting_title_3 =
        0x7f13034f;

    public static int onfido_studio_between_interactive_tasks_waiting_title_4 =
        0x7f130350;

    public static int onfido_user_consent_button_primary = 0x7f130352;
    public static int onfido_user_consent_button_secondary = 0x7f130353;
    public static int onfido_user_consent_prompt_button_primary = 0x7f130354;
    public static int onfido_user_consent_prompt_button_secondary = 0x7f130355;
    public static int onfido_user_consent_prompt_no_consent_detail = 0x7f130356;
    public static int onfido_user_consent_prompt_no_consent_title = 0x7f130357;

    public static int onfido_video_alert_video_too_long_button_primary =
        0x7f130358;

    public static int onfido_video_alert_video_too_long_detail = 0x7f130359;
    public static int onfido_video_alert_video_too_long_title = 0x7f13035a;
    public static int onfido_video_capture_alert_wrong_side = 0x7f13035b;
    public static int onfido_video_capture_body = 0x7f13035c;
    public static int onfido_video_capture_button_primary_fallback = 0x7f13035d;
    public static int onfido_video_capture_button_primary_finish = 0x7f13035e;
    public static int onfido_video_capture_button_primary_start = 0x7f13035f;
    public static int onfido_video_capture_error_storage_detail = 0x7f130360;
    public static int onfido_video_capture_error_storage_title = 0x7f130361;
    public static int onfido_video_capture_frame_accessibility = 0x7f130362;

    public static int onfido_video_capture_frame_success_accessibility =
        0x7f130363;

    public static int onfido_video_capture_header_challenge_digit_instructions =
        0x7f130364;

    public static int
        onfido_video_capture_header_challenge_digit_instructions_accessibility =
            0x7f130365;

    public static int onfido_video_capture_header_challenge_turn_forward =
        0x7f130366;

    public static int
        onfido_video_capture_header_challenge_turn_instructions_accessibility =
            0x7f130367;

    public static int onfido_video_capture_header_challenge_turn_left =
        0x7f130368;

    public static int
        onfido_video_capture_header_challenge_turn_left_accessibility =
            0x7f130369;

    public static int onfido_video_capture_header_challenge_turn_right =
        0x7f13036a;

    public static int
        onfido_video_capture_header_challenge_turn_right_accessibility =
            0x7f13036b;

    public static int
        onfido_video_capture_header_extra_instructions_accessibility = 0x7f13036c;

    public static int onfido_video_capture_prompt_button_primary_network_timeout =
        0x7f13036d;

    public static int onfido_video_capture_prompt_button_restart = 0x7f13036e;
    public static int onfido_video_capture_prompt_button_timeout = 0x7f13036f;
    public static int onfido_video_capture_prompt_detail_restart = 0x7f130370;
    public static int onfido_video_capture_prompt_detail_timeout = 0x7f130371;
    public static int onfido_video_capture_prompt_header_restart = 0x7f130372;
    public static int onfido_video_capture_prompt_network_timeout_detail =
        0x7f130373;

    public static int onfido_video_capture_prompt_network_timeout_title =
        0x7f130374;

    public static int onfido_video_capture_prompt_title_timeout = 0x7f130375;
    public static int onfido_video_capture_turn_success_accessibility =
        0x7f130376;

    public static int onfido_video_confirmation_body = 0x7f130377;
    public static int onfido_video_confirmation_button_audio_unmute = 0x7f130378;

    public static int
        onfido_video_confirmation_button_play_and_pause_accessibility =
            0x7f130379;

    public static int onfido_video_confirmation_button_primary = 0x7f13037a;
    public static int onfido_video_confirmation_button_secondary = 0x7f13037b;
    public static int onfido_video_confirmation_error_media_player = 0x7f13037c;
    public static int onfido_video_confirmation_error_no_video = 0x7f13037d;
    public static int onfido_video_confirmation_video_accessibility = 0x7f13037e;
    public static int onfido_video_intro_button_pause_accessibility = 0x7f13037f;
    public static int onfido_video_intro_button_play_accessibility = 0x7f130380;
    public static int onfido_video_intro_button_primary = 0x7f130381;
    public static int onfido_video_intro_error_load_offline = 0x7f130382;
    public static int onfido_video_intro_error_network = 0x7f130383;
    public static int onfido_video_intro_list_item_move_speak = 0x7f130384;
    public static int onfido_video_intro_list_item_time_limit_copy = 0x7f130385;
    public static int onfido_video_intro_loader = 0x7f130386;

    public static int onfido_video_intro_prompt_button_primary_reload_player =
        0x7f130387;

    public static int onfido_video_intro_subtitle = 0x7f130388;
    public static int onfido_video_intro_title = 0x7f130389;
    public static int onfido_video_intro_video_accessibility = 0x7f13038a;
    public static int onfido_welcome_button_primary = 0x7f13038b;
    public static int onfido_welcome_button_primary_doc = 0x7f13038c;
    public static int onfido_welcome_list_header = 0x7f13038d;
    public static int onfido_welcome_list_item_doc_generic = 0x7f13038e;
    public static int onfido_welcome_list_item_doc_photo = 0x7f13038f;
    public static int onfido_welcome_list_item_face_photo = 0x7f130390;
    public static int onfido_welcome_list_item_face_video = 0x7f130391;
    public static int onfido_welcome_subtitle = 0x7f130392;
    public static int onfido_welcome_title = 0x7f130393;
    public static int path_prefix = 0x7f130399;
    public static int project_id = 0x7f1303a4;
  }

  public static final class style {
    private style() {}

    public static int BootTheme = 0x7f14012d;
    public static int Theme_MyApp = 0x7f140357;
  }

  public static final class xml {
    private xml() {}

    public static int locales_config = 0x7f160004;
  }
}
