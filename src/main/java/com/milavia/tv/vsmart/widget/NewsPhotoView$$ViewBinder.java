/*
 * Binds a NewsPhotoView's annotated fields to the views in its inflated layout through
 * ButterKnife's Finder, and sends clicks on seven of them to the target's onViewClicked. bind
 * looks up each view by id, casts it and stores it on the target. For each clickable view it also
 * records the view in an InnerUnbinder and attaches a debouncing listener. The returned unbinder
 * later detaches those listeners and nulls every bound field, and it can be used only once.
 */
package com.milavia.tv.vsmart.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class NewsPhotoView$$ViewBinder<T extends NewsPhotoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found; createUnbinder is the hook a subclass can override to supply its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and the method so that failure says which binding broke. The one local view
    // variable is reused for every lookup below.
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'onViewClicked'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    unbinder.headerView = view;
    // The debouncing listener suppresses a second click delivered in quick succession, then passes
    // the clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    unbinder.contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // newsGrid has no click binding, so it is neither stored on the unbinder nor given a listener;
    // taps on its items reach the view through the OnItemClickListener that NewsPhotoView
    // registers itself.
    view = finder.findRequiredView(source, R.id.news_grid, "field 'newsGrid'");
    target.newsGrid = finder.castView(view, R.id.news_grid, "field 'newsGrid'");
    view = finder.findRequiredView(source, R.id.praise, "field 'praise' and method 'onViewClicked'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    unbinder.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    unbinder.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView and topLine are field-only bindings too; topLine is assigned without a cast because
    // its field is a plain View.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.topLine = view;
    return unbinder;
  }

  /**
   * Returns a fresh unbinder on each call, so binding the same target twice yields two independent
   * unbinders.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target plus every view that received a listener, so unbind can clear exactly the
   * listeners set in bind; bind writes the package-private view fields directly.
   */
  protected static class InnerUnbinder<T extends NewsPhotoView> implements Unbinder {
    private T target;

    View headerView;

    View titleView;

    View moreView;

    View contentView;

    View praiseView;

    View commentView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first call, so a second call throws instead of clearing twice;
     * the method is final, so a subclass extends the protected overload instead.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is detached before its matching field is nulled, dropping the listener's
     * reference to the target. The stored views are set only by a bind that ran to the end, so
     * this must not run on a partly bound unbinder.
     */
    protected void unbind(T target) {
      headerView.setOnClickListener(null);
      target.header = null;
      titleView.setOnClickListener(null);
      target.title = null;
      moreView.setOnClickListener(null);
      target.more = null;
      contentView.setOnClickListener(null);
      target.content = null;
      target.newsGrid = null;
      praiseView.setOnClickListener(null);
      target.praise = null;
      commentView.setOnClickListener(null);
      target.comment = null;
      shareView.setOnClickListener(null);
      target.share = null;
      target.rootView = null;
      target.topLine = null;
    }
  }
}
