/*
 * A full-screen dialog that searches customers by keyword and loads the results from the server
 * one page at a time into a list. Text from MySearchView arrives in onSearchBack: a non-empty
 * keyword resets paging through updateList and asks for page 1, and an empty one clears the list
 * without a request. When the list comes to rest at its bottom, the next page for the same keyword
 * is requested and appended, until the server's hasNext turns false. The scroll listener and the
 * response callbacks share mPageNo, hasNext and isLast, and tapping a row opens the customer
 * detail screen for that customer.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.CustomerDataMode;
import com.sohu.focus.middleware.mode.CustomerMode;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.widget.MySearchView;
import com.sohu.focus.middleware.widget.ToastUtils;

import java.util.ArrayList;

public class SearchDialog extends DialogFragment {
    private View view;//填充的布局
    private Context mContext;
    private int mScreenWidth;//屏幕的宽
    private int mSreenheight;//屏幕的高
    private MySearchView mSearchView;//自定义的搜索框
    private ListView mListView;//搜索结果的列表
    /**
     * The adapter reads this list directly, so rows and indexes match it one to one, and after
     * each response setNodateView checks its size.
     */
    private ArrayList<CustomerMode> mList=new ArrayList<CustomerMode>();//显示到界面的数据，也由此控制是否显示没结果的view
    private LinearLayout mNoValueView;//搜索无结果的view
    private SearchAdapter mAdapter;//列表的适配器
    private Dialog mDialog;//填充布局的Dialog
    private ISearchDialogCallBack mCallBack;//搜索结果选择回调
    /**
     * Sent with every request together with mPageNo, so page 3 asks for results 21 to 30.
     */
    private int mPageSize=10;     //每页请求的数量
    private int mPageNo=1;    //请求的第几页
    private boolean hasNext=true;    //是否有下一页，当服务器返回此字段为false时，不再进行请求数据
    private boolean isLast=false;    //列表是否滑动到了最后

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateDialog inflates with this context, so it only works once the fragment is
        // attached, which the DialogFragment lifecycle does first.
        mContext=activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog=new Dialog(mContext, R.style.myDialog);
        view=LayoutInflater.from(mContext).inflate(R.layout.search_dialog_view, null);
        // initView must run before setListener, because the listeners are attached to views found
        // in initView and to mDialog created just above.
        initView(view);
        setListener();
        WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth=outMetrics.widthPixels; 
        mSreenheight=outMetrics.heightPixels;
        // The content gets the full display size in pixels, for example 1080 by 1920, so the
        // dialog covers the screen.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mScreenWidth, mSreenheight);
        mDialog.setContentView(view, params);
        return mDialog;
    }
    /**
     * @Title: setListener
     * @Description: 监听
     * @return void
     */
    private void setListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent();
                intent.setClass(mContext,CustomerDetailActivity.class);
                Bundle value=new Bundle();
                // The list has no header rows, so position indexes mList directly.
                value.putInt(CustomerDetailActivity.TAG, mList.get(position).getCid());
                value.putString(CustomerDetailActivity.TYPE, mList.get(position).getSource());
                // The detail screen gets a single bundle under "intentData" that holds the cid
                // under TAG and the source under TYPE.
                intent.putExtra("intentData", value);
                mContext.startActivity(intent);
            }
        });

        // ListView的滚动监听，滑到底部时加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断是否滚动到底部
                if(hasNext&&scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isLast){
                    //为true时为滚动到底部，可以进行下一次加载
                    isLast=false;
                    // isLast is cleared first, so a later idle event cannot load another page
                    // until onScroll sees the bottom again. mPageNo is raised before the request
                    // because getSearchResult builds its URL from it.
                    mPageNo++;
                    getSearchResult(mSearchView.getSearchContent());
                }else if(scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isLast){//停在底部且没有下一页时，就不需要显示更多的数据了
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //如果滑动到了最后，就将这个参数置为true
                if(totalItemCount==(firstVisibleItem+visibleItemCount)){
                    isLast=true;
                }
            }
        });

        mSearchView.setSearchListener(new MySearchView.SearchListener() {
            @Override
            public void onSearchBack(String content) {
                // Neither branch handles null, so a null keyword changes nothing.
                if(content!=null&&!"".equals(content)){
                        updateList(content);
                }
                if("".equals(content)){
                    // Clearing the text empties the list without a request. setNodateView is not
                    // called, so the list and no-result views keep their current visibility.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mSearchView.setUpdate(false);
                }
            }

            @Override
            public void onSearch() {
            }
        });
        //界面消失的时候清空数据
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Only the rows are dropped here. The paging fields are reset by the next
                // non-empty search through updateList.
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    private void initView(View view){
        mSearchView=(MySearchView) view.findViewById(R.id.search_dialog_listview);
        mNoValueView=(LinearLayout) view.findViewById(R.id.search_no_value_view);
        mListView=(ListView) view.findViewById(R.id.search_list);
        mAdapter=new SearchAdapter();
        mListView.setAdapter(mAdapter);

    }
    public interface ISearchDialogCallBack{
        public void searchCallback(Object obj);
    }
    /**
     * @Title: getCallBack
     * @Description: 获取搜索的回调
     * @return ISearchDialogCallBack    返回类型
     */
    public ISearchDialogCallBack getCallBack() {
        return mCallBack;
    }
    /**
     * @Title: setCallBack
     * @Description: 设置回调
     * @param mCallBack
     * @return void    返回类型
     */
    public void setCallBack(ISearchDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
    /**
     * @Title: updateList
     * @Description: 更新数据
     * @param key
     * @return void    返回类型
     */
    private void updateList(String key){
        // The paging fields are reset before getSearchResult because the URL is built from
        // mPageNo. The old rows are cleared first so they don't mix with the new keyword's
        // results.
        mPageNo=1;
        hasNext=true;
        isLast=false;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getSearchResult(key);
    }
    /**
     * @Title: getSearchResult
     * @Description: 获取搜索结果
     * @param key
     * @return void    返回类型
     */
    private void getSearchResult(String key){
        // The URL is built from the current mPageNo and mPageSize and the keyword. The arguments 0
        // and -1 are passed as they stand.
        new Request<CustomerDataMode>(mContext).clazz(CustomerDataMode.class).url(
                ParamManage.getCustomerList(mContext,0,-1,mPageNo,mPageSize,key)).listener(new ResponseListener<CustomerDataMode>() {
            @Override
            public void loadFromCache(CustomerDataMode cacheResponse, long dataTime) {
            }
            @Override
            public void loadFinish(CustomerDataMode response, long dataTime) {
                // Rows are appended only for a success code with data. An empty page still updates
                // hasNext, and other codes leave the list unchanged.
                if(response.getData()!=null&&response.getErrorCode()==Common.SUCCESS_CODE){
                    if(response.getData().getClist()!=null&&response.getData().getClist().size()!=0){
                        mList.addAll(response.getData().getClist());
                    }
                    // Once this is false, the scroll listener shows the no-more-data toast instead
                    // of requesting again.
                    hasNext=response.getData().isHasNext();
                    mAdapter.notifyDataSetChanged();
                }
                // Runs for every finished response, so an empty first page shows the no-result
                // view.
                setNodateView(mList);
                mSearchView.setUpdate(false);
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // Only network errors show a toast. On any error mPageNo steps back, so the failed
                // page is asked for again, and the list is untouched.
                mPageNo--;
                if(errorCode==FocusResponseError.CODE.NetworkError){
                    ToastUtils.showToast(mContext,"网络异常");
                }
                mSearchView.setUpdate(false);
            }
        }).exec();
    }
    /**
     * @Title: setNodateView
     * @Description: 是否设置没有数据的View
     * @return void
     */
    private void setNodateView(ArrayList<CustomerMode> list){
        // An empty list hides the ListView and shows the no-result view. Otherwise the list is
        // shown and that view is hidden.
        if(list.size()==0){
            mNoValueView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            mNoValueView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * @Title: clear
     * @Description: 清除数据
     * @return void
     */
    public void clear() {
        // mAdapter stays null until onCreateDialog runs initView, so clear can be called before
        // the dialog has been shown.
        if (mList != null && mList.size() != 0) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    class SearchAdapter extends BaseAdapter{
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
            // The id is only the row position, so it is not stable across searches.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only once for
            // each new row.
            if(convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
                holder.name=(TextView) convertView.findViewById(R.id.search_item_name);
                holder.phone=(TextView) convertView.findViewById(R.id.search_item_phone);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            // Rows are inflated with no parent, so their root layout params are replaced on every
            // bind: full width, with the height from CommonUtil.typeValue for 44.
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.typeValue(mContext, 44));
            convertView.setLayoutParams(params);
            holder.name.setText(mList.get(position).getName());
            holder.phone.setText(mList.get(position).getPhone());
            return convertView;
        }
        class ViewHolder{
            TextView name;
            TextView phone;
        }
    }
}
