/*
 * Sets up the application by loading the logo and building the welcome screen in the constructor.
 * On the first startApp it creates the main canvas and, when ads are enabled, an ad banner. It
 * also provides the shared Display helpers that other screens use to change what is shown.
 * launchUrl hands a link to the platform and exits the application when the platform asks for
 * that.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;

public class StartMidlet extends MIDlet{

    
    public  Display display=Display.getDisplay(this);

    public MainCanvas mainCanvas;
    private WelcomeCanvas welcomeScreen;

    public Image logoImage;

    /**
     * Creating the store wrapper here makes sure its record store exists once the application
     * object is built.
     */
    public ScoreStore scoreStore = new ScoreStore();




    private AdBanner adBanner;




    public  StartMidlet()
    {

          
        try
        {
             System.gc();            
             // Image loading errors are only printed, so logoImage can stay null.
             this.logoImage = Image.createImage("/logo.png");
             Image.createImage("/SFC-SplashScreen_240_320.jpg");
        }
        catch(Exception ex)
        {
            System.out.println("Exception in StartMid="+ex);
        }
        welcomeScreen= new WelcomeCanvas(this);


    }



    public final void showAbout()
    {
        adBanner.stop();
    }

    public static void resetGame() {
        AdBanner.reset();
    }



    public final void launchUrl(String url)
    {
        try
        {
            System.out.println(url);
            // Per MIDP, platformRequest returning true means the request runs only after the
            // MIDlet exits, so the application destroys itself. When it returns false, the
            // application keeps running.
            if(!this.platformRequest(url))return ;
            this.destroyApp(true);
        }
        catch(ConnectionNotFoundException cnne)
        {Alert alt=new Alert("Error Found...");alt.setString("Please check your settings...");alt.setTimeout(2000);setScreen(alt);return;}
        catch(SecurityException sece)
        {Alert alt=new Alert("Error Found...");alt.setString("Please check your settings...");alt.setTimeout(2000);setScreen(alt);return;}
        catch(Exception ee)
        {Alert alt=new Alert("Error Found...");alt.setString("Please check your settings...");alt.setTimeout(2000);setScreen(alt);return;}
    }
    /**
     * setScreen and switchScreen both simply make the given screen current.
     */
    public final void setScreen(Displayable d)
    {display.setCurrent(d);}

    public final void switchScreen(Displayable d)
    {display.setCurrent(d);}


    public void startApp() {
        // startApp runs again after each pause. This guard makes only the first call build the
        // canvas and start the ads.
        if(mainCanvas!=null)return ;

        mainCanvas=new MainCanvas(welcomeScreen);

        if(AdBanner.isEnabled())
        {
                adBanner = new AdBanner(this, mainCanvas);
                // The banner layout is set for a 240 by 320 screen here, whatever the device size
                // is.
                adBanner.setLayout(240, 320, 0, 300);
                adBanner.start();
        }

        switchScreen(welcomeScreen);
    }



    public void pauseApp() {
        
    }

    public void destroyApp(boolean uc) {
       
        try{
            System.gc();
            this.notifyDestroyed();
            return ;
        }
        catch (Exception e) {System.out.println("In Destroy="+e);return;}

    }

}
