package com.torrerio.jetchart;

import java.applet.Applet;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Opens applet pages through AppletViewer, as the program runs them, and
 * looks at what their graphs paint.
 */
class Pages {

    static final File DIR = new File( "target/pages" );
    static int count;

    /**
     * Writes a page of an applet with these name, value params and opens it.
     */
    static Applet open( String code, String... params ) throws Exception {
	StringBuilder page = new StringBuilder( "<applet code=\"" + code + ".class\" width=\"600\" height=\"400\">\n" );
	for ( int i = 0; i < params.length; i += 2 ) {
	    page.append( "<param name=\"" ).append( params[ i ] ).append( "\" value=\"" ).append( params[ i + 1 ] ).append( "\">\n" );
	}
	DIR.mkdirs();
	File file = new File( DIR, "page" + count++ + ".html" );
	Files.writeString( file.toPath(), page + "</applet>\n" );
	return openPage( file.getPath() );
    }

    /**
     * Opens a page with AppletViewer, the browser's stand-in, which lies in the default package.
     */
    static Applet openPage( String path ) throws Exception {
	Applet applet = (Applet)Class.forName( "AppletViewer" ).getMethod( "open", String.class ).invoke( null, path );
	// The window's own paints, which the X server asks for once it shows, are done before the test reads
	new java.awt.Robot().waitForIdle();
	return applet;
    }

    /**
     * Calls an applet's public method of that name and parameter count, as a page's script does.
     */
    static Object call( Applet applet, String name, Object... args ) throws Exception {
	for ( java.lang.reflect.Method method : applet.getClass().getMethods() ) {
	    if ( method.getName().equals( name ) && method.getParameterCount() == args.length ) {
		return method.invoke( applet, args );
	    }
	}
	throw new NoSuchMethodException( name );
    }

    /**
     * Returns the bounds of the pixels of a color in a rectangle of an image, or null when there are none.
     */
    static java.awt.Rectangle spot( BufferedImage image, java.awt.Rectangle r, int rgb ) {
	java.awt.Rectangle found = null;
	for ( int x = Math.max( 0, r.x ); x < Math.min( image.getWidth(), r.x + r.width ); x++ ) {
	    for ( int y = Math.max( 0, r.y ); y < Math.min( image.getHeight(), r.y + r.height ); y++ ) {
		if ( ( image.getRGB( x, y ) & 0xFFFFFF ) == rgb ) {
		    found = found == null ? new java.awt.Rectangle( x, y, 0, 0 ) : found;
		    found.add( x, y );
		}
	    }
	}
	return found;
    }

    /**
     * Tells whether any pixel of a color lies in a rectangle of an image.
     */
    static boolean ink( BufferedImage image, java.awt.Rectangle r, int rgb ) {
	return spot( image, r, rgb ) != null;
    }

    /**
     * Writes a 2 x 2 PNG image into the pages' folder, its top and bottom rows in two ARGB colors.
     */
    static void png( String name, int top, int bottom ) throws Exception {
	BufferedImage image = new BufferedImage( 2, 2, BufferedImage.TYPE_INT_ARGB );
	image.setRGB( 0, 0, 2, 2, new int[] { top, top, bottom, bottom }, 0, 2 );
	DIR.mkdirs();
	javax.imageio.ImageIO.write( image, "png", new File( DIR, name ) );
    }

    /**
     * Waits until an image is loaded.
     */
    static void load( java.awt.Image image ) throws Exception {
	java.awt.MediaTracker tracker = new java.awt.MediaTracker( new java.awt.Canvas() );
	tracker.addImage( image, 0 );
	tracker.waitForAll();
    }

    /**
     * Returns the graph an applet shows.
     */
    static <T extends GenericGraph> T graph( Applet applet ) {
	return (T)applet.getComponent( 0 );
    }

    /**
     * Paints a component into an image, on the event thread.
     */
    static BufferedImage paint( Component c ) throws Exception {
	BufferedImage image = new BufferedImage( c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB );
	settle();
	EventQueue.invokeAndWait( () -> c.paint( image.getGraphics() ) );
	return image;
    }

    /**
     * Waits until the event queue is empty, so that no paint it holds lays the graph out while the test reads it.
     */
    static void settle() throws Exception {
	boolean busy[] = { true };
	while ( busy[ 0 ] ) {
	    EventQueue.invokeAndWait( () -> busy[ 0 ] = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() != null );
	}
    }

    /**
     * Returns the bounds of a serie's shape, or null when it has none.
     */
    static java.awt.Rectangle shape( GenericGraph g, int serie, int index ) {
	java.awt.Shape s = ( (AbstractSerie)g.getSeries().elementAt( serie ) ).shapes[ index ];
	return s == null ? null : s.getBounds();
    }

    /**
     * Returns the color painted at a point, as 0xRRGGBB.
     */
    static int rgb( BufferedImage image, double x, double y ) {
	return image.getRGB( (int)Math.round( x ), (int)Math.round( y ) ) & 0xFFFFFF;
    }

    /**
     * Sends a mouse event to a component on the event thread.
     */
    static void mouse( Component c, int id, double x, double y, int clicks ) throws Exception {
	dispatch( c, new MouseEvent( c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
				     (int)Math.round( x ), (int)Math.round( y ), clicks, false, MouseEvent.BUTTON1 ) );
    }

    /**
     * Sends an event to a component on the event thread and waits for the paints it asks for.
     */
    static void dispatch( Component c, java.awt.AWTEvent e ) throws Exception {
	EventQueue.invokeAndWait( () -> c.dispatchEvent( e ) );
	settle();
    }

    /**
     * Runs a job and returns what it printed on standard output.
     */
    static String printed( Job job ) throws Exception {
	PrintStream out = System.out;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	System.setOut( new PrintStream( bytes, true ) );
	try {
	    job.run();
	} finally {
	    System.setOut( out );
	}
	return bytes.toString();
    }

    interface Job {
	void run() throws Exception;
    }
}
