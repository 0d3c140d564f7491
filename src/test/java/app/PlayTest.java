package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(true);
    }

    static int count(GameCanvas game, int tile) {
        int n = 0;
        for (int y = 0; y < TileBackground.rows; y++) {
            for (int x = 0; x < TileBackground.cols; x++) {
                if (game.board.tiles.getCell(x, y) == tile) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void closingATrailClearsTheCellsItEncloses() throws Exception {
        GameCanvas game = Phone.holdGame();
        System.err.println("X " + GameCanvas.cursorX + "," + GameCanvas.cursorY + " img=" + game.menu.image);
        Phone.frames(game, 5);
        Phone.press(DOWN);
        Phone.frames(game, 8);
        System.err.println("X " + GameCanvas.cursorX + "," + GameCanvas.cursorY + " trail=" + count(game, 5));
        Phone.press(RIGHT);
        Phone.frames(game, 8);
        Phone.press(UP);
        Phone.frames(game, 12);
        System.err.println("X " + GameCanvas.cursorX + "," + GameCanvas.cursorY + " trail=" + count(game, 5) + " empty=" + count(game, 0) + " pct=" + StatusBar.percentCleared + " lives=" + StatusBar.lives);
    }

    @Test
    public void probeOwnTrailAndGameOver() throws Exception {
        GameCanvas game = Phone.holdGame();
        Phone.frames(game, 2);
        Phone.press(DOWN);
        Phone.frames(game, 10);
        Phone.press(RIGHT);
        Phone.frames(game, 5);
        Phone.press(UP);
        Phone.frames(game, 5);
        Phone.press(LEFT);
        System.err.println("X before " + GameCanvas.cursorX + "," + GameCanvas.cursorY + " lives=" + StatusBar.lives);
        for (int i = 0; i < 12; i++) { Phone.frames(game, 1); System.err.println("X " + GameCanvas.cursorX + "," + GameCanvas.cursorY + " lives=" + StatusBar.lives + " locked=" + GameCanvas.cursorLocked+" marks="+GameCanvas.markCount); }
        StatusBar.lives = 0;
        Phone.frames(game, 1);
        System.err.println("X gameOver=" + GameCanvas.gameOver);
        Phone.press(-7);
        Thread.sleep(500);
        System.err.println("X now " + Phone.current());
    }
}
