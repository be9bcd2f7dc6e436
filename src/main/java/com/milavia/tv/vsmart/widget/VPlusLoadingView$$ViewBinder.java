/*
 * Connects a VPlusLoadingView to its inflated children. bind looks up the view for each annotated
 * field by id, casts it and assigns it, and puts a debounced click listener on the retry view that
 * forwards to the target's onClick. The unbinder it returns reverses this by clearing those fields
 * and that listener, and it can be used only once.
 */
package com.milavia.tv.vsmart.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class VPlusLoadingView$$ViewBinder<T extends VPlusLoadingView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.loading_root, "field 'mLoadingRoot'");
    target.mLoadingRoot = finder.castView(view, R.id.loading_root, "field 'mLoadingRoot'");
    view = finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = finder.castView(view, R.id.loading_indicator, "field 'mLoadingIndicator'");
    view = finder.findRequiredView(source, R.id.loading_text, "field 'mLoadingText'");
    target.mLoadingText = finder.castView(view, R.id.loading_text, "field 'mLoadingText'");
    view = finder.findRequiredView(source, R.id.loading_dialog_root, "field 'mLoadingDialogRoot'");
    target.mLoadingDialogRoot = finder.castView(view, R.id.loading_dialog_root, "field 'mLoadingDialogRoot'");
    view = finder.findRequiredView(source, R.id.error_root, "field 'mErrorRoot'");
    target.mErrorRoot = finder.castView(view, R.id.error_root, "field 'mErrorRoot'");
    view = finder.findRequiredView(source, R.id.error_image, "field 'mErrorImage'");
    target.mErrorImage = finder.castView(view, R.id.error_image, "field 'mErrorImage'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.error_retry, "field 'mErrorRetry' and method 'onClick'");
    target.mErrorRetry = finder.castView(view, R.id.error_retry, "field 'mErrorRetry'");
    // Kept on the unbinder so unbind can detach the listener from the view itself.
    unbinder.errorRetryView = view;
    // The debouncing listener suppresses rapid repeat clicks before target.onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_hint, "field 'mErrorHint'");
    target.mErrorHint = finder.castView(view, R.id.error_hint, "field 'mErrorHint'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder returned by bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VPlusLoadingView> implements Unbinder {
    private T target;

    View errorRetryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call finds target null and throws IllegalStateException; setting target to null
     * after the clear is what allows only one use.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLoadingRoot = null;
      target.mLoadingIndicator = null;
      target.mLoadingText = null;
      target.mLoadingDialogRoot = null;
      target.mErrorRoot = null;
      target.mErrorImage = null;
      target.mErrorText = null;
      // Removes the retry listener through the stored view, because the target's field is cleared
      // on the next line.
      errorRetryView.setOnClickListener(null);
      target.mErrorRetry = null;
      target.mErrorHint = null;
    }
  }
}
