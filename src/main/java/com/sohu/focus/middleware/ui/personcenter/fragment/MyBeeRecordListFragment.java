/*
 * Shows the punch-in records for the house id saved at login, 30 per page. The pull-to-refresh
 * list has its pull gestures disabled, and further pages load when the last item becomes visible.
 * getReCordList fetches page pageNo. Each successful response advances pageNo, updates totalPage
 * and appends its rows to the list shown by a single adapter. Tapping a row opens
 * BeeRecordDetailListActivity with that record's bee id and name.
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
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.BeeReCordAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.HistoryInfos;
import com.sohu.focus.middleware.mode.ReCordModeReq;
import com.sohu.focus.middleware.ui.personcenter.BeeRecordDetailListActivity;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.util.ArrayList;

/**
 * 小蜜蜂打卡记录列表
 */
public class MyBeeRecordListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mypulllistview;
    private BeeReCordAdapter mReCordAdapter;
    /**
     * Starts at 1 and goes up only after a successful page, so a failed request retries the same
     * page next time.
     */
    private int pageNo = 1;
    private ArrayList<HistoryInfos> mArrayList;
    private SimpleProgressDialog mSimpleProgressDialog;
    /**
     * Read once in onCreateView from PREFERENCE_BUNDLE_HOUSEID, and 0 when nothing was saved.
     */
    private long buildId;
    private String name;
    /**
     * Stays 0 until the first response. Together with pageNo, it decides whether another page is
     * requested.
     */
    private int totalPage = 0;
    private TextView infoSignOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bee_list, container, false);
        // The dialog must exist before getReCordList runs below, because getReCordList shows it
        // straight away.
        mSimpleProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        buildId = PreferenceManager.getInstance(mContext).getLongData(Constants.PREFERENCE_BUNDLE_HOUSEID, 0L);
        initView(view);

        initTitle(view);

        initListen();
        // Requests the first page as soon as the view is built.
        getReCordList(buildId, 30);
        return view;
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("小蜜蜂打卡记录");
        mTitleHelper.setLeftText("");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
    }

    private void initListen() {
        // DISABLED turns off the pull gestures, so the last-item listener below is the only way
        // more pages load.
        mypulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
        mypulllistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                mypulllistview.setAutoLodingMore(true);
                // Loads while totalPage >= pageNo. With totalPage 3, pageNo reaches 4 after page 3
                // loads and loading stops. Before the first response, 0 >= 1 is false, so no extra
                // request is made.
                if (totalPage >= pageNo) {
                    getReCordList(buildId, 30);
                } else {
                    mypulllistview.setAutoLodingMore(false);
                }
            }
        });
        mypulllistview.setOnItemClickListener(this);
    }

    private void initView(View view) {
        mypulllistview = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
    }

    private void getReCordList(long houseId, int pageSize) {
        mSimpleProgressDialog.show();
        // The URL is built from the house id, current pageNo and page size; the result is not
        // cached.
        new Request<ReCordModeReq>(mContext).url(ParamManage.getcardBeeHistory(mContext, houseId, pageNo, pageSize))
                .cache(false).clazz(ReCordModeReq.class).listener(new ResponseListener<ReCordModeReq>() {

                    @Override
                    public void loadFromCache(ReCordModeReq response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(ReCordModeReq response, long dataTime) {
                        // Only a success code with data appends rows; any other outcome just runs
                        // the cleanup below.
                        if (response.getErrorCode() == Common.SUCCESS_CODE && response.getData() != null && response.getData() != null) {
                            pageNo++;
                            totalPage = response.getData().getTotalPage();
                            // The first page's list becomes mArrayList, and it is passed to the
                            // adapter that is created here only once. Later pages are appended to
                            // mArrayList before notifyDataSetChanged runs.
                            if (mArrayList != null) {

                                mArrayList.addAll(response.getData().getHistoryInfo());
                            } else {
                                mArrayList = response.getData().getHistoryInfo();
                            }
                            if (mReCordAdapter == null) {
                                mReCordAdapter = new BeeReCordAdapter(mContext, mArrayList);
                                mypulllistview.getRefreshableView().setAdapter(mReCordAdapter);
                            }
                            mReCordAdapter.notifyDataSetChanged();
                        }
                        // The dialog, refresh state and loading-more flag are reset whether or not
                        // the response held data.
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

            case R.id.title_left:
                finishCurrent();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is taken from the adapter view by position.
        HistoryInfos mHistoryInfos = (HistoryInfos)parent.getItemAtPosition(position);
        if (mArrayList == null) {
            return;
        }
        long beeId = mHistoryInfos.getBeeId();
        String beeName = mHistoryInfos.getBeeName();
        Bundle mBundle = new Bundle();
        // The detail screen receives the bee name under INTENT_NAME and the bee id under
        // INTENT_BE_ID.
        mBundle.putString(Constants.INTENT_NAME, beeName);
        mBundle.putLong(Constants.INTENT_BE_ID, beeId);
        goToOthers(BeeRecordDetailListActivity.class, mBundle);
    }
}
