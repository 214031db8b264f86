/*
 * Wires a PhotoBrowserActivity's fields to views in source. The title and the pager are found by
 * id and type, and the delete button becomes a field whose clicks go to target.onClick. Those
 * clicks are debounced, so a quick repeat is dropped. Each lookup throws when the id is missing or
 * has another type. unbind nulls the fields and drops the listener, so the button no longer keeps
 * the activity.
 */
package quataro.sweet.camera.view.activity;

import quataro.sweet.camera.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the title, the delete button and the pager. unbind clears them and may run only once.
 */
public class PhotoBrowserActivity_ViewBinding implements Unbinder {
  private PhotoBrowserActivity target;

  private View viewDelete;

  public PhotoBrowserActivity_ViewBinding(PhotoBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.browser_textview_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.browser_btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.browser_btn_delete, "field 'mBtnDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.browser_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    PhotoBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnDelete = null;
    target.mViewPager = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
