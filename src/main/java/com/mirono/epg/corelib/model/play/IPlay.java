/*
 * A single entry point for starting playback from an Activity, given detail, content, product, ad
 * and play type, plus a shared request code for the launch.
 */
package com.mirono.epg.corelib.model.play;

import android.app.Activity;

import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;

public interface IPlay {
	public void  play(Activity de,String boxID,int pageType,Detail vo,Content content,Product product,Ad ad,PlayManager.PlayType playType);
	public static final int START_VIDEOPLAYER_REQUEST = 333;
}
