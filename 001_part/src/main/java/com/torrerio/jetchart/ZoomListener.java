package com.torrerio.jetchart;

import java.util.EventListener;

/**
 * Receives the zoom changes of a category chart.
 */
public interface ZoomListener extends EventListener {

    /**
     * Called after the chart shows a new range of categories.
     */
    void chartZoomed( ZoomEvent e );
}
