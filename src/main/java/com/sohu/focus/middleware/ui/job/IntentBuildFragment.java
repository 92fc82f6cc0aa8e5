/*
 * Shows a full-screen dialog that searches properties by keyword and pages the results into a
 * list. A tapped row is handed to IIntentBuildCallBack, and the dialog is then dismissed. A search
 * starts from the search view's callback or from the confirm area; updateList resets paging and
 * clears the list, then getHoursData requests one page. The scroll listener asks for the next page
 * once the last row is visible, scrolling has stopped and the server reported more. mContext is
 * set in onAttach and is used by onCreateDialog, the adapter and every request.
 */
package com.sohu.focus.middleware.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.mode.HouseInfoReq;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.widget.MySearchView;
import com.sohu.focus.middleware.widget.ToastUtils;

import java.util.ArrayList;

public class IntentBuildFragment extends DialogFragment{
    Activity activity;
    private MySearchView mSearchView;
    private ListView mListView;
    private MyListAdapter mAdapter;
    /**
     * Backs the adapter directly and grows by one page per successful response; each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<HouseInfoList> mList = new ArrayList<HouseInfoList>();
    private Context mContext;
    /**
     * Ten rows per request; mPageNo is the next page to ask for and starts at 1.
     */
    private int mPageSize = 10;
    private int mPageNo = 1;
    /**
     * hasNext is the server's "more pages" flag. isLast is set by onScroll once the last row is
     * visible.
     */
    private boolean hasNext;
    /**
     * The text of the current search. getHoursData captures it so that responses to an earlier key
     * can be recognised and dropped.
     */
    private String key = new String();
    private boolean isLast;
    /**
     * Cleared on a confirm tap and restored when the request ends.
     */
    private boolean isClick = true;
    private LinearLayout mEnSureLayout;
    private RelativeLayout mSearchBack;
    
    private Dialog mDialog;

    IIntentBuildCallBack mCallBack;
    private int mScreenHeight;
    private int mScreenWidth;
    
    public interface IIntentBuildCallBack {
        public void intentBuileCallBack(Object obj);
    }
    
    /**
     * mContext must be set here before onCreateDialog runs, since the dialog, inflater and window
     * service all use it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        mContext = activity;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(mContext, R.style.myDialog);
        android.view.LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.intentbuildfragment, null);
        init(view);
        setListener();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The content is sized to the display in pixels; for example, a 1080 by 1920 display gives
        // layout params of 1080 by 1920.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mScreenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight); 
         mDialog.setContentView(view,params);
        return mDialog;
    }

    private void init(View view) {
        mSearchView = (MySearchView) view.findViewById(R.id.searchview);
        mListView = (ListView) view.findViewById(R.id.intent_build_listview);
        mEnSureLayout = (LinearLayout) view.findViewById(R.id.search_ensure_layout);
        mSearchBack = (RelativeLayout) view.findViewById(R.id.search_back_layout);
        mAdapter = new MyListAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        mSearchView.setSearchListener(new MySearchView.SearchListener() {
            
            @Override
            public void onSearchBack(String content) {
                key = content;
                 // Empty text clears the rows and stops the search view's progress state without a
                 // request; any other text starts a fresh search.
                 if(("").equals(content)){
                     mList.clear();
                     mAdapter.notifyDataSetChanged();
                     mSearchView.setUpdate(false);
                 }else{
                 updateList();
                 }
            }
            
            @Override
            public void onSearch() {
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               // With no callback set, a tap does nothing and the dialog stays open.
               if (mCallBack != null) {
                   mCallBack.intentBuileCallBack(mList.get(position));
                   intentDismiss();
               }
            }
        });
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // isLast is reset before the request, so one idle event at the bottom asks for one
                // page only.
                if (hasNext && scrollState == SCROLL_STATE_IDLE && isLast) {
                    isLast = false;
                    getHoursData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // For example, with 10 rows in total, the first visible at index 4 and 6 visible,
                // 4 + 6 = 10, so the list is at its end.
                if (totalItemCount == (firstVisibleItem + visibleItemCount)) {
                    isLast = true;
                }
            }
        });
        
        mEnSureLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Blocks repeated taps. isClick is set back to true in loadFinish and loadError,
                // and at once when an empty key sends no request.
                if (isClick) {
                    isClick =false;
                    key = mSearchView.getSearchContent();
                    if(("").equals(key)){
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        isClick = true;
                    }else{
                    updateList();
                    }
                }
            }
        });
        
        mSearchBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                intentDismiss();
            }
        });
    }

    /**
     * Starts a search from page 1. The list is cleared and shown empty before the request, so old
     * rows vanish at once.
     */
    private void updateList() {
        hasNext = true;
        isLast = false;
        mPageNo = 1;
        if (mList.size() != 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        getHoursData();
    }

    private void getHoursData() {
        // The key and page number are captured when the request is sent, so loadFinish can compare
        // them with the fields as they are when the response arrives.
        final String searchKey = key;
        final int pageNo = mPageNo;
        new Request<HouseInfoReq>(mContext)
                .clazz(HouseInfoReq.class)
                .url(ParamManage.getHouseSearch(mContext, mPageNo, mPageSize, key,
                        Constants.SEARCH_BUNDLE_CASTOMER)).listener(new ResponseListener<HouseInfoReq>() {

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Whatever the error, the confirm guard and the search view's progress
                        // state are reset, so the user can search again.
                        if (errorCode == FocusResponseError.CODE.NetworkError) {
                            ToastUtils.showToast(mContext, "网络异常");
                        }
                        isClick = true;
                        mSearchView.setUpdate(false);
                    }

                    @Override
                    public void loadFinish(HouseInfoReq response, long dataTime) {
                        // Rows are appended only for a successful response with data, and only if
                        // it answers the current key's next page (not an earlier search, nor a
                        // page already added). On failure mPageNo is unchanged, so the next load
                        // asks for the same page again.
                        if (response.getData() != null && response.getErrorCode() == Common.SUCCESS_CODE
                                && searchKey.equals(key) && pageNo == mPageNo) {
                            mList.addAll(response.getData().getHouseInfo());
                            hasNext = response.getData().isHasNext();
                            // the next scroll load asks for the following page
                            mPageNo++;
                            mAdapter.notifyDataSetChanged();
                        }
                        isClick = true;
                        mSearchView.setUpdate(false);
                    }

                    @Override
                    public void loadFromCache(HouseInfoReq cacheResponse,
                            long dataTime) {
                    }
                }).exec();
    }
    
    public IIntentBuildCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * Set before the dialog is shown; with a null callback, row taps do nothing.
     */
    public void setCallBack(IIntentBuildCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void intentDismiss() {
        dismiss();
    }
    
    public void intentShow(FragmentManager fm) {
        // Shown with no tag; AddCustomerFragment checks isAdded before calling this.
        show(fm, null);
    }
    
    /**
     * Can be called before the dialog has built its adapter, because the adapter is checked for
     * null.
     */
    public void clear(){
        if (mList != null && mList.size() != 0) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();  
        }
    }

    /**
     * Reads mList directly, so the row count and contents always follow the latest list and
     * notification.
     */
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused. The holder keeps the name TextView so a reused row needs no
            // further lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hourse_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.hourse_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
                    CommonUtil.typeValue(mContext, 44));
            holder.text.setText(mList.get(position).getHouseName() + "");
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }

}
