package ly.img.android.opengl.textures;

import android.opengl.GLES20;

/**
 * A GL texture with its size; it must be made on the GL thread.
 */
public class GlTexture {
    protected final int textureId;
    protected int textureWidth;
    protected int textureHeight;

    /**
     * Only a texture id is generated; no storage is allocated, and the size is just recorded.
     */
    public GlTexture(int textureWidth, int textureHeight) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    /**
     * Binds the texture to the texture unit and points the sampler uniform at that unit.
     */
    public void bindTexture(int uniformLocation, int unit) {
        // Leaves this unit active. The sampler uniform goes to the program in use.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLocation, unit);
    }
}
