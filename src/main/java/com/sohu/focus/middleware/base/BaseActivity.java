package com.sohu.focus.middleware.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;

/**
 * Base of the app's activities. Launch data travels as the Intent extra "intentData" (a Bundle);
 * onCreate hands it to initIntentData and setBundleView, which subclasses override.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
        Bundle b = getIntent().getBundleExtra("intentData");
        initIntentData(b);
        setBundleView(b);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** The "intentData" bundle (null when none was sent). */
    protected void initIntentData(Bundle b) {
    }

    /** Screens that host one fragment build their view here from the "intentData" bundle. */
    public void setBundleView(Bundle b) {
    }

    protected void goToOthers(Class<?> cls) {
        goToOthers(cls, null);
    }

    /** Starts cls with the bundle as "intentData". */
    protected void goToOthers(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra("intentData", bundle);
        }
        startActivity(intent);
    }

    protected void finishCurrent() {
        finish();
    }

    /** The slide animation for the next activity switch (e.g. right before finishing). */
    protected void addTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the fragment into the container, replacing whatever is there. Each host has one
     * fragment, so the flag (true from the setBundleView hosts, false from the others) changes
     * nothing: it is not a back-stack entry, Back closes the screen.
     */
    protected void addFragment(int containerId, Fragment fragment, boolean flag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
