/*
 * Pairs a byte tag, handed to the StreamUtils constructor, with a mutable value slot.
 */
package unnamed;

public final class ByteTaggedState extends StreamUtils {
    public Object value;

    public ByteTaggedState(byte b) {
        super(b);
    }
}
