package unnamed;

public final class SerializerHolderB {
    public final TypeSerializer serializer() {
        return GeneratedSerializerB.INSTANCE;
    }
}
