/*
 * Draws the camera texture unfiltered over the whole viewport and is the base for filters that
 * need only another fragment shader. The constructor loads the program and makes it current. draw
 * points two attributes into the interleaved vertex buffer, binds the OES texture to unit 0, sets
 * the sampler and texture matrix, lets setUniforms add a subclass's values, then draws six
 * vertices. The texture belongs to CameraRenderer, so release frees only this drawer's program and
 * shaders.
 */
package quataro.sweet.camera.opengl.drawer;

import quataro.sweet.camera.R;
import quataro.sweet.camera.opengl.BufferUtils;
import quataro.sweet.camera.opengl.Drawer;
import quataro.sweet.camera.opengl.ShaderProgram;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

// 原图
public class PrimitiveDrawer extends Drawer {

    /**
     * x, y, u, v for each of the six vertices of two triangles over the whole viewport.
     */
    private static final float[] vertexData = {
            1f, 1f, 1f, 1f,
            -1f, 1f, 0f, 1f,
            -1f, -1f, 0f, 0f,

            1f, 1f, 1f, 1f,
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
    };

    /**
     * These names must match the variables in the shaders loaded from res/raw.
     */
    public final static String POSITION_ATTRIBUTE = "aPosition";
    public final static String TEXTURE_COORD_ATTRIBUTE = "aTextureCoordinate";
    public final static String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";
    public final static String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";
    private final int[] mShaderIds;
    private final FloatBuffer mVertexBuffer;
    protected final int mShaderProgram;
    private final int mOESTextureId;

    public PrimitiveDrawer(int textureId, Context context) {
        this(textureId, context, R.raw.base_fragment_shader);
    }

    /**
     * For a subclass that draws the same quad with another fragment shader.
     */
    protected PrimitiveDrawer(int textureId, Context context, int fragmentShaderId) {
        super(textureId, context);
        mVertexBuffer = BufferUtils.toFloatBuffer(vertexData);
        mOESTextureId = textureId;
        mShaderIds = ShaderProgram.getInstance().loadProgram(context, R.raw.base_vertex_shader, fragmentShaderId);
        mShaderProgram = mShaderIds[2];
        // draw never calls glUseProgram and relies on this call: CameraRenderer builds a new
        // drawer right after releasing the old one, which leaves this program current.
        GLES20.glUseProgram(mShaderProgram);
    }

    @Override
    public void release() {
        ShaderProgram.getInstance().releaseProgram(mShaderIds);
    }

    @Override
    public void draw(float[] texMatrix) {
        int aPositionLocation = GLES20.glGetAttribLocation(mShaderProgram, POSITION_ATTRIBUTE);
        int aTextureCoordLocation = GLES20.glGetAttribLocation(mShaderProgram, TEXTURE_COORD_ATTRIBUTE);
        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        // A stride of 4 * 4 bytes is one vertex of four floats. Starting at float 0 reads x, y;
        // the position(2) below starts at u, v.
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
        mVertexBuffer.position(2);
        GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
        GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
        // Sampler value 0 matches the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM), 1, false, texMatrix, 0);
        setUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Sets a subclass's own uniforms before the draw.
     */
    protected void setUniforms() {
    }
}
