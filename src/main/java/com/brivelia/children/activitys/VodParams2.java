package com.brivelia.children.activitys;

class VodParams2 {
	final ChildrenPlayer player;
    public int quality;
    public String site;
    public int setNum;
    /**
     * Starts with quality -1, no site and setNum at Integer.MIN_VALUE.
     */
    VodParams2(ChildrenPlayer childrenPlayer) {
		player = childrenPlayer;
        quality = -1;
        site = null;
        setNum = Integer.MIN_VALUE;
    }

    public String toString() {
        return "VodParams [quality=" + quality + ", site=" + site + ", setNum=" + setNum + "]";
    }
}
