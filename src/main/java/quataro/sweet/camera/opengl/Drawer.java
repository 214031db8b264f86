/*
 * Sets the shape every filter shares: a (int, Context) constructor the renderer calls
 * reflectively, a per-frame draw given the texture matrix, and release of its GL objects.
 */
package quataro.sweet.camera.opengl;

import android.content.Context;

/**
 * A filter: draws the camera's external texture with its own program. CameraRenderer builds each
 * one on the GL thread through the (int textureId, Context) constructor.
 */
public abstract class Drawer {

  public Drawer(int textureId, Context context) {
  }

  /**
   * @param texMatrix the SurfaceTexture's transform matrix, 16 floats
   */
  public abstract void draw(float[] texMatrix);

  public abstract void release();
}
