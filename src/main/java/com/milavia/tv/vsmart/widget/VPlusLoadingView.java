/*
 * Full-area overlay that shows a loading spinner, a loading dialog, or an error or empty-state
 * panel with an image, text, hint and retry button. show(Type) makes the overlay visible and
 * switches those child groups and texts for each state, and the GONE type hides the overlay. A tap
 * on retry reaches onClick through the generated binder and is passed to the listener's retry. The
 * views are bound at construction and released by destory, after which show would reach null
 * fields.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milavia.tv.vsmart.R;

public class VPlusLoadingView extends FrameLayout {


    /**
     * Filled by ButterKnife.bind in initView and set back to null by destory.
     */
    @BindView(R.id.loading_root)
    LinearLayout mLoadingRoot;
    @BindView(R.id.loading_indicator)
    ProgressBar mLoadingIndicator;
    @BindView(R.id.loading_text)
    TextView mLoadingText;
    @BindView(R.id.loading_dialog_root)
    LinearLayout mLoadingDialogRoot;
    @BindView(R.id.error_root)
    ViewGroup mErrorRoot;
    @BindView(R.id.error_image)
    ImageView mErrorImage;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.error_retry)
    public TextView mErrorRetry;
    @BindView(R.id.error_hint)
    TextView mErrorHint;


    private Context mContext;

    /**
     * Optional; this class only calls retry and never calls option.
     */
    private ILoadingListener mILoadingListener;

    /**
     * Both shorter constructors delegate to the three-argument one, so every creation path
     * inflates and binds.
     */
    public VPlusLoadingView(Context context) {
        this(context, null);
    }

    public VPlusLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VPlusLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private Unbinder mUbinder;

    private void initView(Context ctx) {
        mContext = ctx;

        // With attachToRoot true, inflate returns this view itself, so the binding looks up the
        // children just added under it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_error_view, this, true);
        mUbinder = ButterKnife.bind(this, view);

        /**
         * 不穿透
         */
        setClickable(true);
    }


    @OnClick({R.id.error_retry})
    public void onClick(View v) {
        // Only the retry id is handled; with no listener set, the tap has no effect.
        switch (v.getId()) {

            case R.id.error_retry:
                //重试
                if (mILoadingListener != null) {
                    mILoadingListener.retry();
                }
                break;
        }
    }

    /**
     * Each constant selects one case in show, except ERROR_DATA_FORMAT, for which show has no
     * case.
     */
    public enum Type {
        ERROR_DATA_FORMAT,//数据解析错误
        ERROR_NO_NET,//网络错误
        ERROR_NO_DATA,//无数据
        ERROR_NO_DATA_DOWNLOAD,
        ERROR_NO_NET_DOWNLOAD,
        NO_HISTORY_DATA,
        NO_COLLECTION_DATA,
        NO_DOWNLOADED_DATA,
        NO_DOWNLOADING_DATA,
        LOADING,//加载中
        LOADING_DIALOG,//加载dialog
        GONE
    }

    public interface ILoadingListener {

        void retry();

        void option();
    }

    public void setLoadingListener(ILoadingListener loadingListener) {
        mILoadingListener = loadingListener;
    }


    /**
     * The null check covers the field after destory has cleared it. show(LOADING) sets no text, so
     * text set here stays for later loading states.
     */
    public void setLoadingText(String text) {
        if (mLoadingText != null) {
            mLoadingText.setText(text);
        }
    }

    /**
     * A null type is ignored and the visibility stays as it was.
     */
    public void show(Type type) {
        if (type == null) {
            return;
        }
        // Made visible before the switch, and only the GONE case hides it again. ERROR_DATA_FORMAT
        // matches no case, so it shows the overlay with the children as an earlier call left them.
        setVisibility(VISIBLE);

        // Each case sets visibility only on the views it names; any view it leaves out keeps the
        // state from the previous call.
        switch (type) {
            case ERROR_NO_DATA:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);

                mErrorRetry.setVisibility(VISIBLE);
                // ERROR_NO_DATA and ERROR_NO_NET are the only states that show the retry button.
                mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));

                mErrorImage.setVisibility(VISIBLE);

                mErrorHint.setText(mContext.getResources().getString(R.string.data_error));
                mErrorHint.setVisibility(VISIBLE);

                mErrorImage.setImageResource(R.drawable.icon_no_data);
                mErrorText.setText(mContext.getResources().getString(R.string.error_no_data));

                mLoadingDialogRoot.setVisibility(GONE);
                break;

            case ERROR_NO_NET:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);

                mErrorText.setText(mContext.getResources().getString(R.string.error_no_net_not_download));

                mErrorRetry.setVisibility(VISIBLE);
                mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));

                mErrorImage.setVisibility(VISIBLE);
                mErrorImage.setImageResource(R.drawable.icon_no_wlan);

                mErrorHint.setText(mContext.getResources().getString(R.string.net_error));
                mErrorHint.setVisibility(VISIBLE);

                mLoadingDialogRoot.setVisibility(GONE);
                break;
            // The download error states hide retry and differ from the other error states only in
            // image and texts.
            case ERROR_NO_DATA_DOWNLOAD:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorRetry.setVisibility(GONE);
                mErrorImage.setVisibility(VISIBLE);
                mErrorImage.setImageResource(R.drawable.icon_download_not_open);
                mErrorHint.setText(mContext.getResources().getString(R.string.download_not_open_error_title));
                mErrorHint.setVisibility(VISIBLE);
                mErrorText.setText(mContext.getResources().getString(R.string.download_not_open_error));

                mLoadingDialogRoot.setVisibility(GONE);
                break;
            case ERROR_NO_NET_DOWNLOAD:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorRetry.setVisibility(GONE);
                mErrorImage.setVisibility(VISIBLE);
                mErrorImage.setImageResource(R.drawable.no_wifi_no_download);
                mErrorHint.setText(mContext.getResources().getString(R.string.net_error));
                mErrorHint.setVisibility(VISIBLE);
                mErrorText.setText(mContext.getResources().getString(R.string.download_notice_no_net));
                mLoadingDialogRoot.setVisibility(GONE);
                break;
            // These empty-list cases show the error panel with only the text: the retry button,
            // hint and image are hidden.
            case NO_HISTORY_DATA:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorText.setText(mContext.getResources().getString(R.string.no_play_history_data));
                mErrorRetry.setVisibility(GONE);
                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(GONE);

                break;
            case NO_COLLECTION_DATA:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorText.setText(mContext.getResources().getString(R.string.no_collection_data));
                mErrorRetry.setVisibility(GONE);
                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(GONE);
                break;
            case NO_DOWNLOADED_DATA:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorText.setText(mContext.getResources().getString(R.string.no_downloaded_data));
                mErrorRetry.setVisibility(GONE);
                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(GONE);
                break;
            case NO_DOWNLOADING_DATA:
                mErrorRoot.setVisibility(VISIBLE);
                mLoadingRoot.setVisibility(GONE);
                mErrorText.setText(mContext.getResources().getString(R.string.no_downloading_data));
                mErrorRetry.setVisibility(GONE);
                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(GONE);
                break;
            // Leaves the loading text and the retry button as they were.
            case LOADING:
                mErrorRoot.setVisibility(GONE);
                mLoadingRoot.setVisibility(VISIBLE);
                mLoadingIndicator.setVisibility(VISIBLE);

                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(GONE);

                break;

            // Shows the dialog panel without touching the loading root, so a spinner shown by an
            // earlier LOADING stays visible.
            case LOADING_DIALOG:
                mErrorRoot.setVisibility(GONE);
                mLoadingDialogRoot.setVisibility(VISIBLE);

                mErrorHint.setVisibility(GONE);
                mErrorImage.setVisibility(GONE);
                break;

            // Hides the whole overlay but not its children, so the next show call starts from the
            // child states left here.
            case GONE:
                setVisibility(GONE);
                break;
        }
    }


    /**
     * Repeated calls do nothing, since the unbinder is cleared. After this the bound fields are
     * null, so show must not be called again.
     */
    public void destory() {
        if (mUbinder != null) {
            mUbinder.unbind();
            mUbinder = null;
        }
    }
}
