// Stand-in for the phone's Nokia UI API (no registry serves it): only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    /**
     * Returns a DirectGraphics that draws on g, through MIDP 2.0's drawRegion and RGB images.
     */
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {

            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                int transform = Sprite.TRANS_NONE;
                // A combined value such as FLIP_HORIZONTAL | ROTATE_90 draws untransformed in this
                // stub, while Nokia's DirectGraphics applies both.
                if (manipulation == FLIP_HORIZONTAL) {
                    transform = Sprite.TRANS_MIRROR;
                } else if (manipulation == ROTATE_90) {
                    // Sprite turns clockwise, so a quarter turn to the left is three to the right.
                    transform = Sprite.TRANS_ROT270;
                } else if (manipulation == ROTATE_180) {
                    transform = Sprite.TRANS_ROT180;
                } else if (manipulation == ROTATE_270) {
                    transform = Sprite.TRANS_ROT90;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }

            /**
             * Fills the pixels whose centres lie inside the polygon (even-odd rule) and draws them
             * as one image, so the colour's alpha blends over what is beneath.
             */
            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
                for (int i = 0; i < nPoints; i++) {
                    left = Math.min(left, xPoints[i] + xOffset);
                    right = Math.max(right, xPoints[i] + xOffset);
                    top = Math.min(top, yPoints[i] + yOffset);
                    bottom = Math.max(bottom, yPoints[i] + yOffset);
                }
                int width = right - left, height = bottom - top;
                int[] argb = new int[width * height];
                for (int row = 0; row < height; row++) {
                    double py = top + row + 0.5;
                    for (int col = 0; col < width; col++) {
                        double px = left + col + 0.5;
                        boolean inside = false;
                        for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                            double xi = xPoints[i] + xOffset, yi = yPoints[i] + yOffset;
                            double xj = xPoints[j] + xOffset, yj = yPoints[j] + yOffset;
                            if ((yi > py) != (yj > py) && px < xi + (py - yi) * (xj - xi) / (yj - yi)) {
                                inside = !inside;
                            }
                        }
                        if (inside) {
                            argb[row * width + col] = argbColor;
                        }
                    }
                }
                g.drawImage(Image.createRGBImage(argb, width, height, true), left, top, Graphics.TOP | Graphics.LEFT);
            }
        };
    }
}
