/*
 * Lets the user search buildings by keyword and bind one by tapping its row. Each text change with
 * a non-blank trimmed keyword resets paging and requests page 1 of 30 results, and reaching the
 * last visible row requests the next page while totalPage is not below pageNo. Replies update
 * mArrayList, pageNo and totalPage, which the text watcher, the scroll listener and the request
 * callback all share. Tapping a row posts a bind request for its house id. Success raises an
 * application event and closes the screen, and failure shows the server message or a default text.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.sohu.focus.middleware.mode.BaseResponse;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.mode.HouseInfoReq;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.widget.ClearEditText;

import java.util.ArrayList;

public class SearchBuildFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;

    private TextView leftView;

    private ClearEditText search;

    /**
     * Next page to request. It is reset to 1 for each new keyword and raised by one for each
     * accepted reply.
     */
    private int pageNo = 1;

    /**
     * Page count from the latest accepted reply. It is 0 until one arrives, so the scroll
     * listener's check fails and it does not page before the first result.
     */
    private int totalPage = 0;

    /**
     * Rows shown by the adapter. It is null until the first accepted reply and is only assigned
     * while null, so afterwards it is refilled in place by clear and addAll.
     */
    private ArrayList<HouseInfoList> mArrayList;

    private BuildInfoAdapter mBuildInfoAdapter;

    /**
     * Trimmed keyword of the latest non-blank search, compared against each reply's keyword.
     */
    private String keys;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_build, container, false);
        initView(view);
        initListen();
        return view;
    }

    private void initListen() {
        leftView.setOnClickListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // Pull gestures are off, so more rows arrive only through the last-item listener below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Worked example: a first reply with totalPage 3 leaves pageNo at 2, so scrolling
                // to the end fetches page 2 and then page 3. After that pageNo is 4, the check
                // fails and auto loading is switched off.
                mPullToRefreshListView.setAutoLodingMore(true);
                if (totalPage >= pageNo) {
                    getHouseList(pageNo, 30, keys, false);
                } else {
                    mPullToRefreshListView.setAutoLodingMore(false);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or all-space input clears the rows but keeps keys and pageNo, and the next
                // non-blank keystroke starts a fresh search anyway.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    keys = s.toString().trim();
                    mPullToRefreshListView.setAutoLodingMore(false);
                    // Paging restarts before the request so the reply's page check matches page 1.
                    // The rows are cleared now, and isFromEdit set to true clears them again when
                    // the reply lands.
                    pageNo = 1;
                    if (mArrayList != null) {
                        mArrayList.clear();
                    }
                    getHouseList(pageNo, 30, keys, true);
                } else {
                    if (mArrayList != null && mBuildInfoAdapter != null) {
                        mArrayList.clear();
                        mBuildInfoAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView(View view) {
        leftView = (TextView) view.findViewById(R.id.title_left);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
        // 左侧返回箭头icon
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.left_arr_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftView.setCompoundDrawables(drawable, null, null, null);
        search = (ClearEditText) view.findViewById(R.id.search);
        view.findViewById(R.id.mypulllistview);
    }

    /*
    * 获取楼盘
    */
    private void getHouseList(int pageNO, int pageSize, String keys, final boolean isFromEdit) {
        // Fetches one page with caching off, so each keystroke and each scroll reaches the server.
        // The parameters pageNO and keys shadow the fields pageNo and keys, and loadFinish needs
        // both copies.
        new Request<HouseInfoReq>(mContext).url(ParamManage.getHouseSearch(mContext, pageNO, pageSize, keys, Constants.SEARCH_BUNDLE_PLAYCARD)).cache(false)
                .clazz(HouseInfoReq.class).listener(new ResponseListener<HouseInfoReq>() {
                    @Override
                    public void loadFromCache(HouseInfoReq response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(HouseInfoReq response, long dataTime) {
                        // Only errorCode 0 with non-null data changes the list or the paging
                        // state. Any other reply leaves both untouched, and so does a reply for a
                        // page or keyword no longer asked for (an older keystroke, a page asked
                        // twice).
                        if (response.getErrorCode() == Common.SUCCESS_CODE && pageNO == pageNo
                                && keys.equals(SearchBuildFragment.this.keys)) {
                            if (response.getData() != null) {
                                // Bumped before the list is touched, so a second reply for the
                                // same page fails the page check above.
                                pageNo++;
                                totalPage = response.getData().getTotalPage();
                                if (mArrayList != null) {
                                    // A reply from the text watcher replaces the rows for the new
                                    // keyword, while scroll pages append.
                                    if (isFromEdit) {
                                        mArrayList.clear();
                                    }
                                    mArrayList.addAll(response.getData().getHouseInfo());
                                } else {
                                    mArrayList = response.getData().getHouseInfo();
                                }
                                if (mBuildInfoAdapter == null) {
                                    // The adapter is built once, over mArrayList, on the first
                                    // accepted reply. Later replies only notify it.
                                    mBuildInfoAdapter = new BuildInfoAdapter(mContext, mArrayList, 0l);
                                    mPullToRefreshListView.getRefreshableView().setAdapter(mBuildInfoAdapter);
                                }
                                mBuildInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Any load error empties the visible rows, whatever page was being
                        // fetched.
                        if (mBuildInfoAdapter != null && mArrayList != null) {
                            mArrayList.clear();
                            mBuildInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }).exec();
    }

    public void bundleBuild(final HouseInfoList mHouseInfoList, long buildId, String buildName) {
        // Posts the bind for buildId only, and the row itself is passed on to the success event.
        // On an error reply or a load error the screen stays open.
        new Request<BaseResponse>(mContext).url("http://api.example/prototype/houseBind").cache(false).clazz(BaseResponse.class)
                .method(Method.POST).postContent(ParamManage.postHouseBind(mContext, buildId))
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response.getErrorCode() == Common.SUCCESS_CODE) {
                            // Other registered listeners get the bound row through the
                            // application-wide event before this screen closes.
                            MyApplication.getInstance().onEventSuccess(mHouseInfoList, Constants.EVENT_SEARCHBUILD_3);
                            finishCurrent();
                        } else {
                            // Uses the server message when it has one, else a fixed fallback text.
                            String str = TextUtils.isEmpty(response.getErrorMessage()) ? "绑定失败"
                                    : response.getErrorMessage();
                            showToast(str);
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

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
        // Rows come from the adapter as HouseInfoList objects, and the row's id feeds the bind
        // request.
        HouseInfoList mHouseInfoList = (HouseInfoList) parent.getItemAtPosition(position);
        bundleBuild(mHouseInfoList, mHouseInfoList.getHouseId(), mHouseInfoList.getHouseName());
    }
}
