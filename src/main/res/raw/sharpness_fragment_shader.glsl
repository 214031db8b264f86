#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;

const float sharpness = 0.5;

// The centre pushed away from the mean of its four neighbours.
void main() {
    vec4 color = texture2D(uTextureSampler, vTextureCoord);
    vec3 neighbours = texture2D(uTextureSampler, vLeft).rgb + texture2D(uTextureSampler, vRight).rgb
            + texture2D(uTextureSampler, vTop).rgb + texture2D(uTextureSampler, vBottom).rgb;
    gl_FragColor = vec4(clamp(color.rgb * (1.0 + 4.0 * sharpness) - neighbours * sharpness, 0.0, 1.0),
            color.a);
}
