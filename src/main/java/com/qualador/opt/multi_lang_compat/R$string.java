/*
 * Compile-time int ids for this module's string resources, one per string; being static final they
 * are inlined into callers, so changing an id needs callers rebuilt, and the private constructor
 * blocks instances.
 */
package com.qualador.opt.multi_lang_compat;

public final class R$string {
    public static final int app_name = 0x7f12004f;
    public static final int cancel = 0x7f12008e;
    public static final int china_tradisional = 0x7f1200a9;
    public static final int chinese = 0x7f1200aa;
    public static final int confirm = 0x7f1200f1;
    public static final int english = 0x7f12011e;
    public static final int follow_system = 0x7f12013e;
    public static final int in_language = 0x7f12019d;
    public static final int japanese = 0x7f1201bb;
    public static final int language = 0x7f1201be;
    public static final int select_language = 0x7f1202be;

    private R$string() {
    }
}
