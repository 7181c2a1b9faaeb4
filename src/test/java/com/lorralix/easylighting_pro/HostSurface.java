package com.lorralix.easylighting_pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's surfaces, the host's part in tests: Robolectric's SurfaceView holder gives no
 * canvas to draw on; this one does, and keeps the last text drawn on the surface.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	public String text;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String drawn, float x, float y, Paint paint) {
					text = drawn;
				}
			};
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
