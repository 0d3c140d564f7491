package app;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start(false);
        // The keys are UP, UP, SELECT: past the bottom ad slot and then the top ad slot to the
        // last item.
        Phone.press(-1, -1, -5); // up past both ad slots to the last item, Exit
        Phone.waitFor(Form.class);
        Phone.command("Exit");
        Thread.sleep(1000);
        // The MIDlet counts as ended once the bridge no longer reports a StartMidlet as the
        // current MIDlet.
        assertTrue(!(Phone.midlet() instanceof StartMidlet));
    }
}
