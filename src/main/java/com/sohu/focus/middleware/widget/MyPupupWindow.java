/*
 * Shows a single-choice list in a drop-down popup and reports each pick through
 * IPopupWindowCallBack. setList loads the StateMode items and clears the selection. The item click
 * handler moves the check mark by toggling each item's show flag, refreshes PopupAdapter and
 * passes the picked item's name and state to the callback. PopupAdapter reads mList directly, so
 * the list, mCurrentPoint and the show flags are shared state that must change together with a
 * notifyDataSetChanged call.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.StateMode;
import com.sohu.focus.middleware.utils.CommonUtil;

import java.util.ArrayList;

public class MyPupupWindow {
	
	private final int NOTEQUEL = -1;
	
	/**
	 * Index of the selected item in mList, or -1 (NOTEQUEL) before the first click on the list set last.
	 */
	private int mCurrentPoint = NOTEQUEL;
	private Context context;
	private View view;
	private PopupWindow mPopupWindow;   //弹出窗口
	
	private ListView mListView;
	
	private ArrayList<StateMode> mList;
	
	private PopupAdapter adapter;
	
	private IPopupWindowCallBack mCallBack;
	
	public MyPupupWindow(Context context){
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.mypopupwindow, null);
		initView(view);
		setListener();
	}
	
	private void setListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The first pick only records the position. A different pick clears the old
					// item's show flag first. Clicking the same item again keeps it checked and
					// still fires the callback. For example, picks 2 then 5 leave only item 5
					// shown.
					if(mCurrentPoint == NOTEQUEL){
						mCurrentPoint = position;
					}else if(mCurrentPoint != position){
						mList.get(mCurrentPoint).setShow(false);
						mCurrentPoint = position;
					}
					mList.get(mCurrentPoint).setShow(true);
					adapter.notifyDataSetChanged();
					if(mCallBack != null){
						mCallBack.popCallBack(mList.get(mCurrentPoint).getName(),mList.get(mCurrentPoint).getState());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initView(View view){
		mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, a tap outside the
		// popup dismisses it. Focusable lets the popup take key events such as back.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true); 
		mListView = (ListView) view.findViewById(R.id.popup_listview);
		mList = new ArrayList<StateMode>();
		adapter = new PopupAdapter();
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 显示popupWindow
	 */
	public void showPop(View view){
		mPopupWindow.showAsDropDown(view);
	}
	
	/**
	 * 取消popupWindow
	 */
	public void dismissPop(){
		mPopupWindow.dismiss();
	}
	
	/**
	 * 获取数据源
	 * @return
	 */
	public ArrayList<StateMode> getList(){
		// Returns the list the adapter reads, not a copy; edits made through it are not followed
		// by a refresh.
		return mList;
	}
	
	/**
	 * 设置数据源
	 * @param list
	 */
	public void setList(ArrayList<StateMode> list){
		// The list argument must not be null, since addAll would throw. The new items keep their
		// show flags as given, while the selection index resets to -1.
		if(mList !=null && mList.size() != 0){
			mList.clear();
		}
		mList.addAll(list);
		mCurrentPoint = NOTEQUEL;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置回调接口
	 */
	public void setPopCallBack(IPopupWindowCallBack callBack){
		mCallBack = callBack;
	}
	
	
	class PopupAdapter extends BaseAdapter{
		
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            try {
            	ViewHolder holder = null;
            	if(convertView == null){
            		holder = new ViewHolder();
            		convertView = LayoutInflater.from(context).inflate(R.layout.popup_win_item, null);
            		holder.name = (TextView) convertView.findViewById(R.id.pop_name);
            		holder.icon = (ImageView) convertView.findViewById(R.id.pop_icon);
            		convertView.setTag(holder);
            	}else{
            		holder = (ViewHolder) convertView.getTag();
            	}
            	// Every bind sets the row height to CommonUtil.typeValue(context, 47), recycled
            	// rows included.
            	AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,CommonUtil.typeValue(context, 47));  
            	convertView.setLayoutParams(params);  
            	holder.name.setText(mList.get(position).getName());
    			if(mList.get(position).isShow()){
    				holder.icon.setVisibility(View.VISIBLE);
    			}else{
    				// INVISIBLE rather than GONE keeps the icon's space in the row.
    				holder.icon.setVisibility(View.INVISIBLE);
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
           
			return convertView;
		}
		
		 class ViewHolder{
			TextView name;
			ImageView icon;
		}
	}
	
	
	public interface IPopupWindowCallBack{
		/**
		 * 回调接口
		 * @param name 名字
		 * @param state 状态
		 */
		public void popCallBack(String name,int state);
	}

}
