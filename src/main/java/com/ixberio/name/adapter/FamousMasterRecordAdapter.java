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
import com.ixberio.name.bean.FamousMasterRecordBean;
import com.ixberio.name.util.StaticFunctions;

/**
 * Lists past master orders: attach text, price, surname, gender, birth date and place, and
 * creation time.
 */
public class FamousMasterRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private FamousMasterRecordBean mFamousMasterRecordBean;
    private ViewClickListener mViewClickListener;

    public interface ViewClickListener {
        void onViewClick(int position, FamousMasterRecordBean.DataBean dataBean);
    }

    public FamousMasterRecordAdapter(FragmentActivity context, FamousMasterRecordBean famousMasterRecordBean) {
        mContext = context;
        mFamousMasterRecordBean = famousMasterRecordBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_master_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvFamousMasterRecordName.setText(mFamousMasterRecordBean.getData().get(position).getAttach());
        // The amount goes through StaticFunctions.fen2yuan before display, and a "¥ " prefix with
        // a space is added.
        myViewHolder.mTvFamousMasterRecordPrice.setText("¥ "+ StaticFunctions.fen2yuan(mFamousMasterRecordBean.getData().get(position).getAmt()));
        myViewHolder.mTvFamousMasterRecordSurname.setText("姓  氏："+mFamousMasterRecordBean.getData().get(position).getSurname());
        // Only gender "1" shows 男. Any other value, including an empty string, shows 女.
        // getGender() must not return null, since equals is called on it.
        if (mFamousMasterRecordBean.getData().get(position).getGender().equals("1")){
            myViewHolder.mTvFamousMasterRecordGender.setText("（男）");
        }else {
            myViewHolder.mTvFamousMasterRecordGender.setText("（女）");
        }
        // dateType 1 labels the birth date 公历. Every other value, including 0, labels it 农历.
        if (mFamousMasterRecordBean.getData().get(position).getDateType()==1){
            myViewHolder.mTvFamousMasterRecordTime.setText("出生日期："+mFamousMasterRecordBean.getData().get(position).getBirthDate()+"（公历）");

        }else {
            myViewHolder.mTvFamousMasterRecordTime.setText("出生日期："+mFamousMasterRecordBean.getData().get(position).getBirthDate()+"（农历）");

        }
        myViewHolder.mTvFamousMasterRecordPlace.setText("出生地点："+mFamousMasterRecordBean.getData().get(position).getBirthAddress());
        myViewHolder.mTvFamousMasterRecordCreateTime.setText(mFamousMasterRecordBean.getData().get(position).getCreateTime());
        // Only the details text is clickable. It reports the position captured at bind time, and
        // mViewClickListener must be set before a click.
        myViewHolder.mTvFamousMasterRecordDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mViewClickListener.onViewClick(position,mFamousMasterRecordBean.getData().get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no bean the list is empty.
        if (mFamousMasterRecordBean != null) {
            return mFamousMasterRecordBean.getData().size();
        } else {
            return 0;
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvFamousMasterRecordName;
        TextView mTvFamousMasterRecordPrice;
        TextView mTvFamousMasterRecordSurname;
        TextView mTvFamousMasterRecordGender;
        TextView mTvFamousMasterRecordTime;
        TextView mTvFamousMasterRecordPlace;
        TextView mTvFamousMasterRecordCreateTime;
        TextView mTvFamousMasterRecordDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvFamousMasterRecordName = itemView.findViewById(R.id.tv_famous_master_record_name);
            mTvFamousMasterRecordPrice = itemView.findViewById(R.id.tv_famous_master_record_price);
            mTvFamousMasterRecordSurname = itemView.findViewById(R.id.tv_famous_master_record_surname);
            mTvFamousMasterRecordGender = itemView.findViewById(R.id.tv_famous_master_record_gender);
            mTvFamousMasterRecordTime = itemView.findViewById(R.id.tv_famous_master_record_time);
            mTvFamousMasterRecordPlace = itemView.findViewById(R.id.tv_famous_master_record_place);
            mTvFamousMasterRecordCreateTime = itemView.findViewById(R.id.tv_famous_master_record_create_time);
            mTvFamousMasterRecordDetails = itemView.findViewById(R.id.tv_famous_master_record_details);

        }
    }
}
