/*
 * Feeds a list view with red-packet reward tasks. Each row shows the reward, a condition sentence
 * built from the task's day limit and top-up threshold, and an action button. The button's text,
 * background, enabled flag and click handler depend on the task's receive state. Only the
 * claimable state wires a click, which passes the row position to the listener registered through
 * setOnItemClickListener. Rows are recycled through the TaskHolder stored in the view tag, so
 * every branch sets all of the button's properties again.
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

/**
 * 红包任务列表的适配器
 */
public class RedPackTaskAdapter extends BaseAdapter {

    private Context context;
    private List<ResultPacketTask> tasks;

    public RedPackTaskAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // An unset list counts as zero rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify a tapped task by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder;
        if(convertView == null){
            // The row layout is resolved by name at runtime and inflated without a parent root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayoutId(context, "yy_redpack_grade_item"), null);
            holder = new TaskHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (TaskHolder)convertView.getTag();
        }

        ResultPacketTask task = tasks.get(position);
        // The reward is prefixed with "+" and suffixed with the yuan sign, e.g. 8 shows "+8元".
        holder.moneyView.setText("+" + task.getReward_amount() + "元");
        String overValue = task.getTask_over_value();
        // A positive day count means the threshold must be reached within that many days of
        // creating the character. For example, 7 days and a value of "100" give "创角7天累充达到100元".
        // Zero or a negative count falls back to the any-time wording.
        if(task.getDays() > 0){
            holder.tipView.setText("创角" + task.getDays() + "天累充达到" + overValue + "元");
        }else{
            holder.tipView.setText("任意时间累充达到" + overValue + "元");
        }
        // State 2 is claimable and state 3 is already claimed. Any other value is shown as not yet
        // completed.
        if(task.getReceiveState() == 2){
            holder.operateView.setText("领取");
            holder.operateView.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp25_selector"));
            holder.operateView.setEnabled(true);
            holder.operateView.setTextColor(Color.parseColor("#ffffff"));
            // A new listener is made on every bind and captures this row's position. The field
            // listener is read at click time, so a listener registered after binding still
            // receives the click.
            holder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(position);
                    }
                }
            });
        }else if(task.getReceiveState() == 3){
            holder.operateView.setText("已领取");
            holder.operateView.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_trans_corner_dp10_bg"));
            holder.operateView.setEnabled(false);
            holder.operateView.setTextColor(Color.parseColor("#A4A4A4"));
            // Clearing the handler stops a recycled row from keeping the claim listener of a task
            // it showed earlier.
            holder.operateView.setOnClickListener(null);
        }else{
            holder.operateView.setText("未完成");
            holder.operateView.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp25_selector"));
            holder.operateView.setEnabled(false);
            holder.operateView.setTextColor(Color.parseColor("#ffffff"));
            // The button shares the claim button's background, but it is disabled and has no
            // handler, so taps do nothing.
            holder.operateView.setOnClickListener(null);
        }
        return convertView;
    }

    class TaskHolder {
        TextView moneyView;
        TextView tipView;
        TextView operateView;

        public TaskHolder(View view) {
            // Ids are looked up by name once per inflated row.
            moneyView = view.findViewById(ResUtils.getViewId(context, "money_tv"));
            tipView = view.findViewById(ResUtils.getViewId(context, "tip_tv"));
            operateView = view.findViewById(ResUtils.getViewId(context, "operate_tv"));
        }
    }

    public void setTasks(List<ResultPacketTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * Optional. While it is null, claim taps do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the adapter position of the tapped claim button.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
