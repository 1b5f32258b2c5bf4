package com.torrerio.jetchart;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.util.Vector;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * What both charts share: title, side titles, legends, notes, tooltip,
 * margins, background image, wall, dragging, mouse handling and serie
 * events, the series list and XML reading.
 */
public abstract class GenericGraph extends GradientPanel {

    static final Color PALETTE[] = { new Color( 0x3366CC ), new Color( 0xDC3912 ), new Color( 0xFF9900 ), new Color( 0x109618 ),
				     new Color( 0x990099 ), new Color( 0x0099C6 ), new Color( 0xDD4477 ), new Color( 0x66AA00 ) };
    int paletteIndex;
    Vector series = new Vector();
    String title[];
    Color titleForeground = Color.black;
    Font titleFont = new Font( "SansSerif", Font.BOLD, 14 );
    int titleGap = 2;
    // The title's place once it was dragged, and its bounds as last drawn
    Point titleLocation;
    Rectangle titleBounds = new Rectangle();
    SideTitle leftTitle = new SideTitle( 0 ), rightTitle = new SideTitle( 1 ), bottomTitle = new SideTitle( 2 );
    Vector legends = new Vector();
    boolean legendEnabled = true;
    Vector notes = new Vector();
    ToolTip toolTip = new ToolTip();
    int topMargin = 10, leftMargin = 10, rightMargin = 10, bottomMargin = 10;
    Image backgroundImage;
    int backgroundImageArea, gradientColorsArea;
    Wall wall = new Wall();
    boolean in3D;
    boolean draggingEnabled, multipleHighlight;
    Color draggingBoxColor = Color.red;
    Vector serieListeners = new Vector();
    int mouseSensitivity = 2, shiftScope = 3;
    // Mouse state: where the button went down, what is being dragged, and the element under the tooltip
    Point pressPoint, mouse;
    boolean dragStarted;
    Object dragTarget;
    Rectangle dragBox;
    Object tipHit[];
    Timer tipTimer;

    GenericGraph() {
	setLayout( null );
	setBackground( Color.white );
	add( toolTip );
	add( leftTitle );
	add( rightTitle );
	add( bottomTitle );
	addLegend( new Legend() );
	enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
    }

    /**
     * Sets the title, one text per line; null removes it.
     */
    public void setTitle( String title[] ) {
	this.title = title;
    }

    /**
     * Sets the title color.
     */
    public void setTitleForeground( Color color ) {
	this.titleForeground = color;
    }

    /**
     * Sets the title font.
     */
    public void setTitleFont( Font font ) {
	this.titleFont = font;
    }

    /**
     * Sets the space between title lines, in pixels.
     */
    public void setTitleGap( int gap ) {
	this.titleGap = gap;
    }

    /**
     * Returns the title at the left of the chart area.
     */
    public SideTitle getLeftTitle() {
	return leftTitle;
    }

    /**
     * Returns the title at the right of the chart area.
     */
    public SideTitle getRightTitle() {
	return rightTitle;
    }

    /**
     * Returns the title below the chart area.
     */
    public SideTitle getBottomTitle() {
	return bottomTitle;
    }

    /**
     * Adds a legend; the first added is legend 1, legend 0 being there from the start.
     */
    public void addLegend( Legend legend ) {
	legends.addElement( legend );
	add( legend );
    }

    /**
     * Returns the legend of this index, or null.
     */
    public Legend getLegend( int index ) {
	return index < legends.size() ? (Legend)legends.elementAt( index ) : null;
    }

    /**
     * Shows or hides all legends.
     */
    public void setLegendEnabled( boolean enabled ) {
	this.legendEnabled = enabled;
    }

    /**
     * Adds a note to the graph.
     */
    public void addNote( Note note ) {
	notes.addElement( note );
	add( note, 1 );
    }

    /**
     * Returns the tooltip that shows the values under the mouse.
     */
    public ToolTip getToolTip() {
	return toolTip;
    }

    /**
     * Sets the space above everything in the graph, in pixels.
     */
    public void setTopMargin( int margin ) {
	this.topMargin = margin;
    }

    /**
     * Sets the space left of everything in the graph, in pixels.
     */
    public void setLeftMargin( int margin ) {
	this.leftMargin = margin;
    }

    /**
     * Sets the space right of everything in the graph, in pixels.
     */
    public void setRightMargin( int margin ) {
	this.rightMargin = margin;
    }

    /**
     * Sets the space below everything in the graph, in pixels.
     */
    public void setBottomMargin( int margin ) {
	this.bottomMargin = margin;
    }

    /**
     * Sets an image drawn stretched behind the chart, over an area: 0 the whole panel, 1 the chart area only.
     */
    public void setBackgroundImage( Image image, int area ) {
	this.backgroundImage = image;
	this.backgroundImageArea = area;
    }

    /**
     * Sets the area of the background image: 0 the whole panel, 1 the chart area only.
     */
    public void setBackgroundImageArea( int area ) {
	this.backgroundImageArea = area;
    }

    /**
     * Sets the area of the gradient: 0 the whole panel, 1 the chart area only.
     */
    public void setGradientColorsArea( int area ) {
	this.gradientColorsArea = area;
    }

    /**
     * Returns the wall behind the whole plot area.
     */
    public Wall getWall() {
	return wall;
    }

    /**
     * Draws the chart in 3D.
     */
    public void set3DEnabled( boolean enabled ) {
	this.in3D = enabled;
    }

    /**
     * Lets the mouse drag the title, the side titles and the legends.
     */
    public void setDraggingEnabled( boolean enabled ) {
	this.draggingEnabled = enabled;
    }

    /**
     * Sets the color of the outline that shows where a dragged item goes.
     */
    public void setDraggingBoxColor( Color color ) {
	this.draggingBoxColor = color;
    }

    /**
     * Sets the cursor shown over the graph.
     */
    public void setDefaultCursor( Cursor cursor ) {
	setCursor( cursor );
    }

    /**
     * Returns the series in the graph.
     */
    public Vector getSeries() {
	return series;
    }

    /**
     * Adds a listener of the mouse events on series.
     */
    public void addSerieListener( SerieListener listener ) {
	serieListeners.addElement( listener );
    }

    /**
     * Sets how many pixels around an element still count as on it for the mouse.
     */
    public void setMouseSensitivity( int pixels ) {
	this.mouseSensitivity = pixels;
    }

    /**
     * Sets how many pixels the mouse must move with the button down before a drag starts.
     */
    public void setShiftScope( int pixels ) {
	this.shiftScope = pixels;
    }

    /**
     * Lets several series stay highlighted at once; otherwise a click clears the previous one.
     */
    public void setMultipleHighlightEnabled( boolean enabled ) {
	this.multipleHighlight = enabled;
    }

    /**
     * Adds a serie to the graph, giving it a palette color when it has none.
     */
    void include( AbstractSerie serie ) {
	if ( ! series.contains( serie ) ) {
	    series.addElement( serie );
	    if ( serie.color == null ) {
		serie.color = PALETTE[ paletteIndex % PALETTE.length ];
	    }
	    paletteIndex++;
	}
    }

    /**
     * Reads the title, labels and series data from an XML document:
     * &lt;graph&gt; with &lt;title&gt; (lines split on |), &lt;labels&gt;
     * (split on commas) and &lt;serie id= title= color=&gt; elements whose
     * comma separated values replace those of the graph's serie with that id.
     */
    public void readXMLData( BufferedReader reader ) throws Exception {
	Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( reader ) ).getDocumentElement();
	NodeList nodes = root.getElementsByTagName( "serie" );
	AbstractSerie targets[] = new AbstractSerie[ nodes.getLength() ];
	double values[][] = new double[ targets.length ][];
	Color colors[] = new Color[ targets.length ];
	// Every serie's values and color are read before anything changes
	for ( int i = 0; i < targets.length; i++ ) {
	    Element e = (Element)nodes.item( i );
	    for ( int j = 0; j < series.size(); j++ ) {
		if ( e.getAttribute( "id" ).trim().equals( "" + ( (AbstractSerie)series.elementAt( j ) ).id ) ) {
		    targets[ i ] = (AbstractSerie)series.elementAt( j );
		}
	    }
	    if ( e.hasAttribute( "color" ) ) {
		colors[ i ] = Color.decode( "#" + e.getAttribute( "color" ).trim() );
	    }
	    String text = e.getTextContent().trim();
	    if ( targets[ i ] != null && text.length() > 0 ) {
		String parts[] = text.split( ",", -1 );
		values[ i ] = new double[ parts.length ];
		for ( int k = 0; k < parts.length; k++ ) {
		    values[ i ][ k ] = parts[ k ].trim().length() == 0 ? Double.NaN : Double.parseDouble( parts[ k ].trim() );
		}
		int group = targets[ i ].valuesPerElement();
		if ( parts.length % group != 0 ) {
		    throw new GraphException( "Number of values must be a multiple of " + group + "." );
		}
	    }
	}
	String text = text( root, "title" );
	if ( text != null ) {
	    setTitle( text.split( "\\|" ) );
	}
	text = text( root, "labels" );
	if ( text != null ) {
	    setXMLLabels( text.split( ",", -1 ) );
	}
	for ( int i = 0; i < targets.length; i++ ) {
	    Element e = (Element)nodes.item( i );
	    if ( targets[ i ] != null ) {
		if ( e.hasAttribute( "title" ) ) {
		    targets[ i ].title = e.getAttribute( "title" );
		}
		if ( colors[ i ] != null ) {
		    targets[ i ].color = colors[ i ];
		}
		if ( values[ i ] != null ) {
		    targets[ i ].setXMLValues( values[ i ] );
		}
	    }
	}
    }

    private static String text( Element root, String tag ) {
	NodeList list = root.getElementsByTagName( tag );
	return list.getLength() == 0 ? null : list.item( 0 ).getTextContent().trim();
    }

    /**
     * Takes the category labels of an XML data source; an x/y chart has none.
     */
    void setXMLLabels( String labels[] ) {}

    /**
     * Lays out the scales and plot inside the chart area and returns the plot area.
     */
    abstract Rectangle layoutChart( Graphics2D g, Rectangle area );

    /**
     * Paints the chart: walls, grids, series, axes and scales.
     */
    abstract void paintChart( Graphics2D g );

    /**
     * Adds the tooltip lines of an element.
     */
    abstract void toolTipLines( AbstractSerie serie, int index, Vector lines );

    /**
     * Paints without clearing first, as paint covers the whole panel.
     */
    public void update( Graphics g ) {
	paint( g );
    }

    /**
     * Paints the graph into an image, then the image on the screen.
     */
    public void paint( Graphics g ) {
	BufferedImage buffer = new BufferedImage( Math.max( 1, getWidth() ), Math.max( 1, getHeight() ), BufferedImage.TYPE_INT_RGB );
	Graphics2D g2 = buffer.createGraphics();
	synchronized ( this ) {
	    Rectangle area = layoutFrame( g2 );
	    paintBackground( g2, new Rectangle( 0, 0, getWidth(), getHeight() ), gradientColorsArea == 0 );
	    if ( backgroundImage != null && backgroundImageArea == 0 ) {
		g2.drawImage( backgroundImage, 0, 0, getWidth(), getHeight(), this );
	    }
	    Rectangle plot = layoutChart( g2, area );
	    if ( gradientColorsArea == 1 ) {
		paintBackground( g2, plot, true );
	    }
	    if ( backgroundImage != null && backgroundImageArea == 1 ) {
		g2.drawImage( backgroundImage, plot.x, plot.y, plot.width, plot.height, this );
	    }
	    paintChart( g2 );
	    // New data may have taken away the element under the tooltip
	    Shape tipShapes[] = tipHit == null ? null : ( (AbstractSerie)tipHit[ 0 ] ).shapes;
	    int tipIndex = tipHit == null ? 0 : ( (Integer)tipHit[ 1 ] ).intValue();
	    if ( tipShapes != null && ( tipIndex >= tipShapes.length || tipShapes[ tipIndex ] == null ) ) {
		showToolTip( null );
	    }
	    g2.setStroke( stroke( 1, 0, 0, 0 ) );
	    if ( title != null ) {
		FontMetrics fm = g2.getFontMetrics( titleFont );
		g2.setFont( titleFont );
		g2.setColor( titleForeground );
		for ( int i = 0; i < title.length; i++ ) {
		    String line = title[ i ] == null ? "" : title[ i ];
		    g2.drawString( line, titleBounds.x + ( titleBounds.width - fm.stringWidth( line ) ) / 2,
				   titleBounds.y + i * ( fm.getHeight() + titleGap ) + fm.getAscent() );
		}
	    }
	    if ( toolTip.isVisible() && toolTip.pointerType == 1 && tipHit != null ) {
		Rectangle tip = toolTip.getBounds(), e = ( (AbstractSerie)tipHit[ 0 ] ).shapes[ ( (Integer)tipHit[ 1 ] ).intValue() ].getBounds();
		g2.setColor( toolTip.pointerColor );
		g2.drawLine( (int)e.getCenterX(), (int)e.getCenterY(), tip.x < e.x ? tip.x + tip.width : tip.x, tip.y < e.y ? tip.y + tip.height : tip.y );
	    }
	    if ( dragBox != null ) {
		g2.setColor( draggingBoxColor );
		g2.draw( dragBox );
	    }
	}
	super.paint( g2 );
	g2.dispose();
	g.drawImage( buffer, 0, 0, null );
    }

    /**
     * Places the title, legends, side titles and notes, and returns the
     * chart area that they leave.
     */
    Rectangle layoutFrame( Graphics2D g ) {
	Rectangle r = new Rectangle( leftMargin, topMargin, getWidth() - leftMargin - rightMargin, getHeight() - topMargin - bottomMargin );
	FontMetrics fm = g.getFontMetrics( titleFont );
	titleBounds.setBounds( 0, 0, 0, 0 );
	if ( title != null ) {
	    for ( int i = 0; i < title.length; i++ ) {
		titleBounds.width = Math.max( titleBounds.width, fm.stringWidth( title[ i ] == null ? "" : title[ i ] ) );
	    }
	    titleBounds.height = title.length * ( fm.getHeight() + titleGap ) - titleGap;
	    titleBounds.setLocation( titleLocation != null ? titleLocation : new Point( ( getWidth() - titleBounds.width ) / 2, r.y ) );
	    if ( titleLocation == null ) {
		r.y += titleBounds.height + 5;
		r.height -= titleBounds.height + 5;
	    }
	}
	// Legend 0 lists the series that no other legend lists
	Vector listed = new Vector();
	for ( int i = legends.size() - 1; i >= 0; i-- ) {
	    Legend legend = (Legend)legends.elementAt( i );
	    legend.entries = new Vector();
	    for ( int j = 0; j < series.size(); j++ ) {
		AbstractSerie serie = (AbstractSerie)series.elementAt( j );
		if ( serie.legendEnabled && ( i == 0 ? ! listed.contains( serie ) : legend.series.contains( serie ) ) ) {
		    legend.entries.addElement( serie );
		}
	    }
	    listed.addAll( legend.series );
	}
	for ( int i = 0; i < legends.size(); i++ ) {
	    Legend legend = (Legend)legends.elementAt( i );
	    legend.setVisible( legendEnabled && ! legend.entries.isEmpty() );
	    if ( legend.isVisible() ) {
		place( legend, legend.measure( g.getFontMetrics( legend.getFont() ) ), legend.fixed, legend.position, 5, r );
	    }
	}
	SideTitle sides[] = { bottomTitle, leftTitle, rightTitle };
	int sidePositions[] = { 1, 2, 0 };
	for ( int i = 0; i < sides.length; i++ ) {
	    place( sides[ i ], sides[ i ].measure( g.getFontMetrics( sides[ i ].getFont() ) ), sides[ i ].fixed || sides[ i ].text == null,
		   sidePositions[ i ], sides[ i ].gap, r );
	}
	for ( int i = 0; i < notes.size(); i++ ) {
	    Note note = (Note)notes.elementAt( i );
	    if ( ! note.fixedSize ) {
		note.setSize( note.measure( g.getFontMetrics( note.getFont() ) ) );
	    }
	}
	return r;
    }

    /**
     * Puts an item at a side of the area (0 right, 1 bottom, 2 left, 3 top)
     * and takes its room and the gap from the area; an item with a fixed place keeps it.
     */
    private static void place( Component c, Dimension d, boolean fixed, int position, int gap, Rectangle r ) {
	if ( fixed ) {
	    c.setSize( d );
	    return;
	}
	int x = position == 0 ? r.x + r.width - d.width : position == 2 ? r.x : r.x + ( r.width - d.width ) / 2;
	int y = position == 1 ? r.y + r.height - d.height : position == 3 ? r.y : r.y + ( r.height - d.height ) / 2;
	c.setBounds( x, y, d.width, d.height );
	if ( position % 2 == 0 ) {
	    r.width -= d.width + gap;
	    r.x += position == 2 ? d.width + gap : 0;
	} else {
	    r.height -= d.height + gap;
	    r.y += position == 3 ? d.height + gap : 0;
	}
    }

    /**
     * Returns the serie and element index under a point, the top serie first, or null.
     */
    Object[] elementAt( int x, int y ) {
	Rectangle near = new Rectangle( x - mouseSensitivity, y - mouseSensitivity, 2 * mouseSensitivity + 1, 2 * mouseSensitivity + 1 );
	for ( int i = series.size() - 1; i >= 0; i-- ) {
	    AbstractSerie serie = (AbstractSerie)series.elementAt( i );
	    for ( int j = serie.shapes.length - 1; j >= 0; j-- ) {
		if ( serie.shapes[ j ] != null && serie.shapes[ j ].intersects( near ) ) {
		    return new Object[] { serie, Integer.valueOf( j ) };
		}
	    }
	}
	return null;
    }

    /**
     * Returns the serie of the legend entry under a point, or null.
     */
    AbstractSerie legendSerieAt( int x, int y ) {
	for ( int i = 0; i < legends.size(); i++ ) {
	    Legend legend = (Legend)legends.elementAt( i );
	    Rectangle near = legend.getBounds();
	    near.grow( mouseSensitivity, mouseSensitivity );
	    if ( legend.isVisible() && near.contains( x, y ) ) {
		return legend.serieAt( x - legend.getX(), y - legend.getY(), mouseSensitivity );
	    }
	}
	return null;
    }

    /**
     * Tells every serie listener of a mouse event on the serie under a point
     * that no note covers:
     * 0 pressed (which highlights the serie), 1 released, 2 dragged, 3 moved.
     */
    void fire( int kind, Point p ) {
	// Notes lie over the chart
	for ( int i = 0; i < notes.size(); i++ ) {
	    if ( ( (Note)notes.elementAt( i ) ).getBounds().contains( p ) ) {
		return;
	    }
	}
	AbstractSerie serie = legendSerieAt( p.x, p.y );
	int index = -1;
	Object hit[] = serie == null ? elementAt( p.x, p.y ) : null;
	if ( hit != null ) {
	    serie = (AbstractSerie)hit[ 0 ];
	    index = ( (Integer)hit[ 1 ] ).intValue();
	}
	if ( serie == null ) {
	    return;
	}
	if ( kind == 0 && serie.highlightEnabled ) {
	    for ( int i = 0; i < series.size() && ! multipleHighlight; i++ ) {
		( (AbstractSerie)series.elementAt( i ) ).highlighted = false;
	    }
	    serie.highlighted = true;
	    repaint();
	}
	SerieEvent e = new SerieEvent( this, serie, index, index == -1 );
	for ( int i = 0; i < serieListeners.size(); i++ ) {
	    SerieListener l = (SerieListener)serieListeners.elementAt( i );
	    if ( kind == 0 ) {
		l.serieClicked( e );
	    } else if ( kind == 1 ) {
		l.serieReleased( e );
	    } else if ( kind == 2 ) {
		l.serieDragged( e );
	    } else {
		l.mouseMoved( e );
	    }
	}
    }

    /**
     * Handles presses, releases, double-clicks and the mouse leaving.
     */
    protected void processMouseEvent( MouseEvent e ) {
	Point p = e.getPoint();
	if ( e.getID() == MouseEvent.MOUSE_PRESSED ) {
	    pressPoint = p;
	    dragStarted = false;
	    dragTarget = draggableAt( p );
	    showToolTip( null );
	    fire( 0, p );
	} else if ( e.getID() == MouseEvent.MOUSE_RELEASED && pressPoint != null ) {
	    if ( dragStarted && dragTarget == titleBounds ) {
		titleLocation = dragBox.getLocation();
	    } else if ( dragStarted && dragTarget != null ) {
		( (Component)dragTarget ).setLocation( dragBox.x, dragBox.y );
	    } else if ( dragStarted ) {
		chartReleased( pressPoint, p );
	    }
	    dragBox = null;
	    pressPoint = null;
	    fire( 1, p );
	    repaint();
	} else if ( e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2 ) {
	    doubleClicked();
	} else if ( e.getID() == MouseEvent.MOUSE_EXITED ) {
	    mouse = null;
	    showToolTip( null );
	}
	super.processMouseEvent( e );
    }

    /**
     * Handles moves and drags: dragging items, the chart's own drags, the tooltip and serie events.
     */
    protected void processMouseMotionEvent( MouseEvent e ) {
	Point p = e.getPoint();
	mouse = p;
	if ( e.getID() == MouseEvent.MOUSE_DRAGGED && pressPoint != null ) {
	    dragStarted = dragStarted || p.distance( pressPoint ) > shiftScope;
	    if ( dragStarted && dragTarget != null ) {
		dragBox = dragTarget == titleBounds ? new Rectangle( titleBounds ) : ( (Component)dragTarget ).getBounds();
		dragBox.translate( p.x - pressPoint.x, p.y - pressPoint.y );
	    } else if ( dragStarted ) {
		chartDragged( pressPoint, p );
	    }
	    repaint();
	    fire( 2, p );
	} else if ( e.getID() == MouseEvent.MOUSE_MOVED ) {
	    Object hit[] = elementAt( p.x, p.y );
	    if ( hit == null || tipHit == null || hit[ 0 ] != tipHit[ 0 ] || ! hit[ 1 ].equals( tipHit[ 1 ] ) ) {
		showToolTip( hit );
	    }
	    if ( followsMouse() ) {
		repaint();
	    }
	    fire( 3, p );
	}
	super.processMouseMotionEvent( e );
    }

    /**
     * Returns the note (whose dragging is on), or with dragging on the
     * legend, side title or title, under a point; null if none.
     */
    private Object draggableAt( Point p ) {
	for ( int i = notes.size() - 1; i >= 0; i-- ) {
	    Note note = (Note)notes.elementAt( i );
	    if ( note.draggingEnabled && note.getBounds().contains( p ) ) {
		return note;
	    }
	}
	if ( draggingEnabled ) {
	    Component items[] = new Component[ legends.size() + 3 ];
	    legends.copyInto( items );
	    items[ items.length - 3 ] = leftTitle;
	    items[ items.length - 2 ] = rightTitle;
	    items[ items.length - 1 ] = bottomTitle;
	    for ( int i = 0; i < items.length; i++ ) {
		if ( items[ i ].isVisible() && items[ i ].getBounds().contains( p ) ) {
		    return items[ i ];
		}
	    }
	    if ( title != null && titleBounds.contains( p ) ) {
		return titleBounds;
	    }
	}
	return null;
    }

    /**
     * Hides the tooltip, then shows it for an element: after the delay when
     * the timer is on, at once when it is off.
     */
    void showToolTip( Object hit[] ) {
	if ( tipTimer != null ) {
	    tipTimer.stop();
	}
	tipHit = hit;
	toolTip.setVisible( false );
	if ( hit != null && toolTip.isEnabled() && ( (AbstractSerie)hit[ 0 ] ).toolTipEnabled ) {
	    if ( toolTip.timerEnabled ) {
		tipTimer = new Timer( toolTip.delay, e -> openToolTip() );
		tipTimer.setRepeats( false );
		tipTimer.start();
	    } else {
		openToolTip();
	    }
	}
	repaint();
    }

    private void openToolTip() {
	AbstractSerie serie = (AbstractSerie)tipHit[ 0 ];
	Vector lines = new Vector();
	if ( toolTip.label != null ) {
	    lines.addElement( toolTip.label );
	}
	toolTipLines( serie, ( (Integer)tipHit[ 1 ] ).intValue(), lines );
	// A serie title's line breaks start new lines
	toolTip.lines = String.join( "\n", lines ).split( "\n" );
	if ( toolTip.matchingBorder ) {
	    toolTip.borderColor = serie.color;
	}
	Dimension d = toolTip.measure( getFontMetrics( toolTip.getFont() ) );
	int x = mouse.x + toolTip.gap, y = mouse.y + toolTip.gap;
	toolTip.setBounds( x + d.width > getWidth() ? mouse.x - toolTip.gap - d.width : x,
			   y + d.height > getHeight() ? mouse.y - toolTip.gap - d.height : y, d.width, d.height );
	toolTip.setVisible( true );
	repaint();
    }

    /**
     * Tells whether the chart draws something that follows the mouse.
     */
    boolean followsMouse() {
	return false;
    }

    /**
     * Takes a drag across the chart that started at a point.
     */
    void chartDragged( Point from, Point to ) {}

    /**
     * Ends a drag across the chart.
     */
    void chartReleased( Point from, Point to ) {}

    /**
     * Takes a double-click.
     */
    void doubleClicked() {}

    /**
     * Returns the box of text lines anchored at a point: ha and va 0 at the
     * start, 1 at the centre, 2 at the end of the box.
     */
    static Rectangle textBox( FontMetrics fm, String text, double x, double y, int ha, int va ) {
	String lines[] = text.split( "\n" );
	int w = 0;
	for ( int i = 0; i < lines.length; i++ ) {
	    w = Math.max( w, fm.stringWidth( lines[ i ] ) );
	}
	int h = lines.length * fm.getHeight();
	return new Rectangle( (int)Math.round( x - ha * w / 2.0 ), (int)Math.round( y - va * h / 2.0 ), w, h );
    }

    /**
     * Draws text lines anchored at a point (see textBox), on a box of the
     * back color when one is given, and returns the box.
     */
    static Rectangle drawText( Graphics2D g, String text, Font font, Color color, Color back, double x, double y, int ha, int va ) {
	FontMetrics fm = g.getFontMetrics( font );
	Rectangle r = textBox( fm, text, x, y, ha, va );
	if ( back != null ) {
	    g.setColor( back );
	    g.fillRect( r.x - 1, r.y, r.width + 2, r.height );
	}
	g.setColor( color );
	g.setFont( font );
	String lines[] = text.split( "\n" );
	for ( int i = 0; i < lines.length; i++ ) {
	    g.drawString( lines[ i ], r.x + ( r.width - fm.stringWidth( lines[ i ] ) ) / 2, r.y + i * fm.getHeight() + fm.getAscent() );
	}
	return r;
    }

    /**
     * Returns the stroke of a line: style 0 solid, 1 dashed.
     */
    static Stroke stroke( int thickness, int style, int dashSize, int dashSpace ) {
	return new BasicStroke( thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
				style == 1 ? new float[] { Math.max( 1, dashSize ), Math.max( 1, dashSpace ) } : null, 0 );
    }

    /**
     * Tells whether an index is listed; every index is when there is no list.
     */
    static boolean contains( int indexes[], int index ) {
	for ( int i = 0; indexes != null && i < indexes.length; i++ ) {
	    if ( indexes[ i ] == index ) {
		return true;
	    }
	}
	return indexes == null;
    }

    /**
     * Draws an image centred on a point and returns where it stands.
     */
    static Rectangle drawImage( Graphics2D g, Image image, int x, int y, ImageObserver observer ) {
	int w = Math.max( 1, image.getWidth( observer ) ), h = Math.max( 1, image.getHeight( observer ) );
	g.drawImage( image, x - w / 2, y - h / 2, observer );
	return new Rectangle( x - w / 2, y - h / 2, w, h );
    }

    /**
     * Fills a wall with its shadow.
     */
    static void paintWall( Graphics2D g, Wall wall, Rectangle r ) {
	if ( wall.enabled ) {
	    if ( wall.shadowEnabled ) {
		g.setColor( wall.shadowColor );
		g.fillRect( r.x + 4, r.y + 4, r.width, r.height );
	    }
	    g.setColor( wall.color );
	    g.fill( r );
	}
    }
}
