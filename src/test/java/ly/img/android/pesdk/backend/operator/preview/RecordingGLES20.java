/*
 * Replaces GLES20 calls so that each uniform location maps back to its name, each float uniform
 * keeps its latest value under that name, and draw calls are counted. Tests read the static fields
 * directly.
 */
package ly.img.android.pesdk.backend.operator.preview;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's GLES20 stand-in, which also records the float uniforms by name and counts draws.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    /**
     * A name's index is its location, whatever the program. The list is never cleared, so
     * locations stay the same across tests.
     */
    static final List<String> uniformNames = new ArrayList<>();
    static final Map<String, float[]> uniforms = new HashMap<>();
    static int draws;

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        if (!uniformNames.contains(name)) {
            uniformNames.add(name);
        }
        return uniformNames.indexOf(name);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        // Only the newest value per name is kept. An earlier program's value is overwritten by a
        // later one.
        uniforms.put(uniformNames.get(location), new float[]{x});
    }

    @Implementation
    protected static void glUniform2f(int location, float x, float y) {
        uniforms.put(uniformNames.get(location), new float[]{x, y});
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // Every call counts, whatever the mode or count.
        draws++;
    }
}
