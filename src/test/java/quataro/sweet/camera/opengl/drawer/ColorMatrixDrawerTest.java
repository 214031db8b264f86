/*
 * Builds a color-matrix drawer and reads its private mMatrix and mOffset arrays by reflection, to
 * check the values it prepares for the shader.
 */
package quataro.sweet.camera.opengl.drawer;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColorMatrixDrawerTest {

  /** ColorMatrix's rows become the shader's column-major matrix, offsets scaled to 0-1. */
  @Test public void rowsOfFiveBecomeColumnMajorMatrixAndUnitOffsets() {
    ColorMatrixDrawer drawer = new TestDrawer(1, RuntimeEnvironment.getApplication());
    float[] matrix = ReflectionHelpers.getField(drawer, "mMatrix");
    float[] offset = ReflectionHelpers.getField(drawer, "mOffset");
    assertArrayEquals(new float[] {
        1.7f, 0, 0, 0,
        0.1f, 1.7f, 0.1f, 0,
        0.1f, 0.1f, 1.6f, 0,
        0, 0, 0, 1 }, matrix, 1e-6f);
    // Offsets are divided by 255, so -73.1 becomes about -0.2867. The alpha offset of 0 and the
    // last column (0, 0, 0, 1) leave alpha as it is.
    assertArrayEquals(new float[] { -73.1f / 255, -73.1f / 255, -73.1f / 255, 0 }, offset, 1e-6f);
  }
}
