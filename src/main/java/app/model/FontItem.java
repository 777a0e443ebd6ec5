/*
 * Pairs a font asset path, loaded by FontAdapter, with a selection flag.
 */
package app.model;

public final class FontItem {

    public boolean selected = false;
    public String path;

    public FontItem(String font) {
        this.path = font;
    }

}
