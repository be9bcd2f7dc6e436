/*
 * Shows one photo news item as a card with an avatar, title, description, like, share, comment and
 * more icons and a grid of photos, and turns taps into listener callbacks or a photo popup. A
 * constructor inflates the layout, binds views through ButterKnife and prepares the grid.
 * setViewData then fills the views from a VMISVideoInfo and refills the single pics list that the
 * grid, its adapter and the popup all receive. Icon taps reach the IClickListener through
 * onViewClicked with the item and an action code; photo taps go to onItemClick. setBlockId must
 * come after setViewData, since it edits the stored item.
 */
package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.adapter.NewsGridAdapter;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsPhotoView extends LinearLayout implements AdapterView.OnItemClickListener{

    private Context mContext;
    private IClickListener mListener;
    private VMISVideoInfo vmisVideoInfo;
    /**
     * Created once per view and after that only cleared and refilled, so the grid and each adapter
     * given this list keep seeing the current photos.
     */
    private List<VMISVideoInfo.Photo> pics;
    /**
     * When true, hides the more icon and ignores taps on the title, header and content; only the
     * second constructor sets it.
     */
    private boolean isRemoveMoreIcon = false;
    /**
     * When true, shows the top divider; only the first constructor sets it, so these constructors
     * never set both flags.
     */
    private boolean isAddTopLine = false;

    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.content)
    EllipTextView content;
    @BindView(R.id.news_grid)
    NewsGridView newsGrid;
    @BindView(R.id.praise)
    ImageView praise;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.share)
    ImageView share;

    /**
     * initView reads mContext, the flags and pics, so all of them must be assigned before it runs;
     * creating pics after the call would hand the grid a null list.
     */
    public NewsPhotoView(Context context,boolean isAddTopLine, IClickListener listener) {
        super(context);
        mContext = context;
        this.isAddTopLine = isAddTopLine;
        mListener = listener;
        pics = new ArrayList<VMISVideoInfo.Photo>();
        initView();
    }

    public NewsPhotoView(Context context, IClickListener listener, boolean isRemoveMoreIcon) {
        super(context);
        this.isRemoveMoreIcon = isRemoveMoreIcon;
        mContext = context;
        mListener = listener;
        pics = new ArrayList<VMISVideoInfo.Photo>();
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout to this LinearLayout. bind must run
     * before initGridAdapter and the flag checks because the bound fields are null until then.
     */
    public void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_photo_view_item_layout, this);
        ButterKnife.bind(this, view);
        initGridAdapter();
        if(isRemoveMoreIcon){
            more.setVisibility(GONE);
        }

        if(isAddTopLine){
            topLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Gives the grid the shared pics list and its own column count, then a new adapter over the
     * same list; setViewData calls this again after refilling pics, replacing the adapter each
     * time.
     */
    public void initGridAdapter(){
        newsGrid.setList(pics);
        newsGrid.setNumColumns(newsGrid.getColumn());
        NewsGridAdapter mAdapter = new NewsGridAdapter(mContext, pics,newsGrid);
        newsGrid.setAdapter(mAdapter);
    }

    /**
     * The item is kept for the click callbacks and for setBlockId. getPics must not return null,
     * because addAll throws on a null collection.
     */
    public void setViewData(VMISVideoInfo vmisVideoInfo){
        this.vmisVideoInfo = vmisVideoInfo;
        FSImageLoader.displayPhoto(mContext,vmisVideoInfo.getIcon(),header);
        title.setText(vmisVideoInfo.getTitle());
        // A reused card shows this item's stored like.
        praise.setImageResource(FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid()) != null
                ? R.drawable.hot_video_has_praise : R.drawable.mp_tool_praise_default);
        content.setText(vmisVideoInfo.getTopic_desc());
        // Clearing and refilling in place keeps the one list instance shared with the grid instead
        // of swapping in the item's own list.
        pics.clear();
        pics.addAll(vmisVideoInfo.getPics());
        initGridAdapter();
        // Registered on every fill; tapping a photo calls onItemClick with that photo's position.
        newsGrid.setOnItemClickListener(this);

    }

    /**
     * An empty blockId leaves the item unchanged and a null one throws; vmisVideoInfo is null
     * until setViewData has run.
     */
    public void setBlockId(String blockId){
        if(!blockId.equals("")){
            vmisVideoInfo.setBlock_id(blockId);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A popup still showing from an earlier tap is dismissed and dropped before a new one is
        // built.
        if(newsPhotoPagePopupWindow != null && newsPhotoPagePopupWindow.isShowing()) {
            newsPhotoPagePopupWindow.dismiss();
            newsPhotoPagePopupWindow = null;
        }
        // A new popup gets the shared photo list and the tapped position, but only when the
        // context is a MainActivity or TopicActivity; for any other context no new popup is built.
        if(mContext instanceof MainActivity) {
            newsPhotoPagePopupWindow = new NewsPhotoPagePopupWindow(((MainActivity)mContext), pics, position);
        }
        if(mContext instanceof TopicActivity) {
            newsPhotoPagePopupWindow = new NewsPhotoPagePopupWindow(((TopicActivity)mContext), pics, position);
        }
    }

    /**
     * Public, so code outside the view can reach the popup from the latest photo tap.
     */
    public NewsPhotoPagePopupWindow newsPhotoPagePopupWindow;

    @OnClick({R.id.title, R.id.share, R.id.content, R.id.praise, R.id.header, R.id.more, R.id.comment})
    public void onViewClicked(View view) {
        // Each case passes a view, the current item and an action code to the listener; the title
        // and header both send 24. With isRemoveMoreIcon set, taps on the title, header and
        // content send nothing.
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
                    mListener.onClick(comment,vmisVideoInfo,23);
                }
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
                mListener.onClick(comment,vmisVideoInfo,22);
                break;
            default:
                break;
        }
    }
}
