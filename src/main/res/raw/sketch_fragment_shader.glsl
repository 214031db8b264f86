#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
varying vec2 vTopLeft;
varying vec2 vTopRight;
varying vec2 vBottomLeft;
varying vec2 vBottomRight;

const vec3 LUMINANCE = vec3(0.299, 0.587, 0.114);

float luminance(vec2 coord) {
    return dot(texture2D(uTextureSampler, coord).rgb, LUMINANCE);
}

// Sobel edges of the luminance, drawn dark on white.
void main() {
    float tl = luminance(vTopLeft);
    float t = luminance(vTop);
    float tr = luminance(vTopRight);
    float l = luminance(vLeft);
    float r = luminance(vRight);
    float bl = luminance(vBottomLeft);
    float b = luminance(vBottom);
    float br = luminance(vBottomRight);
    float h = tr + 2.0 * r + br - tl - 2.0 * l - bl;
    float v = tl + 2.0 * t + tr - bl - 2.0 * b - br;
    gl_FragColor = vec4(vec3(1.0 - clamp(length(vec2(h, v)), 0.0, 1.0)), 1.0);
}
