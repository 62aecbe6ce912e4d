/*
 * Holds a target app's display name and Android package name.
 */
package com.brivelia.vkey;

/** The app a virtual key opens. */
public class VkeyPackage {
  public String appName;
  public String packageName;
}
