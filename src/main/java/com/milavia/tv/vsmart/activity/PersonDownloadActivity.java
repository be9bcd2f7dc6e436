package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.download.PersonDownloadCtl;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import org.greenrobot.eventbus.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * My downloads: the downloads in progress, then the finished ones, from PersonDownloadCtl. The
 * list follows the downloads as they advance and end.
 */
public class PersonDownloadActivity extends MediaBaseFragmentActivity {

    /** From the personal page ("setting"); the page is the same from every caller. */
    public static void start(Context context, String from) {
        open(context);
    }

    /** From a download popup or dialog of a list page; the page is the same from every caller. */
    public static void start(Context context, CommonFragment.FragmentType from) {
        open(context);
    }

    private static void open(Context context) {
        Intent intent = new Intent(context, PersonDownloadActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list);
        initTitleBar(R.string.person_my_download);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.person_container, DownloadListFragment.newInstance(false)).commit();
        }
    }

    /**
     * The download rows of CommonAdapter. For my downloads: PERDOWNLOADING rows, then PERDOWNLOADED
     * ones; for auto download (argument "auto"): the downloads in progress as DOWNLOAD rows.
     */
    public static class DownloadListFragment extends CommonFragment {
        private static final String ARG_AUTO = "auto";

        public static DownloadListFragment newInstance(boolean auto) {
            DownloadListFragment fragment = new DownloadListFragment();
            Bundle args = new Bundle();
            args.putBoolean(ARG_AUTO, auto);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void initListener() {
            // The list is local: no pull to refresh.
            ((PtrFrameLayout) getView().findViewById(R.id.ptr_layout)).setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }
            });
        }

        @Override
        protected void getData(String refreshType, boolean useCache) {
            boolean auto = getArguments().getBoolean(ARG_AUTO);
            mVideoInfoList.clear();
            for (VMISVideoPregressInfo info : PersonDownloadCtl.getInstance().getDownloadingList()) {
                info.setTemplate(auto ? VMISVideoInfo.Template.DOWNLOAD.name : VMISVideoInfo.Template.PERDOWNLOADING.name);
                mVideoInfoList.add(info);
            }
            if (!auto) {
                for (VMISVideoPregressInfo info : PersonDownloadCtl.getInstance().getDownloadedList()) {
                    info.setTemplate(VMISVideoInfo.Template.PERDOWNLOADED.name);
                    mVideoInfoList.add(info);
                }
            }
            mCommonAdapter.notifyDataSetChanged();
            if (mVideoInfoList.isEmpty()) {
                mLoadingView.show(auto ? VPlusLoadingView.Type.NO_DOWNLOADING_DATA : VPlusLoadingView.Type.NO_DOWNLOADED_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.GONE);
            }
        }

        @Subscribe
        public void onDownloadChange(PersonDownloadCtl.DownloadChangeEvent event) {
            getData("first", false);
        }
    }
}
