/*
 * Single-choice list of payment amounts given as strings. Each row shows the amount with the
 * suffix 元 and the coin equivalent at 1000 coins per unit. The selection is a row position held in
 * selectedPosition. A tap first reports the position to OnMoneySelectListener, then moves the
 * highlight and repaints every row. setItems neither notifies nor resets the selection.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class MoneyAdapter extends BaseAdapter {

    private Context context;
    private OnMoneySelectListener listener;
    private List<String> items;
    /**
     * Starts at 0, so the first row is highlighted before any tap. Because it is a position, a new
     * list from setItems keeps the same index highlighted, and no row is highlighted when the list
     * is shorter.
     */
    private int selectedPosition = 0;

    public MoneyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResUtils.getLayoutId(context, "yy_bingo_pay_coin_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount is shown as given with the suffix 元, so "6" displays as "6元".
        holder.moneyText.setText(items.get(position)+"元");
        // Coins are the amount times 1000, e.g. "6" shows 6000. Text parseInt cannot read
        // as an int falls back to the 0 given here.
        holder.coinText.setText(String.valueOf(NumberUtils.parseInt(items.get(position), 0) * 1000));

        // Both branches restyle both texts and the layout because a recycled row keeps the colors
        // of the row it showed before.
        if (selectedPosition == position) {
            holder.moneyText.setTextColor(Color.parseColor("#ffffff"));
            holder.coinText.setTextColor(Color.parseColor("#ffffff"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_green_corner_dp5_bg"));
        } else {
            holder.moneyText.setTextColor(Color.parseColor("#999999"));
            holder.coinText.setTextColor(Color.parseColor("#999999"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_gray_corner_dp5_border"));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectedPosition changes, so during the callback the
                // old row is still drawn as selected.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                selectedPosition = position;
                // Repaints every row, so the previously highlighted row is cleared and the tapped
                // row is highlighted.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnMoneySelectListener listener){
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public interface OnMoneySelectListener {
        void onItemClick(int position);
    }

    /**
     * Caches the row layout and its two texts so the lookups run once per inflated row.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView moneyText;
        TextView coinText;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(ResUtils.getViewId(context, "item_layout"));
            moneyText = (TextView) view.findViewById(ResUtils.getViewId(context, "money_tv"));
            coinText = (TextView) view.findViewById(ResUtils.getViewId(context, "coin_tv"));
        }
    }
}
