/*
 * Defines the calls through which BingoListPresenter reports list results, config, messages and
 * failures back to the bingo view.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import com.bravotec.yygamesdk.bean.result.ResultBingoList;

interface BingoListCallback {

    void showMessage(String msg);

    void showBingoList(String opType, ResultBingoList list);

    void getBingoFail();

    void showConfig(LinkedTreeMap<String, String> config);

    void showLoadError();
}
