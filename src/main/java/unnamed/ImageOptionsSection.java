/*
 * The on-bit or off-bit image panel of the settings screen: an image spinner and, shown only while
 * an image is chosen, its fit, crop, size, alignment and offset controls. key is the panel's
 * prefix ("on_image" or "off_image"): the preference key prefix, the theme XML element and the
 * saved-state key. setSource shows stored settings, currentSettings reads the controls back, and
 * any change asks the activity to redraw the clock (MainViewSupplier code 11).
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.ralrilio.bbc.MainActivity;

public final class ImageOptionsSection implements Block, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final String key;
    public final ImageSpinnerController imageController;
    public final View group;
    public final Spinner spinnerFit;
    public final SwitchCompat switchCrop;
    public final EditText editSize;
    public final SeekBar seekbarSize;
    public final Spinner spinnerHAlign;
    public final Spinner spinnerVAlign;
    public final EditText editXOffset;
    public final SeekBar seekbarXOffset;
    public final EditText editYOffset;
    public final SeekBar seekbarYOffset;
    /** Runs after every change: MainViewSupplier code 11, which redraws the clock. */
    public final Block onChanged;

    public ImageOptionsSection(MainActivity activity, String key, int spinnerImageId, int groupId, int spinnerFitId,
            int switchCropId, int editSizeId, int seekbarSizeId, int spinnerHAlignId, int spinnerVAlignId,
            int editXOffsetId, int seekbarXOffsetId, int editYOffsetId, int seekbarYOffsetId) {
        this.activity = activity;
        this.key = key;
        this.onChanged = new MainViewSupplier(activity, (byte) 11);
        this.group = activity.findViewById(groupId);
        this.spinnerFit = (Spinner) activity.findViewById(spinnerFitId);
        this.switchCrop = (SwitchCompat) activity.findViewById(switchCropId);
        this.editSize = (EditText) activity.findViewById(editSizeId);
        this.seekbarSize = (SeekBar) activity.findViewById(seekbarSizeId);
        this.spinnerHAlign = (Spinner) activity.findViewById(spinnerHAlignId);
        this.spinnerVAlign = (Spinner) activity.findViewById(spinnerVAlignId);
        this.editXOffset = (EditText) activity.findViewById(editXOffsetId);
        this.seekbarXOffset = (SeekBar) activity.findViewById(seekbarXOffsetId);
        this.editYOffset = (EditText) activity.findViewById(editYOffsetId);
        this.seekbarYOffset = (SeekBar) activity.findViewById(seekbarYOffsetId);
        // Ranges: size 0..400, offsets -100..100 (progress - 100); set before any value is shown.
        this.seekbarSize.setMax(400);
        this.seekbarXOffset.setMax(200);
        this.seekbarYOffset.setMax(200);
        // The spinner's controller runs this panel when another image is picked.
        this.imageController = new ImageSpinnerController(activity, (Spinner) activity.findViewById(spinnerImageId), this);
    }

    /** Wires every control of the panel: bars with their number fields, spinners and the switch. */
    public final void setUp() {
        activity.bindSeekBarText(this.editSize, this.seekbarSize, 0);
        activity.bindSeekBarText(this.editXOffset, this.seekbarXOffset, -100);
        activity.bindSeekBarText(this.editYOffset, this.seekbarYOffset, -100);
        this.spinnerFit.setOnItemSelectedListener(this);
        this.spinnerHAlign.setOnItemSelectedListener(this);
        this.spinnerVAlign.setOnItemSelectedListener(this);
        this.switchCrop.setOnCheckedChangeListener(this);
    }

    /** Selects the image with this id (listing it even when it is missing) and shows or hides the options. */
    public final void setImagePath(String imagePath) {
        this.imageController.refresh(imagePath == null ? "" : imagePath);
        refresh();
    }

    /** Shows stored image settings in the panel's controls. */
    public final void setSource(ImageSettings settings) {
        setImagePath(settings.imagePath);
        this.spinnerFit.setSelection(settings.fit.value);
        this.switchCrop.setChecked(settings.crop);
        activity.syncSeekBarWithText(this.seekbarSize, this.editSize, settings.size, 0);
        this.spinnerHAlign.setSelection(settings.hAlign.value);
        this.spinnerVAlign.setSelection(settings.vAlign.value);
        activity.syncSeekBarWithText(this.seekbarXOffset, this.editXOffset, settings.xOffset, -100);
        activity.syncSeekBarWithText(this.seekbarYOffset, this.editYOffset, settings.yOffset, -100);
    }

    /** The settings the controls show now; spinner positions are the enum codes. */
    public final ImageSettings currentSettings() {
        return new ImageSettings(this.imageController.selectedImage,
                ValueMapper.imageFitAt(Math.max(0, this.spinnerFit.getSelectedItemPosition())),
                this.switchCrop.isChecked(),
                this.seekbarSize.getProgress(),
                ValueMapper.horizontalAlignAt(Math.max(0, this.spinnerHAlign.getSelectedItemPosition())),
                ValueMapper.verticalAlignAt(Math.max(0, this.spinnerVAlign.getSelectedItemPosition())),
                this.seekbarXOffset.getProgress() - 100,
                this.seekbarYOffset.getProgress() - 100);
    }

    /** The options are shown only while an image is chosen. */
    public final void refresh() {
        this.group.setVisibility(MainActivity.toVisibility(this.imageController.selectedImage.length() > 0));
    }

    /** Another image was picked in the spinner. */
    @Override
    public final Object compute() {
        refresh();
        return this.onChanged.compute();
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.onChanged.compute();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.onChanged.compute();
    }
}
