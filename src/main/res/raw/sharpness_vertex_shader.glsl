attribute vec4 aPosition;
attribute vec4 aTextureCoordinate;
uniform mat4 uTextureMatrix;
varying vec2 vTextureCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;

const float step = 0.002;

void main() {
    vTextureCoord = (uTextureMatrix * aTextureCoordinate).xy;
    vLeft = vTextureCoord - vec2(step, 0.0);
    vRight = vTextureCoord + vec2(step, 0.0);
    vTop = vTextureCoord + vec2(0.0, step);
    vBottom = vTextureCoord - vec2(0.0, step);
    gl_Position = aPosition;
}
