package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;

/**
 * A serie of an x/y chart that shows an image at each of its points.
 */
public class XYImageSerie extends ScatterSerie {

    Image images[] = new Image[ 0 ];

    /**
     * Creates an x/y image serie from its points.
     */
    public XYImageSerie( double values[][] ) {
	super( values, null );
    }

    /**
     * Sets the image of each point; a null leaves the point empty.
     */
    public void setImages( Image images[] ) {
	this.images = images;
    }

    void draw( ScatterGraph graph, Graphics2D g ) {
	shapes = new Shape[ values.length ];
	for ( int i = 0; i < values.length; i++ ) {
	    Point p = point( graph, i );
	    if ( p != null && i < images.length && images[ i ] != null ) {
		shapes[ i ] = GenericGraph.drawImage( g, images[ i ], p.x, p.y, graph );
	    }
	}
    }
}
