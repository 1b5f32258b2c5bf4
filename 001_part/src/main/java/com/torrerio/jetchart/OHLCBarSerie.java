package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * An OHLC serie drawn as bars: a line from high to low with a tick to the
 * left at open and a tick to the right at close.
 */
public class OHLCBarSerie extends OHLCStickSerie {

    int tickSize, tickThickness = 1;

    /**
     * Creates an OHLC bar serie from its rows and title.
     */
    public OHLCBarSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the length of the open and close ticks, in pixels; half the stick width by default.
     */
    public void setDashSize( int size ) {
	this.tickSize = size;
    }

    /**
     * Sets the thickness of the open and close ticks, in pixels.
     */
    public void setDashThickness( int thickness ) {
	this.tickThickness = thickness;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	shapes = new Shape[ size() ];
	double tick = tickSize > 0 ? tickSize : width / 2;
	for ( int i = 0; i < shapes.length; i++ ) {
	    double row[] = multipleValues[ i ], c = graph.cat( startPoint + i ) + offset;
	    double o = graph.val( set, row[ 0 ] ), h = graph.val( set, row[ 1 ] ), l = graph.val( set, row[ 2 ] ), cl = graph.val( set, row[ 3 ] );
	    if ( Double.isNaN( o + h + l + cl ) || ! present( i ) ) {
		continue;
	    }
	    g.setColor( rowColor( i ) );
	    g.setStroke( GenericGraph.stroke( 1, 0, 0, 0 ) );
	    graph.line( g, c, h, c, l );
	    g.setStroke( GenericGraph.stroke( tickThickness, 0, 0, 0 ) );
	    if ( type != 7 ) {
		graph.line( g, c - tick, o, c, o );
	    }
	    graph.line( g, c, cl, c + tick, cl );
	    shapes[ i ] = graph.box( c - tick, c + tick, h, l );
	}
    }
}
