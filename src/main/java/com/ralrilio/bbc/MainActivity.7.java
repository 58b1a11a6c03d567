/*
 * Holds the settings screen's color values and font-style colors, keeps each color's swatch button
 * tinted to match, and exposes typed accessors for the screen's seek bars and switches. A color
 * change arrives in onColorComponentChanged as a slot number and a color. That method writes the
 * color into a field or into one of the four FontHolder objects, tints the matching button, and
 * always ends with updateWidgetLayout. Text fields are written through setTextFieldValue, which
 * raises isPreviewing around the write, and syncSeekBarWithText moves a seek bar and its field
 * together.
 */
package com.ralrilio.bbc;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import java.util.List;
import unnamed.DialogParams;
import unnamed.ColorTinter;
import unnamed.DialogBuilder;
import unnamed.StringUtils;
import unnamed.BaseActivity;
import unnamed.DeleteCheckedListener;
import unnamed.Block;
import unnamed.FontHolder;
import unnamed.LazyView;
import unnamed.ResultLauncher;
import unnamed.SeekBarChangeHandler;

/**
 * Every view field is a LazyView read through getValue and cast where it is used, so a view of
 * another type shows up as a ClassCastException only when that path runs.
 */
public final class MainActivity
    extends BaseActivity
    implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {

  /**
   * Written by slot 0 of onColorComponentChanged, which then also calls applyWallpaperColor.
   */
  public int wallpaperColor;

  /** True while a text field is set programmatically, so change listeners can ignore it. */
  public boolean isPreviewing;

  /**
   * Slots 1 to 6 of onColorComponentChanged write backgroundColor, onColor, onBorderColor,
   * onGlowColor, offColor and offBorderColor, in that order.
   */
  public int backgroundColor;

  public int onColor;

  public int onBorderColor;

  public int onGlowColor;

  public int offColor;

  public int offBorderColor;

  /**
   * Written by slot 20, which tints buttonColorL with it.
   */
  public int hmsDividerColor;

  /**
   * Cached button displaying the preview color.
   *
   * <p>Provides updates to the user after the color changes.
   */
  public final LazyView previewColorButton =
      findLazyView(R.id.btn_preview_color);

  /**
   * Starting value of placeholderColor, kept until slot 21 of onColorComponentChanged stores a new
   * one.
   */
  private static final int PLACEHOLDER_COLOR_DEFAULT = 0xFF888888;

  /** Most recently chosen preview color. */
  public int placeholderColor = PLACEHOLDER_COLOR_DEFAULT;

  /**
   * Read as a Button in slot 0 of onColorComponentChanged and tinted with wallpaperColor.
   */
  public final LazyView clockYOffsetSlider;

  public final LazyView firstSettingView;

  public final LazyView secondSettingView;

  public final LazyView thirdSettingView;

  public final LazyView fourthSettingView;

  public final LazyView fifthSettingView;

  public final LazyView sixthSettingView;

  public final LazyView seventhSettingView;

  public final LazyView eighthSettingView;

  public final LazyView ninthSettingView;

  public final LazyView leftZoneSizeSlider;

  public final LazyView onBorderSizeSlider;

  public final LazyView onGlowSizeSlider;

  public final LazyView onLabelShadowBlurSlider;

  public final LazyView onLabelShadowXOffsetSlider;

  public final LazyView firstCellLabel;

  public final LazyView middleZoneActionText;

  public final LazyView primaryBoldSwitch;

  public final LazyView leftZoneActionSpinner;

  public final LazyView middleZoneActionSpinner;

  public final LazyView rightZoneActionSpinner;

  public final LazyView alignedNoteView;

  public final LazyView firstCellLabelAlt;

  public final LazyView leftZoneSizeEdit;

  public final LazyView buttonColorK;

  /**
   * Written by slot 19, which tints buttonColorK with it.
   */
  public int tapZoneOverlayColor;

  public final LazyView buttonColorL;

  public final LazyView buttonColorM;

  public final LazyView applySavedSettings;

  public final LazyView tenthSettingView;

  public final LazyView buttonColorO;

  public final LazyView eleventhSettingView;

  public final LazyView buttonColorP;

  public final LazyView buttonColorQ;

  public final LazyView twelfthSettingView;

  public final LazyView thirteenthSettingView;

  public final LazyView fourteenthSettingView;

  public final LazyView fifteenthSettingView;

  public final LazyView sixteenthSettingView;

  public final LazyView seventeenthSettingView;

  public final LazyView eighteenthSettingView;

  public final LazyView nineteenthSettingView;

  public final LazyView twentiethSettingView;

  public final LazyView buttonColorR;

  public final LazyView buttonColorS;

  public final LazyView twentyFirstSettingView;

  public final LazyView buttonColorT;

  public final LazyView onLabelUseOffsetSwitch;

  public final LazyView buttonColorU;

  public final LazyView buttonColorV;

  public final LazyView buttonColorW;

  public final LazyView twentySecondSettingView;

  public final LazyView offLabelUseOffsetSwitch;

  public final LazyView decimalCellSizeSeekBar;

  public final LazyView decimalLabelFontSizeSeekBar;

  public final LazyView buttonColorX;

  public final LazyView fourthSwitchSlot;

  public final LazyView buttonColorY;

  public final LazyView decimalLabelOutlineWidthSeekBar;

  public final LazyView fifthSwitchSlot;

  public final LazyView buttonColorZ;

  public final LazyView dateRightCustomField;

  public final LazyView settingSlot218;

  public final LazyView buttonColorAA;

  public final LazyView settingSlot237;

  public final LazyView buttonColorAB;

  public final LazyView eighthSwitchSlot;

  public final LazyView buttonColorAC;

  public final LazyView dateShadowBlurSeekBar;

  public final LazyView dateShadowXOffsetSeekBar;

  public final LazyView dateShadowYOffsetSeekBar;

  public final LazyView dateXOffsetSeekBar;

  public final LazyView dateYOffsetSeekBar;

  /**
   * Each FontHolder carries primary, secondary and tertiary colors. Slots 7-9 write onLabelStyle,
   * 10-12 offLabelStyle, 13-15 decimalLabelStyle and 16-18 dateStyle, in that order.
   */
  public final FontHolder onLabelStyle;

  public final FontHolder offLabelStyle;

  public final FontHolder decimalLabelStyle;

  public final FontHolder dateStyle;

  /**
   * Receives the document-picker intent built in openImagePicker.
   */
  public final ResultLauncher actionSlot1;


  @Override
  public final void onColorComponentChanged(int slotNumber, int color) {
    // These locals alias the shared FontHolder objects, so assigning a color through them changes
    // those objects themselves.
    var onLabel = onLabelStyle;
    var label = offLabelStyle;
    var decimalLabel = decimalLabelStyle;
    var date = dateStyle;

    // Example: slot 8 stores the color in onLabelStyle.secondaryColor and tints buttonColorS. Slot
    // 21 stores placeholderColor, tints previewColorButton and then saves and updates the preview
    // wallpaper.
    switch (slotNumber) {

      case 0 -> {
        wallpaperColor = color;
        ColorTinter.applyTint(
            (Button) clockYOffsetSlider.getValue(), wallpaperColor);
        // Called only for slot 0, after wallpaperColor and its swatch are updated.
        applyWallpaperColor();
      }

      case 1 -> {
        backgroundColor = color;
        ColorTinter.applyTint(
            (Button) onBorderSizeSlider.getValue(), backgroundColor);
      }

      case 2 -> {
        onColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorM.getValue(), onColor);
      }

      case 3 -> {
        onBorderColor = color;
        ColorTinter.applyTint(
            (Button) applySavedSettings.getValue(), onBorderColor);
      }

      case 4 -> {
        onGlowColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorO.getValue(), onGlowColor);
      }

      case 5 -> {
        offColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorP.getValue(), offColor);
      }

      case 6 -> {
        offBorderColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorQ.getValue(), offBorderColor);
      }

      case 7 -> {
        onLabel.primaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorR.getValue(), onLabel.primaryColor);
      }

      case 8 -> {
        onLabel.secondaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorS.getValue(), onLabel.secondaryColor);
      }

      case 9 -> {
        onLabel.tertiaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorT.getValue(), onLabel.tertiaryColor);
      }

      case 10 -> {
        label.primaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorU.getValue(), label.primaryColor);
      }

      case 11 -> {
        label.secondaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorV.getValue(), label.secondaryColor);
      }

      case 12 -> {
        label.tertiaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorW.getValue(), label.tertiaryColor);
      }

      case 13 -> {
        decimalLabel.primaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorX.getValue(), decimalLabel.primaryColor);
      }

      case 14 -> {
        decimalLabel.secondaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorY.getValue(), decimalLabel.secondaryColor);
      }

      case 15 -> {
        decimalLabel.tertiaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorZ.getValue(), decimalLabel.tertiaryColor);
      }

      case 16 -> {
        date.primaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorAA.getValue(), date.primaryColor);
      }

      case 17 -> {
        date.secondaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorAB.getValue(), date.secondaryColor);
      }

      case 18 -> {
        date.tertiaryColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorAC.getValue(), date.tertiaryColor);
      }

      case 19 -> {
        tapZoneOverlayColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorK.getValue(), tapZoneOverlayColor);
      }

      case 20 -> {
        hmsDividerColor = color;
        ColorTinter.applyTint(
            (Button) buttonColorL.getValue(), hmsDividerColor);
      }

      case 21 -> {
        placeholderColor = color;
        ColorTinter.applyTint(
            (Button) previewColorButton.getValue(), placeholderColor);
        // The preview wallpaper is saved before it is updated; both calls run only for slot 21.
        savePreviewWallpaper();
        updatePreviewWallpaper();
      }

      // Slot numbers outside 0 to 21 change no field, but control still reaches
      // updateWidgetLayout.
      default -> {
      }
    }
    // Runs on every call, whatever the slot, so each color change ends with a layout update.
    updateWidgetLayout();
  }

  /**
   * Each numbered getter returns the view behind a LazyView field, cast to its widget type. The
   * getter names do not follow the field names; for example, getPrimarySeekBar reads
   * dateShadowBlurSeekBar.
   */
  public final SeekBar getPrimarySeekBar() {
    return (SeekBar) dateShadowBlurSeekBar.getValue();
  }

  /**
   * getPrimarySwitch reads offLabelUseOffsetSwitch, while getSecondarySwitch reads
   * onLabelUseOffsetSwitch.
   */
  public final SwitchCompat getPrimarySwitch() {
    return (SwitchCompat) offLabelUseOffsetSwitch.getValue();
  }

  /**
   * Sets the value in a text field while {@link #isPreviewing} is set.
   *
   * @param field Field in which to set the value. Cannot be null.
   * @param value New value of the field.
   */
  public final void setTextFieldValue(EditText field, int value) {
    // Set before setText because setText fires text-change listeners synchronously, and listeners
    // that check the flag can then skip this write.
    isPreviewing = true;
    var stringValue = String.valueOf(value);
    field.setText(stringValue);
    // Places the cursor after the last character. For value -12 the text is "-12" and the
    // selection index is 3.
    field.setSelection(stringValue.length());
    // Cleared afterwards so that later typing by the user counts as a real edit.
    isPreviewing = false;
  }
  public final SeekBar getSecondarySeekBar() {
    return (SeekBar) dateShadowXOffsetSeekBar.getValue();
  }

  public final SwitchCompat getSecondarySwitch() {
    return (SwitchCompat) onLabelUseOffsetSwitch.getValue();
  }

  /**
   * Seek bar progress starts at zero, so baseOffset shifts the range. Value 5 with baseOffset -10
   * sets progress 15, and a value equal to baseOffset sets progress 0.
   */
  public final void syncSeekBarWithText(SeekBar seekBar, EditText field,
      int value, int baseOffset) {
    // If the setProgress call actually changed the value,
    // the change will trigger the OnSeekBarChangeListener
    seekBar.setProgress(value - baseOffset);
    // The field is written after the seek bar, through setTextFieldValue so its listeners can
    // ignore the write. It shows value itself, not value minus baseOffset.
    setTextFieldValue(field, value);
  }

  public final SeekBar getTertiarySeekBar() {
    return (SeekBar) dateShadowYOffsetSeekBar.getValue();
  }

  public final SwitchCompat getTertiarySwitch() {
    return (SwitchCompat) leftZoneSizeSlider.getValue();
  }

  public final SeekBar getQuaternarySeekBar() {
    return (SeekBar) dateXOffsetSeekBar.getValue();
  }

  public final SwitchCompat getQuaternarySwitch() {
    return (SwitchCompat) onGlowSizeSlider.getValue();
  }

  /**
   * Creates and displays a multi-choice dialog with "Delete"/"Cancel" buttons for deleting items
   * from a list.
   *
   * @param titleRes Resource ID for the dialog title
   * @param items The list of items to choose from.
   * @param names A parallel array of display names for the items in the list.
   * @param applyList A callback handed to the delete action.
   */
  public final void showDeleteDialog(int titleRes, List items, String[] names, Block applyList) {
    // One flag per item, all false, so nothing starts checked. names must have no more entries
    // than items, because each clicked index is written into this array.
    boolean[] checked = new boolean[items.size()];
    DialogBuilder builder = new DialogBuilder(this);
    builder.setTitle(titleRes);
    DialogParams params = (DialogParams) builder.params;
    params.items = names;
    // Writes into the same array that DeleteCheckedListener receives below, so the delete action
    // reads the user's final choices.
    params.multiChoiceListener = (dialog, which, isChecked) -> checked[which] = isChecked;
    params.checkedItems = checked;
    params.multiChoice = true;
    builder.setPositiveButton(R.string.delete,
        new DeleteCheckedListener(items, this, applyList, checked));
    // Cancel has no listener, so the items list is left untouched.
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public final SeekBar getQuinarySeekBar() {
    return (SeekBar) dateYOffsetSeekBar.getValue();
  }

  public final SwitchCompat getQuinarySwitch() {
    return (SwitchCompat) settingSlot218.getValue();
  }

  /**
   * Sets the visibility of the two detail views.
   *
   * @param show true to make the views visible; false to hide them.
   */
  public final void setDetailViewsVisible(boolean show) {
    ((View) onLabelShadowBlurSlider.getValue()).setVisibility(
        toVisibility(show));
    ((View) onLabelShadowXOffsetSlider.getValue()).setVisibility(
        toVisibility(show));
  }

  public final SeekBar getSenarySeekBar() {
    return (SeekBar) decimalCellSizeSeekBar.getValue();
  }

  public final SwitchCompat getSenarySwitch() {
    return (SwitchCompat) settingSlot237.getValue();
  }

  /**
   * Opens the system document picker to allow the user to select an image.
   *
   * <p>Generates an {@link Intent#ACTION_OPEN_DOCUMENT} intent that filters for
   * images (JPEG, PNG, WebP, GIF, SVG).
   */
  public final void openImagePicker() {
    // setType allows any image, and EXTRA_MIME_TYPES narrows the picker to the five listed types.
    // CATEGORY_OPENABLE asks only for documents that can be opened as a stream.
    var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType("image/*")
        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
            "image/jpeg",
            "image/png",
            "image/webp",
            "image/gif",
            "image/svg+xml"
        });
    // The chosen document comes back through actionSlot1, not as a return value of this method.
    actionSlot1.launch(intent);
  }

  public final SeekBar getSeptenarySeekBar() {
    return (SeekBar) decimalLabelFontSizeSeekBar.getValue();
  }

  public final SwitchCompat getSeptenarySwitch() {
    return (SwitchCompat) eighthSwitchSlot.getValue();
  }

  public final SeekBar getOctonarySeekBar() {
    return (SeekBar) decimalLabelOutlineWidthSeekBar.getValue();
  }

  public final SwitchCompat getOctonarySwitch() {
    return (SwitchCompat) fourthSwitchSlot.getValue();
  }

  /**
   * Sanitizes input or returns a default string if empty.
   *
   * @param input The raw string.
   * @return The sanitized input, or the default string if {@code input} is empty.
   */
  public final String sanitizeOrDefault(String input) {
    // input must not be null, because its length is read first. An empty string yields the
    // default_string resource and is never passed to StringUtils.sanitize.
    String output = (input.length() == 0)
        ? getString(R.string.default_string)
        : StringUtils.sanitize(input);
    return output;
  }

  public final SeekBar getNonarySeekBar() {
    // Reads dateRightCustomField and casts it to SeekBar.
    return (SeekBar) dateRightCustomField.getValue();
  }

  public final SwitchCompat getNonarySwitch() {
    return (SwitchCompat) fifthSwitchSlot.getValue();
  }

}
