/*
 * Loads one level's image on a worker thread, then clears the canvas loading flag and stops the
 * loading animation.
 */
package app;

final class PageLoader implements Runnable {
   private MainCanvas canvas;
   private final int level;

   PageLoader(MainCanvas canvas, int level) {
      this.canvas = canvas;
      this.level = level;
   }

   public final void run() {
      synchronized (this) {
         this.canvas.loadImage(this.level);
         this.canvas.loading = false;
         this.canvas.stopAnimation();
      }
   }
}
