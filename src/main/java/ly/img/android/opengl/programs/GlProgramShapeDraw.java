/*
 * Copies a texture unchanged: the fragment shader samples image at the shared vertex shader's
 * v_texCoord.
 */
package ly.img.android.opengl.programs;

/**
 * Draws the image as it is.
 */
public class GlProgramShapeDraw extends GlProgram {
    public GlProgramShapeDraw() {
        super("precision mediump float;\n"
                + "uniform sampler2D image;\n"
                + "varying vec2 v_texCoord;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(image, v_texCoord);\n"
                + "}\n");
    }
}
