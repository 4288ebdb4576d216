/*
 * Shows a settings list in a RecyclerView. Each row has a title and an icon that Glide loads from
 * the entry's image path. A tap hands the entry's url to the ItemOnClick callback. The list passed
 * to the constructor is kept by reference and changed in place by removeData.
 */
package com.norvivel.jinniu.union.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.MineConfigBean;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {
    private ArrayList<MineConfigBean.List4Bean> list;
    private ItemAdapter adapter;

    private ItemOnClick itemOnClick;


    private Context context;
    public SettingAdapter(Context context, ArrayList<MineConfigBean.List4Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MineConfigBean.List4Bean data =  list.get(position);
        holder.tv_title.setText(data.getName());
        // Glide loads asynchronously into the row's ImageView, and targeting the same recycled
        // view cancels that view's earlier pending load.
        Glide.with(context).load(data.getImgPath()).into(holder.icon_iv);
        // The tap calls itemOnClick without a null check, so setItemOnClick must be called before
        // rows can be clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClick.onItemClick(data.getUrl());
            }
        });
    }

    /**
     * position must lie in 0..size-1, otherwise ArrayList.remove throws IndexOutOfBoundsException.
     */
    public  void removeData( int position){
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;

        private ImageView icon_iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            icon_iv = itemView.findViewById(R.id.icon_iv);
        }

    }

    public ItemOnClick getItemOnClick() {
        return itemOnClick;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Receives the url of the tapped entry.
     */
    public interface ItemOnClick{
        void onItemClick(String url);
    }

}
