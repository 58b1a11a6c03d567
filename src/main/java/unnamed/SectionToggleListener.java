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
        // A hidden first view means the section is collapsed and now expands.
        boolean expand = this.views[0].getVisibility() == View.GONE;
        for (View section : this.views) {
            section.setVisibility(expand ? View.VISIBLE : View.GONE);
        }
        ColorTinter.setSectionExpanded(this.activity, this.header, expand);
    }
}
