/*
 * Timer task that forwards each run to the main canvas's tick method, without catching exceptions.
 */
package app;

import java.util.TimerTask;

final class MainTick extends TimerTask {

   private MainCanvas host;

   public MainTick(MainCanvas host) {
      this.host = host;
   }

   public final void run() {
      this.host.tick();
   }
}
