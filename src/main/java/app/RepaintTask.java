/*
 * Timer task that repaints its ImageCanvas each time the timer fires.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
   private ImageCanvas canvas;

   RepaintTask(ImageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void run() {
      this.canvas.repaint();
   }
}
