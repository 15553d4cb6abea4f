package com.evnenor.phone.designer.aer;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
