/*
 * Writes an image row's value into its spinner: the list is rebuilt as None, the bundled and
 * imported images, the value itself when it is no longer listed, and Import image at the end,
 * and the value's entry is selected. The ids behind the entries go into choices, which the
 * spinner's listener reads.
 */
package unnamed;

import android.R;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralrilio.bbc.CustomCellsActivity;

import java.util.ArrayList;
import java.util.List;

public final class ImageSpinnerSetter implements ValueSetter {
    public final CustomCellsActivity activity;
    public final XmlWriterState choices;
    public final Spinner spinner;

    public ImageSpinnerSetter(CustomCellsActivity activity, XmlWriterState choices, Spinner spinner) {
        this.activity = activity;
        this.choices = choices;
        this.spinner = spinner;
    }

    @Override
    public final void invoke(Object value) {
        String selected = (String) value;
        List<ImageEntry> images = WallpaperImages.listAllImages(activity);
        ArrayList ids = new ArrayList();
        ArrayList names = new ArrayList();
        ids.add("");
        names.add(activity.getString(com.ralrilio.bbc.R.string.wallpaper_image_none));
        for (ImageEntry image : images) {
            ids.add(image.id);
            names.add(WallpaperImages.getDisplayName(activity, image, images));
        }
        if (selected.length() > 0 && !ids.contains(selected)) {
            ids.add(selected);
            names.add(WallpaperImages.describeImage(activity, selected));
        }
        ids.add("\u0000import");
        names.add(activity.getString(com.ralrilio.bbc.R.string.wallpaper_image_import));
        this.choices.value = ids;
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        this.spinner.setSelection(Math.max(0, ids.indexOf(selected)), false);
    }
}
