/*
 * Header of a collapsible section in the cell and colour editors: a tap shows the section's views
 * when the first is hidden and hides them all otherwise, and turns the header's indicator.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

public final class SectionToggleListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final LinearLayout header;
    public final View[] views;

    public SectionToggleListener(BaseActivity activity, LinearLayout header, View[] views) {
        this.activity = activity;
        this.header = header;
        this.views = views;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE: a hidden first view means the section is collapsed and now expands.
        boolean expand = this.views[0].getVisibility() == 8;
        for (View section : this.views) {
            section.setVisibility(expand ? 0 : 8);
        }
        ColorTinter.setSectionExpanded(this.activity, this.header, expand);
    }
}
