/*
 * Draws a window of adapter items around the current index, each shifted by scrollingOffset.
 * Whenever a drag passes an item boundary, it moves currentItem so the offset stays within half an
 * item. Touch moves feed doScroll directly. A release faster than the minimum fling speed starts a
 * Scroller, and flingStep reposts itself every 16 ms, passing each Scroller delta to doScroll
 * until the Scroller finishes. finishScrolling snaps the offset to zero and closes the session
 * that startScrolling opened, so listeners see one start and one finish per gesture.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the items of a WheelViewAdapter. The current item sits in the middle
 * between two lines; a drag or fling moves it. Changing listeners get the old and new index on
 * every change; scrolling listeners are told when a drag or fling starts and when it has settled.
 */
public class WheelView extends View {

    /**
     * Sets only the default measured height: five items tall.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final int itemHeight;
    /** Pixels the items are moved from their resting place, positive downwards. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private int lastScrollY;
    private final int minFlingVelocity;
    private final Paint linePaint = new Paint();
    /** Item views drawn last time, handed back to the adapter as convert views. */
    private final List<View> itemViews = new ArrayList<View>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    /**
     * lastScrollY holds the Scroller position already applied, so each frame passes only the new
     * distance; it is reset to 0 because every fling starts at 0.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
            }
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels, rounded: at density 2.0, 40 dp gives 80 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views from the old adapter are dropped so they are not offered as convert views to the
        // new one.
        itemViews.clear();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Indexes outside the adapter's items are ignored. Listeners are told only when the index
     * really changes.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two items' height as width and five as height, as far as the parent's specs
        // allow; with EXACTLY specs the parent's sizes win.
        int width = resolveSize(itemHeight * 2, widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // top is the upper selection line: with a 200 px view and 80 px items it is 60, so the
        // current item rests between 60 and 140.
        int top = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // half is how many items to draw on each side of the current one, one more than fit, so
        // items sliding in at the edges show: 400 / 80 / 2 + 1 = 3.
        int half = getHeight() / itemHeight / 2 + 1;
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // slot counts drawn items, so the n-th item drawn reuses the view drawn n-th last
            // time; the list grows here but never shrinks.
            View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
            View item = viewAdapter.getItem(i, convertView, null);
            if (item == null) {
                continue;
            }
            if (slot < itemViews.size()) {
                itemViews.set(slot, item);
            } else {
                itemViews.add(item);
            }
            slot++;
            // The item is not a child of this view, so it is measured and laid out by hand to the
            // full width and one item height before drawing.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            // Item i sits (i - currentItem) rows from the selection band, moved by the current
            // drag offset.
            canvas.translate(0, top + (i - currentItem) * itemHeight + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed even while disabled or without an adapter, so parents do not get
        // it.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling at once; a scroll session already open stays open
                // until the release or cancel finishes it.
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are applied, and lastTouchY advances by exactly those, so the
                // fractional rest carries into the next move.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second. The fling runs only along y, from 0, with
                // bounds at half the int range either way, so in practice doScroll's end clamp is
                // what stops it.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(flingStep);
                } else {
                    finishScrolling();
                }
                // The tracker is given back after each gesture and obtained anew on the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                finishScrolling();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Settles on the item nearest the middle and tells the scrolling listeners.
     */
    private void finishScrolling() {
        // The offset is dropped, not animated, so the wheel jumps to rest on currentItem, which
        // doScroll already set to the nearest item.
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the items by delta pixels; the item nearest the middle becomes the current one. The
     * first and last items do not move past the middle.
     */
    private void doScroll(int delta) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        scrollingOffset += delta;
        // steps is the number of whole items the offset covers, rounded: with 80 px items, an
        // offset of 50 gives 1 and 30 gives 0. A positive offset (drag down) brings earlier items
        // to the middle, hence currentItem - steps.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        // Past either end only the possible steps are taken, so the leftover offset holds the
        // overshoot.
        if (pos < 0) {
            pos = 0;
            steps = currentItem;
        } else if (pos >= count) {
            pos = count - 1;
            steps = currentItem - pos;
        }
        // The offset is now within half an item of zero, except for an overshoot at an end.
        scrollingOffset -= steps * itemHeight;
        // Changing listeners hear of this only when pos differs from the current item.
        setCurrentItem(pos);
        // An overshoot beyond the first or last item is dropped and any fling is stopped, so the
        // wheel halts at its end.
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }
}
