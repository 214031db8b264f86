/*
 * Switches to on-demand rendering inside setRenderer, after super, because GLSurfaceView's render
 * thread exists only once a renderer is set.
 */
package quataro.sweet.camera.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The preview surface. It draws only when CameraRenderer asks, once per camera frame.
 */
public class GLView extends GLSurfaceView {

  public GLView(Context context) {
    super(context);
  }

  @Override public void setRenderer(Renderer renderer) {
    super.setRenderer(renderer);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
  }
}
