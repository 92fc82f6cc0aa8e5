/*
 * Full-screen search dialog that lists jobs matching a typed key page by page and opens the
 * customer detail for a tapped row. Source and type id come from the arguments, but requests
 * always use Common.CUS_ALL as the status. A search resets paging and empties the list, then
 * getJobData fetches page mPageNo and appends the rows. Stopping a scroll at the bottom loads the
 * next page while the server reports more. The adapter, the click handler and the paging code all
 * share mList, which is emptied when the dialog is dismissed.
 */
package com.sohu.focus.middleware.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.JobListAdapter;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.JobDataMode;
import com.sohu.focus.middleware.mode.JobMode;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.widget.MySearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobSearchDialog extends DialogFragment {

    private static final String SOURCE = "source";
    private static final String STATUS = "status";
    private static final String TYPE = "type";
    private MySearchView mSearchView;
    private View view;
    private ListView mListView;
    private int mScreenWidth, mSreenheight;
    private Context mContext;
    private Dialog mDialog;
    private ArrayList<JobMode> mList = new ArrayList<JobMode>();
    /**
     * Page size sent with every request.
     */
    private int mPageSize = 10;
    /**
     * Page number starting at 1. updateList resets it to 1, each bottom load raises it by one, and
     * a failed load lowers it again.
     */
    private int mPageNo = 1;
    /**
     * Whether more pages exist, as reported by the last successful reply.
     */
    private boolean hasNext = Boolean.TRUE;
    /**
     * Set by onScroll once the last row is visible; cleared when the next page is requested or a
     * new search starts.
     */
    private boolean isLast = Boolean.FALSE;
    JobListAdapter mAdapter;
    int source;
    int status;
    int mTypeId;
    private ISearchDialogCallBack mCallBack;
    private LinearLayout mNoValueView;

    /**
     * Keeps the host activity as the context for the dialog, views, requests and toasts. onAttach
     * runs before onCreateDialog, so the context is set in time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public static JobSearchDialog newInstance(int source, int status, int typeid) {
        JobSearchDialog jobSearchDialog = new JobSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE, source);
        bundle.putInt(STATUS, status);
        bundle.putInt(TYPE, typeid);
        jobSearchDialog.setArguments(bundle);
        return jobSearchDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        source = getArguments().getInt(SOURCE);
        status = getArguments().getInt(STATUS);
        mTypeId = getArguments().getInt(TYPE);
        status = Common.CUS_ALL;
        mDialog = new Dialog(mContext, R.style.myDialog);
        view = LayoutInflater.from(mContext).inflate(R.layout.search_dialog_view, null);
        initView(view);
        setListener();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The content is sized to the whole display in pixels, e.g. 1080 by 1920 on such a screen.
        mScreenWidth = outMetrics.widthPixels;
        mSreenheight = outMetrics.heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mSreenheight);
        mDialog.setContentView(view, params);
        return mDialog;
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the customer detail for the tapped row. The cid goes under
                // CustomerDetailActivity.TAG and the source under TYPE, inside the "intentData"
                // bundle.
                Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(CustomerDetailActivity.TAG, mList.get(position).getCid());
                bundle.putString(CustomerDetailActivity.TYPE, mList.get(position).getSource());
                intent.putExtra("intentData", bundle);
                mContext.startActivity(intent);
              }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops at the bottom and more pages exist, isLast is cleared first
                // so that one stop asks only once, then the next page is requested. When no more
                // pages exist, a toast says so instead.
                if (hasNext == true && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isLast == true) {
                    isLast = false;
                    mPageNo++;
                    getJobData(mSearchView.getSearchContent());
                } else if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isLast == true) {
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // For example, a first visible row of 5 with 5 visible rows out of 10 means the
                // last row is on screen.
                if (totalItemCount==firstVisibleItem + visibleItemCount) {
                    isLast = true;
                }
            }
        });
        mSearchView.setSearchListener(new MySearchView.SearchListener() {

            @Override
            public void onSearchBack(String content) {
                // A null text is ignored; any other text, including an empty one, starts a new
                // search.
                if (content != null) {
                    updateList(content);
                }
            }
            @Override
            public void onSearch() {
            }
        });
        // Empties the shared list on dismiss, so the next time the dialog opens it starts blank.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View view) {
        mSearchView = (MySearchView) view.findViewById(R.id.search_dialog_listview);
        mNoValueView = (LinearLayout) view.findViewById(R.id.search_no_value_view);
        mListView = (ListView)view.findViewById(R.id.search_list);
        mAdapter = new JobListAdapter(mContext, getActivity().getSupportFragmentManager(), mList,
            new SimpleDateFormat("yyyy-MM-dd"), mTypeId);
        mListView.setAdapter(mAdapter);
    }
    /**
     * Host callback that carries a search result as an Object; it is stored through setCallBack.
     */
    public interface ISearchDialogCallBack {
        public void searchCallback(Object value);
    }

    public ISearchDialogCallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(ISearchDialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Starts a new search: back to page 1, more pages assumed, and the list emptied and redrawn
     * before the first page is fetched.
     */
    private void updateList(String key) {
        mPageNo = 1;
        hasNext = true;
        isLast = false;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getJobData(key);
    }

    /**
     * Requests page mPageNo for key, using the dialog's source, status and page size. Both
     * outcomes call setUpdate(false) on the search view.
     */
    private void getJobData(String key) {
        new Request<JobDataMode>(mContext).url(ParamManage.getJobList(mContext, source,
            status, mPageNo, mPageSize,key)).clazz(JobDataMode.class).listener(new ResponseListener<JobDataMode>() {
            @Override
            public void loadFromCache(JobDataMode cacheResponse, long dataTime) {}
            @Override
            public void loadFinish(JobDataMode response, long dataTime) {
                try {
                    // Rows are appended only for a success code with a non-empty list, and
                    // hasNext follows the server. The empty view is updated after every reply,
                    // also one without data.
                    if (response.getData() != null && response.getData().getClist() != null) {
                        if (response.getErrorCode()==Common.SUCCESS_CODE) {
                            if (response.getData().getClist() != null
                                && response.getData().getClist().size()!=0) {
                                mList.addAll(response.getData().getClist());
                            }
                            hasNext = response.getData().isHasNext();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    setNodateView(mList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSearchView.setUpdate(false);
            }
            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // The failed page is asked for again at the next arrival at the bottom.
                mPageNo--;
                if (errorCode == FocusResponseError.CODE.NetworkError) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
                mSearchView.setUpdate(false);
            }
        }).exec();
    }

    /**
     * Shows the empty-result view in place of the list when no rows are held.
     */
    private void setNodateView(ArrayList<JobMode> list) {
        if (list.size() ==0) {
            mNoValueView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoValueView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the rows from outside the dialog. The adapter check lets it be called before
     * onCreateDialog has created the adapter.
     */
    public void clear() {
        if (mList != null) {
            if (mList.size() != 0) {
                mList.clear();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
