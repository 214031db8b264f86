/*
 * Copies float arrays into buffers GL can read vertex data from.
 */
package quataro.sweet.camera.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {

  /**
   * A direct buffer in native order, as glVertexAttribPointer needs, positioned at 0.
   */
  public static FloatBuffer toFloatBuffer(float[] data) {
    // Four bytes per float: PrimitiveDrawer's 24 floats take 96 bytes.
    FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    buffer.put(data).position(0);
    return buffer;
  }
}
