/*
 * Draws the top and bottom ad banners over a screen. Each banner is capped at 30 pixels high,
 * keeping its width, and drawing is clipped to the rectangle from the origin sized by the two
 * arguments. A failure while drawing is printed after a garbage-collection request and never
 * reaches the caller.
 */
package app;

import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class ScreenPainter {

    /**
	 * Render the screen.
	 */
	public static void paintOverlay(Graphics g, int limit, int offset) {

                int maxAdRect=30;

 		try {

                g.setFont(MainCanvas.boldFont);
                g.setClip(0,0, limit, offset);

		// The size is changed on the banner itself, so the cap also holds for later paints.
		if(AdBanner.getTopHeight() > maxAdRect) {
			AdBanner.setTopSize(AdBanner.getTopWidth(), maxAdRect);
		}

		AdBanner.paintTop(g);

		if(AdBanner.getBottomHeight() > maxAdRect) {
			AdBanner.setBottomSize(AdBanner.getBottomWidth(), maxAdRect);
		}

		AdBanner.paintBottom(g);

                g.setClip(0,0,limit,offset);



	} catch(Exception ex) {
            System.gc();
            ex.printStackTrace();
	}
 }

}
