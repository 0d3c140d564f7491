/*
 * Parses an XML string with a SAX parser, filling the public pid and imagePath fields, and also
 * downloads images over HTTP. The in-flags and their accessors are state exposed to
 * SettingsXmlHandler, which is given this loader when parsing starts. Parse errors are only
 * printed, which leaves pid and imagePath empty or partly filled.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class XmlLoader
{
    private String xml;
    private boolean inImagePath=false;
    
    private boolean inPid=false;
    private boolean inSize=false;
    
    public String pid;
    public String imagePath;
    
    protected final void setInPid(boolean b) { inPid = b; }
    protected final boolean isInPid() { return inPid; }
    protected final void setInSize(boolean b) { inSize = b; }
    protected final boolean isInSize() { return inSize; }
    protected final void setInImagePath(boolean b) { inImagePath = b; }
    protected final boolean isInImagePath() { return inImagePath; }

   //Calling this method parseXml will set the internal xml data and parse it.
    protected final void parseXml(String p_xml)
    {
        // Cleared first, so a failed parse leaves empty strings rather than values from the
        // previous document.
        pid = ""; 
        imagePath = "";
        this.xml = new String (p_xml);
        parse ();
    }
  
    //Parses the current internal xml data
    private synchronized void parse () 
    { 
        try { 
        // Creates SAX-Parser
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            // External general and parameter entities are turned off so that parsing does not
            // fetch outside content. A parser lacking these features throws, which is ignored, and
            // parsing goes on with the parser's defaults.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // parser does not support these features
        }
        SAXParser sp = spf.newSAXParser();
        pid = ""; 
        imagePath = "";
        // Only inImagePath is reset here; inPid and inSize keep whatever value they last had.
        inImagePath=false;
        SettingsXmlHandler xmlHandler = new SettingsXmlHandler(this); 
        // getBytes encodes the string with the platform default charset, and the parser reads
        // those bytes.
        byte[] bs = xml.getBytes(); 
        ByteArrayInputStream bais = new ByteArrayInputStream(bs); 
        InputSource is = new InputSource(bais); 
        sp.parse(is, xmlHandler); 
        } catch (Exception ex) { 
        	System.out.println("Exception in characters Stautus parser "+ex);
        	System.out.println(ex.getMessage());
        	ex.printStackTrace();
        } 
    } 
    
    
 	/**
 	 * Percent-encodes spaces, opens the connection, reads the whole body and decodes it as an
 	 * image. I/O and decode errors are printed and give null. The finally block closes the
 	 * connection and then the stream; an IOException from those closes is rethrown unchecked
 	 * through sneakyThrow.
 	 */
 	public final synchronized Image loadImage(String imageurl)
    {
    	try {
    	imageurl= HttpFetcher.encodeSpaces(imageurl, ' ');
		Image img=null;
		System.out.println(":: Image URL :: "+imageurl);
		long length=0;HttpConnection conn = null;DataInputStream dis=null;
		try {
			
			conn = (HttpConnection)Connector.open(imageurl);
			
		        		
		    	length=conn.getLength();
			
		        dis = new DataInputStream(conn.openInputStream());
		        byte []data=readAll(dis);
				System.out.println(":: Image Loaded succesfully :: ");		            	
				img=Image.createImage(data, 0, data.length);
					
					System.out.println("In get image 444:");
		}
		catch (IOException e) {
			System.out.println("In get image : "+e);
			
		} catch (Exception e) {
			System.out.println("In get image : "+e);
		}
		finally
		{
			if(conn!=null)
				conn.close();
			if(dis!=null)
			dis.close();
		}
        
		return img;
    	} catch (Throwable t) {
    		throw sneakyThrow(t);
    	}
    }

 	// Reads the stream to its end, growing the buffer as data arrives.
 	private static byte[] readAll(InputStream in) throws IOException {
 		ByteArrayOutputStream out = new ByteArrayOutputStream();
 		// The body is read in 1024-byte chunks until read returns -1, so this works whether or not
 		// a length was sent.
 		byte[] buf = new byte[1024];
 		int n;
 		while ((n = in.read(buf)) != -1) {
 			out.write(buf, 0, n);
 		}
 		return out.toByteArray();
 	}

 	// Rethrows a checked exception from close() without declaring it.
 	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
 		// The unchecked cast lets any Throwable leave a method that declares only T. T is inferred
 		// as an unchecked type at the call site, and the RuntimeException return type lets callers
 		// write throw.
 		throw (T) thrown;
 	}
 	
}
