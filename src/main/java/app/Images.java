/*
 * Loads the game's images from the JAR into public static fields when an Images object is
 * constructed; until then those fields are null, and other classes read them directly. The first
 * image that fails to load stops the remaining loads, and the exception is only printed.
 * scaleImage resizes by sampling source pixels; here it enlarges the button background and
 * stretches the transparent overlay.
 */
package app;

import javax.microedition.lcdui.Image;

public final class Images {

    public static  Image
    ball,
    bullet,
    lineSelected, 
    line,
    lose,
    pause,
    transparent, 
    percent90,
    killer,
    bonus,
    menubar,
    menubarAlt,
    redCorner,
    moreApps,
    buttonBg,
    background,
    oneUp;

    public static Image menubarSelected;
				 public static Image menubarAltSelected;   

    public Images(){
    	
    try {
    buttonBg = Image.createImage("/button-bg.png");
    // The button background grows by 30 pixels in each direction, so 100x40 becomes 130x70.
    buttonBg = scaleImage(buttonBg, buttonBg.getWidth()
			 + 30,buttonBg.getHeight() + 30);
    moreApps=Image.createImage("/more-apps.png");
    ball = Image.createImage("/missile.png");
    bullet = Image.createImage("/Ebulet.png");
     lineSelected = Image.createImage("/line2.png");
    line = Image.createImage("/line.png"); 
    percent90=Image.createImage("/90%.png");
    oneUp=Image.createImage("/1up.png");
     killer=Image.createImage("/1.png"); 
     bonus=Image.createImage("/2.png");
    transparent = Image.createImage("/Transparent.png");
    transparent = scaleImage(transparent, 260, 340);
    redCorner = Image.createImage("/RedCorner.png");
	  menubar=Image.createImage("/menubar.png");
	  menubarAlt=Image.createImage("/menubar1.png");
   
    background = Image.createImage("/BACK-GROUND.png");
    
    lose = Image.createImage("/lose.png");

    pause = Image.createImage("/Pause.png");
    
	 // The selected menu bars load the same files as menubar and menubarAlt, but as separate Image
	 // objects.
	 menubarSelected=Image.createImage("/menubar.png");
	 menubarAltSelected=Image.createImage("/menubar1.png");
	 Image.createImage("/Smallmenubar.png");
	 Image.createImage("/Smallmenubar1.png");
     
    } catch(Exception e){
     System.out.println("Problem in Image Loader="+e);
        }
	
    }

    /**
     * A null source yields a blank mutable image of the requested size. An exact size match
     * returns the source object itself, with no pixel copy.
     */
    public static Image scaleImage(Image original, int width, int height) {
		if (original == null) {
			return Image.createImage(width, height);
		}
		int originalHeight = original.getHeight();
		int originalWidth = original.getWidth();

		if (originalHeight == height && originalWidth == width)
			return original;

		int[] rgbData = new int[originalWidth * originalHeight];

		original.getRGB(rgbData, 0, originalWidth, 0, 0, originalWidth,
				originalHeight);

		int[] rgbData2 = new int[width * height];

		// nearest-neighbour sampling of the source pixels
		for (int y = 0; y < height; y++) {
			int pixelInRow = y * width;
			// The source row is y scaled by originalHeight/height with integer division, so
			// shrinking 100 rows to 50 maps y 10 to row 20. Columns follow the same rule, so the
			// indices always stay below the source size.
			int offset = ((y * originalHeight) / height)
					* originalWidth;
			for (int x = 0; x < width; x++) {
				int pixel = offset + (x * originalWidth) / width;
				rgbData2[pixelInRow + x] = rgbData[pixel];
			}
		}
		rgbData = null;
		// Passing true keeps the alpha channel of the sampled pixels, so transparent areas stay
		// transparent.
		Image scaled = Image.createRGBImage(rgbData2, width, height, true);
		rgbData2 = null;
		return scaled;
	}
    
}
