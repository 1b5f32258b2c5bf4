package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

/**
 * What every serie has: id, title, color, legend, tooltip and highlight
 * flags, value format, tooltip content and regression line.
 */
public abstract class AbstractSerie {

    int id;
    String title;
    Color color;
    boolean legendEnabled = true, toolTipEnabled = true, highlightEnabled;
    Color highlightColor = Color.yellow;
    String valueFormat = "0.##";
    String toolTipContent[];
    RegressionLine regressionLine = new RegressionLine();
    // Line properties of the series that draw lines and marks
    int thickness = 1, style, dashSize = 5, dashSpace = 5, legendStyle;
    boolean marksEnabled;
    Color marksColor;
    int marksStyle;
    // Set after a click when highlight is on
    boolean highlighted;
    // The shape of each element as last drawn, for the mouse; null where nothing was drawn
    Shape shapes[] = new Shape[ 0 ];

    /**
     * Sets the number that identifies the serie.
     */
    public void setId( int id ) {
	this.id = id;
    }

    /**
     * Returns the number that identifies the serie.
     */
    public int getId() {
	return id;
    }

    /**
     * Sets the title shown in legends and tooltips.
     */
    public void setTitle( String title ) {
	this.title = title;
    }

    /**
     * Sets the serie's color; a serie with none gets one from the graph's palette.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Returns the serie's color.
     */
    public Color getColor() {
	return color;
    }

    /**
     * Lists the serie in its legend or leaves it out.
     */
    public void setLegendEnabled( boolean enabled ) {
	this.legendEnabled = enabled;
    }

    /**
     * Shows or hides the tooltip of the serie's elements.
     */
    public void setToolTipEnabled( boolean enabled ) {
	this.toolTipEnabled = enabled;
    }

    /**
     * Draws the serie in its highlight color after a click on it.
     */
    public void setHighlightEnabled( boolean enabled ) {
	this.highlightEnabled = enabled;
    }

    /**
     * Sets the color of the highlighted serie.
     */
    public void setHighlightColor( Color color ) {
	this.highlightColor = color;
    }

    /**
     * Sets the java.text.DecimalFormat pattern of the values in tooltips and mark legends.
     */
    public void setValueFormat( String valueFormat ) {
	this.valueFormat = valueFormat;
    }

    /**
     * Sets the tooltip text of each element, in place of its values; a null keeps the values.
     */
    public void setToolTipContent( String content[] ) {
	this.toolTipContent = content;
    }

    /**
     * Returns the serie's regression line.
     */
    public RegressionLine getRegressionLine() {
	return regressionLine;
    }

    /**
     * Returns the color the serie is drawn in now.
     */
    Color paintColor() {
	return highlighted ? highlightColor : color;
    }

    /**
     * Formats a value in the serie's value format.
     */
    String format( double value, Locale locale ) {
	return Scale.format( valueFormat, value, locale );
    }

    /**
     * Returns how many values an XML data source gives per element.
     */
    int valuesPerElement() {
	return 1;
    }

    /**
     * Replaces the values with those read from an XML data source.
     */
    abstract void setXMLValues( double values[] );

    /**
     * Draws the serie's sample in a legend entry: a filled box, or a line
     * when the legend style of a line serie is 0.
     */
    void drawLegendSymbol( Graphics2D g, int x, int y, int w, int h ) {
	g.setColor( paintColor() );
	if ( this instanceof LineSerie || this instanceof OHLCLineSerie || this instanceof XYLineSerie ) {
	    if ( legendStyle == 0 ) {
		g.setStroke( GenericGraph.stroke( thickness, style, dashSize, dashSpace ) );
		g.drawLine( x, y + h / 2, x + w, y + h / 2 );
		if ( marksEnabled ) {
		    g.setColor( marksColor == null ? paintColor() : marksColor );
		    g.fill( shape( marksStyle, x + w / 2, y + h / 2, 6, 6 ) );
		}
		return;
	    }
	}
	g.fillRect( x, y, w, h );
    }

    /**
     * Draws a line serie's segment from a point (none when null) to the
     * next in a line style; returns the point's shape for the mouse.
     */
    Shape segment( Graphics2D g, Point from, Point to, int lineStyle ) {
	if ( from != null ) {
	    g.setColor( paintColor() );
	    g.setStroke( GenericGraph.stroke( thickness, lineStyle, dashSize, dashSpace ) );
	    g.drawLine( from.x, from.y, to.x, to.y );
	}
	return new Rectangle( to.x - 3, to.y - 3, 7, 7 );
    }

    /**
     * Draws a line serie's marks, when on, over its line: one at each point that has a shape.
     */
    void drawMarks( Graphics2D g ) {
	g.setColor( marksColor == null ? paintColor() : marksColor );
	for ( int i = 0; i < shapes.length && marksEnabled; i++ ) {
	    if ( shapes[ i ] != null ) {
		Rectangle r = shapes[ i ].getBounds();
		g.fill( shape( marksStyle, r.x + 3, r.y + 3, 7, 7 ) );
	    }
	}
    }

    /**
     * Returns a mark's shape centred on a point: 0 square, 1 circle, 2 triangle, 3 diamond.
     */
    static Shape shape( int style, double x, double y, double w, double h ) {
	if ( style == 1 ) {
	    return new Ellipse2D.Double( x - w / 2, y - h / 2, w, h );
	}
	int l = (int)Math.round( x - w / 2 ), r = (int)Math.round( x + w / 2 ), cx = (int)Math.round( x );
	int t = (int)Math.round( y - h / 2 ), b = (int)Math.round( y + h / 2 ), cy = (int)Math.round( y );
	if ( style == 2 ) {
	    return new Polygon( new int[] { l, cx, r }, new int[] { b, t, b }, 3 );
	}
	if ( style == 3 ) {
	    return new Polygon( new int[] { l, cx, r, cx }, new int[] { cy, t, cy, b }, 4 );
	}
	return new Rectangle2D.Double( x - w / 2, y - h / 2, w, h );
    }
}
