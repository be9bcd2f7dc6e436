/*
 * Wires PersonalFragment's views once its layout is inflated. bind looks up each required view by
 * id in source and casts it into the matching target field. For clickable views it also installs a
 * debouncing listener that calls the fragment's handler and keeps the view on the InnerUnbinder
 * that bind returns. A later unbind clears those listeners and nulls the fragment's view fields,
 * and may run only once per binding.
 */
package com.milavia.tv.vsmart.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FsBlurView;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView call raises an error carrying the given description when the id is
   * absent from source. Binding then stops at that view, and fields set before it stay set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onClickLogin'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    // Stored on the unbinder because unbind removes the listener through this reference, not
    // through the target field.
    unbinder.userNameView = view;
    // The debouncing listener forwards the click to doClick, which calls the handler on the final
    // target passed to bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_icon, "field 'mLoginIcon' and method 'onClickPhoto'");
    target.mLoginIcon = finder.castView(view, R.id.login_icon, "field 'mLoginIcon'");
    unbinder.loginIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto(p0);
      }
    });
    // The next five views get only a field and no listener, so the unbinder keeps no reference to
    // them.
    view = finder.findRequiredView(source, R.id.login_header, "field 'mLoginHeader'");
    target.mLoginHeader = finder.castView(view, R.id.login_header, "field 'mLoginHeader'");
    view = finder.findRequiredView(source, R.id.transfer_view, "field 'transferView'");
    target.transferView = finder.castView(view, R.id.transfer_view, "field 'transferView'");
    view = finder.findRequiredView(source, R.id.setting_container, "field 'settingContainer'");
    target.settingContainer = finder.castView(view, R.id.setting_container, "field 'settingContainer'");
    view = finder.findRequiredView(source, R.id.record_list, "field 'recordList'");
    target.recordList = finder.castView(view, R.id.record_list, "field 'recordList'");
    view = finder.findRequiredView(source, R.id.record_container, "field 'recordContainer'");
    target.recordContainer = finder.castView(view, R.id.record_container, "field 'recordContainer'");
    // user_record is both a field and one of the views routed to onPeronItemClick, which tells
    // them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.user_record, "field 'userRecord' and method 'onPeronItemClick'");
    target.userRecord = finder.castView(view, R.id.user_record, "field 'userRecord'");
    unbinder.userRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    // From here on the views have no fragment field. The unbinder's reference is the only one
    // kept, and each routes to onPeronItemClick.
    view = finder.findRequiredView(source, R.id.layout_favorite, "method 'onPeronItemClick'");
    unbinder.layoutFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_watch_history, "method 'onPeronItemClick'");
    unbinder.layoutWatchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'onPeronItemClick'");
    unbinder.layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'onPeronItemClick'");
    unbinder.layoutFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my_download, "method 'onPeronItemClick'");
    unbinder.layoutMyDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_auto_download, "method 'onPeronItemClick'");
    unbinder.layoutAutoDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shop, "method 'onPeronItemClick'");
    unbinder.layoutShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so an override can return an InnerUnbinder subclass; bind fills in whatever this
   * returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalFragment> implements Unbinder {
    /**
     * Nulled by the first unbind; that null is what marks the bindings as cleared.
     */
    private T target;

    View userNameView;

    View loginIconView;

    View userRecordView;

    View layoutFavoriteView;

    View layoutWatchHistoryView;

    View layoutSettingView;

    View layoutFeedbackView;

    View layoutMyDownloadView;

    View layoutAutoDownloadView;

    View layoutShopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the listeners and the fragment's fields are cleared; the view references held in this
     * object are left as they are.
     */
    protected void unbind(T target) {
      userNameView.setOnClickListener(null);
      target.mUserName = null;
      loginIconView.setOnClickListener(null);
      target.mLoginIcon = null;
      target.mLoginHeader = null;
      target.transferView = null;
      target.settingContainer = null;
      target.recordList = null;
      target.recordContainer = null;
      userRecordView.setOnClickListener(null);
      target.userRecord = null;
      layoutFavoriteView.setOnClickListener(null);
      layoutWatchHistoryView.setOnClickListener(null);
      layoutSettingView.setOnClickListener(null);
      layoutFeedbackView.setOnClickListener(null);
      layoutMyDownloadView.setOnClickListener(null);
      layoutAutoDownloadView.setOnClickListener(null);
      layoutShopView.setOnClickListener(null);
    }
  }
}
