/*
 * Keeps all of its state in static fields: the constructor records the MIDlet, the main canvas and
 * the command listener, so hasTopAd and hasBottomAd report false until it has run. The enabled and
 * paid queries return fixed values. The many aliases forward to one focus flag per banner, to a
 * click counter shared by both banners, or to the stored layout. paintTop and paintBottom draw
 * boxes centred in the stored width, with the bottom box ending at the bottom edge and numbered
 * one above the top one. Exit ends the MIDlet, and any other command returns to the main canvas.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad and app-store SDK that the game is linked against (not rebuilt here).
 * It draws two plain banners, keeps one focus flag a banner, counts clicks, and shows plain
 * About, More Apps and Exit screens. Its store always answers unpaid: ads stay on.
 */
public final class AdBanner implements CommandListener {

    private static final String PRODUCT_ID = "125";
    private static MIDlet midlet;
    private static Canvas mainCanvas;
    private static AdBanner listener;
    private static boolean topFocused, bottomFocused, screenChanged;
    private static int width = 240, top = 0, bottom = 320;
    private static int topWidth = 216, topHeight = 36, bottomWidth = 216, bottomHeight = 36;
    private static int adNumber = 1, clicks = 0;
    private static final Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private static final Command backCommand = new Command("Back", Command.BACK, 1);

    public AdBanner(MIDlet m, Canvas main) {
        midlet = m;
        mainCanvas = main;
        listener = this;
    }

    // ads are on while the app is unpaid, and the store stand-in never takes a payment
    public static boolean isEnabled() { return true; }
    public static boolean isActive() { return isEnabled(); }
    public static boolean isAdsEnabled() { return isEnabled(); }
    public static boolean isRemoveAdsEnabled() { return true; }
    public static boolean hasExtraEntry() { return true; }
    public static String getExtraEntryLabel() { return "More Apps"; }
    public static String getMoreAppsLabel() { return getExtraEntryLabel(); }
    public static String getAppName() { return "Picture Cut"; }
    public static String getProductId() { return PRODUCT_ID; }
    public static String getPublisherId() { return getProductId(); }
    public static int getRefreshInterval() { return 30; }
    public static int getRefreshSeconds() { return getRefreshInterval(); }

    // the splash's call shows the main canvas; startApp's, before any screen is up, shows nothing
    public static void start() { if (Display.getDisplay(midlet).getCurrent() != null) showScreen(mainCanvas); }

    public static void stop() { showForm(getAppName(), "Version 1.0", backCommand); }

    public static void openExtraEntry() { showForm(getExtraEntryLabel(), "No other apps here.", backCommand); }

    public static void reset() {
        Alert alert = new Alert("Remove Ads", "Purchase not completed: the app is unpaid and ads stay on.", null, AlertType.INFO);
        alert.setTimeout(2000);
        Display.getDisplay(midlet).setCurrent(alert, mainCanvas);
    }

    public static Displayable getExitScreen() {
        Form form = new Form(getAppName());
        form.append("Thank you for playing.");
        form.addCommand(exitCommand);
        form.setCommandListener(listener);
        return form;
    }

    public static void showScreen(Displayable d) { Display.getDisplay(midlet).setCurrent(d); }

    private static void showForm(String title, String text, Command command) {
        Form form = new Form(title);
        form.append(text);
        form.addCommand(command);
        form.setCommandListener(listener);
        showScreen(form);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            midlet.notifyDestroyed();
        } else {
            showScreen(mainCanvas);
        }
    }

    public static void setScreenChanged(boolean changed) { screenChanged = changed; }

    public static void layout(int w, int h, int topY, int bottomY) {
        width = w;
        top = topY;
        bottom = bottomY;
    }
    public static void setLayout(int w, int h, int topY, int bottomY) { layout(w, h, topY, bottomY); }
    public static void setBounds(int w, int h, int topY, int bottomY) { layout(w, h, topY, bottomY); }
    public static void setArea(int w, int h, int topY, int bottomY) { layout(w, h, topY, bottomY); }

    public static int getTopWidth() { return topWidth; }
    public static int getTopHeight() { return topHeight; }
    public static int getBottomWidth() { return bottomWidth; }
    public static int getBottomHeight() { return bottomHeight; }
    public static void setTopSize(int w, int h) { topWidth = w; topHeight = h; }
    public static void setBottomSize(int w, int h) { bottomWidth = w; bottomHeight = h; }

    public static boolean hasTopAd() { return midlet != null; }
    public static boolean hasTop() { return hasTopAd(); }
    public static boolean hasBottomAd() { return midlet != null; }
    public static boolean hasBottom() { return hasBottomAd(); }

    public static void setTopFocused(boolean f) { topFocused = f; }
    public static void setTopFocus(boolean f) { setTopFocused(f); }
    public static void selectTop(boolean f) { setTopFocused(f); }
    public static void setLeftSelected(boolean f) { setTopFocused(f); }
    public static boolean isTopFocused() { return topFocused; }
    public static boolean isTopSelected() { return topFocused; }
    public static boolean isTopAdSelected() { return topFocused; }
    public static boolean isLeftSelected() { return topFocused; }

    public static void setBottomFocused(boolean f) { bottomFocused = f; }
    public static void setBottomFocus(boolean f) { setBottomFocused(f); }
    public static void selectBottom(boolean f) { setBottomFocused(f); }
    public static void setRightSelected(boolean f) { setBottomFocused(f); }
    public static boolean isBottomFocused() { return bottomFocused; }
    public static boolean isBottomSelected() { return bottomFocused; }
    public static boolean isBottomAdSelected() { return bottomFocused; }
    public static boolean isRightSelected() { return bottomFocused; }

    // opening a banner counts its click
    public static void openTopAd() { clicks++; }
    public static void openTop() { openTopAd(); }
    public static void clickTopAd() { openTopAd(); }
    public static void moveLeft() { openTopAd(); }
    public static void openBottomAd() { clicks++; }
    public static void openBottom() { openBottomAd(); }
    public static void clickBottomAd() { openBottomAd(); }
    public static void moveRight() { openBottomAd(); }

    public static void refreshAds() { adNumber++; }

    public static void paintTop(Graphics g) { paintBanner(g, top, topWidth, topHeight, topFocused, adNumber); }

    public static void paintBottom(Graphics g) {
        paintBanner(g, bottom - bottomHeight, bottomWidth, bottomHeight, bottomFocused, adNumber + 1);
    }

    private static void paintBanner(Graphics g, int y, int w, int h, boolean focused, int number) {
        int x = (width - w) / 2;
        g.setColor(0xFFEE88);
        g.fillRect(x, y, w, h);
        g.setColor(focused ? 0xFF0000 : 0x886600);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawString("Ad " + number + "  clicks: " + clicks, x + w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
    }
}
