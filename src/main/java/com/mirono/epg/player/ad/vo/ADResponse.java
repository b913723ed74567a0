/*
 * Holds the ad tag's attributes as raw strings, null when absent, and the adpos groups in document
 * order; the list starts empty.
 */
package com.mirono.epg.player.ad.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad answer of a film: its play address, status ("0" may play), CDN type ("3" joins the ads
 * before the film through the local proxy), the end time to skip in seconds, and the ads.
 */
public class ADResponse {
	public String status;
	public String play_url;
	public String cdntype;
	public String etime;
	public List<ADPos> adPoses = new ArrayList<ADPos>();
}
