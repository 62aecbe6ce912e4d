package com.brivelia.children.activitys;

class VodParams2 {
	final ChildrenPlayer player;
    public int quality;
    public String platform;
    public int setNum;
    /**
     * Starts with quality -1, no platform and setNum at Integer.MIN_VALUE.
     */
    VodParams2(ChildrenPlayer childrenPlayer) {
		player = childrenPlayer;
        quality = -1;
        platform = null;
        setNum = Integer.MIN_VALUE;
    }

    public String toString() {
        return "VodParams [quality=" + quality + ", platform=" + platform + ", setNum=" + setNum + "]";
    }
}
