// Stand-in for the phone's Nokia UI API (no registry serves it): only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing beyond MIDP's Graphics: mirrored and turned images, and polygons filled with an alpha
 * colour. The rotations are counter-clockwise, in degrees.
 */
public interface DirectGraphics {

    int FLIP_HORIZONTAL = 0x2000;
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
