/*
 * Int id of this package's single style resource; not instantiable.
 */
package com.qualador.opt.simutordetected;

public final class R$style {
    public static final int Theme_Simutordetected = 0x7f130211;

    private R$style() {
    }
}
