package com.fenrorex.hanvonocr.base;

import android.os.Bundle;

/**
 * Contract an activity fills in: inject its dependencies, return its layout ID, and initialise its
 * data.
 */
public interface IActivity {
    /**
     * inject required dependency for the current Activity
     */
    void setupActivityComponent();

    /**
     * set activity layout view
     * @param savedInstanceState
     * @return  layout ID
     */
    int initContextView(Bundle savedInstanceState);

    /**
     * init data for the activity
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);
}
