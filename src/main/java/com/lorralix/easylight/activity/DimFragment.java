/*
 * Shows a dimming screen. Moving its vertical brightness slider writes the value into one byte of
 * the shared Constant.DATA_CIRCLE_DIM array and passes that array to Client.send_data. The view
 * tree is inflated once and kept in rootView when the view is rebuilt. onStart then sets the
 * listeners again through view_handle, so it needs the fields that onCreateView filled in. A
 * brightness button shows or hides the slider, its background and a transparent overlay, and
 * dim_brightness_status records which of these states is on screen.
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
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

public class DimFragment extends Fragment {

    public static final String TAG = "DimFragment";
    /**
     * True means the panel is hidden, so the next click shows it. Each instance keeps its own, as
     * its own views start hidden.
     */
    public boolean dim_brightness_status=true;
    /**
     * Kept across onDestroyView and onCreateView pairs, so the same inflated views and the
     * CircleView added to them are reused. The null check in onCreateView depends on this field
     * staying set.
     */
    View rootView;
    private CircleView dim_circleView;
    private RelativeLayout dim_circle;
    private ImageButton dim_transparent_img,dim_logo,dim_brightness,dim_seekbar_bg;
    private VerticalSeekBar dim_brightness_seekbar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UtilsLog.e("DimFragment"+"    ------------    "+"onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.e("DimFragment"+"    ------------    "+"onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UtilsLog.e("DimFragment"+"    ------------    "+"onCreateView");
        // Only the first call inflates. Later calls return the same tree, which onDestroyView has
        // already removed from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cdw, container, false);


//************************* 初始化控件效果***********************//
            int[] resId = new int[2];
            resId[0] = R.drawable.rotate;
            resId[1] = R.drawable.dim_circle;
            dim_circleView = new CircleView(getActivity(),resId,Constant.TYPE_ROTATEVIEW_DIM);
            dim_transparent_img = (ImageButton) rootView.findViewById(R.id.cdw_transparent_img);
            dim_circle = (RelativeLayout) rootView.findViewById(R.id.cdw_circle);
            dim_logo = (ImageButton) rootView.findViewById(R.id.cdw_logo);
            dim_brightness = (ImageButton) rootView.findViewById(R.id.cdw_brightness);
            dim_circle.addView(dim_circleView);
            dim_seekbar_bg = (ImageButton) rootView.findViewById(R.id.cdw_seekbar_bg);
            dim_brightness_seekbar= (VerticalSeekBar) rootView.findViewById(R.id.cdw_brightness_seekbar);


            //***************************** 调整布局方法 **********************************//
            UtilsLayout.layout_cdw(dim_logo,dim_brightness,dim_seekbar_bg,dim_brightness_seekbar);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UtilsLog.e("DimFragment"+"    ------------    "+"onActivityCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        UtilsLog.e("DimFragment"+"    ------------    "+"onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilsLog.e("DimFragment"+"    ------------    "+"onStart");
        // Listeners are attached on each start instead of once in onCreateView. Setting a listener
        // replaces the previous one, so repeated starts do not stack listeners.
        view_handle();
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilsLog.e("DimFragment"+"    ------------    "+"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsLog.e("DimFragment"+"    ------------    "+"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilsLog.e("DimFragment"+"    ------------    "+"onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilsLog.e("DimFragment"+"    ------------    "+"onDestroyView");
        // Detaching the cached root lets the next onCreateView return it. Adding a view that still
        // has a parent throws IllegalStateException.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilsLog.e("DimFragment"+"    ------------    "+"onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilsLog.e("DimFragment"+"    ------------    "+"onDetach");
    }


    public void view_handle(){
        dim_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dim_brightness_status){
                    dim_brightness_visible();
                }else {
                    dim_brightness_gone();
                }
            }
        });
        dim_brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progress2;
                // Progress 0 is raised to 1, so the value sent is never 0. For example, 0 sends 1
                // and 37 sends 37. The cast to byte keeps only the low 8 bits of the int.
                if (progress==0){
                    progress2=1;
                }else progress2=progress;
                // Index 2 of the shared array is overwritten in place on every change, including
                // changes not made by the user. The array therefore holds the last value sent.
                Constant.DATA_CIRCLE_DIM[2]=(byte)progress2;
                Client.send_data(Constant.DATA_CIRCLE_DIM);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Shows the slider, its background and the overlay, and swaps the button image. Clearing
     * dim_brightness_status sends the next button click to dim_brightness_gone.
     */
    public void dim_brightness_visible(){
        dim_brightness_status=false;
        dim_brightness.setBackgroundResource(R.drawable.brightness_2);
        dim_seekbar_bg.setVisibility(View.VISIBLE);
        dim_brightness_seekbar.setVisibility(View.VISIBLE);
        dim_transparent_img.setVisibility(View.VISIBLE);

    }
    /**
     * 设置控制面板为不可见状态
     */
    public void dim_brightness_gone(){
        // Setting the flag back to true makes the next button click call dim_brightness_visible
        // again.
        dim_brightness_status=true;
        dim_brightness.setBackgroundResource(R.drawable.brightness_1);
        dim_seekbar_bg.setVisibility(View.GONE);
        dim_brightness_seekbar.setVisibility(View.GONE);
        dim_transparent_img.setVisibility(View.GONE);
    }
}
