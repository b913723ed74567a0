/*
 * Gives the Sohu screen its own controller type without adding anything: the constructor passes
 * the activity and face straight to MediaController, which does all the work.
 */
package com.mirono.epg.player.suhu;

import android.app.Activity;

import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.MediaController;

/**
 * The engine of the Sohu player screen: Sohu items play through the same local proxy and
 * MediaPlayer as the others.
 */
public class SohuMediaController extends MediaController {

	public SohuMediaController(Activity context, IPlayerFace face) {
		super(context, face);
	}
}
