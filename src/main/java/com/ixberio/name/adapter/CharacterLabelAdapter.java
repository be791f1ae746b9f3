package com.ixberio.name.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixberio.name.R;
import com.ixberio.name.bean.CharacterLabelBean;
import com.ixberio.name.listener.OnItemClickLitener;
import com.ixberio.name.view.AdaptionSizeTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Shows character labels. Selection state lives in the static isSelected map, keyed by adapter
 * position.
 */
public class CharacterLabelAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every instance. Each constructor call replaces it through init().
     */
    public static HashMap<Integer, Boolean> isSelected;
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    private CharacterLabelBean mCharacterLabelBean;
    private int mFlag;
    private List<String> mList;

    public CharacterLabelAdapter(FragmentActivity context, CharacterLabelBean characterLabelBean, int flag, List<String> itemList) {
        mContext = context;
        mCharacterLabelBean = characterLabelBean;
        // init() reads only the bean, so it can run before mFlag and mList are set. The bean must
        // be non-null here.
        init();
        mFlag = flag;
        mList = itemList;
    }

    /**
     * Marks positions 0..size-1 as unselected. onBindViewHolder unboxes isSelected.get(position),
     * so every bound position needs an entry.
     */
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mCharacterLabelBean.getData().size(); i++) {
            isSelected.put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_character_label, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myviewholder = (MyViewHolder) holder;
        myviewholder.mTvCharacterLabelContent.setText(mCharacterLabelBean.getData().get(position).toString());
        // With flag 2, any label whose text equals an entry of mList is marked selected. This only
        // sets true and never clears an entry.
        if (mFlag == 2) {
            for (int j = 0; j < mList.size(); j++) {
                if (mCharacterLabelBean.getData().get(position).toString().equals(mList.get(j).toString())) {
                    isSelected.put(position, true);
                }
            }
        }
        // Item, text and layout get the same selected state so their selectors stay in step.
        myviewholder.itemView.setSelected(isSelected.get(position));
        myviewholder.mTvCharacterLabelContent.setSelected(isSelected.get(position));
        myviewholder.mLl7.setSelected(isSelected.get(position));
        // A listener is attached only if one was set before this row was bound.
        if (mOnItemClickLitener != null) {
            myviewholder.mLl7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so it reflects the row's current
                    // position rather than the one at bind time.
                    mOnItemClickLitener.onItemClick(myviewholder.mLl7, myviewholder.getAdapterPosition(), mCharacterLabelBean);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With no bean the list is empty.
        if (mCharacterLabelBean != null) {
            return mCharacterLabelBean.getData().size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        AdaptionSizeTextView mTvCharacterLabelContent;
        LinearLayout mLl7;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCharacterLabelContent = (AdaptionSizeTextView) itemView.findViewById(R.id.tv_character_label_content);
            mLl7 = (LinearLayout) itemView.findViewById(R.id.ll7);

        }
    }
}
