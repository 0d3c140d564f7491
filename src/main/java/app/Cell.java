/*
 * Holds the position and diagonal movement flags of one moving cell. It starts at the centre of
 * the GameCanvas design area, and its first direction depends on how many cells the owner counts
 * as active.
 */
package app;

public final class Cell {
   public int posX = 0;
   public int posY = 0;
   public boolean movingLeft;
   public boolean movingRight;
   public boolean movingUp;
   public boolean movingDown;
   GameCanvas owner;
   private int counter = 0;
   public String heading = "Sam";

   public Cell(GameCanvas owner) {
      this.owner = owner;
      this.posY = GameCanvas.designHeight / 2;
      this.posX = GameCanvas.designWidth / 2;
      if (this.owner.activeCount == 0) {
         this.movingDown = true;
         this.movingLeft = true;
      } else if (this.owner.activeCount == 1) {
         this.movingUp = true;
         this.movingRight = true;
      } else if (this.owner.activeCount == 2) {
         this.movingDown = true;
         this.movingRight = true;
      } else if (this.owner.activeCount == 3) {
         this.movingUp = true;
         this.movingLeft = true;
      } else {
         this.movingDown = true;
         this.movingLeft = true;
         if (this.owner.activeCount % 2 == 0) {
            this.posX += this.owner.activeCount * 25;
         } else {
            this.posX -= this.owner.activeCount * 25;
         }
      }

      this.counter = 0;
   }
}
