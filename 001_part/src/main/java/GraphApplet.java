import com.torrerio.jetchart.AreaSerie;
import com.torrerio.jetchart.BarSerie;
import com.torrerio.jetchart.CandleStickSerie;
import com.torrerio.jetchart.Graph;
import com.torrerio.jetchart.GraphException;
import com.torrerio.jetchart.GraphSerie;
import com.torrerio.jetchart.GraphSet;
import com.torrerio.jetchart.ImageSerie;
import com.torrerio.jetchart.Legend;
import com.torrerio.jetchart.LineSerie;
import com.torrerio.jetchart.Note;
import com.torrerio.jetchart.OHLCBarSerie;
import com.torrerio.jetchart.OHLCLineSerie;
import com.torrerio.jetchart.OHLCSerie;
import com.torrerio.jetchart.OHLCStickSerie;
import com.torrerio.jetchart.PointSerie;
import com.torrerio.jetchart.ScrollingLabel;
import com.torrerio.jetchart.SerieEvent;
import com.torrerio.jetchart.SerieListener;
import com.torrerio.jetchart.StackBarSerie;
import com.torrerio.jetchart.TargetLine;
import com.torrerio.jetchart.TargetZone;
import com.torrerio.jetchart.ToolTip;
import com.torrerio.jetchart.ZoomEvent;
import com.torrerio.jetchart.ZoomListener;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphApplet extends java.applet.Applet implements Runnable, ZoomListener, AdjustmentListener, SerieListener {

    private Graph graph; // Graph component where series will be placed
    private boolean showBorder = true; // Shows border or not
    private Color borderColor = Color.blue; // Border color
    private Color foreground = Color.yellow; // Foreground and background colors
    private Color background = Color.black;

    private int graphSetQty; // Number of graph sets requested by user in the applet's parameters
    private int legendsQty; // Number of legends requested by user in the applet's parameters

    private String paramValue; // Auxiliar variable used in parameters' calls
    private String xmlDataSourceURL;  // URL of the XML file containing all xml data-related properties (series, series properties, etc) of the graph
    private int timerInterval = 0; // The interval (in seconds) that the JetChart polls the XML data source URL looking for updates in graph component
    private Thread netThread; // The polling thread
    private int coordinatesStatus[]; // Used to hide a line serie's range
    /**
     * tokenizeParam reads this field on every call. It stays "," except inside setTitle, which
     * switches it to "|" for one call and then puts it back.
     */
    private String tokenDelimiter = ","; // The delimiter used to split parameter values

    Vector series; // All graph series created from the applet's parameters
    private Scrollbar scrollingBar; // The scrolling bar component
    private boolean zoomScrollingBarOn; // True or false to show or not the scrolling bar
    private int zoomScrollingBarPos; // Scrolling bar position (north, south, east or west)

    // URLs and URL targets
    private String urls[];
    private String targets[];
    /**
     * The clicked serie's _urlcontext, or null when it has none: serieClicked takes it from
     * contextTable, and gotoURL resolves the serie's url against it.
     */
    private String urlContext;
    private Hashtable contextTable = new Hashtable();
    private Hashtable urlTable;
    private Hashtable targetTable;
    private Hashtable graphSets;

    // To allow or block drill down feature during zooming
    boolean lockDrillDown;


    /**
     * Initializes the applet: creates the graph, reads the applet's
     * parameters and adds the components.
     */
    public void init() {
	// BorderLayout puts the graph in the center and the optional scroll bar on one edge.
	this.setLayout( new BorderLayout() );
	series = new Vector();
	graph = new Graph();
	graph.addSerieListener( this );
	graph.addZoomListener( this );
	// graphSets maps each serie to its graph set. It is reused when init runs again, so old
	// entries are cleared.
	if ( graphSets == null ) {
	    graphSets = new Hashtable();
	} else {
	    graphSets.clear();
	}
    	// Graph sets and legends must exist before getParameters, which looks them up by index to
    	// apply their properties and to attach target lines, target zones and series.
    	createGraphSets(); // Explicitly creates the graph set(s) that user has requested
	createLegends(); // Explicitly creates the legend panel(s) that user has requested
	getParameters(); // Reads the applet's parameters from the HTML file and sets them
	// If the URL containing the XML properties data is not null, then evaluate its data
	if ( xmlDataSourceURL != null && ! xmlDataSourceURL.equals( "" ) ) {
	    // The XML data is read after the applet parameters, so whatever it sets is applied on top
	    // of them.
	    readXMLPropertiesData();
	}
	this.add( "Center", graph ); // Adds the graph in the center position of the applet
	// The scroll bar is built last because its range comes from the series already in the graph,
	// including those read from the XML source.
	createZoomScrollingBar(); // Creates the zoom scrolling bar if requested
    }


    /**
     * Starts the polling thread if an XML data source URL and a timer
     * interval were given.
     */
    public void start() {
	// Polling needs both an XML URL and a nonzero interval. A new thread is created on each start.
	if ( xmlDataSourceURL != null && ! xmlDataSourceURL.equals( "" ) && timerInterval != 0 ) {
	    // Polling thread
	    netThread = new Thread( this );
	    netThread.start();
	}
    }


    /**
     * Stops the polling thread.
     */
    public void stop() {
	// run keeps looping only while netThread is its own thread, so clearing the field ends the
	// loop after the current sleep and read. A later start creates a fresh thread, and any old one
	// exits the same way.
	netThread = null;
    }

    
    /*********************************************************************/
    /************************ EVENT HANDLERS *****************************/
    /*********************************************************************/
    

    /**
     * Adjustment event handler for zoom scrolling bar.
     */
    public void adjustmentValueChanged( AdjustmentEvent e ) {
	int begin = e.getValue();
	// The range is inclusive on both ends: value 10 with 5 visible gives 10 to 14.
	int end = e.getValue() + scrollingBar.getVisibleAmount() - 1;
	graph.setDataSetRange( begin, end );
	graph.repaint();
    }


    /**
     * Sets the scrolling bar visualization properties to follow
     * zooming. Also sets drill down availability.
     */
    public void chartZoomed( ZoomEvent e ) {
	// The scroll bar exists only when zoomScrollingBarOn is set. It copies the zoom state so the
	// thumb matches the visible window.
	if ( zoomScrollingBarOn ) {
	    scrollingBar.setMaximum( e.getMaximum() );
	    scrollingBar.setVisibleAmount( e.getVisibleAmount() );
	    scrollingBar.setValue( e.getValue() );
	}
	// Drill down is locked only for zoom type 0; any other zoom type unlocks it.
	lockDrillDown = e.getZoomType() == 0 ? true : false;
    }


    /**
     * Serie clicked event handler: calls the appropriate URL and target if
     * there is any URL set to such a serie.
     */
    public void serieClicked( SerieEvent e ) {
	GraphSerie serie = (GraphSerie)e.getSerie();
	// URLs can be set if event was not on a legend, and are locked while the chart is zoomed in
	if ( ! e.isOverLegend() && ! lockDrillDown ) {
	    // The element index selects both the URL and the target at the same position in the
	    // serie's lists. Clicks on a legend entry never navigate.
	    int index = e.getElementIndex();
	    String url = "", target = "";
	    // Gets the serie's URLs
	    if ( urlTable != null ) {
		String urls[] = (String[])urlTable.get( serie );
		// A serie with no URL list, or an element index past the end of its list, means no
		// navigation.
		if ( urls != null && index < urls.length ) {
		    // Gets the URL
		    url = urls[ index ];
		    // If it is missing or "null", stops the method!
		    if ( url == null || url.trim().toLowerCase().equals( "null" ) ) {
			return;
		    }
		    // Gets URL target if one was set
		    target = "_self";
		    // "_self" is kept when there is no target table, no entry for this serie, or the index
		    // lies beyond its targets.
		    if ( targetTable != null ) {
			String targets[] = (String[])targetTable.get( serie );
			if ( targets != null && index < targets.length ) {
			    target = targets[ index ];
			}
		    }
		}
		else {
		    return;
		}
	    }
	    else {
		return;
	    }
	    // Navigate
	    urlContext = (String)contextTable.get( serie );
	    gotoURL( url, target );
	}
    }


    /**
     * Serie released event handler: does nothing, only declared.
     */
    public void serieReleased( SerieEvent e ) {}


    /**
     * Serie dragged event handler: does nothing, only declared.
     */
    public void serieDragged( SerieEvent e ) {}


    /**
     * Mouse moved event handler: does nothing, only declared.
     */
    public void mouseMoved( SerieEvent e ) {}


    /**
     * Thread method: For polling purposes.
     */
    public void run() {
	// Polling
	while ( netThread == Thread.currentThread() ) {
	    try {
		// timerInterval is in seconds: a value of 30 sleeps 30,000 ms.
		Thread.sleep( timerInterval * 1000 );
		// Reads data
		synchronized ( graph ) {
		    // Holding the graph's monitor during the read keeps it from overlapping other code
		    // synchronized on the same graph object.
		    this.readXMLPropertiesData();
		}
	    } catch ( InterruptedException ex ) {
		// An interrupt does not end polling; the loop checks netThread again.
		ex.printStackTrace();
	    }
	}
    }


    /*********************************************************************/
    /**************************** OTHER METHODS **************************/
    /*********************************************************************/


    /**
     * Repaints the current chart.
     */
    public void repaintChart() {
	graph.repaint();
    }


    /**
     * Sets a graph serie enabled. Adds or removes the graph serie from
     * the graph, depending on the <code>flag</code> argument.
     *
     * @param id - Integer: the graph serie's id.
     * @param flag - Boolean: if <code>true</code>, the method adds the
     * graph serie to the graph, otherwise removes it from the graph.
     */
    public void setSeriesEnabled( int id, boolean flag ) {
	// Matches on the id set from the serie number. With flag true, the serie joins its graph set
	// only if it is not already in it, and the graph set is added to the graph again.
	for ( int i = 0; i < series.size(); i++ ) {
	    GraphSerie serie = (GraphSerie)series.elementAt( i );
	    if ( serie.getId() == id ) {
		GraphSet graphSet = (GraphSet)graphSets.get( serie );
		if ( flag ) {
		    graph.addSerie( serie );
		    if ( graphSet != null ) {
			Vector series = graphSet.getSeries();
			if ( series == null || series.indexOf( serie ) == -1 ) {
			    graphSet.addSerie( serie );
			}
			graph.addGraphSet( graphSet );
		    }
		} else {
		    graph.removeSerie( serie );
		    if ( graphSet != null ) {
			graphSet.removeSerie( serie );
			// The graph set leaves the graph only when getSeries() returns null after this
			// removal.
			if ( graphSet.getSeries() == null ) {
			    graph.removeGraphSet( graphSet );
			}
		    }
		}
	    }
	}
    }


    /**
     * Turns on or off the 3D graph style. If <code>true</code>, the
     * graph will be in 3D. If <code>false</code>, the graph will be 2D.
     *
     * @param flag - Boolean: if <code>true</code>, 3D is turned on;
     * otherwise 3D is turned off.
     */
    public void set3DEnabled( boolean flag ) {
	graph.set3DEnabled( flag );
    }


    /**
     * Puts the graph series in the same line.
     *
     * @param flag - Boolean: if <code>true</code> the series are in the
     * same line style; otherwise the series will be side by side.
     */
    public void set3DSeriesInLineEnabled( boolean flag ) {
	graph.set3DSeriesInLineEnabled( flag );
    }


    /**
     * Sets the graph disposal as horizontal. If <code>true</code>, the
     * graph will be horizontal, and vertical, otherwise.
     *
     * @param flag - Boolean: if <code>true</code> the graph is horizontal;
     * otherwise the graph is vertical.
     */
    public void setHorizontalGraphEnabled( boolean flag ) {
	graph.setHorizontalGraphEnabled( flag );
    }


    /**
     * Turns on or off the grid of a graph set. If <code>true</code>, the
     * grid will be showed.
     *
     * @param index - Integer: the graph set index.
     * @param flag - Boolean: if <code>true</code> the grid is showed;
     * otherwise the grid will be suppressed.
     */
    public void setGridEnabled( int index, boolean flag ) {
	GraphSet graphSet = graph.getGraphSet( index );
	if ( graphSet != null ) {
	    graphSet.getGrid().setEnabled( flag );
	}
    }


    /**
     * Sets the grid color of a graph set.
     *
     * @param index - Integer: the graph set index.
     * @param color - String: the grid color. It is a concatenation of the
     * hexadecimal RGB values, like, for example, FF0000 for a solid red
     * color (RGB -> 255, 0, 0).
     */
    public void setGridColor( int index, String color ) {
	GraphSet graphSet = graph.getGraphSet( index );
	if ( graphSet != null ) {
	    graphSet.getGrid().setColor( Color.decode( "#" + color ) );
	}	    
    }


    /**
     * Sets the graph title. It is a concatenation of string tokens,
     * one token for each title line, separated by a delimiter | (vertical
     * bar).
     *
     * @param title - String: the graph title.
     */
    public void setTitle( String title ) {
	// A blank title clears it, the same as null.
	if ( title != null && title.trim().equals( "" ) ) {
	    title = null;
	}
	// tokenizeParam reads the shared tokenDelimiter field, so the title is split on "|" here. The
	// field is set back to "," right after, because every other caller expects commas. The "title"
	// applet parameter, read through getTitle, is split on commas instead.
	if ( title != null ) {
	    // Special delimiter
	    tokenDelimiter = "|";
	    graph.setTitle( tokenizeParam( title ) );
	    tokenDelimiter = ",";
	}
	else {
	    // Resets the title to show no title at all
	    graph.setTitle( null );
	}
    }


    /**
     * Sets the left side title.
     *
     * @param title - String: the side title text property.
     */
    public void setLeftTitle( String title ) {
	if ( title != null && title.trim().equals( "" ) ) {
	    title = null;
	}
	graph.getLeftTitle().setText( title );
    }


    /**
     * Sets the right side title.
     *
     * @param title - String: the side title text property.
     */
    public void setRightTitle( String title ) {
	if ( title != null && title.trim().equals( "" ) ) {
	    title = null;
	}
	graph.getRightTitle().setText( title );
    }


    /**
     * Sets the bottom side title.
     *
     * @param title - String: the side title text property.
     */
    public void setBottomTitle( String title ) {
	if ( title != null && title.trim().equals( "" ) ) {
	    title = null;
	}
	graph.getBottomTitle().setText( title );
    }


    /**
     * Sets the gradient colors of the graph background.
     *
     * @param gradientStartColor - String: the initial color of the
     * gradient. It is a concatenation of the hexadecimal RGB values,
     * like, for example, FF0000 for a solid red color (RGB -> 255, 0, 0).
     * @param gradientEndColor - String: the ending color of the
     * gradient, in the same format.
     */
    public void setGradientColors( String gradientStartColor, String gradientEndColor ) {
	graph.setGradientColors( Color.decode( "#" + gradientStartColor ),
				 Color.decode( "#" + gradientEndColor ) );
    }


    /**
     * Sets the graph gradient color orientation.
     *
     * @param orientation - Integer: the constant for one of the graph
     * gradient orientation types.
     */
    public void setGradientOrientation( int orientation ) {
	graph.setGradientOrientation( orientation );
    }


    /**
     * Sets the depth of the graph and of the graph series, used when
     * the 3D style is turned on.
     *
     * @param depth - Integer: the depth value of the graph and series.
     */
    public void setDepth( int depth ) {
	// The same depth is used vertically and horizontally, as with the "depth" parameter.
	graph.setVDepth( depth );
	graph.setHDepth( depth );
    }


    /**
     * Sets the position of the first legend.
     * @param position The position of the legend.
     */
    public void setLegendPosition( int position ) {
	graph.getLegend( 0 ).setPosition( position );
    }


    /**
     * Sets the top graph margin.
     * @param topMargin Integer: the top margin.
     */
    public void setTopMargin( int topMargin ) {
	graph.setTopMargin( topMargin );
    }


    /**
     * Sets the left graph margin.
     * @param leftMargin Integer: the left margin.
     */
    public void setLeftMargin( int leftMargin ) {
	graph.setLeftMargin( leftMargin );
    }


    /**
     * Sets the right graph margin.
     * @param rightMargin Integer: the right margin.
     */
    public void setRightMargin( int rightMargin ) {
	graph.setRightMargin( rightMargin );
    }


    /**
     * Sets the bottom graph margin.
     * @param bottomMargin Integer: the bottom margin.
     */
    public void setBottomMargin( int bottomMargin ) {
	graph.setBottomMargin( bottomMargin );
    }


    /**
     * Enables or disables trend line drawing.
     *
     * @param trendLinesDrawingEnabled - Boolean: if <code>true</code>
     * this method enables the trend line draw; otherwise disables it.
     */
    public void setTrendLinesDrawingEnabled( boolean trendLinesDrawingEnabled ) {
	graph.setTrendLinesDrawingEnabled( trendLinesDrawingEnabled );
    }


    /**
     * Removes all the trend lines of the graph, independently of the
     * serie and graph set.
     */
    public void removeAllTrendLines() {
	graph.removeAllTrendLines();
    }


    /**
     * Sets drawing cursor enabled on the graph panel where the user
     * can draw it. The <code>flag</code> argument can be true or false
     * to show or not a crosshair cursor on the mouse, respectively.
     * @param flag If true the cursor will be a crosshair cursor.
     */
    public void setDrawingCursorEnabled( boolean flag ) {
	if ( flag ) {
	    graph.setDefaultCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
	}
	else {
	    graph.setDefaultCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}
    }


    /*********************************************************************/
    /*************************** PAINTING METHODS ************************/
    /*********************************************************************/


    /**
     * Overrides the getInsets method to reserve room for the colored
     * border.
     *
     * @return Insets - New Insets object asking for 2 pixel around the applet bounds.
     */
    public Insets getInsets() {
	// The two pixels match the two rectangles drawn in paint, keeping child components off the
	// border.
	if ( showBorder ) {
	    return new Insets( 2, 2, 2, 2 );
	} else {
	    return super.getInsets();
	}
    }


    /**
     * The applet's paint method overrided from the java.applet.Applet
     * class.  Paints a colored border if one is needed.
     *
     * @param g Graphics: the graphics object.
     */
    public void paint( Graphics g ) {
	if ( showBorder ) {
	    g.setColor( borderColor );
	    // make a border
	    g.drawRect( 0, 0, this.getSize().width - 1, this.getSize().height - 1 );
	    // For a 200 x 100 applet, the outer rectangle covers pixels 0 to 199 across and the inner
	    // one 1 to 198. Together they form a two-pixel frame that getInsets keeps clear.
	    g.drawRect( 1, 1, this.getSize().width - 3, this.getSize().height - 3 );
	}
    }


    /*********************************************************************/
    /***************************** AUXILIAR METHODS **********************/
    /*********************************************************************/


    /**
     * Creates a zoom scrolling bar if requested by the user.
     */
    private void createZoomScrollingBar() {
	if ( zoomScrollingBarOn ) {
	    // Gets the maximum amount of data of all series
	    Vector series = graph.getSeries();
	    int max = 0;
	    for ( int i = 0; i < series.size(); i++ ) {
		GraphSerie serie = (GraphSerie)series.elementAt( i );
		// An OHLC serie counts one element per row of four values; other series count one element
		// per value.
		if ( serie instanceof OHLCSerie ) {
		    double ohlcVals[][] = serie.getMultipleValues();
		    if ( ohlcVals != null ) {
			max = Math.max( max, ohlcVals.length );
		    }
		}
		else {
		    double val[] = serie.getValues();
		    if ( val != null ) {
			max = Math.max( max, val.length );
		    }
		}
	    }
	    // The visible amount equals the maximum, so the thumb starts out filling the whole track
	    // and all data is shown. With no data, every bound is 0.
	    scrollingBar = new Scrollbar( Scrollbar.HORIZONTAL, 0, max, 0, max );
	    scrollingBar.addAdjustmentListener( this );

	    // Position codes: 0 south, 1 north, 2 west, 3 east; the last two switch the bar to
	    // vertical. Any other code builds the bar but leaves it out of the layout.
	    if ( zoomScrollingBarPos == 0 ) {
		this.add( "South", scrollingBar );
	    }
	    else if ( zoomScrollingBarPos == 1 ) {
		this.add( "North", scrollingBar );
	    }
	    else if ( zoomScrollingBarPos == 2 ) {
		scrollingBar.setOrientation( Scrollbar.VERTICAL );
		this.add( "West", scrollingBar );
	    }
	    else if ( zoomScrollingBarPos == 3 ) {
		scrollingBar.setOrientation( Scrollbar.VERTICAL );
		this.add( "East", scrollingBar );
	    }
	}
    }



    /**
     * Reads the XML file containing the graph main properties.
     */
    private void readXMLPropertiesData() {
	BufferedReader br = null;
	try {
	    URL base = this.getCodeBase();
	    // The data source URL may be relative to the applet's code base.
	    URL url = new URL( base, xmlDataSourceURL );
	    // Opens the connection to the file
	    URLConnection uc = url.openConnection();
	    // Caching is off so each poll fetches the current file rather than a cached copy.
	    uc.setUseCaches( false );
	    br = new BufferedReader( new InputStreamReader( uc.getInputStream() ) );
	    // Reads the data
	    graph.readXMLData( br );
	    // Repaints the chart
	    graph.repaint();
	} catch ( Exception e ) {
	    // Any failure, whether network or parsing, is printed and leaves the chart as it was.
	    e.printStackTrace();
	} finally {
	    try {
		if ( br != null ) {
		    br.close();
		}
	    }
	    catch ( IOException e ) {}
	}
    }


    /**
     * Reads the number (integer) of graph sets declared in the applet's
     * parameters and creates the exact number of graph sets.
     */
    private void createGraphSets() {
	// Gets the paramter
	String nrOfGraphSets = this.getParameter( "nrofgraphsets" );
	// Missing, non-numeric or negative values all give 0 graph sets created here.
	graphSetQty = 0;
	if ( nrOfGraphSets != null ) {
	    try {
		graphSetQty = Integer.valueOf( nrOfGraphSets ).intValue();
		// Negative values are treated as zero
		graphSetQty = graphSetQty < 0 ? 0 : graphSetQty;
	    } catch ( NumberFormatException nfex ) {
		graphSetQty = 0;
	    }
	}
	// Creates the exact number of graph sets
	for ( int i = 0; i < graphSetQty; i++ ) {
	    graph.addGraphSet( new GraphSet() );
	}
    }


    /**
     * Creates the legend panels needed in the graph.
     */
    private void createLegends() {
	// Gets the paramter
	String nrOfLegends = this.getParameter( "nroflegends" );
	// Missing, non-numeric or negative values all give 0 legends created here.
	legendsQty = 0;
	if ( nrOfLegends != null ) {
	    try {
		legendsQty = Integer.valueOf( nrOfLegends ).intValue();
		// Negative values are treated as zero
		legendsQty = legendsQty < 0 ? 0 : legendsQty;
	    } catch ( NumberFormatException nfex ) {
		legendsQty = 0;
	    }
	}
	// Creates the exact number of legends
	for ( int i = 0; i < legendsQty; i++ ) {
	    graph.addLegend( new Legend() );
	}
    }


    /**
     * Gets the applet parameters and sets them on the applet itself.
     */
    private void getParameters() {

	// Reads the parameters of each graph set
	getGraphSetParameters();

	// Creates the target lines declared by the user
	getTargetLineParameters();

	// Creates the target zones declared by the user
	getTargetZoneParameters();

	// Reads the applet attributes
	getAppletParameters();

	// Creates the graph attributes
	getGraphParameters();

	// Creates the legend attributes
	getLegendParameters();

	// Creates the tool tip attributes
	getToolTipParameters();

	// Creates the scrolling label attributes
	getScrollingLabelParameters();

	// Creates the graph series
	for ( int i = 1; i <= 20; i++ ) {
	    // Series are read by number from serie1 to serie20. Missing numbers are skipped, so the
	    // numbering may have gaps.
	    String num = Integer.toString( i );
	    String serieParams = this.getParameter( "serie" + i );
	    if ( serieParams != null ) {
		getGraphSerieParameters( num, serieParams );
	    }
	}

	// Creates the notes
	for ( int i = 1; i <= 20; i++ ) {
	    // Notes are read from note1 to note20 in the same way. Each note's own parameter holds its
	    // text lines separated by commas.
	    String num = Integer.toString( i );
	    String noteParams = this.getParameter( "note" + i );
	    if ( noteParams != null ) {
		getNoteParameters( num, tokenizeParam( noteParams ) );
	    }
	}
    }


    /**
     * Get applet parameters related to the applet itself.
     */
    private void getAppletParameters() {
	// If parameter does not appear, no problem exists (defaults are ok)
	// Shows border
	paramValue = this.getParameter( "borderon" );
	if ( paramValue != null ) {
	    // Only "yes", in any case and ignoring surrounding spaces, turns the border on; any other
	    // value turns it off. Every "yes" flag read in this class follows the same rule.
	    showBorder = paramValue.trim().toLowerCase().equals( "yes" );
	}
	// Sets the border color
	paramValue = this.getParameter( "bordercolor" );
	if ( paramValue != null ) {
	    // Colors are hex RGB without the leading '#', e.g. "FF0000". The '#' is added here for
	    // Color.decode.
	    borderColor = Color.decode( "#" + paramValue );
	}
    }


    /**
     * Get (and sets) applet parameters related to the graph.
     */
    private void getGraphParameters() {
	// Gets the XML data source URL
	xmlDataSourceURL = this.getParameter( "xmldatasourceurl" );
	
	// Gets the poll timer interval (seconds)
	paramValue =  this.getParameter( "timerinterval" );
	if ( paramValue != null ) {
	    // Seconds between polls. The default of 0 keeps start from polling.
	    timerInterval = Integer.parseInt( paramValue );
	}

	// Sets graph labels
	paramValue = this.getParameter( "labels" );
	if ( paramValue != null ) {
	    String labels[] = tokenizeParam( paramValue );
	    // Escape characters
	    for ( int i = 0; i < labels.length; i++ ) {
		if ( labels[ i ] != null ) {
		    // Unicode escapes are decoded before backslash-n pairs become line breaks. Empty
		    // labels stay null.
		    labels[ i ] = checkUnicodeCharacter( labels[ i ] );
		    labels[ i ] = getAdjustedString( labels[ i ] );
		}
	    }
	    graph.setLabels( labels );
	}

	// Background color
	paramValue = this.getParameter( "color" );
	if ( paramValue != null ) {
	    graph.setBackground( Color.decode( "#" + paramValue ) );
	}
	// Gradient color background
	paramValue = this.getParameter( "gradientcolors" );
	// The value must be two hex colors separated by a comma, start color first. It is split at the
	// first comma.
	if ( paramValue != null ) {
	    graph.setGradientColors( Color.decode( "#" + paramValue.substring( 0, paramValue.indexOf( "," ) ).trim() ),
				     Color.decode( "#" + paramValue.substring( paramValue.indexOf( "," ) + 1 ).trim() ) );
	}
	// Gradient type background
	paramValue = this.getParameter( "gradientorientation" );
	if ( paramValue != null ) {
	    graph.setGradientOrientation( Integer.valueOf( paramValue ).intValue() );
	}
	// The area that the gradient applies to
	paramValue = this.getParameter( "gradientcolorsarea" );
	if ( paramValue != null ) {
	    graph.setGradientColorsArea( Integer.parseInt( paramValue ) );
	}
	// Top margin
	paramValue = this.getParameter( "topmargin" );
	if ( paramValue != null ) {
	    graph.setTopMargin( Integer.valueOf( paramValue ).intValue() );
	}
	// Right margin
	paramValue = this.getParameter( "rightmargin" );
	if ( paramValue != null ) {
	    graph.setRightMargin( Integer.valueOf( paramValue ).intValue() );
	}
	// Bottom margin
	paramValue = this.getParameter( "bottommargin" );
	if ( paramValue != null ) {
	    graph.setBottomMargin( Integer.valueOf( paramValue ).intValue() );
	}
	// Left margin
	paramValue = this.getParameter( "leftmargin" );
	if ( paramValue != null ) {
	    graph.setLeftMargin( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets graph draggable
	paramValue = this.getParameter( "draggable" );
	if ( paramValue != null ) {
	    graph.setDraggingEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Maybe 3D style of the whole graph
	paramValue = this.getParameter( "3D" );
	if ( paramValue != null ) {
	    graph.set3DEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Maybe depth value
	paramValue = this.getParameter( "depth" );
	if ( paramValue != null ) {
	    // One depth value is used for both horizontal and vertical depth.
	    int depth = Integer.valueOf( paramValue ).intValue();
	    graph.setHDepth( depth );
	    graph.setVDepth( depth );
	}
	// Maybe horizontal style of the whole graph
	paramValue = this.getParameter( "horizontal" );
	if ( paramValue != null ) {
	    graph.setHorizontalGraphEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Maybe 3D style of the series (show them in the same line or not)
	paramValue = this.getParameter( "3dseriesinline" );
	if ( paramValue != null ) {
	    graph.set3DSeriesInLineEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );

	}
	// Gets the title of the graph
	paramValue = this.getParameter( "title" );
	if ( paramValue != null ) {
	    // The title parameter is split on commas, one line per part, unlike setTitle, which splits
	    // on "|".
	    paramValue = checkUnicodeCharacter( paramValue );
	    graph.setTitle( getTitle( paramValue ) );
	}
	// Sets the title color
	paramValue = this.getParameter( "titlecolor" );
	if ( paramValue != null ) {
	    graph.setTitleForeground( Color.decode( "#" + paramValue ) );
	}
	// Sets the title font
	paramValue = this.getParameter( "titlefont" );
	if ( paramValue != null ) {
	    graph.setTitleFont( getFont( paramValue ) );
	}
	// Sets the gap between title lines
	paramValue = this.getParameter( "titlegap" );
	if ( paramValue != null ) {
	    graph.setTitleGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Enabled legends
	paramValue = this.getParameter( "legendon" );
	if ( paramValue != null ) {
	    graph.setLegendEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Multiple highlight
	paramValue = this.getParameter( "multiplehighlighton" );
	if ( paramValue != null ) {
	    graph.setMultipleHighlightEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Sets the bottom title
	paramValue = this.getParameter( "bottomtitle" );
	if ( paramValue != null ) {
	    paramValue = checkUnicodeCharacter( paramValue );
	    graph.getBottomTitle().setText( paramValue );
	}
	// Bottom title color
	paramValue = this.getParameter( "bottomtitlecolor" );
	if ( paramValue != null ) {
	    graph.getBottomTitle().setForeground( Color.decode( "#" + paramValue ) );
	}
	// Bottom title font
	paramValue = this.getParameter( "bottomtitlefont" );
	if ( paramValue != null ) {
	    graph.getBottomTitle().setFont( getFont( paramValue ) );
	}
	// Bottom opacity
	paramValue = this.getParameter( "bottomtitleopaque" );
	if ( paramValue != null ) {
	    graph.getBottomTitle().setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Bottom gap
	paramValue = this.getParameter( "bottomtitlegap" );
	if ( paramValue != null ) {
	    graph.getBottomTitle().setGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets the left title
	paramValue = this.getParameter( "lefttitle" );
	if ( paramValue != null ) {
	    paramValue = checkUnicodeCharacter( paramValue );
	    graph.getLeftTitle().setText( paramValue );
	}
	// Left title color
	paramValue = this.getParameter( "lefttitlecolor" );
	if ( paramValue != null ) {
	    graph.getLeftTitle().setForeground( Color.decode( "#" + paramValue ) );
	}
	// Left title font
	paramValue = this.getParameter( "lefttitlefont" );
	if ( paramValue != null ) {
	    graph.getLeftTitle().setFont( getFont( paramValue ) );
	}
	// Left opacity
	paramValue = this.getParameter( "lefttitleopaque" );
	if ( paramValue != null ) {
	    graph.getLeftTitle().setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Left gap
	paramValue = this.getParameter( "lefttitlegap" );
	if ( paramValue != null ) {
	    graph.getLeftTitle().setGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets the right title
	paramValue = this.getParameter( "righttitle" );
	if ( paramValue != null ) {
	    paramValue = checkUnicodeCharacter( paramValue );
	    graph.getRightTitle().setText( paramValue );
	}
	// Right title color
	paramValue = this.getParameter( "righttitlecolor" );
	if ( paramValue != null ) {
	    graph.getRightTitle().setForeground( Color.decode( "#" + paramValue ) );
	}
	// Right title font
	paramValue = this.getParameter( "righttitlefont" );
	if ( paramValue != null ) {
	    graph.getRightTitle().setFont( getFont( paramValue ) );
	}
	// Right opacity
	paramValue = this.getParameter( "righttitleopaque" );
	if ( paramValue != null ) {
	    graph.getRightTitle().setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Right gap
	paramValue = this.getParameter( "righttitlegap" );
	if ( paramValue != null ) {
	    graph.getRightTitle().setGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Gets the start date
	paramValue = this.getParameter( "startdate" );
	if ( paramValue != null ) {
	    graph.setStartDate( paramValue );
	}
	// Number of sections to be drawn
	paramValue = this.getParameter( "labelsections" );
	if ( paramValue != null ) {
	    graph.setLabelSections( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets the locale
	paramValue = this.getParameter( "locale" );
	if ( paramValue != null ) {
	    String parts[] = tokenizeParam( paramValue );
	    // Needs exactly "language,country", e.g. "pt,BR". Anything else leaves the locale
	    // unchanged.
	    if ( parts.length == 2 && parts[ 0 ] != null && parts[ 1 ] != null ) {
		graph.setLocale( new Locale( parts[ 0 ], parts[ 1 ], "" ) );
	    }
	}
	// Constant increment of data in graphs
	paramValue = this.getParameter( "dateincrement" );
	if ( paramValue != null ) {
	    // Accepts either "increment,field" or just "increment". Non-numeric parts skip the setting
	    // silently.
	    String parts[] = tokenizeParam( paramValue );
	    // long format
	    if ( parts.length == 2 ) {
		try {
		    int dateIncrement = Integer.valueOf( parts[ 0 ] ).intValue();
		    int dateIncrementField = Integer.valueOf( parts[ 1 ] ).intValue();
		    graph.setDateIncrement( dateIncrement, dateIncrementField );
		} catch ( NumberFormatException e ) {}
	    }
	    // short format
	    else if ( parts.length == 1 ) {
		try {
		    int dateIncrement = Integer.valueOf( parts[ 0 ] ).intValue();
		    graph.setDateIncrement( dateIncrement );
		} catch ( NumberFormatException e ) {}
	    }
	}
	// Sets the automatic settlement of label positions
	paramValue = this.getParameter( "autolabelspacingon" );
	if ( paramValue != null ) {
	    graph.setAutoLabelSpacingEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Sets the vertical disposal of labels
	paramValue = this.getParameter( "verticallabelson" );
	if ( paramValue != null ) {
	    graph.setVerticalLabelsEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Shows opaque labels when the vertical disposal is on
	paramValue = this.getParameter( "verticallabelsopaque" );
	if ( paramValue != null ) {
	    graph.setVerticalLabelsOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Sets the start gap of the labels axis
	paramValue = this.getParameter( "startgap" );
	if ( paramValue != null ) {
	    graph.setLabelsAxisStartGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets the end gap of the labels axis
	paramValue = this.getParameter( "endgap" );
	if ( paramValue != null ) {
	    graph.setLabelsAxisEndGap( Integer.valueOf( paramValue ).intValue() );
	}
	// Maybe the user will draw names labels corresponding to months
	// of the year (corresponding to a year time dispersion)
	paramValue = this.getParameter( "monthlabelson" );
	if ( paramValue != null ) {
	    graph.setMonthLabelsEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Gets the dragging box drawing color
	paramValue = this.getParameter( "draggingboxcolor" );
	if ( paramValue != null ) {
	    graph.setDraggingBoxColor( Color.decode( "#" + paramValue ) );
	}
	// Gets the label status (enabled or disabled), letting the user
	// choose which labels to show in the graph and which one not.
	// 1 is for enabled and 0 for not enabled; other values become 1.
	paramValue = this.getParameter( "labelstatus" );
	if ( paramValue != null ) {
	    // One entry per label: 1 means shown and 0 hidden. Empty, non-numeric or other values
	    // count as 1.
	    String parts[] = tokenizeParam( paramValue );
	    int nparts[] = new int[ parts.length ];
	    // setLabelsStatus is called on every pass with the same array object. The last call sees
	    // every entry filled.
	    for ( int i = 0; i < parts.length; i++ ) {
		try {
		    int s = Integer.parseInt( parts[ i ] );
		    if ( s != 0 && s != 1 ) {
			s = 1;
		    }
		    nparts[ i ] = s;
		} catch ( NumberFormatException e ) {
		    nparts[ i ] = 1;
		}
		// Sets the status array on the graph
		graph.setLabelsStatus( nparts );
	    }
	}
	// Automatic scale positioning
	paramValue = this.getParameter( "autoscalepositioningon" );
	if ( paramValue != null ) {
	    graph.setAutoScalePositioningEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Gap between multiple scales
	paramValue = this.getParameter( "multiplescalesgap" );
	if ( paramValue != null ) {
	    graph.setScalesGap( Float.valueOf( paramValue ).floatValue() );
	}
	// Sets the labels font
	paramValue = this.getParameter( "labelsfont" );
	if ( paramValue != null ) {
	    graph.setLabelsFont( getFont( paramValue ) );
	}
	// Sets the background image of the graph
	paramValue = this.getParameter( "backgroundimage" );
	if ( paramValue != null ) {
	    // Needs "file,area": the image path relative to the code base, then an area code. A
	    // missing or non-numeric area skips the image.
	    String parts[] = tokenizeParam( paramValue );
	    if ( parts.length > 1 && parts[ 0 ] != null && parts[ 1 ] != null ) {
		try {
		    int backImgArea = Integer.parseInt( parts[ 1 ] );
		    Image backImg = this.getImage( this.getCodeBase(), parts[ 0 ] );
		    graph.setBackgroundImage( backImg, backImgArea );
		} catch ( NumberFormatException nfex ) {}
	    }
	}
	// Sets the area where the background image will be
	paramValue = this.getParameter( "backgroundimagearea" );
	if ( paramValue != null ) {
	    graph.setBackgroundImageArea( Integer.parseInt( paramValue ) );
	}
	// Gets the mouse sensitivity value
	paramValue = this.getParameter( "mousesensitivity" );
	if ( paramValue != null ) {
	    graph.setMouseSensitivity( Integer.valueOf( paramValue ).intValue() );
	}
	// The graph wall
	paramValue = this.getParameter( "wallon" );
	if ( paramValue != null ) {
	    graph.getWall().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	paramValue = this.getParameter( "wallcolor" );
	if ( paramValue != null ) {
	    graph.getWall().setColor( Color.decode( "#" + paramValue ) );
	}
	paramValue = this.getParameter( "wallshadowon" );
	if ( paramValue != null ) {
	    graph.getWall().setShadowEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	paramValue = this.getParameter( "wallshadowcolor" );
	if ( paramValue != null ) {
	    graph.getWall().setShadowColor( Color.decode( "#" + paramValue ) );
	}
	// Enables or disables graph zoom
	paramValue = this.getParameter( "zoomon" );
	if ( paramValue != null ) {
	    graph.setZoomEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Enables or disables zoom area split
	paramValue = this.getParameter( "zoomareaspliton" );
	if ( paramValue != null ) {
	    graph.setZoomAreaSplitEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Sets the color of the zoom area
	paramValue = this.getParameter( "zoomareacolor" );
	if ( paramValue != null ) {
	    graph.setZoomAreaColor( Color.decode( "#" + paramValue ) );
	}
	// Sets the shift scope value
	paramValue = this.getParameter( "shiftscope" );
	if ( paramValue != null ) {
	    graph.setShiftScope( Integer.valueOf( paramValue ).intValue() );
	}
	// Sets the series title shift scope value
	paramValue = this.getParameter( "seriestitleshiftscope" );
	if ( paramValue != null ) {
	    graph.setSeriesTitleShiftScope( Integer.valueOf( paramValue ).intValue() );
	}
	// Maybe the user will enabled the zoom scrolling bar
	paramValue = this.getParameter( "zoomscrollingbaron" );
	if ( paramValue != null ) {
	    // Only stored here. The bar itself is built in createZoomScrollingBar once the series
	    // exist.
	    zoomScrollingBarOn = paramValue.trim().toLowerCase().equals( "yes" );
	}
	// If the scrolling bar was turned on, reads what position it should get
	paramValue = this.getParameter( "zoomscrollingbarpos" );
	if ( paramValue != null ) {
	    // Read even when the bar is off. See createZoomScrollingBar for the position codes.
	    zoomScrollingBarPos = Integer.parseInt( paramValue );
	}
	// Sets the drawing step of labels
	paramValue = this.getParameter( "labelstep" );
	if ( paramValue != null ) {
	    graph.setLabelsStep( Integer.parseInt( paramValue ) );
	}
	// Sets the trend line color
	paramValue = this.getParameter( "trendlinecolor" );
	if ( paramValue != null ) {
	    graph.setTrendLineColor( Color.decode( "#" + paramValue ) );
	}
    }


    /**
     * Get the target line parameters and create them one by one.
     */
    private void getTargetLineParameters() {
	// Creates the target lines declared by the user
	for ( int j = 1; j <= 20; j++ ) {
	    String targetLineName = "targetline" + j;
	    String targetLineValue = this.getParameter( targetLineName );
	    if ( targetLineValue != null ) {
		// The graph set index
		int index = 0;
		// A negative graph set index is corrected to 0 just below.
		paramValue = this.getParameter( targetLineName + "_graphsetindex" );
		if ( paramValue != null ) {
		    index = Integer.parseInt( paramValue );
		}
		// Index correction
		index = index < 0 ? 0 : index;
		// The graph set that the target line will belong
		GraphSet graphSet = graph.getGraphSet( index );
		// Creating value
		double val = 0.0;
		// First of all, creating the target line
		TargetLine targetLine = null;
		// Value of a target line must be a single numeric value
		val = Double.valueOf( targetLineValue ).doubleValue();
		// The parameter value is a single number. Text that is not a number throws
		// NumberFormatException.
		targetLine = new TargetLine( val );
		if ( targetLine != null ) {
		    // Properties
		    // - Targetline color
		    paramValue = this.getParameter( targetLineName + "_color" );
		    if ( paramValue != null ) {
			targetLine.setColor( Color.decode( "#" + paramValue ) );
		    }
		    // - Targetline position
		    paramValue = this.getParameter( targetLineName + "_position" );
		    if ( paramValue != null ) {
			// This is a static call on TargetLine, not tied to this instance. The last target line
			// with a _position parameter is the one applied last.
			TargetLine.setPosition( Integer.parseInt( paramValue ) );
		    }
		    // - Targetline text
		    paramValue = this.getParameter( targetLineName + "_text" );
		    if ( paramValue != null ) {
			targetLine.setText( paramValue );
		    }
		    // - Targetline text color
		    paramValue = this.getParameter( targetLineName + "_textcolor" );
		    if ( paramValue != null ) {
			targetLine.setTextColor( Color.decode( "#" + paramValue ) );
		    }
		    // - Targetline text font
		    paramValue = this.getParameter( targetLineName + "_font" );
		    if ( paramValue != null ) {
			targetLine.setFont( getFont( paramValue ) );
		    }
		    // - Targetline text position
		    paramValue = this.getParameter( targetLineName + "_textposition" );
		    if ( paramValue != null ) {
			targetLine.setTextPosition( Integer.parseInt( paramValue ) );
		    }
		    // - Targetline thickness
		    paramValue = this.getParameter( targetLineName + "_thickness" );
		    if ( paramValue != null ) {
			targetLine.setThickness( Integer.parseInt( paramValue ) );
		    }
		    // Then, adding the new target line object
		    graphSet.addTargetLine( targetLine );
		}
	    }
	}
    }


    /**
     * Get the target zone parameters and create them one by one.
     */
    private void getTargetZoneParameters() {
	// Creates the target zones declared by the user
	for ( int j = 1; j <= 20; j++ ) {
	    String targetZoneName = "targetzone" + j;
	    String targetZoneValue = this.getParameter( targetZoneName );
	    if ( targetZoneValue != null ) {
		// The graph set index; important
		int index = 0;
		paramValue = this.getParameter( targetZoneName + "_graphsetindex" );
		if ( paramValue != null ) {
		    index = Integer.parseInt( paramValue );
		}
		// Index correction
		index = index < 0 ? 0 : index;
		// The graph set that the target zone will belong
		GraphSet graphSet = graph.getGraphSet( index );
		// Parsing the values of the target zone's parameter
		double vals[] = getValues( targetZoneValue );
		// The values list the upper points first, then the lower ones, in equal numbers. Empty
		// entries become NaN.
		double values[][] = getTargetZoneValues( vals );
		TargetZone targetZone = new TargetZone( values[ 0 ], values[ 1 ] );
		if ( targetZone != null ) {
		    // Properties
		    // - TargetZone color
		    paramValue = this.getParameter( targetZoneName + "_color" );
		    if ( paramValue != null ) {
			targetZone.setColor( Color.decode( "#" + paramValue ) );
		    }
		    // - TargetZone upper border color
		    paramValue = this.getParameter( targetZoneName + "_upperbordercolor" );
		    if ( paramValue != null ) {
			targetZone.setUpperBorderColor( Color.decode( "#" + paramValue ) );
		    }
		    // - TargetZone lower border color
		    paramValue = this.getParameter( targetZoneName + "_lowerbordercolor" );
		    if ( paramValue != null ) {
			targetZone.setLowerBorderColor( Color.decode( "#" + paramValue ) );
		    }
		    // - TargetZone border draw attribute
		    paramValue = this.getParameter( targetZoneName + "_borderon" );
		    if ( paramValue != null ) {
			targetZone.setBorderEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
		    }
		    // - TargetZone stretching
		    paramValue = this.getParameter( targetZoneName + "_stretchon" );
		    if ( paramValue != null ) {
			targetZone.setStretchEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
		    }
		    // - TargetZone position
		    paramValue = this.getParameter( targetZoneName + "_position" );
		    if ( paramValue != null ) {
			// This is a static call on TargetZone, not tied to this instance. The last target zone
			// with a _position parameter is the one applied last.
			TargetZone.setPosition( Integer.parseInt( paramValue ) );
		    }

		    // Then, adding the new target zone object
		    graphSet.addTargetZone( targetZone );
		}
	    }
	}
    }


    /**
     * Get the graph set parameters and set them on each graph set.
     */
    private void getGraphSetParameters() {
	// The bound is inclusive: graphset0 to graphsetN are read, where N is nrofgraphsets. That is
	// one index more than createGraphSets added.
	for ( int i = 0; i <= graphSetQty; i++ ) {
	    GraphSet graphSet = graph.getGraphSet( i );
	    String id = "graphset" + i;
	    
	    // Grid
	    paramValue = this.getParameter( id + "_gridon" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_gridbandson" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setColoredBandsEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_gridbandscolors" );
	    if ( paramValue != null ) {
		// The value must be two hex colors separated by a comma, e.g. "FFFFFF,EEEEEE". It is split
		// at the first comma.
		graphSet.getGrid().setBandsColors( Color.decode( "#" + paramValue.substring( 0, paramValue.indexOf( "," ) ).trim() ),
						   Color.decode( "#" + paramValue.substring( paramValue.indexOf( "," ) + 1 ).trim() ) );
	    }
	    paramValue = this.getParameter( id + "_gridcolor" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_gridinnerloglineson" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setInnerLogLinesEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_gridinnerloglinescount" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setInnerLogLinesCount( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_gridvisiblelines" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setVisibleLinesIndexes( getIntValues( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_gridstyle" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setStyle( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_griddashsize" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setDashSize( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_griddashspace" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setDashSpace( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_gridthickness" );
	    if ( paramValue != null ) {
		graphSet.getGrid().setThickness( Integer.parseInt( paramValue ) );
	    }


	    // Series base
	    paramValue = this.getParameter( id + "_seriesbaseon" );
	    if ( paramValue != null ) {
		graphSet.getSeriesBase().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_seriesbasecolor" );
	    if ( paramValue != null ) {
		graphSet.getSeriesBase().setColor( Color.decode( "#" + paramValue ) );
	    }


	    // Y Axis vertical scale
	    paramValue = this.getParameter( id + "_scaleposition" );
	    if ( paramValue != null ) {
		graphSet.getScale().setPosition( Integer.valueOf( paramValue ).intValue() );
	    }
	    paramValue = this.getParameter( id + "_scalestartpoint" );
	    if ( paramValue != null ) {
		graphSet.getScale().setStartPoint( Float.valueOf( paramValue ).floatValue() );
	    }
	    paramValue = this.getParameter( id + "_scaleendpoint" );
	    if ( paramValue != null ) {
		graphSet.getScale().setEndPoint( Float.valueOf( paramValue ).floatValue() );
	    }
	    paramValue = this.getParameter( id + "_autoscaleon" );
	    if ( paramValue != null ) {
		graphSet.getScale().setAutoScaleEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_scalemaxvalue" );
	    if ( paramValue != null ) {
		graphSet.getScale().setMaxValue( Double.valueOf( paramValue ).doubleValue() );
	    }
	    paramValue = this.getParameter( id + "_scaleminvalue" );
	    if ( paramValue != null ) {
		graphSet.getScale().setMinValue( Double.valueOf( paramValue ).doubleValue() );
	    }
	    paramValue = this.getParameter( id + "_scaleincrement" );
	    if ( paramValue != null ) {
		graphSet.getScale().setIncrement( Double.valueOf( paramValue ).doubleValue() );
	    }
	    paramValue = this.getParameter( id + "_scalevalueformat" );
	    if ( paramValue != null ) {
		graphSet.getScale().setValueFormat( paramValue );
	    }
	    paramValue = this.getParameter( id + "_scalefont" );
	    if ( paramValue != null ) {
		graphSet.getScale().setFont( getFont( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalecolor" );
	    if ( paramValue != null ) {
		graphSet.getScale().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalemarkscolor" );
	    if ( paramValue != null ) {
		graphSet.getScale().setMarksColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalemarkson" );
	    if ( paramValue != null ) {
		graphSet.getScale().setMarksEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_scalevisiblelabels" );
	    if ( paramValue != null ) {
		graphSet.getScale().setVisibleLabelsIndexes( getIntValues( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalelabelson" );
	    if ( paramValue != null ) {
		graphSet.getScale().setLabelsEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_scalelabels" );
	    if ( paramValue != null ) {
		graphSet.getScale().setLabels( tokenizeParam( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalelogon" );
	    if ( paramValue != null ) {
		graphSet.getScale().setLogEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_scalelogbase" );
	    if ( paramValue != null ) {
		graphSet.getScale().setLogBase( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_scalelogincrementon" );
	    if ( paramValue != null ) {
		graphSet.getScale().setLogIncrementEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }


	    // Labels
	    paramValue = this.getParameter( id + "_labelson" );
	    if ( paramValue != null ) {
		graphSet.setLabelsEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_labelsmarkson" );
	    if ( paramValue != null ) {
		graphSet.setLabelsMarksEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_labelscolor" );
	    if ( paramValue != null ) {
		graphSet.setLabelsColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_labelsmarkscolor" );
	    if ( paramValue != null ) {
		graphSet.setLabelsMarksColor( Color.decode( "#" + paramValue ) );
	    }


	    // Scrolling bar
	    paramValue = this.getParameter( id + "_scrollingbaron" );
	    if ( paramValue != null ) {
		graphSet.getScrollingBar().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_scrollingbarcolor" );
	    if ( paramValue != null ) {
		graphSet.getScrollingBar().setColor( Color.decode( "#" + paramValue ) );
	    }


	    // Wall
	    paramValue = this.getParameter( id + "_wallon" );
	    if ( paramValue != null ) {
		graphSet.getWall().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_wallcolor" );
	    if ( paramValue != null ) {
		graphSet.getWall().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_wallshadowon" );
	    if ( paramValue != null ) {
		graphSet.getWall().setShadowEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_wallshadowcolor" );
	    if ( paramValue != null ) {
		graphSet.getWall().setShadowColor( Color.decode( "#" + paramValue ) );
	    }


	    // Crossed grid lines
	    paramValue = this.getParameter( id + "_crossedgridon" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgridcolor" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgridvisiblelines" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setVisibleLinesIndexes( getIntValues( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgridstyle" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setStyle( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgriddashsize" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setDashSize( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgriddashspace" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setDashSpace( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_crossedgridthickness" );
	    if ( paramValue != null ) {
		graphSet.getGridCrossedLines().setThickness( Integer.parseInt( paramValue ) );
	    }


	    // X Axis
	    paramValue = this.getParameter( id + "_xaxison" );
	    if ( paramValue != null ) {
		graphSet.getXAxis().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_xaxiscolor" );
	    if ( paramValue != null ) {
		graphSet.getXAxis().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_xaxisthickness" );
	    if ( paramValue != null ) {
		graphSet.getXAxis().setThickness( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_xaxis3dcolor" );
	    if ( paramValue != null ) {
		graphSet.getXAxis().set3DColor( Color.decode( "#" + paramValue ) );
	    }


	    // Y Axis
	    paramValue = this.getParameter( id + "_yaxison" );
	    if ( paramValue != null ) {
		graphSet.getYAxis().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_yaxiscolor" );
	    if ( paramValue != null ) {
		graphSet.getYAxis().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_yaxisthickness" );
	    if ( paramValue != null ) {
		graphSet.getYAxis().setThickness( Integer.parseInt( paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_yaxis3dcolor" );
	    if ( paramValue != null ) {
		graphSet.getYAxis().set3DColor( Color.decode( "#" + paramValue ) );
	    }


	    // 2nd Y Axis
	    paramValue = this.getParameter( id + "_ryaxison" );
	    if ( paramValue != null ) {
		graphSet.getRYAxis().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    paramValue = this.getParameter( id + "_ryaxiscolor" );
	    if ( paramValue != null ) {
		graphSet.getRYAxis().setColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_ryaxisthickness" );
	    if ( paramValue != null ) {
		graphSet.getRYAxis().setThickness( Integer.parseInt( paramValue ) );
	    }


	    // Trend lines of the graph set
	    paramValue = this.getParameter( id + "_trendlinescolor" );
	    if ( paramValue != null ) {
		graphSet.setTrendLinesColor( Color.decode( "#" + paramValue ) );
	    }
	    paramValue = this.getParameter( id + "_trendlinesthickness" );
	    if ( paramValue != null ) {
		graphSet.setTrendLinesThickness( Integer.parseInt( paramValue ) );
	    }
	}
    }


    /**
     * Get the legend parameters and set them on the legend panels
     * requested by the user.
     */
    private void getLegendParameters() {
	// The bound is inclusive: legend0 to legendN are read, where N is nroflegends. That is one
	// index more than createLegends added.
	for ( int i = 0; i <= legendsQty; i++ ) {
	    Legend legend = graph.getLegend( i );
	    String id = "legend" + i;

	    // Font
	    paramValue = this.getParameter( id + "_font" );
	    if ( paramValue != null ) {
		legend.setFont( getFont( paramValue ) );
	    }
	    // Orientation
	    paramValue = this.getParameter( id + "_orientation" );
	    if ( paramValue != null ) {
		legend.setOrientation( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Position
	    paramValue = this.getParameter( id + "_position" );
	    if ( paramValue != null ) {
		legend.setPosition( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Location
	    paramValue = this.getParameter( id + "_location" );
	    if ( paramValue != null ) {
		String parts[] = tokenizeParam( paramValue );
		if ( parts.length == 2 ) {
		    try {
			int x = Integer.valueOf( parts[ 0 ] ).intValue();
			int y = Integer.valueOf( parts[ 1 ] ).intValue();
			legend.setLocation( x, y );
		    } catch ( NumberFormatException e ) {}
		}
	    }
	    // Back color
	    paramValue = this.getParameter( id + "_backcolor" );
	    if ( paramValue != null ) {
		legend.setBackground( Color.decode( "#" + paramValue ) );
	    }
	    // Foreground color
	    paramValue = this.getParameter( id + "_color" );
	    if ( paramValue != null ) {
		legend.setForeground( Color.decode( "#" + paramValue ) );
	    }
	    // horizontal gap
	    paramValue = this.getParameter( id + "_hgap" );
	    if ( paramValue != null ) {
		legend.setHGap( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Vertical gap
	    paramValue = this.getParameter( id + "_vgap" );
	    if ( paramValue != null ) {
		legend.setVGap( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Opaque
	    paramValue = this.getParameter( id + "_opaque" );
	    if ( paramValue != null ) {
		legend.setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    // autoOrientation
	    paramValue = this.getParameter( id + "_autoorientationon" );
	    if ( paramValue != null ) {
		legend.setAutoOrientationEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	    }
	    // Column gap
	    paramValue = this.getParameter( id + "_colgap" );
	    if ( paramValue != null ) {
		legend.setColumnGap( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Row gap
	    paramValue = this.getParameter( id + "_rowgap" );
	    if ( paramValue != null ) {
		legend.setRowGap( Integer.valueOf( paramValue ).intValue() );
	    }
	    // Column layout
	    paramValue = this.getParameter( id + "_collayout" );
	    if ( paramValue != null ) {
		legend.setColumnLayout( Integer.valueOf( paramValue ).intValue() );
	    }
	}
    }


    /**
     * Get the tool tip parameters and set them on the tool tip.
     */
    private void getToolTipParameters() {
	ToolTip toolTip = graph.getToolTip();
	
	// Tool tip enabled
	paramValue = this.getParameter( "tooltipson" );
	if ( paramValue != null ) {
	    graph.getToolTip().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Type
	paramValue = this.getParameter( "tooltiptype" );
	if ( paramValue != null ) {
	    graph.getToolTip().setType( Integer.parseInt( paramValue ) );
	}

	// Delay
	paramValue = this.getParameter( "tooltipdelay" );
	if ( paramValue != null ) {
	    graph.getToolTip().setDelay( Integer.valueOf( paramValue ).intValue() );
	}

	// Timer enabled
	paramValue = this.getParameter( "tooltiptimeron" );
	if ( paramValue != null ) {
	    graph.getToolTip().setTimerEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Multiple enabled
	paramValue = this.getParameter( "multipletooltipson" );
	if ( paramValue != null ) {
	    graph.getToolTip().setMultipleEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// General label
	paramValue = this.getParameter( "tooltiplabel" );
	if ( paramValue != null ) {
	    graph.getToolTip().setLabel( paramValue );
	}

	// Font
	paramValue = this.getParameter( "tooltipfont" );
	if ( paramValue != null ) {
	    toolTip.setFont( getFont( paramValue ) );
	}

	// Foreground color
	paramValue = this.getParameter( "tooltipcolor" );
	if ( paramValue != null ) {
	    toolTip.setForeground( Color.decode( "#" + paramValue ) );
	}

	// Background color
	paramValue = this.getParameter( "tooltipbackcolor" );
	if ( paramValue != null ) {
	    toolTip.setBackground( Color.decode( "#" + paramValue ) );
	}

	// Opaque
	paramValue = this.getParameter( "tooltipopaque" );
	if ( paramValue != null ) {
	    toolTip.setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Pointer type
	paramValue = this.getParameter( "tooltippointer" );
	if ( paramValue != null ) {
	    toolTip.setPointerType( Integer.valueOf( paramValue ).intValue() );
	}

	// Pointer color
	paramValue = this.getParameter( "tooltippointercolor" );
	if ( paramValue != null ) {
	    toolTip.setPointerColor( Color.decode( "#" + paramValue ) );
	}

	// Gap
	paramValue = this.getParameter( "tooltipgap" );
	if ( paramValue != null ) {
	    toolTip.setGap( Integer.valueOf( paramValue ).intValue() );
	}

	// Border
	paramValue = this.getParameter( "tooltipborderon" );
	if ( paramValue != null ) {
	    toolTip.setBorderEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Matching border
	paramValue = this.getParameter( "tooltipmatchingborderon" );
	if ( paramValue != null ) {
	    toolTip.setMatchingBorderEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
    }


    /**
     * Gets the scrolling label's parameters.
     */
    private void getScrollingLabelParameters() {
	ScrollingLabel label = graph.getScrollingLabel();

	// Enabled
	paramValue = this.getParameter( "scrollinglabelon" );
	if ( paramValue != null ) {
	    label.setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Text
	paramValue = this.getParameter( "scrollinglabeldescription" );
	if ( paramValue != null ) {
	    label.setDescription( paramValue );
	}

	// Color
	paramValue = this.getParameter( "scrollinglabelcolor" );
	if ( paramValue != null ) {
	    label.setColor( Color.decode( "#" + paramValue ) );
	}
	
	// Position
	paramValue = this.getParameter( "scrollinglabelposition" );
	if ( paramValue != null ) {
	    label.setPosition( Integer.valueOf( paramValue ).intValue() );
	}

	// Font
	paramValue = this.getParameter( "scrollinglabelfont" );
	if ( paramValue != null ) {
	    label.setFont( getFont( paramValue ) );
	}
    }


    /**
     * Reads the serie's parameters extracted from the applet main parameter and sets into it.
     * @param num String: serie's index number.
     * @param serieParams String: the serie's main parameter (type, title, color).
     */
    private void getGraphSerieParameters( String num, String serieParams ) {
	GraphSerie serie = null;

	// Parsing first the initial parameters
	String initParams[] = getInitialSerieParameters( serieParams );

	// Checking for null object
	if ( initParams[ 0 ] == null ) {
	    // A serie parameter with an empty type, such as ",Title", is skipped.
	    return;
	}

	// The graph serie type
	String type = initParams[ 0 ].trim();

	// The graph serie title
	String title = null;
	// The main parameter is "type,title,color". The title has its unicode escapes decoded and its
	// backslash-n pairs turned into line breaks.
	if ( initParams.length > 1 && initParams[ 1 ] != null ) {
	    title = initParams[ 1 ].trim();
	    title = checkUnicodeCharacter( title );
	}

	// Adjusts the correct break lines
	if ( title != null ) {
	    title = getAdjustedString( title );
	}

	// The graph serie color
	Color color = null;
	// A color is used only when all three parts are present and the third is not blank.
	if ( initParams.length == 3 ) {
	    if ( initParams[ 2 ] != null && ( ! initParams[ 2 ].trim().equals( "" ) ) ) {
		color = Color.decode( "#" + initParams[ 2 ].trim() );
	    }
	}

	// The graph serie data
	double values[] = null;
	paramValue = this.getParameter( "serie" + num + "_values" );
	if ( paramValue != null ) {
	    // Each value becomes one double; missing or unparseable ones are NaN.
	    values = getValues( paramValue );
	}

	// Building the correct class according to type
	serie = createGraphSerie( type, title, color, values, num );
	// An unknown type, or an OHLC serie with no valid _type, gives no serie: its parameters are
	// skipped
	if ( serie == null ) {
	    return;
	}

	// Adds the current serie on the graph context (serie)
	addSerieToChartContextAndGraphSet( serie, num );

	// The graph serie Title position
	paramValue = this.getParameter( "serie" + num + "_titleposition" );
	if ( paramValue != null ) {
	    serie.setTitlePosition( Integer.parseInt( paramValue ) );
	}

	// The title font
	paramValue = this.getParameter( "serie" + num + "_titlefont" );
	if ( paramValue != null ) {
	    serie.setTitleFont( getFont( paramValue ) );
	}

	// Graph serie font
	paramValue = this.getParameter( "serie" + num + "_font" );
	if ( paramValue != null ) {
	    serie.setFont( getFont( paramValue ) );
	}

	// The graph serie mark legend flag
	paramValue = this.getParameter( "serie" + num + "_marklegendon" );
	if ( paramValue != null ) {
	    serie.setMarkLegendEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// The graph serie mark legend color
	paramValue = this.getParameter( "serie" + num + "_marklegendcolor" );
	if ( paramValue != null ) {
	    serie.setMarkLegendForeground( Color.decode( "#" + paramValue ) );
	}

	// The graph serie mark legend background color
	paramValue = this.getParameter( "serie" + num + "_marklegendbackcolor" );
	if ( paramValue != null ) {
	    serie.setMarkLegendBackground( Color.decode( "#" + paramValue ) );
	}

	// The graph serie mark legend (opacity) flag
	paramValue = this.getParameter( "serie" + num + "_marklegendopaque" );
	if ( paramValue != null ) {
	    serie.setMarkLegendOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// The graph serie mark highlight flag
	paramValue = this.getParameter( "serie" + num + "_highlighton" );
	if ( paramValue != null ) {
	    serie.setHighlightEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// The graph serie highlight color
	paramValue = this.getParameter( "serie" + num + "_highlightcolor" );
	if ( paramValue != null ) {
	    serie.setHighlightColor( Color.decode( "#" + paramValue ) );
	}

	// The graph serie start point in the X axis
	paramValue = this.getParameter( "serie" + num + "_startpoint" );
	if ( paramValue != null ) {
	    serie.setStartPoint( Integer.valueOf( paramValue ).intValue() );
	}

	// The graph serie status of points (maybe some of them are not present
	// and will be drawn dashed lines
	paramValue = this.getParameter( "serie" + num + "_coordstatus" );
	coordinatesStatus = null;
	if ( paramValue != null ) {
	    String parts[] = tokenizeParam( paramValue );
	    // coordinatesStatus is a field, not a local. getLineSerieParameters reads it for
	    // serieN_hiddenlineson, so this block must run before the type-specific readers. The field
	    // is cleared above, so it holds this serie's array, or null when it has no _coordstatus.
	    coordinatesStatus = new int[ parts.length ];
	    for ( int i = 0; i < parts.length; i++ ) {
		// Empty entries and values other than 0 and 1 count as 1. A non-numeric entry throws
		// NumberFormatException.
		if ( parts[ i ] == null ) { // empty value between delimiters
		    coordinatesStatus[ i ] = 1;
		    continue;
		}
		int s = Integer.parseInt( parts[ i ] );
		if ( s != 0 && s != 1 ) {
		    s = 1;
		}
		coordinatesStatus[ i ] = s;
	    }
	    serie.setCoordinatesStatus( coordinatesStatus );
	}

	// The graph serie legend flag
	paramValue = this.getParameter( "serie" + num + "_legendon" );
	if ( paramValue != null ) {
	    serie.setLegendEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Tool tip enabled
	paramValue = this.getParameter( "serie" + num + "_tooltipon" );
	if ( paramValue != null ) {
	    serie.setToolTipEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Tool tip content
	paramValue = this.getParameter( "serie" + num + "_tooltipcontent" );
	if ( paramValue != null ) {
	    serie.setToolTipContent( tokenizeParam( paramValue ) );
	}

	// Value format
	paramValue = this.getParameter( "serie" + num + "_valueformat" );
	if ( paramValue != null ) {
	    serie.setValueFormat( paramValue );
	}

	// Regression line / trend line
	// Regression line enabled
	paramValue = this.getParameter( "serie" + num + "_reglineon" );
	if ( paramValue != null ) {
	    serie.getRegressionLine().setEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Regression line color
	paramValue = this.getParameter( "serie" + num + "_reglinecolor" );
	if ( paramValue != null ) {
	    serie.getRegressionLine().setColor( Color.decode( "#" + paramValue ) );
	}

	// Regression line thickness
	paramValue = this.getParameter( "serie" + num + "_reglinethickness" );
	if ( paramValue != null ) {
	    int thickness = Integer.parseInt( paramValue );
	    // A thickness below 1 is raised to 1.
	    thickness = thickness < 1 ? 1 : thickness;
	    serie.getRegressionLine().setThickness( thickness );
	}

	// Auto intercept
	paramValue = this.getParameter( "serie" + num + "_reglineautointercepton" );
	if ( paramValue != null ) {
	    serie.getRegressionLine().setAutoInterceptEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}

	// Manual intercept value
	paramValue = this.getParameter( "serie" + num + "_reglineinterceptvalue" );
	if ( paramValue != null ) {
	    double interceptValue = Double.valueOf( paramValue ).doubleValue();
	    serie.getRegressionLine().setInterceptValue( interceptValue );

	}

	// Regression line draw style (only 0 and 1 are accepted)
	paramValue = this.getParameter( "serie" + num + "_reglinestyle" );
	if ( paramValue != null ) {
	    int style = Integer.parseInt( paramValue );
	    // Only styles 0 and 1 are accepted; anything else falls back to 0.
	    style = style < 0 || style > 1 ? 0 : style;
	    serie.getRegressionLine().setStyle( style );
	}

	// Regression line dash size
	paramValue = this.getParameter( "serie" + num + "_reglinedashsize" );
	if ( paramValue != null ) {
	    int dashSize = Integer.parseInt( paramValue );
	    // A zero or negative dash size falls back to 10.
	    dashSize = dashSize <= 0 ? 10 : dashSize;
	    serie.getRegressionLine().setDashSize( dashSize );
	}

	// Regression line dash space
	paramValue = this.getParameter( "serie" + num + "_reglinedashspace" );
	if ( paramValue != null ) {
	    int dashSpace = Integer.parseInt( paramValue );
	    // A zero or negative dash space falls back to 5.
	    dashSpace = dashSpace <= 0 ? 5 : dashSpace;
	    serie.getRegressionLine().setDashSpace( dashSpace );
	}

	// URLs
	paramValue = this.getParameter( "serie" + num + "_urls" );
	if ( paramValue != null ) {
	    // Creates the URLs table
	    if ( urlTable == null ) {
		urlTable = new Hashtable();
	    }
	    String urlValues[] = tokenizeParam( paramValue );
	    // Keyed by the serie object; entry i is the URL for element index i. Empty entries come
	    // back null, and a click on such an element does nothing.
	    urlTable.put( serie, urlValues );
	}

	// URL targets
	paramValue = this.getParameter( "serie" + num + "_urltargets" );
	if ( paramValue != null ) {
	    // Creates the target table
	    if ( targetTable == null ) {
		targetTable = new Hashtable();
	    }
	    String targetValues[] = tokenizeParam( paramValue );
	    // Same layout as the URL table. A serie may have URLs without targets, in which case
	    // serieClicked uses "_self".
	    targetTable.put( serie, targetValues );
	}

	// If the serie has any URL, declares the context value
	paramValue = this.getParameter( "serie" + num + "_urlcontext" );
	if ( paramValue != null ) {
	    contextTable.put( serie, paramValue );
	}

	// Getting specific properties of certain serie types
	// LineSerie
	if ( serie instanceof LineSerie && ! ( serie instanceof ImageSerie ) ) {
	    getLineSerieParameters( serie, num );
	}
	// BarSerie
	else if ( serie instanceof BarSerie ) {
	    getBarSerieParameters( serie, num );
	}
	// AreaSerie
	else if ( serie instanceof AreaSerie ) {
	    getAreaSerieParameters( serie, num );
	}
	// PointSerie
	else if ( serie instanceof PointSerie ) {
	    getPointSerieParameters( serie, num );
	}
	// ImageSerie
	else if ( serie instanceof ImageSerie ) {
	    getImageSerieParameters( serie, num );
	}
	// OHLCSerie
	else if ( serie instanceof OHLCSerie ) {
	    getOHLCSerieParameters( (OHLCSerie)serie, num );
	}
    }


    /**
     * Creates the graph serie of the requested type.
     */
    private GraphSerie createGraphSerie( String type, String title, Color serieColor, double[] values, String num ) {
	GraphSerie serie = null;
	// Type names are matched regardless of case. An unknown name leaves serie null.
	String formattedType = type.toLowerCase();
	if ( formattedType.equals( "bar" ) ) {
	    serie = new BarSerie( values, title );
	} else if ( formattedType.equals( "line" ) ) {
	    serie = new LineSerie( values, title );
	} else if ( formattedType.equals( "area" ) ) {
	    serie = new AreaSerie( values, title );
	} else if ( formattedType.equals( "stackbar" ) ) {
	    serie = new StackBarSerie( values, title );
	} else if ( formattedType.equals( "point" ) ) {
	    serie = new PointSerie( values, title );
	} else if ( formattedType.equals( "image" ) ) {
	    serie = new ImageSerie( values );
	} else if ( formattedType.equals( "ohlc" ) ) {
	    double ohlcValues[][] = null;
	    int length = 0;
	    // With no serieN_values parameter, ohlcValues stays null and is passed to the constructor
	    // as null.
	    if ( values != null ) {
		// OHLC values come flat, grouped four at a time, so their count must be a multiple of 4.
		// Eight values give two rows, {v0..v3} and {v4..v7}; ten values are rejected with a
		// GraphException.
		length = values.length / 4;
		if ( length * 4 != values.length ) {
		    throw new GraphException( "Number of values must be a multiple of 4." );
		}
		ohlcValues = new double[ values.length / 4 ][ 4 ];
		// Building the ohlc 2-dimensional values
		int j = 0;
		for ( int k = 0; k < ohlcValues.length; k++ ) {
		    double val[] = new double[ 4 ];
		    val[ 0 ] = values[ j     ];
		    val[ 1 ] = values[ j + 1 ];
		    val[ 2 ] = values[ j + 2 ];
		    val[ 3 ] = values[ j + 3 ];
		    ohlcValues[ k ] = val;
		    j += 4;
		}
	    }
	    // Reading the OHLC type
	    String ohlcType = this.getParameter( "serie" + num + "_type" );
	    // The subtype comes from serieN_type. Codes 0 and 1 build an OHLCBarSerie, 2 and 3 an
	    // OHLCLineSerie, and 4 and 5 a CandleStickSerie; the odd codes also call setType with a
	    // further code. A missing parameter or any other number leaves serie null, so nothing is
	    // added to the chart. A non-numeric value throws NumberFormatException.
	    if ( ohlcType != null ) {
		int ohlcTypeCode = Integer.valueOf( ohlcType ).intValue();
		switch ( ohlcTypeCode ) {
		    case 0:
			serie = new OHLCBarSerie( ohlcValues, title );
			break;
		    case 1:
			serie = new OHLCBarSerie( ohlcValues, title );
			( (OHLCSerie)serie ).setType( 7 );
			break;
		    case 2:
			serie = new OHLCLineSerie( ohlcValues, title );
			break;
		    case 3:
			serie = new OHLCLineSerie( ohlcValues, title );
			( (OHLCSerie)serie ).setType( 9 );
			break;
		    case 4:
			serie = new CandleStickSerie( ohlcValues, title );
			break;
		    case 5:
			serie = new CandleStickSerie( ohlcValues, title );
			( (OHLCSerie)serie ).setType( 11 );
			break;
		    default:
			break;
		}
	    }
	}

	// Sets the color and the specific ID of the serie
	if ( serie != null ) {
	    // A missing color keeps the serie's default color. The id set below is the serie's number
	    // from its parameter name (serie1 to serie20), and it is what setSeriesEnabled matches
	    // against.
	    if ( serieColor != null ) {
		serie.setColor( serieColor );
	    }
	    serie.setId( Integer.parseInt( num ) );
	}

	return serie;
    }


    /**
     * Adds the recently created serie on the graph context and into the
     * appropriate/specified graph set.
     * @param serie GraphSerie: the graph serie.
     * @param num String: the serie index.
     */
    private void addSerieToChartContextAndGraphSet( GraphSerie serie, String num ) {
	if ( serie != null ) {
	    // Every created serie is kept in the series vector even when switched off, so
	    // setSeriesEnabled can add it later.
	    series.addElement( serie );
	    // Reads the graph set index where the serie will belong
	    paramValue = this.getParameter( "serie" + num + "_graphsetindex" );
	    if ( paramValue != null ) {
		// Only series with this parameter get an entry in graphSets and are added to a graph set.
		int graphSetIndex = Integer.valueOf( paramValue ).intValue();
		GraphSet graphSet = graph.getGraphSet( graphSetIndex );
		graphSets.put( serie, graphSet );
	    }
	    // Reading the legend index where the serie will be drawn
	    paramValue = this.getParameter( "serie" + num + "_legendindex" );
	    if ( paramValue != null ) {
		// Legend index 0 and negative indexes are ignored here.
		int index = Integer.valueOf( paramValue ).intValue();
		// Greater than zero!
		if ( index > 0 ) {
		    graph.getLegend( index ).addSerie( serie );
		}
	    }
	    // Reading the flag that indicates if the serie should be drawn
	    // or not in the GraphSet
	    paramValue = this.getParameter( "serie" + num + "_on" );
	    // A missing serieN_on counts as "yes". Any other value keeps the serie out of the graph
	    // until setSeriesEnabled adds it.
	    if ( paramValue == null || paramValue.trim().toLowerCase().equals( "yes" ) ) {
		graph.addSerie( serie );
		GraphSet graphSet = (GraphSet)graphSets.get( serie );
		if ( graphSet != null ) {
		    graphSet.addSerie( serie );
		}
	    }
	}
    }


    /**
     * Reads the initial parameters of a serie and returns in a string
     * array form: index 0: type; index 1: title; index 2: color.
     * @param param String: the parameter in String form.
     * @return String[] The array containing the initial parameters in
     * the above mentioned format.
     */
    private String[] getInitialSerieParameters( String param ) {
	// Parsed like any list parameter, so an empty type comes back null.
	return tokenizeParam( param );
    }


    /**
     * Get the parameters for LineSerie objects.
     * @param serie GraphSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getLineSerieParameters( GraphSerie serie, String num ) {
	LineSerie lineSerie = (LineSerie)serie;
	String str = "serie" + num + "_";

	// The graph marks flag, color and style
	paramValue = this.getParameter( str + "markson" );
	if ( paramValue != null ) {
	    lineSerie.setMarksEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	paramValue = this.getParameter( str + "markscolor" );
	if ( paramValue != null ) {
	    lineSerie.setMarksColor( Color.decode( "#" + paramValue ) );
	}
	paramValue = this.getParameter( str + "marksstyle" );
	if ( paramValue != null ) {
	    lineSerie.setMarksStyle( Integer.parseInt( paramValue ) );
	}
	// Graph serie thickness
	paramValue = this.getParameter( str + "thickness" );
	if ( paramValue != null ) {
	    lineSerie.setThickness( Integer.valueOf( paramValue ).intValue() );
	}
	
	// Setting graph hidden lines
	paramValue = this.getParameter( str + "hiddenlineson" );
	if ( paramValue != null ) {
	    // The flag is inverted: "yes" passes false. It is passed together with this serie's
	    // _coordstatus array, null when it has none.
	    boolean flag = ! paramValue.trim().toLowerCase().equals( "yes" );
	    lineSerie.setCoordinatesStatus( coordinatesStatus, flag );
	}
	// Line style
	paramValue = this.getParameter( str + "style" );
	if ( paramValue != null ) {
	    lineSerie.setStyle( Integer.parseInt( paramValue ) );
	}
	// Graph serie dash size
	paramValue = this.getParameter( str + "dashsize" );
	if ( paramValue != null ) {
	    lineSerie.setDashSize( Integer.parseInt( paramValue ) );
	}
	// Graph serie space size
	paramValue = this.getParameter( str + "dashspace" );
	if ( paramValue != null ) {
	    lineSerie.setDashSpace( Integer.parseInt( paramValue ) );
	}
	// Legend style
	paramValue = this.getParameter( str + "legendstyle" );
	if ( paramValue != null ) {
	    lineSerie.setLegendStyle( Integer.parseInt( paramValue ) );
	}
    }


    /**
     * Get the parameters for BarSerie objects.
     * @param serie GraphSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getBarSerieParameters( GraphSerie serie, String num ) {
	BarSerie barSerie = (BarSerie)serie;
	// Sets the bar width
	paramValue = this.getParameter( "serie" + num + "_width" );
	if ( paramValue != null ) {
	    // Stacked bars get their width through a static call. The last stack bar serie with a
	    // _width parameter is the one applied last.
	    if ( ! ( barSerie instanceof StackBarSerie ) ) {
		barSerie.setWidth( Integer.valueOf( paramValue ).intValue() );
	    } else {
		StackBarSerie.setStackBarWidth( Integer.valueOf( paramValue ).intValue() );
	    }
	}
	// Sets the mark legend position
	paramValue = this.getParameter( "serie" + num + "_marklegendposition" );
	if ( paramValue != null ) {
	    barSerie.setMarkLegendPosition( Integer.parseInt( paramValue ) );
	}

	// Sets true or false to check for some room inside the bars to
	// show the mark legend
	paramValue = this.getParameter( "serie" + num + "_marklegendroomcheckon" );
	if ( paramValue != null ) {
	    barSerie.setMarkLegendRoomCheckEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Sets individual colors of specified bars
	paramValue = this.getParameter( "serie" + num + "_colors" );
	if ( paramValue != null ) {
	    String colors[] = tokenizeParam( paramValue );
	    Color colorsObj[] = new Color[ colors.length ];
	    for ( int i = 0; i < colors.length; i++ ) {
		// Empty entries take the serie's own color, keeping one color per bar position.
		if ( colors[ i ] == null ) {
		    colorsObj[ i ] = barSerie.getColor();
		} else {
		    colorsObj[ i ] = Color.decode( "#" + colors[ i ] );
		}
	    }
	    barSerie.setColors( colorsObj );
	}
	// Border flag
	paramValue = this.getParameter( "serie" + num + "_borderon" );
	if ( paramValue != null ) {
	    barSerie.setBorderEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
    }


    /**
     * Get the parameters for AreaSerie objects.
     * @param serie GraphSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getAreaSerieParameters( GraphSerie serie, String num ) {
	AreaSerie areaSerie = (AreaSerie)serie;
	paramValue = this.getParameter( "serie" + num + "_lineson" );
	if ( paramValue != null ) {
	    areaSerie.setAreaLinesEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
    }


    /**
     * Get the parameters for PointSerie objects.
     * @param serie GraphSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getPointSerieParameters( GraphSerie serie, String num ) {
	PointSerie pointSerie = (PointSerie)serie;
	// Reading shape
	paramValue = this.getParameter( "serie" + num + "_shape" );
	if ( paramValue != null ) {
	    pointSerie.setShape( Integer.valueOf( paramValue ).intValue() );
	}
    }


    /**
     * Reads the parameters of ImageSerie objects.
     * @param serie GraphSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getImageSerieParameters( GraphSerie serie, String num ) {
	paramValue = this.getParameter( "serie" + num + "_images" );
	ImageSerie imageSerie = (ImageSerie)serie;
	if ( paramValue != null ) {
	    imageSerie.setImages( getImg( paramValue ) );
	}
    }


    /**
     * Reads the parameters of OHLCSerie objects according to their
     * type.
     * @param serie OHLCSerie: the serie object appropriately casted.
     * @param num String: serie's index number.
     */
    private void getOHLCSerieParameters( OHLCSerie serie, String num ) {
	String str = "serie" + num + "_";
	// Reading the type
	paramValue = this.getParameter( str + "type" );
	if ( paramValue != null ) {
	    int type = Integer.valueOf( paramValue ).intValue();
	    // These codes must match the switch in createGraphSerie: types 0, 1, 4 and 5 were built as
	    // stick series, and types 2 and 3 as line series.
	    if ( type == 0 || type == 1 || type == 4 || type == 5 ) {
		// Reads the ohlc stick serie parameters
		paramValue = this.getParameter( str + "width" );
		if ( paramValue != null ) {
		    ( (OHLCStickSerie)serie ).setWidth( Integer.valueOf( paramValue ).intValue() );
		}
		// Dash size and thickness apply to OHLCBarSerie, which is built for types 0 and 1.
		if ( type == 0 || type == 1 ) {
		    // Reads the ohlc bar serie parameters
		    paramValue = this.getParameter( str + "dashsize" );
		    if ( paramValue != null ) {
			( (OHLCBarSerie)serie ).setDashSize( Integer.valueOf( paramValue ).intValue() );
		    }
		    paramValue = this.getParameter( str + "dashthickness" );
		    if ( paramValue != null ) {
			( (OHLCBarSerie)serie ).setDashThickness( Integer.valueOf( paramValue ).intValue() );
		    }
		}
		// Reads the OHLC stick serie colors
		paramValue = this.getParameter( str + "bearishcolor" );
		if ( paramValue != null ) {
		    ( (OHLCStickSerie)serie ).setBearishColor( Color.decode( "#" + paramValue ) );
		}
		paramValue = this.getParameter( str + "bullishcolor" );
		if ( paramValue != null ) {
		    ( (OHLCStickSerie)serie ).setBullishColor( Color.decode( "#" + paramValue ) );
		}
		// Reads the candlestick serie
		paramValue = this.getParameter( str + "cswickcolor" );
		// This cast succeeds only for a CandleStickSerie, which is built for types 4 and 5.
		if ( paramValue != null ) {
		    ( (CandleStickSerie)serie ).setWickColor( Color.decode( "#" + paramValue ) );
		}
		paramValue = this.getParameter( str + "csbordercolor" );
		if ( paramValue != null ) {
		    ( (CandleStickSerie)serie ).setBorderColor( Color.decode( "#" + paramValue ) );
		}
	    }
	    if ( type == 2 || type == 3 ) {
		// Reads the ohlc line serie parameters
		paramValue = this.getParameter( str + "linethickness" );
		if ( paramValue != null ) {
		    ( (OHLCLineSerie)serie ).setThickness( Integer.valueOf( paramValue ).intValue() );
		}
		// Line mark
		paramValue = this.getParameter( str + "linemarkson" );
		if ( paramValue != null ) {
		    serie.setMarksEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
		}
		paramValue = this.getParameter( str + "linemarkscolor" );
		if ( paramValue != null ) {
		    serie.setMarksColor( Color.decode( "#" + paramValue ) );
		}
		paramValue = this.getParameter( str + "linemarksstyle" );
		if ( paramValue != null ) {
		    serie.setMarksStyle( Integer.parseInt( paramValue ) );
		}
		// Line style
		paramValue = this.getParameter( str + "linestyle" );
		if ( paramValue != null ) {
		    ( (OHLCLineSerie)serie ).setStyle( Integer.parseInt( paramValue ) );
		}
		// Line dash size
		paramValue = this.getParameter( str + "linedashsize" );
		if ( paramValue != null ) {
		    ( (OHLCLineSerie)serie ).setDashSize( Integer.parseInt( paramValue ) );
		}
		// Line dash space
		paramValue = this.getParameter( str + "linedashspace" );
		if ( paramValue != null ) {
		    ( (OHLCLineSerie)serie ).setDashSpace( Integer.parseInt( paramValue ) );
		}
		// Legend style
		paramValue = this.getParameter( str + "legendstyle" );
		if ( paramValue != null ) {
		    ( (OHLCLineSerie)serie ).setLegendStyle( Integer.parseInt( paramValue ) );
		}
	    }
	    // Tooltip text
	    paramValue = this.getParameter( str + "tooltiptext" );
	    if ( paramValue != null ) {
		serie.setToolTipText( tokenizeParam( paramValue ) );
	    }
	}
    }


    /**
     * Parse the values passed to the applet by the HTML page. The
     * string comes as delimiter separated values, which are converted
     * to doubles; missing or invalid values become NaN.
     *
     * @param str The String containing the values to be converted.
     * @return double[] An array of doubles, one for each value.
     */
    private double[] getValues( String str ) {
	String tokenizedString[] = tokenizeParam( str );
	// Creates the token array size
	double values[] = new double[ tokenizedString.length ];
	
	// Parsing data into the data double array
	for ( int i = 0; i < tokenizedString.length; i++ ) {
	    // Produces one double per token, so positions line up with the labels. Empty or
	    // unparseable tokens become NaN rather than being dropped. An empty string gives a
	    // zero-length array.
	    if ( tokenizedString[ i ] == null ) {
		values[ i ] = Double.NaN;
	    } else {
		try {
		    values[ i ] = Double.valueOf( tokenizedString[ i ].trim() ).doubleValue();
		}
		catch ( NumberFormatException nfex ) {
		    values[ i ] = Double.NaN;
		}
	    }
	}
	return values;
    }


    /**
     * Gets the integer values contained in the string parameter.
     * @param paramValue The string containing the tokenized integer
     * values.
     * @return int[] The integer values.
     */
    private int[] getIntValues( String paramValue ) {
	String str[] = tokenizeParam( paramValue );
	int count = 0;
	// Empty tokens are dropped, not kept as placeholders, so "1,,3" gives {1, 3} and later entries
	// move down one position. A non-numeric token throws NumberFormatException to the caller.
	for ( int i = 0; i < str.length; i++ ) {
	    if ( str[ i ] != null ) {
		count++;
	    }
	}
	int result[] = new int[ count ];
	int j = 0;
	for ( int i = 0; i < str.length; i++ ) {
	    if ( str[ i ] != null ) {
		result[ j++ ] = Integer.parseInt( str[ i ] );
	    }
	}
	return result;
    }


    /**
     * Gets the graph's images.
     * @param param String: the images parameter.
     * @return Image[] The graph's images.
     */
    private Image[] getImg( String param ) {
	String tokens[] = tokenizeParam( param );
	Image values[] = new Image[ tokens.length ];
	// Empty or blank entries leave a null Image in that slot, keeping positions aligned with the
	// serie's values. Images are loaded relative to the applet's code base.
	for ( int i = 0; i < tokens.length; i++ ) {
	    if ( tokens[ i ] != null && ( ! tokens[ i ].trim().equals( "" ) ) ) {
		values[ i ] = this.getImage( this.getCodeBase(), tokens[ i ] );
	    }
	}
	return values;
    }


    /**
     * Creates a note, sets its properties and adds it to the graph.
     * @param num String: note's index number.
     * @param param String[]: the note's text lines.
     */
    private void getNoteParameters( String num, String param[] ) {

	String str = "note" + num + "_";
	// The note starts at 0,0. The location and bounds parameters below may move it.
	Note note = new Note( param, 0, 0 );

	// Note location
	paramValue = this.getParameter( str + "location" );
	if ( paramValue != null ) {
	    String values[] = tokenizeParam( paramValue );
	    // Location needs exactly "x,y". Invalid numbers are ignored.
	    if ( values.length == 2 ) {
		try {
		    int x = Integer.valueOf( values[ 0 ] ).intValue();
		    int y = Integer.valueOf( values[ 1 ] ).intValue();
		    note.setLocation( x, y );
		} catch ( NumberFormatException e ) {}
	    }
	}
	// Note font
	paramValue = this.getParameter( str + "font" );
	if ( paramValue != null ) {
	    note.setFont( getFont( paramValue ) );
	}
	// Foregrould color
	paramValue = this.getParameter( str + "color" );
	if ( paramValue != null ) {
	    note.setForeground( Color.decode( "#" + paramValue ) );
	}
	// Background color
	paramValue = this.getParameter( str + "backcolor" );
	if ( paramValue != null ) {
	    note.setBackground( Color.decode( "#" + paramValue ) );
	}
	// Opaque
	paramValue = this.getParameter( str + "opaque" );
	if ( paramValue != null ) {
	    note.setOpacityEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Border
	paramValue = this.getParameter( str + "borderon" );
	if ( paramValue != null ) {
	    note.setBorderEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Border color
	paramValue = this.getParameter( str + "bordercolor" );
	if ( paramValue != null ) {
	    note.setBorderColor( Color.decode( "#" + paramValue ) );
	}
	// Border thickness
	paramValue = this.getParameter( str + "borderthickness" );
	if ( paramValue != null ) {
	    note.setBorderThickness( Integer.parseInt( paramValue ) );
	}
	// Shadow
	paramValue = this.getParameter( str + "shadowon" );
	if ( paramValue != null ) {
	    note.setShadowEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	// Shadow color
	paramValue = this.getParameter( str + "shadowcolor" );
	if ( paramValue != null ) {
	    note.setShadowColor( Color.decode( "#" + paramValue ) );
	}
	// Bounds
	paramValue = this.getParameter( str + "bounds" );
	if ( paramValue != null ) {
	    String values[] = tokenizeParam( paramValue );
	    // Bounds need exactly "x,y,width,height". A non-numeric part skips them.
	    if ( values.length == 4 ) {
		try {
		    int x = Integer.parseInt( values[ 0 ] );
		    int y = Integer.parseInt( values[ 1 ] );
		    int w = Integer.parseInt( values[ 2 ] );
		    int h = Integer.parseInt( values[ 3 ] );
		    Rectangle rect = new Rectangle( x, y, w, h );
		    note.setBounds( rect );
		} catch ( NumberFormatException e ) {}
	    }
	}
	// Alignment
	paramValue = this.getParameter( str + "alignment" );
	if ( paramValue != null ) {
	    note.setAlignment( Integer.parseInt( paramValue ) );
	}
	// Draggable
	paramValue = this.getParameter( str + "draggable" );
	if ( paramValue != null ) {
	    note.setDraggingEnabled( paramValue.trim().toLowerCase().equals( "yes" ) );
	}
	graph.addNote( note );
    }


    /**
     * Gets the target zone values. The passed array must hold first
     * the upper points, then the lower ones.
     * @param values double[]: the array of values containing the upper
     * and lower points that will be used to create the shape.
     * @return double[][] A 2-dimensional array containing the upper and
     * lower sets of points that were passed by the user.
     */
    private double[][] getTargetZoneValues( double values[] ) {
	// An odd number of values cannot be split into equal upper and lower halves. This is an
	// even-length test: for 5 values, (int)(2.5) * 2 = 4, which differs from 5.
	if ( ( (int)( values.length / 2.0 ) ) * 2 != values.length ) {
	    throw new GraphException( "The number of values of a target zone must always be an even number. " +
				      "Please reinform the upper and lower target zone values." );
	}
	// The first half holds the upper points and the second half the lower points, in the same
	// order. Example: {10, 20, 30, 5, 15, 25} gives upper {10, 20, 30} and lower {5, 15, 25}. An
	// empty input gives two empty arrays.
	int size = values.length / 2;
	double upper[] = new double[ size ];
	double lower[] = new double[ size ];
	for ( int i = 0; i < size; i++ ) {
	    upper[ i ] = values[ i ];
	    lower[ i ] = values[ i + size ];
	}
	return new double[][] { upper, lower };
    }


    /**
     * Gets the title strings.
     * @param param String: the text containing the tokenized titles.
     * @return String[] The title lines.
     */
    private String[] getTitle( String param ) {
	// Splits on the current delimiter, which is "," when called from getGraphParameters.
	return tokenizeParam( param );
    }


    /**
     * Returns the Font object described by the parameter (name, size,
     * style); a bold 10 point SansSerif font is used when the parameter
     * is incomplete.
     */
    private Font getFont( String str ) {
	// The parameter reads "name,size,style". For example, "Serif,12,1" builds new Font("Serif", 1,
	// 12); the constructor takes style before size, so the order differs from the parameter's.
	// Anything other than exactly three non-empty parts gives bold 10-point SansSerif.
	String values[] = tokenizeParam( str );
	if ( values.length != 3 ) {
	    return new Font( "SansSerif", Font.BOLD, 10 );
	}
	if ( values[ 0 ] == null || values[ 1 ] == null || values[ 2 ] == null ) {
	    return new Font("SansSerif", Font.BOLD, 10);
	}
	String name = values[ 0 ];
	int size = 10;
	int attr = Font.BOLD;
	// Size is parsed before style. If size fails, both keep their defaults (10, bold). If only
	// style fails, the parsed size is kept together with bold.
	try {
	    size = Integer.parseInt(values[ 1 ]);
	    attr = Integer.parseInt(values[ 2 ]);
	} catch ( NumberFormatException e ) {}
	return new Font( name, attr, size );
    }


    /**
     * Parse the parameter from the HTML page, that is, splits a
     * String that comes tokenized into an array of String elements.
     * Empty values and the text "null" become null elements.
     *
     * @param str String: the contents from the <param> tags in the HTML page.
     * @return String[] The split String array.
     */
    private String[] tokenizeParam( String str ) {

	// Splits the text on tokenDelimiter in two passes. The first pass walks the tokens with the
	// delimiters kept and rebuilds the text, writing the word "null" into every empty slot. The
	// second pass splits that text again and maps each "null" back to a Java null. Example with
	// ",": "1,,3" is rebuilt as "1,null,3" and returned as {"1", null, "3"}. Tokens are not
	// trimmed, so " 1" stays " 1", and a literal "null" in the input also comes back as null.
	StringTokenizer tokenizer = null;

	// Tokenizes the string keeping the delimiters, so that empty
	// values between consecutive delimiters can be detected
	tokenizer = new StringTokenizer( str, tokenDelimiter, true );
	// Second token count
	int nDelimiters = 0;
	int i = 0;
	// j is the total number of tokens, delimiters included. Comparing the running count i with j
	// keeps the last token from being followed by a delimiter in the rebuilt text.
	int j = tokenizer.countTokens(); // Local variable
	StringBuffer sb = new StringBuffer(); // Auxiliar buffer

	// First of all, adjusts the values, simbolizing as "null"
	// when comma delimiters appear consecutivelly
	if ( str.startsWith( tokenDelimiter ) ) {
	    // StringBuffer.append of a null String writes the four characters "null", which the second
	    // pass turns back into null. This gives a leading empty value its own slot: ",2" is
	    // rebuilt as "null,2" and returned as {null, "2"}.
	    sb.append( ( String )null );
	    sb.append( tokenDelimiter );
	}
	
	while ( tokenizer.hasMoreElements() ) {
	    i++;
	    String val = ( String )tokenizer.nextElement(); // Local String
	    // Delimiter in token
	    if ( ( val.equals( tokenDelimiter ) ) ) {
		nDelimiters++; // Successive delimiters found
		// A second delimiter with nothing in between marks one empty value. The counter is reset
		// to 1 rather than 0, so a run of three delimiters yields two empty values: "1,,,4" gives
		// {"1", null, null, "4"}.
		if ( nDelimiters == 2 ) {
		    // Two successives commas denote an invalid value
		    sb.append( ( String )null ); // Appending the forced null value
		    if ( i != j ) { // this happens to avoid a final comma in "case"
			sb.append( tokenDelimiter );
		    }
		    nDelimiters = 1;
		    continue;
		}
	    } 
	    else {
		// Value in token
		nDelimiters = 0;
		sb.append( val );
		if ( i != j ) { // this happens to avoid a final comma in "case"
		    sb.append( tokenDelimiter );
		}
	    }
	}
			   
	// if str ends with 1 delimiter, other null value is added in the
	// array
	if ( str.endsWith( tokenDelimiter ) ) {
	    // A trailing delimiter means an empty last value. For "1," the rebuilt text is already
	    // "1,", so it becomes "1,,null". The second tokenizer skips the empty piece and returns
	    // {"1", null}. An empty input string yields a zero-length array.
	    sb.append( tokenDelimiter ); // normal delimiter here
	    sb.append( ( String )null ); // forced null
	}
	
	// Unsetting the tokens variable
	tokenizer = null;

	// This tokenizer drops delimiters and skips empty pieces, so the element count equals the
	// number of values written above.
	tokenizer = new StringTokenizer( sb.toString(), tokenDelimiter );

	String values[] = new String[ tokenizer.countTokens() ];
	int count = 0; // Local auxiliary controller
	// Finally settting the String objects of the token
	while ( tokenizer.hasMoreElements() ) {
	    // The current value
	    String val = ( String )tokenizer.nextElement();
	    // A forced null value (no data)
	    if ( val.equals( "null" ) ) {
		val = null;
	    }
	    values[ count++ ] = val;
	}

	// Returning the values array
	return values;
    }


    /**
     * Receives a string containing a Unicode value and checks its
     * corresponding character value.
     * @param str String: the string containing the possible Unicode
     * character value.
     * @return String The processed string where the Unicode value was
     * contained.
     */
    private String checkUnicodeCharacter( String str ) {
	String original = str;
	try {
	    int index = str.indexOf( "\\u" );
	    while ( index != -1 ) {
		String subStr = str.substring( index + 2, index + 6 );
		int unicodeValue = Integer.parseInt( subStr, 16 );
		String character = ( new Character( ( char )unicodeValue ) ).toString();
		str = str.substring( 0, index ) + character + str.substring( index + 6 );
		index = str.indexOf( "\\u" );
	    }
	} catch ( RuntimeException rex ) {
	    str = original;
	}
	return str;
    }


    /**
     * Corrects break lines on strings.
     * @param str String: the string containing the possible break line
     * characters.
     * @return String The processed string where the break line was
     * contained.
     */
    private String getAdjustedString( String str ) {
	// Turns each literal backslash-n pair into a real line feed: the four characters a\nb become
	// "a", a line feed and "b".
	int index = str.indexOf( "\\n" );
	while ( true ) {
	    if ( index == -1 ) {
		break;
	    }
	    str = str.substring( 0, index ) + "\n" + str.substring( index + 2 );
	    index = str.indexOf( "\\n" );
	}
	return str;
    }


    /**
     * Takes the user to the desired URL
     * @param url String: the URL to call
     * @param target String: the URL's target
     */
    private void gotoURL( String url, String target ) {
	try {
	    URL context = null;
	    // A relative url is resolved against urlContext when one was given. With no context the
	    // url must be absolute; otherwise the MalformedURLException is printed and no page opens.
	    if ( urlContext != null ) {
		context = new URL( urlContext );
	    }
	    URL documentURL = new URL( context, url );
	    this.getAppletContext().showDocument( documentURL, target );
	} catch ( MalformedURLException mex ) {
	    mex.printStackTrace();
	}
    }

    
}
