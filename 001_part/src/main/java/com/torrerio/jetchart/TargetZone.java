package com.torrerio.jetchart;

import java.awt.Color;

/**
 * A filled band across a graph set between an upper and a lower value at
 * each category.
 */
public class TargetZone {

    static int position;
    double upper[], lower[];
    Color color = new Color( 255, 255, 180 );
    Color upperBorderColor = Color.orange, lowerBorderColor = Color.orange;
    boolean borderEnabled = true;
    boolean stretchEnabled;

    /**
     * Creates a target zone from its upper and lower values, one of each per category.
     */
    public TargetZone( double upper[], double lower[] ) {
	this.upper = upper;
	this.lower = lower;
    }

    /**
     * Sets where all target zones are drawn: 0 behind the series, 1 in front.
     */
    public static void setPosition( int position ) {
	TargetZone.position = position;
    }

    /**
     * Sets the fill color of the zone.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the color of the upper border line.
     */
    public void setUpperBorderColor( Color color ) {
	this.upperBorderColor = color;
    }

    /**
     * Sets the color of the lower border line.
     */
    public void setLowerBorderColor( Color color ) {
	this.lowerBorderColor = color;
    }

    /**
     * Shows or hides the upper and lower border lines.
     */
    public void setBorderEnabled( boolean enabled ) {
	this.borderEnabled = enabled;
    }

    /**
     * Stretches the zone from the first and last categories out to the edges of the plot area.
     */
    public void setStretchEnabled( boolean enabled ) {
	this.stretchEnabled = enabled;
    }
}
