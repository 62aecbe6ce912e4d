/*
 * Holds the name and link shared by item types such as FilterItem; toString prints both as
 * "BaseItem [link=…, name=…]".
 */
package com.brivelia.children.bean;

class BaseItem {
    public String name;
    public String link;

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("BaseItem [link=").append(link).append(", name=").append(name).append("]").toString();
    }
}
