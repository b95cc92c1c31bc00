/*
 * Int ids for this package's color resources; the constants are compile-time values, and the
 * private constructor keeps the class from being instantiated.
 */
package com.qualador.opt.simutordetected;

public final class R$color {
    public static final int black = 0x7f06002e;
    public static final int purple_200 = 0x7f06012f;
    public static final int purple_500 = 0x7f060130;
    public static final int purple_700 = 0x7f060131;
    public static final int teal_200 = 0x7f060151;
    public static final int teal_700 = 0x7f060152;
    public static final int white = 0x7f06016d;

    private R$color() {
    }
}
