/*
 * Holds a screen's model and root view. The lifecycle hooks default to no-ops, and onDestroy
 * releases the model if one is set and nulls mRootView, so any later callback finds no view.
 */
package com.fenrorex.hanvonocr.base;

/**
 * Title:    BasePresenter
 * <br>
 * Description:      Presenter基类: holds the model and the view; the subclass creates the model
 * and handles initData. On destroy the model is released and the view let go.
 * <br>
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected M mModel;

    protected V mRootView;

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mRootView = null;
    }
}
