/*
 * Connects TopicActivity's mFragmentContainer field to the fragment_container view, and undoes
 * that through the returned unbinder. bind fails if the view is missing, because it uses
 * findRequiredView. The unbinder clears the field once and then forgets the target, so a repeated
 * unbind throws.
 */
package com.milavia.tv.vsmart.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

/**
 * Binds TopicActivity's fragment container.
 */
public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = finder.castView(view, R.id.fragment_container, "field 'mFragmentContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TopicActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This method is protected and not final, so a subclass of the unbinder can clear more fields
     * while unbind() keeps its once-only check.
     */
    protected void unbind(T target) {
      target.mFragmentContainer = null;
    }
  }
}
