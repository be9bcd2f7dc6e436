/*
 * Supplies the pages of a tab pager from a list of channel entities, one fragment per channel.
 * reload swaps in a new channel list only when isReloadChannels finds that it differs from the
 * current one. Because getItemPosition always reports POSITION_NONE, each notifyDataSetChanged
 * makes the pager rebuild its pages through getItem. getItem picks the fragment class from the
 * channel's type string.
 */
package com.milavia.tv.vsmart.adapter;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.milavia.tv.fscommon.util.Utils;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeEntity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.CommonFragment.PageType;
import com.milavia.tv.vsmart.fragment.NewsFragment;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;
import com.milavia.tv.vsmart.fragment.WaterfallFragment;

import java.util.List;
import java.util.Locale;

public class MainTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<VMISThemeEntity> mChannels;

    public MainTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainTabFragmentAdapter(FragmentManager fm, List<VMISThemeEntity> channels) {
        this(fm);
        this.mChannels = channels;
    }

    public void reload(List<VMISThemeEntity> channels) {
        if (isReloadChannels(channels)) {
            this.mChannels = channels;

            notifyDataSetChanged();
        }
    }

    /**
     * Returns true for a null or empty new list, for an empty current list, for lists of different
     * size, or when an element at the same index differs by equals. It returns false for the same
     * list object or an element-wise equal list. Example: [A, B] to [A, C] reloads, but [A, B] to
     * a new list [A, B] does not.
     */
    private boolean isReloadChannels(List<VMISThemeEntity> channels) {
        boolean reload = true;
        if (Utils.isEmptyArray(channels)) {
            reload = true;

        } else {
            if (Utils.isEmptyArray(mChannels)) {
                reload = true;

            } else {
                if (mChannels == channels) {
                    reload = false;

                } else {
                    if (mChannels.size() == channels.size()) {
                        for (int i = 0; i < mChannels.size(); i++) {
                            if (!mChannels.get(i).equals(channels.get(i))) {
                                return true;
                            }
                        }

                        return false;
                    }
                }
            }
        }

        return reload;
    }

    public VMISThemeEntity getChannel(int position) {
        return mChannels.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        VMISThemeEntity entity = getChannel(position);
        // Every page except the shortflow one receives the channel id and name under "channel_id"
        // and "channel_name"; the shortflow fragment gets only the id.
        final Bundle args = new Bundle();

        args.putString("channel_id", entity.getId());
        args.putString("channel_name", entity.getName());

        Fragment fragment = null;

        if (TextUtils.equals("api_topic", entity.getType())) {
            fragment = TopicCommonFragment.newInstance(args);

            fragment.setArguments(args);

        } else if (TextUtils.equals("api_shortflow", entity.getType())) {
            fragment = WaterfallFragment.newInstance(entity.getId());

        } else if (TextUtils.equals("api_news", entity.getType())) {
            fragment = NewsFragment.newInstance(PageType.NEWS_LIST,args);
        } else {
            // Any other or null channel type gets a video-list CommonFragment.
            fragment = CommonFragment.newInstance(PageType.VIDEO_LIST, args);

            if (fragment != null) {
                fragment.setArguments(args);
            }
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        try {
            // A missing channel or name throws, and catching it leaves the title empty instead of
            // failing the tab strip.
            title = getChannel(position).getName().toUpperCase(Locale.getDefault());

        } catch (Exception e) {

        }

        return title;
    }

    @Override
    public int getCount() {

        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed on to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
