/*
 * Supplies a fixed 4x5 color matrix and full intensity 1.0 to ColorMatrixDrawer when constructed.
 */
package quataro.sweet.camera.opengl.drawer;

import android.content.Context;

// 自定义滤镜案例
public class TestDrawer extends ColorMatrixDrawer {

    /**
     * Rows of five values; the first three rows share the offset -73.1.
     */
    private float mColorMatrix[] = {
            1.7f, 0.1f, 0.1f, 0, -73.1f,
            0, 1.7f, 0.1f, 0, -73.1f,
            0, 0.1f, 1.6f, 0, -73.1f,
            0, 0, 0, 1, 0
    };

    private float mIntensity = 1.0f;

    public TestDrawer(int textureId, Context context) {
        super(textureId,context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }
}
