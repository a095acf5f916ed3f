package com.bravotec.yygamesdk.view.dialog;

public interface DialogOnBtnClickListener {
    /**
     * @param which 0 cancel, 1 confirm
     */
    void onBtnClick(int which);
}
