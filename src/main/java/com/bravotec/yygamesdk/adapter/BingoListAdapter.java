/*
 * Shows red packets as a chat-style list. Packets marked self_pack 1 appear on the right and all
 * others on the left, each with an avatar, sender name, coin amount, packet count and an opened or
 * closed look. setPackets supplies the list, and getView binds each row. A tap on the packet
 * bubble goes to the registered BingoPacketClickListener with the row position. Avatars are picked
 * at random once per packet and written back into its data object, so the same object keeps its
 * avatar across rebinds.
 */
package com.bravotec.yygamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.util.ResUtils;

import java.util.List;
import java.util.Random;

public class BingoListAdapter extends BaseAdapter {
    private Context context;
    private List<ResultBingoList.Data> packets;
    private BingoPacketClickListener listener = null;
    /**
     * One Random per adapter supplies every avatar pick.
     */
    private Random random;

    public BingoListAdapter(Context context) {
        this.context = context;
        random = new Random();
    }

    @Override
    public int getCount() {
        // An unset list counts as zero rows.
        return packets == null ? 0 : packets.size();
    }

    @Override
    public Object getItem(int i) {
        return packets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        BingoListHolder holder;
        if(convertView == null){
            // A row is inflated only when none is recycled, and the holder looks up both sides'
            // views once per inflated row.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(ResUtils.getLayoutId(context,"yy_bingo_list_item"),null);
            holder = new BingoListHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (BingoListHolder) convertView.getTag();
        }
        ResultBingoList.Data packet = packets.get(position);
        // A headId of 0 means no avatar has been chosen yet. nextInt(10)+1 gives 1 to 10, so a
        // draw of 0 picks yy_icon_head1 and a draw of 9 picks yy_icon_head10. Storing the id on
        // the packet keeps its avatar stable when the row scrolls away and back.
        if(packet.getHeadId() == 0){
            packet.setHeadId(ResUtils.getDrawableId(context,"yy_icon_head"+(random.nextInt(10)+1)));
        }
        // self_pack 1 puts the packet on the right, and any other value puts it on the left. Both
        // sides live in one item layout, and each branch sets both visibilities because a recycled
        // view may last have shown the other side.
        if(packet.getSelf_pack() == 1){
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);

            holder.rightHeadIcon.setImageResource(packet.getHeadId());
            holder.rightNameText.setText(packet.getUser_name());
            holder.rightCoinText.setText(packet.getCoin_amount());
            holder.rightCountText.setText("数量："+packet.getPack_count());
            // 判断红包状态
            if(packet.getFetched() == 1 || packet.getExpired() == 1 || packet.getRemain_pack_count() <= 0){
                // The packet looks opened when it has been fetched, has expired, or has no packets
                // left (remain_pack_count 0 or below). Only when none of the three holds does it
                // get the normal background and the closed icon.
                holder.rightPacketLayout.setBackgroundResource(ResUtils.getDrawableId(context,"yy_icon_bingo_msg_right_selected"));
                holder.rightStatusIcon.setImageResource(ResUtils.getDrawableId(context,"yy_icon_bingo_open"));
            }else{
                holder.rightPacketLayout.setBackgroundResource(ResUtils.getDrawableId(context,"yy_icon_bingo_msg_right_normal"));
                holder.rightStatusIcon.setImageResource(ResUtils.getDrawableId(context,"yy_icon_bingo_close"));
            }
            // Only the packet bubble is clickable, not the avatar or name. The listener is
            // reattached on each bind so the captured position matches the current row, and it is
            // read at click time.
            holder.rightPacketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onPacketClick(position);
                    }
                }
            });
        }else{
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);

            holder.leftHeadIcon.setImageResource(packet.getHeadId());
            holder.leftNameText.setText(packet.getUser_name());
            holder.leftCoinText.setText(packet.getCoin_amount());
            holder.leftCountText.setText("数量："+packet.getPack_count());
            // 判断红包状态
            if(packet.getFetched() == 1 || packet.getExpired() == 1 || packet.getRemain_pack_count() <= 0){
                // The opened rule matches the right side, using left-facing backgrounds; both
                // sides share the same open and close icons.
                holder.leftPacketLayout.setBackgroundResource(ResUtils.getDrawableId(context,"yy_icon_bingo_msg_left_selected"));
                holder.leftStatusIcon.setImageResource(ResUtils.getDrawableId(context,"yy_icon_bingo_open"));
            }else{
                holder.leftPacketLayout.setBackgroundResource(ResUtils.getDrawableId(context,"yy_icon_bingo_msg_left_normal"));
                holder.leftStatusIcon.setImageResource(ResUtils.getDrawableId(context,"yy_icon_bingo_close"));
            }
            // The left bubble reports taps with its position, just like the right one.
            holder.leftPacketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onPacketClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    class BingoListHolder{
        View leftLayout;
        ImageView leftHeadIcon;
        TextView leftNameText;
        TextView leftCoinText;
        TextView leftCountText;
        View leftPacketLayout;
        ImageView leftStatusIcon;

        View rightLayout;
        ImageView rightHeadIcon;
        TextView rightNameText;
        TextView rightCoinText;
        TextView rightCountText;
        View rightPacketLayout;
        ImageView rightStatusIcon;

        /**
         * Views for both sides are filled in every holder, even though only one side is shown per
         * bind, so a recycled row can switch sides without new lookups.
         */
        public BingoListHolder(View view) {
            // 左
            leftLayout = view.findViewById(ResUtils.getViewId(context,"left_layout"));
            leftHeadIcon = (ImageView) view.findViewById(ResUtils.getViewId(context,"left_head_iv"));
            leftNameText = (TextView) view.findViewById(ResUtils.getViewId(context,"left_name_tv"));
            leftPacketLayout = view.findViewById(ResUtils.getViewId(context,"left_packet_layout"));
            leftStatusIcon = (ImageView) view.findViewById(ResUtils.getViewId(context,"left_status_iv"));
            leftCoinText = (TextView) view.findViewById(ResUtils.getViewId(context,"left_coin_tv"));
            leftCountText = (TextView) view.findViewById(ResUtils.getViewId(context,"left_count_tv"));
            // 右
            rightLayout = view.findViewById(ResUtils.getViewId(context,"right_layout"));
            rightHeadIcon = (ImageView) view.findViewById(ResUtils.getViewId(context,"right_head_iv"));
            rightNameText = (TextView) view.findViewById(ResUtils.getViewId(context,"right_name_tv"));
            rightPacketLayout = view.findViewById(ResUtils.getViewId(context,"right_packet_layout"));
            rightStatusIcon = (ImageView) view.findViewById(ResUtils.getViewId(context,"right_status_iv"));
            rightCoinText = (TextView) view.findViewById(ResUtils.getViewId(context,"right_coin_tv"));
            rightCountText = (TextView) view.findViewById(ResUtils.getViewId(context,"right_count_tv"));
        }
    }

    /**
     * The listener may be replaced or cleared with null at any time, because clicks check it only
     * when they happen.
     */
    public void setOnItemClickListener(BingoPacketClickListener listener){
        this.listener = listener;
    }

    /**
     * The caller's list is kept as given, including the headId values that binding writes into its
     * items.
     */
    public void setPackets(List<ResultBingoList.Data> packets) {
        this.packets = packets;
    }

    public interface BingoPacketClickListener{
        void onPacketClick(int position);
    }

}
