/*
 * Int ids for this package's two drawable resources; no instances allowed.
 */
package com.qualador.opt.simutordetected;

public final class R$drawable {
    public static final int ic_launcher_background = 0x7f080167;
    public static final int ic_launcher_foreground = 0x7f080168;

    private R$drawable() {
    }
}
