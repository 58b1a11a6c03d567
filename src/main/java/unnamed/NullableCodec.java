/*
 * Wraps another codec so that null values can be written and read. A null is stored as a null mark
 * and any other value goes to the delegate. Two wrappers are equal when their delegates are equal,
 * and a wrapper hashes like its delegate.
 */
package unnamed;

public final class NullableCodec implements Codec {
  public final CodecDescriptor descriptor;
  public final Codec delegate;

  public NullableCodec(Codec delegate) {
    super();
    this.delegate = delegate;
    // The descriptor is built once, at construction, from the delegate's descriptor.
    this.descriptor = new CodecDescriptor(delegate.getDescriptor());
  }

  @Override
  public final Descriptor getDescriptor() {
    return this.descriptor;
  }

  @Override
  public final void encode(DataWriter writer, Object obj) {
    if (obj != null) {
      writer.write(this.delegate, obj);
    } else {
      writer.writeNull();
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || NullableCodec.class != obj.getClass()) {
      return false;
    }
    final var other = (NullableCodec) obj;
    return Equality.areEqual(this.delegate, other.delegate);
  }

  @Override
  public final int hashCode() {
    return this.delegate.hashCode();
  }

  @Override
  public final Object decode(DataReader reader) {
    // Mirrors encode: the delegate is read only after a not-null mark, and otherwise null is
    // returned.
    if (reader.readNotNullMark()) {
      return reader.read(this.delegate);
    }
    return null;
  }
}
