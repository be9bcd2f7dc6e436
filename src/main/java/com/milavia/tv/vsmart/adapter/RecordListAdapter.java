/*
 * Binds each record entry to one RecyclerView row: the entry's name, its icon, and a click
 * handler. The list is used as given, so its owner must notify the adapter after changing it. A
 * tap opens CreditActivity with the entry's url.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.PC.RecordEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.CreditActivity;
import com.milavia.tv.vsmart.fragment.PersonalFragment;

import java.util.List;

/**
 * The personal page's record strip: one icon with its name per entry; a tap opens the entry's page.
 * Images load with the fragment's lifecycle.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordHolder> {
    private final Context mContext;
    private final List<RecordEntity> mList;
    private final PersonalFragment mFragment;

    public RecordListAdapter(Context context, List<RecordEntity> list, PersonalFragment fragment) {
        mContext = context;
        mList = list;
        mFragment = fragment;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, and the RecyclerView adds them itself.
        return new RecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // The entity is final so that the click listener captures this row's entry; the listener
        // is replaced on every bind.
        final RecordEntity entity = mList.get(position);
        holder.name.setText(entity.getName());
        FSImageLoader.display(mFragment, entity.getIcon(), holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so such rows bind normally
                // but do nothing when tapped.
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    CreditActivity.start(mContext, entity.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        RecordHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.record_icon);
            name = itemView.findViewById(R.id.record_name);
        }
    }
}
