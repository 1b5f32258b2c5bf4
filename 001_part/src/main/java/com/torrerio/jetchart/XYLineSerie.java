package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * A serie of an x/y chart drawn as a line through its points in their order.
 */
public class XYLineSerie extends ScatterSerie {

    /**
     * Creates an x/y line serie from its points and title.
     */
    public XYLineSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Draws a mark at each point.
     */
    public void setMarksEnabled( boolean enabled ) {
	this.marksEnabled = enabled;
    }

    /**
     * Sets the color of the marks; the serie's color by default.
     */
    public void setMarksColor( Color color ) {
	this.marksColor = color;
    }

    /**
     * Sets the shape of the marks: 0 square, 1 circle, 2 triangle, 3 diamond.
     */
    public void setMarksStyle( int style ) {
	this.marksStyle = style;
    }

    /**
     * Sets the line thickness, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }

    /**
     * Sets the sample drawn in the legend: 0 a line, 1 a filled box.
     */
    public void setLegendStyle( int legendStyle ) {
	this.legendStyle = legendStyle;
    }

    void draw( ScatterGraph graph, Graphics2D g ) {
	shapes = new Shape[ values.length ];
	Point prev = null;
	for ( int i = 0; i < values.length; i++ ) {
	    Point p = point( graph, i );
	    shapes[ i ] = p == null ? null : segment( g, prev, p, 0 );
	    prev = p;
	}
	drawMarks( g );
    }
}
