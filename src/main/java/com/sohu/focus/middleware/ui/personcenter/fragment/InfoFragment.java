/*
 * Shows the user's name, a check-in history list that can be shown or hidden and loads 30 rows per
 * page, and a logout action. The name comes from the INTENT_KET argument. For bee users, tapping
 * the name row opens ModifyNameActivity. The fragment is registered with MyApplication from
 * onCreateView until onDestroy, and an EVENT_EDITNAME_1 event with a String updates the displayed
 * name. Logout posts the public parameters; on success it calls LoginManager, otherwise it shows a
 * toast.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.ReCordAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.BaseResponse;
import com.sohu.focus.middleware.mode.HistoryInfos;
import com.sohu.focus.middleware.mode.ReCordModeReq;
import com.sohu.focus.middleware.ui.personcenter.ModifyNameActivity;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.LoginManager;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class InfoFragment extends BaseFragment implements OnEventCallBackListener{

    private PullToRefreshListView mypulllistview;
    private ReCordAdapter mReCordAdapter;
    private TextView infoSignOut,infoRecord,infoName;
    private String name;
    private int pageNo = 1;
    private int totalPage = 0;
    private View mView;
    /**
     * Starts false; each tap on the record row flips it, so the first tap shows the list.
     */
    private boolean isshow = false;
    private SimpleProgressDialog mSimpleProgressDialog;
    private RelativeLayout infoNameParent;

    /**
     * Stays null until the first successful history reply.
     */
    private ArrayList<HistoryInfos> mArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container,false);
        MyApplication.getInstance().registEventListener(this);
        mSimpleProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
        // initData reads name before setData displays it, and initView finds the views that
        // initListen and setData use.
        initData();
        initView(view);
        initTitle(view);
        initListen();
        // The first history page is requested here even while the list is hidden, so data is
        // already loaded when the user first shows it.
        setData();
        return view;
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("个人信息");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftText("");
    }

    private void setData() {
        infoName.setText(name);
        getReCordList(30);
    }

    private void initData() {
        if(getArguments()!=null){
            name = getArguments().getString(Constants.INTENT_KET);
        }
    }

    private void initListen() {
        infoRecord.setOnClickListener(this);
        infoSignOut.setOnClickListener(this);

        mypulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
        mypulllistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mypulllistview.setAutoLodingMore(true);
                if (totalPage >= pageNo) {
                    getReCordList(30);
                }else{
                    mypulllistview.setAutoLodingMore(false);
                }
            }
        });
    }

    private void initView(View view) {
        infoNameParent = (RelativeLayout)view.findViewById(R.id.info_name_parent);
        infoName       = (TextView)view.findViewById(R.id.info_name);
        infoRecord     = (TextView)view.findViewById(R.id.info_record);
        mypulllistview = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
        infoSignOut    = (TextView)view.findViewById(R.id.info_sign_out);
        mView = view.findViewById(R.id.mline);
        //作为顾问时可修改用户名
        if(LoginManager.getInstance(mContext).isBee()){
            // setTextDrawable returns the TextView that replaces infoName. Only bee users get the
            // arrow and the row click listener, so only they can reach the info_name_parent case
            // in onClick.
            infoName = CommonUtil.setTextDrawable(mContext,infoName,R.drawable.right_arrow, 2);
            infoNameParent.setOnClickListener(this);
        }
    }

    /**
     * 隐藏与展开数据
     */
    private void showRecord(boolean isshow){
        // Shown list: the separator is visible and the close icon is set; hidden list: the
        // separator is gone and the open icon is set.
        if(isshow){
            mypulllistview.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            changeRight(R.drawable.info_close);
        }else{
            mypulllistview.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            changeRight(R.drawable.info_open);
        }
    }

    /**
     * 改变箭头的位置与方向
     */
    private void changeRight(int icon){
        // The separator line shows and hides with the list, which showRecord has just set.
        mView.setVisibility(mypulllistview.getVisibility());
        Drawable drawable = mContext.getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the bounds
        // are set to its minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        infoRecord.setCompoundDrawables(null,null,drawable,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterEventListener(this);
    }
    /**
     * 获取打卡记录
     */
    private void getReCordList(int pageSize){
        // The page number is captured when the request is sent and compared with pageNo when the
        // reply arrives. Example: sent at page 3; if pageNo is still 3 the rows are appended and
        // pageNo becomes 4.
        final int page = pageNo;
        new Request<>(mContext).url(
                ParamManage.getCardHistory(mContext,pageNo,pageSize)).cache(false)
                .clazz(ReCordModeReq.class).listener(new ResponseListener<ReCordModeReq>() {
            @Override
            public void loadFromCache(ReCordModeReq response, long dataTime) {

            }

            @Override
            public void loadFinish(ReCordModeReq response, long dataTime) {
                // A reply for a page asked twice (scrolled to the end again before the first
                // reply) is dropped once the first has been added.
                if(response.getErrorCode() == Common.SUCCESS_CODE && response.getData()!=null && page == pageNo){
                    if (response.getData() != null) {
                        pageNo++;
                        totalPage = response.getData().getTotalPage();
                        if(mArrayList!=null){
                            mArrayList.addAll(response.getData().getHistoryInfo());
                        }else{
                            mArrayList = response.getData().getHistoryInfo();
                        }
                        // The adapter is created once, on the first successful reply, with the
                        // list held in mArrayList.
                        if (mReCordAdapter==null) {
                            mReCordAdapter = new ReCordAdapter(mContext, mArrayList);
                            mypulllistview.getRefreshableView().setAdapter(mReCordAdapter);
                        }
                        mReCordAdapter.notifyDataSetChanged();
                    }
                }
                // The pull-to-refresh and loading-more state is reset after every reply.
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
            }
        }).exec();
    }

    /**
     * 退出登录
     */
    public void loginOut(){
        mSimpleProgressDialog.show();
        // POSTs the common parameters from ParamManage.postPublicUrl and shows the progress dialog
        // until a reply or an error arrives.
        new Request<>(mContext).url(
                "http://service.example/prototype/logout").cache(false)
                .clazz(BaseResponse.class).method(Method.POST).postContent(ParamManage.postPublicUrl(mContext))
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if(response.getErrorCode() == Common.SUCCESS_CODE){
                            LoginManager.getInstance(mContext).logintAfterLogout();
                        }else{
                            // TextUtils.isEmpty is true for both null and "", so either case falls
                            // back to the fixed failure text.
                            String msg = TextUtils.isEmpty(response.getErrorMessage())?
                                    "退出失败" : response.getErrorMessage();
                            showToast(msg);
                        }
                        // The dialog is dismissed on both success and failure.
                        mSimpleProgressDialog.dismiss();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        showToast("退出失败");
                        mSimpleProgressDialog.dismiss();
                    }
                }).exec();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.info_sign_out:
                loginOut();
                break;
            case R.id.info_record:
                // Flips isshow and passes the new value to showRecord, so taps alternate between
                // showing and hiding the list.
                isshow = !isshow;
                if(isshow){
                    showRecord(isshow);
                }else{
                    showRecord(isshow);
                }
                break;
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.info_name_parent:
                Bundle bundleName = new Bundle();
                // The current name is sent under INTENT_KET, the same key initData reads, so the
                // edit screen starts from the displayed name.
                bundleName.putString(Constants.INTENT_KET,name);
                goToOthers(ModifyNameActivity.class,bundleName);
                break;
        }
    }

    @Override
    public void onEventResult(Object obj, int mode) {
        switch (mode){
            case Constants.EVENT_EDITNAME_1:
                if(obj instanceof  String){
                    // Only String payloads are accepted; updating the field as well as the view
                    // means the next edit starts from the new name.
                    name = (String) obj;
                    infoName.setText(name);
                }
                break;
        }
    }
}
