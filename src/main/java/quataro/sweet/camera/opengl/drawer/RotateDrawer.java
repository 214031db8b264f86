/*
 * Draws the external OES texture given at construction as a full-viewport quad, using a program
 * built from the base vertex shader and the rotate fragment shader. The constructor loads and
 * activates the program. Each draw looks up shader locations, feeds the interleaved vertices,
 * binds the texture to unit 0, uploads the caller's matrix and draws six vertices. release returns
 * the shader ids to the shared ShaderProgram.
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

public class RotateDrawer extends Drawer {

    /**
     * Two triangles covering clip space from -1 to 1, each vertex an X,Y position then a 0..1
     * texture coordinate, so corner (1,1) samples (1,1) and (-1,-1) samples (0,0).
     */
    private static final float[] vertexData = {
            // X,    Y,  V0,  V1
            1f, 1f, 1f, 1f,
            -1f, 1f, 0f, 1f,
            -1f, -1f, 0f, 0f,

            1f, 1f, 1f, 1f,
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
    };

    public final static String POSITION_ATTRIBUTE = "aPosition";
    public final static String TEXTURE_COORD_ATTRIBUTE = "aTextureCoordinate";
    public final static String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";
    public final static String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";
    private final int[] mShaderIds;
    private FloatBuffer mVertexBuffer = null;
    //shader id
    private int mShaderProgram;
    private int aPositionLocation;
    private int aTextureCoordLocation;
    private int uTextureMatrixLocation;
    private int uTextureSamplerLocation;
    private int mOESTextureId;


    public RotateDrawer(int textureId, Context context) {
        super(textureId,context);
        mVertexBuffer = BufferUtils.toFloatBuffer(vertexData);
        mOESTextureId = textureId;
        mShaderIds = ShaderProgram.getInstance().loadProgram(context,R.raw.base_vertex_shader, R.raw.rotate_fragment_shader);
        // Element 2 of the loaded ids is used as the program handle, while the whole array is kept
        // for release.
        mShaderProgram = mShaderIds[2];
        GLES20.glUseProgram(mShaderProgram);
    }
    @Override
    public void release(){
        ShaderProgram.getInstance().releaseProgram(mShaderIds);
    }
    @Override
    public void draw(float[] texMatrix) {


        //获取自定义Vertext Shader 的成员句柄
        aPositionLocation = GLES20.glGetAttribLocation(mShaderProgram, POSITION_ATTRIBUTE);
        aTextureCoordLocation = GLES20.glGetAttribLocation(mShaderProgram, TEXTURE_COORD_ATTRIBUTE);
        uTextureMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM);
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM);


        //将顶点和纹理坐标传给顶点着色器
        if (mVertexBuffer != null) {
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(aPositionLocation);           //顶点坐标
            // Stride is 4 floats × 4 bytes = 16 bytes, so each read skips the two texture floats
            // between positions.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
            // Starting at float 2 points the texture attribute at the first V0 with the same
            // 16-byte stride.
            mVertexBuffer.position(2);
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);      //纹理坐标
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
        }


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
        GLES20.glUniform1i(uTextureSamplerLocation, 0);

        // texMatrix needs at least 16 floats, read as one column-major 4x4 matrix.
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, texMatrix, 0);
        // 绘制六个点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        // Leaves the default framebuffer bound after drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
