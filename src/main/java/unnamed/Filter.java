/*
 * A predicate that decides whether a given SVG element matches a selection condition.
 */
package unnamed;

public interface Filter
{
    boolean matches( SvgElement element );
}
