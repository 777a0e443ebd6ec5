/*
 * Pairs a color string, later parsed by ColorAdapter, with a selection flag.
 */
package app.model;

public final class ColorItem {

    public boolean selected = false;
    public String color;

    public ColorItem(String color) {
        this.color = color;
    }

}
