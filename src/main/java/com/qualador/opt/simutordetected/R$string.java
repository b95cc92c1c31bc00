/*
 * Single string resource id, same value as multi_lang_compat's app_name.
 */
package com.qualador.opt.simutordetected;

public final class R$string {
    public static final int app_name = 0x7f12004f;

    private R$string() {
    }
}
