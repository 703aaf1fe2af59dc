package com.commonsware.cwac.richedit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_action_format_dark=0x7f020068;
    }
    public static final class id {
        public static final int cwac_richedittext_background=0x7f0e0209;
        public static final int cwac_richedittext_bold=0x7f0e0215;
        public static final int cwac_richedittext_center=0x7f0e0213;
        public static final int cwac_richedittext_color=0x7f0e020d;
        public static final int cwac_richedittext_effects=0x7f0e0217;
        public static final int cwac_richedittext_fonts=0x7f0e0218;
        public static final int cwac_richedittext_foreground=0x7f0e0208;
        public static final int cwac_richedittext_format=0x7f0e020e;
        public static final int cwac_richedittext_grow=0x7f0e0219;
        public static final int cwac_richedittext_italic=0x7f0e0216;
        public static final int cwac_richedittext_mono=0x7f0e0211;
        public static final int cwac_richedittext_normal=0x7f0e0212;
        public static final int cwac_richedittext_opposite=0x7f0e0214;
        public static final int cwac_richedittext_sans=0x7f0e0210;
        public static final int cwac_richedittext_serif=0x7f0e020f;
        public static final int cwac_richedittext_shrink=0x7f0e021a;
        public static final int cwac_richedittext_size=0x7f0e020c;
        public static final int cwac_richedittext_strike=0x7f0e020b;
        public static final int cwac_richedittext_subscript=0x7f0e021c;
        public static final int cwac_richedittext_superscript=0x7f0e021b;
        public static final int cwac_richedittext_underline=0x7f0e020a;
    }
    public static final class menu {
        public static final int cwac_richedittext_colors=0x7f0f0001;
        public static final int cwac_richedittext_effects=0x7f0f0002;
        public static final int cwac_richedittext_entry=0x7f0f0003;
        public static final int cwac_richedittext_fonts=0x7f0f0004;
        public static final int cwac_richedittext_lines=0x7f0f0005;
        public static final int cwac_richedittext_main=0x7f0f0006;
        public static final int cwac_richedittext_size=0x7f0f0007;
    }
    public static final class string {
        public static final int cwac_richedittext_background=0x7f070045;
        public static final int cwac_richedittext_bold=0x7f070046;
        public static final int cwac_richedittext_center=0x7f070047;
        public static final int cwac_richedittext_color=0x7f070048;
        public static final int cwac_richedittext_effects=0x7f070049;
        public static final int cwac_richedittext_fonts=0x7f07004a;
        public static final int cwac_richedittext_foreground=0x7f07004b;
        public static final int cwac_richedittext_format=0x7f07004c;
        public static final int cwac_richedittext_grow=0x7f07004d;
        public static final int cwac_richedittext_italic=0x7f07004e;
        public static final int cwac_richedittext_lines=0x7f07004f;
        public static final int cwac_richedittext_mono=0x7f070050;
        public static final int cwac_richedittext_normal=0x7f070051;
        public static final int cwac_richedittext_opposite=0x7f070052;
        public static final int cwac_richedittext_sans=0x7f070053;
        public static final int cwac_richedittext_serif=0x7f070054;
        public static final int cwac_richedittext_shrink=0x7f070055;
        public static final int cwac_richedittext_size=0x7f070056;
        public static final int cwac_richedittext_strikethrough=0x7f070057;
        public static final int cwac_richedittext_subscript=0x7f070058;
        public static final int cwac_richedittext_superscript=0x7f070059;
        public static final int cwac_richedittext_underline=0x7f07005a;
    }
}
