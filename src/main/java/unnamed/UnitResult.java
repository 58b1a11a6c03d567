/*
 * The single "no value" result a Block returns when it only does work.
 */
package unnamed;

public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();

    private UnitResult() {
    }

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
