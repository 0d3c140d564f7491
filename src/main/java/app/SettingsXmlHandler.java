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
		
		if (qName.equals("Pid")) {
			state.setInName(true);
		}
		if (qName.equals("Size")) {
			state.setInValue(true);
		}
		if (qName.equals("ImgPath")) {
			state.setInTag(true);
		}
	}

	public final void characters(char[] ch, int start, int length) {
		String theString;

		if (state.isInName()) {
			theString = new String(ch, start, length);
			state.title = theString.trim();
			state.setInName(false);
		}

		// The size value is read but not stored
		if (state.isInValue()) {
			theString = new String(ch, start, length);
			theString = theString.trim();
			state.setInValue(false);
		}
		if (state.isInTag()) {
			theString = new String(ch, start, length);
			state.description = theString.trim();
			state.setInTag(false);
		}
	}
}
