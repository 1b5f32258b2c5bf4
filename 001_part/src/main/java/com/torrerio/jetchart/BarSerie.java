package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A serie of a category chart drawn as bars from the series base; the bars
 * of several bar series stand side by side in a category.
 */
public class BarSerie extends GraphSerie {

    int barWidth;
    Color colors[];
    boolean borderEnabled;
    int markLegendPosition;
    boolean markLegendRoomCheck;
    // Where each stacked bar starts; null for bars that start at the series base
    double stackBase[];

    /**
     * Creates a bar serie from its values and title.
     */
    public BarSerie( double values[], String title ) {
	super( values, title );
    }

    /**
     * Sets the width of the bars, in pixels; by default they share the category's room.
     */
    public void setWidth( int width ) {
	this.barWidth = width;
    }

    /**
     * Sets the color of each bar; a null keeps the serie's color.
     */
    public void setColors( Color colors[] ) {
	this.colors = colors;
    }

    /**
     * Draws a black border around each bar.
     */
    public void setBorderEnabled( boolean enabled ) {
	this.borderEnabled = enabled;
    }

    /**
     * Sets where a bar's mark legend stands: 0 above the bar, 1 inside at the top, 2 inside at the centre.
     */
    public void setMarkLegendPosition( int position ) {
	this.markLegendPosition = position;
    }

    /**
     * Leaves out a mark legend inside a bar that has no room for it.
     */
    public void setMarkLegendRoomCheckEnabled( boolean enabled ) {
	this.markLegendRoomCheck = enabled;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	int n = size();
	shapes = new Shape[ n ];
	for ( int i = 0; i < n; i++ ) {
	    double from = stackBase == null ? graph.base( set ) : stackBase[ i ];
	    double c = graph.cat( startPoint + i ) + offset;
	    double v1 = graph.val( set, from ), v2 = graph.val( set, stackBase == null ? values[ i ] : from + values[ i ] );
	    if ( Double.isNaN( values[ i ] ) || Double.isNaN( v2 ) || ! present( i ) ) {
		continue;
	    }
	    Rectangle r = graph.box( c - width / 2, c + width / 2, v1, v2 );
	    r.translate( dx, dy );
	    Color fill = colors != null && i < colors.length && colors[ i ] != null && ! highlighted ? colors[ i ] : paintColor();
	    graph.bar( g, r, fill, borderEnabled, dh, dv );
	    shapes[ i ] = r;
	}
    }
}
