package com.torrerio.jetchart;

import java.awt.Color;

/**
 * The filled wall behind a plot area, with an optional shadow.
 */
public class Wall {

    boolean enabled;
    Color color = Color.white;
    boolean shadowEnabled;
    Color shadowColor = Color.gray;

    /**
     * Shows or hides the wall.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the color that fills the wall.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Shows or hides the shadow drawn below and right of the wall.
     */
    public void setShadowEnabled( boolean enabled ) {
	this.shadowEnabled = enabled;
    }

    /**
     * Sets the color of the wall's shadow.
     */
    public void setShadowColor( Color color ) {
	this.shadowColor = color;
    }
}
