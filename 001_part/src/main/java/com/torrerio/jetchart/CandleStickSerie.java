package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * An OHLC serie drawn as candles: a body from open to close and a wick from
 * high to low.
 */
public class CandleStickSerie extends OHLCStickSerie {

    Color wickColor = Color.black, borderColor = Color.black;

    /**
     * Creates a candlestick serie from its rows and title.
     */
    public CandleStickSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the color of the wicks.
     */
    public void setWickColor( Color color ) {
	this.wickColor = color;
    }

    /**
     * Sets the color of the bodies' borders.
     */
    public void setBorderColor( Color color ) {
	this.borderColor = color;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	shapes = new Shape[ size() ];
	for ( int i = 0; i < shapes.length; i++ ) {
	    double row[] = multipleValues[ i ], c = graph.cat( startPoint + i ) + offset;
	    double o = graph.val( set, row[ 0 ] ), h = graph.val( set, row[ 1 ] ), l = graph.val( set, row[ 2 ] ), cl = graph.val( set, row[ 3 ] );
	    if ( Double.isNaN( o + h + l + cl ) || ! present( i ) ) {
		continue;
	    }
	    Rectangle body = graph.box( c - width / 2, c + width / 2, o, cl );
	    g.setStroke( GenericGraph.stroke( 1, 0, 0, 0 ) );
	    g.setColor( wickColor );
	    // The wick runs from high to the body and from the body to low, so a hollow body stays empty
	    double nearHigh = Math.abs( h - o ) < Math.abs( h - cl ) ? o : cl;
	    graph.line( g, c, h, c, nearHigh );
	    graph.line( g, c, l, c, nearHigh == o ? cl : o );
	    if ( type != 11 || bearish( i ) ) {
		g.setColor( rowColor( i ) );
		g.fill( body );
	    }
	    g.setColor( type == 11 && ! bearish( i ) ? rowColor( i ) : borderColor );
	    g.draw( body );
	    shapes[ i ] = graph.box( c - width / 2, c + width / 2, h, l );
	}
    }
}
