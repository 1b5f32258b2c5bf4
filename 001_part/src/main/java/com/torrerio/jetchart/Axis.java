package com.torrerio.jetchart;

import java.awt.Color;

/**
 * An axis line along one side of the plot area.
 */
public class Axis {

    boolean enabled;
    Color color = Color.black;
    int thickness = 1;
    Color color3D = Color.lightGray;

    Axis( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Shows or hides the axis line.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the color of the axis line.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the thickness of the axis line, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }

    /**
     * Sets the color of the face that the axis gives the plot box in 3D.
     */
    public void set3DColor( Color color ) {
	this.color3D = color;
    }
}
