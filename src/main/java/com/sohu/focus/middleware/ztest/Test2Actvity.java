/*
 * A test activity that shows a fixed layout and toasts the "test" string from its intent bundle.
 * It holds two request builders: one posts a name edit and one fetches play-card data. Each chains
 * the URL, caching, response class and listener on Request, then calls exec(). Replies arrive in
 * the listener's cache, finish or error callback.
 */
package com.sohu.focus.middleware.ztest;

import android.os.Bundle;

import com.android.volley.Request.Method;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseResponse;
import com.sohu.focus.middleware.mode.PlayCardReq;
import com.sohu.focus.middleware.utils.Common;

public class Test2Actvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_failed_view);
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		super.initIntentData(bundle);
		// Only a non-null bundle is read; its "test" value is shown as a toast.
		if (bundle != null) {
			showToast(bundle.getString("test"));
		}
	}

	public void modifyName(String name) {
		// A POST with caching off; the body comes from ParamManage.postEditName and the reply is
		// parsed into BaseResponse.
		new Request<BaseResponse>(mContext)
				.url("http://app-server.example/prototype/editName")
				.cache(false)
				.clazz(BaseResponse.class)
				.method(Method.POST)
				.postContent(ParamManage.postEditName(mContext, name))
				.listener(new ResponseListener<BaseResponse>() {

					@Override
					public void loadFromCache(BaseResponse response,
							long dataTime) {
					}

					@Override
					public void loadFinish(BaseResponse response, long dataTime) {
						// Common.SUCCESS_CODE marks a successful reply.
						if (response.getErrorCode() == Common.SUCCESS_CODE) {

						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}
				}).exec();
	}

	private void getPlayCardInfo() {
		// The URL is passed through ParamManage.getPublicUrl first. No method is set here, so the
		// builder's default applies.
		new Request<PlayCardReq>(mContext)
				.url(ParamManage.getPublicUrl(mContext, "http://app-server.example/prototype/logout"))
				.cache(false).clazz(PlayCardReq.class)
				.listener(new ResponseListener<PlayCardReq>() {

					@Override
					public void loadFromCache(PlayCardReq response,
							long dataTime) {
					}

					@Override
					public void loadFinish(PlayCardReq response, long dataTime) {
						// Both a success code and non-null data are required before the reply
						// counts as usable.
						if (response.getErrorCode() == Common.SUCCESS_CODE
								&& response.getData() != null) {

						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}
				}).exec();
	}
}
