/*
 * Checks OHLC bars, candlesticks, target lines and zones, and regression lines, both in the pixels
 * of a painted GraphApplet page and by calling OHLCBarSerie and RegressionLine directly. Page
 * tests pass name, value pairs to Pages.open, paint once and sample colors at pixel points from
 * g.cat and g.val. stopsWithGraphException confirms that malformed params fail.
 * TargetLine.setPosition is called on the class, so the test that relies on its value sets it back
 * to 0 afterwards.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * GraphApplet's OHLC and candlestick series, target lines and zones and
 * regression lines, and the color and fitting rules they rest on.
 */
class GraphOHLCTest {

    /**
     * Two rows of open, high, low and close: the first closes at 12, above its open of 10, and the
     * second at 10, below its open of 12.
     */
    static final String ROWS = "10,14,8,12,12,13,9,10";

    /**
     * Tells whether opening a page stops with a GraphException.
     */
    private static boolean stopsWithGraphException( String... params ) {
	Throwable t = assertThrows( Exception.class, () -> Pages.open( "GraphApplet", params ) );
	// openPage reaches AppletViewer through Method.invoke, which wraps what it throws, so the
	// whole cause chain is searched.
	while ( t != null && ! ( t instanceof GraphException ) ) {
	    t = t.getCause();
	}
	return t != null;
    }

    @Test
    void ohlcSeriesDrawEachType() throws Exception {
	// rows holds six series of four name, value pairs each, with serie i of type i on graph set i.
	String params[] = { "nrofgraphsets", "5", "autoscalepositioningon", "yes" }, rows[] = new String[ 6 * 8 ];
	for ( int i = 0; i < 6; i++ ) {
	    String s = "serie" + ( i + 1 );
	    String serie[] = { s, "ohlc,T" + i + ",0000FF", s + "_type", "" + i, s + "_values", ROWS, s + "_graphsetindex", "" + i };
	    System.arraycopy( serie, 0, rows, i * 8, 8 );
	}
	String more[] = { "serie1_width", "20", "serie1_dashsize", "6", "serie1_dashthickness", "3", "serie1_bearishcolor", "FF0000",
			  "serie1_bullishcolor", "00AA00", "serie2_bullishcolor", "00AA00", "serie5_bullishcolor", "00AA00", "serie5_cswickcolor", "FF00FF",
			  "serie5_csbordercolor", "00FFFF", "serie6_bullishcolor", "00AA00" };
	String all[] = new String[ params.length + rows.length + more.length ];
	System.arraycopy( params, 0, all, 0, params.length );
	System.arraycopy( rows, 0, all, params.length, rows.length );
	System.arraycopy( more, 0, all, params.length + rows.length, more.length );
	Graph g = Pages.graph( Pages.open( "GraphApplet", all ) );
	BufferedImage image = Pages.paint( g );
	GraphSet sets[] = new GraphSet[ 6 ];
	for ( int i = 0; i < 6; i++ ) {
	    sets[ i ] = g.getGraphSet( i );
	}
	double c = g.cat( 0 );
	// Bars: open tick left, close tick right, 3 pixels thick; type 1 has no open tick
	assertEquals( 0x00AA00, Pages.rgb( image, c - 4, g.val( sets[ 0 ], 10 ) ) );
	// The close tick is read one pixel below its value because dashthickness makes it 3 pixels
	// thick.
	assertEquals( 0x00AA00, Pages.rgb( image, c + 4, g.val( sets[ 0 ], 12 ) + 1 ) );
	// The second row closes below its open, so its bar at value 11 takes the bearish color.
	assertEquals( 0xFF0000, Pages.rgb( image, g.cat( 1 ), g.val( sets[ 0 ], 11 ) ) );
	assertEquals( 20, ( (GraphSerie)g.getSeries().elementAt( 0 ) ).width, 0 );
	assertNotEquals( 0x00AA00, Pages.rgb( image, c - 3, g.val( sets[ 1 ], 10 ) ) );
	assertEquals( 0x00AA00, Pages.rgb( image, c + 3, g.val( sets[ 1 ], 12 ) ) );
	// Lines: through the closes, or through (high + low) / 2 for type 3
	assertEquals( 0x0000FF, Pages.rgb( image, ( c + g.cat( 1 ) ) / 2, g.val( sets[ 2 ], 11 ) ) );
	assertEquals( 0x0000FF, Pages.rgb( image, ( c + g.cat( 1 ) ) / 2, g.val( sets[ 3 ], 11 ) ) );
	// Candles: a filled body, the wick above it, the border; type 5 leaves bullish bodies hollow
	assertEquals( 0x00AA00, Pages.rgb( image, c + 2, g.val( sets[ 4 ], 11 ) ) );
	// Value 13 lies between the body top of 12 and the high of 14, on the wick.
	assertEquals( 0xFF00FF, Pages.rgb( image, c, g.val( sets[ 4 ], 13 ) ) );
	// The body spans 0.3 slot on each side of the category, from open 10 to close 12, and its left
	// edge takes the border color.
	Rectangle body = g.box( c - g.slot * 0.3, c + g.slot * 0.3, g.val( sets[ 4 ], 10 ), g.val( sets[ 4 ], 12 ) );
	assertEquals( 0x00FFFF, Pages.rgb( image, body.x, body.getCenterY() ) );
	// Type 5 leaves the bullish body white inside but fills the bearish one at category 1 in
	// FF0000, though serie6 sets no bearish color.
	assertEquals( 0xFFFFFF, Pages.rgb( image, c + 2, g.val( sets[ 5 ], 11 ) ) );
	assertEquals( 0xFF0000, Pages.rgb( image, g.cat( 1 ) + 2, g.val( sets[ 5 ], 11 ) ) );
	// Five values do not make whole rows of four, and the page is expected to fail.
	assertTrue( stopsWithGraphException( "serie1", "ohlc,X", "serie1_type", "0", "serie1_values", "1,2,3,4,5" ) );
    }

    @Test
    void targetLinesAndZonesStandInTheirGraphSet() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "serie1", "bar,B,888888", "serie1_values", "40,40,40", "graphset0_gridon", "no",
					   "targetline1", "20", "targetline1_color", "FF0000", "targetline1_thickness", "3", "targetline1_text", "Goal",
					   "targetline1_textcolor", "0000FF", "targetline1_textposition", "1", "targetline1_position", "1",
					   "targetzone1", "60,60,60,50,50,50", "targetzone1_color", "FFFF00", "targetzone1_upperbordercolor", "00FF00",
					   "targetzone1_stretchon", "yes", "graphset0_autoscaleon", "no", "graphset0_scalemaxvalue", "80" ) );
	BufferedImage image = Pages.paint( g );
	GraphSet set = g.getGraphSet( 0 );
	// The 3-pixel line is read one pixel below its value.
	assertEquals( 0xFF0000, Pages.rgb( image, g.cat( 1 ), g.val( set, 20 ) + 1 ) );
	// With textposition 1, the blue Goal text is looked for in a 40 by 14 box above the line at
	// the plot's right end.
	assertTrue( Pages.ink( image, new Rectangle( g.plot.x + g.plot.width - 40, (int)g.val( set, 20 ) - 16, 40, 14 ), 0x0000FF ) );
	// With stretchon, the zone fill reaches 2 pixels from the plot's left edge, before the first
	// category.
	assertEquals( 0xFFFF00, Pages.rgb( image, g.plot.x + 2, g.val( set, 55 ) ) );
	assertEquals( 0x00FF00, Pages.rgb( image, g.cat( 1 ), g.val( set, 60 ) ) );
	TargetLine.setPosition( 0 );
	// Unlike the six values above, three values for a zone make the page fail.
	assertTrue( stopsWithGraphException( "serie1", "bar,B", "serie1_values", "1", "targetzone1", "1,2,3" ) );
    }

    @Test
    void regressionLinesFitTheValues() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "graphset0_gridon", "no", "serie1", "point,P", "serie1_values", "1,3,5,7",
					   "serie1_reglineon", "yes", "serie1_reglinecolor", "FF00FF", "serie1_reglinethickness", "3",
					   "serie2", "point,Q", "serie2_values", "1,3,5,7", "serie2_reglineon", "yes", "serie2_reglinecolor", "00FFFF",
					   "serie2_reglineautointercepton", "no", "serie2_reglineinterceptvalue", "0", "serie2_reglinestyle", "1",
					   "serie2_reglinedashsize", "4", "serie2_reglinedashspace", "4" ) );
	BufferedImage image = Pages.paint( g );
	GraphSet set = g.getGraphSet( 0 );
	// Values 1, 3, 5, 7 at categories 0 to 3 fit y = 2x + 1, which gives 4 at category 1.5; the
	// 3-pixel line is read one pixel down.
	assertEquals( 0xFF00FF, Pages.rgb( image, g.cat( 1.5 ), g.val( set, 4 ) + 1 ) );
	int dashes = 0;
	for ( double x = 2; x < 3; x += 0.02 ) {
	    // With the intercept fixed at 0, the slope is the sum of x·y over the sum of x², so 34 /
	    // 14.
	    dashes += Pages.rgb( image, g.cat( x ), g.val( set, x * 34 / 14 ) ) == 0x00FFFF ? 1 : 0;
	}
	// Fifty samples between categories 2 and 3 must hit the 4-on, 4-off dashes some of the time
	// but not always.
	assertTrue( dashes > 5 && dashes < 45 );
    }

    @Test
    void rowsAreBearishWhenTheyCloseBelowTheirOpen() {
	OHLCBarSerie serie = new OHLCBarSerie( new double[][] { { 5, 9, 4, 6 }, { 6, 7, 3, 4 }, { 4, 4, 4, 4 } }, "s" );
	serie.setBearishColor( Color.red );
	serie.setBullishColor( Color.green );
	// Row 0 closes at 6, above its open of 5; row 1 closes at 4, below 6; row 2's equal open and
	// close count as bullish.
	assertEquals( Color.green, serie.rowColor( 0 ) );
	assertEquals( Color.red, serie.rowColor( 1 ) );
	assertEquals( Color.green, serie.rowColor( 2 ) );
	serie.highlighted = true;
	// Highlighting takes precedence over the bearish color.
	assertEquals( serie.highlightColor, serie.rowColor( 1 ) );
    }

    @Test
    void regressionFitsSlopeAndInterceptOrKeepsTheGivenIntercept() {
	RegressionLine line = new RegressionLine();
	// fit returns slope and then intercept. The NaN point is skipped, and (0,1), (1,3), (3,7),
	// (4,9) give 2 and 1.
	assertArrayEquals( new double[] { 2, 1 }, line.fit( new double[] { 0, 1, 2, 3, 4 }, new double[] { 1, 3, Double.NaN, 7, 9 } ), 1e-9 );
	line.setAutoInterceptEnabled( false );
	line.setInterceptValue( 3 );
	// With the intercept held at 3, the slope fits y − 3: (1·2 + 2·4) / (1 + 4) = 2.
	assertArrayEquals( new double[] { 2, 3 }, line.fit( new double[] { 1, 2 }, new double[] { 5, 7 } ), 1e-9 );
    }
}
