package ly.img.android.pesdk.backend.opengl.programs;

/**
 * No blur within size of the line through startPosition and endPosition, rising to full over
 * gradientSize beyond it, on both sides.
 */
public class GlProgramMirroredBlur extends GlProgramGaussianBlur {
    public GlProgramMirroredBlur() {
        super("uniform vec2 startPosition;\n"
                        + "uniform vec2 endPosition;\n"
                        + "uniform float size;\n"
                        + "uniform float gradientSize;\n",
                "vec2 start = startPosition * texSize;\n"
                        + "vec2 direction = normalize(endPosition * texSize - start);\n"
                        + "vec2 offset = pixel - start;\n"
                        + "float d = abs(offset.x * direction.y - offset.y * direction.x) / shorterSide;\n"
                        + "return clamp((d - size) / max(gradientSize, 0.0001), 0.0, 1.0);\n");
    }

    public void setUniformStartPosition(float x, float y) {
        setUniform("startPosition", x, y);
    }

    public void setUniformEndPosition(float x, float y) {
        setUniform("endPosition", x, y);
    }

    public void setUniformSize(float size) {
        setUniform("size", size);
    }

    public void setUniformGradientSize(float gradientSize) {
        setUniform("gradientSize", gradientSize);
    }
}
