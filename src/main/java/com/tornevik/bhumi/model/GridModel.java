/*
 * Pairs a drawable resource id with a selection flag. The drawable is fixed at construction and
 * only the flag can change.
 */
package com.tornevik.bhumi.model;

public class GridModel {
    private int drawable;
    private boolean selected;

    public GridModel(int drawable, boolean selected) {
        this.drawable = drawable;
        this.selected = selected;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
