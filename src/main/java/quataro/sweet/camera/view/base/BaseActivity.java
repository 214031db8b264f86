/*
 * Adds a permission flow on top of the screen template. A subclass asks through
 * requestAppPermissions and reacts in onPermissionGranted or onPermissionDenied. When denied, it
 * may call handlePermissionDenied to send the user to Settings, and later onPermissionRefused if
 * the permissions are still missing. Every hook does nothing unless overridden.
 */
package quataro.sweet.camera.view.base;

import sweet.camera.util.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of every screen: onCreate runs initWindow, sets getLayoutId's layout, binds the views, then
 * runs initView and initData. Permission answers come back through the onPermission* hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToastUtils.init(this);
    // initWindow comes before setContentView because window features such as the title bar can
    // only be requested before content is set.
    initWindow();
    setContentView(getLayoutId());
    // Binding after setContentView gives ButterKnife the inflated views, so initView can already
    // use the bound fields.
    ButterKnife.bind(this);
    initView();
    initData();
  }

  protected void initWindow() {
  }

  public abstract int getLayoutId();

  protected abstract void initView();

  protected abstract void initData();

  /**
   * The theme shows a title bar; hiding it works only before the layout is set, as in initWindow.
   */
  protected void setTitleBarVisible(boolean visible) {
    // Passing true does nothing; this method only hides the bar.
    if (!visible) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
  }

  protected void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void onClick(View v) {
  }

  /**
   * Calls onPermissionGranted at once when all are held, else asks Android, whose answer goes to
   * onPermissionGranted or onPermissionDenied.
   */
  protected void requestAppPermissions(int requestCode, String... permissions) {
    if (hasPermissions(permissions)) {
      onPermissionGranted(requestCode);
    } else {
      ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
  }

  /**
   * An empty array counts as held, so requestAppPermissions then grants at once.
   */
  protected boolean hasPermissions(String[] permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(this, permission)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result means the request was cancelled.
    boolean granted = grantResults.length > 0;
    // Example: results GRANTED, DENIED give false and onPermissionDenied; a single GRANTED gives
    // onPermissionGranted.
    for (int result : grantResults) {
      granted &= result == PackageManager.PERMISSION_GRANTED;
    }
    if (granted) {
      onPermissionGranted(requestCode);
    } else {
      onPermissionDenied(requestCode);
    }
  }

  protected void onPermissionGranted(int requestCode) {
  }

  protected void onPermissionDenied(int requestCode) {
  }

  /**
   * Called by a subclass when the permissions are still missing after the settings screen.
   */
  protected void onPermissionRefused(int requestCode) {
  }

  /**
   * Opens this app's settings screen, whose return reaches onActivityResult with requestCode.
   */
  protected void handlePermissionDenied(int requestCode) {
    showToast("Camera and storage permissions are needed: grant them in Settings");
    // The package URI selects this app's own details page; the result arrives once the user comes
    // back.
    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", getPackageName(), null)), requestCode);
  }
}
