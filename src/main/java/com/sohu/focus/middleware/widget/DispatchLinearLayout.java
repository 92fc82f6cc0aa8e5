package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells an optional IDispatchListener whenever a touch gesture starts inside
 * it, without taking the gesture from its children. If no child handles the events, its own
 * onTouchEvent consumes them and forwards them to its first child.
 */
public class DispatchLinearLayout extends LinearLayout {
	IDispatchListener listener;
	public DispatchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false keeps every event going to the children; the listener hears only
        // ACTION_DOWN.
        if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            Log.i("result", "FFF_onDispatch");
            if(listener != null){
            	listener.doDispatch();
            }
        }
        return false;
    }
    
    public void setListener(IDispatchListener listener){
    	this.listener = listener;
    }
	
	
	public interface IDispatchListener{
		public void doDispatch();
	}
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
            Log.i("result", "FFF_ontouchDown");
            break;
		case MotionEvent.ACTION_UP:
			Log.i("result", "FFF_ontouchUP");
            break;
		case MotionEvent.ACTION_MOVE:
			Log.i("result", "FFF_ontouchMove");
            // Move events are consumed here without being forwarded to the child.
            return true;
		}
		// Down, up and any other non-move events are passed to the first child, and the whole
		// gesture stays with this layout.
		this.getChildAt(0).onTouchEvent(event);
		return true;
	}
}
