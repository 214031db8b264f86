/*
 * Draws PrimitiveDrawer's quad with its own fragment shader. Each frame it passes the shader a 4x4
 * matrix, an offset vector and an intensity, taken from fields the setters fill.
 */
package quataro.sweet.camera.opengl.drawer;

import quataro.sweet.camera.R;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Applies a colour matrix laid out as android.graphics.ColorMatrix's: four rows of five, each
 * channel a sum of r, g, b, a plus an offset on the 0-255 scale.
 */
public class ColorMatrixDrawer extends PrimitiveDrawer {

    // Column-major for glUniformMatrix4fv.
    private final float[] mMatrix = new float[16];
    private final float[] mOffset = new float[4];
    private float mIntensity = 1.0f;

    public ColorMatrixDrawer(int textureId, Context context) {
        super(textureId, context, R.raw.color_matrix_fragment_shader);
    }

    /**
     * colorMatrix needs at least 20 entries; the last one read is row 3, column 4, at index 19.
     */
    public void setColorMatrix(float[] colorMatrix) {
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Transposes into column-major order: row 1, column 0 of the input (index 5) lands
                // at mMatrix[1].
                mMatrix[column * 4 + row] = colorMatrix[row * 5 + column];
            }
            // The fifth column is scaled to 0-1, the range GL colour values use: an offset of 25.5
            // becomes 0.1.
            mOffset[row] = colorMatrix[row * 5 + 4] / 255f;
        }
    }

    /**
     * 0 draws the plain image, 1 the filtered one.
     */
    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mShaderProgram, "uColorMatrix"), 1, false, mMatrix, 0);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(mShaderProgram, "uColorOffset"), 1, mOffset, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mShaderProgram, "uIntensity"), mIntensity);
    }
}
