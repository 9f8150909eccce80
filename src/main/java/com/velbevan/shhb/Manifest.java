/*
 * Declares the app's custom permission name as a string constant.
 */
package com.velbevan.shhb;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.velbevan.shhb.permission.JPUSH_MESSAGE";
  }
}
