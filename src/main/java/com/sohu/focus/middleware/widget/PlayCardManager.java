/*
 * Sends a quick-report request for a house with a remark and reports progress and outcome to an
 * IPlayCardListener. playCard calls playCarding before the POST is queued, then playCardSuccess or
 * playCardFail once the response or error arrives.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;

import com.android.volley.Request.Method;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.IPlayCardListener;
import com.sohu.focus.middleware.mode.PlayCardSuccessReq;
import com.sohu.focus.middleware.utils.Common;

public class PlayCardManager {

	private Context mContext;
	
	private IPlayCardListener mIPlayCardListener;  
	
	public PlayCardManager(Context context){
		mContext = context;
	}
	
	/**
	 * 快速报备
	 * @param listener
	 */
	public void playCard(long houseid,final String remark,final IPlayCardListener listener){
		// With a null listener nothing is sent at all.
		if(listener != null){
			listener.playCarding();
			new  Request<PlayCardSuccessReq>(mContext)
			.url("http://api.example/prototype/card")
			.cache(false)
			.clazz(PlayCardSuccessReq.class)	
			.method(Method.POST)
			.postContent(ParamManage.postPlayCard(mContext,houseid,remark))
			.listener(new ResponseListener<PlayCardSuccessReq>() {
				@Override
				public void loadFromCache(PlayCardSuccessReq result,long firstEntrance) {

				}

				@Override
				public void loadFinish(PlayCardSuccessReq result,long firstEntrance) {
					// Success requires the error code to equal Common.SUCCESS_CODE. Any other code
					// counts as a failure, as does loadError.
					if(result.getErrorCode() == Common.SUCCESS_CODE){
						listener.playCardSuccess(result.getData());
					}else{
						listener.playCardFail();
					}
				}

				@Override
				public void loadError(FocusResponseError.CODE errorCode) {
					listener.playCardFail();
				}
			}).exec();
		}
	}

}
