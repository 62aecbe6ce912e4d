/*
 * Holds one topic entry as BeanParser.parseTopicList fills it: identifiers, title, year and
 * picture, plus an event id, title and background. The fields are private with setters and
 * getters, and toString prints every field.
 */
package com.brivelia.children.bean;

public class Topic{
    private String uuid2;
    private String uuid;
    private String title;
    /**
     * year has a setter but no getter, so it can be read only through toString.
     */
    private String year;
    private String pic;
    private String eventId;
    private String eventTitle;
    private String eventBg;
	public String getEventBg() {
		return eventBg;
	}
	public void setEventBg(String eventBg) {
		this.eventBg = eventBg;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEventTitle() {
		return eventTitle;
	}
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getUuid2() {
		return uuid2;
	}
	public void setUuid2(String uuid2) {
		this.uuid2 = uuid2;
	}
	public String getTitle() {
		return title;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getPic() {
		return pic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	@Override
	public String toString() {
		return "Topic [uuid2=" + uuid2 + ", uuid=" + uuid + ", year="
				+ year + ", title=" + title + ", pic=" + pic + ", event_id="
				+ eventId + ", event_title=" + eventTitle + ", event_bg="+eventBg+"]";
	}
	
	
}
