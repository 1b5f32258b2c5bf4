package com.torrerio.jetchart;

import java.awt.Color;

/**
 * The note that shows the values of the element under the mouse.
 */
public class ToolTip extends Note {

    int type, delay = 1000;
    boolean timerEnabled, multipleEnabled, matchingBorder;
    String label;
    int pointerType;
    Color pointerColor = Color.black;
    int gap = 10;

    ToolTip() {
	super( new String[ 0 ], 0, 0 );
	setVisible( false );
    }

    /**
     * Sets what the tooltip shows: 0 the value, 1 the label and value, 2 the serie title, label and value.
     */
    public void setType( int type ) {
	this.type = type;
    }

    /**
     * Sets how long the mouse rests on an element before the tooltip shows, in milliseconds, when the timer is on.
     */
    public void setDelay( int delay ) {
	this.delay = delay;
    }

    /**
     * Waits the delay before showing the tooltip when on; shows it at once when off.
     */
    public void setTimerEnabled( boolean enabled ) {
	this.timerEnabled = enabled;
    }

    /**
     * Shows one line per serie at the category under the mouse.
     */
    public void setMultipleEnabled( boolean enabled ) {
	this.multipleEnabled = enabled;
    }

    /**
     * Sets a text shown as the tooltip's first line.
     */
    public void setLabel( String label ) {
	this.label = label;
    }

    /**
     * Sets the pointer: 0 none, 1 a line from the tooltip to the element.
     */
    public void setPointerType( int pointerType ) {
	this.pointerType = pointerType;
    }

    /**
     * Sets the color of the pointer line.
     */
    public void setPointerColor( Color color ) {
	this.pointerColor = color;
    }

    /**
     * Sets the distance between the mouse and the tooltip, in pixels.
     */
    public void setGap( int gap ) {
	this.gap = gap;
    }

    /**
     * Draws the border in the color of the serie under the mouse.
     */
    public void setMatchingBorderEnabled( boolean enabled ) {
	this.matchingBorder = enabled;
    }
}
