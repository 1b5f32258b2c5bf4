package com.torrerio.jetchart;

import java.awt.Color;

/**
 * An OHLC serie drawn as a stick per row, colored by whether the row is
 * bearish or bullish.
 */
public abstract class OHLCStickSerie extends OHLCSerie {

    int stickWidth;
    Color bearishColor = Color.red, bullishColor = new Color( 0, 150, 0 );

    OHLCStickSerie( double values[][], String title ) {
	super( values, title );
    }

    /**
     * Sets the width of each stick, in pixels; by default 6 tenths of a category.
     */
    public void setWidth( int width ) {
	this.stickWidth = width;
    }

    /**
     * Sets the color of bearish rows (close below open).
     */
    public void setBearishColor( Color color ) {
	this.bearishColor = color;
    }

    /**
     * Sets the color of bullish rows (close at or above open).
     */
    public void setBullishColor( Color color ) {
	this.bullishColor = color;
    }

    /**
     * Returns the color of a row: its bearish or bullish color, or the highlight color.
     */
    Color rowColor( int i ) {
	return highlighted ? highlightColor : bearish( i ) ? bearishColor : bullishColor;
    }
}
