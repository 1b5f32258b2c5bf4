/*
 * Checks that GraphApplet and ScatterApplet take title, labels, serie title, colour and values
 * from an XML file named by xmldatasourceurl, and that they read it again while started. polls
 * rewrites the file, waits up to 2 s for the first serie's values to change, then stops the applet
 * and checks that a later rewrite is ignored. Files that are missing, cannot be parsed, or hold
 * bad values print their exception to System.err, and the page's own parameters stay in place. A
 * tooltip whose bar disappears with new data is hidden.
 */
package com.torrerio.jetchart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Both applets' XML data source: read at init, then again each interval while started.
 */
class XmlDataTest {

    @Test
    void graphAppletPollsItsDataSource() throws Exception {
	// An empty value in "10,,30" is read as NaN.
	Graph g = polls( "GraphApplet", "line,S,0000FF", "10,,30", "[10.0, NaN, 30.0]", "5,6,7", "[5.0, 6.0, 7.0]" );
	assertArrayEquals( new String[] { "A", "B", "C" }, g.labels );
    }

    @Test
    void scatterAppletPollsItsDataSource() throws Exception {
	// Bubble values are grouped in threes, so six values make two points.
	polls( "ScatterApplet", "bubble,S,0000FF", "1,2,3,4,5,6", "[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0]]", "7,8,9", "[[7.0, 8.0, 9.0]]" );
    }

    @Test
    void aFileThatCannotBeReadOrParsedIsPrintedAndChangesNothing() throws Exception {
	// The cases are a file never written, unclosed XML, three values for an xy serie, and a colour
	// that is not hex; each expected exception name is at the same index in errors.
	String files[] = { null, "<graph><title>New", "<graph><title>New</title><serie id=\"1\">1,2,3</serie></graph>",
			   "<graph><title>New</title><serie id=\"1\" color=\"red\">3,4</serie></graph>" };
	String errors[] = { "FileNotFoundException", "SAXParseException", "GraphException", "NumberFormatException" };
	Pages.DIR.mkdirs();
	for ( int i = 0; i < files.length; i++ ) {
	    File file = new File( Pages.DIR, files[ i ] == null ? "missing.xml" : "broken.xml" );
	    if ( files[ i ] != null ) {
		Files.writeString( file.toPath(), files[ i ] );
	    }
	    // A one-element array lets the lambda hand back the applet it opened.
	    Applet applet[] = new Applet[ 1 ];
	    String printed = errors( () -> applet[ 0 ] = Pages.open( "ScatterApplet", "xmldatasourceurl", file.getName(), "title", "Kept",
								      "serie1", "xy,A,0000FF", "serie1_values", "1,2" ) );
	    // The applet is stopped so it does not keep reading the broken file while it is checked.
	    applet[ 0 ].stop();
	    ScatterGraph g = Pages.graph( applet[ 0 ] );
	    assertTrue( printed.contains( errors[ i ] ), printed );
	    assertArrayEquals( new String[] { "Kept" }, g.title, errors[ i ] );
	    assertEquals( "[[1.0, 2.0]]", values( g ) );
	    assertEquals( Color.blue, ( (AbstractSerie)g.getSeries().elementAt( 0 ) ).color );
	}
    }

    @Test
    void theToolTipOfAnElementThatNewDataTakesAwayGoes() throws Exception {
	File file = new File( Pages.DIR, "shorter.xml" );
	Pages.DIR.mkdirs();
	Files.writeString( file.toPath(), "<graph><serie id=\"1\">1,2,3,4,5,6</serie></graph>" );
	Applet applet = Pages.open( "GraphApplet", "xmldatasourceurl", file.getName(), "timerinterval", "1", "tooltippointer", "1", "serie1", "bar,S" );
	Graph g = Pages.graph( applet );
	try {
	    Pages.paint( g );
	    // The sixth bar (index 5) is the one the shorter file removes.
	    Rectangle bar = Pages.shape( g, 0, 5 );
	    Pages.mouse( g, MouseEvent.MOUSE_MOVED, bar.getCenterX(), bar.getCenterY(), 0 );
	    assertTrue( g.getToolTip().isVisible() );
	    Files.writeString( file.toPath(), "<graph><serie id=\"1\">1,2,3</serie></graph>" );
	    for ( int i = 0; i < 20 && ! values( g ).equals( "[1.0, 2.0, 3.0]" ); i++ ) {
		Thread.sleep( 100 );
	    }
	    Pages.paint( g );
	    assertFalse( g.getToolTip().isVisible() );
	} finally {
	    applet.stop();
	}
    }

    /**
     * Opens a page of the applet whose serie 1 has this type, on a data file of these values, then
     * changes the file: the chart follows it within the interval of 1 s, and no more once stopped.
     */
    private static <T extends GenericGraph> T polls( String code, String serie, String first, String shown, String second, String shownNext ) throws Exception {
	File file = new File( Pages.DIR, code + ".xml" );
	Pages.DIR.mkdirs();
	// The title's | splits it into two lines; serie id 9 matches no serie parameter.
	Files.writeString( file.toPath(), "<graph><title>One|Two</title><labels>A,B,C</labels><serie id=\"1\" title=\"North\" color=\"FF0000\">"
			   + first + "</serie><serie id=\"9\">1</serie></graph>" );
	Applet applet = Pages.open( code, "xmldatasourceurl", file.getName(), "timerinterval", "1", "title", "Old", "serie1", serie );
	T g = Pages.graph( applet );
	try {
	    AbstractSerie s = (AbstractSerie)g.getSeries().elementAt( 0 );
	    assertArrayEquals( new String[] { "One", "Two" }, g.title );
	    assertEquals( "North", s.title );
	    assertEquals( Color.red, s.color );
	    assertEquals( shown, values( g ) );
	    Files.writeString( file.toPath(), "<graph><serie id=\"1\">" + second + "</serie></graph>" );
	    // This waits at most 20 × 100 ms, twice the 1 s interval.
	    for ( int i = 0; i < 20 && ! values( g ).equals( shownNext ); i++ ) {
		Thread.sleep( 100 );
	    }
	    assertEquals( shownNext, values( g ) );
	    applet.stop();
	    // The waits of 1.5 s on each side of the rewrite span more than one interval, so a read
	    // still going on would show.
	    Thread.sleep( 1500 );
	    Files.writeString( file.toPath(), "<graph><serie id=\"1\">" + first + "</serie></graph>" );
	    Thread.sleep( 1500 );
	    assertEquals( shownNext, values( g ) );
	} finally {
	    // This stops the applet even when an assertion fails first, so its timer does not outlive
	    // the test.
	    applet.stop();
	}
	return g;
    }

    private static String values( GenericGraph g ) {
	Object s = g.getSeries().elementAt( 0 );
	// Scatter series keep a point per row, so they are printed with deepToString.
	return s instanceof ScatterSerie ? Arrays.deepToString( ( (ScatterSerie)s ).values ) : Arrays.toString( ( (GraphSerie)s ).values );
    }

    private static String errors( Pages.Job job ) throws Exception {
	PrintStream err = System.err;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	// Error output is collected in bytes, and System.err is restored in finally even when job
	// throws.
	System.setErr( new PrintStream( bytes, true ) );
	try {
	    job.run();
	} finally {
	    System.setErr( err );
	}
	return bytes.toString();
    }
}
