package com.torrerio.jetchart;

import java.awt.GradientPaint;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * A panel that can fill its background with a gradient of two colors.
 */
public class GradientPanel extends Panel {

    Color gradientColors[];
    int gradientOrientation;

    /**
     * Sets the gradient's start and end colors.
     */
    public void setGradientColors( Color start, Color end ) {
	gradientColors = new Color[] { start, end };
    }

    /**
     * Sets the gradient's direction: 0 left to right, 1 top to bottom.
     */
    public void setGradientOrientation( int orientation ) {
	this.gradientOrientation = orientation;
    }

    /**
     * Fills an area with the gradient, or with the background color when no gradient is set.
     */
    void paintBackground( Graphics2D g, Rectangle r, boolean gradient ) {
	if ( gradient && gradientColors != null ) {
	    g.setPaint( new GradientPaint( r.x, r.y, gradientColors[ 0 ], gradientOrientation == 0 ? r.x + r.width : r.x,
					   gradientOrientation == 0 ? r.y : r.y + r.height, gradientColors[ 1 ] ) );
	} else {
	    g.setColor( getBackground() );
	}
	g.fill( r );
    }
}
