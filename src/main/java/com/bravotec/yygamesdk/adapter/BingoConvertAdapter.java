/*
 * Renders a history of coin changes. Each ResultBingoConvertBody.Data entry becomes a row with a
 * label for its change type, the signed amount coloured by direction, the formatted change time
 * and the balance after the change. setItems supplies the list, and getView binds rows, reusing
 * recycled views through a holder stored in the tag.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultBingoConvertBody;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.TimeUtils;

import java.util.List;

public class BingoConvertAdapter extends BaseAdapter {
    private List<ResultBingoConvertBody.Data> items;
    private Context context;

    public BingoConvertAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so nothing is drawn before setItems.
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BingoConvertHolder holder;
        if(convertView == null){
            // A new row is inflated only when none is recycled, and the four text views are looked
            // up once and kept in the holder.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(ResUtils.getLayoutId(context,"yy_bingo_convert_item"),null);
            holder = new BingoConvertHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (BingoConvertHolder) convertView.getTag();
        }
        ResultBingoConvertBody.Data convert = items.get(i);
        // Change types 1 to 9 each map to a fixed label, and any other value, including 0, falls
        // to the default label.
        switch (convert.getChange_type()){
            case 1:holder.typeText.setText("平台币兑换金币");break;
            case 2:holder.typeText.setText("金币兑换平台币");break;
            case 3:holder.typeText.setText("金币红包");break;
            case 4:holder.typeText.setText("开红包中雷扣除");break;
            case 5:holder.typeText.setText("发红包");break;
            case 6:holder.typeText.setText("红包退回");break;
            case 7:holder.typeText.setText("发红包中雷奖励");break;
            case 8:holder.typeText.setText("金币充值");break;
            case 9:holder.typeText.setText("红包用户提现");break;
            default:holder.typeText.setText("其它");break;
        }
        // Only amounts above zero get a plus sign and the orange colour. For example, 50 shows as
        // "+50", while -20 shows as "-20" and 0 shows as "0", both in grey. The colour is set in
        // both branches, so a recycled row never keeps the previous row's colour.
        if(convert.getUpdate_num() > 0){
            holder.coinText.setText("+"+convert.getUpdate_num());
            holder.coinText.setTextColor(Color.parseColor("#FD8822"));
        }else{
            holder.coinText.setText(String.valueOf(convert.getUpdate_num()));
            holder.coinText.setTextColor(Color.parseColor("#4A4A4A"));
        }
        // The pattern yyyy-MM-dd HH:mm shows the date with the hour on a 24-hour clock and
        // minutes, but no seconds.
        holder.timeText.setText(TimeUtils.formatMillis(convert.getChange_time(),"yyyy-MM-dd HH:mm"));
        // The balance label is followed by now_num as it is, with no number formatting.
        holder.remainText.setText("余额："+convert.getNow_num());
        return convertView;
    }

    class BingoConvertHolder{
        TextView typeText;
        TextView coinText;
        TextView timeText;
        TextView remainText;

        public BingoConvertHolder(View view) {
            typeText = (TextView) view.findViewById(ResUtils.getViewId(context,"type_tv"));
            coinText = (TextView) view.findViewById(ResUtils.getViewId(context,"coin_tv"));
            timeText = (TextView) view.findViewById(ResUtils.getViewId(context,"time_tv"));
            remainText = (TextView) view.findViewById(ResUtils.getViewId(context,"remain_tv"));
        }
    }

    public void setItems(List<ResultBingoConvertBody.Data> items) {
        this.items = items;
    }
}
