/*
 * Pairs a GL texture with a framebuffer that has the texture as its colour attachment, so passes
 * can render into the texture and later sample it. The constructor and changeSize allocate the
 * storage and reattach it. startRecord sends drawing and the viewport to the texture, and
 * stopRecord returns to the default framebuffer and rebuilds the mipmaps when the min filter uses
 * them.
 */
package ly.img.android.opengl.textures;

import android.opengl.GLES20;

/**
 * A texture with a framebuffer, so that it can be drawn into between startRecord and
 * stopRecord.
 */
public class GlFrameBufferTexture extends GlTexture {
    private final int frameBufferId;
    /**
     * Starts as GL_LINEAR, so stopRecord skips mipmap generation until setBehave picks a mipmap
     * filter.
     */
    private int minFilter = GLES20.GL_LINEAR;

    public GlFrameBufferTexture(int width, int height) {
        super(width, height);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        // Runs after both the texture id and the framebuffer id exist, because allocate binds
        // both.
        allocate(width, height);
    }

    public void setBehave(int minFilter, int wrap) {
        this.minFilter = minFilter;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Takes the size of the given texture, reallocating only when it differs.
     */
    public void changeSize(GlTexture texture) {
        // Equal sizes skip the reallocation, which would replace the storage and lose what was
        // drawn.
        if (texture.getTextureWidth() != textureWidth || texture.getTextureHeight() != textureHeight) {
            allocate(texture.getTextureWidth(), texture.getTextureHeight());
        }
    }

    private void allocate(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates storage only; its contents stay undefined until something is drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void startRecord() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        // The viewport covers the whole texture, for example 1000x800. stopRecord does not restore
        // it, so drawing to another target must set its own viewport.
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
    }

    public void stopRecord() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // In GLES 2.0 every other min filter samples mipmaps, so the levels are rebuilt from the
        // freshly drawn level 0.
        if (minFilter != GLES20.GL_LINEAR && minFilter != GLES20.GL_NEAREST) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }
    }
}
