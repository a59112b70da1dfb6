package ly.img.android.pesdk.backend.opengl.programs;

import ly.img.android.opengl.programs.GlProgram;

/**
 * One blur pass along delta over blurRadius image pixels, with gaussian weights. Here the blur is
 * full everywhere; the other focus programs scale it by a mask of their own.
 */
public class GlProgramGaussianBlur extends GlProgram {
    public GlProgramGaussianBlur() {
        // No extra uniforms, and a mask of 1 blurs every pixel fully.
        this("", "return 1.0;\n");
    }

    /**
     * @param uniforms the mask's uniform declarations
     * @param mask     the body of float mask(vec2 pixel, float shorterSide): 0 keeps the pixel
     *                 sharp, 1 blurs it fully
     */
    protected GlProgramGaussianBlur(String uniforms, String mask) {
        // Taps lie 8 on each side of the pixel along delta's direction; only the direction counts,
        // and a zero delta leaves it undefined. Example: blurRadius 16 at width 1000 puts taps 2
        // px apart. Weights exp(-i*i/32) fall to about 0.135 at the ends; dividing by total makes
        // them sum to 1. A radius of 0 returns the pixel unchanged.
        super("precision highp float;\n"
                + "uniform sampler2D image;\n"
                + "uniform vec2 texSize;\n"
                + "uniform vec2 delta;\n"
                + "uniform float blurRadius;\n"
                + uniforms
                + "varying vec2 v_texCoord;\n"
                + "float mask(vec2 pixel, float shorterSide) {\n" + mask + "}\n"
                + "void main() {\n"
                + "    float radius = blurRadius * mask(v_texCoord * texSize, min(texSize.x, texSize.y));\n"
                + "    vec2 tap = normalize(delta) * radius / (8.0 * texSize);\n"
                + "    vec4 color = vec4(0.0);\n"
                + "    float total = 0.0;\n"
                + "    for (int i = -8; i <= 8; i++) {\n"
                + "        float weight = exp(-float(i * i) / 32.0);\n"
                + "        color += texture2D(image, v_texCoord + tap * float(i)) * weight;\n"
                + "        total += weight;\n"
                + "    }\n"
                + "    gl_FragColor = color / total;\n"
                + "}\n");
    }

    public void setUniformTexSize(float width, float height) {
        setUniform("texSize", width, height);
    }

    public void setUniformDelta(float x, float y) {
        setUniform("delta", x, y);
    }

    /**
     * In texture pixels; the mask scales it per pixel.
     */
    public void setUniformBlurRadius(float radius) {
        setUniform("blurRadius", radius);
    }
}
