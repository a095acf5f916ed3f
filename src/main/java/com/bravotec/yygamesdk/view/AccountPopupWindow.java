/*
 * A focusable popup that shows a list of account names, using the yy_account_pop_view layout and
 * an AccountPopupAdapter. Callers feed it strings through setData and reach the ListView through
 * getAccountLV to handle item clicks.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravotec.yygamesdk.adapter.AccountPopupAdapter;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class AccountPopupWindow extends PopupWindow {

  private View mView;
  private ListView accountLV; //展示多账号的ListView
  private AccountPopupAdapter adapter;//账号名字展示列表的适配器

  /**
   * The no-argument PopupWindow constructor leaves the width at 0, so callers must set a width
   * before showing; init sets only the height.
   */
  public AccountPopupWindow(Context context) {
    init(context);
  }

  private void init(Context context) {

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, so the root layout params in the XML are not applied; the popup's
    // size comes from setHeight and the caller's width.
    mView = inflater.inflate(ResUtils.getLayoutId(context, "yy_account_pop_view"), null);
    accountLV = (ListView) mView.findViewById(ResUtils.getViewId(context, "account_lv"));
    setContentView(mView);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    adapter = new AccountPopupAdapter(context);
    accountLV.setAdapter(adapter);
  }

  public ListView getAccountLV() {
    return accountLV;
  }

  //设置列表数据
  public void setData(List<String> accounts) {
    // Replaces the adapter's items and refreshes the list.
    adapter.setItems(accounts);
    adapter.notifyDataSetChanged();
  }
}
