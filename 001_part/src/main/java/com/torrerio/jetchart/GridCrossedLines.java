package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The grid lines that cross the category or x axis: one line at each
 * category, or at each mark of an x/y chart's horizontal scale.
 */
public class GridCrossedLines {

    boolean enabled;
    Color color = Color.lightGray;
    int visibleLines[];
    int style, dashSize = 5, dashSpace = 5, thickness = 1;

    /**
     * Shows or hides the lines.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the color of the lines.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the indexes of the lines to draw; the others are left out. All are drawn by default.
     */
    public void setVisibleLinesIndexes( int indexes[] ) {
	this.visibleLines = indexes;
    }

    /**
     * Sets the line style: 0 solid, 1 dashed (dash size, dash space).
     */
    public void setStyle( int style ) {
	this.style = style;
    }

    /**
     * Sets the length of each dash of a dashed line, in pixels.
     */
    public void setDashSize( int dashSize ) {
	this.dashSize = dashSize;
    }

    /**
     * Sets the space between the dashes of a dashed line, in pixels.
     */
    public void setDashSpace( int dashSpace ) {
	this.dashSpace = dashSpace;
    }

    /**
     * Sets the thickness of the lines, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }

    /**
     * Tells whether the line of this index is drawn.
     */
    boolean isVisible( int index ) {
	return GenericGraph.contains( visibleLines, index );
    }

    /**
     * Draws one line in the color, thickness and style of these lines.
     */
    void drawLine( Graphics2D g, int x1, int y1, int x2, int y2 ) {
	g.setColor( color );
	g.setStroke( GenericGraph.stroke( thickness, style, dashSize, dashSpace ) );
	g.drawLine( x1, y1, x2, y2 );
    }
}
