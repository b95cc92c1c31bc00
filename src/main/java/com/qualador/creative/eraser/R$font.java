/*
 * Holds four int font identifiers, all in the 0x7f09 range, apart from the drawable values.
 */
package com.qualador.creative.eraser;

public final class R$font {
  public static final int helvetica_regular = 0x7f090000;
  public static final int helveticabold = 0x7f090001;
  public static final int montserrat_bold = 0x7f090002;
  public static final int montserrat_regular = 0x7f090003;

  private R$font() {}
}
