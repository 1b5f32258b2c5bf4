package com.torrerio.jetchart;

import java.awt.Color;

/**
 * The least-squares straight line through a serie's values.
 */
public class RegressionLine {

    boolean enabled;
    Color color;
    int thickness = 1;
    boolean autoIntercept = true;
    double interceptValue;
    int style, dashSize = 10, dashSpace = 5;

    /**
     * Shows or hides the regression line.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the line color; the serie's color by default.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the line thickness, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }

    /**
     * Computes the intercept from the values when on; when off, the line crosses x = 0 at the intercept value.
     */
    public void setAutoInterceptEnabled( boolean enabled ) {
	this.autoIntercept = enabled;
    }

    /**
     * Sets the intercept used when auto intercept is off.
     */
    public void setInterceptValue( double value ) {
	this.interceptValue = value;
    }

    /**
     * Sets the line style: 0 solid, 1 dashed (dash size, dash space).
     */
    public void setStyle( int style ) {
	this.style = style;
    }

    /**
     * Sets the length of each dash, in pixels.
     */
    public void setDashSize( int dashSize ) {
	this.dashSize = dashSize;
    }

    /**
     * Sets the space between dashes, in pixels.
     */
    public void setDashSpace( int dashSpace ) {
	this.dashSpace = dashSpace;
    }

    /**
     * Returns the slope and intercept of the least-squares line through the
     * points whose coordinates are both numbers.
     */
    double[] fit( double x[], double y[] ) {
	double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
	for ( int i = 0; i < x.length; i++ ) {
	    if ( ! Double.isNaN( x[ i ] ) && ! Double.isNaN( y[ i ] ) ) {
		n++;
		sx += x[ i ];
		sy += y[ i ];
		sxx += x[ i ] * x[ i ];
		sxy += x[ i ] * y[ i ];
	    }
	}
	if ( autoIntercept ) {
	    double slope = ( n * sxy - sx * sy ) / ( n * sxx - sx * sx );
	    return new double[] { slope, ( sy - slope * sx ) / n };
	}
	return new double[] { ( sxy - interceptValue * sx ) / sxx, interceptValue };
    }
}
