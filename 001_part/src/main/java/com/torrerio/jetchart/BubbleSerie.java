package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * A serie of an x/y chart drawn as circles whose diameters grow with the z value of their points.
 */
public class BubbleSerie extends ScatterSerie {

    static int maxZValueScope;
    int maxDiameter = 40;
    boolean borderEnabled = true, opacity = true, centerPointEnabled;
    Color borderColor = Color.black, centerPointColor = Color.black;
    int borderThickness = 1;

    /**
     * Creates a bubble serie from its x, y, z points and title.
     */
    public BubbleSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the z value that the largest diameter stands for, for all bubble series; by default each serie's largest z.
     */
    public static void setMaxZValueScope( int scope ) {
	maxZValueScope = scope;
    }

    /**
     * Sets the diameter of a bubble at the largest z, in pixels.
     */
    public void setMaxDiameter( int diameter ) {
	this.maxDiameter = diameter;
    }

    /**
     * Draws a border around each bubble.
     */
    public void setBorderEnabled( boolean enabled ) {
	this.borderEnabled = enabled;
    }

    /**
     * Sets the border color.
     */
    public void setBorderColor( Color color ) {
	this.borderColor = color;
    }

    /**
     * Sets the border thickness, in pixels.
     */
    public void setBorderThickness( int thickness ) {
	this.borderThickness = thickness;
    }

    /**
     * Fills the bubbles in solid color when on; see-through when off.
     */
    public void setOpacityEnabled( boolean enabled ) {
	this.opacity = enabled;
    }

    /**
     * Marks the centre of each bubble with a dot.
     */
    public void setCenterPointEnabled( boolean enabled ) {
	this.centerPointEnabled = enabled;
    }

    /**
     * Sets the color of the centre dots.
     */
    public void setCenterPointColor( Color color ) {
	this.centerPointColor = color;
    }

    int valuesPerElement() {
	return 3;
    }

    /**
     * Returns the diameter of a point's bubble: the largest diameter times its z over the z scope.
     */
    double diameter( int i ) {
	double scope = maxZValueScope;
	for ( int j = 0; j < values.length && maxZValueScope <= 0; j++ ) {
	    scope = Double.isNaN( values[ j ][ 2 ] ) ? scope : Math.max( scope, Math.abs( values[ j ][ 2 ] ) );
	}
	return maxDiameter * Math.abs( values[ i ][ 2 ] ) / scope;
    }

    void draw( ScatterGraph graph, Graphics2D g ) {
	shapes = new Shape[ values.length ];
	Color fill = paintColor();
	for ( int i = 0; i < values.length; i++ ) {
	    Point p = point( graph, i );
	    double d = diameter( i );
	    if ( p == null || Double.isNaN( d ) ) {
		continue;
	    }
	    shapes[ i ] = new Ellipse2D.Double( p.x - d / 2, p.y - d / 2, d, d );
	    g.setColor( opacity ? fill : new Color( fill.getRed(), fill.getGreen(), fill.getBlue(), 110 ) );
	    g.fill( shapes[ i ] );
	    if ( borderEnabled ) {
		g.setColor( borderColor );
		g.setStroke( GenericGraph.stroke( borderThickness, 0, 0, 0 ) );
		g.draw( shapes[ i ] );
	    }
	    if ( centerPointEnabled ) {
		g.setColor( centerPointColor );
		g.fillRect( p.x - 1, p.y - 1, 3, 3 );
	    }
	}
    }
}
