/*
 * A fragment that only inflates the guide layout.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirono.epg.R;

/**
 * The guide page of the interaction screen, shown in place of the WeiXin QR code.
 */
public class GuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.cs_movies_fragment_guide, container, false);
	}
}
