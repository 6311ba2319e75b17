package com.valnemex.d9.disneylongjump;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int v_angle=0x7f020001;
        public static final int v_audience=0x7f020002;
        public static final int v_effect2_long=0x7f020003;
        public static final int v_flag=0x7f020004;
        public static final int v_jumpflag=0x7f020005;
        public static final int v_meterflag=0x7f020006;
        public static final int v_progressflag=0x7f020007;
        public static final int v_sky=0x7f020008;
        public static final int v_timer_bg=0x7f020009;
        public static final int v_timer_light=0x7f02000a;
        public static final int v_timer_power=0x7f02000b;
        public static final int v_track_bottom=0x7f02000c;
        public static final int v_track_bottom_x6=0x7f02000d;
        public static final int v_track_top=0x7f02000e;
        public static final int v_track_top_x7=0x7f02000f;
    }
    public static final class id {
        public static final int AnimLayout=0x7f090001;
        public static final int MainLayout=0x7f090000;
        public static final int menu_settings=0x7f090002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int loader_anim=0x7f040000;
        public static final int loader_click=0x7f040001;
        public static final int loader_game=0x7f040002;
        public static final int loader_main=0x7f040003;
        public static final int loader_ready=0x7f040004;
        public static final int loader_update=0x7f040005;
        public static final int longjump_beeps=0x7f040006;
        public static final int longjump_cheer=0x7f040007;
        public static final int longjump_foul=0x7f040008;
        public static final int longjump_jump=0x7f040009;
        public static final int longjump_landing=0x7f04000a;
        public static final int longjump_meter=0x7f04000b;
        public static final int longjump_power=0x7f04000c;
        public static final int longjump_wind=0x7f04000d;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int menu_settings=0x7f060001;
        public static final int title_activity_main=0x7f060002;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
