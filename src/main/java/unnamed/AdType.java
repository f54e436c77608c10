/*
 * Carries the Style an ad was loaded with into controller setup.
 */
package unnamed;

import com.common.enum2.Style;

public class AdType {
    private final Style style;

    public AdType(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
