// Stand-in for the focus framework's upgrade dialog (the framework module is not served here), for running the app under Robolectric.
package com.sohu.focus.framework.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.focusframework.R;

/**
 * Tells about a new version: shows its description; OK opens the apk address (ACTION_VIEW) and
 * closes the dialog; cancel closes it. A forced upgrade has no cancel and cannot be dismissed
 * otherwise. The icon is shown beside the title.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private String apkUrl;

    public UpgradeDialog(Context context, String content, boolean force, String apkUrl, int iconRes) {
        super(context);
        this.apkUrl = apkUrl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_dialog);
        ((TextView) findViewById(R.id.up_titles)).setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        ((TextView) findViewById(R.id.upgrade_content)).setText(content);
        findViewById(R.id.upgrade_ok).setOnClickListener(this);
        View cancel = findViewById(R.id.upgrade_cancel);
        cancel.setOnClickListener(this);
        if (force) {
            cancel.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_ok) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        dismiss();
    }
}
