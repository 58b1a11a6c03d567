/*
 * Holds the state of an Android activity built around a clock preview: three bitmaps, the preview
 * size and two flags, a set of int colors, lazily bound views, four text styles, a seek bar
 * binding map, a Handler, a deferred task and nine action slots. The class takes seek bar change
 * callbacks through two interfaces, so those events are delivered to this object, where they can
 * reach the same fields. Every field is public, so other code reads and writes this state
 * directly. Mutable fields start at Java defaults unless an initializer below gives another value.
 */
package com.ralrilio.bbc;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.SeekBar;
import java.util.HashMap;
import java.util.List;
import unnamed.ActionSlot;
import unnamed.BaseActivity;
import unnamed.DeferredTask;
import unnamed.FontHolder;
import unnamed.LazyView;
import unnamed.SeekBarChangeHandler;
import unnamed.WallpaperSpinnerController;

/**
 * Being final, no subclass can override how the callbacks from SeekBar.OnSeekBarChangeListener and
 * SeekBarChangeHandler are handled. One instance can listen to any number of seek bars, and the
 * Android listener methods pass in the SeekBar that changed, which is how one callback can tell
 * the bars apart.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    /**
     * A blank static final, assigned once in the static block at the end of the class. Because its
     * declaration has no initializer, Java does not treat it as a constant variable, so it cannot
     * be used as a switch case label even though its value is fixed at 0.
     */
    public static final int defaultModeCode;
    /**
     * The three Bitmap fields start null and stay null until code assigns them, so anything that
     * draws or measures them must check for null first.
     */
    public Bitmap wallpaperBitmap;
    public Bitmap previewBitmap;
    public Bitmap overlayBitmap;
    /**
     * Starts at Java's default 0, while previewHeight below starts at -1, so the two preview
     * dimensions begin in different states.
     */
    public int previewWidth;
    /**
     * Both flags start false, so a new instance is neither previewing nor holding unsaved changes
     * until code sets them.
     */
    public boolean isPreviewing;
    public boolean hasUnsavedChanges;
    /**
     * The int color fields from here through onColorPreviewGreen have no initializer, so each
     * starts at 0 until assigned. Only wallpaperColor further down gets a starting value.
     */
    public int backgroundColor;
    public int tapZoneOverlayColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int hmsDividerColor;
    /**
     * Null until assigned, so any call through it before setup would throw a NullPointerException.
     */
    public WallpaperSpinnerController wallpaperSource;
    public int onColorPreviewGreen;
    // Views looked up by resource id.
    public final LazyView btnMenu = findLazyView(com.ralrilio.bbc.R.id.btn_menu);
    /**
     * Instance initializers run in the order they appear, during construction. That is before the
     * activity's lifecycle callbacks, so no layout has been set yet and only the resource id is
     * handed to findLazyView at this point. The plain int initializers mixed in with these lines
     * also run in that order.
     */
    public final LazyView saveButton = findLazyView(com.ralrilio.bbc.R.id.btn_save);
    public final LazyView cancelButton = findLazyView(com.ralrilio.bbc.R.id.btn_cancel);
    public final LazyView imageClockPreview = findLazyView(com.ralrilio.bbc.R.id.image_clock_preview);
    public final LazyView imageWallpaperPreview = findLazyView(com.ralrilio.bbc.R.id.image_wallpaper_preview);
    public final LazyView previewContainer = findLazyView(com.ralrilio.bbc.R.id.preview_container);
    public final LazyView previewColumn = findLazyView(com.ralrilio.bbc.R.id.preview_column);
    public final LazyView imageTapZoneOverlay = findLazyView(com.ralrilio.bbc.R.id.image_tap_zone_overlay);
    /**
     * Starts at -1, which no real pixel height can equal, unlike previewWidth, which starts at 0.
     */
    public int previewHeight = -1;
    /**
     * Starts at -1, below the first valid list index of 0, so it matches no real entry until a
     * selection is stored.
     */
    public int selectedWallpaperIndex = -1;
    /**
     * Starts as an empty array rather than null. A length check or for-each loop over it works
     * before any ids are stored and simply does nothing.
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
    /**
     * Unlike the other color fields, which start at 0, this one is given a nonzero starting value.
     */
    public int wallpaperColor = -7829368;
    /**
     * The numbered LazyView fields are blank finals with no initializer. Java requires each one to
     * be assigned exactly once on every constructor path, and none can be reassigned afterwards.
     */
    public final LazyView boundView1;
    public final LazyView boundView2;
    public final LazyView boundView3;
    public final LazyView boundView4;
    public final LazyView boundView5;
    public final LazyView boundView6;
    public final LazyView boundView7;
    public final LazyView boundView8;
    public final LazyView boundView9;
    public final LazyView boundView10;
    public final LazyView boundView11;
    public final LazyView boundView12;
    public final LazyView boundView13;
    public final LazyView boundView14;
    public final LazyView boundView15;
    public final LazyView boundView16;
    public final LazyView boundView17;
    public final LazyView boundView18;
    /**
     * A raw List with no element type, so elements come out as Object and must be cast when read.
     * It is null until assigned.
     */
    public List themeList;
    public final LazyView boundView19;
    public final LazyView boundView20;
    public final LazyView boundView21;
    public final LazyView boundView22;
    public final LazyView boundView23;
    public final LazyView boundView24;
    public final LazyView boundView25;
    public final LazyView boundView26;
    /**
     * Null by default until a status string is stored.
     */
    public String lastStatusText;
    public final LazyView boundView27;
    public final LazyView boundView28;
    public final LazyView boundView29;
    public final LazyView boundView30;
    public final LazyView boundView31;
    public final LazyView boundView32;
    public final LazyView boundView33;
    public final LazyView boundView34;
    public final LazyView boundView35;
    public final LazyView boundView36;
    public final LazyView boundView37;
    public final LazyView boundView38;
    public final LazyView boundView39;
    public final LazyView boundView40;
    public final LazyView boundView41;
    public final LazyView boundView42;
    public final LazyView boundView43;
    public final LazyView boundView44;
    public final LazyView boundView45;
    public final LazyView boundView46;
    public final LazyView boundView47;
    public final LazyView boundView48;
    public final LazyView boundView49;
    public final LazyView boundView50;
    public final LazyView boundView51;
    public final LazyView boundView52;
    public final LazyView boundView53;
    public final LazyView boundView54;
    public final LazyView boundView55;
    public final LazyView boundView56;
    public final LazyView boundView57;
    public final LazyView boundView58;
    public final LazyView boundView59;
    public final LazyView boundView60;
    public final LazyView boundView61;
    public final LazyView boundView62;
    public final LazyView boundView63;
    public final LazyView boundView64;
    public final LazyView boundView65;
    public final LazyView boundView66;
    public final LazyView boundView67;
    public final LazyView boundView68;
    public final LazyView boundView69;
    public final LazyView boundView70;
    public final LazyView boundView71;
    public final LazyView boundView72;
    public final LazyView boundView73;
    /**
     * Starts at 0, the first index, whereas selectedWallpaperIndex starts at -1. A theme index
     * therefore always points at a position from the start, and that position is valid only if
     * themeList is non-null and not empty.
     */
    public int selectedThemeIndex;
    public final LazyView boundView74;
    public final LazyView boundView75;
    public final LazyView boundView76;
    public final LazyView boundView77;
    public final LazyView boundView78;
    public final LazyView boundView79;
    public final LazyView boundView80;
    public final LazyView boundView81;
    public final LazyView boundView82;
    public final LazyView boundView83;
    public final LazyView boundView84;
    public final LazyView boundView85;
    public final LazyView boundView86;
    public final LazyView boundView87;
    public final LazyView boundView88;
    public final LazyView boundView89;
    public final LazyView boundView90;
    public final LazyView boundView91;
    public final LazyView boundView92;
    public final LazyView boundView93;
    public final LazyView boundView94;
    public final LazyView boundView95;
    public final LazyView boundView96;
    public final LazyView boundView97;
    public final LazyView boundView98;
    public final LazyView boundView99;
    public final LazyView boundView100;
    public final LazyView boundView101;
    public final LazyView boundView102;
    public final LazyView boundView103;
    public final LazyView boundView104;
    public final LazyView boundView105;
    public final LazyView boundView106;
    public final LazyView boundView107;
    public final LazyView boundView108;
    public final LazyView boundView109;
    public final LazyView boundView110;
    public final LazyView boundView111;
    public final LazyView boundView112;
    public final LazyView boundView113;
    public final LazyView boundView114;
    public final LazyView boundView115;
    public final LazyView boundView116;
    public final LazyView boundView117;
    public final LazyView boundView118;
    public final LazyView boundView119;
    public final LazyView boundView120;
    public final LazyView boundView121;
    public final LazyView boundView122;
    public final LazyView boundView123;
    public final LazyView boundView124;
    public final LazyView boundView125;
    public final LazyView boundView126;
    public final LazyView boundView127;
    public final LazyView boundView128;
    public final LazyView boundView129;
    public final LazyView boundView130;
    public final LazyView boundView131;
    public final LazyView boundView132;
    public final LazyView boundView133;
    public final LazyView boundView134;
    public final LazyView boundView135;
    public final LazyView boundView136;
    public final LazyView boundView137;
    public final LazyView boundView138;
    public final LazyView boundView139;
    public final LazyView boundView140;
    public final LazyView boundView141;
    public final LazyView boundView142;
    public final LazyView boundView143;
    public final LazyView boundView144;
    public final LazyView boundView145;
    public final LazyView boundView146;
    public final LazyView boundView147;
    public final LazyView boundView148;
    public final LazyView boundView149;
    public final LazyView boundView150;
    public final LazyView boundView151;
    public final LazyView boundView152;
    public final LazyView boundView153;
    public final LazyView boundView154;
    public final LazyView boundView155;
    public final LazyView boundView156;
    public final LazyView boundView157;
    public final LazyView boundView158;
    public final LazyView boundView159;
    public final LazyView boundView160;
    public final LazyView boundView161;
    public final LazyView boundView162;
    public final LazyView boundView163;
    public final LazyView boundView164;
    public final LazyView boundView165;
    public final LazyView boundView166;
    public final LazyView boundView167;
    public final LazyView boundView168;
    public final LazyView boundView169;
    public final LazyView boundView170;
    public final LazyView boundView171;
    public final LazyView boundView172;
    public final LazyView boundView173;
    public final LazyView boundView174;
    public final LazyView boundView175;
    public final LazyView boundView176;
    public final LazyView boundView177;
    public final LazyView boundView178;
    public final LazyView boundView179;
    public final LazyView boundView180;
    public final LazyView boundView181;
    public final LazyView boundView182;
    public final LazyView boundView183;
    public final LazyView boundView184;
    public final LazyView boundView185;
    public final LazyView boundView186;
    public final LazyView boundView187;
    public final LazyView boundView188;
    public final LazyView boundView189;
    public final LazyView boundView190;
    public final LazyView boundView191;
    public final LazyView boundView192;
    public final LazyView boundView193;
    public final LazyView boundView194;
    public final LazyView boundView195;
    public final LazyView boundView196;
    public final LazyView boundView197;
    public final LazyView boundView198;
    public final LazyView boundView199;
    public final LazyView boundView200;
    public final LazyView boundView201;
    public final LazyView boundView202;
    public final LazyView boundView203;
    public final LazyView boundView204;
    public final LazyView boundView205;
    public final LazyView boundView206;
    public final LazyView boundView207;
    public final LazyView boundView208;
    public final LazyView boundView209;
    public final LazyView boundView210;
    public final LazyView boundView211;
    public final LazyView boundView212;
    public final LazyView boundView213;
    public final LazyView boundView214;
    public final LazyView boundView215;
    public final LazyView boundView216;
    public final LazyView boundView217;
    public final LazyView boundView218;
    public final LazyView boundView219;
    public final LazyView boundView220;
    public final LazyView boundView221;
    public final LazyView boundView222;
    public final LazyView boundView223;
    public final LazyView boundView224;
    public final LazyView boundView225;
    public final LazyView boundView226;
    public final LazyView boundView227;
    public final LazyView boundView228;
    public final LazyView boundView229;
    public final LazyView boundView230;
    public final LazyView boundView231;
    public final LazyView boundView232;
    public final LazyView boundView233;
    public final LazyView boundView234;
    public final LazyView boundView235;
    public final LazyView boundView236;
    public final LazyView boundView237;
    public final LazyView boundView238;
    public final LazyView boundView239;
    public final LazyView boundView240;
    public final LazyView boundView241;
    public final LazyView boundView242;
    public final LazyView boundView243;
    public final LazyView boundView244;
    public final LazyView boundView245;
    public final LazyView boundView246;
    public final LazyView boundView247;
    public final LazyView boundView248;
    public final LazyView boundView249;
    public final LazyView boundView250;
    public final LazyView boundView251;
    public final LazyView boundView252;
    public final LazyView boundView253;
    public final LazyView boundView254;
    public final LazyView boundView255;
    public final LazyView boundView256;
    public final LazyView boundView257;
    public final LazyView boundView258;
    public final LazyView boundView259;
    /**
     * Four final FontHolder references. As blank finals, like the numbered views, each is assigned
     * once during construction and never replaced, though the object it refers to may still
     * change.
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
     */
    public final HashMap seekBarBindings;
    /**
     * Null by default. Code that formats times with it has to handle the case where no id has been
     * stored yet.
     */
    public String timeZoneId;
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
     * Nine final ActionSlot fields, numbered 1 to 9. Like the other blank finals, each must be set
     * exactly once during construction and is never replaced afterwards.
     */
    public final ActionSlot actionSlot1;
    public final ActionSlot actionSlot2;
    public final ActionSlot actionSlot3;
    public final ActionSlot actionSlot4;
    public final ActionSlot actionSlot5;
    public final ActionSlot actionSlot6;
    public final ActionSlot actionSlot7;
    public final ActionSlot actionSlot8;
    public final ActionSlot actionSlot9;

    static {
        // Runs once, when the class is first initialized and before any instance exists. This
        // assignment is what gives defaultModeCode its single required value.
        defaultModeCode = 0;
    }
}
