attribute vec4 aPosition;
attribute vec4 aTextureCoordinate;
uniform mat4 uTextureMatrix;
uniform float texelWidth;
uniform float texelHeight;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
varying vec2 vTopLeft;
varying vec2 vTopRight;
varying vec2 vBottomLeft;
varying vec2 vBottomRight;

// The 3x3 neighbourhood of each pixel, one texel apart.
void main() {
    vTextureCoord = (uTextureMatrix * aTextureCoordinate).xy;
    vec2 dx = vec2(texelWidth, 0.0);
    vec2 dy = vec2(0.0, texelHeight);
    vLeft = vTextureCoord - dx;
    vRight = vTextureCoord + dx;
    vTop = vTextureCoord + dy;
    vBottom = vTextureCoord - dy;
    vTopLeft = vTop - dx;
    vTopRight = vTop + dx;
    vBottomLeft = vBottom - dx;
    vBottomRight = vBottom + dx;
    gl_Position = aPosition;
}
