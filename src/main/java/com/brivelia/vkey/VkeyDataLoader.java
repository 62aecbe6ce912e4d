/*
 * Reads vkey settings stored as JSON in the VkeyShared preferences and turns them into VkeyEntry
 * objects keyed by "singer", "double" and "three".
 */
package com.brivelia.vkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class VkeyDataLoader {
  public static final int[] keyCodes =
      new int[] {17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};

  public static HashMap<String, VkeyEntry> loadVkeyData(Context context) {
    HashMap<String, VkeyEntry> vkeyEntrys = null;
    String vkeyJsonString = getVkeyString(context, "vkey_data");
    // Returns null when nothing is stored and also when the JSON fails to parse; the map is
    // returned only after all three keys are read.
    if (TextUtils.isEmpty(vkeyJsonString)) return vkeyEntrys;

    try {
      HashMap<String, VkeyEntry> parsedEntrys = new HashMap<String, VkeyEntry>();

      JSONObject json = new JSONObject(vkeyJsonString);
      parseVkeyEntry(parsedEntrys, "singer", json);
      parseVkeyEntry(parsedEntrys, "double", json);
      parseVkeyEntry(parsedEntrys, "three", json);
      vkeyEntrys = parsedEntrys;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vkeyEntrys;
  }

  private static void parseVkeyEntry(
      HashMap<String, VkeyEntry> vkeyEntrys, String entryKey, JSONObject jsonObject) {
    JSONObject vkeyObj = jsonObject.optJSONObject(entryKey);
    if (vkeyObj == null) return;
    VkeyEntry entry = new VkeyEntry();
    // A missing mId or mFunctionModule reads as 0.
    entry.id = vkeyObj.optInt("mId");
    entry.functionModule = vkeyObj.optInt("mFunctionModule");

    // The package object sits under the same key inside the entry, e.g.
    // {"double":{"mId":2,"double":{...}}} gives id 2 with a package stored under "double"; without
    // it no package is added.
    JSONObject packageObj = vkeyObj.optJSONObject(entryKey);
    if (packageObj != null) {
      VkeyPackage packageData = new VkeyPackage();
      packageData.appName = packageObj.optString("appName");
      packageData.packageName = packageObj.optString("packageName");
      entry.packages.put(entryKey, packageData);
    }

    vkeyEntrys.put(entryKey, entry);
  }

  public static SharedPreferences getVkeyPreferences(Context cxt) {
    return cxt.getApplicationContext().getSharedPreferences("VkeyShared", Context.MODE_MULTI_PROCESS);
  }

  public static String getVkeyString(Context context, String key) {
    // A missing key returns the empty string.
    return getVkeyPreferences(context).getString(key, "");
  }
}
