/*
 * Checks the main menu and the screens it leads to with no feed: the proxy port points at a closed
 * port. Each test rebuilds the menu first, so key counts start from the top ad slot, and the tests
 * walk the items, the score table, the help text, the About, Remove Ads and More Apps screens, the
 * HTTP fetcher and the connection error. HelpView paints the help screen into an off-screen
 * graphics that records which lines are drawn inside its view.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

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
        // seen records screens as waitFor met them during start, so the splash is first and the
        // main menu last.
        assertEquals(WelcomeCanvas.class, Phone.seen.elementAt(0));
        assertEquals(MainCanvas.class, Phone.seen.lastElement());
    }

    @Test
    public void upAndDownMoveThroughTheItemsAndTheAdSlots() throws Exception {
        // Up from the top ad slot wraps to the bottom slot, and once more reaches the last item.
        Phone.press(UP);
        assertTrue(AdBanner.isBottomFocused());
        Phone.press(UP);
        assertTrue(!AdBanner.isBottomFocused() && !AdBanner.isTopFocused());
        Phone.press(UP, SELECT); // from the last item, Exit, up to Help
        Phone.waitFor(HelpScreen.class);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
        // Down from the top slot reaches the first item, so two presses and Select open the second
        // item, the score table.
        Phone.press(DOWN, DOWN, SELECT);
        Phone.waitFor(HighScoreCanvas.class);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void scoreListsTheFiveBestFromRmsThenBack() throws Exception {
        Phone.press(DOWN, DOWN, SELECT);
        HighScoreCanvas scores = Phone.waitFor(HighScoreCanvas.class);
        // An empty table reads as five placeholder names, *****1 to *****5, each with a score of
        // 0; topNames is private and read by reflection.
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

    /** Paints on a phone-sized image and keeps the lines of the help text as they are drawn in its view. */
    static final class HelpView extends J2SEDisplayGraphics {
        final Vector lines = new Vector();
        int clips, height, lastY;

        HelpView(J2SEMutableImage image, Graphics2D g) {
            super(g, image);
        }

        public void setClip(int x, int y, int w, int h) {
            super.setClip(x, y, w, h);
            // Only the first clip is kept: its height is the view's height, and strings count only
            // while no second clip has been set.
            if (++clips == 1) {
                height = h;
            }
        }

        public void drawString(String s, int x, int y, int anchor) {
            // Nothing is painted; only the string and its y are recorded.
            if (clips == 1) {
                lines.addElement(s);
                lastY = y;
            }
        }

        static HelpView of(HelpScreen help) {
            // 240 by 320 matches the device size Phone starts the emulator with.
            J2SEMutableImage image = new J2SEMutableImage(240, 320);
            Graphics2D g = (Graphics2D) image.getImage().getGraphics();
            g.setClip(0, 0, 240, 320);
            HelpView view = new HelpView(image, g);
            help.paint(view);
            return view;
        }
    }

    @Test
    public void helpScrollsItsTextThenBack() throws Exception {
        // Six downs from the top slot reach Help.
        Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
        HelpScreen help = Phone.waitFor(HelpScreen.class);
        assertEquals(0, ScrollText.scrollPosition);
        Phone.press(DOWN, DOWN);
        // Each Down scrolls 25 and each Up scrolls back 25, so two downs give 50 and one up 25.
        assertEquals(50, ScrollText.scrollPosition);
        Phone.press(UP);
        assertEquals(25, ScrollText.scrollPosition);
        // each "-" point starts a line of its own, and at the end of the text its last line is in view
        HelpView view = HelpView.of(help);
        boolean point = false;
        for (int i = 0; i < view.lines.size(); i++) {
            point |= ((String) view.lines.elementAt(i)).startsWith("-   Avoid the Killer");
        }
        assertTrue(point);
        // Sixty downs run well past the end of the text, so the view must stop on its last line.
        for (int i = 0; i < 60; i++) {
            Phone.press(DOWN);
        }
        view = HelpView.of(help);
        // 32, 0 and 8 are MIDP's proportional face, plain style and small size; the last line's y
        // plus that font's height must fit inside the view.
        assertTrue(view.lastY + Font.getFont(32, 0, 8).getHeight() <= view.height);
        // a line break at the very end, and a text of blanks
        help.setHelpText("Cut it free. >");
        // The break at the very end leaves the first line exactly Cut it free.
        assertEquals("Cut it free.", HelpView.of(help).lines.elementAt(0));
        help.setHelpText("   ");
        // Scrolling a text of blanks must not fail.
        Phone.press(DOWN);
        Phone.press(BACK);
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void aboutRemoveAdsAndMoreAppsReachTheSdkScreens() throws Exception {
        Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
        // Five downs reach About, whose form is titled with the app's name; after Back the menu is
        // rebuilt before the next count.
        assertEquals(AdBanner.getAppName(), Phone.waitFor(Form.class).getTitle());
        Phone.command("Back");
        Phone.waitFor(MainCanvas.class).createMenu();

        Phone.press(DOWN, DOWN, DOWN, DOWN, SELECT);
        Phone.waitFor(Alert.class);
        // Remove Ads shows an alert, and the ads stay enabled.
        assertTrue(AdBanner.isAdsEnabled());
        Phone.waitFor(MainCanvas.class).createMenu();

        Phone.press(DOWN, DOWN, DOWN, SELECT);
        // Three downs reach More Apps.
        assertEquals("More Apps", Phone.waitFor(Form.class).getTitle());
        Phone.command("Back");
        Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void theFeedIsReadAsUtf8AndARefusedAnswerClosesItsConnection() throws Exception {
        HttpFetcher fetcher = ((StartMidlet) Phone.midlet()).mainCanvas.urlResolver;
        Phone.OneAnswer text = new Phone.OneAnswer("200 OK", "<Pid>Caf\u00e9</Pid>", 0);
        // é takes two bytes in UTF-8 and must come back as one character.
        assertEquals("<Pid>Caf\u00e9</Pid>", fetcher.getDataFromUrl(text.url()));
        Phone.OneAnswer refused = new Phone.OneAnswer("404 Not Found", "not found", 0);
        // A 404 answer yields Nodata instead of its body.
        assertEquals("Nodata", fetcher.getDataFromUrl(refused.url()));
        // join waits for the server thread, whose read ends when the fetcher closes its side or
        // after two seconds.
        refused.join();
        assertTrue(refused.clientClosed);
    }

    @Test
    public void startWithoutTheFeedShowsConnectionErrorThenTheMenu() throws Exception {
        Phone.press(DOWN, SELECT);
        Alert alert = Phone.waitFor(Alert.class);
        // Starting play needs the feed, so with the proxy port closed the title is Connection
        // Error!, leading space included.
        assertEquals(" Connection Error!", alert.getTitle());
        Phone.command(Alert.DISMISS_COMMAND.getLabel());
        Phone.waitFor(MainCanvas.class);
    }
}
