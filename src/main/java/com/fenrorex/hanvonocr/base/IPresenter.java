package com.fenrorex.hanvonocr.base;

import android.content.Intent;

/**
 * Title:    IPresenter
 * <br>
 * Description:      Presenter接口
 * <br>
 */
public interface IPresenter {
    /**
     * Receives the starting intent; the remaining methods follow the host's lifecycle callbacks.
     */
    void initData(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
