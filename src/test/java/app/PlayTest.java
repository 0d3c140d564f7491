/*
 * Plays the game on the emulated phone with the feed running, mostly on a held level 2 stepped
 * frame by frame. Tests steer the cursor with Phone.move, or set GameCanvas and StatusBar statics
 * and private fields by hand to reach a case at once, then read lives, points, tiles and the saved
 * game. They cover a new game's start, clearing, three ways to lose a life, the sprites, pause,
 * saving progress, game over and entering a high score.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, MAIN_MENU = -6, PAUSE = -7;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(true);
    }

    /** A loop that runs into its own trail. */
    static void crossOwnTrail(GameCanvas game) throws Exception {
        Phone.move(game, RIGHT, 5);
        Phone.move(game, DOWN, 10);
        Phone.move(game, RIGHT, 5);
        Phone.move(game, UP, 5);
        // The last run left lasts eight frames against five right since the downward leg, so the
        // cursor comes back across that leg.
        Phone.move(game, LEFT, 8);
    }

    @Test
    public void aNewGameShowsLevelOnesPictureUnderTheCoveredBoard() throws Exception {
        GameCanvas game = Phone.holdGame();
        assertEquals(1, GameCanvas.level);
        assertTrue(MainCanvas.imageUrl.endsWith("&Label=1"));
        assertEquals(232, game.imageScreen.image.getWidth());
        assertEquals(312, game.imageScreen.image.getHeight());
        // Level 1 starts with every cell under tile 1, 5 lives, nothing cleared and a goal of 65.
        assertEquals(TileBackground.rows * TileBackground.cols, Phone.cells(game, 1));
        assertEquals(5, StatusBar.lives);
        assertEquals(0, StatusBar.percentCleared);
        assertEquals(65, StatusBar.goalPercent);
    }

    @Test
    public void closingATrailOnTheEdgeClearsTheCellsItEncloses() throws Exception {
        GameCanvas game = Phone.levelTwo();
        Phone.move(game, RIGHT, 5);
        Phone.move(game, DOWN, 8);
        assertTrue(Phone.cells(game, 4) > 0); // level 2's trail
        Phone.move(game, RIGHT, 6);
        Phone.move(game, UP, 9);
        assertEquals(0, Phone.cells(game, 4));
        int cleared = Phone.cells(game, 0);
        assertTrue(cleared > 0);
        // The percent is the cleared share rounded down: 72 cleared cells, for example, give 7200
        // divided by the cell count.
        assertEquals(cleared * 100 / (TileBackground.rows * TileBackground.cols), StatusBar.percentCleared);
        assertEquals(5, StatusBar.lives);
    }

    @Test
    public void aBallOnTheTrailCostsALife() throws Exception {
        GameCanvas game = Phone.levelTwo();
        // Twenty-five frames right, then sixty down, lay a trail long enough for a ball to hit it.
        Phone.move(game, RIGHT, 25);
        Phone.move(game, DOWN, 60);
        assertEquals(4, StatusBar.lives);
        // The lost life takes the trail away, locks the cursor and puts it back on its spawn row.
        assertEquals(0, Phone.cells(game, 4));
        assertTrue(GameCanvas.cursorLocked);
        assertEquals(GameCanvas.spawnY, GameCanvas.cursorY);
    }

    @Test
    public void anyBallOnTheCursorCostsALife() throws Exception {
        GameCanvas game = Phone.levelTwo();
        Field field = GameCanvas.class.getDeclaredField("enemies");
        field.setAccessible(true);
        Cell[] balls = (Cell[]) field.get(game);
        for (int i = 0; i < balls.length; i++) {
            // With every ball moved apart and clear of the cursor, only ball 0 can touch it.
            balls[i].posX = 60 + 40 * i;
            balls[i].posY = 250;
        }
        balls[0].posX = GameCanvas.cursorX;
        balls[0].posY = GameCanvas.cursorY;
        // One frame is enough for the hit.
        Phone.frames(game, 1);
        assertEquals(4, StatusBar.lives);
    }

    @Test
    public void runningIntoItsOwnTrailCostsALife() throws Exception {
        GameCanvas game = Phone.levelTwo();
        crossOwnTrail(game);
        assertEquals(4, StatusBar.lives);
        assertEquals(0, Phone.cells(game, 4));
        // A self-crossing trail clears nothing, and the cursor goes back to the board's top.
        assertEquals(0, Phone.cells(game, 0));
        assertEquals(GameCanvas.boardTop, GameCanvas.cursorY);
    }

    @Test
    public void theOneUpKillerAndBonusSpritesChangeLivesAndPoints() throws Exception {
        GameCanvas game = Phone.levelTwo();
        int points = StatusBar.bonusPoints;
        GameCanvas.cursorX = 90; // the locked cursor waits where the sprites come up
        GameCanvas.cursorY = 90;
        GameCanvas.cycleCount = 199;
        // The first frame brings the one-up: lives go from 5 to 6 and the points rise by 10.
        Phone.frames(game, 1);
        assertEquals(6, StatusBar.lives);
        assertEquals(points + 10, StatusBar.bonusPoints);
        GameCanvas.frameCount = 19;
        // The killer takes those 10 points back.
        Phone.frames(game, 1);
        assertEquals(points, StatusBar.bonusPoints);
        assertEquals(2, GameSprites.killerState);
        GameCanvas.cursorX = 120;
        GameCanvas.cursorY = 120;
        GameCanvas.tickCount = 59;
        // The bonus sprite at the moved cursor adds 10 again.
        Phone.frames(game, 1);
        assertEquals(points + 10, StatusBar.bonusPoints);
        assertEquals(4, GameSprites.bonusState);
    }

    @Test
    public void pauseStopsTheGameAndPlayGoesOn() throws Exception {
        Phone.holdGame();
        Phone.press(PAUSE, MAIN_MENU);
        Phone.waitFor(MainCanvas.class).createMenu();
        Phone.press(DOWN, -5);
        // This game is not held, so it runs in real time and the waits below are in wall-clock
        // time.
        Phone.waitFor(GameCanvas.class);
        Phone.press(RIGHT);
        Phone.press(PAUSE);
        Thread.sleep(500);
        // Half a second after Pause the flag is set, and the cursor does not move over the next
        // half second.
        assertTrue(GameCanvas.paused);
        int x = GameCanvas.cursorX;
        Thread.sleep(500);
        assertEquals(x, GameCanvas.cursorX);
        // A second Pause resumes, and Down then moves the cursor below the board's top.
        Phone.press(PAUSE, DOWN);
        Thread.sleep(500);
        assertFalse(GameCanvas.paused);
        assertTrue(GameCanvas.cursorY > GameCanvas.boardTop);
    }

    @Test
    public void mainMenuFromThePauseSavesTheProgressPastLevelOne() throws Exception {
        GameCanvas game = Phone.holdGame();
        HighScoreCanvas table = game.owner.host.scoreBoard;
        Phone.press(PAUSE, MAIN_MENU);
        Phone.waitFor(MainCanvas.class);
        table.loadPrevGame();
        // Leaving at level 1 records level 1.
        assertEquals(1, HighScoreCanvas.savedLevel);

        game = Phone.levelTwo();
        StatusBar.totalScore = 40;
        StatusBar.bonusPoints = 7;
        Phone.press(PAUSE, MAIN_MENU);
        Phone.waitFor(MainCanvas.class);
        table.loadPrevGame();
        assertEquals(2, HighScoreCanvas.savedLevel);
        // The saved score is the total plus the bonus points, 40 + 7 = 47, with the 5 lives level
        // 2 started with.
        assertEquals(47, HighScoreCanvas.savedScore);
        assertEquals(5, HighScoreCanvas.savedLives);
    }

    @Test
    public void gameOverAtNoLivesThenMainMenu() throws Exception {
        GameCanvas game = Phone.levelTwo();
        StatusBar.lives = 1;
        crossOwnTrail(game);
        // The crossing takes the last life; one more frame ends the game.
        Phone.frames(game, 1);
        assertTrue(GameCanvas.gameOver);
        Phone.press(PAUSE); // the right soft key: Main Menu
        Phone.waitFor(MainCanvas.class);
        game.owner.host.scoreBoard.loadPrevGame();
        // After game over the saved game is back at level 1.
        assertEquals(1, HighScoreCanvas.savedLevel);
    }

    @Test
    public void saveScoreAfterGameOverAsksForANameWhenTheScoreBeatsTheTable() throws Exception {
        GameCanvas game = Phone.levelTwo();
        StatusBar.totalScore = 300;
        StatusBar.lives = 1;
        crossOwnTrail(game);
        Phone.frames(game, 1);
        Phone.press(MAIN_MENU); // the left soft key: Save Score
        Form form = Phone.waitFor(Form.class);
        ((TextField) form.get(0)).setString("Ann");
        // The form's first item is the name field, filled just above; Ok stores the 300 at the top
        // of the table.
        Phone.command("Ok");
        Phone.waitFor(MainCanvas.class);
        HighScoreCanvas table = game.owner.host.scoreBoard;
        table.loadScores();
        assertEquals(300, table.topScores[0]);
    }
}
