/*
 * Builds ScatterApplet charts from parameter strings, paints them, and checks pixel colours at
 * chart coordinates to confirm how series, bubbles, scales, quadrants, titles, legends, regression
 * lines, tooltips and links are drawn. Each test paints a graph into the shared image field, and
 * the rgb and count helpers read it, so only the last painted graph can be checked. g.x and g.y
 * turn chart values into pixel positions. Mouse events go through Pages.mouse, and clicks return
 * what the applet prints.
 */
package com.torrerio.jetchart;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * ScatterApplet's x/y chart as its pages set it, and the bubble and mouse rules it rests on.
 */
class ScatterTest {

    /**
     * The last picture painted, written by each test and read by rgb and count.
     */
    BufferedImage image;

    @Test
    void seriesAreDrawnAsTheirParametersSay() throws Exception {
	Pages.png( "xy.png", 0xFF00AA00, 0xFF00AA00 );
	ScatterGraph g = open( "serie1 xy,A,FF0000 serie1_values -5,5 serie1_shape 3 serie1_pointwidth 12 serie1_pointheight 6 serie2 xyline,B,00FF00"
			       + " serie2_values -8,-2,8,-2 serie2_thickness 3 serie2_markson yes serie2_marksColor 0000FF serie2_marksstyle 1 serie2_legendstyle 1"
			       + " serie3 xyimage,C,000000 serie3_values 5,5 serie3_images xy.png serie4 bubble,D,FFFF00 serie4_values -5,-7,10 serie4_maxdiameter 40"
			       + " maxzvaluescope 20 serie4_bordercolor FF00FF serie4_borderthickness 3 serie4_centerpointon yes serie4_centerpointcolor 00FFFF"
			       + " serie5 bubble,E,0000FF serie5_values 5,-7,1 serie5_maxdiameter 400 serie5_opaque no serie5_borderon no" );
	try {
	    // The third serie (index 2) is the xyimage one, and its first image is handed to
	    // Pages.load before painting so the check at (5, 5) finds its colour.
	    Pages.load( ( (XYImageSerie)g.getSeries().elementAt( 2 ) ).images[ 0 ] );
	    image = Pages.paint( g );
	} finally {
	    // The maxzvaluescope parameter reaches a static setter, so it is reset in finally;
	    // otherwise its scope of 20 would carry into other tests, such as the bubble diameter
	    // test.
	    BubbleSerie.setMaxZValueScope( 0 );
	}
	// A diamond 12 wide and 6 high
	double x = g.x( -5 ), y = g.y( 5 );
	// Inside the diamond |dx|/6 + |dy|/3 must be at most 1: (4, 0) gives 2/3, so it is red, while
	// (0, 3) lies on the tip and (4, 2) gives 4/3, so both are outside.
	assertEquals( 0xFF0000, rgb( x + 4, y ) );
	assertNotEquals( 0xFF0000, rgb( x, y + 3 ) );
	assertNotEquals( 0xFF0000, rgb( x + 4, y + 2 ) );
	// A line 3 thick, round marks of their color, a legend box
	assertEquals( 3, count( new Rectangle( (int)g.x( -4 ), (int)g.y( -2 ) - 5, 1, 11 ), 0x00FF00 ) );
	assertEquals( 0x0000FF, rgb( g.x( 8 ), g.y( -2 ) ) );
	assertNotEquals( 0x0000FF, rgb( g.x( 8 ) + 2, g.y( -2 ) + 2 ) );
	// Legend style 1 is expected to fill a box with more than 100 pixels of the serie's green.
	assertTrue( count( g.getLegend( 0 ).getBounds(), 0x00FF00 ) > 100 );
	assertEquals( 0x00AA00, rgb( g.x( 5 ), g.y( 5 ) ) );
	// 20 across at z 10 of 20: border 3 thick, centre point
	y = g.y( -7 );
	assertEquals( 0x00FFFF, rgb( x, y ) );
	assertEquals( 0xFFFF00, rgb( x + 5, y ) );
	// A row running 15 pixels right from the centre of a bubble 20 across passes its edge at 10,
	// where at least 3 magenta border pixels must lie.
	assertTrue( count( new Rectangle( (int)x, (int)y, 15, 1 ), 0xFF00FF ) >= 3 );
	// See-through, no border
	assertEquals( 0x9191FF, rgb( g.x( 5 ) + 5, g.y( -7 ) ) );
	// There is no black pixel on the same kind of row, because the border is turned off.
	assertEquals( 0, count( new Rectangle( (int)g.x( 5 ), (int)g.y( -7 ), 15, 1 ), 0 ) );
	// A serie of an unknown type is left out with its options, and so is an image with no alpha part
	g = open( "backgroundimage none.png serie1 dot,A,FF0000 serie1_legendon no serie2 xy,B,0000FF serie2_values 1,2" );
	// Only serie2 is left, and none.png gives no background image.
	assertArrayEquals( new Object[] { 1, null }, new Object[] { g.getSeries().size(), g.backgroundImage } );
	Throwable e = assertThrows( Exception.class, () -> open( "serie1 bubble,B,FF0000 serie1_values 1,2,3,4" ) );
	// This walks the cause chain to the GraphException; if there is none, e becomes null and
	// e.getCause() throws, so the test fails.
	while ( ! ( e instanceof GraphException ) ) {
	    e = e.getCause();
	}
    }

    @Test
    void scalesGridsAxesAndQuadrantsFollowTheirParameters() throws Exception {
	ScatterGraph g = open( "serie1 xy,A,FF0000 serie1_values -8,-8,8,8 vscaleautoon no vscaleminvalue -10 vscalemaxvalue 10 vscaleincrement 5"
			       + " vscaleposition 1 hscaleposition 1 gridcolor FF8800 crossedgridon yes crossedgridcolor 8800FF vseriesbasecolor 00FFFF"
			       + " hseriesbasecolor FF00FF xaxiscolor 000080 xaxisthickness 3 txaxison yes txaxiscolor 008000 ryaxison yes ryaxiscolor 800000"
			       + " wallon yes wallcolor C0C0C0 quadrant1_color E0FFE0 quadrant3_color FFE0E0 quadrant1_title Gain" );
	image = Pages.paint( g );
	Rectangle p = g.plot;
	// A fixed scale from -10 to 10 in steps of 5 gives five marks.
	assertArrayEquals( new double[] { -10, -5, 0, 5, 10 }, g.vScale.marks() );
	assertEquals( 0xFF8800, rgb( g.x( 2.5 ), g.y( 5 ) ) );
	assertEquals( 0x8800FF, rgb( g.x( 5 ), g.y( 2.5 ) ) );
	assertEquals( 0x00FFFF, rgb( g.x( 2.5 ), g.y( 0 ) ) );
	assertEquals( 0xFF00FF, rgb( g.x( 0 ), g.y( 2.5 ) ) );
	assertEquals( 0xE0FFE0, rgb( g.x( 2.5 ), g.y( 2.5 ) ) );
	// Quadrant 2 has no colour of its own, so the wall colour shows there.
	assertEquals( 0xC0C0C0, rgb( g.x( -2.5 ), g.y( 2.5 ) ) );
	assertEquals( 0xFFE0E0, rgb( g.x( -2.5 ), g.y( -2.5 ) ) );
	// Scale position 1 moves the labels, and the x axis stays at the bottom edge, 3 pixels thick
	// in an 11-pixel column.
	assertEquals( 3, count( new Rectangle( (int)g.x( 2.5 ), p.y + p.height - 5, 1, 11 ), 0x000080 ) );
	assertEquals( 0x008000, rgb( g.x( 2.5 ), p.y ) );
	assertEquals( 0x800000, rgb( p.x + p.width, g.y( 2.5 ) ) );
	// The quadrant title in its corner, scale labels right and on top
	assertTrue( count( new Rectangle( p.x + p.width - 40, p.y + 2, 36, 14 ), 0 ) > 0 );
	assertTrue( count( new Rectangle( p.x + p.width + 4, p.y, 30, p.height ), 0 ) > 0 );
	assertTrue( count( new Rectangle( p.x, p.y - 14, p.width, 10 ), 0 ) > 0 );
	g = open( "serie1 xy,A,FF0000 serie1_values 3,2,700,500 vscalelogon yes gridinnerloglineson yes gridinnerloglinescount 1 hscalelogon yes"
		  + " hscalelogbase 2 quadrant1_color E0FFE0" );
	image = Pages.paint( g );
	// Index 3 holding 10^3 shows the vertical log marks start at 1.
	assertEquals( 1000, g.vScale.marks()[ 3 ] );
	// With base 2, index 9 holds 2^10, so the horizontal marks start at 2.
	assertEquals( 1024, g.hScale.marks()[ 9 ] );
	// With one inner log line per decade, y 5.5, halfway from 1 to 10, is expected in C0C0C0.
	assertEquals( 0xC0C0C0, rgb( g.x( 16 ), g.y( 5.5 ) ) );
	// All values right of x = 0 and above y = 0: in quadrant 1
	assertEquals( 0xE0FFE0, rgb( g.x( 16 ), g.y( 20 ) ) );
    }

    @Test
    void titlesLegendsBackgroundsAndDraggingWork() throws Exception {
	Pages.png( "half.png", 0xFF00AA00, 0 );
	ScatterGraph g = open( "title Top,Second titlecolor FF0000 lefttitle Left lefttitlecolor 0000AA leftmargin 40 color FFFFE0"
			       + " gradientcolors FF0000,0000FF gradientorientation 1 gradientcolorsarea 1 backgroundimage half.png,0 bordercolor 00FF00"
			       + " locale de,DE draggable yes draggingboxcolor FF00FF nroflegends 1 legend1_position 3 legend1_backcolor FFEEDD"
			       + " serie1 xy,A,FF0000 serie1_values 0,0.5 serie2 xy,B,0000FF serie2_values 1,1 serie2_legendindex 1"
			       + " serie3 xy,C,000000 serie3_values 1,0 serie3_legendon no" );
	Pages.load( g.backgroundImage );
	image = Pages.paint( g );
	Rectangle p = g.plot;
	Legend top = g.getLegend( 1 ), legend = g.getLegend( 0 );
	assertTrue( count( g.titleBounds, 0xFF0000 ) > 0 );
	// The left title starts at the left margin of 40.
	assertEquals( 40, g.leftTitle.getX() );
	assertTrue( count( g.leftTitle.getBounds(), 0x0000AA ) > 0 );
	// Legend 0 keeps only serie1: serie2 goes to legend 1 and serie3 has its legend off.
	assertEquals( 1, legend.entries.size() );
	assertSame( g.getSeries().elementAt( 1 ), top.entries.elementAt( 0 ) );
	assertTrue( top.getY() + top.getHeight() < p.y );
	assertEquals( 0xFFEEDD, rgb( top.getX() + 2, top.getY() + 2 ) );
	// Image on the top half, gradient down the plot
	assertEquals( 0x00AA00, rgb( 3, 3 ) );
	assertEquals( 0xFFFFE0, rgb( 3, g.getHeight() - 3 ) );
	// Gradient area 1 with orientation 1 starts red at the top of the plot, so the red part there
	// is above E0.
	assertTrue( rgb( p.getCenterX(), p.y + 2 ) >> 16 > 0xE0 );
	// The border colour is painted by the parent, not by the graph.
	assertEquals( 0x00FF00, Pages.rgb( Pages.paint( g.getParent() ), 1, 1 ) );
	// The German locale writes 0.2 with a decimal comma.
	assertEquals( "0,2", g.vScale.label( 1, 0.2, g.getLocale() ) );
	// A dragged legend moves, an outline showing where to
	int x = legend.getX(), cx = x + legend.getWidth() / 2, cy = legend.getY() + legend.getHeight() / 2;
	Pages.mouse( g, MOUSE_PRESSED, cx, cy, 1 );
	Pages.mouse( g, MOUSE_DRAGGED, cx - 100, cy, 1 );
	// While dragging, the outline is drawn at the legend's left edge moved 100 pixels, before any
	// release.
	assertEquals( 0xFF00FF, Pages.rgb( Pages.paint( g ), x - 100, cy ) );
	Pages.mouse( g, MOUSE_RELEASED, cx - 100, cy, 1 );
	Pages.paint( g );
	// The release, followed by a paint, moves the legend itself by the drag's 100 pixels.
	assertEquals( x - 100, legend.getX() );
    }

    @Test
    void regressionTooltipsNotesAndLinksWork() throws Exception {
	ScatterGraph g = open( "serie1 xy,A,FF0000 serie1_values 0,0,2,2,4,4,6,6 serie1_reglineon yes serie1_reglinecolor 0000FF"
			       + " serie1_reglinethickness 3 serie1_valuesformat 0.0|0.00 serie1_tooltiptext A,B serie1_tooltipcontent ,,,Top"
			       + " serie2 xy,B,00FF00 serie2_values 0,1,6,1 serie2_tooltipon no serie2_reglineon yes serie2_reglinethickness 3"
			       + " serie2_reglineautointercepton no serie2_reglineinterceptvalue 3 serie2_urls ,b.html serie2_urltargets ,_blank"
			       + " serie2_urlcontext http://x.org/p/ note1 Hello,World note1_location 50,60 note1_backcolor FFEE00"
			       + " serie3 xy,C,00FFFF serie3_values 3,5 serie3_urls c.html serie3_urlcontext http://y.org/q/" );
	image = Pages.paint( g );
	// All of serie1's points lie on y = x, so its regression line passes (1, 1).
	assertEquals( 0x0000FF, rgb( g.x( 1 ), g.y( 1 ) ) );
	// From the intercept 3 at x = 0 down to (6, 1)
	assertEquals( 0x00FF00, rgb( g.x( 3 ), g.y( 2 ) ) );
	// The note is placed at pixel 50,60, so 2 pixels in lies on its background.
	assertEquals( 0xFFEE00, rgb( 52, 62 ) );
	Pages.mouse( g, MOUSE_MOVED, g.x( 4 ), g.y( 4 ), 0 );
	assertTrue( g.toolTip.isVisible() );
	// The tooltip texts name the lines, and each value takes its own format from the list split on
	// |.
	assertArrayEquals( new String[] { "A: 4.0", "B: 4.00" }, g.toolTip.lines );
	Pages.mouse( g, MOUSE_MOVED, g.x( 6 ), g.y( 6 ), 0 );
	// The fourth entry of tooltipcontent replaces the tip of the fourth point (6, 6).
	assertArrayEquals( new String[] { "Top" }, g.toolTip.lines );
	Pages.mouse( g, MOUSE_MOVED, g.x( 0 ), g.y( 1 ), 0 );
	assertFalse( g.toolTip.isVisible() );
	// The second url and target belong to the second point, (6, 1), and the url context is put in
	// front of b.html.
	assertEquals( "showDocument http://x.org/p/b.html _blank", click( g, 6, 1 ) );
	// Without urltargets, the link opens in _self.
	assertEquals( "showDocument http://y.org/q/c.html _self", click( g, 3, 5 ) );
    }

    @Test
    void theExamplePageShowsItsChart() throws Exception {
	java.applet.Applet applet = Pages.openPage( "ScatterApplet.html" );
	applet.stop();
	ScatterGraph g = Pages.graph( applet );
	image = Pages.paint( g );
	assertEquals( 0xDC3912, rgb( g.x( 9 ), g.y( 12 ) ) );
	assertEquals( 0x3366CC, rgb( g.x( 4 ), g.y( 5 ) ) );
	assertEquals( 0x000000, rgb( g.x( 7 ), g.y( -8 ) ) );
	assertEquals( 0xE8F8E8, rgb( g.x( 8 ), g.y( 2 ) ) );
	// The example page places its legend below the plot.
	assertTrue( g.getLegend( 0 ).getY() > g.plot.y + g.plot.height );
	assertEquals( "showDocument http://www.example.com/funds/a.html _self", click( g, -5, 3 ) );
    }

    @Test
    void bubbleDiametersFollowTheLargestZ() {
	// With no maxdiameter or scope set, z 10, the largest magnitude, gets 40 and z -5 gets half,
	// 20, so a negative z is sized by its magnitude; NaN stays NaN.
	BubbleSerie b = new BubbleSerie( new double[][] { { 0, 0, 10 }, { 0, 0, -5 }, { 0, 0, Double.NaN } }, "b" );
	assertEquals( 40, b.diameter( 0 ), 1e-9 );
	assertEquals( 20, b.diameter( 1 ), 1e-9 );
	assertTrue( Double.isNaN( b.diameter( 2 ) ) );
    }

    @Test
    void theMouseFindsTheTopShownPointNearIt() throws Exception {
	ScatterGraph g = open( "vscaleautoon no vscaleminvalue 0 vscalemaxvalue 10 serie1 xy,A,FF0000 serie1_values 5,5,5,11 serie2 xyline,B,0000FF"
			       + " serie2_values 5,5" );
	Pages.paint( g );
	Pages.mouse( g, MOUSE_MOVED, g.x( 5 ) + 5, g.y( 5 ), 0 );
	// Both series have a point at (5, 5), and serie2, later in the list, is found 5 pixels away.
	assertSame( g.getSeries().elementAt( 1 ), g.tipHit[ 0 ] );
	Pages.mouse( g, MOUSE_MOVED, g.x( 5 ) + 8, g.y( 5 ), 0 );
	// At 8 pixels away, no point is near enough.
	assertNull( g.tipHit );
	// Not shown above the scale's top, so not there
	Pages.mouse( g, MOUSE_MOVED, g.x( 5 ), g.y( 11 ), 0 );
	assertNull( g.tipHit );
    }

    // Opens a ScatterApplet page of these space separated names and values
    private static ScatterGraph open( String params ) throws Exception {
	// Splitting on single spaces means no name or value can contain a space.
	return Pages.graph( Pages.open( "ScatterApplet", params.split( " " ) ) );
    }

    private static String click( ScatterGraph g, double x, double y ) throws Exception {
	// Presses at the point's pixel and returns what the press printed, trimmed.
	return Pages.printed( () -> Pages.mouse( g, MOUSE_PRESSED, g.x( x ), g.y( y ), 1 ) ).trim();
    }

    private int rgb( double x, double y ) {
	return Pages.rgb( image, x, y );
    }

    /**
     * Counts the pixels in r whose colour equals rgb; 0 stands for black.
     */
    private int count( Rectangle r, int rgb ) {
	int n = 0;
	for ( int x = r.x; x < r.x + r.width; x++ ) {
	    for ( int y = r.y; y < r.y + r.height; y++ ) {
		n += rgb( x, y ) == rgb ? 1 : 0;
	    }
	}
	return n;
    }
}
