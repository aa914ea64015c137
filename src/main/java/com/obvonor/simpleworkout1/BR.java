/*
 * Holds two integer ids, zero for _all and one for routine.
 */
package com.obvonor.simpleworkout1;

public class BR {
  public static final int _all = 0;

  public static final int routine = 1;
}
