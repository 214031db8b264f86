/*
 * Ties the camera to the GL surface. onSurfaceCreated makes an external OES texture and a
 * SurfaceTexture on it, then opens the camera into it. Each camera frame triggers requestRender,
 * and onDrawFrame latches the frame and draws it with a Drawer rebuilt whenever the requested
 * class changes. The main thread only writes the two volatile fields, and capture results go back
 * through a main-looper Handler. release calls GL, so it belongs on the GL thread.
 */
package quataro.sweet.camera.opengl;

import quataro.sweet.camera.opengl.drawer.PrimitiveDrawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's frames through the current Drawer. The drawer and the captures are asked for
 * on the main thread and done on the GL thread, at the next frame.
 */
public class CameraRenderer implements GLSurfaceView.Renderer,
    SurfaceTexture.OnFrameAvailableListener {

  public interface BitmapCallback {
    void onCaptured(Bitmap bitmap);
  }

  private final Context mContext;
  private final CameraHelper mCameraHelper;
  private final GLView mGLView;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final float[] mTexMatrix = new float[16];
  private int mTextureId;
  private SurfaceTexture mSurfaceTexture;
  private int mWidth;
  private int mHeight;
  private boolean mFront = true;
  private volatile Class<? extends Drawer> mDrawerClass = PrimitiveDrawer.class;
  private Drawer mDrawer;
  private volatile BitmapCallback mCaptureCallback;

  public CameraRenderer(Context context, CameraHelper cameraHelper, GLView glView) {
    mContext = context;
    mCameraHelper = cameraHelper;
    mGLView = glView;
  }

  @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    mTextureId = textures[0];
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
        GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
        GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
        GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
        GLES20.GL_CLAMP_TO_EDGE);
    // onSurfaceCreated runs again whenever the EGL context is recreated; the old SurfaceTexture is
    // released before one is made on the new texture.
    if (mSurfaceTexture != null) {
      mSurfaceTexture.release();
    }
    mSurfaceTexture = new SurfaceTexture(mTextureId);
    mSurfaceTexture.setOnFrameAvailableListener(this);
    // The old drawer's program went with the old EGL context.
    mDrawer = null;
    try {
      // An opening failure is only logged here, so the surface still comes up, just without camera
      // frames.
      setCameraOpen(mFront);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glViewport(0, 0, width, height);
    mWidth = width;
    mHeight = height;
  }

  @Override public void onDrawFrame(GL10 gl) {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    // updateTexImage latches the newest camera frame into the texture and has to run on this
    // thread, which holds the context.
    mSurfaceTexture.updateTexImage();
    mSurfaceTexture.getTransformMatrix(mTexMatrix);
    // The comparison is by exact class, so switching between a class and its subclass still
    // rebuilds. Building needs a public (int, Context) constructor, since getConstructor finds
    // only public ones; without one this ends in a RuntimeException on the GL thread.
    if (mDrawer == null || mDrawer.getClass() != mDrawerClass) {
      if (mDrawer != null) {
        mDrawer.release();
      }
      try {
        mDrawer = mDrawerClass.getConstructor(int.class, Context.class)
            .newInstance(mTextureId, mContext);
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
    mDrawer.draw(mTexMatrix);
    // The callback is read once into a local and cleared before the read-back, so each request
    // gets one frame, taken after the filter drew it; a second capture before that frame replaces
    // the first.
    final BitmapCallback callback = mCaptureCallback;
    if (callback != null) {
      mCaptureCallback = null;
      final Bitmap bitmap = readFrame();
      mMainHandler.post(new Runnable() {
        @Override public void run() {
          callback.onCaptured(bitmap);
        }
      });
    }
  }

  @Override public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    mGLView.requestRender();
  }

  public void setDrawer(Class<? extends Drawer> drawerClass) {
    mDrawerClass = drawerClass;
  }

  /**
   * Reopens the camera facing that way on the same texture; throws when it can't.
   */
  public void setCameraOpen(boolean front) throws IOException {
    mCameraHelper.openCamera(front, mSurfaceTexture);
    // Recorded only after openCamera returns, so a failed switch leaves mFront naming the side
    // still open.
    mFront = front;
  }

  /**
   * Hands the next drawn frame to callback on the main thread.
   */
  public void capture(BitmapCallback callback) {
    mCaptureCallback = callback;
    mGLView.requestRender();
  }

  /**
   * GL's rows run bottom up: the frame is flipped upright.
   */
  private Bitmap readFrame() {
    // Four bytes per RGBA pixel: a 1080 x 1920 surface reads 8,294,400 bytes.
    ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
    GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    Bitmap frame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    frame.copyPixelsFromBuffer(pixels);
    Matrix flip = new Matrix();
    flip.preScale(1, -1);
    return Bitmap.createBitmap(frame, 0, 0, mWidth, mHeight, flip, false);
  }

  public void release() {
    if (mDrawer != null) {
      mDrawer.release();
      mDrawer = null;
    }
    GLES20.glDeleteTextures(1, new int[] { mTextureId }, 0);
    if (mSurfaceTexture != null) {
      mSurfaceTexture.release();
    }
  }
}
