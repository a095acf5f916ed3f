/*
 * Lists receive records from ResultBingoReceive, one row per Data entry with a head icon, user
 * name, receive time, coin amount and an optional tip. setData only swaps the list reference, so
 * the caller must call notifyDataSetChanged afterwards for rows to change. Until data is set,
 * getCount returns 0 and isEmpty returns true. getView fills a BingoReceiveViewHolder cached in
 * each row's tag.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultBingoReceive;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.TimeUtils;

import java.util.List;
import java.util.Random;

public class BingoReceiveAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared across all binds and used only to pick a head icon.
     */
    private Random random;
    private List<ResultBingoReceive.Data> data;


    public BingoReceiveAdapter(Context context) {
        this.context = context;
        random = new Random();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BingoReceiveViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResUtils.getLayoutId(context, "yy_bingo_receive_item"), null);
            holder = new BingoReceiveViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BingoReceiveViewHolder) convertView.getTag();
        }
        ResultBingoReceive.Data item = data.get(position);
        // nextInt(10)+1 yields 1 to 10, so the drawable name is one of yy_icon_head1 to
        // yy_icon_head10. The avatar does not come from the item and can differ each time the row
        // is rebound.
        holder.headIcon.setImageResource(ResUtils.getDrawableId(context, "yy_icon_head"+(random.nextInt(10)+1)));
        holder.nameText.setText(item.getUser_name());
        // receive_time is passed to TimeUtils.formatMillis with a year-month-day hour:minute
        // pattern, so seconds are not shown.
        holder.timeText.setText(TimeUtils.formatMillis(item.getReceive_time(), "yyyy-MM-dd HH:mm"));
        // The coin amount is followed by the literal suffix 金币 (gold coins), so 88 displays as
        // "88金币".
        holder.coinText.setText(item.getRandom_coin()+"金币");
        // Only hit_trap equal to 1 shows the tip. Both branches set visibility so a recycled row
        // does not keep the previous record's tip.
        if (item.getHit_trap()==1) {
            holder.tipText.setVisibility(View.VISIBLE);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Kept consistent with getCount: a null list and an empty list both count as empty.
        return data == null || data.size() == 0;
    }

    public void setData(List<ResultBingoReceive.Data> data) {
        this.data = data;
    }

    class BingoReceiveViewHolder {

        ImageView headIcon;
        TextView nameText;
        TextView timeText;
        TextView coinText;
        TextView tipText;

        public BingoReceiveViewHolder(View view) {
            headIcon = (ImageView) view.findViewById(ResUtils.getViewId(context, "head_iv"));
            nameText = (TextView) view.findViewById(ResUtils.getViewId(context, "name_tv"));
            timeText = (TextView) view.findViewById(ResUtils.getViewId(context, "time_tv"));
            coinText = (TextView) view.findViewById(ResUtils.getViewId(context, "coin_tv"));
            tipText = (TextView) view.findViewById(ResUtils.getViewId(context, "tip_tv"));
        }
    }
}
