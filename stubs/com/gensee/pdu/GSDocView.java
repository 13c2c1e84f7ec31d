// Stand-in for the live-room SDK: the view that shows the room's shared document. It shows no pages;
// it reports single and double taps to its listener as the SDK's view does.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A plain View for the document area; it shows no pages, so showAdaptView has nothing to fit. */
public class GSDocView extends View {

	/** Taps on the document and a horizontal swipe past its end. */
	public interface OnDocViewEventListener {
		boolean onSingleClicked(GSDocView docView);

		boolean onDoubleClicked(GSDocView docView);

		boolean onEndHDirection(GSDocView docView, int direction);
	}

	private OnDocViewEventListener listener;
	private final GestureDetector detector;

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return listener != null && listener.onSingleClicked(GSDocView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return listener != null && listener.onDoubleClicked(GSDocView.this);
			}
		});
	}

	public void showAdaptView() {
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
