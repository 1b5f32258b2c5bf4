/*
 * Checks how series of each kind land on painted graph sets, and the Scale and stacking arithmetic
 * beneath them. Page tests pass name, value pairs to Pages.open, paint once, then compare series
 * shapes and pixel colors with points mapped by g.val and g.cat. The last three tests call Scale
 * and Graph.stack directly, without a page.
 */
package com.torrerio.jetchart;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * GraphApplet's series drawn on graph sets, and the scale and stacking rules they rest on.
 */
class GraphSeriesTest {

    @Test
    void seriesAreDrawnAsTheirParametersSay() throws Exception {
	// Writes a 2 by 2 image, opaque 00AA00 in both rows, for the image serie to show.
	Pages.png( "dot.png", 0xFF00AA00, 0xFF00AA00 );
	// Nine series are given, but serie8 is switched off with serie8_on no.
	Graph g = Pages.graph( Pages.open( "GraphApplet", "labels", "A,B,C,D", "nrofgraphsets", "1", "autoscalepositioningon", "yes",
					   "serie1", "bar,Bars,FF0000", "serie1_values", "10,,30,20", "serie1_borderon", "yes",
					   "serie1_marklegendon", "yes", "serie1_marklegendopaque", "yes", "serie1_marklegendbackcolor", "FFFF00",
					   "serie2", "stackbar,Low,00FF00", "serie2_values", "5,5,5,5",
					   "serie3", "stackbar,High,0000FF", "serie3_values", "5,-5,5,5",
					   "serie4", "line,Line,FF00FF", "serie4_values", "2,4,,8", "serie4_thickness", "3", "serie4_graphsetindex", "1",
					   "serie5", "area,Area,00FFFF", "serie5_values", "6,6,6", "serie5_startpoint", "1", "serie5_graphsetindex", "1",
					   "serie6", "point,Points,888888", "serie6_values", "1,1,1,1", "serie6_shape", "1", "serie6_graphsetindex", "1",
					   "serie7", "image", "serie7_values", "7,,,", "serie7_images", "dot.png", "serie7_graphsetindex", "1",
					   "serie8", "bar,Off", "serie8_values", "9,9,9,9", "serie8_on", "no",
					   "serie9", "line,Status,00AA00", "serie9_values", "3,3,3,3", "serie9_graphsetindex", "1",
					   "serie9_coordstatus", "1,0,1,1", "serie9_hiddenlineson", "yes" ) );
	Vector series = g.getSeries();
	// The image serie's picture is loaded before painting so that it appears in the image.
	Pages.load( ( (ImageSerie)series.elementAt( 6 ) ).images[ 0 ] );
	BufferedImage image = Pages.paint( g );
	// Only the eight series that are on are kept, so serie7 sits at index 6.
	assertEquals( 8, series.size() );
	GraphSet bars = g.getGraphSet( 0 ), lines = g.getGraphSet( 1 );
	Rectangle r = Pages.shape( g, 0, 0 );
	assertEquals( g.val( bars, 10 ), r.y, 1 );
	assertEquals( 0xFF0000, Pages.rgb( image, r.getCenterX(), r.getCenterY() ) );
	// serie1_borderon draws a black edge, and marklegend draws a yellow-backed label just above
	// the bar.
	assertEquals( 0x000000, Pages.rgb( image, r.x, r.getCenterY() ) );
	assertEquals( 0xFFFF00, Pages.rgb( image, r.getCenterX(), r.y - 3 ) );
	// The empty second value leaves no shape at category B.
	assertNull( Pages.shape( g, 0, 1 ) );
	// Stack bars stand on each other; a negative one hangs from the base
	assertEquals( Pages.shape( g, 1, 0 ).y, Pages.shape( g, 2, 0 ).getMaxY(), 1 );
	Rectangle hangs = Pages.shape( g, 2, 1 );
	assertEquals( g.val( bars, 0 ), hangs.y, 1 );
	assertEquals( 0x0000FF, Pages.rgb( image, hangs.getCenterX(), hangs.getCenterY() ) );
	// The line is 3 pixels thick and breaks at the empty value
	double x0 = g.cat( 0 ), x1 = g.cat( 1 ), y0 = g.val( lines, 2 ), y1 = g.val( lines, 4 );
	// The line is read one pixel below the midpoint of its first segment because it is 3 pixels
	// thick.
	assertEquals( 0xFF00FF, Pages.rgb( image, ( x0 + x1 ) / 2, ( y0 + y1 ) / 2 + 1 ) );
	// Nothing is drawn at category 2, where the value is empty.
	assertNotEquals( 0xFF00FF, Pages.rgb( image, g.cat( 2 ), ( g.val( lines, 4 ) + g.val( lines, 8 ) ) / 2 ) );
	// The area starts at its start point and fills down to the base
	assertEquals( 0x00FFFF, Pages.rgb( image, g.cat( 1 ) + 5, g.val( lines, 3 ) ) );
	assertNotEquals( 0x00FFFF, Pages.rgb( image, g.cat( 0 ), g.val( lines, 3 ) ) );
	assertEquals( 0x888888, Pages.rgb( image, g.cat( 3 ), g.val( lines, 1 ) ) );
	// The segments to an absent point are hidden
	assertNotEquals( 0x00AA00, Pages.rgb( image, g.cat( 0.5 ), g.val( lines, 3 ) ) );
	assertEquals( 0x00AA00, Pages.rgb( image, g.cat( 2.5 ), g.val( lines, 3 ) ) );
	// The image serie's value 7 at category 0 shows the dot's color 00AA00.
	assertEquals( 0x00AA00, Pages.rgb( image, g.cat( 0 ), g.val( lines, 7 ) ) );
    }

    @Test
    void barsRunFromTheBottomOfTheirScaleToTheirValues() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "labels", "A,B,C", "nrofgraphsets", "1", "autoscalepositioningon", "yes",
					   "graphset0_autoscaleon", "no", "graphset0_scaleminvalue", "50", "graphset0_scalemaxvalue", "100",
					   "graphset0_scaleincrement", "10", "serie1", "bar,Bars", "serie1_values", "60,80,90",
					   "serie2", "bar,Log", "serie2_values", "2,20,200", "serie2_graphsetindex", "1", "graphset1_scalelogon", "yes" ) );
	Pages.paint( g );
	GraphSet linear = g.getGraphSet( 0 ), log = g.getGraphSet( 1 );
	Rectangle bar = Pages.shape( g, 0, 0 );
	// On the fixed 50 to 100 scale, the bar of 60 rises from 50, not from 0.
	assertArrayEquals( new double[] { g.val( linear, 60 ), g.val( linear, 50 ) }, new double[] { bar.y, bar.getMaxY() }, 1 );
	bar = Pages.shape( g, 1, 0 );
	// On the log set, the bar of 2 rises from 1, the lowest mark.
	assertArrayEquals( new double[] { g.val( log, 2 ), g.val( log, 1 ) }, new double[] { bar.y, bar.getMaxY() }, 1 );
    }

    @Test
    void graphSetsTakeTheirScalesGridsAndBands() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "labels", "A,B,C", "nrofgraphsets", "1", "autoscalepositioningon", "yes",
					   "multiplescalesgap", "0.1", "serie1", "bar,One", "serie1_values", "1,2,3",
					   "serie2", "line,Two", "serie2_values", "100,2000,30000", "serie2_graphsetindex", "1",
					   "graphset0_autoscaleon", "no", "graphset0_scaleminvalue", "0", "graphset0_scalemaxvalue", "50",
					   "graphset0_scaleincrement", "25", "graphset0_gridcolor", "FF8800", "graphset0_crossedgridon", "yes",
					   "graphset0_crossedgridcolor", "8800FF", "graphset1_scaleposition", "1", "graphset1_scalelogon", "yes" ) );
	BufferedImage image = Pages.paint( g );
	GraphSet top = g.getGraphSet( 0 ), bottom = g.getGraphSet( 1 );
	// The fixed scale from 0 to 50 with increment 25 gives three marks.
	assertArrayEquals( new double[] { 0, 25, 50 }, top.scale.marks() );
	// The log marks are powers of 10 around the values 100 to 30000.
	assertArrayEquals( new double[] { 100, 1000, 10000, 100000 }, bottom.scale.marks() );
	// Each of the two bands takes (1 − 0.1) / 2 = 0.45 of the height, after the 0.1
	// multiplescalesgap.
	assertEquals( 0.45, top.bandEnd - top.bandStart, 1e-6 );
	// The first graph set lies above the second, so its bottom sits higher than the second's top.
	assertTrue( g.val( top, 0 ) < g.val( bottom, 100000 ) );
	assertEquals( 0xFF8800, Pages.rgb( image, ( g.cat( 0 ) + g.cat( 1 ) ) / 2, g.val( top, 25 ) ) );
	assertEquals( 0x8800FF, Pages.rgb( image, g.cat( 2 ), g.val( top, 40 ) ) );
	// The log scale's labels stand at its right
	assertEquals( 1, bottom.scale.position );
	boolean text = false;
	// Scans from 4 pixels right of the plot to the edge for black text on the row of mark 1000.
	for ( int x = g.plot.x + g.plot.width + 4; x < g.getWidth(); x++ ) {
	    text = text || Pages.rgb( image, x, g.val( bottom, 1000 ) ) == 0;
	}
	assertTrue( text );
    }

    @Test
    void theExamplePageShowsItsChart() throws Exception {
	Graph g = Pages.graph( Pages.openPage( "GraphApplet.html" ) );
	BufferedImage image = Pages.paint( g );
	assertEquals( 7, g.getSeries().size() );
	assertEquals( 3, g.graphSets.size() );
	Rectangle bar = Pages.shape( g, 0, 0 );
	assertEquals( 0x3366CC, Pages.rgb( image, bar.getCenterX(), bar.getCenterY() ) );
	assertTrue( g.getLegend( 0 ).isVisible() );
	// Titles, a gradient and 3D; a candlestick serie with its regression line, a target line and zone
	assertTrue( g.in3D && g.title.length == 2 && g.leftTitle.text != null );
	// The top and bottom corners differ, which shows the background gradient.
	assertNotEquals( Pages.rgb( image, 3, 3 ), Pages.rgb( image, 3, g.getHeight() - 3 ) );
	GraphSerie candles = (GraphSerie)g.getSeries().elementAt( 6 );
	assertTrue( candles instanceof CandleStickSerie && candles.regressionLine.enabled );
	assertEquals( 1, g.getGraphSet( 2 ).targetLines.size() );
	assertEquals( 1, g.getGraphSet( 2 ).targetZones.size() );
    }

    @Test
    void autoScaleFitsTheValuesWithRoundSteps() {
	Scale scale = new Scale( 0 );
	scale.compute( 3, 37 );
	// Data from 3 to 37 widens to round bounds of 0 and 40 with step 10.
	assertArrayEquals( new double[] { 0, 40, 10 }, new double[] { scale.min, scale.max, scale.step } );
	scale.compute( -12, 30 );
	// Data from -12 to 30 gives -20 to 30 with the same step.
	assertArrayEquals( new double[] { -20, 30, 10 }, new double[] { scale.min, scale.max, scale.step } );
	scale.compute( 0.2, 0.9 );
	// Data from 0.2 to 0.9 gives 0 to 1 in steps of 0.2.
	assertArrayEquals( new double[] { 0, 1, 0.2 }, new double[] { scale.min, scale.max, scale.step }, 1e-9 );
	scale.setAutoScaleEnabled( false );
	scale.setMinValue( 10 );
	scale.setMaxValue( 20 );
	scale.compute( 3, 37 );
	// With autoscale off, the given 10 to 20 range is kept whatever the data.
	assertArrayEquals( new double[] { 10, 12, 14, 16, 18, 20 }, scale.marks() );
    }

    @Test
    void logScalePlacesPowersEvenly() {
	Scale scale = new Scale( 0 );
	scale.setLogEnabled( true );
	scale.compute( 3, 700 );
	assertArrayEquals( new double[] { 1, 10, 100, 1000 }, scale.marks() );
	// Data from 3 to 700 spans 1 to 1000, three powers, so 10 lies at 1/3 and sqrt(1000) at 1.5/3
	// = 0.5.
	assertEquals( 1 / 3.0, scale.unit( 10 ), 1e-9 );
	assertEquals( 0.5, scale.unit( Math.sqrt( 1000 ) ), 1e-9 );
	// 0 has no logarithm, so its unit is NaN.
	assertTrue( Double.isNaN( scale.unit( 0 ) ) );
	scale.setLogBase( 2 );
	scale.setLogIncrementEnabled( false );
	scale.compute( 3, 7 );
	// In base 2 without log increments, the marks run linearly in steps of 2 from 2 to 8.
	assertArrayEquals( new double[] { 2, 4, 6, 8 }, scale.marks() );
	// 4 is 2², midway between 2¹ and 2³, so its unit is 0.5.
	assertEquals( 0.5, scale.unit( 4 ), 1e-9 );
    }

    @Test
    void stacksGrowUpFromPositiveAndDownFromNegativeValues() {
	Graph g = new Graph();
	StackBarSerie a = new StackBarSerie( new double[] { 4, -2, 3 }, "a" ), b = new StackBarSerie( new double[] { 5, -6, -1 }, "b" );
	g.addSerie( a );
	g.addSerie( b );
	Vector list = new Vector();
	list.add( a );
	list.add( b );
	// Positive values stack to 4 + 5 = 9 at index 0, and negative ones to -2 − 6 = -8 at index 1,
	// which gives the range -8 to 9.
	assertArrayEquals( new double[] { -8, 9 }, g.stack( list, new Scale( 0 ) ) );
	assertArrayEquals( new double[] { 0, 0, 0 }, a.stackBase );
	// b stands on a's value on the same side: 4 at index 0 and -2 at index 1, but 0 at index 2,
	// where b's -1 is negative and a's 3 is not.
	assertArrayEquals( new double[] { 4, -2, 0 }, b.stackBase );
    }
}
