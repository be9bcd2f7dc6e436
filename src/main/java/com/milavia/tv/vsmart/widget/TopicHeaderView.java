/*
 * Builds the header of a topic page and restyles it according to the topic's block style. The
 * fragment-aware constructor inflates the layout, finds the child views and wires the follow,
 * share, back and two sort-tab clicks. setHeaderData then stores the Topic and sets text, images
 * and visibility from it. The follow and share clicks read that stored Topic, so setHeaderData has
 * to run before either one is tapped; they pass a VMISVideoInfo and a numeric code to the
 * IClickListener rather than acting themselves. The sort tabs post an event on the default
 * EventBus, and the highlighted tab is restored from the static TopicListFragment.currentType.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicListFragment;
import com.milavia.tv.vsmart.login.FSUser;

import org.greenrobot.eventbus.EventBus;

public class TopicHeaderView extends RelativeLayout{

    private static final String TAG = "TopicHeaderView";

    private IClickListener mOnClickListener;
    private TextView followText;
    private TextView autoType;
    private TextView recentType;
    private LinearLayout mTopicLayout;
    private FrameLayout mBackgroundcontainer;
    private ImageView topicPhotoImg;
    private TextView textSubtitle,textSubtitleNoPic;
    private TextView topicTitleDesc;
    private LinearLayout mImageLayout;
    private ImageView topicBackgroundPic;
    private Button topicShareBt;
    private Context mContext;
    private Fragment mFragment;
    private Topic mTopic;
    private LinearLayout mOption;


    /**
     * These two constructors only call the superclass, so no layout is inflated and every view
     * field stays null; setHeaderData on an instance built this way throws NullPointerException.
     */
    public TopicHeaderView(Context context) {
        super(context);
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates layout_topic_header straight into this view, then looks up the children by id. The
     * fragment is kept in mFragment for starting login, and the back handler also captures it as
     * the final parameter.
     */
    public TopicHeaderView(final CommonFragment fragment, Context context, IClickListener listener) {
        super(context);
        mContext = context;
        mFragment = fragment;
        mOnClickListener = listener;
        LayoutInflater.from(context).inflate(R.layout.layout_topic_header, this);

        followText = (TextView) findViewById(R.id.tv_follow);
        followText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to LoginActivity and nothing reaches the listener;
                // only a logged-in tap builds the request.
                if (!FSUser.getInstance().isLogin()) {
                    LoginActivity.start(mFragment.getActivity());
                } else {
                    // Carries just the topic id and the current subscribe flag, nested in a
                    // VMISRecVideoInfo, so the listener gets both the topic and its present
                    // subscription state.
                    VMISVideoInfo info = new VMISVideoInfo();
                    info.setTopic_id(mTopic.getId());

                    VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
                    recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
                    info.setInfo(recVideoInfo);

                    // The header does not change followText itself here; the label changes only
                    // when setHeaderData is called again with an updated Topic.
                    mOnClickListener.onClick(TopicHeaderView.this, info, 8);
                }

            }
        });

        topicShareBt = (Button) findViewById(R.id.topic_share_bt);
        topicShareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share packs the id, the name as title, the icon as still image and the subscribe
                // flag; unlike follow, it makes no login check.
                VMISVideoInfo info = new VMISVideoInfo();
                info.setTopic_id(mTopic.getId());
                info.setTitle(mTopic.getName());
                info.setStill(mTopic.getIcon());

                VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
                recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
                info.setInfo(recVideoInfo);

                mOnClickListener.onClick(TopicHeaderView.this,info, 2);

            }
        });

        autoType = (TextView) findViewById(R.id.auto_type);
        recentType = (TextView) findViewById(R.id.recent_type);
        // Each tab tap restyles both tabs locally first, then posts a RequestNewTopicType. The
        // auto tab sends TYPE_AUTO, while the recent tab sends the literal "new".
        autoType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeButtonSelected(autoType);
                setTextViewUnselected(recentType);

                EventBus.getDefault().post(new TopicListFragment.RequestNewTopicType(TopicListFragment.TYPE_AUTO));
            }
        });

        recentType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeButtonSelected(recentType);
                setTextViewUnselected(autoType);

                EventBus.getDefault().post(new TopicListFragment.RequestNewTopicType("new"));
            }
        });


        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.finish();
            }
        });

        topicPhotoImg = (ImageView) findViewById(R.id.topic_photo_img);
        textSubtitle = (TextView) findViewById(R.id.topic_title_text);
        textSubtitleNoPic = (TextView) findViewById(R.id.topic_title_text_no_pic);
        topicTitleDesc = (TextView) findViewById(R.id.topic_title_desc);
        topicBackgroundPic = (ImageView) findViewById(R.id.topic_background_pic);
        mTopicLayout = (LinearLayout) findViewById(R.id.topic_title_container);
        mBackgroundcontainer = (FrameLayout) findViewById(R.id.topic_background_pic_container);
        mImageLayout = (LinearLayout) findViewById(R.id.imgLayout);
        mOption = (LinearLayout) findViewById(R.id.below_option);
    }

    public void setHeaderData(Topic topic) {
        mTopic = topic;

        // Switching on a String throws NullPointerException when the block style is null. A style
        // other than cp, news or tag matches no case, so the layout stays as inflated and only the
        // sort tabs below are reset.
        switch (topic.getBlock_style()) {
            // cp and news fill the same avatar, title, description, follow label and background;
            // news also hides the option row mOption.
            case "cp":
                followText.setVisibility(VISIBLE);
                textSubtitleNoPic.setVisibility(GONE);
                topicPhotoImg.setVisibility(VISIBLE);
                FSImageLoader.displayPhoto(mContext, mTopic.getIcon(), topicPhotoImg);
                textSubtitle.setText(mTopic.getName());

                if (TextUtils.isEmpty(mTopic.getDesc())) {
                    topicTitleDesc.setVisibility(GONE);
                } else {
                    topicTitleDesc.setVisibility(VISIBLE);
                    topicTitleDesc.setText(mTopic.getDesc());
                }

                // Only the value 1 counts as subscribed; any other value, such as 0, shows the
                // add-follow label.
                if (mTopic.getIs_subscribe() == 1) {
                    followText.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    followText.setText(mContext.getResources().getString(R.string.add_follow));
                }

                // The background loads only for a non-empty icon, so an empty icon leaves the
                // background that the layout already shows.
                if (!TextUtils.isEmpty(mTopic.getIcon())) {
                    FSImageLoader.displayTopic(mContext, mTopic.getIcon(), topicBackgroundPic);
                }

                break;
            case "news":
                followText.setVisibility(VISIBLE);
                mOption.setVisibility(GONE);
                textSubtitleNoPic.setVisibility(GONE);
                topicPhotoImg.setVisibility(VISIBLE);
                FSImageLoader.displayPhoto(mContext, mTopic.getIcon(), topicPhotoImg);
                textSubtitle.setText(mTopic.getName());

                if (TextUtils.isEmpty(mTopic.getDesc())) {
                    topicTitleDesc.setVisibility(GONE);
                } else {
                    topicTitleDesc.setVisibility(VISIBLE);
                    topicTitleDesc.setText(mTopic.getDesc());
                }

                if (mTopic.getIs_subscribe() == 1) {
                    followText.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    followText.setText(mContext.getResources().getString(R.string.add_follow));
                }

                if (!TextUtils.isEmpty(mTopic.getIcon())) {
                    FSImageLoader.displayTopic(mContext, mTopic.getIcon(), topicBackgroundPic);
                }

                break;
            // tag topics drop the picture header: the image containers, avatar, both subtitles and
            // the description are hidden. The name moves to the topic_title view, with dark-styled
            // follow, share and back controls.
            case "tag":
                mBackgroundcontainer.setVisibility(GONE);
                mImageLayout.setVisibility(GONE);
                topicPhotoImg.setVisibility(GONE);
                textSubtitle.setVisibility(GONE);
                textSubtitleNoPic.setVisibility(GONE);
                topicTitleDesc.setVisibility(GONE);
                followText.setVisibility(VISIBLE);
                followText.setTextColor(Color.parseColor("#333333"));
                followText.setBackgroundResource(R.drawable.follow_oval_transparent_black_border);

                topicShareBt.setVisibility(VISIBLE);
                topicShareBt.setBackgroundResource(R.drawable.topic_page_share_selector);

                findViewById(R.id.back).setVisibility(VISIBLE);
                findViewById(R.id.back).setBackgroundResource(R.drawable.ic_arrow_back);
                findViewById(R.id.topic_title).setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.topic_title)).setText(mTopic.getName());


                // New match-parent params replace the inflated ones on mOption, so any rules set
                // in the XML are lost. setMargins takes pixels, so the 126 top offset is not
                // scaled by screen density.
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 126, 0, 0);
                mOption.setLayoutParams(lp);

                if (mTopic.getIs_subscribe() == 1) {
                    followText.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    followText.setText(mContext.getResources().getString(R.string.add_follow));
                }

                if (!TextUtils.isEmpty(mTopic.getIcon())) {
                    FSImageLoader.displayTopic(mContext, mTopic.getIcon(), topicBackgroundPic);
                }

                // Top padding is zeroed, while left, right and bottom are copied from this
                // header's own padding, not from mTopicLayout's.
                mTopicLayout.setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
                mTopicLayout.setGravity(Gravity.CENTER);

                break;
        }

        // Restores the tab highlight from the shared static currentType: only an exact TYPE_AUTO
        // match selects auto, and any other value, null included, selects recent.
        if (TextUtils.equals(TopicListFragment.currentType, TopicListFragment.TYPE_AUTO)) {
            setTypeButtonSelected(autoType);
            setTextViewUnselected(recentType);
        } else {
            setTypeButtonSelected(recentType);
            setTextViewUnselected(autoType);
        }

    }

    /**
     * A selected tab gets dark #333333 text and the underline drawable in the bottom compound
     * position.
     */
    private void setTypeButtonSelected(TextView textView) {
        textView.setTextColor(Color.parseColor("#333333"));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.topic_load_type_underline);
        drawable.setBounds(5, 5, 5, 5);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
    }

    /**
     * An unselected tab gets lighter #666666 text, and all compound drawables are cleared, which
     * removes the underline set by setTypeButtonSelected.
     */
    private void setTextViewUnselected(TextView textView) {
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }
}
