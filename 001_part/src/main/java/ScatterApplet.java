import com.torrerio.jetchart.BubbleSerie;
import com.torrerio.jetchart.GraphException;
import com.torrerio.jetchart.Legend;
import com.torrerio.jetchart.Note;
import com.torrerio.jetchart.ScatterGraph;
import com.torrerio.jetchart.ScatterSerie;
import com.torrerio.jetchart.SerieEvent;
import com.torrerio.jetchart.SerieListener;
import com.torrerio.jetchart.ToolTip;
import com.torrerio.jetchart.XYImageSerie;
import com.torrerio.jetchart.XYLineSerie;
import com.torrerio.jetchart.XYSerie;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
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

public class ScatterApplet extends Applet implements Runnable , SerieListener {

  private ScatterGraph graph;

  private boolean showBorder = true;

  private Color borderColor = Color.blue;

  private Color foreground = Color.yellow;

  private Color background = Color.black;

  /**
   * Scratch value shared by every parameter reader; it only ever holds the parameter read most
   * recently.
   */
  private String paramValue;

  private String xmlDataSourceURL;

  private int timerInterval = 0; // measured in seconds

  private Thread netThread;

  /**
   * tokenizeParam splits on this. It changes to "|" only while a _valuesformat parameter is read.
   */
  private String tokenDelimiter = ",";

  /**
   * Every series added to the graph by addSerieToChartContext, in creation order.
   */
  Vector series;

  private String[] urls;

  private String[] targets;

  // The clicked serie's _urlcontext, taken from contextTable by serieClicked

  private String urlContext;

  private Hashtable contextTable = new Hashtable();

  private Hashtable urlTable;

  private Hashtable targetTable;

  /**
   * Number of legends added beyond the default legend 0; set in createLegends before any parameter
   * is read.
   */
  private int legendsQty;


  public void init() {

    setLayout(new BorderLayout());

    series = new Vector();

    graph = new ScatterGraph();

    // Legends are added before any parameter is read. getLegendParameters and each series'
    // _legendindex address the legends that createLegends creates.
    graph.addSerieListener(this);

    // Process and create here Legends

    createLegends();

    // Read all running parameters

    getParameters();

    // If there is data to process, then read information from a source

    if( xmlDataSourceURL != null && ! xmlDataSourceURL.equals("") ) {

      // This runs after getParameters because xmlDataSourceURL is set there, along with the chart
      // settings the data is shown with. This first load is immediate; run() only reloads after
      // each interval.
      readXMLPropertiesData();

    }

    add("Center" , graph);

  }


  public void start() {

    if( ( xmlDataSourceURL != null && !xmlDataSourceURL.equals("") )

         && timerInterval != 0 ) {

      // The reload thread starts only with both a data source and a nonzero interval. init has
      // already done the first load.
      netThread = new Thread(this);

      netThread.start();

    }

  }


  public void stop() {

    // Clearing the field is the stop signal. run() finishes its current sleep and one more reload,
    // then exits because netThread no longer refers to it. A later start() creates a fresh thread.
    netThread = null;

  }


  public void serieClicked(SerieEvent e) {

    ScatterSerie serie = (ScatterSerie)e.getSerie();

    // Clicks on a legend entry open nothing; only clicks on data elements follow links.
    if( !e.isOverLegend() ) {

      int elementIndex = e.getElementIndex();

      if( urlTable != null ) {

        String[] urlsOfSerie = (String[])urlTable.get(serie);

        if( urlsOfSerie != null ) {

          // A URL list shorter than the series leaves the remaining elements without links.
          if( elementIndex < urlsOfSerie.length ) {

            String url = urlsOfSerie[elementIndex];

            // Empty entries have no link
            if( url == null || url.trim().toLowerCase().equals("null") ) {

              // Besides null entries, this also catches "null" written with other letter case or
              // surrounding spaces, which tokenizeParam leaves as text.
              return;

            }

            // "_self" is used when the series has no target list, or its list is shorter than its
            // URL list.
            String target = "_self";

            if( targetTable != null ) {

              String[] targetsOfSerie =

                 (String[])targetTable.get(serie);

              if( targetsOfSerie != null ) {

                if( elementIndex < targetsOfSerie.length ) {

                  target = targetsOfSerie[elementIndex];

                }

              }

            }

            urlContext = (String)contextTable.get(serie);

            gotoURL( url , target );

          }

        }

      }

    }

  }


  public void serieReleased(SerieEvent e) {
  }


  public void serieDragged(SerieEvent e) {
  }


  public void mouseMoved(SerieEvent e) {
  }


  public void run() {

    while( netThread == Thread.currentThread() ) {

      try {

        // The interval is in seconds, so 30 sleeps 30000 ms. Waiting comes first because init
        // already made the initial read.
        Thread.sleep(timerInterval * 1000);

        // The reload runs holding the graph's monitor, so other code that synchronizes on graph
        // does not interleave with it.
        synchronized(graph) {

          readXMLPropertiesData();

        }

      }

      catch(InterruptedException e) {

        // An interrupt only skips this cycle's reload. The loop continues while netThread still
        // refers to this thread.
        e.printStackTrace();

      }

    }

  }


  private void readXMLPropertiesData() {

    BufferedReader dataInput = null;

    try {

      URL base = getCodeBase();

      // xmlDataSourceURL is resolved against the applet's code base; an absolute URL ignores the
      // base.
      URLConnection conn =

         (new URL(base , xmlDataSourceURL)).openConnection();

      // Caching is off so each timed reload fetches current data instead of a cached copy.
      conn.setUseCaches(false);

      dataInput = new BufferedReader( new InputStreamReader(

                    conn.getInputStream() ) );

      graph.readXMLData(dataInput);

      graph.repaint();

    }

    catch(Exception e) {

      // Any failure, from a bad URL to an error inside readXMLData, is only printed. When
      // readXMLData throws, the repaint is skipped.
      e.printStackTrace();

    }

    finally {

      try {

        if( dataInput != null ) {

          // The reader is closed on every path that opened it; errors while closing are ignored.
          dataInput.close();

        }

      }

      catch(IOException e) {}

    }

  }


  private void createLegends() {

    // Check the number of legends are configured

    // beside the default legend, if it exists

    String parameter = getParameter("nroflegends");

    // legendsQty stays 0 when the parameter is absent, negative or not a number.
    // getLegendParameters then configures only legend 0.
    legendsQty = 0;

    if( parameter != null ) {

      try {

        // Get the number of legends

        legendsQty = Integer.valueOf(parameter).intValue() ;

        // it shouldn't have a negative value

        if( legendsQty < 0 ) {

          legendsQty = 0 ;

        }

      }

      catch(NumberFormatException e) {

        // Something went wrong...

        legendsQty = 0;

      }

    }

    // Add the new amount of legends

    for( int i = 0 ; i < legendsQty ; i++ ) {

      // Add a new Legend object

      graph.addLegend( new Legend() );

    }

  }


  private void getParameters() {

    // Get parameters values for the main Applet (border availability

    // and border color)

    getAppletParameters();

    // Get all the parameter values for the chart area

    getGraphParameters();

    // Get all the Legend info

    getLegendParameters();

    // Get all the ToolTip info

    getToolTipParameters();

    // Get the Quadrants' parameters

    getQuadrantParameters();

    // Read all Series' parameter values

    for( int serie = 1 ; serie <= 20 ; serie++ ) {

      // Series are looked up as serie1 to serie20. A missing number does not stop the scan, so
      // serie1 and serie3 alone are valid; numbers above 20 are never read.
      String serieValue = Integer.toString(serie);

      String serieData = getParameter("serie" + serie );

      if( serieData != null ) {

        getScatterSerieParameters( serieValue , serieData );

      }

    }

    // Read all Notes' parameter values

    for( int note = 1 ; note <= 20 ; note++ ) {

      // Notes follow the same 1 to 20 scan. The note text is the value split on commas, with empty
      // fields as null entries.
      String noteValue = Integer.toString(note);

      String noteData = getParameter("note" + note );

      if( noteData != null ) {

        getNoteParameters( noteValue , tokenizeParam(noteData) );

      }

    }

  }


  private void getAppletParameters() {

    // Get the parameters to define if a border will show around the chart area

    // and the color of that frame

    paramValue = getParameter("borderon");

    if( paramValue != null ) {

      // Boolean flags throughout compare the trimmed, lower-cased value with "yes". Anything else,
      // including "true", switches the feature off. An absent parameter keeps the current default.
      showBorder = paramValue.trim().toLowerCase().equals("yes");

    }

    paramValue = getParameter("bordercolor");

    if( paramValue != null ) {

      // Color parameters are hex digits without the leading '#'; prefixing it makes Color.decode
      // read them as hexadecimal, so "FF0000" gives red.
      borderColor = Color.decode( "#" + paramValue);

    }

  }


  private void getGraphParameters() {

    // Read the xml location where some data could be coming from

    xmlDataSourceURL = getParameter("xmldatasourceurl");

    // Get the cycle interval to retrieve information from the data source

    paramValue = getParameter("timerinterval");

    if( paramValue != null ) {

      // The value is in seconds. 0, the default, means start() never launches the reload thread.
      timerInterval = Integer.parseInt(paramValue);

    }

    // Extract info about background color for the chart area

    paramValue = getParameter("color");

    if( paramValue != null ) {

      graph.setBackground( Color.decode("#" + paramValue) );

    }

    // Extract info about gradient colors for the chart area

    paramValue = getParameter("gradientcolors");

    if( paramValue != null ) {

      // The format is "hex1,hex2", both without '#'. The value is split at the first comma and
      // each half is trimmed, so the value must contain a comma.
      graph.setGradientColors(

        Color.decode( "#" + paramValue.substring(

          0 , paramValue.indexOf(",") ).trim() ) ,

        Color.decode( "#" + paramValue.substring(

          paramValue.indexOf(",") + 1 ).trim() ));

    }

    // Get the gradient orientation for the internal chart's area

    paramValue = getParameter("gradientorientation");

    if( paramValue != null ) {

      graph.setGradientOrientation( Integer.valueOf(paramValue) );

    }

    // Get the chart bound area where the gradient colors are active

    paramValue = getParameter("gradientcolorsarea");

    if( paramValue != null ) {

      graph.setGradientColorsArea( Integer.parseInt(paramValue) );

    }

    // Get top margin

    paramValue = getParameter("topmargin");

    if( paramValue != null ) {

      graph.setTopMargin(Integer.valueOf(paramValue));

    }

    // Get right margin

    paramValue = getParameter("rightmargin");

    if( paramValue != null ) {

      graph.setRightMargin(Integer.valueOf(paramValue));

    }

    // Get bottom margin

    paramValue = getParameter("bottommargin");

    if( paramValue != null ) {

      graph.setBottomMargin(Integer.valueOf(paramValue));

    }

    // Get left margin

    paramValue = getParameter("leftmargin");

    if( paramValue != null ) {

      graph.setLeftMargin(Integer.valueOf(paramValue));

    }

    // Set the User's ability to drag graphical objects around

    paramValue = getParameter("draggable");

    if( paramValue != null ) {

      graph.setDraggingEnabled(paramValue.trim().toLowerCase().equals("yes"));

    }

    // Obtain chart's title

    paramValue = getParameter("title");

    if( paramValue != null ) {

      // Get position to see if this parameter has unicode characters

      paramValue = checkUnicodeCharacter(paramValue);

      // The title is passed as an array with one entry per comma-separated field; empty fields are
      // null.
      graph.setTitle( getTitle(paramValue) );

    }

    // Get title color

    paramValue = getParameter("titlecolor");

    if( paramValue != null ) {

      graph.setTitleForeground( Color.decode( "#" + paramValue ) );

    }

    // Get title font

    paramValue = getParameter("titlefont");

    if( paramValue != null ) {

      graph.setTitleFont( getFont(paramValue) );

    }

    // Get title gap

    paramValue = getParameter("titlegap");

    if( paramValue != null ) {

      graph.setTitleGap( Integer.valueOf(paramValue) );

    }

    // Set legend's availability

    paramValue = getParameter("legendon");

    if( paramValue != null ) {

      graph.setLegendEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Bottom Title

    // Obtain chart's bottomtitle

    paramValue = getParameter("bottomtitle");

    if( paramValue != null ) {

      // Get position to see if this parameter has unicode characters

      paramValue = checkUnicodeCharacter(paramValue);

      graph.getBottomTitle().setText(paramValue);

    }

    // Get bottomtitle color

    paramValue = getParameter("bottomtitlecolor");

    if( paramValue != null ) {

      graph.getBottomTitle().setForeground( Color.decode( "#" + paramValue ) );

    }

    // Get bottomtitle font

    paramValue = getParameter("bottomtitlefont");

    if( paramValue != null ) {

      graph.getBottomTitle().setFont( getFont(paramValue) );

    }

    // Get bottomtitle opacity

    paramValue = getParameter("bottomtitleopaque");

    if( paramValue != null ) {

      graph.getBottomTitle().setOpacityEnabled(

                  paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get bottomtitle gap

    paramValue = getParameter("bottomtitlegap");

    if( paramValue != null ) {

      graph.getBottomTitle().setGap( Integer.valueOf(paramValue) );

    }

    // Left Title

    // Obtain chart's lefttitle

    paramValue = getParameter("lefttitle");

    if( paramValue != null ) {

      // Get position to see if this parameter has unicode characters

      paramValue = checkUnicodeCharacter(paramValue);

      graph.getLeftTitle().setText(paramValue);

    }

    // Get lefttitle color

    paramValue = getParameter("lefttitlecolor");

    if( paramValue != null ) {

      graph.getLeftTitle().setForeground( Color.decode( "#" + paramValue ) );

    }

    // Get lefttitle font

    paramValue = getParameter("lefttitlefont");

    if( paramValue != null ) {

      graph.getLeftTitle().setFont( getFont(paramValue) );

    }

    // Get lefttitle opacity

    paramValue = getParameter("lefttitleopaque");

    if( paramValue != null ) {

      graph.getLeftTitle().setOpacityEnabled(

                  paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get lefttitle gap

    paramValue = getParameter("lefttitlegap");

    if( paramValue != null ) {

      graph.getLeftTitle().setGap( Integer.valueOf(paramValue) );

    }

    // Right Title

    // Obtain chart's righttitle

    paramValue = getParameter("righttitle");

    if( paramValue != null ) {

      // Get position to see if this parameter has unicode characters

      paramValue = checkUnicodeCharacter(paramValue);

      graph.getRightTitle().setText(paramValue);

    }

    // Get righttitle color

    paramValue = getParameter("righttitlecolor");

    if( paramValue != null ) {

      graph.getRightTitle().setForeground( Color.decode( "#" + paramValue ) );

    }

    // Get righttitle font

    paramValue = getParameter("righttitlefont");

    if( paramValue != null ) {

      graph.getRightTitle().setFont( getFont(paramValue) );

    }

    // Get righttitle opacity

    paramValue = getParameter("righttitleopaque");

    if( paramValue != null ) {

      graph.getRightTitle().setOpacityEnabled(

                  paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get righttitle gap

    paramValue = getParameter("righttitlegap");

    if( paramValue != null ) {

      graph.getRightTitle().setGap( Integer.valueOf(paramValue) );

    }

    // Get locale language and country for the chart

    paramValue = getParameter("locale");

    if( paramValue != null ) {

      String[] locale = tokenizeParam(paramValue);

      if( locale.length == 2 ) {

        if( locale[0] != null && locale[1] != null ) {

          // Exactly two non-empty fields, "language,country", are needed; otherwise the locale
          // is left unchanged.
          graph.setLocale( new Locale( locale[0] , locale[1] , "" ) );

        }

      }

    }

    // Extract info about dragging box' color

    paramValue = getParameter("draggingboxcolor");

    if( paramValue != null ) {

      graph.setDraggingBoxColor( Color.decode( "#" + paramValue ) );

    }

    // Get background image to display behind the chart's area. The image url

    // and a numeric setting for that image are supplied here

    paramValue = getParameter("backgroundimage");

    if( paramValue != null ) {

      String[] data = tokenizeParam(paramValue);

      // The value is "path,alpha", with the path relative to the code base. A missing or
      // non-numeric alpha skips the image entirely.
      if( data.length > 1 && data[0] != null && data[1] != null ) {

        try {

          int alpha = Integer.parseInt( data[1] );

          Image backgroundImage = getImage( getCodeBase(), data[0] );

          graph.setBackgroundImage( backgroundImage , alpha );

        }

        catch(NumberFormatException e) {}

      }

    }

    // Get background painting area

    paramValue = getParameter("backgroundimagearea");

    if( paramValue != null ) {

      graph.setBackgroundImageArea( Integer.parseInt(paramValue) );

    }

    // Get wall's parameters

    // Should wall be seen and activated?

    paramValue = getParameter("wallon");

    if( paramValue != null) {

      graph.getWall().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Wall's color

    paramValue = getParameter("wallcolor");

    if( paramValue != null) {

      graph.getWall().setColor( Color.decode( "#" + paramValue ) );

    }

    // Should wall's shadow be seen and activated?

    paramValue = getParameter("wallshadowon");

    if( paramValue != null) {

      graph.getWall().setShadowEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Wall's shadow color

    paramValue = getParameter("wallshadowcolor");

    if( paramValue != null) {

      graph.getWall().setShadowColor( Color.decode( "#" + paramValue ) );

    }

    // Get Series' Grid parameters

    // Should Grid be seen and activated?

    paramValue = getParameter("gridon");

    if( paramValue != null) {

      graph.getGrid().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Should Grid's bands be seen and activated?

    paramValue = getParameter("gridbandson");

    if( paramValue != null) {

      graph.getGrid().setColoredBandsEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Grid's bands color

    paramValue = getParameter("gridbandscolors");

    if( paramValue != null) {

      // Same two-color format as gradientcolors: split at the first comma, halves trimmed.
      graph.getGrid().setBandsColors(

        Color.decode( "#" + paramValue.substring(

          0 , paramValue.indexOf(",") ).trim() ) ,

        Color.decode( "#" + paramValue.substring(

          paramValue.indexOf(",") + 1 ).trim() ));

    }

    // Grid's color

    paramValue = getParameter("gridcolor");

    if( paramValue != null) {

      graph.getGrid().setColor( Color.decode( "#" + paramValue ) );

    }

    // Should Grid's inner log lines be seen and activated in case of

    // logarithmic scale being activated?

    paramValue = getParameter("gridinnerloglineson");

    if( paramValue != null) {

      graph.getGrid().setInnerLogLinesEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Quantity of lines between logarithm levels

    paramValue = getParameter("gridinnerloglinescount");

    if( paramValue != null) {

      graph.getGrid().setInnerLogLinesCount( Integer.parseInt(paramValue) );

    }

    // Get visible/hidden Grid lines

    paramValue = getParameter("gridvisiblelines");

    if( paramValue != null) {

      graph.getGrid().setVisibleLinesIndexes( getIntValues(paramValue) );

    }

    // Get the kind of style to display grid lines

    paramValue = getParameter("gridstyle");

    if( paramValue != null) {

      graph.getGrid().setStyle( Integer.parseInt(paramValue) );

    }

    // Get the dash size for lines

    paramValue = getParameter("griddashsize");

    if( paramValue != null ) {

      graph.getGrid().setDashSize( Integer.parseInt(paramValue) );

    }

    // Get the dash space for lines

    paramValue = getParameter("griddashspace");

    if( paramValue != null ) {

      graph.getGrid().setDashSpace( Integer.parseInt(paramValue) );

    }

    // Get the thickness for lines

    paramValue = getParameter("gridthickness");

    if( paramValue != null ) {

      graph.getGrid().setThickness( Integer.parseInt(paramValue) );

    }

    // Get VSeries base line parameters

    // Should da base line on Y Vseries be seen and activared?

    paramValue = getParameter("vseriesbaseon");

    if( paramValue != null ) {

      graph.getVSeriesBase().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Base line's color

    paramValue = getParameter("vseriesbasecolor");

    if( paramValue != null ) {

      graph.getVSeriesBase().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get HSeries base line parameters

    // Should the base line on X HSeries be seen and activared?

    paramValue = getParameter("hseriesbaseon");

    if( paramValue != null ) {

      graph.getHSeriesBase().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Base line's color

    paramValue = getParameter("hseriesbasecolor");

    if( paramValue != null ) {

      graph.getHSeriesBase().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get general parameters for the axes and scales

    // Get the position for the values of VScale

    paramValue = getParameter("vscaleposition");

    if( paramValue != null) {

      graph.getVScale().setPosition( Integer.valueOf(paramValue) );

    }

    // should values of VScale be automatically arranged?

    paramValue = getParameter("vscaleautoon");

    if( paramValue != null) {

      graph.getVScale().setAutoScaleEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the maximum value to be retrieved from Y axis

    paramValue = getParameter("vscalemaxvalue");

    if( paramValue != null ) {

      graph.getVScale().setMaxValue( Double.valueOf(paramValue) );

    }

    // Get the minimum value to be retrieved from Y axis

    paramValue = getParameter("vscaleminvalue");

    if( paramValue != null ) {

      graph.getVScale().setMinValue( Double.valueOf(paramValue) );

    }

    // Get the value for increment amount between every two

    // visible values displayed on Y axis

    paramValue = getParameter("vscaleincrement");

    if( paramValue != null ) {

      graph.getVScale().setIncrement( Double.valueOf(paramValue) );

    }

    // Get the format to use for values on VScale

    paramValue = getParameter("vscalevalueformat");

    if( paramValue != null) {

      graph.getVScale().setValueFormat(paramValue);

    }

    // Get the VScale font

    paramValue = getParameter("vscalefont");

    if( paramValue != null) {

      graph.getVScale().setFont( getFont(paramValue) );

    }

    // Get the VScale color

    paramValue = getParameter("vscalecolor");

    if( paramValue != null) {

      graph.getVScale().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get the VScale marks color

    paramValue = getParameter("vscalemarkscolor");

    if( paramValue != null) {

      graph.getVScale().setMarksColor( Color.decode( "#" + paramValue ) );

    }

    // Should VScale marks be displayed?

    paramValue = getParameter("vscalemarkson");

    if( paramValue != null) {

      graph.getVScale().setMarksEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the indexes of values on VScale that must be displayed

    paramValue = getParameter("vscalevisiblelabels");

    if( paramValue != null) {

      graph.getVScale().setVisibleLabelsIndexes( getIntValues(paramValue) );

    }

    // Should VScale labels be displayed?

    paramValue = getParameter("vscalelabelson");

    if( paramValue != null) {

      graph.getVScale().setLabelsEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the labels to use on VScale

    paramValue = getParameter("vscalelabels");

    if( paramValue != null) {

      graph.getVScale().setLabels( tokenizeParam(paramValue) );

    }

    // should values of VScale be displayed in a logarithmical way?

    paramValue = getParameter("vscalelogon");

    if( paramValue != null) {

      graph.getVScale().setLogEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the base in order to set the range that will be used by

    // logarithmic scale for an axis

    paramValue = getParameter("vscalelogbase");

    if( paramValue != null) {

      graph.getVScale().setLogBase( Integer.parseInt(paramValue) );

    }

    // Should Scale increment between logarithm levels in case of

    // logarithmic scale being activated? If it is set to false, the

    // amount of space between grid lines will be equally separated

    paramValue = getParameter("vscalelogincrementon");

    if( paramValue != null ) {

      graph.getVScale().setLogIncrementEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the position for the values of HScale (0 maps to 6, 1 maps to 7)

    paramValue = getParameter("hscaleposition");

    if( paramValue != null) {

      int position = Integer.valueOf(paramValue);

      if( position == 0 ) {

        position = 6;

      }

      else if( position == 1 ) {

        position = 7;

      }

      else {

        // Any value other than 0 or 1 falls back to 6, the same as 0.
        position = 6;

      }

      graph.getHScale().setPosition(position);

    }

    // should values of HScale be automatically arranged?

    paramValue = getParameter("hscaleautoon");

    if( paramValue != null) {

      graph.getHScale().setAutoScaleEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the maximum value to be retrieved from X axis

    paramValue = getParameter("hscalemaxvalue");

    if( paramValue != null ) {

      graph.getHScale().setMaxValue( Double.valueOf(paramValue) );

    }

    // Get the minimum value to be retrieved from X axis

    paramValue = getParameter("hscaleminvalue");

    if( paramValue != null ) {

      graph.getHScale().setMinValue( Double.valueOf(paramValue) );

    }

    // Get the value for increment amount between every two

    // visible values displayed on X axis

    paramValue = getParameter("hscaleincrement");

    if( paramValue != null ) {

      graph.getHScale().setIncrement( Double.valueOf(paramValue ) );

    }

    // Get the format to use for values on HScale

    paramValue = getParameter("hscalevalueformat");

    if( paramValue != null) {

      graph.getHScale().setValueFormat(paramValue);

    }

    // Get the HScale font

    paramValue = getParameter("hscalefont");

    if( paramValue != null) {

      graph.getHScale().setFont( getFont(paramValue) );

    }

    // Get the HScale color

    paramValue = getParameter("hscalecolor");

    if( paramValue != null) {

      graph.getHScale().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get the HScale marks color

    paramValue = getParameter("hscalemarkscolor");

    if( paramValue != null) {

      graph.getHScale().setMarksColor( Color.decode( "#" + paramValue ) );

    }

    // Should HScale marks be displayed?

    paramValue = getParameter("hscalemarkson");

    if( paramValue != null) {

      graph.getHScale().setMarksEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the indexes of values on HScale that must be displayed

    paramValue = getParameter("hscalevisiblelabels");

    if( paramValue != null) {

      graph.getHScale().setVisibleLabelsIndexes( getIntValues(paramValue) );

    }

    // Should HScale labels be displayed?

    paramValue = getParameter("hscalelabelson");

    if( paramValue != null) {

      graph.getHScale().setLabelsEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the labels to use on HScale

    paramValue = getParameter("hscalelabels");

    if( paramValue != null) {

      graph.getHScale().setLabels( tokenizeParam(paramValue) );

    }

    // should values of HScale be displayed in a logarithmical way?

    paramValue = getParameter("hscalelogon");

    if( paramValue != null) {

      graph.getHScale().setLogEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the base in order to set the range that will be used by

    // logarithmic scale for an axis

    paramValue = getParameter("hscalelogbase");

    if( paramValue != null) {

      graph.getHScale().setLogBase( Integer.parseInt(paramValue) );

    }

    // Should Scale increment between logarithm levels in case of

    // logarithmic scale being activated? If it is set to false, the

    // amount of space between grid lines will be equally separated

    paramValue = getParameter("hscalelogincrementon");

    if( paramValue != null ) {

      graph.getHScale().setLogIncrementEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get GridCrossedLines parameters

    // Should crossed lines be seen and activared?

    paramValue = getParameter("crossedgridon");

    if( paramValue != null) {

      graph.getGridCrossedLines().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Grid's color

    paramValue = getParameter("crossedgridcolor");

    if( paramValue != null) {

      graph.getGridCrossedLines().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get visible/hidden Grid lines

    paramValue = getParameter("crossedgridvisiblelines");

    if( paramValue != null) {

      graph.getGridCrossedLines().setVisibleLinesIndexes( getIntValues(paramValue) );

    }

    // Get the kind of style to display grid lines

    paramValue = getParameter("crossedgridstyle");

    if( paramValue != null) {

      graph.getGridCrossedLines().setStyle( Integer.parseInt(paramValue) );

    }

    // Get the dash size for lines

    paramValue = getParameter("crossedgriddashsize");

    if( paramValue != null ) {

      graph.getGridCrossedLines().setDashSize( Integer.parseInt(paramValue) );

    }

    // Get the dash space for lines

    paramValue = getParameter("crossedgriddashspace");

    if( paramValue != null ) {

      graph.getGridCrossedLines().setDashSpace( Integer.parseInt(paramValue) );

    }

    // Get the thickness for lines

    paramValue = getParameter("crossedgridthickness");

    if( paramValue != null ) {

      graph.getGridCrossedLines().setThickness( Integer.parseInt(paramValue) );

    }

    // Get axes parameters

    // Get X Axis parameters

    // Should X axis be seen and activared?

    paramValue = getParameter("xaxison");

    if( paramValue != null ) {

      graph.getXAxis().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Axis' color

    paramValue = getParameter("xaxiscolor");

    if( paramValue != null ) {

      graph.getXAxis().setColor( Color.decode( "#" + paramValue ) );

    }

    // Axis' thickness

    paramValue = getParameter("xaxisthickness");

    if( paramValue != null ) {

      graph.getXAxis().setThickness( Integer.parseInt(paramValue) );

    }

    // Get Axis parameters for the top X axis

    // Should top X axis be seen and activated?

    paramValue = getParameter("txaxison");

    if( paramValue != null ) {

      graph.getTXAxis().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Axis' color

    paramValue = getParameter("txaxiscolor");

    if( paramValue != null ) {

      graph.getTXAxis().setColor( Color.decode( "#" + paramValue ) );

    }

    // Axis' thickness

    paramValue = getParameter("txaxisthickness");

    if( paramValue != null ) {

      graph.getTXAxis().setThickness( Integer.parseInt(paramValue) );

    }

    // Get Axis parameters for the left Y axis

    // Should left Y axis be seen and activated?

    paramValue = getParameter("yaxison");

    if( paramValue != null ) {

      graph.getYAxis().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Axis' color

    paramValue = getParameter("yaxiscolor");

    if( paramValue != null ) {

      graph.getYAxis().setColor( Color.decode( "#" + paramValue ) );

    }

    // Axis' thickness

    paramValue = getParameter("yaxisthickness");

    if( paramValue != null ) {

      graph.getYAxis().setThickness( Integer.parseInt(paramValue) );

    }

    // Get Axis parameters for the right RY axis

    // Should right Y axis be seen and activated?

    paramValue = getParameter("ryaxison");

    if( paramValue != null ) {

      graph.getRYAxis().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Axis' color

    paramValue = getParameter("ryaxiscolor");

    if( paramValue != null ) {

      graph.getRYAxis().setColor( Color.decode( "#" + paramValue ) );

    }

    // Axis' thickness

    paramValue = getParameter("ryaxisthickness");

    if( paramValue != null ) {

      graph.getRYAxis().setThickness( Integer.parseInt(paramValue) );

    }

  }


  private void getLegendParameters() {

    // Get the parameters for all the legends that must be created

    for( int nroLegend = 0 ; nroLegend <= legendsQty ; nroLegend++ ) {

      // The loop includes legendsQty. Index 0 is the default legend and 1 to legendsQty are those
      // added by createLegends, read from legend0_..., legend1_... and so on.
      Legend legend = graph.getLegend(nroLegend);

      String currentLegend = "legend" + nroLegend;

      // Get the font for the current legend

      paramValue = getParameter( currentLegend + "_font" );

      if( paramValue != null ) {

        legend.setFont( getFont(paramValue) );

      }

      // Get the orientation for the current legend

      paramValue = getParameter( currentLegend + "_orientation" );

      if( paramValue != null ) {

        legend.setOrientation( Integer.valueOf(paramValue) );

      }

      // Get the placement for the current legend

      paramValue = getParameter( currentLegend + "_position" );

      if( paramValue != null ) {

        legend.setPosition(Integer.valueOf(paramValue));

      }

      // Get the location for the current legend

      paramValue = getParameter( currentLegend + "_location" );

      if( paramValue != null ) {

        String[] coordinates = tokenizeParam(paramValue);

        if( coordinates.length == 2 ) {

          try {

            // The location must be exactly "x,y". A wrong field count or a non-numeric coordinate
            // leaves the legend where it was.
            legend.setLocation(

              Integer.valueOf( coordinates[0] ).intValue() ,

              Integer.valueOf( coordinates[1] ).intValue() );

          }

          catch(NumberFormatException e) {}

        }

      }

      // Get the background color for the current legend

      paramValue = getParameter( currentLegend + "_backcolor" );

      if( paramValue != null ) {

        legend.setBackground( Color.decode( "#" + paramValue ));

      }

      // Get the text color for the current Legend

      paramValue = getParameter( currentLegend + "_color" );

      if( paramValue != null ) {

        legend.setForeground( Color.decode( "#" + paramValue ) );

      }

      // Get the horizontal gap for the elements displayed within the legend

      paramValue = getParameter( currentLegend + "_hgap" );

      if( paramValue != null ) {

        legend.setHGap(Integer.valueOf(paramValue));

      }

      // Get the vertical gap for the elements displayed within the legend

      paramValue = getParameter( currentLegend + "_vgap" );

      if( paramValue != null ) {

        legend.setVGap(Integer.valueOf(paramValue));

      }

      // Get the opacity for the current legend

      paramValue = getParameter( currentLegend + "_opaque" );

      if( paramValue != null ) {

        legend.setOpacityEnabled( paramValue.trim().toLowerCase().equals("yes"));

      }

      // Should the orientation change automatically

      paramValue = getParameter( currentLegend +"_autoorientationon");

      if( paramValue != null ) {

        legend.setAutoOrientationEnabled(paramValue.trim().toLowerCase().equals("yes"));

      }

      // Get the horizontal gap between columns

      paramValue = getParameter( currentLegend + "_colgap" );

      if( paramValue != null ) {

        legend.setColumnGap(Integer.valueOf(paramValue));

      }

      // Get the vertical gap between rows

      paramValue = getParameter( currentLegend + "_rowgap" );

      if( paramValue != null ) {

        legend.setRowGap(Integer.valueOf(paramValue));

      }

      // Set the layout style for columns inside of the Legend

      paramValue = getParameter( currentLegend + "_collayout" );

      if( paramValue != null ) {

        legend.setColumnLayout( Integer.valueOf(paramValue) );

      }

    }

  }


  private void getToolTipParameters() {

    ToolTip toolTip = graph.getToolTip();

    // Should ToolTip be available?

    paramValue = getParameter("tooltipson");

    if( paramValue != null ) {

      graph.getToolTip().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the default type for the tooltip

    paramValue = getParameter("tooltiptype");

    if( paramValue != null ) {

      graph.getToolTip().setType( Integer.parseInt(paramValue) );

    }

    // Get the delay for the tooltip

    paramValue = getParameter("tooltipdelay");

    if( paramValue != null ) {

      graph.getToolTip().setDelay( Integer.valueOf(paramValue) );

    }

    // Should timer be used and activated?

    paramValue = getParameter("tooltiptimeron");

    if( paramValue != null) {

      graph.getToolTip().setTimerEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the label to display on the tooltip

    paramValue = getParameter("tooltiplabel");

    if( paramValue != null ) {

      graph.getToolTip().setLabel( paramValue );

    }

    // Get the font for the tooltip

    paramValue = getParameter("tooltipfont");

    if( paramValue != null) {

      toolTip.setFont( getFont(paramValue) );

    }

    // Get the text color for the tooltip

    paramValue = getParameter("tooltipcolor");

    if( paramValue != null ) {

      toolTip.setForeground( Color.decode( "#" + paramValue ) );

    }

    // Get the background color for the tooltip

    paramValue = getParameter("tooltipbackcolor");

    if( paramValue != null ) {

      toolTip.setBackground( Color.decode( "#" + paramValue ) );

    }

    // Get the default opacity for the tooltip

    paramValue = getParameter("tooltipopaque");

    if( paramValue != null ) {

      toolTip.setOpacityEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the type of pointer for the tooltip

    paramValue = getParameter("tooltippointer");

    if( paramValue != null ) {

      toolTip.setPointerType( Integer.valueOf(paramValue) );

    }

    // Get the color of pointer for the tooltip

    paramValue = getParameter("tooltippointercolor");

    if( paramValue != null ) {

      toolTip.setPointerColor( Color.decode( "#" + paramValue ) );

    }

    // Get the border availability for the tooltip

    paramValue = getParameter("tooltipborderon");

    if( paramValue != null ) {

      toolTip.setBorderEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Should tooltip's border match the fill color for the related series?

    paramValue = getParameter("tooltipmatchingborderon");

    if( paramValue != null ) {

      toolTip.setMatchingBorderEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

  }


  // Obtain the values of parameters in order to create the current ScatterSerie.

  // While more parameters are added and processed for this Serie, further

  // methods are called as long as some more additional parameters are found

  // for the Serie

  private void getScatterSerieParameters( String serieNro , String currentSerie ) {

    ScatterSerie serie = null;

    // Get initial series' parameters

    // Obtain each serie's type, title and color and return them to

    // initialParameterValues variable

    String[] initialParameterValues = getInitialSerieParameters(currentSerie);

    // The serieN value holds "type,title,color", with the color in hex without '#'. An empty title
    // field gives a null title.
    String type = initialParameterValues[0];

    String title = checkUnicodeCharacter(initialParameterValues[1]);

    // Replace literal \n sequences in the title with new lines

    if( title != null ) {

      title = getAdjustedString(title);

    }

    Color color = Color.decode( "#" + initialParameterValues[2] );

    // Retrieve all values from this serie

    double[] values = null;

    paramValue = getParameter( "serie" + serieNro + "_values" );

    // Process this Serie's values

    if( paramValue != null ) {

      values = getValues(paramValue);

    }

    // Create the new serie with all these parameter values

    serie = createScatterSerie( type , title , color , values , serieNro );

    // An unknown type gives no serie: its parameters are skipped

    if( serie == null ) {

      return;

    }

    // Add it to the internal Series' vector

    addSerieToChartContext(serie);

    // Get this Serie's legend location. If it is located under

    // a custom legend, then its legend index will be different from

    // zero. Otherwise the serie will be configured with the default

    // legend present within the chart

    paramValue = getParameter( "serie" + serieNro + "_legendindex" );

    if( paramValue != null ) {

      // Zero or a negative index leaves the series with the default legend. A positive index
      // addresses a legend added by createLegends, so it only works together with nroflegends.
      int legendIndex = Integer.valueOf(paramValue).intValue();

      // Is it located under a custom legend?

      if( legendIndex > 0 ) {

        // Retrive that custom legend and add the current series to it

        graph.getLegend(legendIndex).addSerie(serie);

      }

    }

    // Set this Serie's availability within Legend

    paramValue = getParameter( "serie" + serieNro + "_legendon" );

    if( paramValue != null) {

      serie.setLegendEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Set this Serie's availability for the ToolTip

    paramValue = getParameter( "serie" + serieNro + "_tooltipon" );

    if( paramValue != null) {

      serie.setToolTipEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Set the current ToolTip's content for this Serie

    paramValue = getParameter( "serie" + serieNro + "_tooltipcontent" );

    if( paramValue != null) {

      serie.setToolTipContent( tokenizeParam(paramValue) );

    }

    // Set the values format for this Serie

    paramValue = getParameter( "serie" + serieNro + "_valuesformat" );

    if( paramValue != null) {

      // This parameter has a special format, | is used to separate subparameters

      String delimiterBackup = tokenDelimiter;

      tokenDelimiter = "|";

      serie.setValuesFormat( tokenizeParam(paramValue) );

      // The delimiter must be restored here. Every later tokenizeParam call, for this series and
      // the ones after it, splits on tokenDelimiter.
      tokenDelimiter = delimiterBackup;

    }

    // Get ToolTip's text for this Serie

    paramValue = getParameter( "serie" + serieNro + "_tooltiptext" );

    if( paramValue != null) {

      serie.setToolTipText( tokenizeParam(paramValue) );

    }

    // Obtain info about current Serie's inclusion of regression line

    // Should Regression Line for this Serie be seen and activated?

    paramValue = getParameter( "serie" + serieNro + "_reglineon" );

    if( paramValue != null) {

      serie.getRegressionLine().setEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get Regression Line color for this Serie

    paramValue = getParameter( "serie" + serieNro + "_reglinecolor" );

    if( paramValue != null ) {

      serie.getRegressionLine().setColor( Color.decode( "#" + paramValue ) );

    }

    // Get Regression Line thickness for this Serie

    paramValue = getParameter( "serie" + serieNro + "_reglinethickness" );

    if( paramValue != null) {

      int lineThickness = Integer.parseInt(paramValue);

      // Line thickness should be at least 1

      if( lineThickness < 1 ) {

        lineThickness = 1;

      }

      serie.getRegressionLine().setThickness( lineThickness );

    }

    // Should intercept value of Regression Line for this Serie

    // be calculated/activated in an automatic way?

    paramValue = getParameter( "serie" + serieNro + "_reglineautointercepton" );

    if( paramValue != null) {

      serie.getRegressionLine().setAutoInterceptEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the manual intercept value for the Regression Line

    paramValue = getParameter( "serie" + serieNro + "_reglineinterceptvalue" );

    // The intercept value is applied whether or not auto-intercept is enabled.
    if( paramValue != null ) {

      double interceptValue = Double.valueOf(paramValue).doubleValue();

      serie.getRegressionLine().setInterceptValue(interceptValue);

    }

    // Get the kind of style to display Regression Line (only 0 or 1 are accepted)

    paramValue = getParameter( "serie" + serieNro + "_reglinestyle" );

    if( paramValue != null) {

      int lineStyle = Integer.parseInt(paramValue);

      if( lineStyle < 0 || lineStyle > 1 ) {

        lineStyle = 0;

      }

      serie.getRegressionLine().setStyle(lineStyle);

    }

    // Get the dash size for Regression Line

    paramValue = getParameter( "serie" + serieNro + "_reglinedashsize" );

    if( paramValue != null ) {

      int dashSize = Integer.parseInt(paramValue);

      // Dash size cannot have a negative value

      if( dashSize <= 0 ) {

        // A value of 0 is replaced too, not only negatives.
        dashSize = 10;

      }

      serie.getRegressionLine().setDashSize(dashSize);

    }

    // Get the dash space for Regression Line

    paramValue = getParameter( "serie" + serieNro + "_reglinedashspace" );

    if( paramValue != null ) {

      int dashSpace = Integer.parseInt(paramValue);

      // Dash space cannot have a negative value

      if( dashSpace <= 0 ) {

        // A value of 0 is replaced too, not only negatives.
        dashSpace = 5;

      }

      serie.getRegressionLine().setDashSpace(dashSpace);

    }

    // Get the URL's action for the current Series

    paramValue = getParameter( "serie" + serieNro + "_urls" );

    if( paramValue != null) {

      if( urlTable == null ) {

        urlTable = new Hashtable();

      }

      String[] urlsOfSerie = tokenizeParam(paramValue);

      // urlTable and targetTable are keyed by the series object. Their arrays are indexed by the
      // clicked element index in serieClicked. Both tables stay null until some series supplies
      // the parameter.
      urlTable.put( serie , urlsOfSerie );

    }

    // Get the URL's targets for the current Series

    paramValue = getParameter( "serie" + serieNro + "_urltargets" );

    if( paramValue != null) {

      if( targetTable == null ) {

        targetTable = new Hashtable();

      }

      String[] urlsTargets = tokenizeParam(paramValue);

      targetTable.put( serie , urlsTargets );

    }

    // Get the URL's context for the current Series

    paramValue = getParameter( "serie" + serieNro + "_urlcontext" );

    if( paramValue != null ) {

      contextTable.put( serie , paramValue );

    }

    // Get Serie's specific parameters according to the type of the current Serie

    if( serie instanceof XYSerie ) {

      getXYSerieParameters( serie , serieNro );

    }

    else if( serie instanceof XYImageSerie ) {

      getXYImageSerieParameters( serie , serieNro );

    }

    else if( serie instanceof XYLineSerie ) {

      getXYLineSerieParameters( serie , serieNro );

    }

    else if( serie instanceof BubbleSerie ) {

      getBubbleSerieParameters( serie , serieNro );

    }

  }


  private ScatterSerie createScatterSerie(

   String type , String title , Color color , double[] values , String serieNro ) {

    ScatterSerie serie = null;

    // Type matching is case-insensitive. An unrecognized type leaves serie null, and
    // addSerieToChartContext does not add a null series.
    type = type.toLowerCase();

    // Bubble series has a x,y,z values. The rest of series only have x,y values

    int points = 2;

    if( type.equals("bubble") ) {

      points = 3;

    }

    double[][] valuesMatrix = null;

    if( values != null ) {

      // Check up if the number of values given is parts of ( n , n , n )

      if( values.length / points * points != values.length ) {

        // Integer division exposes a remainder. With 7 values and 2 per point, 7 / 2 * 2 = 6,
        // which differs from 7, so this throws. GraphException is unchecked, since the method
        // declares no throws clause.
        throw new GraphException( "Number of values must be a multiple of " + points + "." );

      }

      // Values are grouped in the order given. For an xy series "1,2,3,4" gives the points {1,2}
      // and {3,4}; for a bubble series "1,2,3" gives one point {1,2,3}. Without a _values
      // parameter the matrix stays null and is passed on as is.
      valuesMatrix = new double[values.length / points][points];

      int counter = 0;

      for( int row = 0 ; row < valuesMatrix.length ; row++ ) {

        double[] point = new double[points];

        for( int subElement = 0 ; subElement < point.length ; subElement++ ) {

          point[subElement] = values[counter];

          counter++;

        }

        valuesMatrix[row] = point;

      }

    }

    if( type.equals("xy") ) {

      serie = new XYSerie( valuesMatrix , title );

    }

    else if( type.equals("xyimage") ) {

      // XYImageSerie's title is set independently because its constructor doesn't take it in

      serie = new XYImageSerie(valuesMatrix);

      serie.setTitle(title);

    }

    else if( type.equals("xyline") ) {

      serie = new XYLineSerie( valuesMatrix , title );

    }

    else if( type.equals("bubble") ) {

      serie = new BubbleSerie( valuesMatrix , title );

    }

    // Apply a color and a serie id index

    if( serie != null ) {

      serie.setColor(color);

      // serieNro comes from the 1 to 20 loop in getParameters, so the id equals the number in the
      // parameter name.
      serie.setId(Integer.parseInt(serieNro));

    }

    return serie;

  }


  private void addSerieToChartContext(ScatterSerie serie) {

    if( serie != null ) {

      series.addElement(serie);

      // Add the Serie to the chart

      graph.addSerie(serie);

    }

  }


  // Split the serie parameter into type, title and color

  private String[] getInitialSerieParameters( String serie) {

    return tokenizeParam(serie);

  }


  private void getXYSerieParameters( ScatterSerie scatterSerie , String serieNro ) {

    XYSerie serie = (XYSerie)scatterSerie;

    // Get the shape of this Serie's points

    paramValue = getParameter("serie" + serieNro + "_shape" );

    if( paramValue != null) {

      serie.setShape( Integer.valueOf(paramValue) );

    }

    // Get the width of each point

    paramValue = getParameter("serie" + serieNro + "_pointwidth" );

    if( paramValue != null) {

      serie.setWidth( Integer.parseInt(paramValue) );

    }

    // Get the height of each point

    paramValue = getParameter("serie" + serieNro + "_pointheight" );

    if( paramValue != null) {

      serie.setHeight( Integer.parseInt(paramValue) );

    }

  }


  private void getXYImageSerieParameters( ScatterSerie scatterSerie , String serieNro ) {

    XYImageSerie serie = (XYImageSerie)scatterSerie;

    // Get the images of the Serie's elements

    paramValue = getParameter("serie" + serieNro + "_images" );

    if( paramValue != null) {

      serie.setImages(getImg(paramValue));

    }

  }


  private Image[] getImg(String value) {

    String[] imagesPath = tokenizeParam(value);

    // One slot is kept per field. Empty or blank paths leave a null slot, so images stay aligned
    // with the points they belong to. Paths are relative to the code base.
    Image[] images = new Image[imagesPath.length];

    for( int i = 0 ; i < imagesPath.length ; i++ ) {

      if( imagesPath[i] != null ) {

        if( ! imagesPath[i].trim().equals("") ) {

          images[i] = getImage( getCodeBase() , imagesPath[i] );

        }

      }

    }

    return images;

  }


  private void getXYLineSerieParameters( ScatterSerie scatterSerie , String serieNro ) {

    XYLineSerie serie = (XYLineSerie)scatterSerie;

    String partialParamName = "serie" + serieNro + "_";

    // Should marks be seen and activared?

    paramValue = getParameter( partialParamName + "markson" );

    if( paramValue != null) {

      serie.setMarksEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get Serie marks color

    paramValue = getParameter( partialParamName + "marksColor" );

    if( paramValue != null ) {

      serie.setMarksColor( Color.decode( "#" + paramValue ) );

    }

    // Get Serie marks style

    paramValue = getParameter( partialParamName + "marksstyle" );

    if( paramValue != null) {

      serie.setMarksStyle( Integer.parseInt(paramValue) );

    }

    // Get Serie style thickness

    paramValue = getParameter( partialParamName + "thickness" );

    if( paramValue != null) {

      serie.setThickness( Integer.valueOf(paramValue) );

    }

    // Get Serie legend style

    paramValue = getParameter( partialParamName + "legendstyle" );

    if( paramValue != null) {

      serie.setLegendStyle( Integer.parseInt(paramValue) );

    }

  }


  private void getBubbleSerieParameters( ScatterSerie scatterSerie , String serieNro ) {

    BubbleSerie serie = (BubbleSerie)scatterSerie;

    String partialParamName = "serie" + serieNro + "_";

    // Get the scope for the z values

    paramValue = getParameter( "maxzvaluescope" );

    if( paramValue != null ) {

      // maxzvaluescope is a single applet-wide parameter applied through a static setter. Every
      // bubble series sets the same value again.
      BubbleSerie.setMaxZValueScope( Integer.parseInt(paramValue) );

    }

    // Get the Bubble's maximum diameter

    paramValue = getParameter( partialParamName + "maxdiameter" );

    if( paramValue != null) {

      serie.setMaxDiameter( Integer.parseInt(paramValue) );

    }

    // Should Bubble's border be seen and activared?

    paramValue = getParameter( partialParamName + "borderon" );

    if( paramValue != null) {

      serie.setBorderEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Bubble's border color

    paramValue = getParameter( partialParamName + "bordercolor" );

    if( paramValue != null) {

      serie.setBorderColor( Color.decode( "#" + paramValue ) );

    }

    // Bubble's border thickness

    paramValue = getParameter( partialParamName + "borderthickness" );

    if( paramValue != null) {

      serie.setBorderThickness( Integer.parseInt(paramValue) );

    }

    // Should elements within an area be opaque or transparent?

    paramValue = getParameter( partialParamName + "opaque" );

    if( paramValue != null) {

      serie.setOpacityEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Should each Bubble have a center point?

    paramValue = getParameter( partialParamName + "centerpointon" );

    if( paramValue != null) {

      serie.setCenterPointEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Center point color for all centerpoints

    paramValue = getParameter( partialParamName + "centerpointcolor" );

    if( paramValue != null) {

      serie.setCenterPointColor( Color.decode( "#" + paramValue ) );

    }

  }


  private double[] getValues( String values ) {

    // Tokenize Serie's values; empty or invalid entries become NaN

    String[] valuesList = tokenizeParam(values);

    // Every position is kept, so x, y and z values stay paired even around bad entries. For
    // example, "1,,3,x" gives {1, NaN, 3, NaN}.
    double[] valuesData = new double[valuesList.length];

    for( int i = 0 ; i < valuesList.length ; i++ ) {

      if( valuesList[i] == null ) {

        valuesData[i] = Double.NaN;

        continue;

      }

      try {

        valuesData[i] = Double.valueOf( valuesList[i].trim() ).doubleValue();

      }

      catch(NumberFormatException nfe) {

        valuesData[i] = Double.NaN;

      }

    }

    return valuesData;

  }


  private int[] getIntValues(String listOfValues) {

    String[] tokens = tokenizeParam(listOfValues);

    // Empty fields are dropped rather than kept as gaps, so "1,,3" gives {1, 3}. The first pass
    // counts non-null tokens to size the array exactly.
    int parsedElements = 0;

    for( int i = 0 ; i < tokens.length ; i++ ) {

      if( tokens[i] != null ) {

        parsedElements++;

      }

    }

    int[] values = new int[parsedElements];

    int index = 0;

    for( int i = 0 ; i < tokens.length ; i++ ) {

      if( tokens[i] != null ) {

        // A non-numeric entry throws NumberFormatException out of this method to the parameter
        // reader that called it.
        values[index] = Integer.parseInt( tokens[i] );

        index++;

      }

    }

    return values;

  }


  private void getNoteParameters( String noteNro , String[] text ) {

    // Each noteN parameter creates one note, placed at 0,0 until _location or _bounds says
    // otherwise. It is added to the graph only after all its settings are applied.
    Note note = new Note( text , 0 , 0 );

    // Get the coordinate location of where the Note should show in the canvas

    paramValue = getParameter( "note" + noteNro + "_location" );

    if( paramValue != null) {

      String[] coordinates = tokenizeParam(paramValue);

      if( coordinates.length == 2 ) {

        try {

          note.setLocation(

            Integer.valueOf( coordinates[0] ).intValue() ,

            Integer.valueOf( coordinates[1] ).intValue() );

        }

        catch(NumberFormatException e) {}

      }

    }

    // Get the font for the current note

    paramValue = getParameter( "note" + noteNro + "_font" );

    if( paramValue != null) {

      note.setFont( getFont(paramValue) );

    }

    // Get the text color for the current note

    paramValue = getParameter( "note" + noteNro + "_color" );

    if( paramValue != null) {

      note.setForeground( Color.decode( "#" + paramValue ) );

    }

    // Get the background color for the current note

    paramValue = getParameter( "note" + noteNro + "_backcolor" );

    if( paramValue != null) {

      note.setBackground( Color.decode( "#" + paramValue ) );

    }

    // Get the opacity for the current note

    paramValue = getParameter( "note" + noteNro + "_opaque" );

    if( paramValue != null) {

      note.setOpacityEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Should a border be drawn around the text of the note?

    paramValue = getParameter( "note" + noteNro + "_borderon" );

    if( paramValue != null) {

      note.setBorderEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the border color for the current note

    paramValue = getParameter( "note" + noteNro + "_bordercolor" );

    if( paramValue != null) {

      note.setBorderColor( Color.decode( "#" + paramValue ) );

    }

    // Get the border thickenss for the current note

    paramValue = getParameter( "note" + noteNro + "_borderthickness" );

    if( paramValue != null ) {

      note.setBorderThickness( Integer.parseInt(paramValue) );

    }

    // Should the text of the note include a shadow behind the text?

    paramValue = getParameter( "note" + noteNro + "_shadowon" );

    if( paramValue != null) {

      note.setShadowEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    // Get the shadow color for the current note

    paramValue = getParameter( "note" + noteNro + "_shadowcolor" );

    if( paramValue != null) {

      note.setShadowColor( Color.decode( "#" + paramValue ) );

    }

    // Get the bounds for the current note

    paramValue = getParameter( "note" + noteNro + "_bounds" );

    if( paramValue != null) {

      String[] bounds = tokenizeParam(paramValue);

      // Exactly four fields, "x,y,width,height", are needed. One non-numeric field skips all four.
      if( bounds.length == 4 ) {

        try {

          int x = Integer.parseInt( bounds[0] );

          int y = Integer.parseInt( bounds[1] );

          int width = Integer.parseInt( bounds[2] );

          int height = Integer.parseInt( bounds[3] );

          note.setBounds( new Rectangle( x , y , width , height ) );

        }

        catch(NumberFormatException e) {}

      }

    }

    // Get the text alignment for the current note

    paramValue = getParameter( "note" + noteNro + "_alignment" );

    if( paramValue != null) {

      note.setAlignment( Integer.parseInt(paramValue) );

    }

    // Can this note be dragged by user?

    paramValue = getParameter( "note" + noteNro + "_draggable" );

    if( paramValue != null) {

      note.setDraggingEnabled( paramValue.trim().toLowerCase().equals("yes") );

    }

    graph.addNote(note);

  }


  private void getQuadrantParameters() {

    // Quadrants are numbered 1 to 4, both in parameter names and in getQuadrant.
    for( int q = 1 ; q <= 4 ; q++ ) {

      // Get the color for the quadrant

      paramValue = getParameter( "quadrant" + q + "_color" );

      if( paramValue != null ) {

        graph.getQuadrant(q).setColor( Color.decode( "#" + paramValue ) );

      }

      // Get the title for the quadrant

      paramValue = getParameter( "quadrant" + q + "_title" );

      if( paramValue != null ) {

        graph.getQuadrant(q).setTitle( paramValue );

      }

    }

  }


  private String[] getTitle(String value) {

    return tokenizeParam(value);

  }


  private Font getFont(String value) {

    // Expects "name,size,style"; for example "Serif,12,0" gives a 12-point Font.PLAIN Serif font.
    // Any other field count, or an empty field, gives 10-point bold SansSerif.
    String[] fontInfo = tokenizeParam(value);

    if( fontInfo.length != 3 ) {

      return new Font( "SansSerif", Font.BOLD, 10 );

    }

    if( fontInfo[0] == null || fontInfo[1] == null || fontInfo[2] == null ) {

      return new Font( "SansSerif", Font.BOLD, 10 );

    }

    String fontType = fontInfo[0];

    int fontSize = 10;

    int fontStyle = Font.BOLD;

    try {

      // Size is parsed before style. A bad size therefore keeps both defaults, while a bad style
      // keeps the parsed size with bold style.
      fontSize = Integer.parseInt( fontInfo[1] );

      fontStyle = Integer.parseInt( fontInfo[2] );

    }

    catch(NumberFormatException nfe) {}

    return new Font( fontType , fontStyle , fontSize );

  }


  // Split a string delimited by the current token delimiter; empty fields become null

  private String[] tokenizeParam(String value) {

    // Return delimiters as tokens too, so empty fields can be detected

    StringTokenizer stringTokenizer = new StringTokenizer(value,tokenDelimiter,true);

    // Number of consecutive comma's

    int commas = 0;

    // Worked example: "a,,b" is first rebuilt as "a,null,b" and then split into {"a", null, "b"}.
    // With a single-character delimiter, a non-empty value with n delimiters yields n+1 entries.
    // This keeps positions aligned across the per-element lists of a series. An empty string
    // yields an empty array.
    StringBuffer newValue = new StringBuffer();

    // The loop below would swallow a leading delimiter, so the empty first field is written here.
    // Appending a null String writes the text "null", so ",a" becomes "null,a".
    if( value.startsWith(tokenDelimiter) ) {

      newValue.append( (String)null );

      newValue.append(tokenDelimiter);

    }

    // Read all tokens, separated by comma, for this param

    int marker = 0;

    // totalTokens counts the delimiter tokens too. So marker == totalTokens identifies the last
    // token, and no delimiter is written after it.
    int totalTokens = stringTokenizer.countTokens();

    while( stringTokenizer.hasMoreElements() ) {

      marker++;

      String token = (String)stringTokenizer.nextElement();

      if( token.equals(tokenDelimiter) ) {

        // Current token is a comma, then next token is a new actual token read.

        commas++;

        // Check up if previous token was also a comma

        // a null String is added then. Already added token

        if( commas == 2 ) {

          // Two delimiters in a row mean an empty field between them, which is written as "null".
          // commas then drops back to 1, so a third delimiter in a row adds one more empty field.
          newValue.append( (String)null );

          if( marker != totalTokens ) {

            newValue.append(tokenDelimiter);

          }

          commas = 1;

        }

      }

      else {

        // enumerate the new token to process

        commas = 0;

        newValue.append(token);

        if( marker != totalTokens ) {

          newValue.append(tokenDelimiter);

        }

      }

    }

    // last token is a comma

    if( value.endsWith(tokenDelimiter) ) {

      // add a new last null element

      newValue.append(tokenDelimiter);

      // The loop never writes a delimiter after its last token, so a trailing empty field is added
      // here. "a," becomes "a,,null", and the second tokenizer skips the empty gap and returns
      // {"a", null}.
      newValue.append( (String)null );

    }

    // Split the normalized string, turning "null" entries into null

    stringTokenizer = new StringTokenizer( newValue.toString() , tokenDelimiter );

    // This tokenizer drops delimiters and empty gaps, so its count sizes the result array exactly.
    String[] parsedStrings = new String[stringTokenizer.countTokens()];

    int i = 0;

    while( stringTokenizer.hasMoreElements() ) {

      String token = (String)stringTokenizer.nextElement();

      // Any field whose text is exactly "null", whether typed by the user or produced above, comes
      // back as a null entry. Callers must expect null entries.
      if( token.equals("null") ) {

        token = null;

      }

      parsedStrings[i] = token;

      i++;

    }

    return parsedStrings;

  }


  private String checkUnicodeCharacter(String s) {

    // Original String received

    String value = s;

    try {

      int nroU = -1;

      while( true ) {

        nroU = s.indexOf("\\u");

        if( nroU == -1 ) {

          break;

        }

        // Extract the part to be replaced and convert it from hex to int

        int valueNmb = Integer.parseInt( s.substring( nroU + 2 , nroU + 6 ) , 16 );

        // Replace old string with the corresponding unicode character

        String character = (new Character((char) valueNmb)).toString();

        s = s.substring( 0 , nroU ) + character + s.substring( nroU + 6 );

      }

    }

    // String value can't be successfully converted

    catch(RuntimeException e) {

      // An escape that is too short or not hex restores the whole original string, dropping
      // replacements already made. A null input also lands here through the NullPointerException
      // and is returned as null. That is why the series title is checked for null afterwards.
      s = value;

    }

    return s;

  }


  private String getAdjustedString(String value) {

    // Replace literal \n sequences with new line characters

    int nroN = -1;

    // Example: the characters a, backslash, n, b become "a", a newline, then "b". The value must
    // not be null.
    while( true ) {

      nroN = value.indexOf("\\n");

      if( nroN == -1 ) {

        break;

      }

      value = value.substring( 0 , nroN ) + "\n" + value.substring( nroN + 2 );

    }

    return value;

  }


  public Insets getInsets() {

    if( showBorder ) {

      // The 2-pixel inset matches the two 1-pixel rectangles paint() draws, so the graph laid out
      // in the center does not cover the border.
      return new Insets(2,2,2,2);

    }

    else {

      return super.getInsets();

    }

  }


  public void paint(Graphics g) {

    if( showBorder ) {

      g.setColor(borderColor);

      // drawRect spans width + 1 pixels, hence the -1. For a 200x100 applet the outer rectangle
      // covers x 0 to 199 and the inner one 1 to 198.
      g.drawRect( 0 , 0 , getSize().width - 1 , getSize().height - 1 );

      g.drawRect( 1 , 1 , getSize().width - 3 , getSize().height - 3 );

    }

  }


  private void gotoURL( String link , String target ) {

    try {

      // urlContext holds the clicked series' _urlcontext value, possibly null. Without a context
      // the link must be an absolute URL. Otherwise the MalformedURLException is printed and no
      // page opens.
      URL contextURL = null;

      if( urlContext != null ) {

        contextURL = new URL(urlContext);

      }

      // A relative link is resolved against the context URL; an absolute link ignores it.
      URL url = new URL( contextURL , link );

      getAppletContext().showDocument( url , target );

    }

    catch(MalformedURLException e) {

      e.printStackTrace();

    }

  }

}
