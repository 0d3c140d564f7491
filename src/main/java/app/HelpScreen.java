/*
 * Full-screen help page that wraps a text in a ScrollText and draws top and bottom ads when
 * AdBanner is enabled. setHelpText must run before the first paint or key press, because both use
 * helpText directly. Every key first goes to the text for scrolling. The switch then moves ad
 * focus up or down, opens the focused ad on select, or clears ad focus, rebuilds the menu and
 * returns to mainCanvas on the right soft key.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class HelpScreen extends Canvas {
  private MainCanvas mainCanvas;
  private ScrollText helpText;
  /**
   * Captured once in the constructor and used as the height of the text area.
   */
  private int screenHeight;
  private boolean loaded=false;

    
    public HelpScreen(MainCanvas mainCanvas) {
        setFullScreenMode(true);
        this.mainCanvas = mainCanvas;
        screenHeight = getHeight();
    }

    /**
     * A string of length 0 or 1 counts as no help and is replaced by a fixed message. With ads
     * enabled the text area is shortened by 25 pixels for real text and by 30 for the message, so
     * on a 320-pixel screen the help text gets 295 rows.
     */
    public final void setHelpText(String s) {
        if (s.length() > 1) {
        	if(AdBanner.isEnabled()==true){
        		helpText = new ScrollText(s, getWidth(), screenHeight-25);
        	}else{
				helpText = new ScrollText(s, getWidth(), screenHeight);
        	}
        } else {
        	if(AdBanner.isEnabled()==true){
        		helpText = new ScrollText("No Help file found", getWidth(), screenHeight-30);
        	}else{
				helpText =
                    new ScrollText("No Help file found", getWidth(), screenHeight);
        	}
        }
    }

    public final void sizeChanged(int w, int h) {
    }
   public final void paint(Graphics g) {
	   System.out.println("<<<<<<<<<<<<<<<<<<<<<CALLING PAINT OF WRITESTRING<<<<<<<<<<<<<<<<<<<<<<<");
       g.setFont(MainCanvas.plainFont);
       g.setColor(255,255,255);
       // Only the clip area is cleared, so a partial repaint wipes just that region. The clip is
       // reset to the whole canvas before the Back label and the ads are drawn.
       g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());
       g.setColor(255,255,255);
       helpText.drawText(g);
       g.setColor(0x000000);
      
       g.setClip(0,0,getWidth(),getHeight());
              g.drawString("Back", getWidth(),getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

    						if(AdBanner.isEnabled()==true)
         		{
    							g.setClip(0,0,getWidth(),getHeight());
    							// The ad bounds receive 3 and a position one and a half plain-font
    							// lines above the bottom edge.
    							AdBanner.setBounds(getWidth(),getHeight(),3,getHeight()-3*MainCanvas.plainFont.getHeight()/2);
    														AdBanner.paintTop(g);
    														AdBanner.paintBottom(g);
         		}
    								
   	}

    public final void keyPressed(int key_code) {
    	System.out.println(".....................key pressed for write string............");
        // The key goes to ScrollText before the switch below, so scrolling keys still move the
        // text even when they also change ad focus.
        helpText.handleKey(key_code);

        switch (key_code) {
			// Fire, KEY_NUM5 and the left soft key open whichever ad holds focus, and only when
			// that slot actually has an ad.
			case KEY_NUM5: case -5: case -6:

		   if(AdBanner.isEnabled()==true)
		   {
			 if(AdBanner.isTopFocused()==true)
			 {
				 if(AdBanner.hasTopAd()==true)
			 	   {
						System.out.println("----------TOP ADD HIT----------");
						AdBanner.openTopAd();
				   }
			 }
			 else if(AdBanner.isBottomFocused()==true)
			 {
				 if(AdBanner.hasBottomAd()==true)
				 {
					 System.out.println("----------BOTTOM ADD HIT----------");
					 AdBanner.openBottomAd();
				 }
			 }
		   }					
			break;

			// Up moves focus to the top ad only when one is loaded; otherwise focus stays as it
			// was.
			case -1: case KEY_NUM2:

			  if(AdBanner.hasTopAd()==true)
			  {
				  if(AdBanner.isTopFocused()==false)
				  {
					  AdBanner.setTopFocus(true);
					  AdBanner.setBottomFocus(false);
				  }
			  }   
			break;

			case -2: case KEY_NUM8:

				if(AdBanner.hasBottomAd()==true)
		        {
					if(AdBanner.isBottomFocused()==false)
					{
						AdBanner.setTopFocus(false);
						AdBanner.setBottomFocus(true);
		            }
		   	    }
		   	break; 

		   	// Focus on both ads is cleared before leaving, so the menu is not shown with an ad
		   	// still selected from this screen.
		   	case -7:
				AdBanner.setTopFocus(false);
				AdBanner.setBottomFocus(false);
				mainCanvas.createMenu();
			    mainCanvas.host.midlet.setScreen(mainCanvas);
				if(AdBanner.isEnabled()==true)
				{
					AdBanner.setBottomFocus(false);
				}	
			break;  
        }

        repaint();
    }
}
