package com.torrerio.jetchart;

import java.util.EventObject;

/**
 * A mouse event on a serie: the serie, the element under the mouse and
 * whether the mouse was over the serie's legend entry.
 */
public class SerieEvent extends EventObject {

    private AbstractSerie serie;
    private int elementIndex;
    private boolean overLegend;

    SerieEvent( Object source, AbstractSerie serie, int elementIndex, boolean overLegend ) {
	super( source );
	this.serie = serie;
	this.elementIndex = elementIndex;
	this.overLegend = overLegend;
    }

    /**
     * Returns the serie under the mouse; never null.
     */
    public AbstractSerie getSerie() {
	return serie;
    }

    /**
     * Returns the index of the element under the mouse, or -1 over a legend entry.
     */
    public int getElementIndex() {
	return elementIndex;
    }

    /**
     * Returns true when the mouse was over the serie's legend entry.
     */
    public boolean isOverLegend() {
	return overLegend;
    }
}
