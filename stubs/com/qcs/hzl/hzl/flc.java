package com.qcs.hzl.hzl;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for an outside library's image view, the view a PhotoBrowserActivity page shows. A plain
 * ImageView here.
 */
public class flc extends ImageView {

  public flc(Context context) {
    super(context);
  }
}
