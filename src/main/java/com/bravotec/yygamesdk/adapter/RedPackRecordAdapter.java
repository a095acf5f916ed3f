/*
 * Feeds a list view with red-packet payout records. setRecords installs the list, getCount reports
 * its size (zero while it is unset), and getView binds each record's amount, receive date and
 * time, and payout status into a row. Each row is inflated once, keeps a RecordHolder in its view
 * tag, and is reused on later binds. isRecordsEmpty lets callers decide whether to show an empty
 * state.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultPacketRecordBody;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class RedPackRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ResultPacketRecordBody> records;

    public RedPackRecordAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // An unset list counts as zero rows, so the adapter can be attached before any data
        // arrives.
        return records == null ? 0: records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if(convertView == null){
            // The layout is looked up by name through ResUtils at runtime. It is inflated with a
            // null root, so the row's root layout params are not resolved against the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayoutId(context, "yy_redpack_record_item"), null);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (RecordHolder)convertView.getTag();
        }
        ResultPacketRecordBody bean = records.get(position);
        // The raw amount is followed by the yuan sign, e.g. a total of 5 shows "5元".
        holder.moneyView.setText(bean.getTotal_amount() + "元");
        holder.timeView.setText(bean.getReceive_date() + " " + bean.getReceive_time());
        // A status outside -2..2 matches no case, so a recycled row keeps the status text and
        // color of the record it showed before.
        switch (bean.getRed_status()){
            // 当前发放状态 -2：审核拒绝，-1：发放失败，0：待审核，1：审核通过，2：已发放
            case -2:
                holder.statusView.setText("审核拒绝");
                holder.statusView.setTextColor(Color.parseColor("#FC3432"));
                break;
            case -1:
                holder.statusView.setText("发放失败");
                holder.statusView.setTextColor(Color.parseColor("#FC3432"));
                break;
            case 0:
                holder.statusView.setText("待审核");
                holder.statusView.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                holder.statusView.setText("审核通过");
                holder.statusView.setTextColor(Color.parseColor("#00C85E"));
                break;
            case 2:
                holder.statusView.setText("已发放");
                holder.statusView.setTextColor(Color.parseColor("#00C85E"));
                break;
        }
        return convertView;
    }

    class RecordHolder {

        TextView moneyView;
        TextView timeView;
        TextView statusView;

        /**
         * View ids are resolved by name, once per inflated row, and reused for every later bind of
         * that row.
         */
        public RecordHolder(View view) {
            moneyView = view.findViewById(ResUtils.getViewId(context, "money_tv"));
            timeView = view.findViewById(ResUtils.getViewId(context, "time_tv"));
            statusView = view.findViewById(ResUtils.getViewId(context, "status_tv"));
        }
    }

    public void setRecords(List<ResultPacketRecordBody> records) {
        this.records = records;
    }

    public boolean isRecordsEmpty(){
        // Returns true both for an unset list and for an empty one.
        return records == null || records.size() <= 0;
    }
}
