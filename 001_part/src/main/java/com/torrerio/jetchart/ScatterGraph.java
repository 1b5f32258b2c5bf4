package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * An x/y chart: series of points on a horizontal and a vertical value
 * scale, with four quadrants around x = 0, y = 0.
 */
public class ScatterGraph extends GenericGraph {

    Scale vScale = new Scale( 0 ), hScale = new Scale( 6 );
    Grid grid = new Grid();
    GridCrossedLines gridCrossedLines = new GridCrossedLines();
    SeriesBase vSeriesBase = new SeriesBase(), hSeriesBase = new SeriesBase();
    Axis xAxis = new Axis( true ), txAxis = new Axis( false ), yAxis = new Axis( true ), ryAxis = new Axis( false );
    Quadrant quadrants[] = { new Quadrant(), new Quadrant(), new Quadrant(), new Quadrant() };
    Rectangle plot = new Rectangle();

    /**
     * Adds a serie to the graph.
     */
    public void addSerie( ScatterSerie serie ) {
	include( serie );
    }

    /**
     * Returns the vertical (y) scale.
     */
    public Scale getVScale() {
	return vScale;
    }

    /**
     * Returns the horizontal (x) scale.
     */
    public Scale getHScale() {
	return hScale;
    }

    /**
     * Returns the grid drawn across the plot at the vertical scale's marks.
     */
    public Grid getGrid() {
	return grid;
    }

    /**
     * Returns the grid lines drawn up the plot at the horizontal scale's marks.
     */
    public GridCrossedLines getGridCrossedLines() {
	return gridCrossedLines;
    }

    /**
     * Returns the line at y = 0.
     */
    public SeriesBase getVSeriesBase() {
	return vSeriesBase;
    }

    /**
     * Returns the line at x = 0.
     */
    public SeriesBase getHSeriesBase() {
	return hSeriesBase;
    }

    /**
     * Returns the axis at the bottom of the plot.
     */
    public Axis getXAxis() {
	return xAxis;
    }

    /**
     * Returns the axis at the top of the plot; off by default.
     */
    public Axis getTXAxis() {
	return txAxis;
    }

    /**
     * Returns the axis at the left of the plot.
     */
    public Axis getYAxis() {
	return yAxis;
    }

    /**
     * Returns the axis at the right of the plot; off by default.
     */
    public Axis getRYAxis() {
	return ryAxis;
    }

    /**
     * Returns a quadrant: 1 top right, 2 top left, 3 bottom left, 4 bottom right.
     */
    public Quadrant getQuadrant( int number ) {
	return quadrants[ number - 1 ];
    }

    /**
     * Returns the screen x of an x value, NaN if it cannot be shown.
     */
    double x( double v ) {
	return plot.x + plot.width * hScale.unit( v );
    }

    /**
     * Returns the screen y of a y value, NaN if it cannot be shown.
     */
    double y( double v ) {
	return plot.y + plot.height * ( 1 - vScale.unit( v ) );
    }

    Rectangle layoutChart( Graphics2D g, Rectangle area ) {
	double range[] = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	for ( int i = 0; i < series.size(); i++ ) {
	    double values[][] = ( (ScatterSerie)series.elementAt( i ) ).values;
	    for ( int j = 0; j < values.length; j++ ) {
		for ( int k = 0; k < 4; k++ ) {
		    double v = values[ j ][ k / 2 ];
		    // A log scale cannot show values at or below 0, so they stay out of its bounds
		    if ( v > 0 || ! ( k < 2 ? hScale : vScale ).logEnabled ) {
			range[ k ] = Double.isNaN( range[ k ] ) || ( k % 2 == 0 ? v < range[ k ] : v > range[ k ] ) ? v : range[ k ];
		    }
		}
	    }
	}
	hScale.compute( range[ 0 ], range[ 1 ] );
	vScale.compute( range[ 2 ], range[ 3 ] );
	int sides[] = new int[ 4 ];
	Scale scales[] = { vScale, hScale };
	for ( int i = 0; i < 2; i++ ) {
	    FontMetrics fm = g.getFontMetrics( scales[ i ].font );
	    double marks[] = scales[ i ].marks();
	    // Room: 0 left, 1 right, 2 bottom, 3 top
	    int side = i == 0 ? ( scales[ i ].position == 1 ? 1 : 0 ) : ( scales[ i ].position == 7 ? 3 : 2 );
	    for ( int j = 0; j < marks.length && scales[ i ].labelsEnabled; j++ ) {
		int w = fm.stringWidth( scales[ i ].label( j, marks[ j ], getLocale() ) );
		sides[ side ] = Math.max( sides[ side ], ( i == 0 ? w : fm.getHeight() ) + 6 );
		// The horizontal scale's end labels reach half their width beyond the plot's sides
		if ( i == 1 && ( j == 0 || j == marks.length - 1 ) ) {
		    sides[ j == 0 ? 0 : 1 ] = Math.max( sides[ j == 0 ? 0 : 1 ], w / 2 + 1 );
		}
	    }
	}
	plot = new Rectangle( area.x + sides[ 0 ], area.y + Math.max( 6, sides[ 3 ] ), area.width - sides[ 0 ] - Math.max( 10, sides[ 1 ] ),
			      area.height - sides[ 2 ] - Math.max( 6, sides[ 3 ] ) );
	return plot;
    }

    void paintChart( Graphics2D g ) {
	paintWall( g, wall, plot );
	// The quadrants meet at x = 0, y = 0, or at the low end of a log scale, which has no 0
	int x0 = hScale.logEnabled ? plot.x : (int)Math.max( plot.x, Math.min( plot.x + plot.width, Math.round( x( 0 ) ) ) );
	int y0 = vScale.logEnabled ? plot.y + plot.height : (int)Math.max( plot.y, Math.min( plot.y + plot.height, Math.round( y( 0 ) ) ) );
	Rectangle areas[] = { new Rectangle( x0, plot.y, plot.x + plot.width - x0, y0 - plot.y ), new Rectangle( plot.x, plot.y, x0 - plot.x, y0 - plot.y ),
			      new Rectangle( plot.x, y0, x0 - plot.x, plot.y + plot.height - y0 ),
			      new Rectangle( x0, y0, plot.x + plot.width - x0, plot.y + plot.height - y0 ) };
	for ( int i = 0; i < 4; i++ ) {
	    if ( quadrants[ i ].color != null ) {
		g.setColor( quadrants[ i ].color );
		g.fill( areas[ i ] );
	    }
	}
	double vMarks[] = vScale.marks(), hMarks[] = hScale.marks();
	for ( int j = 0; j + 1 < vMarks.length && grid.enabled && grid.coloredBands; j++ ) {
	    g.setColor( grid.bandsColors[ j % 2 ] );
	    g.fillRect( plot.x, (int)Math.round( y( vMarks[ j + 1 ] ) ), plot.width, (int)Math.round( y( vMarks[ j ] ) - y( vMarks[ j + 1 ] ) ) );
	}
	for ( int j = 0; j < vMarks.length && grid.enabled; j++ ) {
	    int inner = grid.innerLogLinesCount > 0 ? grid.innerLogLinesCount : vScale.logBase - 2;
	    for ( int k = 0; k <= ( vScale.logEnabled && grid.innerLogLines && j + 1 < vMarks.length ? inner : 0 ); k++ ) {
		int y = (int)Math.round( y( vMarks[ j ] + ( k == 0 ? 0 : k * ( vMarks[ j + 1 ] - vMarks[ j ] ) / ( inner + 1 ) ) ) );
		if ( k > 0 || grid.isVisible( j ) ) {
		    grid.drawLine( g, plot.x, y, plot.x + plot.width, y );
		}
	    }
	}
	for ( int j = 0; j < hMarks.length && gridCrossedLines.enabled; j++ ) {
	    if ( gridCrossedLines.isVisible( j ) ) {
		int x = (int)Math.round( x( hMarks[ j ] ) );
		gridCrossedLines.drawLine( g, x, plot.y, x, plot.y + plot.height );
	    }
	}
	for ( int i = 0; i < 4; i++ ) {
	    if ( quadrants[ i ].title != null ) {
		drawText( g, quadrants[ i ].title, vScale.font, Color.black, null, i == 0 || i == 3 ? plot.x + plot.width - 4 : plot.x + 4,
			  i < 2 ? plot.y + 4 : plot.y + plot.height - 4, i == 0 || i == 3 ? 2 : 0, i < 2 ? 0 : 2 );
	    }
	}
	Shape clip = g.getClip();
	g.clipRect( plot.x, plot.y, plot.width + 1, plot.height + 1 );
	for ( int i = 0; i < series.size(); i++ ) {
	    ScatterSerie serie = (ScatterSerie)series.elementAt( i );
	    serie.draw( this, g );
	    for ( int j = 0; j < serie.shapes.length; j++ ) {
		// Points beyond the scales are not shown, so they answer no mouse
		if ( serie.shapes[ j ] != null && ! serie.shapes[ j ].intersects( plot ) ) {
		    serie.shapes[ j ] = null;
		}
	    }
	    RegressionLine regression = serie.regressionLine;
	    if ( regression.enabled ) {
		double xs[] = new double[ serie.values.length ], ys[] = new double[ xs.length ], lo = Double.NaN, hi = Double.NaN;
		for ( int j = 0; j < xs.length; j++ ) {
		    xs[ j ] = serie.values[ j ][ 0 ];
		    ys[ j ] = serie.values[ j ][ 1 ];
		    lo = Double.isNaN( lo ) || xs[ j ] < lo ? xs[ j ] : lo;
		    hi = Double.isNaN( hi ) || xs[ j ] > hi ? xs[ j ] : hi;
		}
		double fit[] = regression.fit( xs, ys );
		g.setColor( regression.color == null ? serie.color : regression.color );
		g.setStroke( stroke( regression.thickness, regression.style, regression.dashSize, regression.dashSpace ) );
		g.drawLine( (int)Math.round( x( lo ) ), (int)Math.round( y( fit[ 0 ] * lo + fit[ 1 ] ) ),
			    (int)Math.round( x( hi ) ), (int)Math.round( y( fit[ 0 ] * hi + fit[ 1 ] ) ) );
	    }
	}
	g.setClip( clip );
	g.setStroke( stroke( 1, 0, 0, 0 ) );
	if ( vSeriesBase.enabled && ! vScale.logEnabled ) {
	    g.setColor( vSeriesBase.color );
	    g.drawLine( plot.x, y0, plot.x + plot.width, y0 );
	}
	if ( hSeriesBase.enabled && ! hScale.logEnabled ) {
	    g.setColor( hSeriesBase.color );
	    g.drawLine( x0, plot.y, x0, plot.y + plot.height );
	}
	Axis axes[] = { xAxis, txAxis, yAxis, ryAxis };
	int right = plot.x + plot.width, bottom = plot.y + plot.height;
	int ends[][] = { { plot.x, bottom, right, bottom }, { plot.x, plot.y, right, plot.y }, { plot.x, plot.y, plot.x, bottom }, { right, plot.y, right, bottom } };
	for ( int i = 0; i < 4; i++ ) {
	    if ( axes[ i ].enabled ) {
		g.setColor( axes[ i ].color );
		g.setStroke( stroke( axes[ i ].thickness, 0, 0, 0 ) );
		g.drawLine( ends[ i ][ 0 ], ends[ i ][ 1 ], ends[ i ][ 2 ], ends[ i ][ 3 ] );
	    }
	}
	g.setStroke( stroke( 1, 0, 0, 0 ) );
	int vSide = vScale.position == 1 ? right : plot.x, vOut = vScale.position == 1 ? 1 : -1;
	for ( int j = 0; j < vMarks.length; j++ ) {
	    int y = (int)Math.round( y( vMarks[ j ] ) );
	    if ( vScale.marksEnabled ) {
		g.setColor( vScale.marksColor );
		g.drawLine( vSide, y, vSide + 3 * vOut, y );
	    }
	    if ( vScale.labelsEnabled && contains( vScale.visibleLabels, j ) ) {
		drawText( g, vScale.label( j, vMarks[ j ], getLocale() ), vScale.font, vScale.color, null, vSide + 5 * vOut, y, vOut < 0 ? 2 : 0, 1 );
	    }
	}
	int hSide = hScale.position == 7 ? plot.y : bottom, hOut = hScale.position == 7 ? -1 : 1;
	for ( int j = 0; j < hMarks.length; j++ ) {
	    int x = (int)Math.round( x( hMarks[ j ] ) );
	    if ( hScale.marksEnabled ) {
		g.setColor( hScale.marksColor );
		g.drawLine( x, hSide, x, hSide + 3 * hOut );
	    }
	    if ( hScale.labelsEnabled && contains( hScale.visibleLabels, j ) ) {
		drawText( g, hScale.label( j, hMarks[ j ], getLocale() ), hScale.font, hScale.color, null, x, hSide + 5 * hOut, 1, hOut < 0 ? 2 : 0 );
	    }
	}
    }

    void toolTipLines( AbstractSerie serie, int index, Vector lines ) {
	ScatterSerie s = (ScatterSerie)serie;
	if ( toolTip.type == 2 && s.title != null ) {
	    lines.addElement( s.title );
	}
	if ( s.toolTipContent != null && index < s.toolTipContent.length && s.toolTipContent[ index ] != null ) {
	    lines.addElement( s.toolTipContent[ index ] );
	    return;
	}
	for ( int i = 0; i < s.values[ index ].length; i++ ) {
	    String name = i < s.toolTipText.length && s.toolTipText[ i ] != null ? s.toolTipText[ i ] + ": " : "";
	    String format = i < s.valuesFormat.length && s.valuesFormat[ i ] != null ? s.valuesFormat[ i ] : "0.##";
	    lines.addElement( name + Scale.format( format, s.values[ index ][ i ], getLocale() ) );
	}
    }
}
