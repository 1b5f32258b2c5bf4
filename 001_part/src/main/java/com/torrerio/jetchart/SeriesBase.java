package com.torrerio.jetchart;

import java.awt.Color;

/**
 * The line at value 0 that bars and areas grow from.
 */
public class SeriesBase {

    boolean enabled = true;
    Color color = Color.black;

    /**
     * Shows or hides the series base line.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the color of the series base line.
     */
    public void setColor( Color color ) {
	this.color = color;
    }
}
