package com.milavia.tv.vsmart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.PersonDownloadActivity;
import com.milavia.tv.vsmart.activity.PersonSettingActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;

/** The dialogs of a download that could not start (PersonDownloadCtl's answers). */
public class DownloadDialogUtils {

    /** Less than 100 MB free: the video is not downloaded; the user may go and manage downloads. */
    public static void showSdCardFullDialog(VMISVideoInfo info, Context context, final MediaBaseFragmentActivity activity,
                                            final CommonFragment.FragmentType type) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.download_sdcard_full, info.getTitle()))
                .setPositiveButton(R.string.download_manage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersonDownloadActivity.start(activity, type);
                    }
                })
                .setNegativeButton(R.string.download_cancel, null)
                .show();
    }

    /** On mobile data while downloads are set to wifi only: the user may change the setting. */
    public static void showNotWifiDialog(Context context, final MediaBaseFragmentActivity activity) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.download_not_wifi)
                .setPositiveButton(R.string.download_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersonSettingActivity.start(activity);
                    }
                })
                .setNegativeButton(R.string.download_cancel, null)
                .show();
    }

    /** No network at all. */
    public static void showNotNetDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.download_not_net)
                .setPositiveButton(R.string.download_ok, null)
                .show();
    }
}
