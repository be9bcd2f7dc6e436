package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;

/**
 * A topic page (TOPIC_COMMON): a title bar with back, the topic's name, follow and share, above
 * the topic's videos page by page. The list has no header row here: the title bar shows the
 * topic. Follow (code 8) and share (code 2) go to the click listener, as TopicHeaderView's do.
 */
public class TopicCommonListFragment extends TopicListFragment {
    @BindView(R.id.topic_title_text)
    TextView topicTitleText;
    @BindView(R.id.tv_follow)
    TextView follow;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_topic_common_list_fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void showTopic() {
        topicTitleText.setText(mTopic.getName());
        follow.setText(mTopic.getIs_subscribe() == 1 ? R.string.followed : R.string.add_follow);
        follow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.topic_back)
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_follow)
    public void onFollow(View view) {
        if (mTopic != null) {
            mIClickListener.onClick(view, topicInfo(), 8);
        }
    }

    @OnClick(R.id.topic_share_bt)
    public void onShare(View view) {
        if (mTopic != null) {
            VMISVideoInfo info = topicInfo();
            info.setTitle(mTopic.getName());
            info.setStill(mTopic.getIcon());
            mIClickListener.onClick(view, info, 2);
        }
    }

    /**
     * The topic as the click listener takes it: its id, and its follow flag in getInfo().
     */
    private VMISVideoInfo topicInfo() {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(mTopic.getId());
        VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
        recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
        info.setInfo(recVideoInfo);
        return info;
    }
}
