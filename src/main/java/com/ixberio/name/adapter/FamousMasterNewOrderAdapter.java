package com.ixberio.name.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.bean.GetMasterListBean;
import com.ixberio.name.bean.GetMasterNewOrderListBean;

/**
 * Endless list of recent orders that shows each order's mobile and name.
 */
public class FamousMasterNewOrderAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private GetMasterNewOrderListBean getMasterNewOrderListBean;

    public interface ViewClickListener {
        void onViewClick(int position, GetMasterListBean.DataBean dataBean);
    }

    public FamousMasterNewOrderAdapter(FragmentActivity context, GetMasterNewOrderListBean getMasterNewOrderListBean) {
        mContext = context;
        this.getMasterNewOrderListBean = getMasterNewOrderListBean;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_master_new_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // position % size folds any position back into the data. For example, with 3 orders,
        // position 7 shows index 1.
        myViewHolder.mTvFamousMasterPhone.setText(getMasterNewOrderListBean.getData().get(position % getMasterNewOrderListBean.getData().size()).getMobile());
        myViewHolder.mTvFamousMasterContent.setText(getMasterNewOrderListBean.getData().get(position % getMasterNewOrderListBean.getData().size()).getName());

    }


    // Endless list: positions wrap around the order data
    @Override
    public int getItemCount() {
        if (getMasterNewOrderListBean != null && getMasterNewOrderListBean.getData() != null
                && !getMasterNewOrderListBean.getData().isEmpty()) {
            // Returned only for non-empty data, so the modulo in onBindViewHolder never divides by
            // zero.
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlFamousMasterNewOrder;
        TextView mTvFamousMasterPhone;
        TextView mTvFamousMasterContent;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlFamousMasterNewOrder = itemView.findViewById(R.id.ll_famous_master_new_order);
            mTvFamousMasterPhone = itemView.findViewById(R.id.tv_famous_master_phone);
            mTvFamousMasterContent = itemView.findViewById(R.id.tv_famous_master_centext);

        }
    }


}
