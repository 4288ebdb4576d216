/*
 * Gives subclasses a loading dialog that is built on first use and then reused, launch helpers
 * that turn a target class and optional extras into an explicit Intent, and a main-looper handler.
 * The dialog and the handler belong to each activity instance. onDestroy closes the dialog and
 * drops queued handler work before the framework tears the activity down, so neither outlives it.
 */
package com.norvivel.jinniu.union;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Base of the app's screens: a main-thread handler, a loading dialog and start helpers. Activities
 * are registered with ActivityUtils by ApplicationUtil's lifecycle callbacks.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so anything posted from any thread runs on the UI thread;
     * onDestroy removes whatever is still queued.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog mLoadingDialog;

    /**
     * 全屏,隐藏状态栏
     */
    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void showLoading() {
        // A finishing activity's window may already be going away, so no dialog is shown then.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; it is not cancelable, so back cannot close it and only
        // hideLoading does.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCancelable(false);
        }
        // There is no show count: any number of showLoading calls is undone by a single
        // hideLoading.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        // A null bundle means the Intent carries no extras.
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super so it is not left attached to a destroyed activity;
        // the null token removes every pending callback and message.
        hideLoading();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
