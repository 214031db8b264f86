/*
 * Drives MainActivity through Robolectric. Each test sets the reported OpenGL ES version,
 * optionally grants permissions, builds the activity and reaches private state by reflection: the
 * renderer, its current drawer and the open camera. The tests call the renderer's surface and
 * frame callbacks themselves, and after each click they drain the main looper so that posted work
 * has run before they assert. A GLES20 shadow records deleted program ids so that a test can check
 * when a drawer is released.
 */
package quataro.sweet.camera.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import quataro.sweet.camera.R;
import quataro.sweet.camera.album.AlbumManager;
import quataro.sweet.camera.opengl.CameraHelper;
import quataro.sweet.camera.opengl.CameraRenderer;
import quataro.sweet.camera.opengl.Drawer;
import quataro.sweet.camera.opengl.drawer.PrimitiveDrawer;
import quataro.sweet.camera.opengl.drawer.WhiteBlackDrawer;
import quataro.sweet.camera.view.dialog.PhotoDialog;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingGLES20.class)
public class MainActivityTest {

  /** Records the programs that drawers release. */
  @Implements(GLES20.class)
  public static class RecordingGLES20 extends ShadowGLES20 {
    /**
     * The list is static so that the static shadow method can reach it, and it outlives a single
     * test, which is why setUp clears it first.
     */
    static final List<Integer> deletedPrograms = new ArrayList<>();

    /**
     * In these tests, glDeleteProgram only logs the id, so a test can compare the list with a
     * drawer's mShaderProgram.
     */
    @Implementation protected static void glDeleteProgram(int program) {
      deletedPrograms.add(program);
    }
  }

  private static final String[] PERMISSIONS = { Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private CameraRenderer renderer;

  /**
   * Registers id 0 as the front camera and id 1 as the back camera, so the switch test can tell by
   * id which camera was opened.
   */
  @Before public void setUp() {
    RecordingGLES20.deletedPrograms.clear();
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(1, back);
  }

  /**
   * 0x20000 means ES 2.0 and 0x10000 means ES 1.0. When granted is false nothing is granted, so
   * the activity takes the denied path. setup runs the lifecycle through resume before the fields
   * are read.
   */
  private void start(boolean granted, int glEsVersion) {
    ConfigurationInfo info = new ConfigurationInfo();
    info.reqGlEsVersion = glEsVersion;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setDeviceConfigurationInfo(info);
    if (granted) {
      shadowOf(app).grantPermissions(PERMISSIONS);
    }
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    renderer = ReflectionHelpers.getField(activity, "renderer");
  }

  /** Starts with a preview and plays the GL thread up to the first frame. */
  private void startPreview() {
    start(true, 0x20000);
    // Null is passed for the GL and config arguments. The 48 by 32 surface size is what the saved
    // photo is later checked against.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 48, 32);
    renderer.onDrawFrame(null);
  }

  private void click(View view) {
    view.performClick();
    // idle runs the work that is already due on the main looper, but not delayed messages; tests
    // advance those with idleFor.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Drawer drawer() {
    return ReflectionHelpers.getField(renderer, "mDrawer");
  }

  private Camera camera() {
    CameraHelper helper = ReflectionHelpers.getField(activity, "cameraController");
    return ReflectionHelpers.getField(helper, "mCamera");
  }

  @Test public void grantedStartBuildsPreviewFullScreen() {
    start(true, 0x20000);
    assertSame(activity.glView, activity.mLayoutContainer.getChildAt(0));
    assertNull(activity.getSupportActionBar());
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertEquals(R.layout.activity_main, activity.getLayoutId());
  }

  @Test public void withoutEs2ToastsAndBuildsNoPreview() {
    // ES 1.0 is below 2.0, so the activity toasts and never creates glView.
    start(true, 0x10000);
    assertEquals("not support OpenGL ES 2.0 version", ShadowToast.getTextOfLatestToast());
    assertNull(activity.glView);
  }

  @Test public void deniedGoesToSettingsAndChecksOnReturn() {
    // Without permissions, each shutter press toasts "Error". The filter item logs nothing under
    // the EventBus tag and the flash button shows no toast, so two shutter presses leave exactly
    // two toasts.
    start(false, 0x20000);
    click(activity.mBtnCamera);
    assertEquals("Error", ShadowToast.getTextOfLatestToast());
    click(activity.mBtnFilter);
    click(activity.mFilterListView.getChildAt(1));
    assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
    click(activity.mBtnFlash);
    click(activity.mBtnCamera);
    assertEquals(2, ShadowToast.shownToastCount());

    // When all three permissions are reported denied for request code 0x101, the activity opens
    // the app's system settings page for a result with that same code.
    activity.onRequestPermissionsResult(0x101, PERMISSIONS, new int[] {
        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
        PackageManager.PERMISSION_DENIED });
    Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals(0x101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    // Returning while the permissions are still denied toasts "no permission" and leaves glView
    // null. After the permissions are granted, the same result code builds the preview.
    shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
    assertEquals("no permission", ShadowToast.getTextOfLatestToast());
    assertNull(activity.glView);

    shadowOf(app).grantPermissions(PERMISSIONS);
    activity.onActivityResult(0x101, Activity.RESULT_CANCELED, null);
    assertNotNull(activity.glView);
  }

  @Test public void filterListSwitchesDrawerUntilResume() {
    startPreview();
    assertSame(PrimitiveDrawer.class, drawer().getClass());
    Drawer primitive = drawer();

    click(activity.mBtnFilter);
    assertEquals(View.VISIBLE, activity.mFilterListView.getVisibility());
    assertEquals(6, activity.mFilterListView.getAdapter().getItemCount());
    assertEquals(LinearLayoutManager.HORIZONTAL,
        ((LinearLayoutManager) activity.mFilterListView.getLayoutManager()).getOrientation());
    View whiteBlack = activity.mFilterListView.getChildAt(1);
    assertEquals("WhiteBlack", ((TextView) whiteBlack).getText().toString());
    click(whiteBlack);
    // Choosing a filter swaps the drawer only on the next frame, and exactly one program is
    // deleted: the old drawer's.
    renderer.onDrawFrame(null);
    assertSame(WhiteBlackDrawer.class, drawer().getClass());
    assertEquals(List.of(ReflectionHelpers.<Integer>getField(primitive, "mShaderProgram")),
        RecordingGLES20.deletedPrograms);

    // Pausing and resuming resets the drawer to PrimitiveDrawer, which again shows on the next
    // frame.
    controller.pause().resume();
    renderer.onDrawFrame(null);
    assertSame(PrimitiveDrawer.class, drawer().getClass());

    click(activity.mBtnFilter);
    // The second press on the filter button hides the list; this is checked only after 400 ms of
    // delayed looper work has run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(View.GONE, activity.mFilterListView.getVisibility());
  }

  /**
   * The land qualifier picks the landscape layout, where the filter list runs vertically.
   */
  @Test @Config(qualifiers = "land") public void landscapeListsFiltersVertically() {
    start(true, 0x20000);
    assertEquals(R.layout.activity_main_landscape, activity.getLayoutId());
    assertEquals(LinearLayoutManager.VERTICAL,
        ((LinearLayoutManager) activity.mFilterListView.getLayoutManager()).getOrientation());
  }

  @Test public void shutterSavesShowsAndThumbnailsPhoto() {
    startPreview();
    // The capture needs one frame after the press and then a looper idle. The saved file is 48 by
    // 32, the surface size from startPreview.
    click(activity.mBtnCamera);
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();

    Bitmap photo = BitmapFactory.decodeFile(AlbumManager.getInstance().getFirstPhotoPath());
    assertEquals(48, photo.getWidth());
    assertEquals(32, photo.getHeight());
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("photo")
        instanceof PhotoDialog);
    // Waits for the thumbnail in up to 100 steps of 50 ms, which is 5 seconds of looper time,
    // because it does not appear after the first idle alone.
    for (int i = 0; i < 100 && activity.mBtnPhoto.getDrawable() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertNotNull(activity.mBtnPhoto.getDrawable());
  }

  @Test public void unsavablePhotoToastsFail() throws Exception {
    startPreview();
    // Replacing the pictures directory with a plain file makes the save fail, and the activity
    // then shows a "fail" toast.
    File album = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    album.delete();
    assertTrue(album.createNewFile());
    click(activity.mBtnCamera);
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("fail", ShadowToast.getTextOfLatestToast());
  }

  @Test public void flashLightsTheTorchAcrossTheShot() {
    startPreview();
    click(activity.mBtnFlash);
    assertEquals(R.drawable.ic_light_flash_on,
        shadowOf(activity.mBtnFlash.getDrawable()).getCreatedFromResId());
    // With flash on, the shutter lights the torch at once, but the photo is taken only after 800
    // ms: a frame at 799 ms saves nothing, and a frame 1 ms later saves one. The torch stays on
    // through the shot and is off within the next 700 ms.
    click(activity.mBtnCamera);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(AlbumManager.getInstance().getFirstPhotoPath());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(AlbumManager.getInstance().getFirstPhotoPath());
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
  }

  @Test public void switchReopensTheOtherCameraOrKeepsFacing() {
    startPreview();
    // The front camera, id 0, opens first; switching reopens the camera as id 1, the back one,
    // with the preview running.
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    click(activity.mBtnSwitch);
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertTrue(shadowOf(camera()).isPreviewing());

    // With no camera info registered, switching fails with a toast and frontCamera stays false, so
    // the back camera stays in use. Pausing and stopping then releases it.
    ShadowCamera.clearCameraInfo();
    click(activity.mBtnSwitch);
    assertEquals("can't access camera", ShadowToast.getTextOfLatestToast());
    assertEquals(false, ReflectionHelpers.getField(activity, "frontCamera"));

    Camera back = camera();
    controller.pause().stop();
    assertTrue(shadowOf(back).isReleased());
  }
}
