package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;

/**
 * A horizontal line across a graph set at a value, with an optional text.
 */
public class TargetLine {

    static int position;
    double value;
    Color color = Color.red;
    int thickness = 1;
    String text;
    Color textColor = Color.black;
    Font font = new Font( "SansSerif", Font.PLAIN, 10 );
    int textPosition;

    /**
     * Creates a target line at this value of its graph set's scale.
     */
    public TargetLine( double value ) {
	this.value = value;
    }

    /**
     * Sets where all target lines are drawn: 0 behind the series, 1 in front.
     */
    public static void setPosition( int position ) {
	TargetLine.position = position;
    }

    /**
     * Sets the line color.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the text written on the line.
     */
    public void setText( String text ) {
	this.text = text;
    }

    /**
     * Sets the color of the text.
     */
    public void setTextColor( Color color ) {
	this.textColor = color;
    }

    /**
     * Sets the font of the text.
     */
    public void setFont( Font font ) {
	this.font = font;
    }

    /**
     * Sets where the text stands: 0 at the left end of the line, 1 at the right end.
     */
    public void setTextPosition( int textPosition ) {
	this.textPosition = textPosition;
    }

    /**
     * Sets the line thickness, in pixels.
     */
    public void setThickness( int thickness ) {
	this.thickness = thickness;
    }
}
