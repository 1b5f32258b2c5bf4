package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * A line through the values of a category chart, with optional marks.
 */
public class LineSerie extends GraphSerie {

    /**
     * Creates a line serie from its values and title.
     */
    public LineSerie( double values[], String title ) {
	super( values, title );
    }

    /**
     * Sets the line thickness, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }

    /**
     * Sets the coordinates status (see GraphSerie) and whether a line's segments to absent points are dashed (true) or hidden (false).
     */
    public void setCoordinatesStatus( int status[], boolean dashed ) {
	if ( status != null ) {
	    this.coordinatesStatus = status;
	}
	this.absentLinesEnabled = dashed;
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
     * Sets the sample drawn in the legend: 0 a line, 1 a filled box.
     */
    public void setLegendStyle( int legendStyle ) {
	this.legendStyle = legendStyle;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	int n = size();
	shapes = new Shape[ n ];
	Point prev = null;
	boolean prevPresent = true;
	for ( int i = 0; i < n; i++ ) {
	    Point p = point( graph, set, i, value( i ) );
	    boolean present = present( i );
	    if ( p != null ) {
		// A segment to or from an absent point is dashed, or left out when absent lines are off
		Point from = present && prevPresent || absentLinesEnabled ? prev : null;
		Shape shape = segment( g, from, p, present && prevPresent ? style : 1 );
		shapes[ i ] = present ? shape : null;
	    }
	    prev = p;
	    prevPresent = present;
	}
	drawMarks( g );
    }
}
