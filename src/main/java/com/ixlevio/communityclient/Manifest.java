/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.ixlevio.communityclient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixlevio.communityclient.permission.JPUSH_MESSAGE";
  }
}
