package com.brinevik.android.widget.keyboard;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class anim {
        public static final int keyboard_bottom_in = 2130771999;
        public static final int keyboard_bottom_out = 2130772000;
        public static final int keyboard_sign_bottom_in = 2130772001;
        public static final int keyboard_sign_bottom_out = 2130772002;
        public static final int keyboard_sign_top_in = 2130772003;
        public static final int keyboard_sign_top_out = 2130772004;

        private anim() {
        }
    }

    public static final class attr {
        public static final int isEncrypt = 2130772233;
        public static final int isKeyHighlight = 2130772234;
        public static final int isKeyRandom = 2130772235;
        public static final int isModal = 2130772237;
        public static final int isShowEnlargeView = 2130772238;
        public static final int keyboardType = 2130772251;
        public static final int maxInputLen = 2130772342;

        private attr() {
        }
    }

    public static final class color {
        public static final int key_operate_text_color = 2131034251;
        public static final int key_space_text_color = 2131034252;
        public static final int key_text_color = 2131034253;
        public static final int keyboard_abc_bg_color = 2131034254;
        public static final int keyboard_enlarge_text_color = 2131034255;
        public static final int keyboard_number_bg_color = 2131034256;
        public static final int keyboard_sign_bg_color = 2131034257;
        public static final int keyboard_title_text_color = 2131034258;
        public static final int keyboard_title_text_shadow_color = 2131034259;

        private color() {
        }
    }

    public static final class dimen {
        public static final int key_text_size = 2131099838;
        public static final int keyboard_enlarge_text_size = 2131099840;
        public static final int keyboard_panel_content_height = 2131099841;
        public static final int keyboard_panel_title_height = 2131099842;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int key_abc_bg_highlight_selector = 2131165318;
        public static final int key_abc_bg_selector = 2131165319;
        public static final int key_abc_delete_selector = 2131165320;
        public static final int key_abc_operate_bg_selector = 2131165321;
        public static final int key_abc_shift_selector = 2131165322;
        public static final int key_abc_space_selector = 2131165323;
        public static final int key_nine_bg = 2131165340;
        public static final int key_nine_bg_pressed = 2131165341;
        public static final int key_nine_delete = 2131165342;
        public static final int key_nine_delete_pressed = 2131165343;
        public static final int key_nine_operate_bg = 2131165344;
        public static final int key_nine_operate_bg_pressed = 2131165345;
        public static final int key_number_bg_highlight_selector = 2131165348;
        public static final int key_number_bg_selector = 2131165349;
        public static final int key_number_delete_selector = 2131165350;
        public static final int key_number_operate_bg_selector = 2131165351;
        public static final int key_qwerty_bg = 2131165355;
        public static final int key_qwerty_bg_pressed = 2131165356;
        public static final int key_qwerty_delete = 2131165357;
        public static final int key_qwerty_delete_pressed = 2131165358;
        public static final int key_qwerty_enlarge = 2131165359;
        public static final int key_qwerty_operate_bg = 2131165360;
        public static final int key_qwerty_operate_bg_pressed = 2131165361;
        public static final int key_qwerty_shift = 2131165362;
        public static final int key_qwerty_shift_pressed = 2131165363;
        public static final int key_qwerty_space_bg = 2131165364;
        public static final int key_qwerty_space_bg_pressed = 2131165365;
        public static final int key_sign_bg_highlight_selector = 2131165369;
        public static final int key_sign_bg_selector = 2131165370;
        public static final int key_sign_delete_selector = 2131165371;
        public static final int key_sign_operate_bg_selector = 2131165372;
        public static final int keyboard_title_bg = 2131165379;
        public static final int keyboard_title_btn_close = 2131165380;
        public static final int keyboard_title_btn_close_pressed = 2131165381;
        public static final int keyboard_title_btn_close_selector = 2131165382;
        public static final int keyboard_title_logo = 2131165383;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnAbcBoardChangeNumber = 2131230795;
        public static final int btnAbcBoardChangeSign = 2131230796;
        public static final int btnAbcBoardDel = 2131230797;
        public static final int btnAbcBoardOk = 2131230798;
        public static final int btnAbcBoardUpperLowSwitch = 2131230800;
        public static final int btnBoardCancel = 2131230801;
        public static final int btnNumBoardChangeAbc = 2131230803;
        public static final int btnNumBoardClean = 2131230804;
        public static final int btnNumBoardDel = 2131230805;
        public static final int btnNumBoardPoint = 2131230807;
        public static final int btnNumX = 2131230808;
        public static final int btnSignBoardChangeAbc = 2131230811;
        public static final int btnSignBoardChangeNumber = 2131230812;
        public static final int btnSignBoardDel = 2131230813;
        public static final int character = 2131230827;
        public static final int flayout_keyboard_content = 2131230871;
        public static final int flayout_keyboard_title = 2131230872;
        public static final int idcard = 2131230885;
        public static final int ivBoardLogo = 2131230901;
        public static final int ivSpaceImage = 2131230902;
        public static final int key_board_abc_a = 2131230904;
        public static final int key_board_abc_b = 2131230905;
        public static final int key_board_abc_c = 2131230906;
        public static final int key_board_abc_d = 2131230907;
        public static final int key_board_abc_e = 2131230908;
        public static final int key_board_abc_f = 2131230909;
        public static final int key_board_abc_g = 2131230910;
        public static final int key_board_abc_h = 2131230911;
        public static final int key_board_abc_i = 2131230912;
        public static final int key_board_abc_j = 2131230913;
        public static final int key_board_abc_k = 2131230914;
        public static final int key_board_abc_l = 2131230915;
        public static final int key_board_abc_m = 2131230916;
        public static final int key_board_abc_n = 2131230917;
        public static final int key_board_abc_o = 2131230918;
        public static final int key_board_abc_p = 2131230919;
        public static final int key_board_abc_q = 2131230920;
        public static final int key_board_abc_r = 2131230921;
        public static final int key_board_abc_s = 2131230922;
        public static final int key_board_abc_t = 2131230923;
        public static final int key_board_abc_u = 2131230924;
        public static final int key_board_abc_v = 2131230925;
        public static final int key_board_abc_w = 2131230926;
        public static final int key_board_abc_x = 2131230927;
        public static final int key_board_abc_y = 2131230928;
        public static final int key_board_abc_z = 2131230929;
        public static final int key_board_num_eight = 2131230930;
        public static final int key_board_num_five = 2131230931;
        public static final int key_board_num_four = 2131230932;
        public static final int key_board_num_nine = 2131230933;
        public static final int key_board_num_one = 2131230934;
        public static final int key_board_num_seven = 2131230935;
        public static final int key_board_num_six = 2131230936;
        public static final int key_board_num_three = 2131230937;
        public static final int key_board_num_two = 2131230938;
        public static final int key_board_num_zero = 2131230939;
        public static final int key_board_sign_1 = 2131230955;
        public static final int key_board_sign_10 = 2131230956;
        public static final int key_board_sign_11 = 2131230957;
        public static final int key_board_sign_12 = 2131230958;
        public static final int key_board_sign_13 = 2131230959;
        public static final int key_board_sign_14 = 2131230960;
        public static final int key_board_sign_15 = 2131230961;
        public static final int key_board_sign_16 = 2131230962;
        public static final int key_board_sign_17 = 2131230963;
        public static final int key_board_sign_18 = 2131230964;
        public static final int key_board_sign_19 = 2131230965;
        public static final int key_board_sign_2 = 2131230966;
        public static final int key_board_sign_20 = 2131230967;
        public static final int key_board_sign_21 = 2131230968;
        public static final int key_board_sign_22 = 2131230969;
        public static final int key_board_sign_23 = 2131230970;
        public static final int key_board_sign_24 = 2131230971;
        public static final int key_board_sign_25 = 2131230972;
        public static final int key_board_sign_26 = 2131230973;
        public static final int key_board_sign_27 = 2131230974;
        public static final int key_board_sign_28 = 2131230975;
        public static final int key_board_sign_29 = 2131230976;
        public static final int key_board_sign_3 = 2131230977;
        public static final int key_board_sign_30 = 2131230978;
        public static final int key_board_sign_31 = 2131230979;
        public static final int key_board_sign_32 = 2131230980;
        public static final int key_board_sign_4 = 2131230981;
        public static final int key_board_sign_5 = 2131230982;
        public static final int key_board_sign_6 = 2131230983;
        public static final int key_board_sign_7 = 2131230984;
        public static final int key_board_sign_8 = 2131230985;
        public static final int key_board_sign_9 = 2131230986;
        public static final int llayout_keyboard_panel = 2131231038;
        public static final int money = 2131231048;
        public static final int number = 2131231059;
        public static final int rlayoutAbcBoardSpace = 2131231081;
        public static final int tvBoardTitle = 2131231184;
        public static final int tvSpaceName = 2131231185;

        private id() {
        }
    }

    public static final class layout {
        public static final int keyboard_abc = 2131427386;
        public static final int keyboard_number = 2131427387;
        public static final int keyboard_panel = 2131427388;
        public static final int keyboard_sign = 2131427389;
        public static final int keyboard_title = 2131427390;

        private layout() {
        }
    }

    public static final class string {
        public static final int char_33 = 2131689509;
        public static final int char_34 = 2131689510;
        public static final int char_35 = 2131689511;
        public static final int char_36 = 2131689512;
        public static final int char_37 = 2131689513;
        public static final int char_38 = 2131689514;
        public static final int char_39 = 2131689515;
        public static final int char_40 = 2131689516;
        public static final int char_41 = 2131689517;
        public static final int char_42 = 2131689518;
        public static final int char_43 = 2131689519;
        public static final int char_44 = 2131689520;
        public static final int char_45 = 2131689521;
        public static final int char_46 = 2131689522;
        public static final int char_47 = 2131689523;
        public static final int char_58 = 2131689524;
        public static final int char_59 = 2131689525;
        public static final int char_60 = 2131689526;
        public static final int char_61 = 2131689527;
        public static final int char_62 = 2131689528;
        public static final int char_63 = 2131689529;
        public static final int char_64 = 2131689530;
        public static final int char_91 = 2131689531;
        public static final int char_92 = 2131689532;
        public static final int char_93 = 2131689533;
        public static final int char_94 = 2131689534;
        public static final int char_95 = 2131689535;
        public static final int char_96 = 2131689536;
        public static final int char_123 = 2131689505;
        public static final int char_124 = 2131689506;
        public static final int char_125 = 2131689507;
        public static final int char_126 = 2131689508;
        public static final int keyboard_title = 2131689562;
        public static final int space_name = 2131689578;

        private string() {
        }
    }

    public static final class style {
        public static final int KeyboardTheme = 2131755214;
        public static final int keyboard_abc_key_bg = 2131755529;
        public static final int keyboard_nine_key_bg = 2131755530;
        public static final int keyboard_num_key_bg = 2131755531;
        public static final int keyboard_qwerty_key_bg = 2131755532;
        public static final int keyboard_show_anim = 2131755533;
        public static final int keyboard_sign_key_bg = 2131755534;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] SafeEditText = {
                2130772233, 2130772234, 2130772235, 2130772237,
                2130772238, 2130772251, 2130772342
        };
        public static final int SafeEditText_isEncrypt = 0;
        public static final int SafeEditText_isKeyHighlight = 1;
        public static final int SafeEditText_isKeyRandom = 2;
        public static final int SafeEditText_isModal = 3;
        public static final int SafeEditText_isShowEnlargeView = 4;
        public static final int SafeEditText_keyboardType = 5;
        public static final int SafeEditText_maxInputLen = 6;

        private styleable() {
        }
    }
}
