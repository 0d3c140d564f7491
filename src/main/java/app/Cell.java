package app;

public final class Cell {
   public int posX = 0;
   public int posY = 0;
   public boolean firstAxis;
   public boolean secondAxis;
   public boolean firstFlip;
   public boolean secondFlip;
   GameCanvas owner;
   private int counter = 0;
   public String playerName = "Sam";

   public Cell(GameCanvas owner) {
      this.owner = owner;
      this.posY = GameCanvas.designHeight / 2;
      this.posX = GameCanvas.designWidth / 2;
      if (this.owner.activeCount == 0) {
         this.secondFlip = true;
         this.firstAxis = true;
      } else if (this.owner.activeCount == 1) {
         this.firstFlip = true;
         this.secondAxis = true;
      } else if (this.owner.activeCount == 2) {
         this.secondFlip = true;
         this.secondAxis = true;
      } else if (this.owner.activeCount == 3) {
         this.firstFlip = true;
         this.firstAxis = true;
      } else {
         this.secondFlip = true;
         this.firstAxis = true;
         if (this.owner.activeCount % 2 == 0) {
            this.posX += this.owner.activeCount * 25;
         } else {
            this.posX -= this.owner.activeCount * 25;
         }
      }

      this.counter = 0;
   }
}
