/*
 * Single-choice list of withdrawal amounts shown verbatim in the yy_redpack_extract_money_item
 * layout. It works like MoneyAdapter, but there is no coin line and the preselected position is
 * index 4. A tap reports the position to OnItemClickListener, then moves selectedPosition and
 * repaints all rows.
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

import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class MoneyAdapter2 extends BaseAdapter {

    private Context context;
    private OnItemClickListener listener;
    private List<String> items;
    /**
     * Index 4 means the fifth row is highlighted before any tap. With fewer than five items, no
     * row is highlighted until the user picks one.
     */
    private int selectedPosition = 4;

    public MoneyAdapter2(Context context) {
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
                    ResUtils.getLayoutId(context, "yy_redpack_extract_money_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No unit is appended, so the caller's strings must carry any unit they should display.
        holder.moneyText.setText(items.get(position));

        // Both branches set text color and background so recycled rows do not keep a stale
        // highlight.
        if (selectedPosition == position) {
            holder.moneyText.setTextColor(Color.parseColor("#ffffff"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_green_corner_dp5_bg"));
        } else {
            holder.moneyText.setTextColor(Color.parseColor("#999999"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_gray_corner_dp5_border"));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before selectedPosition moves, so during the callback the previous row
                // still appears selected.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying and without resetting selectedPosition; the same index
     * stays selected in the new list.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder {
        LinearLayout layout;
        TextView moneyText;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(ResUtils.getViewId(context, "item_layout"));
            moneyText = (TextView) view.findViewById(ResUtils.getViewId(context, "money_tv"));
        }
    }
}
