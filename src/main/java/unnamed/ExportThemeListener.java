/*
 * The OK button of the export-theme dialog (tag 1): takes the typed theme name (the default name
 * when left blank), keeps it on the activity for the theme's name attribute, and asks the system
 * to create the XML document; the chosen document comes back through the activity's export
 * launcher, which writes the theme into it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

public final class ExportThemeListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;
    public final byte tag;

    public ExportThemeListener(MainActivity activity, EditText editText, byte tag) {
        this.activity = activity;
        this.editText = editText;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (tag) {
            case 1:
            default:
                String name = this.editText.getText().toString().trim();
                if (name.length() == 0) {
                    name = this.activity.getString(R.string.export_default_theme_name);
                }
                this.activity.exportThemeName = name;
                this.activity.themeExportLauncher.launch(new Intent(Intent.ACTION_CREATE_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("text/xml")
                        .putExtra(Intent.EXTRA_TITLE, name + ".xml"));
                return;
        }
    }
}
