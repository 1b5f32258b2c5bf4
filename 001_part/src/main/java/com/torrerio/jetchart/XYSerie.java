package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * A serie of an x/y chart drawn as a shape at each point.
 */
public class XYSerie extends ScatterSerie {

    int shape, pointWidth = 8, pointHeight = 8;

    /**
     * Creates an x/y serie from its points and title.
     */
    public XYSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the shape of the points: 0 square, 1 circle, 2 triangle, 3 diamond.
     */
    public void setShape( int shape ) {
	this.shape = shape;
    }

    /**
     * Sets the width of the points, in pixels.
     */
    public void setWidth( int width ) {
	this.pointWidth = width;
    }

    /**
     * Sets the height of the points, in pixels.
     */
    public void setHeight( int height ) {
	this.pointHeight = height;
    }

    void draw( ScatterGraph graph, Graphics2D g ) {
	shapes = new Shape[ values.length ];
	g.setColor( paintColor() );
	for ( int i = 0; i < values.length; i++ ) {
	    Point p = point( graph, i );
	    if ( p != null ) {
		shapes[ i ] = shape( shape, p.x, p.y, pointWidth, pointHeight );
		g.fill( shapes[ i ] );
	    }
	}
    }

    void drawLegendSymbol( Graphics2D g, int x, int y, int w, int h ) {
	g.setColor( paintColor() );
	g.fill( shape( shape, x + w / 2, y + h / 2, h, h ) );
    }
}
