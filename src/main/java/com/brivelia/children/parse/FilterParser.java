/*
 * Parses two JSON responses for a filter menu and keeps the results in public fields.
 * parseFilterMap fills filterMap (tag to FilterItem list, via putFilterList), keys (tags in data
 * order) and infoMap (tag to label). parseFilterItems fills items and iconUrl from the first entry
 * that has a non-empty item list. Both accept a body only when isSuccess sees code 30220001, and a
 * rejected body leaves earlier results as they were. Accepted bodies clear and reuse the existing
 * collections.
 */
package com.brivelia.children.parse;

import android.text.TextUtils;

import com.brivelia.children.bean.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterParser {
    public Map<String, List<FilterItem>> filterMap = null;
    public Map<String, String> infoMap = null;
    public ArrayList<String> keys = null;
    public ArrayList<FilterItem> items;
    private int pageIndex = -1;
    public String iconUrl;
    private boolean error = true;

    /**
     * True until parseFilterItems has read the menu items of the last body.
     */
    public boolean hasError() {
        return error;
    }

    /**
     * Builds a FilterItem for each {link, name} object and stores the list under key, replacing
     * any list already there. filterMap must already exist, which parseFilterMap ensures before
     * calling this. A missing link or name throws JSONException.
     */
    public void putFilterList(String key, JSONArray itemArray) throws JSONException {
        ChildLog.logInfo("VstChildParseUtil", "inputItemIntoFilterMap() Key == " + key);
        ArrayList filterList = new ArrayList();
        for (int i = 0; itemArray.length() > i; i++) {
            JSONObject object = itemArray.getJSONObject(i);
            FilterItem filter = new FilterItem();
            filter.setLink(object.getString("link"));
            filter.setName(object.getString("name"));
            filterList.add(filter);
        }

        // The loop body is empty: the update clause calls next() and logs, so each item is logged
        // once after hasNext passes.
        for (Iterator i = filterList.iterator(); i.hasNext(); ChildLog.logDebug("VstChildParseUtil", (new StringBuilder()).append("tag=").append(key).append("  filterList=").append(((FilterItem) i.next()).toString()).toString()))
            ;
        filterMap.put(key, filterList);
    }

    public boolean isItemsEmpty() {
        return items == null || items.size() <= 0;
    }

    public boolean isFilterMapEmpty() {
        return filterMap == null || filterMap.isEmpty();
    }

    public Object parseFilterMap(String result) throws JSONException {
        // Reset before the success check, so even a rejected body leaves hasError true.
        error = true;
        if (isSuccess(result)) {
            JSONObject resultObject = new JSONObject(result);
            JSONArray dataArray = resultObject.getJSONArray("data");
            JSONObject infoObject = resultObject.getJSONObject("info");
            if (filterMap == null) {
                filterMap = new HashMap();
            } else {
                // The collections are cleared before the loops, so an exception partway through
                // leaves them partly filled.
                filterMap.clear();
            }
            if (infoMap == null) {
                infoMap = new HashMap();
            } else {
                infoMap.clear();
            }
            if (keys == null) {
                keys = new ArrayList();
            } else {
                keys.clear();
            }
            // data[0] is skipped because the loop reads elements 1 to length-1. For example, a
            // four-element array gives tags from data[1], data[2] and data[3].
            for (int i = 0; dataArray.length() - 1 > i; i++) {
                // The tag is the first key that keys() returns for the entry; an entry with no
                // keys makes next() throw NoSuchElementException.
                String tagKey = dataArray.getJSONObject(i + 1).keys().next();
                if (TextUtils.isEmpty(tagKey)) {
                    ChildLog.logWarn("VstChildParseUtil", "TextUtils.isEmpty(key)");
                } else {
                    keys.add(tagKey);
                    putFilterList(tagKey, dataArray.getJSONObject(i + 1).getJSONArray(tagKey));
                }
            }

            for (int i = 0; keys.size() > i; i++) {
                // Every tag needs a label in info or getString throws; an empty label falls back
                // to the tag itself.
                String infoText = infoObject.getString(keys.get(i));
                infoMap.put(keys.get(i), TextUtils.isEmpty(infoText) ? keys.get(i) : infoText);
            }
            return filterMap;
        } else {
            return null;
        }
    }

    private boolean isSuccess(String result) {
        boolean loadSuccess = false;
        if (!TextUtils.isEmpty(result)) {
            JSONObject resultObject = null;
            try {
                // A body that is not a JSON object counts as failure instead of throwing.
                resultObject = new JSONObject(result);
            } catch (JSONException e) {
                return loadSuccess;
            }
            // A missing code reads as 0 and so also fails.
            int resultCode = resultObject.optInt("code", 0);
            loadSuccess = 30220001 == resultCode;
        }
        return loadSuccess;

    }

    public ArrayList parseFilterItems(String result) throws JSONException {
        if (isSuccess(result)) {
            JSONObject resultObject = new JSONObject(result);
            JSONArray dataArray = resultObject.getJSONArray("data");
            int i = 0;
            // iconUrl is overwritten by each entry visited, so it ends as the icon of the entry
            // whose items are returned. Every visited entry must carry both "icon" and "item", or
            // getString or getJSONArray throws.
            for (; dataArray.length() > i; i++) {
                JSONObject entry = dataArray.getJSONObject(i);
                iconUrl = entry.getString("icon");
                JSONArray itemArray = entry.getJSONArray("item");
                if (itemArray != null && itemArray.length() > 0) {
                    if (this.items == null) {
                        this.items = new ArrayList();
                    } else {
                        this.items.clear();
                    }
                    for (int j = 0; itemArray.length() > j; j++) {
                        JSONObject item = itemArray.getJSONObject(j);
                        FilterItem leftFitlerInfo = new FilterItem();
                        leftFitlerInfo.link = item.getString("link");
                        leftFitlerInfo.name = item.getString("name");
                        leftFitlerInfo.spell = item.getString("spell");
                        leftFitlerInfo.template = (item.optString("template"));
                        this.items.add(leftFitlerInfo);
                    }

                    for (Iterator iterator = this.items.iterator(); iterator.hasNext(); ChildLog.logDebug("VstChildParseUtil", (new StringBuilder()).append("LeftFitlerItem==").append(iterator.next().toString()).toString()))
                        ;
                    error = false;
                    return this.items;
                }
            }

            // No entry had items, so the result is null. items and error keep their previous
            // values, while iconUrl holds the last entry's icon.
            return null;
        } else {
            return null;
        }
    }
}
