package com.ixberio.name.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixberio.name.R;
import com.ixberio.name.bean.GetMasterListBean;

/**
 * Lists masters with name, short intro and photo.
 */
public class FamousMasterAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private GetMasterListBean mGetMasterListBean;
    private ViewClickListener mViewClickListener;
    /**
     * -1 means no item chosen. setDefSelect stores the position and redraws every row.
     */
    private int defItem = -1;

    public interface ViewClickListener {
        void onViewClick(int position, GetMasterListBean.DataBean dataBean);
    }

    public FamousMasterAdapter(FragmentActivity context, GetMasterListBean getMasterListBean) {
        mContext = context;
        mGetMasterListBean = getMasterListBean;
    }

    public void setDefSelect(int position) {
        defItem = position;
        // Rebinds every row, so a change of selection reaches rows already on screen.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_master, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvMasterName.setText(mGetMasterListBean.getData().get(position).getName());
        myViewHolder.mTvMasterIntroShort.setText(mGetMasterListBean.getData().get(position).getIntroShort());
        // Glide loads the photo into the ImageView asynchronously, tied to mContext.
        Glide.with(mContext).load(mGetMasterListBean.getData().get(position).getPhotoUrl()).into(myViewHolder.mIVMasterPhoto);

        // The click reports the position captured at bind time. mViewClickListener is called
        // without a null check, so it must be set before any click.
        myViewHolder.mllFamousMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewClickListener.onViewClick(position, mGetMasterListBean.getData().get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        // With no bean the list is empty.
        if (mGetMasterListBean != null) {
            return mGetMasterListBean.getData().size();
        } else {
            return 0;
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mllFamousMaster;
        TextView mTvMasterName;
        ImageView mIVMasterPhoto;
        TextView mTvMasterIntroShort;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mllFamousMaster = itemView.findViewById(R.id.ll_famous_master);
            mTvMasterName = itemView.findViewById(R.id.tv_famous_master_name);
            mIVMasterPhoto = itemView.findViewById(R.id.iv_famous_master_photo);
            mTvMasterIntroShort = itemView.findViewById(R.id.tv_famous_master_intro_short);

        }
    }

    private int getPixelsFromDp(int size) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return size * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

}
