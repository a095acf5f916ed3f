/*
 * Backs a list of saved accounts. setAccounts supplies the AccountInfo list, and getView binds
 * each row to a recycled or newly inflated item view. Taps on a row's text or delete icon go to
 * the registered AccountActionListener with that row's position. The adapter keeps the caller's
 * list reference, so changes to that list show once notifyDataSetChanged is called.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.AccountInfo;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private Context context;
    private List<AccountInfo> accounts;
    private AccountActionListener listener;

    public AccountListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list set, the count is zero rows, so the list view asks for no items before
        // setAccounts is called.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        AccountListHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is kept in the tag; later binds then skip the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(ResUtils.getLayoutId(context,"yy_account_pop_item"),null);
            holder = new AccountListHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (AccountListHolder) convertView.getTag();
        }
        AccountInfo info = accounts.get(position);
        // 根据登录方式，判断显示账号还是手机号
        if(info.getLoginType().equals("3") || info.getLoginType().equals("2")){
            // Login types "2" and "3" show the phone number, and any other type shows the account
            // name.
            holder.accountText.setText(info.getPhone());
        }else{
            holder.accountText.setText(info.getAccount());
        }
        // Both listeners are set on every bind, not only on inflation, because a recycled row must
        // report its new position. The listener field is read at click time, so one set after
        // binding still receives the taps.
        holder.accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemSelected(position);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    class AccountListHolder{
        TextView accountText;
        ImageView deleteIcon;

        public AccountListHolder(View view) {
            accountText = (TextView) view.findViewById(ResUtils.getViewId(context,"account_tv"));
            deleteIcon = (ImageView) view.findViewById(ResUtils.getViewId(context,"delete_iv"));

            // The item layout is shared with AccountPopupAdapter, which never touches delete_iv;
            // this holder makes the icon visible once per inflated view.
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }

    public void setOnItemClickListener(AccountActionListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks get the adapter position of the tapped row. onDelete only reports the tap, and
     * removing the entry and refreshing the list is left to the listener.
     */
    public interface AccountActionListener{
        void onItemSelected(int position);
        void onDelete(int position);
    }
}
