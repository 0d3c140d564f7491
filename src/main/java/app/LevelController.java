/*
 * Moves the game from level to level by rewriting static state in GameCanvas, StatusBar and
 * GameSprites, and draws the board image. Each start method clears the previous level's unlock and
 * active flags and sets its own. It sets the level number and goal percent, and puts the cursor
 * and spawn point at column 4 on row boardTop. It then has the canvas board load that level and
 * zeroes the counters and status flags. Each start method clears only the flags of the level just
 * before it, so skipping a level leaves an older flag set. The five draw methods all paint the
 * same canvas image, so what appears depends on what the canvas holds.
 */
package app;

import javax.microedition.lcdui.Graphics;

// Starts and draws the game levels
public final class LevelController {

	/**
	 * Canvas passed in by the constructor; its board loads each level's layout and its imageScreen
	 * supplies the image that every draw method paints.
	 */
	private GameCanvas gameState;
	/**
	 * Only level one starts active; each start method sets its own flag and clears just the one
	 * before it.
	 */
	public static boolean levelOneActive = true; // 1st level
	public static boolean levelTwoActive = false; // 2nd level
	public static boolean levelThreeActive = false; // 3rd level
    public static boolean levelFourActive = false; // 4th level
    public static boolean levelFiveActive = false; // 5th level

	public LevelController(GameCanvas game) {
		gameState = game;
	}

	// Start second level
	public final void startLevelTwo() {
		GameCanvas.level1Unlocked = false;
		GameCanvas.level2Unlocked = true;
		GameCanvas.level = 2;
		StatusBar.percentCleared = 0;
        // Goal percent climbs by five per level: 60 here, then 65, 70 and 75 in the later start
        // methods.
        StatusBar.goalPercent = 60;
		GameCanvas.cursorLocked = true;
		GameCanvas.cursorX = 4;
		GameCanvas.spawnX = 4;
		// The chained assignment gives spawnY and cursorY the same value, boardTop, so the cursor
		// starts on the spawn point at (4, boardTop).
		GameCanvas.spawnY = GameCanvas.cursorY = GameCanvas.boardTop;
		// The number passed to loadLevel matches the GameCanvas.level value set above.
		gameState.board.loadLevel(2);
		LevelController.levelOneActive = false;
		LevelController.levelTwoActive = true;
        GameCanvas.resetPending = true;
		GameCanvas.levelComplete = false;
		GameCanvas.rowsFilled = 0;
		GameCanvas.levelTicks = 0;
		GameCanvas.paused = false;
		GameCanvas.menuOpen = true;
		GameSprites.bonusState = 0;
		GameSprites.killerState = 0;
		// Cycle, tick and frame counters restart at zero, so counts for the new level do not carry
		// over from the last one.
		GameCanvas.cycleCount = 0;
		GameCanvas.tickCount = 0;
		GameCanvas.frameCount = 0;
		// The bonus, killer and one-up sprite values are all zeroed, so no sprite state passes to
		// the next level.
		GameSprites.oneUpCount = 0;
		GameCanvas.gameOver = false;
	}

	// Start third level
	public final void startLevelThree() {
        GameCanvas.level2Unlocked = false;
		GameCanvas.level3Unlocked = true;
		GameCanvas.level = 3;
		StatusBar.percentCleared = 0;
        StatusBar.goalPercent = 65;
		GameCanvas.cursorLocked = true;
		GameCanvas.cursorX = 4;
		GameCanvas.cursorY = 4;
		GameCanvas.spawnY = 4;
		GameCanvas.spawnX = 4;
		// This chained assignment runs after the lines above, so the cursor and spawn end at
		// column 4 on row boardTop, not row 4.
		GameCanvas.spawnY = GameCanvas.cursorY = GameCanvas.boardTop;
		gameState.board.loadLevel(3);
		GameSprites.bonusState = 0;
        GameSprites.killerState = 0;
		LevelController.levelTwoActive = false;
		LevelController.levelThreeActive = true;
        GameCanvas.resetPending = true;
		GameCanvas.levelComplete = false;
		GameCanvas.rowsFilled = 0;
		GameCanvas.levelTicks = 0;
		GameCanvas.paused = false;
		GameCanvas.menuOpen = true;
		GameCanvas.cycleCount = 0;
		GameCanvas.tickCount = 0;
		GameCanvas.frameCount = 0;
		GameSprites.oneUpCount = 0;
		GameCanvas.gameOver = false;
	}

    // Start fourth level
    public final void startLevelFour() {
        GameCanvas.level3Unlocked = false;
        GameCanvas.level4Unlocked = true;
        GameCanvas.level = 4;
        StatusBar.percentCleared = 0;
        StatusBar.goalPercent = 70;
        GameCanvas.cursorLocked = true;
        GameCanvas.resetPending = true;
        GameCanvas.cursorX = 4;
        GameCanvas.cursorY = 4;
        GameCanvas.spawnY = 4;
        GameCanvas.spawnX = 4;
        // As in level three, boardTop overrides the y values of 4, leaving the cursor and spawn at
        // (4, boardTop).
        GameCanvas.spawnY = GameCanvas.cursorY = GameCanvas.boardTop;
        gameState.board.loadLevel(4);
        GameCanvas.levelComplete = false;
        LevelController.levelThreeActive = false;
        LevelController.levelFourActive = true;
        GameCanvas.resetPending = true;
        GameCanvas.levelComplete = false;
        GameCanvas.rowsFilled = 0;
        GameCanvas.levelTicks = 0;
        GameCanvas.paused = false;
        GameCanvas.menuOpen = true;
        GameSprites.bonusState = 0;
        GameSprites.killerState = 0;
        GameCanvas.cycleCount = 0;
        GameCanvas.tickCount = 0;
        GameCanvas.frameCount = 0;
        GameSprites.oneUpCount = 0;
        GameCanvas.gameOver = false;
    }
    
    // Start fifth level
    public final void startLevelFive() {
        GameCanvas.level4Unlocked = false;
        GameCanvas.level5Unlocked = true;
        GameCanvas.level = 5;
        StatusBar.percentCleared = 0;
        StatusBar.goalPercent = 75;
        GameCanvas.cursorLocked = true;
        GameCanvas.resetPending = true;
        GameCanvas.cursorX = 4;
        GameCanvas.cursorY = 4;
        GameCanvas.spawnY = 4;
        GameCanvas.spawnX = 4;
        // The cursor and spawn again end at (4, boardTop), the same start point used by every
        // level.
        GameCanvas.spawnY = GameCanvas.cursorY = GameCanvas.boardTop;
        gameState.board.loadLevel(5);
        GameCanvas.levelComplete = false;
        LevelController.levelFourActive = false;
        LevelController.levelFiveActive = true;
        GameCanvas.resetPending = true;
        GameCanvas.levelComplete = false;
        GameCanvas.rowsFilled = 0;
        GameCanvas.levelTicks = 0;
        GameCanvas.paused = false;
        GameCanvas.menuOpen = true;
        GameSprites.bonusState = 0;
        GameSprites.killerState = 0;
        GameCanvas.cycleCount = 0;
        GameCanvas.tickCount = 0;
        GameCanvas.frameCount = 0;
        GameSprites.oneUpCount = 0;
        GameCanvas.gameOver = false;
    }

	// Draw 1st level
	public final void drawLevelOne(Graphics g) {

		// The image's top-left corner goes at x 4, y boardTop, the same spot as the cursor start.
		// If the image is null, nothing is drawn and only a console line is printed.
		if (gameState.imageScreen.image != null) {
			g.drawImage(gameState.imageScreen.image, 4, GameCanvas.boardTop,
					Graphics.TOP | Graphics.LEFT);
		} else {
			// Debug
			System.out.println("levelImage=null Level One");
		}
	}

	// Draw 2nd level
	public final void drawLevelTwo(Graphics g) {

		// Same image and position as level one; only the printed message differs.
		if (gameState.imageScreen.image != null) {
			g.drawImage(gameState.imageScreen.image, 4, GameCanvas.boardTop,
					Graphics.TOP | Graphics.LEFT);
		} else {
			// Debug
			System.out.println("levelImage=null Level Two");
		}
	}

	// Draw third level
	public final void drawLevelThree(Graphics g) {

		if (gameState.imageScreen.image != null) {
			g.drawImage(gameState.imageScreen.image, 4, GameCanvas.boardTop,
					Graphics.TOP | Graphics.LEFT);
		} else {
			// Debug
			System.out.println("levelImage=null Level three");
		}
	}
    
    // Draw fourth level
    public final void drawLevelFour(Graphics g) {

        // The canvas holds one image, so each draw method shows whatever that image holds now.
        if (gameState.imageScreen.image != null) {
            g.drawImage(gameState.imageScreen.image, 4, GameCanvas.boardTop,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            // Debug
            System.out.println("levelImage=null Level four");
        }
    }

    // Draw fifth level
    public final void drawLevelFive(Graphics g) {

        if (gameState.imageScreen.image != null) {
            g.drawImage(gameState.imageScreen.image, 4, GameCanvas.boardTop,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            // Debug
            System.out.println("levelImage=null Level five");
        }
    }
}
