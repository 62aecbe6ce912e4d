/*
 * Plain holder; unlike the other holders, urlMap starts null until a reader assigns it.
 */
package com.brivelia.children.bean;

import java.util.HashMap;

/**
 * One site of an episode with its URLs by quality, as VideoPlaySiteInfoCreator reads it.
 */
public class VideoPlaySiteInfo {
	public String site;
	public String siteName;
	public HashMap urlMap;
}
