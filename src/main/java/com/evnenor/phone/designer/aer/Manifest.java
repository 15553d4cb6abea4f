/*
 * Holds the custom permission name used for push messages.
 */
package com.evnenor.phone.designer.aer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evnenor.phone.designer.aer.permission.JPUSH_MESSAGE";
  }
}
