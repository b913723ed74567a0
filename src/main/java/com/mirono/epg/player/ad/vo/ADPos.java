/*
 * Groups the clips parsed under one adpos tag; the list starts empty and is never null.
 */
package com.mirono.epg.player.ad.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one position ("701" before the film).
 */
public class ADPos {
	public String pos;
	public List<ADMediaInfo> adMediaInfos = new ArrayList<ADMediaInfo>();
}
