package com.milavia.tv.vsmart.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

/**
 * ButterKnife binder for NewsPhotoPagePopupWindow. Clicks on viewPager and save both go to
 * onViewClicked. page and root are looked up only.
 */
public class NewsPhotoPagePopupWindow$$ViewBinder<T extends com.milavia.tv.vsmart.widget.NewsPhotoPagePopupWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from news_fragment_photo_vp.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onViewClicked'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The view is kept so unbind can clear its listener after target.viewPager is nulled.
    unbinder.viewPagerView = view;
    // Repeated rapid clicks are debounced, so a double tap triggers only one dismiss or save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_view, "field 'root'");
    target.root = finder.castView(view, R.id.root_view, "field 'root'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.milavia.tv.vsmart.widget.NewsPhotoPagePopupWindow> implements Unbinder {
    private T target;

    View viewPagerView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are cleared before the fields are nulled. Each anonymous listener captures the
      // target.
      viewPagerView.setOnClickListener(null);
      target.viewPager = null;
      target.page = null;
      saveView.setOnClickListener(null);
      target.save = null;
      target.root = null;
    }
  }
}
