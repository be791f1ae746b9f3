/*
 * Shows one of four fixed name lists held in resources. The string extra "nameDaquanTitle" gives
 * the list number from "1" to "4", and one less than that number indexes both the title array and
 * NAMES. The names are shown in a three-column grid by an inline adapter.
 */
package com.ixberio.name.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;

/**
 * 名字大全：nameDaquanTitle "1".."4" 选出的一类名字
 */
public class NameDaquanActivity extends BaseActivity {
    /**
     * The order here must match the order of name_daquan_titles, because both are read with the
     * same index from 0 to 3.
     */
    private static final int[] NAMES = {R.array.name_daquan_1, R.array.name_daquan_2, R.array.name_daquan_3, R.array.name_daquan_4};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_daquan);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_name_daquan_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_name_daquan_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.name_daquan_recyclerview);

        // "1" gives index 0, which is name_daquan_1. The extra must be present and be one of "1"
        // to "4"; anything else throws here or on the array access below.
        int index = Integer.parseInt(getIntent().getStringExtra("nameDaquanTitle")) - 1;
        tvTitle.setText(getResources().getStringArray(R.array.name_daquan_titles)[index]);
        // Final so that the inline adapter can capture it.
        final String[] names = getResources().getStringArray(NAMES[index]);
        // Three cells per row: ten names fill four rows, with one name in the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(NameDaquanActivity.this).inflate(R.layout.item_mingzi, parent, false);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_mingzi)).setText(names[position]);
            }

            @Override
            public int getItemCount() {
                return names.length;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
