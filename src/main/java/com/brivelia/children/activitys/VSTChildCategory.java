/*
 * Holds one category entry (name, link, image URL) tied to a MainActivity and logs its fields when
 * created, in the bracketed form that toString builds.
 */
package com.brivelia.children.activitys;

import cn.yunzhisheng.common.util.LogUtil;

class VSTChildCategory {
	final MainActivity activity;
    String name;
    String link;
    String img;
    public VSTChildCategory(MainActivity mainActivity, String name, String link, String img) {
		activity = mainActivity;
        this.name = name;
        this.link = link;
        this.img = img;
        LogUtil.d("MainActivity", this.toString());
    }

    public String toString() {
        return "VSTChildCategory [name=" + name + ", link=" + link + ", img=" + img + "]";
    }
}
