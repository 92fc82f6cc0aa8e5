package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

/**
 * A TextView that switches its text colour and left drawable between a pressed look and a released
 * look on touch down and up.
 */
public class ClickTextView extends TextView {
	private int mDownColor;
	private int mUpColor;
	private int mUpImage;
	private int mDownImage;

	public ClickTextView(Context context) {
		this(context, null);
	}

	public ClickTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray rArray = context.obtainStyledAttributes(attrs,
				R.styleable.ClickText);
		// Indexes 2 and 3 hold the pressed colour and image, and 0 and 1 the released ones. A
		// missing colour falls back to the text colour at construction time, and a missing image
		// to 0.
		mDownColor = rArray.getColor(2, getCurrentTextColor());
		mDownImage = rArray.getResourceId(3, 0);
		mUpColor = rArray.getColor(0, getCurrentTextColor());
		mUpImage = rArray.getResourceId(1, 0);
		rArray.recycle();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			setTextColor(mUpColor);
			// Only the left drawable is set; the other sides are cleared, and an id of 0 removes
			// the left image too.
			this.setCompoundDrawablesWithIntrinsicBounds(mUpImage, 0, 0, 0);
            Log.i("result", "CCC_ontouchUP");
			break;
		case MotionEvent.ACTION_DOWN:
			setTextColor(mDownColor);
			this.setCompoundDrawablesWithIntrinsicBounds(mDownImage, 0, 0, 0);
            Log.i("result", "CCC_onTouchDowon");
			break;
		// Move and cancel events leave the look as the last down or up set it.
		default:
			break;
		}
		// Every event is consumed; super still runs TextView's click handling.
		super.onTouchEvent(event);
		return true;
	}
}
