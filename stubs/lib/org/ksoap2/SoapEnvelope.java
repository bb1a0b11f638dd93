// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (no registry serves ksoap2): writes the
// SOAP 1.1 request envelope and reads the reply's body. Only what the app calls, and what that needs.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapEnvelope {
	/** SOAP 1.1 with the 1999 XML schema. */
	public static final int VER10 = 100;
	/** SOAP 1.1 with the 2001 XML schema. */
	public static final int VER11 = 110;

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The reply's body: a SoapObject, a SoapFault, or null before a call. */
	public Object bodyIn;
	/** The request's body, a SoapObject. */
	public Object bodyOut;

	private final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** .NET services want the method's children in the method's own (default) namespace. */
	protected boolean qualifiedChildren() {
		return false;
	}

	/** The whole request document. */
	public String toXml() {
		String year = version == VER10 ? "1999" : "2001";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/").append(year).append("/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/").append(year).append("/XMLSchema\"")
				.append(" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		SoapObject body = (SoapObject) bodyOut;
		String tag = qualifiedChildren() ? body.getName() : "n0:" + body.getName();
		sb.append('<').append(tag).append(qualifiedChildren() ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads the reply: bodyIn becomes the body's first element, or a SoapFault. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		int type = parser.next();
		while (!(type == XmlPullParser.START_TAG && "Body".equals(parser.getName())
				&& ENV.equals(parser.getNamespace()))) {
			if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the reply");
			}
			type = parser.next();
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		boolean fault = "Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace());
		SoapObject element = readObject(parser);
		if (fault) {
			bodyIn = new SoapFault(text(element, "faultcode"), text(element, "faultstring"));
		} else {
			bodyIn = element;
		}
	}

	private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			object.addProperty(parser.getName(), readValue(parser));
		}
		return object;
	}

	/** A leaf element gives its text, an element with children a SoapObject. */
	private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(null, "nil"));
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(parser.getName(), readValue(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the reply");
			}
		}
		if (object != null) {
			return object;
		}
		return nil ? null : text.toString();
	}

	private static String text(SoapObject object, String name) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			if (name.equals(object.getPropertyName(i))) {
				return String.valueOf(object.getProperty(i));
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
