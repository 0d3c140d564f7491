/*
 * Timer task that asks the welcome screen to repaint on each run, advancing its splash sequence.
 */
package app;

import java.util.TimerTask;

final class WelcomeTick extends TimerTask {

   private WelcomeCanvas canvas;

   public WelcomeTick(WelcomeCanvas canvas) {
      this.canvas = canvas;
   }

   public final void run() {
      this.canvas.requestRepaint();
   }
}
