/*
 * Vertical menu of text items drawn as bar images on a fixed 240x320 area, showing at most five
 * rows plus a scrollbar when more exist. open must run after Images is constructed, because it
 * reads the selected bar's height, and before draw or handleKey. selected, scrollOffset and thumbY
 * are the shared scroll state: handleKey changes them and draw paints from them. When AdBanner is
 * enabled, the top and bottom ads act as extra focus stops around the list.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class ScrollMenu {

  /**
   * Left set on the Graphics after a selected item is drawn.
   */
  private Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,  Font.SIZE_SMALL);
  private Font fallbackFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,  Font.SIZE_SMALL);
   private String items [];
   /**
    * Index of the highlighted item; -1, set by open when ads are enabled, means no item is
    * highlighted.
    */
   public int selected=0;
   private int itemHeight =0;
   private String separator =" ";
   private int visibleCount=0;
   private int itemY=0;
   private boolean ready = false;
   private int screenHeight,screenWidth;
   private int topMargin =0;
   /**
    * Negative when all items fit, which lengthens the thumb that draw computes.
    */
   private int hiddenCount; // hidden items
   /**
    * Top of the scrollbar thumb; it moves by one bar-image height per scroll step.
    */
   private int thumbY;
   private int padding=0;
   private int spacing=0;
   private String prefix ="";
   private String suffix ="";
   private int counter =0;

	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}

	private static Font plainFont =  Font.getFont
	 (Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
	private static Font boldFont =  Font.getFont
	 (Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	private static int highlightColor = 0x0099ff;
 
     private int markerY;
     private int bottomY;
     private int startY;

   public ScrollMenu()
   {
 
   }
   
      /**
       * Item height is the selected bar image's height plus 3 pixels of spacing; the font height
       * assigned first is replaced by it.
       */
      public final void open(String sep,String[] text,String prefix,String suffix)
  {
    this.ready=false;
    this.separator = sep;
 
    items =text;
     
     this.screenWidth = 240;
     this.screenHeight =320;
  
  itemHeight = defaultFont.getHeight();
 itemHeight = Images.menubarSelected.getHeight();
    topMargin =screenHeight/8;
     
    itemHeight+=3; // spacing;
     
    this.visibleCount=5;

 
    itemY = startY=this.screenHeight/2-(itemHeight*(items.length/2) + itemHeight)-7;

    // With a 30-pixel bar, itemHeight is 33. For seven items the first row starts at
    // 160-2*33-16-4=74; for three items it starts at 160-33-4=123.
    if(visibleCount<=items.length)
   {
    itemY= startY=screenHeight/2-visibleCount/2*itemHeight-(itemHeight)/2-4;
   }
    else
    {
   itemY= startY=screenHeight/2-items.length/2*itemHeight-4;
   }
      
    // bottomY lies one row height past the end of the visible window.
    if(visibleCount<=items.length)	
     bottomY =  startY+(visibleCount*itemHeight+itemHeight);
    else
    bottomY =  startY+(items.length*itemHeight+itemHeight);

    // make sure items does not go above topMargin
   if (itemY < topMargin) itemY = topMargin;
    
   // With ads enabled the menu opens with no item highlighted and the top ad focused, whether or
   // not a top ad is loaded.
   if(AdBanner.isEnabled()==true)
   {
	   selected = -1;
	   AdBanner.setTopFocus(true);
   }
   else
   {
      selected=0;
   }
    hiddenCount= (items.length-visibleCount);
    thumbY= itemY;
    
   // Each open starts with the first item at the top of the window.
   scrollOffset=0;
   
    
  }
 
    private int scrollOffset=0; // index of first item to paint
   public final void draw(Graphics g)
   {
		// With ads enabled, the top ad is placed its own height plus 7 pixels above the first row,
		// and the menu's bottom edge moves up 8 pixels. Both ad heights are capped at 30 before
		// the bounds are passed on.
		if(AdBanner.isEnabled()==true)
		{
			markerY = startY-AdBanner.getTopHeight()-7;
			
		    if(visibleCount<=items.length)
			 bottomY =  startY+(visibleCount*itemHeight+itemHeight)-8;
		    else
		      bottomY =  startY+(items.length*itemHeight+itemHeight)-8;
			
			  // Borders for AddView
			  if(AdBanner.getTopHeight()>30)
			     AdBanner.setTopSize(AdBanner.getTopWidth(),30);
			  if(AdBanner.getBottomHeight()>30)
			     AdBanner.setBottomSize(AdBanner.getBottomWidth(),30);
			  AdBanner.setBounds(screenWidth,screenHeight,markerY-2,bottomY);
		}		
		// Any exception thrown while drawing is caught and ignored, which ends the frame early.
		try{  		   
 
       g.setFont(defaultFont);
       
       
       g.setColor(0X0066ff);
	   g.fillRect(0,0,screenWidth,screenHeight);
       
      if(Images.background!=null)
      {
       g.drawImage(Images.background,0,0,Graphics.TOP|Graphics.LEFT);
      }

	
	  // The button background is centred 3 pixels left of and 5 pixels above the screen centre,
	  // behind the rows.
	  g.drawImage(Images.buttonBg, screenWidth/2-3,this.screenHeight/2-5, Graphics.VCENTER|Graphics.HCENTER);
	 // itemY is reset to startY on every frame because the loop below advances it by one row per
	 // item.
	 if(visibleCount<=items.length)
	{
	   itemY= startY=screenHeight/2-visibleCount/2*itemHeight-(itemHeight)/2-4;
	}
	 else
	 {
	 itemY= startY=screenHeight/2-items.length/2*itemHeight-4;
	}
	

		// The clip limits painting to the five-row window; rows after it are still looped over but
		// cut off.
		g.setClip(0,itemY, screenWidth,visibleCount*itemHeight);
				// The scrollbar appears only when there are more than five items. The thumb
				// shrinks by one bar height per hidden item: with a 30-pixel bar, itemHeight 33
				// and seven items, its length is 165-15-60=90.
				if(visibleCount<items.length){
				   g.setColor(0,0,255);
					g.drawRoundRect(screenWidth/2+Images.menubarSelected.getWidth()/2+4,itemY+4, 4
							  , visibleCount*itemHeight-Images.menubarSelected.getHeight()/2,5,5);
					  g.setColor(0xff0000);
						g.fillRoundRect(screenWidth/2+Images.menubarSelected.getWidth()/2+6,thumbY+4, 2
								   , visibleCount*itemHeight-Images.menubarSelected.getHeight()/2-hiddenCount*Images.menubarSelected.getHeight(),5,5);
				}
	 
		for (int i=scrollOffset; i<items.length; i++)
		{
				
			// The selected row uses the highlighted bar and bold white text. Other rows use the
			// alternate bar and plain text. The text is centred horizontally and vertically within
			// the bar.
			if (selected ==i)
			{
				
			  if (Images.menubarSelected !=null)
			  {
				  g.drawImage(Images.menubarSelected,screenWidth/2,itemY, Graphics.HCENTER|Graphics.TOP);
			  }

			   g.setColor(255,255,255);
				  
 				  g.setFont( boldFont);
	                  g.drawString( items[i],screenWidth/2-(boldFont.stringWidth(items[i]))/2
	            		         ,itemY+(Images.menubarSelected.getHeight()/2)-(boldFont.getHeight()/2),Graphics.TOP|Graphics.LEFT);
                  g.setFont(defaultFont);
			}// end if(selected == i)
			else
			{
				if (Images.menubarAltSelected !=null)
				{
					g.drawImage(Images.menubarAltSelected,screenWidth/2,itemY, Graphics.HCENTER|Graphics.TOP);
				}
				
				           g.setFont( plainFont);
			               // An item whose text equals AdBanner's more-apps label gets the
			               // moreApps image over its bar and red text.
			               if(items[i].equals(AdBanner.getMoreAppsLabel()))
			               {
			            	   g.drawImage(Images.moreApps, screenWidth/2,itemY, Graphics.HCENTER|Graphics.TOP);
				               g.setColor(255,0,0);
			               }
			               else
			               {
			            	 g.setColor(0);
			               }
				           g.drawString(items[i],screenWidth/2-(plainFont.stringWidth(items[i]))/2
			                                ,itemY+(Images.menubarSelected.getHeight()/2)-(plainFont.getHeight()/2),Graphics.TOP|Graphics.LEFT);
					
				
			} // end else

			   // Rows advance by itemHeight, 3 pixels more than the bar image, which leaves a gap
			   // between bars.
			   itemY+= itemHeight;

 

    } // end for

     
    // The clip is restored so that later drawing on the same Graphics is not confined to the menu
    // window.
    g.setClip(0,0,screenWidth,screenHeight);
		}catch (Exception e) {
   }
 
   
   }// end draw
   
   
   /**
    * Up (-1 or 2) and down (-2 or 8) move one step with wrap-around, scrolling so the selection
    * stays inside the five-row window and moving thumbY one bar height per scroll. With ads
    * enabled, going up from the first item visits the top ad, then the bottom ad, then wraps to
    * the last item. Going down from the last item visits the bottom ad, then the top ad, then
    * wraps to the first. Each ad is visited only if it is loaded. Other keys change nothing.
    */
   public final void handleKey(int key_code)
     {
		switch (key_code)
 		{
 			case -1: case Canvas.KEY_NUM2:
			 
			if(AdBanner.isEnabled()==true)
			{
			    selected--;
			  if (selected<0||AdBanner.isBottomFocused()||AdBanner.isTopFocused())
			  {
				  if((AdBanner.isTopFocused()||AdBanner.isBottomFocused())==false)
				  {
			      System.out.println("111111111111");
					  if(AdBanner.hasTopAd())
					  {
						  AdBanner.setTopFocus(true);
						  AdBanner.setBottomFocus(false);
					  }
			      else if(AdBanner.hasBottomAd())
					  {
						  AdBanner.setTopFocus(false);
						  AdBanner.setBottomFocus(true);
					  }
					  else
					  {
						  // Wrapping to the last item shows the final five rows, so eight items
						  // give scrollOffset 3; with five or fewer items the window stays at the
						  // top.
						  if (items.length <=this.visibleCount)
			              {
				                selected=items.length-1;
				               scrollOffset=0;
				               thumbY=startY;
			              }
			              else
			              {
			               selected= items.length-1;
			               scrollOffset=items.length-this.visibleCount;
			              }   
				              if (selected <scrollOffset)
				              {
				                scrollOffset--;
				              }
					  }
				  }
			      else if(AdBanner.isTopFocused())
			      {
			    	  if(AdBanner.hasBottomAd())
			    	  {
			    		  AdBanner.setTopFocus(false);
						  AdBanner.setBottomFocus(true);		  
			    	  }
			    	  else
			   		  {
			    		if (items.length <=this.visibleCount)
			            {
			    			selected=items.length-1;
			    			scrollOffset=0;
			            	thumbY=startY;
			            }
			            else
			            {
			            	selected= items.length-1;
			            	scrollOffset=items.length-this.visibleCount;
			            }    
			            if (selected<scrollOffset)
			            {
			            		        	scrollOffset--;
			            }
			   		  }
			      }
			      else
			      {
			    	AdBanner.setTopFocus(false);
					AdBanner.setBottomFocus(false);
			    	if (items.length <=this.visibleCount)
			        {
			        	selected=items.length-1;
			        	scrollOffset=0;
			        	thumbY=startY;
			        }
			        else
			        {
			        	selected= items.length-1;
			        	scrollOffset=items.length-this.visibleCount;
			        }
			        if (selected <scrollOffset)
			    		 scrollOffset--;   
			      }
			      
			      if((AdBanner.isTopFocused()||AdBanner.isBottomFocused())==false)
			      {
                    if (selected<scrollOffset)
                    {
                        scrollOffset--;
                        thumbY-= Images.menubarSelected.getHeight();
                    }
			      }
			      
    			      // Puts the thumb at the bottom of its track when the last item is selected:
    			      // startY plus five bar heights minus the thumb length. With a 30-pixel bar
    			      // and seven items the thumb length is 90, so thumbY is startY+60, the same
    			      // place two scroll steps of 30 would reach.
    			      if(selected  == items.length-1)
     			       {
	       			  	thumbY= startY+this.visibleCount*Images.menubarSelected.getHeight()-(this.visibleCount*itemHeight-Images.menubarSelected.getHeight()/2-hiddenCount*Images.menubarSelected.getHeight());
     			       } 
         		}// end if(selected<0)
	    	
		 // This is the usual one-row scroll when the selection moves above the window; it is
		 // skipped while an ad holds focus.
		 if((AdBanner.isTopFocused()||AdBanner.isBottomFocused())==false)
		 {
			 if (selected <scrollOffset)
				 {
				 	scrollOffset--;
			  	thumbY-= Images.menubarSelected.getHeight();
				 }
		 }
			}
			else
			{
			 // Without ads, going up from the first item wraps straight to the last one.
			 selected--;
				  if (selected<0)
	      	      { 
			    	  if (items.length <=this.visibleCount)
		              {
			                selected=items.length-1;
			               scrollOffset=0;
			               thumbY=startY;
		              }
		              else
		              {
		               selected= items.length-1;
		               scrollOffset=items.length-this.visibleCount;
		              }   
			    } // end if(selected<0)

	        	    // Moving above the window scrolls it up one row and moves the thumb up one bar
	        	    // height.
	        	    if (selected <scrollOffset)
	        	    {
	        	    	scrollOffset--;
	       			  	thumbY-= Images.menubarSelected.getHeight();
	        	    }
	    	
			    if(selected  == items.length-1)
    			{
	        		  thumbY= startY+this.visibleCount*Images.menubarSelected.getHeight()-(this.visibleCount*itemHeight-Images.menubarSelected.getHeight()/2-hiddenCount*Images.menubarSelected.getHeight());
    			}
			}   // Check for Ad Enabled.

 			break;
 			case -2: case Canvas.KEY_NUM8:
			
			if(AdBanner.isEnabled()==true)
			{
	     		selected++;
	     		if((AdBanner.isTopFocused()||AdBanner.isBottomFocused())==false)
	     		{
		     		 // The window scrolls only while the new selection is still a real item, so
		     		 // stepping past the end onto an ad leaves the window where it is.
		     		 if (selected<=items.length-1 && (selected+1) > (scrollOffset+this.visibleCount))
			         {
			        	scrollOffset++;
     	                 thumbY += Images.menubarSelected.getHeight();
			         }
	     		}
			// While an ad holds focus, selected may sit past the last index and keep growing.
			// Every wrap back to the list resets selected, scrollOffset and thumbY together.
			if(selected>items.length-1||AdBanner.isTopFocused()||AdBanner.isBottomFocused())
	        {
				if((AdBanner.isTopFocused()||AdBanner.isBottomFocused())==false)
			    {
					if(AdBanner.hasBottomAd())
					{
						AdBanner.setBottomFocus(true);
						AdBanner.setTopFocus(false);
					}
					else if(AdBanner.hasTopAd())
					{
						AdBanner.setBottomFocus(false);
						AdBanner.setTopFocus(true);
					}
					else
					{
						 selected=0;

			        scrollOffset=0;

							thumbY= startY;

					}
			    }
				else
				{
					if(AdBanner.isBottomFocused())
					{
						if(AdBanner.hasTopAd())
						{
							AdBanner.setBottomFocus(false);
							AdBanner.setTopFocus(true);
						}
						else
						{
							AdBanner.setTopFocus(false);
							AdBanner.setBottomFocus(false);
							selected=0;
							scrollOffset=0;
							thumbY= startY;
						}
					}
					else if(AdBanner.isTopFocused())
					{
						AdBanner.setTopFocus(false);
						AdBanner.setBottomFocus(false);
						selected=0;
						scrollOffset=0;
						thumbY= startY;
					}
				}
	        }
			}
			else
			{
				selected++;
				// Without ads, the window scrolls once the selection passes the fifth visible row.
				// Stepping past the end returns to item 0 with the window and thumb at the top.
				if ((selected+1) > (scrollOffset+this.visibleCount))
		         {
		        	scrollOffset++;
   	             	 thumbY+= Images.menubarSelected.getHeight();
		         }
				
				if(selected>items.length-1)
				{
			        selected=0;

			        scrollOffset=0;

		            thumbY= startY;
					
				}
			}
 			break;
			} // end switch key_code
 
   } // end on gamekey


} // end scrollmenu
