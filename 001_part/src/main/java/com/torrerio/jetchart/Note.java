package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A box of text lines placed anywhere in the graph.
 */
public class Note extends Component {

    String lines[];
    int alignment;
    boolean opacity = true, borderEnabled = true, shadowEnabled, draggingEnabled, fixedSize;
    Color borderColor = Color.black, shadowColor = Color.gray;
    int borderThickness = 1;

    /**
     * Creates a note with these text lines at this place in the graph.
     */
    public Note( String text[], int x, int y ) {
	lines = text;
	setLocation( x, y );
	setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
	setForeground( Color.black );
	setBackground( new Color( 255, 255, 225 ) );
    }

    /**
     * Fills the note with its background color.
     */
    public void setOpacityEnabled( boolean enabled ) {
	this.opacity = enabled;
    }

    /**
     * Draws a border around the note.
     */
    public void setBorderEnabled( boolean enabled ) {
	this.borderEnabled = enabled;
    }

    /**
     * Sets the border color.
     */
    public void setBorderColor( Color color ) {
	this.borderColor = color;
    }

    /**
     * Sets the border thickness, in pixels.
     */
    public void setBorderThickness( int thickness ) {
	this.borderThickness = thickness;
    }

    /**
     * Draws a shadow below and right of the note.
     */
    public void setShadowEnabled( boolean enabled ) {
	this.shadowEnabled = enabled;
    }

    /**
     * Sets the shadow color.
     */
    public void setShadowColor( Color color ) {
	this.shadowColor = color;
    }

    /**
     * Gives the note a fixed place and size; without it the note fits its text.
     */
    public void setBounds( Rectangle bounds ) {
	fixedSize = true;
	super.setBounds( bounds );
    }

    /**
     * Sets how the lines are aligned: 0 left, 1 centre, 2 right.
     */
    public void setAlignment( int alignment ) {
	this.alignment = alignment;
    }

    /**
     * Lets the mouse drag the note to another place.
     */
    public void setDraggingEnabled( boolean enabled ) {
	this.draggingEnabled = enabled;
    }

    private int inset() {
	return ( borderEnabled ? borderThickness : 0 ) + 3;
    }

    /**
     * Returns the size that fits the text, the border and the shadow.
     */
    Dimension measure( FontMetrics fm ) {
	int w = 0;
	for ( int i = 0; i < lines.length; i++ ) {
	    w = Math.max( w, fm.stringWidth( lines[ i ] == null ? "" : lines[ i ] ) );
	}
	int shadow = shadowEnabled ? 3 : 0;
	return new Dimension( w + 2 * inset() + shadow, lines.length * fm.getHeight() + 2 * inset() + shadow );
    }

    /**
     * Paints the shadow, the box, the border and the lines.
     */
    public void paint( Graphics g ) {
	int shadow = shadowEnabled ? 3 : 0, w = getWidth() - shadow, h = getHeight() - shadow;
	if ( shadowEnabled ) {
	    g.setColor( shadowColor );
	    g.fillRect( shadow, shadow, w, h );
	}
	if ( opacity ) {
	    g.setColor( getBackground() );
	    g.fillRect( 0, 0, w, h );
	}
	if ( borderEnabled ) {
	    g.setColor( borderColor );
	    for ( int i = 0; i < borderThickness; i++ ) {
		g.drawRect( i, i, w - 1 - 2 * i, h - 1 - 2 * i );
	    }
	}
	FontMetrics fm = g.getFontMetrics( getFont() );
	g.setFont( getFont() );
	g.setColor( getForeground() );
	for ( int i = 0; i < lines.length; i++ ) {
	    String line = lines[ i ] == null ? "" : lines[ i ];
	    int free = w - 2 * inset() - fm.stringWidth( line );
	    g.drawString( line, inset() + ( alignment == 1 ? free / 2 : alignment == 2 ? free : 0 ), inset() + i * fm.getHeight() + fm.getAscent() );
	}
    }
}
