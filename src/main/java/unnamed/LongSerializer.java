/*
 * Serializes long values through a shared stateless instance, reading and writing them with the
 * decoder's and encoder's long operations and describing them with one LONG descriptor.
 */
package unnamed;

public final class LongSerializer implements Serializer
{
    public static final LongSerializer INSTANCE = new LongSerializer();

    public static final PrimitiveDescriptor LONG_DESCRIPTOR = new PrimitiveDescriptor( "kotlin.Long", PrimitiveKind.LONG );

    @Override
    public final Object decode( ValueInput decoder )
    {
        return decoder.readLong();
    }

    @Override
    public final SerialDescriptor getDescriptor()
    {
        return LONG_DESCRIPTOR;
    }

    @Override
    public final void encode( ValueOutput encoder, Object value )
    {
        // Any Number is accepted and converted with longValue, so an Integer 5 is written as 5L;
        // any other type throws ClassCastException.
        encoder.writeLong( ((Number) value).longValue() );
    }
}
