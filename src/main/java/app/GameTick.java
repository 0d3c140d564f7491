/*
 * Timer task that calls the game screen's refresh on each run, printing any exception so it cannot
 * end the timer's thread and stop later runs.
 */
package app;

import java.util.TimerTask;

final class GameTick extends TimerTask {

   private GameCanvas game;

   public GameTick(GameCanvas game) {
      this.game = game;
   }

   public final void run() {
      try {
         this.game.refresh();
      } catch (Exception e) {
         System.out.println(new StringBuffer("Exception in Timer Task Main Canvas =").append(e).toString());
      }

   }
}
