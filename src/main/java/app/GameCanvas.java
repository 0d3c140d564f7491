/*
 * Runs one round of a grid-capture game on an MIDP canvas, with `paint` doing both the drawing and
 * all of the game logic for each frame, so every repaint advances the game by one step. A
 * `java.util.Timer` started in the constructor schedules a `GameTick` after 500 ms and then every
 * 100 ms. The cursor moves over a tile board in 4-pixel cells and stamps the level's trail tile
 * into each cell it crosses. Enemies bounce diagonally, and touching the trail or the cursor costs
 * a life. When `StatusBar.percentCleared` reaches a per-level threshold, `paint` fills the board,
 * adds a bonus, wipes it row by row and then calls `startLevel`. `keyPressed` sets the direction
 * and handles pausing, the menu, score saving and banner selection, while much of the state is
 * static and shared with `StatusBar`, `GameSprites`, `FillController` and `LevelController`.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

/**
 * Because most fields are static, a new `GameCanvas` inherits the values left by the previous one
 * unless the constructor resets them, and the constructor resets only some of them.
 */
public final class GameCanvas extends Canvas {
	private static String[] landscapeWarning = {" The application does ", "not support Landscape mode.",
			"Please shift your device", " to portrait mode." };
	/**
	 * Top pixel row of the board; `paint` subtracts it from a y coordinate before dividing by 4 to
	 * get a board row, so cursor y 36 with `boardTop` 20 lands in row 4.
	 */
	public static int boardTop;
	public MenuCanvas owner;
	public TileBackground board;
	/**
	 * Number of enemy slots that `paint` loops over; 2 at start, 3 after a level-2 or level-3
	 * reset and 4 after a level-4 or level-5 reset, and it must always equal `enemies.length`.
	 */
	private static int spriteCount = 2;
	/**
	 * Counts the `Cell` objects created for the current enemy set; it is zeroed and counted again
	 * each time `enemies` is rebuilt.
	 */
	public int activeCount = 0;
	/**
	 * Up to 8 snapshots taken at the cursor's turning points; `markCount` is the next slot to
	 * fill.
	 */
	public Snapshot marks[] = new Snapshot[8];
	/**
	 * One `Cell` per enemy; its length is kept equal to `spriteCount` because every enemy loop
	 * runs to `spriteCount`.
	 */
	private Cell enemies[] = new Cell[spriteCount];
	public StatusBar stats;
	private FillController fillController;
	private GameSprites gameSprites;
	public LevelController levelScreens;
	public ImageCanvas imageScreen;
	private Timer timer;
	public static int frameCount = 0;
	public static int tickCount = 0;
	public static int cycleCount = 0;
	/**
	 * Current level from 1 to 5; it selects the trail and fill tile numbers, the clear threshold,
	 * the enemy count and which bonus sprites are active.
	 */
	public static int level = 1;
	public static boolean level1Unlocked, level2Unlocked, level3Unlocked,
			level4Unlocked, level5Unlocked;
	/**
	 * Read by `paint` at levels 2 to 5 to rebuild the enemy set at that level's size, and cleared
	 * once that is done; at level 1 no branch handles it, so it stays set.
	 */
	public static boolean resetPending=false;
	/**
	 * Cursor step per frame in pixels, set by `keyPressed` to 4, -4 or 0 on each axis.
	 */
	private int dx=0;
	private int dy=0;
	private int screenWidth;
	private int screenHeight;
	public Font font;
	/**
	 * Pixel position of the cursor sprite's reference pixel, clamped by `paint` to the board area.
	 */
	public static int cursorX=0;
	public static int cursorY=0;
	/**
	 * Counts frames spent moving on the board since the last change of direction.
	 */
	public static int moveCounter=0;
	public static int markCount=0;
	public static int lastX=0;
	public static int lastY=0;
	/**
	 * Where the cursor returns after an enemy hit or after 8 marks build up; `paint` copies it
	 * from `marks[0]` in the second case.
	 */
	public static int spawnX=0;
	public static int spawnY=0;
	/**
	 * Compared against "up", "down", "left" and "right"; the starting values match none of these,
	 * so no movement branch runs before the first direction key.
	 */
	public static String direction="tomas";
	public static String lastDirection="tomas123";
	/**
	 * Set when the cursor runs into its own trail; while set, `processBallMove` is skipped, and
	 * the next `keyPressed` that unlocks the cursor clears it.
	 */
	private boolean cellCleared=false;
    /**
     * Fixed 240 by 320 layout set in the constructor, used for enemy bounces and edge tests, while
     * the cursor clamp uses the real screen size instead.
     */
    public static int designWidth=0;
    public static int designHeight=0;
	public Sprite cursorSprite;
	private Sprite enemySprite;
	/**
	 * While true the cursor does not move; the first key press after a lock clears it and resets
	 * the trail state.
	 */
	public static boolean cursorLocked=true;
	/**
	 * Switches `paint` from play mode to the end-of-level fill and wipe.
	 */
	public static boolean levelComplete=false;
	private Sprite bonusSpriteA, bonusSpriteB;
	/**
	 * Positions of the two patrolling sprites that appear from level 3 (A) and level 4 (B).
	 */
	private int bonusAX=50, bonusAY=23, bonusBX=0, bonusBY=50, bonusEdgeY;
	/**
	 * Leg flags for each bonus sprite's rectangular circuit; `firstFrame` moves both to their
	 * start point once per canvas.
	 */
	private boolean bonusADone, bonusAEdgeHit, bonusARetreat, bonusABottom,
			bonusBLeft, bonusBRight, bonusBDone, bonusBStarted, firstFrame = true;
	public static boolean paused=false, menuOpen=true, gameOver=false;
	/**
	 * Counts calls to `refresh` so that banner ads are reloaded only every so many repaints.
	 */
	private int repaintCount=0;
	/**
	 * `rowsFilled` is how many rows the end-of-level wipe has cleared; `levelTicks` counts frames
	 * since the level was completed, and the wipe starts after 45 of them.
	 */
	public static int rowsFilled=0, levelTicks=0;
	MainCanvas mainCanvas;

	/**
	 * Pauses when the canvas is hidden, but only while more than one life remains; hidden on the
	 * last life, the game keeps running toward the game-over path.
	 */
	public void hideNotify() {
		if (StatusBar.lives > 1)
			paused=true;
	}

	public void showNotify() {

	}

	/**
	 * Needs the `Images` to be loaded already, since every sprite is sized from its image;
	 * `startTimer` runs last so the first tick sees a fully built canvas.
	 */
	public GameCanvas(MenuCanvas m, MainCanvas a) {
		mainCanvas=a;
		setFullScreenMode(true);

		font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		cursorSprite=new Sprite(Images.ball, Images.ball.getWidth(),
				Images.ball.getHeight());
		enemySprite=new Sprite(Images.bullet, Images.bullet.getWidth(),
				Images.bullet.getHeight());
		new Sprite(Images.lineSelected,
				Images.lineSelected.getWidth(),
				Images.lineSelected.getHeight());
		new Sprite(Images.line,Images.line.getWidth(),
				Images.line.getHeight());
		designWidth=240;
		designHeight=320 ;
		owner=m;
		board=new TileBackground(this);
		new Snapshot(this);
		// Reset because the field is static and may still hold 3 or 4 from an earlier game.
		spriteCount=2;
		for (int i=0; i < spriteCount; i++) {
			enemies[i]=new Cell(this);
			activeCount++;
		}
		stats=new StatusBar(this);
		fillController =new FillController(this);
		gameSprites=new GameSprites(this);
		levelScreens=new LevelController(this);
		imageScreen=new ImageCanvas(this);
		// These statics outlive a canvas, so the cursor is put back locked at (0, `boardTop`) for
		// the new game.
		markCount=0;
		GameCanvas.moveCounter=0;
		GameCanvas.cursorLocked=true;
		GameCanvas.cursorX=0;
		spawnX=0;
		GameCanvas.cursorY=GameCanvas.boardTop;
		spawnY=GameCanvas.boardTop;
		GameCanvas.lastY=GameCanvas.boardTop;
		dx=0;
		dy=0;
		// Read once; `sizeChanged` is empty, so these values never follow a later size change.
		screenWidth=getWidth();
		screenHeight=getHeight();
		timer=new Timer();
		level5Unlocked=false;
		level4Unlocked=false;
		level3Unlocked=false;
		level2Unlocked=false;
		// Only level 1 starts unlocked; every level-specific branch in `paint` also checks its
		// unlock flag.
		level1Unlocked=true;
		bonusSpriteA=new Sprite(Images.redCorner, Images.redCorner.getWidth(),
				Images.redCorner.getHeight());
		bonusSpriteB=new Sprite(Images.redCorner, Images.redCorner.getWidth(),
				Images.redCorner.getHeight());
		// Chained assignments set `bonusAX` and `bonusBY` to 12 and `bonusBX` and `bonusAY` to 1;
		// the first frame at level 3 or higher then moves `bonusAX` and `bonusBY` to 50.
		bonusAX=(bonusBY=12);
		bonusBX=(bonusAY=1);
		// Parked off screen because the collision tests at the end of `paint` run at every level,
		// and these sprites are moved onto the board only from level 3 or 4.
		bonusSpriteA.setRefPixelPosition(-50, -50);
		bonusSpriteB.setRefPixelPosition(-50, -50);
		bonusABottom=false;
		bonusARetreat=false;
		bonusAEdgeHit=false;
		bonusADone=false;
		bonusBStarted=false;
		bonusBDone=false;
		bonusBLeft=false;
		bonusBRight=false;
		startTimer();
	}

	/**
	 * Left empty, so `screenWidth` and `screenHeight` keep the sizes read in the constructor.
	 */
	public void sizeChanged(int width, int height) {

	}

	/**
	 * Clears to white, then either runs the end-of-level sequence or does one full game step
	 * (enemies, cursor, trail, fill, bonus sprites, lives) and draws the result, and finally
	 * repaints the top banner.
	 */
	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.setFont(font);
		if (levelComplete) {
			if (AdBanner.isActive() && AdBanner.hasTopAd())
				AdBanner.selectTop(true);
			// Counts frames after completion; nothing is wiped until more than 45 frames have
			// passed.
			levelTicks++;
			board.tiles.setPosition(4, boardTop);
			board.tiles.paint(g);
			stats.drawTotals(g);
			if (levelTicks > 45) {
				if (level == 1) {
					if (imageScreen.image != null) {
						g.drawImage(imageScreen.image, 4, boardTop, Graphics.TOP | Graphics.LEFT);
					}
				} else if ((level == 2 || level == 3 || level == 4 || level == 5) && imageScreen.image != null) {
					g.drawImage(imageScreen.image, 4, boardTop, Graphics.TOP | Graphics.LEFT);
				}
				board.tiles.setPosition(4, boardTop);
				board.tiles.paint(g);
				// Incremented before the loop, so the first wipe frame clears rows 0 and 1; the
				// inner bounds test skips row indices past the last row once `rowsFilled` reaches
				// `rows`.
				rowsFilled++;
				// wipe the board row by row, one more row each frame
				for (int row = 0; row <= rowsFilled; row++) {
					for (int col = 0; col < TileBackground.cols; col++) {
						if (col >= 0 && col < TileBackground.cols && row >= 0 && row < TileBackground.rows)
							board.tiles.setCell(col, row, 0);
					}
				}
				// Once every row is wiped, the first unlocked level whose threshold
				// `percentCleared` meets is chosen and started; with levels 1 and 2 unlocked and
				// 62 percent cleared, level 1 is picked because its check comes first.
				if (rowsFilled >= TileBackground.rows) {
					if (level1Unlocked && 55 <= StatusBar.percentCleared) {
						level=1;
						startLevel();
					} else if (level2Unlocked && 60 <= StatusBar.percentCleared) {
						level=2;
						startLevel();
					} else if (level3Unlocked && 65 <= StatusBar.percentCleared) {
						level=3;
						startLevel();
					} else if (level4Unlocked && 70 <= StatusBar.percentCleared) {
						level=4;
						startLevel();
					} else if (level5Unlocked && 75 <= StatusBar.percentCleared) {
						level=5;
						startLevel();
					}
				}
			}
		} else if (!levelComplete) {
			// Draws the intro screen for the current level while `LevelController` flags it as
			// active.
			if (level1Unlocked && level==1 && LevelController.levelOneActive)
				levelScreens.drawLevelOne(g);
			else if (level2Unlocked && level==2 && LevelController.levelTwoActive)
				levelScreens.drawLevelTwo(g);
			else if (level3Unlocked && level==3 && LevelController.levelThreeActive)
				levelScreens.drawLevelThree(g);
			else if (level4Unlocked && level==4 && LevelController.levelFourActive)
				levelScreens.drawLevelFour(g);
			else if (level5Unlocked && level==5 && LevelController.levelFiveActive)
				levelScreens.drawLevelFive( g);
			int i;
			// Drops the old enemies and builds a new array at the new size: 3 for levels 2 and 3,
			// and 4 for levels 4 and 5.
			if (resetPending) {
				if(level==2 && resetPending) {
					resetPending=false;
					for (i=0; i < spriteCount; i++)
						if (enemies[i] != null)
							enemies[i]=null;
					activeCount=0;
					spriteCount=3;
					enemies=new Cell[spriteCount];
					for (i=0; i < spriteCount; i++) {
						enemies[i]=new Cell(this);
						activeCount++;
					}
				}
				else if (level==3 && resetPending) {
					resetPending=false;
					for (i=0; i < spriteCount; i++)
						if (enemies[i] != null)
							enemies[i]=null;
					activeCount=0;
					spriteCount=3;
					enemies=new Cell[spriteCount];
					for (i=0; i < spriteCount; i++) {
						enemies[i]=new Cell(this);
						activeCount++;
					}
				}
				else if (level==4 && resetPending) {
					resetPending=false;
					for (i=0; i < spriteCount; i++)
						if (enemies[i] != null)
							enemies[i]=null;
					activeCount=0;
					spriteCount=4;
					enemies = new Cell[spriteCount];
					for (i=0; i < spriteCount; i++) {
						enemies[i]=new Cell(this);
						activeCount++;
					}
				}
				else if (level==5 && resetPending) {
					resetPending=false;
					for (i=0; i < spriteCount; i++)
						if (enemies[i] != null)
							enemies[i]=null;
					activeCount=0;
					spriteCount=4;
					enemies=new Cell[spriteCount];
					for (i=0; i < spriteCount; i++) {
						enemies[i]=new Cell(this);
						activeCount++;
					}
				}
			}
			// `i` becomes the tile that fills the whole board on completion, equal to the level
			// number from 1 to 5, or 0 for any other level.
			i=0;
			if (level==1)
				i=1;
			else if (level==2)
				i=2;
			else if (level==3)
				i=3;
			else if (level==4)
				i=4;
			else if (level==5)
				i=5;
			// Zeroed on every play frame so that the next end-of-level wipe starts again from row
			// 0.
			rowsFilled=0;
			// Only the first branch whose flag is set and whose threshold (55, 60, 65, 70 or 75
			// percent) is met runs; it fills the board, sets `levelComplete` and pays the bonus.
			if (level1Unlocked && StatusBar.percentCleared >= 55) {
				fillController.resetBoard();
				int row;
				for (row=0; row < TileBackground.rows; row++) {
					for (int col=0; col < TileBackground.cols; col++)
						board.tiles.setCell(col, row, i);
				}
				if (row >= TileBackground.rows) {
					board.tiles.setPosition(4, 4);
					board.tiles.paint(g);
					levelComplete=true;
					// Bonus equals a third of `bonusPoints`, plus 4 per life, plus 3 times the
					// level; with 30 points, 3 lives and level 2 that is 10 + 12 + 6 = 28, so
					// `bonusPoints` becomes 58 and 58 is added to `totalScore`.
					StatusBar.bonus=(StatusBar.bonusPoints / 3
							+ (StatusBar.lives << 2) + level * 3);
					StatusBar.bonusPoints+=StatusBar.bonus;
					StatusBar.totalScore+=StatusBar.bonusPoints;
				}
			} else if (level2Unlocked && StatusBar.percentCleared >= 60) {
				fillController.resetBoard();
				int row;
				for (row=0; row < TileBackground.rows; row++) {
					for (int col=0; col < TileBackground.cols; col++)
						board.tiles.setCell(col, row, i);
				}
				if (row >= TileBackground.rows) {
					board.tiles.setPosition(4, 4);
					board.tiles.paint(g);
					levelComplete=true;
					StatusBar.bonus=(StatusBar.bonusPoints / 3
							+ (StatusBar.lives << 2) + level * 3);
					StatusBar.bonusPoints+=StatusBar.bonus;
					StatusBar.totalScore+=StatusBar.bonusPoints;
				}
			} else if (level3Unlocked && StatusBar.percentCleared >= 65) {
				fillController.resetBoard();
				int row;
				for (row=0; row < TileBackground.rows; row++) {
					for (int col=0; col < TileBackground.cols; col++)
						board.tiles.setCell(col, row, i);
				}
				if (row >= TileBackground.rows) {
					board.tiles.setPosition(4, 4);
					board.tiles.paint(g);
					levelComplete=true;
					StatusBar.bonus=(StatusBar.bonusPoints / 3
							+ (StatusBar.lives << 2) + level * 3);
					StatusBar.bonusPoints+=StatusBar.bonus;
					StatusBar.totalScore+=StatusBar.bonusPoints;
				}
			} else if (level4Unlocked && StatusBar.percentCleared >= 70) {
				fillController.resetBoard();
				int row;
				for (row=0; row < TileBackground.rows; row++) {
					for (int col=0; col < TileBackground.cols; col++)
						board.tiles.setCell(col, row, i);
				}
				if (row >= TileBackground.rows) {
					board.tiles.setPosition(4, 4);
					board.tiles.paint(g);
					levelComplete=true;
					StatusBar.bonus=(StatusBar.bonusPoints / 3
							+ (StatusBar.lives << 2) + level * 3);
					StatusBar.bonusPoints+=StatusBar.bonus;
					StatusBar.totalScore+=StatusBar.bonusPoints;
				}
			} else if (level5Unlocked && StatusBar.percentCleared >= 75) {
				fillController.resetBoard();
				int row;
				for (row=0; row < TileBackground.rows; row++) {
					for (int col=0; col < TileBackground.cols; col++)
						board.tiles.setCell(col, row, i);
				}
				if (row >= TileBackground.rows) {
					board.tiles.setPosition(4, 4);
					board.tiles.paint(g);
					levelComplete=true;
					StatusBar.bonus=(StatusBar.bonusPoints / 3
							+ (StatusBar.lives << 2) + level * 3);
					StatusBar.bonusPoints+=StatusBar.bonus;
					StatusBar.totalScore+=StatusBar.bonusPoints;
				}
			}
			board.tiles.setPosition(4, boardTop);
			board.tiles.paint(g);
			// Border 4 pixels in from the left, right and bottom edges of the clip, starting at
			// `boardTop`.
			g.setColor(0);
			g.drawRect(4, boardTop, g.getClipWidth() - 8,
					g.getClipHeight() - (boardTop + 4));
			g.setColor(255, 255, 255);
			// The cursor is drawn before it moves, so each frame shows where the previous step
			// left it.
			cursorSprite.setRefPixelPosition(cursorX, cursorY);
			cursorSprite.setFrame(0);
			cursorSprite.paint(g);
			if (!cursorLocked) {
				// Cells are stamped only while moving and strictly inside the clamp bounds, so a
				// cursor held at an edge marks nothing.
				if ((dx != 0 || dy != 0) && cursorX > 4
						&& cursorX < (screenWidth - Images.ball.getWidth() - 4)
						&& cursorY > boardTop
						&& cursorY < (screenHeight - Images.ball.getHeight() - 4)) {
					moveCounter++;
					// Board cells are 4 by 4 pixels with the origin at (4, `boardTop`), so cursorX
					// 20 falls in column 4.
					int cellX=((cursorX - 4) / 4);
					int cellY=((cursorY - boardTop) / 4);
					// mark the cell under the cursor with the level's trail tile
					if (cellX >= 0 && cellX < TileBackground.cols && cellY >= 0
							&& cellY < TileBackground.rows
							&& board.tiles.getCell(cellX, cellY) != 0)
					{
						// Trail tiles per level are 5, 4, 2, 3 and 1; cleared cells (tile 0) are
						// left as they are.
						if (level==1)
							board.tiles.setCell(cellX, cellY, 5);
						else if (level==2)
							board.tiles.setCell(cellX, cellY, 4);
						else if (level==3)
							board.tiles.setCell(cellX, cellY, 2);
						else if (level==4)
							board.tiles.setCell(cellX, cellY, 3);
						else if (level==5)
							board.tiles.setCell(cellX, cellY, 1);
					}
					// Checks the next cell in the direction of travel, and `replaceCellType` costs
					// a life if that cell already holds the trail.
					if (direction.equals("right")) {
						int nextX=(((cursorX - 4) / 4) + 1);
						int nextY=((cursorY - boardTop) / 4);
						if (nextX >= 0 && nextX < TileBackground.cols
								&& nextY >= 0 && nextY < TileBackground.rows)
							replaceCellType(nextX, nextY);
					}
					if (direction.equals("left")) {
						int nextX=(((cursorX - 4) / 4) - 1);
						int nextY=((cursorY - boardTop) / 4);
						if (nextX >= 0 && nextX < TileBackground.cols
								&& nextY >= 0 && nextY < TileBackground.rows)
							replaceCellType(nextX, nextY);
					}
					if (direction.equals("down")) {
						int nextX=((cursorX - 4) / 4);
						int nextY=(((cursorY - boardTop) / 4) + 1);
						if (nextX >= 0 && nextX < TileBackground.cols
								&& nextY >= 0 && nextY < TileBackground.rows)
							replaceCellType(nextX, nextY);
					}
					if (direction.equals("up")) {
						int nextX=((cursorX - 4) / 4);
						int nextY=(((cursorY - boardTop) / 4) - 1);
						if (nextX >= 0 && nextX < TileBackground.cols
								&& nextY >= 0 && nextY < TileBackground.rows)
							replaceCellType(nextX, nextY);
					}
				}
				// The travel axis moves by `dx` or `dy` adjusted by `GameSprites.killerState`, or
				// failing that by `bonusState`; going up with a `killerState` of 1 gives -4 + 1 =
				// -3 pixels, so a positive value slows the cursor and `bonusState` speeds it up.
				if (direction.equals("up")) {
					cursorX+=dx;
					if (GameSprites.killerState == 0
							&& GameSprites.bonusState == 0)
						cursorY+=dy;
					else if (GameSprites.killerState != 0)
						cursorY+=dy + GameSprites.killerState;
					else if (GameSprites.bonusState != 0)
						cursorY+=dy - GameSprites.bonusState;
				}
				if (direction.equals("down")) {
					cursorX+=dx;
					if (GameSprites.killerState == 0
							&& GameSprites.bonusState == 0)
						cursorY+=dy;
					else if (GameSprites.killerState != 0)
						cursorY+=dy - GameSprites.killerState;
					else if (GameSprites.bonusState != 0)
						cursorY+=dy + GameSprites.bonusState;
				}
				if (direction.equals("left")) {
					cursorY+=dy;
					if (GameSprites.killerState == 0
							&& GameSprites.bonusState == 0)
						cursorX+=dx;
					else if (GameSprites.killerState != 0)
						cursorX+=dx + GameSprites.killerState;
					else if (GameSprites.bonusState != 0)
						cursorX+=dx - GameSprites.bonusState;
				}
				if (direction.equals("right")) {
					cursorY+=dy;
					if (GameSprites.killerState == 0
							&& GameSprites.bonusState == 0)
						cursorX+=dx;
					else if (GameSprites.killerState != 0)
						cursorX+=dx - GameSprites.killerState;
					else if (GameSprites.bonusState != 0)
						cursorX+=dx + GameSprites.bonusState;
				}
				// Keeps the cursor within x from 4 to `screenWidth` minus ball width minus 4, and
				// y from `boardTop` to `screenHeight` minus ball height minus 4.
				if (cursorX <= 4)
					cursorX=4;
				if (cursorX >= (screenWidth - Images.ball.getWidth() - 4))
					cursorX=(screenWidth - Images.ball.getWidth() - 4);
				if (cursorY <= boardTop)
					cursorY=boardTop;
				if (cursorY >= (screenHeight - Images.ball.getHeight() - 4))
					cursorY=(screenHeight - Images.ball.getHeight() - 4);
				// On a turn, a snapshot is stored if there are fewer than 8 and the cursor is on
				// an uncleared cell; once there are 8, `markCount` goes back to 0 without storing.
				if (!lastDirection.equals(direction)) {
					// remember the turning point while the cursor is on the board
					if (markCount < 8) {
						int cellX=(cursorX - 4) / 4;
						int cellY=(cursorY - boardTop) / 4;
						if (cellX >= 0 && cellX < TileBackground.cols
								&& cellY >= 0 && cellY < TileBackground.rows
								&& board.tiles.getCell(cellX, cellY) != 0) {
							marks[markCount]=new Snapshot(this);
							markCount++;
						}
					} else
						markCount=0;
					lastDirection=direction;
					moveCounter=0;
				}
				lastX=cursorX;
				lastY=cursorY;
			}
			// Collected over all enemies and charged once after the loop, so several enemies
			// touching the cursor in one frame cost a single life.
			boolean enemyHit=false;
			// A single `enemySprite` is moved to each enemy in turn and painted, so `collidesWith`
			// tests that enemy's position against the cursor.
			for (int index=0; index < spriteCount; index++) {
				if (enemies[index] != null) {
					enemySprite.setRefPixelPosition(enemies[index].posX,
							enemies[index].posY);
					enemySprite.setFrame(0);
					enemySprite.paint(g);
					if (enemySprite.collidesWith(cursorSprite, true))
						enemyHit=true;
					int cellX=(enemies[index].posX - 4) / 4;
					int cellY=(enemies[index].posY - boardTop) / 4;
					int trailTile=0;
					int fillTile=0;
					// Trail and fill tile pairs by level: 5 to 1, 4 to 2, 2 to 3, 3 to 4 and 1 to
					// 5.
					if (level==1) {
						trailTile=5;
						fillTile=1;
					} else if (level==2) {
						trailTile=4;
						fillTile=2;
					} else if (level==3) {
						trailTile=2;
						fillTile=3;
					} else if (level==4) {
						trailTile=3;
						fillTile=4;
					} else if (level==5) {
						trailTile=1;
						fillTile=5;
					}
					// an enemy touching the trail costs a life and undoes the trail
					if (cellX >= 0 && cellX < TileBackground.cols
							&& cellY >= 0 && cellY < TileBackground.rows
							&& (enemies[index].owner.board.tiles.getCell(
									cellX, cellY) == trailTile)
							&& (cursorX > 4 || cursorY > boardTop
									|| cursorX < enemies[index].owner
											.getWidth() - 8 || cursorY < (enemies[index].owner
									.getHeight() - 8))) {
						for (int row=0; row < TileBackground.rows; row++) {
							for (int col=0; col < TileBackground.cols; col++) {
								if (enemies[index].owner.board.tiles
										.getCell(col, row) == trailTile)
									enemies[index].owner.board.tiles.setCell(
											col, row, fillTile);
							}
						}
						// Only slots below `markCount` are nulled; `markCount` itself keeps its
						// value here.
						for (int m=0; m < markCount; m++) {
							if (m < 8)
								enemies[index].owner.marks[m]=null;
						}
						StatusBar.lives--;
						StatusBar.bonusPoints-=5;
						GameSprites.killerState=0;
						GameCanvas.cursorX=GameCanvas.spawnX;
						GameCanvas.cursorY=GameCanvas.spawnY;
						GameCanvas.cursorLocked=true;
					}
					// Turns around at the edges of the 240 by 320 design area, 4 pixels in on the
					// left and at `boardTop` on the top; the vertical limit also uses the bullet
					// image's width.
					if (enemies[index].posX >= (GameCanvas.designWidth
							- Images.bullet.getWidth() - 4)) {
						enemies[index].movingLeft=true;
						enemies[index].movingRight=false;
					} else if (enemies[index].posX <= 4) {
						enemies[index].movingRight=true;
						enemies[index].movingLeft=false;
					}
					if (enemies[index].posY >= (GameCanvas.designHeight
							- Images.bullet.getWidth() - 4)) {
						enemies[index].movingUp=true;
						enemies[index].movingDown=false;
					} else if (enemies[index].posY <= GameCanvas.boardTop) {
						enemies[index].movingDown=true;
						enemies[index].movingUp=false;
					}
					// Each frame moves 4 pixels on both axes; `heading` stores a label for the
					// diagonal taken, which the look-ahead below maps to a neighbouring cell.
					if (enemies[index].movingLeft
							&& enemies[index].movingUp) {
						enemies[index].posX-=4;
						enemies[index].posY-=4;
						enemies[index].heading="right";
					} else if (enemies[index].movingLeft
							&& enemies[index].movingDown) {
						enemies[index].posX-=4;
						enemies[index].posY+=4;
						enemies[index].heading="up";
					} else if (enemies[index].movingRight
							&& enemies[index].movingUp) {
						enemies[index].posX+=4;
						enemies[index].posY-=4;
						enemies[index].heading="down";
					} else if (enemies[index].movingRight
							&& enemies[index].movingDown) {
						enemies[index].posX+=4;
						enemies[index].posY+=4;
						enemies[index].heading="left";
					}
					// An enemy that lands on a cleared cell jumps 20 pixels right and down, is
					// pulled back by half the canvas width or height if that passes the far edge,
					// and is nudged 20 pixels again if it ends up left of 0 or above `boardTop`.
					int posCellX=((enemies[index].posX - 4) / 4);
					int posCellY=(enemies[index].posY - GameCanvas.boardTop) / 4;
					// an enemy that lands on a cleared cell is pushed away
					if (posCellX >= 0 && posCellX < TileBackground.cols
							&& posCellY >= 0
							&& posCellY < TileBackground.rows
							&& (enemies[index].owner.board.tiles.getCell(
									posCellX, posCellY) == 0)) {
						System.out.println("Marek Blanck........");
						enemies[index].posX+=20;
						enemies[index].posY+=20;
						if (enemies[index].posX > (enemies[index].owner
								.getWidth() - (4 + enemies[index].owner.cursorSprite
								.getWidth())))
							enemies[index].posX-=enemies[index].owner
									.getWidth() / 2;
						if (enemies[index].posY > (enemies[index].owner
								.getHeight() - (4 + enemies[index].owner.cursorSprite
								.getWidth())))
							enemies[index].posY-=enemies[index].owner
									.getHeight() / 2;
						if (enemies[index].posX < 0)
							enemies[index].posX+=20;
						if (enemies[index].posY < GameCanvas.boardTop)
							enemies[index].posY+=20;
					}
					// "right" checks the cell one column left and one row up, "up" checks left and
					// down, "down" checks right and up, and "left" checks right and down.
					int aheadX=0;
					int aheadY=0;
					if (enemies[index].heading.equals("right")) {
						aheadX=(enemies[index].posX - 4) / 4 - 1;
						aheadY=((enemies[index].posY - GameCanvas.boardTop) / 4 - 1);
					} else if (enemies[index].heading.equals("up")) {
						aheadX=((enemies[index].posX - 4) / 4) - 1;
						aheadY=(enemies[index].posY - GameCanvas.boardTop) / 4 + 1;
					} else if (enemies[index].heading.equals("down")) {
						aheadX=((enemies[index].posX - 4) / 4) + 1;
						aheadY=(enemies[index].posY - GameCanvas.boardTop) / 4 - 1;
					} else if (enemies[index].heading.equals("left")) {
						aheadX=(enemies[index].posX - 4) / 4 + 1;
						aheadY=(enemies[index].posY - GameCanvas.boardTop) / 4 + 1;
					}
					// bounce off a cleared cell lying ahead
					if (aheadX >= 0 && aheadX < TileBackground.cols
							&& aheadY >= 0 && aheadY < TileBackground.rows
							&& board.tiles.getCell(aheadX, aheadY) == 0) {
						if (enemies[index].movingLeft
								&& enemies[index].movingUp) {
							enemies[index].movingRight=true;
							enemies[index].movingLeft=false;
							enemies[index].movingUp=false;
							enemies[index].movingDown=true;
						} else if (enemies[index].movingRight
								&& enemies[index].movingDown) {
							enemies[index].movingRight=false;
							enemies[index].movingLeft=true;
							enemies[index].movingUp=true;
							enemies[index].movingDown=false;
						} else if (enemies[index].movingDown
								&& enemies[index].movingLeft) {
							enemies[index].movingRight=true;
							enemies[index].movingLeft=false;
							enemies[index].movingUp=true;
							enemies[index].movingDown=false;
						} else if (enemies[index].movingUp
								&& enemies[index].movingRight) {
							enemies[index].movingRight=false;
							enemies[index].movingLeft=true;
							enemies[index].movingUp=false;
							enemies[index].movingDown=true;
						}
					}
				}
			}
			// With marks stored, reaching a board edge or any position where `FillController`
			// reports a possible fill writes a snapshot into slot `markCount` without advancing
			// it, or resets the board when all 8 are used, and then tries the fill once.
			if (markCount > 0) {
				if (cursorX <= 4
						|| cursorY <= boardTop
						|| cursorX >= (designWidth - (4 + Images.ball
								.getWidth()))
						|| cursorY >= (designHeight - (8 + 2 * Images.ball
								.getHeight()))
						|| fillController.canFillDown()
						|| fillController.canFillUp()
						|| fillController.canFillLeft() || fillController
						.canFillRight()) {
					if (markCount < 8) {
						marks[markCount]=new Snapshot(this);
					} else
						fillController.resetBoard();
					if (!cellCleared && !FillController.boardChanged) {
						try {
							// Any exception from the fill is printed, so the rest of the frame
							// still runs.
							fillController.processBallMove();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}
			} else {
				// Here the bottom-edge test uses the ball's width with a 4-pixel margin, while the
				// branch above uses twice the ball's height plus 8.
				int cellX=(cursorX - 4) / 4;
				int cellY=(cursorY - boardTop) / 4;
				int blank;
				if (cellX >= 0 && cellX < TileBackground.cols && cellY >= 0
						&& cellY < TileBackground.rows
						&& board.tiles.getCell(cellX, cellY) == 0)
					blank=1;
				else
					blank=0;
				// without marks, a trail that reaches an edge or a cleared cell is erased
				if ((blank != 0
						|| cursorX <= 4
						|| cursorY <= boardTop
						|| cursorX >= (designWidth - (4 + Images.ball
								.getWidth())) || cursorY >= (designHeight - (4 + Images.ball
						.getWidth()))) && markCount == 0) {
					// Trail cells are set to 0, the same value as cleared cells.
					int trailTile=0;
					if (level==1)
						trailTile=5;
					else if (level==2)
						trailTile=4;
					else if (level==3)
						trailTile=2;
					else if (level==4)
						trailTile=3;
					else if (level==5)
						trailTile=1;
					for (int row=0; row < TileBackground.rows; row++) {
						for (int col=0; col < TileBackground.cols; col++) {
							if (board.tiles.getCell(col, row) == trailTile)
								board.tiles.setCell(col, row, 0);
						}
					}
				}
			}
			frameCount++;
			tickCount++;
			cycleCount++;
			// Drawn after the board and the enemies, so these sprites appear on top of them.
			gameSprites.updateAndPaint(g);
			// Top row of bonus sprite A's path: 28 when a banner is active, so it runs below the
			// top ad, and 1 otherwise.
			if (AdBanner.isActive())
				bonusEdgeY=28;
			else
				bonusEdgeY=1;

			// An enemy touching the cursor costs a life and 5 points and resets the board, but
			// unlike a trail hit it leaves the cursor where it is.
			if (enemyHit) {
				StatusBar.lives--;
				StatusBar.bonusPoints-=5;
				fillController.resetBoard();
			}
			// From level 3, sprite A moves 4 pixels a frame right along the top, down the right
			// edge and back up, then left along the top; after that its flags clear and it
			// restarts at (4, 1).
			if (level >= 3) {
				if (this.firstFrame) {
					bonusAX=50;
					bonusBY=50;
					this.firstFrame=false;
				}
				bonusSpriteA.setRefPixelPosition(bonusAX, bonusAY);
				bonusSpriteA.setFrame(0);
				bonusSpriteA.paint(g);
				if (bonusAX < getWidth() - 4 && !bonusAEdgeHit) {
					bonusAX+=4;
					bonusAY=bonusEdgeY;
				} else if (!bonusAEdgeHit) {
					bonusAX=getWidth() - 5;
					bonusAEdgeHit=true;
					bonusAY=bonusEdgeY;
				}
				if (bonusAY < getHeight() - 4 && bonusAEdgeHit
						&& !bonusABottom)
					bonusAY+=4;
				else if (bonusAY >= getHeight() - 4 && bonusAEdgeHit
						&& !bonusABottom) {
					bonusABottom=true;
					bonusAY=getHeight() - 4;
					bonusAX=getWidth() - 6;
				}
				if (bonusAY > 4 + bonusEdgeY && bonusABottom
						&& bonusAEdgeHit && !bonusARetreat)
					bonusAY-=4;
				else if (bonusAY <= 4 + bonusEdgeY && !bonusARetreat
						&& bonusAEdgeHit && bonusABottom) {
					bonusARetreat=true;
					bonusAY=2;
					bonusAX=getWidth() - 4;
				}
				if (bonusAX > 4 && bonusARetreat) {
					bonusAX-=4;
					bonusAY=bonusEdgeY;
				} else if (bonusAEdgeHit && bonusARetreat
						&& bonusABottom) {
					bonusABottom=false;
					bonusARetreat=false;
					bonusADone=false;
					bonusAEdgeHit=false;
					bonusAX=4;
					bonusAY=1;
				}
			}
			// From level 4, sprite B runs down the left edge, right and then back left along the
			// bottom, and up the left edge; after that its flags clear and it restarts at (1, 4).
			if (level >= 4) {
				bonusSpriteB.setRefPixelPosition(bonusBX, bonusBY);
				bonusSpriteB.setFrame(0);
				bonusSpriteB.paint(g);
				if (bonusBY < getHeight() - 4 && !bonusBStarted)
					bonusBY+=4;
				else if (bonusBY >= getHeight() - 4 && !bonusBStarted) {
					bonusBStarted=true;
					bonusBY=getHeight() - 6;
					bonusBX=4;
				}
				if (bonusBX < getWidth() - 4 && bonusBStarted
						&& !bonusBLeft)
					bonusBX+=4;
				else if (bonusBX >= getWidth() - 4 && bonusBStarted
						&& !bonusBLeft) {
					bonusBLeft=true;
					bonusBX=getWidth() - 4;
					bonusBY=getHeight() - 7;
				}
				if (bonusBX > 4 && bonusBStarted && bonusBLeft
						&& !bonusBRight)
					bonusBX-=4;
				else if (bonusBX <= 4 && !bonusBRight && bonusBStarted
						&& bonusBLeft) {
					bonusBRight=true;
					bonusBX=2;
					bonusBY=getHeight() - 6;
				}
				if (bonusBY > 4 && bonusBRight && bonusBLeft
						&& bonusBStarted)
					bonusBY-=4;
				else if (bonusBY <= 4 && bonusBLeft&& bonusBStarted
						&& bonusBRight) {
					bonusBY=4;
					bonusBX=1;
					bonusBStarted=false;
					bonusBDone=false;
					bonusBLeft=false;
					bonusBRight=false;
				}
			}
			// Touching either bonus sprite costs a life and 5 points and resets the board, once
			// per frame per sprite for as long as they overlap.
			if (bonusSpriteA.collidesWith(cursorSprite, true)) {
				StatusBar.lives--;
				StatusBar.bonusPoints-=5;
				fillController.resetBoard();
			}
			if (bonusSpriteB.collidesWith(cursorSprite, true)) {
				StatusBar.lives--;
				StatusBar.bonusPoints-=5;
				fillController.resetBoard();
			}
			// Game over is checked only when not paused: the timer stops, `savePrevGame(1, 0, 0)`
			// is called, the board is filled with the level tile, and the lose image and soft-key
			// labels are drawn.
			if (!paused) {
				if (StatusBar.lives <= 0) {
					stopTimer();
					owner.host.scoreBoard.savePrevGame(1,0,0);
					gameOver=true;
					fillController.resetBoard();
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, g.getClipWidth(),
							g.getClipHeight());
					int tile=0;
					if (level==1)
						tile=1;
					else if (level==2)
						tile=2;
					else if (level==3)
						tile=3;
					else if (level==4)
						tile=4;
					else if (level==5)
						tile=5;
					for (int row=0; row < TileBackground.rows; row++) {
						for (int col=0; col < TileBackground.cols; col++)
							board.tiles.setCell(col, row, tile);
					}
					board.tiles.setPosition(4, boardTop);
					board.tiles.paint(g);
					g.drawImage(Images.lose, g.getClipWidth() / 2,
							g.getClipHeight() / 2, Graphics.HCENTER
									| Graphics.VCENTER);
					// Precedence gives a bottom offset of the height minus one and a half
					// plain-font lines; with a 16-pixel font on a 320-pixel screen that is 320 -
					// 24 = 296.
					AdBanner.setArea(getWidth(), getHeight(), 0, getHeight()
							- 3
							* MainCanvas.plainFont.getHeight()/ 2);
					if (AdBanner.isActive()) {
						if (AdBanner.getBottomHeight() > 28)
							AdBanner.setBottomSize(AdBanner.getBottomWidth(), 28);
						if (AdBanner.getTopHeight() > 28)
							AdBanner.setTopSize(AdBanner.getTopWidth(), 28);
						AdBanner.paintTop(g);
						AdBanner.paintBottom(g);
					}
					g.setColor(255, 255, 255);
					g.fillRect(0, (getHeight() - font.getHeight()),
							getWidth(), getHeight());
					g.setFont(font);
					g.setColor(0);
					// These labels match the -7 and -6 game-over branches of `keyPressed`, and
					// "Save Score" is left out at level 1 because the -6 branch does nothing
					// there.
					g.drawString("Main Menu", (g.getClipWidth() - 4),
							(g.getClipHeight() - 4), Graphics.RIGHT
									| Graphics.BOTTOM);
					if (level!=1) {
						g.drawString("Save Score", 4, g
								.getClipHeight() - 4, Graphics.LEFT
								| Graphics.BOTTOM);
					}
				}
			}
			if (!paused && !gameOver)
				stats.drawStatus(g);
			// The pause overlay sets `menuOpen` to false and stops the timer, which lets the next
			// -7 press in `keyPressed` resume play; text is black on level 3 and white on the
			// other levels.
			if (paused && !gameOver) {
				g.drawImage(Images.pause, g.getClipWidth() / 2,
						g.getClipHeight() / 2, Graphics.HCENTER
								| Graphics.VCENTER);
				if (level==3)
					g.setColor(0);
				else
					g.setColor(255, 255, 255);
				g.drawString("Play", g.getClipWidth() - 4,
						g.getClipHeight() - 4, Graphics.RIGHT
								| Graphics.BOTTOM);
				g.drawString("Main Menu", 4, g.getClipHeight() - 4,
						Graphics.LEFT | Graphics.BOTTOM);
				menuOpen=false;
				stopTimer();
			}
			// With 8 marks, the first one becomes the new spawn point, the board is reset and the
			// cursor is put back there.
			if (markCount >= 8) {
				if (marks[0] != null) {
					spawnX=marks[0].x;
					spawnY=marks[0].y;
				}
				fillController.resetBoard();
				GameCanvas.cursorX=GameCanvas.spawnX;
				GameCanvas.cursorY=GameCanvas.spawnY;
			}
			if (!paused && !gameOver) {
				if (level==3)
					g.setColor(0);
				else
					g.setColor(255, 255, 255);
				g.drawString("Pause", g.getClipWidth() - 4,
						g.getClipHeight() - 4, Graphics.RIGHT
								| Graphics.BOTTOM);
			}
		}
		// The top banner is repainted last in every mode, over everything else, capped at 28
		// pixels high, after the clip is reset to the full canvas.
		if (AdBanner.isActive()) {
			g.setClip(0, 0, getWidth(), getHeight());
			if (AdBanner.getTopHeight() > 28)
				AdBanner.setTopSize(AdBanner.getTopWidth(), 28);
			AdBanner.setArea(getWidth(), getHeight(), 0, getHeight());
			AdBanner.paintTop(g);
		}
	}

	/**
	 * Does nothing unless the chain from `owner` up to the host's host exists; otherwise it leaves
	 * complete mode so the next `paint` returns to play, stops the timer and shows `imageScreen`
	 * with `saveOffered` set.
	 */
	private void startLevel() {
		if (owner == null || owner.host == null || owner.host.host == null)
		return;
		levelComplete = false;
		rowsFilled = 0;
		stopTimer();
		imageScreen.saveOffered=true;
		owner.host.host.midlet.setScreen(imageScreen);
		if (AdBanner.isActive()) {
			AdBanner.selectTop(true);
			AdBanner.selectBottom(false);
		}
	}

	/**
	 * Called with the cell just ahead of the cursor; if it holds the level's trail tile, the
	 * cursor has run into its own trail.
	 */
	private void replaceCellType(int x, int y) {
		int trailTile = 0;
		int fillTile = 0;
		if (level==1) {
			trailTile=5;
			fillTile=1;
		} else if (level==2) {
			trailTile=4;
			fillTile=2;
		} else if (level==3) {
			trailTile=2;
			fillTile=3;
		} else if (level==4) {
			trailTile=3;
			fillTile=4;
		} else if (level==5) {
			trailTile=1;
			fillTile=5;
		}
		// running into the own trail costs a life and resets the cursor
		if (board.tiles.getCell(x, y) == trailTile) {
			// The whole trail turns into the level's fill tile, using the same level-to-tile pairs
			// as the enemy-hit path in `paint`.
			for (int row=0; row < TileBackground.rows; row++) {
				for (int col=0; col < TileBackground.cols; col++) {
					if (board.tiles.getCell(col, row) == trailTile)
						board.tiles.setCell(col, row, fillTile);
				}
			}
			// Runs up to and including `markCount`; the `m < 8` test keeps the index inside
			// `marks` when `markCount` is 8.
			for (int m=0; m <= markCount; m++) {
				if (m < 8)
					marks[m]=null;
			}
			StatusBar.lives--;
			StatusBar.bonusPoints-=5;
			GameCanvas.cursorLocked=true;
			GameCanvas.cursorX=GameCanvas.spawnX;
			// Unlike an enemy hit, the cursor returns to `spawnX` but to `boardTop` rather than
			// `spawnY`, and `cellCleared` then blocks any fill attempt until the next unlock.
			GameCanvas.cursorY=GameCanvas.boardTop;
			markCount=0;
			cellCleared=true;
			GameSprites.bonusState=0;
			GameSprites.killerState=0;
		}
	}

	/**
	 * Direction keys accept both the negative codes and the digit keys through case fall-through,
	 * and set a 4-pixel step only during active play; any key, a soft key included, unlocks a
	 * locked cursor, and a repaint is requested unless paused.
	 */
	public void keyPressed(int keyCode) {
		if (AdBanner.isActive() && !gameOver) {
			AdBanner.selectTop(true);
			AdBanner.selectBottom(false);
		}
		switch (keyCode) {
			// Pause and resume need two presses: the first sets `paused` while `menuOpen` is true,
			// then `paint` draws the overlay and clears `menuOpen`, so the second press fails the
			// first test and passes the second, which resumes and restarts the timer.
			case -7 :	
				owner.host.createMenu();
				AdBanner.selectBottom(false);
				if (menuOpen && !levelComplete
						&& !gameOver) {
					paused=true;
				}
				if (!menuOpen && !gameOver) {
					paused=false;
					menuOpen=true;
					startTimer();
					refresh();
				}
				// On game over this key leaves for the host screen after calling `savePrevGame(1,
				// 0, 0)` and stopping the timer.
				if (gameOver) {
					gameOver=false;
					owner.host.scoreBoard.savePrevGame(1,0,0);
					stopTimer();
					AdBanner
							.setArea(getWidth(),
									getHeight(),
									0,
									getHeight() - 3
													);
					AdBanner.selectBottom(false);
					if (owner != null
							&& owner.host != null
							&& owner.host.host != null) {
						owner.host.createMenu();
						owner.host.host.midlet.setScreen(owner.host);
					}
				}
				break;
			// While paused, beyond level 1, the level, score and lives are saved when lives
			// remain, otherwise `savePrevGame(1, 0, 0)` is called; then the host screen is shown.
			case -6 :
				AdBanner.selectBottom(false);
				if (!paused)
					System.out.println("------------------- MK Select The Color-----------");
				if (!levelComplete
						&& !gameOver) {
					if (paused) {
						stopTimer();
						if (level!=1) {
							if (owner != null
									&& owner.host != null
									&& owner.host.scoreBoard != null) {
								if (StatusBar.lives > 0)
									owner.host.scoreBoard.savePrevGame(level,
											(StatusBar.totalScore + StatusBar.bonusPoints),StatusBar.lives);
								else if (StatusBar.lives <= 0)
									owner.host.scoreBoard.savePrevGame(1,0,0);
							}
						}
						if (owner != null && owner.host != null&&owner.host.host!=null) {
							paused = false;
						}
						AdBanner
						.setArea(
								getWidth(),
								getHeight(),
								0,
								getHeight() - 3);
						AdBanner.selectTop(true);
						AdBanner.selectBottom(false);
						owner.host.host.midlet.setScreen(owner.host);
					}
				}
				// After game over beyond level 1, name entry opens at most once, on the first top
				// score that `totalScore` beats.
				if (gameOver
						&& level!=1) {
					stopTimer();
					AdBanner
							.setArea(
									getWidth(),
									getHeight(),
									0,
									getHeight() - 3);
					owner.host.scoreBoard.loadScores();
					for (int i=0; i < owner.host.scoreBoard.topScores.length; i++) {
						if ((StatusBar.totalScore) > owner.host.scoreBoard.topScores[i]) {
							AdBanner.selectBottom(false);
							owner.host.scoreBoard.showNameEntry();
							break;
						}
					}
				}
				break;
		
			// Opens whichever banner ad is currently selected, if one is.
			case -5 :
				case KEY_NUM5 :
				if (AdBanner.isActive()) {
					if (AdBanner.isTopSelected()) {
						if (AdBanner.hasTopAd()) {
							System.out.println("----------TOP ADD HIT----------");
							AdBanner.openTopAd();
						}
					}
					else if (AdBanner.isBottomSelected()) {
	                    if (AdBanner.isBottomSelected()) {
	                    	AdBanner.openBottomAd();
	                    }
	               	}
				}
				break;
			case -4 :
				case KEY_NUM6 :
				if (!paused && !levelComplete
						&& !gameOver) {
					dx=4;
					dy=0;
					direction="right";
				}
				break;
			case -3 :
				case KEY_NUM4 :
				if (!paused && !levelComplete
						&& !gameOver) {
					dx=-4;
					dy=0;
					direction="left";
				}
				break;
			case -2 :
				
				 case KEY_NUM8 :
				if (!paused && !levelComplete
						&& !gameOver) {
					dy=4;
					dx=0;
					direction="down";
				}
				// On game over, up and down move the banner selection between the top and bottom
				// ads instead of steering.
				if (gameOver) {
					if (AdBanner.isActive()) {
	                    if (AdBanner.hasBottomAd()) {
	                    	if (!AdBanner.isBottomSelected()) {
	                    		 AdBanner.selectTop(false);
	                    		 AdBanner.selectBottom(true);
	                    	}
	                    	else if (!AdBanner.isTopSelected()) {
	                    		AdBanner.selectTop(true);
	                            AdBanner.selectBottom(false);
	                    	}
	                    }
					}
				}
				break;
			case -1 :
				case KEY_NUM2 :
				if (gameOver) {
					if (AdBanner.isActive() && AdBanner.hasTopAd()) {
	                     if (!AdBanner.isTopSelected()) {
	                        AdBanner.selectTop(true);
	                        AdBanner.selectBottom(false);
	                     }
	                     else if (!AdBanner.isBottomSelected()) {
	                     AdBanner.selectTop(false);
	                     AdBanner.selectBottom(true);
	                     }
					}
	            }
				if (!paused && !levelComplete
						&& !gameOver) {
					dy=-4;
					dx=0;
					direction="up";
				}
				break;
		}
		// Unlocking starts a new trail: no marks, no pending clear or fill, and both `GameSprites`
		// states at zero, and `lastDirection` is set equal to `direction` so the first frame
		// records no turn.
		if (cursorLocked) {
			cursorLocked=false;
			lastDirection=direction;
			markCount=0;
			cellCleared=false;
			FillController.boardChanged=false;
			GameSprites.bonusState=0;
			GameSprites.killerState=0;
		}
		if (!paused)
			refresh();
	}

	/**
	 * Counts repaint requests and reloads banner ads once every 10 times the banner's refresh
	 * seconds; with a value of 3 that is every 30 calls.
	 */
	public void refresh() {
		repaintCount++;
		if (AdBanner.isActive()) {
			if (repaintCount >= 10 * AdBanner.getRefreshSeconds()) {
					AdBanner.refreshAds();
				repaintCount=0;
			}
		}
		repaint();
	}

	/**
	 * A cancelled `java.util.Timer` cannot take new tasks, so a fresh one is built whenever
	 * `stopTimer` has nulled the old one; each call adds one more task.
	 */
	public void startTimer() {
		if (timer == null)
			timer=new Timer();
		timer.schedule(new GameTick(this), 500L, 100L);
	}

	/**
	 * Cancels the timer and drops it, so a second call does nothing and the next `startTimer`
	 * builds a new one.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
	}
}
