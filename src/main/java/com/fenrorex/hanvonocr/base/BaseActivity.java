/*
 * Gives every screen one start-up order and one set of view services. onCreate runs
 * setupActivityComponent, sets the view returned by initContextView, runs initData, and only then
 * passes the launching Intent to the presenter. Each later lifecycle callback is forwarded to
 * mPresenter when one exists, so a screen without a presenter leaves it null. The IView methods
 * are what a presenter calls back through its root view; the loading dialog and toasts go through
 * runOnUiThread, so those calls may come from worker threads.
 */
package com.fenrorex.hanvonocr.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Title:    BaseActivity
 * <br>
 * Description:      Activity基类: builds the screen from the IActivity steps, hands the
 * lifecycle to the presenter (if any) and serves IView's calls on the UI thread.
 * <br>
 */
public abstract class BaseActivity<P extends IPresenter> extends Activity implements IActivity, IView {

    /**
     * Null unless a subclass assigns it. It must be set by the end of initData to receive
     * initData(getIntent()), and every forwarding callback checks it.
     */
    protected P mPresenter;

    /**
     * Created on the first showLoading and reused afterwards. It is not cancelable, so only
     * hideLoading closes it.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivityComponent();
        setContentView(initContextView(savedInstanceState));
        initData(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.initData(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. On the UI thread runOnUiThread executes at once, so a
        // showing dialog is dismissed before the window goes away.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(this);
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showMessage(int msgId) {
        showMessage(getString(msgId));
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchActivityForResult(Intent intent, int what) {
        startActivityForResult(intent, what);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public String getViewString(int stringId) {
        return getString(stringId);
    }
}
