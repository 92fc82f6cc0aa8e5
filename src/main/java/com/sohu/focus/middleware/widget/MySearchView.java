/*
 * An EditText for search input that shows a clear button once text is present and reports the
 * query to a SearchListener. Each text change shows or hides the clear icon and, if no send is
 * pending, posts a message 500 ms later through mHanler, which then calls sendCallBack. The
 * keyboard search action calls sendCallBack at once unless a send is pending. isSend marks a
 * pending delayed send, and isUpdate blocks further callbacks until the caller resets it with
 * setUpdate(false).
 */
package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.middleware.R;

public class MySearchView extends EditText {
	private Context mContext;

	public interface SearchListener {
		public void onSearchBack(String content);
		public void onSearch();
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private Drawable imgCloseButton;

	private void init() {
		try {
			imgCloseButton = getResources().getDrawable(R.drawable.search_cancle);
			// The bounds are 4 pixels wider than the icon, while the touch test in onTouch uses
			// the intrinsic width alone.
			imgCloseButton.setBounds(0, 0,imgCloseButton.getIntrinsicWidth () + 4,imgCloseButton.getIntrinsicHeight());
			setSingleLine(true);
			// This only clears the right drawable; the next lines then set all four drawables,
			// with the search icon on the left.
			setImgCloseButtonVisiable(false);
			setListener();
			setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0,0);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private CharSequence editedText;

	/**
	 * 注册事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setListener() {
		try {
			addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// editedText stays null until the first edit. afterTextChanged and onEditorAction
					// both read it.
					editedText = s;
				}

				@Override
				public void afterTextChanged(Editable s) {
					int len = editedText.toString().length();
					if (len > 0) {
						setImgCloseButtonVisiable(true);
					} else {
						setImgCloseButtonVisiable(false);
					}
					// Only the first change after an idle period schedules a send. Later changes
					// inside the 500 ms window are absorbed, and the message carries the time of
					// that first change.
					if (!isSend) {
						isSend = true;
						mCurrentTime = System.currentTimeMillis();
						mHanler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Message msg = mHanler.obtainMessage();
								Bundle mBundle = new Bundle();
								mBundle.putLong("time", mCurrentTime);
								msg.setData(mBundle);
								mHanler.sendMessage(msg);

							}
						}, 500);
					}
				}
			});

			this.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (getCompoundDrawables()[2] != null) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// The clear area is a strip at the right edge, the icon's width inside
							// the right padding. Returning false lets the EditText still handle
							// the touch normally.
							boolean touchable = event.getX() > (getWidth()- getPaddingRight() - imgCloseButton.getIntrinsicWidth());
							if (touchable) {
								setText("");
								setImgCloseButtonVisiable(false);
							}
						}
					}
					return false;
				}
			});

			setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// editedText is null only if the field was never edited.
						if (editedText == null) {
							Toast.makeText(mContext, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							// When a delayed send is already pending, the search key leaves the
							// work to that message instead of sending twice.
							if (!isSend) {
								sendCallBack();
							}
						}
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setImgCloseButtonVisiable(boolean isVisible) {
		try {
			Drawable rightImg = isVisible ? imgCloseButton : null;
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], rightImg,
					getCompoundDrawables()[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取当前搜索内容
	 * 
	 * @return
	 */
	public String getSearchContent() {
		return getText().toString();
	}

	private SearchListener mSearchListener;

	/**
	 * 获取SearchListener 接口
	 * 
	 * @return
	 */
	public SearchListener getSearchListener() {
		return mSearchListener;
	}

	/**
	 * 设置SearchListener 接口
	 */
	public void setSearchListener(SearchListener searchListener) {
		this.mSearchListener = searchListener;
	}

	private boolean isSend;
	private long mCurrentTime;

	/**
	 * 避免事件多次触发 延迟操作
	 */
	private Handler mHanler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			isSend = false;
			// The Callback runs first, and returning true stops the subclass handleMessage below,
			// so a message less than 500 ms after the recorded change is dropped. Messages from
			// afterTextChanged are sent 500 ms later, so they normally reach handleMessage and
			// call sendCallBack. Both paths clear isSend.
			if (System.currentTimeMillis() - msg.getData().getLong("time") < 500) {
				return true;
			} else {
				return false;
			}
		}
	}) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isSend = false;
			sendCallBack();
		}
	};

	/**
	 * 避免事件多次触发
	 */
	private boolean isUpdate;

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * 发送搜索回调
	 */
	private void sendCallBack() {
		// The listener gets at most one query until setUpdate(false) is called; with a null
		// listener isUpdate is still set.
		if (!isUpdate) {
			isUpdate = true;
			if (mSearchListener != null) {
				mSearchListener.onSearchBack(getSearchContent());
			}
		}
	}
}
