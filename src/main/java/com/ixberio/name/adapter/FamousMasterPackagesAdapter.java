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
import android.widget.RelativeLayout;

import com.ixberio.name.R;
import com.ixberio.name.bean.GetNamePackagesBean;

/**
 * Shows packages as images, and each position picks its own background picture.
 */
public class FamousMasterPackagesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private GetNamePackagesBean mGetNamePackagesBean;
    private ViewClickListener mViewClickListener;
    /**
     * -1 means no package chosen; while it stays -1, the image's layout params are left untouched.
     */
    private int defItem = -1;
    public interface ViewClickListener {
        void onViewClick(int position, GetNamePackagesBean.DataBean dataBean);
    }

    public FamousMasterPackagesAdapter(FragmentActivity context, GetNamePackagesBean getNamePackagesBean) {
        mContext = context;
        mGetNamePackagesBean = getNamePackagesBean;
    }

    /**
     * Rebinds every row so the previous choice is shifted up again and the new one is shown fully.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_master_packages, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Only positions 0 to 5 have a picture. Later positions keep whatever image the recycled
        // holder already shows.
        switch (position){
            case 0:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_one);
                break;
            case 1:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_two);
                break;
            case 2:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_three);
                break;
            case 3:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_four);
                break;
            case 4:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_five);
                break;
            case 5:
                myViewHolder.mIvPackagesBg.setImageResource(R.mipmap.but_sign_six);
                break;
        }
        myViewHolder.mRlFamousMasterPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewClickListener is called without a null check, so it must be set before any
                // click.
                mViewClickListener.onViewClick(position, mGetNamePackagesBean.getData().get(position));
            }
        });
        // Fresh WRAP_CONTENT params each bind replace any margin a recycled holder carried from an
        // earlier bind.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The selected package is shown fully; the others are shifted up
        if (defItem != -1) {
            if (defItem == position) {
                params.setMargins(0,0,0,0);
                myViewHolder.mIvPackagesBg.setLayoutParams(params);
            } else {
                // -40 dp becomes a negative top margin in pixels. For example, at 320 dpi that is
                // -80 px.
                params.setMargins(0,getPixelsFromDp(-40),0,0);
                myViewHolder.mIvPackagesBg.setLayoutParams(params);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (mGetNamePackagesBean != null) {
            return mGetNamePackagesBean.getData().size();
        } else {
            return 0;
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    /**
     * Converts dp to px as size * densityDpi / 160. Integer division truncates toward zero, so -40
     * dp at 240 dpi gives -60 px.
     */
    private int getPixelsFromDp(int size) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return size * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlFamousMasterPackages;
        ImageView mIvPackagesBg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRlFamousMasterPackages = itemView.findViewById(R.id.rl_famous_master_packages);
            mIvPackagesBg = itemView.findViewById(R.id.iv_packages_bg);


        }
    }


}
