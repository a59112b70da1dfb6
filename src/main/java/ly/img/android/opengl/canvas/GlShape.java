package ly.img.android.opengl.canvas;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ly.img.android.opengl.programs.GlProgram;

/**
 * A shape of 2D vertices in clip space, held in a vertex buffer and drawn as a triangle strip.
 */
public class GlShape {
    /**
     * The four corners of the viewport, in triangle strip order.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final int bufferId;
    private int positionLocation;

    public GlShape(float[] vertices, boolean isStatic) {
        // Each float takes 4 bytes; the 8 floats of FILL_VIEWPORT_VERTICES_DATA take 32. The
        // buffer is direct and in native order so GL can read it.
        FloatBuffer data = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewinds after put, so glBufferData reads from the first float.
        data.put(vertices).position(0);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        bufferId = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, data,
                isStatic ? GLES20.GL_STATIC_DRAW : GLES20.GL_DYNAMIC_DRAW);
        // Unbinds so that later buffer calls elsewhere cannot change this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Uses the program and binds the vertices to its position attribute.
     */
    public void enable(GlProgram program) {
        program.use();
        positionLocation = program.getAttributeLocation(GlProgram.ATTRIBUTE_POSITION);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Each vertex is two tightly packed floats, read from offset 0 of the bound buffer.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
    }

    /**
     * Uses the location from the last enable, so call this only after enable.
     */
    public void disable() {
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
