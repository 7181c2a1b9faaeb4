/*
 * Shows a rotating circle graphic and a brightness button that toggles a vertical slider, and
 * sends each slider change through Client. onCreateView inflates the layout once and caches it in
 * rootView, so later view recreations reuse the same tree and fields. onDestroyView detaches that
 * tree so it can be attached again. onStart wires the listeners, so onCreateView must have filled
 * the view fields first.
 */
package com.lorralix.easylight.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.view.CircleView;
import com.lorralix.easylight.view.VerticalSeekBar;
import com.lorralix.easylighting_pro.R;

public class CdwFragment extends Fragment {

	public static final String TAG = "CdwFragment";
	
	/**
	 * True means the slider is hidden and the next tap shows it. Each instance keeps its own, as
	 * its own views start hidden.
	 */
	public boolean cdw_brightness_status = true;

	ImageButton cdw_logo, cdw_brightness ,cdw_seekbar_bg,cdw_transparent_img;
	VerticalSeekBar cdw_brightness_seekbar;
	RelativeLayout cdw_circle;

	CircleView cdw_circleView;

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilsLog.e("CdwFragment    ------------    onCreateView");
		// The null check makes inflation, the CircleView and the sizing run once per instance, and
		// a reused tree keeps whatever visibility the slider last had.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.fragment_cdw, container, false);
			int[] resId = new int[] { R.drawable.rotate, R.drawable.cdw_circle };
			cdw_circleView = new CircleView(getActivity(), resId,Constant.TYPE_ROTATEVIEW_CDW);
			
			cdw_transparent_img = (ImageButton) rootView.findViewById(R.id.cdw_transparent_img);
			cdw_circle = (RelativeLayout) rootView.findViewById(R.id.cdw_circle);
			cdw_logo = (ImageButton) rootView.findViewById(R.id.cdw_logo);
			cdw_brightness = (ImageButton) rootView.findViewById(R.id.cdw_brightness);
			cdw_circle.addView(cdw_circleView);
			
			cdw_seekbar_bg = (ImageButton) rootView.findViewById(R.id.cdw_seekbar_bg);
			cdw_brightness_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.cdw_brightness_seekbar);
			
			UtilsLayout.layout_cdw(cdw_logo, cdw_brightness,cdw_seekbar_bg,cdw_brightness_seekbar);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		UtilsLog.e("CdwFragment    ------------    onStart");
		view_handle();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UtilsLog.e("CdwFragment    ------------    onDestroyView");
		if (rootView != null) {
	        ((ViewGroup)rootView.getParent()).removeView(rootView);
	    }
	}

	public void view_handle() {
		// This runs on every onStart, and each setter replaces the previous listener, so listeners
		// do not pile up.
		cdw_brightness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cdw_brightness_status) {
					cdw_brightness_visible();
				} else {
					cdw_brightness_gone();
				}
			}
		});

		cdw_brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress maps to the third byte of the shared static array, which is changed in
				// place before sending: progress 0 gives 1, and progress 10 gives 10/4+1 = 3.
				// Every change is sent, not just the final one, since the touch callbacks are
				// empty.
				Constant.DATA_CDW_BRIGHTNESS_SEEKBAR[2] = (byte) (progress/4+1);
				Client.send_data(Constant.DATA_CDW_BRIGHTNESS_SEEKBAR);
			}
		});
	}
	
	public void cdw_brightness_visible() {
		cdw_brightness_status = false;
		cdw_brightness.setBackgroundResource(R.drawable.brightness_2);
		cdw_seekbar_bg.setVisibility(View.VISIBLE);
		cdw_brightness_seekbar.setVisibility(View.VISIBLE);
		cdw_transparent_img.setVisibility(View.VISIBLE);
	}
	
	/**
	 * This is the mirror of cdw_brightness_visible. The two must toggle the same three views so
	 * the flag matches what is shown.
	 */
	public void cdw_brightness_gone() {
		cdw_brightness_status = true;
		cdw_brightness.setBackgroundResource(R.drawable.brightness_1);
		cdw_seekbar_bg.setVisibility(View.GONE);
		cdw_brightness_seekbar.setVisibility(View.GONE);
		cdw_transparent_img.setVisibility(View.GONE);
	}
}
