/*
 * Lists houses 30 at a time so the user can pick one to bind. Picking a house saves its id under
 * PREFERENCE_BUNDLE_HOUSEID, sends its name to the app's event listeners with mode
 * EVENT_BUNDLEBUILD_2 and closes the fragment. The fragment itself is registered with
 * MyApplication from onCreateView until onDestroy. When an EVENT_SEARCHBUILD_3 event carries a
 * HouseInfoList, that house is put at the top of the list. Paging follows the same rule as the
 * other lists: the next page is requested while totalPage >= pageNo.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.BuildInfoAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.mode.HouseInfoReq;
import com.sohu.focus.middleware.ui.personcenter.SearchBuildActivity;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class BundleFragment extends BaseFragment implements AdapterView.OnItemClickListener ,OnEventCallBackListener {

    private SimpleProgressDialog mProgressDialog;
    private BuildInfoAdapter mBuildInfoAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private int pageNo = 1;
    private int totalPage = 0;
    private TextView addBuid;
    private View mView;
    /**
     * Created empty in initListen and handed to the adapter; pages are appended to it and searched
     * houses are inserted at index 0.
     */
    private ArrayList<HouseInfoList> mArrayList ;
    /**
     * Passed to BuildInfoAdapter, and 0 if no house was ever saved.
     */
    private long houseId ;  //上一次选择的房屋ID
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bundle, container,false);
        // This registration is paired with unRegisterEventListener in onDestroy; onEventResult
        // receives events while the fragment is registered.
        MyApplication.getInstance().registEventListener(this);
        // initData runs before initListen because the adapter is built with houseId, and initView
        // runs first because initListen uses addBuid and the list view.
        initData();
        initView(view);
        initTitle(view);
        initListen();
        getHouseList(pageNo,30);
        return view;
    }

    private void initData() {
        houseId  = PreferenceManager.getInstance(mContext).
                getLongData(Constants.PREFERENCE_BUNDLE_HOUSEID,0L);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("绑定楼盘");
        mTitleHelper.setLeftText("");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    private void initListen() {
        addBuid.setOnClickListener(this);
        // The list and adapter exist before the first request, so loadFinish always takes the
        // append branch and can call notifyDataSetChanged.
        mArrayList = new ArrayList<>();
        mBuildInfoAdapter = new BuildInfoAdapter(mContext,mArrayList,houseId);
        mPullToRefreshListView.getRefreshableView().setAdapter(mBuildInfoAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterEventListener(this);
    }

    private void initView(final View view) {
        addBuid = (TextView) view.findViewById(R.id.bundle_add);
        mView = view.findViewById(R.id.ll_bundle_parent);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
        // Taps on rows go to onItemClick below.
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mPullToRefreshListView.setAutoLodingMore(true);
                // The first page is requested in onCreateView; this asks for page pageNo only
                // while it does not exceed the last reported totalPage.
                if (totalPage >= pageNo) {
                    getHouseList(pageNo,30);
                }else{
                    mPullToRefreshListView.setAutoLodingMore(false);
                }
            }
        });
        //类型为4时隐藏添加楼盘入口
        int type = PreferenceManager.getInstance(mContext).getIntData(Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
        if (type == Constants.MIDDLE_TYPEID ){
            mView.setVisibility(View.GONE);
        }
    }


    /**
     * 获取楼盘列表
     */
    private void getHouseList(int pageNO,int pageSize){
        new Request<>(mContext).url(
                ParamManage.getHouseList(mContext,pageNO,pageSize)).cache(false)
                .clazz(HouseInfoReq.class).listener(new ResponseListener<HouseInfoReq>() {
            @Override
            public void loadFromCache(HouseInfoReq response, long dataTime) {

            }

            @Override
            public void loadFinish(HouseInfoReq response, long dataTime) {
                // A reply for a page asked twice (scrolled to the end again before the first
                // reply) is dropped once the first has been added.
                if(response.getErrorCode() == Common.SUCCESS_CODE && response.getData()!=null && pageNO == pageNo){
                    if (response.getData() != null) {
                        // Example: two requests for page 2 are in flight; the first reply matches
                        // (2 == 2), its rows are appended and pageNo becomes 3; the second reply
                        // fails 2 == 3 and is ignored.
                        pageNo++;
                        totalPage = response.getData().getTotalPage();
                        if(mArrayList!=null){
                            mArrayList.addAll(response.getData().getHouseInfo());
                        }else{
                            mArrayList = response.getData().getHouseInfo();
                        }
                        mBuildInfoAdapter.notifyDataSetChanged();
                    }
                }
                // The refresh and loading-more state is reset after every reply, whether it was
                // used or not.
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setAutoLodingMore(false);
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setAutoLodingMore(false);
            }
        }).exec();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bundle_add:
                // Opens the house search screen.
                goToOthers(SearchBuildActivity.class);
                break;
            case R.id.title_left:
                finishCurrent();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's item is cast straight to HouseInfoList.
        HouseInfoList mHouseInfoList = (HouseInfoList) adapterView.getItemAtPosition(position);
        // BeeRecordDetailListFragment reads this id as playId, and this fragment reads it as
        // houseId the next time it opens.
        PreferenceManager.getInstance(mContext)
                .saveData(Constants.PREFERENCE_BUNDLE_HOUSEID,mHouseInfoList.getHouseId());
        // Sends the house name to the registered listeners; this fragment's own onEventResult does
        // not handle EVENT_BUNDLEBUILD_2, so it ignores the event.
        MyApplication.getInstance().onEventSuccess(mHouseInfoList.getHouseName(),Constants.EVENT_BUNDLEBUILD_2);
        finishCurrent();
    }

    @Override
    public void onEventResult(Object obj, int mode) {
        switch (mode){
            case Constants.EVENT_SEARCHBUILD_3 :
                if (obj instanceof HouseInfoList){
                    HouseInfoList mHouseInfoList = (HouseInfoList) obj;
                    // The new house goes to index 0 without changing pageNo, so later pages still
                    // append below it; if a page later contains the same house, the list shows it
                    // twice.
                    mArrayList.add(0,mHouseInfoList);
                    mBuildInfoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
