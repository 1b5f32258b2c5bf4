package com.torrerio.jetchart;

import java.awt.Color;

/**
 * A vertical line that follows the mouse from category to category in a
 * graph set.
 */
public class ScrollingBar {

    boolean enabled;
    Color color = Color.red;

    /**
     * Shows or hides the scrolling bar.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the color of the scrolling bar.
     */
    public void setColor( Color color ) {
	this.color = color;
    }
}
