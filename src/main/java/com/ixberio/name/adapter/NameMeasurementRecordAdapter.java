/*
 * Lists name-test records, each row showing the tested name, a gender mark, birth date with
 * calendar type, birth place and creation time, and passes taps on a row's details view to a
 * listener along with that record. The bean is held by reference; onCreateViewHolder inflates a
 * row, MyViewHolder looks up its six text views once, and onBindViewHolder fills them from
 * data.get(position). setViewClickListener has to be called before the first tap, since the click
 * handler calls the listener without a check.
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
import com.ixberio.name.bean.NameMeasurementRecordBean;

public class NameMeasurementRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * A null bean leaves the list empty through getItemCount; once set, its data list supplies
     * every row and is read on each bind.
     */
    private NameMeasurementRecordBean mNameMeasurementRecordBean;
    private ViewClickListener mViewClickListener;


    public NameMeasurementRecordAdapter(FragmentActivity activity, NameMeasurementRecordBean nameMeasurementRecordBean) {
        this.mContext = activity;
        this.mNameMeasurementRecordBean = nameMeasurementRecordBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_name_measurement_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.mTvNameMeasurementRecordSurname.setText("姓  名：" + mNameMeasurementRecordBean.getData().get(position).getTestName());
        // Only the gender string "1" gives the male mark; any other value gives the female mark.
        if (mNameMeasurementRecordBean.getData().get(position).getGender().equals("1")) {
            holder.mTvNameMeasurementRecordGender.setText("（男）");
        } else {
            holder.mTvNameMeasurementRecordGender.setText("（女）");
        }
        // dateType is an int here: 1 selects the Gregorian label (公历) in full-width brackets, and
        // any other value the lunar label (农历).
        if (mNameMeasurementRecordBean.getData().get(position).getDateType() == 1) {
            holder.mTvNameMeasurementRecordTime.setText("出生：" + mNameMeasurementRecordBean.getData().get(position).getBirthDate() + "（公历）");
        } else {
            holder.mTvNameMeasurementRecordTime.setText("出生：" + mNameMeasurementRecordBean.getData().get(position).getBirthDate() + "（农历）");
        }
        holder.mTvNameMeasurementRecordPlace.setText("出生地点：" + mNameMeasurementRecordBean.getData().get(position).getBirthAddress());
        // createTime is shown exactly as it arrives, with no label and no formatting.
        holder.mTvNameMeasurementRecordCreateTime.setText(mNameMeasurementRecordBean.getData().get(position).getCreateTime());

        // A fresh listener on each bind replaces the holder's old one, so a reused holder reports
        // its current position and record rather than the row it showed before.
        holder.mTvNameMeasurementRecordDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewClickListener.onViewClick(position, mNameMeasurementRecordBean.getData().get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mNameMeasurementRecordBean != null) {
            return mNameMeasurementRecordBean.getData().size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNameMeasurementRecordSurname;
        private TextView mTvNameMeasurementRecordGender;
        private TextView mTvNameMeasurementRecordTime;
        private TextView mTvNameMeasurementRecordPlace;
        private TextView mTvNameMeasurementRecordCreateTime;
        private TextView mTvNameMeasurementRecordDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvNameMeasurementRecordSurname = itemView.findViewById(R.id.tv_name_measurement_record_surname);
            mTvNameMeasurementRecordGender = itemView.findViewById(R.id.tv_name_measurement_record_gender);
            mTvNameMeasurementRecordTime = itemView.findViewById(R.id.tv_name_measurement_record_time);
            mTvNameMeasurementRecordPlace = itemView.findViewById(R.id.tv_name_measurement_record_place);
            mTvNameMeasurementRecordCreateTime = itemView.findViewById(R.id.tv_name_measurement_record_create_time);
            mTvNameMeasurementRecordDetails = itemView.findViewById(R.id.tv_name_measurement_record_details);
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void onViewClick(int position, NameMeasurementRecordBean.DataBean dataBean);
    }
}
