/*
 * Hands ColorMatrixDrawer a fixed 4x5 color matrix and intensity 1.0 at construction.
 */
package quataro.sweet.camera.opengl.drawer;

import android.content.Context;

// 黑白
public class WhiteBlackDrawer extends ColorMatrixDrawer {

    /**
     * The first three rows are identical, and the last row is 0,0,0,1,0.
     */
    private float mColorMatrix[] = {
            0.8f, 1.6f, 0.2f, 0, -163.9f,
            0.8f, 1.6f, 0.2f, 0, -163.9f,
            0.8f, 1.6f, 0.2f, 0, -163.9f,
            0, 0, 0, 1, 0
    };

    private float mIntensity = 1.0f;

    public WhiteBlackDrawer(int textureId, Context context) {
        super(textureId,context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }
}
