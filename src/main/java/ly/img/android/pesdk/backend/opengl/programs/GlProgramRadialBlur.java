package ly.img.android.pesdk.backend.opengl.programs;

/**
 * No blur within size of startPosition, rising to full over gradientSize beyond it.
 */
public class GlProgramRadialBlur extends GlProgramGaussianBlur {
    public GlProgramRadialBlur() {
        // d is in shorter-side units; at 1000x800 a pixel 240 px from the centre gets d = 0.3.
        this("", "float d = distance(pixel, startPosition * texSize) / shorterSide;\n");
    }

    /**
     * @param uniforms more uniform declarations
     * @param distance code that sets float d, the pixel's distance from the focus in units of the
     *                 shorter side
     */
    protected GlProgramRadialBlur(String uniforms, String distance) {
        super("uniform vec2 startPosition;\n"
                        + "uniform float size;\n"
                        + "uniform float gradientSize;\n"
                        + uniforms,
                distance + "return clamp((d - size) / max(gradientSize, 0.0001), 0.0, 1.0);\n");
    }

    public void setUniformStartPosition(float x, float y) {
        setUniform("startPosition", x, y);
    }

    /**
     * In units of the shorter side, like d.
     */
    public void setUniformSize(float size) {
        setUniform("size", size);
    }

    public void setUniformGradientSize(float gradientSize) {
        setUniform("gradientSize", gradientSize);
    }
}
