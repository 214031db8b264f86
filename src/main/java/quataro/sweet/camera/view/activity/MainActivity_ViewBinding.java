/*
 * Wires MainActivity to its inflated layout. The constructor looks up every required view by id,
 * casts it into the activity's fields and attaches a debouncing click listener to each of the five
 * buttons, which forwards to MainActivity.onClick. Each clickable view is also kept in a field, so
 * unbind can later detach its listener. unbind reverses everything: it clears the activity's view
 * fields and listeners and may run only once, because it throws if called again.
 */
package quataro.sweet.camera.view.activity;

import quataro.sweet.camera.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, when it is set to null to mark the binding as
   * cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View viewCamera;

  private View viewFilter;

  private View viewFlash;

  private View viewSwitch;

  private View viewPhoto;

  /**
   * Lookups fail with the given description when an id is missing from the layout, so both of
   * MainActivity's orientation layouts must define all seven ids. The view for a clickable id is
   * stored before its listener is set.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    target.mFilterListView =
        Utils.findRequiredViewAsType(source, R.id.operation_rl_filter, "field 'mFilterListView'",
            RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.operation_btn_camera,
        "field 'mBtnCamera' and method 'onClick'");
    target.mBtnCamera = Utils.castView(view, R.id.operation_btn_camera, "field 'mBtnCamera'",
        ImageView.class);
    viewCamera = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled. Every button shares MainActivity.onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_filter,
        "field 'mBtnFilter' and method 'onClick'");
    target.mBtnFilter = Utils.castView(view, R.id.operation_btn_filter, "field 'mBtnFilter'",
        ImageView.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_switch,
        "field 'mBtnSwitch' and method 'onClick'");
    target.mBtnSwitch = Utils.castView(view, R.id.operation_btn_switch, "field 'mBtnSwitch'",
        ImageView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutContainer =
        Utils.findRequiredViewAsType(source, R.id.main_surfaceview_container,
            "field 'mLayoutContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.operation_btn_flash,
        "field 'mBtnFlash' and method 'onClick'");
    target.mBtnFlash = Utils.castView(view, R.id.operation_btn_flash, "field 'mBtnFlash'",
        ImageView.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_btn_photo,
        "field 'mBtnPhoto' and method 'onClick'");
    target.mBtnPhoto = Utils.castView(view, R.id.operation_btn_photo, "field 'mBtnPhoto'",
        ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target has already been set to null.
   */
  @Override public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterListView = null;
    target.mBtnCamera = null;
    target.mBtnFilter = null;
    target.mBtnSwitch = null;
    target.mLayoutContainer = null;
    target.mBtnFlash = null;
    target.mBtnPhoto = null;

    // Removing the listeners stops these views from calling into the binding after it has been
    // cleared.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
  }
}
