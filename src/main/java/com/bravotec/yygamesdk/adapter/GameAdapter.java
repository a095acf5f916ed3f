/*
 * Game list rows. Each ResultGameBody.Data entry shows an icon loaded through ImageLoader, its
 * name, player count, package size, total reward, a star rating and an enter button. A tap on the
 * enter button is passed to OnItemClickListener as the row position, and the caller maps it back
 * to its own data. setData only replaces the list reference and does not notify, so the caller
 * calls notifyDataSetChanged after it.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotec.yygamesdk.R;
import com.bravotec.yygamesdk.bean.result.ResultGameBody;
import com.bravotec.yygamesdk.image.ImageLoader;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;
import java.util.Random;

public class GameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used only to pick the star rating on each bind.
     */
    private Random random;
    private OnItemClickListener listener;
    private List<ResultGameBody.Data> data;

    public GameAdapter(Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResUtils.getLayoutId(context, "yy_game_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResultGameBody.Data item = data.get(position);

        // yy_icon_def is shown while the URL loads and again if loading fails.
        ImageLoader.with(context)
                .load(item.getIcon_url())
                .placeholder(R.drawable.yy_icon_def)
                .error(R.drawable.yy_icon_def)
                .into(holder.icon);

        holder.nameText.setText(item.getName());
        // The user count gets the unit 万 (ten thousand), so 12 displays as "12万". The pack size
        // gets "M", so 35 becomes "35M".
        holder.playerCountText.setText(item.getUser_count()+"万");
        holder.sizeText.setText(item.getPack_size()+"M");
        holder.awardText.setText(String.valueOf(item.getTotal_reward()));

        // nextInt(2) gives 0 or 1, so starCount is 4 or 5. The rating is random per bind, does not
        // come from the item, and can change whenever the row is redrawn.
        int starCount = random.nextInt(2) + 4;
        if (starCount > 4) {
            holder.starText.setText("★★★★★");
        } else {
            // Html.fromHtml renders four stars in the view's own color and the fifth in gray, so a
            // 4 reads as four filled stars plus one dimmed star.
            holder.starText.setText(Html.fromHtml("★★★★<font color='#C8C8C8'>★</font>"));
        }

        //回调监听
        holder.enterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after rows are bound
                // still takes effect. Because the handler is replaced on every bind, a recycled
                // view reports its current position.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setData(List<ResultGameBody.Data> data) {
        this.data = data;
    }

    /**
     * Receives the adapter position of the tapped row, not the Data item; getItem(position)
     * returns the item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the seven views of yy_game_item so the lookups run once per inflated row, not on
     * every bind.
     */
    class ViewHolder {

        ImageView icon;
        TextView nameText;
        TextView playerCountText;
        TextView sizeText;
        TextView awardText;
        TextView starText;
        TextView enterText;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(ResUtils.getViewId(context, "game_iv"));
            nameText = (TextView) view.findViewById(ResUtils.getViewId(context, "name_tv"));
            playerCountText = (TextView) view.findViewById(ResUtils.getViewId(context, "player_tv"));
            sizeText = (TextView) view.findViewById(ResUtils.getViewId(context, "size_tv"));
            awardText = (TextView) view.findViewById(ResUtils.getViewId(context, "award_tv"));
            starText = (TextView) view.findViewById(ResUtils.getViewId(context, "star_tv"));
            enterText = (TextView) view.findViewById(ResUtils.getViewId(context, "enter_tv"));
        }
    }
}
