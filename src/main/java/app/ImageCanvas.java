/*
 * A full-screen canvas shown between levels. Each paint draws the current level's picture at (4,
 * GameCanvas.boardTop), the ad banners, the soft-key labels, a final-level message, and a loading
 * animation while mainCanvas.loading is true. While saveOffered is set, paint compares
 * MainCanvas.imageUrl with the saved names in ScoreStore and shows a Yes/No alert if the URL is
 * new. Yes starts a FetchTask thread. fetchImage fetches and parses the feed, then startDownload
 * hands the parsed image path to an ImageDownloadTask, which calls downloadBytes, saveImage and
 * finally onDownloadFinished. The key handlers save progress and either return to the menu or
 * start loading the next level's image.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class ImageCanvas extends Canvas implements CommandListener {

    /**
     * This timer is non-null only while loading runs. startRepaintTimer creates at most one, and
     * stopRepaintTimer or onDownloadFinished cancel it and set it to null, so a later start can
     * create a new one.
     */
    private Timer repaintTimer;
    public GameCanvas game;
    public Image image;
    /**
     * The ten frames come from /animation/1.png through /animation/10.png and are cycled by paint
     * while loading.
     */
    private Image[] animationFrames;
    private int frameIndex = 0;
    public static boolean blocked = false;
    private boolean pending = false;
    /**
     * While this is true, every paint repeats the saved-URL check. The check itself, and both
     * alert commands, set it to false.
     */
    public boolean saveOffered = true;
    private Alert saveAlert;
    private Command yesCommand;
    private Command noCommand;
    public String url = "";
    /**
     * These are kept as fields so the finally block in saveImage can close whatever was opened
     * before a failure.
     */
    private FileConnection fileConnection = null;
    private String savedPath = "";
    private OutputStream outputStream = null;

    public ImageCanvas(GameCanvas game) {
        this.game = game;
        setFullScreenMode(true);
        try {
            // The loop is inside a catch-all, so a failed load stops at that frame and leaves that
            // slot and the later ones null.
            animationFrames = new Image[10];
            for (int i = 0; i < animationFrames.length; i++) {
                animationFrames[i] = Image.createImage("/animation/" + (i + 1) + ".png");
            }
        } catch (Exception e) {
        }
        // Both commands are attached only to the save alert built in paint. Their types make Yes
        // an OK action and No a BACK action.
        yesCommand = new Command("Yes", Command.OK, 0);
        noCommand = new Command("No", Command.BACK, 1);
    }

    /**
     * Size changes need no handling here, because paint reads getWidth() and getHeight() on every
     * call.
     */
    public final void sizeChanged(int w, int h) {
    }

    public final void paint(Graphics g) {
        g.setFont(game.font);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Level 1 and levels 2 to 5 draw the picture the same way. Any other level value draws no
        // picture.
        if (GameCanvas.level == 1) {
            if (image != null) {
                g.drawImage(image, 4, GameCanvas.boardTop, Graphics.TOP | Graphics.LEFT);
            }
        } else if (GameCanvas.level == 2 || GameCanvas.level == 3 || GameCanvas.level == 4 || GameCanvas.level == 5) {
            if (image != null) {
                g.drawImage(image, 4, GameCanvas.boardTop, Graphics.TOP | Graphics.LEFT);
            }
        }

        // AdBanner.setBounds receives the canvas size, 0, and height − 21. A banner taller than 30
        // pixels is resized to canvas width × 30 before it is painted.
        if (AdBanner.isEnabled()) {
            AdBanner.setBounds(this.getWidth(), this.getHeight(), 0, this.getHeight() - 21);
            if (AdBanner.getTopHeight() > 30) {
                AdBanner.setTopSize(this.getWidth(), 30);
            }
            AdBanner.paintTop(g);
            if (AdBanner.getBottomHeight() > 30) {
                AdBanner.setBottomSize(this.getWidth(), 30);
            }
            AdBanner.paintBottom(g);
        }

        // This runs inside paint, so records are reloaded on each repaint until saveOffered turns
        // false. The loop stops at the first ScoreStore.names entry equal to MainCanvas.imageUrl,
        // which marks the image as already stored.
        if (saveOffered) {
            boolean stand = true;
            game.mainCanvas.host.midlet.scoreStore.loadRecords();
            System.out.println("Saveed URL DJ->" + MainCanvas.imageUrl);
            for (int i = 0; i < ScoreStore.names.length; i++) {
                if (ScoreStore.names[i].equals(MainCanvas.imageUrl)) {
                    System.out.println("Existing URL in RMS->" + " " + ScoreStore.names[i]);
                    stand = false;
                    break;
                }
            }
            if (!stand) {
                saveOffered = false;
            } else {
                // Alert.FOREVER keeps the prompt up until Yes or No is chosen. setCurrent replaces
                // this canvas, and commandAction puts it back.
                saveAlert = new Alert("Image Saved", "Do you want to save this image in your mobile? This image can be used in the game without server connection.", null, AlertType.INFO);
                saveAlert.setTimeout(Alert.FOREVER);
                saveAlert.addCommand(yesCommand);
                saveAlert.addCommand(noCommand);
                saveAlert.setCommandListener(this);
                game.mainCanvas.host.midlet.display.setCurrent(saveAlert);
            }

        }

        g.setColor(0xFFFFFF);
        // Clears a white strip one font-height tall at the bottom, so the soft-key labels are
        // drawn on a plain background.
        g.fillRect(0, getHeight() - game.font.getHeight(), getWidth(), getHeight());
        g.setFont(game.font);
        g.setColor(0x000000);
        if (GameCanvas.level != 5) {
            g.drawString("Next", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        }
        // On the last level a rounded box is drawn around the vertical middle. Each line is
        // centred at width/2 − stringWidth/2; for example, width 240 and text width 100 give x =
        // 70.
        if (GameCanvas.level == 5) {
            g.setColor(255, 255, 255);
            g.fillRoundRect(0, (getHeight() / 2) - game.font.getHeight(), getWidth(), (2 * game.font.getHeight()) + 2, 20, 20);
            g.setColor(0x000000);
            g.setFont(game.font);
            g.drawString("Congratulations!!", getWidth() / 2 - game.font.stringWidth("Congratulations!!") / 2, (getHeight() / 2) - game.font.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawString("Game Over", getWidth() / 2 - game.font.stringWidth("Game Over") / 2, (getHeight() / 2) + 2, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString("Main Menu", 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        // Each repaint during loading draws the next frame, 15 pixels above centre. After the
        // tenth frame the index wraps to 0.
        if (game.mainCanvas.loading) {
            g.drawImage(animationFrames[frameIndex], getWidth() / 2, (getHeight() / 2) - 15, Graphics.VCENTER | Graphics.HCENTER);
            frameIndex++;
            if (frameIndex == animationFrames.length) {
                frameIndex = 0;
            }
        }

    }

    /**
     * Yes sets loading and starts the repaint timer before launching the FetchTask thread, so the
     * animation runs during the fetch. Both branches clear saveOffered before making this canvas
     * current, so the next paint does not show the prompt again.
     */
    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == yesCommand) {
            String level = "1";
            String type = "2";
            this.game.mainCanvas.loading = true;
            this.saveOffered = false;
            startRepaintTimer();
            try {
                new Thread(new FetchTask(this, level, type)).start();
            } catch (Exception e) {
                System.out.println("Exception Found in cityList " + e);
            }
            this.repaint();
            game.mainCanvas.host.midlet.display.setCurrent(this);
        } else if (cmd == noCommand) {
            this.saveOffered = false;
            game.mainCanvas.host.midlet.display.setCurrent(this);
        }
    }

    /**
     * MainCanvas.imageUrl is built from the publisher id, the fixed size 232*312 and the current
     * level. The same value is later stored with the file path by ImageDownloadTask and matched in
     * paint. An empty imagePath after parsing ends loading with an alert. Any exception ends
     * loading without one.
     */
    public final void fetchImage() {
        try {
            MainCanvas.imageUrl = "http://feed.example/ImageApps/ImgFeed.aspx?Pid=" + AdBanner.getPublisherId() + "&Imgsize=" + 232 + "*" + 312 + "&Label=" + game.level;
            String md = game.mainCanvas.urlResolver.getDataFromUrl(MainCanvas.imageUrl);
            game.mainCanvas.imageFetcher.parseXml(md);
            int data = game.mainCanvas.imageFetcher.imagePath.length();
            if (data > 0) {
                String link = game.mainCanvas.imageFetcher.imagePath;
                startDownload(link);
            } else {
                showAlert("Server Busy", "  No data found... please try later!!!");
                stopRepaintTimer();
                game.mainCanvas.loading = false;
            }
        } catch (Exception e) {
            System.out.println("In Image Load Run time= " + e);
            stopRepaintTimer();
            game.mainCanvas.loading = false;
        }
    }

    /**
     * No listener is set, so under MIDP the alert's default dismiss returns the display to
     * whatever was current before it.
     */
    public final void showAlert(String title, String message) {
        Alert a;
        a = new Alert(title, message, null, AlertType.INFO);
        a.setTimeout(Alert.FOREVER);
        game.mainCanvas.host.midlet.display.setCurrent(a);
    }

    /**
     * Writes the downloaded bytes to a PNG file and returns its path. All failures are caught
     * here; each one shows an alert, stops the repaint timer and clears loading.
     */
    public final String saveImage(byte[] data) {
        System.out.println("Into Save Image Folder ");
        boolean SDCard = false;
        try {
            String dir = null;
            // The last root seen that is "sdcard/" or "store/" (case ignored) decides the
            // destination. Roots with any other name leave the choice unchanged.
            for (Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();) {
                String card = (String) e.nextElement();
                System.out.println("..................card..." + card);
                if (card.equalsIgnoreCase("sdcard/")) {
                    SDCard = true;
                } else if (card.equalsIgnoreCase("store/")) {
                    SDCard = false;

                }
            }
            if (SDCard) {
                dir = "file:///SDCard/";
            } else {
                dir = "fileconn.dir.photos";
            }

            // For the SD card the folder URL is used directly. Otherwise it comes from the JSR-75
            // system property fileconn.dir.photos, and a null value is raised as an exception
            // caught below.
            String roots = SDCard ? dir : System.getProperty(dir);
            if (roots == null) {
                throw new Exception("Unable to get photos folder name");
            }
            savedPath = "";
            game.mainCanvas.host.midlet.scoreStore.loadRecords();
            String filepath = game.mainCanvas.imageFetcher.pid + "level" + GameCanvas.level;
            // The file name is the parsed pid, then "level", then the level number. For example,
            // pid 17 at level 3 gives root + "17level3.png".
            savedPath = roots + filepath + ".png";
            fileConnection = (FileConnection) Connector.open(savedPath, Connector.READ_WRITE);
            if (!fileConnection.exists()) {

                fileConnection.create(); //create the file if not exists
            } else {
                // An existing file is truncated to zero so no bytes from an older, longer image
                // remain after the write.
                fileConnection.truncate(0);
            }
            outputStream = fileConnection.openOutputStream();
            outputStream.write(data, 0, data.length);
            System.out.println("Video Added Path >> :" + savedPath);
        } catch (IOException e) {

            e.printStackTrace();
            showAlert("Server Busy", "  No data found... please try later!!!");
            stopRepaintTimer();
            game.mainCanvas.loading = false;
            System.out.println("IO Exception : " + e.getMessage());


        } catch (SecurityException e) {
            showAlert("Server Busy", "  No data found... please try later!!!");
            stopRepaintTimer();
            game.mainCanvas.loading = false;
            e.printStackTrace();
            System.out.println("Security Exception : " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            showAlert("Server Busy", "  No data found... please try later!!!");
            stopRepaintTimer();
            game.mainCanvas.loading = false;
            System.out.println("Exception occured : " + e.getMessage());
        } finally {
            // The stream is closed before its connection. A failure while closing takes the same
            // alert and cleanup path as the other errors.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (fileConnection != null) {
                    fileConnection.close();
                }
            } catch (Exception e) {
                showAlert("Server Busy", "  No data found... please try later!!!");
                stopRepaintTimer();
                game.mainCanvas.loading = false;
                e.printStackTrace();
                System.out.println("Into the Exception block ");
            }
        }

        return savedPath;
    }

    /**
     * Runs the download and save on a new thread so this caller returns immediately.
     */
    private void startDownload(String url) {
        try {

            new Thread(new ImageDownloadTask(this, url)).start();
        } catch (Exception e) {
            System.out.println("Exception Found in menuList " + e);
        }
    }

    /**
     * Returns the full response body, or null on any failure.
     */
    public static byte[] downloadBytes(String url) {
        byte[] output = null;
        try {
            ContentConnection connection = null;
            // Spaces in the URL are handled by HttpFetcher.encodeSpaces before the connection is
            // opened.
            url = HttpFetcher.encodeSpaces(url, ' ');
            connection = (ContentConnection) Connector.open(url);
            DataInputStream iStrm = null;
            ByteArrayOutputStream bStrm = null;
            try {
                iStrm = connection.openDataInputStream();
                int length = (int) connection.getLength();
                // When the length is known, exactly that many bytes are read. A stream that ends
                // early makes readFully throw, which yields null. When the length is unknown (−1),
                // bytes are read one at a time until end of stream.
                if (length != -1) {
                    output = new byte[length];
                    iStrm.readFully(output);
                } else {
                    int ch;
                    // length not available. Use a ByteArrayOutputStream.
                    bStrm = new ByteArrayOutputStream();
                    while ((ch = iStrm.read()) != -1) {
                        bStrm.write(ch);
                    }
                    output = bStrm.toByteArray();
                    bStrm.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                output = null;
            } finally {
                if (iStrm != null) {
                    iStrm.close();
                }
                if (connection != null) {
                    connection.close();
                }
                if (bStrm != null) {
                    bStrm.close();
                }
            }
            if (output == null) {
                return null;
            }
            return output;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public final void keyPressed(int keyCode) {
        // Every key is ignored while loading. Otherwise the canvas repaints after handling the
        // key.
        if (!game.mainCanvas.loading) {
            switch (keyCode) {
                // Progress is saved first. For example, finishing level 2 with 3 lives stores (3,
                // score, 3); running out of lives, or finishing level 5, stores (1, 0, 0).
                case -6:
                    if (GameCanvas.level != 5) {
                        if (StatusBar.lives > 0) {
                            this.game.mainCanvas.scoreBoard.savePrevGame(GameCanvas.level + 1, StatusBar.totalScore, StatusBar.lives);
                        } else if (StatusBar.lives <= 0) {
                            this.game.mainCanvas.scoreBoard.savePrevGame(1, 0, 0);
                        }

                    } else if (GameCanvas.level == 5) {
                        this.game.mainCanvas.scoreBoard.savePrevGame(1, 0, 0);
                    }
                    this.game.mainCanvas.scoreBoard.loadScores();
                    // Only the first top score that totalScore beats triggers name entry. Setting
                    // blocked then skips the return to the menu.
                    for (int i = 0; i < this.game.mainCanvas.scoreBoard.topScores.length; i++) {
                        if (StatusBar.totalScore > this.game.mainCanvas.scoreBoard.topScores[i]) {
                            this.game.mainCanvas.scoreBoard.showNameEntry();
                            this.blocked = true;
                            break;
                        }
                    }
                    if (!this.blocked) {
                        game.mainCanvas.createMenu();
                        game.mainCanvas.host.midlet.setScreen(game.mainCanvas);
                        if (AdBanner.isEnabled()) {
                            // With ads enabled, the menu starts with no item selected and the left
                            // banner selected; otherwise the first item is selected.
                            game.mainCanvas.selectedIndex = -1;
                            AdBanner.setLeftSelected(true);
                        } else {
                            game.mainCanvas.selectedIndex = 0;
                        }
                    }
                    break;
                // This saves progress the same way as the other soft key. Then, for levels 1 to 4,
                // it starts the animation and asks MainCanvas to load the image for the next
                // level. Level 5 does nothing more here.
                case -7:
                    System.out.println("DDDDDDDDDDDDDDDD ");
                    if (GameCanvas.level != 5) {
                        if (StatusBar.lives > 0) {
                            this.game.mainCanvas.scoreBoard.savePrevGame(GameCanvas.level + 1, StatusBar.totalScore, StatusBar.lives);
                        } else if (StatusBar.lives <= 0) {
                            this.game.mainCanvas.scoreBoard.savePrevGame(1, 0, 0);
                        }

                    } else if (GameCanvas.level == 5) {
                        this.game.mainCanvas.scoreBoard.savePrevGame(1, 0, 0);
                    }
                    if (GameCanvas.level != 5) {
                        if (game.mainCanvas != null && game.mainCanvas.host != null && game.mainCanvas.host.midlet != null) {
                            if (GameCanvas.level == 1) {
                                startRepaintTimer();
                                this.game.mainCanvas.loading = true;
                                this.game.mainCanvas.loadImageAsync(2);
                            } else if (GameCanvas.level == 2) {
                                startRepaintTimer();
                                this.game.mainCanvas.loading = true;
                                this.game.mainCanvas.loadImageAsync(3);
                                System.out.println("DDDDDDDDDDDDDDDD 222222222 ");
                            } else if (GameCanvas.level == 3) {
                                startRepaintTimer();
                                this.game.mainCanvas.loading = true;
                                this.game.mainCanvas.loadImageAsync(4);
                            } else if (GameCanvas.level == 4) {
                                startRepaintTimer();
                                this.game.mainCanvas.loading = true;
                                this.game.mainCanvas.loadImageAsync(5);
                            }

                            System.out.println("DDDDDDDDDDDDDDDD 111111111111 ");
                        }
                    }

                    break;
                case -5:
                case KEY_NUM5:
                    // The right banner takes precedence when both flags are set.
                    if (AdBanner.isRightSelected()) {
                        AdBanner.moveRight();
                    } else if (AdBanner.isLeftSelected()) {
                        AdBanner.moveLeft();
                    }
                    break;
                case -1:
                case KEY_NUM2:
                    // If the right banner is selected it stays selected; otherwise the left one is
                    // selected. Either way exactly one flag ends up true.
                    if (AdBanner.isRightSelected()) {
                        AdBanner.setLeftSelected(false);
                        AdBanner.setRightSelected(true);
                    } else {
                        AdBanner.setLeftSelected(true);
                        AdBanner.setRightSelected(false);
                    }
                    break;
                case -2:
                case KEY_NUM8:
                    // This mirrors the case above: if the left banner is selected it stays
                    // selected; otherwise the right one is selected.
                    if (AdBanner.isLeftSelected()) {
                        AdBanner.setLeftSelected(true);
                        AdBanner.setRightSelected(false);
                    } else {
                        AdBanner.setLeftSelected(false);
                        AdBanner.setRightSelected(true);
                    }
                    break;
            }
            this.repaint();

        }

    }

    private void startRepaintTimer() {
        // The null check keeps a second timer from starting while one is running. Ticks begin
        // after 100 ms and repeat every 100 ms.
        if (repaintTimer == null) {
            repaintTimer = new Timer();
            repaintTimer.schedule(new RepaintTask(this), 100, 100);
        }
    }

    public final void onDownloadFinished() {
        // It acts only while a timer exists. When none is running, no "Downloading finished" alert
        // is shown and loading is left for the caller to clear.
        if (repaintTimer != null) {
            repaintTimer.cancel();
            game.mainCanvas.loading = false;
            showAlert("Image Saved", "Downloading finished.");
            repaintTimer = null;
        }
    }

    /**
     * Calling this again after the timer is gone has no effect.
     */
    public final void stopRepaintTimer() {
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }
}
