package com.torrerio.jetchart;

import java.util.EventObject;

/**
 * Tells which range of categories a category chart shows after a zoom.
 */
public class ZoomEvent extends EventObject {

    private int value, visibleAmount, maximum, zoomType;

    ZoomEvent( Object source, int value, int visibleAmount, int maximum, int zoomType ) {
	super( source );
	this.value = value;
	this.visibleAmount = visibleAmount;
	this.maximum = maximum;
	this.zoomType = zoomType;
    }

    /**
     * Returns the index of the first category shown.
     */
    public int getValue() {
	return value;
    }

    /**
     * Returns how many categories are shown.
     */
    public int getVisibleAmount() {
	return visibleAmount;
    }

    /**
     * Returns the number of categories of the chart.
     */
    public int getMaximum() {
	return maximum;
    }

    /**
     * Returns how the zoom happened: 0 zoomed in by dragging a range, 1 reset to all data.
     */
    public int getZoomType() {
	return zoomType;
    }
}
