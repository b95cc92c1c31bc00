/*
 * Holds one constant int identifier; the private constructor prevents instances.
 */
package com.qualador.niubi007;

public final class R$raw {
  public static final int audio10 = 2131820544;

  private R$raw() {}
}
