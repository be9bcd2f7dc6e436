/*
 * Binds the five views of the topic list fragment into its fields and wires the back-to-top view's
 * click to target.onClick. It returns an unbinder that undoes all of this. Each lookup is
 * required, so a missing id fails at bind time with the field name in the message. The unbinder
 * may be called only once, because a second call throws.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class TopicCommonFragment$$ViewBinder<T extends TopicCommonFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_fragment_root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
    // The same view becomes both the mIconTop field and the unbinder's icToTopView, so its
    // listener can be detached later.
    view = finder.findRequiredView(source, R.id.ic_to_top, "field 'mIconTop' and method 'onClick'");
    target.mIconTop = finder.castView(view, R.id.ic_to_top, "field 'mIconTop'");
    unbinder.icToTopView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before they
    // reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclass binders can override this to supply their own unbinder holding extra views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TopicCommonFragment> implements Unbinder {
    private T target;

    View icToTopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks a finished unbind, so a repeat call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.root = null;
      target.mLoadingView = null;
      target.mPtrLayout = null;
      target.mRecyclerView = null;
      // The listener is removed before the view reference is dropped, because the anonymous
      // listener captures the target.
      icToTopView.setOnClickListener(null);
      icToTopView = null;
      target.mIconTop = null;
    }
  }
}
