package androidx.coordinatorlayout;

public final class R {
    public static final class attr {
        public static int   coordinatorLayoutStyle    = 2130968956;
        public static int   keylines                  = 2130969268;
        public static int   layout_anchor             = 2130969285;
        public static int   layout_anchorGravity      = 2130969286;
        public static int   layout_behavior           = 2130969287;
        public static int   layout_dodgeInsetEdges    = 2130969336;
        public static int   layout_insetEdge          = 2130969346;
        public static int   layout_keyline            = 2130969347;
        public static int   statusBarBackground       = 2130969865;

        private attr() {
        }
    }

    public static final class id {
        public static int   bottom                    = 2131361933;
        public static int   end                       = 2131362144;
        public static int   left                      = 2131362404;
        public static int   none                      = 2131362530;
        public static int   right                     = 2131362701;
        public static int   start                     = 2131362794;
        public static int   top                       = 2131362890;

        private id() {
        }
    }

    public static final class style {
        public static int   Widget_Support_CoordinatorLayout    = 2132018521;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CoordinatorLayout                  = {2130969268, 2130969865};
        public static int   CoordinatorLayout_keylines         = 0;
        public static int   CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout           = {16842931, 2130969285, 2130969286, 2130969287, 2130969336, 2130969346, 2130969347};
        public static int   CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int   CoordinatorLayout_Layout_layout_anchor = 1;
        public static int   CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int   CoordinatorLayout_Layout_layout_behavior = 3;
        public static int   CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int   CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int   CoordinatorLayout_Layout_layout_keyline = 6;

        private styleable() {
        }
    }

    private R() {
    }
}
