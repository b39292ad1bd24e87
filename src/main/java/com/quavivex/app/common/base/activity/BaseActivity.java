/*
 * Fixes the setup order for subclass activities and provides loading, toast, keyboard and toolbar
 * helpers. onCreate calls setupContentView, applies keep-screen-on and starts a background
 * HandlerThread named after the class. It then calls initView and onPreInit, configures the
 * toolbar if one was assigned, and ends with initData. onDestroy dismisses the loading dialog and
 * quits that thread. The toolbar is configured only if a subclass assigns the field by the end of
 * onPreInit, as DataBindingActivity does in setupContentView.
 */
package com.quavivex.app.common.base.activity;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.common.dialog.ProgressDialogFragment;

import org.apache.log4j.Logger;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Named after the runtime subclass, so log lines show the concrete activity.
     */
    protected final Logger logger = Logger.getLogger(getClass());
    protected Toolbar toolbar;
    private ProgressDialogFragment loadingDialog;
    /**
     * Started in onCreate and quit in onDestroy, so its looper lives as long as the activity
     * instance.
     */
    private HandlerThread thread;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView(savedInstanceState);
        applyKeepScreenOn();
        Handler handler = new Handler(this);
        thread = new HandlerThread(getClass().getSimpleName() + "-Thread");
        thread.start();
        Handler activityHandler = new Handler(thread.getLooper());
        initView();
        onPreInit();
        if (toolbar != null) {
            // Insets and padding are zeroed so that custom toolbar content can start at the edge.
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setContentInsetEndWithActions(0);
            toolbar.setPadding(0, 0, 0, 0);
            // Runs before setSupportActionBar, while the toolbar is configured but not yet
            // installed as the action bar.
            onToolbarReady();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                if (isHomeAsUpEnabled()) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
            // With home-as-up, the navigation icon acts like the back key; otherwise any earlier
            // listener is cleared.
            if (isHomeAsUpEnabled()) {
                toolbar.setNavigationOnClickListener(this::onToolbarBackClick);
            } else {
                toolbar.setNavigationOnClickListener(null);
            }

        }
        initData();
    }

    protected void setupContentView(@Nullable Bundle savedInstanceState) {
    }

    ;

    protected void onPreInit() {
    }

    ;

    public void onToolbarReady() {
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // Quits the looper; messages still queued on it are dropped.
        thread.quit();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The non-sticky immersive flag lets a swipe reveal the bar, so the flags are reapplied
        // each time the window regains focus.
        if (hasFocus) {
            // 隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    protected void applyKeepScreenOn() {
        if (isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * True by default, so every subclass keeps the screen on unless it overrides this.
     */
    protected boolean isKeepScreenOn() {
        return true;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected void showLoadingDialog(String message) {
        // At most one loading dialog exists: while one is showing, later calls are ignored,
        // including their message.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment.newInstance(message);
            loadingDialog.show(getSupportFragmentManager(), "dialogFragment");
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismissal that tolerates state loss lets this run from onDestroy or after
            // onSaveInstanceState without throwing. Clearing the field lets the next show create a
            // new dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    protected void openActivity(Activity context, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }


    private void onToolbarBackClick(View v) {
        onBackPressed();
    }

    private void showToast(String message) {
        // Null and empty messages both become an empty string, because TextUtils.isEmpty treats
        // them alike.
        ToastUtils.showWithDuration(TextUtils.isEmpty(message) ? "" : message, Toast.LENGTH_LONG);
    }

    public void showErrorWithCode(int errorCode, String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showErrorWithCode(-1, message);
    }

    public void dismissLoading() {
        dismissLoadingWithMessage("");
    }

    public void dismissLoadingWithMessage(String errorMessage) {
        dismissLoadingDialog();
    }


    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    protected void hideKeyboardSafely() {
        hideSoftInput();
    }

    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested on the decor view, whose window token is then used to hide
                // the keyboard for the whole window.
                getWindow().getDecorView().requestFocus();
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }

        } catch (Exception e) {
            // Failures are printed and logged but not rethrown, so callers never see an exception
            // from hiding the keyboard.
            e.printStackTrace();
            logger.error(">>>>" + e.getMessage());
        }
    }


    public abstract void initView();

    public abstract void initData();

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false reports every message as unhandled.
        return false;
    }
}
