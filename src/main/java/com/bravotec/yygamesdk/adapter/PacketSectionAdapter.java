/*
 * Section picker over ResultPacketSection entries. It reuses the yy_redpack_extract_money_item
 * layout, with the section text placed in its money_tv view. Unlike the money lists, the highlight
 * is keyed by sortId rather than row position, so it follows a section when setSections supplies a
 * reordered list. A tap reports the position to the listener, then stores that section's sortId
 * and repaints. setSelectedSortId preselects a section, but neither it nor setSections calls
 * notifyDataSetChanged.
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

import com.bravotec.yygamesdk.bean.result.ResultPacketSection;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class PacketSectionAdapter extends BaseAdapter {

    private Context context;
    private OnItemClickListener listener;
    private List<ResultPacketSection> sections;
    /**
     * -1 leaves every row unhighlighted unless some section has sortId -1.
     */
    private int selectedSortId = -1;

    public PacketSectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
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
        holder.sectionText.setText(sections.get(position).getSection());

        // Every section whose sortId equals selectedSortId is highlighted, so two sections sharing
        // a sortId light up together.
        if (sections.get(position).getSortId() == selectedSortId) {
            holder.sectionText.setTextColor(Color.parseColor("#ffffff"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_green_corner_dp5_bg"));
        } else {
            holder.sectionText.setTextColor(Color.parseColor("#999999"));
            holder.layout.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_gray_corner_dp5_border"));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // Reads the section at click time and stores its sortId, not the position, so the
                // choice survives reordering of the list.
                selectedSortId = sections.get(position).getSortId();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setSections(List<ResultPacketSection> sections) {
        this.sections = sections;
    }

    /**
     * If rows are already on screen, the caller must call notifyDataSetChanged for the new
     * highlight to appear.
     */
    public void setSelectedSortId(int selectedSortId) {
        this.selectedSortId = selectedSortId;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder {
        LinearLayout layout;
        TextView sectionText;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(ResUtils.getViewId(context, "item_layout"));
            sectionText = (TextView) view.findViewById(ResUtils.getViewId(context, "money_tv"));
        }
    }
}
