/*
 * Lists level-reward tasks from ResultPacketTask. Each row shows the reward amount, a condition
 * line built from the target level and days, and an action button. The button's text, style,
 * enabled state and click handler all come from receiveState. Only state 2 gets a clickable
 * button, which reports the row position through OnReceiveClickListener. setTasks only swaps the
 * list reference without notifying.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultPacketTask;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;

public class RedpackAdapter extends BaseAdapter {

    private Context context;
    private OnReceiveClickListener listener;
    private List<ResultPacketTask> tasks;

    public RedpackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResUtils.getLayoutId(context, "yy_redpack_grade_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResultPacketTask task = tasks.get(position);

        // The reward is shown with a plus sign and the suffix 元, so 5 displays as "+5元".
        holder.moneyText.setText("+"+task.getReward_amount()+"元");
        String taskOverValue = task.getTask_over_value();
        // Drops everything from the first dot without rounding, so "30.0" becomes "30" and "29.9"
        // becomes "29". Values without a dot stay as they are.
        if (taskOverValue.indexOf(".")!=-1) {
            taskOverValue = taskOverValue.substring(0, taskOverValue.indexOf("."));
        }
        // When days > 0 the line reads "创角N天等级达到X级" (reach level X within N days of character
        // creation). When days is 0 or negative it reads "任意时间等级达到X级" (reach level X at any time).
        if (task.getDays()>0) {
            holder.tipText.setText("创角"+task.getDays()+"天等级达到"+taskOverValue+"级");
        } else {
            holder.tipText.setText("任意时间等级达到"+taskOverValue+"级");
        }

        // State 2 means the reward can be claimed: the button shows 领取 (claim), is enabled and
        // gets the handler.
        if (task.getReceiveState()==2) {
            holder.operateText.setText("领取");
            holder.operateText.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp25_selector"));
            holder.operateText.setEnabled(true);
            holder.operateText.setTextColor(Color.parseColor("#ffffff"));
            holder.operateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReceiveClick(position);
                    }
                }
            });
        } else if (task.getReceiveState()==3) {
            // State 3 means already claimed: the button shows 已领取, is disabled, has a transparent
            // background and gray text.
            holder.operateText.setText("已领取");
            holder.operateText.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_trans_corner_dp10_bg"));
            holder.operateText.setEnabled(false);
            holder.operateText.setTextColor(Color.parseColor("#A4A4A4"));
            // Clearing the handler matters because a recycled view may still carry the claim
            // handler of the row it showed before.
            holder.operateText.setOnClickListener(null);
        } else {
            // Any other state shows 未完成 (not completed). The button keeps the orange claim style
            // but is disabled and has no handler.
            holder.operateText.setText("未完成");
            holder.operateText.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp25_selector"));
            holder.operateText.setEnabled(false);
            holder.operateText.setTextColor(Color.parseColor("#ffffff"));
            holder.operateText.setOnClickListener(null);
        }

        return convertView;
    }

    public void setOnItemClickListener(OnReceiveClickListener listener){
        this.listener = listener;
    }

    public void setTasks(List<ResultPacketTask> tasks){
        this.tasks = tasks;
    }

    /**
     * Receives the row position; the caller looks up the task, performs the claim and refreshes
     * the list.
     */
    public interface OnReceiveClickListener {
        void onReceiveClick(int position);
    }

    class ViewHolder {

        TextView moneyText;
        TextView tipText;
        TextView operateText;

        public ViewHolder(View view) {
            moneyText = (TextView) view.findViewById(ResUtils.getViewId(context, "money_tv"));
            tipText = (TextView) view.findViewById(ResUtils.getViewId(context, "tip_tv"));
            operateText = (TextView) view.findViewById(ResUtils.getViewId(context, "operate_tv"));
        }
    }
}
