/*
 * Base screen that keeps the display awake, hides the navigation bar and gives subclasses a fixed
 * setup order: initViews, onPostCreate, toolbar setup, then initData. It creates a main-thread
 * Handler that routes messages to handleMessage. It also starts a worker HandlerThread named after
 * the subclass and quits it in onDestroy. One progress dialog fragment at a time is shown and
 * closed through showProgress and closeProgress.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.common.dialog.ProgressDialogFragment;

import org.apache.log4j.Logger;

public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {
    protected Toolbar toolbar;
    protected Context hostContext;
    protected Handler handler;
    private ProgressDialogFragment progressDialog;
    private HandlerThread workerThread;

    public BaseActivity() {
        Logger.getLogger(BaseActivity.class);
    }

    /**
     * Queues the task on the main thread; handler is assigned only in onCreate, so a call before
     * then throws NullPointerException.
     */
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * One progress dialog at a time; a call while one is shown keeps it and its message.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance(message);
            progressDialog.show(getSupportFragmentManager(), "dialogFragment");
        }
    }

    public void closeProgress() {
        // A destroyed screen has already removed the dialog with its fragments.
        if (progressDialog != null && !isDestroyed()) {
            progressDialog.dismissAllowingStateLoss();
            // Cleared so the next showProgress builds a fresh dialog.
            progressDialog = null;
        }
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hostContext = this;
        // Bound to the looper of the thread running onCreate, the main thread, with this activity
        // as its callback.
        handler = new Handler(this);
        // For a subclass named LoginActivity the thread is called LoginActivity-Thread.
        workerThread = new HandlerThread(getClass().getSimpleName() + "-" + "Thread");
        workerThread.start();
        new Handler(workerThread.getLooper());
        // initViews runs first so it can assign toolbar before the null check below, and initData
        // runs only after the toolbar is set up.
        initViews();
        onPostCreate();
        if (null != toolbar) {
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setContentInsetEndWithActions(0);
            toolbar.setPadding(0, 0, 0, 0);
            setupToolbar();
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the worker looper; any messages still queued on it are dropped.
        workerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            // Reapplied each time the window regains focus, since the bars can reappear while
            // focus is elsewhere.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler fall through to its own handleMessage; subclasses override
        // this to consume messages.
        return false;
    }

    public abstract void initViews();

    public abstract void initData();

    protected void onPostCreate() {

    }
}
