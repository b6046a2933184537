package com.lorlarix.tjjs.zendanix;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
