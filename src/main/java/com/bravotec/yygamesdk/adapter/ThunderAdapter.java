/*
 * Single-choice picker over the labels "1" to "10", using the same cell layout and colors as
 * BingoNumberAdapter. selectedItem holds the chosen label. A tap on a different label replaces it
 * and repaints all cells; a tap on the chosen label changes nothing. Once a label is picked, the
 * selection can move but never be cleared. No callback fires, so the caller reads getSelectedItem
 * when it needs the value.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;

import java.util.Arrays;
import java.util.List;

public class ThunderAdapter extends BaseAdapter {

    private Context context;
    /**
     * getSelectedItem returns this initial value until the first tap.
     */
    private String selectedItem = "";

    private List<String> items = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");


    public ThunderAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResUtils.getLayoutId(context, "yy_bingo_publish_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = items.get(position);
        holder.text.setText(item);

        // Compares label strings with equals, and both branches reset the style because cells are
        // recycled.
        if (selectedItem.equals(item)) {
            holder.text.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_oval_bg"));
            holder.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.text.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_gray_oval_border"));
            holder.text.setTextColor(Color.parseColor("#C8C8C8"));
        }

        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repaints only when the selection actually changes, so repeated taps on the
                // chosen label cause no redraw.
                if (!selectedItem.equals(item)) {
                    selectedItem = item;
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
    }

    public interface OnItemClickListener {
    }

    /**
     * Caches the single label view so the lookup runs once per inflated cell.
     */
    class ViewHolder {

        TextView text;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(ResUtils.getViewId(context, "thunder_tv"));
        }
    }
}
