package com.torrerio.jetchart;

import java.awt.Color;

/**
 * One of the four regions of an x/y chart around x = 0, y = 0.
 */
public class Quadrant {

    Color color;
    String title;

    /**
     * Sets the color that fills the quadrant; none by default.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the title written in the quadrant's outer corner.
     */
    public void setTitle( String title ) {
	this.title = title;
    }
}
