/*
 * Receives one value: a row's text pushed into its widget, a picked colour, or a spinner
 * position handed on by SpinnerSelectionListener.
 */
package unnamed;

public interface ValueSetter {
    void invoke(Object value);
}
