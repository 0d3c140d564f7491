/*
 * Full-screen prompt asking whether to download images, drawn over the logo that MainCanvas
 * paints. The left soft key (code -6) passes a fixed address to the host midlet's launchUrl. The
 * right soft key (-7) switches the display back to mainCanvas. The two choices are labelled in the
 * bottom corners.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DownloadPrompt extends Canvas {
    private MainCanvas mainCanvas;

    /**
     * These are two line splits of the same question; paint uses the three-line split when the
     * canvas is 200 pixels wide or less.
     */
    private String[] wideLines={"Do you want ","to download images?"};
	private String[] narrowLines={"Do you want","to download"," images?"};
    public DownloadPrompt(MainCanvas mainCanvas) {
        setFullScreenMode(true);
        this.mainCanvas = mainCanvas;
    }
  
    public final void paint(Graphics gr){
        gr.setFont(MainCanvas.boldFont);
        mainCanvas.drawLogo(gr);
        gr.setFont(MainCanvas.boldFont);
        gr.setColor(0x000000);
        
		if(getWidth()>200){
			for(int i =0; i < wideLines.length; i++){
			// Lines start at mid-height and step down by plainFont's height, even though they are
			// drawn in boldFont.
			gr.drawString(wideLines[i], getWidth()/2, getHeight()/2+i*MainCanvas.plainFont.getHeight()
								, Graphics.HCENTER|Graphics.TOP);
			}
		}else if(getWidth()<=200){
			for(int i =0; i < narrowLines.length; i++){
				gr.drawString(narrowLines[i], getWidth()/2, getHeight()/2+i*MainCanvas.plainFont.getHeight()
						, Graphics.HCENTER|Graphics.TOP);
			}
			
		}
		
       
        gr.setFont(MainCanvas.plainFont);
        gr.setColor(0x000000);
        gr.drawString("Yes", 0,getHeight() , Graphics.BOTTOM |Graphics.LEFT);
        gr.drawString("No", getWidth(),getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * -6 and -7 are handled as the left and right soft keys, next to the "Yes" and "No" labels;
     * any other code only repaints.
     */
    public final void keyPressed(int i) {
        switch(i){
            case -6:
			mainCanvas.host.midlet.launchUrl("http://apps.example/mcdp/AppWall.aspx?id=125");
                break;
            case    -7:
				mainCanvas.host.midlet.setScreen(mainCanvas);
            break;
        }
        repaint();
    }
}
