/*
 * Places, draws and scores three on-screen items: a killer ball, a bonus and an extra life. Each
 * item is driven by its own shared counter on GameCanvas. While a counter sits inside its window,
 * the item is drawn on a diagonal; once the counter passes its limit, the item is parked
 * off-screen, the counter is reset and the item's position index advances. A hit against
 * game.cursorSprite changes StatusBar scores or lives and pushes the counter past its limit, so
 * the next call retires the item.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameSprites {

    private GameCanvas game;
    /**
     * Each sprite uses its whole image as one frame, so setFrame(0) is the only frame.
     */
    private Sprite killerSprite;
    private Sprite bonusSprite;
    private Sprite oneUpSprite;
    /**
     * The diagonal spacing between positions, replaced in the constructor by one eighth of the
     * canvas height.
     */
    private int step = 4;
    /**
     * Cycles 0 to 4 and picks the killer's diagonal slot.
     */
    private int killerIndex = 0;
    /**
     * Cycles 2 to 6 and picks the bonus's diagonal slot.
     */
    private int bonusIndex = 2;
    private int spriteX = 0;
    private int spriteY = 0;
    private int bonusX = 0;
    private int bonusY = 0;
    /**
     * Guards give at most one penalty or life per cycle, because a sprite stays at its spot until
     * the next call parks it.
     */
    private boolean killerHit = false;
    private boolean bonusHit = false;
    private boolean oneUpHit = false;
    /**
     * These are static and set here for other code to read. The constructor resets the two states
     * to 0, but oneUpCount is not reset, so it carries across instances.
     */
    public static int killerState = 0;
    public static int bonusState = 0;
    public static int oneUpCount = 0;

    public GameSprites(GameCanvas game) {
        this.game = game;
        killerSprite = new Sprite(Images.killer, Images.killer.getWidth(), Images.killer.getHeight());
        bonusSprite = new Sprite(Images.bonus, Images.bonus.getWidth(), Images.bonus.getHeight());
        oneUpSprite = new Sprite(Images.oneUp, Images.oneUp.getWidth(), Images.oneUp.getHeight());
        // Negative coordinates keep the sprites off-screen, so they cannot collide with the cursor
        // before their first window.
        killerSprite.setRefPixelPosition(-80, -80);
        bonusSprite.setRefPixelPosition(-80, -80);
        oneUpSprite.setRefPixelPosition(-100, -80);
        // For example, a canvas 320 pixels high gives step 40.
        step = this.game.getHeight() / 8;
        bonusState = 0;
        killerState = 0;
    }

    public final void updateAndPaint(Graphics g) {
        // The three reset checks run before any drawing. A counter forced high by a collision on
        // the previous call is therefore handled before the sprite could be drawn again at its old
        // spot.
        if (GameCanvas.tickCount > 100) {
            bonusSprite.setRefPixelPosition(-50, -50);
            GameCanvas.tickCount = 0;
            bonusHit = false;
            bonusIndex++;
            if (bonusIndex > 6) {
                bonusIndex = 2;
            }
        }
        if (GameCanvas.frameCount > 60) {
            killerSprite.setRefPixelPosition(-50, -50);
            killerHit = false;
            GameCanvas.frameCount = 0;
            killerIndex++;
            if (killerIndex >= 5) {
                killerIndex = 0;
            }
        }
        // Each time cycleCount passes 260, oneUpCount grows by one. The extra-life sprite is drawn
        // only while oneUpCount is 0 or 1, so it appears in at most two windows per oneUpCount
        // run.
        if (GameCanvas.cycleCount > 260) {
            oneUpSprite.setRefPixelPosition(-50, -50);
            GameCanvas.cycleCount = 0;
            oneUpHit = false;
            oneUpCount++;
        }
        // The extra life is shown only while cycleCount is between 200 and 260. With step 40 and
        // oneUpCount 1 it sits at (130, 130).
        if ((GameCanvas.cycleCount >= 200) && (GameCanvas.cycleCount <= 260)) {
            spriteX = 90 + (step * oneUpCount);
            spriteY = 90 + (step * oneUpCount);
            if (spriteX <= 4 && spriteX >= game.getWidth() - 4 && spriteY <= 4 && spriteY >= game.getHeight() - 4) {
                spriteX = game.getWidth() / 2;
                spriteY = game.getHeight() / 2;
            }
            if (oneUpCount <= 1) {
                oneUpSprite.setRefPixelPosition(spriteX, spriteY);
                oneUpSprite.setFrame(0);
                oneUpSprite.paint(g);
            } else {
                oneUpSprite.setRefPixelPosition(-50, -50);
            }
        }


        // The killer shows while frameCount is between 20 and 60. It is placed at 90 + step ×
        // killerIndex on both axes; with step 40 and killerIndex 2 that is (170, 170).
        if ((GameCanvas.frameCount >= 20) && (GameCanvas.frameCount <= 60)) {
            spriteX = 90 + (step * killerIndex);
            spriteY = 90 + (step * killerIndex);
            killerSprite.setRefPixelPosition(spriteX, spriteY);
            killerSprite.setFrame(0);
            killerSprite.paint(g);
        }


        // The bonus shows while tickCount is between 60 and 100. With step 40, slots run from 120
        // (index 2) to 280 (index 6).
        if ((GameCanvas.tickCount >= 60) && (GameCanvas.tickCount <= 100)) {
            bonusX = 40 + (step * bonusIndex);
            bonusY = bonusX;
            bonusSprite.setRefPixelPosition(bonusX, bonusY);
            bonusSprite.setFrame(0);
            bonusSprite.paint(g);
        }

        // Pixel-level collision is used. frameCount is set to 100, which exceeds 60, so the next
        // call parks the killer and moves it to the next slot.
        if (!killerHit && killerSprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.frameCount = 100;
            StatusBar.bonusPoints = StatusBar.bonusPoints - 10;
            killerHit = true;
            killerState = 2;
        }
        // tickCount is set to 120, which exceeds 100, so the next call parks the bonus and
        // advances bonusIndex.
        if (bonusSprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.tickCount = 120;
            bonusHit = true;
            StatusBar.bonusPoints = StatusBar.bonusPoints + 10;
            bonusState = 4;
        }
        // cycleCount is set to 800, which exceeds 260, so the next call parks the extra life and
        // increments oneUpCount.
        if (!oneUpHit && oneUpSprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.cycleCount = 800;
            StatusBar.bonusPoints = StatusBar.bonusPoints + 10;
            StatusBar.lives++;
            oneUpHit = true;
        }
    }
}
