/*
 * Shows or hides the main screen's settings views when a switch is toggled, or asks the activity
 * to rebuild its widget layout. One ToggleListener is made for each switch, holding the owning
 * MainActivity and a case number. onCheckedChanged uses that number to pick which views to change
 * and gets each view through getValue() on an activity field. Most cases pass the new checked
 * state to CommonUtils.setVisibilityAndRefresh for one view. Grouped cases set several views
 * directly and pass only the last one to that helper. The listener keeps no state beyond its two
 * final fields.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.ralrilio.bbc.MainActivity;

// caseId selects which settings views follow the switch this listener is attached to.
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set at construction. Values 0 to 28 each have their own case. Every other value, including
     * negative bytes, falls to the default branch.
     */
    public final byte caseId;
    /**
     * Every case reads this activity's view fields or calls its layout methods. The listener keeps
     * the reference for its whole life.
     */
    public final MainActivity activity;

    public ToggleListener(MainActivity activity, byte caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (caseId) {
            case 0:
                // Single-view case: the switch state alone decides this view. Most numbered cases
                // below work the same way.
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowBackgroundColor.getValue(), activity);
                return;

            case 1:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowTapZoneOverlayColor.getValue(), activity);
                return;

            case 2:
                // Cases 2, 20, 22 and 23 ignore the checked value and only ask the activity to
                // recompute the widget layout.
                activity.updateWidgetLayout();
                return;

            case 3:
                // The detail views are switched first and the layout update comes after, so it
                // runs once their visibility has already changed.
                activity.setDetailViewsVisible(checked);
                activity.updateWidgetLayout();
                return;

            case 4:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOnColor.getValue(), activity);
                return;

            case 5:
                // Only notifies the activity; the checked value is not passed on.
                activity.onSwitchToggled();
                return;

            case 6:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOffColor.getValue(), activity);
                return;

            case 7:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionClockOffsetDetails.getValue(), activity);
                return;

            // Paired case: the first view is set directly through toVisibility and the second goes
            // through setVisibilityAndRefresh. Cases 9, 10, 12, 16, 24 and 28 follow the same
            // pattern.
            case 8:
                ((View) activity.rowOnBorderColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOnBorderSize.getValue(), activity);
                return;

            case 9:
                ((View) activity.rowOnGlowColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOnGlowSize.getValue(), activity);
                return;

            case 10:
                ((View) activity.rowOffBorderColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOffBorderSize.getValue(), activity);
                return;

            case 11:
                // Grouped case: the section's current visibility is read before anything changes,
                // then used to gate the sub-sections below.
                // Sub-sections show only when the switch is on and this section is already
                // VISIBLE. For example, checked true with the section GONE shows
                // sectionOnLabelDetails but keeps the font, preview, shadow and offset views
                // hidden. With checked false, every view here gets toVisibility(false).
                boolean onLabelsShown = ((View) activity.sectionOnLabels.getValue()).getVisibility() == View.VISIBLE;
                ((View) activity.sectionOnLabelDetails.getValue()).setVisibility(MainActivity.toVisibility(checked));
                // showOnLabelOffset ends up equal to checked && onLabelsShown and is used only for
                // the last view, which goes to the helper.
                boolean showOnLabelOffset = false;
                ((View) activity.sectionOnLabelFont.getValue()).setVisibility(MainActivity.toVisibility(checked && onLabelsShown));
                ((View) activity.sectionOnLabelOutline.getValue()).setVisibility(MainActivity.toVisibility(checked && onLabelsShown));
                ((View) activity.sectionOnLabelShadow.getValue()).setVisibility(MainActivity.toVisibility(checked && onLabelsShown));
                View onLabelOffsetSection = (View) activity.sectionOnLabelOffset.getValue();
                if (checked && onLabelsShown) {
                    showOnLabelOffset = true;
                }
                CommonUtils.setVisibilityAndRefresh(showOnLabelOffset, onLabelOffsetSection, activity);
                return;

            case 12:
                ((View) activity.rowOnLabelOutlineColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOnLabelOutlineWidth.getValue(), activity);
                return;

            case 13:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionOnLabelShadowDetails.getValue(), activity);
                return;

            case 14:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionOnLabelOffsetDetails.getValue(), activity);
                return;

            case 15:
                // Same gating as case 11, applied to the off-label views. The details section
                // follows the switch alone. The font, outline, shadow and offset sections also
                // need sectionOffLabels to be VISIBLE.
                boolean offLabelsShown = ((View) activity.sectionOffLabels.getValue()).getVisibility() == View.VISIBLE;
                ((View) activity.sectionOffLabelDetails.getValue()).setVisibility(MainActivity.toVisibility(checked));
                boolean showOffLabelOffset = false;
                ((View) activity.sectionOffLabelFont.getValue()).setVisibility(MainActivity.toVisibility(checked && offLabelsShown));
                ((View) activity.sectionOffLabelOutline.getValue()).setVisibility(MainActivity.toVisibility(checked && offLabelsShown));
                ((View) activity.sectionOffLabelShadow.getValue()).setVisibility(MainActivity.toVisibility(checked && offLabelsShown));
                View offLabelOffsetSection = (View) activity.sectionOffLabelOffset.getValue();
                if (checked && offLabelsShown) {
                    showOffLabelOffset = true;
                }
                CommonUtils.setVisibilityAndRefresh(showOffLabelOffset, offLabelOffsetSection, activity);
                return;

            case 16:
                ((View) activity.rowOffLabelOutlineColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowOffLabelOutlineWidth.getValue(), activity);
                return;

            case 17:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionOffLabelShadowDetails.getValue(), activity);
                return;

            case 18:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionOffLabelOffsetDetails.getValue(), activity);
                return;

            case 19:
                // Decimal-label version of case 15, gated by whether sectionDecimalLabels is
                // VISIBLE when the switch changes.
                boolean decimalLabelsShown = ((View) activity.sectionDecimalLabels.getValue()).getVisibility() == View.VISIBLE;
                ((View) activity.sectionDecimalLabelDetails.getValue()).setVisibility(MainActivity.toVisibility(checked));
                ((View) activity.sectionDecimalFont.getValue()).setVisibility(MainActivity.toVisibility(checked && decimalLabelsShown));
                ((View) activity.sectionDecimalOutline.getValue()).setVisibility(MainActivity.toVisibility(checked && decimalLabelsShown));
                boolean showDecimalOffset = false;
                ((View) activity.sectionDecimalShadow.getValue()).setVisibility(MainActivity.toVisibility(checked && decimalLabelsShown));
                View decimalOffsetSection = (View) activity.sectionDecimalOffset.getValue();
                if (checked && decimalLabelsShown) {
                    showDecimalOffset = true;
                }
                CommonUtils.setVisibilityAndRefresh(showDecimalOffset, decimalOffsetSection, activity);
                return;

            case 20:
                activity.updateWidgetLayout();
                return;

            case 21:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionHmsSeparatorChar.getValue(), activity);
                return;

            case 22:
                activity.updateWidgetLayout();
                return;

            case 23:
                activity.updateWidgetLayout();
                return;

            case 24:
                ((View) activity.rowDecimalLabelOutlineColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowDecimalLabelOutlineWidth.getValue(), activity);
                return;

            case 25:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionDecimalLabelShadowDetails.getValue(), activity);
                return;

            case 26:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionDecimalLabelOffsetDetails.getValue(), activity);
                return;

            case 27:
                // Date version of the grouped cases, with one extra gated view,
                // sectionDateFormats. The combined condition goes to the helper directly instead
                // of through a flag.
                boolean dateShown = ((View) activity.sectionDate.getValue()).getVisibility() == View.VISIBLE;
                ((View) activity.sectionDateDetails.getValue()).setVisibility(MainActivity.toVisibility(checked));
                ((View) activity.sectionDateFormats.getValue()).setVisibility(MainActivity.toVisibility(checked && dateShown));
                ((View) activity.sectionDateFont.getValue()).setVisibility(MainActivity.toVisibility(checked && dateShown));
                ((View) activity.sectionDateOutline.getValue()).setVisibility(MainActivity.toVisibility(checked && dateShown));
                ((View) activity.sectionDateShadow.getValue()).setVisibility(MainActivity.toVisibility(checked && dateShown));
                CommonUtils.setVisibilityAndRefresh(checked && dateShown, (View) activity.sectionDateOffset.getValue(), activity);
                return;

            case 28:
                ((View) activity.rowDateOutlineColor.getValue()).setVisibility(MainActivity.toVisibility(checked));
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.rowDateOutlineWidth.getValue(), activity);
                return;

            // Reached for case 29 and for any unlisted caseId, so an out-of-range value still
            // changes sectionDateShadowDetails instead of doing nothing.
            default:
                CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionDateShadowDetails.getValue(), activity);
                return;
        }
    }

}
