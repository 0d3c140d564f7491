package app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import feed.FeedServer;

/** Runs the real MIDlet in MicroEmulator's headless mode, once per test JVM, and presses its keys. */
final class Phone {

    static FeedServer feed;
    /** The screens shown while the MIDlet started, in order. */
    static final Vector seen = new Vector();

    /** Starts the MIDlet; with a feed, the game reaches the feed stand-in as its HTTP proxy. */
    static void start(boolean withFeed) throws Exception {
        photos().mkdirs(); // the phone's own root, e/, is there before a test adds another
        // Pictures left from an earlier run are deleted so that each start begins with none.
        File[] saved = photos().listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        int port;
        if (withFeed) {
            // Port 0 lets the system choose a free port.
            feed = new FeedServer(0);
            port = feed.getPort();
        } else {
            // Binding a free port and closing it leaves nothing listening there, so every request
            // through the proxy is refused.
            ServerSocket closed = new ServerSocket(0);
            port = closed.getLocalPort();
            closed.close();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // The MIDlet starts on a thread of its own, and start then polls for the main menu.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                        "--impl", "org.microemu.cldc.file.FileSystem", "app.StartMidlet"});
            }
        }).start();
        waitFor(MainCanvas.class);
    }

    /** The folder behind file:///e/, the phone's fileconn.dir.photos. */
    static File photos() {
        return new File(System.getProperty("user.home"), ".microemulator/filesystem/e");
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        MIDlet m = midlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /**
     * This polls 300 times, 100 ms apart (up to 30 s), and records each new screen class in seen
     * along the way.
     */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (current() != null && !seen.contains(current().getClass())) {
                seen.addElement(current().getClass());
            }
            if (type.isInstance(current())) {
                return type.cast(current());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen, but " + current());
    }

    /** Presses the keys, one after the other, on whatever screen is current. */
    static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            Displayable d = current();
            // getMethod finds only public methods, so the screen's class must make keyPressed
            // public; a screen without it throws.
            d.getClass().getMethod("keyPressed", int.class).invoke(d, keys[i]);
            // The pause gives the screen time to act on one key before the next.
            Thread.sleep(50);
        }
    }

    /** Chooses the command with this label on the current screen, as its soft key would. */
    static void command(String label) throws Exception {
        Displayable d = current();
        // getCommands is read by reflection because it is not public.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(d);
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            if (c.getLabel().equals(label)) {
                // The command goes through the display, as a soft-key press would, so the screen's
                // own listener receives it.
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /**
     * Starts a new game from the main menu (leaving a held game through Pause and Main Menu first)
     * and stops its clock: the test then steps it frame by frame.
     */
    static GameCanvas holdGame() throws Exception {
        if (current() instanceof GameCanvas) {
            // The keys are -7, Pause, then -6, Main Menu.
            press(-7, -6);
        }
        waitFor(MainCanvas.class).createMenu();
        // The keys are DOWN, then SELECT on the first item.
        press(-2, -5);
        if (current() instanceof MenuCanvas) {
            press(-2, -2, -5); // a saved game: New Game
        }
        GameCanvas game = waitFor(GameCanvas.class);
        press(-4);
        hold(game);
        return game;
    }

    /** Pauses the running game, whose next frame stops its clock, and lets the test step it. */
    static void hold(GameCanvas game) throws Exception {
        press(-7);
        while (GameCanvas.menuOpen) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The tests step a game left in this pair of flags with frames.
        GameCanvas.paused = false;
        GameCanvas.menuOpen = true;
    }

    /** A held game at the start of level 2: its balls set out anew, so each run takes the same steps. */
    static GameCanvas levelTwo() throws Exception {
        GameCanvas game = holdGame();
        game.levelScreens.startLevelTwo();
        frames(game, 1);
        return game;
    }

    /** Lets the held game run n frames. */
    static void frames(GameCanvas game, int n) {
        for (int i = 0; i < n; i++) {
            game.refresh();
            // Each frame is painted before the next one runs.
            game.serviceRepaints();
        }
    }

    /** Presses a key in the held game, then lets it run n more frames. */
    static void move(GameCanvas game, int key, int n) throws Exception {
        press(key);
        game.serviceRepaints();
        frames(game, n);
    }

    /**
     * A server on a loopback port that answers one HTTP request with this status and body, the body
     * cut short by the given number of bytes, ends its side, then tells whether the client closed its own.
     */
    static final class OneAnswer extends Thread {
        /**
         * The server listens on loopback only, with a backlog of one.
         */
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final byte[] body;
        final String head;
        volatile boolean clientClosed;

        OneAnswer(String status, String body, int missing) throws IOException {
            this.body = body.getBytes("UTF-8");
            // With missing greater than 0, the client waits for bytes that never come until
            // shutdownOutput ends the stream.
            head = "HTTP/1.1 " + status + "\r\nContent-Length: " + (this.body.length + missing) + "\r\n\r\n";
            start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getLocalPort() + "/x";
        }

        public void run() {
            try {
                Socket s = server.accept();
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (request.readLine().length() > 0) {
                }
                s.getOutputStream().write(head.getBytes("UTF-8"));
                s.getOutputStream().write(body);
                // The half-close ends the body stream while the socket stays open to see what the
                // client does.
                s.shutdownOutput();
                // If the client does not close within 2 s, the timeout throws and clientClosed
                // stays false.
                s.setSoTimeout(2000);
                clientClosed = s.getInputStream().read() == -1;
                s.close();
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Counts the board's cells that hold this tile. */
    static int cells(GameCanvas game, int tile) {
        int n = 0;
        // getCell takes the column first, then the row.
        for (int y = 0; y < TileBackground.rows; y++) {
            for (int x = 0; x < TileBackground.cols; x++) {
                if (game.board.tiles.getCell(x, y) == tile) {
                    n++;
                }
            }
        }
        return n;
    }
}
