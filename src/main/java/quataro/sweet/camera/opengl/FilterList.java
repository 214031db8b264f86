/*
 * Supplies the filter classes shown by FilterAdapter. Arrays.asList gives a fresh fixed-size list
 * each call, so callers can't add or remove entries. PrimitiveDrawer comes first and is also the
 * renderer's starting drawer.
 */
package quataro.sweet.camera.opengl;

import quataro.sweet.camera.opengl.drawer.PrimitiveDrawer;
import quataro.sweet.camera.opengl.drawer.RotateDrawer;
import quataro.sweet.camera.opengl.drawer.SharpnessDrawer;
import quataro.sweet.camera.opengl.drawer.SketchDrawer;
import quataro.sweet.camera.opengl.drawer.TestDrawer;
import quataro.sweet.camera.opengl.drawer.WhiteBlackDrawer;

import java.util.Arrays;
import java.util.List;

/**
 * The filters the filter list offers, in its order.
 */
public class FilterList {

  public List<Class<? extends Drawer>> getFilters() {
    return Arrays.asList(PrimitiveDrawer.class, WhiteBlackDrawer.class, TestDrawer.class,
        SketchDrawer.class, SharpnessDrawer.class, RotateDrawer.class);
  }
}
