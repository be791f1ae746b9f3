/*
 * Shows the user's orders as a list, each row giving the order's attach text with its used scene
 * in brackets, the person's name or surname, birth date with calendar type, birth place and a
 * status label colored by state. The constructor keeps the bean, onCreateViewHolder inflates a
 * row, MyViewHolder caches its five text views once, and onBindViewHolder reads data.get(position)
 * for every field. Rows get no click handling from this adapter.
 */
package com.ixberio.name.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.bean.MyOrdersBean;

public class MyOrdersAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private MyOrdersBean mMyOrdersBean;


    public MyOrdersAdapter(FragmentActivity activity, MyOrdersBean myOrdersBean) {
        this.mContext = activity;
        this.mMyOrdersBean = myOrdersBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_orders, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The header is attach followed by usedScenes in parentheses, e.g. attach "X" and
        // usedScenes "Y" give "X(Y)".
        holder.mTvUnpaidOrdersName.setText(mMyOrdersBean.getData().get(position).getAttach() + "(" + mMyOrdersBean.getData().get(position).getUsedScenes() + ")");
        // An attach containing 测名 labels the name line as a full name (姓名); any other attach
        // labels it as a surname (姓氏).
        if (mMyOrdersBean.getData().get(position).getAttach().contains("测名")) {
            holder.mTvMyOrdersSurname.setText("姓名：" + mMyOrdersBean.getData().get(position).getSurname());
        } else {
            holder.mTvMyOrdersSurname.setText("姓氏：" + mMyOrdersBean.getData().get(position).getSurname());
        }
        // dateType is compared here as the string "1", unlike the int comparison in the record
        // adapters; "1" shows the Gregorian label and every other value the lunar one.
        if (mMyOrdersBean.getData().get(position).getDateType().equals("1")) {
            holder.mTvMyOrdersBirthDate.setText("出生日期：" + mMyOrdersBean.getData().get(position).getBirthDate() + "(公历)");
        } else {
            holder.mTvMyOrdersBirthDate.setText("出生日期：" + mMyOrdersBean.getData().get(position).getBirthDate() + "(农历)");
        }
        holder.mTvMyOrdersBirthAddress.setText("出生地点：" + mMyOrdersBean.getData().get(position).getBirthAddress());
        // State 9 is the only one labelled complete and drawn in name_detail_score; 1, 2, 3 and 4
        // map to pending payment, cancelled, failed and expired, and any other number falls to the
        // unpaid label, all in main_text_color. Every branch sets the color, because a reused
        // holder would otherwise keep the color of its previous row.
        if (mMyOrdersBean.getData().get(position).getOrderState() == 9) {
            holder.mTvUnpaidOrdersStatus.setText("完成");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.name_detail_score));
        } else if (mMyOrdersBean.getData().get(position).getOrderState() == 1) {
            holder.mTvUnpaidOrdersStatus.setText("待付款");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        } else if (mMyOrdersBean.getData().get(position).getOrderState() == 2) {
            holder.mTvUnpaidOrdersStatus.setText("已取消");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        } else if (mMyOrdersBean.getData().get(position).getOrderState() == 3) {
            holder.mTvUnpaidOrdersStatus.setText("已失败");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        } else if (mMyOrdersBean.getData().get(position).getOrderState() == 4) {
            holder.mTvUnpaidOrdersStatus.setText("已过期");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        } else {
            holder.mTvUnpaidOrdersStatus.setText("订单未支付");
            holder.mTvUnpaidOrdersStatus.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows; once a bean is set, its data list supplies both the count
        // and each row.
        if (mMyOrdersBean!=null){
            return mMyOrdersBean.getData().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvUnpaidOrdersName;
        private TextView mTvUnpaidOrdersStatus;
        private TextView mTvMyOrdersSurname;
        private TextView mTvMyOrdersBirthDate;
        private TextView mTvMyOrdersBirthAddress;

        public MyViewHolder(@NonNull View view) {
            super(view);
            mTvUnpaidOrdersName = view.findViewById(R.id.tv_unpaid_orders_name);
            mTvUnpaidOrdersStatus = view.findViewById(R.id.tv_unpaid_orders_status);
            mTvMyOrdersSurname = view.findViewById(R.id.tv_my_orders_surname);
            mTvMyOrdersBirthDate = view.findViewById(R.id.tv_my_orders_birth_date);
            mTvMyOrdersBirthAddress = view.findViewById(R.id.tv_my_orders_birth_address);
        }
    }
}
