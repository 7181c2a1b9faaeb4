/*
 * Loads the image named by the launching intent's data URI into a CropImageView sized for room
 * pictures; saving stores the cropped bitmap in the media store and returns its URI as the
 * activity result, while back finishes with no result.
 */
package com.lorralix.easylight.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylighting_pro.R;

import java.io.InputStream;

public class CropImageActivity extends Activity {
	
	/** Cropping the width*/
	public final static int CROP_WIDTH = (int)(UtilsLayout.room_pic_width/MainActivity.density*2);
	/** Cropping of high*/
	public final static int CROP_HEIGHT = (int)(UtilsLayout.room_pic_height/MainActivity.density*2);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cropimage);
		
		/** Cropping picture drawing object*/
		Drawable drawable = null;
		// If the URI cannot be opened or decoded, the error is only printed and a null drawable is
		// still passed on to setDrawable.
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			drawable = Drawable.createFromStream(in, null);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        final CropImageView mCropImage = (CropImageView)findViewById(R.id.cropImg);
		mCropImage.setDrawable(drawable,CROP_WIDTH,CROP_HEIGHT);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent();
				String saved=MediaStore.Images.Media.insertImage(getContentResolver(),mCropImage.getCropImage(),null, null);
				// A crop the media store could not save returns no picture, as back does.
				if (saved != null) {
					mIntent.setData(Uri.parse(saved));
					setResult(RESULT_OK, mIntent);
				}
				finish();
			}
		});

	}
}
