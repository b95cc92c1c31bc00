/*
 * Int ids for the package's two mipmap resources; never instantiated.
 */
package com.qualador.opt.simutordetected;

public final class R$mipmap {
    public static final int ic_launcher = 0x7f0f0002;
    public static final int ic_launcher_round = 0x7f0f0003;

    private R$mipmap() {
    }
}
