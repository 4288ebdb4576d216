/*
 * Binds game detail entries into rows of one shared layout that holds two alternative sections.
 * The type string given at construction picks the section for every row. ranking_type shows the
 * second section: a title, an amount, a status word and a nested list of rank items bound through
 * ItemAdapter. Any other type shows the first section: a description, an optional range, an amount
 * and a status word. In each section, both status cases set the same text colours, so a recycled
 * row does not keep the previous row's colours on those views.
 */
package com.norvivel.jinniu.union.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.bean.GameDetailBean;
import com.norvivel.jinniu.union.view.MySelfRecycleView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTestAdapter extends RecyclerView.Adapter<FragmentTestAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so removeData also changes the list the caller passed in.
     */
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list;
    private OnItemClickListener onItemClickListener;

    /**
     * Each ranking bind replaces this with a new nested adapter, so it refers to the last one
     * built and not to any particular row.
     */
    private ItemAdapter adapter;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> rankItemList;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> rankItems;
    /**
     * 需要判断的type类型
     */
    private String type;

    /**
     * type is fixed for the adapter's life. Only the exact string ranking_type selects the ranking
     * section; any other value, including null, selects the first section.
     */
    public FragmentTestAdapter(Context context, ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the type, and onBindViewHolder then hides
        // one section and shows the other.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_adapter, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GameDetailBean.CategoryListDTO.GameDetailListDTO gameDetailListDTO = list.get(position);
        if ("ranking_type".equals(type)) {
            holder.rlty_one.setVisibility(View.GONE);
            holder.llty_two.setVisibility(View.VISIBLE);
            holder.tv_nums.setText(gameDetailListDTO.getItemId());
            holder.tv_describes.setText(gameDetailListDTO.getTitle());
            // The amount gets a space after the plus sign here: an amount of 5 shows + 5 元, while
            // the first section shows +5 元.
            holder.tv_moneys.setText("+ " + gameDetailListDTO.getAmount() + " 元");
            // Status 0 counts as pending, and any other value counts as done and greys the row's
            // text. A recycled holder may have been greyed, so pending sets the colours back.
            if (gameDetailListDTO.getStatus() == 0) {
                holder.tv_completed.setText("待完成");
                holder.tv_completed.setTextColor(Color.parseColor("#333333"));
                holder.tv_moneys.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_describes.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.tv_completed.setText("已完成");
                holder.tv_completed.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_moneys.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_describes.setTextColor(context.getResources().getColor(R.color.Grey));
            }
            // A fresh list on each bind gives each nested ItemAdapter its own copy of that row's
            // rank items, so binding other rows later does not alter it.
            rankItemList = new ArrayList<>();
            rankItemList.clear();
            // A new nested adapter is set only when there are rank items. With null or an empty
            // list, rv_cb loses the adapter a recycled holder may still carry.
            if (null != gameDetailListDTO.getRankItems() && gameDetailListDTO.getRankItems().size() > 0) {
                rankItems = gameDetailListDTO.getRankItems();
                rankItemList.addAll(rankItems);

                adapter = new ItemAdapter(context, rankItemList);
                holder.rv_cb.setAdapter(adapter);
            } else {
                holder.rv_cb.setAdapter(null);
            }
        } else {
            holder.rlty_one.setVisibility(View.VISIBLE);
            holder.llty_two.setVisibility(View.GONE);
            holder.tv_num.setText(gameDetailListDTO.getItemId());
            holder.tv_describe.setText(gameDetailListDTO.getDescInfo());
            // The range suffix is set only for a non-empty range. For example, a range "x" shows
            // "(x)"; otherwise it is cleared.
            if (!"".equals(gameDetailListDTO.getTaskRange()) && gameDetailListDTO.getTaskRange() != null) {
                holder.tv_describe_be.setText("(" + gameDetailListDTO.getTaskRange() + ")");
            } else {
                holder.tv_describe_be.setText("");
            }
            holder.tv_money.setText("+" + gameDetailListDTO.getAmount() + " 元");
            // Same status rule as in the ranking section, but a done row reads 已赚取 instead of 已完成.
            if (gameDetailListDTO.getStatus() == 0) {
                holder.tv_ling_qu.setText("待完成");
                holder.tv_ling_qu.setTextColor(Color.parseColor("#333333"));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_describe.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.tv_ling_qu.setText("已赚取");
                holder.tv_ling_qu.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_describe.setTextColor(context.getResources().getColor(R.color.Grey));
            }
        }
    }

    /*
    item移除方法
     */
    public void removeData(int position) {
        // position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException.
        // The full refresh after notifyItemRemoved rebinds all rows, including those whose
        // positions moved down by one.
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(FragmentTestAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for row clicks; it receives the tapped view and that row's entry.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO dto);
    }

    /**
     * An inner class, not a static one, because it reads the adapter's context to build the nested
     * list's layout managers. The adapter's constructor sets context before any holder exists.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the first section, used when type is not ranking_type.
         */
        private TextView tv_num, tv_describe, tv_describe_be, tv_money, tv_ling_qu;
        private RelativeLayout rlty_one;
        private LinearLayout llty_two;
        /**
         * Views of the second section, used for ranking_type; rv_cb holds the rank items.
         */
        private TextView tv_nums, tv_describes, tv_moneys, tv_completed;
        private MySelfRecycleView rv_cb;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_describe_be = itemView.findViewById(R.id.tv_describe_be);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_ling_qu = itemView.findViewById(R.id.tv_ling_qu);
            rlty_one = itemView.findViewById(R.id.rlty_one);
            llty_two = itemView.findViewById(R.id.llty_two);
            tv_nums = itemView.findViewById(R.id.tv_nums);
            tv_describes = itemView.findViewById(R.id.tv_describes);
            tv_moneys = itemView.findViewById(R.id.tv_moneys);
            tv_completed = itemView.findViewById(R.id.tv_completed);
            rv_cb = itemView.findViewById(R.id.rv_cb);
            // 设置RecyclerView自动适应行高
            rv_cb.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // 禁止RecyclerView滚动
            rv_cb.setEnabled(false);
            rv_cb.setLayoutManager(linearLayoutManager);
            // This one-span grid replaces the linear manager set above, so rank items stack one
            // per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            rv_cb.setLayoutManager(gridLayoutManager);
        }
    }

}
