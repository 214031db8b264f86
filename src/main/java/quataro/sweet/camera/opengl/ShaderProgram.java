/*
 * Builds GL programs from two raw resources. Each source is read whole and compiled, both shaders
 * are attached and linked, and the three ids are returned for the caller to keep and later pass to
 * releaseProgram. A failure surfaces as a RuntimeException carrying GL's info log. Every call
 * needs a current GL context, i.e. the GL thread.
 */
package quataro.sweet.camera.opengl;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Scanner;

/**
 * Compiles and links the GLSL programs kept in res/raw.
 */
public class ShaderProgram {

  private static final ShaderProgram instance = new ShaderProgram();

  public static ShaderProgram getInstance() {
    return instance;
  }

  /**
   * @return {vertex shader, fragment shader, program}
   */
  public int[] loadProgram(Context context, int vertexRawId, int fragmentRawId) {
    int vertexShader = compile(context, GLES20.GL_VERTEX_SHADER, vertexRawId);
    int fragmentShader = compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentRawId);
    int program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    // The order matters: PrimitiveDrawer reads the program from index 2, and releaseProgram
    // deletes by these positions.
    int[] ids = { vertexShader, fragmentShader, program };
    int[] status = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
    if (status[0] == 0) {
      String log = GLES20.glGetProgramInfoLog(program);
      releaseProgram(ids);
      throw new RuntimeException("link failed: " + log);
    }
    return ids;
  }

  public void releaseProgram(int[] ids) {
    GLES20.glDeleteShader(ids[0]);
    GLES20.glDeleteShader(ids[1]);
    GLES20.glDeleteProgram(ids[2]);
  }

  private int compile(Context context, int type, int rawId) {
    Scanner scanner = new Scanner(context.getResources().openRawResource(rawId), "UTF-8");
    // \\A matches only at the start of input, so the whole resource comes back as one token; an
    // empty resource makes next() throw NoSuchElementException.
    String source = scanner.useDelimiter("\\A").next();
    scanner.close();
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] == 0) {
      String log = GLES20.glGetShaderInfoLog(shader);
      GLES20.glDeleteShader(shader);
      throw new RuntimeException("compile of " + context.getResources().getResourceEntryName(rawId)
          + " failed: " + log);
    }
    return shader;
  }
}
