/*
 * Fills one of the settings screen's image spinners (wallpaper, preview background, on and off
 * cell images): None, a divider, the bundled and imported images, a selected image that is no
 * longer listed, and Import image. selectedImage holds the chosen image's id; imageStore runs
 * when the user picks another image.
 */
package unnamed;

import android.widget.Spinner;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImageSpinnerController
{
    public final MainActivity activity;
    public final Spinner spinner;
    public final Block imageStore;
    public List items;
    public String selectedImage;

    public ImageSpinnerController( MainActivity activity, Spinner spinner, Block imageStore )
    {
        this.activity = activity;
        this.spinner = spinner;
        this.imageStore = imageStore;
        this.items = Lists.EMPTY;
        this.selectedImage = "";

        SpinnerSelectionListener selectionListener = new SpinnerSelectionListener( this, activity );
        spinner.setOnItemSelectedListener( new SpinnerSelectionListener( selectionListener, (byte) 0 ) );
    }

    public final void refresh( String targetImage )
    {
        targetImage.getClass();
        this.selectedImage = targetImage;
        List images = WallpaperImages.listAllImages( activity );
        ArrayList names = new ArrayList();
        ArrayList displayNames = new ArrayList();

        names.add( "" );
        displayNames.add( activity.getString( R.string.wallpaper_image_none ) );

        if( !images.isEmpty() || targetImage.length() > 0 )
        {
            names.add( "\u0000divider" );
            displayNames.add( "" );
        }

        Iterator it = images.iterator();
        while( it.hasNext() )
        {
            ImageEntry image = (ImageEntry) it.next();
            names.add( image.id );
            displayNames.add( WallpaperImages.getDisplayName( activity, image, images ) );
        }

        // Keep a selected image that is no longer listed so it can still be shown
        if( targetImage.length() > 0 && !names.contains( targetImage ) )
        {
            names.add( targetImage );
            displayNames.add( WallpaperImages.describeImage( activity, targetImage ) );
        }

        names.add( "\u0000divider" );
        displayNames.add( "" );
        names.add( "\u0000import" );
        displayNames.add( activity.getString( R.string.wallpaper_image_import ) );

        this.items = names;
        ImageSpinnerAdapter adapter = new ImageSpinnerAdapter( activity, displayNames, new ValueProvider( names, (byte) 1 ) );
        spinner.setAdapter( adapter );
        int position = names.indexOf( targetImage );
        if( position < 0 )
            position = 0;
        spinner.setSelection( position, false );
    }
}
