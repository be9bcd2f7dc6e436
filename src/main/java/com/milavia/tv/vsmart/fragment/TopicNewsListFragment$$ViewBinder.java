/*
 * Binds the views of a TopicNewsListFragment layout to its fields and connects four click targets
 * to its handlers, then reverses all of it on unbind. bind runs the CommonFragment binder first
 * and casts its result to the InnerUnbinder that createUnbinder builds. It then looks up each
 * required view and casts it to its field type. For each clickable view, it also stores the view
 * in the unbinder so unbind can later clear the listener.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class TopicNewsListFragment$$ViewBinder<T extends TopicNewsListFragment> extends CommonFragment$$ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Parent bindings run first; the cast gives access to this class's unbinder fields, where the
    // click views are stored.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is not in the inflated layout,
    // so every id bound here must exist there.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'topLayout'");
    target.topLayout = finder.<RelativeLayout>castView(view, R.id.title_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.topic_back, "field 'topicBack' and method 'onBack'");
    target.topicBack = finder.<Button>castView(view, R.id.topic_back, "field 'topicBack'");
    unbinder.view2131558949 = view;
    // DebouncingOnClickListener ignores clicks that arrive before a previous click has been
    // handled, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_title_text, "field 'topicTitleText'");
    target.topicTitleText = finder.<TextView>castView(view, R.id.topic_title_text, "field 'topicTitleText'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'follow' and method 'follow'");
    target.follow = finder.<TextView>castView(view, R.id.tv_follow, "field 'follow'");
    unbinder.view2131558950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.follow();
      }
    });
    view = finder.findRequiredView(source, R.id.loading, "field 'mTopicLoadingView'");
    target.mTopicLoadingView = finder.<VPlusLoadingView>castView(view, R.id.loading, "field 'mTopicLoadingView'");
    // This view has no fragment field; it is kept only so unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.ic_to_top, "method 'onTop'");
    unbinder.view2131558669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTop(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_share_bt, "method 'onShare'");
    unbinder.view2131558951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder whose fields bind fills in.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds each view that got a click listener, so unbind can detach the listeners.
   */
  protected static class InnerUnbinder<T extends TopicNewsListFragment> extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
    View view2131558949;
    View view2131558950;
    View view2131558669;
    View view2131558951;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Parent fields are cleared first; each field bound here is then nulled so the fragment
      // holds no views after unbinding.
      super.unbind(target);

      target.topLayout = null;
      target.content = null;
      view2131558949.setOnClickListener(null);
      target.topicBack = null;
      target.topicTitleText = null;
      view2131558950.setOnClickListener(null);
      target.follow = null;
      target.mTopicLoadingView = null;
      view2131558669.setOnClickListener(null);
      view2131558951.setOnClickListener(null);
    }
  }
}
