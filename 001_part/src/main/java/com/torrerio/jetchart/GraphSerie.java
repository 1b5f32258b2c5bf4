package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * A serie of a category chart: one value per category (or one row of
 * open, high, low and close values for OHLC series), from its start point on.
 */
public abstract class GraphSerie extends AbstractSerie {

    double values[];
    double multipleValues[][];
    Font font = new Font( "SansSerif", Font.PLAIN, 10 );
    boolean markLegendEnabled, markLegendOpacity;
    Color markLegendForeground = Color.black, markLegendBackground = Color.white;
    int startPoint;
    int coordinatesStatus[];
    boolean absentLinesEnabled = true;
    int titlePosition;
    Font titleFont = new Font( "SansSerif", Font.BOLD, 10 );
    // Where the graph puts the serie's elements: offset from the category centre, width, and the 3D shift and depth
    double offset, width;
    int dx, dy, dh, dv;

    GraphSerie( double values[], String title ) {
	this.values = values == null ? new double[ 0 ] : values;
	this.title = title;
    }

    /**
     * Returns the serie's values, one per category.
     */
    public double[] getValues() {
	return values;
    }

    /**
     * Returns the serie's rows of values (open, high, low, close), one per category; null for other series.
     */
    public double[][] getMultipleValues() {
	return multipleValues;
    }

    /**
     * Sets the font of the mark legends.
     */
    public void setFont( Font font ) {
	this.font = font;
    }

    /**
     * Writes each element's value beside it.
     */
    public void setMarkLegendEnabled( boolean enabled ) {
	this.markLegendEnabled = enabled;
    }

    /**
     * Sets the text color of the mark legends.
     */
    public void setMarkLegendForeground( Color color ) {
	this.markLegendForeground = color;
    }

    /**
     * Sets the color behind the mark legends when they are opaque.
     */
    public void setMarkLegendBackground( Color color ) {
	this.markLegendBackground = color;
    }

    /**
     * Fills the box behind each mark legend with the mark legend background.
     */
    public void setMarkLegendOpacityEnabled( boolean enabled ) {
	this.markLegendOpacity = enabled;
    }

    /**
     * Draws a mark at each point of a line.
     */
    public void setMarksEnabled( boolean enabled ) {
	this.marksEnabled = enabled;
    }

    /**
     * Sets the color of the marks; the serie's color by default.
     */
    public void setMarksColor( Color color ) {
	this.marksColor = color;
    }

    /**
     * Sets the shape of the marks: 0 square, 1 circle, 2 triangle, 3 diamond.
     */
    public void setMarksStyle( int style ) {
	this.marksStyle = style;
    }

    /**
     * Sets the category of the serie's first value.
     */
    public void setStartPoint( int startPoint ) {
	this.startPoint = startPoint;
    }

    /**
     * Marks each point present (1) or absent (0); an absent element is not drawn, and a line's segments to it are dashed.
     */
    public void setCoordinatesStatus( int status[] ) {
	this.coordinatesStatus = status;
    }

    /**
     * Sets where the serie's title is written: 0 in the legend only, 1 also on the chart after the last element, 2 before the first.
     */
    public void setTitlePosition( int position ) {
	this.titlePosition = position;
    }

    /**
     * Sets the font of the title written on the chart.
     */
    public void setTitleFont( Font font ) {
	this.titleFont = font;
    }

    /**
     * Returns the number of elements.
     */
    int size() {
	return multipleValues != null ? multipleValues.length : values.length;
    }

    /**
     * Returns the value an element shows: its close for OHLC rows.
     */
    double value( int i ) {
	return multipleValues != null ? multipleValues[ i ][ 3 ] : values[ i ];
    }

    /**
     * Tells whether the element is present by its coordinates status.
     */
    boolean present( int i ) {
	return coordinatesStatus == null || i >= coordinatesStatus.length || coordinatesStatus[ i ] != 0;
    }

    /**
     * Returns the screen point of a value at the element's category, or
     * null when the value or its place is not a number.
     */
    Point point( Graph graph, GraphSet set, int i, double v ) {
	double p = graph.val( set, v );
	if ( Double.isNaN( v ) || Double.isNaN( p ) ) {
	    return null;
	}
	return graph.pt( graph.cat( startPoint + i ) + offset, p );
    }

    void setXMLValues( double values[] ) {
	this.values = values;
    }

    /**
     * Draws the serie's elements in its graph set and keeps their shapes.
     */
    abstract void draw( Graph graph, GraphSet set, Graphics2D g );
}
