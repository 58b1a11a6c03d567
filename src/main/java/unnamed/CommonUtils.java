/*
 * Static helpers used across the program: zero and null guards, small arithmetic formulas, string
 * joining, per-widget preference reads and releasing Android resources by type. The only shared
 * state is the constant sequence that copyPrefix copies from.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.ralrilio.bbc.MainActivity;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public abstract class CommonUtils
{
    public static final int[] SEQUENCE_1_TO_9 = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * A zero first argument raises NullPointerException through throw null; any other value is
     * simply compared with b.
     */
    public static boolean isEqual( int a, int b )
    {
        if( a == 0 )
        {
            throw null;
        }
        return a == b;
    }

    // Values outside 1..4 end in a NullPointerException
    public static byte toByteCode( int value )
    {
        // Each accepted value maps to itself, so 3 gives (byte) 3.
        int converted = (value != 1) ? ((value != 2) ? ((value != 3) ? ((value != 4) ? null : 4) : 3) : 2) : 1;
        return (byte) converted;
    }

    /**
     * Example: a=1, b=2, c=3, d=4 gives (1+2)*3+4 = 13.
     */
    public static float computeLinear( float a, float b, float c, float d )
    {
        return (a + b) * c + d;
    }

    /**
     * Example: 6, 3, 1, 2, 5 gives (6/3+1)*2+5 = 11.
     */
    public static float computeRatio( float a, float b, float c, float d, float e )
    {
        float ratio = (a / b) + c;
        return ratio * d + e;
    }

    /**
     * A null first argument fails with NullPointerException through getClass; the result iterates
     * only second.
     */
    public static EntryIterator wrapPair( EntryList first, EntryList second )
    {
        if( first == null )
        {
            first.getClass();
        }
        return new EntryIterator( second );
    }

    /**
     * Reads from the SharedPreferences for the given appWidgetId and falls back to defaultValue
     * when the key is absent.
     */
    public static Boolean getBooleanPref( MainActivity activity, int appWidgetId, String key, boolean defaultValue )
    {
        return Boolean.valueOf( WidgetSettings.getWidgetPreferences( activity, appWidgetId ).getBoolean( key, defaultValue ) );
    }

    public static Integer getIntPref( MainActivity activity, int appWidgetId, String key, int defaultValue )
    {
        return Integer.valueOf( WidgetSettings.getWidgetPreferences( activity, appWidgetId ).getInt( key, defaultValue ) );
    }

    /**
     * The number goes after the string, so (7, "id") gives "id7".
     */
    public static String concatIntAndString( int number, String text )
    {
        StringBuilder sb = new StringBuilder( text );
        sb.append( number );
        return sb.toString();
    }

    public static String concat( String a, String b )
    {
        return concat2( a, b );
    }

    public static String wrap( String prefix, String text, String suffix )
    {
        return concat3( prefix, text, suffix );
    }

    public static String concat2( String a, String b )
    {
        StringBuilder sb = new StringBuilder( a );
        sb.append( b );
        return sb.toString();
    }

    public static String concat3( String a, String b, String c )
    {
        StringBuilder sb = new StringBuilder( a );
        sb.append( b );
        sb.append( c );
        return sb.toString();
    }

    /**
     * The builder is appended as an Object, so its current contents are copied through toString.
     */
    public static String concatWithBuilder( String text, StringBuilder builder )
    {
        StringBuilder sb = new StringBuilder( text );
        sb.append( (Object) builder );
        return sb.toString();
    }

    /**
     * Appends to the caller's builder, which keeps the added text, and returns its whole content.
     */
    public static String appendAll( StringBuilder sb, String a, String b )
    {
        sb.append( a );
        sb.append( b );
        return sb.toString();
    }

    /**
     * Both ints are autoboxed; when key1 equals key2, value2 overwrites value1.
     */
    public static void putPair( int value1, HashMap map, String key1, int value2, String key2 )
    {
        map.put( key1, value1 );
        map.put( key2, value2 );
    }

    /**
     * Releases a resource through the first matching type, using close, shutdown, recycle or
     * release. A type that matches none of them raises IllegalArgumentException.
     */
    public static void closeResource( AutoCloseable resource ) throws Exception
    {
        if( resource instanceof AutoCloseable )
        {
            resource.close();
            return;
        }
        if( resource instanceof ExecutorService )
        {
            ((ExecutorService) resource).shutdown();
            return;
        }
        if( resource instanceof TypedArray )
        {
            ((TypedArray) resource).recycle();
            return;
        }
        if( resource instanceof MediaMetadataRetriever )
        {
            ((MediaMetadataRetriever) resource).release();
            return;
        }
        if( resource instanceof MediaDrm )
        {
            ((MediaDrm) resource).release();
            return;
        }
        if( resource instanceof DrmManagerClient )
        {
            ((DrmManagerClient) resource).release();
            return;
        }
        if( !(resource instanceof ContentProviderClient) )
        {
            throw new IllegalArgumentException();
        }
        ((ContentProviderClient) resource).release();
    }

    /**
     * Maps the flag to a visibility through MainActivity, then has the activity update the widget
     * layout so the change shows.
     */
    public static void setVisibilityAndRefresh( boolean visible, View view, MainActivity activity )
    {
        view.setVisibility( MainActivity.toVisibility( visible ) );
        activity.updateWidgetLayout();
    }

    public static boolean isNotNull( Object obj )
    {
        return obj != null;
    }

    /**
     * Zero raises NullPointerException; any other value is decremented, so 5 gives 4.
     */
    public static int decrementChecked( int value )
    {
        if( value == 0 )
        {
            throw null;
        }
        return value - 1;
    }

    /**
     * length must be between 0 and 9: a larger value makes arraycopy throw
     * IndexOutOfBoundsException, and a negative one fails at allocation. copyPrefix(3) gives {1,
     * 2, 3}.
     */
    public static int[] copyPrefix( int length )
    {
        int[] result = new int[length];
        System.arraycopy( SEQUENCE_1_TO_9, 0, result, 0, length );
        return result;
    }
}
