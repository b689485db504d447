/*
 * Declares what a screen exposes to its presenter: loading indicators, messages, starting
 * activities (optionally for a result), closing itself and reading resource strings.
 */
package com.fenrorex.hanvonocr.base;

import android.content.Intent;

/**
 * Title:    IView
 * <br>
 * Description:      Base View 接口
 * <br>
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showMessage(int msgId);

    void launchActivity(Intent intent);

    void launchActivityForResult(Intent intent, int what);

    void killMyself();

    String getViewString(int stringId);
}
