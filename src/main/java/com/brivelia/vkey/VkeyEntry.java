/*
 * Holds one virtual key's id, module number and mapped packages, keyed by string.
 */
package com.brivelia.vkey;

import java.util.HashMap;

/** One virtual-key mapping entry of the "vkey_data" JSON. */
public class VkeyEntry {
  public int id;
  public int functionModule;
  public HashMap<String, VkeyPackage> packages = new HashMap<String, VkeyPackage>();
}
