/*
 * Holds at most one android.hardware.Camera. openCamera finds a camera facing the asked way,
 * releases the current one, opens the new one, sets its display orientation from the screen
 * rotation and starts previewing into the given texture. releaseCamera frees it for other users.
 * The flash setters change the open camera's parameters and do nothing when none is open.
 */
package quataro.sweet.camera.opengl;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

import java.io.IOException;

/**
 * Opens the front or back camera and previews it into a SurfaceTexture.
 */
public class CameraHelper {

  private final Activity mActivity;
  private Camera mCamera;

  public CameraHelper(Activity activity) {
    mActivity = activity;
  }

  /**
   * Throws when no camera faces that way or it can't be opened; the open camera is kept when none
   * faces that way.
   */
  public void openCamera(boolean front, SurfaceTexture texture) throws IOException {
    int facing = front ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
    CameraInfo info = new CameraInfo();
    // Scans from the highest id down, so when several cameras face the same way the
    // highest-numbered one is used.
    int id = Camera.getNumberOfCameras() - 1;
    while (id >= 0) {
      Camera.getCameraInfo(id, info);
      if (info.facing == facing) {
        break;
      }
      id--;
    }
    if (id < 0) {
      throw new IOException("no camera facing " + facing);
    }
    releaseCamera();
    mCamera = Camera.open(id);
    // The display's rotation in degrees, turned into the preview's orientation for this facing.
    int degrees = mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    // Example: a front camera mounted at 270 with the display at rotation 0 gives (360 - 270) %
    // 360 = 90; a back camera at 90 with the display at rotation 1 (90 degrees) gives (90 - 90 +
    // 360) % 360 = 0.
    mCamera.setDisplayOrientation(front ? (360 - (info.orientation + degrees) % 360) % 360
        : (info.orientation - degrees + 360) % 360);
    mCamera.setPreviewTexture(texture);
    mCamera.startPreview();
  }

  public void releaseCamera() {
    if (mCamera != null) {
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
    }
  }

  public void enableFlash() {
    setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
  }

  public void disableFlash() {
    setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
  }

  private void setFlashMode(String mode) {
    if (mCamera != null) {
      Camera.Parameters parameters = mCamera.getParameters();
      parameters.setFlashMode(mode);
      mCamera.setParameters(parameters);
    }
  }
}
