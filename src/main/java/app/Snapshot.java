/*
 * Records GameCanvas's last position, last direction, move counter and current direction from its
 * static fields at the moment of construction.
 */
package app;

public final class Snapshot {
    public int x = 0;
    public int y = 0;
    public int steps = 0;
    public String direction = "guest";
    public String moveDirection = "guest123";

    public Snapshot(GameCanvas pcanvas) {
        x = GameCanvas.lastX;
        y = GameCanvas.lastY;
        direction = GameCanvas.lastDirection;
        steps = GameCanvas.moveCounter;
        moveDirection = GameCanvas.direction;
        // A "left" direction moves x back by 4 and "up" moves y back by 4, so lastX 20 facing left
        // gives x 16.
        if (direction.equals("left"))
            x -= 4;
        if (direction.equals("up"))
            y -= 4;
    }

}
