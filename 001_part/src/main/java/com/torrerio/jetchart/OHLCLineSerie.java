package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * An OHLC serie drawn as a line through the close of each row, or through
 * (high + low) / 2 for type 9.
 */
public class OHLCLineSerie extends OHLCSerie {

    /**
     * Creates an OHLC line serie from its rows and title.
     */
    public OHLCLineSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the line thickness, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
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

    double value( int i ) {
	double row[] = multipleValues[ i ];
	return type == 9 ? ( row[ 1 ] + row[ 2 ] ) / 2 : row[ 3 ];
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	shapes = new Shape[ size() ];
	Point prev = null;
	for ( int i = 0; i < shapes.length; i++ ) {
	    Point p = present( i ) ? point( graph, set, i, value( i ) ) : null;
	    shapes[ i ] = p == null ? null : segment( g, prev, p, style );
	    prev = p;
	}
	drawMarks( g );
    }
}
