/*
 * Forwards a load result's data to the DataSink only for status 3, 4 or 5 and then returns true;
 * errors and every other status return false.
 */
package unnamed;

public final class LoadResultHandler implements LoadCallback {
    public final DataSink delegate;

    @Override
    public final boolean onError(Exception error) {
        return false;
    }

    @Override
    public final boolean onResult(LoadEvent result) {
        if (result.status == 3 || result.status == 4 || result.status == 5) {
            delegate.store(result.data);
            return true;
        }
        return false;
    }

    public LoadResultHandler(DataSink delegate) {
        this.delegate = delegate;
    }
}
