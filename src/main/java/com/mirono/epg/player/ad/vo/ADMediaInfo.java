/*
 * Holds one ad clip as parsed text; AdHandler reads length as whole seconds.
 */
package com.mirono.epg.player.ad.vo;

/**
 * One ad clip: its address and length in seconds.
 */
public class ADMediaInfo {
	public String source;
	public String length;
}
