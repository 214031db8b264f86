/*
 * Keeps one application context in a static field that init sets; showLong reads it, so init must
 * run before any toast.
 */
package sweet.camera.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts from anywhere, with the application context that init takes when the app starts.
 */
public class ToastUtils {

  private static Context context;

  public static void init(Context appContext) {
    context = appContext.getApplicationContext();
  }

  public static void showLong(String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }
}
