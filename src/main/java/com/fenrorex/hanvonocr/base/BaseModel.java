/*
 * Empty IModel implementation; subclasses override onDestroy only when they have cleanup to do.
 */
package com.fenrorex.hanvonocr.base;

public class BaseModel implements IModel {
    @Override
    public void onDestroy() {

    }
}
