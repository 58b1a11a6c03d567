/*
 * Spinner selections, by tag. Tag 0 hands the selected position on to a ValueSetter callback.
 * Tag 1 is the selection callback of the settings screen's image spinners: a listed image
 * becomes the controller's selected image and its store runs; the divider and Import image
 * entries put the spinner back on the selected image, and Import image opens the image picker.
 * Nothing-selected events are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralrilio.bbc.MainActivity;

import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener, ValueSetter {
    public final ValueSetter callback;
    public final ImageSpinnerController controller;
    public final MainActivity activity;
    public final byte tag;

    public SpinnerSelectionListener(ValueSetter callback, byte tag) {
        this.callback = callback;
        this.controller = null;
        this.activity = null;
        this.tag = tag;
    }

    public SpinnerSelectionListener(ImageSpinnerController controller, MainActivity activity) {
        this.callback = null;
        this.controller = controller;
        this.activity = activity;
        this.tag = 1;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        invoke(Integer.valueOf(position));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void invoke(Object value) {
        switch (this.tag) {
            case 0:
                this.callback.invoke(value);
                return;
            case 1: {
                List items = controller.items;
                int position = ((Number) value).intValue();
                if (position < 0 || position >= items.size()) {
                    return;
                }
                String image = (String) items.get(position);
                if (image.startsWith("\u0000")) {
                    controller.spinner.setSelection(Math.max(0, items.indexOf(controller.selectedImage)), false);
                    if (image.equals("\u0000import")) {
                        this.activity.openImagePicker();
                    }
                    return;
                }
                if (image.equals(controller.selectedImage)) {
                    return;
                }
                controller.selectedImage = image;
                controller.imageStore.invoke();
                return;
            }
        }
    }
}
