/*
 * Drives GraphApplet charts with synthetic mouse and scroll events and checks the results in
 * painted pixels, in Graph fields, in the zoom scroll bar or on standard output. Each test opens a
 * page from a space-separated param string and paints once, so that series shapes, legends and
 * plot bounds exist. It then sends events through Pages.mouse or the local drag, click and tip
 * helpers, each of which waits for the event queue to empty. Because hit lookups such as shape and
 * elementAt read what the last paint laid out, a paint must come before them.
 */
package com.torrerio.jetchart;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static com.torrerio.jetchart.Pages.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * What the mouse does on a GraphApplet chart, and the hit, zoom and drag rules it rests on.
 */
class GraphMouseTest {

    @Test
    void aClickOpensTheUrlAndHighlightsTheSerie() throws Exception {
	// Only serie2 has urls, and its list ends with an empty entry, so only serie2's bar at
	// category A should open a document.
	Graph g = open( "labels=A,B serie1=bar,One,FF0000 serie1_values=1,2 serie1_highlighton=yes serie1_highlightcolor=00FF00 "
			+ "serie2=bar,Two,0000FF serie2_values=1,2 serie2_highlighton=yes serie2_highlightcolor=FFFF00 serie2_urls=a.html, "
			+ "serie2_urltargets=_top serie2_urlcontext=http://host/x/ serie3=bar,Three,00FFFF serie3_values=1,2" );
	BufferedImage image = paint( g );
	// The legend entry is found as the 0000FF pixels, serie2's color, inside the bounds of legend
	// 0.
	Rectangle one = shape( g, 0, 1 ), two = shape( g, 1, 1 ), entry = spot( image, g.getLegend( 0 ).getBounds(), 0x0000FF );
	// Clicking serie2's bar at A prints one line: the urlcontext joined with a.html, then the
	// target.
	assertEquals( "showDocument http://host/x/a.html _top", printed( () -> click( g, shape( g, 1, 0 ) ) ).trim() );
	// Clicking the legend entry, then serie2's bar at B with its empty url, then serie1's bar at B
	// prints nothing.
	assertEquals( "", printed( () -> { click( g, entry ); click( g, two ); click( g, one ); } ) );
	// The last serie clicked is highlighted, the one before is not any more
	image = paint( g );
	// After those clicks serie2's bar shows its own color again, while serie1's bar shows its
	// highlight color 00FF00.
	assertArrayEquals( new int[] { 0x0000FF, 0x00FF00 }, new int[] { color( image, two ), color( image, one ) } );
    }

    @Test
    void aToolTipShowsTheElementAfterItsDelay() throws Exception {
	Graph g = open( "labels=A,B nrofgraphsets=1 autoscalepositioningon=yes tooltiptimeron=yes tooltipdelay=80 tooltiptype=2 tooltiplabel=Tip "
			+ "tooltipbackcolor=CCFFCC tooltipgap=20 tooltippointer=1 tooltippointercolor=FF00FF tooltipmatchingborderon=yes "
			+ "serie1=bar,Sales,3366CC serie1_values=1,2 serie1_valueformat=0.0 serie1_tooltipcontent=,Second serie2=ohlc,Price serie2_type=4 "
			+ "serie2_values=1,4,0.5,2,2,3,1,1 serie2_tooltiptext=O,H,L,C serie2_graphsetindex=1" );
	paint( g );
	Point bar = center( shape( g, 0, 0 ) );
	ToolTip tip = g.getToolTip();
	// The tip stays hidden right after the move because tooltipdelay is 80 ms; the tip helper then
	// polls for it.
	mouse( g, MOUSE_MOVED, bar.x, bar.y, 0 );
	assertFalse( tip.isVisible() );
	// The value 1 comes out as 1.0 through serie1_valueformat 0.0.
	assertEquals( "Tip|Sales|A|1.0", tip( g, 0, 0 ) );
	BufferedImage image = paint( g );
	Rectangle r = tip.getBounds();
	// With tooltipgap 20, the tip's corner lies 20 pixels right of and below the pointer.
	assertEquals( new Point( bar.x + 20, bar.y + 20 ), r.getLocation() );
	// Nine pixels down, the tip's left edge takes the serie's color because of
	// tooltipmatchingborderon, and two pixels in it shows tooltipbackcolor.
	assertArrayEquals( new int[] { 0x3366CC, 0xCCFFCC }, new int[] { rgb( image, r.x, r.y + 9 ), rgb( image, r.x + 2, r.y + 9 ) } );
	assertNotNull( spot( image, new Rectangle( bar.x, bar.y, 20, 20 ), 0xFF00FF ) );
	// serie1_tooltipcontent has an empty first entry and Second for B, and Second replaces the
	// value.
	assertEquals( "Tip|Sales|B|Second", tip( g, 0, 1 ) );
	// Each OHLC value is shown with its name from serie2_tooltiptext.
	assertEquals( "Tip|Price|A|O: 1|H: 4|L: 0.5|C: 2", tip( g, 1, 0 ) );
	tip.setMultipleEnabled( true );
	// With multiple tips on, every serie at that category is listed with its name and value.
	assertEquals( "Tip|Sales: 2.0|Price: 1", tip( g, 0, 1 ) );
	tip.setEnabled( false );
	assertNull( tip( g, 0, 0 ) );
    }

    @Test
    void notesShowTheirLooksAndDraggedItemsMove() throws Exception {
	Graph g = open( "title=Title serie1=bar,One serie1_values=0 draggable=yes draggingboxcolor=00AA00 note1=Hi note1_bounds=100,60,120,50 "
			+ "note1_alignment=2 note1_color=0000AA note1_backcolor=FFCCCC note1_bordercolor=AA00AA note1_borderthickness=2 "
			+ "note1_shadowon=yes note1_shadowcolor=555555" );
	BufferedImage image = paint( g );
	// Pixel 101 lies in the 2-pixel border, 103 on the back color inside it, and 218,100 near the
	// lower right corner takes the shadow color.
	assertArrayEquals( new int[] { 0xAA00AA, 0xFFCCCC, 0x555555 },
			   new int[] { rgb( image, 101, 80 ), rgb( image, 103, 80 ), rgb( image, 218, 100 ) } );
	// With note1_alignment 2, the text pixels start past x 180 in a note that spans 100 to 220.
	assertTrue( spot( image, new Rectangle( 100, 60, 120, 50 ), 0x0000AA ).x > 180 );
	Legend legend = g.getLegend( 0 );
	int x = legend.getX(), y = legend.getY() + 2;
	// The drag starts 2 pixels inside the legend and moves it 100 pixels left without releasing,
	// so the in-progress box can be painted.
	drag( false, g, x + 2, y, x - 98, y );
	assertEquals( 0x00AA00, rgb( paint( g ), x - 100, y + 5 ) );
	// Releasing moves the legend by the same -100 pixels as the drag.
	mouse( g, MOUSE_RELEASED, x - 98, y, 1 );
	assertEquals( x - 100, legend.getX() );
	// The bounds are copied because g.titleBounds is read again after the drag.
	Rectangle title = new Rectangle( g.titleBounds );
	drag( true, g, title.x + 5, title.y + 5, title.x + 55, title.y + 65 );
	// The title moves by the drag's offset of 50 by 60.
	assertEquals( new Point( title.x + 50, title.y + 60 ), g.titleBounds.getLocation() );
    }

    @Test
    void aDragZoomsAndTheScrollBarFollows() throws Exception {
	Graph g = open( "nrofgraphsets=1 autoscalepositioningon=yes serie1=bar serie1_values=1,1,1,1,1,1,1,9 zoomon=yes zoomareacolor=FFAA00 zoomareaspliton=yes "
			+ "zoomscrollingbaron=yes zoomscrollingbarpos=0" );
	// The zoom scroll bar is the applet's second component.
	Scrollbar bar = (Scrollbar)g.getParent().getComponent( 1 );
	paint( g );
	// At value 7.3 the drag runs above the bars of value 1 at categories 2 to 4.
	double y = g.val( g.getGraphSet( 0 ), 7.3 );
	drag( false, g, g.cat( 2 ), y, g.cat( 4 ), y );
	BufferedImage image = paint( g );
	assertEquals( 0xFFAA00, rgb( image, g.cat( 3 ), y ) );
	assertNotEquals( 0xFFAA00, rgb( image, g.cat( 3 ), g.frac( 0.5 ) ) );
	mouse( g, MOUSE_RELEASED, g.cat( 4 ), y, 1 );
	// The zoom keeps categories 2 to 4, so the bar shows value 2 with 3 categories visible.
	assertArrayEquals( new int[] { 2, 4, 2, 3 }, new int[] { g.first, g.last, bar.getValue(), bar.getVisibleAmount() } );
	dispatch( bar, new AdjustmentEvent( bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, 0, 5 ) );
	// Scrolling to 5 keeps the width of 3, so categories 5 to 7 are shown.
	assertArrayEquals( new int[] { 5, 7 }, new int[] { g.first, g.last } );
	mouse( g, MOUSE_CLICKED, g.cat( 6 ), y, 2 );
	// A double click undoes the zoom: last goes back to -1 and the bar shows all 8 categories.
	assertArrayEquals( new int[] { 0, -1, 0, 8 }, new int[] { g.first, g.last, bar.getValue(), bar.getVisibleAmount() } );
    }

    @Test
    void aDragDrawsATrendLineKeptUntilRemoved() throws Exception {
	Graph g = open( "serie1=bar serie1_values=1,1,1,9 zoomon=yes trendlinecolor=FF8800 graphset0_trendlinescolor=00AAAA graphset0_trendlinesthickness=3" );
	// The parent is the applet, and its trend line methods are called by reflection.
	Object a = g.getParent();
	a.getClass().getMethod( "setTrendLinesDrawingEnabled", boolean.class ).invoke( a, true );
	a.getClass().getMethod( "setDrawingCursorEnabled", boolean.class ).invoke( a, true );
	paint( g );
	GraphSet set = g.getGraphSet( 0 );
	// y is rounded so that the pixel read at category 1.5 lies on the drawn line.
	double x = g.cat( 1.5 ), y = Math.round( g.val( set, 7.3 ) );
	drag( false, g, g.cat( 0 ), y, g.cat( 3 ), y );
	// While the drag is in progress, the line is painted in trendlinecolor.
	assertEquals( 0xFF8800, rgb( paint( g ), x, y ) );
	mouse( g, MOUSE_RELEASED, g.cat( 3 ), y, 1 );
	// Releasing stores one trend line in the graph set instead of zooming (last stays -1), and it
	// is then drawn 3 pixels thick in the graph set's own color.
	assertArrayEquals( new int[] { 1, -1, 0x00AAAA }, new int[] { set.trendLines.size(), g.last, rgb( paint( g ), x, y + 1 ) } );
	a.getClass().getMethod( "removeAllTrendLines" ).invoke( a );
	assertNotEquals( 0x00AAAA, rgb( paint( g ), x, y ) );
    }

    @Test
    void theScrollingBarAndLabelFollowTheMouse() throws Exception {
	Graph g = open( "labels=A,B,C,D serie1=bar serie1_values=1,1,1,9 graphset0_scrollingbaron=yes graphset0_scrollingbarcolor=FF00FF scrollinglabelon=yes scrollinglabeldescription=At: "
			+ "scrollinglabelcolor=0000AA scrollinglabelposition=1 scrollinglabelfont=Serif,16,1" );
	paint( g );
	double y = g.val( g.getGraphSet( 0 ), 7.3 );
	// The mouse is 10 pixels right of category 2, and the bar is drawn at category 2.
	mouse( g, MOUSE_MOVED, g.cat( 2 ) + 10, y, 0 );
	BufferedImage image = paint( g );
	assertEquals( 0xFF00FF, rgb( image, g.cat( 2 ), y ) );
	Rectangle label = spot( image, g.plot, 0x0000AA );
	// The label's width is checked against its description plus the label C in bold Serif 16,
	// within 4 pixels.
	assertEquals( g.getFontMetrics( new Font( "Serif", Font.BOLD, 16 ) ).stringWidth( "At:C" ), label.width, 4 );
	// scrollinglabelposition 1 puts the label in the lower half of the plot.
	assertTrue( label.y > g.plot.getCenterY() );
    }

    @Test
    void theExamplePageOpensUrlsShowsToolTipsAndZooms() throws Exception {
	Graph g = graph( openPage( "GraphApplet.html" ) );
	BufferedImage before = paint( g );
	String opened = printed( () -> click( g, shape( g, 0, 0 ) ) );
	assertEquals( "Sales|Feb|18", tip( g, 0, 1 ) );
	double y = g.val( g.getGraphSet( 0 ), 38 ), zone = g.val( g.getGraphSet( 2 ), 21.5 );
	// The drag from category 2 to 5 zooms the example page to 4 categories starting at 2.
	drag( true, g, g.cat( 2 ), y, g.cat( 5 ), y );
	Scrollbar bar = (Scrollbar)g.getParent().getComponent( 1 );
	assertArrayEquals( new int[] { 2, 4 }, new int[] { bar.getValue(), bar.getVisibleAmount() } );
	assertEquals( "showDocument http://www.example.com/sales-jan.html _blank", opened.trim() );
	// The target zone of the hidden categories is not drawn beside the plot
	assertEquals( rgb( before, 5, zone ), rgb( paint( g ), 5, zone ) );
    }

    @Test
    void hitsAllowTheMouseSensitivity() throws Exception {
	Graph g = open( "labels=A,B mousesensitivity=4 serie1=bar,Bar,0000FF serie1_values=5,5 serie2=line,Line serie2_values=3,3" );
	BufferedImage image = paint( g );
	Rectangle bar = shape( g, 0, 0 ), entry = spot( image, g.getLegend( 0 ).getBounds(), 0x0000FF );
	Point mark = center( shape( g, 1, 0 ) );
	int y = (int)bar.getCenterY(), edge = bar.x + bar.width - 1;
	// Four pixels past the bar's right edge still hit it, matching mousesensitivity 4, and the hit
	// gives the serie and the index; five pixels do not.
	assertArrayEquals( new Object[] { g.getSeries().elementAt( 0 ), 0 }, g.elementAt( edge + 4, y ) );
	assertNull( g.elementAt( edge + 5, y ) );
	assertSame( g.getSeries().elementAt( 1 ), g.elementAt( mark.x, mark.y )[ 0 ] );
	// The legend entry also answers the mouse 4 pixels to its left.
	assertSame( g.getSeries().elementAt( 0 ), g.legendSerieAt( entry.x - 4, entry.y ) );
    }

    @Test
    void aZoomTakesTheCategoriesUnderTheDragEnds() throws Exception {
	Graph g = open( "serie1=bar serie1_values=9,9,9,9,9,9,9,9,9,9 zoomon=yes shiftscope=10" );
	StringBuilder zooms = new StringBuilder();
	// Each zoom event is recorded as its value, visible amount, maximum and zoom type.
	g.addZoomListener( e -> zooms.append( e.getValue() + " " + e.getVisibleAmount() + " " + e.getMaximum() + " " + e.getZoomType() + ", " ) );
	paint( g );
	double y = g.plot.getCenterY();
	// A drag of 6 by 8 pixels stays under shiftscope 10 and zooms nothing.
	drag( true, g, g.cat( 4 ), y, g.cat( 4 ) + 6, y + 8 );
	// A drag that starts left of the plot also zooms nothing.
	drag( true, g, g.plot.x - 5, y, g.cat( 5 ), y );
	// Dragging right to left, with each end a third of a slot off its category, still zooms
	// categories 3 to 6, giving value 3 and visible amount 4.
	drag( true, g, g.cat( 6 ) + g.slot / 3, y, g.cat( 3 ) - g.slot / 3, y );
	// Bars of hidden categories do not answer the mouse
	assertNull( g.elementAt( g.plot.x - 20, (int)y ) );
	// The end beyond the plot falls back to the last shown category, 6, so the zoom covers 5 and
	// 6.
	drag( true, g, g.cat( 5 ), y, g.plot.getMaxX() + 50, y );
	mouse( g, MOUSE_CLICKED, g.cat( 5 ), y, 2 );
	// The double click sends type 1 with all 10 categories; the two rejected drags add no entry.
	assertEquals( "3 4 10 0, 5 2 10 0, 0 10 10 1, ", zooms.toString() );
    }

    @Test
    void aNoteMovesOnceDraggedBeyondTheShiftScope() throws Exception {
	Graph g = open( "serie1=bar serie1_values=9 serie1_urls=a.html serie1_urlcontext=http://host/ shiftscope=5 note1=Drag "
			+ "note1_location=200,150 note1_draggable=yes note2=Stay note2_location=200,2" );
	paint( g );
	// Pressing the note does not click the bar under it
	assertEquals( "", printed( () -> {
		    // A move of 4 by 3 pixels stays under shiftscope 5, and the note stays put.
		    drag( true, g, 205, 155, 209, 158 );
		    drag( true, g, 205, 155, 235, 175 );
		} ) );
	// note2 is not draggable, so this drag does not move it.
	drag( true, g, 205, 6, 235, 26 );
	// Only the second drag of 30 by 20 counts, so the note moves from 200,150 to 230,170.
	assertEquals( new Point( 230, 170 ), ( (Note)g.notes.elementAt( 0 ) ).getLocation() );
	assertEquals( new Point( 200, 2 ), ( (Note)g.notes.elementAt( 1 ) ).getLocation() );
    }

    private static Graph open( String params ) throws Exception {
	// The string is split at spaces and at '=' into alternating names and values, so values can
	// contain neither.
	return graph( Pages.open( "GraphApplet", params.split( "[ =]" ) ) );
    }

    private static String tip( Graph g, int serie, int index ) throws Exception {
	Point p = center( shape( g, serie, index ) );
	mouse( g, MOUSE_MOVED, p.x, p.y, 0 );
	// Polls up to 20 times, 20 ms apart, for about 400 ms in all, which covers the 80 ms
	// tooltipdelay used above.
	for ( int i = 0; i < 20 && ! g.getToolTip().isVisible(); i++ ) {
	    Thread.sleep( 20 );
	}
	settle();
	// Returns null while the tip is still hidden, for example when tips are disabled.
	return g.getToolTip().isVisible() ? String.join( "|", g.getToolTip().lines ) : null;
    }

    // As a user does it, the screen repainting between events
    private static void drag( boolean drop, Graph g, double... p ) throws Exception {
	// p holds x, y pairs. The first is a press with one click and the rest are drags, and
	// Pages.mouse sets the button-down mask only on drags.
	for ( int i = 0; i < p.length; i += 2 ) {
	    mouse( g, i == 0 ? MOUSE_PRESSED : MOUSE_DRAGGED, p[ i ], p[ i + 1 ], i == 0 ? 1 : 0 );
	    paint( g );
	}
	// Without drop the button stays down, so a test can paint the drag in progress and release it
	// later itself.
	if ( drop ) {
	    mouse( g, MOUSE_RELEASED, p[ p.length - 2 ], p[ p.length - 1 ], 1 );
	    paint( g );
	}
    }

    private static void click( Graph g, Rectangle r ) throws Exception {
	// A single point with drop gives a press and a release at the rectangle's center.
	drag( true, g, r.getCenterX(), r.getCenterY() );
    }

    private static Point center( Rectangle r ) {
	return new Point( (int)Math.round( r.getCenterX() ), (int)Math.round( r.getCenterY() ) );
    }

    private static int color( BufferedImage image, Rectangle r ) {
	return rgb( image, r.getCenterX(), r.getCenterY() );
    }
}
