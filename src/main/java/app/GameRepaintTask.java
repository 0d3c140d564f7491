/*
 * A TimerTask that asks a MainCanvas to repaint each time its Timer fires. It prints and swallows
 * any exception, so the task never throws out of run.
 */
package app;

import java.util.TimerTask;

final class GameRepaintTask extends TimerTask {

    private MainCanvas canvas;

    public GameRepaintTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            canvas.repaint();
        } catch (Exception e) {
            System.out.println("Exception in Timer Task 123 =" + e);
        }

    }
}
