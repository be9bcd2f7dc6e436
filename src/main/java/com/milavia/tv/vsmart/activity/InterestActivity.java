/*
 * Loads the channel list from VMIS, shows the names in a multiple-choice ListView with the stored
 * choice pre-checked, and writes the checked ids back on save. mChannels keeps the channels in the
 * list's row order, so a row index maps straight to a channel. showChannels fills it and save
 * reads it. Until a load succeeds mChannels is empty, so saving then stores an empty string.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Interests: the server's channels, each with a check box, the kept choice checked. Saving keeps
 * the checked channel ids, comma-joined, in FSPreference and closes the screen.
 */
public class InterestActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Starts empty so that a save() before the list arrives loops zero times instead of failing.
     */
    private List<VMISThemeEntity> mChannels = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, InterestActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        initTitleBar(R.string.interest_title);
        mListView = (ListView) findViewById(R.id.interest_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.interest_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        VMIS.instance().getChannelList(new FSSubscriber<VMISThemeListEntity>() {
            @Override
            public void onSuccess(VMISThemeListEntity entity) {
                // A null list leaves the ListView empty, and no message is shown.
                if (entity.getChannels() != null) {
                    showChannels(entity.getChannels());
                }
            }

            @Override
            public void onFailed(Throwable error) {
                ToastUtil.show(InterestActivity.this, R.string.interest_load_failed);
            }
        });
    }

    private void showChannels(List<VMISThemeEntity> channels) {
        mChannels = channels;
        List<String> names = new ArrayList<>();
        for (VMISThemeEntity channel : channels) {
            names.add(channel.getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        String kept = FSPreference.instance().getString(FSPreference.PrefID.PREF_INTEREST_CHANNELS);
        // No stored value means nothing is checked. Example: a stored "3,7" splits to ["3","7"],
        // so the channels with ids 3 and 7 get ticks.
        List<String> keptIds = kept == null ? new ArrayList<String>() : Arrays.asList(kept.split(","));
        for (int i = 0; i < channels.size(); i++) {
            // Checks are set by position, which works because the names were added to the adapter
            // in the same order as channels.
            mListView.setItemChecked(i, keptIds.contains(channels.get(i).getId()));
        }
    }

    private void save() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            if (mListView.isItemChecked(i)) {
                ids.add(mChannels.get(i).getId());
            }
        }
        // Checked ids are joined with commas in list order, e.g. ids 3 and 7 store "3,7", the form
        // showChannels splits again.
        FSPreference.instance().putString(FSPreference.PrefID.PREF_INTEREST_CHANNELS, TextUtils.join(",", ids));
        ToastUtil.show(this, R.string.interest_saved);
        finish();
    }
}
