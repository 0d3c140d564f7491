/*
 * Fetches a URL over HTTP and returns the body decoded as UTF-8. Any failure, including a status
 * other than 200, returns the string "Nodata". encodeSpaces percent-encodes the link first;
 * XmlLoader also calls it for image URLs.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetcher
{
	//Converting space into %20
	protected static String encodeSpaces(String infoURL,char ch){
			// For example "a b" becomes "a%20b"; every other character, including other
			// whitespace, is copied unchanged.
			String returnText="";
				for(int i=0;i<infoURL.length();i++){
					if(infoURL.charAt(i) != ' '){
						returnText = returnText+infoURL.charAt(i);
					} else{
						returnText = returnText+"%20";
					}
				}
				System.out.println("Return Text:: "+returnText);
					return returnText;
	}
	
	
	
	/**
	 * synchronized, so calls on the same instance run one at a time. Each early return closes
	 * whatever was opened so far before returning "Nodata".
	 */
	protected final synchronized String getDataFromUrl(String iLink) {

		try {
			iLink = encodeSpaces(iLink,' ');

			System.out.println(" For getDataFromUrl LINK=  "+iLink);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			InputStream is = null;String thisResponse = "Nodata";
			int rc;
			HttpConnection c = null;
			long i = 0;

			try {
				c = (HttpConnection)Connector.open(iLink);
			} catch (Exception e) {
				return thisResponse;
			}
			try {
				rc = c.getResponseCode();
			} catch (Exception e) {
				c.close();
				return thisResponse;
			}
			if (rc != HttpConnection.HTTP_OK) {
				c.close();
				return thisResponse;
			}

			try {
				is = c.openInputStream();
			} catch (IOException ioe) {
				if (c != null) {
					c.close();
				}
				return thisResponse;
			}

			int ch;

			try {
				i = c.getLength();
				// When the server reports a length, at most that many bytes are read, stopping
				// early at end of stream. With -1 (unknown length) the stream is read until it
				// ends.
				if (i != -1) {

					for (int j = 0; j < i; j++) {
						if ((ch = is.read()) != -1) {
							b.write(ch);
						} else {
							break;
						}
					}
				} else {

					while ((ch = is.read()) != -1) {
						is.available();
						b.write(ch);
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
				is.close();
				c.close();
				return "Nodata";
			}
			if (is != null) {
				is.close();
			}
			if (c != null) {
				c.close();
			}
			// Bytes are decoded only after all of them are collected, so a multi-byte character
			// split across reads is still decoded as one.
			thisResponse=new String(b.toByteArray(), "UTF-8");
			System.out.println("");
			return thisResponse;
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException s) {
			s.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "Nodata";
	}
    

	
}
