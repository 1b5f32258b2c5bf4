package com.torrerio.jetchart;

import java.util.EventListener;

/**
 * Receives the mouse events that fall on a serie element or on a serie's
 * legend entry.
 */
public interface SerieListener extends EventListener {

    /**
     * Called when the mouse is pressed on a serie element or legend entry.
     */
    void serieClicked( SerieEvent e );

    /**
     * Called when the mouse is released on a serie element or legend entry.
     */
    void serieReleased( SerieEvent e );

    /**
     * Called when the mouse is dragged over a serie element or legend entry.
     */
    void serieDragged( SerieEvent e );

    /**
     * Called when the mouse moves over a serie element or legend entry.
     */
    void mouseMoved( SerieEvent e );
}
