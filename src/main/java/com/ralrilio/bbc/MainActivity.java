/*
 * The clock settings screen. It holds the controls of one clock's settings (lazily bound views,
 * colour fields, four label styles and the result launchers), loads the chosen clock's stored
 * settings into them, previews the clock and its wallpaper live as the controls change, and on
 * Save writes every control back into that clock's store. It also writes and reads themes and
 * takes the results of the colour dialogs, pickers and seek bars.
 */
package com.ralrilio.bbc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.SeekBar;
import java.util.HashMap;
import java.util.List;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.BaseActivity;
import unnamed.DeferredTask;
import unnamed.FontHolder;
import unnamed.LazyView;
import unnamed.ColorDialogListener;
import unnamed.ImageSpinnerController;
import android.os.Looper;
import unnamed.LazyFactory;
import unnamed.LazyMode;


import unnamed.MainViewSupplier;
import unnamed.MainResultCallback;


import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.widget.Spinner;
import android.widget.Toast;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import unnamed.ListUtils;
import unnamed.Keys;
import unnamed.Option;
import unnamed.TextUtils2;
import unnamed.ImageSettings;

import unnamed.ExportTask;
import unnamed.StringUtils;
import unnamed.PickerTask;
import unnamed.XmlWriterState;
import unnamed.UrlUtils;
import unnamed.MapUtils;
import unnamed.Encodings;
import unnamed.WidgetSettings;
import unnamed.ImageOptionsSection;
import unnamed.WallpaperImages;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import unnamed.ColorTinter;



import unnamed.LabelText;
import unnamed.Lists;

import unnamed.PathUtils;
import unnamed.ScreenTimeout;
import unnamed.TimeoutParser;


import unnamed.StartupAction;
import android.widget.CompoundButton;
import unnamed.ClockDirection;
import unnamed.ClockFit;

import unnamed.DateDirection;
import unnamed.DatePosition;
import unnamed.DecimalLabelPosition;
import unnamed.LayoutEnums;
import unnamed.ClockOrientation;
import unnamed.ShowBitsModeCompanion;
import unnamed.FileUtils;
import unnamed.ShowBitsMode;

import unnamed.ZoneAction;
import unnamed.ZoneType;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import unnamed.ArrayUtils;
import unnamed.BitLabelMapper;

import unnamed.ClockItem;
import unnamed.ClockRenderer;

import unnamed.CollectionUtils;
import java.util.Collections;
import unnamed.FileText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import unnamed.PresetThemeItem;



import unnamed.SortingComparator;
import unnamed.ThemeLoader;
import unnamed.WallpaperMode;
import unnamed.WallpaperPostTask;
import unnamed.ThemeItemAdapter;
import unnamed.ThemeItemDivider;
import unnamed.DatePartRow;
import unnamed.ThemeEntry;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeleteCheckedListener;
import unnamed.Block;
import android.appwidget.AppWidgetManager;
import android.graphics.RectF;
import android.os.BaseBundle;
import unnamed.PreviewRunnable;

import unnamed.ZoneMask;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.appcompat.app.ActionBar;
import unnamed.CheckedListener;
import unnamed.ClockMenuClickListener;
import unnamed.CodeSuggestions;
import unnamed.CommonUtils;
import unnamed.DateFormatHelper;
import unnamed.DateFormatAdapter;
import unnamed.FlingState;
import unnamed.FontPickerListener;
import unnamed.GestureDispatcher;

import unnamed.RowSpinnerListener;
import unnamed.RowTextWatcher;
import unnamed.ScaleListener;
import unnamed.SelectionListenerAdapter;
import unnamed.SpinnerListener;


import unnamed.TapState;
import unnamed.TextChangeWatcher;
import unnamed.ToggleListener;
import unnamed.TouchListener;
import unnamed.MeasuredSize;
import unnamed.BuildFlags;
import unnamed.ClockStyle;


import unnamed.StyleCallback;
import android.os.Build;
import brinera.DigitalClockWidget;
import java.util.Arrays;




import unnamed.ProgressSyncWatcher;
import unnamed.SeekBarBindingListener;


import unnamed.TextOffsetPair;
import unnamed.TextRangeWatcher;
import unnamed.ToggleClickListener;
import unnamed.WallpaperSettings;
import unnamed.CellValueTask;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ScrollView;
import java.io.IOException;
import android.view.ViewParent;
import androidx.core.widget.NestedScrollView;

public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, ColorDialogListener {

    /**
     * The three Bitmap fields start null and stay null until code assigns them, so anything that
     * draws or measures them must check for null first.
     */
    public Bitmap wallpaperBitmap;

    public Bitmap previewBitmap;

    public Bitmap overlayBitmap;

    /**
     * Starts at Java's default 0, while previewWidth below starts at -1, so the two preview
     * dimensions begin in different states.
     */
    public int wallpaperColor;

    /**
     * Both flags start false, so a new instance is neither previewing nor holding unsaved changes
     * until code sets them.
     */
    public boolean settingTextField;

    // Set while the views are filled from the stored settings.
    public boolean loadingSettings;

    /**
     * Id of the clock being edited and the key for every per-clock WidgetSettings read and for
     * saveSettings(int). Integer.MIN_VALUE, MIN_VALUE + 1 and MIN_VALUE + 2 are special ids that
     * hide sections and change which buttons and rows appear; any other value is treated as an
     * ordinary clock.
     */
    public int widgetId;

    /**
     * The int color fields from here through hmsDividerColor have no initializer, so each
     * starts at 0 until assigned. Only previewWallpaperColor further down gets a starting value.
     * These colour fields are filled from the WidgetSettings store in loadSettingsIntoViews and
     * stay in the fields rather than in any view, so they hold the loaded clock's values until
     * something assigns them again.
     */
    public int backgroundColor;

    public int onColor;

    public int onBorderColor;

    public int onGlowColor;

    public int offColor;

    public int offBorderColor;

    /**
     * Null until assigned, so any call through it before setup would throw a NullPointerException.
     */
    public ImageSpinnerController wallpaperSource;

    /**
     * Loaded from hms_divider_color, falling back to the default given at the read when the clock
     * has no value stored.
     */
    public int hmsDividerColor;

    // Views looked up by resource id.
    public final LazyView btnMenu = findLazyView(com.ralrilio.bbc.R.id.btn_menu);

    /**
     * Instance initializers run in the order they appear, during construction. That is before the
     * activity's lifecycle callbacks, so no layout has been set yet and only the resource id is
     * handed to findLazyView at this point. The plain int initializers mixed in with these lines
     * also run in that order.
     */
    public final LazyView btnSave = findLazyView(com.ralrilio.bbc.R.id.btn_save);

    public final LazyView btnCancel = findLazyView(com.ralrilio.bbc.R.id.btn_cancel);

    public final LazyView imageClockPreview = findLazyView(com.ralrilio.bbc.R.id.image_clock_preview);

    public final LazyView imageWallpaperPreview = findLazyView(com.ralrilio.bbc.R.id.image_wallpaper_preview);

    public final LazyView previewContainer = findLazyView(com.ralrilio.bbc.R.id.preview_container);

    public final LazyView previewColumn = findLazyView(com.ralrilio.bbc.R.id.preview_column);

    public final LazyView imageTapZoneOverlay = findLazyView(com.ralrilio.bbc.R.id.image_tap_zone_overlay);

    /**
     * Starts at -1, which no real pixel height can equal, unlike wallpaperColor, which starts at 0.
     * Last size applied to the wallpaper image, with -1 meaning none. Widget mode resets both to
     * -1, so a later home-screen pass always lays the image out again.
     */
    public int previewWidth = -1;

    /**
     * Starts at -1, below the first valid list index of 0, so it matches no real entry until a
     * selection is stored.
     */
    public int previewHeight = -1;

    /**
     * Starts as an empty array rather than null. A length check or for-each loop over it works
     * before any ids are stored and simply does nothing.
     */
    /**
     * Starts as an empty array, not null, so code that reads it before the clock list is filled
     * sees length zero.
     */
    public int[] clockIds = new int[0];

    public final LazyView spinnerClock = findLazyView(com.ralrilio.bbc.R.id.spinner_clock);

    public final LazyView btnLoadClock = findLazyView(com.ralrilio.bbc.R.id.btn_load_clock);

    public final LazyView btnSetWallpaper = findLazyView(com.ralrilio.bbc.R.id.btn_set_wallpaper);

    public final LazyView spinnerStartupAction = findLazyView(com.ralrilio.bbc.R.id.spinner_startup_action);

    public final LazyView spinnerScreenTimeout = findLazyView(com.ralrilio.bbc.R.id.spinner_screen_timeout);

    public final LazyView btnShowFullScreenClock = findLazyView(com.ralrilio.bbc.R.id.btn_show_full_screen_clock);

    public final LazyView spinnerPreviewWallpaper = findLazyView(com.ralrilio.bbc.R.id.spinner_preview_wallpaper);

    public final LazyView textHomeScreenWarning = findLazyView(com.ralrilio.bbc.R.id.text_home_screen_warning);

    public final LazyView rowPreviewColor = findLazyView(com.ralrilio.bbc.R.id.row_preview_color);

    public final LazyView btnPreviewColor = findLazyView(com.ralrilio.bbc.R.id.btn_preview_color);

    public final LazyView rowPreviewImage = findLazyView(com.ralrilio.bbc.R.id.row_preview_image);

    /**
     * Unlike the other color fields, which start at 0, this one is given a nonzero starting value.
     */
    public int previewWallpaperColor = Color.GRAY;

    /**
     * The numbered LazyView fields are blank finals with no initializer. Java requires each one to
     * be assigned exactly once on every constructor path, and none can be reassigned afterwards.
     */
    public final LazyView previewImageSelector;

    public final LazyView btnWallpaperColor;

    public final LazyView switchShowWallpaperColor;

    public final LazyView wallpaperImageSelector;

    public final LazyView groupWallpaperImage;

    public final LazyView spinnerWallpaperFit;

    public final LazyView spinnerWallpaperHAlign;

    public final LazyView spinnerWallpaperVAlign;

    public final LazyView seekbarImageSize;

    public final LazyView editImageSize;

    public final LazyView seekbarImageXOffset;

    public final LazyView editImageXOffset;

    public final LazyView seekbarImageYOffset;

    public final LazyView editImageYOffset;

    public final LazyView seekbarWallpaperPadding;

    public final LazyView editWallpaperPadding;

    public final LazyView onImagePanel;

    public final LazyView offImagePanel;

    /**
     * A raw List with no element type, so elements come out as Object and must be cast when read.
     * It is null until assigned.
     */
    public List themeList;

    public final LazyView spinnerTheme;

    public final LazyView btnLoadTheme;

    public final LazyView btnCustomCells;

    public final LazyView switchShowAsBcd;

    public final LazyView switchUse24Hour;

    public final LazyView switchShowSeconds;

    public final LazyView switchShowUnusedCells;

    public final LazyView textTimeZone;

    /**
     * Null by default until a status string is stored.
     */
    /**
     * Never null after a load: a null stored string becomes the empty string, and that string is
     * what sanitizeOrDefault receives.
     */
    public String timeZoneId;

    public final LazyView rowScreenOrientation;

    public final LazyView spinnerScreenOrientation;

    public final LazyView spinnerClockDirection;

    public final LazyView spinnerClockFit;

    public final LazyView btnBackgroundColor;

    public final LazyView switchShowBackgroundColor;

    public final LazyView rowBackgroundColor;

    public final LazyView switchShowHmsDivider;

    public final LazyView rowHmsDivider;

    public final LazyView rowHmsDividerColor;

    public final LazyView switchShowOnColor;

    public final LazyView rowOnColor;

    public final LazyView switchShowOffColor;

    public final LazyView rowOffColor;

    public final LazyView editClockCornerRadius;

    public final LazyView seekbarClockCornerRadius;

    public final LazyView editClockPadding;

    public final LazyView seekbarClockPadding;

    public final LazyView switchUseClockOffset;

    public final LazyView sectionClockOffsetDetails;

    public final LazyView editClockXOffset;

    public final LazyView seekbarClockXOffset;

    public final LazyView editClockYOffset;

    public final LazyView seekbarClockYOffset;

    public final LazyView sectionTapZones;

    public final LazyView sectionPreviewSettings;

    public final LazyView spinnerTapZoneLayout;

    public final LazyView textTapZoneLayoutNote;

    public final LazyView textLeftZoneAction;

    public final LazyView textMiddleZoneAction;

    public final LazyView textRightZoneAction;

    public final LazyView spinnerLeftZoneAction;

    public final LazyView spinnerMiddleZoneAction;

    public final LazyView spinnerRightZoneAction;

    public final LazyView rowTapZoneSizes;

    public final LazyView textLeftZoneSize;

    public final LazyView editLeftZoneSize;

    public final LazyView seekbarLeftZoneSize;

    public final LazyView textMiddleZoneSize;

    public final LazyView editMiddleZoneSize;

    public final LazyView seekbarMiddleZoneSize;

    public final LazyView textRightZoneSize;

    public final LazyView editRightZoneSize;

    public final LazyView seekbarRightZoneSize;

    public final LazyView switchShowTapZones;

    public final LazyView rowTapZoneOverlayColor;

    public final LazyView btnTapZoneOverlayColor;

    /**
     * Starts at 0, the first index, whereas previewHeight starts at -1. A theme index
     * therefore always points at a position from the start, and that position is valid only if
     * themeList is non-null and not empty.
     */
    /**
     * Read from tap_zone_overlay_color during a load, even though the overlay switch itself is
     * always reset to off.
     */
    public int tapZoneOverlayColor;

    public final LazyView editCellCornerRadius;

    public final LazyView seekbarCellCornerRadius;

    public final LazyView editCellPadding;

    public final LazyView seekbarCellPadding;

    public final LazyView editHmsPadding;

    public final LazyView seekbarHmsPadding;

    public final LazyView editHmsDivider;

    public final LazyView seekbarHmsDivider;

    public final LazyView btnHmsDividerColor;

    public final LazyView btnOnColor;

    public final LazyView sectionOnBorder;

    public final LazyView switchShowOnBorder;

    public final LazyView rowOnBorderColor;

    public final LazyView btnOnBorderColor;

    public final LazyView rowOnBorderSize;

    public final LazyView editOnBorderSize;

    public final LazyView seekbarOnBorderSize;

    public final LazyView sectionOnGlow;

    public final LazyView switchShowOnGlow;

    public final LazyView rowOnGlowColor;

    public final LazyView btnOnGlowColor;

    public final LazyView rowOnGlowSize;

    public final LazyView editOnGlowSize;

    public final LazyView seekbarOnGlowSize;

    public final LazyView btnOffColor;

    public final LazyView sectionOffBitBorder;

    public final LazyView switchShowOffBorder;

    public final LazyView rowOffBorderColor;

    public final LazyView btnOffBorderColor;

    public final LazyView rowOffBorderSize;

    public final LazyView editOffBorderSize;

    public final LazyView seekbarOffBorderSize;

    public final LazyView sectionOnLabels;

    public final LazyView switchShowOnLabels;

    public final LazyView sectionOnLabelDetails;

    public final LazyView spinnerOnLabelText;

    public final LazyView sectionOnLabelCustomText;

    public final LazyView editOnLabelCustomText;

    public final LazyView sectionOnLabelFont;

    public final LazyView textOnLabelFont;

    public final LazyView editOnLabelFontSize;

    public final LazyView seekbarOnLabelFontSize;

    public final LazyView btnOnLabelColor;

    public final LazyView sectionOnLabelOutline;

    public final LazyView switchShowOnLabelOutline;

    public final LazyView rowOnLabelOutlineColor;

    public final LazyView btnOnLabelOutlineColor;

    public final LazyView rowOnLabelOutlineWidth;

    public final LazyView editOnLabelOutlineWidth;

    public final LazyView seekbarOnLabelOutlineWidth;

    public final LazyView sectionOnLabelShadow;

    public final LazyView switchShowOnLabelShadow;

    public final LazyView sectionOnLabelShadowDetails;

    public final LazyView btnOnLabelShadowColor;

    public final LazyView editOnLabelShadowBlur;

    public final LazyView seekbarOnLabelShadowBlur;

    public final LazyView editOnLabelShadowXOffset;

    public final LazyView seekbarOnLabelShadowXOffset;

    public final LazyView editOnLabelShadowYOffset;

    public final LazyView seekbarOnLabelShadowYOffset;

    public final LazyView sectionOnLabelOffset;

    public final LazyView switchOnLabelUseOffset;

    public final LazyView sectionOnLabelOffsetDetails;

    public final LazyView editOnLabelXOffset;

    public final LazyView seekbarOnLabelXOffset;

    public final LazyView editOnLabelYOffset;

    public final LazyView seekbarOnLabelYOffset;

    public final LazyView sectionOffLabels;

    public final LazyView switchShowOffLabels;

    public final LazyView sectionOffLabelDetails;

    public final LazyView spinnerOffLabelText;

    public final LazyView sectionOffLabelCustomText;

    public final LazyView editOffLabelCustomText;

    public final LazyView sectionOffLabelFont;

    public final LazyView textOffLabelFont;

    public final LazyView editOffLabelFontSize;

    public final LazyView seekbarOffLabelFontSize;

    public final LazyView btnOffLabelColor;

    public final LazyView sectionOffLabelOutline;

    public final LazyView switchShowOffLabelOutline;

    public final LazyView rowOffLabelOutlineColor;

    public final LazyView btnOffLabelOutlineColor;

    public final LazyView rowOffLabelOutlineWidth;

    public final LazyView editOffLabelOutlineWidth;

    public final LazyView seekbarOffLabelOutlineWidth;

    public final LazyView sectionOffLabelShadow;

    public final LazyView switchShowOffLabelShadow;

    public final LazyView sectionOffLabelShadowDetails;

    public final LazyView btnOffLabelShadowColor;

    public final LazyView editOffLabelShadowBlur;

    public final LazyView seekbarOffLabelShadowBlur;

    public final LazyView editOffLabelShadowXOffset;

    public final LazyView seekbarOffLabelShadowXOffset;

    public final LazyView editOffLabelShadowYOffset;

    public final LazyView seekbarOffLabelShadowYOffset;

    public final LazyView sectionOffLabelOffset;

    public final LazyView switchOffLabelUseOffset;

    public final LazyView sectionOffLabelOffsetDetails;

    public final LazyView editOffLabelXOffset;

    public final LazyView seekbarOffLabelXOffset;

    public final LazyView editOffLabelYOffset;

    public final LazyView seekbarOffLabelYOffset;

    public final LazyView sectionDecimalLabels;

    public final LazyView switchShowDecimalLabels;

    public final LazyView sectionDecimalLabelDetails;

    public final LazyView spinnerDecimalLabelPosition;

    public final LazyView switchDecimalLabelAlign;

    public final LazyView rowDecimalCellSize;

    public final LazyView editDecimalCellSize;

    public final LazyView seekbarDecimalCellSize;

    public final LazyView switchShowHmsSeparator;

    public final LazyView sectionHmsSeparatorChar;

    public final LazyView editHmsSeparatorChar;

    public final LazyView sectionDecimalFont;

    public final LazyView textDecimalLabelFont;

    public final LazyView switchDecimalLabelMonospace;

    public final LazyView editDecimalLabelFontSize;

    public final LazyView seekbarDecimalLabelFontSize;

    public final LazyView btnDecimalLabelColor;

    public final LazyView sectionDecimalOutline;

    public final LazyView switchShowDecimalLabelOutline;

    public final LazyView rowDecimalLabelOutlineColor;

    public final LazyView btnDecimalLabelOutlineColor;

    public final LazyView rowDecimalLabelOutlineWidth;

    public final LazyView editDecimalLabelOutlineWidth;

    public final LazyView seekbarDecimalLabelOutlineWidth;

    public final LazyView sectionDecimalShadow;

    public final LazyView switchShowDecimalLabelShadow;

    public final LazyView sectionDecimalLabelShadowDetails;

    public final LazyView btnDecimalLabelShadowColor;

    public final LazyView editDecimalLabelShadowBlur;

    public final LazyView seekbarDecimalLabelShadowBlur;

    public final LazyView editDecimalLabelShadowXOffset;

    public final LazyView seekbarDecimalLabelShadowXOffset;

    public final LazyView editDecimalLabelShadowYOffset;

    public final LazyView seekbarDecimalLabelShadowYOffset;

    public final LazyView sectionDecimalOffset;

    public final LazyView switchDecimalLabelUseOffset;

    public final LazyView sectionDecimalLabelOffsetDetails;

    public final LazyView editDecimalLabelXOffset;

    public final LazyView seekbarDecimalLabelXOffset;

    public final LazyView editDecimalLabelYOffset;

    public final LazyView seekbarDecimalLabelYOffset;

    public final LazyView sectionDate;

    public final LazyView switchShowDate;

    public final LazyView sectionDateDetails;

    public final LazyView spinnerDatePosition;

    public final LazyView rowDateDirection;

    public final LazyView spinnerDateDirection;

    public final LazyView editDateCellSize;

    public final LazyView seekbarDateCellSize;

    public final LazyView sectionDateFormats;

    public final LazyView dateLeftRow;

    public final LazyView dateCenterRow;

    public final LazyView dateRightRow;

    public final LazyView dateFormatValues;

    public final LazyView sectionDateFont;

    public final LazyView textDateFont;

    public final LazyView editDateFontSize;

    public final LazyView seekbarDateFontSize;

    public final LazyView switchDateMonospaceTime;

    public final LazyView btnDateColor;

    public final LazyView sectionDateOutline;

    public final LazyView switchShowDateOutline;

    public final LazyView rowDateOutlineColor;

    public final LazyView btnDateOutlineColor;

    public final LazyView rowDateOutlineWidth;

    public final LazyView editDateOutlineWidth;

    public final LazyView seekbarDateOutlineWidth;

    public final LazyView sectionDateShadow;

    public final LazyView switchShowDateShadow;

    public final LazyView sectionDateShadowDetails;

    public final LazyView btnDateShadowColor;

    public final LazyView editDateShadowBlur;

    public final LazyView seekbarDateShadowBlur;

    public final LazyView editDateShadowXOffset;

    public final LazyView seekbarDateShadowXOffset;

    public final LazyView editDateShadowYOffset;

    public final LazyView seekbarDateShadowYOffset;

    public final LazyView sectionDateOffset;

    public final LazyView switchDateUseOffset;

    public final LazyView sectionDateOffsetDetails;

    public final LazyView editDateXOffset;

    public final LazyView seekbarDateXOffset;

    public final LazyView editDateYOffset;

    public final LazyView seekbarDateYOffset;

    /**
     * Four final FontHolder references. As blank finals, like the numbered views, each is assigned
     * once during construction and never replaced, though the object it refers to may still
     * change. Each holder has color, width and offset values, and applyButtonColors tints three
     * buttons from them.
     */
    public final FontHolder onLabelStyle;

    public final FontHolder offLabelStyle;

    public final FontHolder decimalLabelStyle;

    public final FontHolder dateStyle;

    /**
     * A raw HashMap with no type arguments, so keys and values are Object and need casts. The
     * reference is final, but entries can still be added and removed. As a plain HashMap it has no
     * synchronization, so it should only be touched from one thread, such as the one that delivers
     * seek bar callbacks.
     * Maps each SeekBar bound by bindSeekBarText to its EditText and offset. The activity is the
     * single change listener for all of these bars, so this map is what ties a bar back to its
     * text field. Binding the same bar again replaces its entry.
     */
    public final HashMap seekBarBindings;

    /**
     * Null by default. Code that formats times with it has to handle the case where no id has been
     * stored yet.
     */
    public String exportThemeName;

    /**
     * An android.os.Handler posts work to the Looper it was bound to when created. The field is
     * final, so every post from this activity goes through that same Handler for the life of the
     * instance.
     */
    public final Handler uiHandler;

    /**
     * Final, so the same DeferredTask instance is reused for the whole life of the activity rather
     * than being recreated each time.
     */
    public final DeferredTask refreshTask;

    /**
     * The launchers of the pickers whose results MainResultCallback handles. Like the other blank
     * finals, each must be set exactly once during construction and is never replaced afterwards.
     */
    public final ActivityResultLauncher imagePickerLauncher;

    public final ActivityResultLauncher themeImportLauncher;

    public final ActivityResultLauncher themeExportLauncher;

    public final ActivityResultLauncher fontImportLauncher;

    public final ActivityResultLauncher timeZonePickerLauncher;

    public final ActivityResultLauncher onLabelFontLauncher;

    public final ActivityResultLauncher offLabelFontLauncher;

    public final ActivityResultLauncher decimalLabelFontLauncher;

    public final ActivityResultLauncher dateFontLauncher;

    // Typed access to the lazily bound views.
    public final DatePartRow getDateLeftRow() {
        return (DatePartRow) dateLeftRow.getValue();
    }
    public final DatePartRow getDateCenterRow() {
        return (DatePartRow) dateCenterRow.getValue();
    }
    public final DatePartRow getDateRightRow() {
        return (DatePartRow) dateRightRow.getValue();
    }
    public final SwitchCompat getSwitchShowAsBcd() {
        return (SwitchCompat) switchShowAsBcd.getValue();
    }
    public final SwitchCompat getSwitchUse24Hour() {
        return (SwitchCompat) switchUse24Hour.getValue();
    }
    public final SwitchCompat getSwitchShowSeconds() {
        return (SwitchCompat) switchShowSeconds.getValue();
    }
    public final Spinner getSpinnerScreenOrientation() {
        return (Spinner) spinnerScreenOrientation.getValue();
    }
    public final Spinner getSpinnerClockDirection() {
        return (Spinner) spinnerClockDirection.getValue();
    }
    public final Spinner getSpinnerClockFit() {
        return (Spinner) spinnerClockFit.getValue();
    }
    public final SwitchCompat getSwitchShowBackgroundColor() {
        return (SwitchCompat) switchShowBackgroundColor.getValue();
    }
    public final SeekBar getSeekbarClockCornerRadius() {
        return (SeekBar) seekbarClockCornerRadius.getValue();
    }
    public final SeekBar getSeekbarClockPadding() {
        return (SeekBar) seekbarClockPadding.getValue();
    }
    public final SwitchCompat getSwitchUseClockOffset() {
        return (SwitchCompat) switchUseClockOffset.getValue();
    }
    public final SeekBar getSeekbarClockXOffset() {
        return (SeekBar) seekbarClockXOffset.getValue();
    }
    public final SeekBar getSeekbarClockYOffset() {
        return (SeekBar) seekbarClockYOffset.getValue();
    }
    public final Spinner getSpinnerTapZoneLayout() {
        return (Spinner) spinnerTapZoneLayout.getValue();
    }
    public final SeekBar getSeekbarLeftZoneSize() {
        return (SeekBar) seekbarLeftZoneSize.getValue();
    }
    public final SeekBar getSeekbarMiddleZoneSize() {
        return (SeekBar) seekbarMiddleZoneSize.getValue();
    }
    public final SeekBar getSeekbarRightZoneSize() {
        return (SeekBar) seekbarRightZoneSize.getValue();
    }
    public final SeekBar getSeekbarCellCornerRadius() {
        return (SeekBar) seekbarCellCornerRadius.getValue();
    }
    public final SeekBar getSeekbarCellPadding() {
        return (SeekBar) seekbarCellPadding.getValue();
    }
    public final SeekBar getSeekbarHmsPadding() {
        return (SeekBar) seekbarHmsPadding.getValue();
    }
    public final SwitchCompat getSwitchShowHmsDivider() {
        return (SwitchCompat) switchShowHmsDivider.getValue();
    }
    public final SeekBar getSeekbarHmsDivider() {
        return (SeekBar) seekbarHmsDivider.getValue();
    }
    public final SwitchCompat getSwitchShowUnusedCells() {
        return (SwitchCompat) switchShowUnusedCells.getValue();
    }
    public final SwitchCompat getSwitchShowOnColor() {
        return (SwitchCompat) switchShowOnColor.getValue();
    }
    public final SwitchCompat getSwitchShowOnBorder() {
        return (SwitchCompat) switchShowOnBorder.getValue();
    }
    public final SeekBar getSeekbarOnBorderSize() {
        return (SeekBar) seekbarOnBorderSize.getValue();
    }
    public final SwitchCompat getSwitchShowOnGlow() {
        return (SwitchCompat) switchShowOnGlow.getValue();
    }
    public final SeekBar getSeekbarOnGlowSize() {
        return (SeekBar) seekbarOnGlowSize.getValue();
    }
    public final SwitchCompat getSwitchShowOffColor() {
        return (SwitchCompat) switchShowOffColor.getValue();
    }
    public final SwitchCompat getSwitchShowOffBorder() {
        return (SwitchCompat) switchShowOffBorder.getValue();
    }
    public final SeekBar getSeekbarOffBorderSize() {
        return (SeekBar) seekbarOffBorderSize.getValue();
    }
    public final SwitchCompat getSwitchShowOnLabels() {
        return (SwitchCompat) switchShowOnLabels.getValue();
    }
    public final EditText getEditOnLabelCustomText() {
        return (EditText) editOnLabelCustomText.getValue();
    }
    public final SeekBar getSeekbarOnLabelFontSize() {
        return (SeekBar) seekbarOnLabelFontSize.getValue();
    }
    public final SwitchCompat getSwitchShowOnLabelOutline() {
        return (SwitchCompat) switchShowOnLabelOutline.getValue();
    }
    public final SeekBar getSeekbarOnLabelOutlineWidth() {
        return (SeekBar) seekbarOnLabelOutlineWidth.getValue();
    }
    public final SwitchCompat getSwitchShowOnLabelShadow() {
        return (SwitchCompat) switchShowOnLabelShadow.getValue();
    }
    public final SeekBar getSeekbarOnLabelShadowBlur() {
        return (SeekBar) seekbarOnLabelShadowBlur.getValue();
    }
    public final SeekBar getSeekbarOnLabelShadowXOffset() {
        return (SeekBar) seekbarOnLabelShadowXOffset.getValue();
    }
    public final SeekBar getSeekbarOnLabelShadowYOffset() {
        return (SeekBar) seekbarOnLabelShadowYOffset.getValue();
    }
    public final SwitchCompat getSwitchOnLabelUseOffset() {
        return (SwitchCompat) switchOnLabelUseOffset.getValue();
    }
    public final SeekBar getSeekbarOnLabelXOffset() {
        return (SeekBar) seekbarOnLabelXOffset.getValue();
    }
    public final SeekBar getSeekbarOnLabelYOffset() {
        return (SeekBar) seekbarOnLabelYOffset.getValue();
    }
    public final SwitchCompat getSwitchShowOffLabels() {
        return (SwitchCompat) switchShowOffLabels.getValue();
    }
    public final EditText getEditOffLabelCustomText() {
        return (EditText) editOffLabelCustomText.getValue();
    }
    public final SeekBar getSeekbarOffLabelFontSize() {
        return (SeekBar) seekbarOffLabelFontSize.getValue();
    }
    public final SwitchCompat getSwitchShowOffLabelOutline() {
        return (SwitchCompat) switchShowOffLabelOutline.getValue();
    }
    public final SeekBar getSeekbarOffLabelOutlineWidth() {
        return (SeekBar) seekbarOffLabelOutlineWidth.getValue();
    }
    public final SwitchCompat getSwitchShowOffLabelShadow() {
        return (SwitchCompat) switchShowOffLabelShadow.getValue();
    }
    public final SeekBar getSeekbarOffLabelShadowBlur() {
        return (SeekBar) seekbarOffLabelShadowBlur.getValue();
    }
    public final SeekBar getSeekbarOffLabelShadowXOffset() {
        return (SeekBar) seekbarOffLabelShadowXOffset.getValue();
    }
    public final SeekBar getSeekbarOffLabelShadowYOffset() {
        return (SeekBar) seekbarOffLabelShadowYOffset.getValue();
    }
    public final SwitchCompat getSwitchOffLabelUseOffset() {
        return (SwitchCompat) switchOffLabelUseOffset.getValue();
    }
    public final SeekBar getSeekbarOffLabelXOffset() {
        return (SeekBar) seekbarOffLabelXOffset.getValue();
    }
    public final SeekBar getSeekbarOffLabelYOffset() {
        return (SeekBar) seekbarOffLabelYOffset.getValue();
    }
    public final SwitchCompat getSwitchShowDecimalLabels() {
        return (SwitchCompat) switchShowDecimalLabels.getValue();
    }
    public final Spinner getSpinnerDecimalLabelPosition() {
        return (Spinner) spinnerDecimalLabelPosition.getValue();
    }
    public final SeekBar getSeekbarDecimalCellSize() {
        return (SeekBar) seekbarDecimalCellSize.getValue();
    }
    public final SwitchCompat getSwitchDecimalLabelAlign() {
        return (SwitchCompat) switchDecimalLabelAlign.getValue();
    }
    public final SwitchCompat getSwitchShowHmsSeparator() {
        return (SwitchCompat) switchShowHmsSeparator.getValue();
    }
    public final EditText getEditHmsSeparatorChar() {
        return (EditText) editHmsSeparatorChar.getValue();
    }
    public final SwitchCompat getSwitchDecimalLabelMonospace() {
        return (SwitchCompat) switchDecimalLabelMonospace.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelFontSize() {
        return (SeekBar) seekbarDecimalLabelFontSize.getValue();
    }
    public final SwitchCompat getSwitchShowDecimalLabelOutline() {
        return (SwitchCompat) switchShowDecimalLabelOutline.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelOutlineWidth() {
        return (SeekBar) seekbarDecimalLabelOutlineWidth.getValue();
    }
    public final SwitchCompat getSwitchShowDecimalLabelShadow() {
        return (SwitchCompat) switchShowDecimalLabelShadow.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelShadowBlur() {
        return (SeekBar) seekbarDecimalLabelShadowBlur.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelShadowXOffset() {
        return (SeekBar) seekbarDecimalLabelShadowXOffset.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelShadowYOffset() {
        return (SeekBar) seekbarDecimalLabelShadowYOffset.getValue();
    }
    public final SwitchCompat getSwitchDecimalLabelUseOffset() {
        return (SwitchCompat) switchDecimalLabelUseOffset.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelXOffset() {
        return (SeekBar) seekbarDecimalLabelXOffset.getValue();
    }
    public final SeekBar getSeekbarDecimalLabelYOffset() {
        return (SeekBar) seekbarDecimalLabelYOffset.getValue();
    }
    public final SwitchCompat getSwitchShowDate() {
        return (SwitchCompat) switchShowDate.getValue();
    }
    public final Spinner getSpinnerDatePosition() {
        return (Spinner) spinnerDatePosition.getValue();
    }
    public final Spinner getSpinnerDateDirection() {
        return (Spinner) spinnerDateDirection.getValue();
    }
    public final SeekBar getSeekbarDateCellSize() {
        return (SeekBar) seekbarDateCellSize.getValue();
    }
    public final SwitchCompat getSwitchDateMonospaceTime() {
        return (SwitchCompat) switchDateMonospaceTime.getValue();
    }
    public final SeekBar getSeekbarDateFontSize() {
        return (SeekBar) seekbarDateFontSize.getValue();
    }
    public final SwitchCompat getSwitchShowDateOutline() {
        return (SwitchCompat) switchShowDateOutline.getValue();
    }
    public final SeekBar getSeekbarDateOutlineWidth() {
        return (SeekBar) seekbarDateOutlineWidth.getValue();
    }
    public final SwitchCompat getSwitchShowDateShadow() {
        return (SwitchCompat) switchShowDateShadow.getValue();
    }
    public final SeekBar getSeekbarDateShadowBlur() {
        return (SeekBar) seekbarDateShadowBlur.getValue();
    }
    public final SeekBar getSeekbarDateShadowXOffset() {
        return (SeekBar) seekbarDateShadowXOffset.getValue();
    }
    public final SeekBar getSeekbarDateShadowYOffset() {
        return (SeekBar) seekbarDateShadowYOffset.getValue();
    }
    public final SwitchCompat getSwitchDateUseOffset() {
        return (SwitchCompat) switchDateUseOffset.getValue();
    }
    public final SeekBar getSeekbarDateXOffset() {
        return (SeekBar) seekbarDateXOffset.getValue();
    }
    public final SeekBar getSeekbarDateYOffset() {
        return (SeekBar) seekbarDateYOffset.getValue();
    }
    public final SwitchCompat getSwitchShowTapZones() {
        return (SwitchCompat) switchShowTapZones.getValue();
    }
    public final ImageSpinnerController getWallpaperImageSelector() {
        return (ImageSpinnerController) wallpaperImageSelector.getValue();
    }
    public final Button getBtnCustomCells() {
        return (Button) btnCustomCells.getValue();
    }
    public final ImageView getImageWallpaperPreview() {
        return (ImageView) imageWallpaperPreview.getValue();
    }
    public final Button getBtnLoadClock() {
        return (Button) btnLoadClock.getValue();
    }
    public final Button getBtnLoadTheme() {
        return (Button) btnLoadTheme.getValue();
    }
    public final Button getBtnShowFullScreenClock() {
        return (Button) btnShowFullScreenClock.getValue();
    }
    public final ImageView getImageClockPreview() {
        return (ImageView) imageClockPreview.getValue();
    }
    public final SeekBar getSeekbarImageSize() {
        return (SeekBar) seekbarImageSize.getValue();
    }
    public final SeekBar getSeekbarImageXOffset() {
        return (SeekBar) seekbarImageXOffset.getValue();
    }
    public final SeekBar getSeekbarImageYOffset() {
        return (SeekBar) seekbarImageYOffset.getValue();
    }
    public final SeekBar getSeekbarWallpaperPadding() {
        return (SeekBar) seekbarWallpaperPadding.getValue();
    }
    public final FrameLayout getPreviewContainer() {
        return (FrameLayout) previewContainer.getValue();
    }
    public final Spinner getSpinnerTheme() {
        return (Spinner) spinnerTheme.getValue();
    }
    public final ImageSpinnerController getPreviewImageSelector() {
        return (ImageSpinnerController) previewImageSelector.getValue();
    }
    public final EditText getEditDecimalLabelShadowXOffset() {
        return (EditText) editDecimalLabelShadowXOffset.getValue();
    }
    public final ImageOptionsSection getOnImagePanel() {
        return (ImageOptionsSection) onImagePanel.getValue();
    }
    public final ImageOptionsSection getOffImagePanel() {
        return (ImageOptionsSection) offImagePanel.getValue();
    }
    public final String[] getDateFormatValues() {
        return (String[]) dateFormatValues.getValue();
    }
    public final Spinner getSpinnerOnLabelText() {
        return (Spinner) spinnerOnLabelText.getValue();
    }
    public final Spinner getSpinnerOffLabelText() {
        return (Spinner) spinnerOffLabelText.getValue();
    }
    public final SwitchCompat getSwitchShowWallpaperColor() {
        return (SwitchCompat) switchShowWallpaperColor.getValue();
    }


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
        MainViewSupplier initializer = new MainViewSupplier(this, (byte) 19);
        // This single LazyMode.NONE value is reused by every LazyFactory.create call below, so all
        // initializer-backed entries share one mode. Changing this line changes the mode of all of
        // them together.
        LazyMode mode = LazyMode.NONE;
        previewImageSelector = LazyFactory.create(mode, initializer);
        // Bindings from here on follow the order of the field declarations: wallpaper colour and
        // its switch, then the image group, fit and alignment spinners, then the size, offset and
        // padding pairs.
        btnWallpaperColor = bindView(com.ralrilio.bbc.R.id.btn_wallpaper_color);
        switchShowWallpaperColor = bindView(com.ralrilio.bbc.R.id.switch_show_wallpaper_color);
        // The tag 9 initializer gets its own new instance, so it shares no object with the tag 19
        // one; they are linked only through the activity reference.
        wallpaperImageSelector = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 9));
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
        // MainViewSupplier built from the shared mode.
        onImagePanel = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 10));
        offImagePanel = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 12));
        // Assigned here, after the wallpaper entries. A field initializer would have run earlier,
        // before the constructor body began.
        themeList = Collections.emptyList();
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
        // therefore need nine size LazyView objects in total, bound left, middle, right.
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
        dateLeftRow = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 13));
        dateCenterRow = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 14));
        dateRightRow = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 15));
        dateFormatValues = LazyFactory.create(mode, new MainViewSupplier(this, (byte) 16));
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
        // Four distinct FontHolder objects, one each for the on, off, decimal and date label
        // states. Each is created new here, so at construction no two label states share an
        // object.
        onLabelStyle = new FontHolder();
        offLabelStyle = new FontHolder();
        decimalLabelStyle = new FontHolder();
        dateStyle = new FontHolder();
        // A fresh HashMap for each activity instance. HashMap is not synchronized, so it should be
        // used from a single thread, such as the main thread that uiHandler posts to.
        seekBarBindings = new HashMap<>();
        // Assigned late in the constructor, so nothing bound above can observe it before it has
        // its starting value.
        exportThemeName = "";
        // A Handler tied to the main looper, not to the constructing thread's looper. Anything
        // posted to it runs on the UI thread, whichever thread posts it.
        uiHandler = new Handler(Looper.getMainLooper());
        // The refresh task is a DeferredTask tagged 7 that holds this activity. It is built after
        // uiHandler, so both exist before any launcher callback could post it.
        refreshTask = new DeferredTask(this, (byte) 7);
        // The result launchers are registered during construction, so all nine exist before any
        // lifecycle callback of the activity runs.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 5));
        // Import and export for clocks (tags 6 and 11) and for themes (tags 14 and 15) each get
        // their own launcher. MainResultCallback is given only this activity and its tag, so the
        // tag is the sole difference between these callbacks.
        themeImportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 6));
        themeExportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 11));
        fontImportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 14));
        timeZonePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 15));
        // One font launcher per label kind: on (16), off (21), decimal (2) and date (4). Tags 14
        // to 16 also appear on MainViewSupplier above, but those belong to a different class.
        onLabelFontLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 16));
        offLabelFontLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 21));
        decimalLabelFontLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 2));
        dateFontLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, (byte) 4));
        // The names the menu listeners launch them by.
    }


    // -------------------------------------------------------------------------
    // Theme export
    // -------------------------------------------------------------------------

    /** Writes all current settings as an XML theme to the given uri and reports the result in a toast. */
    public final void exportTheme(Uri uri) {
        // openOutputStream may return null; requireNonNull then throws NullPointerException, which
        // the outer catch turns into the error toast. Any failure to open the stream ends the same
        // way.
        try {
            BufferedWriter w = new BufferedWriter(
                new OutputStreamWriter(Objects.requireNonNull(getContentResolver().openOutputStream(uri)), Encodings.UTF_8),
                8192
            );
            try {
                // A single state object, with a two-space indent, is shared by every write below.
                // Nested helpers receive the same instance, so their indentation continues from
                // the enclosing level.
                XmlWriterState state = new XmlWriterState();
                state.indent = "  ";
                // The declared encoding matches the Encodings.UTF_8 charset given to the
                // OutputStreamWriter, so readers decode the bytes the way they were written.
                w.write("<?xml version='1.0' encoding='utf-8'?>\n");
                // The root element is opened here and left open until the closing tag after the
                // last section.
                w.write("<theme name=\"" + escapeXml(exportThemeName) + "\" version=\"2\">\n");

                // ---- Wallpaper -----------------------------------------
                WallpaperSettings cfg = getWidgetSettings();
                // cfg comes from getWidgetSettings() on the line above. The wallpaper block is
                // written from it, and cfg.wallpaperSource is reused later when collecting images
                // to embed.
                writeXmlComment(w, state, "Wallpaper");
                writeXmlNested(w, state, "wallpaper", new ExportTask(cfg, w, state, (byte) 1));

                // ---- Time Settings ------------------------------------
                writeXmlComment(w, state, "Time Settings");
                // Booleans are written straight from the switch state at export time, so the theme
                // records what is on screen, not what was last saved.
                writeXmlElement(w, state, "show_as_bcd", getSwitchShowAsBcd().isChecked());
                writeXmlElement(w, state, "use_24_hour", getSwitchUse24Hour().isChecked());
                writeXmlElement(w, state, "show_seconds", getSwitchShowSeconds().isChecked());
                writeXmlElement(w, state, "time_zone_id", timeZoneId);

                // ---- Layout -----------------------------------------------
                writeXmlComment(w, state, "Layout");
                // Keys.selectedArrayValue receives the spinner, the resources and a values array
                // id, so the exported value comes from that array for the current selection.
                writeXmlElement(w, state, "screen_orientation", Keys.selectedArrayValue(getSpinnerScreenOrientation(),
                    getResources(), R.array.screen_orientation_values));
                writeXmlElement(w, state, "clock_direction", Keys.selectedArrayValue(getSpinnerClockDirection(),
                    getResources(), R.array.clock_direction_values));
                writeXmlElement(w, state, "clock_fit", Keys.selectedArrayValue(getSpinnerClockFit(),
                    getResources(), R.array.clock_fit_values));
                writeXmlElement(w, state, "show_background_color", getSwitchShowBackgroundColor().isChecked());
                // Colours go through toHexColor, so every colour in the theme uses the same
                // textual form.
                writeXmlElement(w, state, "background_color", toHexColor(backgroundColor));
                writeXmlElement(w, state, "clock_corner_radius", getSeekbarClockCornerRadius().getProgress());
                writeXmlElement(w, state, "clock_padding", getSeekbarClockPadding().getProgress());
                writeXmlElement(w, state, "use_clock_offset", getSwitchUseClockOffset().isChecked());
                // The offset sliders are stored with a bias of 100, and subtracting it gives a
                // signed offset. A progress of 130 exports as 30, 100 as 0, and 0 as -100.
                writeXmlElement(w, state, "clock_x_offset", getSeekbarClockXOffset().getProgress() - 100);
                writeXmlElement(w, state, "clock_y_offset", getSeekbarClockYOffset().getProgress() - 100);

                // ---- Tap Zones --------------------------------------------
                writeXmlElement(w, state, "tap_zone_layout", Keys.selectedArrayValue(getSpinnerTapZoneLayout(),
                    getResources(), R.array.tap_zone_layout_values));
                // Each zone action spinner is pulled from its LazyView and cast to Spinner. All
                // three zones read their values from the same zone_action_values array.
                writeXmlElement(w, state, "left_zone_action", Keys.selectedArrayValue(
                    (Spinner) spinnerLeftZoneAction.getValue(), getResources(), R.array.zone_action_values));
                writeXmlElement(w, state, "middle_zone_action", Keys.selectedArrayValue(
                    (Spinner) spinnerMiddleZoneAction.getValue(), getResources(), R.array.zone_action_values));
                writeXmlElement(w, state, "right_zone_action", Keys.selectedArrayValue(
                    (Spinner) spinnerRightZoneAction.getValue(), getResources(), R.array.zone_action_values));
                // Zone sizes are exported as raw progress with no bias, unlike the offsets above.
                writeXmlElement(w, state, "left_zone_size", getSeekbarLeftZoneSize().getProgress());
                writeXmlElement(w, state, "middle_zone_size", getSeekbarMiddleZoneSize().getProgress());
                writeXmlElement(w, state, "right_zone_size", getSeekbarRightZoneSize().getProgress());

                // ---- Cells ----------------------------------------------------
                writeXmlComment(w, state, "Cells");
                writeXmlElement(w, state, "cell_corner_radius", getSeekbarCellCornerRadius().getProgress());
                writeXmlElement(w, state, "cell_padding", getSeekbarCellPadding().getProgress());
                writeXmlElement(w, state, "hms_padding", getSeekbarHmsPadding().getProgress());
                writeXmlElement(w, state, "show_hms_divider", getSwitchShowHmsDivider().isChecked());
                writeXmlElement(w, state, "hms_divider", getSeekbarHmsDivider().getProgress());
                writeXmlElement(w, state, "hms_divider_color", toHexColor(hmsDividerColor));
                writeXmlElement(w, state, "show_unused_cells", getSwitchShowUnusedCells().isChecked());

                // ---- On Bits ------------------------------------------------
                writeXmlComment(w, state, "On Bits");
                writeXmlElement(w, state, "show_on_color", getSwitchShowOnColor().isChecked());
                writeXmlElement(w, state, "on_color", toHexColor(onColor));
                writeXmlElement(w, state, "show_on_border", getSwitchShowOnBorder().isChecked());
                writeXmlElement(w, state, "on_border_color", toHexColor(onBorderColor));
                writeXmlElement(w, state, "on_border_size", getSeekbarOnBorderSize().getProgress());
                writeXmlElement(w, state, "show_on_glow", getSwitchShowOnGlow().isChecked());
                writeXmlElement(w, state, "on_glow_color", toHexColor(onGlowColor));
                writeXmlElement(w, state, "on_glow_size", getSeekbarOnGlowSize().getProgress());
                {
                    // currentSettings() takes the panel's live state at this moment. The element
                    // name comes from the panel's own key, so the on and off panels write under
                    // different tags through the same code.
                    ImageOptionsSection onPanel = (ImageOptionsSection) onImagePanel.getValue();
                    ImageSettings onLive = onPanel.currentSettings();
                    writeXmlNested(w, state, onPanel.key, new ExportTask(onLive, w, state, (byte) 4));
                }

                // ---- Off Bits ------------------------------------------------
                writeXmlComment(w, state, "Off Bits");
                writeXmlElement(w, state, "show_off_color", getSwitchShowOffColor().isChecked());
                // The off bits section repeats the colour and border pattern of the on bits, but
                // has no glow entries.
                writeXmlElement(w, state, "off_color", toHexColor(offColor));
                writeXmlElement(w, state, "show_off_border", getSwitchShowOffBorder().isChecked());
                writeXmlElement(w, state, "off_border_color", toHexColor(offBorderColor));
                writeXmlElement(w, state, "off_border_size", getSeekbarOffBorderSize().getProgress());
                {
                    ImageOptionsSection offPanel = (ImageOptionsSection) offImagePanel.getValue();
                    ImageSettings offLive = offPanel.currentSettings();
                    // Same export path as the on panel, with the off panel's tag and state.
                    writeXmlNested(w, state, offPanel.key, new ExportTask(offLive, w, state, (byte) 4));
                }

                // ---- On Labels --------------------------------------------------
                writeXmlComment(w, state, "On Labels");
                writeXmlElement(w, state, "show_on_labels", getSwitchShowOnLabels().isChecked());
                writeXmlElement(w, state, "on_label_text", Keys.selectedArrayValue(
                    (Spinner) spinnerOnLabelText.getValue(), getResources(), R.array.bit_label_text_values));
                {
                    // getText() may return null, and null text exports as an empty element value.
                    Editable customText = getEditOnLabelCustomText().getText();
                    writeXmlElement(w, state, "on_label_custom_text", customText != null ? customText.toString() : "");
                }
                // resolveFilesPath gets the activity and the style's font, and its result is what
                // the theme stores as the font path.
                writeXmlElement(w, state, "on_label_font_path", resolveFilesPath(this, onLabelStyle.fontPath));
                writeXmlElement(w, state, "on_label_font_size", getSeekbarOnLabelFontSize().getProgress());
                writeXmlElement(w, state, "on_label_color", toHexColor(onLabelStyle.color));
                writeXmlElement(w, state, "show_on_label_outline", getSwitchShowOnLabelOutline().isChecked());
                writeXmlElement(w, state, "on_label_outline_color", toHexColor(onLabelStyle.outlineColor));
                writeXmlElement(w, state, "on_label_outline_width", getSeekbarOnLabelOutlineWidth().getProgress());
                writeXmlElement(w, state, "show_on_label_shadow", getSwitchShowOnLabelShadow().isChecked());
                writeXmlElement(w, state, "on_label_shadow_color", toHexColor(onLabelStyle.shadowColor));
                writeXmlElement(w, state, "on_label_shadow_blur", getSeekbarOnLabelShadowBlur().getProgress());
                // Label shadow and position sliders use a bias of 50 rather than 100. A progress
                // of 20 exports as -30, and 50 as 0.
                writeXmlElement(w, state, "on_label_shadow_x_offset", getSeekbarOnLabelShadowXOffset().getProgress() - 50);
                writeXmlElement(w, state, "on_label_shadow_y_offset", getSeekbarOnLabelShadowYOffset().getProgress() - 50);
                writeXmlElement(w, state, "on_label_use_offset", getSwitchOnLabelUseOffset().isChecked());
                writeXmlElement(w, state, "on_label_x_offset", getSeekbarOnLabelXOffset().getProgress() - 50);
                writeXmlElement(w, state, "on_label_y_offset", getSeekbarOnLabelYOffset().getProgress() - 50);

                // ---- Off Labels -------------------------------------------------
                writeXmlComment(w, state, "Off Labels");
                writeXmlElement(w, state, "show_off_labels", getSwitchShowOffLabels().isChecked());
                writeXmlElement(w, state, "off_label_text", Keys.selectedArrayValue(
                    (Spinner) spinnerOffLabelText.getValue(), getResources(), R.array.bit_label_text_values));
                {
                    Editable customText = getEditOffLabelCustomText().getText();
                    writeXmlElement(w, state, "off_label_custom_text", customText != null ? customText.toString() : "");
                }
                // Off label fields mirror the on label block element for element, reading offLabelStyle
                // in place of onLabelStyle.
                writeXmlElement(w, state, "off_label_font_path", resolveFilesPath(this, offLabelStyle.fontPath));
                writeXmlElement(w, state, "off_label_font_size", getSeekbarOffLabelFontSize().getProgress());
                writeXmlElement(w, state, "off_label_color", toHexColor(offLabelStyle.color));
                writeXmlElement(w, state, "show_off_label_outline", getSwitchShowOffLabelOutline().isChecked());
                writeXmlElement(w, state, "off_label_outline_color", toHexColor(offLabelStyle.outlineColor));
                writeXmlElement(w, state, "off_label_outline_width", getSeekbarOffLabelOutlineWidth().getProgress());
                writeXmlElement(w, state, "show_off_label_shadow", getSwitchShowOffLabelShadow().isChecked());
                writeXmlElement(w, state, "off_label_shadow_color", toHexColor(offLabelStyle.shadowColor));
                writeXmlElement(w, state, "off_label_shadow_blur", getSeekbarOffLabelShadowBlur().getProgress());
                writeXmlElement(w, state, "off_label_shadow_x_offset", getSeekbarOffLabelShadowXOffset().getProgress() - 50);
                writeXmlElement(w, state, "off_label_shadow_y_offset", getSeekbarOffLabelShadowYOffset().getProgress() - 50);
                writeXmlElement(w, state, "off_label_use_offset", getSwitchOffLabelUseOffset().isChecked());
                writeXmlElement(w, state, "off_label_x_offset", getSeekbarOffLabelXOffset().getProgress() - 50);
                writeXmlElement(w, state, "off_label_y_offset", getSeekbarOffLabelYOffset().getProgress() - 50);

                // ---- Decimal Time ----------------------------------------------
                writeXmlComment(w, state, "Decimal Time");
                writeXmlElement(w, state, "show_decimal_labels", getSwitchShowDecimalLabels().isChecked());
                writeXmlElement(w, state, "decimal_label_position",
                    Keys.selectedArrayValue(getSpinnerDecimalLabelPosition(), getResources(), R.array.decimal_label_position_values));
                writeXmlElement(w, state, "decimal_cell_size", getSeekbarDecimalCellSize().getProgress());
                // decimal_label_align is exported as a switch's boolean state, not as a spinner
                // value.
                writeXmlElement(w, state, "decimal_label_align", getSwitchDecimalLabelAlign().isChecked());
                writeXmlElement(w, state, "show_hms_separator", getSwitchShowHmsSeparator().isChecked());
                {
                    // The separator character is read as free text from an edit field, and null
                    // text becomes an empty string.
                    Editable separatorText = getEditHmsSeparatorChar().getText();
                    writeXmlElement(w, state, "hms_separator_char", separatorText != null ? separatorText.toString() : "");
                }
                writeXmlElement(w, state, "decimal_label_font_path", resolveFilesPath(this, decimalLabelStyle.fontPath));
                writeXmlElement(w, state, "decimal_label_monospace", getSwitchDecimalLabelMonospace().isChecked());
                writeXmlElement(w, state, "decimal_label_font_size", getSeekbarDecimalLabelFontSize().getProgress());
                writeXmlElement(w, state, "decimal_label_color", toHexColor(decimalLabelStyle.color));
                writeXmlElement(w, state, "show_decimal_label_outline", getSwitchShowDecimalLabelOutline().isChecked());
                writeXmlElement(w, state, "decimal_label_outline_color", toHexColor(decimalLabelStyle.outlineColor));
                writeXmlElement(w, state, "decimal_label_outline_width", getSeekbarDecimalLabelOutlineWidth().getProgress());
                writeXmlElement(w, state, "show_decimal_label_shadow", getSwitchShowDecimalLabelShadow().isChecked());
                writeXmlElement(w, state, "decimal_label_shadow_color", toHexColor(decimalLabelStyle.shadowColor));
                writeXmlElement(w, state, "decimal_label_shadow_blur", getSeekbarDecimalLabelShadowBlur().getProgress());
                // Decimal label offsets use the same bias of 50 as the other label offsets.
                writeXmlElement(w, state, "decimal_label_shadow_x_offset",
                    getSeekbarDecimalLabelShadowXOffset().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_shadow_y_offset",
                    getSeekbarDecimalLabelShadowYOffset().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_use_offset",
                    getSwitchDecimalLabelUseOffset().isChecked());
                writeXmlElement(w, state, "decimal_label_x_offset",
                    getSeekbarDecimalLabelXOffset().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_y_offset",
                    getSeekbarDecimalLabelYOffset().getProgress() - 50);

                // ---- Date --------------------------------------------------------
                writeXmlComment(w, state, "Date");
                writeXmlElement(w, state, "show_date", getSwitchShowDate().isChecked());
                writeXmlElement(w, state, "date_position",
                    Keys.selectedArrayValue(getSpinnerDatePosition(), getResources(), R.array.date_position_values));
                writeXmlElement(w, state, "date_direction",
                    Keys.selectedArrayValue(getSpinnerDateDirection(), getResources(), R.array.date_direction_values));
                writeXmlElement(w, state, "date_cell_size", getSeekbarDateCellSize().getProgress());
                // Each date row exports two elements: its selected format through
                // getSelectedValue, and its customText field, with null text written as empty.
                writeXmlElement(w, state, "date_left_format",
                    getSelectedValue(getDateLeftRow()));
                {
                    Editable customText = getDateLeftRow().customText.getText();
                    writeXmlElement(w, state, "date_left_custom", customText != null ? customText.toString() : "");
                }
                writeXmlElement(w, state, "date_center_format",
                    getSelectedValue(getDateCenterRow()));
                {
                    Editable customText = getDateCenterRow().customText.getText();
                    writeXmlElement(w, state, "date_center_custom", customText != null ? customText.toString() : "");
                }
                writeXmlElement(w, state, "date_right_format",
                    getSelectedValue(getDateRightRow()));
                {
                    Editable customText = getDateRightRow().customText.getText();
                    writeXmlElement(w, state, "date_right_custom", customText != null ? customText.toString() : "");
                }
                // Date style values come from dateStyle, the same way as for the label styles.
                writeXmlElement(w, state, "date_font_path", resolveFilesPath(this, dateStyle.fontPath));
                writeXmlElement(w, state, "date_monospace_time", getSwitchDateMonospaceTime().isChecked());
                writeXmlElement(w, state, "date_font_size", getSeekbarDateFontSize().getProgress());
                writeXmlElement(w, state, "date_color", toHexColor(dateStyle.color));
                writeXmlElement(w, state, "show_date_outline", getSwitchShowDateOutline().isChecked());
                writeXmlElement(w, state, "date_outline_color", toHexColor(dateStyle.outlineColor));
                writeXmlElement(w, state, "date_outline_width", getSeekbarDateOutlineWidth().getProgress());
                writeXmlElement(w, state, "show_date_shadow", getSwitchShowDateShadow().isChecked());
                writeXmlElement(w, state, "date_shadow_color", toHexColor(dateStyle.shadowColor));
                writeXmlElement(w, state, "date_shadow_blur", getSeekbarDateShadowBlur().getProgress());
                writeXmlElement(w, state, "date_shadow_x_offset", getSeekbarDateShadowXOffset().getProgress() - 50);
                writeXmlElement(w, state, "date_shadow_y_offset", getSeekbarDateShadowYOffset().getProgress() - 50);
                writeXmlElement(w, state, "date_use_offset", getSwitchDateUseOffset().isChecked());
                writeXmlElement(w, state, "date_x_offset", getSeekbarDateXOffset().getProgress() - 50);
                // The date y offset also subtracts 50, so a centred slider exports as 0.
                writeXmlElement(w, state, "date_y_offset", getSeekbarDateYOffset().getProgress() - 50);

                // ---- Custom colors --------------------------------------------
                Map<String, Integer> customColors = WidgetSettings.getCustomColorsWithFallback(this, widgetId);
                // Label entries for background sizes are exported with the custom colors,
                // all other label entries with the custom labels.
                LinkedHashMap<String, String> sizeLabels = new LinkedHashMap<>();
                LinkedHashMap<String, String> customLabels = new LinkedHashMap<>();
                // Labels are split by key. A key belongs to the colours block only if it starts
                // with background_size_ and the rest of the key is in Keys.backgroundNames. A
                // background_size_ key whose remainder is not in that set stays with the custom
                // labels.
                for (Map.Entry<String, String> entry : WidgetSettings.getCustomLabelsWithFallback(this, widgetId).entrySet()) {
                    String key = entry.getKey();
                    if (StringUtils.startsWith(key, "background_size_", false)
                            && Keys.backgroundNames.contains(TextUtils2.removePrefix(key, "background_size_"))) {
                        sizeLabels.put(key, entry.getValue());
                    } else {
                        customLabels.put(key, entry.getValue());
                    }
                }
                // Colour ints are converted to hex text first, so they can sit in one string map
                // with the size labels moved out above.
                LinkedHashMap<String, String> hexMap = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> entry : customColors.entrySet())
                    hexMap.put(entry.getKey(), toHexColor(entry.getValue()));
                // The combined map of hex colours and size labels is written as one block.
                Map<String, String> colorMap = MapUtils.plus(hexMap, sizeLabels);
                // The heading and block are skipped entirely when there is nothing to write, so a
                // theme without custom colours has no empty element.
                if (!colorMap.isEmpty()) {
                    writeXmlComment(w, state, "Custom Colors");
                    writeXmlNested(w, state, "custom_colors", new ExportTask(colorMap, w, state, (byte) 2));
                }

                // ---- Custom labels --------------------------------------------
                if (!customLabels.isEmpty()) {
                    writeXmlComment(w, state, "Custom Labels");
                    writeXmlNested(w, state, "custom_labels", new PickerTask(customLabels, this, w, state, (byte) 1));
                }

                // ---- Embedded images ----
                // Only "user:" images are embedded, each path once.
                {
                    // Candidate image paths are gathered from three sources: the wallpaper source
                    // of cfg, each image panel's currentSettings().imagePath, and the values of
                    // custom labels whose keys Keys.isImageLabel accepts.
                    List<String> panelPaths = new ArrayList<>();
                    for (ImageOptionsSection panel : (List<ImageOptionsSection>) getImagePanels()) panelPaths.add(panel.currentSettings().imagePath);
                    List<String> allPaths = ListUtils.plus(ArrayUtils.listOfNotNull(new String[]{cfg.image}), panelPaths);
                    LinkedHashMap<String, String> imageLabels = new LinkedHashMap<>();
                    for (Map.Entry<String, String> entry : customLabels.entrySet())
                        if (Keys.isImageLabel(entry.getKey())) imageLabels.put(entry.getKey(), entry.getValue());
                    List<String> allBgPaths = ListUtils.plus(allPaths, imageLabels.values());
                    List<String> userPaths = new ArrayList<>();
                    // Only paths starting with user: are kept. Other paths are not embedded and
                    // stay as plain references in their own elements.
                    for (String s : allBgPaths) {
                        if (StringUtils.startsWith(s, "user:", false)) userPaths.add(s);
                    }
                    List<Option<String, byte[]>> embeddedImages = new ArrayList<>();
                    // ListUtils.distinct collapses repeats, so a path used both as the wallpaper
                    // and on a panel is read and embedded once. A path whose readBytes result is
                    // null is skipped without failing the export.
                    for (String p : ListUtils.distinct(userPaths)) {
                        byte[] data = WallpaperImages.readBytes(this, p);
                        if (data != null) embeddedImages.add(UrlUtils.pairOf(p, data));
                    }
                    // The embedded images block is written only if at least one image was actually
                    // read.
                    if (!embeddedImages.isEmpty()) {
                        writeXmlComment(w, state, "Embedded Images");
                        writeXmlNested(w, state, "embedded_images", new ExportTask(embeddedImages, w, state, (byte) 3));
                    }
                }

                // This closes the root opened at the top. On success it is the last text written
                // before the writer is closed below.
                w.write("\n</theme>\n");
            } catch (Throwable e) {
                // On any failure while writing, the writer and the exception are handed to
                // UrlUtils.closeFinally, and the exception is rethrown. If it is an Exception,
                // this catch shows the error toast and returns, so the success toast never
                // appears.
                try {
                    UrlUtils.closeFinally(w, e);
                    throw e;
                } catch (Exception e1) {
                    Toast.makeText(this, R.string.export_theme_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The writer is buffered, so output is complete only once closeFinally runs. The
            // success toast therefore comes after it, and a failure during closing lands in the
            // outer catch instead.
            UrlUtils.closeFinally(w, null);
            Toast.makeText(this, R.string.export_theme_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures that occur outside the inner try, such as opening the stream or the final
            // close, end here with the same error toast.
            Toast.makeText(this, R.string.export_theme_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True for the two wallpaper ids and for Integer.MIN_VALUE. loadSettingsIntoViews uses it to
     * hide the clock section content, and it shows the time zone row only for MIN_VALUE.
     */
    public final boolean isFullScreenOrWallpaperClock() {
        return isWallpaperClock() || widgetId == Integer.MIN_VALUE;
    }


    // Reserved ids of the live wallpaper and lock screen clocks.
    public final boolean isWallpaperClock() {
        // The ids are Integer.MIN_VALUE + 1 and Integer.MIN_VALUE + 2, so for example widgetId 0,
        // any positive id, or MIN_VALUE itself returns false.
        return widgetId == -2147483647 || widgetId == -2147483646;
    }


    /**
     * Refills every control from storage and then redraws the preview. The try/finally clears
     * loadingSettings even when a read throws, so the flag cannot stay set after a failed load and
     * silence later changes.
     */
    public final void reloadSettings() {
        loadingSettings = true;
        try {
            loadSettingsIntoViews();
        } finally {
            loadingSettings = false;
        }
        // The button is visible only for the two wallpaper ids. Its label is set as lock screen
        // for MIN_VALUE + 2 and set as live wallpaper otherwise, which for a visible button means
        // MIN_VALUE + 1.
        View buttonView = (Button) btnSetWallpaper.getValue();
        buttonView.setVisibility(!isWallpaperClock() ? View.GONE : View.VISIBLE);
        ((Button) btnSetWallpaper.getValue())
                .setText(widgetId == -2147483646 ? R.string.set_as_lock_screen
                : R.string.set_as_live_wallpaper);
        // Runs only after the flag is cleared and every control is filled, so the preview reflects
        // the complete loaded state.
        refreshPreview();
    }


    /**
     * Reads app-wide options first, then the WidgetSettings record, then per-clock keys section by
     * section. Each show switch is set before the rows it controls, because those rows take their
     * visibility from the switch's isChecked just after setChecked. Label, decimal and date styles
     * are held in FontHolder objects, and their bars are set from the style fields. A final block
     * rewrites every number field from its bar, so the fields show what the bars actually hold.
     */
    public final void loadSettingsIntoViews() {
        // Every per-clock read below goes through this copy; the time zone row check reads the
        // field, which holds the same value here.
        int widgetId = this.widgetId;
        Spinner startupSpinner = (Spinner) spinnerStartupAction.getValue();
        Resources startupResources = getResources();
        // The stored int falls back to the default action's boolean as 1 or 0.
        // StartupAction.fromValue turns the number back into an action, and that action's boolean,
        // again as 1 or 0, is what the spinner is set to. saveSettings writes the same 1 or 0 form.
        int startupAction = WidgetSettings.getSettingsPreferences(this, false)
                .getInt("startup_action", Keys.defaults.startInFullScreen ? 1 : 0);
        Keys.selectValue(startupSpinner, startupResources, R.array.startup_action_values,
                StartupAction.fromValue(startupAction).value);
        Spinner timeoutSpinner = (Spinner) spinnerScreenTimeout.getValue();
        Resources timeoutResources = getResources();
        // The timeout is stored as its int value and goes through TimeoutParser.fromValue before
        // selection, so an unexpected stored number passes through that mapping rather than
        // straight to the spinner.
        int screenTimeout = WidgetSettings.getSettingsPreferences(this, false)
                .getInt("screen_timeout", Keys.DEFAULT_TIMEOUT.value);
        Keys.selectValue(timeoutSpinner, timeoutResources, R.array.screen_timeout_values,
                TimeoutParser.fromValue(screenTimeout).value);
        // A single WidgetSettings record supplies the general colour, the switch, the style
        // selection, three options and four image values. Everything after the preview settings comes
        // from separate per-clock keys instead.
        WallpaperSettings settings = WidgetSettings.getWallpaperSettings(this, widgetId);
        wallpaperColor = settings.color;
        Button colorButton = (Button) btnWallpaperColor.getValue();
        ColorTinter.tint(colorButton, wallpaperColor);
        ((SwitchCompat) switchShowWallpaperColor.getValue()).setChecked(settings.showColor);
        getWallpaperImageSelector().refresh(settings.image);
        ((Spinner) spinnerWallpaperFit.getValue()).setSelection(settings.imageFit.id);
        ((Spinner) spinnerWallpaperHAlign.getValue()).setSelection(settings.hAlign.id);
        ((Spinner) spinnerWallpaperVAlign.getValue()).setSelection(settings.vAlign.id);
        // The image size and the padding are unsigned and go to their bars unchanged; each number
        // field gets the same stored value.
        ProgressBar imageSizeBar = getSeekbarImageSize();
        EditText imageSizeEdit = (EditText) editImageSize.getValue();
        int imageSize = settings.imageSize;
        imageSizeBar.setProgress(imageSize);
        setTextFieldValue(imageSizeEdit, imageSize);
        // Bars start at zero, so signed values are stored shifted by 100 (or 50 further below).
        ProgressBar xOffsetBar = getSeekbarImageXOffset();
        EditText xOffsetEdit = (EditText) editImageXOffset.getValue();
        int xOffset = settings.xOffset;
        // Example: a stored x offset of -30 sets progress 70, and reading the bar back
        // subtracts 100, which gives -30 again.
        xOffsetBar.setProgress(xOffset + 100);
        setTextFieldValue(xOffsetEdit, xOffset);
        ProgressBar yOffsetBar = getSeekbarImageYOffset();
        EditText yOffsetEdit = (EditText) editImageYOffset.getValue();
        int yOffset = settings.yOffset;
        yOffsetBar.setProgress(yOffset + 100);
        setTextFieldValue(yOffsetEdit, yOffset);
        ProgressBar paddingBar = getSeekbarWallpaperPadding();
        EditText paddingEdit = (EditText) editWallpaperPadding.getValue();
        int padding = settings.padding;
        paddingBar.setProgress(padding);
        setTextFieldValue(paddingEdit, padding);
        // Follows all four image values, so any control state it derives comes from the newly loaded
        // values and not from the previous clock.
        refreshGeneralControls();
        Keys.selectValue((Spinner) spinnerPreviewWallpaper.getValue(), getResources(),
                R.array.preview_wallpaper_values, WidgetSettings.getPreviewWallpaperMode(this).value);
        // Uses the same fallback as the field's initial value, so an unset preference gives the
        // same colour as a fresh activity.
        previewWallpaperColor = WidgetSettings.getSettingsPreferences(this, false).getInt("preview_wallpaper_color", Color.GRAY);
        ((ImageSpinnerController) previewImageSelector.getValue()).refresh(WidgetSettings.getPreviewWallpaperImage(this));
        // With nothing stored, BCD display defaults to on, 24-hour time to off and seconds to on.
        getSwitchShowAsBcd().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_as_bcd", true));
        getSwitchUse24Hour().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("use_24_hour", false));
        getSwitchShowSeconds().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_seconds", true));
        SharedPreferences clockPreferences = WidgetSettings.getWidgetPreferences(this, widgetId);
        String storedTimeZoneId = clockPreferences.getString("time_zone_id", "");
        // A missing key returns the empty default, and a null is also mapped to the empty string,
        // so timeZoneId is never null.
        timeZoneId = storedTimeZoneId == null ? "" : storedTimeZoneId;
        ((TextView) textTimeZone.getValue()).setText(sanitizeOrDefault(timeZoneId));
        ((View) rowScreenOrientation.getValue()).setVisibility(toVisibility(this.widgetId == Integer.MIN_VALUE));
        // These spinners are selected through Keys.selectValue with the resource
        // array listing each item's value. The enum's value is passed in, not a position.
        Keys.selectValue(getSpinnerScreenOrientation(), getResources(),
                R.array.screen_orientation_values, WidgetSettings.getScreenOrientation(this, widgetId).value);
        Keys.selectValue(getSpinnerClockDirection(), getResources(),
                R.array.clock_direction_values, WidgetSettings.getClockDirection(this, widgetId).value);
        Keys.selectValue(getSpinnerClockFit(), getResources(),
                R.array.clock_fit_values, WidgetSettings.getClockFit(this, widgetId).value);
        // Colour is kept in the field, and the row showing it depends only on the show switch set
        // just below.
        backgroundColor = WidgetSettings.getBackgroundColor(this, widgetId);
        getSwitchShowBackgroundColor().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_background_color", true));
        ((View) rowBackgroundColor.getValue()).setVisibility(toVisibility(getSwitchShowBackgroundColor().isChecked()));
        getSeekbarClockCornerRadius().setProgress(WidgetSettings.getClockCornerRadius(this, widgetId));
        getSeekbarClockPadding().setProgress(WidgetSettings.getClockPadding(this, widgetId));
        getSwitchUseClockOffset().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("use_clock_offset", false));
        ((View) sectionClockOffsetDetails.getValue()).setVisibility(toVisibility(getSwitchUseClockOffset().isChecked()));
        // Clock offsets are signed and shifted by 100, like the image x and y offsets. The
        // default offset of 0 sets progress 100. The matching number fields are filled by the
        // final block.
        getSeekbarClockXOffset().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("clock_x_offset", 0) + 100);
        getSeekbarClockYOffset().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("clock_y_offset", 0) + 100);
        // Each zone defaults to 33, so three unset zones total 99. The sizes are stored
        // separately, and nothing in this method makes them add up to 100.
        getSeekbarLeftZoneSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("left_zone_size", 33));
        getSeekbarMiddleZoneSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("middle_zone_size", 33));
        getSeekbarRightZoneSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("right_zone_size", 33));
        Keys.selectValue(getSpinnerTapZoneLayout(), getResources(),
                R.array.tap_zone_layout_values, WidgetSettings.getTapZoneLayout(this, widgetId).value);
        // Runs after the layout spinner and the three size bars are set, so it works from the
        // loaded layout and sizes.
        refreshTapZoneSizes();
        Keys.selectValue((Spinner) spinnerLeftZoneAction.getValue(), getResources(),
                R.array.zone_action_values, WidgetSettings.getLeftZoneAction(this, widgetId).value);
        Keys.selectValue((Spinner) spinnerMiddleZoneAction.getValue(), getResources(),
                R.array.zone_action_values, WidgetSettings.getMiddleZoneAction(this, widgetId).value);
        Keys.selectValue((Spinner) spinnerRightZoneAction.getValue(), getResources(),
                R.array.zone_action_values, WidgetSettings.getRightZoneAction(this, widgetId).value);
        // The overlay switch is always reset to off on load and is not read from storage, so its
        // row always starts hidden.
        getSwitchShowTapZones().setChecked(false);
        ((View) rowTapZoneOverlayColor.getValue()).setVisibility(toVisibility(getSwitchShowTapZones().isChecked()));
        // The overlay colour is still loaded. In the next two statements each section's content
        // takes its section view's current visibility when allowed, so a collapsed section stays
        // collapsed. Both wallpaper ids lose the layout content, and all three special ids lose
        // the clock content.
        tapZoneOverlayColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("tap_zone_overlay_color", 1728052992);
        ((View) sectionTapZones.getValue())
                .setVisibility(widgetId != -2147483647 && widgetId != -2147483646
                ? findViewById(R.id.section_layout).getVisibility() : View.GONE);
        ((View) sectionPreviewSettings.getValue())
                .setVisibility(isFullScreenOrWallpaperClock() ? View.GONE : findViewById(R.id.section_clock).getVisibility());
        // Cell padding and HMS padding default to 50 and the HMS divider to 0. None of these is
        // shifted, so the fields later show the progress as is.
        getSeekbarCellCornerRadius().setProgress(WidgetSettings.getCellCornerRadius(this, widgetId));
        getSeekbarCellPadding().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("cell_padding", 50));
        getSeekbarHmsPadding().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("hms_padding", 50));
        getSeekbarHmsDivider().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("hms_divider", 0));
        this.hmsDividerColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("hms_divider_color", 872415231);
        getSwitchShowHmsDivider().setChecked(WidgetSettings.isShowHmsDivider(this, widgetId));
        // Receives the switch state that was just set, so the dependent controls follow the stored
        // rounded-cells choice.
        setDetailViewsVisible(getSwitchShowHmsDivider().isChecked());
        getSwitchShowUnusedCells().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_unused_cells", false));
        // The on colour is kept in the field, and its row follows the show-on-colour switch, which
        // defaults to on.
        onColor = WidgetSettings.getOnColor(this, widgetId);
        getSwitchShowOnColor().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_color", true));
        ((View) rowOnColor.getValue()).setVisibility(toVisibility(getSwitchShowOnColor().isChecked()));
        onBorderColor = WidgetSettings.getOnBorderColor(this, widgetId);
        // On and off border sizes default to 5. The extra rows are always hidden on load, while
        // the colour and size rows follow the show-border switch.
        getSeekbarOnBorderSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_border_size", 5));
        getSwitchShowOnBorder().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_border", true));
        ((View) sectionOnBorder.getValue()).setVisibility(View.GONE);
        ((View) rowOnBorderColor.getValue()).setVisibility(toVisibility(getSwitchShowOnBorder().isChecked()));
        ((View) rowOnBorderSize.getValue()).setVisibility(toVisibility(getSwitchShowOnBorder().isChecked()));
        // Glow defaults to off. Its extra row is always hidden, and its colour and size rows
        // follow the glow switch.
        getSwitchShowOnGlow().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_glow", false));
        ((View) sectionOnGlow.getValue()).setVisibility(View.GONE);
        onGlowColor = WidgetSettings.getOnGlowColor(this, widgetId);
        ((View) rowOnGlowColor.getValue()).setVisibility(toVisibility(getSwitchShowOnGlow().isChecked()));
        ((View) rowOnGlowSize.getValue()).setVisibility(toVisibility(getSwitchShowOnGlow().isChecked()));
        getSeekbarOnGlowSize().setProgress(WidgetSettings.getOnGlowSize(this, widgetId));
        // The on-image section is hidden on every load, but the panel still receives the stored
        // on_image path; the off-image section below is handled the same way.
        findViewById(R.id.section_on_image).setVisibility(View.GONE);
        ((ImageOptionsSection) onImagePanel.getValue()).setSource(WidgetSettings.getImageConfig(widgetId, this, "on_image"));
        offColor = WidgetSettings.getOffColor(this, widgetId);
        getSwitchShowOffColor().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_off_color", true));
        ((View) rowOffColor.getValue()).setVisibility(toVisibility(getSwitchShowOffColor().isChecked()));
        offBorderColor = WidgetSettings.getOffBorderColor(this, widgetId);
        getSeekbarOffBorderSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("off_border_size", 5));
        getSwitchShowOffBorder().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_off_border", true));
        ((View) sectionOffBitBorder.getValue()).setVisibility(View.GONE);
        ((View) rowOffBorderColor.getValue()).setVisibility(toVisibility(getSwitchShowOffBorder().isChecked()));
        ((View) rowOffBorderSize.getValue()).setVisibility(toVisibility(getSwitchShowOffBorder().isChecked()));
        findViewById(R.id.section_off_image).setVisibility(View.GONE);
        ((ImageOptionsSection) offImagePanel.getValue()).setSource(WidgetSettings.getImageConfig(widgetId, this, "off_image"));
        // On labels default to hidden. The text choice spinner is selected by value from the bit
        // label text array.
        getSwitchShowOnLabels().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_labels", false));
        ((View) sectionOnLabelDetails.getValue()).setVisibility(toVisibility(getSwitchShowOnLabels().isChecked()));
        Keys.selectValue((Spinner) spinnerOnLabelText.getValue(), getResources(),
                R.array.bit_label_text_values, WidgetSettings.getOnLabelText(this, widgetId).value);
        getEditOnLabelCustomText().setText(WidgetSettings.getOnLabelCustomText(this, widgetId));
        // The custom text field is always filled, but its row is shown only when the stored label
        // text choice is LabelText.Custom.
        View onLabelCustomRow = (View) sectionOnLabelCustomText.getValue();
        LabelText onLabelText = WidgetSettings.getOnLabelText(this, widgetId);
        onLabelCustomRow.setVisibility(toVisibility(onLabelText == LabelText.Custom));
        ((View) sectionOnLabelFont.getValue()).setVisibility(View.GONE);
        ((View) sectionOnLabelOutline.getValue()).setVisibility(View.GONE);
        ((View) sectionOnLabelShadow.getValue()).setVisibility(View.GONE);
        ((View) sectionOnLabelOffset.getValue()).setVisibility(View.GONE);
        // The path is assigned first, then loadTypeface is called, then the displayed font name is
        // derived from the same fontPath with PathUtils.fileNameOf. Keep this order if the path
        // source changes.
        onLabelStyle.fontPath = WidgetSettings.getOnLabelFontPath(this, widgetId);
        onLabelStyle.loadTypeface();
        onLabelStyle.setFontName(PathUtils.fileNameOf(onLabelStyle.fontPath));
        onLabelStyle.fontSize = WidgetSettings.getOnLabelFontSize(this, widgetId);
        onLabelStyle.color = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_color", Color.WHITE);
        onLabelStyle.outlineColor = WidgetSettings.getOnLabelOutlineColor(this, widgetId);
        onLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_outline_width", 5);
        getSwitchShowOnLabelOutline().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_label_outline", false));
        ((View) rowOnLabelOutlineColor.getValue()).setVisibility(toVisibility(getSwitchShowOnLabelOutline().isChecked()));
        ((View) rowOnLabelOutlineWidth.getValue()).setVisibility(toVisibility(getSwitchShowOnLabelOutline().isChecked()));
        // Offsets, shadow values and useOffset are held in the style object. The switches and bars
        // shown afterwards are set from these fields rather than from storage again, so the style
        // and the controls agree.
        onLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_x_offset", 0);
        onLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_y_offset", 0);
        onLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_on_label_shadow", false);
        onLabelStyle.shadowColor = WidgetSettings.getOnLabelShadowColor(this, widgetId);
        onLabelStyle.shadowRadius = WidgetSettings.getOnLabelShadowBlur(this, widgetId);
        onLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_shadow_x_offset", 5);
        onLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("on_label_shadow_y_offset", 5);
        getSwitchShowOnLabelShadow().setChecked(onLabelStyle.showShadow);
        ((View) sectionOnLabelShadowDetails.getValue()).setVisibility(toVisibility(onLabelStyle.showShadow));
        getSeekbarOnLabelShadowBlur().setProgress(onLabelStyle.shadowRadius);
        // Shadow and label offsets use a shift of 50: the default shadow offset of 5 gives
        // progress 55, and an offset of -5 would give 45.
        getSeekbarOnLabelShadowXOffset().setProgress(onLabelStyle.shadowXOffset + 50);
        getSeekbarOnLabelShadowYOffset().setProgress(onLabelStyle.shadowYOffset + 50);
        ((TextView) textOnLabelFont.getValue()).setText(onLabelStyle.fontName);
        getSeekbarOnLabelFontSize().setProgress(onLabelStyle.fontSize);
        getSeekbarOnLabelOutlineWidth().setProgress(onLabelStyle.outlineWidth);
        onLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("on_label_use_offset", false);
        getSwitchOnLabelUseOffset().setChecked(onLabelStyle.useOffset);
        ((View) sectionOnLabelOffsetDetails.getValue()).setVisibility(toVisibility(onLabelStyle.useOffset));
        getSeekbarOnLabelXOffset().setProgress(onLabelStyle.xOffset + 50);
        getSeekbarOnLabelYOffset().setProgress(onLabelStyle.yOffset + 50);
        // Off labels default to hidden, and their text choice uses the same bit label text values
        // array as the on labels.
        getSwitchShowOffLabels().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_off_labels", false));
        ((View) sectionOffLabels.getValue()).setVisibility(toVisibility(getSwitchShowOffLabels().isChecked()));
        Keys.selectValue((Spinner) spinnerOffLabelText.getValue(), getResources(),
                R.array.bit_label_text_values, WidgetSettings.getOffLabelText(this, widgetId).value);
        // LabelText.Custom is compared against the stored off-label choice to decide whether the
        // custom row shows.
        getEditOffLabelCustomText().setText(WidgetSettings.getOffLabelCustomText(this, widgetId));
        ((View) sectionOffLabelCustomText.getValue()).setVisibility(toVisibility(WidgetSettings.getOffLabelText(this, widgetId) == LabelText.Custom));
        ((View) sectionOffLabelFont.getValue()).setVisibility(View.GONE);
        ((View) sectionOffLabelOutline.getValue()).setVisibility(View.GONE);
        ((View) sectionOffLabelShadow.getValue()).setVisibility(View.GONE);
        ((View) sectionOffLabelOffset.getValue()).setVisibility(View.GONE);
        offLabelStyle.fontPath = WidgetSettings.getOffLabelFontPath(this, widgetId);
        offLabelStyle.loadTypeface();
        offLabelStyle.setFontName(PathUtils.fileNameOf(offLabelStyle.fontPath));
        offLabelStyle.fontSize = WidgetSettings.getOffLabelFontSize(this, widgetId);
        offLabelStyle.color = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("off_label_color", Color.WHITE);
        offLabelStyle.outlineColor = WidgetSettings.getOffLabelOutlineColor(this, widgetId);
        offLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("off_label_outline_width", 5);
        getSwitchShowOffLabelOutline().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_off_label_outline", false));
        ((View) rowOffLabelOutlineColor.getValue()).setVisibility(toVisibility(getSwitchShowOffLabelOutline().isChecked()));
        ((View) rowOffLabelOutlineWidth.getValue()).setVisibility(toVisibility(getSwitchShowOffLabelOutline().isChecked()));
        // Off label values come from dedicated WidgetSettings getters rather than raw keys, but
        // they are shifted by 50 and shown the same way as the on label's.
        offLabelStyle.xOffset = WidgetSettings.getOffLabelXOffset(this, widgetId);
        offLabelStyle.yOffset = WidgetSettings.getOffLabelYOffset(this, widgetId);
        offLabelStyle.showShadow = WidgetSettings.isShowOffLabelShadow(this, widgetId);
        offLabelStyle.shadowColor = WidgetSettings.getOffLabelShadowColor(this, widgetId);
        offLabelStyle.shadowRadius = WidgetSettings.getOffLabelShadowBlur(this, widgetId);
        offLabelStyle.shadowXOffset = WidgetSettings.getOffLabelShadowXOffset(this, widgetId);
        offLabelStyle.shadowYOffset = WidgetSettings.getOffLabelShadowYOffset(this, widgetId);
        getSwitchShowOffLabelShadow().setChecked(offLabelStyle.showShadow);
        ((View) sectionOffLabelShadowDetails.getValue()).setVisibility(toVisibility(offLabelStyle.showShadow));
        getSeekbarOffLabelShadowBlur().setProgress(offLabelStyle.shadowRadius);
        getSeekbarOffLabelShadowXOffset().setProgress(offLabelStyle.shadowXOffset + 50);
        getSeekbarOffLabelShadowYOffset().setProgress(offLabelStyle.shadowYOffset + 50);
        ((TextView) textOffLabelFont.getValue()).setText(offLabelStyle.fontName);
        getSeekbarOffLabelFontSize().setProgress(offLabelStyle.fontSize);
        getSeekbarOffLabelOutlineWidth().setProgress(offLabelStyle.outlineWidth);
        offLabelStyle.useOffset = WidgetSettings.isOffLabelUseOffset(this, widgetId);
        getSwitchOffLabelUseOffset().setChecked(offLabelStyle.useOffset);
        ((View) sectionOffLabelOffsetDetails.getValue()).setVisibility(toVisibility(offLabelStyle.useOffset));
        getSeekbarOffLabelXOffset().setProgress(offLabelStyle.xOffset + 50);
        getSeekbarOffLabelYOffset().setProgress(offLabelStyle.yOffset + 50);
        // Decimal labels follow the same pattern: the switch sets the row, and the font, colour,
        // shadow header and offset header rows always start hidden.
        getSwitchShowDecimalLabels().setChecked(WidgetSettings.isShowDecimalLabels(this, widgetId));
        ((View) sectionDecimalLabels.getValue()).setVisibility(toVisibility(getSwitchShowDecimalLabels().isChecked()));
        ((View) sectionDecimalFont.getValue()).setVisibility(View.GONE);
        ((View) sectionDecimalOutline.getValue()).setVisibility(View.GONE);
        ((View) sectionDecimalShadow.getValue()).setVisibility(View.GONE);
        ((View) sectionDecimalOffset.getValue()).setVisibility(View.GONE);
        // The separator switch defaults to on and the character to a colon. A null string also
        // falls back to the colon, so the text view never receives null.
        getSwitchShowHmsSeparator().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_hms_separator", true));
        TextView separatorText = getEditHmsSeparatorChar();
        String separator = WidgetSettings.getWidgetPreferences(this, widgetId).getString("hms_separator_char", ":");
        separatorText.setText(separator != null ? separator : ":");
        ((View) sectionHmsSeparatorChar.getValue()).setVisibility(toVisibility(getSwitchShowHmsSeparator().isChecked()));
        // A null or missing path becomes the empty string before setFontPath, and the typeface and
        // displayed name are then derived from that path.
        String storedDecimalFontPath = WidgetSettings.getWidgetPreferences(this, widgetId).getString("decimal_label_font_path", "");
        String decimalFontPath = storedDecimalFontPath == null ? "" : storedDecimalFontPath;
        decimalLabelStyle.setFontPath(decimalFontPath);
        decimalLabelStyle.loadTypeface();
        decimalLabelStyle.setFontName(PathUtils.fileNameOf(decimalLabelStyle.fontPath));
        // Decimal label defaults are font size 80 and outline width 5, with the outline shown. The
        // shadow defaults to off with blur 10 and offsets of 5.
        decimalLabelStyle.fontSize = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_font_size", 80);
        decimalLabelStyle.color = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_color", Color.WHITE);
        decimalLabelStyle.outlineColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_outline_color", Color.BLACK);
        decimalLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_outline_width", 5);
        getSwitchShowDecimalLabelOutline().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_decimal_label_outline", true));
        ((View) rowDecimalLabelOutlineColor.getValue()).setVisibility(toVisibility(getSwitchShowDecimalLabelOutline().isChecked()));
        ((View) rowDecimalLabelOutlineWidth.getValue()).setVisibility(toVisibility(getSwitchShowDecimalLabelOutline().isChecked()));
        decimalLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_decimal_label_shadow", false);
        decimalLabelStyle.shadowColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_shadow_color", Color.BLACK);
        decimalLabelStyle.shadowRadius = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_shadow_blur", 10);
        decimalLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_shadow_x_offset", 5);
        decimalLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_shadow_y_offset", 5);
        getSwitchShowDecimalLabelShadow().setChecked(decimalLabelStyle.showShadow);
        ((View) sectionDecimalLabelShadowDetails.getValue()).setVisibility(toVisibility(decimalLabelStyle.showShadow));
        getSeekbarDecimalLabelShadowBlur().setProgress(decimalLabelStyle.shadowRadius);
        getSeekbarDecimalLabelShadowXOffset().setProgress(decimalLabelStyle.shadowXOffset + 50);
        getSeekbarDecimalLabelShadowYOffset().setProgress(decimalLabelStyle.shadowYOffset + 50);
        decimalLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_x_offset", 0);
        decimalLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_label_y_offset", 0);
        // The decimal cell size row shows for every stored position except DecimalLabelPosition.Overlay.
        Keys.selectValue(getSpinnerDecimalLabelPosition(), getResources(),
                R.array.decimal_label_position_values, WidgetSettings.getDecimalLabelPosition(this, widgetId).value);
        ((View) rowDecimalCellSize.getValue()).setVisibility(toVisibility(WidgetSettings.getDecimalLabelPosition(this, widgetId) != DecimalLabelPosition.Overlay));
        getSwitchDecimalLabelAlign().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("decimal_label_align", true));
        getSeekbarDecimalCellSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("decimal_cell_size", 100));
        ((TextView) textDecimalLabelFont.getValue()).setText(decimalLabelStyle.fontName);
        getSwitchDecimalLabelMonospace().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("decimal_label_monospace", true));
        getSeekbarDecimalLabelFontSize().setProgress(decimalLabelStyle.fontSize);
        getSeekbarDecimalLabelOutlineWidth().setProgress(decimalLabelStyle.outlineWidth);
        decimalLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("decimal_label_use_offset", false);
        getSwitchDecimalLabelUseOffset().setChecked(decimalLabelStyle.useOffset);
        ((View) sectionDecimalLabelOffsetDetails.getValue()).setVisibility(toVisibility(decimalLabelStyle.useOffset));
        getSeekbarDecimalLabelXOffset().setProgress(decimalLabelStyle.xOffset + 50);
        getSeekbarDecimalLabelYOffset().setProgress(decimalLabelStyle.yOffset + 50);
        // The date section repeats the label pattern: the show switch drives the row, and the
        // font, colour and header rows always start hidden.
        getSwitchShowDate().setChecked(WidgetSettings.isShowDate(this, widgetId));
        ((View) sectionDateDetails.getValue()).setVisibility(toVisibility(getSwitchShowDate().isChecked()));
        ((View) sectionDateFormats.getValue()).setVisibility(View.GONE);
        ((View) sectionDateFont.getValue()).setVisibility(View.GONE);
        ((View) sectionDateShadow.getValue()).setVisibility(View.GONE);
        ((View) sectionDateOffset.getValue()).setVisibility(View.GONE);
        Keys.selectValue(getSpinnerDatePosition(), getResources(),
                R.array.date_position_values, WidgetSettings.getDatePosition(this, widgetId).value);
        Keys.selectValue(getSpinnerDateDirection(), getResources(),
                R.array.date_direction_values, WidgetSettings.getDateDirection(this, widgetId).value);
        // Follows the position and direction spinners so that it works from their loaded values.
        refreshDateControls();
        getSeekbarDateCellSize().setProgress(WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_cell_size", 60));
        ((View) sectionDateOutline.getValue()).setVisibility(View.GONE);
        // The three date rows each get a format first and then their free text field, one stored
        // pair per row.
        bindRowSelection(getDateLeftRow(), WidgetSettings.getDateLeftFormat(this, widgetId));
        bindRowSelection(getDateCenterRow(), WidgetSettings.getDateCenterFormat(this, widgetId));
        bindRowSelection(getDateRightRow(), WidgetSettings.getDateRightFormat(this, widgetId));
        getDateLeftRow().customText.setText(WidgetSettings.getDateLeftCustom(this, widgetId));
        getDateCenterRow().customText.setText(WidgetSettings.getDateCenterCustom(this, widgetId));
        getDateRightRow().customText.setText(WidgetSettings.getDateRightCustom(this, widgetId));
        // A null path becomes the empty string before setFontPath, as for the decimal label.
        String storedDateFontPath = WidgetSettings.getWidgetPreferences(this, widgetId).getString("date_font_path", "");
        String dateFontPath = storedDateFontPath != null ? storedDateFontPath : "";
        dateStyle.setFontPath(dateFontPath);
        dateStyle.loadTypeface();
        dateStyle.setFontName(PathUtils.fileNameOf(dateStyle.fontPath));
        ((TextView) textDateFont.getValue()).setText(dateStyle.fontName);
        // The date font size defaults to 40 and goes to the bar unshifted; the outline is shown by
        // default with width 5.
        dateStyle.fontSize = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_font_size", 40);
        getSeekbarDateFontSize().setProgress(dateStyle.fontSize);
        getSwitchDateMonospaceTime().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("date_monospace_time", false));
        dateStyle.color = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_color", Color.WHITE);
        getSwitchShowDateOutline().setChecked(WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_date_outline", true));
        ((View) rowDateOutlineColor.getValue()).setVisibility(toVisibility(getSwitchShowDateOutline().isChecked()));
        ((View) rowDateOutlineWidth.getValue()).setVisibility(toVisibility(getSwitchShowDateOutline().isChecked()));
        dateStyle.outlineColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_outline_color", Color.BLACK);
        dateStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_outline_width", 5);
        getSeekbarDateOutlineWidth().setProgress(dateStyle.outlineWidth);
        dateStyle.showShadow = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("show_date_shadow", false);
        dateStyle.shadowColor = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_shadow_color", Color.BLACK);
        dateStyle.shadowRadius = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_shadow_blur", 10);
        dateStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_shadow_x_offset", 5);
        dateStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_shadow_y_offset", 5);
        getSwitchShowDateShadow().setChecked(dateStyle.showShadow);
        ((View) sectionDateShadowDetails.getValue()).setVisibility(toVisibility(dateStyle.showShadow));
        getSeekbarDateShadowBlur().setProgress(dateStyle.shadowRadius);
        getSeekbarDateShadowXOffset().setProgress(dateStyle.shadowXOffset + 50);
        getSeekbarDateShadowYOffset().setProgress(dateStyle.shadowYOffset + 50);
        // The date offset is on by default with a y offset of 20, so an unset clock puts the y bar
        // at progress 70 and the x bar at 50.
        dateStyle.useOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getBoolean("date_use_offset", true);
        dateStyle.xOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_x_offset", 0);
        dateStyle.yOffset = WidgetSettings.getWidgetPreferences(this, widgetId).getInt("date_y_offset", 20);
        getSwitchDateUseOffset().setChecked(dateStyle.useOffset);
        ((View) sectionDateOffsetDetails.getValue()).setVisibility(toVisibility(dateStyle.useOffset));
        getSeekbarDateXOffset().setProgress(dateStyle.xOffset + 50);
        getSeekbarDateYOffset().setProgress(dateStyle.yOffset + 50);
        // Every field here mirrors its bar, with signed values unshifted: the image x and y
        // offsets and the clock offsets subtract 100, and shadow and label offsets subtract 50. The
        // four image fields were already set from storage earlier, and this block overwrites them.
        // Because setProgress keeps a bar within its range, a stored value outside that range
        // shows here as the bar's limit minus the shift.
        setTextFieldValue((EditText) editImageSize.getValue(), getSeekbarImageSize().getProgress());
        setTextFieldValue((EditText) editImageXOffset.getValue(), getSeekbarImageXOffset().getProgress() - 100);
        setTextFieldValue((EditText) editImageYOffset.getValue(), getSeekbarImageYOffset().getProgress() - 100);
        setTextFieldValue((EditText) editWallpaperPadding.getValue(), getSeekbarWallpaperPadding().getProgress());
        setTextFieldValue((EditText) editClockCornerRadius.getValue(), getSeekbarClockCornerRadius().getProgress());
        setTextFieldValue((EditText) editClockPadding.getValue(), getSeekbarClockPadding().getProgress());
        setTextFieldValue((EditText) editClockXOffset.getValue(), getSeekbarClockXOffset().getProgress() - 100);
        setTextFieldValue((EditText) editClockYOffset.getValue(), getSeekbarClockYOffset().getProgress() - 100);
        setTextFieldValue((EditText) editLeftZoneSize.getValue(), getSeekbarLeftZoneSize().getProgress());
        setTextFieldValue((EditText) editMiddleZoneSize.getValue(), getSeekbarMiddleZoneSize().getProgress());
        setTextFieldValue((EditText) editRightZoneSize.getValue(), getSeekbarRightZoneSize().getProgress());
        setTextFieldValue((EditText) editCellCornerRadius.getValue(), getSeekbarCellCornerRadius().getProgress());
        setTextFieldValue((EditText) editCellPadding.getValue(), getSeekbarCellPadding().getProgress());
        setTextFieldValue((EditText) editHmsPadding.getValue(), getSeekbarHmsPadding().getProgress());
        setTextFieldValue((EditText) editHmsDivider.getValue(), getSeekbarHmsDivider().getProgress());
        setTextFieldValue((EditText) editOnBorderSize.getValue(), getSeekbarOnBorderSize().getProgress());
        setTextFieldValue((EditText) editOnGlowSize.getValue(), getSeekbarOnGlowSize().getProgress());
        setTextFieldValue((EditText) editOffBorderSize.getValue(), getSeekbarOffBorderSize().getProgress());
        setTextFieldValue((EditText) editOnLabelFontSize.getValue(), getSeekbarOnLabelFontSize().getProgress());
        setTextFieldValue((EditText) editOnLabelOutlineWidth.getValue(), getSeekbarOnLabelOutlineWidth().getProgress());
        setTextFieldValue((EditText) editOnLabelShadowBlur.getValue(), getSeekbarOnLabelShadowBlur().getProgress());
        setTextFieldValue((EditText) editOnLabelShadowXOffset.getValue(), getSeekbarOnLabelShadowXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOnLabelShadowYOffset.getValue(), getSeekbarOnLabelShadowYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOnLabelXOffset.getValue(), getSeekbarOnLabelXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOnLabelYOffset.getValue(), getSeekbarOnLabelYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOffLabelFontSize.getValue(), getSeekbarOffLabelFontSize().getProgress());
        setTextFieldValue((EditText) editOffLabelOutlineWidth.getValue(), getSeekbarOffLabelOutlineWidth().getProgress());
        setTextFieldValue((EditText) editOffLabelShadowBlur.getValue(), getSeekbarOffLabelShadowBlur().getProgress());
        setTextFieldValue((EditText) editOffLabelShadowXOffset.getValue(), getSeekbarOffLabelShadowXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOffLabelShadowYOffset.getValue(), getSeekbarOffLabelShadowYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOffLabelXOffset.getValue(), getSeekbarOffLabelXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editOffLabelYOffset.getValue(), getSeekbarOffLabelYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDecimalCellSize.getValue(), getSeekbarDecimalCellSize().getProgress());
        setTextFieldValue((EditText) editDecimalLabelFontSize.getValue(), getSeekbarDecimalLabelFontSize().getProgress());
        setTextFieldValue((EditText) editDecimalLabelOutlineWidth.getValue(), getSeekbarDecimalLabelOutlineWidth().getProgress());
        setTextFieldValue((EditText) editDecimalLabelShadowBlur.getValue(), getSeekbarDecimalLabelShadowBlur().getProgress());
        setTextFieldValue((EditText) editDecimalLabelShadowXOffset.getValue(), getSeekbarDecimalLabelShadowXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDecimalLabelShadowYOffset.getValue(), getSeekbarDecimalLabelShadowYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDecimalLabelXOffset.getValue(), getSeekbarDecimalLabelXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDecimalLabelYOffset.getValue(), getSeekbarDecimalLabelYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDateCellSize.getValue(), getSeekbarDateCellSize().getProgress());
        setTextFieldValue((EditText) editDateFontSize.getValue(), getSeekbarDateFontSize().getProgress());
        setTextFieldValue((EditText) editDateOutlineWidth.getValue(), getSeekbarDateOutlineWidth().getProgress());
        setTextFieldValue((EditText) editDateShadowBlur.getValue(), getSeekbarDateShadowBlur().getProgress());
        setTextFieldValue((EditText) editDateShadowXOffset.getValue(), getSeekbarDateShadowXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDateShadowYOffset.getValue(), getSeekbarDateShadowYOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDateXOffset.getValue(), getSeekbarDateXOffset().getProgress() - 50);
        setTextFieldValue((EditText) editDateYOffset.getValue(), getSeekbarDateYOffset().getProgress() - 50);
    }


    /**
     * Always a two-element list with the on panel first and the off panel second, built again on
     * each call.
     */
    public final List getImagePanels() {
        return Lists.listOf(new ImageOptionsSection[]{(ImageOptionsSection) onImagePanel.getValue(), (ImageOptionsSection) offImagePanel.getValue()});
    }


    /**
     * Updates the general controls first, then the clock preview, then the wallpaper preview, so
     * both previews draw from the current control state.
     */
    public final void refreshAll() {
        refreshGeneralControls();
        refreshPreview();
        updateWallpaperPreview();
    }


    /**
     * Stores the clock's own settings through saveSettings(widgetId) first, then the two app-wide
     * spinner values into the bbc_settings preferences. Each editor uses apply, which writes to
     * disk asynchronously.
     */
    public final void saveSettings() {
        saveSettings(widgetId);
        Spinner startupSpinner = (Spinner) spinnerStartupAction.getValue();
        Resources startupResources = getResources();
        // The selection is turned back into its value through the values array and normalised by
        // StartupAction.fromValue. Its boolean is then stored as 1 or 0, the form
        // loadSettingsIntoViews reads under the same key.
        int startupValue = Keys.selectedValue(startupSpinner, startupResources, R.array.startup_action_values);
        StartupAction startupAction = StartupAction.fromValue(startupValue);
        SharedPreferences.Editor startupEditor = getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit();
        startupEditor.putInt("startup_action", startupAction.value);
        startupEditor.apply();
        Spinner timeoutSpinner = (Spinner) spinnerScreenTimeout.getValue();
        Resources timeoutResources = getResources();
        // The timeout selection also passes through TimeoutParser.fromValue, and only the mapped
        // value is stored, so whatever that mapping returns is what the next load sees.
        int timeoutValue = Keys.selectedValue(timeoutSpinner, timeoutResources, R.array.screen_timeout_values);
        ScreenTimeout screenTimeout = TimeoutParser.fromValue(timeoutValue);
        SharedPreferences.Editor timeoutEditor = getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit();
        timeoutEditor.putInt("screen_timeout", screenTimeout.value);
        timeoutEditor.apply();
    }


    /**
     * Reads every control into a local before touching any preferences, then writes in a fixed
     * order: the main batch, layout settings, visibility flags, image panels, overlay color, and
     * last the draft-only keys. Each batch calls apply, so writes are queued without waiting for
     * disk. widgetId picks the preferences file, so it can save a widget other than the one being
     * edited. In that case the draft copy at the end is skipped.
     */
    public final void saveSettings(int widgetId) {
        boolean showAsBcd = getSwitchShowAsBcd().isChecked();
        boolean use24Hour = getSwitchUse24Hour().isChecked();
        boolean showSeconds = getSwitchShowSeconds().isChecked();
        String zoneId = timeZoneId;
        Spinner orientationSpinner = getSpinnerScreenOrientation();
        Resources orientationResources = getResources();
        // Passes the spinner, the resources and the value array to Keys.selectedValue. The int it
        // returns is mapped to an enum, and that enum's value field, not the spinner position, is
        // what gets stored.
        int orientationValue = Keys.selectedValue(orientationSpinner, orientationResources, com.ralrilio.bbc.R.array.screen_orientation_values);
        ClockOrientation orientation = LayoutEnums.orientationFromId(orientationValue);
        Spinner directionSpinner = getSpinnerClockDirection();
        Resources directionResources = getResources();
        int directionValue = Keys.selectedValue(directionSpinner, directionResources, com.ralrilio.bbc.R.array.clock_direction_values);
        ClockDirection clockDirection = LayoutEnums.clockDirectionOf(directionValue);
        Spinner fitSpinner = getSpinnerClockFit();
        Resources fitResources = getResources();
        int fitValue = Keys.selectedValue(fitSpinner, fitResources, com.ralrilio.bbc.R.array.clock_fit_values);
        ClockFit clockFit = LayoutEnums.clockFitOf(fitValue);
        int background = this.backgroundColor;
        // Corner radius and padding are stored as raw seek bar progress, with no offset.
        int clockCornerRadius = getSeekbarClockCornerRadius().getProgress();
        int clockPadding = getSeekbarClockPadding().getProgress();
        boolean useClockOffset = getSwitchUseClockOffset().isChecked();
        // Offsets are centered at progress 100, so progress 100 is stored as 0, progress 40 as -60
        // and progress 175 as 75, which lets one seek bar express a signed shift.
        int clockXOffset = getSeekbarClockXOffset().getProgress() - 100;
        int clockYOffset = getSeekbarClockYOffset().getProgress() - 100;
        Spinner layoutSpinner = getSpinnerTapZoneLayout();
        Resources layoutResources = getResources();
        int layoutValue = Keys.selectedValue(layoutSpinner, layoutResources, com.ralrilio.bbc.R.array.tap_zone_layout_values);
        ZoneType tapZoneLayout = LayoutEnums.tapZoneLayoutFromId(layoutValue);
        // The three zone action spinners are fetched through their LazyView fields and cast,
        // unlike the other spinners, which come from accessor methods. All three map through the
        // same zone_action_values array.
        Spinner leftSpinner = (Spinner) this.spinnerLeftZoneAction.getValue();
        Resources leftResources = getResources();
        int leftValue = Keys.selectedValue(leftSpinner, leftResources, com.ralrilio.bbc.R.array.zone_action_values);
        ZoneAction leftAction = LayoutEnums.zoneActionFromId(leftValue);
        Spinner middleSpinner = (Spinner) spinnerMiddleZoneAction.getValue();
        Resources middleResources = getResources();
        ZoneAction middleAction = LayoutEnums.zoneActionFromId(Keys.selectedValue(middleSpinner, middleResources, com.ralrilio.bbc.R.array.zone_action_values));
        Spinner rightSpinner = (Spinner) spinnerRightZoneAction.getValue();
        Resources rightResources = getResources();
        ZoneAction rightAction = LayoutEnums.zoneActionFromId(Keys.selectedValue(rightSpinner, rightResources, com.ralrilio.bbc.R.array.zone_action_values));
        // Zone sizes are stored as raw progress, one per zone, whatever tap zone layout is chosen.
        int leftZoneSize = getSeekbarLeftZoneSize().getProgress();
        int middleZoneSize = getSeekbarMiddleZoneSize().getProgress();
        int rightZoneSize = getSeekbarRightZoneSize().getProgress();
        int cellCornerRadius = getSeekbarCellCornerRadius().getProgress();
        int cellPadding = getSeekbarCellPadding().getProgress();
        int hmsPadding = getSeekbarHmsPadding().getProgress();
        int hmsDivider = getSeekbarHmsDivider().getProgress();
        int dividerColor = this.hmsDividerColor;
        boolean showUnusedCells = getSwitchShowUnusedCells().isChecked();
        int cellOnColor = this.onColor;
        boolean showOnBorder = getSwitchShowOnBorder().isChecked();
        int cellOnBorderColor = this.onBorderColor;
        int onBorderSize = getSeekbarOnBorderSize().getProgress();
        boolean showOnGlow = getSwitchShowOnGlow().isChecked();
        int cellOnGlowColor = this.onGlowColor;
        int onGlowSize = getSeekbarOnGlowSize().getProgress();
        int cellOffColor = this.offColor;
        boolean showOffBorder = getSwitchShowOffBorder().isChecked();
        int cellOffBorderColor = this.offBorderColor;
        int offBorderSize = getSeekbarOffBorderSize().getProgress();
        boolean showOnLabels = getSwitchShowOnLabels().isChecked();
        // The label text mode is stored as its value field under on_label_text; custom text is
        // saved as well, whatever mode is chosen.
        LabelText onLabelText = getSelectedOnLabelText();
        Editable onCustomEditable = getEditOnLabelCustomText().getText();
        // Starts as "" and is replaced only if the right date row yields text, so it ends up with
        // the same default as the other custom fields.
        String dateRightCustom = "";
        String onCustomText;
        // A null Editable or a null toString both fall back to "", so on_label_custom_text always
        // receives a string. Empty text is already "" without the fallback.
        if (onCustomEditable == null || (onCustomText = onCustomEditable.toString()) == null) {
            onCustomText = "";
        }
        // Path and display name are saved as a pair, so the font chosen and the name shown for it
        // stay together in preferences.
        String onFontPath = onLabelStyle.fontPath;
        String onFontDisplay = onLabelStyle.fontName;
        int onFontSize = getSeekbarOnLabelFontSize().getProgress();
        int onLabelColor = onLabelStyle.color;
        boolean showOnOutline = getSwitchShowOnLabelOutline().isChecked();
        int onOutlineColor = onLabelStyle.outlineColor;
        int onOutlineWidth = getSeekbarOnLabelOutlineWidth().getProgress();
        boolean showOnShadow = getSwitchShowOnLabelShadow().isChecked();
        int onShadowColor = onLabelStyle.shadowColor;
        // Shadow blur is raw progress, while the shadow offsets below are centered values.
        int onShadowBlur = getSeekbarOnLabelShadowBlur().getProgress();
        int onShadowXProgress = getSeekbarOnLabelShadowXOffset().getProgress();
        int onShadowYProgress = getSeekbarOnLabelShadowYOffset().getProgress();
        // Label shadow and position offsets are centered at 50, so progress 50 is stored as 0,
        // progress 30 as -20 and progress 80 as 30. This differs from the clock offsets, which are
        // centered at 100.
        int onShadowX = onShadowXProgress - 50;
        // The switch lookups mixed in between the offset arithmetic only change the order of
        // reads; each value is still stored under its own key below.
        CompoundButton onUseOffsetButton = getSwitchOnLabelUseOffset();
        int onShadowY = onShadowYProgress - 50;
        boolean onUseOffset = onUseOffsetButton.isChecked();
        int onXProgress = getSeekbarOnLabelXOffset().getProgress();
        int onYProgress = getSeekbarOnLabelYOffset().getProgress();
        int onXOffset = onXProgress - 50;
        CompoundButton showOffLabelsButton = getSwitchShowOffLabels();
        int onYOffset = onYProgress - 50;
        boolean showOffLabels = showOffLabelsButton.isChecked();
        LabelText offLabelText = getSelectedOffLabelText();
        // The off labels follow the same steps as the on labels: custom text defaults to "", font
        // data comes from offLabelStyle and offsets are centered at 50.
        Editable offCustomEditable = getEditOffLabelCustomText().getText();
        String offCustomText;
        if (offCustomEditable == null || (offCustomText = offCustomEditable.toString()) == null) {
            offCustomText = "";
        }
        String offFontPath = offLabelStyle.fontPath;
        String offFontDisplay = offLabelStyle.fontName;
        int offFontSize = getSeekbarOffLabelFontSize().getProgress();
        int offLabelColor = offLabelStyle.color;
        boolean showOffOutline = getSwitchShowOffLabelOutline().isChecked();
        int offOutlineColor = offLabelStyle.outlineColor;
        int offOutlineWidth = getSeekbarOffLabelOutlineWidth().getProgress();
        boolean showOffShadow = getSwitchShowOffLabelShadow().isChecked();
        int offShadowColor = offLabelStyle.shadowColor;
        int offShadowBlur = getSeekbarOffLabelShadowBlur().getProgress();
        int offShadowXProgress = getSeekbarOffLabelShadowXOffset().getProgress();
        int offShadowYProgress = getSeekbarOffLabelShadowYOffset().getProgress();
        int offShadowX = offShadowXProgress - 50;
        CompoundButton offUseOffsetButton = getSwitchOffLabelUseOffset();
        int offShadowY = offShadowYProgress - 50;
        boolean offUseOffset = offUseOffsetButton.isChecked();
        int offXProgress = getSeekbarOffLabelXOffset().getProgress();
        int offYProgress = getSeekbarOffLabelYOffset().getProgress();
        int offXOffset = offXProgress - 50;
        CompoundButton showDecimalLabelsButton = getSwitchShowDecimalLabels();
        int offYOffset = offYProgress - 50;
        boolean showDecimalLabels = showDecimalLabelsButton.isChecked();
        Spinner decimalPositionSpinner = getSpinnerDecimalLabelPosition();
        Resources decimalPositionResources = getResources();
        // The decimal label position goes through the decimal_label_position_values array and
        // LayoutEnums before its value is stored.
        int decimalPositionValue = Keys.selectedValue(decimalPositionSpinner, decimalPositionResources, com.ralrilio.bbc.R.array.decimal_label_position_values);
        DecimalLabelPosition decimalPosition = LayoutEnums.decimalLabelPositionOf(decimalPositionValue);
        int decimalCellSize = getSeekbarDecimalCellSize().getProgress();
        boolean decimalAlign = getSwitchDecimalLabelAlign().isChecked();
        boolean showHmsSeparator = getSwitchShowHmsSeparator().isChecked();
        Editable separatorEditable = getEditHmsSeparatorChar().getText();
        String separator;
        // The separator falls back to ":" rather than "", but only when getText returns null or
        // toString gives null. An empty field still saves "" as the separator.
        if (separatorEditable == null || (separator = separatorEditable.toString()) == null) {
            separator = ":";
        }
        // Decimal labels have an extra monospace switch read alongside the font data, stored under
        // decimal_label_monospace.
        String decimalFontPath = decimalLabelStyle.fontPath;
        String decimalFontDisplay = decimalLabelStyle.fontName;
        boolean decimalMonospace = getSwitchDecimalLabelMonospace().isChecked();
        int decimalFontSize = getSeekbarDecimalLabelFontSize().getProgress();
        int decimalColor = decimalLabelStyle.color;
        boolean showDecimalOutline = getSwitchShowDecimalLabelOutline().isChecked();
        int decimalOutlineColor = decimalLabelStyle.outlineColor;
        int decimalOutlineWidth = getSeekbarDecimalLabelOutlineWidth().getProgress();
        boolean showDecimalShadow = getSwitchShowDecimalLabelShadow().isChecked();
        int decimalShadowColor = decimalLabelStyle.shadowColor;
        int decimalShadowBlur = getSeekbarDecimalLabelShadowBlur().getProgress();
        int decimalShadowXProgress = getSeekbarDecimalLabelShadowXOffset().getProgress();
        int decimalShadowYProgress = getSeekbarDecimalLabelShadowYOffset().getProgress();
        int decimalShadowX = decimalShadowXProgress - 50;
        CompoundButton decimalUseOffsetButton = getSwitchDecimalLabelUseOffset();
        int decimalShadowY = decimalShadowYProgress - 50;
        boolean decimalUseOffset = decimalUseOffsetButton.isChecked();
        int decimalXProgress = getSeekbarDecimalLabelXOffset().getProgress();
        int decimalYProgress = getSeekbarDecimalLabelYOffset().getProgress();
        // Centered at 50 like the other label offsets: progress 62 becomes 12.
        int decimalXOffset = decimalXProgress - 50;
        CompoundButton showDateButton = getSwitchShowDate();
        int decimalYOffset = decimalYProgress - 50;
        boolean showDate = showDateButton.isChecked();
        Spinner datePositionSpinner = getSpinnerDatePosition();
        Resources datePositionResources = getResources();
        // Date position and date direction each map through their own value array and enum, in the
        // same way as the clock spinners.
        int datePositionValue = Keys.selectedValue(datePositionSpinner, datePositionResources, com.ralrilio.bbc.R.array.date_position_values);
        DatePosition datePosition = LayoutEnums.datePositionOf(datePositionValue);
        Spinner dateDirectionSpinner = getSpinnerDateDirection();
        Resources dateDirectionResources = getResources();
        int dateDirectionValue = Keys.selectedValue(dateDirectionSpinner, dateDirectionResources, com.ralrilio.bbc.R.array.date_direction_values);
        DateDirection dateDirection = LayoutEnums.dateDirectionOf(dateDirectionValue);
        int dateCellSize = getSeekbarDateCellSize().getProgress();
        // Each date row supplies a format chosen through getSelectedValue and a custom format
        // string from its customText. Both are saved, so the custom text survives even while a
        // preset is chosen. The row accessor is called once for each.
        String dateLeftFormat = getSelectedValue(getDateLeftRow());
        Editable leftCustomEditable = getDateLeftRow().customText.getText();
        String dateLeftCustom;
        if (leftCustomEditable == null || (dateLeftCustom = leftCustomEditable.toString()) == null) {
            dateLeftCustom = "";
        }
        String dateCenterFormat = getSelectedValue(getDateCenterRow());
        Editable centerCustomEditable = getDateCenterRow().customText.getText();
        String dateCenterCustom;
        if (centerCustomEditable == null || (dateCenterCustom = centerCustomEditable.toString()) == null) {
            dateCenterCustom = "";
        }
        String dateRightFormat = getSelectedValue(getDateRightRow());
        Editable rightCustomEditable = getDateRightRow().customText.getText();
        // This is the same null-to-"" rule as the left and center rows, written as nested checks
        // on the right row's text.
        if (rightCustomEditable != null) {
            String rightCustomText = rightCustomEditable.toString();
            if (rightCustomText != null) {
                dateRightCustom = rightCustomText;
            }
        }
        String dateFontPath = dateStyle.fontPath;
        String dateFontDisplay = dateStyle.fontName;
        int dateFontSize = getSeekbarDateFontSize().getProgress();
        // The date has its own monospace switch, stored as date_monospace_time.
        boolean dateMonospaceTime = getSwitchDateMonospaceTime().isChecked();
        int dateColor = dateStyle.color;
        boolean showDateOutline = getSwitchShowDateOutline().isChecked();
        int dateOutlineColor = dateStyle.outlineColor;
        int dateOutlineWidth = getSeekbarDateOutlineWidth().getProgress();
        boolean showDateShadow = getSwitchShowDateShadow().isChecked();
        int dateShadowColor = dateStyle.shadowColor;
        int dateShadowBlur = getSeekbarDateShadowBlur().getProgress();
        int dateShadowXProgress = getSeekbarDateShadowXOffset().getProgress();
        int dateShadowYProgress = getSeekbarDateShadowYOffset().getProgress();
        int dateShadowX = dateShadowXProgress - 50;
        CompoundButton dateUseOffsetButton = getSwitchDateUseOffset();
        int dateShadowY = dateShadowYProgress - 50;
        boolean dateUseOffset = dateUseOffsetButton.isChecked();
        int dateXProgress = getSeekbarDateXOffset().getProgress();
        int dateYProgress = getSeekbarDateYOffset().getProgress();
        int dateXOffset = dateXProgress - 50;
        int dateYOffset = dateYProgress - 50;
        // All values gathered above go into one editor on the widget's preferences from
        // WidgetSettings.getWidgetPreferences, so they are queued together by a single apply.
        SharedPreferences.Editor editor = WidgetSettings.getWidgetPreferences(this, widgetId).edit();
        editor.putBoolean("show_as_bcd", showAsBcd);
        editor.putBoolean("use_24_hour", use24Hour);
        editor.putBoolean("show_seconds", showSeconds);
        editor.putString("time_zone_id", zoneId);
        // The orientation is stored under screen_orientation, and the next line deletes
        // clock_orientation on every save, so after saving only the new key holds an orientation.
        editor.putInt("screen_orientation", orientation.value);
        editor.remove("clock_orientation");
        editor.putInt("clock_direction", clockDirection.value);
        editor.putInt("clock_fit", clockFit.value);
        editor.putInt("background_color", background);
        editor.putInt("clock_corner_radius", clockCornerRadius);
        editor.putInt("clock_padding", clockPadding);
        editor.putBoolean("use_clock_offset", useClockOffset);
        editor.putInt("clock_x_offset", clockXOffset);
        editor.putInt("clock_y_offset", clockYOffset);
        editor.putInt("tap_zone_layout", tapZoneLayout.value);
        editor.putInt("left_zone_action", leftAction.value);
        editor.putInt("middle_zone_action", middleAction.value);
        editor.putInt("right_zone_action", rightAction.value);
        editor.putInt("left_zone_size", leftZoneSize);
        editor.putInt("middle_zone_size", middleZoneSize);
        editor.putInt("right_zone_size", rightZoneSize);
        editor.putInt("cell_corner_radius", cellCornerRadius);
        editor.putInt("cell_padding", cellPadding);
        editor.putInt("hms_padding", hmsPadding);
        editor.putInt("hms_divider", hmsDivider);
        editor.putInt("hms_divider_color", dividerColor);
        editor.putBoolean("show_unused_cells", showUnusedCells);
        editor.putInt("on_color", cellOnColor);
        editor.putBoolean("show_on_border", showOnBorder);
        editor.putInt("on_border_color", cellOnBorderColor);
        editor.putInt("on_border_size", onBorderSize);
        editor.putBoolean("show_on_glow", showOnGlow);
        editor.putInt("on_glow_color", cellOnGlowColor);
        editor.putInt("on_glow_size", onGlowSize);
        editor.putInt("off_color", cellOffColor);
        editor.putBoolean("show_off_border", showOffBorder);
        editor.putInt("off_border_color", cellOffBorderColor);
        editor.putInt("off_border_size", offBorderSize);
        editor.putBoolean("show_on_labels", showOnLabels);
        editor.putInt("on_label_text", onLabelText.value);
        // The custom text is stored even when the label text mode does not use it, so switching
        // modes later keeps what was typed.
        editor.putString("on_label_custom_text", onCustomText);
        editor.putString("on_label_font_path", onFontPath);
        editor.putString("on_label_font_display", onFontDisplay);
        editor.putInt("on_label_font_size", onFontSize);
        editor.putInt("on_label_color", onLabelColor);
        editor.putBoolean("show_on_label_outline", showOnOutline);
        editor.putInt("on_label_outline_color", onOutlineColor);
        editor.putInt("on_label_outline_width", onOutlineWidth);
        editor.putBoolean("show_on_label_shadow", showOnShadow);
        editor.putInt("on_label_shadow_color", onShadowColor);
        editor.putInt("on_label_shadow_blur", onShadowBlur);
        editor.putInt("on_label_shadow_x_offset", onShadowX);
        editor.putInt("on_label_shadow_y_offset", onShadowY);
        editor.putBoolean("on_label_use_offset", onUseOffset);
        editor.putInt("on_label_x_offset", onXOffset);
        editor.putInt("on_label_y_offset", onYOffset);
        editor.putBoolean("show_off_labels", showOffLabels);
        editor.putInt("off_label_text", offLabelText.value);
        editor.putString("off_label_custom_text", offCustomText);
        editor.putString("off_label_font_path", offFontPath);
        editor.putString("off_label_font_display", offFontDisplay);
        editor.putInt("off_label_font_size", offFontSize);
        editor.putInt("off_label_color", offLabelColor);
        editor.putBoolean("show_off_label_outline", showOffOutline);
        editor.putInt("off_label_outline_color", offOutlineColor);
        editor.putInt("off_label_outline_width", offOutlineWidth);
        editor.putBoolean("show_off_label_shadow", showOffShadow);
        editor.putInt("off_label_shadow_color", offShadowColor);
        editor.putInt("off_label_shadow_blur", offShadowBlur);
        editor.putInt("off_label_shadow_x_offset", offShadowX);
        editor.putInt("off_label_shadow_y_offset", offShadowY);
        editor.putBoolean("off_label_use_offset", offUseOffset);
        editor.putInt("off_label_x_offset", offXOffset);
        editor.putInt("off_label_y_offset", offYOffset);
        editor.putBoolean("show_decimal_labels", showDecimalLabels);
        editor.putInt("decimal_label_position", decimalPosition.value);
        editor.putBoolean("decimal_label_align", decimalAlign);
        editor.putInt("decimal_cell_size", decimalCellSize);
        editor.putBoolean("show_hms_separator", showHmsSeparator);
        // Stores the separator string from the text field as it is read; it is not limited to one
        // character, despite the key name.
        editor.putString("hms_separator_char", separator);
        editor.putString("decimal_label_font_path", decimalFontPath);
        editor.putString("decimal_label_font_display", decimalFontDisplay);
        editor.putBoolean("decimal_label_monospace", decimalMonospace);
        editor.putInt("decimal_label_font_size", decimalFontSize);
        editor.putInt("decimal_label_color", decimalColor);
        editor.putBoolean("show_decimal_label_outline", showDecimalOutline);
        editor.putInt("decimal_label_outline_color", decimalOutlineColor);
        editor.putInt("decimal_label_outline_width", decimalOutlineWidth);
        editor.putBoolean("show_decimal_label_shadow", showDecimalShadow);
        editor.putInt("decimal_label_shadow_color", decimalShadowColor);
        editor.putInt("decimal_label_shadow_blur", decimalShadowBlur);
        editor.putInt("decimal_label_shadow_x_offset", decimalShadowX);
        editor.putInt("decimal_label_shadow_y_offset", decimalShadowY);
        editor.putBoolean("decimal_label_use_offset", decimalUseOffset);
        editor.putInt("decimal_label_x_offset", decimalXOffset);
        editor.putInt("decimal_label_y_offset", decimalYOffset);
        editor.putBoolean("show_date", showDate);
        editor.putInt("date_position", datePosition.value);
        editor.putInt("date_direction", dateDirection.value);
        editor.putInt("date_cell_size", dateCellSize);
        editor.putString("date_left_format", dateLeftFormat);
        editor.putString("date_left_custom", dateLeftCustom);
        editor.putString("date_center_format", dateCenterFormat);
        editor.putString("date_center_custom", dateCenterCustom);
        editor.putString("date_right_format", dateRightFormat);
        editor.putString("date_right_custom", dateRightCustom);
        editor.putString("date_font_path", dateFontPath);
        editor.putString("date_font_display", dateFontDisplay);
        editor.putInt("date_font_size", dateFontSize);
        editor.putBoolean("date_monospace_time", dateMonospaceTime);
        editor.putInt("date_color", dateColor);
        editor.putBoolean("show_date_outline", showDateOutline);
        editor.putInt("date_outline_color", dateOutlineColor);
        editor.putInt("date_outline_width", dateOutlineWidth);
        editor.putBoolean("show_date_shadow", showDateShadow);
        editor.putInt("date_shadow_color", dateShadowColor);
        editor.putInt("date_shadow_blur", dateShadowBlur);
        editor.putInt("date_shadow_x_offset", dateShadowX);
        editor.putInt("date_shadow_y_offset", dateShadowY);
        editor.putBoolean("date_use_offset", dateUseOffset);
        editor.putInt("date_x_offset", dateXOffset);
        editor.putInt("date_y_offset", dateYOffset);
        // Commits the main batch before the layout settings are saved through
        // WidgetSettings.saveWallpaperSettings.
        editor.apply();
        // The layout settings come from getWidgetSettings and are saved through WidgetSettings
        // rather than through an editor here.
        WidgetSettings.saveWallpaperSettings(this, widgetId, getWidgetSettings());
        // These four visibility switches are read only now, after the main batch is queued, and go
        // in a separate editor on the same preferences.
        boolean showBackgroundColor = getSwitchShowBackgroundColor().isChecked();
        boolean showHmsDivider = getSwitchShowHmsDivider().isChecked();
        boolean showOnColor = getSwitchShowOnColor().isChecked();
        boolean showOffColor = getSwitchShowOffColor().isChecked();
        SharedPreferences.Editor colorEditor = WidgetSettings.getWidgetPreferences(this, widgetId).edit();
        colorEditor.putBoolean("show_background_color", showBackgroundColor);
        colorEditor.putBoolean("show_hms_divider", showHmsDivider);
        colorEditor.putBoolean("show_on_color", showOnColor);
        colorEditor.putBoolean("show_off_color", showOffColor);
        colorEditor.apply();
        // Each image panel writes its settings under keys built by Keys.prefixed from the panel's
        // keyPrefix, so panels sharing one preferences file do not overwrite each other's image,
        // fit or offsets. The list is cast to List<ImageOptionsSection> without a check.
        for (ImageOptionsSection panel : (List<ImageOptionsSection>) getImagePanels()) {
            String prefix = panel.key;
            ImageSettings image = panel.currentSettings();
            // Opens the private preferences file by name. For widget 7 the name is bbc_widget_7. It
            // is fetched again on every pass of the loop.
            SharedPreferences.Editor imageEditor = getSharedPreferences("bbc_widget_" + widgetId, Context.MODE_PRIVATE).edit();
            imageEditor.putString(Keys.prefixed(prefix, "image"), image.imagePath);
            // Fit and both alignments are stored through their enum value fields; crop, size and
            // offsets are stored as they are.
            imageEditor.putInt(Keys.prefixed(prefix, "fit"), image.fit.value);
            imageEditor.putBoolean(Keys.prefixed(prefix, "crop"), image.crop);
            imageEditor.putInt(Keys.prefixed(prefix, "size"), image.size);
            imageEditor.putInt(Keys.prefixed(prefix, "h_align"), image.hAlign.value);
            imageEditor.putInt(Keys.prefixed(prefix, "v_align"), image.vAlign.value);
            imageEditor.putInt(Keys.prefixed(prefix, "x_offset"), image.xOffset);
            imageEditor.putInt(Keys.prefixed(prefix, "y_offset"), image.yOffset);
            imageEditor.apply();
        }
        int overlayColor = this.tapZoneOverlayColor;
        // The overlay color is stored in its own batch. The show_tap_zones key is deleted on every
        // save, so only the overlay color remains stored for the tap zones.
        SharedPreferences.Editor overlayEditor = WidgetSettings.getWidgetPreferences(this, widgetId).edit();
        overlayEditor.putInt("tap_zone_overlay_color", overlayColor);
        overlayEditor.remove("show_tap_zones");
        overlayEditor.apply();
        // Runs only when the saved widget is the one being edited, because only then do the draft
        // preferences belong to this widget.
        if (widgetId == this.widgetId) {
            // Settings edited for this widget are kept under the id -widgetId - 1 until saved
            int draftId = -widgetId - 1;
            // The draft preferences for widget 5 are read under id -6, and those for widget 0
            // under -1.
            SharedPreferences preferences = WidgetSettings.getWidgetPreferences(this, draftId);
            // Each draft key is copied only if it exists, so a key the user never touched in the
            // draft leaves the widget's stored value unchanged. The -256 fallback is never reached
            // because of the contains check.
            if (preferences.contains("selection_color")) {
                int selectionColor = preferences.getInt("selection_color", -256);
                SharedPreferences.Editor selectionEditor = WidgetSettings.getWidgetPreferences(this, widgetId).edit();
                selectionEditor.putInt("selection_color", selectionColor);
                selectionEditor.apply();
            }
            if (preferences.contains("show_bits_mode")) {
                // The draft value goes through ShowBitsModeCompanion.fromValue and is stored back
                // as that enum's value, so what is written is always the int of a ShowBitsMode.
                int bitsModeValue = preferences.getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
                ShowBitsMode bitsMode = ShowBitsModeCompanion.fromValue(bitsModeValue);
                SharedPreferences.Editor bitsEditor = WidgetSettings.getWidgetPreferences(this, widgetId).edit();
                bitsEditor.putInt("show_bits_mode", bitsMode.value);
                bitsEditor.apply();
            }
            // Custom colors are loaded from the draft id and saved to the real id through the
            // WidgetSettings helpers, triggered by the presence of the custom_colors key.
            if (preferences.contains("custom_colors")) {
                WidgetSettings.storeCustomColors(this, widgetId, WidgetSettings.getCustomColors(this, draftId));
            }
            // Custom labels follow the same rule, copied from the draft only when the draft holds
            // custom_labels.
            if (preferences.contains("custom_labels")) {
                WidgetSettings.storeCustomLabels(this, widgetId, WidgetSettings.getCustomLabels(this, draftId));
            }
        }
    }


    /**
     * Falls back per axis while the view has not been laid out. A width of 0 and a height of 300
     * give 800 by 300, and a fully unmeasured view gives 800 by 200.
     */
    public final Option getPreviewSize() {
        int width = getPreviewContainer().getWidth() > 0 ? getPreviewContainer().getWidth() : 800;
        int height = getPreviewContainer().getHeight() > 0 ? getPreviewContainer().getHeight() : 200;
        return new Option(width, height);
    }


    /**
     * Only the MIN_VALUE widget id can report landscape. The spinner value is mapped through
     * screen_orientation_values and then LayoutEnums.orientationFromId to an orientation ordinal.
     */
    public final boolean isLandscape() {
        if (widgetId == Integer.MIN_VALUE) {
            int value = Keys.selectedValue(getSpinnerScreenOrientation(), getResources(), R.array.screen_orientation_values);
            int ordinal = LayoutEnums.orientationFromId(value).ordinal();
            // Ordinal 1 always counts as landscape, ordinal 2 never does; otherwise the current configuration decides.
            if (ordinal == 1 || ordinal != 2 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies every stored color onto its button. Nothing else here re-tints the buttons, so
     * callers run this after changing any color field or label style.
     */
    public final void applyButtonColors() {
        ColorTinter.tint((Button) btnWallpaperColor.getValue(), wallpaperColor);
        ColorTinter.tint((Button) btnBackgroundColor.getValue(), backgroundColor);
        ColorTinter.tint((Button) btnTapZoneOverlayColor.getValue(), tapZoneOverlayColor);
        ColorTinter.tint((Button) btnOnColor.getValue(), onColor);
        ColorTinter.tint((Button) btnOnBorderColor.getValue(), onBorderColor);
        ColorTinter.tint((Button) btnOnGlowColor.getValue(), onGlowColor);
        ColorTinter.tint((Button) btnOffColor.getValue(), offColor);
        ColorTinter.tint((Button) btnOffBorderColor.getValue(), offBorderColor);
        ColorTinter.tint((Button) btnHmsDividerColor.getValue(), hmsDividerColor);
        // Label styles tint their width and offset buttons with the style's width and offset
        // values, not only the color button.
        ColorTinter.tint((Button) btnOnLabelColor.getValue(), onLabelStyle.color);
        ColorTinter.tint((Button) btnOnLabelOutlineColor.getValue(), onLabelStyle.outlineColor);
        ColorTinter.tint((Button) btnOnLabelShadowColor.getValue(), onLabelStyle.shadowColor);
        ColorTinter.tint((Button) btnOffLabelColor.getValue(), offLabelStyle.color);
        ColorTinter.tint((Button) btnOffLabelOutlineColor.getValue(), offLabelStyle.outlineColor);
        ColorTinter.tint((Button) btnOffLabelShadowColor.getValue(), offLabelStyle.shadowColor);
        ColorTinter.tint((Button) btnDecimalLabelColor.getValue(), decimalLabelStyle.color);
        ColorTinter.tint((Button) btnDecimalLabelOutlineColor.getValue(), decimalLabelStyle.outlineColor);
        ColorTinter.tint((Button) btnDecimalLabelShadowColor.getValue(), decimalLabelStyle.shadowColor);
        ColorTinter.tint((Button) btnDateColor.getValue(), dateStyle.color);
        ColorTinter.tint((Button) btnDateOutlineColor.getValue(), dateStyle.outlineColor);
        ColorTinter.tint((Button) btnDateShadowColor.getValue(), dateStyle.shadowColor);
    }


    /**
     * Asks the background image controller, the preview image controller and then each image
     * panel's controller to refresh with the image it already has selected. The selection is not
     * changed.
     */
    public final void refreshImageSelectors() {
        ImageSpinnerController backgroundController = getWallpaperImageSelector();
        backgroundController.refresh(backgroundController.selectedImage);
        ImageSpinnerController previewController = (ImageSpinnerController) previewImageSelector.getValue();
        previewController.refresh(previewController.selectedImage);
        Iterator it = getImagePanels().iterator();
        while (it.hasNext()) {
            ImageSpinnerController controller = ((ImageOptionsSection) it.next()).imageController;
            controller.refresh(controller.selectedImage);
        }
    }


    /**
     * Gathers bundled themes and user themes, sorts them, stores the sorted list in themeList and
     * installs an adapter of themes, an optional sentinel and clock items on the theme spinner.
     */
    public final void loadThemes() {
        List colorKeys = ThemeLoader.colorKeys;
        String[] assetNames = null;
        try {
            // Any failure while listing the assets is swallowed and then treated as an empty asset
            // folder.
            assetNames = getAssets().list("Themes");
        } catch (Exception ignored) {
        }
        if (assetNames == null) {
            assetNames = new String[0];
        }
        ArrayList<String> assetFiles = new ArrayList<>();
        for (String name : assetNames) {
            // Only names ending in .xml are kept, and the same filter is used for user files
            // below.
            if (StringUtils.endsWith(name, ".xml", true)) {
                assetFiles.add(name);
            }
        }
        ArrayList<ThemeEntry> assetThemes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(assetFiles, 10));
        for (String fileName : assetFiles) {
            // The fallback title is the file name without its last extension, so "Neon.xml"
            // becomes "Neon". It is replaced only when readThemeName returns a non-null name.
            String title = TextUtils2.substringBeforeLast(fileName, '.');
            try {
                InputStream stream = getAssets().open("Themes/" + fileName);
                try {
                    String themeName = ThemeLoader.readThemeName(stream);
                    if (themeName != null) {
                        title = themeName;
                    }
                } catch (Throwable t) {
                    // The stream is closed together with the pending throwable, which is rethrown
                    // into the outer catch. The theme is then still added with its fallback title.
                    UrlUtils.closeFinally(stream, t);
                    throw t;
                }
                stream.close();
            } catch (Exception ignored) {
            }
            // Bundled themes carry a null path, while user themes carry their file path. That path
            // is what tells the two sources apart.
            assetThemes.add(new ThemeEntry(title, fileName, null));
        }
        // listFiles returns null when the folder is missing or unreadable, so the null check below
        // turns that into an empty array.
        File[] userFiles = new File(getFilesDir(), "User/Themes").listFiles();
        if (userFiles == null) {
            userFiles = new File[0];
        }
        ArrayList<File> userThemeFiles = new ArrayList<>();
        for (File file : userFiles) {
            // Subdirectories are skipped, so only regular files whose names end in .xml count as
            // user themes.
            if (file.isFile()) {
                String name = file.getName();
                if (StringUtils.endsWith(name, ".xml", true)) {
                    userThemeFiles.add(file);
                }
            }
        }
        ArrayList<ThemeEntry> userThemes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(userThemeFiles, 10));
        for (File file : userThemeFiles) {
            String title = FileText.nameWithoutExtension(file);
            try {
                FileInputStream stream = new FileInputStream(file);
                try {
                    String themeName = ThemeLoader.readThemeName(stream);
                    if (themeName != null) {
                        title = themeName;
                    }
                } catch (Throwable t) {
                    UrlUtils.closeFinally(stream, t);
                    throw t;
                }
                stream.close();
            } catch (Exception ignored) {
            }
            // Unlike bundled themes, the user title fallback comes from nameWithoutExtension on
            // the File, and the full path is stored.
            userThemes.add(new ThemeEntry(title, Objects.requireNonNull(file.getName()), file.getPath()));
        }
        List allThemes = ListUtils.plus(assetThemes, userThemes);
        // Bundled and user themes are merged before sorting, so both sources are interleaved in
        // one ordered list.
        List sortedThemes = ListUtils.sortedWith(allThemes, new SortingComparator((byte) 6));
        this.themeList = sortedThemes;
        ArrayList themeItems = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(sortedThemes, 10));
        for (ThemeEntry theme : (List<ThemeEntry>) sortedThemes) {
            themeItems.add(new PresetThemeItem(theme));
        }
        // The sentinel item is appended only when at least one theme exists. An empty theme list
        // yields no sentinel.
        List themeAndSentinelItems = ListUtils.plus(themeItems, this.themeList.isEmpty() ? Collections.emptyList() : Lists.listOf(ThemeItemDivider.instance));
        int[] ids = this.clockIds;
        ArrayList clockItems = new ArrayList<>(ids.length);
        for (int id : ids) {
            clockItems.add(new ClockItem(id));
        }
        // The final adapter order is sorted themes, then the optional sentinel, then one ClockItem
        // per clock id in array order.
        List allItems = ListUtils.plus(themeAndSentinelItems, clockItems);
        ThemeItemAdapter themeItemAdapter = new ThemeItemAdapter(this, allItems);
        getSpinnerTheme().setAdapter(themeItemAdapter);
    }


    /**
     * The spinner value chooses the mode. HomeScreen shows the warning and hides the color row,
     * and the image row shows only in Image mode.
     */
    public final void updatePreviewWallpaper() {
        WallpaperMode wallpaperMode = LayoutEnums.wallpaperModeFromId(Keys.selectedValue((Spinner) spinnerPreviewWallpaper.getValue(), getResources(), R.array.preview_wallpaper_values));
        ((View) textHomeScreenWarning.getValue()).setVisibility(toVisibility(wallpaperMode == WallpaperMode.HomeScreen));
        ((View) rowPreviewColor.getValue()).setVisibility(toVisibility(wallpaperMode != WallpaperMode.HomeScreen));
        ((View) rowPreviewImage.getValue()).setVisibility(toVisibility(wallpaperMode == WallpaperMode.Image));
        ColorTinter.tint((Button) btnPreviewColor.getValue(), previewWallpaperColor);
        // While the clock preview is shown, only the controls above are updated, and the preview
        // bitmap is left to renderPreview.
        if (isClockPreviewShown()) {
            return;
        }
        if (wallpaperMode == WallpaperMode.HomeScreen) {
            getImageWallpaperPreview().setImageDrawable(ColorTinter.homeScreenDrawable(this));
            return;
        }
        int width = getImageWallpaperPreview().getWidth();
        int height = getImageWallpaperPreview().getHeight();
        // Before layout the image has no size, so drawing is deferred by posting a retry task to
        // the image view.
        if (width <= 0 || height <= 0) {
            getImageWallpaperPreview().post(new WallpaperPostTask(this, (byte) 8));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ClockRenderer.drawWallpaper(new Canvas(bitmap), this, width, height);
        // The new bitmap is stored and displayed before the old one is recycled, so the image view
        // never draws a recycled bitmap.
        Bitmap oldBitmap = this.previewBitmap;
        this.previewBitmap = bitmap;
        getImageWallpaperPreview().setImageBitmap(bitmap);
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
    }


    /**
     * Without the clock preview this only delegates to updatePreviewWallpaper. Otherwise it draws
     * the clock at the image's own size, scaled relative to the device screen.
     */
    public final void renderPreview() {
        if (!isClockPreviewShown()) {
            updatePreviewWallpaper();
            return;
        }
        int width = getImageWallpaperPreview().getWidth();
        int height = getImageWallpaperPreview().getHeight();
        if (width > 0 && height > 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Uses the longer display side in landscape and the shorter side otherwise. On a 1080
            // by 2400 portrait display with a 1000 px preview, the scale passed below is
            // 1000/1080, about 0.93, and Math.max avoids division by zero.
            int screenWidth = isLandscape() ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ClockRenderer.drawPreview(new Canvas(bitmap), this, width, height, getWidgetSettings(), true, (float) width / Math.max(1, screenWidth));
            Bitmap oldBitmap = this.previewBitmap;
            this.previewBitmap = bitmap;
            getImageWallpaperPreview().setImageBitmap(bitmap);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        } else {
            // A zero-size preview posts a retry instead of creating a bitmap, which would throw
            // for a zero width or height.
            getImageWallpaperPreview().post(new WallpaperPostTask(this, (byte) 0));
        }
    }


    /**
     * Gives the clock image match-parent size with 12 dp of margin on every side. At a density of
     * 2.75 that is (int) 33.0, or 33 px.
     */
    public final void applyPreviewMargins() {
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        getImageClockPreview().setLayoutParams(layoutParams);
    }


    /**
     * Registers the callback, an ActivityResultCallback, for an activity-result contract. AndroidX
     * requires that this registration happen before the activity reaches STARTED, so it is meant
     * for field or onCreate time.
     */
    public final ActivityResultLauncher registerPicker(ActivityResultCallback<ActivityResult> callback) {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }


    /**
     * Reads the mode from the spinner, the color from previewWallpaperColor and the image from the
     * preview image controller. It writes them to the private bbc_settings preferences, and apply
     * commits them asynchronously.
     */
    public final void savePreviewWallpaper() {
        WallpaperMode wallpaperMode = LayoutEnums.wallpaperModeFromId(Keys.selectedValue((Spinner) spinnerPreviewWallpaper.getValue(), getResources(), R.array.preview_wallpaper_values));
        int color = this.previewWallpaperColor;
        String image = ((ImageSpinnerController) previewImageSelector.getValue()).selectedImage;
        SharedPreferences.Editor editor = getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit();
        // The mode is stored as its numeric value field, not as a name or ordinal.
        editor.putInt("preview_wallpaper_mode", wallpaperMode.value);
        editor.putInt("preview_wallpaper_color", color);
        editor.putString("preview_wallpaper_image", image);
        editor.apply();
    }


    /**
     * Both label style getters map the selected value from bit_label_text_values through
     * BitLabelMapper. They differ only in which spinner they read.
     */
    public final LabelText getSelectedOffLabelText() {
        return BitLabelMapper.fromValue(Keys.selectedValue((Spinner) spinnerOffLabelText.getValue(), getResources(), R.array.bit_label_text_values));
    }


    public final LabelText getSelectedOnLabelText() {
        return BitLabelMapper.fromValue(Keys.selectedValue((Spinner) spinnerOnLabelText.getValue(), getResources(), R.array.bit_label_text_values));
    }


    /**
     * Selects the row's spinner entry for a stored value and shows the row's custom view only when
     * the resulting selection is "custom".
     */
    public final void bindRowSelection(DatePartRow row, String value) {
        // An empty string skips the lookup and counts as not found, so it falls back to the
        // default just like a value that is missing from dateFormatValues. For example, "" and "unknown"
        // both select the index of row.defaultValue.
        int index = value.length() == 0 ? -1 : ArrayUtils.indexOf((String[]) dateFormatValues.getValue(), value);
        // Unknown or empty values fall back to the row's default.
        row.spinner.setSelection(index < 0 ? ArrayUtils.indexOf((String[]) dateFormatValues.getValue(), row.defaultValue) : index);
        // The custom view's visibility is based on what the spinner now reports, so a fallback to
        // a non-custom default hides it.
        row.customView.setVisibility(toVisibility(getSelectedValue(row).equals("custom")));
    }



  public final void onColorComponentChanged(int slotNumber, int color) {
    // Example: slot 8 stores the color in onLabelStyle.outlineColor and tints btnOnLabelOutlineColor. Slot
    // 21 stores previewWallpaperColor, tints btnPreviewColor and then saves and updates the preview
    // wallpaper.
    switch (slotNumber) {

      case 0 -> {
        wallpaperColor = color;
        ColorTinter.applyTint(
            (Button) btnWallpaperColor.getValue(), wallpaperColor);
        // Called only for slot 0, after wallpaperColor and its swatch are updated.
        applyWallpaperColor();
      }

      case 1 -> {
        backgroundColor = color;
        ColorTinter.applyTint(
            (Button) btnBackgroundColor.getValue(), backgroundColor);
      }

      case 2 -> {
        onColor = color;
        ColorTinter.applyTint(
            (Button) btnOnColor.getValue(), onColor);
      }

      case 3 -> {
        onBorderColor = color;
        ColorTinter.applyTint(
            (Button) btnOnBorderColor.getValue(), onBorderColor);
      }

      case 4 -> {
        onGlowColor = color;
        ColorTinter.applyTint(
            (Button) btnOnGlowColor.getValue(), onGlowColor);
      }

      case 5 -> {
        offColor = color;
        ColorTinter.applyTint(
            (Button) btnOffColor.getValue(), offColor);
      }

      case 6 -> {
        offBorderColor = color;
        ColorTinter.applyTint(
            (Button) btnOffBorderColor.getValue(), offBorderColor);
      }

      case 7 -> {
        onLabelStyle.color = color;
        ColorTinter.applyTint(
            (Button) btnOnLabelColor.getValue(), onLabelStyle.color);
      }

      case 8 -> {
        onLabelStyle.outlineColor = color;
        ColorTinter.applyTint(
            (Button) btnOnLabelOutlineColor.getValue(), onLabelStyle.outlineColor);
      }

      case 9 -> {
        onLabelStyle.shadowColor = color;
        ColorTinter.applyTint(
            (Button) btnOnLabelShadowColor.getValue(), onLabelStyle.shadowColor);
      }

      case 10 -> {
        offLabelStyle.color = color;
        ColorTinter.applyTint(
            (Button) btnOffLabelColor.getValue(), offLabelStyle.color);
      }

      case 11 -> {
        offLabelStyle.outlineColor = color;
        ColorTinter.applyTint(
            (Button) btnOffLabelOutlineColor.getValue(), offLabelStyle.outlineColor);
      }

      case 12 -> {
        offLabelStyle.shadowColor = color;
        ColorTinter.applyTint(
            (Button) btnOffLabelShadowColor.getValue(), offLabelStyle.shadowColor);
      }

      case 13 -> {
        decimalLabelStyle.color = color;
        ColorTinter.applyTint(
            (Button) btnDecimalLabelColor.getValue(), decimalLabelStyle.color);
      }

      case 14 -> {
        decimalLabelStyle.outlineColor = color;
        ColorTinter.applyTint(
            (Button) btnDecimalLabelOutlineColor.getValue(), decimalLabelStyle.outlineColor);
      }

      case 15 -> {
        decimalLabelStyle.shadowColor = color;
        ColorTinter.applyTint(
            (Button) btnDecimalLabelShadowColor.getValue(), decimalLabelStyle.shadowColor);
      }

      case 16 -> {
        dateStyle.color = color;
        ColorTinter.applyTint(
            (Button) btnDateColor.getValue(), dateStyle.color);
      }

      case 17 -> {
        dateStyle.outlineColor = color;
        ColorTinter.applyTint(
            (Button) btnDateOutlineColor.getValue(), dateStyle.outlineColor);
      }

      case 18 -> {
        dateStyle.shadowColor = color;
        ColorTinter.applyTint(
            (Button) btnDateShadowColor.getValue(), dateStyle.shadowColor);
      }

      case 19 -> {
        tapZoneOverlayColor = color;
        ColorTinter.applyTint(
            (Button) btnTapZoneOverlayColor.getValue(), tapZoneOverlayColor);
      }

      case 20 -> {
        hmsDividerColor = color;
        ColorTinter.applyTint(
            (Button) btnHmsDividerColor.getValue(), hmsDividerColor);
      }

      case 21 -> {
        previewWallpaperColor = color;
        ColorTinter.applyTint(
            (Button) btnPreviewColor.getValue(), previewWallpaperColor);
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
   * Sets the value in a text field while {@link #settingTextField} is set.
   *
   * @param field Field in which to set the value. Cannot be null.
   * @param value New value of the field.
   */
  public final void setTextFieldValue(EditText field, int value) {
    // Set before setText because setText fires text-change listeners synchronously, and listeners
    // that check the flag can then skip this write.
    settingTextField = true;
    var stringValue = String.valueOf(value);
    field.setText(stringValue);
    // Places the cursor after the last character. For value -12 the text is "-12" and the
    // selection index is 3.
    field.setSelection(stringValue.length());
    // Cleared afterwards so that later typing by the user counts as a real edit.
    settingTextField = false;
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
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(titleRes);
        // Writes into the same array that DeleteCheckedListener receives below, so the delete action
    // reads the user's final choices.
    builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
    builder.setPositiveButton(R.string.delete,
        new DeleteCheckedListener(items, this, applyList, checked));
    // Cancel has no listener, so the items list is left untouched.
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }


  /**
   * Sets the visibility of the two detail views.
   *
   * @param show true to make the views visible; false to hide them.
   */
  public final void setDetailViewsVisible(boolean show) {
    ((View) rowHmsDivider.getValue()).setVisibility(
        toVisibility(show));
    ((View) rowHmsDividerColor.getValue()).setVisibility(
        toVisibility(show));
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
    // The chosen document comes back through imagePickerLauncher, not as a return value of this method.
    imagePickerLauncher.launch(intent);
  }


  /**
   * Sanitizes input or returns a default string if empty.
   *
   * @param input The raw string.
   * @return The sanitized input, or the default string if {@code input} is empty.
   */
  public final String sanitizeOrDefault(String input) {
    // input must not be null, because its length is read first. An empty string yields the
    // default_string resource and is never passed to StringUtils.formatZoneId.
    return (input.length() == 0)
        ? getString(R.string.default_string)
        : StringUtils.formatZoneId(input);
  }


    /**
     * Rebuilds the whole preview from the current controls: it sizes the target, renders the
     * clock, composites and positions it, then updates the overlay. The order matters, because the
     * overlay placement reads the margins that the image positioning has just set.
     */
    public final void updateWidgetLayout() {
        if (loadingSettings) {
            return;
        }
        // 12 dp of padding per side converted to pixels; the shift by one doubles it for both
        // sides. Example: density 2.0 gives 24 px, so a 1080 px wide area leaves 1032 px.
        int padding = (int) (12.0F * getResources().getDisplayMetrics().density);
        // Before the preview area is measured its size is 0, so fixed 800 x 200 fallbacks are used
        // instead.
        int areaWidth = getPreviewContainer().getWidth() > 0 ? getPreviewContainer().getWidth() - (padding << 1) : 800;
        int areaHeight = getPreviewContainer().getHeight() > 0 ? getPreviewContainer().getHeight() - (padding << 1) : 200;
        // Clamped to at least 1 so that the bitmaps created from these sizes never get a zero or
        // negative dimension.
        int width = Math.max(1, areaWidth);
        int height = Math.max(1, areaHeight);
        float topOffset;
        float leftOffset;
        float wallpaperHeight;
        float wallpaperWidth;
        // Labelled block: the home-screen branch breaks out with its computed offsets and
        // wallpaper size, while every other path falls through to the zeroing at the end.
        layout: {
            if (widgetId > 0) {
                // Fit the preview to the aspect ratio of the placed widget.
                BaseBundle appWidgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(widgetId);
                int minWidth;
                int maxHeight;
                // Missing options or a zero dimension leave the area size unchanged, so no aspect
                // fitting takes place.
                if (appWidgetOptions != null) {
                    minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 0);
                    maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight", 0);
                } else {
                    maxHeight = 0;
                    minWidth = 0;
                }
                if (minWidth > 0 && maxHeight > 0) {
                    // Shrinks whichever side is too long. Example: 250/110 gives about 2.27,
                    // against an area of 1032 x 600 (about 1.72). The widget is the wider shape,
                    // so height becomes 1032 / 2.27, about 454.
                    float widgetRatio = (float) minWidth / maxHeight;
                    float availableWidth = width;
                    float availableHeight = height;
                    if (widgetRatio > availableWidth / availableHeight) {
                        height = (int) (availableWidth / widgetRatio);
                    } else {
                        width = (int) (availableHeight * widgetRatio);
                    }
                }
                resetPreviewImageLayout();
            } else {
                if (isHomeScreenPreview()) {
                    Option screenSize = getPreviewSize();
                    int screenWidth = ((Number) screenSize.first).intValue();
                    int screenHeight = ((Number) screenSize.second).intValue();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    Option wallpaperSize = UrlUtils.computeWallpaperSize(screenWidth, screenHeight, displayMetrics, isPreviewLandscape());
                    int scaledWidth = ((Number) wallpaperSize.first).intValue();
                    int scaledHeight = ((Number) wallpaperSize.second).intValue();
                    wallpaperWidth = scaledWidth;
                    wallpaperHeight = scaledHeight;
                    // Total margin is progress/200 of the shorter side times two, which is
                    // progress percent of it split over both edges. Example: progress 10 on 1080 x
                    // 2340 gives 108, so the image becomes 972 x 2232.
                    float margin = getSeekbarWallpaperPadding().getProgress() / 200.0F * Math.min(wallpaperWidth, wallpaperHeight) * 2.0F;
                    width = Math.max(1, (int) (wallpaperWidth - margin));
                    height = Math.max(1, (int) (wallpaperHeight - margin));
                    View view = getImageClockPreview();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    // Top-left gravity, so the margins set later place the image at absolute
                    // coordinates.
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    view.setLayoutParams(params);
                    // Offsets that centre the scaled wallpaper on the screen; they are added later
                    // to the image and overlay margins.
                    leftOffset = (screenWidth - wallpaperWidth) / 2.0F;
                    topOffset = (screenHeight - wallpaperHeight) / 2.0F;
                    break layout;
                }
                resetPreviewImageLayout();
            }
            // Widget and plain modes never read these values except in home-screen branches, so
            // zero keeps them defined.
            topOffset = 0.0F;
            leftOffset = 0.0F;
            wallpaperHeight = 0.0F;
            wallpaperWidth = 0.0F;
        }
        if (widgetId > 0) {
            // In widget mode the wallpaper image simply fills its container.
            getImageWallpaperPreview().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            previewWidth = -1;
            previewHeight = -1;
        } else if (isHomeScreenPreview()) {
            Option screenSize = getPreviewSize();
            int screenWidth = ((Number) screenSize.first).intValue();
            int screenHeight = ((Number) screenSize.second).intValue();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            Option wallpaperSize = UrlUtils.computeWallpaperSize(screenWidth, screenHeight, displayMetrics, isPreviewLandscape());
            int scaledWidth = ((Number) wallpaperSize.first).intValue();
            int scaledHeight = ((Number) wallpaperSize.second).intValue();
            // Only relayout the wallpaper image when its size changed.
            if (scaledWidth != previewWidth || scaledHeight != previewHeight) {
                previewWidth = scaledWidth;
                previewHeight = scaledHeight;
                View view = getImageWallpaperPreview();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
                // Centres the wallpaper image. The posted PreviewRunnable runs after this layout
                // change is queued.
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                getImageWallpaperPreview().post(new PreviewRunnable(this, (byte) 1));
            }
        }
        WallpaperSettings settings = getWidgetSettings();
        boolean drawsBackground;
        // A widget background is drawn only for a placed widget whose settings ask for one;
        // home-screen and plain previews never draw one.
        if (widgetId > 0) {
            drawsBackground = ClockRenderer.hasWidgetBackground(settings);
        } else {
            drawsBackground = false;
        }
        // The inset per side is paddingPercent/200 of the shorter side. Example: paddingPercent 10
        // on 1032 x 454 gives about 22.7, so the clock gets about 986 x 408.
        float inset = drawsBackground ? Math.min(width, height) * (settings.padding / 200.0F) : 0.0F;
        float widthF = width;
        float insetTwice = inset * 2.0F;
        int clockWidth = Math.max(1, (int) (widthF - insetTwice));
        float heightF = height;
        int clockHeight = Math.max(1, (int) (heightF - insetTwice));
        float cornerFraction = getSeekbarClockCornerRadius().getProgress() / 100.0F;
        // Corner radius is the slider's percent of half the shorter clock side, so 100 rounds the
        // shorter side fully.
        float cornerRadius = Math.min(clockWidth, clockHeight) / 2.0F * cornerFraction;
        onLabelStyle.fontSize = getSeekbarOnLabelFontSize().getProgress();
        onLabelStyle.showOutline = getSwitchShowOnLabelOutline().isChecked();
        onLabelStyle.outlineWidth = getSeekbarOnLabelOutlineWidth().getProgress();
        onLabelStyle.showShadow = getSwitchShowOnLabelShadow().isChecked();
        onLabelStyle.shadowRadius = getSeekbarOnLabelShadowBlur().getProgress();
        // Offset sliders are stored as progress - 50, so a thumb at 50 means no offset and lower
        // values go negative.
        onLabelStyle.xOffset = getSeekbarOnLabelXOffset().getProgress() - 50;
        onLabelStyle.yOffset = getSeekbarOnLabelYOffset().getProgress() - 50;
        onLabelStyle.useOffset = getSwitchOnLabelUseOffset().isChecked();
        onLabelStyle.shadowXOffset = getSeekbarOnLabelShadowXOffset().getProgress() - 50;
        onLabelStyle.shadowYOffset = getSeekbarOnLabelShadowYOffset().getProgress() - 50;
        offLabelStyle.fontSize = getSeekbarOffLabelFontSize().getProgress();
        offLabelStyle.showOutline = getSwitchShowOffLabelOutline().isChecked();
        offLabelStyle.outlineWidth = getSeekbarOffLabelOutlineWidth().getProgress();
        offLabelStyle.showShadow = getSwitchShowOffLabelShadow().isChecked();
        offLabelStyle.shadowRadius = getSeekbarOffLabelShadowBlur().getProgress();
        offLabelStyle.xOffset = getSeekbarOffLabelXOffset().getProgress() - 50;
        offLabelStyle.yOffset = getSeekbarOffLabelYOffset().getProgress() - 50;
        offLabelStyle.useOffset = getSwitchOffLabelUseOffset().isChecked();
        offLabelStyle.shadowXOffset = getSeekbarOffLabelShadowXOffset().getProgress() - 50;
        offLabelStyle.shadowYOffset = getSeekbarOffLabelShadowYOffset().getProgress() - 50;
        decimalLabelStyle.fontSize = getSeekbarDecimalLabelFontSize().getProgress();
        decimalLabelStyle.showOutline = getSwitchShowDecimalLabelOutline().isChecked();
        decimalLabelStyle.outlineWidth = getSeekbarDecimalLabelOutlineWidth().getProgress();
        decimalLabelStyle.showShadow = getSwitchShowDecimalLabelShadow().isChecked();
        decimalLabelStyle.shadowRadius = getSeekbarDecimalLabelShadowBlur().getProgress();
        decimalLabelStyle.xOffset = getSeekbarDecimalLabelXOffset().getProgress() - 50;
        decimalLabelStyle.yOffset = getSeekbarDecimalLabelYOffset().getProgress() - 50;
        decimalLabelStyle.useOffset = getSwitchDecimalLabelUseOffset().isChecked();
        decimalLabelStyle.shadowXOffset = getSeekbarDecimalLabelShadowXOffset().getProgress() - 50;
        decimalLabelStyle.shadowYOffset = getSeekbarDecimalLabelShadowYOffset().getProgress() - 50;
        dateStyle.fontSize = getSeekbarDateFontSize().getProgress();
        dateStyle.showOutline = getSwitchShowDateOutline().isChecked();
        dateStyle.outlineWidth = getSeekbarDateOutlineWidth().getProgress();
        dateStyle.showShadow = getSwitchShowDateShadow().isChecked();
        dateStyle.shadowRadius = getSeekbarDateShadowBlur().getProgress();
        dateStyle.xOffset = getSeekbarDateXOffset().getProgress() - 50;
        dateStyle.yOffset = getSeekbarDateYOffset().getProgress() - 50;
        dateStyle.useOffset = getSwitchDateUseOffset().isChecked();
        dateStyle.shadowXOffset = getSeekbarDateShadowXOffset().getProgress() - 50;
        dateStyle.shadowYOffset = getSeekbarDateShadowYOffset().getProgress() - 50;
        // Kept so that it can be recycled only after the new bitmap has been set on the ImageView.
        Bitmap oldBitmap = wallpaperBitmap;
        // Passed to renderClock and afterwards read as the area the clock occupies inside its
        // bitmap; it drives all the later positioning.
        RectF clockBounds = new RectF();
        boolean showOverlay;
        // The overlay is drawn only when its switch is on and the tap-zone editor is closed.
        if (getSwitchShowTapZones().isChecked() && !isTapZoneEditorOpen()) {
            showOverlay = true;
        } else {
            showOverlay = false;
        }
        Spinner layoutSpinner = getSpinnerTapZoneLayout();
        Resources resources = getResources();
        int layoutValue = Keys.selectedArrayValue(layoutSpinner, resources, R.array.tap_zone_layout_values);
        ZoneType zoneType = LayoutEnums.tapZoneLayoutFromId(layoutValue);
        ZoneMask zoneBounds;
        // Zone bounds exist only when the overlay is shown and the chosen layout has zones; every
        // later translate call checks for null.
        if (showOverlay && zoneType.hasZones()) {
            zoneBounds = new ZoneMask((byte) 1);
        } else {
            zoneBounds = null;
        }
        boolean use24Hour = getSwitchUse24Hour().isChecked();
        boolean showAsBcd = getSwitchShowAsBcd().isChecked();
        boolean showSeconds = getSwitchShowSeconds().isChecked();
        String timeZone = timeZoneId;
        Spinner directionSpinner = getSpinnerClockDirection();
        Resources directionResources = getResources();
        int directionValue = Keys.selectedArrayValue(directionSpinner, directionResources, R.array.clock_direction_values);
        ClockDirection clockDirection = LayoutEnums.clockDirectionOf(directionValue);
        Spinner fitSpinner = getSpinnerClockFit();
        Resources fitResources = getResources();
        int fitValue = Keys.selectedArrayValue(fitSpinner, fitResources, R.array.clock_fit_values);
        ClockFit clockFit = LayoutEnums.clockFitOf(fitValue);
        int background = getSwitchShowBackgroundColor().isChecked() ? backgroundColor : 0;
        int hmsPadding = getSeekbarHmsPadding().getProgress();
        // Custom position reaches the renderer only in plain preview without a background. The
        // background and home-screen paths apply the position sliders themselves below.
        boolean customPosition = !isHomeScreenPreview() && !drawsBackground && getSwitchUseClockOffset().isChecked();
        // Position sliders are centred at 100: progress 100 means no offset, and 0 means -100.
        int horizontalOffset = getSeekbarClockXOffset().getProgress() - 100;
        int verticalOffset = getSeekbarClockYOffset().getProgress() - 100;
        int cellCornerRadius = getSeekbarCellCornerRadius().getProgress();
        int cellPadding = getSeekbarCellPadding().getProgress();
        int clockPadding = getSeekbarClockPadding().getProgress();
        // A grid line width of 0 turns grid lines off when the switch is unchecked.
        int gridLineWidth = getSwitchShowHmsDivider().isChecked() ? getSeekbarHmsDivider().getProgress() : 0;
        int dividerColor = this.hmsDividerColor;
        boolean showUnusedCells = getSwitchShowUnusedCells().isChecked();
        int onFillColor = this.onColor;
        boolean onFill = getSwitchShowOnColor().isChecked();
        boolean onBorder = getSwitchShowOnBorder().isChecked();
        int onBorderColorValue = this.onBorderColor;
        int onBorderWidth = getSeekbarOnBorderSize().getProgress();
        boolean onGlow = getSwitchShowOnGlow().isChecked();
        int onGlowColorValue = this.onGlowColor;
        int onGlowSize = getSeekbarOnGlowSize().getProgress();
        ImageSettings onCellStyle = ((ImageOptionsSection) onImagePanel.getValue()).currentSettings();
        int offFillColor = this.offColor;
        boolean offFill = getSwitchShowOffColor().isChecked();
        boolean offBorder = getSwitchShowOffBorder().isChecked();
        int offBorderColorValue = this.offBorderColor;
        int offBorderWidth = getSeekbarOffBorderSize().getProgress();
        ImageSettings offCellStyle = ((ImageOptionsSection) offImagePanel.getValue()).currentSettings();
        boolean showOnLabel = getSwitchShowOnLabels().isChecked();
        LabelText onLabelText = getSelectedOnLabelText();
        Editable onCustomEditable = getEditOnLabelCustomText().getText();
        String onCustomText;
        // A null Editable, or a null string from it, becomes an empty label text. The same pattern
        // is repeated for every text field below.
        if (onCustomEditable == null || (onCustomText = onCustomEditable.toString()) == null) {
            onCustomText = "";
        }
        boolean showOffLabel = getSwitchShowOffLabels().isChecked();
        LabelText offLabelText = getSelectedOffLabelText();
        Editable offCustomEditable = getEditOffLabelCustomText().getText();
        String offCustomText;
        if (offCustomEditable == null || (offCustomText = offCustomEditable.toString()) == null) {
            offCustomText = "";
        }
        boolean showDecimalLabel = getSwitchShowDecimalLabels().isChecked();
        Spinner decimalSpinner = getSpinnerDecimalLabelPosition();
        Resources decimalResources = getResources();
        int decimalValue = Keys.selectedArrayValue(decimalSpinner, decimalResources, R.array.decimal_label_position_values);
        DecimalLabelPosition decimalLabelPosition = LayoutEnums.decimalLabelPositionOf(decimalValue);
        int decimalCellSize = getSeekbarDecimalCellSize().getProgress();
        boolean decimalAlign = getSwitchDecimalLabelAlign().isChecked();
        boolean showHmsSeparator = getSwitchShowHmsSeparator().isChecked();
        Editable separatorEditable = getEditHmsSeparatorChar().getText();
        String separator;
        if (separatorEditable == null || (separator = separatorEditable.toString()) == null) {
            separator = "";
        }
        boolean showDate = getSwitchShowDate().isChecked();
        boolean dateMonospaceTime = getSwitchDateMonospaceTime().isChecked();
        Spinner datePositionSpinner = getSpinnerDatePosition();
        Resources datePositionResources = getResources();
        int datePositionValue = Keys.selectedArrayValue(datePositionSpinner, datePositionResources, R.array.date_position_values);
        DatePosition datePosition = LayoutEnums.datePositionOf(datePositionValue);
        Spinner dateDirectionSpinner = getSpinnerDateDirection();
        Resources dateDirectionResources = getResources();
        int dateDirectionValue = Keys.selectedArrayValue(dateDirectionSpinner, dateDirectionResources, R.array.date_direction_values);
        DateDirection dateDirection = LayoutEnums.dateDirectionOf(dateDirectionValue);
        int dateCellSize = getSeekbarDateCellSize().getProgress();
        // Each of the three label rows contributes its selected value and its free text, in
        // left, center, right order.
        String dateLeftFormat = getSelectedValue(getDateLeftRow());
        Editable leftCustomEditable = getDateLeftRow().customText.getText();
        String dateLeftCustom;
        if (leftCustomEditable == null || (dateLeftCustom = leftCustomEditable.toString()) == null) {
            dateLeftCustom = "";
        }
        String dateCenterFormat = getSelectedValue(getDateCenterRow());
        Editable centerCustomEditable = getDateCenterRow().customText.getText();
        String dateCenterCustom;
        if (centerCustomEditable == null || (dateCenterCustom = centerCustomEditable.toString()) == null) {
            dateCenterCustom = "";
        }
        String dateRightFormat = getSelectedValue(getDateRightRow());
        Editable rightCustomEditable = getDateRightRow().customText.getText();
        String dateRightCustom;
        if (rightCustomEditable == null || (dateRightCustom = rightCustomEditable.toString()) == null) {
            dateRightCustom = "";
        }
        boolean dateUseOffset = getSwitchDateUseOffset().isChecked();
        // Per-widget override maps loaded for the current widgetId, passed to the renderer along
        // with everything else.
        LinkedHashMap labelOverrides = WidgetSettings.loadLabelOverrides(this, widgetId);
        LinkedHashMap colorOverrides = WidgetSettings.loadColorOverrides(this, widgetId);
        Bitmap clockBitmap = ClockRenderer.renderClock(clockWidth, clockHeight, clockBounds, zoneBounds, use24Hour,
                showAsBcd, showSeconds, timeZone, clockDirection, clockFit, background, cornerRadius, hmsPadding,
                customPosition, horizontalOffset, verticalOffset, cellCornerRadius, cellPadding, clockPadding, gridLineWidth,
                dividerColor, showUnusedCells, onFillColor, onFill, onBorder, onBorderColorValue, onBorderWidth, onGlow,
                onGlowColorValue, onGlowSize, onCellStyle, offFillColor, offFill, offBorder, offBorderColorValue,
                offBorderWidth, offCellStyle, showOnLabel, onLabelText, onCustomText, this.onLabelStyle, showOffLabel,
                offLabelText, offCustomText, this.offLabelStyle, showDecimalLabel, decimalLabelPosition, decimalCellSize,
                decimalAlign, showHmsSeparator, separator, this.decimalLabelStyle, showDate,
                dateMonospaceTime, datePosition, dateDirection, dateCellSize, dateLeftFormat, dateLeftCustom, dateCenterFormat,
                dateCenterCustom, dateRightFormat, dateRightCustom, this.dateStyle, dateUseOffset, labelOverrides,
                colorOverrides);
        if (drawsBackground) {
            // Draw the widget background and place the clock on it.
            Bitmap widgetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(widgetBitmap);
            BaseBundle appWidgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(widgetId);
            int minWidth = 0;
            if (appWidgetOptions != null) {
                minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 0);
            }
            ClockRenderer.drawWidgetBackground(canvas, this, width, height, settings, false,
                    minWidth > 0 ? widthF / (minWidth * getResources().getDisplayMetrics().density) : 1.0F);
            boolean useCustomPosition = getSwitchUseClockOffset().isChecked();
            float freeWidth = widthF - (clockBounds.right - clockBounds.left);
            float freeHeight = heightF - (clockBounds.bottom - clockBounds.top);
            // "progress - 100 + 100" equals progress, so the clock sits at progress/200 of the
            // free space, or in the centre. Subtracting clockBounds.left aligns the drawn area
            // rather than the bitmap edge. Example: progress 150 with 200 px free gives 150.
            float clockLeft = (useCustomPosition ? (getSeekbarClockXOffset().getProgress() - 100 + 100.0F) * freeWidth / 200.0F : freeWidth / 2.0F) - clockBounds.left;
            float clockTop = (useCustomPosition ? (getSeekbarClockYOffset().getProgress() - 100 + 100.0F) * freeHeight / 200.0F : freeHeight / 2.0F) - clockBounds.top;
            canvas.drawBitmap(clockBitmap, clockLeft, clockTop, null);
            // The clock bitmap has been copied onto the widget bitmap, so it is recycled and the
            // composite takes its place.
            clockBitmap.recycle();
            if (zoneBounds != null) {
                // Zones are shifted by the same offset so the overlay matches where the clock was
                // drawn.
                zoneBounds.translate(1.0F, clockLeft, clockTop);
            }
            clockBitmap = widgetBitmap;
        }
        wallpaperBitmap = clockBitmap;
        // In home-screen mode the image is moved with margins inside the wallpaper frame, using
        // the same fraction-or-centre rule as the widget path.
        if (isHomeScreenPreview()) {
            boolean useCustomPosition = getSwitchUseClockOffset().isChecked();
            float boundsWidth = clockBounds.right - clockBounds.left;
            float boundsHeight = clockBounds.bottom - clockBounds.top;
            float freeWidth = wallpaperWidth - boundsWidth;
            float freeHeight = wallpaperHeight - boundsHeight;
            float clockLeft;
            float clockTop;
            if (useCustomPosition) {
                clockLeft = (getSeekbarClockXOffset().getProgress() - 100 + 100.0F) * freeWidth / 200.0F;
                clockTop = (getSeekbarClockYOffset().getProgress() - 100 + 100.0F) * freeHeight / 200.0F;
            } else {
                clockLeft = freeWidth / 2.0F;
                clockTop = freeHeight / 2.0F;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getImageClockPreview().getLayoutParams();
            // Screen offset plus position in the wallpaper, less the bounds origin, so the drawn
            // clock rather than its bitmap lands at the chosen spot.
            params.leftMargin = (int) (clockLeft + leftOffset - clockBounds.left);
            params.topMargin = (int) (clockTop + topOffset - clockBounds.top);
            getImageClockPreview().setLayoutParams(params);
        }
        getImageClockPreview().setImageBitmap(clockBitmap);
        // A transparent colour clears any earlier placeholder background.
        getImageClockPreview().setBackgroundColor(Color.TRANSPARENT);
        // Recycled only now that the ImageView holds the new bitmap, so a recycled bitmap is never
        // on screen.
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        // Hiding the overlay. The drawable is cleared before the overlay bitmap is recycled, so the
        // view never points at a recycled bitmap.
        if (!showOverlay) {
            ((ImageView) imageTapZoneOverlay.getValue()).setVisibility(View.GONE);
            ((ImageView) imageTapZoneOverlay.getValue()).setImageDrawable(null);
            Bitmap previousOverlay = overlayBitmap;
            if (previousOverlay != null) {
                previousOverlay.recycle();
            }
            overlayBitmap = null;
            return;
        }
        // In home-screen mode the overlay covers the whole wallpaper frame. Zone coordinates are
        // moved from image space into frame space by the difference between the image and frame
        // margins.
        if (isHomeScreenPreview()) {
            int frameWidth = (int) wallpaperWidth;
            int frameHeight = (int) wallpaperHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = (int) leftOffset;
            params.topMargin = (int) topOffset;
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) getImageClockPreview().getLayoutParams();
            if (zoneBounds != null) {
                zoneBounds.translate(1.0F, imageParams.leftMargin - params.leftMargin, imageParams.topMargin - params.topMargin);
            }
            applyTapZoneOverlay(params, frameWidth, frameHeight, zoneType, zoneBounds);
            return;
        }
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) getImageClockPreview().getLayoutParams();
        // Otherwise the overlay copies the preview image's layout params and uses the clock area
        // size, so the two line up exactly.
        applyTapZoneOverlay(new FrameLayout.LayoutParams(imageParams), width, height, zoneType, zoneBounds);
    }


    /**
     * Shows the date direction row only when the date sits to the left or right of the clock; any
     * other position hides it.
     */
    public final void updateDateRowVisibility() {
        Spinner spinner = getSpinnerDatePosition();
        Resources resources = getResources();
        int positionValue = Keys.selectedArrayValue(spinner, resources, R.array.date_position_values);
        DatePosition datePosition = LayoutEnums.datePositionOf(positionValue);
        ((View) rowDateDirection.getValue()).setVisibility(toVisibility(datePosition == DatePosition.Left || datePosition == DatePosition.Right));
    }


    /**
     * Builds the whole screen in one pass, and the order matters in three places. The clock id is
     * settled, and may end the activity, before any layout is inflated. Saved colours and fonts
     * are restored before applyButtonColors paints the buttons. Listeners are attached only after
     * seek bar maxima, spinner adapters and restored state are in place.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the result as cancelled before anything else, as app widget configuration expects.
        // If the user leaves before a success result is set elsewhere, the widget host treats the
        // widget as not configured.
        setResult(RESULT_CANCELED);

        // Get widget id from intent
        Intent launchIntent = getIntent();
        // A null intent and a missing extra both give INVALID_APPWIDGET_ID. The code below reads
        // that value as "not configuring a widget" and looks for another way to pick a clock.
        widgetId = (launchIntent != null) ?
            launchIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) :
            AppWidgetManager.INVALID_APPWIDGET_ID;
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Intent intent = getIntent();
            String className = null;
            if (intent != null) {
                // When no widget id was given, the class name of the launched component shows
                // which entry started this code.
                ComponentName component = intent.getComponent();
                if (component != null) className = component.getClassName();
            }
            // The wallpaper settings entries use reserved negative ids
            if (className != null) {
                // Any other class name, such as a plain launcher start, leaves the id invalid, so
                // control falls through to the startup check below.
                switch (className) {
                    case "com.ralrilio.bbc.LiveWallpaperSettings" -> widgetId = Integer.MIN_VALUE + 1;
                    case "com.ralrilio.bbc.LockScreenWallpaperSettings" -> widgetId = Integer.MIN_VALUE + 2;
                    default -> { }
                }
            }
        }
        // No id (launcher): go to full screen clock if that is the startup action
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The startup action is read from bbc_settings. If it was never saved, the default is
            // 1 when Keys.defaults.startInFullScreen is true and 0 otherwise, and
            // StartupAction.fromValue turns that int into an action.
            int startup = getSharedPreferences("bbc_settings", MODE_PRIVATE).getInt("startup_action", Keys.defaults.startInFullScreen ? 1 : 0);
            if (StartupAction.fromValue(startup) == StartupAction.ShowFullScreenClock) {
                // Starting the full-screen clock and returning at once skips setContentView and
                // all the wiring below, so no view field is ever resolved on this path. finish
                // closes this activity, so going back from the clock does not land on it.
                startActivity(new Intent(this, FullScreenClockActivity.class));
                finish();
                return;
            }
            // Reopens the clock that was edited last, but only if getWidgetIds still lists it.
            // Example: if last_clock_id holds 42 and 42 is not in the returned array, indexOf
            // gives -1 and widgetId becomes MIN_VALUE, the full-screen clock. When nothing was
            // stored, the default MIN_VALUE gives the same result either way.
            int lastId = getSharedPreferences("bbc_local", MODE_PRIVATE).getInt("last_clock_id", Integer.MIN_VALUE);
            widgetId = (ArrayUtils.indexOf(getWidgetIds(), lastId) >= 0) ? lastId : Integer.MIN_VALUE;
        }

        // A recreated activity keeps the clock it was showing; this overrides both the intent and
        // the last-clock lookup above.
        if (savedInstanceState != null && savedInstanceState.containsKey("widget_id")) {
            widgetId = savedInstanceState.getInt("widget_id");
        }
        SharedPreferences.Editor editor = getSharedPreferences("bbc_local", MODE_PRIVATE).edit();
        // Stores the id chosen in the end, reserved ids included, so the next launcher start
        // without an id reopens this clock. apply writes to disk in the background and does not
        // block onCreate.
        editor.putInt("last_clock_id", widgetId);
        editor.apply();

        if (savedInstanceState == null) {
            // Runs only on a fresh start, never when the activity is recreated with saved state.
            WidgetSettings.clearWidgetSettings(this, widgetId);
        }
        // Every findViewById and LazyView.getValue call below depends on this layout being set
        // first.
        setContentView(R.layout.activity_main);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        if (savedInstanceState == null) {
            // Runs only on a fresh start, like the settings clear above.
        }

        ((TextView) btnMenu.getValue()).setOnClickListener(
                new ClockMenuClickListener(this, (byte) 5));

        ((TextView) btnSave.getValue()).setOnClickListener(
                new ClockMenuClickListener(this, (byte) 6));

        ((TextView) btnCancel.getValue()).setOnClickListener(
                new ClockMenuClickListener(this, (byte) 7));

        // Screen density, passed both to the ScaleListener and to the TouchListener so both work
        // with the same factor.
        float density = getResources().getDisplayMetrics().density;

        // These state objects are shared between listeners. tapTracker goes to the ExportTask and
        // the TouchListener, and swipeTracker goes to the ExportTask and the ScaleListener, so
        // each pair works on one state. flingTracker and slideGesture go only to the
        // TouchListener. Giving each listener its own new instance instead would end that sharing.
        TapState tapTracker = new TapState();
        FlingState flingTracker = new FlingState();
        MeasuredSize slideGesture = new MeasuredSize();
        MeasuredSize swipeTracker = new MeasuredSize();
        ExportTask scroller = new ExportTask(tapTracker, swipeTracker, this, (byte) 0);
        ScaleListener scaler = new ScaleListener(this, swipeTracker, density);
        // A ScaleGestureDetector takes one listener, so the GestureDispatcher combines scroller
        // and scaler into it. The detector is then handed to the TouchListener on the preview
        // view, together with the trackers above.
        GestureDispatcher gestureListener = new GestureDispatcher(scroller, scaler);
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, gestureListener);

        getPreviewContainer().setOnTouchListener(
                new TouchListener(
                        scaleDetector,
                        tapTracker,
                        this,
                        flingTracker,
                        slideGesture,
                        density)
        );

        // Populate clock selector
        int[] ids = getWidgetIds();
        // Kept so that a spinner position can be turned back into an id. The labels below are
        // built in the same order as the ids.
        clockIds = ids;
        List<String> labels = new ArrayList<>(ids.length);
        for (int id : ids) {
            String viewName;
            // The three reserved ids get fixed names. Every other id is labelled by
            // concatIntAndString from the id and the "Widget Id " text.
            switch (id) {
                case Integer.MIN_VALUE -> viewName = "Full Screen";
                case Integer.MIN_VALUE + 1 -> viewName = "Live Wallpaper";
                case Integer.MIN_VALUE + 2 -> viewName = "Lock Screen";
                default -> viewName = CommonUtils.concatIntAndString(id, "Widget Id ");
            }
            labels.add(viewName);
        }
        ArrayAdapter<String> clockAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        clockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ((Spinner) spinnerClock.getValue()).setAdapter(clockAdapter);
        // If widgetId is not in the list, indexOf gives -1 and no selection is made, so the
        // spinner keeps showing its first entry.
        int selectedIndex = ArrayUtils.indexOf(clockIds, widgetId);
        if (selectedIndex >= 0) {
            ((Spinner) spinnerClock.getValue()).setSelection(selectedIndex);
        }

        loadThemes();

        findViewById(R.id.row_time_zone).setOnClickListener(new ClockMenuClickListener(this, (byte) 8));
        // Maxima are set here, before bindSeekBarText and bindZoneSeekBar pair the bars with their
        // inputs. Each bar later given a negative offset has a max of exactly twice that offset's
        // size: 200 with -100 for the clock and cell offsets, and 100 with -50 for the label,
        // decimal and date shadow and offset bars. Adding such an offset to the progress gives a
        // range centred on zero, e.g. 0..200 becomes -100..100. Changing one of these maxima
        // without its offset breaks that symmetry.
        getSeekbarImageSize().setMax(400);
        getSeekbarImageXOffset().setMax(200);
        getSeekbarImageYOffset().setMax(200);
        getSeekbarWallpaperPadding().setMax(50);
        getSeekbarClockCornerRadius().setMax(100);
        getSeekbarClockPadding().setMax(50);
        getSeekbarClockXOffset().setMax(200);
        getSeekbarClockYOffset().setMax(200);
        getSeekbarLeftZoneSize().setMax(100);
        getSeekbarMiddleZoneSize().setMax(100);
        getSeekbarRightZoneSize().setMax(100);
        getSeekbarCellCornerRadius().setMax(100);
        getSeekbarCellPadding().setMax(100);
        getSeekbarHmsPadding().setMax(100);
        getSeekbarHmsDivider().setMax(100);
        getSeekbarOnBorderSize().setMax(100);
        getSeekbarOnGlowSize().setMax(100);
        getSeekbarOffBorderSize().setMax(100);
        getSeekbarOnLabelFontSize().setMax(200);
        getSeekbarOnLabelOutlineWidth().setMax(50);
        getSeekbarOnLabelShadowBlur().setMax(100);
        getSeekbarOnLabelShadowXOffset().setMax(100);
        getSeekbarOnLabelShadowYOffset().setMax(100);
        getSeekbarOnLabelXOffset().setMax(100);
        getSeekbarOnLabelYOffset().setMax(100);
        getSeekbarOffLabelFontSize().setMax(200);
        getSeekbarOffLabelOutlineWidth().setMax(50);
        getSeekbarOffLabelShadowBlur().setMax(100);
        getSeekbarOffLabelShadowXOffset().setMax(100);
        getSeekbarOffLabelShadowYOffset().setMax(100);
        getSeekbarOffLabelXOffset().setMax(100);
        getSeekbarOffLabelYOffset().setMax(100);
        getSeekbarDecimalCellSize().setMax(400);
        getSeekbarDecimalLabelFontSize().setMax(400);
        getSeekbarDecimalLabelOutlineWidth().setMax(50);
        getSeekbarDecimalLabelShadowBlur().setMax(100);
        getSeekbarDecimalLabelShadowXOffset().setMax(100);
        getSeekbarDecimalLabelShadowYOffset().setMax(100);
        getSeekbarDecimalLabelXOffset().setMax(100);
        getSeekbarDecimalLabelYOffset().setMax(100);
        getSeekbarDateCellSize().setMax(200);
        getSeekbarDateFontSize().setMax(400);
        getSeekbarDateOutlineWidth().setMax(50);
        getSeekbarDateShadowBlur().setMax(100);
        getSeekbarDateShadowXOffset().setMax(100);
        getSeekbarDateShadowYOffset().setMax(100);
        getSeekbarDateXOffset().setMax(100);
        getSeekbarDateYOffset().setMax(100);

        // Gives each of the left, centre and right date rows its own DateFormatAdapter, built
        // from the date_format_options labels and a DateFormatHelper over date_format_values. The
        // adapters are set here, well before the row listeners are attached further down.
        Iterator rowIterator = ListUtils.listOf(
                new DatePartRow[]{getDateLeftRow(), getDateCenterRow(), getDateRightRow()}).iterator();
        while (rowIterator.hasNext()) {
            Spinner spinner = ((DatePartRow) rowIterator.next()).spinner;
            String[] values = getResources().getStringArray(R.array.date_format_values);
            List optionLabels = ArrayUtils.asList(getResources().getStringArray(R.array.date_format_options));
            DateFormatHelper provider = new DateFormatHelper(values, (byte) 3);
            spinner.setAdapter(new DateFormatAdapter(this, optionLabels, provider));
        }

        // Called before the saved-state block, so the wallpaper selection restored there is
        // applied after whatever this sets up.
        updatePreviewWallpaper();

        // Each getInt below passes the field's current value as its default, so a key absent from
        // the Bundle keeps that value instead of resetting it to 0.
        if (savedInstanceState != null) {
            wallpaperColor = savedInstanceState.getInt("wallpaper_color", wallpaperColor);
            backgroundColor = savedInstanceState.getInt("color_background", backgroundColor);
            onColor = savedInstanceState.getInt("color_on", onColor);
            onBorderColor = savedInstanceState.getInt("color_on_border", onBorderColor);
            onGlowColor = savedInstanceState.getInt("color_on_glow", onGlowColor);
            offColor = savedInstanceState.getInt("color_off", offColor);
            offBorderColor = savedInstanceState.getInt("color_off_border", offBorderColor);
            hmsDividerColor = savedInstanceState.getInt("color_hms_divider", hmsDividerColor);

            // The on, off, decimal and date label styles each keep a colour, an outline colour and
            // a shadow colour. Their keys follow the pattern color_<style>, color_<style>_outline
            // and color_<style>_shadow.
            onLabelStyle.color = savedInstanceState.getInt(
                    "color_on_label", onLabelStyle.color);
            onLabelStyle.outlineColor = savedInstanceState.getInt(
                    "color_on_label_outline", onLabelStyle.outlineColor);
            onLabelStyle.shadowColor = savedInstanceState.getInt(
                    "color_on_label_shadow", onLabelStyle.shadowColor);
            offLabelStyle.color = savedInstanceState.getInt(
                    "color_off_label", offLabelStyle.color);
            offLabelStyle.outlineColor = savedInstanceState.getInt(
                    "color_off_label_outline", offLabelStyle.outlineColor);
            offLabelStyle.shadowColor = savedInstanceState.getInt(
                    "color_off_label_shadow", offLabelStyle.shadowColor);
            decimalLabelStyle.color = savedInstanceState.getInt(
                    "color_decimal", decimalLabelStyle.color);
            decimalLabelStyle.outlineColor = savedInstanceState.getInt(
                    "color_decimal_outline", decimalLabelStyle.outlineColor);
            decimalLabelStyle.shadowColor = savedInstanceState.getInt(
                    "color_decimal_shadow", decimalLabelStyle.shadowColor);
            dateStyle.color = savedInstanceState.getInt(
                    "color_date", dateStyle.color);
            dateStyle.outlineColor = savedInstanceState.getInt(
                    "color_date_outline", dateStyle.outlineColor);
            dateStyle.shadowColor = savedInstanceState.getInt(
                    "color_date_shadow", dateStyle.shadowColor);

            tapZoneOverlayColor = savedInstanceState.getInt("color_tap_zone_overlay", tapZoneOverlayColor);

            ImageSpinnerController wallpaperSelector = getWallpaperImageSelector();
            String wallpaperImage = savedInstanceState.getString("wallpaper_image");
            // When the wallpaper_image key is absent, the controller reselects its own current
            // selection, so the choice is kept rather than cleared. The warning refresh comes
            // after this select.
            wallpaperSelector.refresh(wallpaperImage == null ? getWallpaperImageSelector().selectedImage : wallpaperImage);

            refreshWallpaperWarning();
            // Each image panel stores its chosen source under its own key, panel.key. As with the
            // wallpaper, an absent key keeps the panel's current selection, and the panel's
            // refresh is called only after its source has been reselected.
            for (ImageOptionsSection panel : (List<ImageOptionsSection>) getImagePanels()) {
                String image = savedInstanceState.getString(panel.key);
                if (image == null) image = panel.imageController.selectedImage;
                panel.imageController.refresh(image);
                panel.refresh();
            }

            String savedTimeZoneId = savedInstanceState.getString("timezone");
            if (savedTimeZoneId != null) timeZoneId = savedTimeZoneId;
            ((TextView) textTimeZone.getValue()).setText(sanitizeOrDefault(timeZoneId));

            // Each restoreFontState call gets a key prefix (on, off, decimal, date), the
            // FontHolder whose colours were just restored, and the TextView that shows that
            // style's font.
            restoreFontState(savedInstanceState, "on", onLabelStyle, (TextView) textOnLabelFont.getValue());
            restoreFontState(savedInstanceState, "off", offLabelStyle, (TextView) textOffLabelFont.getValue());
            restoreFontState(savedInstanceState, "decimal", decimalLabelStyle, (TextView) textDecimalLabelFont.getValue());
            restoreFontState(savedInstanceState, "date", dateStyle, (TextView) textDateFont.getValue());
        }

        // Runs after the restore, so on recreation the colour buttons show the restored colours,
        // and on a fresh start they show the fields' starting values.
        applyButtonColors();

        // CheckedListener codes 0 to 3 and ToggleListener codes 0 to 29 are each used exactly once
        // in this method. Apart from the activity, the code is the only constructor argument, so
        // it alone tells these listeners apart.
        getSwitchShowAsBcd().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 0));

        getSwitchUse24Hour().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 2));

        getSwitchShowSeconds().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 3));

        // Every SpinnerListener code used in this method is different. Most are wrapped in a
        // SelectionListenerAdapter with code 0, while the four wallpaper, scale and gravity
        // spinners further down are wrapped by ColorTinter.wrap instead.
        getSpinnerScreenOrientation().setOnItemSelectedListener(
                new SelectionListenerAdapter(new SpinnerListener(this, (byte) 19),
                        (byte) 0));

        getSpinnerClockDirection().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 1),
                        (byte) 0));

        getSpinnerClockFit().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 3),
                        (byte) 0));

        getSwitchShowBackgroundColor().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 0));

        getSpinnerTapZoneLayout().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 7),
                        (byte) 0));

        getSwitchShowTapZones().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 1));

        getSwitchShowUnusedCells().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 2));

        getSwitchShowHmsDivider().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 3));

        getSwitchShowOnColor().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 4));

        ((SwitchCompat) switchShowWallpaperColor.getValue()).setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 5));

        getSwitchShowOffColor().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 6));

        getSwitchUseClockOffset().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 7));

        getSwitchShowOnBorder().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 8));

        getSwitchShowOnGlow().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 9));

        getSwitchShowOffBorder().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 10));

        getSwitchShowOnLabels().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 11));

        ((Spinner) spinnerOnLabelText.getValue()).setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 8),
                        (byte) 0));

        // TextChangeWatcher codes 0, 1 and 2 go to the on label text, the off label text and the
        // separator text, in that order.
        getEditOnLabelCustomText().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 0));

        // Built for its effect only; no reference to it is kept. It receives the text field, the
        // scroll strip from the layout and a MainViewSupplier with code 17, just as the two later
        // instances receive 18 and 20.
        new CodeSuggestions(
                getEditOnLabelCustomText(),
                (HorizontalScrollView) findViewById(R.id.strip_on_label_custom_text),
                new MainViewSupplier(this, (byte) 17));

        getSwitchShowOnLabelOutline().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 12));

        getSwitchShowOnLabelShadow().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 13));

        getSwitchOnLabelUseOffset().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 14));

        getSwitchShowOffLabels().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 15));

        ((Spinner) spinnerOffLabelText.getValue()).setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 9),
                        (byte) 0));

        getEditOffLabelCustomText().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 1));

        new CodeSuggestions(
                getEditOffLabelCustomText(),
                (HorizontalScrollView) findViewById(R.id.strip_off_label_custom_text),
                new MainViewSupplier(this, (byte) 18));

        getSwitchShowOffLabelOutline().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 16));

        getSwitchShowOffLabelShadow().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 17));

        getSwitchOffLabelUseOffset().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 18));

        getSwitchShowDecimalLabels().setOnCheckedChangeListener(
                new ToggleListener(this, (byte) 19));

        getSpinnerDecimalLabelPosition().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 10),
                        (byte) 0));

        getSwitchDecimalLabelAlign().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 20));

        getSwitchShowHmsSeparator().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 21));

        getEditHmsSeparatorChar().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 2));

        new CodeSuggestions(
                getEditHmsSeparatorChar(),
                (HorizontalScrollView) findViewById(R.id.strip_hms_separator_char),
                new MainViewSupplier(this, (byte) 20));

        getSwitchDecimalLabelMonospace().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 22));

        getSwitchDateMonospaceTime().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 23));

        getSwitchShowDecimalLabelOutline().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 24));

        getSwitchShowDecimalLabelShadow().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 25));

        getSwitchDecimalLabelUseOffset().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 26));

        getSwitchShowDate().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 27));

        getSpinnerDatePosition().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 12),
                        (byte) 0));

        getSpinnerDateDirection().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 13),
                        (byte) 0));

        // Each date row's spinner and custom text get listeners that hold the row itself. One
        // listener class therefore serves all three rows, and the spinner listener's code 4 is the
        // same for each row.
        for (DatePartRow row : ListUtils.listOf(
                new DatePartRow[]{getDateLeftRow(), getDateCenterRow(), getDateRightRow()})) {
            row.spinner.setOnItemSelectedListener(
                    new SelectionListenerAdapter(
                            new RowSpinnerListener(
                                    row,
                                    this,
                                    (byte) 4),
                            (byte) 0));

            row.customText.addTextChangedListener(new RowTextWatcher(this, row));
        }

        getSwitchShowDateOutline().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 28));

        getSwitchShowDateShadow().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 29));

        getSwitchDateUseOffset().setOnCheckedChangeListener(
                new CheckedListener(
                        this, (byte) 1));

        // Pairs each text input with its seek bar. The third argument is 0 for size, opacity,
        // width and blur bars. It is minus half the bar's max for the offset and shadow position
        // bars, matching the maxima set above.
        bindSeekBarText((EditText) editClockCornerRadius.getValue(), getSeekbarClockCornerRadius(), 0);
        bindSeekBarText((EditText) editClockPadding.getValue(), getSeekbarClockPadding(), 0);
        bindSeekBarText((EditText) editClockXOffset.getValue(), getSeekbarClockXOffset(), -100);
        bindSeekBarText((EditText) editClockYOffset.getValue(), getSeekbarClockYOffset(), -100);
        bindSeekBarText((EditText) editLeftZoneSize.getValue(), getSeekbarLeftZoneSize(), 0);
        bindSeekBarText((EditText) editMiddleZoneSize.getValue(), getSeekbarMiddleZoneSize(), 0);
        bindSeekBarText((EditText) editRightZoneSize.getValue(), getSeekbarRightZoneSize(), 0);
        bindSeekBarText((EditText) editCellCornerRadius.getValue(), getSeekbarCellCornerRadius(), 0);
        bindSeekBarText((EditText) editCellPadding.getValue(), getSeekbarCellPadding(), 0);
        bindSeekBarText((EditText) editHmsPadding.getValue(), getSeekbarHmsPadding(), 0);
        bindSeekBarText((EditText) editHmsDivider.getValue(), getSeekbarHmsDivider(), 0);
        bindSeekBarText((EditText) editOnBorderSize.getValue(), getSeekbarOnBorderSize(), 0);
        bindSeekBarText((EditText) editOnGlowSize.getValue(), getSeekbarOnGlowSize(), 0);
        bindSeekBarText((EditText) editOffBorderSize.getValue(), getSeekbarOffBorderSize(), 0);
        bindSeekBarText((EditText) editOnLabelFontSize.getValue(), getSeekbarOnLabelFontSize(), 0);
        bindSeekBarText((EditText) editOnLabelOutlineWidth.getValue(), getSeekbarOnLabelOutlineWidth(), 0);
        bindSeekBarText((EditText) editOnLabelShadowBlur.getValue(), getSeekbarOnLabelShadowBlur(), 0);
        bindSeekBarText((EditText) editOnLabelShadowXOffset.getValue(), getSeekbarOnLabelShadowXOffset(), -50);
        bindSeekBarText((EditText) editOnLabelShadowYOffset.getValue(), getSeekbarOnLabelShadowYOffset(), -50);
        bindSeekBarText((EditText) editOnLabelXOffset.getValue(), getSeekbarOnLabelXOffset(), -50);
        bindSeekBarText((EditText) editOnLabelYOffset.getValue(), getSeekbarOnLabelYOffset(), -50);
        bindSeekBarText((EditText) editOffLabelFontSize.getValue(), getSeekbarOffLabelFontSize(), 0);
        bindSeekBarText((EditText) editOffLabelOutlineWidth.getValue(), getSeekbarOffLabelOutlineWidth(), 0);
        bindSeekBarText((EditText) editOffLabelShadowBlur.getValue(), getSeekbarOffLabelShadowBlur(), 0);
        bindSeekBarText((EditText) editOffLabelShadowXOffset.getValue(), getSeekbarOffLabelShadowXOffset(), -50);
        bindSeekBarText((EditText) editOffLabelShadowYOffset.getValue(), getSeekbarOffLabelShadowYOffset(), -50);
        bindSeekBarText((EditText) editOffLabelXOffset.getValue(), getSeekbarOffLabelXOffset(), -50);
        bindSeekBarText((EditText) editOffLabelYOffset.getValue(), getSeekbarOffLabelYOffset(), -50);
        bindSeekBarText((EditText) editDecimalCellSize.getValue(), getSeekbarDecimalCellSize(), 0);
        bindSeekBarText((EditText) editDecimalLabelFontSize.getValue(), getSeekbarDecimalLabelFontSize(), 0);
        bindSeekBarText((EditText) editDecimalLabelOutlineWidth.getValue(), getSeekbarDecimalLabelOutlineWidth(), 0);
        bindSeekBarText((EditText) editDecimalLabelShadowBlur.getValue(), getSeekbarDecimalLabelShadowBlur(), 0);
        bindSeekBarText((EditText) editDecimalLabelShadowXOffset.getValue(), getSeekbarDecimalLabelShadowXOffset(), -50);
        bindSeekBarText((EditText) editDecimalLabelShadowYOffset.getValue(), getSeekbarDecimalLabelShadowYOffset(), -50);
        bindSeekBarText((EditText) editDecimalLabelXOffset.getValue(), getSeekbarDecimalLabelXOffset(), -50);
        bindSeekBarText((EditText) editDecimalLabelYOffset.getValue(), getSeekbarDecimalLabelYOffset(), -50);
        bindSeekBarText((EditText) editDateCellSize.getValue(), getSeekbarDateCellSize(), 0);
        bindSeekBarText((EditText) editDateFontSize.getValue(), getSeekbarDateFontSize(), 0);
        bindSeekBarText((EditText) editDateOutlineWidth.getValue(), getSeekbarDateOutlineWidth(), 0);
        bindSeekBarText((EditText) editDateShadowBlur.getValue(), getSeekbarDateShadowBlur(), 0);
        bindSeekBarText((EditText) editDateShadowXOffset.getValue(), getSeekbarDateShadowXOffset(), -50);
        bindSeekBarText((EditText) editDateShadowYOffset.getValue(), getSeekbarDateShadowYOffset(), -50);
        bindSeekBarText((EditText) editDateXOffset.getValue(), getSeekbarDateXOffset(), -50);
        bindSeekBarText((EditText) editDateYOffset.getValue(), getSeekbarDateYOffset(), -50);

        ((Button) btnWallpaperColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 9));
        ((Button) btnPreviewColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 10));
        ((Button) btnBackgroundColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 11));
        ((Button) btnTapZoneOverlayColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 12));
        ((Button) btnOnColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 13));
        ((Button) btnOnBorderColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 14));
        ((Button) btnOnGlowColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 15));
        ((Button) btnOffColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 16));
        ((Button) btnOffBorderColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 17));
        ((Button) btnHmsDividerColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 18));
        ((Button) btnOnLabelColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 19));
        ((Button) btnOnLabelOutlineColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 20));
        ((Button) btnOnLabelShadowColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 21));
        ((Button) btnOffLabelColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 22));
        ((Button) btnOffLabelOutlineColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 23));
        ((Button) btnOffLabelShadowColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 24));
        ((Button) btnDecimalLabelColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 25));
        ((Button) btnDecimalLabelOutlineColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 26));
        ((Button) btnDecimalLabelShadowColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 27));
        ((Button) btnDateColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 28));
        ((Button) btnDateOutlineColor.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 29));
        ((Button) btnDateShadowColor.getValue()).setOnClickListener(new FontPickerListener(this, (byte) 0));

        // FontPickerListener codes 1, 2, 3 and 5 are attached to the on, off, decimal and date
        // font rows, and code 4 to the custom formats button. Code 0 went to the date shadow
        // colour button above.
        findViewById(R.id.row_on_label_font).setOnClickListener(new FontPickerListener(this, (byte)1));

        findViewById(R.id.row_off_label_font).setOnClickListener(new FontPickerListener(this, (byte)2));

        findViewById(R.id.row_decimal_label_font).setOnClickListener(new FontPickerListener(this, (byte)3));

        findViewById(R.id.btn_show_custom_formats).setOnClickListener(new FontPickerListener(this, (byte)4));

        findViewById(R.id.row_date_font).setOnClickListener(new FontPickerListener(this, (byte)5));

        ((Spinner) spinnerPreviewWallpaper.getValue()).setOnItemSelectedListener(new SelectionListenerAdapter(new SpinnerListener(this, (byte)17), (byte) 0));
        ((Spinner) spinnerWallpaperFit.getValue()).setOnItemSelectedListener(new SelectionListenerAdapter(new SpinnerListener(this, (byte)18), (byte) 0));
        ((Spinner) spinnerWallpaperHAlign.getValue()).setOnItemSelectedListener(new SelectionListenerAdapter(new SpinnerListener(this, (byte)20), (byte) 0));
        ((Spinner) spinnerWallpaperVAlign.getValue()).setOnItemSelectedListener(new SelectionListenerAdapter(new SpinnerListener(this, (byte)0), (byte) 0));

        // These take the offset first and this activity as the seek-bar listener. The X and Y
        // offsets use -100 against a max of 200, and scale and margin use 0.
        bindZoneSeekBar(0, (EditText) editImageSize.getValue(), getSeekbarImageSize(), this);
        bindZoneSeekBar(-100, (EditText) editImageXOffset.getValue(), getSeekbarImageXOffset(), this);
        bindZoneSeekBar(-100, (EditText) editImageYOffset.getValue(), getSeekbarImageYOffset(), this);
        bindZoneSeekBar(0, (EditText) editWallpaperPadding.getValue(), getSeekbarWallpaperPadding(), this);

        // setUp runs for every panel after any saved-state restore above has already reselected
        // and refreshed it.
        Iterator panelIterator = getImagePanels().iterator();
        while (panelIterator.hasNext()) {
            ((ImageOptionsSection) panelIterator.next()).setUp();
        }
        // The first load of the chosen clock's settings into the controls, once every range is
        // set; a recreated screen keeps what its views and the Bundle restored instead.
        if (savedInstanceState == null) {
            reloadSettings();
            applyButtonColors();
        }

        // ClockMenuClickListener codes 0 to 29 are each used exactly once in this method. Codes 0
        // to 4 are these five buttons, 5 to 7 the menu, save and cancel buttons, 8 the time zone
        // row, and 9 to 29 the image and colour buttons.
        getBtnLoadClock().setOnClickListener(new ClockMenuClickListener(this, (byte)0));
        ((Button) btnSetWallpaper.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte)1));
        getBtnShowFullScreenClock().setOnClickListener(new ClockMenuClickListener(this, (byte)2));
        getBtnLoadTheme().setOnClickListener(new ClockMenuClickListener(this, (byte)3));
        getBtnCustomCells().setOnClickListener(new ClockMenuClickListener(this, (byte)4));

        // Each header LinearLayout is paired with an array of the section views under it.
        // toggleSection also receives a MainViewSupplier, with codes 0 to 5 across its six uses in
        // this method, while showViews receives the activity and no supplier.
        LinearLayout headerClock = (LinearLayout) findViewById(R.id.header_clock);
        View sectionClock = findViewById(R.id.section_clock);
        View sectionFullScreen = findViewById(R.id.section_full_screen);
        View previewSettings = (View) sectionPreviewSettings.getValue();
        toggleSection(headerClock, new View[]{sectionClock, sectionFullScreen, previewSettings}, new MainViewSupplier(this, (byte)0));

        LinearLayout headerThemes = (LinearLayout) findViewById(R.id.header_themes);
        View sectionThemes = findViewById(R.id.section_themes);
        showViews(this, headerThemes, new View[]{sectionThemes});

        LinearLayout headerWallpaper = (LinearLayout) findViewById(R.id.header_wallpaper);
        View sectionWallpaper = findViewById(R.id.section_wallpaper);
        showViews(this, headerWallpaper, new View[]{sectionWallpaper});

        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        View sectionLayout = findViewById(R.id.section_layout);
        View sectionClockOffset = findViewById(R.id.section_clock_offset);
        View tapZones = (View) sectionTapZones.getValue();
        toggleSection(headerLayout, new View[]{sectionLayout, sectionClockOffset, tapZones}, new MainViewSupplier(this, (byte)1));

        LinearLayout headerCells = (LinearLayout) findViewById(R.id.header_cells);
        View sectionCells = findViewById(R.id.section_cells);
        showViews(this, headerCells, new View[]{sectionCells});

        LinearLayout headerTime = (LinearLayout) findViewById(R.id.header_time);
        View sectionTime = findViewById(R.id.section_time);
        showViews(this, headerTime, new View[]{sectionTime});

        LinearLayout headerOn = (LinearLayout) findViewById(R.id.header_on_bit);
        View sectionOn = findViewById(R.id.section_on);
        View sectionOnBorder = findViewById(R.id.section_on_border);
        View sectionOnGlow = findViewById(R.id.section_on_glow);
        View sectionOnImage = findViewById(R.id.section_on_image);
        showViews(this, headerOn, new View[]{sectionOn, sectionOnBorder, sectionOnGlow, sectionOnImage});

        LinearLayout headerOff = (LinearLayout) findViewById(R.id.header_off_bit);
        View sectionOffBit = findViewById(R.id.section_off_bit);
        View sectionOffBitBorder = findViewById(R.id.section_off_bit_border);
        View sectionOffImage = findViewById(R.id.section_off_image);
        showViews(this, headerOff, new View[]{sectionOffBit, sectionOffBitBorder, sectionOffImage});

        LinearLayout headerOnLabels = (LinearLayout) findViewById(R.id.header_on_labels);
        View onLabels = (View) sectionOnLabels.getValue();
        View onLabelFont = (View) sectionOnLabelFont.getValue();
        View onLabelOutline = (View) sectionOnLabelOutline.getValue();
        View onLabelShadow = (View) sectionOnLabelShadow.getValue();
        View onLabelOffset = (View) sectionOnLabelOffset.getValue();
        toggleSection(headerOnLabels, new View[]{onLabels, onLabelFont, onLabelOutline, onLabelShadow, onLabelOffset}, new MainViewSupplier(this, (byte)2));

        LinearLayout headerOffLabels = (LinearLayout) findViewById(R.id.header_off_labels);
        View offLabels = (View) sectionOffLabels.getValue();
        View offLabelFont = (View) sectionOffLabelFont.getValue();
        View offLabelOutline = (View) sectionOffLabelOutline.getValue();
        View offLabelShadow = (View) sectionOffLabelShadow.getValue();
        View offLabelOffset = (View) sectionOffLabelOffset.getValue();
        toggleSection(headerOffLabels, new View[]{offLabels, offLabelFont, offLabelOutline, offLabelShadow, offLabelOffset}, new MainViewSupplier(this, (byte)3));

        LinearLayout headerDecimalLabels = (LinearLayout) findViewById(R.id.header_decimal_labels);
        View decimalLabels = (View) sectionDecimalLabels.getValue();
        View decimalFont = (View) sectionDecimalFont.getValue();
        View decimalOutline = (View) sectionDecimalOutline.getValue();
        View decimalShadow = (View) sectionDecimalShadow.getValue();
        View decimalOffset = (View) sectionDecimalOffset.getValue();
        toggleSection(headerDecimalLabels, new View[]{decimalLabels, decimalFont, decimalOutline, decimalShadow, decimalOffset}, new MainViewSupplier(this, (byte)4));

        LinearLayout headerDate = (LinearLayout) findViewById(R.id.header_date);
        View sectionDate = (View) this.sectionDate.getValue();
        View sectionDateFormats = (View) this.sectionDateFormats.getValue();
        View sectionDateFont = (View) this.sectionDateFont.getValue();
        View sectionDateOutline = (View) this.sectionDateOutline.getValue();
        View sectionDateShadow = (View) this.sectionDateShadow.getValue();
        View sectionDateOffset = (View) this.sectionDateOffset.getValue();

        // The date header controls six views: the date section itself, its formats, font, outline,
        // shadow and offset sections, in that order.
        View[] dateSections = new View[]{
                sectionDate,
                sectionDateFormats,
                sectionDateFont,
                sectionDateOutline,
                sectionDateShadow,
                sectionDateOffset
        };

        toggleSection(
                headerDate,
                dateSections,
                new MainViewSupplier(this, (byte)5));

        // Posting rather than calling directly makes refreshTask run later on the main thread,
        // after onCreate and the work queued before it have finished, not while the screen is
        // still being built.
        getScrollView().post(refreshTask);
    }


    /**
     * Applies every non-null value of the ClockStyle to the screen. It checks image access first,
     * because a style whose images cannot be read is not applied at all here and the work is
     * handed to a StyleCallback. Each value runs independently of the others. A null field leaves
     * its view as it is, so calling this with a style holding only a few values changes only those
     * views. The call always ends by storing the style's extra values and images under -widgetId -
     * 1 and calling refreshPreview, whatever else the style held.
     */
    public final void applySettings(ClockStyle style) {
        // Pending images in the style, or a wallpaper image that cannot be read, both lead to an
        // access request. The check runs before any view is touched, so an early return leaves the
        // screen exactly as it was.
        if (!style.embeddedImages.isEmpty() || isInaccessible(style.wallpaperImage)) {
            // The StyleCallback is built from this activity and the same style, which keeps
            // everything needed to apply the style once access has been dealt with. The return
            // stops this call so nothing is applied twice.
            BuildFlags.requestImageAccess(this, style, new StyleCallback(this, style, (byte) 4));
            return;
        }
        // The on and off images are optional. When the ImageSettings is null, null is passed to
        // isInaccessible in place of a path, and the result of that call alone decides whether to
        // request access.
        ImageSettings onImage = style.onImage;
        if (isInaccessible(onImage == null ? null : onImage.imagePath)) {
            BuildFlags.requestImageAccess(this, style, new StyleCallback(this, style, (byte) 4));
            return;
        }
        ImageSettings offImage = style.offImage;
        if (isInaccessible(offImage != null ? offImage.imagePath : null)) {
            BuildFlags.requestImageAccess(this, style, new StyleCallback(this, style, (byte) 4));
            return;
        }
        // Secondary images come from the style's images map. A null map is replaced by the shared
        // empty map, so the loop below simply does nothing rather than failing.
        Map map = style.customLabels;
        // The same empty map also replaces a null extras map and a null images map at the end of
        // the method, before they are handed to WidgetSettings.
        Map emptyMap = Collections.emptyMap();
        if (map == null) {
            map = emptyMap;
        }
        // Set only by the scan below. It is true when at least one image entry cannot be read.
        boolean hasInvalidSecondaryImage = false;
        if (!map.isEmpty()) {
            Iterator iterator = map.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Entries whose key is not an image key are skipped, whatever their value. The
                // scan stops at the first image entry whose path cannot be read, since one such
                // entry is enough to request access.
                Map.Entry entry = (Map.Entry) iterator.next();
                if (Keys.isImageKey((String) entry.getKey()) && isInaccessible((String) entry.getValue())) {
                    hasInvalidSecondaryImage = true;
                    break;
                }
            }
        }
        // Fourth and last access check. Past this point every image the style names has passed
        // isInaccessible, and the values are applied in one pass with no further early return.
        if (hasInvalidSecondaryImage) {
            BuildFlags.requestImageAccess(this, style, new StyleCallback(this, style, (byte) 4));
            return;
        }
        // Boolean values are unboxed only after the null test, so a missing value never reaches
        // setChecked and the switch keeps its current state.
        Boolean showAsBcd = style.showAsBcd;
        if (showAsBcd != null) {
            boolean value = showAsBcd;
            getSwitchShowAsBcd().setChecked(value);
        }
        Boolean use24Hour = style.use24Hour;
        if (use24Hour != null) {
            boolean value = use24Hour;
            getSwitchUse24Hour().setChecked(value);
        }
        Boolean showSeconds = style.showSeconds;
        if (showSeconds != null) {
            boolean value = showSeconds;
            getSwitchShowSeconds().setChecked(value);
        }
        // The id is stored before the text is formatted, because sanitizeOrDefault is given the
        // field and not the raw string.
        String newTimeZoneId = style.timeZoneId;
        if (newTimeZoneId != null) {
            timeZoneId = newTimeZoneId;
            ((TextView) textTimeZone.getValue()).setText(sanitizeOrDefault(timeZoneId));
        }
        // intValue() truncates a fractional Number, so 1.9 becomes 1. The number is then passed to
        // Keys.selectValue together with the resources and the screen_orientation_values array.
        // The direction and fit spinners below follow the same steps, each with its own array.
        Number screenOrientation = style.screenOrientation;
        if (screenOrientation != null) {
            int value = screenOrientation.intValue();
            Spinner spinner = getSpinnerScreenOrientation();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.screen_orientation_values, value);
        }
        Number clockDirection = style.clockDirection;
        if (clockDirection != null) {
            int value = clockDirection.intValue();
            Spinner spinner = getSpinnerClockDirection();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.clock_direction_values, value);
        }
        Number clockFit = style.clockFit;
        if (clockFit != null) {
            int value = clockFit.intValue();
            Spinner spinner = getSpinnerClockFit();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.clock_fit_values, value);
        }
        // The color is kept in the field and only shown on the button. Later reads of the
        // background color therefore come from backgroundColor, not from the button.
        Number newBackgroundColor = style.backgroundColor;
        if (newBackgroundColor != null) {
            backgroundColor = newBackgroundColor.intValue();
            Button button = (Button) btnBackgroundColor.getValue();
            ColorTinter.tint(button, backgroundColor);
        }
        // The switch and the visibility of the custom size section are set from the same value, so
        // they cannot disagree after this step. Width and height below are still set when the
        // switch is off, since each value is handled on its own.
        Boolean showBackgroundColor = style.showBackgroundColor;
        if (showBackgroundColor != null) {
            boolean value = showBackgroundColor;
            getSwitchShowBackgroundColor().setChecked(value);
            ((View) rowBackgroundColor.getValue()).setVisibility(toVisibility(value));
        }
        // syncSeekBarWithText receives the slider, its text field, the stored value and a last
        // argument that differs by setting: 0 for sizes, spacing, radii and similar values, -100
        // for clock and wallpaper offsets, and -50 for label and date shadow and offset shifts.
        Number clockCornerRadius = style.clockCornerRadius;
        if (clockCornerRadius != null) {
            int value = clockCornerRadius.intValue();
            SeekBar bar = getSeekbarClockCornerRadius();
            EditText edit = (EditText) editClockCornerRadius.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number clockPadding = style.clockPadding;
        if (clockPadding != null) {
            int value = clockPadding.intValue();
            SeekBar bar = getSeekbarClockPadding();
            EditText edit = (EditText) editClockPadding.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Boolean useClockOffset = style.useClockOffset;
        if (useClockOffset != null) {
            boolean value = useClockOffset;
            getSwitchUseClockOffset().setChecked(value);
            ((View) sectionClockOffsetDetails.getValue()).setVisibility(toVisibility(value));
        }
        // The clock offsets pass -100 as the last argument, unlike the width and height just
        // above, which pass 0.
        Number clockXOffset = style.clockXOffset;
        if (clockXOffset != null) {
            int value = clockXOffset.intValue();
            SeekBar bar = getSeekbarClockXOffset();
            EditText edit = (EditText) editClockXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -100);
        }
        Number clockYOffset = style.clockYOffset;
        if (clockYOffset != null) {
            int value = clockYOffset.intValue();
            SeekBar bar = getSeekbarClockYOffset();
            EditText edit = (EditText) editClockYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -100);
        }
        // refreshTapZoneSizes runs right after the new layout is selected, and only when the style
        // supplied a layout. A style without a layout value leaves both the spinner and the zone
        // views as they were.
        Number tapZoneLayout = style.tapZoneLayout;
        if (tapZoneLayout != null) {
            int value = tapZoneLayout.intValue();
            Spinner spinner = getSpinnerTapZoneLayout();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.tap_zone_layout_values, value);
            refreshTapZoneSizes();
        }
        // The three action spinners are handled alike, each taking its own value from the style
        // but reading the same values array.
        Number leftZoneAction = style.leftZoneAction;
        if (leftZoneAction != null) {
            int value = leftZoneAction.intValue();
            Spinner spinner = (Spinner) spinnerLeftZoneAction.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        Number middleZoneAction = style.middleZoneAction;
        if (middleZoneAction != null) {
            int value = middleZoneAction.intValue();
            Spinner spinner = (Spinner) spinnerMiddleZoneAction.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        Number rightZoneAction = style.rightZoneAction;
        if (rightZoneAction != null) {
            int value = rightZoneAction.intValue();
            Spinner spinner = (Spinner) spinnerRightZoneAction.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        // Zone sizes are set with 0 as the last argument of syncSeekBarWithText. Each is applied on
        // its own, so nothing here checks that the three sizes fit together.
        Number leftZoneSize = style.leftZoneSize;
        if (leftZoneSize != null) {
            int value = leftZoneSize.intValue();
            SeekBar bar = getSeekbarLeftZoneSize();
            EditText edit = (EditText) editLeftZoneSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number middleZoneSize = style.middleZoneSize;
        if (middleZoneSize != null) {
            int value = middleZoneSize.intValue();
            SeekBar bar = getSeekbarMiddleZoneSize();
            EditText edit = (EditText) editMiddleZoneSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number rightZoneSize = style.rightZoneSize;
        if (rightZoneSize != null) {
            int value = rightZoneSize.intValue();
            SeekBar bar = getSeekbarRightZoneSize();
            EditText edit = (EditText) editRightZoneSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Cell spacing, cell corner radius, clock padding and clock corner radius all follow the
        // same slider and field pattern, with 0 as the last argument.
        Number cellCornerRadius = style.cellCornerRadius;
        if (cellCornerRadius != null) {
            int value = cellCornerRadius.intValue();
            SeekBar bar = getSeekbarCellCornerRadius();
            EditText edit = (EditText) editCellCornerRadius.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number cellPadding = style.cellPadding;
        if (cellPadding != null) {
            int value = cellPadding.intValue();
            SeekBar bar = getSeekbarCellPadding();
            EditText edit = (EditText) editCellPadding.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number hmsPadding = style.hmsPadding;
        if (hmsPadding != null) {
            int value = hmsPadding.intValue();
            SeekBar bar = getSeekbarHmsPadding();
            EditText edit = (EditText) editHmsPadding.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number hmsDivider = style.hmsDivider;
        if (hmsDivider != null) {
            int value = hmsDivider.intValue();
            SeekBar bar = getSeekbarHmsDivider();
            EditText edit = (EditText) editHmsDivider.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Stored in the field first, then shown on its button, in the same way as the other
        // colors.
        Number newHmsDividerColor = style.hmsDividerColor;
        if (newHmsDividerColor != null) {
            hmsDividerColor = newHmsDividerColor.intValue();
            Button button = (Button) btnHmsDividerColor.getValue();
            ColorTinter.tint(button, hmsDividerColor);
        }
        // Besides checking the switch, setDetailViewsVisible is called with the same value, so the
        // divider rows follow the switch even though no change listener is relied upon here.
        Boolean showHmsDivider = style.showHmsDivider;
        if (showHmsDivider != null) {
            boolean value = showHmsDivider;
            getSwitchShowHmsDivider().setChecked(value);
            setDetailViewsVisible(value);
        }
        Boolean showUnusedCells = style.showUnusedCells;
        if (showUnusedCells != null) {
            boolean value = showUnusedCells;
            getSwitchShowUnusedCells().setChecked(value);
        }
        // The on color is applied before the on image switch, border and glow. Each of these reads
        // only its own value, so the order does not affect the result.
        Number newOnColor = style.onColor;
        if (newOnColor != null) {
            onColor = newOnColor.intValue();
            Button button = (Button) btnOnColor.getValue();
            ColorTinter.tint(button, onColor);
        }
        // The on image section is shown or hidden to match the switch. The panel's image source is
        // set later, from the same ImageSettings that passed the access check at the top.
        Boolean showOnColor = style.showOnColor;
        if (showOnColor != null) {
            boolean value = showOnColor;
            getSwitchShowOnColor().setChecked(value);
            ((View) rowOnColor.getValue()).setVisibility(toVisibility(value));
        }
        Number newOnBorderColor = style.onBorderColor;
        if (newOnBorderColor != null) {
            onBorderColor = newOnBorderColor.intValue();
            Button button = (Button) btnOnBorderColor.getValue();
            ColorTinter.tint(button, onBorderColor);
        }
        // The border width is applied before the border switch, so a width can be loaded even when
        // the border rows end up hidden.
        Number onBorderSize = style.onBorderSize;
        if (onBorderSize != null) {
            int value = onBorderSize.intValue();
            SeekBar bar = getSeekbarOnBorderSize();
            EditText edit = (EditText) editOnBorderSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // One flag drives both the border color row and the border width row, so the two rows are
        // always shown or hidden together.
        Boolean showOnBorder = style.showOnBorder;
        if (showOnBorder != null) {
            boolean value = showOnBorder;
            getSwitchShowOnBorder().setChecked(value);
            ((View) rowOnBorderColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowOnBorderSize.getValue()).setVisibility(toVisibility(value));
        }
        // The glow switch controls both the glow color row and the glow size row, just as the
        // border switch does above.
        Boolean showOnGlow = style.showOnGlow;
        if (showOnGlow != null) {
            boolean value = showOnGlow;
            getSwitchShowOnGlow().setChecked(value);
            ((View) rowOnGlowColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowOnGlowSize.getValue()).setVisibility(toVisibility(value));
        }
        Number onGlowSize = style.onGlowSize;
        if (onGlowSize != null) {
            int value = onGlowSize.intValue();
            SeekBar bar = getSeekbarOnGlowSize();
            EditText edit = (EditText) editOnGlowSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number newOnGlowColor = style.onGlowColor;
        if (newOnGlowColor != null) {
            onGlowColor = newOnGlowColor.intValue();
            Button button = (Button) btnOnGlowColor.getValue();
            ColorTinter.tint(button, onGlowColor);
        }
        // setSource is called only when the style carries an on image. A null ImageSettings leaves
        // the panel's current image unchanged rather than clearing it.
        ImageSettings onImageSetting = style.onImage;
        if (onImageSetting != null) {
            ((ImageOptionsSection) onImagePanel.getValue()).setSource(onImageSetting);
        }
        // The off cell values mirror the on cell values: the color is stored in offColor, then the
        // image switch and section, then the border color, width and switch.
        Number newOffColor = style.offColor;
        if (newOffColor != null) {
            offColor = newOffColor.intValue();
            Button button = (Button) btnOffColor.getValue();
            ColorTinter.tint(button, offColor);
        }
        Boolean showOffColor = style.showOffColor;
        if (showOffColor != null) {
            boolean value = showOffColor;
            getSwitchShowOffColor().setChecked(value);
            ((View) rowOffColor.getValue()).setVisibility(toVisibility(value));
        }
        Number newOffBorderColor = style.offBorderColor;
        if (newOffBorderColor != null) {
            offBorderColor = newOffBorderColor.intValue();
            Button button = (Button) btnOffBorderColor.getValue();
            ColorTinter.tint(button, offBorderColor);
        }
        Number offBorderSize = style.offBorderSize;
        if (offBorderSize != null) {
            int value = offBorderSize.intValue();
            SeekBar bar = getSeekbarOffBorderSize();
            EditText edit = (EditText) editOffBorderSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The off border switch shows or hides the off border color and width rows together, like
        // the on border above.
        Boolean showOffBorder = style.showOffBorder;
        if (showOffBorder != null) {
            boolean value = showOffBorder;
            getSwitchShowOffBorder().setChecked(value);
            ((View) rowOffBorderColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowOffBorderSize.getValue()).setVisibility(toVisibility(value));
        }
        // The off image panel is updated like the on panel, and only when the style carries an off
        // image.
        ImageSettings offImageSetting = style.offImage;
        if (offImageSetting != null) {
            ((ImageOptionsSection) offImagePanel.getValue()).setSource(offImageSetting);
        }
        // Turning labels on shows the label section. The font, outline, shadow and offset rows
        // appear only if more options were already expanded. For example, labels on with more
        // options hidden shows the section but keeps all four rows hidden, and labels off hides
        // all of them whatever the expansion.
        Boolean showOnLabels = style.showOnLabels;
        if (showOnLabels != null) {
            boolean value = showOnLabels;
            View moreOptions = (View) sectionOnLabels.getValue();
            // The expanded state is read before any visibility changes here, and the more-options
            // view itself is never changed by this method.
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            getSwitchShowOnLabels().setChecked(value);
            ((View) sectionOnLabelDetails.getValue()).setVisibility(toVisibility(value));
            ((View) sectionOnLabelFont.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOnLabelOutline.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOnLabelShadow.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOnLabelOffset.getValue()).setVisibility(toVisibility(value && expanded));
        }
        // After the selection, the custom text row is made visible only for the custom label text;
        // any other value hides it.
        Number onLabelText = style.onLabelText;
        if (onLabelText != null) {
            int value = onLabelText.intValue();
            Spinner spinner = (Spinner) spinnerOnLabelText.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.bit_label_text_values, value);
            ((View) sectionOnLabelCustomText.getValue()).setVisibility(toVisibility(value == LabelText.Custom.value));
        }
        // The custom text is applied even when the selected label text is not 2, so it is already
        // in place if the user later picks the custom option.
        String onLabelCustomText = style.onLabelCustomText;
        if (onLabelCustomText != null) {
            getEditOnLabelCustomText().setText(onLabelCustomText);
        }
        // onLabelStyle is the FontHolder that collects the label's color, outline, shadow and
        // offset values. applyFont gets the holder, the font text view and the font string
        // together.
        String onLabelFontPath = style.onLabelFontPath;
        if (onLabelFontPath != null) {
            TextView fontText = (TextView) textOnLabelFont.getValue();
            applyFont(onLabelStyle, fontText, onLabelFontPath);
        }
        Number onLabelFontSize = style.onLabelFontSize;
        if (onLabelFontSize != null) {
            int value = onLabelFontSize.intValue();
            SeekBar bar = getSeekbarOnLabelFontSize();
            EditText edit = (EditText) editOnLabelFontSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Label colors are written into the FontHolder and not into an activity field, and the
        // button is tinted from the holder's value just written.
        Number onLabelColor = style.onLabelColor;
        if (onLabelColor != null) {
            onLabelStyle.color = onLabelColor.intValue();
            Button button = (Button) btnOnLabelColor.getValue();
            ColorTinter.tint(button, onLabelStyle.color);
        }
        // The outline switch shows or hides the outline color and outline width rows together.
        Boolean showOnLabelOutline = style.showOnLabelOutline;
        if (showOnLabelOutline != null) {
            boolean value = showOnLabelOutline;
            getSwitchShowOnLabelOutline().setChecked(value);
            ((View) rowOnLabelOutlineColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowOnLabelOutlineWidth.getValue()).setVisibility(toVisibility(value));
        }
        Number onLabelOutlineColor = style.onLabelOutlineColor;
        if (onLabelOutlineColor != null) {
            onLabelStyle.outlineColor = onLabelOutlineColor.intValue();
            Button button = (Button) btnOnLabelOutlineColor.getValue();
            ColorTinter.tint(button, onLabelStyle.outlineColor);
        }
        Number onLabelOutlineWidth = style.onLabelOutlineWidth;
        if (onLabelOutlineWidth != null) {
            int value = onLabelOutlineWidth.intValue();
            SeekBar bar = getSeekbarOnLabelOutlineWidth();
            EditText edit = (EditText) editOnLabelOutlineWidth.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The shadow flag is stored in the FontHolder as well as on the switch, and the shadow
        // settings view follows it.
        Boolean showOnLabelShadow = style.showOnLabelShadow;
        if (showOnLabelShadow != null) {
            boolean value = showOnLabelShadow;
            onLabelStyle.showShadow = value;
            getSwitchShowOnLabelShadow().setChecked(value);
            ((View) sectionOnLabelShadowDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number onLabelShadowColor = style.onLabelShadowColor;
        if (onLabelShadowColor != null) {
            onLabelStyle.shadowColor = onLabelShadowColor.intValue();
            Button button = (Button) btnOnLabelShadowColor.getValue();
            ColorTinter.tint(button, onLabelStyle.shadowColor);
        }
        // The chained assignment stores the radius in the FontHolder and hands the same int to the
        // slider, so style and view hold one value. Radius passes 0 as the last argument, while
        // the shadow shifts below pass -50.
        Number onLabelShadowBlur = style.onLabelShadowBlur;
        if (onLabelShadowBlur != null) {
            int value = onLabelStyle.shadowRadius = onLabelShadowBlur.intValue();
            SeekBar bar = getSeekbarOnLabelShadowBlur();
            EditText edit = (EditText) editOnLabelShadowBlur.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Shadow X and Y shifts are stored in the FontHolder and set on their sliders with -50 as
        // the last argument.
        Number onLabelShadowXOffset = style.onLabelShadowXOffset;
        if (onLabelShadowXOffset != null) {
            int value = onLabelStyle.shadowXOffset = onLabelShadowXOffset.intValue();
            SeekBar bar = getSeekbarOnLabelShadowXOffset();
            EditText edit = (EditText) editOnLabelShadowXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number onLabelShadowYOffset = style.onLabelShadowYOffset;
        if (onLabelShadowYOffset != null) {
            int value = onLabelStyle.shadowYOffset = onLabelShadowYOffset.intValue();
            SeekBar bar = getSeekbarOnLabelShadowYOffset();
            EditText edit = (EditText) editOnLabelShadowYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // The offset flag is stored in the FontHolder, but the offset X and Y values that follow
        // go only to their slider and field pairs, not into the holder.
        Boolean onLabelUseOffset = style.onLabelUseOffset;
        if (onLabelUseOffset != null) {
            boolean value = onLabelUseOffset;
            onLabelStyle.useOffset = value;
            getSwitchOnLabelUseOffset().setChecked(value);
            ((View) sectionOnLabelOffsetDetails.getValue()).setVisibility(toVisibility(value));
        }
        // Offset X and Y use -50 as the last argument, as the shadow shifts do.
        Number onLabelXOffset = style.onLabelXOffset;
        if (onLabelXOffset != null) {
            int value = onLabelXOffset.intValue();
            SeekBar bar = getSeekbarOnLabelXOffset();
            EditText edit = (EditText) editOnLabelXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number onLabelYOffset = style.onLabelYOffset;
        if (onLabelYOffset != null) {
            int value = onLabelYOffset.intValue();
            SeekBar bar = getSeekbarOnLabelYOffset();
            EditText edit = (EditText) editOnLabelYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // Off labels repeat the on label steps against their own views and the offLabelStyle
        // holder. The font, outline, shadow and offset rows again need both labels on and more
        // options already expanded.
        Boolean showOffLabels = style.showOffLabels;
        if (showOffLabels != null) {
            boolean value = showOffLabels;
            View moreOptions = (View) sectionOffLabels.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            getSwitchShowOffLabels().setChecked(value);
            ((View) sectionOffLabelDetails.getValue()).setVisibility(toVisibility(value));
            ((View) sectionOffLabelFont.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOffLabelOutline.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOffLabelShadow.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionOffLabelOffset.getValue()).setVisibility(toVisibility(value && expanded));
        }
        // As for on labels, only the custom label text shows the off custom text row.
        Number offLabelText = style.offLabelText;
        if (offLabelText != null) {
            int value = offLabelText.intValue();
            Spinner spinner = (Spinner) spinnerOffLabelText.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.bit_label_text_values, value);
            ((View) sectionOffLabelCustomText.getValue()).setVisibility(toVisibility(value == LabelText.Custom.value));
        }
        String offLabelCustomText = style.offLabelCustomText;
        if (offLabelCustomText != null) {
            getEditOffLabelCustomText().setText(offLabelCustomText);
        }
        // From here on, the off label font, color, outline and shadow values go into
        // offLabelStyle, in the same order as for on labels.
        String offLabelFontPath = style.offLabelFontPath;
        if (offLabelFontPath != null) {
            TextView fontText = (TextView) textOffLabelFont.getValue();
            applyFont(offLabelStyle, fontText, offLabelFontPath);
        }
        Number offLabelFontSize = style.offLabelFontSize;
        if (offLabelFontSize != null) {
            int value = offLabelFontSize.intValue();
            SeekBar bar = getSeekbarOffLabelFontSize();
            EditText edit = (EditText) editOffLabelFontSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number offLabelColor = style.offLabelColor;
        if (offLabelColor != null) {
            offLabelStyle.color = offLabelColor.intValue();
            Button button = (Button) btnOffLabelColor.getValue();
            ColorTinter.tint(button, offLabelStyle.color);
        }
        Boolean showOffLabelOutline = style.showOffLabelOutline;
        if (showOffLabelOutline != null) {
            boolean value = showOffLabelOutline;
            getSwitchShowOffLabelOutline().setChecked(value);
            ((View) rowOffLabelOutlineColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowOffLabelOutlineWidth.getValue()).setVisibility(toVisibility(value));
        }
        Number offLabelOutlineColor = style.offLabelOutlineColor;
        if (offLabelOutlineColor != null) {
            offLabelStyle.outlineColor = offLabelOutlineColor.intValue();
            Button button = (Button) btnOffLabelOutlineColor.getValue();
            ColorTinter.tint(button, offLabelStyle.outlineColor);
        }
        Number offLabelOutlineWidth = style.offLabelOutlineWidth;
        if (offLabelOutlineWidth != null) {
            int value = offLabelOutlineWidth.intValue();
            SeekBar bar = getSeekbarOffLabelOutlineWidth();
            EditText edit = (EditText) editOffLabelOutlineWidth.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The shadow flag, color, radius, shifts and offset flag are stored in offLabelStyle and
        // shown on their views. Offset X and Y again go only to their sliders and fields.
        Boolean showOffLabelShadow = style.showOffLabelShadow;
        if (showOffLabelShadow != null) {
            boolean value = showOffLabelShadow;
            offLabelStyle.showShadow = value;
            getSwitchShowOffLabelShadow().setChecked(value);
            ((View) sectionOffLabelShadowDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number offLabelShadowColor = style.offLabelShadowColor;
        if (offLabelShadowColor != null) {
            offLabelStyle.shadowColor = offLabelShadowColor.intValue();
            Button button = (Button) btnOffLabelShadowColor.getValue();
            ColorTinter.tint(button, offLabelStyle.shadowColor);
        }
        // The radius is stored in the holder and passed to the slider as one value, with 0 as the
        // last argument; the shifts below use -50.
        Number offLabelShadowBlur = style.offLabelShadowBlur;
        if (offLabelShadowBlur != null) {
            int value = offLabelStyle.shadowRadius = offLabelShadowBlur.intValue();
            SeekBar bar = getSeekbarOffLabelShadowBlur();
            EditText edit = (EditText) editOffLabelShadowBlur.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number offLabelShadowXOffset = style.offLabelShadowXOffset;
        if (offLabelShadowXOffset != null) {
            int value = offLabelStyle.shadowXOffset = offLabelShadowXOffset.intValue();
            SeekBar bar = getSeekbarOffLabelShadowXOffset();
            EditText edit = (EditText) editOffLabelShadowXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number offLabelShadowYOffset = style.offLabelShadowYOffset;
        if (offLabelShadowYOffset != null) {
            int value = offLabelStyle.shadowYOffset = offLabelShadowYOffset.intValue();
            SeekBar bar = getSeekbarOffLabelShadowYOffset();
            EditText edit = (EditText) editOffLabelShadowYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // The offset flag goes into offLabelStyle and controls the visibility of the offset
        // settings.
        Boolean offLabelUseOffset = style.offLabelUseOffset;
        if (offLabelUseOffset != null) {
            boolean value = offLabelUseOffset;
            offLabelStyle.useOffset = value;
            getSwitchOffLabelUseOffset().setChecked(value);
            ((View) sectionOffLabelOffsetDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number offLabelXOffset = style.offLabelXOffset;
        if (offLabelXOffset != null) {
            int value = offLabelXOffset.intValue();
            SeekBar bar = getSeekbarOffLabelXOffset();
            EditText edit = (EditText) editOffLabelXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number offLabelYOffset = style.offLabelYOffset;
        if (offLabelYOffset != null) {
            int value = offLabelYOffset.intValue();
            SeekBar bar = getSeekbarOffLabelYOffset();
            EditText edit = (EditText) editOffLabelYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // Decimal labels use the same expand rule as on and off labels. The font, outline, shadow
        // and offset rows show only when decimal labels are on and their more-options view is
        // already visible.
        Boolean showDecimalLabels = style.showDecimalLabels;
        if (showDecimalLabels != null) {
            boolean value = showDecimalLabels;
            View moreOptions = (View) sectionDecimalLabels.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            getSwitchShowDecimalLabels().setChecked(value);
            ((View) sectionDecimalLabelDetails.getValue()).setVisibility(toVisibility(value));
            ((View) sectionDecimalFont.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDecimalOutline.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDecimalShadow.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDecimalOffset.getValue()).setVisibility(toVisibility(value && expanded));
        }
        // The decimal label position is chosen through decimal_label_position_values. Unlike the
        // tap zone and date positions, no update call follows the selection.
        Number decimalLabelPosition = style.decimalLabelPosition;
        if (decimalLabelPosition != null) {
            int value = decimalLabelPosition.intValue();
            Spinner spinner = getSpinnerDecimalLabelPosition();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.decimal_label_position_values, value);
        }
        Number decimalCellSize = style.decimalCellSize;
        if (decimalCellSize != null) {
            int value = decimalCellSize.intValue();
            SeekBar bar = getSeekbarDecimalCellSize();
            EditText edit = (EditText) editDecimalCellSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The separator switch changes no visibility, while the custom separator switch below
        // shows or hides the custom separator row.
        Boolean decimalLabelAlign = style.decimalLabelAlign;
        if (decimalLabelAlign != null) {
            boolean value = decimalLabelAlign;
            getSwitchDecimalLabelAlign().setChecked(value);
        }
        // The custom separator row follows this flag. The separator text is applied separately
        // below, whether or not the row is visible.
        Boolean showHmsSeparator = style.showHmsSeparator;
        if (showHmsSeparator != null) {
            boolean value = showHmsSeparator;
            getSwitchShowHmsSeparator().setChecked(value);
            ((View) sectionHmsSeparatorChar.getValue()).setVisibility(toVisibility(value));
        }
        String hmsSeparatorChar = style.hmsSeparatorChar;
        if (hmsSeparatorChar != null) {
            getEditHmsSeparatorChar().setText(hmsSeparatorChar);
        }
        // decimalLabelStyle collects the decimal label's font, color, outline, shadow and offset
        // values, just as the on and off holders do.
        String decimalLabelFontPath = style.decimalLabelFontPath;
        if (decimalLabelFontPath != null) {
            TextView fontText = (TextView) textDecimalLabelFont.getValue();
            applyFont(decimalLabelStyle, fontText, decimalLabelFontPath);
        }
        // The bold flag only sets its switch. It is not written into the FontHolder.
        Boolean decimalLabelMonospace = style.decimalLabelMonospace;
        if (decimalLabelMonospace != null) {
            boolean value = decimalLabelMonospace;
            getSwitchDecimalLabelMonospace().setChecked(value);
        }
        Number decimalLabelFontSize = style.decimalLabelFontSize;
        if (decimalLabelFontSize != null) {
            int value = decimalLabelFontSize.intValue();
            SeekBar bar = getSeekbarDecimalLabelFontSize();
            EditText edit = (EditText) editDecimalLabelFontSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The decimal label color, outline color and shadow color all go into decimalLabelStyle
        // before the matching button is tinted.
        Number decimalLabelColor = style.decimalLabelColor;
        if (decimalLabelColor != null) {
            decimalLabelStyle.color = decimalLabelColor.intValue();
            Button button = (Button) btnDecimalLabelColor.getValue();
            ColorTinter.tint(button, decimalLabelStyle.color);
        }
        Boolean showDecimalLabelOutline = style.showDecimalLabelOutline;
        if (showDecimalLabelOutline != null) {
            boolean value = showDecimalLabelOutline;
            getSwitchShowDecimalLabelOutline().setChecked(value);
            ((View) rowDecimalLabelOutlineColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowDecimalLabelOutlineWidth.getValue()).setVisibility(toVisibility(value));
        }
        Number decimalLabelOutlineColor = style.decimalLabelOutlineColor;
        if (decimalLabelOutlineColor != null) {
            decimalLabelStyle.outlineColor = decimalLabelOutlineColor.intValue();
            Button button = (Button) btnDecimalLabelOutlineColor.getValue();
            ColorTinter.tint(button, decimalLabelStyle.outlineColor);
        }
        Number decimalLabelOutlineWidth = style.decimalLabelOutlineWidth;
        if (decimalLabelOutlineWidth != null) {
            int value = decimalLabelOutlineWidth.intValue();
            SeekBar bar = getSeekbarDecimalLabelOutlineWidth();
            EditText edit = (EditText) editDecimalLabelOutlineWidth.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The shadow flag is stored in decimalLabelStyle and controls the visibility of the
        // decimal shadow settings.
        Boolean showDecimalLabelShadow = style.showDecimalLabelShadow;
        if (showDecimalLabelShadow != null) {
            boolean value = showDecimalLabelShadow;
            decimalLabelStyle.showShadow = value;
            getSwitchShowDecimalLabelShadow().setChecked(value);
            ((View) sectionDecimalLabelShadowDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number decimalLabelShadowColor = style.decimalLabelShadowColor;
        if (decimalLabelShadowColor != null) {
            decimalLabelStyle.shadowColor = decimalLabelShadowColor.intValue();
            Button button = (Button) btnDecimalLabelShadowColor.getValue();
            ColorTinter.tint(button, decimalLabelStyle.shadowColor);
        }
        // The radius, stored in the holder, passes 0 to syncSeekBarWithText; the X and Y shifts
        // that follow pass -50.
        Number decimalLabelShadowBlur = style.decimalLabelShadowBlur;
        if (decimalLabelShadowBlur != null) {
            int value = decimalLabelStyle.shadowRadius = decimalLabelShadowBlur.intValue();
            SeekBar bar = getSeekbarDecimalLabelShadowBlur();
            EditText edit = (EditText) editDecimalLabelShadowBlur.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number decimalLabelShadowXOffset = style.decimalLabelShadowXOffset;
        if (decimalLabelShadowXOffset != null) {
            int value = decimalLabelStyle.shadowXOffset = decimalLabelShadowXOffset.intValue();
            SeekBar bar = getSeekbarDecimalLabelShadowXOffset();
            EditText edit = (EditText) editDecimalLabelShadowXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number decimalLabelShadowYOffset = style.decimalLabelShadowYOffset;
        if (decimalLabelShadowYOffset != null) {
            int value = decimalLabelStyle.shadowYOffset = decimalLabelShadowYOffset.intValue();
            SeekBar bar = getSeekbarDecimalLabelShadowYOffset();
            EditText edit = (EditText) editDecimalLabelShadowYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // The offset flag is stored in the holder, while offset X and Y below are set only on
        // their slider and field pairs.
        Boolean decimalLabelUseOffset = style.decimalLabelUseOffset;
        if (decimalLabelUseOffset != null) {
            boolean value = decimalLabelUseOffset;
            decimalLabelStyle.useOffset = value;
            getSwitchDecimalLabelUseOffset().setChecked(value);
            ((View) sectionDecimalLabelOffsetDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number decimalLabelXOffset = style.decimalLabelXOffset;
        if (decimalLabelXOffset != null) {
            int value = decimalLabelXOffset.intValue();
            SeekBar bar = getSeekbarDecimalLabelXOffset();
            EditText edit = (EditText) editDecimalLabelXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number decimalLabelYOffset = style.decimalLabelYOffset;
        if (decimalLabelYOffset != null) {
            int value = decimalLabelYOffset.intValue();
            SeekBar bar = getSeekbarDecimalLabelYOffset();
            EditText edit = (EditText) editDecimalLabelYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // The date group has one more row than the label groups, the format row. It appears,
        // together with the font, outline, shadow and offset rows, only when the date is shown and
        // the date's more-options view is already visible.
        Boolean showDate = style.showDate;
        if (showDate != null) {
            boolean value = showDate;
            View moreOptions = (View) sectionDate.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            getSwitchShowDate().setChecked(value);
            ((View) sectionDateDetails.getValue()).setVisibility(toVisibility(value));
            ((View) sectionDateFormats.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDateFont.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDateOutline.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDateShadow.getValue()).setVisibility(toVisibility(value && expanded));
            ((View) sectionDateOffset.getValue()).setVisibility(toVisibility(value && expanded));
        }
        // As with the tap zone layout, updateDateRowVisibility runs only when the style supplies a
        // position, right after that position is selected.
        Number datePosition = style.datePosition;
        if (datePosition != null) {
            int value = datePosition.intValue();
            Spinner spinner = getSpinnerDatePosition();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.date_position_values, value);
            updateDateRowVisibility();
        }
        // The direction spinner selects from its own date_direction_values array, and nothing else
        // depends on it here.
        Number dateDirection = style.dateDirection;
        if (dateDirection != null) {
            int value = dateDirection.intValue();
            Spinner spinner = getSpinnerDateDirection();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.date_direction_values, value);
        }
        Number dateCellSize = style.dateCellSize;
        if (dateCellSize != null) {
            int value = dateCellSize.intValue();
            SeekBar bar = getSeekbarDateCellSize();
            EditText edit = (EditText) editDateCellSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Each of the three date parts takes a format through bindRowSelection and a text
        // directly into its customText. The two values are independent, so a style may set one
        // without the other.
        String dateLeftFormat = style.dateLeftFormat;
        if (dateLeftFormat != null) {
            bindRowSelection(getDateLeftRow(), dateLeftFormat);
        }
        // The text is written straight into the part's text field without passing through
        // bindRowSelection.
        String dateLeftCustom = style.dateLeftCustom;
        if (dateLeftCustom != null) {
            getDateLeftRow().customText.setText(dateLeftCustom);
        }
        String dateCenterFormat = style.dateCenterFormat;
        if (dateCenterFormat != null) {
            bindRowSelection(getDateCenterRow(), dateCenterFormat);
        }
        String dateCenterCustom = style.dateCenterCustom;
        if (dateCenterCustom != null) {
            getDateCenterRow().customText.setText(dateCenterCustom);
        }
        String dateRightFormat = style.dateRightFormat;
        if (dateRightFormat != null) {
            bindRowSelection(getDateRightRow(), dateRightFormat);
        }
        String dateRightCustom = style.dateRightCustom;
        if (dateRightCustom != null) {
            getDateRightRow().customText.setText(dateRightCustom);
        }
        // dateStyle is the FontHolder for the date text. It receives the date font, colors, shadow
        // values and flags in the same way as the label holders.
        String dateFontPath = style.dateFontPath;
        if (dateFontPath != null) {
            TextView fontText = (TextView) textDateFont.getValue();
            applyFont(dateStyle, fontText, dateFontPath);
        }
        Number dateFontSize = style.dateFontSize;
        if (dateFontSize != null) {
            int value = dateFontSize.intValue();
            SeekBar bar = getSeekbarDateFontSize();
            EditText edit = (EditText) editDateFontSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // Like the decimal bold flag, date bold only sets its switch and is not stored in the
        // holder.
        Boolean dateMonospaceTime = style.dateMonospaceTime;
        if (dateMonospaceTime != null) {
            boolean value = dateMonospaceTime;
            getSwitchDateMonospaceTime().setChecked(value);
        }
        Number dateColor = style.dateColor;
        if (dateColor != null) {
            dateStyle.color = dateColor.intValue();
            Button button = (Button) btnDateColor.getValue();
            ColorTinter.tint(button, dateStyle.color);
        }
        // The date outline switch shows or hides the date outline color and width rows together.
        Boolean showDateOutline = style.showDateOutline;
        if (showDateOutline != null) {
            boolean value = showDateOutline;
            getSwitchShowDateOutline().setChecked(value);
            ((View) rowDateOutlineColor.getValue()).setVisibility(toVisibility(value));
            ((View) rowDateOutlineWidth.getValue()).setVisibility(toVisibility(value));
        }
        Number dateOutlineColor = style.dateOutlineColor;
        if (dateOutlineColor != null) {
            dateStyle.outlineColor = dateOutlineColor.intValue();
            Button button = (Button) btnDateOutlineColor.getValue();
            ColorTinter.tint(button, dateStyle.outlineColor);
        }
        Number dateOutlineWidth = style.dateOutlineWidth;
        if (dateOutlineWidth != null) {
            int value = dateOutlineWidth.intValue();
            SeekBar bar = getSeekbarDateOutlineWidth();
            EditText edit = (EditText) editDateOutlineWidth.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        // The shadow flag is stored in dateStyle as well as shown on the switch and on the shadow
        // settings visibility.
        Boolean showDateShadow = style.showDateShadow;
        if (showDateShadow != null) {
            boolean value = showDateShadow;
            dateStyle.showShadow = value;
            getSwitchShowDateShadow().setChecked(value);
            ((View) sectionDateShadowDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number dateShadowColor = style.dateShadowColor;
        if (dateShadowColor != null) {
            dateStyle.shadowColor = dateShadowColor.intValue();
            Button button = (Button) btnDateShadowColor.getValue();
            ColorTinter.tint(button, dateStyle.shadowColor);
        }
        // Date shadow radius and shifts follow the label pattern: each value goes into dateStyle
        // and to its slider and field, with 0 as the last argument for radius and -50 for the X
        // and Y shifts.
        Number dateShadowBlur = style.dateShadowBlur;
        if (dateShadowBlur != null) {
            int value = dateStyle.shadowRadius = dateShadowBlur.intValue();
            SeekBar bar = getSeekbarDateShadowBlur();
            EditText edit = (EditText) editDateShadowBlur.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
        }
        Number dateShadowXOffset = style.dateShadowXOffset;
        if (dateShadowXOffset != null) {
            int value = dateStyle.shadowXOffset = dateShadowXOffset.intValue();
            SeekBar bar = getSeekbarDateShadowXOffset();
            EditText edit = (EditText) editDateShadowXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number dateShadowYOffset = style.dateShadowYOffset;
        if (dateShadowYOffset != null) {
            int value = dateStyle.shadowYOffset = dateShadowYOffset.intValue();
            SeekBar bar = getSeekbarDateShadowYOffset();
            EditText edit = (EditText) editDateShadowYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // The date offset flag goes into dateStyle. Offset X and Y below only set their slider and
        // field pairs.
        Boolean dateUseOffset = style.dateUseOffset;
        if (dateUseOffset != null) {
            boolean value = dateUseOffset;
            dateStyle.useOffset = value;
            getSwitchDateUseOffset().setChecked(value);
            ((View) sectionDateOffsetDetails.getValue()).setVisibility(toVisibility(value));
        }
        Number dateXOffset = style.dateXOffset;
        if (dateXOffset != null) {
            int value = dateXOffset.intValue();
            SeekBar bar = getSeekbarDateXOffset();
            EditText edit = (EditText) editDateXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        Number dateYOffset = style.dateYOffset;
        if (dateYOffset != null) {
            int value = dateYOffset.intValue();
            SeekBar bar = getSeekbarDateYOffset();
            EditText edit = (EditText) editDateYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -50);
        }
        // Every wallpaper value that is present sets hasWallpaperSettings. A style with no
        // wallpaper values at all leaves the wallpaper preview and its saved settings untouched.
        Number newWallpaperColor = style.wallpaperColor;
        boolean hasWallpaperSettings = false;
        if (newWallpaperColor != null) {
            wallpaperColor = newWallpaperColor.intValue();
            Button button = (Button) btnWallpaperColor.getValue();
            ColorTinter.tint(button, wallpaperColor);
            hasWallpaperSettings = true;
        }
        // The wallpaper image switch is set directly on the SwitchCompat obtained from its
        // LazyView.
        Boolean showWallpaperColor = style.showWallpaperColor;
        if (showWallpaperColor != null) {
            boolean value = showWallpaperColor;
            ((SwitchCompat) switchShowWallpaperColor.getValue()).setChecked(value);
            hasWallpaperSettings = true;
        }
        // The wallpaper image path reaches the selector only after the access check at the top has
        // passed for this same path.
        String wallpaperImage = style.wallpaperImage;
        if (wallpaperImage != null) {
            getWallpaperImageSelector().refresh(wallpaperImage);
            hasWallpaperSettings = true;
        }
        // The wallpaper scale mode and both alignment values are used directly as spinner
        // positions through setSelection. No values array is involved, unlike the other spinners
        // in this method, so the stored number must already be a valid position.
        Number wallpaperImageFit = style.wallpaperImageFit;
        if (wallpaperImageFit != null) {
            int value = wallpaperImageFit.intValue();
            ((Spinner) spinnerWallpaperFit.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        // Zoom passes 0 as the last argument of syncSeekBarWithText, while the offsets
        // below pass -100.
        Number wallpaperImageSize = style.wallpaperImageSize;
        if (wallpaperImageSize != null) {
            int value = wallpaperImageSize.intValue();
            SeekBar bar = getSeekbarImageSize();
            EditText edit = (EditText) editImageSize.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
            hasWallpaperSettings = true;
        }
        Number wallpaperImageHAlign = style.wallpaperImageHAlign;
        if (wallpaperImageHAlign != null) {
            int value = wallpaperImageHAlign.intValue();
            ((Spinner) spinnerWallpaperHAlign.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        Number wallpaperImageVAlign = style.wallpaperImageVAlign;
        if (wallpaperImageVAlign != null) {
            int value = wallpaperImageVAlign.intValue();
            ((Spinner) spinnerWallpaperVAlign.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        // Wallpaper offsets use -100, the same last argument as the clock offsets.
        Number wallpaperImageXOffset = style.wallpaperImageXOffset;
        if (wallpaperImageXOffset != null) {
            int value = wallpaperImageXOffset.intValue();
            SeekBar bar = getSeekbarImageXOffset();
            EditText edit = (EditText) editImageXOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -100);
            hasWallpaperSettings = true;
        }
        Number wallpaperImageYOffset = style.wallpaperImageYOffset;
        if (wallpaperImageYOffset != null) {
            int value = wallpaperImageYOffset.intValue();
            SeekBar bar = getSeekbarImageYOffset();
            EditText edit = (EditText) editImageYOffset.getValue();
            syncSeekBarWithText(bar, edit, value, -100);
            hasWallpaperSettings = true;
        }
        // Dim is the last wallpaper value. Once it has been applied, hasWallpaperSettings tells
        // whether anything in the wallpaper group changed.
        Number wallpaperPadding = style.wallpaperPadding;
        if (wallpaperPadding != null) {
            int value = wallpaperPadding.intValue();
            SeekBar bar = getSeekbarWallpaperPadding();
            EditText edit = (EditText) editWallpaperPadding.getValue();
            syncSeekBarWithText(bar, edit, value, 0);
            hasWallpaperSettings = true;
        }
        // The wallpaper is refreshed only when one of its values was applied.
        if (hasWallpaperSettings) {
            updateWallpaperPreview();
            // The save comes after the preview update. Both run at most once per call, however
            // many wallpaper values were present.
            saveWallpaperSettings();
        }
        // A null extras map is replaced by the empty map, so storeCustomColors is always called and
        // never receives null.
        Map extras = style.customColors;
        if (extras == null) {
            extras = emptyMap;
        }
        // The key -widgetId - 1 turns widget 0 into -1 and widget 7 into -8. The values are stored
        // under that key, not under widgetId itself.
        WidgetSettings.storeCustomColors(this, -widgetId - 1, extras);
        Map images = style.customLabels;
        if (images == null) {
            images = emptyMap;
        }
        // The images map is stored under the same derived key as the extras, again with the empty
        // map standing in for null.
        WidgetSettings.storeCustomLabels(this, -widgetId - 1, images);
        // The preview is refreshed last, after every view, holder and stored value has been
        // updated, so it reflects the whole style in one pass.
        refreshPreview();
    }


    /**
     * Sets the header's indicator from the visibility of the first view and installs its click handler.
     */
    public final void toggleSection(LinearLayout layout, View[] views, Block onToggled) {
        // The indicator shows as open whenever the first view is visible or invisible. The views
        // array must be non-empty, or views[0] throws.
        ColorTinter.applyIndicator(this, layout, views[0].getVisibility() != View.GONE);
        layout.setOnClickListener(new ToggleClickListener(this, layout, views, onToggled));
    }


    public final void bindSeekBarText(EditText editText, SeekBar seekBar, int offset) {
        // The same offset goes into the stored pair and into the text watcher, so typed text and
        // bar progress are converted with the same shift.
        this.seekBarBindings.put(seekBar, new TextOffsetPair(editText, offset));
        seekBar.setOnSeekBarChangeListener(this);
        // Each call adds another watcher, so binding one EditText twice leaves two watchers active
        // on it.
        editText.addTextChangedListener(new ProgressSyncWatcher(offset, editText, seekBar, this));
    }


    public final int[] getWidgetIds() {
        // Only DigitalClockWidget instances are listed. The ids come back as primitives and are
        // boxed so that Arrays.sort can order them.
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, DigitalClockWidget.class));
        Integer[] boxedIds = new Integer[ids.length];
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            boxedIds[i] = ids[i];
        }
        // With zero or one id the order is already fixed, so sorting is skipped.
        if (boxedIds.length > 1) {
            Arrays.sort(boxedIds);
        }
        List sortedIds = Arrays.asList(boxedIds);
        // API level 34 and above adds one more fixed id, while below that the empty list adds
        // nothing. Example: real ids 12 and 5 give MIN_VALUE, -2147483647, then the level 34 id if
        // present, then 5 and 12.
        List extraIds = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Lists.of(Integer.valueOf(-2147483646)) : Collections.emptyList();
        // Fixed pseudo ids come first, followed by the real widget ids in ascending order
        return ListUtils.toIntArray(ListUtils.plus(ListUtils.plus(ArrayUtils.toList(new Integer[]{Integer.MIN_VALUE, -2147483647}), extraIds), sortedIds));
    }


    public final void bindSeekBarTextRange(final EditText editText, final SeekBar seekBar, final int offset, final Block task) {
        // Progress runs from 0 to max, so once shifted by offset the text may go up to max + offset.
        // With a max of 200 and offset of -100, the limit is 100.
        final int maxValue = seekBar.getMax() + offset;

        // Unlike bindSeekBarText, this gives each bar its own listener and leaves seekBarBindings
        // untouched.
        seekBar.setOnSeekBarChangeListener(new SeekBarBindingListener(this, editText, offset, task));
        editText.addTextChangedListener(new TextRangeWatcher(this, editText, offset, maxValue, seekBar, task));
    }


    public final WallpaperSettings getWidgetSettings() {
        // The arguments are positional, so their order must match the WallpaperSettings constructor. The
        // two decimal sliders subtract 100 from their progress, so a progress of 100 stores 0 and
        // a progress of 130 stores 30.
        return new WallpaperSettings(
                this.wallpaperColor,
                ((SwitchCompat) switchShowWallpaperColor.getValue()).isChecked(),
                getWallpaperImageSelector().selectedImage,
                LayoutEnums.imageFitFromId(((Spinner) spinnerWallpaperFit.getValue()).getSelectedItemPosition()),
                getSeekbarImageSize().getProgress(),
                LayoutEnums.horizontalAlignFromId(((Spinner) spinnerWallpaperHAlign.getValue()).getSelectedItemPosition()),
                LayoutEnums.verticalAlignFromId(((Spinner) spinnerWallpaperVAlign.getValue()).getSelectedItemPosition()),
                getSeekbarImageXOffset().getProgress() - 100,
                getSeekbarImageYOffset().getProgress() - 100,
                getSeekbarWallpaperPadding().getProgress()
        );
    }


    // Throws any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause. The
        // method never returns normally, and its RuntimeException return type only lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }

    // ---- Lazy view lookup: the view is looked up on first use, after setContentView ----

    public final LazyView findLazyView(int id) {
        return LazyFactory.create(LazyMode.NONE, new CellValueTask(this, id, (byte) 12));
    }

    public final LazyView bindView(int id) {
        return findLazyView(id);
    }

    // ---- Lifecycle ----

    /** Keeps the values that live outside the views, under the keys onCreate reads back. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("widget_id", widgetId);
        outState.putInt("wallpaper_color", wallpaperColor);
        outState.putInt("color_background", backgroundColor);
        outState.putInt("color_on", onColor);
        outState.putInt("color_on_border", onBorderColor);
        outState.putInt("color_on_glow", onGlowColor);
        outState.putInt("color_off", offColor);
        outState.putInt("color_off_border", offBorderColor);
        outState.putInt("color_hms_divider", hmsDividerColor);
        saveFontState(outState, "color_on_label", "on", onLabelStyle);
        saveFontState(outState, "color_off_label", "off", offLabelStyle);
        saveFontState(outState, "color_decimal", "decimal", decimalLabelStyle);
        saveFontState(outState, "color_date", "date", dateStyle);
        outState.putInt("color_tap_zone_overlay", tapZoneOverlayColor);
        outState.putString("wallpaper_image", getWallpaperImageSelector().selectedImage);
        for (ImageOptionsSection panel : (List<ImageOptionsSection>) getImagePanels()) {
            outState.putString(panel.key, panel.imageController.selectedImage);
        }
        outState.putString("timezone", timeZoneId);
    }

    private static void saveFontState(Bundle outState, String colorKey, String fontKey, FontHolder holder) {
        outState.putInt(colorKey, holder.color);
        outState.putInt(colorKey + "_outline", holder.outlineColor);
        outState.putInt(colorKey + "_shadow", holder.shadowColor);
        outState.putString(fontKey + "_font_path", holder.fontPath);
    }

    /** Puts back the font a label style had before the activity was recreated. */
    public final void restoreFontState(Bundle savedInstanceState, String prefix, FontHolder holder, TextView fontText) {
        String path = savedInstanceState.getString(prefix + "_font_path");
        if (path != null) {
            setFont(holder, fontText, path);
        }
    }

    // As the settings load does it: path, typeface, then the shown name.
    private static void setFont(FontHolder holder, TextView fontText, String path) {
        holder.setFontPath(path);
        holder.loadTypeface();
        holder.setFontName(PathUtils.fileNameOf(holder.fontPath));
        fontText.setText(holder.fontName);
    }

    private boolean refreshPaused;

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPaused) {
            refreshPaused = false;
            uiHandler.post(refreshTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(refreshTask);
        refreshPaused = true;
    }

    // ---- Seek bars bound through bindSeekBarText / bindZoneSeekBar ----

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextOffsetPair pair = (TextOffsetPair) seekBarBindings.get(seekBar);
        if (pair != null && fromUser) {
            setTextFieldValue(pair.editText, progress + pair.offset);
        }
        if (loadingSettings) {
            return;
        }
        if (seekBar == getSeekbarImageSize() || seekBar == getSeekbarImageXOffset() || seekBar == getSeekbarImageYOffset() || seekBar == getSeekbarWallpaperPadding()) {
            updateWallpaperPreview();
        }
        updateWidgetLayout();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Pairs a wallpaper bar with its text field like bindSeekBarText, with the given bar listener. */
    public final void bindZoneSeekBar(int offset, EditText editText, SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBarBindings.put(seekBar, new TextOffsetPair(editText, offset));
        seekBar.setOnSeekBarChangeListener(listener);
        editText.addTextChangedListener(new ProgressSyncWatcher(offset, editText, seekBar, this));
    }

    // ---- Colour dialogs ----

    /** Opens the colour dialog for one colour of the screen; the choice comes back to onColorSelected under dialogCode. */
    public static void showColorDialog(MainActivity activity, int color, int dialogCode) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setDialogId(dialogCode).setColor(color).setShowAlphaSlider(true).create();
        dialog.setColorPickerDialogListener(activity);
        dialog.show(activity.getSupportFragmentManager(), "color-picker-dialog");
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        onColorComponentChanged(dialogId, color);
    }

    // ---- Small helpers the pieces call ----

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /** A header with no task of its own: clicking shows or hides its views. */
    public static void showViews(MainActivity activity, LinearLayout header, View[] views) {
        activity.toggleSection(header, views, null);
    }

    /** Gives a label style the font picked in the font picker, and redraws. */
    public final void applyFont(FontHolder holder, TextView fontText, String path) {
        setFont(holder, fontText, path == null ? "" : path);
        updateWidgetLayout();
    }

    /** Builds one date part from its spinner, custom-format field and preview text. */
    public final DatePartRow createDateFormatSection(int spinnerId, int editId, int previewId, String defaultValue) {
        return new DatePartRow((Spinner) findViewById(spinnerId), (EditText) findViewById(editId), (TextView) findViewById(previewId), defaultValue);
    }

    /** The date-format value chosen in a date part's spinner. */
    public final String getSelectedValue(DatePartRow row) {
        int position = row.spinner.getSelectedItemPosition();
        String[] values = getDateFormatValues();
        return position >= 0 && position < values.length ? values[position] : row.defaultValue;
    }

    /** Shows how a date part is drawn now: its format (or custom format) applied to the current time in the clock's zone. */
    public final void updateDateLabel(DatePartRow row) {
        // The renderer's own formatting and time, so the named styles (short ... full) show as the clock shows them.
        row.preview.setText(ClockRenderer.formatDate(getSelectedValue(row), row.customText.getText().toString(), ClockRenderer.now(timeZoneId)));
    }




    /** True when a stored image name can no longer be read. */
    public final boolean isInaccessible(String image) {
        return image != null && !image.isEmpty() && WallpaperImages.readImageBytes(this, image) == null;
    }

    /** The scrolling container of the settings sections (reached through a section, as it has no id). */
    public final View getScrollView() {
        View section = (View) sectionTapZones.getValue();
        for (ViewParent parent = section.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                return (View) parent;
            }
        }
        return section;
    }

    /** The full-screen clock and the two wallpapers draw their own background, so their preview is the clock's own screen. */
    public final boolean isClockPreviewShown() {
        return isFullScreenOrWallpaperClock();
    }

    public final boolean isHomeScreenPreview() {
        return isFullScreenOrWallpaperClock();
    }

    public final boolean isPreviewLandscape() {
        return isLandscape();
    }

    public final void resetPreviewImageLayout() {
        getImageClockPreview().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The tap-zone overlay is drawn only while the tap-zone settings are on screen. */
    public final boolean isTapZoneEditorOpen() {
        return ((View) sectionTapZones.getValue()).getVisibility() != View.VISIBLE;
    }

    /** Draws the tap zones in the overlay colour over the preview, laid out with params. */
    public final void applyTapZoneOverlay(FrameLayout.LayoutParams params, int width, int height, ZoneType zoneType, ZoneMask zoneBounds) {
        ImageView overlay = (ImageView) imageTapZoneOverlay.getValue();
        Bitmap previous = overlayBitmap;
        if (zoneBounds == null || !zoneType.hasZones()) {
            overlay.setImageDrawable(null);
            overlayBitmap = null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(tapZoneOverlayColor);
            Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(Color.WHITE);
            int[] widths = {getSeekbarLeftZoneSize().getProgress(), getSeekbarMiddleZoneSize().getProgress(), getSeekbarRightZoneSize().getProgress()};
            for (RectF zone : FileUtils.computeZoneRects(zoneType, width, height, zoneBounds, widths)) {
                if (zone != null) {
                    canvas.drawRect(zone, paint);
                    canvas.drawRect(zone, line);
                }
            }
            overlayBitmap = bitmap;
            overlay.setLayoutParams(params);
            overlay.setImageBitmap(bitmap);
            overlay.setVisibility(View.VISIBLE);
        }
        if (previous != null) {
            previous.recycle();
        }
    }

    /** Shows the size rows of the tap zones only when the chosen layout has zones. */
    public final void refreshTapZoneSizes() {
        ZoneType zoneType = LayoutEnums.tapZoneLayoutFromId(Keys.selectedArrayValue(getSpinnerTapZoneLayout(), getResources(), R.array.tap_zone_layout_values));
        ((View) rowTapZoneSizes.getValue()).setVisibility(toVisibility(zoneType.hasZones()));
    }

    public final void refreshDateControls() {
        updateDateRowVisibility();
    }

    public final void refreshWallpaperWarning() {
        WallpaperMode mode = LayoutEnums.wallpaperModeFromId(Keys.selectedValue((Spinner) spinnerPreviewWallpaper.getValue(), getResources(), R.array.preview_wallpaper_values));
        ((View) textHomeScreenWarning.getValue()).setVisibility(toVisibility(mode == WallpaperMode.HomeScreen));
    }

    /** The wallpaper colour, image or layout changed: the wallpaper clocks' preview is drawn again. */
    public final void updateWallpaperPreview() {
        renderPreview();
    }

    public final void refreshGeneralControls() {
        ColorTinter.tint((Button) btnWallpaperColor.getValue(), wallpaperColor);
    }

    public final void applyWallpaperColor() {
        refreshGeneralControls();
        updateWallpaperPreview();
    }

    /** The wallpaper's show-colour switch changed. */
    public final void onSwitchToggled() {
        updateWallpaperPreview();
        updateWidgetLayout();
    }

    public final void updateWallpaperImage() {
        updateWallpaperPreview();
        updateWidgetLayout();
    }

    public final void applyPreviewImage() {
        savePreviewWallpaper();
        updatePreviewWallpaper();
    }

    /** An image was imported: every image list is rebuilt so it shows the new image, each keeping its choice. */
    public final void refreshImageLists() {
        ArrayList<ImageSpinnerController> controllers = new ArrayList<>();
        controllers.add(getWallpaperImageSelector());
        controllers.add(getPreviewImageSelector());
        for (ImageOptionsSection panel : (List<ImageOptionsSection>) getImagePanels()) {
            controllers.add(panel.imageController);
        }
        for (ImageSpinnerController controller : controllers) {
            controller.refresh(controller.selectedImage);
        }
    }

    /** A cell-image panel changed: the clock is drawn again. */
    public final void updateImageSettings() {
        updateWidgetLayout();
    }

    /** Redraws the clock preview and its background. */
    public final void refreshPreview() {
        updateWidgetLayout();
        updatePreviewWallpaper();
    }

    public final void saveWallpaperSettings() {
        WidgetSettings.saveWallpaperSettings(this, widgetId, getWidgetSettings());
    }

    /** Stores what the screen shows for this clock before it is left or used elsewhere. */
    public final void ensureWidgetId() {
        saveSettings();
    }

    public final void applyClockStyle(ClockStyle style) {
        applySettings(style);
    }

    public final Spinner getThemeSpinner() {
        return getSpinnerTheme();
    }

    public final SwitchCompat getTapZoneOverlaySwitch() {
        return getSwitchShowTapZones();
    }

    public final View getPreviewView() {
        return getPreviewContainer();
    }





    public final boolean shouldHideFirstPanel() {
        return isFullScreenOrWallpaperClock();
    }

    public final boolean shouldHideSecondPanel() {
        return isWallpaperClock();
    }

    // ---- Theme XML writing (also used by ExportTask and PickerTask) ----

    // Callers write these without handling checked exceptions, so an IOException is thrown on
    // unchanged (rethrow) rather than declared; exportTheme's catch still reports it.
    public static void writeXmlElement(BufferedWriter writer, XmlWriterState state, String name, Object value) {
        try {
            writer.write(state.indent + "<" + name + ">" + escapeXml(String.valueOf(value)) + "</" + name + ">\n");
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static void writeXmlComment(BufferedWriter writer, XmlWriterState state, String comment) {
        try {
            writer.write("\n" + state.indent + "<!-- " + comment + " -->\n");
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Writes an element whose children the body writes, one indent level deeper. */
    public static void writeXmlNested(BufferedWriter writer, XmlWriterState state, String name, Block body) {
        String outer = state.indent;
        try {
            writer.write(outer + "<" + name + ">\n");
            state.indent = outer + "  ";
            body.compute();
            state.indent = outer;
            writer.write(outer + "</" + name + ">\n");
        } catch (IOException e) {
            throw rethrow(e);
        } finally {
            state.indent = outer;
        }
    }

    public static String toHexColor(int color) {
        return String.format("#%08X", color);
    }

    public static String escapeXml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** A path inside the app's files is written as its file name, which ThemeLoader finds again in the user folders. */
    public static String resolveFilesPath(Context context, String path) {
        if (path == null) {
            return "";
        }
        String filesDir = context.getFilesDir().getPath();
        return path.startsWith(filesDir) ? new File(path).getName() : path;
    }

}
