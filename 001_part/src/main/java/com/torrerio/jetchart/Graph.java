package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * A category chart: series of values drawn at categories that run left to
 * right (top to bottom when horizontal), on one or more graph sets.
 */
public class Graph extends GenericGraph {

    Vector graphSets = new Vector();
    String labels[];
    Font labelsFont = new Font( "SansSerif", Font.PLAIN, 10 );
    int labelsStep = 1;
    int labelsStatus[];
    boolean autoLabelSpacing, verticalLabels, verticalLabelsOpacity, monthLabels;
    int startGap, endGap, labelSections;
    Date startDate;
    int dateIncrement = 1, dateIncrementField;
    boolean seriesInLine, horizontal;
    int hDepth = 10, vDepth = 10;
    boolean autoScalePositioning;
    float scalesGap = 0.05f;
    ScrollingLabel scrollingLabel = new ScrollingLabel();
    Vector zoomListeners = new Vector();
    boolean zoomEnabled, zoomAreaSplit, trendLinesDrawing;
    Color zoomAreaColor = new Color( 200, 200, 255 ), trendLineColor = Color.red;
    int seriesTitleShiftScope = 10;
    // The categories shown: first to last, all when last is -1
    int first, last = -1;
    // Layout: the plot's front face, the pixels per category and the last category shown
    Rectangle plot = new Rectangle();
    double slot;
    int lastShown;
    // The zoom range or the trend line being dragged
    int zoomRange[];
    double trendLine[];
    GraphSet trendSet;

    /**
     * Creates a category chart with graph set 0 and legend 0.
     */
    public Graph() {
	addGraphSet( new GraphSet() );
    }

    /**
     * Adds a graph set; the first added is graph set 1, graph set 0 being there from the start.
     */
    public void addGraphSet( GraphSet graphSet ) {
	if ( ! graphSets.contains( graphSet ) ) {
	    graphSets.addElement( graphSet );
	}
    }

    /**
     * Returns the graph set of this index, or null.
     */
    public GraphSet getGraphSet( int index ) {
	return index >= 0 && index < graphSets.size() ? (GraphSet)graphSets.elementAt( index ) : null;
    }

    /**
     * Removes a graph set from the graph.
     */
    public void removeGraphSet( GraphSet graphSet ) {
	graphSets.removeElement( graphSet );
    }

    /**
     * Adds a serie to the graph; a serie in no graph set is drawn in the first one.
     */
    public void addSerie( GraphSerie serie ) {
	include( serie );
    }

    /**
     * Removes a serie from the graph.
     */
    public void removeSerie( GraphSerie serie ) {
	series.removeElement( serie );
    }

    /**
     * Adds a listener of the zoom changes.
     */
    public void addZoomListener( ZoomListener listener ) {
	zoomListeners.addElement( listener );
    }

    /**
     * Returns the label that shows the category under the mouse.
     */
    public ScrollingLabel getScrollingLabel() {
	return scrollingLabel;
    }

    /**
     * Sets the category labels.
     */
    public void setLabels( String labels[] ) {
	this.labels = labels;
    }

    /**
     * Sets the font of the category labels.
     */
    public void setLabelsFont( Font font ) {
	this.labelsFont = font;
    }

    /**
     * Writes only every n-th category label, from the first.
     */
    public void setLabelsStep( int step ) {
	this.labelsStep = step;
    }

    /**
     * Shows (1) or hides (0) each category label.
     */
    public void setLabelsStatus( int status[] ) {
	this.labelsStatus = status;
    }

    /**
     * Leaves out the labels that would overlap the label before them.
     */
    public void setAutoLabelSpacingEnabled( boolean enabled ) {
	this.autoLabelSpacing = enabled;
    }

    /**
     * Turns the category labels to read upwards.
     */
    public void setVerticalLabelsEnabled( boolean enabled ) {
	this.verticalLabels = enabled;
    }

    /**
     * Fills a box of the background color behind each category label.
     */
    public void setVerticalLabelsOpacityEnabled( boolean enabled ) {
	this.verticalLabelsOpacity = enabled;
    }

    /**
     * Sets the space before the first category, in pixels.
     */
    public void setLabelsAxisStartGap( int gap ) {
	this.startGap = gap;
    }

    /**
     * Sets the space after the last category, in pixels.
     */
    public void setLabelsAxisEndGap( int gap ) {
	this.endGap = gap;
    }

    /**
     * Sets the number of categories, even beyond the values and labels; date labels fill them all.
     */
    public void setLabelSections( int sections ) {
	this.labelSections = sections;
    }

    /**
     * Makes the category labels dates, from this date (yyyy-MM-dd) on.
     */
    public void setStartDate( String date ) {
	try {
	    startDate = new SimpleDateFormat( "yyyy-MM-dd" ).parse( date );
	} catch ( ParseException e ) {
	    throw new GraphException( "The start date must read yyyy-MM-dd: " + date );
	}
    }

    /**
     * Sets the days between the dates of two categories.
     */
    public void setDateIncrement( int increment ) {
	setDateIncrement( increment, Calendar.DAY_OF_MONTH );
    }

    /**
     * Sets the step between the dates of two categories: an amount of a java.util.Calendar field, such as 2 for months or 5 for days.
     */
    public void setDateIncrement( int increment, int field ) {
	this.dateIncrement = increment;
	this.dateIncrementField = field;
    }

    /**
     * Makes the category labels month names: of the dates, or from January on without a start date.
     */
    public void setMonthLabelsEnabled( boolean enabled ) {
	this.monthLabels = enabled;
    }

    /**
     * Puts the series one behind the other in 3D, instead of side by side.
     */
    public void set3DSeriesInLineEnabled( boolean enabled ) {
	this.seriesInLine = enabled;
    }

    /**
     * Sets the horizontal depth of the 3D chart, in pixels.
     */
    public void setHDepth( int depth ) {
	this.hDepth = depth;
    }

    /**
     * Sets the vertical depth of the 3D chart, in pixels.
     */
    public void setVDepth( int depth ) {
	this.vDepth = depth;
    }

    /**
     * Runs the categories top to bottom and the values left to right.
     */
    public void setHorizontalGraphEnabled( boolean enabled ) {
	this.horizontal = enabled;
    }

    /**
     * Splits the plot evenly between the graph sets, set 0 on top, in place of their scales' start and end points.
     */
    public void setAutoScalePositioningEnabled( boolean enabled ) {
	this.autoScalePositioning = enabled;
    }

    /**
     * Sets the space between graph sets with auto scale positioning, as a fraction of the plot.
     */
    public void setScalesGap( float gap ) {
	this.scalesGap = gap;
    }

    /**
     * Shows only the categories from first to last.
     */
    public void setDataSetRange( int first, int last ) {
	this.first = first;
	this.last = last;
    }

    /**
     * Lets a drag across the chart zoom to the categories it covers; a double-click shows all again.
     */
    public void setZoomEnabled( boolean enabled ) {
	this.zoomEnabled = enabled;
    }

    /**
     * Marks the zoom range in each graph set's band instead of across the whole plot.
     */
    public void setZoomAreaSplitEnabled( boolean enabled ) {
	this.zoomAreaSplit = enabled;
    }

    /**
     * Sets the color that marks the zoom range while dragging.
     */
    public void setZoomAreaColor( Color color ) {
	this.zoomAreaColor = color;
    }

    /**
     * Lets a drag across the chart draw a trend line in the graph set under the press.
     */
    public void setTrendLinesDrawingEnabled( boolean enabled ) {
	this.trendLinesDrawing = enabled;
    }

    /**
     * Sets the color of a trend line while it is dragged.
     */
    public void setTrendLineColor( Color color ) {
	this.trendLineColor = color;
    }

    /**
     * Removes the trend lines of every graph set.
     */
    public void removeAllTrendLines() {
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    ( (GraphSet)graphSets.elementAt( i ) ).trendLines.removeAllElements();
	}
	repaint();
    }

    /**
     * Sets how many pixels an on-chart serie title moves down when it would overlap the one before it.
     */
    public void setSeriesTitleShiftScope( int pixels ) {
	this.seriesTitleShiftScope = pixels;
    }

    void setXMLLabels( String labels[] ) {
	setLabels( labels );
    }

    /**
     * Returns the series that a graph set draws: its own that are in the
     * graph, and for the first set also those in no set.
     */
    Vector seriesOf( GraphSet set ) {
	Vector result = new Vector();
	for ( int i = 0; i < set.series.size(); i++ ) {
	    if ( series.contains( set.series.elementAt( i ) ) ) {
		result.addElement( set.series.elementAt( i ) );
	    }
	}
	for ( int i = 0; set == graphSets.elementAt( 0 ) && i < series.size(); i++ ) {
	    boolean inSet = false;
	    for ( int j = 0; j < graphSets.size(); j++ ) {
		inSet = inSet || ( (GraphSet)graphSets.elementAt( j ) ).series.contains( series.elementAt( i ) );
	    }
	    if ( ! inSet ) {
		result.addElement( series.elementAt( i ) );
	    }
	}
	return result;
    }

    /**
     * Returns the number of categories: the most of the values, labels and label sections.
     */
    int count() {
	int n = Math.max( labels == null ? 0 : labels.length, labelSections );
	for ( int i = 0; i < series.size(); i++ ) {
	    GraphSerie serie = (GraphSerie)series.elementAt( i );
	    n = Math.max( n, serie.startPoint + serie.size() );
	}
	return n;
    }

    /**
     * Returns a category's label: a date or month name when those are on, else the label given; null for none.
     */
    String label( int index ) {
	if ( startDate == null && ! monthLabels ) {
	    return labels != null && index < labels.length ? labels[ index ] : null;
	}
	Calendar calendar = Calendar.getInstance( getLocale() );
	if ( startDate != null ) {
	    calendar.setTime( startDate );
	} else {
	    calendar.set( 2000, Calendar.JANUARY, 1 );
	}
	calendar.add( dateIncrementField != 0 ? dateIncrementField : monthLabels ? Calendar.MONTH : Calendar.DAY_OF_MONTH, index * dateIncrement );
	DateFormat format = monthLabels ? new SimpleDateFormat( "MMM", getLocale() ) : DateFormat.getDateInstance( DateFormat.SHORT, getLocale() );
	return format.format( calendar.getTime() );
    }

    /**
     * Sets where stacked bars start and returns the lowest and highest
     * values a set draws on its scale, stacks summed; NaN when it has none.
     */
    double[] stack( Vector list, Scale scale ) {
	int n = count();
	double pos[] = new double[ n ], neg[] = new double[ n ], min = Double.NaN, max = Double.NaN;
	for ( int i = 0; i < list.size(); i++ ) {
	    GraphSerie serie = (GraphSerie)list.elementAt( i );
	    if ( serie instanceof StackBarSerie ) {
		( (BarSerie)serie ).stackBase = new double[ serie.size() ];
	    }
	    for ( int j = 0; j < serie.size(); j++ ) {
		double row[] = serie.multipleValues != null ? serie.multipleValues[ j ] : new double[] { serie.values[ j ] };
		for ( int k = 0; k < row.length; k++ ) {
		    double v = row[ k ];
		    if ( serie instanceof StackBarSerie && ! Double.isNaN( v ) ) {
			int c = serie.startPoint + j;
			( (BarSerie)serie ).stackBase[ j ] = v < 0 ? neg[ c ] : pos[ c ];
			v = v < 0 ? ( neg[ c ] += v ) : ( pos[ c ] += v );
		    }
		    // A log scale cannot show values at or below 0, so they stay out of its bounds
		    if ( v > 0 || ! scale.logEnabled ) {
			min = Double.isNaN( min ) || v < min ? v : min;
			max = Double.isNaN( max ) || v > max ? v : max;
		    }
		}
	    }
	}
	return new double[] { min, max };
    }

    /**
     * Returns the screen coordinate, along the category axis, of the centre of a category.
     */
    double cat( double index ) {
	return ( horizontal ? plot.y : plot.x ) + startGap + ( index - first + 0.5 ) * slot;
    }

    /**
     * Returns the category under a screen coordinate along the category axis, fractions included.
     */
    double catIndex( double c ) {
	return ( c - ( horizontal ? plot.y : plot.x ) - startGap ) / slot - 0.5 + first;
    }

    /**
     * Returns the screen coordinate, along the value axis, of a fraction of the plot from its bottom (left when horizontal).
     */
    double frac( double f ) {
	return horizontal ? plot.x + f * plot.width : plot.y + plot.height * ( 1 - f );
    }

    /**
     * Returns the screen coordinate, along the value axis, of a value of a graph set; NaN if it cannot be shown.
     */
    double val( GraphSet set, double v ) {
	return frac( set.bandStart + ( set.bandEnd - set.bandStart ) * set.scale.unit( v ) );
    }

    /**
     * Returns the value of a graph set at a screen coordinate along the value axis.
     */
    double valueAt( GraphSet set, double v ) {
	double f = horizontal ? ( v - plot.x ) / plot.width : 1 - ( v - plot.y ) / plot.height;
	return set.scale.value( ( f - set.bandStart ) / ( set.bandEnd - set.bandStart ) );
    }

    /**
     * Returns the screen point of a category coordinate and a value coordinate.
     */
    Point pt( double c, double v ) {
	return horizontal ? new Point( (int)Math.round( v ), (int)Math.round( c ) ) : new Point( (int)Math.round( c ), (int)Math.round( v ) );
    }

    /**
     * Returns the screen rectangle between two category and two value coordinates.
     */
    Rectangle box( double c1, double c2, double v1, double v2 ) {
	Point a = pt( c1, v1 ), b = pt( c2, v2 );
	return new Rectangle( Math.min( a.x, b.x ), Math.min( a.y, b.y ), Math.abs( a.x - b.x ), Math.abs( a.y - b.y ) );
    }

    /**
     * Draws a line between two points given by category and value coordinates.
     */
    void line( Graphics2D g, double c1, double v1, double c2, double v2 ) {
	Point a = pt( c1, v1 ), b = pt( c2, v2 );
	g.drawLine( a.x, a.y, b.x, b.y );
    }

    /**
     * Returns the value bars and areas start from: 0, or the scale's end nearest to it.
     */
    double base( GraphSet set ) {
	Scale s = set.scale;
	return s.logEnabled ? s.min : Math.max( s.min, Math.min( s.max, 0 ) );
    }

    /**
     * Draws a bar, with its top and side faces when it has depth, and its border.
     */
    void bar( Graphics2D g, Rectangle r, Color color, boolean border, int dh, int dv ) {
	g.setColor( color );
	g.fill( r );
	Polygon top = new Polygon( new int[] { r.x, r.x + dh, r.x + r.width + dh, r.x + r.width }, new int[] { r.y, r.y - dv, r.y - dv, r.y }, 4 );
	Polygon side = new Polygon( new int[] { r.x + r.width, r.x + r.width + dh, r.x + r.width + dh, r.x + r.width },
				    new int[] { r.y, r.y - dv, r.y + r.height - dv, r.y + r.height }, 4 );
	if ( dh != 0 || dv != 0 ) {
	    g.setColor( color.brighter() );
	    g.fill( top );
	    g.setColor( color.darker() );
	    g.fill( side );
	}
	if ( border ) {
	    g.setStroke( stroke( 1, 0, 0, 0 ) );
	    g.setColor( Color.black );
	    g.draw( r );
	    if ( dh != 0 || dv != 0 ) {
		g.draw( top );
		g.draw( side );
	    }
	}
    }

    Rectangle layoutChart( Graphics2D g, Rectangle area ) {
	int n = count();
	first = Math.max( 0, Math.min( first, n - 1 ) );
	lastShown = last < 0 || last >= n ? n - 1 : Math.max( first, last );
	int sides[] = new int[ 2 ];
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( i );
	    double range[] = stack( seriesOf( set ), set.scale );
	    set.scale.compute( range[ 0 ], range[ 1 ] );
	    int k = graphSets.size();
	    double h = ( 1 - scalesGap * ( k - 1 ) ) / k;
	    set.bandEnd = autoScalePositioning ? 1 - i * ( h + scalesGap ) : set.scale.endPoint;
	    set.bandStart = autoScalePositioning ? set.bandEnd - h : set.scale.startPoint;
	    FontMetrics fm = g.getFontMetrics( set.scale.font );
	    double marks[] = set.scale.marks();
	    int side = set.scale.position == 1 ? 1 : 0;
	    for ( int j = 0; j < marks.length && set.scale.labelsEnabled; j++ ) {
		int room = horizontal ? fm.getHeight() : fm.stringWidth( set.scale.label( j, marks[ j ], getLocale() ) );
		sides[ side ] = Math.max( sides[ side ], room + 6 );
	    }
	}
	FontMetrics fm = g.getFontMetrics( labelsFont );
	int labelsRoom = 0;
	for ( int i = first; i <= lastShown; i++ ) {
	    String text = label( i );
	    if ( text != null ) {
		Rectangle r = textBox( fm, text, 0, 0, 0, 0 );
		labelsRoom = Math.max( labelsRoom, ( horizontal != verticalLabels ? r.width : r.height ) + 8 );
	    }
	}
	if ( horizontal ) {
	    plot = new Rectangle( area.x + labelsRoom, area.y + sides[ 1 ], area.width - labelsRoom - 8, area.height - sides[ 0 ] - sides[ 1 ] );
	} else {
	    plot = new Rectangle( area.x + sides[ 0 ], area.y + 6, area.width - sides[ 0 ] - sides[ 1 ], area.height - labelsRoom - 6 );
	}
	if ( in3D ) {
	    plot.y += vDepth;
	    plot.height -= vDepth;
	    plot.width -= hDepth;
	}
	slot = ( ( horizontal ? plot.height : plot.width ) - startGap - endGap ) / (double)Math.max( 1, lastShown - first + 1 );
	return plot;
    }

    /**
     * Gives each serie its place in the category: bars side by side (or one
     * behind the other in 3D with series in line), stacks as one bar per set.
     */
    private void placeSeries() {
	Vector slots = new Vector();
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( i );
	    Vector list = seriesOf( set );
	    for ( int j = 0; j < list.size(); j++ ) {
		Object slotOwner = list.elementAt( j ) instanceof StackBarSerie ? set : list.elementAt( j );
		if ( list.elementAt( j ) instanceof BarSerie && ! slots.contains( slotOwner ) ) {
		    slots.addElement( slotOwner );
		}
	    }
	}
	boolean inLine = in3D && seriesInLine;
	int k = Math.max( 1, slots.size() );
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( i );
	    Vector list = seriesOf( set );
	    for ( int j = 0; j < list.size(); j++ ) {
		GraphSerie serie = (GraphSerie)list.elementAt( j );
		int index = slots.indexOf( serie instanceof StackBarSerie ? set : serie );
		int given = serie instanceof StackBarSerie ? StackBarSerie.stackBarWidth : serie instanceof BarSerie ? ( (BarSerie)serie ).barWidth
		    : serie instanceof OHLCStickSerie ? ( (OHLCStickSerie)serie ).stickWidth : 0;
		double each = inLine || index < 0 ? slot * 0.6 : slot * 0.8 / k;
		serie.width = given > 0 ? given : index < 0 || inLine ? each : each * 0.9;
		serie.offset = index < 0 || inLine ? 0 : ( index - ( k - 1 ) / 2.0 ) * each;
		serie.dx = inLine && index >= 0 ? index * hDepth / k : 0;
		serie.dy = inLine && index >= 0 ? -index * vDepth / k : 0;
		serie.dh = in3D && index >= 0 ? ( inLine ? hDepth / k : hDepth ) : 0;
		serie.dv = in3D && index >= 0 ? ( inLine ? vDepth / k : vDepth ) : 0;
	    }
	}
    }

    void paintChart( Graphics2D g ) {
	placeSeries();
	int depthX = in3D ? hDepth : 0, depthY = in3D ? -vDepth : 0;
	double c0 = horizontal ? plot.y : plot.x, c1 = c0 + ( horizontal ? plot.height : plot.width );
	Rectangle back = new Rectangle( plot );
	back.translate( depthX, depthY );
	paintWall( g, wall, back );
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( i );
	    double b0 = frac( set.bandStart ), b1 = frac( set.bandEnd );
	    Rectangle band = box( c0, c1, b0, b1 );
	    band.translate( depthX, depthY );
	    paintWall( g, set.wall, band );
	    if ( in3D ) {
		face( g, set.xAxis, pt( c0, b0 ), pt( c1, b0 ), depthX, depthY );
		face( g, set.yAxis, pt( c0, b0 ), pt( c0, b1 ), depthX, depthY );
	    }
	    double marks[] = set.scale.marks();
	    for ( int j = 0; j + 1 < marks.length && set.grid.enabled && set.grid.coloredBands; j++ ) {
		g.setColor( set.grid.bandsColors[ j % 2 ] );
		Rectangle r = box( c0, c1, val( set, marks[ j ] ), val( set, marks[ j + 1 ] ) );
		r.translate( depthX, depthY );
		g.fill( r );
	    }
	    for ( int j = 0; j < marks.length && set.grid.enabled; j++ ) {
		if ( set.grid.isVisible( j ) ) {
		    gridLine( g, set.grid, c0, c1, val( set, marks[ j ] ), depthX, depthY );
		}
		int inner = set.grid.innerLogLinesCount > 0 ? set.grid.innerLogLinesCount : set.scale.logBase - 2;
		for ( int k = 1; set.scale.logEnabled && set.grid.innerLogLines && j + 1 < marks.length && k <= inner; k++ ) {
		    gridLine( g, set.grid, c0, c1, val( set, marks[ j ] + k * ( marks[ j + 1 ] - marks[ j ] ) / ( inner + 1 ) ), depthX, depthY );
		}
	    }
	    for ( int j = first; j <= lastShown && set.gridCrossedLines.enabled; j++ ) {
		if ( set.gridCrossedLines.isVisible( j ) ) {
		    Point a = pt( cat( j ), b0 ), b = pt( cat( j ), b1 );
		    set.gridCrossedLines.drawLine( g, a.x + depthX, a.y + depthY, b.x + depthX, b.y + depthY );
		}
	    }
	    if ( zoomRange != null && ( zoomAreaSplit || i == 0 ) ) {
		g.setColor( zoomAreaColor );
		g.fill( box( cat( Math.min( zoomRange[ 0 ], zoomRange[ 1 ] ) ) - slot / 2, cat( Math.max( zoomRange[ 0 ], zoomRange[ 1 ] ) ) + slot / 2,
			     zoomAreaSplit ? b0 : frac( 0 ), zoomAreaSplit ? b1 : frac( 1 ) ) );
	    }
	}
	Vector titles = new Vector();
	Shape clip = g.getClip();
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( in3D && seriesInLine ? graphSets.size() - 1 - i : i );
	    Vector list = seriesOf( set );
	    paintTargets( g, set, 0 );
	    for ( int j = 0; j < list.size(); j++ ) {
		paintSerie( g, set, (GraphSerie)list.elementAt( in3D && seriesInLine ? list.size() - 1 - j : j ), titles );
	    }
	    // Trend lines stay within the plot, as targets do
	    g.clipRect( plot.x, plot.y - 1, plot.width + 1, plot.height + 2 );
	    g.setColor( set.trendLinesColor );
	    g.setStroke( stroke( set.trendLinesThickness, 0, 0, 0 ) );
	    for ( int j = 0; j < set.trendLines.size(); j++ ) {
		double t[] = (double[])set.trendLines.elementAt( j );
		line( g, cat( t[ 0 ] ), val( set, t[ 1 ] ), cat( t[ 2 ] ), val( set, t[ 3 ] ) );
	    }
	    g.setClip( clip );
	    paintTargets( g, set, 1 );
	}
	if ( trendLine != null ) {
	    g.clipRect( plot.x, plot.y - 1, plot.width + 1, plot.height + 2 );
	    g.setColor( trendLineColor );
	    g.setStroke( stroke( trendSet.trendLinesThickness, 0, 0, 0 ) );
	    line( g, cat( trendLine[ 0 ] ), val( trendSet, trendLine[ 1 ] ), cat( trendLine[ 2 ] ), val( trendSet, trendLine[ 3 ] ) );
	    g.setClip( clip );
	}
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    paintAxes( g, (GraphSet)graphSets.elementAt( i ), c0, c1 );
	}
	int mouseCategory = mouse != null && plot.contains( mouse ) ? (int)Math.round( catIndex( horizontal ? mouse.y : mouse.x ) ) : -1;
	for ( int i = 0; i < graphSets.size() && mouseCategory >= first && mouseCategory <= lastShown; i++ ) {
	    GraphSet set = (GraphSet)graphSets.elementAt( i );
	    if ( set.scrollingBar.enabled ) {
		g.setColor( set.scrollingBar.color );
		g.setStroke( stroke( 1, 0, 0, 0 ) );
		line( g, cat( mouseCategory ), frac( set.bandStart ), cat( mouseCategory ), frac( set.bandEnd ) );
	    }
	}
	if ( scrollingLabel.enabled && mouseCategory >= first && mouseCategory <= lastShown ) {
	    String text = label( mouseCategory );
	    drawText( g, scrollingLabel.description + ( text == null ? "" : text ), scrollingLabel.font, scrollingLabel.color, null,
		      plot.x + 4, scrollingLabel.position == 0 ? plot.y + 2 : plot.y + plot.height - 2, 0, scrollingLabel.position == 0 ? 0 : 2 );
	}
    }

    /**
     * Fills the face that an axis gives the plot box in 3D.
     */
    private static void face( Graphics2D g, Axis axis, Point a, Point b, int dx, int dy ) {
	if ( axis.enabled ) {
	    g.setColor( axis.color3D );
	    g.fillPolygon( new int[] { a.x, b.x, b.x + dx, a.x + dx }, new int[] { a.y, b.y, b.y + dy, a.y + dy }, 4 );
	}
    }

    /**
     * Draws a grid line across the plot's back, and in 3D along the floor or side too.
     */
    private void gridLine( Graphics2D g, Grid grid, double c0, double c1, double v, int dx, int dy ) {
	Point a = pt( c0, v ), b = pt( c1, v );
	grid.drawLine( g, a.x + dx, a.y + dy, b.x + dx, b.y + dy );
	if ( dx != 0 || dy != 0 ) {
	    grid.drawLine( g, a.x, a.y, a.x + dx, a.y + dy );
	}
    }

    /**
     * Draws the target zones and lines of a graph set that stand at a position: 0 behind the series, 1 in front.
     */
    private void paintTargets( Graphics2D g, GraphSet set, int position ) {
	Shape clip = g.getClip();
	g.clipRect( plot.x, plot.y - 1, plot.width + 1, plot.height + 2 );
	double c0 = horizontal ? plot.y : plot.x, c1 = c0 + ( horizontal ? plot.height : plot.width );
	for ( int i = 0; i < set.targetZones.size() && TargetZone.position == position; i++ ) {
	    TargetZone zone = (TargetZone)set.targetZones.elementAt( i );
	    int n = zone.upper.length;
	    Polygon upper = new Polygon(), lower = new Polygon();
	    for ( int j = -1; j <= n + 1 && n > 0; j++ ) {
		// With stretch on, the first and last values reach out to the plot's edges
		int k = Math.max( 0, Math.min( n - 1, j ) );
		double u = val( set, zone.upper[ k ] ), l = val( set, zone.lower[ k ] );
		// An empty value leaves a gap: the run of values before it is drawn
		if ( j > n || Double.isNaN( u ) || Double.isNaN( l ) ) {
		    paintZone( g, zone, upper, lower );
		    upper = new Polygon();
		    lower = new Polygon();
		} else if ( j >= 0 && j < n || zone.stretchEnabled ) {
		    double c = j < 0 ? c0 : j == n ? c1 : cat( j );
		    Point a = pt( c, u ), b = pt( c, l );
		    upper.addPoint( a.x, a.y );
		    lower.addPoint( b.x, b.y );
		}
	    }
	}
	for ( int i = 0; i < set.targetLines.size() && TargetLine.position == position; i++ ) {
	    TargetLine target = (TargetLine)set.targetLines.elementAt( i );
	    double v = val( set, target.value );
	    g.setColor( target.color );
	    g.setStroke( stroke( target.thickness, 0, 0, 0 ) );
	    line( g, c0, v, c1, v );
	    if ( target.text != null ) {
		Point p = pt( target.textPosition == 0 ? c0 + 3 : c1 - 3, v );
		drawText( g, target.text, target.font, target.textColor, null, p.x, p.y - target.thickness, target.textPosition == 0 ? 0 : 2, 2 );
	    }
	}
	g.setClip( clip );
    }

    /**
     * Fills a run of a target zone between its upper and lower borders, and draws the borders when on.
     */
    private static void paintZone( Graphics2D g, TargetZone zone, Polygon upper, Polygon lower ) {
	Polygon area = new Polygon( upper.xpoints, upper.ypoints, upper.npoints );
	for ( int j = lower.npoints - 1; j >= 0; j-- ) {
	    area.addPoint( lower.xpoints[ j ], lower.ypoints[ j ] );
	}
	g.setColor( zone.color );
	g.fillPolygon( area );
	if ( zone.borderEnabled ) {
	    g.setStroke( stroke( 1, 0, 0, 0 ) );
	    g.setColor( zone.upperBorderColor );
	    g.drawPolyline( upper.xpoints, upper.ypoints, upper.npoints );
	    g.setColor( zone.lowerBorderColor );
	    g.drawPolyline( lower.xpoints, lower.ypoints, lower.npoints );
	}
    }

    /**
     * Draws a serie, its mark legends, its regression line and its title on the chart.
     */
    private void paintSerie( Graphics2D g, GraphSet set, GraphSerie serie, Vector titles ) {
	Shape clip = g.getClip();
	Rectangle inside = plot.union( new Rectangle( plot.x + ( in3D ? hDepth : 0 ), plot.y - ( in3D ? vDepth : 0 ), plot.width, plot.height ) );
	g.clipRect( inside.x, inside.y - 1, inside.width + 1, inside.height + 2 );
	serie.draw( this, set, g );
	for ( int i = 0; i < serie.shapes.length; i++ ) {
	    // Elements of the categories a zoom hides, or beyond the scale, answer no mouse
	    if ( serie.startPoint + i < first || serie.startPoint + i > lastShown || serie.shapes[ i ] != null && ! serie.shapes[ i ].intersects( inside ) ) {
		serie.shapes[ i ] = null;
	    }
	}
	RegressionLine regression = serie.regressionLine;
	if ( regression.enabled ) {
	    double x[] = new double[ serie.size() ], y[] = new double[ x.length ];
	    for ( int i = 0; i < x.length; i++ ) {
		x[ i ] = serie.startPoint + i;
		y[ i ] = serie.value( i );
	    }
	    double fit[] = regression.fit( x, y ), x0 = serie.startPoint, x1 = serie.startPoint + x.length - 1;
	    g.setColor( regression.color == null ? serie.color : regression.color );
	    g.setStroke( stroke( regression.thickness, regression.style, regression.dashSize, regression.dashSpace ) );
	    line( g, cat( x0 ), val( set, fit[ 0 ] * x0 + fit[ 1 ] ), cat( x1 ), val( set, fit[ 0 ] * x1 + fit[ 1 ] ) );
	}
	g.setClip( clip );
	g.setStroke( stroke( 1, 0, 0, 0 ) );
	Rectangle firstShape = null, lastShape = null;
	for ( int i = 0; i < serie.shapes.length; i++ ) {
	    if ( serie.shapes[ i ] != null ) {
		Rectangle r = serie.shapes[ i ].getBounds();
		firstShape = firstShape == null ? r : firstShape;
		lastShape = r;
		if ( serie.markLegendEnabled ) {
		    markLegend( g, serie, i, r, serie instanceof BarSerie && serie.value( i ) < ( ( (BarSerie)serie ).stackBase == null ? base( set ) : 0 ) );
		}
	    }
	}
	if ( serie.titlePosition > 0 && serie.title != null && lastShape != null ) {
	    Rectangle anchor = serie.titlePosition == 1 ? lastShape : firstShape;
	    FontMetrics fm = g.getFontMetrics( serie.titleFont );
	    Rectangle r = textBox( fm, serie.title, serie.titlePosition == 1 ? anchor.x + anchor.width + 4 : anchor.x - 4, anchor.getCenterY(),
				   serie.titlePosition == 1 ? 0 : 2, 1 );
	    for ( int i = 0; i < titles.size() && seriesTitleShiftScope > 0; i++ ) {
		if ( r.intersects( (Rectangle)titles.elementAt( i ) ) ) {
		    r.y += seriesTitleShiftScope;
		    i = -1;
		}
	    }
	    titles.addElement( r );
	    drawText( g, serie.title, serie.titleFont, serie.paintColor(), null, r.x, r.y, 0, 0 );
	}
    }

    /**
     * Writes an element's value beside it; a bar's at its mark legend position.
     */
    private void markLegend( Graphics2D g, GraphSerie serie, int i, Rectangle r, boolean down ) {
	int position = serie instanceof BarSerie ? ( (BarSerie)serie ).markLegendPosition : 0;
	FontMetrics fm = g.getFontMetrics( serie.font );
	String text = serie.format( serie.value( i ), getLocale() );
	int tw = fm.stringWidth( text ) + 4, th = fm.getHeight();
	if ( position > 0 && ( (BarSerie)serie ).markLegendRoomCheck && ( tw > r.width || th > r.height ) ) {
	    return;
	}
	// Along the value axis the text stands beyond the bar's end (0), inside at the end (1) or at the centre (2)
	double end = horizontal ? ( down ? r.x : r.x + r.width ) : ( down ? r.y + r.height : r.y ), dir = horizontal != down ? 1 : -1;
	double along = position == 0 ? end + dir * 2 : position == 1 ? end - dir * 2 : horizontal ? r.getCenterX() : r.getCenterY();
	int align = position == 2 ? 1 : ( dir > 0 ) == ( position == 0 ) ? 0 : 2;
	drawText( g, text, serie.font, serie.markLegendForeground, serie.markLegendOpacity ? serie.markLegendBackground : null,
		  horizontal ? along : r.getCenterX(), horizontal ? r.getCenterY() : along, horizontal ? align : 1, horizontal ? 1 : align );
    }

    /**
     * Draws a graph set's series base, axes, scale and category labels.
     */
    private void paintAxes( Graphics2D g, GraphSet set, double c0, double c1 ) {
	double b0 = frac( set.bandStart ), b1 = frac( set.bandEnd );
	g.setStroke( stroke( 1, 0, 0, 0 ) );
	if ( set.seriesBase.enabled && ! set.scale.logEnabled ) {
	    g.setColor( set.seriesBase.color );
	    line( g, c0, val( set, base( set ) ), c1, val( set, base( set ) ) );
	}
	Axis axes[] = { set.xAxis, set.yAxis, set.ryAxis };
	// The value axes stand at the scale sides: left and right, or bottom and top when horizontal
	double ends[][] = { { c0, b0, c1, b0 }, { horizontal ? c1 : c0, b0, horizontal ? c1 : c0, b1 }, { horizontal ? c0 : c1, b0, horizontal ? c0 : c1, b1 } };
	for ( int i = 0; i < axes.length; i++ ) {
	    if ( axes[ i ].enabled ) {
		g.setColor( axes[ i ].color );
		g.setStroke( stroke( axes[ i ].thickness, 0, 0, 0 ) );
		line( g, ends[ i ][ 0 ], ends[ i ][ 1 ], ends[ i ][ 2 ], ends[ i ][ 3 ] );
	    }
	}
	g.setStroke( stroke( 1, 0, 0, 0 ) );
	Scale scale = set.scale;
	double marks[] = scale.marks(), side = ( scale.position == 1 ) != horizontal ? c1 : c0, out = side == c0 ? -1 : 1;
	for ( int j = 0; j < marks.length; j++ ) {
	    double v = val( set, marks[ j ] );
	    if ( scale.marksEnabled ) {
		g.setColor( scale.marksColor );
		line( g, side, v, side + out * 3, v );
	    }
	    if ( scale.labelsEnabled && contains( scale.visibleLabels, j ) ) {
		Point p = pt( side + out * 5, v );
		drawText( g, scale.label( j, marks[ j ], getLocale() ), scale.font, scale.color, null, p.x, p.y,
			  horizontal ? 1 : out < 0 ? 2 : 0, horizontal ? ( out < 0 ? 2 : 0 ) : 1 );
	    }
	}
	Rectangle previous = null;
	for ( int j = first; j <= lastShown && set.labelsEnabled; j++ ) {
	    Point p = pt( cat( j ), b0 );
	    if ( set.labelsMarksEnabled ) {
		g.setColor( set.labelsMarksColor );
		g.drawLine( p.x, p.y, horizontal ? p.x - 3 : p.x, horizontal ? p.y : p.y + 3 );
	    }
	    String text = label( j );
	    if ( text == null || j % Math.max( 1, labelsStep ) != 0 || labelsStatus != null && j < labelsStatus.length && labelsStatus[ j ] == 0 ) {
		continue;
	    }
	    FontMetrics fm = g.getFontMetrics( labelsFont );
	    Rectangle r = textBox( fm, text, horizontal ? p.x - 5 : p.x, horizontal ? p.y : p.y + 5, horizontal ? 2 : 1, horizontal ? 1 : 0 );
	    if ( verticalLabels ) {
		r = new Rectangle( horizontal ? p.x - 5 - r.height : p.x - r.height / 2, horizontal ? p.y - r.width / 2 : p.y + 5, r.height, r.width );
	    }
	    if ( autoLabelSpacing && previous != null && r.intersects( previous.x - 2, previous.y - 2, previous.width + 4, previous.height + 4 ) ) {
		continue;
	    }
	    previous = r;
	    Color back = verticalLabelsOpacity ? getBackground() : null;
	    if ( verticalLabels ) {
		Graphics2D turned = (Graphics2D)g.create();
		turned.translate( horizontal ? p.x - 5 : p.x, horizontal ? p.y : p.y + 5 );
		turned.rotate( -Math.PI / 2 );
		drawText( turned, text, labelsFont, set.labelsColor, back, 0, 0, horizontal ? 1 : 2, horizontal ? 2 : 1 );
		turned.dispose();
	    } else {
		drawText( g, text, labelsFont, set.labelsColor, back, r.x, r.y, 0, 0 );
	    }
	}
    }

    void toolTipLines( AbstractSerie serie, int index, Vector lines ) {
	GraphSerie s = (GraphSerie)serie;
	int c = s.startPoint + index;
	if ( toolTip.multipleEnabled ) {
	    for ( int i = 0; i < series.size(); i++ ) {
		GraphSerie other = (GraphSerie)series.elementAt( i );
		int j = c - other.startPoint;
		if ( j >= 0 && j < other.size() && ! Double.isNaN( other.value( j ) ) ) {
		    lines.addElement( ( other.title == null ? "" : other.title + ": " ) + other.format( other.value( j ), getLocale() ) );
		}
	    }
	    return;
	}
	if ( toolTip.type == 2 && s.title != null ) {
	    lines.addElement( s.title );
	}
	if ( toolTip.type >= 1 && label( c ) != null ) {
	    lines.addElement( label( c ) );
	}
	if ( s.toolTipContent != null && index < s.toolTipContent.length && s.toolTipContent[ index ] != null ) {
	    lines.addElement( s.toolTipContent[ index ] );
	} else if ( s instanceof OHLCSerie ) {
	    String names[] = ( (OHLCSerie)s ).toolTipText;
	    for ( int i = 0; i < 4; i++ ) {
		lines.addElement( ( i < names.length && names[ i ] != null ? names[ i ] + ": " : "" ) + s.format( s.multipleValues[ index ][ i ], getLocale() ) );
	    }
	} else {
	    lines.addElement( s.format( s.value( index ), getLocale() ) );
	}
    }

    boolean followsMouse() {
	for ( int i = 0; i < graphSets.size(); i++ ) {
	    if ( ( (GraphSet)graphSets.elementAt( i ) ).scrollingBar.enabled ) {
		return true;
	    }
	}
	return scrollingLabel.enabled;
    }

    /**
     * Returns the category under a point, within those shown.
     */
    private int categoryAt( Point p ) {
	return (int)Math.max( first, Math.min( lastShown, Math.round( catIndex( horizontal ? p.y : p.x ) ) ) );
    }

    void chartDragged( Point from, Point to ) {
	if ( ! plot.contains( from ) ) {
	    return;
	}
	if ( trendLinesDrawing ) {
	    trendSet = null;
	    for ( int i = graphSets.size() - 1; i >= 0; i-- ) {
		GraphSet set = (GraphSet)graphSets.elementAt( i );
		double v = horizontal ? from.x : from.y, b0 = frac( set.bandStart ), b1 = frac( set.bandEnd );
		if ( v >= Math.min( b0, b1 ) && v <= Math.max( b0, b1 ) ) {
		    trendSet = set;
		}
	    }
	    if ( trendSet == null ) {
		return;
	    }
	    trendLine = new double[] { catIndex( horizontal ? from.y : from.x ), valueAt( trendSet, horizontal ? from.x : from.y ),
				       catIndex( horizontal ? to.y : to.x ), valueAt( trendSet, horizontal ? to.x : to.y ) };
	} else if ( zoomEnabled ) {
	    zoomRange = new int[] { categoryAt( from ), categoryAt( to ) };
	}
    }

    void chartReleased( Point from, Point to ) {
	if ( trendLine != null ) {
	    trendSet.trendLines.addElement( trendLine );
	    trendLine = null;
	} else if ( zoomRange != null ) {
	    int a = Math.min( zoomRange[ 0 ], zoomRange[ 1 ] ), b = Math.max( zoomRange[ 0 ], zoomRange[ 1 ] );
	    zoomRange = null;
	    setDataSetRange( a, b );
	    fireZoom( a, b - a + 1, 0 );
	}
    }

    void doubleClicked() {
	if ( zoomEnabled ) {
	    setDataSetRange( 0, -1 );
	    fireZoom( 0, count(), 1 );
	    repaint();
	}
    }

    private void fireZoom( int value, int visibleAmount, int type ) {
	ZoomEvent e = new ZoomEvent( this, value, visibleAmount, count(), type );
	for ( int i = 0; i < zoomListeners.size(); i++ ) {
	    ( (ZoomListener)zoomListeners.elementAt( i ) ).chartZoomed( e );
	}
    }
}
