/*
 * Runs after CategoryLoader has filled the activity's itemMap, when posted to the activity's
 * uiHandler, and asks the activity to load the image for each category in that map.
 */
package com.brivelia.children.activitys;

import java.util.Collection;

class CategoryDisplayRunnable implements Runnable {
    final CategoryLoader loader;

    CategoryDisplayRunnable(CategoryLoader categoryLoader) {
        loader = categoryLoader;
    }

    @Override
    public void run() {
        // Iterates the map's values only; the cast is unchecked, so every value must be a
        // VSTChildCategory.
        for (VSTChildCategory item : (Collection<VSTChildCategory>) loader.activity.itemMap.values()) {
        	loader.activity.loadItemImage(item);
        }
    }
}
