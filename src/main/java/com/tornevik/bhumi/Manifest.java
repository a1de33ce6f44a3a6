/*
 * Exposes a single permission name string, C2D_MESSAGE, scoped to this app's package.
 */
package com.tornevik.bhumi;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.tornevik.bhumi.permission.C2D_MESSAGE";
  }
}
