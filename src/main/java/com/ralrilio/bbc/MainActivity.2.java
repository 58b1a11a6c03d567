/*
 * Holds the state behind a clock settings screen: lazily bound controls for the wallpaper, theme,
 * clock layout, tap zones, bit colours, borders and glow, the on, off and decimal labels, and the
 * date, plus a few plain values. Most fields are LazyValue objects made in one of two ways. One is
 * bindView with a layout resource id. The other is LazyFactory.create with a MainLazyInitializer
 * that carries a byte tag, and all of these share one LazyMode. The constructor also creates four
 * ValueHolder label states, a cache map, a Handler on the main looper with its refresh task, and
 * nine result launchers, each built from a MainResultCallback with its own tag.
 */
package com.ralrilio.bbc;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import java.util.HashMap;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.LazyFactory;
import unnamed.LazyMode;
import unnamed.LazyValue;
import unnamed.ListDefaults;
import unnamed.MainLazyInitializer;
import unnamed.MainResultCallback;
import unnamed.MainRunnable;
import unnamed.SeekBarChangeHandler;
import unnamed.ValueHolder;

/**
 * Declared final, so no subclass can add bindings or change the constructor's order of setup.
 * Because it implements SeekBar.OnSeekBarChangeListener, this activity can itself be passed as the
 * listener of any of its seekbars. That listener must handle the three platform callbacks:
 * progress changed, start tracking and stop tracking.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    /**
     * Assigned in a field initializer, not in the constructor body. Java runs field initializers
     * after the superclass constructor and before the constructor body, so these two bindView
     * calls run before every other binding in this class.
     */
    public final LazyValue btnLoadClock = bindView(com.ralrilio.bbc.R.id.btn_load_clock);
    public final LazyValue spinnerScreenTimeout = bindView(com.ralrilio.bbc.R.id.spinner_screen_timeout);
    /**
     * This field has no view id. The constructor fills it from LazyFactory.create with the tag 19
     * initializer, so its content comes from MainLazyInitializer rather than from bindView.
     */
    public final LazyValue screenOptions;
    public final LazyValue btnWallpaperColor;
    public final LazyValue switchShowWallpaperColor;
    /**
     * Also initializer-backed (tag 9), not view-backed, even though the view-bound wallpaper
     * controls are declared around it.
     */
    public final LazyValue wallpaperImageOptions;
    public final LazyValue groupWallpaperImage;
    public final LazyValue spinnerWallpaperFit;
    public final LazyValue spinnerWallpaperHAlign;
    public final LazyValue spinnerWallpaperVAlign;
    /**
     * Wallpaper image size, x and y offsets and padding are each declared as a seekbar and an edit
     * field side by side. They are separate LazyValue objects, so any code that keeps a pair in
     * step must update both.
     */
    public final LazyValue seekbarImageSize;
    public final LazyValue editImageSize;
    public final LazyValue seekbarImageXOffset;
    public final LazyValue editImageXOffset;
    public final LazyValue seekbarImageYOffset;
    public final LazyValue editImageYOffset;
    public final LazyValue seekbarWallpaperPadding;
    public final LazyValue editWallpaperPadding;
    /**
     * Initializer-backed, with tag 10. wallpaperPreviewOptions below uses tag 12.
     */
    public final LazyValue wallpaperLayoutOptions;
    public final LazyValue wallpaperPreviewOptions;
    /**
     * Neither final nor lazy. The constructor points it at the static ListDefaults.DEFAULT, which
     * every user of that class sees. Replace the reference with a list of this activity's own
     * before changing its contents.
     */
    public List themeList;
    public final LazyValue spinnerTheme;
    public final LazyValue btnLoadTheme;
    public final LazyValue btnCustomCells;
    public final LazyValue switchShowAsBcd;
    public final LazyValue switchUse24Hour;
    public final LazyValue switchShowSeconds;
    public final LazyValue switchShowUnusedCells;
    public final LazyValue textTimeZone;
    /**
     * A plain mutable String kept beside textTimeZone rather than read from that view. The
     * constructor gives it a non-null start, so it is null only if later code assigns null.
     */
    public String timeZoneId;
    public final LazyValue rowScreenOrientation;
    public final LazyValue spinnerScreenOrientation;
    public final LazyValue spinnerClockDirection;
    public final LazyValue spinnerClockFit;
    public final LazyValue btnBackgroundColor;
    public final LazyValue switchShowBackgroundColor;
    public final LazyValue rowBackgroundColor;
    public final LazyValue switchShowHmsDivider;
    public final LazyValue rowHmsDivider;
    public final LazyValue rowHmsDividerColor;
    public final LazyValue switchShowOnColor;
    public final LazyValue rowOnColor;
    public final LazyValue switchShowOffColor;
    public final LazyValue rowOffColor;
    public final LazyValue editClockCornerRadius;
    public final LazyValue seekbarClockCornerRadius;
    public final LazyValue editClockPadding;
    public final LazyValue seekbarClockPadding;
    public final LazyValue switchUseClockOffset;
    public final LazyValue sectionClockOffsetDetails;
    public final LazyValue editClockXOffset;
    public final LazyValue seekbarClockXOffset;
    public final LazyValue editClockYOffset;
    public final LazyValue seekbarClockYOffset;
    /**
     * The tap zone block: a layout spinner with a note, then left, middle and right zones, each
     * with an action text and spinner. Each zone also has a size text, edit field and seekbar, all
     * grouped under rowTapZoneSizes.
     */
    public final LazyValue sectionTapZones;
    public final LazyValue sectionPreviewSettings;
    public final LazyValue spinnerTapZoneLayout;
    public final LazyValue textTapZoneLayoutNote;
    public final LazyValue textLeftZoneAction;
    public final LazyValue textMiddleZoneAction;
    public final LazyValue textRightZoneAction;
    public final LazyValue spinnerLeftZoneAction;
    public final LazyValue spinnerMiddleZoneAction;
    public final LazyValue spinnerRightZoneAction;
    public final LazyValue rowTapZoneSizes;
    public final LazyValue textLeftZoneSize;
    public final LazyValue editLeftZoneSize;
    public final LazyValue seekbarLeftZoneSize;
    public final LazyValue textMiddleZoneSize;
    public final LazyValue editMiddleZoneSize;
    public final LazyValue seekbarMiddleZoneSize;
    public final LazyValue textRightZoneSize;
    public final LazyValue editRightZoneSize;
    public final LazyValue seekbarRightZoneSize;
    public final LazyValue switchShowTapZones;
    public final LazyValue rowTapZoneOverlayColor;
    public final LazyValue btnTapZoneOverlayColor;
    /**
     * An ARGB int held as plain state next to btnTapZoneOverlayColor and rowTapZoneOverlayColor.
     * It can be read or changed without going through any LazyValue.
     */
    public int tapZoneOverlayColor;
    /**
     * Cell corner radius and padding, and the hms padding and divider sizes, follow the same edit
     * field and seekbar pairing as the clock controls above.
     */
    public final LazyValue editCellCornerRadius;
    public final LazyValue seekbarCellCornerRadius;
    public final LazyValue editCellPadding;
    public final LazyValue seekbarCellPadding;
    public final LazyValue editHmsPadding;
    public final LazyValue seekbarHmsPadding;
    public final LazyValue editHmsDivider;
    public final LazyValue seekbarHmsDivider;
    public final LazyValue btnHmsDividerColor;
    public final LazyValue btnOnColor;
    /**
     * On-bit border and glow each have a section, a show switch, a colour row with its button, and
     * a size row with an edit field and seekbar. The switch sits next to the rows it is declared
     * with.
     */
    public final LazyValue sectionOnBorder;
    public final LazyValue switchShowOnBorder;
    public final LazyValue rowOnBorderColor;
    public final LazyValue btnOnBorderColor;
    public final LazyValue rowOnBorderSize;
    public final LazyValue editOnBorderSize;
    public final LazyValue seekbarOnBorderSize;
    public final LazyValue sectionOnGlow;
    public final LazyValue switchShowOnGlow;
    public final LazyValue rowOnGlowColor;
    public final LazyValue btnOnGlowColor;
    public final LazyValue rowOnGlowSize;
    public final LazyValue editOnGlowSize;
    public final LazyValue seekbarOnGlowSize;
    public final LazyValue btnOffColor;
    /**
     * The off-bit border repeats the on-bit border layout control for control, but has no glow
     * block.
     */
    public final LazyValue sectionOffBitBorder;
    public final LazyValue switchShowOffBorder;
    public final LazyValue rowOffBorderColor;
    public final LazyValue btnOffBorderColor;
    public final LazyValue rowOffBorderSize;
    public final LazyValue editOffBorderSize;
    public final LazyValue seekbarOffBorderSize;
    /**
     * The on-label block has a show switch and a details section. Inside are the label text
     * spinner with an optional custom text section, then font, font size, colour, outline, shadow
     * and offset controls.
     */
    public final LazyValue sectionOnLabels;
    public final LazyValue switchShowOnLabels;
    public final LazyValue sectionOnLabelDetails;
    public final LazyValue spinnerOnLabelText;
    public final LazyValue sectionOnLabelCustomText;
    public final LazyValue editOnLabelCustomText;
    public final LazyValue sectionOnLabelFont;
    public final LazyValue textOnLabelFont;
    public final LazyValue editOnLabelFontSize;
    public final LazyValue seekbarOnLabelFontSize;
    public final LazyValue btnOnLabelColor;
    public final LazyValue sectionOnLabelOutline;
    public final LazyValue switchShowOnLabelOutline;
    public final LazyValue rowOnLabelOutlineColor;
    public final LazyValue btnOnLabelOutlineColor;
    public final LazyValue rowOnLabelOutlineWidth;
    public final LazyValue editOnLabelOutlineWidth;
    public final LazyValue seekbarOnLabelOutlineWidth;
    public final LazyValue sectionOnLabelShadow;
    public final LazyValue switchShowOnLabelShadow;
    public final LazyValue sectionOnLabelShadowDetails;
    public final LazyValue btnOnLabelShadowColor;
    public final LazyValue editOnLabelShadowBlur;
    public final LazyValue seekbarOnLabelShadowBlur;
    public final LazyValue editOnLabelShadowXOffset;
    public final LazyValue seekbarOnLabelShadowXOffset;
    public final LazyValue editOnLabelShadowYOffset;
    public final LazyValue seekbarOnLabelShadowYOffset;
    public final LazyValue sectionOnLabelOffset;
    public final LazyValue switchOnLabelUseOffset;
    public final LazyValue sectionOnLabelOffsetDetails;
    public final LazyValue editOnLabelXOffset;
    public final LazyValue seekbarOnLabelXOffset;
    public final LazyValue editOnLabelYOffset;
    public final LazyValue seekbarOnLabelYOffset;
    /**
     * The off-label block binds the same controls as the on-label block, one for one, under off
     * ids. When a control is added to one block, keep the field lists and bindView calls of both
     * parallel.
     */
    public final LazyValue sectionOffLabels;
    public final LazyValue switchShowOffLabels;
    public final LazyValue sectionOffLabelDetails;
    public final LazyValue spinnerOffLabelText;
    public final LazyValue sectionOffLabelCustomText;
    public final LazyValue editOffLabelCustomText;
    public final LazyValue sectionOffLabelFont;
    public final LazyValue textOffLabelFont;
    public final LazyValue editOffLabelFontSize;
    public final LazyValue seekbarOffLabelFontSize;
    public final LazyValue btnOffLabelColor;
    public final LazyValue sectionOffLabelOutline;
    public final LazyValue switchShowOffLabelOutline;
    public final LazyValue rowOffLabelOutlineColor;
    public final LazyValue btnOffLabelOutlineColor;
    public final LazyValue rowOffLabelOutlineWidth;
    public final LazyValue editOffLabelOutlineWidth;
    public final LazyValue seekbarOffLabelOutlineWidth;
    public final LazyValue sectionOffLabelShadow;
    public final LazyValue switchShowOffLabelShadow;
    public final LazyValue sectionOffLabelShadowDetails;
    public final LazyValue btnOffLabelShadowColor;
    public final LazyValue editOffLabelShadowBlur;
    public final LazyValue seekbarOffLabelShadowBlur;
    public final LazyValue editOffLabelShadowXOffset;
    public final LazyValue seekbarOffLabelShadowXOffset;
    public final LazyValue editOffLabelShadowYOffset;
    public final LazyValue seekbarOffLabelShadowYOffset;
    public final LazyValue sectionOffLabelOffset;
    public final LazyValue switchOffLabelUseOffset;
    public final LazyValue sectionOffLabelOffsetDetails;
    public final LazyValue editOffLabelXOffset;
    public final LazyValue seekbarOffLabelXOffset;
    public final LazyValue editOffLabelYOffset;
    public final LazyValue seekbarOffLabelYOffset;
    /**
     * The decimal-label block starts like the other label blocks. It adds a position spinner, an
     * align switch, a cell size row and an hms separator character section.
     */
    public final LazyValue sectionDecimalLabels;
    public final LazyValue switchShowDecimalLabels;
    public final LazyValue sectionDecimalLabelDetails;
    public final LazyValue spinnerDecimalLabelPosition;
    public final LazyValue switchDecimalLabelAlign;
    public final LazyValue rowDecimalCellSize;
    public final LazyValue editDecimalCellSize;
    public final LazyValue seekbarDecimalCellSize;
    public final LazyValue switchShowHmsSeparator;
    public final LazyValue sectionHmsSeparatorChar;
    public final LazyValue editHmsSeparatorChar;
    public final LazyValue sectionDecimalFont;
    public final LazyValue textDecimalLabelFont;
    /**
     * A plain String, not view-backed. Like timeZoneId, the constructor sets it to a non-null
     * starting value.
     */
    public String statusText;

    /**
     * Every final field must be assigned exactly once before this constructor returns, or the
     * class will not compile. The calls run in declaration order. Apart from the locals mode and
     * initializer, no assignment reads a field set earlier in this body.
     */
    public MainActivity() {
        // Passing this hands the initializer the activity before construction is over. Any field
        // assigned later in this constructor, such as the Handler or the launchers, is still null
        // at this moment. Of the eight initializers, only the tag 19 one is kept in a local; the
        // others are built inline.
        MainLazyInitializer initializer = new MainLazyInitializer(this, (byte) 19);
        // This single LazyMode.NONE value is reused by every LazyFactory.create call below, so all
        // initializer-backed entries share one mode. Changing this line changes the mode of all of
        // them together.
        LazyMode mode = LazyMode.NONE;
        screenOptions = LazyFactory.create(mode, initializer);
        // Bindings from here on follow the order of the field declarations: wallpaper colour and
        // its switch, then the image group, fit and alignment spinners, then the size, offset and
        // padding pairs.
        btnWallpaperColor = bindView(com.ralrilio.bbc.R.id.btn_wallpaper_color);
        switchShowWallpaperColor = bindView(com.ralrilio.bbc.R.id.switch_show_wallpaper_color);
        // The tag 9 initializer gets its own new instance, so it shares no object with the tag 19
        // one; they are linked only through the activity reference.
        wallpaperImageOptions = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 9));
        groupWallpaperImage = bindView(com.ralrilio.bbc.R.id.group_wallpaper_image);
        spinnerWallpaperFit = bindView(com.ralrilio.bbc.R.id.spinner_wallpaper_fit);
        spinnerWallpaperHAlign = bindView(com.ralrilio.bbc.R.id.spinner_wallpaper_h_align);
        spinnerWallpaperVAlign = bindView(com.ralrilio.bbc.R.id.spinner_wallpaper_v_align);
        seekbarImageSize = bindView(com.ralrilio.bbc.R.id.seekbar_image_size);
        editImageSize = bindView(com.ralrilio.bbc.R.id.edit_image_size);
        seekbarImageXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_image_x_offset);
        editImageXOffset = bindView(com.ralrilio.bbc.R.id.edit_image_x_offset);
        seekbarImageYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_image_y_offset);
        editImageYOffset = bindView(com.ralrilio.bbc.R.id.edit_image_y_offset);
        seekbarWallpaperPadding = bindView(com.ralrilio.bbc.R.id.seekbar_wallpaper_padding);
        editWallpaperPadding = bindView(com.ralrilio.bbc.R.id.edit_wallpaper_padding);
        // Two more initializer-backed entries, tags 10 and 12, each with a fresh
        // MainLazyInitializer built from the shared mode.
        wallpaperLayoutOptions = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 10));
        wallpaperPreviewOptions = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 12));
        // Assigned here, after the wallpaper entries. A field initializer would have run earlier,
        // before the constructor body began.
        themeList = ListDefaults.DEFAULT;
        spinnerTheme = bindView(com.ralrilio.bbc.R.id.spinner_theme);
        btnLoadTheme = bindView(com.ralrilio.bbc.R.id.btn_load_theme);
        btnCustomCells = bindView(com.ralrilio.bbc.R.id.btn_custom_cells);
        switchShowAsBcd = bindView(com.ralrilio.bbc.R.id.switch_show_as_bcd);
        switchUse24Hour = bindView(com.ralrilio.bbc.R.id.switch_use_24_hour);
        switchShowSeconds = bindView(com.ralrilio.bbc.R.id.switch_show_seconds);
        switchShowUnusedCells = bindView(com.ralrilio.bbc.R.id.switch_show_unused_cells);
        textTimeZone = bindView(com.ralrilio.bbc.R.id.text_time_zone);
        // Set before any binding that follows, so timeZoneId holds its starting value before
        // textTimeZone or any later control is created.
        timeZoneId = "";
        rowScreenOrientation = bindView(com.ralrilio.bbc.R.id.row_screen_orientation);
        spinnerScreenOrientation = bindView(com.ralrilio.bbc.R.id.spinner_screen_orientation);
        spinnerClockDirection = bindView(com.ralrilio.bbc.R.id.spinner_clock_direction);
        spinnerClockFit = bindView(com.ralrilio.bbc.R.id.spinner_clock_fit);
        btnBackgroundColor = bindView(com.ralrilio.bbc.R.id.btn_background_color);
        switchShowBackgroundColor = bindView(com.ralrilio.bbc.R.id.switch_show_background_color);
        rowBackgroundColor = bindView(com.ralrilio.bbc.R.id.row_background_color);
        switchShowHmsDivider = bindView(com.ralrilio.bbc.R.id.switch_show_hms_divider);
        rowHmsDivider = bindView(com.ralrilio.bbc.R.id.row_hms_divider);
        rowHmsDividerColor = bindView(com.ralrilio.bbc.R.id.row_hms_divider_color);
        switchShowOnColor = bindView(com.ralrilio.bbc.R.id.switch_show_on_color);
        rowOnColor = bindView(com.ralrilio.bbc.R.id.row_on_color);
        switchShowOffColor = bindView(com.ralrilio.bbc.R.id.switch_show_off_color);
        rowOffColor = bindView(com.ralrilio.bbc.R.id.row_off_color);
        // Clock corner radius, padding and x and y offsets are edit field and seekbar pairs.
        // switchUseClockOffset and sectionClockOffsetDetails are bound just before the offset
        // pairs they are declared with.
        editClockCornerRadius = bindView(com.ralrilio.bbc.R.id.edit_clock_corner_radius);
        seekbarClockCornerRadius = bindView(com.ralrilio.bbc.R.id.seekbar_clock_corner_radius);
        editClockPadding = bindView(com.ralrilio.bbc.R.id.edit_clock_padding);
        seekbarClockPadding = bindView(com.ralrilio.bbc.R.id.seekbar_clock_padding);
        switchUseClockOffset = bindView(com.ralrilio.bbc.R.id.switch_use_clock_offset);
        sectionClockOffsetDetails = bindView(com.ralrilio.bbc.R.id.section_clock_offset_details);
        editClockXOffset = bindView(com.ralrilio.bbc.R.id.edit_clock_x_offset);
        seekbarClockXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_clock_x_offset);
        editClockYOffset = bindView(com.ralrilio.bbc.R.id.edit_clock_y_offset);
        seekbarClockYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_clock_y_offset);
        // The tap zone section and the preview settings section are bound before the individual
        // zone controls.
        sectionTapZones = bindView(com.ralrilio.bbc.R.id.section_tap_zones);
        sectionPreviewSettings = bindView(com.ralrilio.bbc.R.id.section_preview_settings);
        spinnerTapZoneLayout = bindView(com.ralrilio.bbc.R.id.spinner_tap_zone_layout);
        textTapZoneLayoutNote = bindView(com.ralrilio.bbc.R.id.text_tap_zone_layout_note);
        textLeftZoneAction = bindView(com.ralrilio.bbc.R.id.text_left_zone_action);
        textMiddleZoneAction = bindView(com.ralrilio.bbc.R.id.text_middle_zone_action);
        textRightZoneAction = bindView(com.ralrilio.bbc.R.id.text_right_zone_action);
        spinnerLeftZoneAction = bindView(com.ralrilio.bbc.R.id.spinner_left_zone_action);
        spinnerMiddleZoneAction = bindView(com.ralrilio.bbc.R.id.spinner_middle_zone_action);
        spinnerRightZoneAction = bindView(com.ralrilio.bbc.R.id.spinner_right_zone_action);
        rowTapZoneSizes = bindView(com.ralrilio.bbc.R.id.row_tap_zone_sizes);
        // Each zone's size has three bindings: text, edit field and seekbar. The three zones
        // therefore need nine size LazyValue objects in total, bound left, middle, right.
        textLeftZoneSize = bindView(com.ralrilio.bbc.R.id.text_left_zone_size);
        editLeftZoneSize = bindView(com.ralrilio.bbc.R.id.edit_left_zone_size);
        seekbarLeftZoneSize = bindView(com.ralrilio.bbc.R.id.seekbar_left_zone_size);
        textMiddleZoneSize = bindView(com.ralrilio.bbc.R.id.text_middle_zone_size);
        editMiddleZoneSize = bindView(com.ralrilio.bbc.R.id.edit_middle_zone_size);
        seekbarMiddleZoneSize = bindView(com.ralrilio.bbc.R.id.seekbar_middle_zone_size);
        textRightZoneSize = bindView(com.ralrilio.bbc.R.id.text_right_zone_size);
        editRightZoneSize = bindView(com.ralrilio.bbc.R.id.edit_right_zone_size);
        seekbarRightZoneSize = bindView(com.ralrilio.bbc.R.id.seekbar_right_zone_size);
        switchShowTapZones = bindView(com.ralrilio.bbc.R.id.switch_show_tap_zones);
        rowTapZoneOverlayColor = bindView(com.ralrilio.bbc.R.id.row_tap_zone_overlay_color);
        btnTapZoneOverlayColor = bindView(com.ralrilio.bbc.R.id.btn_tap_zone_overlay_color);
        // Semi-transparent black (0x67000000)
        tapZoneOverlayColor = 1728052992;
        editCellCornerRadius = bindView(com.ralrilio.bbc.R.id.edit_cell_corner_radius);
        seekbarCellCornerRadius = bindView(com.ralrilio.bbc.R.id.seekbar_cell_corner_radius);
        editCellPadding = bindView(com.ralrilio.bbc.R.id.edit_cell_padding);
        seekbarCellPadding = bindView(com.ralrilio.bbc.R.id.seekbar_cell_padding);
        editHmsPadding = bindView(com.ralrilio.bbc.R.id.edit_hms_padding);
        seekbarHmsPadding = bindView(com.ralrilio.bbc.R.id.seekbar_hms_padding);
        editHmsDivider = bindView(com.ralrilio.bbc.R.id.edit_hms_divider);
        seekbarHmsDivider = bindView(com.ralrilio.bbc.R.id.seekbar_hms_divider);
        btnHmsDividerColor = bindView(com.ralrilio.bbc.R.id.btn_hms_divider_color);
        // On-bit colour, border and glow bindings follow the same section, switch, colour row and
        // size row order as their declarations.
        btnOnColor = bindView(com.ralrilio.bbc.R.id.btn_on_color);
        sectionOnBorder = bindView(com.ralrilio.bbc.R.id.section_on_border);
        switchShowOnBorder = bindView(com.ralrilio.bbc.R.id.switch_show_on_border);
        rowOnBorderColor = bindView(com.ralrilio.bbc.R.id.row_on_border_color);
        btnOnBorderColor = bindView(com.ralrilio.bbc.R.id.btn_on_border_color);
        rowOnBorderSize = bindView(com.ralrilio.bbc.R.id.row_on_border_size);
        editOnBorderSize = bindView(com.ralrilio.bbc.R.id.edit_on_border_size);
        seekbarOnBorderSize = bindView(com.ralrilio.bbc.R.id.seekbar_on_border_size);
        sectionOnGlow = bindView(com.ralrilio.bbc.R.id.section_on_glow);
        switchShowOnGlow = bindView(com.ralrilio.bbc.R.id.switch_show_on_glow);
        rowOnGlowColor = bindView(com.ralrilio.bbc.R.id.row_on_glow_color);
        btnOnGlowColor = bindView(com.ralrilio.bbc.R.id.btn_on_glow_color);
        rowOnGlowSize = bindView(com.ralrilio.bbc.R.id.row_on_glow_size);
        editOnGlowSize = bindView(com.ralrilio.bbc.R.id.edit_on_glow_size);
        seekbarOnGlowSize = bindView(com.ralrilio.bbc.R.id.seekbar_on_glow_size);
        // The off-bit colour and border bindings mirror the on-bit ones without a glow group.
        btnOffColor = bindView(com.ralrilio.bbc.R.id.btn_off_color);
        sectionOffBitBorder = bindView(com.ralrilio.bbc.R.id.section_off_bit_border);
        switchShowOffBorder = bindView(com.ralrilio.bbc.R.id.switch_show_off_border);
        rowOffBorderColor = bindView(com.ralrilio.bbc.R.id.row_off_border_color);
        btnOffBorderColor = bindView(com.ralrilio.bbc.R.id.btn_off_border_color);
        rowOffBorderSize = bindView(com.ralrilio.bbc.R.id.row_off_border_size);
        editOffBorderSize = bindView(com.ralrilio.bbc.R.id.edit_off_border_size);
        seekbarOffBorderSize = bindView(com.ralrilio.bbc.R.id.seekbar_off_border_size);
        // On-label bindings go from the outer section and show switch down to detail rows. Each
        // nested section (custom text, font, outline, shadow, offset) is bound before its own
        // controls.
        sectionOnLabels = bindView(com.ralrilio.bbc.R.id.section_on_labels);
        switchShowOnLabels = bindView(com.ralrilio.bbc.R.id.switch_show_on_labels);
        sectionOnLabelDetails = bindView(com.ralrilio.bbc.R.id.section_on_label_details);
        spinnerOnLabelText = bindView(com.ralrilio.bbc.R.id.spinner_on_label_text);
        sectionOnLabelCustomText = bindView(com.ralrilio.bbc.R.id.section_on_label_custom_text);
        editOnLabelCustomText = bindView(com.ralrilio.bbc.R.id.edit_on_label_custom_text);
        sectionOnLabelFont = bindView(com.ralrilio.bbc.R.id.section_on_label_font);
        textOnLabelFont = bindView(com.ralrilio.bbc.R.id.text_on_label_font);
        editOnLabelFontSize = bindView(com.ralrilio.bbc.R.id.edit_on_label_font_size);
        seekbarOnLabelFontSize = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_font_size);
        btnOnLabelColor = bindView(com.ralrilio.bbc.R.id.btn_on_label_color);
        sectionOnLabelOutline = bindView(com.ralrilio.bbc.R.id.section_on_label_outline);
        switchShowOnLabelOutline = bindView(com.ralrilio.bbc.R.id.switch_show_on_label_outline);
        rowOnLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.row_on_label_outline_color);
        btnOnLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.btn_on_label_outline_color);
        rowOnLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.row_on_label_outline_width);
        editOnLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.edit_on_label_outline_width);
        seekbarOnLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_outline_width);
        sectionOnLabelShadow = bindView(com.ralrilio.bbc.R.id.section_on_label_shadow);
        switchShowOnLabelShadow = bindView(com.ralrilio.bbc.R.id.switch_show_on_label_shadow);
        sectionOnLabelShadowDetails = bindView(com.ralrilio.bbc.R.id.section_on_label_shadow_details);
        btnOnLabelShadowColor = bindView(com.ralrilio.bbc.R.id.btn_on_label_shadow_color);
        editOnLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.edit_on_label_shadow_blur);
        seekbarOnLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_shadow_blur);
        editOnLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.edit_on_label_shadow_x_offset);
        seekbarOnLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_shadow_x_offset);
        editOnLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.edit_on_label_shadow_y_offset);
        seekbarOnLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_shadow_y_offset);
        sectionOnLabelOffset = bindView(com.ralrilio.bbc.R.id.section_on_label_offset);
        switchOnLabelUseOffset = bindView(com.ralrilio.bbc.R.id.switch_on_label_use_offset);
        sectionOnLabelOffsetDetails = bindView(com.ralrilio.bbc.R.id.section_on_label_offset_details);
        editOnLabelXOffset = bindView(com.ralrilio.bbc.R.id.edit_on_label_x_offset);
        seekbarOnLabelXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_x_offset);
        editOnLabelYOffset = bindView(com.ralrilio.bbc.R.id.edit_on_label_y_offset);
        seekbarOnLabelYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_on_label_y_offset);
        // Off-label bindings repeat the on-label order exactly, using off ids. Keeping that order
        // makes a missing or mismatched id easy to find by comparing the two runs line by line.
        sectionOffLabels = bindView(com.ralrilio.bbc.R.id.section_off_labels);
        switchShowOffLabels = bindView(com.ralrilio.bbc.R.id.switch_show_off_labels);
        sectionOffLabelDetails = bindView(com.ralrilio.bbc.R.id.section_off_label_details);
        spinnerOffLabelText = bindView(com.ralrilio.bbc.R.id.spinner_off_label_text);
        sectionOffLabelCustomText = bindView(com.ralrilio.bbc.R.id.section_off_label_custom_text);
        editOffLabelCustomText = bindView(com.ralrilio.bbc.R.id.edit_off_label_custom_text);
        sectionOffLabelFont = bindView(com.ralrilio.bbc.R.id.section_off_label_font);
        textOffLabelFont = bindView(com.ralrilio.bbc.R.id.text_off_label_font);
        editOffLabelFontSize = bindView(com.ralrilio.bbc.R.id.edit_off_label_font_size);
        seekbarOffLabelFontSize = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_font_size);
        btnOffLabelColor = bindView(com.ralrilio.bbc.R.id.btn_off_label_color);
        sectionOffLabelOutline = bindView(com.ralrilio.bbc.R.id.section_off_label_outline);
        switchShowOffLabelOutline = bindView(com.ralrilio.bbc.R.id.switch_show_off_label_outline);
        rowOffLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.row_off_label_outline_color);
        btnOffLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.btn_off_label_outline_color);
        rowOffLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.row_off_label_outline_width);
        editOffLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.edit_off_label_outline_width);
        seekbarOffLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_outline_width);
        sectionOffLabelShadow = bindView(com.ralrilio.bbc.R.id.section_off_label_shadow);
        switchShowOffLabelShadow = bindView(com.ralrilio.bbc.R.id.switch_show_off_label_shadow);
        sectionOffLabelShadowDetails = bindView(com.ralrilio.bbc.R.id.section_off_label_shadow_details);
        btnOffLabelShadowColor = bindView(com.ralrilio.bbc.R.id.btn_off_label_shadow_color);
        editOffLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.edit_off_label_shadow_blur);
        seekbarOffLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_shadow_blur);
        editOffLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.edit_off_label_shadow_x_offset);
        seekbarOffLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_shadow_x_offset);
        editOffLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.edit_off_label_shadow_y_offset);
        seekbarOffLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_shadow_y_offset);
        sectionOffLabelOffset = bindView(com.ralrilio.bbc.R.id.section_off_label_offset);
        switchOffLabelUseOffset = bindView(com.ralrilio.bbc.R.id.switch_off_label_use_offset);
        sectionOffLabelOffsetDetails = bindView(com.ralrilio.bbc.R.id.section_off_label_offset_details);
        editOffLabelXOffset = bindView(com.ralrilio.bbc.R.id.edit_off_label_x_offset);
        seekbarOffLabelXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_x_offset);
        editOffLabelYOffset = bindView(com.ralrilio.bbc.R.id.edit_off_label_y_offset);
        seekbarOffLabelYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_off_label_y_offset);
        // Decimal-label bindings: section, show switch and details section first, then position,
        // alignment, cell size and separator controls.
        sectionDecimalLabels = bindView(com.ralrilio.bbc.R.id.section_decimal_labels);
        switchShowDecimalLabels = bindView(com.ralrilio.bbc.R.id.switch_show_decimal_labels);
        sectionDecimalLabelDetails = bindView(com.ralrilio.bbc.R.id.section_decimal_label_details);
        spinnerDecimalLabelPosition = bindView(com.ralrilio.bbc.R.id.spinner_decimal_label_position);
        switchDecimalLabelAlign = bindView(com.ralrilio.bbc.R.id.switch_decimal_label_align);
        rowDecimalCellSize = bindView(com.ralrilio.bbc.R.id.row_decimal_cell_size);
        editDecimalCellSize = bindView(com.ralrilio.bbc.R.id.edit_decimal_cell_size);
        seekbarDecimalCellSize = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_cell_size);
        switchShowHmsSeparator = bindView(com.ralrilio.bbc.R.id.switch_show_hms_separator);
        sectionHmsSeparatorChar = bindView(com.ralrilio.bbc.R.id.section_hms_separator_char);
        editHmsSeparatorChar = bindView(com.ralrilio.bbc.R.id.edit_hms_separator_char);
        sectionDecimalFont = bindView(com.ralrilio.bbc.R.id.section_decimal_font);
        textDecimalLabelFont = bindView(com.ralrilio.bbc.R.id.text_decimal_label_font);
        // The decimal font, outline, shadow and offset controls continue the same pattern as the
        // on and off labels. Here a monospace switch sits beside the font size pair.
        switchDecimalLabelMonospace = bindView(com.ralrilio.bbc.R.id.switch_decimal_label_monospace);
        editDecimalLabelFontSize = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_font_size);
        seekbarDecimalLabelFontSize = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_font_size);
        btnDecimalLabelColor = bindView(com.ralrilio.bbc.R.id.btn_decimal_label_color);
        sectionDecimalOutline = bindView(com.ralrilio.bbc.R.id.section_decimal_outline);
        switchShowDecimalLabelOutline = bindView(com.ralrilio.bbc.R.id.switch_show_decimal_label_outline);
        rowDecimalLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.row_decimal_label_outline_color);
        btnDecimalLabelOutlineColor = bindView(com.ralrilio.bbc.R.id.btn_decimal_label_outline_color);
        rowDecimalLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.row_decimal_label_outline_width);
        editDecimalLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_outline_width);
        seekbarDecimalLabelOutlineWidth = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_outline_width);
        sectionDecimalShadow = bindView(com.ralrilio.bbc.R.id.section_decimal_shadow);
        switchShowDecimalLabelShadow = bindView(com.ralrilio.bbc.R.id.switch_show_decimal_label_shadow);
        sectionDecimalLabelShadowDetails = bindView(com.ralrilio.bbc.R.id.section_decimal_label_shadow_details);
        btnDecimalLabelShadowColor = bindView(com.ralrilio.bbc.R.id.btn_decimal_label_shadow_color);
        editDecimalLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_shadow_blur);
        seekbarDecimalLabelShadowBlur = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_shadow_blur);
        editDecimalLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_shadow_x_offset);
        seekbarDecimalLabelShadowXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_shadow_x_offset);
        editDecimalLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_shadow_y_offset);
        seekbarDecimalLabelShadowYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_shadow_y_offset);
        sectionDecimalOffset = bindView(com.ralrilio.bbc.R.id.section_decimal_offset);
        switchDecimalLabelUseOffset = bindView(com.ralrilio.bbc.R.id.switch_decimal_label_use_offset);
        sectionDecimalLabelOffsetDetails = bindView(com.ralrilio.bbc.R.id.section_decimal_label_offset_details);
        editDecimalLabelXOffset = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_x_offset);
        seekbarDecimalLabelXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_x_offset);
        editDecimalLabelYOffset = bindView(com.ralrilio.bbc.R.id.edit_decimal_label_y_offset);
        seekbarDecimalLabelYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_decimal_label_y_offset);
        // The date block: a show switch, a details section, position and direction spinners, and a
        // cell size pair, followed by a formats section.
        sectionDate = bindView(com.ralrilio.bbc.R.id.section_date);
        switchShowDate = bindView(com.ralrilio.bbc.R.id.switch_show_date);
        sectionDateDetails = bindView(com.ralrilio.bbc.R.id.section_date_details);
        spinnerDatePosition = bindView(com.ralrilio.bbc.R.id.spinner_date_position);
        rowDateDirection = bindView(com.ralrilio.bbc.R.id.row_date_direction);
        spinnerDateDirection = bindView(com.ralrilio.bbc.R.id.spinner_date_direction);
        editDateCellSize = bindView(com.ralrilio.bbc.R.id.edit_date_cell_size);
        seekbarDateCellSize = bindView(com.ralrilio.bbc.R.id.seekbar_date_cell_size);
        sectionDateFormats = bindView(com.ralrilio.bbc.R.id.section_date_formats);
        // The four date format entries come from initializers with tags 13, 14, 15 and 16, in that
        // order, instead of view ids. Each has its own initializer instance, and all share the
        // constructor's single mode.
        firstDateFormat = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 13));
        secondDateFormat = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 14));
        thirdDateFormat = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 15));
        fourthDateFormat = LazyFactory.create(mode, new MainLazyInitializer(this, (byte) 16));
        // Date font, outline, shadow and offset bindings follow the label pattern. A monospace
        // time switch is included alongside the font size pair.
        sectionDateFont = bindView(com.ralrilio.bbc.R.id.section_date_font);
        textDateFont = bindView(com.ralrilio.bbc.R.id.text_date_font);
        editDateFontSize = bindView(com.ralrilio.bbc.R.id.edit_date_font_size);
        seekbarDateFontSize = bindView(com.ralrilio.bbc.R.id.seekbar_date_font_size);
        switchDateMonospaceTime = bindView(com.ralrilio.bbc.R.id.switch_date_monospace_time);
        btnDateColor = bindView(com.ralrilio.bbc.R.id.btn_date_color);
        sectionDateOutline = bindView(com.ralrilio.bbc.R.id.section_date_outline);
        switchShowDateOutline = bindView(com.ralrilio.bbc.R.id.switch_show_date_outline);
        rowDateOutlineColor = bindView(com.ralrilio.bbc.R.id.row_date_outline_color);
        btnDateOutlineColor = bindView(com.ralrilio.bbc.R.id.btn_date_outline_color);
        rowDateOutlineWidth = bindView(com.ralrilio.bbc.R.id.row_date_outline_width);
        editDateOutlineWidth = bindView(com.ralrilio.bbc.R.id.edit_date_outline_width);
        seekbarDateOutlineWidth = bindView(com.ralrilio.bbc.R.id.seekbar_date_outline_width);
        sectionDateShadow = bindView(com.ralrilio.bbc.R.id.section_date_shadow);
        switchShowDateShadow = bindView(com.ralrilio.bbc.R.id.switch_show_date_shadow);
        sectionDateShadowDetails = bindView(com.ralrilio.bbc.R.id.section_date_shadow_details);
        btnDateShadowColor = bindView(com.ralrilio.bbc.R.id.btn_date_shadow_color);
        editDateShadowBlur = bindView(com.ralrilio.bbc.R.id.edit_date_shadow_blur);
        seekbarDateShadowBlur = bindView(com.ralrilio.bbc.R.id.seekbar_date_shadow_blur);
        editDateShadowXOffset = bindView(com.ralrilio.bbc.R.id.edit_date_shadow_x_offset);
        seekbarDateShadowXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_date_shadow_x_offset);
        editDateShadowYOffset = bindView(com.ralrilio.bbc.R.id.edit_date_shadow_y_offset);
        seekbarDateShadowYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_date_shadow_y_offset);
        sectionDateOffset = bindView(com.ralrilio.bbc.R.id.section_date_offset);
        switchDateUseOffset = bindView(com.ralrilio.bbc.R.id.switch_date_use_offset);
        sectionDateOffsetDetails = bindView(com.ralrilio.bbc.R.id.section_date_offset_details);
        editDateXOffset = bindView(com.ralrilio.bbc.R.id.edit_date_x_offset);
        seekbarDateXOffset = bindView(com.ralrilio.bbc.R.id.seekbar_date_x_offset);
        editDateYOffset = bindView(com.ralrilio.bbc.R.id.edit_date_y_offset);
        seekbarDateYOffset = bindView(com.ralrilio.bbc.R.id.seekbar_date_y_offset);
        // Four distinct ValueHolder objects, one each for the on, off, decimal and date label
        // states. Each is created new here, so at construction no two label states share an
        // object.
        onLabelState = new ValueHolder();
        offLabelState = new ValueHolder();
        decimalLabelState = new ValueHolder();
        dateLabelState = new ValueHolder();
        // A fresh HashMap for each activity instance. HashMap is not synchronized, so it should be
        // used from a single thread, such as the main thread that mainHandler posts to.
        valueCache = new HashMap<>();
        // Assigned late in the constructor, so nothing bound above can observe it before it has
        // its starting value.
        statusText = "";
        // A Handler tied to the main looper, not to the constructing thread's looper. Anything
        // posted to it runs on the UI thread, whichever thread posts it.
        mainHandler = new Handler(Looper.getMainLooper());
        // The refresh task is a MainRunnable tagged 7 that holds this activity. It is built after
        // mainHandler, so both exist before any launcher callback could post it.
        refreshTask = new MainRunnable(this, (byte) 7);
        // The result launchers are registered during construction, so all nine exist before any
        // lifecycle callback of the activity runs.
        wallpaperImageLauncher = registerLauncher(new MainResultCallback(this, (byte) 5));
        // Import and export for clocks (tags 6 and 11) and for themes (tags 14 and 15) each get
        // their own launcher. MainResultCallback is given only this activity and its tag, so the
        // tag is the sole difference between these callbacks.
        clockImportLauncher = registerLauncher(new MainResultCallback(this, (byte) 6));
        clockExportLauncher = registerLauncher(new MainResultCallback(this, (byte) 11));
        themeImportLauncher = registerLauncher(new MainResultCallback(this, (byte) 14));
        themeExportLauncher = registerLauncher(new MainResultCallback(this, (byte) 15));
        // One font launcher per label kind: on (16), off (21), decimal (2) and date (4). Tags 14
        // to 16 also appear on MainLazyInitializer above, but those belong to a different class.
        onLabelFontLauncher = registerLauncher(new MainResultCallback(this, (byte) 16));
        offLabelFontLauncher = registerLauncher(new MainResultCallback(this, (byte) 21));
        decimalFontLauncher = registerLauncher(new MainResultCallback(this, (byte) 2));
        dateFontLauncher = registerLauncher(new MainResultCallback(this, (byte) 4));
    }
}
