/*
 * Full-screen in-game menu offering Continue, New Game and Back, drawn over the host's logo and
 * driven by key presses. Choosing Continue or New Game builds a fresh GameCanvas and rewrites the
 * static game state held in GameCanvas, StatusBar, LevelController and GameSprites. It then starts
 * a repeating timer and hands the chosen level number to the host's asynchronous image loader.
 * While the host's loading flag is set, keys are ignored and each paint steps a ten-frame
 * animation. When AdBanner reports active, the selection index can also move onto two banner slots
 * past the menu items, and the banners' focus flags are kept in step with it.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class MenuCanvas extends Canvas {

   public MainCanvas host;
   /**
    * Replaced with a new GameCanvas each time Continue or New Game is chosen.
    */
   public GameCanvas gameScreen;
   private int screenHeight;
   private int screenWidth;
   /**
    * Index of the highlighted row: 0 to 2 for the menu items and -1 for none. With ads active, 3
    * stands for the bottom banner and 4 for the top one.
    */
   public int selectedIndex = 0;
   private String[] menuItems = { "Continue", "New Game", "Back" };
   private boolean initialized = false;
   private Timer timer;
   /**
    * Ten loading-animation frames loaded from /animation/1.png to /animation/10.png. A failed load
    * ends the loop and leaves that slot and the later ones null.
    */
   private Image[] animFrames;
   private int animIndex = 0;

   public MenuCanvas(MainCanvas host) {
      this.setFullScreenMode(true);
      this.host = host;
      // Screen size is read once here, and paint lays out the panel and rows from these saved
      // values.
      this.screenHeight = this.getHeight();
      this.screenWidth = this.getWidth();
      // With ads active the menu opens with no row highlighted, so the first down press lands on
      // Continue and the first up press on a banner.
      if (AdBanner.isActive()) {
         this.selectedIndex = -1;
      } else {
         this.selectedIndex = 0;
      }

      try {
         this.animFrames = new Image[10];

         for(int i = 0; i < 10; ++i) {
            this.animFrames[i] = Image.createImage(new StringBuffer("/animation/").append(i + 1).append(".png").toString());
         }
      } catch (Exception e) {
      }

   }

   public final void paint(Graphics g) {
      g.setFont(MainCanvas.boldFont);
      g.setColor(0, 191, 255);
      this.host.drawLogo(g);
      // The button background is scaled to its own width and 40 pixels less height, then centred
      // on the screen as the panel behind the rows.
      Image sized = Images.scaleImage(Images.buttonBg, Images.buttonBg.getWidth() , Images.buttonBg.getHeight() - 40);
      g.drawImage(sized, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      int cx = this.screenWidth / 2;
      // The first row's centre sits half the stacked bar height above the screen centre, moved
      // down 15. For example, a 320-pixel screen with three 30-pixel bars gives 160 - 3*30/2 + 15
      // = 130, and the later rows follow at 161 and 192.
      int y = this.screenHeight / 2 - this.menuItems.length * Images.menubar.getHeight() / 2 + 15;

      for(int i = 0; i < this.menuItems.length; ++i) {
         int textWidth = MainCanvas.plainFont.stringWidth(this.menuItems[i]);
         g.setColor(0, 191, 255);
         // Only the row matching selectedIndex gets the selected bar, so with -1 or a banner index
         // every row shows the other bar.
         if (i == this.selectedIndex) {
            g.drawImage(Images.menubarSelected, cx, y, Graphics.HCENTER | Graphics.VCENTER);
         } else {
            g.drawImage(Images.menubarAltSelected, cx, y, Graphics.HCENTER | Graphics.VCENTER);
         }

         g.setColor(255, 255, 255);
         // The x offset uses the text's plainFont width to centre it. The y places the text 7
         // pixels below the bar's top edge, since the bar is drawn centred on y.
         g.drawString(this.menuItems[i], cx - textWidth / 2, y - Images.menubar.getHeight() / 2 + 7, Graphics.TOP | Graphics.LEFT);
         y = y + Images.menubar.getHeight() + 1;
      }

      if (AdBanner.isActive()) {
         // The clip is reset to the whole canvas before the overlay, so the overlay is not limited
         // by any earlier clip.
         g.setClip(0, 0, this.getWidth(), this.getHeight());
         ScreenPainter.paintOverlay(g, this.getWidth(), this.getHeight());
      }

      // While the host is loading, each paint draws the next animation frame 15 pixels above
      // centre and wraps the index to 0 after the tenth frame. The frames therefore advance only
      // as fast as repaints arrive.
      if (this.host.loading) {
         g.drawImage(this.animFrames[this.animIndex], this.getWidth() / 2, this.getHeight() / 2 - 15, Graphics.HCENTER | Graphics.VCENTER);
         ++this.animIndex;
         if (this.animIndex == this.animFrames.length) {
            this.animIndex = 0;
         }
      }

   }

   public final void keyPressed(int keyCode) {
      // All keys are ignored while the host's loading flag is set, which blocks a second selection
      // during a level load.
      if (!this.host.loading) {
         switch (keyCode) {
            // Key codes -6 and -5 and the 5 key all act as select.
            case -6:
            case -5:
            case KEY_NUM5:
               // A focused banner is opened first. Its index, 3 or 4, then matches no case below,
               // so no menu action runs as well.
               if (AdBanner.isActive()) {
                  if (AdBanner.isTopFocused()) {
                     AdBanner.openTop();
                  } else if (AdBanner.isBottomFocused()) {
                     AdBanner.openBottom();
                  }
               }

               switch (this.selectedIndex) {
                  // Continue resumes at the level stored in GameCanvas.level. A value outside 1 to
                  // 5 starts nothing, and the key press only repaints.
                  case 0:
                     // Level 1 restarts from the fresh-game defaults rather than from saved lives
                     // and score.
                     if (GameCanvas.level == 1) {
                        this.gameScreen = new GameCanvas(this, this.host);
                        resetGameState();
                        // The timer is started and loading is flagged before the load request, so
                        // input is already blocked when the load is asked for.
                        this.startTimer();
                        this.host.loading = true;
                        this.host.loadImageAsync(1);
                     } else if (GameCanvas.level == 2) {
                        // Levels 2 to 5 repeat one pattern: only that level's unlocked and active
                        // flags are set, and lives and score come from HighScoreCanvas's saved
                        // values. The goal becomes 70, 75, 80 or 85 percent, and the per-level
                        // counters are cleared.
                        this.gameScreen = new GameCanvas(this, this.host);
                        GameCanvas.level5Unlocked = false;
                        GameCanvas.level4Unlocked = false;
                        GameCanvas.level1Unlocked = false;
                        GameCanvas.level3Unlocked = false;
                        GameCanvas.level2Unlocked = true;
                        GameCanvas.level = 2;
                        StatusBar.lives = HighScoreCanvas.savedLives;
                        // The saved score seeds both totalScore and bonusPoints.
                        StatusBar.totalScore = StatusBar.bonusPoints = HighScoreCanvas.savedScore;
                        StatusBar.percentCleared = 0;
                        StatusBar.goalPercent = 70;
                        LevelController.levelTwoActive = true;
                        LevelController.levelFiveActive = false;
                        LevelController.levelFourActive = false;
                        LevelController.levelThreeActive = false;
                        LevelController.levelOneActive = false;
                        GameCanvas.resetPending = true;
                        GameSprites.bonusState = 0;
                        GameSprites.killerState = 0;
                        GameCanvas.levelComplete = false;
                        GameCanvas.rowsFilled = 0;
                        GameCanvas.levelTicks = 0;
                        GameCanvas.paused = false;
                        GameCanvas.menuOpen = true;
                        GameSprites.oneUpCount = 0;
                        GameCanvas.gameOver = false;
                        GameCanvas.cycleCount = 0;
                        GameCanvas.tickCount = 0;
                        GameCanvas.frameCount = 0;
                        this.startTimer();
                        this.host.loading = true;
                        this.host.loadImageAsync(2);
                     } else if (GameCanvas.level == 3) {
                        this.gameScreen = new GameCanvas(this, this.host);
                        GameCanvas.level5Unlocked = false;
                        GameCanvas.level4Unlocked = false;
                        GameCanvas.level1Unlocked = false;
                        GameCanvas.level3Unlocked = true;
                        GameCanvas.level2Unlocked = false;
                        GameCanvas.level = 3;
                        StatusBar.lives = HighScoreCanvas.savedLives;
                        StatusBar.totalScore = StatusBar.bonusPoints = HighScoreCanvas.savedScore;
                        StatusBar.percentCleared = 0;
                        StatusBar.goalPercent = 75;
                        LevelController.levelThreeActive = true;
                        LevelController.levelFiveActive = false;
                        LevelController.levelFourActive = false;
                        LevelController.levelOneActive = false;
                        LevelController.levelTwoActive = false;
                        GameCanvas.resetPending = true;
                        GameSprites.bonusState = 0;
                        GameSprites.killerState = 0;
                        GameCanvas.levelComplete = false;
                        GameCanvas.rowsFilled = 0;
                        GameCanvas.levelTicks = 0;
                        GameCanvas.paused = false;
                        GameCanvas.menuOpen = true;
                        GameSprites.oneUpCount = 0;
                        GameCanvas.gameOver = false;
                        GameCanvas.cycleCount = 0;
                        GameCanvas.tickCount = 0;
                        GameCanvas.frameCount = 0;
                        this.startTimer();
                        this.host.loading = true;
                        this.host.loadImageAsync(3);
                     } else if (GameCanvas.level == 4) {
                        this.gameScreen = new GameCanvas(this, this.host);
                        GameCanvas.level5Unlocked = false;
                        GameCanvas.level4Unlocked = true;
                        GameCanvas.level1Unlocked = false;
                        GameCanvas.level3Unlocked = false;
                        GameCanvas.level2Unlocked = false;
                        GameCanvas.level = 4;
                        StatusBar.lives = HighScoreCanvas.savedLives;
                        StatusBar.totalScore = StatusBar.bonusPoints = HighScoreCanvas.savedScore;
                        StatusBar.percentCleared = 0;
                        StatusBar.goalPercent = 80;
                        LevelController.levelFourActive = true;
                        LevelController.levelFiveActive = false;
                        LevelController.levelOneActive = false;
                        LevelController.levelThreeActive = false;
                        LevelController.levelTwoActive = false;
                        GameCanvas.resetPending = true;
                        GameSprites.bonusState = 0;
                        GameSprites.killerState = 0;
                        GameCanvas.levelComplete = false;
                        GameCanvas.rowsFilled = 0;
                        GameCanvas.levelTicks = 0;
                        GameCanvas.paused = false;
                        GameCanvas.menuOpen = true;
                        GameSprites.oneUpCount = 0;
                        GameCanvas.gameOver = false;
                        GameCanvas.cycleCount = 0;
                        GameCanvas.tickCount = 0;
                        GameCanvas.frameCount = 0;
                        this.startTimer();
                        this.host.loading = true;
                        this.host.loadImageAsync(4);
                     } else if (GameCanvas.level == 5) {
                        this.gameScreen = new GameCanvas(this, this.host);
                        GameCanvas.level5Unlocked = true;
                        GameCanvas.level4Unlocked = false;
                        GameCanvas.level1Unlocked = false;
                        GameCanvas.level3Unlocked = false;
                        GameCanvas.level2Unlocked = false;
                        GameCanvas.level = 5;
                        StatusBar.lives = HighScoreCanvas.savedLives;
                        StatusBar.totalScore = StatusBar.bonusPoints = HighScoreCanvas.savedScore;
                        StatusBar.percentCleared = 0;
                        StatusBar.goalPercent = 85;
                        LevelController.levelFiveActive = true;
                        LevelController.levelOneActive = false;
                        LevelController.levelFourActive = false;
                        LevelController.levelThreeActive = false;
                        LevelController.levelTwoActive = false;
                        GameCanvas.resetPending = true;
                        GameSprites.bonusState = 0;
                        GameSprites.killerState = 0;
                        GameCanvas.levelComplete = false;
                        GameCanvas.rowsFilled = 0;
                        GameCanvas.levelTicks = 0;
                        GameCanvas.paused = false;
                        GameCanvas.menuOpen = true;
                        GameSprites.oneUpCount = 0;
                        GameCanvas.gameOver = false;
                        GameCanvas.cycleCount = 0;
                        GameCanvas.tickCount = 0;
                        GameCanvas.frameCount = 0;
                        this.startTimer();
                        this.host.loading = true;
                        this.host.loadImageAsync(5);
                     }
                     break;
                  // New Game resets to level 1 and passes 1, 0, 0 to the host scoreBoard's
                  // savePrevGame before loading level 1.
                  case 1:
                     this.gameScreen = new GameCanvas(this, this.host);
                     resetGameState();
                     this.host.scoreBoard.savePrevGame(1, 0, 0);
                     this.startTimer();
                     this.host.loading = true;
                     this.host.loadImageAsync(1);
                     break;
                  // Back rebuilds the host's menu, shows the host canvas and resets its selection.
                  // When ads are active it uses -1 with the top banner focused. The case then
                  // falls through to the empty default.
                  case 2:
                     this.host.createMenu();
                     this.host.host.midlet.display.setCurrent(this.host);
                     if (AdBanner.isActive()) {
                        this.host.selectedIndex = -1;
                        AdBanner.setTopFocused(true);
                     } else {
                        this.host.selectedIndex = 0;
                     }
                  default:
                     break;
               }
               break;
            case -2:
            case KEY_NUM8:
               // with ads on, the two indexes past the last item stand for the ad banners
               if (AdBanner.isActive()) {
                  // Down from the last item goes to the bottom banner if there is one, else to the
                  // top banner, else wraps to Continue. With three items and both banners, the
                  // cycle is 0, 1, 2, 3, 4, 0.
                  if (this.selectedIndex == this.menuItems.length - 1) {
                     if (AdBanner.hasBottom()) {
                        this.selectedIndex = this.menuItems.length;
                     } else if (AdBanner.hasTop()) {
                        this.selectedIndex = this.menuItems.length + 1;
                     } else {
                        this.selectedIndex = 0;
                     }
                  } else if (this.selectedIndex == this.menuItems.length) {
                     // From the bottom banner, down reaches the top banner or wraps to 0. From the
                     // top banner it always wraps to 0.
                     if (AdBanner.hasTop()) {
                        this.selectedIndex = this.menuItems.length + 1;
                     } else {
                        this.selectedIndex = 0;
                     }
                  } else if (this.selectedIndex == this.menuItems.length + 1) {
                     this.selectedIndex = 0;
                  } else {
                     // Any other index, including -1, steps down one.
                     ++this.selectedIndex;
                  }

                  // The focus flags are set from the new index, so at most one banner is focused,
                  // and none is focused when an item or nothing is highlighted.
                  if (this.selectedIndex == this.menuItems.length + 1) {
                     AdBanner.setTopFocused(true);
                     AdBanner.setBottomFocused(false);
                  } else if (this.selectedIndex == this.menuItems.length) {
                     AdBanner.setBottomFocused(true);
                     AdBanner.setTopFocused(false);
                  } else {
                     AdBanner.setTopFocused(false);
                     AdBanner.setBottomFocused(false);
                  }
               } else if (this.selectedIndex == this.menuItems.length - 1) {
                  this.selectedIndex = 0;
               } else {
                  ++this.selectedIndex;
               }
               break;
            case -1:
            case KEY_NUM2:
               if (AdBanner.isActive()) {
                  // Up from -1 goes to the top banner, else the bottom banner, else the last item,
                  // whichever exists first.
                  if (this.selectedIndex < 0) {
                     if (AdBanner.hasTop()) {
                        this.selectedIndex = this.menuItems.length + 1;
                     } else if (AdBanner.hasBottom()) {
                        this.selectedIndex = this.menuItems.length;
                     } else {
                        this.selectedIndex = this.menuItems.length - 1;
                     }
                  } else if (this.selectedIndex == this.menuItems.length + 1) {
                     // Up from the top banner reaches the bottom banner or the last item. From the
                     // bottom banner it always reaches the last item.
                     if (AdBanner.hasBottom()) {
                        this.selectedIndex = this.menuItems.length;
                     } else {
                        this.selectedIndex = this.menuItems.length - 1;
                     }
                  } else if (this.selectedIndex == this.menuItems.length) {
                     this.selectedIndex = this.menuItems.length - 1;
                  } else {
                     // Other indexes step up one, so up from Continue gives -1, which highlights
                     // nothing, and the next up press continues from the -1 rule above.
                     --this.selectedIndex;
                  }

                  if (this.selectedIndex == this.menuItems.length + 1) {
                     AdBanner.setTopFocused(true);
                     AdBanner.setBottomFocused(false);
                  } else if (this.selectedIndex == this.menuItems.length) {
                     AdBanner.setBottomFocused(true);
                     AdBanner.setTopFocused(false);
                  } else {
                     AdBanner.setTopFocused(false);
                     AdBanner.setBottomFocused(false);
                  }
               } else if (this.selectedIndex == 0) {
                  // Without ads the index simply wraps between 0 and the last item in both
                  // directions.
                  this.selectedIndex = this.menuItems.length - 1;
               } else {
                  --this.selectedIndex;
               }
         }

         // Every key not swallowed by loading triggers a repaint, including keys that changed
         // nothing.
         this.repaint();
      }
   }

   /**
    * Puts all shared static game state back to a new game at level 1: five lives, zero score, a 65
    * percent goal, only level 1's flags set and every counter cleared. Continue at level 1 and New
    * Game both call it.
    */
   public static void resetGameState() {
      GameCanvas.level5Unlocked = false;
      GameCanvas.level4Unlocked = false;
      GameCanvas.level1Unlocked = true;
      GameCanvas.level3Unlocked = false;
      GameCanvas.level2Unlocked = false;
      GameCanvas.level = 1;
      StatusBar.lives = 5;
      StatusBar.bonusPoints = 0;
      StatusBar.totalScore = 0;
      StatusBar.percentCleared = 0;
      StatusBar.goalPercent = 65;
      LevelController.levelOneActive = true;
      LevelController.levelFiveActive = false;
      LevelController.levelFourActive = false;
      LevelController.levelThreeActive = false;
      LevelController.levelTwoActive = false;
      GameCanvas.resetPending = true;
      GameCanvas.cycleCount = 0;
      GameCanvas.tickCount = 0;
      GameCanvas.frameCount = 0;
      GameCanvas.levelComplete = false;
      GameCanvas.rowsFilled = 0;
      GameCanvas.levelTicks = 0;
      GameCanvas.paused = false;
      GameCanvas.menuOpen = true;
      GameSprites.bonusState = 0;
      GameSprites.killerState = 0;
      GameSprites.oneUpCount = 0;
      GameCanvas.gameOver = false;
   }

   public final void startTimer() {
      System.out.println("?????????????????TIMER ONCE STARTTIMER>>>>>>>>>>>>>>>>>>>>>>>>>");
      // The timer is created only once, so repeated selections do not stack extra 100 ms
      // SplashRepaintTask schedules on this canvas.
      if (this.timer == null) {
         this.timer = new Timer();
         this.timer.schedule(new SplashRepaintTask(this), 0L, 100L);
      }

   }
}
