package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * A serie of a category chart drawn as a shape at each value.
 */
public class PointSerie extends GraphSerie {

    int shape;

    /**
     * Creates a point serie from its values and title.
     */
    public PointSerie( double values[], String title ) {
	super( values, title );
    }

    /**
     * Sets the shape of the points: 0 square, 1 circle, 2 triangle, 3 diamond.
     */
    public void setShape( int shape ) {
	this.shape = shape;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	shapes = new Shape[ size() ];
	g.setColor( paintColor() );
	for ( int i = 0; i < shapes.length; i++ ) {
	    Point p = point( graph, set, i, value( i ) );
	    if ( p != null && present( i ) ) {
		shapes[ i ] = shape( shape, p.x, p.y, 9, 9 );
		g.fill( shapes[ i ] );
	    }
	}
    }

    void drawLegendSymbol( Graphics2D g, int x, int y, int w, int h ) {
	g.setColor( paintColor() );
	g.fill( shape( shape, x + w / 2, y + h / 2, h, h ) );
    }
}
