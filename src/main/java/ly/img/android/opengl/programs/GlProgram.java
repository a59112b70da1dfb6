package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.opengl.textures.GlTexture;

/**
 * A program of the shared vertex shader, which fills the viewport and hands v_texCoord on, and
 * the given fragment shader. It must be made on the GL thread.
 */
public abstract class GlProgram {
    public static final String ATTRIBUTE_POSITION = "a_position";
    /**
     * Maps clip space onto texture space, so (-1, -1) gives (0, 0) and (1, 1) gives (1, 1).
     */
    private static final String VERTEX_SHADER = "attribute vec2 a_position;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    v_texCoord = a_position * 0.5 + 0.5;\n"
            + "    gl_Position = vec4(a_position, 0.0, 1.0);\n"
            + "}\n";

    private final int programId;

    /**
     * Throws IllegalStateException with GL's log if a shader fails to compile or the program fails
     * to link.
     */
    protected GlProgram(String fragmentShader) {
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException("Program link failed: " + GLES20.glGetProgramInfoLog(programId));
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException("Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    public int getAttributeLocation(String name) {
        return GLES20.glGetAttribLocation(programId, name);
    }

    /**
     * Sets a float or vec2 uniform of the program in use.
     */
    protected void setUniform(String name, float... values) {
        // The uniform is set on the program in use, so call use() first. GL ignores the -1
        // location of an unknown name.
        int location = GLES20.glGetUniformLocation(programId, name);
        // One value sets a float and two or more set a vec2 from the first two. An empty call
        // throws ArrayIndexOutOfBoundsException.
        if (values.length == 1) {
            GLES20.glUniform1f(location, values[0]);
        } else {
            GLES20.glUniform2f(location, values[0], values[1]);
        }
    }

    /**
     * Binds the texture to unit 0 for the "image" sampler.
     */
    public void setUniformImage(GlTexture texture) {
        // Always unit 0, so any other texture bound to unit 0 is replaced.
        texture.bindTexture(GLES20.glGetUniformLocation(programId, "image"), 0);
    }
}
