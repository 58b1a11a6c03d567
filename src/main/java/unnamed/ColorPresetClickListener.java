/*
 * Handles two kinds of clicks, chosen by mode. In mode 0 the view is a preset color swatch in the
 * color dialog. A first tap selects and marks that swatch, and a tap on the already marked swatch
 * confirms the color and closes the dialog. In mode 1 a toolbar click is forwarded to the window
 * callback as a menu item selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrilio.bbc.R;
import com.jaredrummler.android.colorpicker.ColorPanelView;

public final class ColorPresetClickListener implements View.OnClickListener {

    public final byte mode;
    public final Object target;
    public final Object payload;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Dialogs dialog = (Dialogs) this.target;
                // The Boolean tag, set on every swatch in the loop below, marks the selected one:
                // an untagged or false swatch is being selected, a true one confirmed.
                if (!(view.getTag() instanceof Boolean) || !((Boolean) view.getTag()).booleanValue()) {
                    dialog.color = ((ColorPanelView) this.payload).getColor();
                    PaletteAdapter adapter = dialog.paletteAdapter;
                    // Clearing the palette selection with -1 leaves only the preset as the chosen
                    // color.
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < dialog.presetContainer.getChildCount(); i++) {
                        FrameLayout childAt = (FrameLayout) dialog.presetContainer.getChildAt(i);
                        ColorPanelView colorPanelView = (ColorPanelView) childAt.findViewById(R.id.cpv_color_panel_view);
                        ImageView imageView = (ImageView) childAt.findViewById(R.id.cpv_color_image_view);
                        imageView.setImageResource(colorPanelView == view ? R.drawable.cpv_preset_checked : 0);
                        // The check mark is tinted opaque black when the tapped swatch is light (Y
                        // at least 0.65), or for any swatch whose alpha is at most 165; other
                        // marks keep their own colors.
                        if (colorPanelView == view && ColorConverter.colorToXyzY(colorPanelView.getColor()) >= 0.65d
                                || Color.alpha(colorPanelView.getColor()) <= 165) {
                            imageView.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
                        } else {
                            imageView.setColorFilter((ColorFilter) null);
                        }
                        colorPanelView.setTag(Boolean.valueOf(colorPanelView == view));
                    }
                    return;
                }
                dialog.notifyColorSelected(dialog.color);
                dialog.dismissInternal(false, false);
                return;
            default:
                ToolbarHelper toolbar = (ToolbarHelper) this.target;
                Window.Callback callback = toolbar.windowCallback;
                // The item is dispatched as feature 0, the options panel, only once the menu is
                // prepared and a callback exists.
                if (callback != null && toolbar.menuPrepared) {
                    callback.onMenuItemSelected(0, (SimpleMenuItem) this.payload);
                }
                return;
        }
    }

    public ColorPresetClickListener(Dialogs dialog, ColorPanelView colorPanelView) {
        this.mode = 0;
        this.target = dialog;
        this.payload = colorPanelView;
    }

    /**
     * Builds the item once from the toolbar's context and title; 4096 is KeyEvent.META_CTRL_ON for
     * both shortcut modifiers.
     */
    public ColorPresetClickListener(ToolbarHelper toolbar) {
        this.mode = 1;
        this.target = toolbar;
        Context context = toolbar.toolbar.getContext();
        CharSequence charSequence = toolbar.title;
        SimpleMenuItem menuItem = new SimpleMenuItem();
        menuItem.shortcutNumericModifiers = 4096;
        menuItem.shortcutAlphabeticModifiers = 4096;
        menuItem.iconTintList = null;
        menuItem.iconTintMode = null;
        menuItem.hasIconTint = false;
        menuItem.hasIconTintMode = false;
        menuItem.flags = 16;
        menuItem.context = context;
        menuItem.title = charSequence;
        this.payload = menuItem;
    }
}
