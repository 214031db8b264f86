#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES uTextureSampler;
uniform mat4 uColorMatrix;
uniform vec4 uColorOffset;
uniform float uIntensity;
varying vec2 vTextureCoord;

void main() {
    vec4 color = texture2D(uTextureSampler, vTextureCoord);
    vec4 filtered = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);
    gl_FragColor = mix(color, filtered, uIntensity);
}
