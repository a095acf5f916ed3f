/*
 * The same popup as the string-based account list, but backed by AccountListAdapter and
 * AccountInfo items. Item actions are reported through the adapter's AccountActionListener instead
 * of ListView click events, and the list itself is not exposed.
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

import com.bravotec.yygamesdk.adapter.AccountListAdapter;
import com.bravotec.yygamesdk.bean.AccountInfo;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class AccountPopupWindow2 extends PopupWindow {

  private View mView;
  private ListView accountLV; //展示多账号的ListView
  private AccountListAdapter adapter;//账号名字展示列表的适配器

  /**
   * The width stays 0 from the default PopupWindow constructor until the caller sets it; only the
   * height is set, to wrap content.
   */
  public AccountPopupWindow2(Context context) {
    init(context);
  }

  private void init(Context context) {

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Reuses the same layout and list id as AccountPopupWindow; only the adapter differs.
    mView = inflater.inflate(ResUtils.getLayoutId(context, "yy_account_pop_view"), null);
    accountLV = (ListView) mView.findViewById(ResUtils.getViewId(context, "account_lv"));
    setContentView(mView);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    adapter = new AccountListAdapter(context);
    accountLV.setAdapter(adapter);
  }

  //设置列表数据
  public void setData(List<AccountInfo> accounts) {
    // Hands the new list to the adapter and redraws.
    adapter.setAccounts(accounts);
    adapter.notifyDataSetChanged();
  }

  /**
   * Forwards the listener to the adapter, which init has already created in the constructor.
   */
  public void setOnItemClickListener(AccountListAdapter.AccountActionListener listener) {
    adapter.setOnItemClickListener(listener);
  }
}
