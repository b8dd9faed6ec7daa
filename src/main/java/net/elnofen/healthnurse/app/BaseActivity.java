/*
 * A subclass calls createProgressBar once, then showProgressBar and stopProgressBar around a
 * request. Both calls do nothing before the dialog is created. onDestroy dismisses a dialog that
 * is still showing so it is not left on a closed activity.
 */
package net.elnofen.healthnurse.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: a loading dialog, and a click listener that subclasses extend.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;

    public void createProgressBar(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressBar() {
        // isFinishing keeps the dialog from being shown for an activity that is already closing.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void stopProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        stopProgressBar();
        super.onDestroy();
    }
}
