/*
 * Writes an event's privacy fields into a value writer under the two keys declared here: first the
 * privacy context taken from the event, then a fixed EVENT_OVERRIDE product-id origin.
 */
package unnamed;

import java.io.IOException;

public final class PrivacyContextEncoder implements ObjectEncoder
{
    public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();

    public static final ConfigKey PRIVACY_CONTEXT = ConfigKey.of( "privacyContext" );
    public static final ConfigKey PRODUCT_ID_ORIGIN = ConfigKey.of( "productIdOrigin" );

    @Override
    public final void encode( Object obj, Object ctx ) throws IOException
    {
        Event event = (Event) obj;
        ValueWriter writer = (ValueWriter) ctx;

        // The cast requires every Event passed in to be an EventImpl; any other Event throws
        // ClassCastException.
        PrivacyContext privacyContext = ((EventImpl) event).privacyContext;
        writer.add( PRIVACY_CONTEXT, privacyContext );

        writer.add( PRODUCT_ID_ORIGIN, ProductIdOrigin.EVENT_OVERRIDE );
    }
}
