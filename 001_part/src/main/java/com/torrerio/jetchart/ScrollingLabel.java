package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;

/**
 * A text that shows the label of the category under the mouse.
 */
public class ScrollingLabel {

    boolean enabled;
    String description = "";
    Color color = Color.black;
    int position;
    Font font = new Font( "SansSerif", Font.PLAIN, 11 );

    /**
     * Shows or hides the scrolling label.
     */
    public void setEnabled( boolean enabled ) {
	this.enabled = enabled;
    }

    /**
     * Sets the text written before the category's label.
     */
    public void setDescription( String description ) {
	this.description = description;
    }

    /**
     * Sets the text color.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets where the label stands: 0 top of the chart area, 1 bottom.
     */
    public void setPosition( int position ) {
	this.position = position;
    }

    /**
     * Sets the text font.
     */
    public void setFont( Font font ) {
	this.font = font;
    }
}
