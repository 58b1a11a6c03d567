/*
 * Runs after the settings screen's delete dialog has removed the chosen files, to bring the screen
 * up to date. Tag 0 follows deleted user themes and rebuilds the theme spinner; tag 1 follows
 * deleted user images and lists the images again in every image spinner.
 */
package unnamed;

import com.ralrilio.bbc.MainActivity;

public final class DeleteThemesListener implements Block {
    public final MainActivity activity;
    public final byte tag;

    public DeleteThemesListener(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        switch (tag) {
            case 0:
                this.activity.loadThemes();
                return UnitResult.INSTANCE;
            case 1:
            default:
                this.activity.refreshImageSelectors();
                return UnitResult.INSTANCE;
        }
    }
}
