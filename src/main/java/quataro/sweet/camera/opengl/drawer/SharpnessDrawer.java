/*
 * Draws the external OES texture given at construction over the whole viewport through the
 * sharpness vertex and fragment shaders. Construction converts the quad to a buffer, loads the
 * program and makes it current. Each draw looks up shader locations, points both attributes into
 * the shared buffer, samples the texture from unit 0 under the caller's texture matrix, and draws
 * two triangles. release gives the whole shader id array back to ShaderProgram.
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

public class SharpnessDrawer extends Drawer {

    /**
     * Six vertices forming two triangles that cover clip space, each as X,Y followed by a texture
     * coordinate in 0..1.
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


    public SharpnessDrawer(int textureId, Context context) {
        super(textureId,context);
        mVertexBuffer = BufferUtils.toFloatBuffer(vertexData);
        mOESTextureId = textureId;
        mShaderIds = ShaderProgram.getInstance().loadProgram(context,R.raw.sharpness_vertex_shader, R.raw.sharpness_fragment_shader);
        // The program handle is taken from element 2 of the ids that loadProgram returns.
        mShaderProgram = mShaderIds[2];
        // Makes the program current, since draw never calls glUseProgram itself.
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
            // 4 * 4 is the byte stride: four floats of four bytes per vertex.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
            // Offset of two floats moves from X,Y to the texture pair inside the same vertex.
            mVertexBuffer.position(2);
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);      //纹理坐标
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
        }


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
        // Tells the sampler to read texture unit 0, where the OES texture was just bound.
        GLES20.glUniform1i(uTextureSamplerLocation, 0);

        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, texMatrix, 0);
        // 绘制六个点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        // Rebinds framebuffer 0 after the draw call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
