/*
 * Indexed access to a list of locales, its language tags and a delegate object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleList {

    String toLanguageTags();

    Object getDelegate();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
