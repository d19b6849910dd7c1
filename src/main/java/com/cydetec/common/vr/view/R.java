package com.cydetec.common.vr.view;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int autoplay = 2130968627;
        public static final int repeat = 2130969281;
        public static final int showcircle = 2130969309;
    }

    public static final class drawable {
        private drawable() {}

        public static final int animaiton_00000 = 2131230813;
        public static final int animaiton_00001 = 2131230814;
        public static final int animaiton_00002 = 2131230815;
        public static final int animaiton_00003 = 2131230816;
        public static final int animaiton_00004 = 2131230817;
        public static final int animaiton_00005 = 2131230818;
        public static final int animaiton_00006 = 2131230819;
        public static final int animaiton_00007 = 2131230820;
        public static final int animaiton_00008 = 2131230821;
        public static final int animaiton_00009 = 2131230822;
        public static final int animaiton_00010 = 2131230823;
        public static final int animaiton_00011 = 2131230824;
        public static final int animaiton_00012 = 2131230825;
        public static final int animaiton_00013 = 2131230826;
        public static final int animaiton_00014 = 2131230827;
        public static final int animaiton_00015 = 2131230828;
        public static final int animaiton_00016 = 2131230829;
        public static final int animaiton_00017 = 2131230830;
        public static final int animaiton_00018 = 2131230831;
        public static final int animaiton_00019 = 2131230832;
        public static final int animaiton_00020 = 2131230833;
        public static final int animaiton_00021 = 2131230834;
        public static final int animaiton_00022 = 2131230835;
        public static final int animaiton_00023 = 2131230836;
        public static final int animaiton_00024 = 2131230837;
        public static final int animaiton_00025 = 2131230838;
        public static final int animaiton_00026 = 2131230839;
        public static final int animaiton_00027 = 2131230840;
        public static final int animaiton_00028 = 2131230841;
        public static final int animaiton_00029 = 2131230842;
        public static final int animaiton_00030 = 2131230843;
        public static final int animaiton_00031 = 2131230844;
        public static final int animaiton_00032 = 2131230845;
        public static final int animaiton_00033 = 2131230846;
        public static final int animaiton_00034 = 2131230847;
        public static final int animaiton_00035 = 2131230848;
        public static final int animaiton_00036 = 2131230849;
        public static final int animaiton_00037 = 2131230850;
        public static final int animaiton_00038 = 2131230851;
        public static final int animaiton_00039 = 2131230852;
        public static final int animaiton_00040 = 2131230853;
        public static final int animaiton_00041 = 2131230854;
        public static final int animaiton_00042 = 2131230855;
        public static final int animaiton_00043 = 2131230856;
        public static final int animaiton_00044 = 2131230857;
        public static final int animaiton_00045 = 2131230858;
        public static final int animaiton_00046 = 2131230859;
        public static final int animaiton_00047 = 2131230860;
        public static final int animaiton_00048 = 2131230861;
        public static final int animaiton_00049 = 2131230862;
        public static final int animaiton_00050 = 2131230863;
        public static final int animaiton_00051 = 2131230864;
        public static final int animaiton_00052 = 2131230865;
        public static final int animaiton_00053 = 2131230866;
        public static final int vr_loading = 2131231669;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689545;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] VrLoadingView = {2130968627, 2130969281, 2130969309};
        public static final int VrLoadingView_autoplay = 0;
        public static final int VrLoadingView_repeat = 1;
        public static final int VrLoadingView_showcircle = 2;
    }
}
