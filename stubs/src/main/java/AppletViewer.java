import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the browser that hosts the applets, since this JDK has no applet viewer.
 * "AppletViewer page.html" shows the page's first applet in a window of the tag's size. Each
 * line typed on standard input, "methodName arg ...", calls that public method of the applet
 * as a page's script would, and prints what it returns or throws. showDocument and showStatus
 * print on standard output.
 */
public class AppletViewer implements AppletStub, AppletContext {

    private Applet applet;
    private URL base; // The page's folder: code base and document base
    private Map<String, String> tag; // The applet tag's attributes, names in lower case
    private Map<String, String> params = new HashMap<>(); // Param values by lower-case name
    private Map<String, InputStream> streams = new HashMap<>();
    private boolean active;


    /**
     * Reads the page's first applet tag and its params and creates the applet.
     */
    private AppletViewer( String page ) throws Exception {
	File file = new File( page ).getAbsoluteFile();
	base = file.getParentFile().toURI().toURL();
	String html = new String( Files.readAllBytes( file.toPath() ), StandardCharsets.ISO_8859_1 );
	Matcher m = Pattern.compile( "<applet\\b([^>]*)>(.*?)(</applet|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL ).matcher( html );
	m.find();
	tag = attributes( m.group( 1 ) );
	Matcher p = Pattern.compile( "<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE ).matcher( m.group( 2 ) );
	while ( p.find() ) {
	    Map<String, String> param = attributes( p.group( 1 ) );
	    params.put( param.get( "name" ).toLowerCase( Locale.ROOT ), param.get( "value" ) );
	}
	String code = tag.get( "code" ).replaceFirst( "\\.class$", "" );
	applet = (Applet) Class.forName( code ).getDeclaredConstructor().newInstance();
	applet.setStub( this );
    }


    /**
     * Shows the applet in a window of the tag's size, then calls init and start. With exit set,
     * closing the window ends the program.
     */
    private void show( boolean exit ) {
	Frame frame = new Frame( applet.getClass().getName() );
	frame.addWindowListener( new WindowAdapter() {
		public void windowClosing( WindowEvent e ) {
		    active = false;
		    applet.stop();
		    applet.destroy();
		    frame.dispose();
		    if ( exit ) {
			System.exit( 0 );
		    }
		}
	    } );
	appletResize( Integer.parseInt( tag.get( "width" ) ), Integer.parseInt( tag.get( "height" ) ) );
	frame.add( applet );
	frame.pack();
	frame.setVisible( true );
	applet.init();
	applet.start();
	active = true;
	applet.validate();
	applet.requestFocus();
    }


    /** The attributes of a tag by lower-case name; values quoted with " or ' or unquoted. */
    private static Map<String, String> attributes( String text ) {
	Map<String, String> attributes = new HashMap<>();
	Matcher m = Pattern.compile( "([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))" ).matcher( text );
	while ( m.find() ) {
	    String value = m.group( 2 ) != null ? m.group( 2 ) : m.group( 3 ) != null ? m.group( 3 ) : m.group( 4 );
	    attributes.put( m.group( 1 ).toLowerCase( Locale.ROOT ), value );
	}
	return attributes;
    }


    /** Opens the page, showing it on the AWT event thread. */
    private static AppletViewer open( String page, boolean exit ) throws Exception {
	AppletViewer viewer = new AppletViewer( page );
	EventQueue.invokeAndWait( () -> viewer.show( exit ) );
	return viewer;
    }


    /**
     * Opens the page in a window as a browser would and returns its applet, initialized and
     * started. Closing the window stops and destroys the applet.
     */
    public static Applet open( String page ) throws Exception {
	return open( page, false ).applet;
    }


    /**
     * Opens the page named by the argument, then calls the applet's methods named on standard
     * input. Closing the window ends the program.
     */
    public static void main( String[] args ) throws Exception {
	Applet applet = open( args[0], true ).applet;
	BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
	for ( String line; ( line = in.readLine() ) != null; ) {
	    String[] words = line.trim().split( "\\s+" );
	    if ( ! words[0].isEmpty() ) {
		EventQueue.invokeAndWait( () -> call( applet, words ) );
	    }
	}
    }


    /**
     * Calls the applet's public method named by words[0] that takes the other words as
     * parameters, prints what it returns or throws, then validates and repaints the applet.
     */
    private static void call( Applet applet, String[] words ) {
	try {
	    for ( Method method : applet.getClass().getMethods() ) {
		Class<?>[] types = method.getParameterTypes();
		if ( method.getName().equals( words[0] ) && types.length == words.length - 1 ) {
		    Object[] args = new Object[types.length];
		    for ( int i = 0; i < types.length; i++ ) {
			args[i] = convert( words[i + 1], types[i] );
		    }
		    Object result = method.invoke( applet, args );
		    if ( method.getReturnType() != void.class ) {
			System.out.println( result );
		    }
		    applet.validate();
		    repaint( applet );
		    return;
		}
	    }
	    System.out.println( new NoSuchMethodException( words[0] ) );
	} catch ( InvocationTargetException e ) {
	    System.out.println( e.getCause() );
	} catch ( Exception e ) {
	    System.out.println( e );
	}
    }


    /** Repaints a component and everything inside it, as the page shows the call's effect. */
    private static void repaint( Component component ) {
	component.repaint();
	if ( component instanceof Container ) {
	    for ( Component child : ( (Container)component ).getComponents() ) {
		repaint( child );
	    }
	}
    }


    /** The word as a value of the parameter type: int, boolean, double, float or String. */
    private static Object convert( String word, Class<?> type ) {
	if ( type == int.class ) {
	    return Integer.valueOf( word );
	} else if ( type == boolean.class ) {
	    return Boolean.valueOf( word );
	} else if ( type == double.class ) {
	    return Double.valueOf( word );
	} else if ( type == float.class ) {
	    return Float.valueOf( word );
	}
	return word;
    }


    /** True from start until the window closes. */
    public boolean isActive() {
	return active;
    }

    /** The page's folder. */
    public URL getDocumentBase() {
	return base;
    }

    /** The page's folder. */
    public URL getCodeBase() {
	return base;
    }

    /** The value of the page's param of that name, whatever its case; null if there is none. */
    public String getParameter( String name ) {
	return params.get( name.toLowerCase( Locale.ROOT ) );
    }

    /** This viewer. */
    public AppletContext getAppletContext() {
	return this;
    }

    /** Gives the applet that size, and its window the size that holds it. */
    public void appletResize( int width, int height ) {
	applet.setPreferredSize( new Dimension( width, height ) );
	applet.setSize( width, height );
	if ( applet.getParent() != null ) {
	    ( (Frame) applet.getParent() ).pack();
	}
    }


    /** The sound at that URL. */
    public AudioClip getAudioClip( URL url ) {
	return Applet.newAudioClip( url );
    }

    /** The image at that URL, loaded by the toolkit. */
    public Image getImage( URL url ) {
	return Toolkit.getDefaultToolkit().createImage( url );
    }

    /** The page's applet if its tag has that name, else null. */
    public Applet getApplet( String name ) {
	return name.equalsIgnoreCase( tag.get( "name" ) ) ? applet : null;
    }

    /** The page's one applet. */
    public Enumeration<Applet> getApplets() {
	return Collections.enumeration( List.of( applet ) );
    }

    /** Prints "showDocument url _self". */
    public void showDocument( URL url ) {
	showDocument( url, "_self" );
    }

    /** Prints "showDocument url target". */
    public void showDocument( URL url, String target ) {
	System.out.println( "showDocument " + url + " " + target );
    }

    /** Prints the text. */
    public void showStatus( String status ) {
	System.out.println( status );
    }

    /** Keeps the stream under that key. */
    public void setStream( String key, InputStream stream ) {
	streams.put( key, stream );
    }

    /** The stream kept under that key. */
    public InputStream getStream( String key ) {
	return streams.get( key );
    }

    /** The keys of the streams kept. */
    public Iterator<String> getStreamKeys() {
	return streams.keySet().iterator();
    }
}
