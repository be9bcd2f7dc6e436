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

/**
 * ButterKnife binder for NewsMorePopupWindow. It looks up every required view and routes follow
 * and no_interest clicks to onViewClicked.
 */
public class NewsMorePopupWindow$$ViewBinder<T extends com.milavia.tv.vsmart.widget.NewsMorePopupWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks the id, so every id listed here must exist in
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.follow_text, "field 'followText'");
    target.followText = finder.castView(view, R.id.follow_text, "field 'followText'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    // The view is kept so unbind can still clear its listener after target.follow is nulled.
    unbinder.followView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_interest, "field 'noInterest' and method 'onViewClicked'");
    target.noInterest = finder.castView(view, R.id.no_interest, "field 'noInterest'");
    unbinder.noInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friend_pop, "field 'friendPop'");
    target.friendPop = finder.castView(view, R.id.friend_pop, "field 'friendPop'");
    view = finder.findRequiredView(source, R.id.add_icon, "field 'addIcon'");
    target.addIcon = finder.castView(view, R.id.add_icon, "field 'addIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.milavia.tv.vsmart.widget.NewsMorePopupWindow> implements Unbinder {
    private T target;

    View followView;

    View noInterestView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed only once. A second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.followText = null;
      // Clearing the listeners drops the references the anonymous listeners hold to the target.
      followView.setOnClickListener(null);
      target.follow = null;
      noInterestView.setOnClickListener(null);
      target.noInterest = null;
      target.friendPop = null;
      target.addIcon = null;
    }
  }
}
