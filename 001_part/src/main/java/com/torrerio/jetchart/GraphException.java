package com.torrerio.jetchart;

/**
 * Thrown when a chart is given data it cannot draw, such as OHLC values
 * that do not come in rows of four.
 */
public class GraphException extends RuntimeException {

    /**
     * Creates the exception with the text that tells what was wrong.
     */
    public GraphException( String message ) {
	super( message );
    }
}
