package com.torrerio.jetchart;

/**
 * A serie of a category chart whose elements are rows of open, high, low
 * and close values; a row is bearish when close is below open.
 */
public abstract class OHLCSerie extends GraphSerie {

    int type;
    String toolTipText[] = { "Open", "High", "Low", "Close" };

    OHLCSerie( double values[][], String title ) {
	super( null, title );
	multipleValues = values == null ? new double[ 0 ][] : values;
    }

    /**
     * Sets a variant: 7 bars without the open tick; 9 a line through (high + low) / 2 instead of close; 11 hollow bullish candles.
     */
    public void setType( int type ) {
	this.type = type;
    }

    /**
     * Sets the names of the open, high, low and close values in the tooltip.
     */
    public void setToolTipText( String text[] ) {
	this.toolTipText = text;
    }

    /**
     * Returns whether the row is bearish: close below open.
     */
    boolean bearish( int i ) {
	return multipleValues[ i ][ 3 ] < multipleValues[ i ][ 0 ];
    }

    int valuesPerElement() {
	return 4;
    }

    void setXMLValues( double values[] ) {
	double rows[][] = new double[ values.length / 4 ][ 4 ];
	for ( int i = 0; i < values.length; i++ ) {
	    rows[ i / 4 ][ i % 4 ] = values[ i ];
	}
	multipleValues = rows;
    }
}
