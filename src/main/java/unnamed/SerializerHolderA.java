package unnamed;

public final class SerializerHolderA {
    public final TypeSerializer serializer() {
        return GeneratedSerializerA.INSTANCE;
    }
}
