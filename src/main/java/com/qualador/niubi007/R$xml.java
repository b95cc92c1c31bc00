/*
 * Holds five constant int identifiers for use without instances; the private constructor prevents
 * creating any.
 */
package com.qualador.niubi007;

public final class R$xml {
  /**
   * Values rise by one per constant, from here through the offset entry.
   */
  public static final int standalone_badge = 2132082694;

  public static final int standalone_badge_gravity_bottom_end = 2132082695;

  public static final int standalone_badge_gravity_bottom_start = 2132082696;

  public static final int standalone_badge_gravity_top_start = 2132082697;

  public static final int standalone_badge_offset = 2132082698;

  private R$xml() {}
}
