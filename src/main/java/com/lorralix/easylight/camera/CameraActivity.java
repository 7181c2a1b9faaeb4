/*
 * Shows a live camera preview sized to the picture's aspect ratio above a control strip, and turns
 * a taken or gallery-picked photo into a cropped image returned to the calling activity. onResume
 * opens the camera and builds the preview through createCamera; onPause and onDestroy release it,
 * so the camera is held only while the activity is in front. A capture decodes the JPEG at reduced
 * size, rotates it 90 degrees, writes camera_tmp_file and sends it to CropImageActivity; a gallery
 * pick goes to the same crop activity. onActivityResult relays the crop's URI through setResult,
 * deletes the temporary file and finishes.
 */
package com.lorralix.easylight.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.crop.CropImageActivity;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylighting_pro.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraActivity extends Activity {
	private Camera				mCamera;
	private CameraPreview		mPreview;
	/**
	 * Flips on each press of the flash button and selects FLASH_MODE_ON or FLASH_MODE_OFF for the
	 * camera open at that moment.
	 */
	private boolean				mFlashOn;
	/** A picture is being taken, or cropped: a press takes no other until the next resume. */
	private boolean				mTakingPicture;
	/**
	 * Output target of the system crop in startPhotoZoom, and the URI handed back under request 4,
	 * both through imageUri.
	 */
	File						imageFile		= new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
	/**
	 * Holds the rotated capture for CropImageActivity; deleted once a crop result carrying data
	 * comes back.
	 */
	File						camera_tmp_file	= new File(Environment.getExternalStorageDirectory(), "camera_tmp.jpg");
	private Uri					imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		imageUri = Uri.fromFile(imageFile);

		final ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
		backImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each event to the button's own handling as a clickable
				// view, so the UP that finishes the activity still arrives after the DOWN that
				// swaps the image.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					backImageButton.setImageResource(R.drawable.btn_back_white);
					CameraActivity.this.finish();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					backImageButton.setImageResource(R.drawable.btn_back);
				}
				return false;
			}
		});

		final ImageButton captureImageButton = (ImageButton) findViewById(R.id.captureImageButton);
		captureImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Fires on the press, not the release; the flag and the null check keep a second
				// press, or a press with no camera, from calling takePicture.
				if (event.getAction() == MotionEvent.ACTION_DOWN && mCamera != null && !mTakingPicture) {
					mTakingPicture = true;
					mCamera.takePicture(null, null, mPicture);
				}
				return false;
			}
		});

		final ImageButton pickImageButton = (ImageButton) findViewById(R.id.pickImageButton);
		pickImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The chosen image's URI comes back to onActivityResult under
					// REQUESTCODE_PICK.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setType("image/*");
					startActivityForResult(intent, Constant.REQUESTCODE_PICK);
				}
				return false;
			}
		});

		final ImageButton flashImageButton = (ImageButton) findViewById(R.id.flashImageButton);
		flashImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reads the current parameters, changes only the flash mode and writes them back,
				// so the picture size and JPEG settings from createCamera are kept.
				if (event.getAction() == MotionEvent.ACTION_DOWN && mCamera != null) {
					mFlashOn = !mFlashOn;
					Camera.Parameters parameters = mCamera.getParameters();
					if (mFlashOn) {
						flashImageButton.setBackgroundResource(R.drawable.btn_flash_on);
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					} else {
						flashImageButton.setBackgroundResource(R.drawable.btn_flash_off);
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					mCamera.setParameters(parameters);
				}
				return false;
			}
		});
	}

	/**
	 * Rounds dp to pixels by adding 0.5 before truncation: at density 1.5, 10.4 dp gives 15.6 +
	 * 0.5 = 16.1, so 16 px.
	 */
	public int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) ((dpValue * scale + 0.5f));
	}

	/**
	 * Decodes the JPEG bytes twice: first bounds only, to read its size, then the pixels with a
	 * power-of-two inSampleSize. Any exception gives null.
	 */
	private Bitmap decodeFile(byte[] data) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);

			final int REQUIRED_SIZE = dipTopx(this, CropImageActivity.CROP_WIDTH);
			UtilsLog.e("o.outWidth = "+String.valueOf(o.outWidth));
			UtilsLog.e("o.outHeight = "+String.valueOf(o.outHeight));
			UtilsLog.e("REQUIRED_SIZE = "+String.valueOf(REQUIRED_SIZE));

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles while one more halving still leaves both sides at or above REQUIRED_SIZE:
			// for 4000x3000 and 600 it goes 1, 2, 4 and stops because 4000/4/2 = 500, decoding
			// about 1000x750.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Asks the system crop activity for a square crop of CROP_WIDTH by CROP_HEIGHT, written to
	 * imageUri as JPEG instead of returned in the intent, with its result coming back under
	 * request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", CropImageActivity.CROP_WIDTH);
		intent.putExtra("outputY", CropImageActivity.CROP_HEIGHT);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// 去除默认的人脸识别
		startActivityForResult(intent, 3);
	}

	/**
	 * Passes the intent back as this activity's result and finishes, but only when the intent
	 * carries extras.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			setResult(RESULT_OK, picdata);
			finish();
		}
	}

	private void mCameraCallback(final Bitmap photo) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constant.REQUESTCODE_PICK:
			// A cancelled pick returns null data, which leaves the camera screen open.
			if (data != null) {
				Intent crop_intent = new Intent(CameraActivity.this, CropImageActivity.class);
				crop_intent.setData(data.getData());
				startActivityForResult(crop_intent, Constant.REQUESTCODE_CROP);
			}
			break;

		// Returns imageUri as the result and finishes, then runs the crop case below, which
		// replaces that result when data is present.
		case 4:
			Intent intent = new Intent();
			if (imageUri != null) {
				intent.setData(imageUri);
			}
			setResult(RESULT_OK, intent);

			finish();
			// falls through

		case Constant.REQUESTCODE_CROP:// 返回原来页面
			// Relays the crop's URI to the caller and drops the temporary capture; with null data
			// no result is set here.
			if (data != null) {
				Intent mIntent = new Intent();
				mIntent.setData(data.getData());
				setResult(RESULT_OK, mIntent);

				if (camera_tmp_file.exists()) {
					camera_tmp_file.delete();
				}

			}
			// Finishes whether or not the crop produced data.
			finish();
			break;

		case 3:
			// 裁剪图片
			File temp = new File(Environment.getExternalStorageDirectory() + "/" + "xiaoma" + ".jpg");
			// Hands that file to the system crop, which writes its output to imageUri.
			startPhotoZoom(Uri.fromFile(temp));
			break;

		default:
			break;
		}
	}

	private void createCamera() {
		int h_control;
		
		// Height of the bottom control strip: 220 px at a 1080 px screen width, scaled in
		// proportion, so at 720 px it is 220 * 0.667 = 146.7, cut to 146.
		h_control = (int) (220 * ((float) UtilsLayout.width / 1080));
		UtilsLog.e("h_control = "+String.valueOf(h_control));

		int surface_w=0;
		int surface_h=0;
		
		// Create an instance of Camera
		mCamera = getCameraInstance();
		// Cleared on every resume so a capture left pending from before the pause no longer blocks
		// the capture button.
		mTakingPicture = false;
		// In use by another app, or missing: no preview and no picture to take; the gallery stays.
		if (mCamera == null) {
			return;
		}

		// Turns only the preview to portrait; the captured pictures are rotated separately in
		// mPicture.
		mCamera.setDisplayOrientation(90);

		Camera.Parameters cameraParams = mCamera.getParameters();
		// 获取所有支持的照片尺寸
		List<Camera.Size> sizes = cameraParams.getSupportedPictureSizes();
		if (sizes == null || sizes.size() <= 0) {
		} else {
			// the widths and width*height products of the supported sizes, sorted by area
			Collections.sort(sizes, new Comparator<Camera.Size>() {
				@Override
				public int compare(Camera.Size a, Camera.Size b) {
					return a.width * a.height - b.width * b.height;
				}
			});
			int w[] = new int[sizes.size()];
			int product[] = new int[sizes.size()];
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size size = sizes.get(i);
				w[i] = size.width;
				product[i] = size.width * size.height;
			}
			int k = 0;
			// Walks from the largest entry down and stops at the first width/height ratio below
			// 1.5. For example, 1600x750 (2.13) is skipped and 1280x960 (1.33) is taken. With no
			// such ratio, the smallest size is taken.
			for (k = sizes.size() - 1; k > 0; k--) {
				// Ratio of width to height; product[k] / w[k] gives back the height exactly, since
				// product was built as width * height.
				float d = (float) w[k] / (product[k] / w[k]);
				if (d < 1.5) {
					break;
				}
			}
			cameraParams.setPictureSize(w[k], product[k] / w[k]);

			// The picture is wider than tall, but the preview is turned 90 degrees, so this ratio
			// becomes the surface's height over its width. The height fills the space above the
			// strip and the width follows, and a width wider than the screen is clamped with the
			// height recomputed. For 1280x960 (1.333), heightPixels 1280, status bar 50, h_control
			// 146 and width 720: 1084 high gives 813 wide, clamped to 720 by 960.
			float scale = (float) w[k] / (product[k] / w[k]);
			surface_h = MainActivity.heightPixels - MainActivity.statusBarHeightPixels - h_control;
			surface_w=(int) (surface_h / scale);
			if(surface_w>UtilsLayout.width){
				surface_w=UtilsLayout.width;
				surface_h=(int) (surface_w * scale);
			}
			
			UtilsLog.e("surface_h = "+String.valueOf(surface_h));
			UtilsLog.e("surface_w = "+String.valueOf(surface_w));
			
			for (int i = 0; i < sizes.size(); i++) {
				UtilsLog.e("    " + String.valueOf(w[i]) + "  x  " + String.valueOf(product[i] / w[i]));
			}
		}

		cameraParams.setPictureFormat(ImageFormat.JPEG);
		cameraParams.setJpegQuality(85);

		// Applies picture size, format and quality in one call before the preview is built on this
		// camera.
		mCamera.setParameters(cameraParams);

		// Create our Preview view and add it to the preview frame.
		mPreview = new CameraPreview(this, mCamera);
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);

		RelativeLayout control = (RelativeLayout) findViewById(R.id.control);

		ViewGroup.MarginLayoutParams mp;
		RelativeLayout.LayoutParams rl;

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mp = new ViewGroup.MarginLayoutParams(lp);
		rl = new RelativeLayout.LayoutParams(mp);

		// preview
		lp = new ViewGroup.LayoutParams(surface_w, surface_h);
		mp = new ViewGroup.MarginLayoutParams(lp);
		// Centres the preview in the space above the control strip; in the clamped example the
		// left margin is (720 - 720) / 2 = 0 and the top (1084 - 960) / 2 = 62.
		mp.setMargins((UtilsLayout.width - surface_w) / 2, (MainActivity.heightPixels - MainActivity.statusBarHeightPixels - h_control - surface_h) / 2, 0, 0);
		rl = new RelativeLayout.LayoutParams(mp);
		preview.setLayoutParams(rl);
		// Inserted at index 0, the slot that onPause removes again.
		preview.addView(mPreview, 0);

		// 操作区域
		lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_control);
		mp = new ViewGroup.MarginLayoutParams(lp);
		// Places the control strip at the bottom, using a top margin equal to all the space above
		// it.
		mp.setMargins(0, MainActivity.heightPixels - MainActivity.statusBarHeightPixels - h_control, 0, 0);
		rl = new RelativeLayout.LayoutParams(mp);
		control.setLayoutParams(rl);

	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera(); // release the camera immediately on pause event
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		// none was added when no camera could be opened
		if (preview.getChildCount() > 0) {
			preview.removeViewAt(0);
		}
	}

	/**
	 * Clears the field after release so the touch handlers and any later release skip the freed
	 * camera.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the camera on every resume, including the return from the gallery or
		// CropImageActivity, because onPause released it.
		createCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	/**
	 * Receives the JPEG bytes from takePicture, during which the camera stops its preview.
	 */
	private Camera.PictureCallback	mPicture	= new Camera.PictureCallback() {

													@Override
													public void onPictureTaken(byte[] data, Camera camera) {
														try {
															// Decodes subsampled, rotates 90 degrees to match
															// the portrait preview, saves to camera_tmp_file,
															// then starts the crop as request 2. A null decode
															// throws at getWidth, and a failed write throws,
															// and the outer catch skips the crop.
															Bitmap bitmap_temp = decodeFile(data);

															// 加入旋转角度
															Matrix matrix = new Matrix();
															matrix.reset();
															matrix.postRotate(90);
															
															UtilsLog.e("width = "+String.valueOf(bitmap_temp.getWidth()));
															UtilsLog.e("height = "+String.valueOf(bitmap_temp.getHeight()));
															
															// Creates a rotated, filtered copy whose width and
															// height swap, so 1000x750 becomes 750x1000.
															bitmap_temp = Bitmap.createBitmap(bitmap_temp, 0, 0, bitmap_temp.getWidth(),	bitmap_temp.getHeight(), matrix, true);
															
															UtilsLog.e("width = "+String.valueOf(bitmap_temp.getWidth()));
															UtilsLog.e("height = "+String.valueOf(bitmap_temp.getHeight()));

															try (BufferedOutputStream bos = new BufferedOutputStream(
																	new FileOutputStream(camera_tmp_file))) {
																bitmap_temp
																		.compress(Bitmap.CompressFormat.JPEG, 80, bos);
																bos.flush();
															}

															Intent intent = new Intent(CameraActivity.this,
																	CropImageActivity.class);
															intent.setData(Uri.fromFile(camera_tmp_file));
															// onActivityResult handles the crop's result under
															// REQUESTCODE_CROP before onResume reopens the
															// camera and clears mTakingPicture.
															startActivityForResult(intent, Constant.REQUESTCODE_CROP);
														} catch (Exception e) {
															// no picture to crop: the preview runs again
															// for another
															camera.startPreview();
															mTakingPicture = false;
														}
													}
												};
}
