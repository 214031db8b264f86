#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTextureCoord;

// The image turned half a turn about the frame's centre.
void main() {
    gl_FragColor = texture2D(uTextureSampler, vec2(1.0) - vTextureCoord);
}
