package ly.img.android.pesdk.backend.opengl.programs;

/**
 * The radial blur's rule around the line through startPosition and endPosition: no blur within
 * size of it, rising to full over gradientSize beyond it, on both sides.
 */
public class GlProgramMirroredBlur extends GlProgramRadialBlur {
    public GlProgramMirroredBlur() {
        // d is the perpendicular distance from the line, taken as a cross product with the unit
        // direction. Example: a horizontal line through (500, 400) at 1000x800 gives d = 0.3 at
        // pixel (100, 640).
        super("uniform vec2 endPosition;\n",
                "vec2 start = startPosition * texSize;\n"
                        + "vec2 direction = normalize(endPosition * texSize - start);\n"
                        + "vec2 offset = pixel - start;\n"
                        + "float d = abs(offset.x * direction.y - offset.y * direction.x) / shorterSide;\n");
    }

    public void setUniformEndPosition(float x, float y) {
        setUniform("endPosition", x, y);
    }
}
