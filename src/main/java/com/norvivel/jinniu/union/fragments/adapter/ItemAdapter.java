/*
 * Binds a list of rank entries into RecyclerView rows. Each row shows the user name, the amount as
 * "+N 元", and either a medal image for the first three positions or the numeric rank for later
 * ones. The adapter keeps the caller's list reference instead of a copy, so removeData changes
 * that list too. Row taps are passed, with the row's entry, to an optional listener set through
 * setOnItemClickListener.
 */
package com.norvivel.jinniu.union.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.GameDetailBean;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
    /**
     * Holds the same list object the constructor received, and getItemCount and binding read it
     * live.
     */
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    private Context context;
    public ItemAdapter(Context context, ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself, while passing the
        // parent lets the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems  data = list.get(position);
        // The medal depends on the adapter position, not on data.getRank(): positions 0, 1 and 2
        // get the three drawables and hide the number, and any later position shows getRank() as
        // text. Both views are set in every branch because holders are recycled, e.g. a holder
        // last bound at position 0 and rebound at position 5 must hide ott_iv again.
        if (position ==0){
            holder.ott_iv.setVisibility(View.VISIBLE);
            holder.tv_num_item.setVisibility(View.GONE);
            holder.ott_iv.setImageResource(R.drawable.one_jin);
        }else if (position ==1){
            holder.ott_iv.setVisibility(View.VISIBLE);
            holder.tv_num_item.setVisibility(View.GONE);
            holder.ott_iv.setImageResource(R.drawable.one_t_yin);
        }else if (position == 2){
            holder.ott_iv.setVisibility(View.VISIBLE);
            holder.tv_num_item.setVisibility(View.GONE);
            holder.ott_iv.setImageResource(R.drawable.one_t_tong);
        }else {
            holder.ott_iv.setVisibility(View.GONE);
            holder.tv_num_item.setVisibility(View.VISIBLE);
            // Concatenating "" hands setText text rather than a number.
            holder.tv_num_item.setText(data.getRank() + "");
        }
        holder.tv_describe_item.setText(data.getUserName());
        // An amount of 12, for example, is shown as "+12 元".
        holder.tv_moneys_item.setText("+" + data.getAmount() + " 元");
        // A new listener is set on each bind and captures this row's entry, so a recycled holder
        // reports its current item. The null check runs at click time, so a listener set after
        // binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, data);
                }
            }
        });
    }

    /**
     * Removes the entry from the shared list and refreshes the rows. position must lie in
     * 0..size-1, otherwise ArrayList.remove throws IndexOutOfBoundsException.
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

    /**
     * Looks up the row views once per inflated row so that binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num_item,tv_describe_item,tv_moneys_item;

        private ImageView ott_iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_num_item = itemView.findViewById(R.id.tv_num_item);
            tv_describe_item = itemView.findViewById(R.id.tv_describe_item);
            tv_moneys_item = itemView.findViewById(R.id.tv_moneys_item);
            ott_iv = itemView.findViewById(R.id.ott_iv);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row view and that row's entry.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems data);
    }
}
