/*
 * Builds one video row for a topic block and sends taps on its parts to a shared IClickListener,
 * each with a fixed integer action code. The constructor inflates the layout and wires every
 * handler. setTopicItemData then stores the VMISVideoInfo and fills the title, the
 * play-count/duration line, the still image and the comment count. Each handler reads mInfo only
 * when it fires, so a tap before setTopicItemData passes null. changeTime turns a duration in
 * seconds into mm:ss.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TopicComItemView extends LinearLayout {
    private TextView radioTitle, radioCount, radioCommentText;
    private ImageView radioShare, radioSetting, radioPic;
    private Button radioComment;
    private Context mContext;
    private VMISVideoInfo mInfo;
    private RelativeLayout radioBottomContainer;
    private Fragment mFragment;
    private FrameLayout radioContainer;

    /**
     * Inflates nothing, so every child field stays null and setTopicItemData would throw
     * NullPointerException on this instance.
     */
    public TopicComItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private IClickListener mIClickListener;

    /**
     * The fragment is kept only for FSImageLoader.display. The listener receives this view, the
     * current info and an action code.
     */
    public TopicComItemView(Fragment fragment, Context context, IClickListener clickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_com_item_layout, this);
        mFragment = fragment;
        mContext = context;
        mIClickListener = clickListener;
        radioContainer = findViewById(R.id.radio_container);

        radioPic = findViewById(R.id.radio_pic);

        radioTitle = findViewById(R.id.radio_title);
        radioBottomContainer = findViewById(R.id.radio_bottom_container);
        radioShare = findViewById(R.id.radio_share);
        radioSetting = findViewById(R.id.radio_setting);
        radioComment = findViewById(R.id.radio_comment_pic);
        radioCommentText = findViewById(R.id.radio_comment_count);
        radioCount = findViewById(R.id.radio_count);


        // Action codes: comment button 10, setting 4, share 2, bottom container 9, picture 1,
        // title 9. The bottom container and the title share code 9.
        radioComment.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIClickListener.onClick(TopicComItemView.this, mInfo, 10);
                    }
                });

        radioSetting.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mIClickListener.onClick(TopicComItemView.this, mInfo, 4);
                    }
                });
        radioShare.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIClickListener.onClick(TopicComItemView.this, mInfo, 2);
                    }
                });

        // Setting an empty listener makes the container clickable, but a tap on it does nothing.
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        radioBottomContainer.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mIClickListener.onClick(TopicComItemView.this, mInfo, 9);
                    }
                });
        radioPic.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mIClickListener.onClick(TopicComItemView.this, mInfo, 1);
                    }
                });
        radioTitle.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIClickListener.onClick(TopicComItemView.this, mInfo, 9);
                    }
                });
    }


    /**
     * Keeps info in mInfo for the click handlers before it fills any view. A null info, a null
     * playnum or a non-numeric playnum throws here.
     */
    public void setTopicItemData(VMISVideoInfo info) {
        mInfo = info;

        radioTitle.setText(mInfo.getTitle());
        int countThreshold = 10000;
        int countUnit = 10000;

        // For example, 123456 plays reaches the threshold: 123456 / 10000 = 12.3456, and "#.0"
        // formats it as "12.3", followed by the unit string. 9999 plays stays below the threshold
        // and shows as "9999".
        int playCount = Integer.parseInt(mInfo.getPlaynum());
        if (playCount >= countThreshold) {
            DecimalFormat df = new DecimalFormat("#.0");
            String playNum = df.format((double) playCount / countUnit);
            radioCount.setText(playNum + getResources().getString(R.string.play_num_company)
                    + getResources().getString(R.string.play_num_text)
                    + " / " + getResources()
                    .getString(R.string.play_count_hint) + changeTime(mInfo.getDuration()));
        } else {
            radioCount.setText(
                    playCount
                            + getResources().getString(R.string.play_num_text) + " / " + getResources()
                            .getString(R.string.play_count_hint) + changeTime(mInfo.getDuration()));
        }
        // The fragment ties the image load to that fragment in FSImageLoader.
        FSImageLoader.display(mFragment, mInfo.getStill(), radioPic);


        // Both a missing count and a count of "0" show as blank text instead of a number.
        if (!TextUtils.isEmpty(mInfo.getComment_num()) && !TextUtils
                .equals(mInfo.getComment_num(), "0")) {
            radioCommentText.setText(mInfo.getComment_num());
        } else {
            radioCommentText.setText("");
        }
    }

    /**
     * Returns "" for a null or empty time. A non-numeric time throws NumberFormatException from
     * Long.parseLong.
     */
    public String changeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // The seconds become epoch milliseconds formatted in GMT, so the device time zone cannot
        // shift the minutes. The pattern has no hour field, so 95 gives "01:35" and 3725 (1h 2m
        // 5s) gives "02:05".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(Long.parseLong(time) * 1000);
    }
}
