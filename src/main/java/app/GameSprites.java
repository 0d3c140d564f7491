package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameSprites {

    private GameCanvas game;
    private Sprite killerSprite;
    private Sprite bonusSprite;
    private Sprite keySprite;
    private int step = 4;
    private int killerIndex = 0;
    private int bonusIndex = 2;
    private int spriteX = 0;
    private int spriteY = 0;
    private int bonusX = 0;
    private int bonusY = 0;
    private boolean killerHit = false;
    private boolean bonusHit = false;
    private boolean keyHit = false;
    public static int killerState = 0;
    public static int bonusState = 0;
    public static int keyCount = 0;

    public GameSprites(GameCanvas game) {
        this.game = game;
        killerSprite = new Sprite(Images.digit1, Images.digit1.getWidth(), Images.digit1.getHeight());
        bonusSprite = new Sprite(Images.digit2, Images.digit2.getWidth(), Images.digit2.getHeight());
        keySprite = new Sprite(Images.oneUp, Images.oneUp.getWidth(), Images.oneUp.getHeight());
        killerSprite.setRefPixelPosition(-80, -80);
        bonusSprite.setRefPixelPosition(-80, -80);
        keySprite.setRefPixelPosition(-100, -80);
        step = this.game.getHeight() / 8;
        bonusState = 0;
        killerState = 0;
    }

    public final void updateAndPaint(Graphics g) {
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
        if (GameCanvas.cycleCount > 260) {
            keySprite.setRefPixelPosition(-50, -50);
            GameCanvas.cycleCount = 0;
            keyHit = false;
            keyCount++;
        }
        if ((GameCanvas.cycleCount >= 200) && (GameCanvas.cycleCount <= 260)) {
            spriteX = 90 + (step * keyCount);
            spriteY = 90 + (step * keyCount);
            if (spriteX <= 4 && spriteX >= game.getWidth() - 4 && spriteY <= 4 && spriteY >= game.getHeight() - 4) {
                spriteX = game.getWidth() / 2;
                spriteY = game.getHeight() / 2;
            }
            if (keyCount <= 1) {
                keySprite.setRefPixelPosition(spriteX, spriteY);
                keySprite.setFrame(0);
                keySprite.paint(g);
            } else {
                keySprite.setRefPixelPosition(-50, -50);
            }
        }


        if ((GameCanvas.frameCount >= 20) && (GameCanvas.frameCount <= 60)) {
            spriteX = 90 + (step * killerIndex);
            spriteY = 90 + (step * killerIndex);
            killerSprite.setRefPixelPosition(spriteX, spriteY);
            killerSprite.setFrame(0);
            killerSprite.paint(g);
        }


        if ((GameCanvas.tickCount >= 60) && (GameCanvas.tickCount <= 100)) {
            bonusX = 40 + (step * bonusIndex);
            bonusY = bonusX;
            bonusSprite.setRefPixelPosition(bonusX, bonusY);
            bonusSprite.setFrame(0);
            bonusSprite.paint(g);
        }

        if (!killerHit && killerSprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.frameCount = 100;
            StatusBar.bonusPoints = StatusBar.bonusPoints - 10;
            killerHit = true;
            killerState = 2;
        }
        if (bonusSprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.tickCount = 120;
            bonusHit = true;
            StatusBar.bonusPoints = StatusBar.bonusPoints + 10;
            bonusState = 4;
        }
        if (!keyHit && keySprite.collidesWith(game.cursorSprite, true)) {
            GameCanvas.cycleCount = 800;
            StatusBar.bonusPoints = StatusBar.bonusPoints + 10;
            StatusBar.lives++;
            keyHit = true;
        }
    }
}
