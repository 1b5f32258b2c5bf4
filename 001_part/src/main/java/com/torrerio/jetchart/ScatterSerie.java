package com.torrerio.jetchart;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * A serie of an x/y chart: points of x and y values (and z for bubbles).
 */
public abstract class ScatterSerie extends AbstractSerie {

    double values[][];
    String valuesFormat[] = { "0.##", "0.##", "0.##" };
    String toolTipText[] = { "X", "Y", "Z" };

    ScatterSerie( double values[][], String title ) {
	this.values = values == null ? new double[ 0 ][] : values;
	this.title = title;
    }

    /**
     * Sets the java.text.DecimalFormat patterns of the x, y and z values in tooltips.
     */
    public void setValuesFormat( String formats[] ) {
	this.valuesFormat = formats;
    }

    /**
     * Sets the names of the x, y and z values in tooltips.
     */
    public void setToolTipText( String text[] ) {
	this.toolTipText = text;
    }

    int valuesPerElement() {
	return 2;
    }

    void setXMLValues( double v[] ) {
	int n = valuesPerElement();
	double rows[][] = new double[ v.length / n ][ n ];
	for ( int i = 0; i < v.length; i++ ) {
	    rows[ i / n ][ i % n ] = v[ i ];
	}
	values = rows;
    }

    /**
     * Returns the screen point of a point of the serie, or null when it cannot be shown.
     */
    Point point( ScatterGraph graph, int i ) {
	double x = graph.x( values[ i ][ 0 ] ), y = graph.y( values[ i ][ 1 ] );
	return Double.isNaN( x + y ) ? null : new Point( (int)Math.round( x ), (int)Math.round( y ) );
    }

    /**
     * Draws the serie's points and keeps their shapes.
     */
    abstract void draw( ScatterGraph graph, Graphics2D g );
}
