/*
 * Finds CommonFragment's loading view, pull-to-refresh layout and list in the inflated view, casts
 * them and assigns the fragment's fields. The unbinder it returns nulls the same three fields.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

/**
 * Binds CommonFragment's list views. Subclass binders (TopicNewsListFragment$$ViewBinder) call
 * bind first and extend the unbinder that createUnbinder returns.
 */
public class CommonFragment$$ViewBinder<T extends CommonFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Built through an overridable method, so a subclass binder returns its own unbinder type from
    // this same bind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommonFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second unbind throws, because target is nulled after the first.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclass unbinders override this and call super, so these three fields are cleared too.
     */
    protected void unbind(T target) {
      target.mLoadingView = null;
      target.mPtrLayout = null;
      target.mRecyclerView = null;
    }
  }
}
