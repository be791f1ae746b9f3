/*
 * Lists a bean's data strings, one item_mingzi cell per string. The holder keeps the cell's
 * TextView so it is looked up only once per view.
 */
package com.ixberio.name.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.bean.QueryBabyAllMingziBean;

/**
 * The names of a rare-name answer, one cell each.
 */
public class QueryBabyAllMingziAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept as given; its data list is read again on every count and every bind.
     */
    private QueryBabyAllMingziBean mQueryBabyAllMingziBean;

    public QueryBabyAllMingziAdapter(Context context, QueryBabyAllMingziBean queryBabyAllMingziBean) {
        mContext = context;
        mQueryBabyAllMingziBean = queryBabyAllMingziBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mingzi, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).mTvMingzi.setText(mQueryBabyAllMingziBean.getData().get(position));
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero items, so onBindViewHolder never reads it.
        return mQueryBabyAllMingziBean.getData() == null ? 0 : mQueryBabyAllMingziBean.getData().size();
    }

    /**
     * Caches the TextView once, when the view is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMingzi;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvMingzi = itemView.findViewById(R.id.tv_mingzi);
        }
    }
}
