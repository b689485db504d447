package com.fenrorex.hanvonocr.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Title:    IFragment
 * <br>
 * Description:      Fragment接口
 * <br>
 */
public interface IFragment {
    /**
     * inject required dependency for the current Fragment
     */
    void setupFragmentComponent();

    /**
     * 初始化View
     */
    View initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

    /**
     * 初始化数据
     */
    void initData(Bundle paramBundle);

    /**
     * Hands the fragment an arbitrary object, so implementations must check and cast the type they
     * expect.
     */
    void setData(Object data);
}
