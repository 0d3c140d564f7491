/*
 * A TimerTask that asks a MenuCanvas to repaint each time its Timer fires. It prints and swallows
 * any exception, so run never throws.
 */
package app;

import java.util.TimerTask;

final class SplashRepaintTask extends TimerTask {

    private MenuCanvas canvas;

    public SplashRepaintTask(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            canvas.repaint();
        } catch (Exception e) {
            System.out.println("Exception in Timer Task 23=" + e);
        }

    }
}
