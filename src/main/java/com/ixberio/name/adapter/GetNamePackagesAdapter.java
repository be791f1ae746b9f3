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
import com.ixberio.name.bean.GetNamePackagesBean;
import com.ixberio.name.util.StaticFunctions;

/**
 * Lists name packages with a name, a price and a higher struck-out price, with one package
 * highlightable.
 */
public class GetNamePackagesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private GetNamePackagesBean mGetNamePackagesBean;
    private ViewClickListener mViewClickListener;
    private int defItem = -1;

    public interface ViewClickListener {
        void onViewClick(int position, GetNamePackagesBean.DataBean dataBean);
    }

    public GetNamePackagesAdapter(FragmentActivity context, GetNamePackagesBean getNamePackagesBean) {
        mContext = context;
        mGetNamePackagesBean = getNamePackagesBean;
    }

    /**
     * Rebinds every row so the previously chosen package drops back to the plain background.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_get_name_packages, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTvGetNamePackagesName.setText(mGetNamePackagesBean.getData().get(position).getName());
        int amt = mGetNamePackagesBean.getData().get(position).getAmt();
        myViewHolder.mTvGetNamePackagesPrice.setText("¥" + StaticFunctions.fen2yuan(amt));
        // The old price is 1.5 times amt, truncated to int. For example, 999 becomes 1498, since
        // 1498.5 is cut down.
        int oldAmt = (int) (amt * 1.5);
        myViewHolder.mTvGetNamePackagesOldPrice.setText("¥" + StaticFunctions.fen2yuan(oldAmt));
        myViewHolder.mRlGetNamePackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewClickListener is called without a null check, so it must be set before any
                // click.
                mViewClickListener.onViewClick(position, mGetNamePackagesBean.getData().get(position));
            }
        });
        // While defItem is -1 the layout's own background stays. Once it is set, the chosen row
        // gets jxry_sel_bg and every other row gets jxry_bg.
        if (defItem != -1) {
            if (defItem == position) {
                myViewHolder.mRlGetNamePackages.setBackgroundResource(R.mipmap.jxry_sel_bg);
            } else {
                myViewHolder.mRlGetNamePackages.setBackgroundResource(R.mipmap.jxry_bg);

            }
        }

    }

    @Override
    public int getItemCount() {
        // With no bean the list is empty.
        if (mGetNamePackagesBean != null) {
            return mGetNamePackagesBean.getData().size();
        } else {
            return 0;
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRlGetNamePackages;
        TextView mTvGetNamePackagesName;
        TextView mTvGetNamePackagesPrice;
        TextView mTvGetNamePackagesOldPrice;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // rl_get_name_packages must be a LinearLayout in item_get_name_packages, matching the
            // field's type.
            mRlGetNamePackages = itemView.findViewById(R.id.rl_get_name_packages);
            mTvGetNamePackagesName = itemView.findViewById(R.id.tv_get_name_packages_name);
            mTvGetNamePackagesPrice = itemView.findViewById(R.id.tv_get_name_packages_price);
            mTvGetNamePackagesOldPrice = itemView.findViewById(R.id.tv_get_name_packages_oldprice);

        }
    }
}
