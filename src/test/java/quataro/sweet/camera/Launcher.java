/*
 * Boots the app's launcher activity under Robolectric on a device that reports OpenGL ES 2.0, with
 * camera and storage permissions already granted. It then prints the activity's class name, an
 * indented tree of its visible views, and the text of the latest toast, which is null if none was
 * shown.
 */
package quataro.sweet.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the manifest's launcher activity in Robolectric, as a user with a GPU who allows the
 * permissions would, and prints what its screen shows. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ConfigurationInfo gpu = new ConfigurationInfo();
    // The high 16 bits of reqGlEsVersion hold the major version and the low 16 bits the minor, so
    // 0x20000 reads as ES 2.0.
    gpu.reqGlEsVersion = 0x20000;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setDeviceConfigurationInfo(gpu);
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // The activity class comes from the manifest's launch intent rather than being named here, and
    // that same intent is handed to the activity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    System.out.println("Screen: " + activity.getClass().getSimpleName());
    print(activity.findViewById(android.R.id.content), "  ");
    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
  }

  /**
   * An invisible view is skipped together with its whole subtree. A view without a positive id
   * prints only its class, clickable views get a button tag, and each level of nesting adds two
   * spaces.
   */
  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    System.out.println(indent + view.getClass().getSimpleName()
        + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
        + (view.isClickable() ? " (button)" : ""));
    // The instanceof check sits in the loop condition, so a view that is not a group runs zero
    // iterations.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
  }
}
