package com.nordalor.lmore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
