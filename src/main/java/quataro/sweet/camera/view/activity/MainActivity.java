/*
 * Runs the fullscreen camera screen. initView registers for EventBus, builds the filter list and
 * requests camera and storage permissions. Only when they are granted does setupGlView create the
 * GLView, CameraHelper and CameraRenderer, so those fields stay null until then and every later
 * use checks them. Button clicks go through onClick to capture, filter toggling, camera switching,
 * the flash flag or the album. A captured bitmap is saved by AlbumManager, shown in a PhotoDialog
 * and refreshes the album thumbnail. The lifecycle callbacks pause and resume the GL view, release
 * the camera on stop and the renderer on destroy.
 */
package quataro.sweet.camera.view.activity;

import quataro.sweet.camera.R;
import quataro.sweet.camera.adapter.FilterAdapter;
import quataro.sweet.camera.album.AlbumManager;
import app.sweet.camera.event.FilterEvent;
import quataro.sweet.camera.opengl.CameraHelper;
import quataro.sweet.camera.opengl.CameraRenderer;
import quataro.sweet.camera.opengl.FilterList;
import quataro.sweet.camera.opengl.GLView;
import quataro.sweet.camera.opengl.drawer.PrimitiveDrawer;
import sweet.camera.util.ToastUtils;
import quataro.sweet.camera.view.base.BaseActivity;
import quataro.sweet.camera.view.dialog.PhotoDialog;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

  @BindView(R.id.operation_rl_filter)
  RecyclerView mFilterListView;
  @BindView(R.id.operation_btn_camera)
  ImageView mBtnCamera;
  @BindView(R.id.operation_btn_filter)
  ImageView mBtnFilter;
  @BindView(R.id.operation_btn_switch)
  ImageView mBtnSwitch;
  @BindView(R.id.main_surfaceview_container)
  RelativeLayout mLayoutContainer;

  /**
   * Reacts only to this activity's own request code, because that is the single point where the GL
   * pipeline is built.
   */
  @Override protected void onPermissionGranted(int requestCode) {
    super.onPermissionGranted(requestCode);
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      setupGlView();
    }
  }

  @Override protected void onPermissionDenied(int requestCode) {
    super.onPermissionDenied(requestCode);
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      handlePermissionDenied(requestCode);
    }
  }

  @Override protected void onPermissionRefused(int requestCode) {
    super.onPermissionRefused(requestCode);
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      showToast("no permission");
    }
  }

  /**
   * When an activity started with this request code returns, the permissions are checked again and
   * the result is routed to the granted or refused handler.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PERMISSIONS_REQUEST_CODE) {
      if(hasPermissions(permissions))
        onPermissionGranted(requestCode);
      else
        onPermissionRefused(requestCode);
    }
  }

  /**
   * Starts true and flips only after setCameraOpen succeeds, so a failed switch leaves it matching
   * the camera that is still open.
   */
  private boolean frontCamera = true;
  private String[] permissions =
      new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE };

  @BindView(R.id.operation_btn_flash) ImageView mBtnFlash;
  @BindView(R.id.operation_btn_photo) ImageView mBtnPhoto;
  /**
   * Only an app-side flag; the flash hardware is turned on and off just around a capture in
   * scheduleCapture.
   */
  private boolean flashOn = false;

  /**
   * The list starts hidden, and toggleFilterList fades it in. It scrolls vertically in landscape
   * and horizontally in portrait, to fit each layout.
   */
  private void setupFilterList() {
    mFilterListView.setVisibility(View.GONE);
    LinearLayoutManager manager = null;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }
    mFilterListView.setLayoutManager(manager);
    filterAdapter = new FilterAdapter(this, R.layout.item_filter_view);
    filterAdapter.setItems(filterItems.getFilters());
    mFilterListView.setAdapter(filterAdapter);
  }

  /**
   * 设置opengl
   */
  private void setupGlView() {
    // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES 2.0
    // or newer.
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo info = am.getDeviceConfigurationInfo();
    boolean supportES2 = info.reqGlEsVersion >= 0x20000;
    if (supportES2) {
      glView = new GLView(this);
      mLayoutContainer.addView(glView, new RecyclerView.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
      cameraController = new CameraHelper(this);
      // GLSurfaceView needs the client version set before setRenderer, so this order must stay.
      glView.setEGLContextClientVersion(2);
      renderer = new CameraRenderer(this, cameraController, glView);
      glView.setRenderer(renderer);
      com.facebook.rule.jcx.hzl(this);
    } else {
      ToastUtils.showLong("not support OpenGL ES 2.0 version");
    }
  }

  /**
   * Picks the layout for the current orientation. Both layouts must contain every id that the view
   * binding looks up.
   */
  @Override public int getLayoutId() {
    int layout = 0;
    // 先判断是否land，再判断是否port
    if (getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      layout = R.layout.activity_main_landscape;
    } else if (getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      layout = R.layout.activity_main;
    }
    return layout;
  }

  private AlbumManager photoAlbum;

  private FilterList filterItems;

  private FilterAdapter filterAdapter;

  private CameraHelper cameraController;

  GLView glView;

  private CameraRenderer renderer;

  // 请求相机和读写权限，回调中setupGlView初始化
  @Override protected void initView() {
    EventBus.getDefault().register(this);

    filterItems = new FilterList();
    AlbumManager.init(this);
    photoAlbum = AlbumManager.getInstance();
    setupFilterList();
    requestAppPermissions(PERMISSIONS_REQUEST_CODE, permissions);
  }

  @Override
  protected void initData() {

  }

  /**
   * Shared by the request, the permission callbacks and onActivityResult to recognise this
   * activity's permission flow.
   */
  private final int PERMISSIONS_REQUEST_CODE = 0x101;

  /**
   * 设置为沉浸式
   */
  @Override protected void initWindow() {
    super.initWindow();
    setTitleBarVisible(false);
    // Hides the status bar so the camera preview fills the whole screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override protected void onPause() {
    super.onPause();
    if (glView != null) {
      // Stops the GL render thread while the activity is not in the foreground.
      glView.onPause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (glView != null) {
      // 延迟恢复GL视图
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          glView.onResume();
        }
      }, 200);
    }
    // Every resume resets rendering to PrimitiveDrawer, so a filter chosen earlier does not
    // survive leaving the screen.
    if (renderer != null) {
      renderer.setDrawer(PrimitiveDrawer.class);
    }
    // Thumbnail errors are swallowed so that a failing album lookup cannot stop the resume.
    try {
      refreshThumbnail();
    } catch (Exception e) {
    }
  }

  @Override protected void onStop() {
    super.onStop();
    // The camera is released on stop, so other apps can open it while this screen is hidden.
    if (cameraController != null) {
      cameraController.releaseCamera();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (renderer != null)
      renderer.release();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({ R.id.operation_btn_camera, R.id.operation_btn_filter, R.id.operation_btn_flash,
      R.id.operation_btn_photo, R.id.operation_btn_switch }) @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.operation_btn_camera:
        // With flash on and a camera set up, the shot goes through scheduleCapture's timed
        // sequence instead of firing at once.
        if (flashOn && cameraController != null) {
          scheduleCapture();
        } else {
          takePhoto();
        }
        break;
      case R.id.operation_btn_filter:
        toggleFilterList();
        break;
      case R.id.operation_btn_switch:
        // setCameraOpen gets the opposite of the current facing. For example, with frontCamera
        // true it is passed false, and the flag flips only if no exception is thrown.
        try {
          renderer.setCameraOpen(!frontCamera);
          frontCamera = !frontCamera;
        } catch (Exception e) {
          e.printStackTrace();
          showToast("can't access camera");
        }
        break;
      case R.id.operation_btn_flash:
        // Only the flag and its icon change here; the flash itself fires during capture.
        flashOn = !flashOn;
        updateFlashIcon();
        break;
      case R.id.operation_btn_photo:
        openAlbum();
        break;
    }
  }

  private void updateFlashIcon() {
    if (flashOn) {
      mBtnFlash.setImageResource(R.drawable.ic_light_flash_on);
    } else {
      mBtnFlash.setImageResource(R.drawable.ic_light_flash_off);
    }
  }

  /**
   * Timeline with the flash on: the flash lights at 0 ms, takePhoto runs at 800 ms and the flash
   * goes off at 1500 ms, so the frame is captured while it is still lit. Both runnables are posted
   * to the main thread.
   */
  private void scheduleCapture() {
    if (flashOn) {
      cameraController.enableFlash();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          cameraController.disableFlash();
        }
      }, 1500);
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          takePhoto();
        }
      }, 800);
    }
  }

  private void takePhoto() {
    if (renderer == null) {
      showToast("Error");
    } else {
      // The renderer hands back a bitmap asynchronously. A null path from saveBitmap is treated as
      // a failed save, and then no dialog appears and the thumbnail is not refreshed.
      renderer.capture(new CameraRenderer.BitmapCallback() {
        @Override public void onCaptured(Bitmap bitmap) {
          String path = photoAlbum.saveBitmap(bitmap);
          if (path != null) {
            new PhotoDialog().setPhotoPath(path).show(getSupportFragmentManager(), "photo");
            refreshThumbnail();
          } else {
            showToast("fail");
          }
        }
      });
    }
  }

  private void openAlbum() {
    startActivity(new Intent(this, PhotoAlbumActivity.class));
  }

  /**
   * ThreadMode.MAIN delivers on the UI thread. Events that arrive before the permissions are
   * granted are ignored because renderer is still null.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onFilterItemClick(FilterEvent event) {
    if (renderer != null)
      renderer.setDrawer(event.getFilterClass());
  }

  public void refreshThumbnail() {
    // Loads the path AlbumManager reports first into the album button; thumbnail(0.1f) shows a
    // preview at 10% size while the full image loads.
    Glide.with(this)
        .load(photoAlbum.getFirstPhotoPath())
        .thumbnail(0.1f)
        .into(mBtnPhoto);
  }

  private void toggleFilterList() {
    //当前是隐藏的
    if (mFilterListView.getVisibility() != View.VISIBLE) {
      // Fade in: the list becomes VISIBLE when the 300 ms animation starts, so the rising alpha
      // can be seen.
      ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterListView, "alpha", 0.0f, 1.0f);
      animator.setDuration(300);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          mFilterListView.setVisibility(View.VISIBLE);
        }
      });
      animator.start();
    } else {
      // Fade out: GONE is set only when the animation ends, so the list stays visible while its
      // alpha drops to 0.
      ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterListView, "alpha", 1.0f, 0.0f);
      animator.setDuration(300);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          mFilterListView.setVisibility(View.GONE);
        }
      });
      animator.start();
    }
  }
}
