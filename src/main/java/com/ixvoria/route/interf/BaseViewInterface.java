/*
 * A pair of setup hooks for a screen, one for its views and one for its data.
 */
package com.ixvoria.route.interf;

public interface BaseViewInterface {

    void initView();

    void initData();
}
