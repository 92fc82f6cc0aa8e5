// Stand-in for the PullToRefreshListView class of the Android-PullToRefresh library as this app modified it (not served here), for running the app under Robolectric: only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

/**
 * Pull-to-refresh around a ListView. The ListView gets one header row (position 0, not
 * selectable; it shows "refreshing" while a refresh runs) and one footer row (shows "loading
 * more" while setAutoLodingMore(true)). The last-item-visible listener is called when scrolling
 * comes to rest with the last row on screen.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // Set by createRefreshableView, which runs inside the super constructor: no initialisers here.
    private View mHeaderInner;
    private View mFooterInner;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's list attributes (divider, cacheColorHint ...) go to the list.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setVisibility(VISIBLE);

        View header = LayoutInflater.from(context).inflate(R.layout.pull_foot, listView, false);
        mHeaderInner = header.findViewById(R.id.fl_inner);
        ((TextView) header.findViewById(R.id.pull_to_refresh_text)).setText("正在刷新...");
        listView.addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.pull_foot, listView, false);
        mFooterInner = footer.findViewById(R.id.fl_inner);
        listView.addFooterView(footer, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer row may be off screen while the last data row shows, hence the - 1.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        return listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        mHeaderInner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * Shows (true) or hides (false) the "loading more" row at the end of the list.
     */
    public void setAutoLodingMore(boolean loading) {
        mFooterInner.setVisibility(loading ? VISIBLE : GONE);
    }
}
