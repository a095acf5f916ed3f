package com.bravotec.yygamesdk.base;

/**
 * The host of BaseFragment pages: it hands the back key to the page on show.
 */
public interface BackHandled {
    void setSelectedFragment(BaseFragment selectedFragment);
}
