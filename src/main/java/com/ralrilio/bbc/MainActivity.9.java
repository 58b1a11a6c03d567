/*
 * Runs the settings screen for one clock: an app widget, the full-screen clock, or one of two
 * wallpaper entries, each known by an int id, with Integer.MIN_VALUE, MIN_VALUE + 1 and MIN_VALUE
 * + 2 kept for the non-widget ones. onCreate first settles that id, then inflates the layout and
 * wires every control. It tries the intent extra, then the launching component name, then the
 * startup preference and the last clock used, and saved state overrides all of these. Views are
 * held as LazyView fields that are read only after setContentView. Colours and label styles live
 * in int and FontHolder fields, which are restored from the saved Bundle before the colour buttons
 * are painted. Most controls get small listener objects built from one shared class, told apart by
 * a byte code and holding a reference back to this activity.
 */
package com.ralrilio.bbc;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import unnamed.ActionBarCompat;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.CheckedListener;
import unnamed.ClockMenuClickListener;
import unnamed.CodeSuggestions;
import unnamed.ColorTinter;
import unnamed.CommonUtils;
import unnamed.DateFormatHelper;
import unnamed.ExportTask;
import unnamed.FlingState;
import unnamed.FontHolder;
import unnamed.FontPickerListener;
import unnamed.FormatArrayAdapter;
import unnamed.GestureDispatcher;
import unnamed.ImageSettingsPanel;
import unnamed.Keys;
import unnamed.LazyView;
import unnamed.ListUtils;
import unnamed.MainViewSupplier;
import unnamed.MenuCompat;
import unnamed.RowSpinnerListener;
import unnamed.RowTextWatcher;
import unnamed.ScaleListener;
import unnamed.SeekBarChangeHandler;
import unnamed.SelectionListenerAdapter;
import unnamed.SpinnerListener;
import unnamed.StartupAction;
import unnamed.StartupActions;
import unnamed.Strings;
import unnamed.TapState;
import unnamed.TextChangeWatcher;
import unnamed.ToggleListener;
import unnamed.TouchListener;
import unnamed.WallpaperSpinnerController;
import unnamed.WidgetSettings;
import unnamed.ZoneRow;
import unnamed.ZoneState;

/**
 * The activity is itself a seek-bar listener. It passes itself as the last argument of
 * bindZoneSeekBar for the four clock placement bars (scale, X offset, Y offset, margin), while
 * other controls get separate listener objects.
 */
public final class MainActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {

    public Bitmap previewBitmap;
    public int wallpaperColor;
    /**
     * Id of the clock being edited. Real widget ids come from the launch intent.
     * Integer.MIN_VALUE, MIN_VALUE + 1 and MIN_VALUE + 2 are the full-screen clock, live wallpaper
     * and lock screen, matching the labels built for the clock spinner in onCreate. The final
     * choice is stored in bbc_local as last_clock_id, and a recreated activity reads it back from
     * the saved Bundle under widget_id.
     */
    public int widgetId;

    // Color values for color pickers
    public int backgroundColor;
    /**
     * Each colour field, along with wallpaperColor, hmsDividerColor and tapZoneOverlayColor, is
     * restored from saved state under its own color_ key. The current value is the default, so a
     * key absent from the Bundle leaves the field as it was.
     */
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    public WallpaperSpinnerController wallpaperSource;
    public int hmsDividerColor;

    /**
     * These LazyView fields are created during construction, before setContentView has given the
     * activity a layout. Every getValue call on them in onCreate comes after setContentView, and
     * new calls must keep that order.
     */
    public final LazyView btnMenu = findLazyView(com.ralrilio.bbc.R.id.btn_menu);
    public final LazyView saveButton = findLazyView(com.ralrilio.bbc.R.id.btn_save);
    public final LazyView cancelButton = findLazyView(com.ralrilio.bbc.R.id.btn_cancel);
    public int previewWidth = -1;
    public int selectedWallpaperIndex = -1;
    /**
     * Holds the clock ids in the same order as the clock spinner's entries, so spinner position i
     * is clockIds[i]. It stays empty until onCreate fills it from getWidgetIds.
     */
    public int[] clockIds = new int[0];
    public final LazyView clockSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_clock);
    public final LazyView loadClockButton = findLazyView(com.ralrilio.bbc.R.id.btn_load_clock);
    public final LazyView setWallpaperButton = findLazyView(com.ralrilio.bbc.R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = findLazyView(com.ralrilio.bbc.R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(com.ralrilio.bbc.R.id.text_home_screen_warning);
    public final LazyView previewColorRow = findLazyView(com.ralrilio.bbc.R.id.row_preview_color);
    public final LazyView previewColorButton = findLazyView(com.ralrilio.bbc.R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(com.ralrilio.bbc.R.id.row_preview_image);
    public int placeholderColor = 0xFF888888;
    public final LazyView previewImageView;
    public final LazyView previewImageButton;
    public final LazyView previewImageSwitch;
    public final LazyView previewImageScaleRow;
    public final LazyView previewImageAlignRow;
    public final LazyView imageScaleSpinner;
    public final LazyView imageGravitySpinner;
    public final LazyView clockGravitySpinner;
    public final LazyView clockScaleRow;
    public final LazyView clockScaleInput;
    public final LazyView clockScaleSeekBar;
    public final LazyView clockXOffsetInput;
    public final LazyView clockXOffsetSeekBar;
    public final LazyView clockYOffsetInput;
    public final LazyView clockYOffsetSeekBar;
    public final LazyView clockMarginInput;
    public final LazyView clockMarginSeekBar;
    public final LazyView clockOffsetRow;
    public List themeList;
    public final LazyView themeSpinner;
    public final LazyView loadThemeButton;
    public final LazyView saveThemeButton;
    public final LazyView deleteThemeButton;
    public final LazyView themeNameInput;
    public final LazyView timeZoneRow;
    public final LazyView timeZoneLabel;
    public final LazyView timeZoneText;
    /**
     * Replaced from the timezone key of the saved Bundle only when that key holds a non-null
     * string; otherwise the current id is kept and shown.
     */
    public String timeZoneId;
    public final LazyView fullScreenOptionsRow;
    public final LazyView screenTimeoutRow;
    public final LazyView startupActionRow;
    public final LazyView backgroundColorRow;
    public final LazyView backgroundColorButton;
    public final LazyView backgroundColorPreview;
    public final LazyView layoutSectionView;
    public final LazyView rotationSpinner;
    public final LazyView rotationRow;
    public final LazyView alignmentSpinner;
    public final LazyView alignmentRow;
    public final LazyView orientationRow;
    public final LazyView cellShapeRow;
    public final LazyView cellsSectionView;
    public final LazyView cellSizeInput;
    public final LazyView cellSizeSeekBar;
    public final LazyView cellGapInput;
    public final LazyView cellGapSeekBar;
    public final LazyView cellOffsetRow;
    public final LazyView cellOffsetLabel;
    public final LazyView cellXOffsetInput;
    public final LazyView cellXOffsetSeekBar;
    public final LazyView cellYOffsetInput;
    public final LazyView cellYOffsetSeekBar;
    public final LazyView tapZonesSection;
    public final LazyView fullScreenExtraSection;
    public final LazyView timeFormatSpinner;
    public final LazyView hourFormatRow;
    public final LazyView secondsRow;
    public final LazyView separatorRow;
    public final LazyView separatorColorRow;
    public final LazyView amPmRow;
    public final LazyView timeSectionView;
    public final LazyView timeOptionsRow;
    public final LazyView onSizeInput;
    public final LazyView onSizeSeekBar;
    public final LazyView onCornerLabel;
    public final LazyView onCornerInput;
    public final LazyView onCornerSeekBar;
    public final LazyView onOpacityLabel;
    public final LazyView onOpacityInput;
    public final LazyView onOpacitySeekBar;
    public final LazyView onShapeSpinner;
    public final LazyView onColorRow;
    public final LazyView onColorButton;
    public int tapZoneOverlayColor;
    public final LazyView onBorderWidthInput;
    public final LazyView onBorderWidthSeekBar;
    public final LazyView onBorderOpacityInput;
    public final LazyView onBorderOpacitySeekBar;
    public final LazyView onGlowSizeInput;
    public final LazyView onGlowSizeSeekBar;
    public final LazyView onGlowOpacityInput;
    public final LazyView onGlowOpacitySeekBar;
    public final LazyView onBorderColorButton;
    public final LazyView onGlowColorButton;
    public final LazyView onImageView;
    public final LazyView onImageButton;
    public final LazyView offOpacityInput;
    public final LazyView offOpacitySeekBar;
    public final LazyView offColorButton;
    public final LazyView offBorderWidthLabel;
    public final LazyView offBorderWidthInput;
    public final LazyView offBorderColorButton;
    public final LazyView offImageView;
    public final LazyView offImageButton;
    public final LazyView offBorderOpacityInput;
    public final LazyView onLabelTextSection;
    public final LazyView onLabelCustomTextRow;
    public final LazyView onLabelTextSpinner;
    public final LazyView onLabelFontSection;
    public final LazyView onLabelFontText;
    public final LazyView onLabelSizeInput;
    public final LazyView onLabelColorButton;
    public final LazyView onLabelOutlineSection;
    public final LazyView onLabelOutlineRow;
    public final LazyView onLabelOutlineColorButton;
    public final LazyView onLabelOutlineInput;
    public final LazyView onLabelShadowSection;
    public final LazyView onLabelShadowRow;
    public final LazyView onLabelShadowColorButton;
    public final LazyView onLabelShadowBlurInput;
    public final LazyView onLabelShadowXInput;
    public final LazyView onLabelShadowYInput;
    public final LazyView onLabelOffsetSection;
    public final LazyView onLabelXOffsetInput;
    public final LazyView onLabelYOffsetInput;
    public final LazyView offLabelTextSection;
    public final LazyView offLabelTextSpinner;
    public final LazyView offLabelFontSection;
    public final LazyView offLabelFontText;
    public final LazyView offLabelSizeInput;
    public final LazyView offLabelColorButton;
    public final LazyView offLabelOutlineSection;
    public final LazyView offLabelOutlineColorButton;
    public final LazyView offLabelOutlineInput;
    public final LazyView offLabelShadowSection;
    public final LazyView offLabelShadowColorButton;
    public final LazyView offLabelShadowBlurInput;
    public final LazyView offLabelShadowRow;
    public final LazyView offLabelShadowXInput;
    public final LazyView offLabelShadowYInput;
    public final LazyView offLabelOffsetSection;
    public final LazyView offLabelXOffsetInput;
    public final LazyView offLabelYOffsetInput;
    public final LazyView decimalLabelSection;
    public final LazyView decimalSpacingInput;
    public final LazyView decimalFontSection;
    public final LazyView decimalFontText;
    public final LazyView decimalSizeInput;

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
            String cls = null;
            if (intent != null) {
                // When no widget id was given, the class name of the launched component shows
                // which entry started this code.
                ComponentName cn = intent.getComponent();
                if (cn != null) cls = cn.getClassName();
            }
            // The wallpaper settings entries use reserved negative ids
            if (cls != null) {
                // Any other class name, such as a plain launcher start, leaves the id invalid, so
                // control falls through to the startup check below.
                switch (cls) {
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
            // StartupActions.fromValue turns that int into an action.
            SharedPreferences prefs = getSharedPreferences("bbc_settings", MODE_PRIVATE);
            int startup = prefs.getInt("startup_action", Keys.defaults.startInFullScreen ? 1 : 0);
            if (StartupActions.fromValue(startup) == StartupAction.ShowFullScreenClock) {
                // Starting the full-screen clock and returning at once skips setContentView and
                // all the wiring below, so no view field is ever resolved on this path. finish
                // closes this activity, so going back from the clock does not land on it.
                startActivity(new Intent(this, FullScreenClockActivity.class));
                finish();
                return;
            }
            SharedPreferences local = getSharedPreferences("bbc_local", MODE_PRIVATE);
            // Reopens the clock that was edited last, but only if getWidgetIds still lists it.
            // Example: if last_clock_id holds 42 and 42 is not in the returned array, indexOf
            // gives -1 and widgetId becomes MIN_VALUE, the full-screen clock. When nothing was
            // stored, the default MIN_VALUE gives the same result either way.
            int lastId = local.getInt("last_clock_id", Integer.MIN_VALUE);
            widgetId = (ArrayUtils.indexOf(getWidgetIds(), lastId) >= 0) ? lastId : Integer.MIN_VALUE;
        }

        // A recreated activity keeps the clock it was showing; this overrides both the intent and
        // the last-clock lookup above.
        if (savedInstanceState != null && savedInstanceState.containsKey("widget_id")) {
            widgetId = savedInstanceState.getInt("widget_id");
        }
        SharedPreferences local = getSharedPreferences("bbc_local", MODE_PRIVATE);
        SharedPreferences.Editor editor = local.edit();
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

        Strings.setUp(this);

        ActionBarCompat actionBar = getActionBarCompat();
        // The hiddenByApp flag is checked first so the bar is hidden only when nothing has hidden
        // it already. It is then set, so later checks see that this code hid it.
        if (actionBar != null && !actionBar.hiddenByApp) {
            actionBar.hiddenByApp = true;
            actionBar.updateVisibility(false);
        }

        if (savedInstanceState == null) {
            // Runs only on a fresh start, like the settings clear above.
            MenuCompat.init(this);
        }

        ((TextView) btnMenu.getValue()).setOnClickListener(
                new ClockMenuClickListener(this, (byte) 5));

        ((TextView) saveButton.getValue()).setOnClickListener(
                new ClockMenuClickListener(this, (byte) 6));

        ((TextView) cancelButton.getValue()).setOnClickListener(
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
        ZoneState slideGesture = new ZoneState();
        ZoneState swipeTracker = new ZoneState();
        ExportTask scroller = new ExportTask(tapTracker, swipeTracker, this, (byte) 0);
        ScaleListener scaler = new ScaleListener(this, swipeTracker, density);
        // A ScaleGestureDetector takes one listener, so the GestureDispatcher combines scroller
        // and scaler into it. The detector is then handed to the TouchListener on the preview
        // view, together with the trackers above.
        GestureDispatcher gestureListener = new GestureDispatcher(scroller, scaler);
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, gestureListener);

        getPreviewView().setOnTouchListener(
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

        ((Spinner) clockSpinner.getValue()).setAdapter(clockAdapter);
        // If widgetId is not in the list, indexOf gives -1 and no selection is made, so the
        // spinner keeps showing its first entry.
        int selectedIndex = ArrayUtils.indexOf(clockIds, widgetId);
        if (selectedIndex >= 0) {
            ((Spinner) clockSpinner.getValue()).setSelection(selectedIndex);
        }

        loadThemes();

        findViewById(R.id.row_time_zone).setOnClickListener(new ClockMenuClickListener(this, (byte) 8));
        // Maxima are set here, before bindSeekBarText and bindZoneSeekBar pair the bars with their
        // inputs. Each bar later given a negative offset has a max of exactly twice that offset's
        // size: 200 with -100 for the clock and cell offsets, and 100 with -50 for the label,
        // decimal and date shadow and offset bars. Adding such an offset to the progress gives a
        // range centred on zero, e.g. 0..200 becomes -100..100. Changing one of these maxima
        // without its offset breaks that symmetry.
        getClockScaleSeekBar().setMax(400);
        getClockXOffsetSeekBar().setMax(200);
        getClockYOffsetSeekBar().setMax(200);
        getClockMarginSeekBar().setMax(50);
        getCellSizeSeekBar().setMax(100);
        getCellGapSeekBar().setMax(50);
        getCellXOffsetSeekBar().setMax(200);
        getCellYOffsetSeekBar().setMax(200);
        getOnSizeSeekBar().setMax(100);
        getOnCornerSeekBar().setMax(100);
        getOnOpacitySeekBar().setMax(100);
        getOnBorderWidthSeekBar().setMax(100);
        getOnBorderOpacitySeekBar().setMax(100);
        getOnGlowSizeSeekBar().setMax(100);
        getOnGlowOpacitySeekBar().setMax(100);
        getOffOpacitySeekBar().setMax(100);
        getOffBorderWidthSeekBar().setMax(100);
        getOffBorderOpacitySeekBar().setMax(100);
        getOnLabelSizeSeekBar().setMax(200);
        getOnLabelOutlineSeekBar().setMax(50);
        getOnLabelShadowBlurSeekBar().setMax(100);
        getOnLabelShadowXSeekBar().setMax(100);
        getOnLabelShadowYSeekBar().setMax(100);
        getOnLabelXOffsetSeekBar().setMax(100);
        getOnLabelYOffsetSeekBar().setMax(100);
        getOffLabelSizeSeekBar().setMax(200);
        getOffLabelOutlineSeekBar().setMax(50);
        getOffLabelShadowBlurSeekBar().setMax(100);
        getOffLabelShadowXSeekBar().setMax(100);
        getOffLabelShadowYSeekBar().setMax(100);
        getOffLabelXOffsetSeekBar().setMax(100);
        getOffLabelYOffsetSeekBar().setMax(100);
        getDecimalSpacingSeekBar().setMax(400);
        getDecimalSizeSeekBar().setMax(400);
        getDecimalOutlineSeekBar().setMax(50);
        getDecimalShadowBlurSeekBar().setMax(100);
        getDecimalShadowXSeekBar().setMax(100);
        getDecimalShadowYSeekBar().setMax(100);
        getDecimalXOffsetSeekBar().setMax(100);
        getDecimalYOffsetSeekBar().setMax(100);
        getDateScaleSeekBar().setMax(200);
        getDateSizeSeekBar().setMax(400);
        getDateOutlineSeekBar().setMax(50);
        getDateShadowBlurSeekBar().setMax(100);
        getDateShadowXSeekBar().setMax(100);
        getDateShadowYSeekBar().setMax(100);
        getDateXOffsetSeekBar().setMax(100);
        getDateYOffsetSeekBar().setMax(100);

        // Gives each of the left, centre and right date rows its own FormatArrayAdapter, built
        // from the date_format_options labels and a DateFormatHelper over date_format_values. The
        // adapters are set here, well before the row listeners are attached further down.
        Iterator rowIterator = ListUtils.listOf(
                new ZoneRow[]{getLeftDateRow(), getCenterDateRow(), getRightDateRow()}).iterator();
        while (rowIterator.hasNext()) {
            Spinner spinner = ((ZoneRow) rowIterator.next()).spinner;
            String[] values = getResources().getStringArray(R.array.date_format_values);
            List labels0 = ArrayUtils.asList(getResources().getStringArray(R.array.date_format_options));
            DateFormatHelper provider = new DateFormatHelper(values, (byte) 3);
            spinner.setAdapter(new FormatArrayAdapter(this, labels0, provider));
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
            FontHolder onHolder = this.onLabelStyle;
            onHolder.color = savedInstanceState.getInt(
                    "color_on_label", onHolder.color);
            onHolder.outlineColor = savedInstanceState.getInt(
                    "color_on_label_outline", onHolder.outlineColor);
            onHolder.shadowColor = savedInstanceState.getInt(
                    "color_on_label_shadow", onHolder.shadowColor);
            FontHolder offHolder = this.offLabelStyle;
            offHolder.color = savedInstanceState.getInt(
                    "color_off_label", offHolder.color);
            offHolder.outlineColor = savedInstanceState.getInt(
                    "color_off_label_outline", offHolder.outlineColor);
            offHolder.shadowColor = savedInstanceState.getInt(
                    "color_off_label_shadow", offHolder.shadowColor);
            FontHolder decimalHolder = this.decimalStyle;
            decimalHolder.color = savedInstanceState.getInt(
                    "color_decimal", decimalHolder.color);
            decimalHolder.outlineColor = savedInstanceState.getInt(
                    "color_decimal_outline", decimalHolder.outlineColor);
            decimalHolder.shadowColor = savedInstanceState.getInt(
                    "color_decimal_shadow", decimalHolder.shadowColor);
            FontHolder dateHolder = this.dateStyle;
            dateHolder.color = savedInstanceState.getInt(
                    "color_date", dateHolder.color);
            dateHolder.outlineColor = savedInstanceState.getInt(
                    "color_date_outline", dateHolder.outlineColor);
            dateHolder.shadowColor = savedInstanceState.getInt(
                    "color_date_shadow", dateHolder.shadowColor);

            tapZoneOverlayColor = savedInstanceState.getInt("color_tap_zone_overlay", tapZoneOverlayColor);

            WallpaperSpinnerController sc = getWallpaperController();
            String name = savedInstanceState.getString("wallpaper_image");
            // When the wallpaper_image key is absent, the controller reselects its own current
            // selection, so the choice is kept rather than cleared. The warning refresh comes
            // after this select.
            sc.select(name == null ? getWallpaperController().selection : name);

            refreshWallpaperWarning();
            // Each image panel stores its chosen source under its own key, p.key. As with the
            // wallpaper, an absent key keeps the panel's current selection, and the panel's
            // refresh is called only after its source has been reselected.
            for (ImageSettingsPanel p : (List<ImageSettingsPanel>) getWidgetSettingsList()) {
                WallpaperSpinnerController spinner = p.source;
                String n = savedInstanceState.getString(p.key);
                if (n == null) n = p.source.selection;
                spinner.select(n);
                p.refresh();
            }

            String saved = savedInstanceState.getString("timezone");
            if (saved != null) timeZoneId = saved;
            ((TextView) timeZoneText.getValue()).setText(sanitizeOrDefault(timeZoneId));

            // Each restoreFontState call gets a key prefix (on, off, decimal, date), the
            // FontHolder whose colours were just restored, and the TextView that shows that
            // style's font.
            restoreFontState(savedInstanceState, "on", onHolder, (TextView) onLabelFontText.getValue());
            restoreFontState(savedInstanceState, "off", offHolder, (TextView) offLabelFontText.getValue());
            restoreFontState(savedInstanceState, "decimal", decimalHolder, (TextView) decimalFontText.getValue());
            restoreFontState(savedInstanceState, "date", dateHolder, (TextView) dateFontText.getValue());
        }

        // Runs after the restore, so on recreation the colour buttons show the restored colours,
        // and on a fresh start they show the fields' starting values.
        applyButtonColors();

        // CheckedListener codes 0 to 3 and ToggleListener codes 0 to 29 are each used exactly once
        // in this method. Apart from the activity, the code is the only constructor argument, so
        // it alone tells these listeners apart.
        getAutoNightSwitch().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 0));

        getRotateToFitSwitch().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 2));

        getKeepScreenOnSwitch().setOnCheckedChangeListener(
                new CheckedListener(this, (byte) 3));

        // Every SpinnerListener code used in this method is different. Most are wrapped in a
        // SelectionListenerAdapter with code 0, while the four wallpaper, scale and gravity
        // spinners further down are wrapped by ColorTinter.wrap instead.
        getOrientationSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(new SpinnerListener(this, (byte) 19),
                        (byte) 0));

        getFontSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 1),
                        (byte) 0));

        getFontWeightSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 3),
                        (byte) 0));

        getTwelveHourSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 0));

        getTextSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 7),
                        (byte) 0));

        getTapZoneOverlaySwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 1));

        getShowUnusedCellsSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 2));

        getOnBorderSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 3));

        getOnGlowSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 4));

        ((SwitchCompat) previewImageSwitch.getValue()).setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 5));

        getOnImageSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 6));

        getOffBorderSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 7));

        getOffImageSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 8));

        getRoundCornersSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 9));

        getShowOffBitsSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 10));

        getBlurSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 11));

        ((Spinner) onLabelTextSpinner.getValue()).setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 8),
                        (byte) 0));

        // TextChangeWatcher codes 0, 1 and 2 go to the on label text, the off label text and the
        // separator text, in that order.
        getOnLabelCustomText().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 0));

        // Built for its effect only; no reference to it is kept. It receives the text field, the
        // scroll strip from the layout and a MainViewSupplier with code 17, just as the two later
        // instances receive 18 and 20.
        new CodeSuggestions(
                getOnLabelCustomText(),
                (HorizontalScrollView) findViewById(R.id.strip_on_label_custom_text),
                new MainViewSupplier(this, (byte) 17));

        getOnLabelBoldSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 12));

        getOnLabelOutlineSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 13));

        getOnLabelShadowSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 14));

        getOnLabelOffsetSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 15));

        ((Spinner) offLabelTextSpinner.getValue()).setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 9),
                        (byte) 0));

        getOffLabelCustomText().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 1));

        new CodeSuggestions(
                getOffLabelCustomText(),
                (HorizontalScrollView) findViewById(R.id.strip_off_label_custom_text),
                new MainViewSupplier(this, (byte) 18));

        getOffLabelBoldSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 16));

        getOffLabelOutlineSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 17));

        getOffLabelShadowSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 18));

        getOffLabelOffsetSwitch().setOnCheckedChangeListener(
                new ToggleListener(this, (byte) 19));

        getBitLabelSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 10),
                        (byte) 0));

        getShowDecimalSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 20));

        getHmsSeparatorSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 21));

        getHmsSeparatorText().addTextChangedListener(
                new TextChangeWatcher(this, (byte) 2));

        new CodeSuggestions(
                getHmsSeparatorText(),
                (HorizontalScrollView) findViewById(R.id.strip_hms_separator_char),
                new MainViewSupplier(this, (byte) 20));

        getDecimalBoldSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 22));

        getDecimalOutlineSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 23));

        getDecimalShadowSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 24));

        getDecimalOffsetSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 25));

        getShowDateSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 26));

        getDateBoldSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 27));

        getDatePositionSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 12),
                        (byte) 0));

        getAlignSpinner().setOnItemSelectedListener(
                new SelectionListenerAdapter(
                        new SpinnerListener(
                                this, (byte) 13),
                        (byte) 0));

        // Each date row's spinner and custom text get listeners that hold the row itself. One
        // listener class therefore serves all three rows, and the spinner listener's code 4 is the
        // same for each row.
        for (ZoneRow row : (List<ZoneRow>) ListUtils.listOf(
                new ZoneRow[]{getLeftDateRow(), getCenterDateRow(), getRightDateRow()})) {
            Spinner spinner = row.spinner;
            spinner.setOnItemSelectedListener(
                    new SelectionListenerAdapter(
                            new RowSpinnerListener(
                                    row,
                                    this,
                                    (byte) 4),
                            (byte) 0));

            row.customText.addTextChangedListener(new RowTextWatcher(this, row));
        }

        getDateShadowSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 28));

        getDateOffsetSwitch().setOnCheckedChangeListener(
                new ToggleListener(
                        this, (byte) 29));

        getAutoBrightnessSwitch().setOnCheckedChangeListener(
                new CheckedListener(
                        this, (byte) 1));

        // Pairs each text input with its seek bar. The third argument is 0 for size, opacity,
        // width and blur bars. It is minus half the bar's max for the offset and shadow position
        // bars, matching the maxima set above.
        bindSeekBarText((EditText) cellSizeInput.getValue(), getCellSizeSeekBar(), 0);
        bindSeekBarText((EditText) cellGapInput.getValue(), getCellGapSeekBar(), 0);
        bindSeekBarText((EditText) cellXOffsetInput.getValue(), getCellXOffsetSeekBar(), -100);
        bindSeekBarText((EditText) cellYOffsetInput.getValue(), getCellYOffsetSeekBar(), -100);
        bindSeekBarText((EditText) onSizeInput.getValue(), getOnSizeSeekBar(), 0);
        bindSeekBarText((EditText) onCornerInput.getValue(), getOnCornerSeekBar(), 0);
        bindSeekBarText((EditText) onOpacityInput.getValue(), getOnOpacitySeekBar(), 0);
        bindSeekBarText((EditText) onBorderWidthInput.getValue(), getOnBorderWidthSeekBar(), 0);
        bindSeekBarText((EditText) onBorderOpacityInput.getValue(), getOnBorderOpacitySeekBar(), 0);
        bindSeekBarText((EditText) onGlowSizeInput.getValue(), getOnGlowSizeSeekBar(), 0);
        bindSeekBarText((EditText) onGlowOpacityInput.getValue(), getOnGlowOpacitySeekBar(), 0);
        bindSeekBarText((EditText) offOpacityInput.getValue(), getOffOpacitySeekBar(), 0);
        bindSeekBarText((EditText) offBorderWidthInput.getValue(), getOffBorderWidthSeekBar(), 0);
        bindSeekBarText((EditText) offBorderOpacityInput.getValue(), getOffBorderOpacitySeekBar(), 0);
        bindSeekBarText((EditText) onLabelSizeInput.getValue(), getOnLabelSizeSeekBar(), 0);
        bindSeekBarText((EditText) onLabelOutlineInput.getValue(), getOnLabelOutlineSeekBar(), 0);
        bindSeekBarText((EditText) onLabelShadowBlurInput.getValue(), getOnLabelShadowBlurSeekBar(), 0);
        bindSeekBarText((EditText) onLabelShadowXInput.getValue(), getOnLabelShadowXSeekBar(), -50);
        bindSeekBarText((EditText) onLabelShadowYInput.getValue(), getOnLabelShadowYSeekBar(), -50);
        bindSeekBarText((EditText) onLabelXOffsetInput.getValue(), getOnLabelXOffsetSeekBar(), -50);
        bindSeekBarText((EditText) onLabelYOffsetInput.getValue(), getOnLabelYOffsetSeekBar(), -50);
        bindSeekBarText((EditText) offLabelSizeInput.getValue(), getOffLabelSizeSeekBar(), 0);
        bindSeekBarText((EditText) offLabelOutlineInput.getValue(), getOffLabelOutlineSeekBar(), 0);
        bindSeekBarText((EditText) offLabelShadowBlurInput.getValue(), getOffLabelShadowBlurSeekBar(), 0);
        bindSeekBarText((EditText) offLabelShadowXInput.getValue(), getOffLabelShadowXSeekBar(), -50);
        bindSeekBarText((EditText) offLabelShadowYInput.getValue(), getOffLabelShadowYSeekBar(), -50);
        bindSeekBarText((EditText) offLabelXOffsetInput.getValue(), getOffLabelXOffsetSeekBar(), -50);
        bindSeekBarText((EditText) offLabelYOffsetInput.getValue(), getOffLabelYOffsetSeekBar(), -50);
        bindSeekBarText((EditText) decimalSpacingInput.getValue(), getDecimalSpacingSeekBar(), 0);
        bindSeekBarText((EditText) decimalSizeInput.getValue(), getDecimalSizeSeekBar(), 0);
        bindSeekBarText((EditText) decimalOutlineInput.getValue(), getDecimalOutlineSeekBar(), 0);
        bindSeekBarText((EditText) decimalShadowBlurInput.getValue(), getDecimalShadowBlurSeekBar(), 0);
        bindSeekBarText((EditText) decimalShadowXInput.getValue(), getDecimalShadowXSeekBar(), -50);
        bindSeekBarText((EditText) decimalShadowYInput.getValue(), getDecimalShadowYSeekBar(), -50);
        bindSeekBarText((EditText) decimalXOffsetInput.getValue(), getDecimalXOffsetSeekBar(), -50);
        bindSeekBarText((EditText) decimalYOffsetInput.getValue(), getDecimalYOffsetSeekBar(), -50);
        bindSeekBarText((EditText) dateScaleInput.getValue(), getDateScaleSeekBar(), 0);
        bindSeekBarText((EditText) dateSizeInput.getValue(), getDateSizeSeekBar(), 0);
        bindSeekBarText((EditText) dateOutlineInput.getValue(), getDateOutlineSeekBar(), 0);
        bindSeekBarText((EditText) dateShadowBlurInput.getValue(), getDateShadowBlurSeekBar(), 0);
        bindSeekBarText((EditText) dateShadowXInput.getValue(), getDateShadowXSeekBar(), -50);
        bindSeekBarText((EditText) dateShadowYInput.getValue(), getDateShadowYSeekBar(), -50);
        bindSeekBarText((EditText) dateXOffsetInput.getValue(), getDateXOffsetSeekBar(), -50);
        bindSeekBarText((EditText) dateYOffsetInput.getValue(), getDateYOffsetSeekBar(), -50);

        ((Button) previewImageButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 9));
        ((Button) previewColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 10));
        ((Button) backgroundColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 11));
        ((Button) onColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 12));
        ((Button) onGlowColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 13));
        ((Button) onImageButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 14));
        ((Button) offColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 15));
        ((Button) offBorderColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 16));
        ((Button) offImageButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 17));
        ((Button) onBorderColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 18));
        ((Button) onLabelColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 19));
        ((Button) onLabelOutlineColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 20));
        ((Button) onLabelShadowColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 21));
        ((Button) offLabelColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 22));
        ((Button) offLabelOutlineColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 23));
        ((Button) offLabelShadowColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 24));
        ((Button) decimalColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 25));
        ((Button) decimalOutlineColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 26));
        ((Button) decimalShadowColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 27));
        ((Button) dateColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 28));
        ((Button) dateOutlineColorButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte) 29));
        ((Button) dateShadowColorButton.getValue()).setOnClickListener(new FontPickerListener(this, (byte) 0));

        // FontPickerListener codes 1, 2, 3 and 5 are attached to the on, off, decimal and date
        // font rows, and code 4 to the custom formats button. Code 0 went to the date shadow
        // colour button above.
        findViewById(R.id.row_on_label_font).setOnClickListener(new FontPickerListener(this, (byte)1));

        findViewById(R.id.row_off_label_font).setOnClickListener(new FontPickerListener(this, (byte)2));

        findViewById(R.id.row_decimal_label_font).setOnClickListener(new FontPickerListener(this, (byte)3));

        findViewById(R.id.btn_show_custom_formats).setOnClickListener(new FontPickerListener(this, (byte)4));

        findViewById(R.id.row_date_font).setOnClickListener(new FontPickerListener(this, (byte)5));

        ((Spinner) previewWallpaperSpinner.getValue()).setOnItemSelectedListener(ColorTinter.wrap(new SpinnerListener(this, (byte)17)));
        ((Spinner) imageScaleSpinner.getValue()).setOnItemSelectedListener(ColorTinter.wrap(new SpinnerListener(this, (byte)18)));
        ((Spinner) imageGravitySpinner.getValue()).setOnItemSelectedListener(ColorTinter.wrap(new SpinnerListener(this, (byte)20)));
        ((Spinner) clockGravitySpinner.getValue()).setOnItemSelectedListener(ColorTinter.wrap(new SpinnerListener(this, (byte)0)));

        // These take the offset first and this activity as the seek-bar listener. The X and Y
        // offsets use -100 against a max of 200, and scale and margin use 0.
        bindZoneSeekBar(0, (EditText) clockScaleInput.getValue(), getClockScaleSeekBar(), this);
        bindZoneSeekBar(-100, (EditText) clockXOffsetInput.getValue(), getClockXOffsetSeekBar(), this);
        bindZoneSeekBar(-100, (EditText) clockYOffsetInput.getValue(), getClockYOffsetSeekBar(), this);
        bindZoneSeekBar(0, (EditText) clockMarginInput.getValue(), getClockMarginSeekBar(), this);

        // setUp runs for every panel after any saved-state restore above has already reselected
        // and refreshed it.
        Iterator panelIterator = getWidgetSettingsList().iterator();
        while (panelIterator.hasNext()) {
            ((ImageSettingsPanel) panelIterator.next()).setUp();
        }

        // ClockMenuClickListener codes 0 to 29 are each used exactly once in this method. Codes 0
        // to 4 are these five buttons, 5 to 7 the menu, save and cancel buttons, 8 the time zone
        // row, and 9 to 29 the image and colour buttons.
        getLoadClockButton().setOnClickListener(new ClockMenuClickListener(this, (byte)0));
        ((Button) setWallpaperButton.getValue()).setOnClickListener(new ClockMenuClickListener(this, (byte)1));
        getFullScreenButton().setOnClickListener(new ClockMenuClickListener(this, (byte)2));
        getResetButton().setOnClickListener(new ClockMenuClickListener(this, (byte)3));
        getHelpButton().setOnClickListener(new ClockMenuClickListener(this, (byte)4));

        // Each header LinearLayout is paired with an array of the section views under it.
        // toggleSection also receives a MainViewSupplier, with codes 0 to 5 across its six uses in
        // this method, while showViews receives the activity and no supplier.
        LinearLayout headerClock = (LinearLayout) findViewById(R.id.header_clock);
        View sectionClock = findViewById(R.id.section_clock);
        View sectionFullScreen = findViewById(R.id.section_full_screen);
        View fullScreenExtra = (View) fullScreenExtraSection.getValue();
        toggleSection(headerClock, new View[]{sectionClock, sectionFullScreen, fullScreenExtra}, new MainViewSupplier(this, (byte)0));

        LinearLayout headerThemes = (LinearLayout) findViewById(R.id.header_themes);
        View sectionThemes = findViewById(R.id.section_themes);
        showViews(this, headerThemes, new View[]{sectionThemes});

        LinearLayout headerWallpaper = (LinearLayout) findViewById(R.id.header_wallpaper);
        View sectionWallpaper = findViewById(R.id.section_wallpaper);
        showViews(this, headerWallpaper, new View[]{sectionWallpaper});

        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        View sectionLayout = findViewById(R.id.section_layout);
        View sectionClockOffset = findViewById(R.id.section_clock_offset);
        View tapZones = (View) tapZonesSection.getValue();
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
        View onLabelText = (View) onLabelTextSection.getValue();
        View onLabelFont = (View) onLabelFontSection.getValue();
        View onLabelOutline = (View) onLabelOutlineSection.getValue();
        View onLabelShadow = (View) onLabelShadowSection.getValue();
        View onLabelOffset = (View) onLabelOffsetSection.getValue();
        toggleSection(headerOnLabels, new View[]{onLabelText, onLabelFont, onLabelOutline, onLabelShadow, onLabelOffset}, new MainViewSupplier(this, (byte)2));

        LinearLayout headerOffLabels = (LinearLayout) findViewById(R.id.header_off_labels);
        View offLabelText = (View) offLabelTextSection.getValue();
        View offLabelFont = (View) offLabelFontSection.getValue();
        View offLabelOutline = (View) offLabelOutlineSection.getValue();
        View offLabelShadow = (View) offLabelShadowSection.getValue();
        View offLabelOffset = (View) offLabelOffsetSection.getValue();
        toggleSection(headerOffLabels, new View[]{offLabelText, offLabelFont, offLabelOutline, offLabelShadow, offLabelOffset}, new MainViewSupplier(this, (byte)3));

        LinearLayout headerDecimalLabels = (LinearLayout) findViewById(R.id.header_decimal_labels);
        View decimalLabel = (View) decimalLabelSection.getValue();
        View decimalFont = (View) decimalFontSection.getValue();
        View decimalOutline = (View) decimalOutlineSection.getValue();
        View decimalShadow = (View) decimalShadowSection.getValue();
        View decimalOffset = (View) decimalOffsetSection.getValue();
        toggleSection(headerDecimalLabels, new View[]{decimalLabel, decimalFont, decimalOutline, decimalShadow, decimalOffset}, new MainViewSupplier(this, (byte)4));

        LinearLayout headerDate = (LinearLayout) findViewById(R.id.header_date);
        View sectionDate = (View) dateSection.getValue();
        View sectionDateFormats = (View) dateFormatSection.getValue();
        View sectionDateFont = (View) dateFontSection.getValue();
        View sectionDateOutline = (View) dateOutlineSection.getValue();
        View sectionDateShadow = (View) dateShadowSection.getValue();
        View sectionDateOffset = (View) dateOffsetSection.getValue();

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
}
