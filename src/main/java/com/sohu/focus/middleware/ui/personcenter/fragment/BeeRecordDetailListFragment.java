/*
 * Shows one bee's check-in records in a list that loads 30 rows per page. onCreateView reads the
 * bee's name and id from the arguments and the selected house id from preferences, then requests
 * page 1. Scrolling to the last row requests the next page while totalPage >= pageNo. Each
 * successful reply raises pageNo, stores totalPage and appends its rows to mArrayList, which backs
 * the adapter. The progress dialog is shown for every request and dismissed when it finishes or
 * fails.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.BeeReCordDetailAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.DetailInfoReq;
import com.sohu.focus.middleware.mode.DetailInfos;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class BeeRecordDetailListFragment extends BaseFragment {

    private PullToRefreshListView mypulllistview;
    private BeeReCordDetailAdapter mReCordAdapter;
    private TextView infoSignOut;
    private String name;
    /**
     * Number of the next page to request; it starts at 1 and rises only when a reply succeeds.
     */
    private int pageNo = 1;
    /**
     * Page count from the last successful reply; while it is still 0 the scroll listener sends no
     * request.
     */
    private int totalPage = 0;
    private String beeName;
    private long beeId ;
    /**
     * House id sent as the houseId query value; it is 0 when no house has been saved.
     */
    private long playId ;
    /**
     * Stays null until the first successful reply; later pages are appended to it.
     */
    private ArrayList<DetailInfos> mArrayList;
    private SimpleProgressDialog mSimpleProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bee_detail_list, container,false);
        mSimpleProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
        // initData has to run before the request below, because the request reads beeId and
        // playId.
        initData();
        // initView must come before initListen, which sets listeners on mypulllistview.
        initView(view);
        initTitle(view);
        initListen();
        getReCordList(beeId,playId,30);
        return view;
    }

    /**
     * The fragment must be created with arguments, because getArguments() is used without a null
     * check; a missing id key reads as 0.
     */
    private void initData() {
        beeName=getArguments().getString(Constants.INTENT_NAME);
        beeId=getArguments().getLong(Constants.INTENT_BE_ID);
        // BundleFragment writes this preference when a house is tapped; 0 is the default when it
        // was never saved.
        playId = PreferenceManager.getInstance(mContext).getLongData(Constants.PREFERENCE_BUNDLE_HOUSEID,0L);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(this);
        // If the name argument was absent, beeName is null and Java string concatenation puts
        // "null" before the suffix.
        mTitleHelper.setCenterText(beeName+"打卡记录");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftText("");
    }

    private void initListen() {
        // With pull gestures turned off, the only way to load another page is the last-item
        // listener.
        mypulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
        mypulllistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The loading-more indicator is switched on first; it is switched off in the else
                // branch or by either response callback.
                mypulllistview.setAutoLodingMore(true);
                // Example: after the first reply pageNo is 2; with totalPage 3, pages 2 and 3 are
                // fetched, then 3 >= 4 fails and no more requests are sent.
                if (totalPage >= pageNo) {
                    getReCordList(beeId,playId,30);
                }else{
                    mypulllistview.setAutoLodingMore(false);
                }
            }
        });
    }

    private void initView(View view) {
        mypulllistview = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
    }

    /**
     * 获取打卡记录
     */
    private void getReCordList(long beeId,long houseId , int pageSize){
        mSimpleProgressDialog.show();
        new Request<>(mContext).url(
                ParamManage.getcardBeeDetail(mContext,beeId,houseId,pageNo,pageSize)).cache(false)
                .clazz(DetailInfoReq.class).listener(new ResponseListener<DetailInfoReq>() {
            @Override
            public void loadFromCache(DetailInfoReq response, long dataTime) {

            }

            @Override
            public void loadFinish(DetailInfoReq response, long dataTime) {
                // On a failed or empty reply only the cleanup at the end runs, so pageNo stays the
                // same and the next scroll asks for the same page again.
                if(response.getErrorCode() == Common.SUCCESS_CODE && response.getData()!=null){
                    if (response.getData() != null) {
                        pageNo++;
                        totalPage = response.getData().getTotalPage();
                        if(mArrayList!=null){
                            mArrayList.addAll(response.getData().getHistoryInfo());
                        }else{
                            // The first page's list becomes mArrayList, and later pages are added
                            // to that same object.
                            mArrayList =  response.getData().getHistoryInfo();
                        }
                        if (mReCordAdapter==null) {
                            // The adapter is created once, on the first successful reply, with the
                            // list held in mArrayList.
                            mReCordAdapter = new BeeReCordDetailAdapter(mContext, mArrayList);
                            mypulllistview.getRefreshableView().setAdapter(mReCordAdapter);
                        }
                        mReCordAdapter.notifyDataSetChanged();
                    }
                }
                // This cleanup runs whether the reply succeeded or not.
                mSimpleProgressDialog.dismiss();
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
                mSimpleProgressDialog.dismiss();
            }
        }).exec();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title's left arrow reaches here because initTitleView registers this fragment as
            // its click listener.
            case R.id.title_left:
                finishCurrent();
                break;
        }
    }
}
