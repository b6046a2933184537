/*
 * Declares the package's custom permission string for JPush message delivery.
 */
package com.lorlarix.tjjs.zendanix;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.lorlarix.tjjs.zendanix.permission.JPUSH_MESSAGE";
  }  
}
