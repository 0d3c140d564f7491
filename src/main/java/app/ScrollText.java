/*
 * Word-wraps a message into lines that fit a boxed text area and draws it with a proportional
 * scroll bar. The constructor measures the box, wraps the text and sizes the bar. handleKey moves
 * the view 25 pixels per key press through scroll, which clamps the offset and recomputes the bar
 * position. drawText paints the frame, the visible lines and the bar. The scroll offset and bar
 * position are static, so all instances share them and each new instance resets them.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

final class ScrollText {

   private int scrollBarWidth = 4;
   private int scrollBarHeight = 0;
   /**
    * The bar's top offset inside the text area, derived from scrollPosition.
    */
   public static int scrollY = 0;
   /**
    * Scroll bar colour as packed RGB, here pure blue.
    */
   private int scrollBarColor = 255;
   private int padding = 1;
   /**
    * White box background, drawn inside a 1-pixel magenta frame.
    */
   private int backgroundColor = 16777215;
   private Font font;
   private int spare = 0;
   private int border = 1;
   private int lineSpacing = 2;
   private int width = 0;
   private int height = 0;
   private int textWidth = 0;
   private int viewHeight = 0;
   /**
    * Pixel offset of the text from its top, kept between 0 and contentHeight - viewHeight.
    */
   public static int scrollPosition = 0;
   private int contentHeight = 0;
   private int inset = 0;
   private String[] lines = null;


   public ScrollText(String msg, int width, int height) {
      this.width = width;
      this.height = height;
      this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      if (AdBanner.isActive()) {
         // With ads active the margin around the box grows by 20 pixels.
         this.padding = this.font.getHeight() + 20;
      } else {
         this.padding = this.font.getHeight();
      }

      this.inset = this.padding - 1;
      // The text width leaves room for both margins, both borders, the bar and a 10-pixel gap. For
      // example, width 240 with a 12-pixel font and no ads gives 240 - 24 - 2 - 4 - 10 = 200.
      this.textWidth = width - 2 * this.padding - 2 * this.border - this.scrollBarWidth - 10;
      this.viewHeight = height - 2 * this.padding - 2 * this.border;

      try {
         this.lines = wrapText(msg, this.font, this.textWidth);
         this.contentHeight = this.lines.length * (this.lineSpacing + this.font.getHeight());
         // The bar height is the view's share of the content scaled to the view, capped at the
         // full view. A 200-pixel view over 400 pixels of text gives 200*200/400 = 100. Empty
         // text, with content 0 and the divisor raised to 1, gives the full 200.
         this.scrollBarHeight = Math.min(this.viewHeight, this.viewHeight * this.viewHeight / Math.max(1, this.contentHeight));
         scrollY = 0;
         scrollPosition = 0;
      } catch (Exception e) {
         System.out.println(new StringBuffer("Exception in SetText = ").append(e).toString());
      }

   }

   private void scroll(int direction) {
      scrollPosition = scrollPosition + direction;
      if (scrollPosition < 0) {
         scrollPosition = 0;
      } else if (scrollPosition > this.contentHeight - this.viewHeight) {
         // The upper clamp is never below 0, so text shorter than the view cannot scroll.
         scrollPosition = Math.max(0, this.contentHeight - this.viewHeight);
      }

      // The bar offset is the same fraction of the view as the scroll offset is of the content.
      // Scrolled to 200 of 400 in a 200-pixel view, the bar sits at 100, and its 100-pixel height
      // reaches the bottom.
      scrollY = this.viewHeight * scrollPosition / Math.max(1, this.contentHeight);
   }

   // Splits the text into lines no wider than maxWidth; a ">" word forces a line break.
   private static String[] wrapText(String text, Font font, int maxWidth) {
      Vector result = new Vector();
      StringBuffer currentLine = new StringBuffer();
      int spaceIndex = 0;
      int wordStart;
      // Words are taken between spaces. With no space the whole text is one word, and empty text
      // yields no lines.
      if ((wordStart = text.indexOf(' ')) == -1) {
         wordStart = text.length();
      }

      int currentWidth = 0;
      int spaceWidth = font.stringWidth(" ");

      while(wordStart != -1) {
         String word = text.substring(spaceIndex, wordStart);
         int wordWidth = font.stringWidth(word);
         // A lone ">" word ends the current line and adds no text of its own.
         if (word.equals(">")) {
            word = text.substring(spaceIndex + 1, wordStart);
            result.addElement(currentLine.toString());
            currentLine.delete(0, currentLine.length());
            currentLine.setLength(0);
            currentWidth = 0;
         }

         currentWidth += wordWidth;
         if (currentLine.length() > 0) {
            currentWidth += spaceWidth;
         }

         // A word that would overflow starts a new line. A word wider than maxWidth on an empty
         // line is kept whole, so such a line can exceed maxWidth.
         if (currentLine.length() > 0 && currentWidth > maxWidth) {
            result.addElement(currentLine.toString());
            currentLine.setLength(0);
            currentLine.append(word);
            currentWidth = wordWidth;
         } else {
            if (currentLine.length() > 0) {
               currentLine.append(' ');
            }

            currentLine.append(word);
         }

         // Stop after the last word, which ends at text.length() rather than at a space.
         if (wordStart == text.length()) {
            break;
         }

         spaceIndex = wordStart + 1;
         if ((wordStart = text.indexOf(' ', spaceIndex)) == -1) {
            wordStart = text.length();
         }
      }

      if (currentLine.length() > 0) {
         result.addElement(currentLine.toString());
      }

      String[] finalLines = new String[result.size()];
      result.copyInto(finalLines);
      return finalLines;
   }

   public final void drawText(Graphics g) {
      g.setColor(255, 0, 255);
      // This rectangle is one pixel larger on each side than the white box drawn next, leaving a
      // 1-pixel magenta frame.
      g.fillRect(this.inset, this.inset, this.width - (this.inset << 1), this.height - (this.inset << 1));
      g.setColor(this.backgroundColor);
      g.fillRect(this.padding, this.padding, this.width - 2 * this.padding, this.height - 2 * this.padding);
      g.setColor(0);
      g.setFont(this.font);
      // The origin moves inside the margin and border, so lines and bar use text-area coordinates.
      // The clip keeps lines within the text column and view height.
      g.translate(this.padding + this.border, this.padding + this.border);
      g.setClip(0, 0, this.textWidth + 10, this.viewHeight);
      if (this.lines != null) {
         for(int i = 0; i < this.lines.length; ++i) {
            // Each line sits at its index times the line pitch minus the scroll offset, and the
            // clip cuts lines above or below the view.
            g.drawString(this.lines[i], 0, i * (this.font.getHeight() + this.lineSpacing) - scrollPosition, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The clip is widened so the bar, just right of the text column, is not cut off. The
      // translation is undone below, but this clip stays set for the caller.
      g.setClip(0, 0, this.width, this.height);
      g.setColor(this.scrollBarColor);
      g.fillRect(this.textWidth + 10, scrollY, this.scrollBarWidth, this.scrollBarHeight);
      g.translate(-(this.padding + this.border), -(this.padding + this.border));
   }

   /**
    * Key code -2 and the 8 key scroll down 25 pixels, -1 and the 2 key scroll up 25, and other
    * keys do nothing.
    */
   protected final void handleKey(int keyCode) {
      switch (keyCode) {
         case -2:
         case Canvas.KEY_NUM8:
            this.scroll(25);
            break;
         case -1:
         case Canvas.KEY_NUM2:
            this.scroll(-25);
            break;
      }

   }
}
