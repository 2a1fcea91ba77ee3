package com.bellaria.xmlutil;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class XMLUtil {

	// Parses the stream with the handler; the handlers read localName, so namespaces are on
	public static void XMLOperations(InputStream stream, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, handler);
		} catch (Exception e) {
			Log.d("XMLUtil", "parse error", e);
		}
	}
}
