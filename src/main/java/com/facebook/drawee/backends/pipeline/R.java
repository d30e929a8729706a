package com.facebook.drawee.backends.pipeline;

public final class R {

  private R() {}

  public static final class attr {

    private attr() {}


    public static int actualImageResource = 0x7f04002b;

    public static int actualImageScaleType = 0x7f04002c;

    public static int actualImageUri = 0x7f04002d;

    public static int alpha = 0x7f040036;

    public static int backgroundImage = 0x7f040061;

    public static int fadeDuration = 0x7f040210;

    public static int failureImage = 0x7f040211;

    public static int failureImageScaleType = 0x7f040212;

    public static int font = 0x7f040240;

    public static int fontProviderAuthority = 0x7f040242;

    public static int fontProviderCerts = 0x7f040243;

    public static int fontProviderFetchStrategy = 0x7f040244;

    public static int fontProviderFetchTimeout = 0x7f040245;

    public static int fontProviderPackage = 0x7f040246;

    public static int fontProviderQuery = 0x7f040247;

    public static int fontStyle = 0x7f040249;

    public static int fontVariationSettings = 0x7f04024a;

    public static int fontWeight = 0x7f04024b;

    public static int overlayImage = 0x7f040420;

    public static int placeholderImage = 0x7f040440;

    public static int placeholderImageScaleType = 0x7f040441;

    public static int pressedStateOverlayImage = 0x7f040459;

    public static int progressBarAutoRotateInterval = 0x7f04045d;

    public static int progressBarImage = 0x7f04045e;

    public static int progressBarImageScaleType = 0x7f04045f;

    public static int retryImage = 0x7f04047d;

    public static int retryImageScaleType = 0x7f04047e;

    public static int roundAsCircle = 0x7f040484;

    public static int roundBottomEnd = 0x7f040485;

    public static int roundBottomLeft = 0x7f040486;

    public static int roundBottomRight = 0x7f040487;

    public static int roundBottomStart = 0x7f040488;

    public static int roundTopEnd = 0x7f04048a;

    public static int roundTopLeft = 0x7f04048b;

    public static int roundTopRight = 0x7f04048c;

    public static int roundTopStart = 0x7f04048d;

    public static int roundWithOverlayColor = 0x7f04048e;

    public static int roundedCornerRadius = 0x7f04048f;

    public static int roundingBorderColor = 0x7f040490;

    public static int roundingBorderPadding = 0x7f040491;

    public static int roundingBorderWidth = 0x7f040492;

    public static int ttcIndex = 0x7f0405d8;

    public static int viewAspectRatio = 0x7f0405ed;
  }

  public static final class color {

    private color() {}


    public static int androidx_core_ripple_material_light = 0x7f06001c;

    public static int androidx_core_secondary_text_default_material_light = 0x7f06001d;

    public static int notification_action_color_filter = 0x7f060367;

    public static int notification_icon_bg_color = 0x7f060368;

    public static int ripple_material_light = 0x7f06053d;

    public static int secondary_text_default_material_light = 0x7f060546;
  }

  public static final class dimen {

    private dimen() {}


    public static int compat_button_inset_horizontal_material = 0x7f07005b;

    public static int compat_button_inset_vertical_material = 0x7f07005c;

    public static int compat_button_padding_horizontal_material = 0x7f07005d;

    public static int compat_button_padding_vertical_material = 0x7f07005e;

    public static int compat_control_corner_material = 0x7f07005f;

    public static int compat_notification_large_icon_max_height = 0x7f070060;

    public static int compat_notification_large_icon_max_width = 0x7f070061;

    public static int notification_action_icon_size = 0x7f070339;

    public static int notification_action_text_size = 0x7f07033a;

    public static int notification_big_circle_margin = 0x7f07033b;

    public static int notification_content_margin_start = 0x7f07033c;

    public static int notification_large_icon_height = 0x7f07033d;

    public static int notification_large_icon_width = 0x7f07033e;

    public static int notification_main_column_padding_top = 0x7f07033f;

    public static int notification_media_narrow_margin = 0x7f070340;

    public static int notification_right_icon_size = 0x7f070341;

    public static int notification_right_side_padding_top = 0x7f070342;

    public static int notification_small_icon_background_padding = 0x7f070343;

    public static int notification_small_icon_size_as_large = 0x7f070344;

    public static int notification_subtext_size = 0x7f070345;

    public static int notification_top_pad = 0x7f070346;

    public static int notification_top_pad_large_text = 0x7f070347;
  }

  public static final class drawable {

    private drawable() {}


    public static int notification_action_background = 0x7f080245;

    public static int notification_bg = 0x7f080246;

    public static int notification_bg_low = 0x7f080247;

    public static int notification_bg_low_normal = 0x7f080248;

    public static int notification_bg_low_pressed = 0x7f080249;

    public static int notification_bg_normal = 0x7f08024a;

    public static int notification_bg_normal_pressed = 0x7f08024b;

    public static int notification_icon_background = 0x7f08024c;

    public static int notification_template_icon_bg = 0x7f08024e;

    public static int notification_template_icon_low_bg = 0x7f08024f;

    public static int notification_tile_bg = 0x7f080250;

    public static int notify_panel_notification_icon_bg = 0x7f080251;
  }

  public static final class id {

    private id() {}


    public static int accessibility_action_clickable_span = 0x7f0a000f;

    public static int accessibility_custom_action_0 = 0x7f0a0013;

    public static int accessibility_custom_action_1 = 0x7f0a0014;

    public static int accessibility_custom_action_10 = 0x7f0a0015;

    public static int accessibility_custom_action_11 = 0x7f0a0016;

    public static int accessibility_custom_action_12 = 0x7f0a0017;

    public static int accessibility_custom_action_13 = 0x7f0a0018;

    public static int accessibility_custom_action_14 = 0x7f0a0019;

    public static int accessibility_custom_action_15 = 0x7f0a001a;

    public static int accessibility_custom_action_16 = 0x7f0a001b;

    public static int accessibility_custom_action_17 = 0x7f0a001c;

    public static int accessibility_custom_action_18 = 0x7f0a001d;

    public static int accessibility_custom_action_19 = 0x7f0a001e;

    public static int accessibility_custom_action_2 = 0x7f0a001f;

    public static int accessibility_custom_action_20 = 0x7f0a0020;

    public static int accessibility_custom_action_21 = 0x7f0a0021;

    public static int accessibility_custom_action_22 = 0x7f0a0022;

    public static int accessibility_custom_action_23 = 0x7f0a0023;

    public static int accessibility_custom_action_24 = 0x7f0a0024;

    public static int accessibility_custom_action_25 = 0x7f0a0025;

    public static int accessibility_custom_action_26 = 0x7f0a0026;

    public static int accessibility_custom_action_27 = 0x7f0a0027;

    public static int accessibility_custom_action_28 = 0x7f0a0028;

    public static int accessibility_custom_action_29 = 0x7f0a0029;

    public static int accessibility_custom_action_3 = 0x7f0a002a;

    public static int accessibility_custom_action_30 = 0x7f0a002b;

    public static int accessibility_custom_action_31 = 0x7f0a002c;

    public static int accessibility_custom_action_4 = 0x7f0a002d;

    public static int accessibility_custom_action_5 = 0x7f0a002e;

    public static int accessibility_custom_action_6 = 0x7f0a002f;

    public static int accessibility_custom_action_7 = 0x7f0a0030;

    public static int accessibility_custom_action_8 = 0x7f0a0031;

    public static int accessibility_custom_action_9 = 0x7f0a0032;

    public static int action_container = 0x7f0a0048;

    public static int action_divider = 0x7f0a004a;

    public static int action_image = 0x7f0a004c;

    public static int action_text = 0x7f0a0054;

    public static int actions = 0x7f0a0055;

    public static int async = 0x7f0a0074;

    public static int blocking = 0x7f0a0089;

    public static int center = 0x7f0a00cf;

    public static int centerCrop = 0x7f0a00d0;

    public static int centerInside = 0x7f0a00d1;

    public static int chronometer = 0x7f0a00de;

    public static int dialog_button = 0x7f0a0136;

    public static int fitBottomStart = 0x7f0a01cc;

    public static int fitCenter = 0x7f0a01cd;

    public static int fitEnd = 0x7f0a01ce;

    public static int fitStart = 0x7f0a01cf;

    public static int fitXY = 0x7f0a01d1;

    public static int focusCrop = 0x7f0a01d8;

    public static int forever = 0x7f0a01e6;

    public static int icon = 0x7f0a0229;

    public static int icon_group = 0x7f0a022b;

    public static int info = 0x7f0a0246;

    public static int italic = 0x7f0a025b;

    public static int line1 = 0x7f0a0268;

    public static int line3 = 0x7f0a0269;

    public static int none = 0x7f0a02e2;

    public static int normal = 0x7f0a02e3;

    public static int notification_background = 0x7f0a02e5;

    public static int notification_main_column = 0x7f0a02e6;

    public static int notification_main_column_container = 0x7f0a02e7;

    public static int right_icon = 0x7f0a038f;

    public static int right_side = 0x7f0a0390;

    public static int tag_accessibility_actions = 0x7f0a040c;

    public static int tag_accessibility_clickable_spans = 0x7f0a040d;

    public static int tag_accessibility_heading = 0x7f0a040e;

    public static int tag_accessibility_pane_title = 0x7f0a040f;

    public static int tag_screen_reader_focusable = 0x7f0a0413;

    public static int tag_transition_group = 0x7f0a0415;

    public static int tag_unhandled_key_event_manager = 0x7f0a0416;

    public static int tag_unhandled_key_listeners = 0x7f0a0417;

    public static int text = 0x7f0a041d;

    public static int text2 = 0x7f0a041e;

    public static int time = 0x7f0a0435;

    public static int title = 0x7f0a0439;
  }

  public static final class integer {

    private integer() {}


    public static int status_bar_notification_info_maxnum = 0x7f0b0048;
  }

  public static final class layout {

    private layout() {}


    public static int custom_dialog = 0x7f0d0022;

    public static int notification_action = 0x7f0d0095;

    public static int notification_action_tombstone = 0x7f0d0096;

    public static int notification_template_custom_big = 0x7f0d009d;

    public static int notification_template_icon_group = 0x7f0d009e;

    public static int notification_template_part_chronometer = 0x7f0d00a2;

    public static int notification_template_part_time = 0x7f0d00a3;
  }

  public static final class string {

    private string() {}


    public static int status_bar_notification_info_overflow = 0x7f1303bc;
  }

  public static final class style {

    private style() {}


    public static int TextAppearance_Compat_Notification = 0x7f14029b;

    public static int TextAppearance_Compat_Notification_Info = 0x7f14029c;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f14029e;

    public static int TextAppearance_Compat_Notification_Time = 0x7f1402a1;

    public static int TextAppearance_Compat_Notification_Title = 0x7f1402a3;

    public static int Widget_Compat_NotificationActionContainer = 0x7f140428;

    public static int Widget_Compat_NotificationActionText = 0x7f140429;
  }

  public static final class styleable {

    private styleable() {}


    public static int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f040036, 0x7f0402b5 };

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = { 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245, 0x7f040246, 0x7f040247, 0x7f040248 };

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040240, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f0405d8 };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GenericDraweeHierarchy = { 0x7f04002c, 0x7f040061, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040420, 0x7f040440, 0x7f040441, 0x7f040459, 0x7f04045d, 0x7f04045e, 0x7f04045f, 0x7f04047d, 0x7f04047e, 0x7f040484, 0x7f040485, 0x7f040486, 0x7f040487, 0x7f040488, 0x7f04048a, 0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040492, 0x7f0405ed };

    public static int GenericDraweeHierarchy_actualImageScaleType = 0;

    public static int GenericDraweeHierarchy_backgroundImage = 1;

    public static int GenericDraweeHierarchy_fadeDuration = 2;

    public static int GenericDraweeHierarchy_failureImage = 3;

    public static int GenericDraweeHierarchy_failureImageScaleType = 4;

    public static int GenericDraweeHierarchy_overlayImage = 5;

    public static int GenericDraweeHierarchy_placeholderImage = 6;

    public static int GenericDraweeHierarchy_placeholderImageScaleType = 7;

    public static int GenericDraweeHierarchy_pressedStateOverlayImage = 8;

    public static int GenericDraweeHierarchy_progressBarAutoRotateInterval = 9;

    public static int GenericDraweeHierarchy_progressBarImage = 10;

    public static int GenericDraweeHierarchy_progressBarImageScaleType = 11;

    public static int GenericDraweeHierarchy_retryImage = 12;

    public static int GenericDraweeHierarchy_retryImageScaleType = 13;

    public static int GenericDraweeHierarchy_roundAsCircle = 14;

    public static int GenericDraweeHierarchy_roundBottomEnd = 15;

    public static int GenericDraweeHierarchy_roundBottomLeft = 16;

    public static int GenericDraweeHierarchy_roundBottomRight = 17;

    public static int GenericDraweeHierarchy_roundBottomStart = 18;

    public static int GenericDraweeHierarchy_roundTopEnd = 19;

    public static int GenericDraweeHierarchy_roundTopLeft = 20;

    public static int GenericDraweeHierarchy_roundTopRight = 21;

    public static int GenericDraweeHierarchy_roundTopStart = 22;

    public static int GenericDraweeHierarchy_roundWithOverlayColor = 23;

    public static int GenericDraweeHierarchy_roundedCornerRadius = 24;

    public static int GenericDraweeHierarchy_roundingBorderColor = 25;

    public static int GenericDraweeHierarchy_roundingBorderPadding = 26;

    public static int GenericDraweeHierarchy_roundingBorderWidth = 27;

    public static int GenericDraweeHierarchy_viewAspectRatio = 28;

    public static int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem = { 0x010101a5, 0x01010514 };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int[] SimpleDraweeView = { 0x7f04002b, 0x7f04002d, 0x7f040061, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040420, 0x7f040440, 0x7f040441, 0x7f040459, 0x7f04045d, 0x7f04045e, 0x7f04045f, 0x7f04047d, 0x7f04047e, 0x7f040484, 0x7f040485, 0x7f040486, 0x7f040487, 0x7f040488, 0x7f04048a, 0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040492, 0x7f0405ed };

    public static int SimpleDraweeView_actualImageResource = 0;

    public static int SimpleDraweeView_actualImageUri = 1;

    public static int SimpleDraweeView_backgroundImage = 2;

    public static int SimpleDraweeView_fadeDuration = 3;

    public static int SimpleDraweeView_failureImage = 4;

    public static int SimpleDraweeView_failureImageScaleType = 5;

    public static int SimpleDraweeView_overlayImage = 6;

    public static int SimpleDraweeView_placeholderImage = 7;

    public static int SimpleDraweeView_placeholderImageScaleType = 8;

    public static int SimpleDraweeView_pressedStateOverlayImage = 9;

    public static int SimpleDraweeView_progressBarAutoRotateInterval = 10;

    public static int SimpleDraweeView_progressBarImage = 11;

    public static int SimpleDraweeView_progressBarImageScaleType = 12;

    public static int SimpleDraweeView_retryImage = 13;

    public static int SimpleDraweeView_retryImageScaleType = 14;

    public static int SimpleDraweeView_roundAsCircle = 15;

    public static int SimpleDraweeView_roundBottomEnd = 16;

    public static int SimpleDraweeView_roundBottomLeft = 17;

    public static int SimpleDraweeView_roundBottomRight = 18;

    public static int SimpleDraweeView_roundBottomStart = 19;

    public static int SimpleDraweeView_roundTopEnd = 20;

    public static int SimpleDraweeView_roundTopLeft = 21;

    public static int SimpleDraweeView_roundTopRight = 22;

    public static int SimpleDraweeView_roundTopStart = 23;

    public static int SimpleDraweeView_roundWithOverlayColor = 24;

    public static int SimpleDraweeView_roundedCornerRadius = 25;

    public static int SimpleDraweeView_roundingBorderColor = 26;

    public static int SimpleDraweeView_roundingBorderPadding = 27;

    public static int SimpleDraweeView_roundingBorderWidth = 28;

    public static int SimpleDraweeView_viewAspectRatio = 29;
  }
}
