/*
 * Wires the topic page's title bar to its fragment: it looks up the title and follow text views
 * and the back and share buttons, stores them, and routes their clicks to onFollow, onBack and
 * onShare. The unbinder it returns keeps the clicked views so that unbind can detach their
 * listeners and clear the fields again.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;

public class TopicCommonListFragment$$ViewBinder<T extends TopicCommonListFragment> extends CommonFragment$$ViewBinder<T> {

  /**
   * Binds the base fragment's views first, then the title bar.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast expects the unbinder made by createUnbinder below, whose subclass adds fields for
    // the three clicked views.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.topic_title_text, "field 'topicTitleText'");
    target.topicTitleText = finder.<TextView>castView(view, R.id.topic_title_text, "field 'topicTitleText'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'follow' and method 'onFollow'");
    target.follow = finder.<TextView>castView(view, R.id.tv_follow, "field 'follow'");
    unbinder.followView = view;
    // Debounced, so a quick double tap does not reach the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollow(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_share_bt, "method 'onShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicCommonListFragment> extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
    View followView;
    View backView;
    View shareView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Undoes bind after the base fields are cleared; the back and share buttons have no fragment
     * field, so only their listeners are removed.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.topicTitleText = null;
      followView.setOnClickListener(null);
      target.follow = null;
      backView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
