/*
 * Runs the full-screen main menu. It builds one of four menu layouts from the ad and extra-entry
 * settings, maps the select key to the action at the highlighted index, and starts or resumes a
 * game. Starting a new game sets the loading flag, starts a 100 ms repaint timer that cycles the
 * loading frames in paint, and hands loadImage to a worker thread. loadImage takes the level
 * picture from a stored file when the store lists its request URL, and otherwise downloads it
 * through the feed; it then starts the game timers and switches to the game screen. A separate
 * one-second clock drives tick, which repaints and refreshes ads.
 */
package app;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class MainCanvas extends Canvas {

    /**
     * One-second timer that calls tick. It is null while stopped, and startClock checks for that
     * so two clocks never run at once.
     */
    private Timer secondTimer;
    /**
     * Repaint timer that runs only while a new game is loading. startGame creates it;
     * stopAnimation cancels it and sets it back to null so the next game can create a fresh one.
     */
    private Timer animationTimer;
    private Alert alert;

    /**
     * Ten loading frames read from /animation/1.png to /animation/10.png. paint steps frameIndex
     * through them while loading is true.
     */
    private Image[] frames;
    private int frameIndex = 0;
    /**
     * True while a level image is being fetched. keyPressed ignores every key and paint draws the
     * loading frames while it is set. It is cleared on the stored-file path of loadImage and by
     * PageLoader after loadImage returns.
     */
    public boolean loading = false;
    public XmlLoader imageFetcher;
    public HttpFetcher urlResolver;
    private ScrollMenu menu;
    public static Font plainFont;
    public static Font boldFont;
    public int selectedIndex = 0;
    private int screenWidth;
    public WelcomeCanvas host;
    private HelpScreen helpScreen;
    public HighScoreCanvas scoreBoard;
    /**
     * Records which of the four layouts createMenu opened, so keyPressed maps each index to the
     * same entry that was drawn.
     */
    private boolean extraEntryEnabled;
    /**
     * Set together with extraEntryEnabled. When true, a "Remove Ads" entry sits at index 2, or at
     * index 3 after the extra entry.
     */
    private boolean removeAdsEnabled;
    private MenuCanvas continueMenu;
    /**
     * Target size for the menu bar images: 90% of the screen width and 11% of its height. A
     * 240x320 screen gives 240 - 24 = 216 wide and 320 * 11 / 100 = 35 high after integer
     * division.
     */
    private static int imageWidth;
    private static int imageHeight;
    /**
     * Fixed 240x320 area that drawLogo centres the background in, independent of the real screen
     * size.
     */
    private int drawWidth = 240;
    private int drawHeight = 320;
    private boolean dirty = false;
    private String[] menuItems;
    private static Image loadedImage;
    /**
     * Feed request URL most recently built by loadImage.
     */
    public static String imageUrl = "";
    /**
     * Counts ticks since the last ad refresh. It is reset only when a refresh happens, so it keeps
     * counting while ads are off.
     */
    private int idleTicks = 0;

    /**
     * Only repaints. The sizes computed in the constructor, including the scaled menu bars, are
     * not recomputed.
     */
    public final void sizeChanged(int width, int height) {
        this.repaint();
    }

    /**
     * Stops the one-second clock when the canvas leaves the display, but only while ads are
     * enabled.
     */
    public final void hideNotify() {
        if (AdBanner.isAdsEnabled()) {
            this.stopClock();
        }

    }

    /**
     * Restarts the clock on return to the display when ads are enabled. startClock ignores the
     * call if the clock is already running.
     */
    public final void showNotify() {
        if (AdBanner.isAdsEnabled()) {
            this.startClock();
        }

    }

    /**
     * Chooses the item list from hasExtraEntry and isRemoveAdsEnabled. The order is Start, Score,
     * the optional extra-entry label, the optional Remove Ads, then About, Help, Exit. The ads-on
     * and ads-off branches build identical lists; ads only change the board offset below. The two
     * flags stored here must stay in step with the index tables in keyPressed.
     */
    public final void createMenu() {
        System.out.println("....................Create Main Menu get Called.......................");

        try {
            if (AdBanner.isAdsEnabled()) {
                if (!AdBanner.hasExtraEntry()) {
                    if (AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = false;
                        this.removeAdsEnabled = true;
                        System.out.println("111111111111111111111");
                        String[] items = new String[]{"Start", "Score", "Remove Ads", "About", "Help", "Exit"};
                        System.out.println("OK---- 1--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    } else if (!AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = false;
                        this.removeAdsEnabled = false;
                        System.out.println("2222222222222222222222");
                        String[] items = new String[]{"Start", "Score", "About", "Help", "Exit"};
                        System.out.println("OK--- 2--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    }
                } else if (AdBanner.hasExtraEntry()) {
                    if (AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = true;
                        this.removeAdsEnabled = true;
                        System.out.println("3333333333333333333333333333333");
                        String[] items = new String[]{"Start", "Score", AdBanner.getExtraEntryLabel(), "Remove Ads", "About", "Help", "Exit"};
                        System.out.println("OK--- 3--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    } else if (!AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = true;
                        this.removeAdsEnabled = false;
                        System.out.println("444444444444444444444444");
                        String[] items = new String[]{"Start", "Score", AdBanner.getExtraEntryLabel(), "About", "Help", "Exit"};
                        System.out.println("OK--- 4--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    }
                }
            } else if (!AdBanner.isAdsEnabled()) {
                if (!AdBanner.hasExtraEntry()) {
                    if (AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = false;
                        this.removeAdsEnabled = true;
                        System.out.println("555555555555555555555555");
                        String[] items = new String[]{"Start", "Score", "Remove Ads", "About", "Help", "Exit"};
                        System.out.println("OK---- 1--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    } else if (!AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = false;
                        this.removeAdsEnabled = false;
                        System.out.println("666666666666666666666666");
                        String[] items = new String[]{"Start", "Score", "About", "Help", "Exit"};
                        System.out.println("OK--- 2--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    }
                } else if (AdBanner.hasExtraEntry()) {
                    if (AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = true;
                        this.removeAdsEnabled = true;
                        System.out.println("77777777777777777777");
                        String[] items = new String[]{"Start", "Score", AdBanner.getExtraEntryLabel(), "Remove Ads", "About", "Help", "Exit"};
                        System.out.println("OK--- 3--------------");
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    } else if (!AdBanner.isRemoveAdsEnabled()) {
                        this.extraEntryEnabled = true;
                        this.removeAdsEnabled = false;
                        System.out.println("888888888888888888888");
                        String[] items = new String[]{"Start", "Score", AdBanner.getExtraEntryLabel(), "About", "Help", "Exit"};
                        this.menuItems = new String[items.length];
                        this.menuItems = items;
                        this.getWidth();
                        this.getHeight();
                        this.menu.open(" ", this.menuItems, " ", " ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("..............Error in CreateMenu....................");
        }

        // Gives the game board a larger top offset when ads are shown (32 pixels against 4).
        if (AdBanner.isAdsEnabled()) {
            GameCanvas.boardTop = 32;
        } else {
            GameCanvas.boardTop = 4;
        }

        // Starts the one-second clock whether or not ads are on, unlike showNotify.
        this.startClock();
    }

    /**
     * Builds the menu and fetchers first, then loads the animation frames, then measures the
     * screen and creates the child screens, each of which receives this canvas.
     */
    public MainCanvas(WelcomeCanvas host) {
        this.menu = new ScrollMenu();
        this.host = host;
        this.imageFetcher = new XmlLoader();
        this.urlResolver = new HttpFetcher();

        try {
            this.frames = new Image[10];

            // If any frame fails to load, the exception ends the loop, so that slot and all later
            // ones stay null without any message.
            for (int i = 0; i < 10; ++i) {
                this.frames[i] = Image.createImage((new StringBuffer("/animation/")).append(i + 1).append(".png").toString());
            }
        } catch (Exception e) {
        }

        // Full-screen mode is switched on before the width is read, so screenWidth and the image
        // sizes cover the whole display.
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.getHeight();
        plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        imageWidth = this.screenWidth - this.screenWidth / 10;
        imageHeight = this.getHeight() * 11 / 100;

        // If scaling fails, the menu bar images keep their earlier value.
        try {
            Images.menubar = scaleImage(Images.menubar, imageWidth, imageHeight);
            Images.menubarAlt = scaleImage(Images.menubarAlt, imageWidth, imageHeight);
        } catch (Exception e) {
        }

        this.continueMenu = new MenuCanvas(this);
        this.helpScreen = new HelpScreen(this);
        this.scoreBoard = new HighScoreCanvas(this);
        // DownloadPrompt is created only for what its constructor does; no reference to it is kept
        // here.
        new DownloadPrompt(this);
    }

    // nearest-neighbour resize; a missing image becomes a blank one of the wanted size
    private static Image scaleImage(Image source, int width, int height) {
        // With no source, the result is a blank mutable image of the requested size, so callers
        // always get an image back.
        if (source == null) {
            return Image.createImage(width, height);
        } else {
            int sourceHeight = source.getHeight();
            int sourceWidth = source.getWidth();
            // An image that already has the requested size is returned as the same instance,
            // without copying pixels.
            if (sourceHeight == height && sourceWidth == width) {
                return source;
            } else {
                int[] sourcePixels = new int[sourceWidth * sourceHeight];
                source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
                int[] scaledPixels = new int[width * height];

                for (int y = 0; y < height; ++y) {
                    int row = y * width;
                    // Picks the source row by integer division and turns it into an offset in the
                    // flat pixel array. Scaling 100 rows down to 35 maps y = 10 to source row 10 *
                    // 100 / 35 = 28, at offset 28 * sourceWidth. Flooring keeps every index below
                    // sourceHeight.
                    int sourceRow = y * sourceHeight / height * sourceWidth;

                    for (int x = 0; x < width; ++x) {
                        // Columns use the same rule: with a 232-wide source and 216-wide target, x
                        // = 100 reads source column 100 * 232 / 216 = 107.
                        scaledPixels[row + x] = sourcePixels[sourceRow + x * sourceWidth / width];
                    }
                }

                // Passing true keeps the alpha channel of the copied pixels.
                return Image.createRGBImage(scaledPixels, width, height, true);
            }
        }
    }

    /**
     * The menu is drawn first; the clip is then reset to the full screen so the ad layout and
     * overlay are not limited by any clip the menu left.
     */
    public final void paint(Graphics g) {
        this.menu.draw(g);
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        AdBanner.layout(this.getWidth(), this.getHeight(), 3, this.getHeight() - 3);
        ScreenPainter.paintOverlay(g, this.getWidth(), this.getHeight());
        // Each paint advances one frame, so the animation speed follows the 100 ms repaint timer
        // plus any other repaints. After the tenth frame it wraps back to the first.
        if (this.loading) {
            g.drawImage(this.frames[this.frameIndex], this.getWidth() / 2, this.getHeight() / 2 - 15, Graphics.HCENTER | Graphics.VCENTER);
            ++this.frameIndex;
            if (this.frameIndex == this.frames.length) {
                this.frameIndex = 0;
            }
        }

    }

    /**
     * Centres the background at (120, 160), the middle of the fixed 240x320 area, not of the real
     * screen.
     */
    public final void drawLogo(Graphics g) {
        g.drawImage(Images.background, this.drawWidth / 2, this.drawHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Reloads the saved game to choose the path. A save with at least one life and a level above 1
     * is restored into the shared level, lives and score fields, and the continue menu is shown.
     * Anything else, such as level 1 with three lives, starts a new game.
     */
    private void startGame() {
        this.scoreBoard.loadPrevGame();
        if (HighScoreCanvas.savedLives > 0 && HighScoreCanvas.savedLevel > 1) {
            GameCanvas.level = HighScoreCanvas.savedLevel;
            StatusBar.lives = HighScoreCanvas.savedLives;
            StatusBar.bonusPoints = HighScoreCanvas.savedScore;
            if (AdBanner.isAdsEnabled()) {
                this.continueMenu.selectedIndex = -1;
            } else {
                this.continueMenu.selectedIndex = 0;
            }

            this.host.midlet.setScreen(this.continueMenu);
            if (AdBanner.isAdsEnabled()) {
                AdBanner.setScreenChanged(true);
            }
        } else {
            // A new game needs its GameCanvas before the saved record is overwritten and the
            // shared state is reset, because loadImage later works through
            // continueMenu.gameScreen.
            this.continueMenu.gameScreen = new GameCanvas(this.continueMenu, this);
            this.scoreBoard.savePrevGame(1, 0, 0);
            MenuCanvas.resetGameState();
            // Setting loading before the timer starts makes the first repaint already show a
            // loading frame and blocks menu keys.
            this.loading = true;
            System.out.println("?????????????????TIMER ONCE STARTTIMER>>>>>>>>>>>>>>>>>>>>>>>>>");
            // The timer is created only when none is running, so repeated starts do not stack
            // timers.
            if (this.animationTimer == null) {
                this.animationTimer = new Timer();
                this.animationTimer.schedule(new GameRepaintTask(this), 0L, 100L);
            }

            // A new game always loads the level 1 image.
            this.loadImageAsync(1);
        }

    }

    /**
     * Runs loadImage on its own thread so network and file input do not block key and paint
     * handling. PageLoader then clears loading and stops the animation timer. If the thread cannot
     * be started, the failure is only printed and loading stays set.
     */
    public final void loadImageAsync(int level) {
        try {
            (new Thread(new PageLoader(this, level))).start();
        } catch (Exception e) {
            System.out.println((new StringBuffer("Exception Found in cityList ")).append(e).toString());
        }

    }

    /**
     * The alert stays up until the user dismisses it, because its timeout is FOREVER.
     */
    private void showAlert(String title, String text) {
        this.alert = new Alert(title, text, null, AlertType.INFO);
        this.alert.setTimeout(Alert.FOREVER);
        this.host.midlet.switchScreen(this.alert);
    }

    /**
     * The feed request URL doubles as the cache key. ScoreStore.names, values and recordIds are
     * parallel arrays holding the URL, the stored file path and the record id. On a stored copy
     * the image is read from that file; if reading fails, the record is deleted and the feed is
     * used. Either way, success starts the game timers and shows the game screen, and any
     * exception ends in the connection alert.
     */
    public final void loadImage(int level) {
        try {
            String url;
            imageUrl = url = (new StringBuffer("http://feed.example/ImageApps/ImgFeed.aspx?Pid=")).append(AdBanner.getProductId()).append("&Imgsize=232*312&Label=").append(level).toString();
            System.out.println(url);
            boolean cached = false;
            int cachedIndex = 0;
            // The store is reloaded before the scan so the name list reflects what is currently
            // saved.
            this.host.midlet.scoreStore.loadRecords();
            System.out.println((new StringBuffer("RMS Length ")).append(ScoreStore.names.length).toString());

            // look for an already stored copy of this image
            for (int i = 0; i < ScoreStore.names.length; ++i) {
                System.out.println((new StringBuffer("RMS Path ")).append(ScoreStore.names[i]).toString());
                // The first exact match wins; later duplicates of the same URL are never looked
                // at.
                if (ScoreStore.names[i].equals(url)) {
                    cachedIndex = i;
                    cached = true;
                    break;
                }
            }

            if (cached) {
                System.out.println((new StringBuffer("RMS path ")).append(ScoreStore.values[cachedIndex]).toString());
                FileConnection connection = (FileConnection) Connector.open(ScoreStore.values[cachedIndex], Connector.READ);
                InputStream stream = null;

                try {
                    // With no connection the stream stays null, and Image.createImage then throws,
                    // which sends control to the download fallback below.
                    if (connection != null) {
                        stream = connection.openInputStream();
                    }

                    loadedImage = Image.createImage(stream);
                    System.out.println((new StringBuffer("Image ")).append(this.continueMenu.gameScreen.imageScreen.image).toString());
                    // Timers start before the screen switch so the game is running when it becomes
                    // visible. Only this stored-file path clears loading itself; the download
                    // paths leave that to PageLoader.
                    this.continueMenu.startTimer();
                    this.continueMenu.gameScreen.imageScreen.stopRepaintTimer();
                    this.loading = false;
                    // Level-specific setup runs before the game timer starts.
                    this.startLevel(level);
                    this.continueMenu.gameScreen.startTimer();
                    if (AdBanner.isAdsEnabled()) {
                        AdBanner.setScreenChanged(true);
                    }

                    // The image is handed to the game screen before the switch, so its first paint
                    // already has the picture.
                    this.continueMenu.gameScreen.imageScreen.image = loadedImage;
                    this.continueMenu.gameScreen.owner.host.host.midlet.setScreen(this.continueMenu.gameScreen);
                    if (AdBanner.isAdsEnabled() && AdBanner.hasTopAd()) {
                        AdBanner.setScreenChanged(true);
                    }
                    return;
                } catch (Exception e) {
                    // the stored copy could not be read: forget it and download the image again
                    this.host.midlet.scoreStore.deleteRecord(ScoreStore.recordIds[cachedIndex]);
                    String response = this.urlResolver.getDataFromUrl(url);
                    System.out.println((new StringBuffer("---------------------image----->>>>>>>>>>>>>>>>>>>>>>>>>>>>>")).append(response).toString());
                    this.imageFetcher.parseXml(response);
                    if (this.imageFetcher.imagePath.trim().length() > 1 && this.imageFetcher.imagePath.trim().startsWith("http://")) {
                        loadedImage = null;
                        // If the image itself cannot be loaded, the method returns with no alert
                        // and no screen switch; the menu stays current once PageLoader clears
                        // loading.
                        if ((loadedImage = this.imageFetcher.loadImage(this.imageFetcher.imagePath)) != null) {
                            System.out.println((new StringBuffer("Image----------- ")).append(loadedImage).toString());
                            this.continueMenu.gameScreen.imageScreen.stopRepaintTimer();
                            this.continueMenu.startTimer();
                            this.startLevel(level);
                            this.continueMenu.gameScreen.startTimer();
                            if (AdBanner.isAdsEnabled()) {
                                AdBanner.setScreenChanged(true);
                            }

                            this.continueMenu.gameScreen.imageScreen.image = loadedImage;
                            this.continueMenu.gameScreen.owner.host.host.midlet.setScreen(this.continueMenu.gameScreen);
                            if (AdBanner.isAdsEnabled() && AdBanner.hasTopAd()) {
                                AdBanner.setScreenChanged(true);
                            }
                        }
                        return;
                    }

                    this.showAlert(" Connection Error!", "No data found. Please try later.");
                    System.out.println("--------------No Image Found----------");
                    return;
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                    connection.close();
                }
            }

            // Reached when no stored copy matches. This is the same feed request, parse and
            // validation as the fallback above.
            String response = this.urlResolver.getDataFromUrl(url);
            System.out.println((new StringBuffer("---------------------image----->>>>>>>>>>>>>>>>>>>>>>>>>>>>>")).append(response).toString());
            this.imageFetcher.parseXml(response);
            if (this.imageFetcher.imagePath.trim().length() > 1 && this.imageFetcher.imagePath.trim().startsWith("http://")) {
                loadedImage = null;
                if ((loadedImage = this.imageFetcher.loadImage(this.imageFetcher.imagePath)) != null) {
                    this.continueMenu.gameScreen.imageScreen.stopRepaintTimer();
                    System.out.println((new StringBuffer("Image----------- ")).append(loadedImage).toString());
                    this.continueMenu.startTimer();
                    this.startLevel(level);
                    this.continueMenu.gameScreen.startTimer();
                    if (AdBanner.isAdsEnabled()) {
                        AdBanner.setScreenChanged(true);
                    }

                    this.continueMenu.gameScreen.imageScreen.image = loadedImage;
                    this.continueMenu.gameScreen.owner.host.host.midlet.setScreen(this.continueMenu.gameScreen);
                    if (AdBanner.isAdsEnabled() && AdBanner.hasTopAd()) {
                        AdBanner.setScreenChanged(true);
                    }
                }
                return;
            }

            this.showAlert(" Connection Error!", "No data found. Please try later.");
            System.out.println("--------------No Image Found----------");
        } catch (Exception e) {
            this.showAlert(" Connection Error!", "No data found. Please try later.");
        }

    }

    /**
     * Level 1 needs no extra setup. Levels 2 to 5 each call their own start routine, and any other
     * level is passed over without setup.
     */
    private void startLevel(int level) {
        if (level != 1) {
            if (level == 2) {
                this.continueMenu.gameScreen.levelScreens.startLevelTwo();
            } else if (level == 3) {
                this.continueMenu.gameScreen.levelScreens.startLevelThree();
            } else if (level == 4) {
                this.continueMenu.gameScreen.levelScreens.startLevelFour();
            } else if (level == 5) {
                this.continueMenu.gameScreen.levelScreens.startLevelFive();
            }
        }

    }

    /**
     * The shared scroll position is reset so the help text opens at its top. The text is set
     * before the screen switch so the first paint shows it.
     */
    private void showHelpScreen() {
        ScrollText.scrollY = 0;
        ScrollText.scrollPosition = 0;
        if (AdBanner.isAdsEnabled()) {
            AdBanner.setScreenChanged(true);
        }

        this.helpScreen.setHelpText(GameInfo.description);
        this.host.midlet.setScreen(this.helpScreen);
    }

    private void showScoreScreen() {
        if (AdBanner.isAdsEnabled()) {
            AdBanner.setScreenChanged(true);
        }

        this.host.midlet.setScreen(this.scoreBoard);
    }

    /**
     * While loading, every key is ignored and nothing is repainted. Otherwise the select keys (raw
     * codes -5 and -6, and the 5 key) first open a highlighted top or bottom ad when ads are on,
     * then run the menu action at the current index. Every key then goes to the menu for
     * navigation.
     */
    public final void keyPressed(int keyCode) {
        if (!this.loading) {
            if (keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5) {
                int index = this.menu.selected;
                if (AdBanner.isAdsEnabled()) {
                    System.out.println("........................Check there...........................");
                    if (AdBanner.isTopAdSelected()) {
                        if (AdBanner.hasTopAd()) {
                            System.out.println("----------TOP ADD HIT----------");
                            AdBanner.openTopAd();
                        }
                    } else if (AdBanner.isBottomAdSelected() && AdBanner.hasBottomAd()) {
                        System.out.println("----------BOTTOM ADD HIT----------");
                        AdBanner.openBottomAd();
                    }
                }

                System.out.println((new StringBuffer(".........................start ok key pressed   index............................")).append(index).toString());
                System.out.println((new StringBuffer(".........................start ok key pressed   selectionIndex............................")).append(this.selectedIndex).toString());
                // Uses the flags stored by createMenu, not the current ad settings, so the indices
                // match the list on screen. Each optional entry shifts the later actions by one:
                // without extra entry or Remove Ads, index 2 is About; with both, index 2 opens
                // the extra entry, 3 resets the game and 4 is About. The ads-on and ads-off tables
                // are identical.
                if (AdBanner.isAdsEnabled()) {
                    if (!this.extraEntryEnabled) {
                        if (this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  1..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                StartMidlet.resetGame();
                            } else if (this.menu.selected == 3) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 4) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 5) {
                                // On Exit, the exit screen goes through AdBanner when ads are
                                // enabled; otherwise it is set directly on the display.
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        } else if (!this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  2..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 3) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 4) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        }
                    } else if (this.extraEntryEnabled) {
                        if (this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  3..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                AdBanner.openExtraEntry();
                            } else if (this.menu.selected == 3) {
                                StartMidlet.resetGame();
                            } else if (this.menu.selected == 4) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 5) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 6) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        } else if (!this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  4..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                AdBanner.openExtraEntry();
                            } else if (this.menu.selected == 3) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 4) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 5) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        }
                    }
                } else if (!AdBanner.isAdsEnabled()) {
                    if (!this.extraEntryEnabled) {
                        if (this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  5..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                StartMidlet.resetGame();
                            } else if (this.menu.selected == 3) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 4) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 5) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        } else if (!this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  6..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 3) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 4) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        }
                    } else if (this.extraEntryEnabled) {
                        if (this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  7..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                AdBanner.openExtraEntry();
                            } else if (this.menu.selected == 3) {
                                StartMidlet.resetGame();
                            } else if (this.menu.selected == 4) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 5) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 6) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        } else if (!this.removeAdsEnabled) {
                            System.out.println("...................Ok Keyy Pressed  8..........");
                            if (this.menu.selected == 0) {
                                this.startGame();
                            } else if (this.menu.selected == 1) {
                                this.showScoreScreen();
                            } else if (this.menu.selected == 2) {
                                AdBanner.openExtraEntry();
                            } else if (this.menu.selected == 3) {
                                this.host.midlet.showAbout();
                            } else if (this.menu.selected == 4) {
                                this.showHelpScreen();
                            } else if (this.menu.selected == 5) {
                                if (AdBanner.isAdsEnabled()) {
                                    AdBanner.showScreen(AdBanner.getExitScreen());
                                } else {
                                    this.host.midlet.display.setCurrent(AdBanner.getExitScreen());
                                }
                            }
                        }
                    }
                }

                System.out.println("........................Check there...........................");
                // Any select key stops the one-second clock, even when the index matched no
                // action.
                this.stopClock();
            }

            this.menu.handleKey(keyCode);
            this.repaint();
        }
    }

    /**
     * Called by the task that startClock schedules each second. With a refresh interval of 30, ads
     * are refreshed every 30th tick and the counter is reset to 0. serviceRepaints makes the
     * repaint finish before the call returns.
     */
    public final void tick() {
        ++this.idleTicks;
        if (AdBanner.isAdsEnabled()) {
            if (this.idleTicks >= AdBanner.getRefreshInterval()) {
                AdBanner.refreshAds();
                this.idleTicks = 0;
            }
        }

        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Cancelling and clearing the field lets startGame create a new timer later. The final repaint
     * draws the menu without a loading frame, since PageLoader clears loading before calling this.
     */
    public final void stopAnimation() {
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
            this.repaint();
        }

    }

    /**
     * The first tick fires at once (delay 0), then one every 1000 ms. A running clock is left as
     * it is.
     */
    public final void startClock() {
        System.out.println("?????????????????TIMER ONCE STARTTIMER>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (this.secondTimer == null) {
            this.secondTimer = new Timer();
            this.secondTimer.schedule(new MainTick(this), 0L, 1000L);
        }

    }

    /**
     * Clearing the field after cancelling lets startClock build a new timer, since a cancelled
     * Timer cannot be scheduled again.
     */
    private void stopClock() {
        if (this.secondTimer != null) {
            this.secondTimer.cancel();
            this.secondTimer = null;
        }

    }
}
