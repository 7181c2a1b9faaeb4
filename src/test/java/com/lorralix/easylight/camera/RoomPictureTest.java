/*
 * Tests the room picture path through CameraActivity and CropImageActivity, driven by Robolectric
 * controllers. The setup opens the room editor, taps the kitchen picture and builds the
 * CameraActivity that MainActivity asked for. A test then presses camera buttons and runs the crop
 * the camera requests through crop. It hands each result back with receiveResult: first the crop's
 * to the camera, then the camera's to the main activity. MediaStoreHost is installed before the
 * app starts, and its readOnly flag makes the crop's save fail.
 */
package com.lorralix.easylight.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.MediaStoreHost;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.crop.CropImageActivity;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The room editor's picture: camera or gallery, the crop, the room tile and key_roomN.png.
 */
@RunWith(FreshProcessRunner.class)
public class RoomPictureTest {
	/**
	 * All four are set before each test by the setup. cameraRequest is the intent whose result the
	 * tests hand back to main.
	 */
	ActivityController<MainActivity> main;
	IntentForResult cameraRequest;
	ActivityController<CameraActivity> cameraController;
	CameraActivity camera;

	/**
	 * Opens the room editor, taps the kitchen's picture (room 3) and starts the camera it asks for.
	 */
	@Before
	public void openCameraFromRoomEditor() throws Exception {
		// No network address, so the startup scan finds no module. The one test that needs a
		// module sets its own host.
		Start.host("0.0.0.0");
		MediaStoreHost.install();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();
		click(R.id.settingImageButton);
		click(R.id.setting_room);
		click(R.id.setting_room_edit);
		click(R.id.setting_room_kitchen_img);
		// The kitchen tap must start CameraActivity for a result, or the class check fails before
		// any camera work.
		cameraRequest = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), cameraRequest.intent.getComponent().getClassName());
		// The camera is built from the very intent main sent, so it sees the same request.
		cameraController = Robolectric.buildActivity(CameraActivity.class, cameraRequest.intent).setup();
		camera = cameraController.get();
	}

	/** A camera that another app holds: it cannot be opened. */
	@Implements(Camera.class)
	public static class CameraInUse extends ShadowCamera {
		/**
		 * Replaces Camera.open with a throw, as when the camera service refuses the connection.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** The picture size that a new camera screen sets, when the camera reports these sizes. */
	static String pictureSize(String sizes) throws Exception {
		// The sizes are set on the parameters of a camera opened here. The test relies on the new
		// screen's camera reading that same list when it picks a size.
		Camera.open().getParameters().set("picture-size-values", sizes);
		Camera.Size size = cameraOf(Robolectric.buildActivity(CameraActivity.class).setup().get()).getParameters()
				.getPictureSize();
		return size.width + "x" + size.height;
	}

	/** The camera that the screen opened. */
	static Camera cameraOf(CameraActivity activity) throws Exception {
		// mCamera is private, so it is read by reflection.
		Field field = CameraActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(activity);
	}

	void click(int id) {
		main.get().findViewById(id).performClick();
	}

	static void press(View view) {
		// The camera buttons react to a touch-down alone, so no up event or click is sent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static Bitmap decode(Activity activity, Uri uri) throws Exception {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		// decodeStream returns null if the bytes are not an image, and the stream is closed after
		// it.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}

	/**
	 * Runs CropImageActivity for the request, moves its frame by dx and presses the button.
	 */
	IntentForResult crop(IntentForResult request, float dx, int button) {
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
		View view = crop.findViewById(R.id.cropImg);
		// The drag starts at the centre of cropImg and moves only along x, by dx. Its down, move
		// and up events fall at 0, 10 and 20 ms, and a dx of 0 leaves the frame where it started.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
		crop.findViewById(button).performClick();
		assertTrue(crop.isFinishing());
		// The crop's result code and intent go to the camera as the answer to its request.
		shadowOf(camera).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		return request;
	}

	@Test
	public void photoIsCroppedToTheTileShownOnTheRoomAndReadBackAtTheNextStart() throws Exception {
		Bitmap before = UtilsPreferences.room_img[2];
		press(camera.findViewById(R.id.captureImageButton));
		press(camera.findViewById(R.id.captureImageButton));
		// Idling runs the picture callback from the first press, which starts the crop.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
		// the second press came while the first picture was taken
		assertNull(shadowOf(camera).getNextStartedActivityForResult());
		assertEquals(2, cropRequest.requestCode);
		// The crop reads the taken photo from the camera's temporary file.
		assertEquals(Uri.fromFile(camera.camera_tmp_file), cropRequest.intent.getData());

		crop(cropRequest, 0, R.id.save);
		assertTrue(camera.isFinishing());
		Intent result = shadowOf(camera).getResultIntent();
		Bitmap cropped = decode(camera, result.getData());
		// The saved crop has exactly the crop activity's CROP_WIDTH by CROP_HEIGHT.
		assertEquals(CropImageActivity.CROP_WIDTH, cropped.getWidth());
		assertEquals(CropImageActivity.CROP_HEIGHT, cropped.getHeight());

		shadowOf(main.get()).receiveResult(cameraRequest.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView tile = (ImageView) main.get().findViewById(R.id.kitchen_img);
		// the crop, or its 458 x 291 copy when the thread that saves it has made that first
		int shownWidth = ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth();
		assertTrue(shownWidth == cropped.getWidth() || shownWidth == 458);
		File file = new File(main.get().getFilesDir(), "key_room3.png");
		// key_room3.png is kept for room index 2, the kitchen. The loop waits up to 50 × 100 ms
		// for the file to have bytes, then 200 ms more before the activity is torn down.
		for (int i = 0; i < 50 && file.length() == 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);

		main.pause().stop().destroy();
		// The static slot for room index 2 still holds the same object as before the test. So the
		// 458 × 291 picture the next start shows is not a bitmap this run left in that slot.
		assertTrue(before == UtilsPreferences.room_img[2]);
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.kitchen_img)).getDrawable()).getBitmap();
		assertEquals(458, shown.getWidth());
		assertEquals(291, shown.getHeight());
	}

	@Test
	public void theReturnAfterARoomPictureConnectsAgain() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Start.host("127.0.0.1");
			// Main is stopped while the camera and crop run, as when they cover it.
			main.pause().stop();
			press(camera.findViewById(R.id.captureImageButton));
			shadowOf(Looper.getMainLooper()).idle();
			crop(shadowOf(camera).getNextStartedActivityForResult(), 0, R.id.save);
			// Android's order on the return: onRestart, onStart, onActivityResult, onResume
			main.restart();
			shadowOf(main.get()).receiveResult(cameraRequest.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
			main.resume();
			Start.waitForScan();
			// the home screen and back
			main.pause().stop().restart().resume();
			Start.waitForScan();
			// Two permits show that both the return from the picture and the home round trip
			// connected.
			assertTrue(module.connections.tryAcquire(2, 5, TimeUnit.SECONDS));
			MainActivity.on_offImageButton.performClick();
			// The all-off frame reaching the module proves the last connection carries commands.
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xA9));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPictureIsCroppedWhereTheFrameIsMoved() throws Exception {
		press(camera.findViewById(R.id.pickImageButton));
		IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		// a wide picture, red on the left half and blue on the right
		Bitmap picture = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.BLUE);
		// Clipping to the left 400 px keeps the red fill to that half.
		canvas.clipRect(0, 0, 400, 200);
		canvas.drawColor(Color.RED);
		// Insert with null values makes an empty media store entry, and its uri then takes the
		// PNG.
		Uri picked = camera.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
		OutputStream out = camera.getContentResolver().openOutputStream(picked);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
		// A picked picture goes to the crop by its own uri, with no copy to the temporary file.
		assertEquals(picked, cropRequest.intent.getData());

		// A drag of -10000 takes the frame as far left as it goes. Even the crop's rightmost
		// column then lies in the red half, which the pixel at mid-height confirms.
		crop(cropRequest, -10000, R.id.save);
		Bitmap cropped = decode(camera, shadowOf(camera).getResultIntent().getData());
		int pixel = cropped.getPixel(cropped.getWidth() - 1, cropped.getHeight() / 2);
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
	}

	@Test
	public void cropBackReturnsNoPictureAndTheTileStays() throws Exception {
		Drawable before = ((ImageView) main.get().findViewById(R.id.kitchen_img)).getDrawable();
		press(camera.findViewById(R.id.captureImageButton));
		shadowOf(Looper.getMainLooper()).idle();
		crop(shadowOf(camera).getNextStartedActivityForResult(), 0, R.id.back);
		assertTrue(camera.isFinishing());
		// Back finishes the crop with no result intent, and the camera then finishes with none.
		assertNull(shadowOf(camera).getResultIntent());

		shadowOf(main.get()).receiveResult(cameraRequest.intent, shadowOf(camera).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Main gets the camera's own result code and no intent, and the tile keeps the very same
		// drawable object.
		assertTrue(before == ((ImageView) main.get().findViewById(R.id.kitchen_img)).getDrawable());
	}

	@Test
	public void aCropTheMediaStoreCannotSaveReturnsNoPicture() throws Exception {
		// With the media store read-only the crop cannot be saved, so the camera finishes without
		// a result intent.
		MediaStoreHost.readOnly = true;
		press(camera.findViewById(R.id.captureImageButton));
		shadowOf(Looper.getMainLooper()).idle();
		crop(shadowOf(camera).getNextStartedActivityForResult(), 0, R.id.save);
		assertTrue(camera.isFinishing());
		assertNull(shadowOf(camera).getResultIntent());
	}

	@Test
	@Config(shadows = CameraInUse.class)
	public void aCameraInUseLeavesTheGalleryAndTakesNoPicture() throws Exception {
		press(camera.findViewById(R.id.captureImageButton));
		press(camera.findViewById(R.id.flashImageButton));
		// With open throwing, capture and flash start nothing.
		assertNull(shadowOf(camera).getNextStartedActivityForResult());
		press(camera.findViewById(R.id.pickImageButton));
		assertEquals(Intent.ACTION_PICK, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
		// The screen must survive a full pause-to-resume cycle with no camera held.
		cameraController.pause().stop().restart().start().resume();
	}

	@Test
	public void theLargestSizeUnder3To2IsTakenOrElseTheSmallest() throws Exception {
		// Of 2000x500 (4:1) and 1200x1000 (6:5), only 1200x1000 is under 3:2, so it is taken.
		// 1920x1080 and 1280x720 are both 16:9, above 3:2, so the smallest, 1280x720, is taken.
		assertEquals("1200x1000", pictureSize("2000x500,1200x1000"));
		assertEquals("1280x720", pictureSize("1920x1080,1280x720"));
	}

	@Test
	public void flashButtonSwitchesTheFlashAndItsIcon() throws Exception {
		View flash = camera.findViewById(R.id.flashImageButton);

		// The first press turns the flash on, so it starts off. Each press switches both the mode
		// and the button's background drawable.
		press(flash);
		assertEquals(Camera.Parameters.FLASH_MODE_ON, cameraOf(camera).getParameters().getFlashMode());
		assertEquals(R.drawable.btn_flash_on, shadowOf(flash.getBackground()).getCreatedFromResId());
		press(flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cameraOf(camera).getParameters().getFlashMode());
		assertEquals(R.drawable.btn_flash_off, shadowOf(flash.getBackground()).getCreatedFromResId());
	}
}
