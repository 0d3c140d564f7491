/*
 * Start-up splash screen that counts its own paints to run a timed sequence. The midlet's logo
 * shows for the first four paints, then a background image, and the main canvas's menu is built on
 * the fifth paint. A timer requests a repaint 700 ms after creation and every 500 ms after that.
 * After the eighth paint, once the main canvas exists, the timer is cancelled and AdBanner is
 * started.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class WelcomeCanvas extends Canvas {

   public StartMidlet midlet;
   private Image backgroundImage;
   private Timer timer;
   private int frameCount = 0;
   private boolean ready = false;

   public WelcomeCanvas(StartMidlet midlet) {
      this.setFullScreenMode(true);
      this.midlet = midlet;

      try {
         this.backgroundImage = Image.createImage("/BACK-GROUND.png");
      } catch (Exception e) {
         System.out.println(new StringBuffer("Prob in Welcome Image Load=").append(e).toString());
      }

      this.timer = new Timer();
      this.timer.schedule(new WelcomeTick(this), 700L, 500L);
      // The Images instance is discarded; only its construction is needed.
      new Images();
   }

   public final void sizeChanged(int w, int h) {
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
      if (this.frameCount <= 3) {
         g.drawImage(this.midlet.logoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      } else if (this.frameCount > 3) {
         if (this.frameCount == 4) {
            this.midlet.mainCanvas.createMenu();
         }

         g.drawImage(this.backgroundImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }

      ++this.frameCount;
      // With one paint per tick, the eighth paint comes at about 700 + 7*500 = 4200 ms.
      if (this.midlet.mainCanvas != null && this.frameCount > 7) {
         if (this.timer != null) {
            this.timer.cancel();
         }

         AdBanner.start();
         if (AdBanner.isActive()) {
            this.midlet.mainCanvas.startClock();
         }
      }

   }

   public final void requestRepaint() {
      this.repaint();
   }
}
