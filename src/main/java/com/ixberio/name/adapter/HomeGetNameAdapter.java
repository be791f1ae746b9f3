/*
 * Lists name suggestions, each row showing two or three name characters with their phonetic
 * spellings, word meanings, sound and gossip scores and a total score, and forwards taps on a
 * row's details area to a listener. The caller's list is kept by reference, so changes to it
 * appear once the adapter is notified. onCreateViewHolder inflates a row and MyViewHolder looks up
 * its views once, also choosing the tv_watch_av text from a stored preference; onBindViewHolder
 * then fills the views for each position. setViewClickListener has to be called before any details
 * area is tapped.
 */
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
import com.ixberio.name.bean.HomeGetNameBean;
import com.ixberio.name.util.SpUtil;

import java.util.List;

public class HomeGetNameAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The same list object the caller passed in; a null list yields zero rows in getItemCount.
     */
    private List<HomeGetNameBean.DataBean.ListBean> mListBean;
    private ViewClickListener mViewClickListener;


    public HomeGetNameAdapter(FragmentActivity activity, List<HomeGetNameBean.DataBean.ListBean> mListBean) {
        this.mContext = activity;
        this.mListBean = mListBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_get_name, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The three lists are read in step, so name.get(i) pairs with phoneticSpell.get(i); each
        // entry needs at least two names and two phonetic spellings and one word meaning, plus a
        // third name, third spelling and second meaning when the name has three characters.
        List<String> name = mListBean.get(position).getName();
        List<String> phoneticSpell = mListBean.get(position).getPhonetic_spell();
        List<String> wordMeaning = mListBean.get(position).getWord_meaning();
        holder.mTvPhoneticSpell1.setText(phoneticSpell.get(0));
        holder.mTvPhoneticSpell2.setText(phoneticSpell.get(1));
        holder.mTvWordMeaning1.setText(wordMeaning.get(0));
        // String.valueOf turns each score into text before setText, because setText with a bare
        // int would look up a string resource by that id instead.
        holder.mTvSoundsScore.setText(String.valueOf(mListBean.get(position).getSounds_score()));
        holder.mTvGossipScore.setText(String.valueOf(mListBean.get(position).getGossip_score()));
        holder.mTvGetNameName1.setText(name.get(0));
        holder.mTvGetNameName2.setText(name.get(1));
        // Only a name of exactly three characters fills the third character, its spelling and the
        // second meaning; any other size, such as 2, takes the else branch and hides the
        // ll_word_text block, so a fourth character would never be shown.
        if (name.size()==3){
            holder.mTvPhoneticSpell3.setText(phoneticSpell.get(2));
            holder.mTvGetNameName3.setText(name.get(2));
            holder.mTvWordMeaning2.setText(wordMeaning.get(1));
            // a recycled holder may have had this hidden for a two-character name
            holder.mll_word_text.setVisibility(View.VISIBLE);
        }else {
            holder.mll_word_text.setVisibility(View.GONE);
        }
        holder.mTvGetNameComprehensiveScore.setText(String.valueOf(mListBean.get(position).getTotal_score()));

        // Set again on every bind so the captured position matches the row this holder now shows;
        // the listener receives that index and the list element at it.
        holder.mLlGetNameDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewClickListener.onViewClick(position, mListBean.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mListBean != null) {
            return mListBean.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The block whose visibility onBindViewHolder switches by name length.
         */
        private LinearLayout mll_word_text;
        private TextView mTvPhoneticSpell1;
        private TextView mTvPhoneticSpell2;
        private TextView mTvPhoneticSpell3;
        private TextView mTvGetNameName1;
        private TextView mTvGetNameName2;
        private TextView mTvGetNameName3;
        private TextView mTvWordMeaning1;
        private TextView mTvWordMeaning2;
        private TextView mTvSoundsScore;
        private TextView mTvGossipScore;
        private TextView mTvGetNameComprehensiveScore;
        private LinearLayout mLlGetNameDetails;
        private TextView mTvWatchAv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mll_word_text = itemView.findViewById(R.id.ll_word_text);
            mTvPhoneticSpell1 = itemView.findViewById(R.id.item_more_name_phonetic_spell1);
            mTvPhoneticSpell2 = itemView.findViewById(R.id.item_more_name_phonetic_spell2);
            mTvPhoneticSpell3 = itemView.findViewById(R.id.item_more_name_phonetic_spell3);
            mTvGetNameName1 = itemView.findViewById(R.id.item_more_name_name1);
            mTvGetNameName2 = itemView.findViewById(R.id.item_more_name_name2);
            mTvGetNameName3 = itemView.findViewById(R.id.item_more_name_name3);
            mTvWordMeaning1 = itemView.findViewById(R.id.item_more_name_word_meaning1);
            mTvWordMeaning2 = itemView.findViewById(R.id.item_more_name_word_meaning2);
            mTvSoundsScore = itemView.findViewById(R.id.item_more_name_sounds_score);
            mTvGossipScore = itemView.findViewById(R.id.item_more_name_gossip_score);
            mTvGetNameComprehensiveScore = itemView.findViewById(R.id.item_more_name_total_score);
            mLlGetNameDetails = itemView.findViewById(R.id.ll_get_name_details);
            mTvWatchAv = itemView.findViewById(R.id.tv_watch_av);
            // Read once when a holder is created, not on each bind, so a change to the
            // kyyIsDisplayFunction preference only reaches holders created afterwards; the stored
            // value must equal "1" exactly, and null or any other value selects the prompt text.
            if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction"))){
                mTvWatchAv.setText("**************");
            }else {
                mTvWatchAv.setText("此项需要观看广告后即可查看");
            }
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void onViewClick(int position, HomeGetNameBean.DataBean.ListBean listBean);
    }
}
