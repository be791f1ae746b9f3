/*
 * Shows a list of name-request records in a RecyclerView, one row per entry of the bean's data
 * list, and reports taps on a row's details view to a listener. The constructor stores the bean,
 * onCreateViewHolder inflates a row and MyViewHolder caches its five text views once, and
 * onBindViewHolder fills them from data.get(position) on every bind. setViewClickListener has to
 * be called before any details view is tapped, because the click handler calls the listener
 * directly.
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
import com.ixberio.name.bean.GetNameRecordBean;

public class GetNameRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied; a null bean makes getItemCount report zero rows, but a
     * non-null bean is expected to return a data list, since every method reads getData() without
     * a check.
     */
    private GetNameRecordBean mGetNameRecordBean;
    private ViewClickListener mViewClickListener;


    public GetNameRecordAdapter(FragmentActivity activity, GetNameRecordBean getNameRecordBean) {
        this.mContext = activity;
        this.mGetNameRecordBean = getNameRecordBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_get_name_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.mTvGetNameRecordSurname.setText("姓名：" + mGetNameRecordBean.getData().get(position).getSurname());
        // dateType is compared as an int: 1 appends the Gregorian label (公历), and every other
        // value, such as 0 or 2, appends the lunar label (农历).
        if (mGetNameRecordBean.getData().get(position).getDateType() == 1) {
            holder.mTvGetNameRecordTime.setText("出生：" + mGetNameRecordBean.getData().get(position).getBirthDate() +
                    "(公历)");
        } else {
            holder.mTvGetNameRecordTime.setText("出生：" + mGetNameRecordBean.getData().get(position).getBirthDate() +
                    "(农历)");
        }
        holder.mTvGetNameRecordPlace.setText("出生地点：" + mGetNameRecordBean.getData().get(position).getBirthAddress());
        // Gender is compared as a string, so only "1" shows the male mark and every other value
        // shows the female mark.
        if (mGetNameRecordBean.getData().get(position).getGender().equals("1")) {
            holder.mTvGetNameRecordGender.setText("（男）");
        } else {
            holder.mTvGetNameRecordGender.setText("（女）");
        }
        // A new listener is set on each bind and replaces the one left from the holder's previous
        // row; it captures this bind's position and hands the listener that index together with
        // the record at it.
        holder.mTvGetNameRecordDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewClickListener.onViewClick(position, mGetNameRecordBean.getData().get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mGetNameRecordBean != null) {
           return mGetNameRecordBean.getData().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvGetNameRecordSurname;
        private TextView mTvGetNameRecordTime;
        private TextView mTvGetNameRecordPlace;
        private TextView mTvGetNameRecordGender;
        private TextView mTvGetNameRecordDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvGetNameRecordSurname = itemView.findViewById(R.id.tv_get_name_record_surname);
            mTvGetNameRecordTime = itemView.findViewById(R.id.tv_get_name_record_time);
            mTvGetNameRecordPlace = itemView.findViewById(R.id.tv_get_name_record_place);
            mTvGetNameRecordGender = itemView.findViewById(R.id.tv_get_name_record_gender);
            mTvGetNameRecordDetails = itemView.findViewById(R.id.tv_get_name_record_details);
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void onViewClick(int position, GetNameRecordBean.DataBean dataBean);
    }
}
