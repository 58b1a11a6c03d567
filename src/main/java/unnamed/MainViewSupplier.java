/*
 * Packs many small MainActivity actions and factories into one Block, chosen by a type code fixed
 * at construction. compute() runs the action for that code. Some codes hide panels or settings
 * rows, or refresh wallpaper and preview images, and return UnitResult.INSTANCE. Others build and
 * return a controller, a section or a resource value. Instances are also handed to controllers as
 * callbacks, so one code's factory wires in another code's action.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

public final class MainViewSupplier implements Block {
    /**
     * Selects the branch in compute(). Codes 0 to 19 have their own cases, and every other value
     * takes the default branch.
     */
    public final byte type;
    /**
     * Every branch reads from or acts on this activity. Nothing is kept between calls, so each
     * compute() repeats its work.
     */
    public final MainActivity activity;

    public MainViewSupplier(MainActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object compute() {
        // Codes 0 and 1 hide a whole panel when the activity says so; codes 2 to 5 hide a
        // section's rows when its switch is off. These branches only ever set views to GONE and
        // never make them visible again, so calling them after a switch is turned back on changes
        // nothing.
        switch (type) {
            case 0:
                if (activity.shouldHideFirstPanel()) {
                    ((View) activity.sectionPreviewSettings.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            case 1:
                if (activity.shouldHideSecondPanel()) {
                    ((View) activity.sectionTapZones.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            case 2:
                if (!activity.getSwitchShowOnLabels().isChecked()) {
                    ((View) activity.sectionOnLabelFont.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOnLabelOutline.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOnLabelShadow.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOnLabelOffset.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            case 3:
                if (!activity.getSwitchShowOffLabels().isChecked()) {
                    ((View) activity.sectionOffLabelFont.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOffLabelOutline.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOffLabelShadow.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionOffLabelOffset.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            case 4:
                if (!activity.getSwitchShowDecimalLabels().isChecked()) {
                    ((View) activity.sectionDecimalFont.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDecimalOutline.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDecimalShadow.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDecimalOffset.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            // The fourth section is the only one with five rows to hide.
            case 5:
                if (!activity.getSwitchShowDate().isChecked()) {
                    ((View) activity.sectionDateFormats.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDateFont.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDateOutline.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDateShadow.getValue()).setVisibility(View.GONE);
                    ((View) activity.sectionDateOffset.getValue()).setVisibility(View.GONE);
                }
                return UnitResult.INSTANCE;
            // Codes 6 and 8 run the same update. Code 7 applies the preview image and then
            // refreshes the preview.
            case 6:
                activity.updateWallpaperImage();
                return UnitResult.INSTANCE;
            case 7:
                activity.applyPreviewImage();
                activity.refreshPreview();
                return UnitResult.INSTANCE;
            case 8:
                activity.updateWallpaperImage();
                return UnitResult.INSTANCE;
            // Codes 9 and 19 build the same kind of controller for different spinners. The
            // callback each passes is a new supplier with code 6 or 7. Whenever the controller
            // invokes it, the wallpaper spinner leads to updateWallpaperImage and the preview
            // spinner to applyPreviewImage and refreshPreview.
            case 9: {
                Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_wallpaper_image);
                MainViewSupplier onSelected = new MainViewSupplier(activity, (byte) 6);
                return new ImageSpinnerController(activity, spinner, onSelected);
            }
            // Codes 10 and 12 differ only in the key prefix and the set of view ids. The ids must
            // stay in the order of the constructor's parameters: all are plain ints, so a swap
            // would still compile.
            case 10:
                return new ImageOptionsSection(activity, "on_image", R.id.spinner_on_image, R.id.group_on_image,
                        R.id.spinner_on_image_fit, R.id.switch_on_image_crop, R.id.edit_on_image_size,
                        R.id.seekbar_on_image_size, R.id.spinner_on_image_h_align, R.id.spinner_on_image_v_align,
                        R.id.edit_on_image_x_offset, R.id.seekbar_on_image_x_offset, R.id.edit_on_image_y_offset,
                        R.id.seekbar_on_image_y_offset);
            case 11:
                activity.updateImageSettings();
                return UnitResult.INSTANCE;
            case 12:
                return new ImageOptionsSection(activity, "off_image", R.id.spinner_off_image, R.id.group_off_image,
                        R.id.spinner_off_image_fit, R.id.switch_off_image_crop, R.id.edit_off_image_size,
                        R.id.seekbar_off_image_size, R.id.spinner_off_image_h_align, R.id.spinner_off_image_v_align,
                        R.id.edit_off_image_x_offset, R.id.seekbar_off_image_x_offset, R.id.edit_off_image_y_offset,
                        R.id.seekbar_off_image_y_offset);
            // Codes 13 to 15 build date format sections. The last argument of each is the starting
            // format string for that position.
            case 13:
                return activity.createDateFormatSection(R.id.spinner_date_left_format, R.id.edit_date_left_custom,
                        R.id.text_date_left_preview, "EEE, MMM d");
            case 14:
                return activity.createDateFormatSection(R.id.spinner_date_center_format, R.id.edit_date_center_custom,
                        R.id.text_date_center_preview, "none");
            case 15:
                return activity.createDateFormatSection(R.id.spinner_date_right_format, R.id.edit_date_right_custom,
                        R.id.text_date_right_preview, "h:mm");
            // Code 16 returns a String[], while 17, 18 and the default return the font path of the
            // on, off and decimal label styles, so callers must cast compute()'s Object to the
            // type their code yields.
            case 16:
                return activity.getResources().getStringArray(R.array.date_format_values);
            case 17:
                return activity.onLabelStyle.fontPath;
            case 18:
                return activity.offLabelStyle.fontPath;
            case 19: {
                Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_preview_image);
                MainViewSupplier onSelected = new MainViewSupplier(activity, (byte) 7);
                return new ImageSpinnerController(activity, spinner, onSelected);
            }
            default:
                return activity.decimalLabelStyle.fontPath;
        }
    }
}
