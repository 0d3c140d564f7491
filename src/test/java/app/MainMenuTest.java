package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AdBanner;

public class MainMenuTest {

    static final int UP = -1, DOWN = -2, SELECT = -5, BACK = -7;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(false);
    }

    @Before
    public void freshMenu() throws Exception {
        // the menu as the game opens it each time it returns there: the top ad slot focused
        Phone.waitFor(MainCanvas.class).createMenu();
    }

    @Test
    public void startShowsTheSplashThenTheMainMenu() {
        assertTrue(Phone.midlet() instanceof StartMidlet);
        assertEquals(WelcomeCanvas.class, Phone.seen.elementAt(0));
        assertEquals(MainCanvas.class, Phone.seen.lastElement());
    }

    @Test
    public void upAndDownMoveThroughTheItemsAndTheAdSlots() throws Exception {
        Phone.press(UP);
        assertTrue(AdBanner.isBottomFocused());
        Phone.press(UP);
        assertTrue(!AdBanner.isBottomFocused() && !AdBanner.isTopFocused());
        Phone.press(UP, SELECT); // from the last item, Exit, up to Help
        Phone.waitFor(HelpScreen.class);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
        Phone.press(DOWN, DOWN, SELECT);
        Phone.waitFor(HighScoreCanvas.class);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void scoreListsTheFiveBestFromRmsThenBack() throws Exception {
        Phone.press(DOWN, DOWN, SELECT);
        HighScoreCanvas scores = Phone.waitFor(HighScoreCanvas.class);
        scores.loadScores();
        Field names = HighScoreCanvas.class.getDeclaredField("topNames");
        names.setAccessible(true);
        String[] top = (String[]) names.get(scores);
        for (int i = 0; i < 5; i++) {
            assertEquals("*****" + (i + 1), top[i]);
            assertEquals(0, scores.topScores[i]);
        }
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void helpScrollsItsTextThenBack() throws Exception {
        Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
        Phone.waitFor(HelpScreen.class);
        assertEquals(0, ScrollText.scrollPosition);
        Phone.press(DOWN, DOWN);
        assertEquals(50, ScrollText.scrollPosition);
        Phone.press(UP);
        assertEquals(25, ScrollText.scrollPosition);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void aboutRemoveAdsAndMoreAppsReachTheSdkScreens() throws Exception {
        Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
        assertEquals(AdBanner.getAppName(), Phone.waitFor(Form.class).getTitle());
        Phone.command("Back");
        Phone.waitFor(MainCanvas.class).createMenu();

        Phone.press(DOWN, DOWN, DOWN, DOWN, SELECT);
        Phone.waitFor(Alert.class);
        assertTrue(AdBanner.isAdsEnabled());
        Phone.waitFor(MainCanvas.class).createMenu();

        Phone.press(DOWN, DOWN, DOWN, SELECT);
        assertEquals("More Apps", Phone.waitFor(Form.class).getTitle());
        Phone.command("Back");
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void startWithoutTheFeedShowsConnectionErrorThenTheMenu() throws Exception {
        Phone.press(DOWN, SELECT);
        Alert alert = Phone.waitFor(Alert.class);
        assertEquals(" Connection Error!", alert.getTitle());
        Phone.command(Alert.DISMISS_COMMAND.getLabel());
        Phone.waitFor(MainCanvas.class);
    }
}
