/*
 * Multi-select picker over the fixed labels "1" to "10" that lets the user toggle up to maxCount
 * of them. getView binds each label and paints it orange with white text when it is in
 * selectedItems, gray otherwise. It also attaches a click handler that adds or removes that label.
 * Every change calls notifyDataSetChanged so all cells repaint, and only then fires the optional
 * OnSelectionChangedListener, so the listener sees the new state through getSelectedItems or
 * getSelectedCount.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BingoNumberAdapter extends BaseAdapter {

    /**
     * Upper bound on how many labels may be selected at once; with 0 or less, no label can ever be
     * added.
     */
    private int maxCount;
    private Context context;
    private OnSelectionChangedListener listener = null;

    private List<String> items = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
    /**
     * Labels in the order they were tapped. getSelectedItems hands out this same list, so a caller
     * that changes it also changes what is highlighted on the next repaint.
     */
    private List<String> selectedItems = new ArrayList<>();


    public BingoNumberAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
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

        // Both branches set background and text color because a recycled cell still shows the
        // previous label's state.
        if (selectedItems.contains(item)) {
            holder.text.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_oval_bg"));
            holder.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.text.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_gray_oval_border"));
            holder.text.setTextColor(Color.parseColor("#C8C8C8"));
        }

        // Attached on every bind, so a recycled cell acts on the label it shows now, which the
        // final local item captures.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else if (selectedItems.size() < maxCount) {
                    selectedItems.add(item);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnSelectionChangedListener listener){
        this.listener = listener;
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    class ViewHolder {

        TextView text;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(ResUtils.getViewId(context, "thunder_tv"));
        }
    }
}
