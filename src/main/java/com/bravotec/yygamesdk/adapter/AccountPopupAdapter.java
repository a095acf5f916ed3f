/*
 * Shows a plain list of strings, one per row, using the same item layout as the account list.
 * setItems supplies the list, and getView writes each string into a recycled or newly inflated
 * row.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class AccountPopupAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public AccountPopupAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // An unset list yields zero rows, so nothing is bound before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        AccountPopupHolder holder;
        // Rows are inflated only when no recycled view is given. The holder stored in the tag
        // keeps the text view lookup to once per view.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(ResUtils.getLayoutId(context,"yy_account_pop_item"),null);
            holder = new AccountPopupHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (AccountPopupHolder) convertView.getTag();
        }
        String item = items.get(position);
        holder.accountText.setText(item);
        return convertView;
    }

    class AccountPopupHolder{
        TextView accountText;

        public AccountPopupHolder(View view) {
            accountText = (TextView) view.findViewById(ResUtils.getViewId(context,"account_tv"));
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
