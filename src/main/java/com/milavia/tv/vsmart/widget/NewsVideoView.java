/*
 * Shows one video news item as a card with an avatar, title, description, like, share, comment and
 * more icons and a still image with a play icon and a duration label, and sends taps to an
 * IClickListener. A constructor inflates the layout and binds views through ButterKnife.
 * setViewData fills them from a VMISVideoInfo and keeps the item for later clicks. onViewClicked
 * forwards the view, the item and an action code. setBlockId must come after setViewData, which
 * sets the item it edits.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NewsVideoView extends LinearLayout{

    private Context mContext;
    private IClickListener mListener;
    private VMISVideoInfo vmisVideoInfo;
    /**
     * When true, hides the more icon and ignores taps on the title, header and content; only the
     * second constructor sets it.
     */
    private boolean isRemoveMoreIcon = false;
    /**
     * When true, shows the top divider; only the first constructor sets it.
     */
    private boolean isAddTopLine = false;

    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.content)
    EllipTextView content;
    @BindView(R.id.radio_pic)
    public ImageView radioPic;
    @BindView(R.id.radio_play)
    ImageView radioPlay;
    @BindView(R.id.grid_view_video_item_duration)
    TextView gridViewVideoItemDuration;
    @BindView(R.id.radio_container)
    FrameLayout radioContainer;
    @BindView(R.id.praise)
    ImageView praise;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.share)
    ImageView share;

    /**
     * initView reads mContext and both flags, so they must be assigned before it runs.
     */
    public NewsVideoView(Context context,boolean isAddTopLine, IClickListener listener) {
        super(context);
        mContext = context;
        this.isAddTopLine = isAddTopLine;
        mListener = listener;
        initView();
    }

    public NewsVideoView(Context context, IClickListener listener, boolean isRemoveMoreIcon) {
        super(context);
        this.isRemoveMoreIcon = isRemoveMoreIcon;
        mContext = context;
        mListener = listener;
        initView();
    }

    /**
     * The layout is attached to this view, and bind runs before the flag checks because more and
     * topLine are null until then.
     */
    public void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_video_view_item_layout, this);
        ButterKnife.bind(this, view);
        if(isRemoveMoreIcon){
            more.setVisibility(GONE);
        }

        if(isAddTopLine){
            topLine.setVisibility(VISIBLE);
        }
    }

    /**
     * duration must hold whole seconds as digits; Long.parseLong throws on null or non-numeric
     * text. For "75", 75 times 1000 gives 75000 ms, which formats as "01:15".
     */
    public String changeTime(String duration){
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // The seconds are formatted as a time from the epoch, so a zone with zero offset keeps a
        // local offset such as half an hour from shifting the minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(Long.parseLong(duration)*1000);
    }

    /**
     * The item is kept so click callbacks and setBlockId act on it; getDuration must be a numeric
     * string, as changeTime requires.
     */
    public void setViewData(VMISVideoInfo vmisVideoInfo){
        this.vmisVideoInfo = vmisVideoInfo;
        FSImageLoader.displayPhoto(mContext,vmisVideoInfo.getIcon(),header);
        title.setText(vmisVideoInfo.getTitle());
        // A reused card shows this item's stored like.
        praise.setImageResource(FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid()) != null
                ? R.drawable.hot_video_has_praise : R.drawable.mp_tool_praise_default);
        content.setText(vmisVideoInfo.getTopic_desc());
        // The still goes through display, not displayPhoto as the avatar does.
        FSImageLoader.display(mContext,this.vmisVideoInfo.getStill(),radioPic);
        gridViewVideoItemDuration.setText(changeTime(this.vmisVideoInfo.getDuration()));
    }

    /**
     * An empty blockId leaves the item unchanged and a null one throws; vmisVideoInfo stays null
     * until setViewData runs.
     */
    public void setBlockId(String blockId){
        if(!blockId.equals("")){
            vmisVideoInfo.setBlock_id(blockId);
        }
    }

    @OnClick({R.id.title, R.id.share, R.id.content, R.id.radio_pic, R.id.radio_play, R.id.praise, R.id.header, R.id.more, R.id.comment})
    public void onViewClicked(View view) {
        // Each case passes a view, the current item and an action code; the title and header both
        // send 24. With isRemoveMoreIcon set, taps on the title, header and content send nothing.
        switch (view.getId()) {
            case R.id.title:
                if(!isRemoveMoreIcon){
                    mListener.onClick(title, vmisVideoInfo, 24);
                }
                break;
            case R.id.share:
                mListener.onClick(share,vmisVideoInfo,2);
                break;
            case R.id.content:
                if(!isRemoveMoreIcon){
                    mListener.onClick(content,vmisVideoInfo,9);
                }
                break;
            // radio_pic and radio_play both report radioPic with code 1, so a tap on the still and
            // a tap on the play icon act the same.
            case R.id.radio_pic:
                mListener.onClick(radioPic,vmisVideoInfo,1);
                break;
            case R.id.radio_play:
                mListener.onClick(radioPic,vmisVideoInfo,1);
                break;
            case R.id.praise:
                mListener.onClick(praise,vmisVideoInfo,3);
                break;
            case R.id.header:
                if(!isRemoveMoreIcon){
                    mListener.onClick(header, vmisVideoInfo, 24);
                }
                break;
            case R.id.more:
                mListener.onClick(more,vmisVideoInfo,21);
                break;
            case R.id.comment:
                mListener.onClick(comment,vmisVideoInfo,10);
                break;
            default:
                break;
        }
    }
}
