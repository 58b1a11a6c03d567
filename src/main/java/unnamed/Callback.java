/*
 * Receives a file the user picked, once it has been read: its bytes (null when reading failed) and
 * its display name. ExportTask reads the file off the UI thread and UiUpdate hands the result
 * here on the UI thread.
 */
package unnamed;

public interface Callback {
    void invoke(Object bytes, Object name);
}
