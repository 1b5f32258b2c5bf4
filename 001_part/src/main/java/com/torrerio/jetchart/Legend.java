package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A box that lists series with a sample of each. Legend 0 of a graph lists
 * every serie that was not added to another legend.
 */
public class Legend extends Component {

    Vector series = new Vector();
    // The series listed now, set by the graph's layout
    Vector entries = new Vector();
    int orientation, position;
    boolean fixed, opacity = true, autoOrientation;
    int hGap = 5, vGap = 5, columnGap = 10, rowGap = 4, columnLayout;

    /**
     * Creates an empty legend at the right of the chart.
     */
    public Legend() {
	setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
	setForeground( Color.black );
	setBackground( Color.white );
    }

    /**
     * Lists a serie in this legend, and no longer in legend 0.
     */
    public void addSerie( AbstractSerie serie ) {
	series.addElement( serie );
    }

    /**
     * Sets how entries run: 0 vertical (one column), 1 horizontal (one row).
     */
    public void setOrientation( int orientation ) {
	this.orientation = orientation;
    }

    /**
     * Sets the side of the chart where the legend stands: 0 right, 1 bottom, 2 left, 3 top.
     */
    public void setPosition( int position ) {
	this.position = position;
    }

    /**
     * Puts the legend at this place in the graph, where it stays.
     */
    public void setLocation( int x, int y ) {
	fixed = true;
	super.setLocation( x, y );
    }

    /**
     * Sets the space left and right of the entries, in pixels.
     */
    public void setHGap( int gap ) {
	this.hGap = gap;
    }

    /**
     * Sets the space above and below the entries, in pixels.
     */
    public void setVGap( int gap ) {
	this.vGap = gap;
    }

    /**
     * Fills the legend with its background color and draws its border.
     */
    public void setOpacityEnabled( boolean enabled ) {
	this.opacity = enabled;
    }

    /**
     * Chooses the orientation by position: vertical at left and right, horizontal at top and bottom.
     */
    public void setAutoOrientationEnabled( boolean enabled ) {
	this.autoOrientation = enabled;
    }

    /**
     * Sets the space between columns, in pixels.
     */
    public void setColumnGap( int gap ) {
	this.columnGap = gap;
    }

    /**
     * Sets the space between rows, in pixels.
     */
    public void setRowGap( int gap ) {
	this.rowGap = gap;
    }

    /**
     * Sets the number of columns; 0 lets the orientation decide.
     */
    public void setColumnLayout( int columns ) {
	this.columnLayout = columns;
    }

    private int columns() {
	int vertical = autoOrientation ? ( position % 2 == 0 ? 0 : 1 ) : orientation;
	int n = Math.max( 1, entries.size() );
	return Math.min( n, columnLayout > 0 ? columnLayout : vertical == 0 ? 1 : n );
    }

    /**
     * Returns the size of an entry: room for the sample and the longest title, as high as the title of most lines.
     */
    private Dimension cell( FontMetrics fm ) {
	Dimension d = new Dimension( 0, fm.getHeight() );
	for ( int i = 0; i < entries.size(); i++ ) {
	    Rectangle r = GenericGraph.textBox( fm, title( i ), 0, 0, 0, 0 );
	    d.setSize( Math.max( d.width, r.width ), Math.max( d.height, r.height ) );
	}
	d.width += 24;
	return d;
    }

    private String title( int i ) {
	String title = ( (AbstractSerie)entries.elementAt( i ) ).title;
	return title == null ? "" : title;
    }

    /**
     * Returns the size the entries need.
     */
    Dimension measure( FontMetrics fm ) {
	int cols = columns(), rows = ( entries.size() + cols - 1 ) / cols;
	Dimension d = cell( fm );
	return new Dimension( 2 * hGap + cols * d.width + ( cols - 1 ) * columnGap,
			      2 * vGap + rows * d.height + ( rows - 1 ) * rowGap );
    }

    private Rectangle entry( int i, FontMetrics fm ) {
	int cols = columns();
	Dimension d = cell( fm );
	return new Rectangle( hGap + ( i % cols ) * ( d.width + columnGap ), vGap + ( i / cols ) * ( d.height + rowGap ), d.width, d.height );
    }

    /**
     * Returns the serie of the entry at a point of the legend, with some pixels of slack, or null.
     */
    AbstractSerie serieAt( int x, int y, int slack ) {
	FontMetrics fm = getFontMetrics( getFont() );
	for ( int i = 0; i < entries.size(); i++ ) {
	    Rectangle r = entry( i, fm );
	    r.grow( slack, slack );
	    if ( r.contains( x, y ) ) {
		return (AbstractSerie)entries.elementAt( i );
	    }
	}
	return null;
    }

    /**
     * Paints the box and the entries: a sample of each serie and its title.
     */
    public void paint( Graphics g ) {
	Graphics2D g2 = (Graphics2D)g;
	FontMetrics fm = g.getFontMetrics( getFont() );
	if ( opacity ) {
	    g.setColor( getBackground() );
	    g.fillRect( 0, 0, getWidth() - 1, getHeight() - 1 );
	    g.setColor( getForeground() );
	    g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
	}
	for ( int i = 0; i < entries.size(); i++ ) {
	    Rectangle r = entry( i, fm );
	    int h = Math.min( 10, r.height - 2 );
	    ( (AbstractSerie)entries.elementAt( i ) ).drawLegendSymbol( g2, r.x, r.y + ( r.height - h ) / 2, 16, h );
	    g2.setStroke( GenericGraph.stroke( 1, 0, 0, 0 ) );
	    GenericGraph.drawText( g2, title( i ), getFont(), getForeground(), null, r.x + 22, r.y, 0, 0 );
	}
    }
}
