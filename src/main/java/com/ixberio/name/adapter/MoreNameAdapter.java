/*
 * Fills rows of a BaseQuickAdapter list with each name's joined characters and its total score,
 * and opens GetNameDetailsActivity when a row's details area is tapped. BaseQuickAdapter inflates
 * the layout id passed to the constructor and calls convert for every item; convert looks the
 * views up again each time, fills them and wires the click to that item's fields.
 */
package com.ixberio.name.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixberio.name.R;
import com.ixberio.name.activity.GetNameDetailsActivity;
import com.ixberio.name.bean.GetNameListBean;

import java.util.List;

public class MoreNameAdapter extends BaseQuickAdapter<GetNameListBean.DataBean,BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call and point only at the row bound
     * last; convert uses them at once, so they carry no state between rows.
     */
    private TextView mTvGetNameName;
    private TextView mTvGetNameComprehensiveScore;
    private LinearLayout mLlGetNameDetails;
    public MoreNameAdapter(int layoutResId, @Nullable List<GetNameListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetNameListBean.DataBean item) {
        // Marks the holder as not recyclable, so RecyclerView builds fresh holders instead of
        // reusing this one.
        helper.setIsRecyclable(false);
        mLlGetNameDetails = (LinearLayout) helper.itemView.findViewById(R.id.ll_get_name_details);
        mTvGetNameName = (TextView) helper.itemView.findViewById(R.id.tv_get_name_name);
        mTvGetNameComprehensiveScore = (TextView) helper.itemView.findViewById(R.id.tv_get_name_comprehensive_score);
        mLlGetNameDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("HomeGetNameActivity",item.getName().toString());
                // The intent carries the token, name id, first two characters and their phonetic
                // spellings, and the total score as a string; the third character and spelling are
                // added only when the name has exactly three characters.
                Intent intent = new Intent(mContext, GetNameDetailsActivity.class);
                intent.putExtra("tk",item.getTk());
                intent.putExtra("nameId",item.getName_id());
                intent.putExtra("mTvPhoneticSpell1",item.getPhonetic_spell().get(0));
                intent.putExtra("mTvPhoneticSpell2",item.getPhonetic_spell().get(1));
                intent.putExtra("mTvGetNameName1",item.getName().get(0));
                intent.putExtra("mTvGetNameName2",item.getName().get(1));
                intent.putExtra("totalScore",String.valueOf(item.getTotal_score()));
                if (item.getName().size()==3){
                    intent.putExtra("mTvGetNameName3",item.getName().get(2));
                    intent.putExtra("mTvPhoneticSpell3",item.getPhonetic_spell().get(2));
                }
                mContext.startActivity(intent);
            }
        });
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the characters in order, e.g. ["A", "B", "C"] gives "ABC".
        for (String name : item.getName()) {
            stringBuffer.append(name);
        }
        mTvGetNameName.setText(stringBuffer.toString());
        // Concatenating with "" turns the score into text, so setText is not handed a number that
        // it would treat as a resource id.
        mTvGetNameComprehensiveScore.setText(item.getTotal_score()+"");
    }

}
