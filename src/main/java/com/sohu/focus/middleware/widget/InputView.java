/*
 * Builds a labelled text field from layout attributes: title, hint, line mode, input type code and
 * an optional length cap. The constructor applies the line mode first and the input type after,
 * because each setInputType call replaces the previous value. getInputText is the read path.
 */
package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

public class InputView extends RelativeLayout{
	
	  /**
	   * Values of the type attribute: 0 (also the default) gives all-capitals text, 1 a phone
	   * keypad, 2 word-capitalised text; any other value keeps the input type set by the line-mode
	   * block.
	   */
	  private final int PHONE =1;
	  private final int ID = 2;
	  private final int NONE = 0;
	  
	  private boolean isSingleLine;
	  
	  private EditText mEditText;
	  private TextView mTextView;
	  private String title;
	  private String hint;
	  private int type;
	  private int length;
	  
	public InputView(Context context) {
		this(context,null);
	}
	 
	public InputView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@SuppressLint("NewApi")
	public InputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			View view = LayoutInflater.from(context).inflate(R.layout.inputview, this);
			mEditText = (EditText) view.findViewById(R.id.input_edit);
			mTextView = (TextView) view.findViewById(R.id.input_tx);
			// Attributes are read by position in the inputview styleable array, so indices 0, 1,
			// 4, 5 and 6 must match that array's order; indices 2 and 3 are not read here.
			TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.inputview);
			title = tArray.getString(0);
			hint = tArray.getString(1);
			type = tArray.getInt(4, NONE);
			length = tArray.getInt(5, 0);
			isSingleLine = tArray.getBoolean(6, true);
			tArray.recycle();
			mTextView.setText(title);
			mEditText.setHint(hint);
			if(!isSingleLine){
				mEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				mEditText.setSingleLine(false);
				mEditText.setHorizontallyScrolling(false);
				
				mEditText.setLines(20);
				mEditText.setMinLines(2);
			}else{
				mEditText.setSingleLine(true);
				mEditText.setHorizontallyScrolling(true);
			}
			
			// Runs after the line-mode block, so the text types keep its multi-line flag here; a
			// phone field is single-line.
			int multiLine = isSingleLine ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			if(type == PHONE){
				mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			if(type == ID){
				mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | multiLine);
			}
			if(type == NONE){
				mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | multiLine);
			}
			// A length of 0 (the default) means no limit; otherwise setFilters replaces the
			// field's filter array with one LengthFilter, e.g. length 11 caps input at 11
			// characters.
			if(length != 0){
				InputFilter[] filters = new InputFilter[1];  
				filters[0] = new InputFilter.LengthFilter(length);  
				mEditText.setFilters(filters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取输入的文字
	 * @return
	 */
    public String getInputText(){
    	String result = "";
    	try {
    		// Empty text gives the initial empty string. Any exception, such as a field left null
    		// by a failed constructor, also gives an empty string.
    		if(mEditText.getText().toString() !=null && !"".equals(mEditText.getText().toString())){
        		result = mEditText.getText().toString();
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
	
	
}
