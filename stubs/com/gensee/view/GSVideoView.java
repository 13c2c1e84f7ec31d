// Stand-in for the live-room SDK: the view that shows a room user's video. Frames given to
// onReceiveFrame as ARGB_8888 bytes (width * height * 4) are drawn scaled to the view.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.nio.ByteBuffer;

/** A plain View that draws the last video frame it received. */
public class GSVideoView extends View {
	private Bitmap frame;

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onReceiveFrame(byte[] data, int width, int height) {
		if (data == null || width <= 0 || height <= 0 || data.length < width * height * 4)
			return;
		if (frame == null || frame.getWidth() != width || frame.getHeight() != height)
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 4));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame != null)
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}
}
