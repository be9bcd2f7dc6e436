/*
 * Runs the personal-center screen. onCreateView inflates the layout and binds its views, and only
 * then does onActivityCreated register with FSUser for login and logout callbacks, set up the
 * record list and start two requests: one for the record count shown in userRecord, one for the
 * list shown in recordList. Login state drives the name, avatar and header images, and
 * setUserVisibleHint replays that state whenever the fragment becomes visible. Menu clicks open
 * other activities, most also posting a FinishPlayEvent on EventBus, and onDestroyView undoes the
 * FSUser registration and drops pending handler work.
 */
package com.milavia.tv.vsmart.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.PC.PersonRecord;
import com.milavia.tv.fsnet.entity.PC.RecordEntity;
import com.milavia.tv.fsnet.entity.PC.RecordList;
import com.milavia.tv.fsnet.rest.FSCreditUtils;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsnet.rest.PC;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.CreditActivity;
import com.milavia.tv.vsmart.activity.DownloadActivity;
import com.milavia.tv.vsmart.activity.FeedbackActivity;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.PersonDownloadActivity;
import com.milavia.tv.vsmart.activity.PersonSettingActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.RecordListAdapter;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSPageReporter;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FsBlurView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalFragment extends Fragment implements FSUser.Login {
    /**
     * Set by ButterKnife.bind in onCreateView. login and logout return early while mUserName,
     * mLoginIcon or mLoginHeader is still null.
     */
    @BindView(R.id.user_name)
    public TextView mUserName;
    @BindView(R.id.login_icon)
    public ImageView mLoginIcon;

    @BindView(R.id.login_header)
    ImageView mLoginHeader;
    @BindView(R.id.user_record)
    TextView userRecord;
    @BindView(R.id.record_list)
    RecyclerView recordList;
    @BindView(R.id.record_container)
    RelativeLayout recordContainer;
    @BindView(R.id.transfer_view)
    FsBlurView transferView;
    @BindView(R.id.setting_container)
    LinearLayout settingContainer;

    private static final String TAG = "PersonalFragment";
    /**
     * Created in onActivityCreated; onDestroyView removes its pending callbacks and messages and
     * nulls it.
     */
    private Handler mHandler;
    public Activity mContext;
    /**
     * Each request method returns at once while its flag is true, so requests never overlap. Both
     * the success and failure callbacks clear the flag.
     */
    private boolean isRequestingRecord;
    private boolean isRequestingData;

    /**
     * Mode values passed to PersonCollectionActivity.start to pick history or collection.
     */
    public static final int PERSON_HISTORY = 1;
    public static final int PERSON_COLLECTION = 2;

    public PersonalFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext must be set before initViews and the requests below, since all of them use it.
        mContext = getActivity();
        mHandler = new Handler();
        // From here FSUser can call login or logout on this fragment until onDestroyView
        // unregisters it.
        FSUser.getInstance().register(this);
        initViews();
        getPersonRecord();
        getRecordData();
        new FSPageReporter().repotrPage("theme", "", FSVPlusApp.mFSVPlusApp);
    }

    private void getPersonRecord() {
        if (!isRequestingRecord) {
            isRequestingRecord = true;
            // Empty strings are sent when FSUser has no user info, so the request still goes out
            // for a logged-out user.
            String userID = "";
            String token = "";
            if (FSUser.getInstance().getUserInfo() != null) {
                userID = FSUser.getInstance().getUserInfo().getUser_id();
            }
            if (FSUser.getInstance().getUserInfo() != null) {
                token = FSUser.getInstance().getUserInfo().getToken();
            }
            PC.instance().getPersonRecord(mContext, userID, token, new FSSubscriber() {
                @Override
                public void onSuccess(EntityBase data) {
                    isRequestingRecord = false;
                    PersonRecord personRecord = (PersonRecord) data;
                    // The label is the prefix string, then the valid count from the response, then
                    // the suffix string. transferRecord uses the same format, and initViews shows
                    // dashes in place of the count.
                    userRecord.setText(getResources().getString(R.string.record_default_text) +
                            personRecord.getValid() + getResources().getString(R.string.record_default_text_sorrow));
                }

                @Override
                public void onFailed(Throwable error) {
                    isRequestingRecord = false;
                    // On failure the label keeps its previous text; only a toast reports it.
                    ToastUtil.show(mContext, getResources().getString(R.string.record_error_default_text));
                }
            });
        }
    }

    private void getRecordData() {
        if (!isRequestingData) {
            isRequestingData = true;

            // The first callback runs on the raw response and filters the list before it reaches
            // the subscriber. onSuccess then filters again before choosing visibility.
            PC.instance().getRecordList(new FSFunc1() {
                @Override
                public Object call(Object response) {
                    RecordList recordListEntity = (RecordList) response;
                    List<RecordEntity> list = recordListEntity.getList();
                    filterData(list);
                    recordListEntity.setList(list);
                    return response;
                }
            }, new FSSubscriber<RecordList>() {
                @Override
                public void onSuccess(RecordList recordListEntity) {
                    isRequestingData = false;
                    List<RecordEntity> list = recordListEntity.getList();
                    filterData(list);
                    // Example: entries flagged 1, 0, 1 leave two entries, so the container shows
                    // with a two-item adapter. If no entry has flag 1, the list ends up empty and
                    // the container is hidden.
                    if (!list.isEmpty()) {
                        recordContainer.setVisibility(View.VISIBLE);
                        PersonalFragment.this.recordList.setAdapter(new RecordListAdapter(mContext,
                                list, PersonalFragment.this));
                    } else {
                        recordContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(Throwable error) {
                    // The container keeps its current visibility, and the cleared flag no longer
                    // blocks another call.
                    isRequestingData = false;
                }
            });
        }
    }

    /**
     * Called from login with the new user's id and token, with no in-flight guard. On success it
     * refreshes the userRecord label the same way getPersonRecord does; a failure changes nothing.
     */
    private void transferRecord(FSUserInfoEntity info) {
        PC.instance().creditTransfer(mContext, info.getUser_id(), info.getToken(), new FSSubscriber() {
            @Override
            public void onSuccess(EntityBase data) {
                PersonRecord personRecord = (PersonRecord) data;
                userRecord.setText(getResources().getString(R.string.record_default_text) +
                        personRecord.getValid() + getResources().getString(R.string.record_default_text_sorrow));
            }

            @Override
            public void onFailed(Throwable error) {
            }
        });
    }

    // Keeps only the entries whose display flag is "1".
    private void filterData(List<RecordEntity> list) {
        // A null or empty list is left as it is. Removal goes through the iterator, so entries can
        // be dropped while the list is being walked.
        if (list != null && !list.isEmpty()) {
            Iterator<RecordEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecordEntity entity = iterator.next();
                // TextUtils.equals treats a null flag as unequal, so entries with no flag are
                // removed too.
                if (!TextUtils.equals("1", entity.getDisplay())) {
                    iterator.remove();
                }
            }
        }
    }

    // Gives the first item its own left spacing and every other item a common one.
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int firstItemSpace;
        private int otherItemSpace;

        public SpaceItemDecoration(int firstItemSpace, int otherItemSpace) {
            this.firstItemSpace = firstItemSpace;
            this.otherItemSpace = otherItemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the left offset is set, which spaces items along the horizontal row. With the
            // values from initViews, position 0 gets 18dp converted to pixels and every later
            // position gets 13dp.
            int pos = parent.getChildPosition(view);
            if (pos != 0) {
                outRect.left = otherItemSpace;
            } else {
                outRect.left = firstItemSpace;
            }
        }
    }

    private void initViews() {
        // Both listeners do nothing, but setting a listener makes the view clickable, so taps on
        // these areas are consumed here rather than reaching views beneath.
        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        settingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recordList.setLayoutManager(manager);
        recordList.addItemDecoration(new SpaceItemDecoration(FSScreen.dip2px(mContext, 18),
                FSScreen.dip2px(mContext, 13)));
        // Dashes fill the count slot until getPersonRecord or transferRecord succeeds.
        userRecord.setText(getResources().getString(R.string.record_default_text) + "——" +
                getResources().getString(R.string.record_default_text_sorrow));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reports a page view each time the fragment is shown again; onActivityCreated reports
            // its own page name on first creation.
            new FSPageReporter().repotrPage("mine", "", FSVPlusApp.mFSVPlusApp);
        }
    }

    @OnClick(R.id.user_name)
    public void onClickLogin(View v) {
        // The name and the avatar open the login screen only for a logged-out user; for a
        // logged-in user the click does nothing.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        }
    }

    @OnClick(R.id.login_icon)
    public void onClickPhoto(View v) {
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
        }
    }

    @OnClick({R.id.layout_setting, R.id.layout_favorite, R.id.layout_feedback, R.id.layout_auto_download,
            R.id.layout_watch_history, R.id.layout_shop, R.id.layout_my_download, R.id.user_record})
    public void onPeronItemClick(View v) {
        // Every destination except user_record posts finishMainPlaying after starting its
        // activity. The record label opens the points page and leaves playback running.
        switch (v.getId()) {
            case R.id.layout_favorite:
                PersonCollectionActivity.start(getActivity(), PERSON_COLLECTION);
                finishMainPlaying();
                break;
            case R.id.layout_watch_history:
                PersonCollectionActivity.start(getActivity(), PERSON_HISTORY);
                finishMainPlaying();
                break;
            case R.id.layout_auto_download:
                DownloadActivity.start(getActivity());
                finishMainPlaying();
                break;
            case R.id.layout_setting:
                PersonSettingActivity.start(getActivity());
                finishMainPlaying();
                break;
            case R.id.layout_feedback:
                FeedbackActivity.start(getActivity());
                finishMainPlaying();
                break;
            case R.id.layout_shop:
                CreditActivity.start(mContext);
                STAT.instance().reportEvent("homevideo", "mall", "", "", "", mContext);
                finishMainPlaying();
                break;
            case R.id.layout_my_download:
                PersonDownloadActivity.start(getActivity(), "setting");
                finishMainPlaying();
                break;
            case R.id.user_record:
                // The points page URL is the configured base URL followed by the credit_point_url
                // string resource.
                CreditActivity.start(mContext, FSNetConfig.getBaseUrl() + mContext.getString(R.string.credit_point_url));
                STAT.instance().reportEvent("homevideo", "integral", "", "", "", mContext);
                break;
        }
    }

    @Override
    public void login(FSUserInfoEntity data) {
        // setUserVisibleHint can call here before onCreateView has bound the views, and this check
        // makes such a call do nothing.
        if (mUserName == null || mLoginIcon == null || mLoginHeader == null)
            return;

        if (data != null) {
            if (data.getNickName() != null)
                mUserName.setText(data.getNickName());
            // The remote image is used only when both user_icon and the real icon are present.
            // Otherwise both views fall back to the same default drawables as for a null entity.
            if (data.getUser_icon() != null && !TextUtils.isEmpty(data.getRealIcon())) {
                FSImageLoader.displayPhoto(mContext, data.getRealIcon(), mLoginIcon);
                downloadImage(data.getRealIcon(), mLoginHeader);
            } else {
                mLoginIcon.setImageResource(R.drawable.topic_default_photo);
                mLoginHeader.setImageResource(R.drawable.bg_default_header);
            }
            // This reads FSUser's stored info rather than data, so FSUser must already hold user
            // info when login is called.
            FSCreditUtils.instance().reportCredit(FSVPlusApp.mFSVPlusApp, "login", FSUser.getInstance().getUserInfo().getUser_id(), FSUser.getInstance().getUserInfo().getToken());
            transferRecord(data);
        } else {
            mLoginIcon.setImageResource(R.drawable.topic_default_photo);
            mLoginHeader.setImageResource(R.drawable.bg_default_header);
        }
    }

    @Override
    public void logout() {
        if (mUserName == null || mLoginIcon == null || mLoginHeader == null)
            return;

        // Resets the name, avatar and header to their logged-out defaults, then requests the
        // record count again for FSUser's current state.
        mUserName.setText(R.string.login_hint);
        mLoginIcon.setImageResource(R.drawable.topic_default_photo);
        mLoginHeader.setImageResource(R.drawable.bg_default_header);
        getPersonRecord();
        // For one app type, the transfer view is hidden here and shown again in downloadImage when
        // a user's image is loaded.
        if (TextUtils.equals("aphone_v_popular", FSAppType.getName())) {
            transferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, it replays login or logout from FSUser's current
        // state, so the header matches even if no callback arrived while it was hidden.
        if (isVisibleToUser) {
            if (FSUser.getInstance().isLogin()) {
                login(FSUser.getInstance().getUserInfo());
            } else {
                logout();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated.
        FSUser.getInstance().unRegister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void downloadImage(String url, final ImageView image) {
        // An empty url leaves both the image and the transfer view unchanged.
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.equals("aphone_v_popular", FSAppType.getName())) {
            transferView.setVisibility(View.VISIBLE);
        }
        // Glide loads the url asynchronously into the given view, which login passes as
        // mLoginHeader.
        Glide.with(mContext).load(url).into(image);
    }

    /**
     * Posts a FinishPlayEvent tagged with eventType on the default EventBus, which hands it to
     * each subscriber registered for that event class. onPeronItemClick calls this after starting
     * the new activity.
     */
    private void finishMainPlaying() {
        MediaBaseFragmentActivity.FinishPlayEvent event = new MediaBaseFragmentActivity.FinishPlayEvent();
        event.eventType = "on_media_play_finshed";
        EventBus.getDefault().post(event);
    }
}
