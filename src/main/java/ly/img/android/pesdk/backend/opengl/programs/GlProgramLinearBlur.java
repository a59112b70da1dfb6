package ly.img.android.pesdk.backend.opengl.programs;

/**
 * No blur at startPosition and behind it, rising to full at endPosition along the line from
 * start to end.
 */
public class GlProgramLinearBlur extends GlProgramGaussianBlur {
    public GlProgramLinearBlur() {
        // The mask is the pixel's projection onto start to end as a fraction, clamped to [0, 1].
        // Example: at 1000x800, start (0.5, 0.5) and end (0.5, 0.2) give 0.5 at pixel (500, 280).
        super("uniform vec2 startPosition;\n"
                        + "uniform vec2 endPosition;\n",
                "vec2 start = startPosition * texSize;\n"
                        + "vec2 line = endPosition * texSize - start;\n"
                        + "return clamp(dot(pixel - start, line) / dot(line, line), 0.0, 1.0);\n");
    }

    public void setUniformStartPosition(float x, float y) {
        setUniform("startPosition", x, y);
    }

    public void setUniformEndPosition(float x, float y) {
        setUniform("endPosition", x, y);
    }
}
