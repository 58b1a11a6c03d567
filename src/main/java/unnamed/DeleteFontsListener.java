/*
 * Runs after the delete dialog has removed the chosen imported fonts: tag 0 drops the cached font
 * lists, so the font picker and the theme loader scan the font folders again.
 */
package unnamed;

public final class DeleteFontsListener implements Block {
    public final byte tag;

    public DeleteFontsListener(byte tag) {
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        switch (tag) {
            case 0:
            default:
                FontFileUtils.clearCaches();
                return UnitResult.INSTANCE;
        }
    }
}
