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
	return (Applet)Class.forName( "AppletViewer" ).getMethod( "open", String.class ).invoke( null, path );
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
     * Tells whether any pixel of a color lies in a rectangle of an image.
     */
    static boolean ink( BufferedImage image, java.awt.Rectangle r, int rgb ) {
	for ( int x = Math.max( 0, r.x ); x < Math.min( image.getWidth(), r.x + r.width ); x++ ) {
	    for ( int y = Math.max( 0, r.y ); y < Math.min( image.getHeight(), r.y + r.height ); y++ ) {
		if ( ( image.getRGB( x, y ) & 0xFFFFFF ) == rgb ) {
		    return true;
		}
	    }
	}
	return false;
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
	EventQueue.invokeAndWait( () -> c.paint( image.getGraphics() ) );
	return image;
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
	EventQueue.invokeAndWait( () -> c.dispatchEvent( new MouseEvent( c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
									 (int)Math.round( x ), (int)Math.round( y ), clicks, false, MouseEvent.BUTTON1 ) ) );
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
