package com.ixberio.name.listener;

import android.view.View;

import com.ixberio.name.bean.CharacterLabelBean;

/**
 * Gets the clicked view, its adapter position and the label bean that the position indexes.
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position, CharacterLabelBean characterLabelBean);
}
