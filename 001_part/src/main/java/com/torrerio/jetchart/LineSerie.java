package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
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
	    if ( p != null && prev != null && ( present && prevPresent || absentLinesEnabled ) ) {
		g.setColor( paintColor() );
		g.setStroke( GenericGraph.stroke( thickness, present && prevPresent ? style : 1, dashSize, dashSpace ) );
		g.drawLine( prev.x, prev.y, p.x, p.y );
	    }
	    prev = p;
	    prevPresent = present;
	    if ( p != null && present ) {
		shapes[ i ] = new Rectangle( p.x - 3, p.y - 3, 7, 7 );
		if ( marksEnabled ) {
		    g.setColor( marksColor == null ? paintColor() : marksColor );
		    g.fill( shape( marksStyle, p.x, p.y, 7, 7 ) );
		}
	    }
	}
    }
}
