/*
 * Wires the news detail activity's layout views into its fields and sends clicks on seven of them
 * to onViewClicked, returning an unbinder that later undoes this. bind looks up each view by id
 * and casts it into the matching target field. For each clickable view it also stores the view in
 * the unbinder and attaches a debouncing listener. The unbinder keeps those views so that it can
 * detach their listeners. It works once: a second unbind throws.
 */
package com.milavia.tv.vsmart.activity;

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
import com.milavia.tv.vsmart.widget.NewsGridView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source rather than returning null, so every
   * listed id must exist in the layout. The description string names the field, and the method
   * where there is one, for that error message. The single local view is reused for each id in
   * turn.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.news_detail_back, "field 'newsDetailBack' and method 'onViewClicked'");
    target.newsDetailBack = finder.castView(view, R.id.news_detail_back, "field 'newsDetailBack'");
    unbinder.backView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one is handled, so
    // rapid taps reach onViewClicked once. The clicked View is passed through, and onViewClicked
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_title, "field 'newsDetailTitle' and method 'onViewClicked'");
    target.newsDetailTitle = finder.castView(view, R.id.news_detail_title, "field 'newsDetailTitle'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loadingError, newsDetailDesc, imgGrid, lineaDetail, root and gotoCommentBtn get no listener.
    // They are therefore not stored in the unbinder, and unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.loading_error, "field 'loadingError'");
    target.loadingError = finder.castView(view, R.id.loading_error, "field 'loadingError'");
    view = finder.findRequiredView(source, R.id.news_detail_photo, "field 'newsDetailPhoto' and method 'onViewClicked'");
    target.newsDetailPhoto = finder.castView(view, R.id.news_detail_photo, "field 'newsDetailPhoto'");
    unbinder.photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_name, "field 'newsDetailName' and method 'onViewClicked'");
    target.newsDetailName = finder.castView(view, R.id.news_detail_name, "field 'newsDetailName'");
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_follow_button, "field 'addFollowButton' and method 'onViewClicked'");
    target.addFollowButton = finder.castView(view, R.id.add_follow_button, "field 'addFollowButton'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_desc, "field 'newsDetailDesc'");
    target.newsDetailDesc = finder.castView(view, R.id.news_detail_desc, "field 'newsDetailDesc'");
    view = finder.findRequiredView(source, R.id.img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.linea_detail, "field 'lineaDetail'");
    target.lineaDetail = finder.castView(view, R.id.linea_detail, "field 'lineaDetail'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'root'");
    target.root = finder.castView(view, R.id.root_view, "field 'root'");
    view = finder.findRequiredView(source, R.id.praise_button, "field 'praiseBtn' and method 'onViewClicked'");
    target.praiseBtn = finder.castView(view, R.id.praise_button, "field 'praiseBtn'");
    unbinder.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = finder.castView(view, R.id.share_button, "field 'shareBtn'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_comment_button, "field 'gotoCommentBtn'");
    target.gotoCommentBtn = finder.castView(view, R.id.goto_comment_button, "field 'gotoCommentBtn'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder; bind calls it before any view lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that got a listener, so listeners can still be removed after
   * the target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends NewsDetailActivity> implements Unbinder {
    private T target;

    View backView;

    View titleView;

    View photoView;

    View nameView;

    View followView;

    View praiseView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target makes this single-use: the first call releases the bindings, and a second
     * call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the stored view before the matching field is nulled. Fields
     * for views without listeners are only nulled.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.newsDetailBack = null;
      titleView.setOnClickListener(null);
      target.newsDetailTitle = null;
      target.loadingError = null;
      photoView.setOnClickListener(null);
      target.newsDetailPhoto = null;
      nameView.setOnClickListener(null);
      target.newsDetailName = null;
      followView.setOnClickListener(null);
      target.addFollowButton = null;
      target.newsDetailDesc = null;
      target.imgGrid = null;
      target.lineaDetail = null;
      target.root = null;
      praiseView.setOnClickListener(null);
      target.praiseBtn = null;
      shareView.setOnClickListener(null);
      target.shareBtn = null;
      target.gotoCommentBtn = null;
    }
  }
}
