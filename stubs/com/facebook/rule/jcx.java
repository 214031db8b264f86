package com.facebook.rule;

import android.app.Activity;

/**
 * Stand-in for an outside SDK that MainActivity calls once its GL view is set up. It does nothing.
 */
public class jcx {

  public static void hzl(Activity activity) {
  }
}
