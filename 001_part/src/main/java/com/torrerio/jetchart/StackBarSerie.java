package com.torrerio.jetchart;

/**
 * A bar serie whose bars stack on those of the stack bar series before it in
 * its graph set: positive values upwards, negative ones downwards.
 */
public class StackBarSerie extends BarSerie {

    static int stackBarWidth;

    /**
     * Creates a stack bar serie from its values and title.
     */
    public StackBarSerie( double values[], String title ) {
	super( values, title );
    }

    /**
     * Sets the width of all stacked bars, in pixels; by default they share the category's room.
     */
    public static void setStackBarWidth( int width ) {
	stackBarWidth = width;
    }
}
