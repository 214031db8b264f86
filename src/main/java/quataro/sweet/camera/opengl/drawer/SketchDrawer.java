/*
 * Draws the external OES texture given at construction as a full-viewport quad through the
 * three-by-three vertex shader and the sketch fragment shader. The constructor builds the vertex
 * buffer, loads the program and makes it current. Each draw fetches the attribute and uniform
 * locations, including two texel-step uniforms, binds the texture to unit 0, sets fixed texel
 * steps and the caller's texture matrix, then draws six vertices. release returns the shader ids
 * to ShaderProgram.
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

public class SketchDrawer extends Drawer {

    /**
     * Interleaved X,Y and texture coordinates for two triangles spanning -1..1 in clip space and
     * 0..1 in texture space.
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
    public final static String TEXEL_WIDTH_UNIFORM = "texelWidth";
    public final static String TEXEL_HEIGHT_UNIFORM = "texelHeight";
    private final int[] mShaderIds;
    private FloatBuffer mVertexBuffer = null;
    //shader id
    private int mShaderProgram;
    private int aPositionLocation;
    private int aTextureCoordLocation;
    private int uTextureMatrixLocation;
    private int uTextureSamplerLocation;
    private int mUniformTexelWidthLocation;
    private int mUniformTexelHeightLocation;
    private int mOESTextureId;


    public SketchDrawer(int textureId, Context context) {
        super(textureId,context);
        mVertexBuffer = BufferUtils.toFloatBuffer(vertexData);
        mOESTextureId = textureId;
        mShaderIds = ShaderProgram.getInstance().loadProgram(context,R.raw.three_x_three_vertex_shader, R.raw.sketch_fragment_shader);
        // Element 2 of the array from loadProgram is the program handle; the full array is kept
        // for release.
        mShaderProgram = mShaderIds[2];
        // Activates the program here because draw relies on it already being current.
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
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM);
        mUniformTexelWidthLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXEL_WIDTH_UNIFORM);
        mUniformTexelHeightLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXEL_HEIGHT_UNIFORM);
        uTextureMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM);


        //将顶点和纹理坐标传给顶点着色器
        if (mVertexBuffer != null) {
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(aPositionLocation);           //顶点坐标
            // Stride 16 bytes (4 floats × 4 bytes) steps from one vertex's X,Y to the next.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
            // Float offset 2 starts the texture attribute at the V0 of the first vertex.
            mVertexBuffer.position(2);
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);      //纹理坐标
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);
        }


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
        GLES20.glUniform1i(uTextureSamplerLocation, 0);
        // Both steps are the constant 0.0008 in texture units, whatever the texture's size.
        GLES20.glUniform1f(mUniformTexelWidthLocation, 0.0008f);
        GLES20.glUniform1f(mUniformTexelHeightLocation, 0.0008f);
        // texMatrix must hold at least 16 floats, read column-major.
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, texMatrix, 0);
        // 绘制六个点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        // Leaves the default framebuffer bound after the draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
