package com.sybenix;

public final class Manifest {
  public static final class permission {
    /**
     * Permission string built from the application id.
     */
    public static final String C2D_MESSAGE = "me.dordatro.sybenix.permission.C2D_MESSAGE";
  }
}
