/*
 * Presents a wheel of three property types and, when the hosting dialog signals done, hands the
 * chosen label and its numeric id to an IDialogCallBack. The wheel listener only tracks the label
 * in result, and dialogDone works out the id from that label. setCallback must therefore be called
 * before the dialog finishes.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.ui.job.AddCustomerDialogFragment;
import com.sohu.focus.middleware.utils.Common;

public class PropertyTypeView extends RelativeLayout implements AddCustomerDialogFragment.IDialogDoneCallback {
    private View view;
    private WheelView mPropertyView;
    private IDialogCallBack callback;

    /**
     * Array order is the wheel order. dialogDone maps each label to its id as in Common
     * (PROPERTY_HOUSE, PROPERTY_BILLA, PROPERTY_BUSINESS), so labels and ids must stay in step.
     */
    private String[] types = {"住宅", "别墅", "商业"};

    private ArrayWheelAdapter<String> adapter;

    /**
     * Holds the wheel's current label. dialogDone relies on it matching one of the three label
     * constants exactly; otherwise id keeps its previous value.
     */
    private String result = "";

    private final String RESIDENTIAL = "住宅";
    private final int RESEDENTIAL_ID = Common.PROPERTY_HOUSE;
    private final String VILLA = "别墅";
    private final int VILLA_ID = Common.PROPERTY_BILLA;
    private final String BUSSINESS = "商业";
    private final int BUSSINESSI_ID = Common.PROPERTY_BUSINESS;

    private int id;

    public PropertyTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            view = LayoutInflater.from(context).inflate(R.layout.property_type_view_layout, this);
            mPropertyView = (WheelView) view.findViewById(R.id.property_type_wheelview);
            adapter = new ArrayWheelAdapter<String>(context, types);
            mPropertyView.setViewAdapter(adapter);
            // The wheel starts on index 0, so result and id are set to the residential pair to
            // match before any scroll.
            mPropertyView.setCurrentItem(0);
            result = RESIDENTIAL;
            id = RESEDENTIAL_ID;
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        try {

            mPropertyView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // newValue indexes types directly, so the adapter must be built from this same
                    // array.
                    result = types[newValue];
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public IDialogCallBack getCallback() {
        return callback;
    }

    public void setCallback(IDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void dialogDone() {
        try {
            // The id is derived by comparing labels. For example, the second entry gives VILLA_ID
            // 1.
            if (result.equals(RESIDENTIAL)) {
                id = RESEDENTIAL_ID;
            }

            if (result.equals(VILLA)) {
                id = VILLA_ID;
            }

            if (result.equals(BUSSINESS)) {
                id = BUSSINESSI_ID;
            }
            // A missing callback throws inside the try and is only printed. The first and last
            // arguments are fixed at 1 and 0 for every pick.
            callback.resultCallback(1, result, id, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
