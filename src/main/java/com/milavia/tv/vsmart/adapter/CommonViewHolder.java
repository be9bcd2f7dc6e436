package com.milavia.tv.vsmart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The row holder of CommonAdapter and TopicCommonAdapter: the row view itself is the item. */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
