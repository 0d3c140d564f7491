/*
 * Copies the text of Pid and ImgPath elements into the XmlLoader's pid and imagePath fields during
 * a SAX parse. startElement sets a flag on the loader for the matching tag name. The next
 * characters call reads that text, trims it, stores it and clears the flag.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class SettingsXmlHandler extends DefaultHandler {

	private XmlLoader state;

	SettingsXmlHandler(XmlLoader dataHolder) {
		this.state = dataHolder;
	}

	public final void startElement
			(String uri, String name, String qName, Attributes atts) {
		
		// Tag names are matched exactly on qName, with no check of case or namespace.
		if (qName.equals("Pid")) {
			state.setInPid(true);
		}
		if (qName.equals("Size")) {
			state.setInSize(true);
		}
		if (qName.equals("ImgPath")) {
			state.setInImagePath(true);
		}
	}

	public final void characters(char[] ch, int start, int length) {
		String theString;

		// The flag is cleared after the first chunk, so later characters calls for the same
		// element are ignored.
		if (state.isInPid()) {
			theString = new String(ch, start, length);
			state.pid = theString.trim();
			state.setInPid(false);
		}

		// The size value is read but not stored
		if (state.isInSize()) {
			theString = new String(ch, start, length);
			theString = theString.trim();
			state.setInSize(false);
		}
		if (state.isInImagePath()) {
			theString = new String(ch, start, length);
			state.imagePath = theString.trim();
			state.setInImagePath(false);
		}
	}
}
