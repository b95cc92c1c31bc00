package com.qualador.inspectioncore.config;

/**
 * Powers of two, so keys combine as a bitmask: 1|16 = 17.
 */
public class Const {
    public static int KEY_VOLUME_UP = 1; //音量加
    public static int KEY_VOLUME_DOWN = 2; //音量减
    public static int KEY_MENU = 4; //菜单键
    public static int KEY_BACK = 8; //返回键
    public static int KEY_POWER = 16; //电源键
    public static int KEY_HOME = 32; //home键
    public static int KEY_CAMERA = 64; //相机键
}
