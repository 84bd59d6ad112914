/*
 * Base class for the tab fragments. It records whether onShow has ever run, keeps that flag across
 * recreation through the saved state, and holds the attached Activity between onAttach and
 * onDetach.
 */
package com.lorrilor.itools.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilor.itools.imageutil.ImageLoader;

public class BaseFragment extends Fragment {
	private boolean hidden = false;
	private boolean everShowed = false;

	public void onShow() {
		// Once set, the flag stays true; onSaveInstanceState and onCreate carry it over to a
		// recreated instance.
		everShowed = true;
	}

	public final boolean isEverShowed() {
		return everShowed;
	}

	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			everShowed = savedInstanceState.getBoolean("BaseFragment_EverShowed");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setText("hello");
		return textView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here so that callers such as WallpaperTabListFragment.requestWallpapers can tell
		// the fragment is detached.
		activity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.stats.agent.StatsAgent.trackPage(getClass().getSimpleName());
		// The ImageLoader instance is shared, so pausing it here stops image loading until a
		// fragment resumes it.
		ImageLoader.getInstance().setPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.stats.agent.StatsAgent.trackPage(getClass().getSimpleName());
		ImageLoader.getInstance().setPaused(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("BaseFragment_EverShowed", everShowed);
	}

}
