package net.cyririo.urdudict;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_black=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int logo_title=0x7f020002;
        public static final int textlines=0x7f020003;
    }
    public static final class id {
        public static final int ScrollView01=0x7f060007;
        public static final int btncredits=0x7f060009;
        public static final int btnok=0x7f060005;
        public static final int entry=0x7f060004;
        public static final int footer=0x7f06000a;
        public static final int image=0x7f060001;
        public static final int layout_root=0x7f060000;
        public static final int mainLayout=0x7f060003;
        public static final int result=0x7f060008;
        public static final int separator=0x7f060006;
        public static final int text=0x7f060002;
    }
    public static final class layout {
        public static final int credits=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int ButtonText=0x7f050000;
    }
}
