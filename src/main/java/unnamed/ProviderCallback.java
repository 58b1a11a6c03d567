package unnamed;

public interface ProviderCallback {
    void accept(ValueProvider provider);
}
