/*
 * Handles the settings screen's buttons, with the byte given at construction choosing the
 * behaviour: switch the edited clock, open the full-screen clock, load a theme, or open the
 * custom-colors screen. The theme branch opens the selected theme from a file path or the app's
 * Themes asset folder and parses it as XML. It then copies one child element after another into a
 * new ClockSettings through the ThemeXml readers and hands the result to the activity. Every
 * branch reads and changes state held on MainActivity, such as widgetId and the spinners, and
 * calls its methods to refresh or save.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;

import com.ralrilio.bbc.CustomColorsActivity;
import com.ralrilio.bbc.FullScreenClockActivity;
import com.ralrilio.bbc.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Selects the branch in onClick: 0, 1 and 2 each have a case, and any other value takes the
     * custom-colors branch.
     */
    public final byte action;

    public MainClickListener(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Position in the clock spinner, used as an index into selectedIndices, whose
                // entry becomes the new widgetId.
                int selectedIndex = ((Spinner) activity.clockSpinner.getValue()).getSelectedItemPosition();
                // Rejects a missing selection, which a Spinner reports as -1, and a position past
                // the array end; in both cases nothing changes.
                if (selectedIndex >= 0 && selectedIndex < activity.selectedIndices.length) {
                    // The settings of the clock being left are cleared before widgetId is
                    // switched; in the other order the newly chosen clock would be cleared.
                    StreamUtils.clearWidgetSettings(activity, this.activity.widgetId);
                    activity.widgetId = activity.selectedIndices[selectedIndex];
                    // Settings for the new id are loaded first, so the color buttons and the
                    // preview built next reflect them.
                    activity.populateSettings();
                    activity.applyColorButtons();
                    // The preview's wallpaper color comes from the wallpaper spinner's current
                    // position, and the preview is redrawn only after its mode is set.
                    activity.updatePreviewForMode(activity.getPreviewWallpaperColor(activity.getSpinnerPreviewWallpaper().getSelectedItemPosition()));
                    activity.updatePreview();
                    }
                break;
                case 1:
                    // Startup and timeout are saved only when widgetId is Integer.MIN_VALUE.
                    if (activity.widgetId == Integer.MIN_VALUE) activity.saveStartupAndTimeout();
                    activity.startActivity(new Intent(activity, FullScreenClockActivity.class));
                    // finish removes this screen from the back stack, so leaving the full-screen
                    // clock does not return here.
                    activity.finish();
                    break;
                case 2:
                    int selectedIndex2 = ((Spinner) activity.themeSpinner.getValue()).getSelectedItemPosition();
                    // Positions out of range skip the theme load and reach the final break without
                    // applying anything.
                    if (selectedIndex2 >= 0) {
                        if (selectedIndex2 < activity.themeList.size()) {
                            ThemeEntry themeEntry = (ThemeEntry) activity.themeList.get(selectedIndex2);
                            // A non-null filePath points to a theme file on storage; null means a
                            // bundled theme named by assetName under Themes/.
                            String themePath = themeEntry.filePath;
                            ClockSettings clockSettings = null;
                            try {
                                InputStream open = themePath != null ? new FileInputStream(new File(themePath)) : activity.getAssets().open("Themes/".concat(themeEntry.assetName));
                                Element documentElement;
                                try {
                                    // The whole stream is parsed into a DOM, and every read below
                                    // looks under its root element.
                                    documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement();
                                } catch (Throwable parseError) {
                                    try {
                                        throw parseError;
                                    } catch (Throwable threw) {
                                        // On a parse failure the stream is closed with the parse
                                        // error passed along, and the error is rethrown. The outer
                                        // catch swallows it, so no settings are applied.
                                        CloseUtils.closeFinally(open, parseError);
                                        throw threw;
                                    }
                                }
                                // The stream is closed as soon as the DOM is built; everything
                                // after reads only from documentElement.
                                open.close();
                                // Filled field by field and copied to clockSettings only after
                                // every read succeeds, so a failure halfway leaves the current
                                // settings untouched.
                                ClockSettings apply = new ClockSettings();
                                // Keys passed to readOption. settingKey4 is reused for all three
                                // tap-zone actions.
                                SettingKey settingKey = new SettingKey((byte) 8);
                                SettingKey settingKey2 = new SettingKey((byte) 9);
                                SettingKey settingKey3 = new SettingKey((byte) 10);
                                SettingKey settingKey4 = new SettingKey((byte) 11);
                                SettingKey settingKey5 = new SettingKey((byte) 12);
                                SettingKey settingKey6 = new SettingKey((byte) 13);
                                SettingKey settingKey7 = new SettingKey((byte) 14);
                                SettingKey settingKey8 = new SettingKey((byte) 15);
                                // readBoolean, readColor and readInt each look up a named child of
                                // the root. Each readInt call also passes a lower and an upper
                                // bound, such as 0 and 100 for the corner radius.
                                apply.showAsBcd = ThemeXml.readBoolean(documentElement, "show_as_bcd");
                                apply.use24Hour = ThemeXml.readBoolean(documentElement, "use_24_hour");
                                apply.showSeconds = ThemeXml.readBoolean(documentElement, "show_seconds");
                                Node timeZoneNode = ThemeXml.findChild(documentElement, "time_zone_id");
                                // The time zone id is kept as raw text, and an absent element
                                // leaves it null.
                                apply.timeZoneId = timeZoneNode != null ? timeZoneNode.getTextContent() : null;
                                ChoiceSetting orientationSetting = ClockOptions.screenOrientation;
                                int orientationDefault = orientationSetting.defaultValue;
                                Integer screenOrientation = ThemeXml.readOption(documentElement, "screen_orientation", orientationDefault, settingKey);
                                // When screen_orientation yields null, clock_orientation is read
                                // with the same default and key, and its result is used as it is.
                                apply.screenOrientation = screenOrientation == null ? ThemeXml.readOption(documentElement, "clock_orientation", orientationDefault, settingKey) : screenOrientation;
                                apply.clockDirection = ThemeXml.readOption(documentElement, "clock_direction", ClockOptions.clockDirection.defaultValue, settingKey2);
                                apply.clockFit = ThemeXml.readOption(documentElement, "clock_fit", ClockOptions.clockFit.defaultValue, settingKey3);
                                apply.backgroundColor = ThemeXml.readColor(documentElement, "background_color");
                                apply.clockCornerRadius = ThemeXml.readInt(documentElement, "clock_corner_radius", 0, 100);
                                apply.clockPadding = ThemeXml.readInt(documentElement, "clock_padding", 0, 50);
                                apply.useClockOffset = ThemeXml.readBoolean(documentElement, "use_clock_offset");
                                // Offsets take signed bounds, -100 to 100, unlike the non-negative
                                // bounds of the sizes and paddings.
                                apply.clockXOffset = ThemeXml.readInt(documentElement, "clock_x_offset", -100, 100);
                                apply.clockYOffset = ThemeXml.readInt(documentElement, "clock_y_offset", -100, 100);
                                apply.tapZoneLayout = ThemeXml.readOption(documentElement, "tap_zone_layout", ClockOptions.tapZoneLayout.defaultValue, settingKey5);
                                apply.leftZoneAction = ThemeXml.readOption(documentElement, "left_zone_action", ClockOptions.leftZoneAction.defaultValue, settingKey4);
                                apply.middleZoneAction = ThemeXml.readOption(documentElement, "middle_zone_action", ClockOptions.middleZoneAction.defaultValue, settingKey4);
                                apply.rightZoneAction = ThemeXml.readOption(documentElement, "right_zone_action", ClockOptions.rightZoneAction.defaultValue, settingKey4);
                                apply.leftZoneSize = ThemeXml.readInt(documentElement, "left_zone_size", 0, 100);
                                apply.middleZoneSize = ThemeXml.readInt(documentElement, "middle_zone_size", 0, 100);
                                apply.rightZoneSize = ThemeXml.readInt(documentElement, "right_zone_size", 0, 100);
                                apply.cellCornerRadius = ThemeXml.readInt(documentElement, "cell_corner_radius", 0, 100);
                                apply.cellPadding = ThemeXml.readInt(documentElement, "cell_padding", 0, 100);
                                apply.hmsPadding = ThemeXml.readInt(documentElement, "hms_padding", 0, 100);
                                apply.showUnusedCells = ThemeXml.readBoolean(documentElement, "show_unused_cells");
                                apply.onColor = ThemeXml.readColor(documentElement, "on_color");
                                apply.showOnBorder = ThemeXml.readBoolean(documentElement, "show_on_border");
                                apply.onBorderColor = ThemeXml.readColor(documentElement, "on_border_color");
                                apply.onBorderSize = ThemeXml.readInt(documentElement, "on_border_size", 0, 100);
                                apply.showOnGlow = ThemeXml.readBoolean(documentElement, "show_on_glow");
                                apply.onGlowColor = ThemeXml.readColor(documentElement, "on_glow_color");
                                apply.onGlowSize = ThemeXml.readInt(documentElement, "on_glow_size", 0, 100);
                                apply.offColor = ThemeXml.readColor(documentElement, "off_color");
                                apply.showOffBorder = ThemeXml.readBoolean(documentElement, "show_off_border");
                                apply.offBorderColor = ThemeXml.readColor(documentElement, "off_border_color");
                                apply.offBorderSize = ThemeXml.readInt(documentElement, "off_border_size", 0, 100);
                                apply.showOnLabels = ThemeXml.readBoolean(documentElement, "show_on_labels");
                                Node onLabelFontNode = ThemeXml.findChild(documentElement, "on_label_font_path");
                                // The font path text, or null when the element is absent, goes to
                                // loadTypeface, and the result passes through checkTypeface before
                                // it is stored. The same three steps repeat for the off, decimal
                                // and date fonts.
                                Typeface onLabelFont = ThemeXml.loadTypeface(activity, onLabelFontNode != null ? onLabelFontNode.getTextContent() : null);
                                ThemeXml.checkTypeface(onLabelFont);
                                apply.onLabelFont = onLabelFont;
                                apply.onLabelFontSize = ThemeXml.readInt(documentElement, "on_label_font_size", 0, 200);
                                apply.onLabelColor = ThemeXml.readColor(documentElement, "on_label_color");
                                apply.showOnLabelOutline = ThemeXml.readBoolean(documentElement, "show_on_label_outline");
                                apply.onLabelOutlineColor = ThemeXml.readColor(documentElement, "on_label_outline_color");
                                apply.onLabelOutlineWidth = ThemeXml.readInt(documentElement, "on_label_outline_width", 0, 50);
                                apply.showOnLabelShadow = ThemeXml.readBoolean(documentElement, "show_on_label_shadow");
                                apply.onLabelShadowColor = ThemeXml.readColor(documentElement, "on_label_shadow_color");
                                apply.onLabelShadowBlur = ThemeXml.readInt(documentElement, "on_label_shadow_blur", 0, 100);
                                apply.onLabelShadowXOffset = ThemeXml.readInt(documentElement, "on_label_shadow_x_offset", -50, 50);
                                apply.onLabelShadowYOffset = ThemeXml.readInt(documentElement, "on_label_shadow_y_offset", -50, 50);
                                apply.onLabelUseOffset = ThemeXml.readBoolean(documentElement, "on_label_use_offset");
                                apply.onLabelXOffset = ThemeXml.readInt(documentElement, "on_label_x_offset", -50, 50);
                                apply.onLabelYOffset = ThemeXml.readInt(documentElement, "on_label_y_offset", -50, 50);
                                apply.showOffLabels = ThemeXml.readBoolean(documentElement, "show_off_labels");
                                Node offLabelFontNode = ThemeXml.findChild(documentElement, "off_label_font_path");
                                Typeface offLabelFont = ThemeXml.loadTypeface(activity, offLabelFontNode != null ? offLabelFontNode.getTextContent() : null);
                                ThemeXml.checkTypeface(offLabelFont);
                                apply.offLabelFont = offLabelFont;
                                apply.offLabelFontSize = ThemeXml.readInt(documentElement, "off_label_font_size", 0, 200);
                                apply.offLabelColor = ThemeXml.readColor(documentElement, "off_label_color");
                                apply.showOffLabelOutline = ThemeXml.readBoolean(documentElement, "show_off_label_outline");
                                apply.offLabelOutlineColor = ThemeXml.readColor(documentElement, "off_label_outline_color");
                                apply.offLabelOutlineWidth = ThemeXml.readInt(documentElement, "off_label_outline_width", 0, 50);
                                apply.showOffLabelShadow = ThemeXml.readBoolean(documentElement, "show_off_label_shadow");
                                apply.offLabelShadowColor = ThemeXml.readColor(documentElement, "off_label_shadow_color");
                                apply.offLabelShadowBlur = ThemeXml.readInt(documentElement, "off_label_shadow_blur", 0, 100);
                                apply.offLabelShadowXOffset = ThemeXml.readInt(documentElement, "off_label_shadow_x_offset", -50, 50);
                                apply.offLabelShadowYOffset = ThemeXml.readInt(documentElement, "off_label_shadow_y_offset", -50, 50);
                                apply.offLabelUseOffset = ThemeXml.readBoolean(documentElement, "off_label_use_offset");
                                apply.offLabelXOffset = ThemeXml.readInt(documentElement, "off_label_x_offset", -50, 50);
                                apply.offLabelYOffset = ThemeXml.readInt(documentElement, "off_label_y_offset", -50, 50);
                                apply.showDecimalLabels = ThemeXml.readBoolean(documentElement, "show_decimal_labels");
                                apply.decimalLabelPosition = ThemeXml.readOption(documentElement, "decimal_label_position", ClockOptions.decimalLabelPosition.defaultValue, settingKey6);
                                // Decimal cell and font sizes accept up to 400, twice the 200
                                // allowed for the on and off label font sizes.
                                apply.decimalCellSize = ThemeXml.readInt(documentElement, "decimal_cell_size", 0, 400);
                                apply.decimalLabelAlign = ThemeXml.readBoolean(documentElement, "decimal_label_align");
                                apply.showHmsSeparator = ThemeXml.readBoolean(documentElement, "show_hms_separator");
                                Node separatorNode = ThemeXml.findChild(documentElement, "hms_separator_char");
                                // The separator is stored as the element's full text without
                                // trimming, so a space character stays a space.
                                apply.hmsSeparatorChar = separatorNode != null ? separatorNode.getTextContent() : null;
                                Node decimalLabelFontNode = ThemeXml.findChild(documentElement, "decimal_label_font_path");
                                Typeface decimalLabelFont = ThemeXml.loadTypeface(activity, decimalLabelFontNode != null ? decimalLabelFontNode.getTextContent() : null);
                                ThemeXml.checkTypeface(decimalLabelFont);
                                apply.decimalLabelFont = decimalLabelFont;
                                apply.decimalLabelMonospace = ThemeXml.readBoolean(documentElement, "decimal_label_monospace");
                                apply.decimalLabelFontSize = ThemeXml.readInt(documentElement, "decimal_label_font_size", 0, 400);
                                apply.decimalLabelColor = ThemeXml.readColor(documentElement, "decimal_label_color");
                                apply.showDecimalLabelOutline = ThemeXml.readBoolean(documentElement, "show_decimal_label_outline");
                                apply.decimalLabelOutlineColor = ThemeXml.readColor(documentElement, "decimal_label_outline_color");
                                apply.decimalLabelOutlineWidth = ThemeXml.readInt(documentElement, "decimal_label_outline_width", 0, 50);
                                apply.showDecimalLabelShadow = ThemeXml.readBoolean(documentElement, "show_decimal_label_shadow");
                                apply.decimalLabelShadowColor = ThemeXml.readColor(documentElement, "decimal_label_shadow_color");
                                apply.decimalLabelShadowBlur = ThemeXml.readInt(documentElement, "decimal_label_shadow_blur", 0, 100);
                                apply.decimalLabelShadowXOffset = ThemeXml.readInt(documentElement, "decimal_label_shadow_x_offset", -50, 50);
                                apply.decimalLabelShadowYOffset = ThemeXml.readInt(documentElement, "decimal_label_shadow_y_offset", -50, 50);
                                apply.decimalLabelUseOffset = ThemeXml.readBoolean(documentElement, "decimal_label_use_offset");
                                apply.decimalLabelXOffset = ThemeXml.readInt(documentElement, "decimal_label_x_offset", -50, 50);
                                apply.decimalLabelYOffset = ThemeXml.readInt(documentElement, "decimal_label_y_offset", -50, 50);
                                apply.showDate = ThemeXml.readBoolean(documentElement, "show_date");
                                apply.datePosition = ThemeXml.readOption(documentElement, "date_position", ClockOptions.datePosition.defaultValue, settingKey7);
                                apply.dateDirection = ThemeXml.readOption(documentElement, "date_direction", ClockOptions.dateDirection.defaultValue, settingKey8);
                                apply.dateCellSize = ThemeXml.readInt(documentElement, "date_cell_size", 0, 200);
                                // Blank date formats are stored as "none"
                                Node leftFormatNode = ThemeXml.findChild(documentElement, "date_left_format");
                                String leftFormat = leftFormatNode != null ? leftFormatNode.getTextContent() : null;
                                // Only a value that is present but blank becomes "none"; an absent
                                // element stays null, so the two cases remain distinct.
                                if (leftFormat != null && StringUtils.isBlank(leftFormat)) {
                                    leftFormat = "none";
                                }
                                apply.dateLeftFormat = leftFormat;
                                Node leftCustomNode = ThemeXml.findChild(documentElement, "date_left_custom");
                                // Custom format text is stored as it is, with no blank check,
                                // unlike the format names.
                                apply.dateLeftCustom = leftCustomNode != null ? leftCustomNode.getTextContent() : null;
                                Node centerFormatNode = ThemeXml.findChild(documentElement, "date_center_format");
                                String centerFormat = centerFormatNode != null ? centerFormatNode.getTextContent() : null;
                                if (centerFormat != null && StringUtils.isBlank(centerFormat)) {
                                    centerFormat = "none";
                                }
                                apply.dateCenterFormat = centerFormat;
                                Node centerCustomNode = ThemeXml.findChild(documentElement, "date_center_custom");
                                apply.dateCenterCustom = centerCustomNode != null ? centerCustomNode.getTextContent() : null;
                                Node rightFormatNode = ThemeXml.findChild(documentElement, "date_right_format");
                                String rightFormat = rightFormatNode != null ? rightFormatNode.getTextContent() : null;
                                if (rightFormat != null && StringUtils.isBlank(rightFormat)) {
                                    rightFormat = "none";
                                }
                                apply.dateRightFormat = rightFormat;
                                Node rightCustomNode = ThemeXml.findChild(documentElement, "date_right_custom");
                                apply.dateRightCustom = rightCustomNode != null ? rightCustomNode.getTextContent() : null;
                                Node dateFontNode = ThemeXml.findChild(documentElement, "date_font_path");
                                Typeface dateFont = ThemeXml.loadTypeface(activity, dateFontNode != null ? dateFontNode.getTextContent() : null);
                                ThemeXml.checkTypeface(dateFont);
                                apply.dateFont = dateFont;
                                apply.dateFontSize = ThemeXml.readInt(documentElement, "date_font_size", 0, 400);
                                apply.dateColor = ThemeXml.readColor(documentElement, "date_color");
                                apply.showDateOutline = ThemeXml.readBoolean(documentElement, "show_date_outline");
                                apply.dateOutlineColor = ThemeXml.readColor(documentElement, "date_outline_color");
                                apply.dateOutlineWidth = ThemeXml.readInt(documentElement, "date_outline_width", 0, 50);
                                apply.showDateShadow = ThemeXml.readBoolean(documentElement, "show_date_shadow");
                                apply.dateShadowColor = ThemeXml.readColor(documentElement, "date_shadow_color");
                                apply.dateShadowBlur = ThemeXml.readInt(documentElement, "date_shadow_blur", 0, 100);
                                apply.dateShadowXOffset = ThemeXml.readInt(documentElement, "date_shadow_x_offset", -50, 50);
                                apply.dateShadowYOffset = ThemeXml.readInt(documentElement, "date_shadow_y_offset", -50, 50);
                                apply.dateUseOffset = ThemeXml.readBoolean(documentElement, "date_use_offset");
                                apply.dateXOffset = ThemeXml.readInt(documentElement, "date_x_offset", -50, 50);
                                apply.dateYOffset = ThemeXml.readInt(documentElement, "date_y_offset", -50, 50);
                                apply.wallpaperColor = ThemeXml.readColor(documentElement, "wallpaper_color");
                                // The image size bounds start at 100 rather than 0, giving a range
                                // of 100 to 400.
                                apply.wallpaperImageSize = ThemeXml.readInt(documentElement, "wallpaper_image_size", 100, 400);
                                apply.wallpaperImageXOffset = ThemeXml.readInt(documentElement, "wallpaper_image_x_offset", -100, 100);
                                apply.wallpaperImageYOffset = ThemeXml.readInt(documentElement, "wallpaper_image_y_offset", -100, 100);
                                apply.wallpaperPadding = ThemeXml.readInt(documentElement, "wallpaper_padding", 0, 50);
                                Node wallpaperNode = ThemeXml.findChild(documentElement, "wallpaper_image");
                                String textContent = wallpaperNode != null ? wallpaperNode.getTextContent() : null;
                                byte[] imageBytes = null;
                                // An absent or blank element leaves imageBytes null without
                                // calling the decoder.
                                if (textContent != null && !StringUtils.isBlank(textContent)) {
                                    try {
                                        // Flag 0 decodes with Android's default Base64 options.
                                        imageBytes = Base64.decode(textContent, 0);
                                    } catch (Exception decodeError) {
                                        // Malformed Base64 makes decode throw
                                        // IllegalArgumentException. Catching it here drops only
                                        // the wallpaper image, not the whole theme.
                                        imageBytes = null;
                                    }
                                }
                                apply.wallpaperImage = imageBytes;
                                // customColors is assigned only when the theme has a custom_colors
                                // element; otherwise the field keeps its initial ClockSettings
                                // value.
                                Node customColorsNode = ThemeXml.findChild(documentElement, "custom_colors");
                                if (customColorsNode != null) {
                                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                                    // The child list includes text nodes such as whitespace
                                    // between tags, and the instanceof test below keeps only
                                    // elements.
                                    NodeList childNodes = customColorsNode.getChildNodes();
                                    int length = childNodes.getLength();
                                    for (int index = 0; index < length; index++) {
                                        Node item = childNodes.item(index);
                                        Element element = item instanceof Element ? (Element) item : null;
                                        if (element != null) {
                                            // Children whose text makes parseNumber return null
                                            // are skipped. Other values are cut to int by
                                            // intValue, so a Number holding 3.9 would become 3.
                                            Number number = ThemeXml.parseNumber(element.getTextContent());
                                            if (number != null) {
                                                int intValue = number.intValue();
                                                String localName = element.getLocalName();
                                                // A DocumentBuilderFactory from newInstance is not
                                                // namespace-aware by default, so its nodes return
                                                // null from getLocalName and the tag name becomes
                                                // the key.
                                                if (localName == null) localName = element.getTagName();
                                                // LinkedHashMap keeps the colors in document order.
                                                // A repeated tag name overwrites the earlier value
                                                // but keeps its first position.
                                                linkedHashMap.put(localName, intValue);
                                            }
                                        }
                                    }
                                    apply.customColors = linkedHashMap;
                                }
                                // Reached only if every read above returned normally. Any
                                // exception skips it, and the empty catch leaves clockSettings
                                // null.
                                clockSettings = apply;
                            } catch (Exception unused) {
                            }
                            // Only a fully parsed theme is applied; a failed load changes nothing
                            // and reports nothing.
                            if (clockSettings != null) activity.applySettings(clockSettings);
                        break;
                    }
                }
            break;
            default:
                // Saves under -widgetId - 1, which maps widget id 0 to -1 and 5 to -6. For
                // Integer.MIN_VALUE the negation overflows back to MIN_VALUE, and the key becomes
                // Integer.MAX_VALUE.
                activity.saveSettings(-activity.widgetId - 1);
                // The unchanged widgetId goes along as appWidgetId, so the colors screen works on
                // the same clock.
                activity.startActivity(new Intent(activity, CustomColorsActivity.class).putExtra("appWidgetId", activity.widgetId));
                break;
        }
    }
}
