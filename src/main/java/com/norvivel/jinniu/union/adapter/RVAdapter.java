/*
 * Keeps its own item list, inflates the one layout given at construction for every row, and hands
 * each row to the subclass's convert with a ViewHolder that caches child lookups. Clicks are
 * resolved through the holder's current adapter position at click time, so the listener gets the
 * item now in that row even after the list has changed. Items change through replaceAll and
 * addAll, and each of these redraws the whole list.
 */
package com.norvivel.jinniu.union.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout list adapter: subclasses bind each item in convert.
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private final int mLayoutId;
    /**
     * Owned by the adapter and never replaced; getData hands out this same list, so edits made
     * through it are not shown until an update method notifies.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public RVAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T data, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final T data = mData.get(position);
        // A fresh listener is set on every bind. It reads the position when clicked rather than
        // capturing the bind-time index, which can go stale after inserts or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION (-1) is returned while a row is being removed or a layout is
                // pending, and indexing the list with it would throw.
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, mData.get(pos), pos);
                }
            }
        });
        // convert gets the bind-time position, which is current at this moment.
        convert(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getDataSize() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the items; null or this adapter's own list empties it.
     */
    public void replaceAll(List<T> list) {
        // notifyDataSetChanged runs even for a null list, so the view always shows the emptied
        // state.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // A null list adds nothing but still redraws every row.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps view id to view. A miss stores whatever the lookup returned, including null for an
         * id absent from the row, so later calls return that null without searching again.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the caller assigns the result.
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            // An id missing from the row gives NullPointerException here, and a view that is not a
            // TextView gives ClassCastException.
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }
    }
}
