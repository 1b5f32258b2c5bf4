package com.torrerio.jetchart;

import java.awt.Color;
import java.util.Vector;

/**
 * A band of a category chart with its own value scale, grid, walls, axes,
 * series, target lines and zones and trend lines.
 */
public class GraphSet {

    Vector series = new Vector();
    Vector targetLines = new Vector(), targetZones = new Vector();
    Grid grid = new Grid();
    GridCrossedLines gridCrossedLines = new GridCrossedLines();
    Scale scale = new Scale( 0 );
    SeriesBase seriesBase = new SeriesBase();
    Wall wall = new Wall();
    Axis xAxis = new Axis( true ), yAxis = new Axis( true ), ryAxis = new Axis( false );
    ScrollingBar scrollingBar = new ScrollingBar();
    boolean labelsEnabled = true, labelsMarksEnabled = true;
    Color labelsColor = Color.black, labelsMarksColor = Color.black;
    Color trendLinesColor = Color.blue;
    int trendLinesThickness = 1;
    // Each trend line: category, value, category, value
    Vector trendLines = new Vector();
    // The set's band along the value axis, as fractions of the plot, set by the graph
    double bandStart, bandEnd;

    /**
     * Adds a serie to the set; it is drawn on the set's scale.
     */
    public void addSerie( GraphSerie serie ) {
	series.addElement( serie );
    }

    /**
     * Removes a serie from the set.
     */
    public void removeSerie( GraphSerie serie ) {
	series.removeElement( serie );
    }

    /**
     * Returns the set's series, or null when it holds none.
     */
    public Vector getSeries() {
	return series.isEmpty() ? null : series;
    }

    /**
     * Adds a target line to the set.
     */
    public void addTargetLine( TargetLine targetLine ) {
	targetLines.addElement( targetLine );
    }

    /**
     * Adds a target zone to the set.
     */
    public void addTargetZone( TargetZone targetZone ) {
	targetZones.addElement( targetZone );
    }

    /**
     * Returns the grid drawn at the scale's marks.
     */
    public Grid getGrid() {
	return grid;
    }

    /**
     * Returns the grid lines drawn at the categories.
     */
    public GridCrossedLines getGridCrossedLines() {
	return gridCrossedLines;
    }

    /**
     * Returns the set's value scale.
     */
    public Scale getScale() {
	return scale;
    }

    /**
     * Returns the line at value 0 that bars and areas grow from.
     */
    public SeriesBase getSeriesBase() {
	return seriesBase;
    }

    /**
     * Returns the wall behind the set's band.
     */
    public Wall getWall() {
	return wall;
    }

    /**
     * Returns the category axis at the bottom of the band.
     */
    public Axis getXAxis() {
	return xAxis;
    }

    /**
     * Returns the value axis at the left of the band.
     */
    public Axis getYAxis() {
	return yAxis;
    }

    /**
     * Returns the value axis at the right of the band; off by default.
     */
    public Axis getRYAxis() {
	return ryAxis;
    }

    /**
     * Returns the line that follows the mouse from category to category.
     */
    public ScrollingBar getScrollingBar() {
	return scrollingBar;
    }

    /**
     * Shows or hides the category labels below the set's band.
     */
    public void setLabelsEnabled( boolean enabled ) {
	this.labelsEnabled = enabled;
    }

    /**
     * Shows or hides the marks at the categories on the band's category axis.
     */
    public void setLabelsMarksEnabled( boolean enabled ) {
	this.labelsMarksEnabled = enabled;
    }

    /**
     * Sets the color of the category labels.
     */
    public void setLabelsColor( Color color ) {
	this.labelsColor = color;
    }

    /**
     * Sets the color of the marks at the categories.
     */
    public void setLabelsMarksColor( Color color ) {
	this.labelsMarksColor = color;
    }

    /**
     * Sets the color of the trend lines drawn in the set.
     */
    public void setTrendLinesColor( Color color ) {
	this.trendLinesColor = color;
    }

    /**
     * Sets the thickness of the trend lines drawn in the set, in pixels.
     */
    public void setTrendLinesThickness( int thickness ) {
	this.trendLinesThickness = thickness;
    }
}
