/*
 * Lists strings as item_zimu cells and marks at most one of them as selected. A click only reports
 * the position and the whole list to the listener. The selection changes only when the caller
 * passes a position to setDefSelect(), which rebinds every cell.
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

import java.util.List;

/**
 * Grid of initial letters; the chosen one is shown selected.
 */
public class ZimuAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> mList;
    /**
     * -1 matches no position, so no cell is selected until setDefSelect is called.
     */
    private int defItem = -1;
    private ViewClickListener mViewClickListener;

    /**
     * Receives the whole list so the handler can read the tapped text as list.get(position).
     */
    public interface ViewClickListener {
        void onViewClick(int position, List<String> list);
    }

    public ZimuAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        mViewClickListener = viewClickListener;
    }

    public void setDefSelect(int position) {
        defItem = position;
        // Rebinds every cell, so the old selection is cleared and the new one is set in one pass.
        // For example, setDefSelect(2) selects the third cell.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zimu, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvZimu.setText(mList.get(position));
        // The selected state is set on every bind, because recycled views would otherwise keep the
        // state of their previous item.
        myViewHolder.mTvZimu.setSelected(position == defItem);
        // A new listener is attached on each bind, and it captures the position the cell had at
        // that bind.
        myViewHolder.mTvZimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mViewClickListener != null) {
                    mViewClickListener.onViewClick(position, mList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvZimu;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvZimu = itemView.findViewById(R.id.tv_zimu);
        }
    }
}
