package app;

// Saves the cleared level's picture to the phone (the save alert's "Yes").
final class FetchTask implements Runnable {
   private ImageCanvas canvas;

   FetchTask(ImageCanvas canvas, String level, String type) {
      this.canvas = canvas;
   }

   public final void run() {
      synchronized (this) {
         this.canvas.fetchImage();
      }
   }
}
