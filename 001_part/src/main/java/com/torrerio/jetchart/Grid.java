package com.torrerio.jetchart;

import java.awt.Color;

/**
 * The grid lines drawn across the plot at the marks of a value scale, with
 * optional colored bands between them and inner lines on log scales.
 */
public class Grid extends GridCrossedLines {

    boolean coloredBands;
    Color bandsColors[] = { new Color( 240, 240, 240 ), Color.white };
    boolean innerLogLines;
    int innerLogLinesCount;

    Grid() {
	enabled = true;
    }

    /**
     * Fills the spaces between grid lines with the two bands colors in turn.
     */
    public void setColoredBandsEnabled( boolean enabled ) {
	this.coloredBands = enabled;
    }

    /**
     * Sets the two colors of the bands, the first for the lowest band.
     */
    public void setBandsColors( Color first, Color second ) {
	bandsColors = new Color[] { first, second };
    }

    /**
     * On a log scale, draws lines between the marks of each power of the base.
     */
    public void setInnerLogLinesEnabled( boolean enabled ) {
	this.innerLogLines = enabled;
    }

    /**
     * Sets how many inner log lines stand between two powers of the base; by default one at each multiple, base - 2.
     */
    public void setInnerLogLinesCount( int count ) {
	this.innerLogLinesCount = count;
    }
}
