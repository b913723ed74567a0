/*
 * Marks a PlayItem for the Sohu player screen; it adds no fields.
 */
package com.mirono.epg.player.suhu;

import com.mirono.epg.player.PlayItem;

/**
 * An item from Sohu: MironoPlayer plays it in the Sohu player screen.
 */
public class SohuPlayItem extends PlayItem {

	private static final long serialVersionUID = 1L;
}
