package ly.img.android.pesdk.backend.operator.preview;

/**
 * Base of the preview operations. Both flags are set at first, so the first render draws all.
 */
public abstract class GlOperation {
    protected int stageWidth;
    protected int stageHeight;
    /**
     * volatile, so a flag set on another thread is seen by the next render on the GL thread.
     */
    private volatile boolean dirty = true;
    private volatile boolean sourceDirty = true;

    /**
     * Creates the operation's GL objects; runs on the GL thread from setup.
     */
    protected abstract void glSetup();

    /**
     * Called by the host on its GL thread with the stage size, before the first render.
     */
    public void setup(int stageWidth, int stageHeight) {
        this.stageWidth = stageWidth;
        this.stageHeight = stageHeight;
        glSetup();
    }

    public void flagAsDirty() {
        dirty = true;
    }

    /**
     * For a new input image: the source is copied again and the result redrawn.
     */
    public void flagAsSourceDirty() {
        // A new source always implies a redraw, so both flags are set.
        sourceDirty = true;
        dirty = true;
    }

    protected boolean isDirty() {
        return dirty;
    }

    protected void removeDirtyFlag() {
        dirty = false;
    }

    protected boolean isSourceDirty() {
        return sourceDirty;
    }

    protected void removeSourceDirtyFlag() {
        sourceDirty = false;
    }
}
