/*
 * Adds spell and template to BaseItem; toString returns only name.
 */
package com.brivelia.children.bean;

public class FilterItem extends BaseItem {

	public String spell;
	public String template;
	@Override
	public String toString() {
		return name;
	}
}
