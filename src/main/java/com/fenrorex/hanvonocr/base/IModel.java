package com.fenrorex.hanvonocr.base;

/**
 * Title:    IModel
 * <br>
 * Description:      Model接口
 * <br>
 */
public interface IModel {
    /**
     * destroy model after onDestroy
     */
    void onDestroy();
}
