package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(true);
    }

    static void clear(GameCanvas game) throws Exception {
        StatusBar.percentCleared = 80;
        for (int i = 0; i < 200 && Phone.current() == game; i++) Phone.frames(game, 1);
        Thread.sleep(300);
    }
    static void p(String s) { System.err.println("X " + s + " now=" + Phone.current() + " " + ((Displayable) Phone.current()).getTitle()); }

    @Test
    public void probe() throws Exception {
        GameCanvas game = Phone.holdGame();
        clear(game);
        p("cleared");
        Phone.command("Yes");
        Thread.sleep(2000);
        p("saved");
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, (Alert)Phone.current());
        Thread.sleep(300);
        Phone.press(-6);
        Thread.sleep(500);
        p("main menu from picture");
        if (Phone.current() instanceof javax.microedition.lcdui.Form) { Phone.command("Ok"); Thread.sleep(300); p("after ok"); }
        Phone.press(-2, -5);
        Thread.sleep(800);
        p("start");
        Phone.press(-2, -2, -2, -5); // Back
        Thread.sleep(800);
        p("back");
        Phone.press(-2, -5);
        Thread.sleep(800);
        Phone.feed.stop();
        Phone.press(-2, -2, -5); // New game
        Thread.sleep(2500);
        p("new game level=" + GameCanvas.level + " lives=" + StatusBar.lives + " total=" + StatusBar.totalScore);
        HighScoreCanvas hs = ((GameCanvas) Phone.current()).owner.host.scoreBoard;
        hs.loadScores();
        System.err.println("X scores " + java.util.Arrays.toString(hs.topScores));
        java.io.File f = new java.io.File(System.getProperty("user.home"), ".microemulator/filesystem/e/125level1.png");
        java.io.FileOutputStream o = new java.io.FileOutputStream(f); o.write("broken".getBytes()); o.close();
        Phone.feed = new feed.FeedServer(Integer.parseInt(System.getProperty("http.proxyPort")));
        Phone.press(-7, -6);
        Thread.sleep(500);
        p("menu");
        Phone.press(-2, -5);
        Thread.sleep(800);
        Phone.press(-2, -2, -5);
        Thread.sleep(2500);
        p("new game2 level=" + GameCanvas.level);
        Phone.frames((GameCanvas) Phone.current(), 0);
        ((ScoreStore) ((GameCanvas) Phone.current()).owner.host.host.midlet.scoreStore).loadRecords();
        System.err.println("X rms " + java.util.Arrays.toString(ScoreStore.names) + " " + java.util.Arrays.toString(ScoreStore.values));
    }
}
