/*
 * Plays level clears end to end on the emulated phone with the feed running. clearLevel pushes the
 * cleared share past the goal and steps the held game until another screen replaces it; answer and
 * toMainMenu then walk the save offer, the picture screen and the name prompt. Each test starts
 * from an empty record store and no saved picture, and checks what ends up in the records, the
 * photo folder, the saved game and the high-score table: saving once, saving to a memory card, a
 * failed or broken download, levels two to five, continuing a saved game and entering a high
 * score.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import feed.FeedServer;

public class LevelTest {

    static final int DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * The alert text is matched by prefix, so whatever follows it does not matter.
     */
    static final String SAVE_OFFER = "Do you want to save this image in your mobile?";

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(true);
    }

    /** Lets the held game reach its level's share and run until it leaves the board. */
    static void clearLevel(GameCanvas game) throws Exception {
        // 80 is above every goal these tests assert; the loop stops as soon as the game is no
        // longer the current screen, or after 300 frames.
        StatusBar.percentCleared = 80;
        for (int i = 0; i < 300 && Phone.current() == game; i++) {
            Phone.frames(game, 1);
        }
        // The pause lets the next screen come up before the caller looks at it.
        Thread.sleep(300);
    }

    /** Answers the save offer, if there is one, and returns the picture screen. */
    static ImageCanvas answer(String command) throws Exception {
        // With no offer on screen, as when the picture is already saved, nothing is answered and
        // the picture screen is awaited directly.
        if (Phone.current() instanceof Alert && ((Alert) Phone.current()).getString().startsWith(SAVE_OFFER)) {
            Phone.command(command);
            if (command.equals("Yes")) {
                // Alerts are polled until the one reading Downloading finished. is up, for at most
                // 100 rounds, each of which may itself wait inside waitFor.
                for (int i = 0; i < 100 && !"Downloading finished.".equals(((Alert) Phone.waitFor(Alert.class)).getString()); i++) {
                    Thread.sleep(50);
                }
                // Dismissing that alert is what brings back the picture screen.
                Phone.command(Alert.DISMISS_COMMAND.getLabel());
            }
        }
        return Phone.waitFor(ImageCanvas.class);
    }

    /** Main Menu from the picture screen; a name asked for is cancelled. */
    static void toMainMenu() throws Exception {
        Phone.press(LEFT_SOFT);
        Thread.sleep(300);
        // The name form comes up only when the total beats the high-score table; Cancel leaves the
        // table as it was.
        if (Phone.current() instanceof Form) {
            Phone.command("Cancel");
        }
        Phone.waitFor(MainCanvas.class);
    }

    static String[] savedUrls() {
        ((StartMidlet) Phone.midlet()).scoreStore.loadRecords();
        // loadRecords fills ScoreStore's static arrays: names holds the stored picture URLs and
        // values, as the tests below read them, the file URLs.
        return ScoreStore.names;
    }

    /** Each test starts with no picture saved on the phone. */
    @Before
    public void forgetTheSavedPictures() {
        // Loading first fills recordIds, the list of records to delete.
        savedUrls();
        int[] ids = ScoreStore.recordIds;
        for (int i = 0; i < ids.length; i++) {
            ((StartMidlet) Phone.midlet()).scoreStore.deleteRecord(ids[i]);
        }
        // The picture file goes too, so each test sees level 1 as never saved.
        new File(Phone.photos(), "125level1.png").delete();
    }

    @Test
    public void aClearedLevelWipesTheBoardShowsTheTotalsThenThePicture() throws Exception {
        GameCanvas game = Phone.holdGame();
        StatusBar.percentCleared = 55;
        // After one frame at 55 percent the level counts as complete and its bonus is already in
        // the total.
        Phone.frames(game, 1);
        assertTrue(GameCanvas.levelComplete);
        assertEquals(23, StatusBar.bonus); // no points yet, 5 lives, level 1
        assertEquals(23, StatusBar.totalScore);
        Phone.frames(game, 50);
        // Fifty frames later the board is only partly wiped, with some cells cleared and some not,
        // so the wipe runs over many frames.
        int wiped = Phone.cells(game, 0);
        assertTrue(wiped > 0 && wiped < TileBackground.rows * TileBackground.cols);
        clearLevel(game);
        Alert offer = Phone.waitFor(Alert.class);
        assertTrue(offer.getString().startsWith(SAVE_OFFER));
        Phone.command("No");
        ImageCanvas picture = Phone.waitFor(ImageCanvas.class);
        // The picture screen shows the very image object the game held under its board.
        assertTrue(picture.image == game.imageScreen.image && picture.image != null);
        // No leaves nothing in the photo folder.
        assertFalse(new File(Phone.photos(), "125level1.png").exists());
        toMainMenu();
    }

    @Test
    public void yesSavesThePictureToThePhoneOnce() throws Exception {
        clearLevel(Phone.holdGame());
        assertTrue(Phone.current() instanceof Alert);
        answer("Yes");
        File saved = new File(Phone.photos(), "125level1.png");
        // The saved file is a readable picture 232 pixels wide, as wide as level 1's image.
        assertEquals(232, ImageIO.read(saved).getWidth());
        toMainMenu();
        String[] urls = savedUrls();
        assertTrue(Arrays.asList(urls).contains(MainCanvas.imageUrl));
        assertTrue(Arrays.asList(ScoreStore.values).contains("file:///e/125level1.png"));

        // Clearing level 1 again goes straight to the picture, with no second offer.
        clearLevel(Phone.holdGame());
        assertTrue(Phone.current() instanceof ImageCanvas);
        toMainMenu();
    }

    @Test
    public void withAnSdCardThePictureIsSavedThere() throws Exception {
        // The card folder sits beside e/ in the emulator's file system; once it exists the picture
        // is written there instead.
        File card = new File(Phone.photos().getParentFile(), "SDCard");
        card.mkdirs();
        try {
            clearLevel(Phone.holdGame());
            answer("Yes");
            assertEquals(232, ImageIO.read(new File(card, "125level1.png")).getWidth());
            savedUrls();
            assertTrue(Arrays.asList(ScoreStore.values).contains("file:///SDCard/125level1.png"));
        } finally {
            // Removing the card in finally keeps it from reaching later tests even when an
            // assertion fails.
            new File(card, "125level1.png").delete();
            card.delete();
        }
        toMainMenu();
    }

    @Test
    public void aFailedSaveKeepsNoPictureAndEndsTheLoading() throws Exception {
        clearLevel(Phone.holdGame());
        // The port is kept so the feed can come back where the proxy setting still points.
        int port = Phone.feed.getPort();
        Phone.feed.stop(); // no feed when Yes is chosen
        try {
            Phone.command("Yes");
            // With nothing listening, the download ends in a Server Busy alert, polled for up to
            // 100 rounds.
            for (int i = 0; i < 100 && !"Server Busy".equals(((Alert) Phone.waitFor(Alert.class)).getTitle()); i++) {
                Thread.sleep(50);
            }
            assertEquals("Server Busy", ((Alert) Phone.current()).getTitle());
            Phone.command(Alert.DISMISS_COMMAND.getLabel());
        } finally {
            Phone.feed = new FeedServer(port);
        }
        ImageCanvas picture = Phone.waitFor(ImageCanvas.class);
        // A failed save still turns the main canvas's loading flag off and leaves neither a record
        // nor a file.
        assertFalse(picture.game.mainCanvas.loading);
        assertFalse(Arrays.asList(savedUrls()).contains(MainCanvas.imageUrl));
        assertEquals(0, Phone.photos().list().length);

        // the picture breaks off on its way
        Phone.OneAnswer broken = new Phone.OneAnswer("200 OK", "\u0089PNG", 1000);
        // loading is set by hand and the task runs on this thread, so the assertions below see its
        // effect at once.
        picture.game.mainCanvas.loading = true;
        new ImageDownloadTask(picture, broken.url()).run();
        assertFalse(picture.game.mainCanvas.loading);
        assertFalse(Arrays.asList(savedUrls()).contains(MainCanvas.imageUrl));
        assertEquals(0, Phone.photos().list().length);
        // The broken download also ends in an alert that must be dismissed.
        Phone.waitFor(Alert.class);
        Phone.command(Alert.DISMISS_COMMAND.getLabel());
        Phone.waitFor(ImageCanvas.class);
        toMainMenu();
    }

    @Test
    public void nextPlaysLevelsTwoToFiveThenCongratulations() throws Exception {
        GameCanvas game = Phone.holdGame();
        // Both arrays are indexed by level, with entries 0 and 1 unused, since the loop starts at
        // level 2 after clearing level 1.
        int[] goals = {0, 0, 60, 65, 70, 75};
        int[] balls = {0, 0, 3, 3, 4, 4};
        for (int level = 2; level <= 5; level++) {
            clearLevel(game);
            answer("No");
            Phone.press(RIGHT_SOFT); // Next
            // Next reuses the same GameCanvas, so the loop waits until it is current again before
            // holding it.
            while (Phone.current() != game) {
                Thread.sleep(50);
            }
            Phone.hold(game);
            assertEquals(level, GameCanvas.level);
            // Each level asks for its own picture, and its board starts fully covered by the tile
            // whose number equals the level.
            assertTrue(MainCanvas.imageUrl.endsWith("&Label=" + level));
            assertEquals(goals[level], StatusBar.goalPercent);
            assertEquals(TileBackground.rows * TileBackground.cols, Phone.cells(game, level));
            // The balls set out on the first frame, so activeCount is read after it.
            Phone.frames(game, 1);
            assertEquals(balls[level], game.activeCount);
        }
        clearLevel(game);
        answer("No");
        Phone.press(RIGHT_SOFT); // no Next after level 5
        Thread.sleep(300);
        assertTrue(Phone.current() instanceof ImageCanvas);
        // After level 5 the saved game reads level 1.
        game.owner.host.scoreBoard.loadPrevGame();
        assertEquals(1, HighScoreCanvas.savedLevel);
        toMainMenu();
    }

    @Test
    public void aSavedPictureLoadsWithoutTheFeedAndAnUnreadableOneIsDownloadedAgain() throws Exception {
        clearLevel(Phone.holdGame());
        answer("Yes");
        toMainMenu();
        int port = Phone.feed.getPort();
        // With the feed stopped, a new game can only get level 1's picture from the saved file.
        Phone.feed.stop();
        try {
            GameCanvas game = Phone.holdGame();
            assertEquals(232, game.imageScreen.image.getWidth());
        } finally {
            Phone.feed = new FeedServer(port);
        }
        // Text written over the saved file makes it unreadable as a picture.
        FileOutputStream broken = new FileOutputStream(new File(Phone.photos(), "125level1.png"));
        broken.write("not a picture".getBytes());
        broken.close();
        GameCanvas game = Phone.holdGame();
        // The picture is downloaded again, and the record pointing at the unreadable file is gone.
        assertEquals(232, game.imageScreen.image.getWidth());
        assertFalse(Arrays.asList(savedUrls()).contains(MainCanvas.imageUrl));
        // saved again, the picture takes the place of the unreadable file
        clearLevel(game);
        answer("Yes");
        assertEquals(232, ImageIO.read(new File(Phone.photos(), "125level1.png")).getWidth());
        toMainMenu();
    }

    @Test
    public void aSavedGameOffersContinueNewGameAndBack() throws Exception {
        clearLevel(Phone.holdGame());
        answer("No");
        // Clearing level 1 added its bonus, so this total is what Continue must bring back.
        int score = StatusBar.totalScore;
        toMainMenu();
        // With a saved game the first item opens MenuCanvas instead of play; below the focus it
        // lists Continue, New Game and Back in that order.
        Phone.press(DOWN, SELECT);
        Phone.waitFor(MenuCanvas.class);
        Phone.press(DOWN, DOWN, DOWN, SELECT); // Back
        Phone.waitFor(MainCanvas.class);
        Phone.press(DOWN, SELECT);
        Phone.waitFor(MenuCanvas.class);
        Phone.press(DOWN, SELECT); // Continue
        Phone.waitFor(GameCanvas.class);
        assertEquals(2, GameCanvas.level);
        assertEquals(score, StatusBar.totalScore);
        assertEquals(5, StatusBar.lives);
        Phone.press(RIGHT_SOFT, LEFT_SOFT); // Pause, Main Menu
        // createMenu puts the focus back on the top ad slot, so the same key counts reach the same
        // items.
        Phone.waitFor(MainCanvas.class).createMenu();
        Phone.press(DOWN, SELECT);
        Phone.waitFor(MenuCanvas.class);
        Phone.press(DOWN, DOWN, SELECT); // New Game
        Phone.waitFor(GameCanvas.class);
        // New Game starts over at level 1 with no score.
        assertEquals(1, GameCanvas.level);
        assertEquals(0, StatusBar.totalScore);
    }

    @Test
    public void continueAtLevelFourShowsTheLoadingAndTakesNoSecondPress() throws Exception {
        ((StartMidlet) Phone.midlet()).mainCanvas.scoreBoard.savePrevGame(4, 100, 3);
        // The game just saved at level 4 must be stored before the menu is built, so the menu
        // offers Continue.
        Phone.waitFor(MainCanvas.class).createMenu();
        Phone.press(DOWN, SELECT);
        MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
        Phone.press(DOWN);
        // keyPressed is called directly, without Phone.press's pause, so the second Select arrives
        // while the level is still loading.
        menu.keyPressed(SELECT); // Continue
        GameCanvas game = menu.gameScreen;
        assertTrue(menu.host.loading);
        menu.keyPressed(SELECT);
        // The second press starts no new game: the screen set up by the first is the one that
        // appears.
        assertSame(game, menu.gameScreen);
        assertSame(game, Phone.waitFor(GameCanvas.class));
        assertEquals(4, GameCanvas.level);
        Phone.press(RIGHT_SOFT, LEFT_SOFT); // Pause, Main Menu
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void mainMenuFromThePictureAsksForANameWhenTheTotalBeatsTheTable() throws Exception {
        GameCanvas game = Phone.holdGame();
        HighScoreCanvas table = game.owner.host.scoreBoard;
        // Clearing the level raises this total further by the bonus.
        StatusBar.totalScore = 5000;
        clearLevel(game);
        answer("No");
        Phone.press(LEFT_SOFT);
        Phone.waitFor(Form.class);
        // Cancel stores no score, yet the game is still saved at level 2.
        Phone.command("Cancel");
        Phone.waitFor(MainCanvas.class);
        table.loadScores();
        assertTrue(table.topScores[0] < 5000);
        table.loadPrevGame();
        assertEquals(2, HighScoreCanvas.savedLevel);

        game = Phone.holdGame();
        StatusBar.totalScore = 6000;
        clearLevel(game);
        answer("No");
        // The total is read after the clear, because the bonus has been added to the 6000.
        int total = StatusBar.totalScore;
        Phone.press(LEFT_SOFT);
        Phone.waitFor(Form.class);
        Phone.command("Ok"); // an empty name
        Phone.waitFor(MainCanvas.class).createMenu();
        Phone.press(DOWN, DOWN, SELECT);
        Phone.waitFor(HighScoreCanvas.class);
        table.loadScores();
        assertEquals(total, table.topScores[0]);
        // topNames is private, so it is read by reflection; the empty name is stored as NoName.
        java.lang.reflect.Field names = HighScoreCanvas.class.getDeclaredField("topNames");
        names.setAccessible(true);
        assertEquals("NoName", ((String[]) names.get(table))[0]);
        Phone.press(RIGHT_SOFT);
    }
}
