/*
 * Immutable holder for one group's title, its sub text and its entries. The constructor checks
 * title and sub for null, but stores entries exactly as given, with no check.
 */
package app.settings;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.List;

/** A titled group of settings entries. */
public final class Section {
    public final String title;
    public final String sub;
    public final List entries;

    public Section(String title, String sub, List entries) {
        super();
        CoreUtilKt.checkParameterNotNull(title, "title");
        CoreUtilKt.checkParameterNotNull(sub, "sub");
        this.title = title;
        this.sub = sub;
        this.entries = entries;
    }
}
