/*
 * Runnable the wallpaper engine posts for its next frame. It carries the generation that was
 * current when it was posted; ClockWallpaperEngine.scheduleFrame ignores it when the engine has
 * moved on. Tag 0 is the first frame after the wallpaper became visible, tag 1 each following
 * frame; both draw and reschedule the same way.
 */
package unnamed;

public final class FrameTask implements Runnable {
    public final ClockWallpaperEngine engine;
    public final int generation;
    public final byte kind;

    public FrameTask(ClockWallpaperEngine engine, int generation, byte kind) {
        this.engine = engine;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                engine.scheduleFrame(generation);
                return;
            case 1:
                engine.scheduleFrame(generation);
                return;
            default:
                return;
        }
    }
}
