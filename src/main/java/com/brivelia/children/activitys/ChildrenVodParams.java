/*
 * Bundles a ChildrenPlayer with the quality, site and episode number that go with it; the fields
 * are public and set directly, and toString prints all three on one line.
 */
package com.brivelia.children.activitys;

class ChildrenVodParams {
	final ChildrenPlayer player;
    public int quality;
    public String site;
    public int setNum;
    /**
     * Starts with quality -1, no site and setNum at Integer.MIN_VALUE.
     */
    ChildrenVodParams(ChildrenPlayer childrenPlayer) {
		player = childrenPlayer;
        quality = -1;
        site = null;
        setNum = Integer.MIN_VALUE;
    }

    public String toString() {
        return "VodParams [quality=" + quality + ", site=" + site + ", setNum=" + setNum + "]";
    }
}
