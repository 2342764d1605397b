/*
 * Defines integer key and button codes as public compile-time constants, with no behavior of its
 * own. KEYCODE_ values lie between 0 and 192 with gaps, while BTN_ values start at 0x100 (256), so
 * the two families never share a value. Several runs are contiguous, so a code can be computed as
 * an offset from the first member of its run. Because the fields are static final primitives, Java
 * copies their values into every class that uses them, so a changed value takes effect only after
 * those classes are recompiled.
 */
package com.ixraren.core.config;

public class Code {
    /**
     * 0 is the value a Java int field holds before assignment, so an unset code reads as
     * KEYCODE_UNKNOWN.
     */
    public final static int KEYCODE_UNKNOWN         = 0;
    public final static int KEYCODE_SOFT_LEFT       = 1;
    public final static int KEYCODE_SOFT_RIGHT      = 2;
    public final static int KEYCODE_HOME            = 3;
    public final static int KEYCODE_BACK            = 4;
    public final static int KEYCODE_CALL            = 5;
    /**
     * 6 has no constant, and the digit keys sit contiguously at 7 to 16, so KEYCODE_0 + d gives
     * digit d: d = 7 gives 14, KEYCODE_7. A d outside 0..9 lands on another key, such as 10 on
     * KEYCODE_STAR (17).
     */
    public final static int KEYCODE_0               = 7;
    public final static int KEYCODE_1               = 8;
    public final static int KEYCODE_2               = 9;
    public final static int KEYCODE_3               = 10;
    public final static int KEYCODE_4               = 11;
    public final static int KEYCODE_5               = 12;
    public final static int KEYCODE_6               = 13;
    public final static int KEYCODE_7               = 14;
    public final static int KEYCODE_8               = 15;
    public final static int KEYCODE_9               = 16;
    public final static int KEYCODE_STAR            = 17;
    public final static int KEYCODE_POUND           = 18;
    /**
     * The five DPAD codes run from 19 to 23 in the order up, down, left, right, center, so a range
     * check of 19..23 covers all of them.
     */
    public final static int KEYCODE_DPAD_UP         = 19;
    public final static int KEYCODE_DPAD_DOWN       = 20;
    public final static int KEYCODE_DPAD_LEFT       = 21;
    public final static int KEYCODE_DPAD_RIGHT      = 22;
    public final static int KEYCODE_DPAD_CENTER     = 23;
    public final static int KEYCODE_VOLUME_UP       = 24;
    public final static int KEYCODE_VOLUME_DOWN     = 25;
    public final static int KEYCODE_POWER           = 26;
    public final static int KEYCODE_CAMERA          = 27;
    /**
     * 28 is skipped, and the letters occupy 29 to 54 in alphabetical order, so KEYCODE_A + (ch -
     * 'a') maps a lowercase letter: 'c' gives 29 + 2 = 31 (KEYCODE_C) and 'z' gives 54. Uppercase
     * input must be lowered first, since 'A' - 'a' is negative.
     */
    public final static int KEYCODE_A               = 29;
    public final static int KEYCODE_B               = 30;
    public final static int KEYCODE_C               = 31;
    public final static int KEYCODE_D               = 32;
    public final static int KEYCODE_E               = 33;
    public final static int KEYCODE_F               = 34;
    public final static int KEYCODE_G               = 35;
    public final static int KEYCODE_H               = 36;
    public final static int KEYCODE_I               = 37;
    public final static int KEYCODE_J               = 38;
    public final static int KEYCODE_K               = 39;
    public final static int KEYCODE_L               = 40;
    public final static int KEYCODE_M               = 41;
    public final static int KEYCODE_N               = 42;
    public final static int KEYCODE_O               = 43;
    public final static int KEYCODE_P               = 44;
    public final static int KEYCODE_Q               = 45;
    public final static int KEYCODE_R               = 46;
    public final static int KEYCODE_S               = 47;
    public final static int KEYCODE_T               = 48;
    public final static int KEYCODE_U               = 49;
    public final static int KEYCODE_V               = 50;
    public final static int KEYCODE_W               = 51;
    public final static int KEYCODE_X               = 52;
    public final static int KEYCODE_Y               = 53;
    public final static int KEYCODE_Z               = 54;
    public final static int KEYCODE_COMMA           = 55;
    public final static int KEYCODE_PERIOD          = 56;
    /**
     * Left and right variants of each modifier are adjacent, left first: ALT 57/58, SHIFT 59/60,
     * and further down CTRL 92/93 and META 113/114.
     */
    public final static int KEYCODE_ALT_LEFT        = 57;
    public final static int KEYCODE_ALT_RIGHT       = 58;
    public final static int KEYCODE_SHIFT_LEFT      = 59;
    public final static int KEYCODE_SHIFT_RIGHT     = 60;
    public final static int KEYCODE_TAB             = 61;
    public final static int KEYCODE_SPACE           = 62;
    /**
     * 63 and 65 have no constants, so SPACE, EXPLORER and ENTER are not contiguous.
     */
    public final static int KEYCODE_EXPLORER        = 64;
    public final static int KEYCODE_ENTER           = 66;
    public final static int KEYCODE_DEL             = 67; // also BACKSPACE
    public final static int KEYCODE_GRAVE           = 68; // `~
    /**
     * From ENTER at 66 through AT at 77 every value is used, but 78 and 79 are unassigned before
     * KEYCODE_FOCUS.
     */
    public final static int KEYCODE_MINUS           = 69;
    public final static int KEYCODE_EQUALS          = 70;
    public final static int KEYCODE_LEFT_BRACKET    = 71;
    public final static int KEYCODE_RIGHT_BRACKET   = 72;
    public final static int KEYCODE_BACKSLASH       = 73;
    public final static int KEYCODE_SEMICOLON       = 74;
    public final static int KEYCODE_APOSTROPHE      = 75;
    public final static int KEYCODE_SLASH           = 76;
    public final static int KEYCODE_AT              = 77;
    public final static int KEYCODE_FOCUS           = 80; // *Camera* focus
    public final static int KEYCODE_PLUS            = 81;
    public final static int KEYCODE_MENU            = 82;
    /**
     * 83 is unassigned, and from 84 to 98 every value has a constant.
     */
    public final static int KEYCODE_SEARCH          = 84;
    /**
     * The media transport keys 85 to 90 form one run, while MEDIA_PLAY (126), RECORD and the skip
     * keys sit in a separate run further down.
     */
    public final static int KEYCODE_MEDIA_PLAY_PAUSE= 85;
    public final static int KEYCODE_MEDIA_STOP      = 86;
    public final static int KEYCODE_MEDIA_NEXT      = 87;
    public final static int KEYCODE_MEDIA_PREVIOUS  = 88;
    public final static int KEYCODE_MEDIA_REWIND    = 89;
    public final static int KEYCODE_MEDIA_FAST_FORWARD = 90;
    public final static int KEYCODE_MUTE            = 91;
    public final static int KEYCODE_CTRL_LEFT           = 92;
    public final static int KEYCODE_CTRL_RIGHT          = 93;
    public final static int KEYCODE_INSERT              = 94;
    public final static int KEYCODE_PAUSE               = 95;
    public final static int KEYCODE_PAGE_UP             = 96;
    public final static int KEYCODE_PAGE_DOWN           = 97;
    public final static int KEYCODE_PRINT_SCREEN        = 98;
    /**
     * 99 to 102 and 105 to 109 have no constants, so INFO and WINDOW stand apart from their
     * neighbors.
     */
    public final static int KEYCODE_INFO                = 103;
    public final static int KEYCODE_WINDOW              = 104;
    public final static int KEYCODE_BOOKMARK            = 110;
    public final static int KEYCODE_CAPS_LOCK           = 111;
    public final static int KEYCODE_ESCAPE              = 112;
    public final static int KEYCODE_META_LEFT           = 113;
    public final static int KEYCODE_META_RIGHT          = 114;
    public final static int KEYCODE_ZOOM_IN             = 115;
    public final static int KEYCODE_ZOOM_OUT            = 116;
    /**
     * CHANNEL_UP is one below CHANNEL_DOWN, and 119 is skipped before KEYCODE_LIVE.
     */
    public final static int KEYCODE_CHANNEL_UP          = 117;
    public final static int KEYCODE_CHANNEL_DOWN        = 118;
    public final static int KEYCODE_LIVE                = 120;
    public final static int KEYCODE_DVR                 = 121;
    public final static int KEYCODE_GUIDE               = 122;
    public final static int KEYCODE_MEDIA_SKIP_BACK     = 123;
    public final static int KEYCODE_MEDIA_SKIP_FORWARD  = 124;
    public final static int KEYCODE_MEDIA_RECORD        = 125;
    public final static int KEYCODE_MEDIA_PLAY          = 126;
    /**
     * 127 has no constant; from 128 every value through 192 is used, though not all are declared
     * in order.
     */
    public final static int KEYCODE_PROG_RED            = 128;
    public final static int KEYCODE_PROG_GREEN          = 129;
    public final static int KEYCODE_PROG_YELLOW         = 130;
    public final static int KEYCODE_PROG_BLUE           = 131;
    /**
     * Each of these prefixes pairs a POWER code with the INPUT code one above it: 132/133,
     * 134/135, 137/138 and 139/140, with STB_MENU at 136 between the pairs.
     */
    public final static int KEYCODE_BD_POWER            = 132;
    public final static int KEYCODE_BD_INPUT            = 133;
    public final static int KEYCODE_STB_POWER           = 134;
    public final static int KEYCODE_STB_INPUT           = 135;
    public final static int KEYCODE_STB_MENU            = 136;
    public final static int KEYCODE_TV_POWER            = 137;
    public final static int KEYCODE_TV_INPUT            = 138;
    public final static int KEYCODE_AVR_POWER           = 139;
    public final static int KEYCODE_AVR_INPUT           = 140;
    public final static int KEYCODE_AUDIO               = 141;
    public final static int KEYCODE_EJECT               = 142;
    public final static int KEYCODE_BD_POPUP_MENU       = 143;
    public final static int KEYCODE_BD_TOP_MENU         = 144;
    public final static int KEYCODE_SETTINGS            = 145;
    public final static int KEYCODE_SETUP               = 146;
    public final static int KEYCODE_MICROPHONE_MUTE     = 147;
    public final static int KEYCODE_PICTSYMBOLS         = 148;
    public final static int KEYCODE_SWITCH_CHARSET      = 149;
    public final static int KEYCODE_FUNCTION            = 152;
    public final static int KEYCODE_SYSRQ               = 153;
    public final static int KEYCODE_BREAK               = 154;
    public final static int KEYCODE_MOVE_HOME           = 155;
    public final static int KEYCODE_MOVE_END            = 156;
    public final static int KEYCODE_FORWARD             = 157;
    public final static int KEYCODE_MEDIA_CLOSE         = 158;

    /**
     * F1 to F12 fill 159 to 170, so KEYCODE_F1 + (n - 1) gives Fn: F12 is 159 + 11 = 170.
     */
    public final static int KEYCODE_F1              = 159;
    public final static int KEYCODE_F2              = 160;
    public final static int KEYCODE_F3              = 161;
    public final static int KEYCODE_F4              = 162;
    public final static int KEYCODE_F5              = 163;
    public final static int KEYCODE_F6              = 164;
    public final static int KEYCODE_F7              = 165;
    public final static int KEYCODE_F8              = 166;
    public final static int KEYCODE_F9              = 167;
    public final static int KEYCODE_F10             = 168;
    public final static int KEYCODE_F11             = 169;
    public final static int KEYCODE_F12             = 170;


    /**
     * The numpad digits 172 to 181 sit exactly 165 (172 - 7) above the top-row digits, so adding
     * 165 converts one row to the other: KEYCODE_5 (12) becomes 177, KEYCODE_NUMPAD_5.
     */
    public final static int KEYCODE_NUMPAD_0        = 172;
    public final static int KEYCODE_NUMPAD_1        = 173;
    public final static int KEYCODE_NUMPAD_2        = 174;
    public final static int KEYCODE_NUMPAD_3        = 175;
    public final static int KEYCODE_NUMPAD_4        = 176;
    public final static int KEYCODE_NUMPAD_5        = 177;
    public final static int KEYCODE_NUMPAD_6        = 178;
    public final static int KEYCODE_NUMPAD_7        = 179;
    public final static int KEYCODE_NUMPAD_8        = 180;
    public final static int KEYCODE_NUMPAD_9        = 181;

    /**
     * The parentheses end the numpad run at 190 and 191; NUM_LOCK (171) and the operators 182 to
     * 189 are declared further down, not in value order.
     */
    public final static int KEYCODE_NUMPAD_LEFT_PAREN= 190;
    public final static int KEYCODE_NUMPAD_RIGHT_PAREN= 191;
    
    /**
     * From here on, declarations fill the gaps left above (150, 151, 171, 182 to 189) and add 192,
     * so before adding a code, search the whole class for its value, since nothing stops two
     * constants from sharing one.
     */
    public final static int KEYCODE_FORWARD_DEL     = 150;
    public final static int KEYCODE_SCROLL_LOCK     = 151;
    public final static int KEYCODE_APP_SWITCH      = 192;

    public final static int KEYCODE_NUM_LOCK            = 171;
    public final static int KEYCODE_NUMPAD_DIVIDE       = 182;
    public final static int KEYCODE_NUMPAD_ADD          = 185;
    public final static int KEYCODE_NUMPAD_DOT          = 186;
    public final static int KEYCODE_NUMPAD_COMMA        = 187;
    public final static int KEYCODE_NUMPAD_ENTER        = 188;
    public final static int KEYCODE_NUMPAD_EQUALS       = 189;
    /**
     * MULTIPLY and SUBTRACT (183, 184) are declared after EQUALS (189); in value order the run
     * reads divide, multiply, subtract, add, dot, comma, enter, equals.
     */
    public final static int KEYCODE_NUMPAD_MULTIPLY     = 183;
    public final static int KEYCODE_NUMPAD_SUBTRACT     = 184;

    /**
     * Button codes start at 0x100 (256), above the largest key code 192, so a value of at least
     * 0x100 is always a BTN_ code.
     */
    public static final int BTN_MISC = 0x100;
    /**
     * BTN_0 has the same value as BTN_MISC, so the two cannot both be case labels in one switch;
     * the digit buttons fill 0x100 to 0x109, and 0x10A to 0x10F are unassigned.
     */
    public static final int BTN_0 = 0x100;
    public static final int BTN_1 = 0x101;
    public static final int BTN_2 = 0x102;
    public static final int BTN_3 = 0x103;
    public static final int BTN_4 = 0x104;
    public static final int BTN_5 = 0x105;
    public static final int BTN_6 = 0x106;
    public static final int BTN_7 = 0x107;
    public static final int BTN_8 = 0x108;
    public static final int BTN_9 = 0x109;

    /**
     * The mouse buttons occupy 0x110 to 0x117 (272 to 279) without gaps, and BTN_MOUSE equals
     * BTN_LEFT, so the same switch restriction applies to that pair.
     */
    public static final int BTN_MOUSE = 0x110;
    /**
     * Left mouse button
     */
    public static final int BTN_LEFT = 0x110;
    /**
     * Right mouse button
     */
    public static final int BTN_RIGHT = 0x111;
    /**
     * Middle mouse button
     */
    public static final int BTN_MIDDLE = 0x112;
    /**
     * Side mouse button
     */
    public static final int BTN_SIDE = 0x113;
    /**
     * Extra mouse button
     */
    public static final int BTN_EXTRA = 0x114;
    /**
     * Forward mouse button
     */
    public static final int BTN_FORWARD = 0x115;
    /**
     * Back mouse button
     */
    public static final int BTN_BACK = 0x116;
    /**
     * Task mouse button
     */
    public static final int BTN_TASK = 0x117;

    /**
     * Game buttons continue straight after the mouse range, running without gaps from 0x118 (280)
     * to 0x136 (310).
     */
    public static final int BTN_GAME_A = 0x118;
    public static final int BTN_GAME_B = 0x119;
    public static final int BTN_GAME_C = 0x11a;

    public static final int BTN_GAME_X = 0x11b;
    public static final int BTN_GAME_Y = 0x11c;
    public static final int BTN_GAME_Z = 0x11d;

    /**
     * Shoulder and thumb buttons alternate left then right: L1 0x11e, R1 0x11f, L2 0x120, R2
     * 0x121, THUMBL 0x122, THUMBR 0x123.
     */
    public static final int BTN_GAME_L1 = 0x11e;
    public static final int BTN_GAME_R1 = 0x11f;
    public static final int BTN_GAME_L2 = 0x120;
    public static final int BTN_GAME_R2 = 0x121;
    public static final int BTN_GAME_THUMBL = 0x122;
    public static final int BTN_GAME_THUMBR = 0x123;

    public static final int BTN_GAME_START = 0x124;
    public static final int BTN_GAME_SELECT = 0x125;
    public static final int BTN_GAME_MODE = 0x126;

    /**
     * The numbered game buttons start at 0x127, so BTN_GAME_1 + (n - 1) gives button n: n = 10
     * yields 0x127 + 9 = 0x130 (304), BTN_GAME_10.
     */
    public static final int BTN_GAME_1 = 0x127;
    public static final int BTN_GAME_2 = 0x128;
    public static final int BTN_GAME_3 = 0x129;
    public static final int BTN_GAME_4 = 0x12a;
    public static final int BTN_GAME_5 = 0x12b;
    public static final int BTN_GAME_6 = 0x12c;
    public static final int BTN_GAME_7 = 0x12d;
    public static final int BTN_GAME_8 = 0x12e;
    public static final int BTN_GAME_9 = 0x12f;
    public static final int BTN_GAME_10 = 0x130;
    public static final int BTN_GAME_11 = 0x131;
    public static final int BTN_GAME_12 = 0x132;
    public static final int BTN_GAME_13 = 0x133;
    public static final int BTN_GAME_14 = 0x134;
    public static final int BTN_GAME_15 = 0x135;
    /**
     * At 0x136 (310), this is the largest value in the class.
     */
    public static final int BTN_GAME_16 = 0x136;

}
