// Stand-in for the phone's Nokia UI API (no registry serves it): only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas that covers the whole screen from its constructor on, so getWidth and getHeight give
 * the full screen at once.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * addCommand does not throw here, unlike Nokia's FullCanvas.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
