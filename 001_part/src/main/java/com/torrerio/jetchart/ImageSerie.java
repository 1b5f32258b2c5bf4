package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;

/**
 * A serie of a category chart that shows an image at each of its points.
 */
public class ImageSerie extends LineSerie {

    Image images[] = new Image[ 0 ];

    /**
     * Creates an image serie from its values.
     */
    public ImageSerie( double values[] ) {
	super( values, null );
    }

    /**
     * Sets the image of each point; a null leaves the point empty.
     */
    public void setImages( Image images[] ) {
	this.images = images;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	shapes = new Shape[ size() ];
	for ( int i = 0; i < shapes.length; i++ ) {
	    Point p = point( graph, set, i, value( i ) );
	    if ( p != null && present( i ) && i < images.length && images[ i ] != null ) {
		shapes[ i ] = GenericGraph.drawImage( g, images[ i ], p.x, p.y, graph );
	    }
	}
    }
}
