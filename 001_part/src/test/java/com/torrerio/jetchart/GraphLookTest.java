package com.torrerio.jetchart;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * GraphApplet's labels, titles, legends, backgrounds, 3D and horizontal
 * charts and script methods, and the label and serie rules they rest on.
 */
class GraphLookTest {

    /**
     * Returns the room below a category where its label stands.
     */
    private static Rectangle under( Graph g, int category ) {
	return new Rectangle( (int)( g.cat( category ) - g.slot / 2 ), g.plot.y + g.plot.height + 4, (int)g.slot, 40 );
    }

    @Test
    void categoryLabelsFollowStepStatusGapsAndDates() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "labels", "Alpha,Beta,Gamma,Delta,Epsilon", "labelstep", "2", "labelstatus", "1,1,0",
					   "labelsfont", "Serif,14,1", "graphset0_labelscolor", "FF0000", "serie1", "bar,S", "serie1_values", "1,2,3,4,5" ) );
	BufferedImage image = Pages.paint( g );
	assertTrue( Pages.ink( image, under( g, 0 ), 0xFF0000 ) );
	assertFalse( Pages.ink( image, under( g, 1 ), 0xFF0000 ) );
	assertFalse( Pages.ink( image, under( g, 2 ), 0xFF0000 ) );
	assertTrue( Pages.ink( image, under( g, 4 ), 0xFF0000 ) );
	g = Pages.graph( Pages.open( "GraphApplet", "startdate", "2024-01-31", "dateincrement", "1,2", "monthlabelson", "yes", "locale", "fr,FR",
				     "labelsections", "8", "startgap", "40", "endgap", "20", "verticallabelson", "yes",
				     "verticallabelsopaque", "yes", "graphset0_labelscolor", "0000FF", "serie1", "line,S", "serie1_values", "1,2" ) );
	image = Pages.paint( g );
	assertEquals( "févr.", g.label( 1 ) );
	assertEquals( 8, g.count() );
	assertEquals( g.plot.x + 40 + g.slot / 2, g.cat( 0 ), 1e-9 );
	assertEquals( g.plot.x + g.plot.width - 20 - g.slot / 2, g.cat( 7 ), 1e-9 );
	// A turned label runs down from the axis, narrow and tall
	assertTrue( Pages.ink( image, new Rectangle( (int)g.cat( 1 ) - 6, g.plot.y + g.plot.height + 20, 12, 8 ), 0x0000FF ) );
	assertFalse( Pages.ink( image, new Rectangle( (int)g.cat( 1 ) + 8, g.plot.y + g.plot.height + 4, 30, 30 ), 0x0000FF ) );
    }

    @Test
    void datesStepByTheirFieldInTheLocale() {
	Graph g = new Graph();
	g.setLocale( new Locale( "fr", "FR" ) );
	g.setStartDate( "2024-01-31" );
	g.setDateIncrement( 1, Calendar.MONTH );
	assertEquals( "29/02/2024", g.label( 1 ) );
	g.setDateIncrement( 7 );
	assertEquals( "07/02/2024", g.label( 1 ) );
	g = new Graph();
	g.setLocale( Locale.US );
	g.setMonthLabelsEnabled( true );
	assertEquals( "Jan", g.label( 0 ) );
	assertEquals( "Feb", g.label( 13 ) );
    }

    @Test
    void autoSpacingDropsLabelsThatWouldOverlap() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "labels", "Zero zero zero zero zero zero zero zero zero,B\\nB\\nB,C,D,E,F",
					   "graphset0_labelscolor", "FF0000", "serie1", "bar,S", "serie1_values", "1,2,3,4,5,6" ) );
	// The second and third lines of label 1 stand below label 0's single line
	BufferedImage image = Pages.paint( g );
	Rectangle lower = new Rectangle( (int)g.cat( 1 ) - 4, g.plot.y + g.plot.height + 8 + g.getFontMetrics( g.labelsFont ).getHeight(), 8, 20 );
	assertTrue( Pages.ink( image, lower, 0xFF0000 ) );
	g.setAutoLabelSpacingEnabled( true );
	image = Pages.paint( g );
	assertTrue( Pages.ink( image, under( g, 0 ), 0xFF0000 ) && Pages.ink( image, under( g, 2 ), 0xFF0000 ) );
	assertFalse( Pages.ink( image, lower, 0xFF0000 ) );
    }

    @Test
    void titlesAndLegendsTakeTheirPlaces() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "title", "Top,Second", "titlecolor", "FF0000", "titlegap", "6",
					   "lefttitle", "Left", "lefttitlecolor", "00AA00", "lefttitlegap", "20", "bottomtitle", "Under",
					   "nroflegends", "1", "legend1_position", "2", "legend1_backcolor", "FFFF00", "legend0_position", "3",
					   "serie1", "bar,One", "serie1_values", "1,2", "serie1_legendindex", "1",
					   "serie2", "line,Two", "serie2_values", "2,1", "serie2_legendon", "no",
					   "serie3", "line,Three", "serie3_values", "1,3", "serie3_legendstyle", "1" ) );
	BufferedImage image = Pages.paint( g );
	java.awt.FontMetrics fm = g.getFontMetrics( g.titleFont );
	assertEquals( 2 * fm.getHeight() + 6, g.titleBounds.height );
	assertTrue( Pages.ink( image, g.titleBounds, 0xFF0000 ) );
	Legend left = g.getLegend( 1 ), top = g.getLegend( 0 );
	assertEquals( 1, left.entries.size() );
	assertEquals( "Three", ( (AbstractSerie)top.entries.elementAt( 0 ) ).title );
	assertEquals( 1, top.entries.size() );
	assertTrue( left.getX() + left.getWidth() < g.getLeftTitle().getX() && top.getY() < g.plot.y );
	assertEquals( 0xFFFF00, Pages.rgb( image, left.getX() + 2, left.getY() + 2 ) );
	assertTrue( g.plot.x - ( g.getLeftTitle().getX() + g.getLeftTitle().getWidth() ) >= 20 );
	assertTrue( Pages.ink( image, g.getLeftTitle().getBounds(), 0x00AA00 ) );
	assertTrue( g.getBottomTitle().getY() > g.plot.y + g.plot.height );
    }

    @Test
    void backgroundsWallMarginsAndBorderArePainted() throws Exception {
	Applet applet = Pages.open( "GraphApplet", "color", "FFEECC", "gradientcolors", "FF0000,0000FF", "gradientcolorsarea", "1",
				    "topmargin", "40", "leftmargin", "30", "borderon", "yes", "bordercolor", "FF00FF", "legendon", "no",
				    "serie1", "point,S", "serie1_values", "1,2", "backgroundimage", "none.png", "serie2", "point,,0000FF", "serie2_values", "2,1" );
	Graph g = Pages.graph( applet );
	BufferedImage image = Pages.paint( g );
	// An image with no area part is left out; a serie with no title keeps its color
	assertNull( g.backgroundImage );
	Rectangle point = Pages.shape( g, 1, 0 );
	assertEquals( 0x0000FF, Pages.rgb( image, point.getCenterX(), point.getCenterY() ) );
	assertEquals( 0xFFEECC, Pages.rgb( image, 5, 5 ) );
	assertTrue( g.plot.y >= 40 + 6 && g.plot.x >= 30 );
	assertTrue( Pages.rgb( image, g.plot.x + 2, g.plot.y + 20 ) >> 16 > 0xE0 );
	assertTrue( ( Pages.rgb( image, g.plot.x + g.plot.width - 2, g.plot.y + 20 ) & 0xFF ) > 0xE0 );
	assertEquals( 0xFF00FF, Pages.rgb( Pages.paint( applet ), 0, 0 ) );
	g = Pages.graph( Pages.open( "GraphApplet", "wallon", "yes", "wallcolor", "CCFFCC", "wallshadowon", "yes", "wallshadowcolor", "333333",
				     "graphset0_gridon", "no", "serie1", "point,S", "serie1_values", "1,2" ) );
	image = Pages.paint( g );
	assertEquals( 0xCCFFCC, Pages.rgb( image, g.plot.getCenterX(), g.plot.y + 3 ) );
	assertEquals( 0x333333, Pages.rgb( image, g.plot.x + g.plot.width + 2, g.plot.getCenterY() ) );
    }

    @Test
    void threeDAndHorizontalChartsTurnTheBars() throws Exception {
	Graph g = Pages.graph( Pages.open( "GraphApplet", "3D", "yes", "depth", "16", "3dseriesinline", "yes", "graphset0_xaxis3dcolor", "00FF00",
					   "graphset0_gridon", "no", "serie1", "bar,A,FF0000", "serie1_values", "5,5", "serie2", "bar,B,0000FF",
					   "serie2_values", "5,5" ) );
	BufferedImage image = Pages.paint( g );
	Rectangle a = Pages.shape( g, 0, 0 );
	Rectangle b = Pages.shape( g, 1, 0 );
	assertEquals( new java.awt.Point( a.x + 8, a.y - 8 ), b.getLocation() );
	assertEquals( new java.awt.Color( 0xFF0000 ).darker().getRGB() & 0xFFFFFF, Pages.rgb( image, a.x + a.width + 3, a.getCenterY() ) );
	assertEquals( 0x00FF00, Pages.rgb( image, g.plot.x + 12, g.plot.y + g.plot.height - 3 ) );
	g = Pages.graph( Pages.open( "GraphApplet", "horizontal", "yes", "serie1", "bar,A", "serie1_values", "5,10" ) );
	Pages.paint( g );
	Rectangle bar = Pages.shape( g, 0, 1 );
	assertEquals( g.val( g.getGraphSet( 0 ), 10 ), bar.x + bar.width, 1 );
	assertTrue( bar.width > bar.height && bar.y > Pages.shape( g, 0, 0 ).y );
    }

    @Test
    void scriptMethodsChangeTheChart() throws Exception {
	Applet applet = Pages.open( "GraphApplet", "serie1", "bar,A", "serie1_values", "5,10", "serie2", "line,B", "serie2_values", "5,10" );
	Graph g = Pages.graph( applet );
	Object calls[][] = { { "set3DEnabled", true }, { "set3DSeriesInLineEnabled", true }, { "setHorizontalGraphEnabled", true },
			     { "setGridEnabled", 0, false }, { "setGridColor", 0, "FF0000" }, { "setTitle", "One|Two" },
			     { "setLeftTitle", "L" }, { "setRightTitle", "R" }, { "setBottomTitle", "B" }, { "setGradientColors", "FF0000", "00FF00" },
			     { "setGradientOrientation", 1 }, { "setDepth", 20 }, { "setLegendPosition", 1 }, { "setTopMargin", 31 },
			     { "setLeftMargin", 32 }, { "setRightMargin", 33 }, { "setBottomMargin", 34 }, { "setDrawingCursorEnabled", true },
			     { "setSeriesEnabled", 2, false }, { "repaintChart" } };
	for ( int i = 0; i < calls.length; i++ ) {
	    Object args[] = new Object[ calls[ i ].length - 1 ];
	    System.arraycopy( calls[ i ], 1, args, 0, args.length );
	    Pages.call( applet, (String)calls[ i ][ 0 ], args );
	}
	assertTrue( g.in3D && g.seriesInLine && g.horizontal && ! g.getGraphSet( 0 ).grid.enabled );
	assertEquals( new java.awt.Color( 0xFF0000 ), g.getGraphSet( 0 ).grid.color );
	assertArrayEquals( new String[] { "One", "Two" }, g.title );
	assertEquals( "L" + "R" + "B", g.leftTitle.text + g.rightTitle.text + g.bottomTitle.text );
	assertEquals( 1, g.gradientOrientation );
	assertEquals( new java.awt.Color( 0x00FF00 ), g.gradientColors[ 1 ] );
	assertEquals( 20 + 20, g.hDepth + g.vDepth );
	assertEquals( 1, g.getLegend( 0 ).position );
	assertEquals( 31 + 32 + 33 + 34, g.topMargin + g.leftMargin + g.rightMargin + g.bottomMargin );
	assertEquals( Cursor.CROSSHAIR_CURSOR, g.getCursor().getType() );
	assertEquals( 1, g.getSeries().size() );
	BufferedImage image = Pages.paint( g );
	assertTrue( g.getLegend( 0 ).getY() > g.plot.y + g.plot.height && g.plot.y >= 31 );
	assertTrue( Pages.ink( image, g.titleBounds, 0x000000 ) );
    }

    @Test
    void aSerieLeavesAndRejoinsItsGraphSet() throws Exception {
	Applet applet = Pages.open( "GraphApplet", "nrofgraphsets", "1", "serie1", "bar,A", "serie1_values", "1,2",
				    "serie2", "line,B", "serie2_values", "2,1", "serie2_graphsetindex", "1" );
	Graph g = Pages.graph( applet );
	GraphSet set = g.getGraphSet( 1 );
	Pages.call( applet, "setSeriesEnabled", 2, false );
	assertEquals( 1, g.graphSets.size() );
	assertEquals( null, set.getSeries() );
	assertEquals( 1, g.getSeries().size() );
	Pages.call( applet, "setSeriesEnabled", 2, true );
	Pages.call( applet, "setSeriesEnabled", 2, true );
	assertEquals( set, g.getGraphSet( 1 ) );
	assertEquals( 1, set.getSeries().size() );
	assertEquals( 2, g.getSeries().size() );
    }
}
