package com.bravotec.yygamesdk.base;

/**
 * The host of BaseFragment pages: each page tells it when it shows.
 */
public interface BackHandled {
    void setSelectedFragment(BaseFragment selectedFragment);
}
