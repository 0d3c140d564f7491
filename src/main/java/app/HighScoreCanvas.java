/*
 * Keeps the high-score table, the resume point of the last game and one setting in three RMS
 * record stores, and draws the five best scores on a full-screen canvas. The constructor opens the
 * stores and seeds each empty one through initRecords, so later reads always find records. Scores
 * are written by saveScore from the name-entry form that showNameEntry opens and commandAction
 * handles. paint reloads and sorts the table through loadScores on every repaint. keyPressed moves
 * focus between ad banners, opens the focused one, or returns to the host menu. Each save and load
 * method reopens its store and closes it again when it finishes.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.AdBanner;

public final class HighScoreCanvas extends Canvas implements CommandListener
{
    /**
     * Name-entry form and field, built fresh by showNameEntry and set to null again at the end of
     * commandAction.
     */
    private Form nameForm;
    private TextField nameField;
    private Command okCommand, cancelCommand;
    private RecordStore scoreStore, gameStore, settingStore;
    private MainCanvas gameHost;
    private String userName;
    private int score;
    /**
     * Parallel arrays of exactly five rows; row i of topNames belongs to row i of topScores, and
     * loadScores keeps them sorted highest score first.
     */
    private String[] topNames;
    public int[] topScores;
    /**
     * Filled by loadPrevGame from the last game record it reads; static so that other screens can
     * read the resume point without this canvas.
     */
    public static int savedLevel, savedScore, savedLives;
    /**
     * Taken once at construction, after full-screen mode is set, so it is the full-screen height
     * that positions the score rows.
     */
    private int screenHeight;

    public HighScoreCanvas(MainCanvas host)
    {
        topNames = new String[5];
        topScores = new int[5];
        setFullScreenMode(true);
        this.gameHost = host;

        try
        {
               // Each store is created if absent. Any failure is swallowed, and the store fields
               // can then stay null for the has* checks below.
               this.scoreStore = RecordStore.openRecordStore("ScoreDetails", true);
               this.gameStore = RecordStore.openRecordStore("PrevGameDetails", true);
               this.settingStore = RecordStore.openRecordStore("SettingDetails", true);
        }
        catch (Exception e) { }

        screenHeight = getHeight();
        initRecords();
    }

    /**
     * Seeds defaults only into stores that hold no records, so repeated construction never
     * duplicates them: five placeholder names "*****1" to "*****5" scoring 0, a previous game at
     * level 1 with score 0 and 0 lives, and the setting "off".
     */
    private void initRecords()
    {
        if(!hasScores())
        {
           for(int i = 1; i <= 5; ++i)
           { saveScore((new StringBuffer()).append("*****").append(i).toString(), 0); }
        }

        if(!hasPrevGame())
        { savePrevGame(1, 0, 0); }

        if(!hasSettings())
        { saveSetting("off"); }
    }

    /**
     * True only when the setting store already holds at least one record; a store error is printed
     * and counts as empty.
     */
    private boolean hasSettings()
    {
      boolean result = false;
      try
      {if (this.settingStore.getNumRecords() > 0){result = true;}}
      catch (RecordStoreException e){System.out.println(e);e.printStackTrace();}
      return result;
    }

    private boolean hasScores()
    {
    boolean result = false;
    try
    {
      if (this.scoreStore.getNumRecords() > 0)
          {
            result = true;
          }
    }
    catch (RecordStoreException e) {System.out.println(e);e.printStackTrace();}
    return result;
    }

    private boolean hasPrevGame()
    {
      boolean result = false;
      try
      {
       if(this.gameStore.getNumRecords() > 0)
          result = true;
      }
      catch (RecordStoreException e) {System.out.println(e);e.printStackTrace();}
      return result;
    }

    /**
     * Builds a new form on each call, with a field of at most 15 characters of any kind. It
     * registers this object as listener, so the OK or Cancel choice comes back to commandAction.
     */
    public final void showNameEntry()
    {
      nameForm = new Form("");
      nameField = new TextField("Enter name: ", "", 15, TextField.ANY);
      okCommand = new Command("Ok", Command.OK, 2);
      cancelCommand = new Command("Cancel", Command.CANCEL, 2);
      nameForm.append(nameField);
      nameForm.addCommand(okCommand);
      nameForm.addCommand(cancelCommand);
      nameForm.setCommandListener(this);
      gameHost.host.midlet.setScreen(nameForm);
    }

    public final void commandAction(Command c, Displayable d)
    {
        // Ad focus is cleared first so that neither banner stays highlighted from before the form
        // opened.
        AdBanner.setTopFocused(false);
        AdBanner.setBottomFocused(false);

        if(c == okCommand)
        {
           String name = nameField.getString();
           // An empty entry is stored as "NoName", so a table row never has an empty name.
           if(name.length() == 0) name = "NoName";
           // The score saved is the static running total kept in StatusBar, not this canvas's own
           // score field.
           saveScore(name, StatusBar.totalScore);
           ImageCanvas.blocked = false;
           gameHost.createMenu();
           gameHost.host.midlet.setScreen(gameHost);

           if (AdBanner.isEnabled()) {
               // With ads on, the menu selection is set to -1 and focus goes to the top banner;
               // with ads off, the first menu item is selected.
               gameHost.selectedIndex = -1;
               AdBanner.setTopFocused(true);
           } else {
               gameHost.selectedIndex = 0;
           }
        }
         else if(c == cancelCommand)
         {
              // Cancel takes the same route back to the menu as OK but stores nothing.
              ImageCanvas.blocked = false;
              gameHost.createMenu();
              gameHost.host.midlet.setScreen(gameHost);

              if (AdBanner.isEnabled()) {
                 gameHost.selectedIndex = -1;
                 AdBanner.setTopFocused(true);
              } else {
                 gameHost.selectedIndex = 0;
              }
         }


      nameField = null;
      nameForm = null;
    }

    private void saveSetting(String yesNo)
    {
        try
        {
            settingStore = RecordStore.openRecordStore("SettingDetails", true);

            ByteArrayOutputStream byte_output_stream = new ByteArrayOutputStream();
            DataOutputStream dataOutputstream = new DataOutputStream(byte_output_stream);
            // The record holds a single UTF string.
            dataOutputstream.writeUTF(yesNo);

            dataOutputstream.flush();
            byte i[] = byte_output_stream.toByteArray();

              // When records exist, the one with the last id returned by the enumeration is
              // overwritten, so the store keeps one setting record instead of growing. lastId
              // starts at 1 in case the enumeration returns nothing.
              if (this.settingStore.getNumRecords() > 0)
              {
                  // find the id of last record
                  // to update it's data
                  RecordEnumeration enu = this.settingStore.enumerateRecords(null, null, true);
                  int lastId = 1;
                  for(; enu.hasNextElement(); )
                  {  lastId =  enu.nextRecordId();}
                  this.settingStore.setRecord(lastId, i, 0, i.length);
               }
               else
               {
                   this.settingStore.addRecord(i, 0, i.length);
               }

                byte_output_stream.reset();
                byte_output_stream.close();
                dataOutputstream.close();

                this.settingStore.closeRecordStore();
            }
             catch(Exception ex)
             {
               System.out.println("Problen in Write Setting DB="+ex);
             }
   }

     /**
      * Appends a record of UTF name plus int score while the store holds fewer than five. After
      * that, it overwrites the lowest-scoring record, so the store stays at five entries.
      */
     private void saveScore(String username,int score)
     {
        try
        {
            scoreStore = RecordStore.openRecordStore("ScoreDetails", true);

            ByteArrayOutputStream byte_output_stream = new ByteArrayOutputStream();
            DataOutputStream dataOutputstream = new DataOutputStream(byte_output_stream);
            dataOutputstream.writeUTF(username);
            dataOutputstream.writeInt(score);

            dataOutputstream.flush();
            byte i[] = byte_output_stream.toByteArray();

               int nRecords = scoreStore.getNumRecords();
           if(nRecords < 5)
           {
               scoreStore.addRecord(i, 0, i.length);
           }
           else
           {
                // Works out the lowest entry before the overwrite. findLowestScoreId reopens the
                // same store, and the store is still open when control returns here.
                int lowestScoreId = findLowestScoreId();
                scoreStore.setRecord(lowestScoreId, i, 0, i.length);
           }

           byte_output_stream.reset();
           byte_output_stream.close();
           dataOutputstream.close();

           scoreStore.closeRecordStore();

        }
        catch(Exception ex)
        {
              System.out.println((new StringBuffer()).append("Problen in Write Score DB=").append(ex).toString());
        }
     }

    /**
     * Walks every score record and keeps the id of the smallest score. Because the test is <=, a
     * tie goes to the record met later in the enumeration. It returns 0 when no record could be
     * read. For example, scores 40, 0, 0 in enumeration order give the id of the third record.
     */
    private int findLowestScoreId()
    {
        int currScore = 147483647;
        int lowestScoreId = 0;
        try
        {
        scoreStore = RecordStore.openRecordStore("ScoreDetails", true);
        RecordEnumeration renum = scoreStore.enumerateRecords(null, null, true);
        do
        {
            if(!renum.hasNextElement())
                break;

        int nextRecId =  renum.nextRecordId();

        byte recordBytes[] = scoreStore.getRecord(nextRecId);
        java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(recordBytes);
        java.io.DataInputStream dataStream = new DataInputStream(byteStream);
        String recordName = dataStream.readUTF();
        int recordScore = dataStream.readInt();
        System.out.println((new StringBuffer()).append("UserName = ").append(recordName).toString());
        if(recordScore <= currScore)
        {
            currScore = recordScore;
            lowestScoreId = nextRecId;
        }
        }while(true);
        
        }
        catch(Exception e)
        {System.out.println((new StringBuffer()).append("line no 272").append(e).toString()); e.printStackTrace();}
        
        return lowestScoreId;
    }

    /**
     * Reads records with ids 1 through the record count into the arrays, then sorts them in
     * descending order.
     */
    public final void loadScores()
    {
         try
         {
          scoreStore=RecordStore.openRecordStore("ScoreDetails",true);
          byte buffer[] = new byte[100];
          // The stream wraps the shared buffer itself. Each getRecord copies the next record into
          // that same array, and reset() moves the stream back to offset 0 so the next record is
          // read from the start.
          ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
          DataInputStream dataStream = new DataInputStream(byteStream);
          int n = scoreStore.getNumRecords();
          for(int id = 1; id <= n; ++id)
            {
              scoreStore.getRecord(id, buffer, 0);
              userName = dataStream.readUTF();
              score = dataStream.readInt();
              topNames[id - 1] = userName;
              topScores[id - 1] = score;
              byteStream.reset();
            }
         // An exchange sort: each slot i takes the largest score found after it. For example, 3,
         // 7, 5 becomes 7, 3, 5 when i is 0, then 7, 5, 3 when i is 1. Names are swapped with
         // their scores so the rows stay paired.
         for(int i = 0; i < 4; i++)
            for(int j = i + 1;j < 5;j++)
                if(topScores[i]<topScores[j])
                {
                   int temp =topScores[j];
                   String s = topNames[i];
                   topScores[j] = topScores[i];
                   topNames[i] = topNames[j];
                   topScores[i] = temp;
                   topNames[j] = s;
                }

        byteStream.close();
        dataStream.close();
        scoreStore.closeRecordStore();
       }
             catch(Exception ex)
             {
               System.out.println("Problen in Read Score DB="+ex);
             }
    }

    /**
     * Stores level, score and lives as three ints in one record. When a record already exists, the
     * record with the last enumerated id is overwritten, so there is one resume point.
     */
    public final void savePrevGame(int level, int score, int lives)
    {
        try
        {
            gameStore = RecordStore.openRecordStore("PrevGameDetails", true);

            ByteArrayOutputStream byte_output_stream = new ByteArrayOutputStream();
            DataOutputStream dataOutputstream = new DataOutputStream(byte_output_stream);
            dataOutputstream.writeInt(level);
            dataOutputstream.writeInt(score);
            dataOutputstream.writeInt(lives);

            byte i[] = byte_output_stream.toByteArray();

            if (this.gameStore.getNumRecords() > 0)
              {
                // find the id of last record
                // to update it's data
                RecordEnumeration enu = this.gameStore.enumerateRecords(null, null, true);
                int lastId = 1;
                for(; enu.hasNextElement(); )
                   lastId =  enu.nextRecordId();
                gameStore.setRecord(lastId, i, 0, i.length);
              }
              else
              {
                gameStore.addRecord(i, 0, i.length);
              }

             byte_output_stream.reset();
             byte_output_stream.close();
             dataOutputstream.close();
             gameStore.closeRecordStore();
        }
        catch(Exception ex)
        {
          System.out.println("Problen in Write Contiuue DB="+ex);
        }
    }

    /**
     * Reads every record with ids 1 through the count into the static saved fields, so the last
     * record read decides the values. Each record is twelve bytes, well within the 200-byte
     * buffer.
     */
    public final void loadPrevGame()
    {
        try
        {
         gameStore=RecordStore.openRecordStore("PrevGameDetails",true);
         byte buffer[] = new byte[200];
         ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
         DataInputStream dataStream = new DataInputStream(byteStream);
         int n = gameStore.getNumRecords();
         for(int id = 1; id <= n; ++id)
            {
              gameStore.getRecord(id, buffer, 0);
              savedLevel = dataStream.readInt();
              savedScore = dataStream.readInt();
              savedLives = dataStream.readInt();
              // Rewinds the stream to the buffer start for the next record copied into the same
              // array.
              byteStream.reset();
            }

        byteStream.close();
        dataStream.close();
        gameStore.closeRecordStore();
      }
      catch(Exception ex)
      {
         System.out.println("Problen in Read Continue DB="+ex);
      }
    }

   public final void paint(Graphics g)
   {
       
        g.setFont(MainCanvas.plainFont);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        gameHost.drawLogo(g);
                
        // Row position. For example, with a screen height of 320 this gives 45, then 50 after the
        // +5 below. With a bold font 16 high and a clip height of 320, each row adds 16 + 20, so
        // the first row is drawn at 86.
        int h = screenHeight / 7;

        g.setColor(178,34,34);
        g.setFont(MainCanvas.boldFont);
        // Reloads from the store on every repaint, so the table shows a score saved just before
        // this canvas is displayed.
        loadScores();
        g.drawImage(Images.transparent,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
        h = h + 5;
        g.setFont(MainCanvas.boldFont);
        for(int i = 0; i < 5; i++)
        {
          h = h + MainCanvas.boldFont.getHeight() +g.getClipHeight() / 16;
          g.setColor(255, 255, 255);
          // Names are left-aligned 4 pixels from the left edge and scores right-aligned 4 pixels
          // from the right edge, both on the same row.
          g.drawString(topNames[i], 4,h , Graphics.TOP | Graphics.LEFT);                    
          g.drawString(String.valueOf(topScores[i]), g.getClipWidth() - 4, h, Graphics.TOP | Graphics.RIGHT);
        }

        // Resets the clip to the whole screen, so the clip width and height used for "Back" are
        // the screen corners.
        g.setClip(0, 0, getWidth(), getHeight());
        
        g.setColor(255, 255, 255);
        g.drawString("Back", g.getClipWidth(), g.getClipHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        
         // ad banners
        if(AdBanner.isEnabled()) {

                                    g.setClip(0, 0, getWidth(), getHeight());
                                    // The last argument places the banner area three halves of a
                                    // plain-font line above the bottom edge.
                                    AdBanner.setLayout(getWidth(), getHeight(), 3, getHeight()  - 3*MainCanvas.plainFont.getHeight()/2);
                                    ScreenPainter.paintOverlay(g, getWidth(), getHeight());

         }
     }

   /**
    * Every key, handled or not, ends in a repaint. The codes -1, -2, -5, -6 and -7 are listed
    * beside the keypad constants they share a case with.
    */
   public final void keyPressed(int keyCode) {

        switch (keyCode) {

           case -1:
           case KEY_NUM2:

                 System.out.println("........UP KEY 1 PRESSED.........."+keyCode);
                 // ad banner focus handling
                 if(AdBanner.isEnabled()) {
                       System.out.println("........UP KEY 2 PRESSED.........."+keyCode);
				// Up changes focus only when a top ad exists. It focuses the top banner, or moves
				// focus to the bottom banner if the top one already has it.
				if(AdBanner.hasTopAd()) {
 					 System.out.println("........UP KEY 3 PRESSED.........."+keyCode);
					if(!AdBanner.isTopFocused()) {
 					     System.out.println("........UP KEY 4 PRESSED.........."+keyCode);
					     AdBanner.setTopFocused(true);
 					     AdBanner.setBottomFocused(false);
					}
					else {
						AdBanner.setTopFocused(false);
						AdBanner.setBottomFocused(true);
				         }
                                }
                   }
                break;
                
           case -2:
           case KEY_NUM8:

                 System.out.println("........DOWN KEY PRESSED.........."+keyCode);
                 // ad banner focus handling
                 if(AdBanner.isEnabled()) {
				// Down mirrors up. It needs a bottom ad, focuses the bottom banner, or sends focus
				// back to the top banner if the bottom one already has it.
				if(AdBanner.hasBottomAd()) {
					if(!AdBanner.isBottomFocused()) {
						AdBanner.setTopFocused(false);
						AdBanner.setBottomFocused(true);
					}
					else {
						AdBanner.setTopFocused(true);
						AdBanner.setBottomFocused(false);
				    }
                                 }
                   }
                break;
                
           case -5:
           case -6:
           case KEY_NUM5:
                   System.out.println(".......................OK KEY PRESSED......................");
                   // open the focused ad banner
                   if(AdBanner.isEnabled()) {
				// Only a banner that is focused and actually holds an ad is clicked; the top
				// banner is checked first.
				if(AdBanner.isTopFocused()) {
					if(AdBanner.hasTopAd())	{
					   System.out.println("----------TOP ADD HIT----------");
					   AdBanner.clickTopAd();
				        }
				}
				else
				if(AdBanner.isBottomFocused()) {
					if(AdBanner.hasBottomAd()) {
					System.out.println("----------BOTTOM ADD HIT----------");
					AdBanner.clickBottomAd();
					}
				}
                    }
                 break;
           case -7:
                // Clears banner focus before going back to the menu, so no highlight carries over.
                AdBanner.setTopFocused(false);
                AdBanner.setBottomFocused(false);

                 gameHost.createMenu();
                 gameHost.host.midlet.setScreen(gameHost);
                 break;
        }
        repaint();
    }


}
