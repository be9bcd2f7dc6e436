package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.NewsFragmentPhotoPageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen photo pager popup. It blanks the activity window while open and listens on EventBus
 * for dismiss events until it closes.
 */
public class NewsPhotoPagePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.page)
    TextView page;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.root_view)
    RelativeLayout root;

    private int mCurrentPage = 0;
    private int totalPage = 0;
    private Activity mContext;
    private List<VMISVideoInfo.Photo> pics;
    private NewsFragmentPhotoPageAdapter pageAdapter;
    private String tag = "";

    public NewsPhotoPagePopupWindow(Activity context, List<VMISVideoInfo.Photo> pics, int mCurrentPosition) {
        this.mContext = context;
        this.mCurrentPage = mCurrentPosition;
        this.pics = pics;
        initView();
    }

    /**
     * A tag of "NewsDetailActivity" suppresses the ISSHOWING and DISMISS events that other callers post.
     */
    public NewsPhotoPagePopupWindow(Activity context, List<VMISVideoInfo.Photo> pics, int mCurrentPosition, String tag) {
        this.mContext = context;
        this.tag = tag;
        this.mCurrentPage = mCurrentPosition;
        this.pics = pics;
        initView();
    }

    @SuppressLint("NewApi")
    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_fragment_photo_vp, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        // Alpha 0 makes the activity window fully transparent behind the popup. onDismiss restores
        // 1.
        backgroundAlpha(0f);
        setOutsideTouchable(true);
        // onDismiss runs for every way the popup closes: outside touch, photo tap, the save/pager
        // clicks, or a dismiss event. This keeps the restore and unregister paired with the
        // register below.
        setOnDismissListener(this);
        viewPager.addOnPageChangeListener(this);
        showAsDropDown(view, 0, 0, Gravity.CENTER);
        setAdapter();
        // EventBus throws if the same instance registers twice, so initView must run only once per
        // popup.
        if (!tag.equals(NewsDetailActivity.TAG)) {
            sendEvent();
        }
        //注册关闭PopUpWindow的监听
        EventBus.getDefault().register(this);
    }

    /**
     * Posts ISSHOWING so other subscribers know a photo popup is up.
     */
    public void sendEvent() {
        PopupIsOnShowEvent event = new PopupIsOnShowEvent();
        event.eventType = ISSHOWING;
        EventBus.getDefault().post(event);
    }

    public static final String ISSHOWING = "isShowing";
    public static final String DISMISS = "dismiss";

    public static class PopupIsOnShowEvent {
        public String eventType;
    }

    public void setAdapter() {
        totalPage = pics.size();
        // The label is 1-based: position 0 of 5 photos reads "1 / 5". mCurrentPage is expected to
        // be in 0..size-1.
        page.setText((mCurrentPage + 1) + " / " + totalPage);
        pageAdapter = new NewsFragmentPhotoPageAdapter(mContext, pics, iNewsPhotoPage);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(mCurrentPage);
        pageAdapter.notifyDataSetChanged();
    }

    public interface INewsPhotoPage {
        void onClickPhotoDisMiss();
    }

    /**
     * The adapter calls this when a photo is tapped, which closes the popup.
     */
    protected INewsPhotoPage iNewsPhotoPage = new INewsPhotoPage() {
        @Override
        public void onClickPhotoDisMiss() {
            dismiss();
        }
    };

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Both dismiss events close the popup on the main thread, which is required for
     * PopupWindow.dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MediaBaseFragmentActivity.DismissPopEvent event) {
        if (event != null)
            dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TopicActivity.DismissPopEvent event) {
        if (event != null)
            dismiss();
    }

    @OnClick({R.id.viewPager, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viewPager:
                dismiss();
                break;
            case R.id.save:
                downLoadImg();
                break;
        }
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
        EventBus.getDefault().unregister(this);//取消注册
        if (!tag.equals(NewsDetailActivity.TAG)) {
            PopupIsOnShowEvent event = new PopupIsOnShowEvent();
            event.eventType = DISMISS;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.mCurrentPage = position;
        // totalPage is fixed by setAdapter, so only the current page number changes here.
        page.setText((mCurrentPage + 1) + " / " + totalPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void downLoadImg() {
        Glide.with(mContext).load(pics.get(viewPager.getCurrentItem()).getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                photoSave(resource, pics.get(viewPager.getCurrentItem()).getUrl());
            }

        });
    }


    /**
     * Saves to <external storage>/vsmart/<last path segment of url>.jpg. An existing file is never
     * overwritten.
     */
    private void photoSave(Bitmap bitmap, String url) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "vsmart");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir.getPath(), Uri.parse(url).getLastPathSegment() + ".jpg");
        try {
            // The url's last path segment becomes the file name. The canonical check rejects names
            // that resolve outside vsmart, such as ones containing "../".
            if (!isInsideDir(appDir, file)) {
                throw new IOException("Invalid file name: " + url);
            }
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG at quality 100. The stream is closed even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
                Toast.makeText(mContext, "成功保存到：" + file.getPath(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "该图片已经保存", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Any I/O failure, including a rejected name, ends in the failure toast.
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator keeps a sibling such as "vsmart2/x.jpg" from passing the prefix
        // check against "vsmart".
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
