package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A serie of a category chart filled from its values down to the series
 * base; a missing value breaks the area.
 */
public class AreaSerie extends GraphSerie {

    boolean areaLinesEnabled;

    /**
     * Creates an area serie from its values and title.
     */
    public AreaSerie( double values[], String title ) {
	super( values, title );
    }

    /**
     * Draws the line along the top of the area, in a darker shade of its color.
     */
    public void setAreaLinesEnabled( boolean enabled ) {
	this.areaLinesEnabled = enabled;
    }

    void draw( Graph graph, GraphSet set, Graphics2D g ) {
	int n = size();
	shapes = new Shape[ n ];
	double base = graph.val( set, graph.base( set ) );
	Polygon top = new Polygon();
	for ( int i = 0; i <= n; i++ ) {
	    Point p = i < n && present( i ) ? point( graph, set, i, value( i ) ) : null;
	    if ( p != null ) {
		top.addPoint( p.x, p.y );
		shapes[ i ] = new Rectangle( p.x - 3, p.y - 3, 7, 7 );
	    } else if ( top.npoints > 0 ) {
		// A run of values ends: fill it down to the base
		Polygon area = new Polygon( top.xpoints, top.ypoints, top.npoints );
		Point last = graph.pt( graph.cat( startPoint + i - 1 ) + offset, base );
		Point first = graph.pt( graph.cat( startPoint + i - top.npoints ) + offset, base );
		area.addPoint( last.x, last.y );
		area.addPoint( first.x, first.y );
		g.setColor( paintColor() );
		g.fillPolygon( area );
		if ( areaLinesEnabled ) {
		    g.setColor( paintColor().darker() );
		    g.setStroke( GenericGraph.stroke( 1, 0, 0, 0 ) );
		    g.drawPolyline( top.xpoints, top.ypoints, top.npoints );
		}
		top = new Polygon();
	    }
	}
    }
}
