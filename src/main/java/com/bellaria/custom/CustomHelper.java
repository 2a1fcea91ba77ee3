/*
 * Saves a list of on-screen buttons to an XML file and rebuilds such a list from one. SaveXML
 * writes each Button's label, its AbsoluteLayout position and size, and the index of the
 * CustomCommand in its tag. LoadXML streams the file through CustomButtonHandler, a SAX handler
 * that tracks the element it is inside with boolean flags and fills one new Button per button
 * element. A button saved without a command is written as -1 and reloaded with no tag, so the two
 * methods round-trip the same fields.
 */
package com.bellaria.custom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.bellaria.util.FileUtil;
import com.bellaria.xmlutil.XMLUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomHelper {
	public static Button CurrentButton = null;
	
	/**
	 * Builds the whole document as one string, hands it to FileUtil and returns FileUtil's result.
	 * Each Button must carry AbsoluteLayout.LayoutParams and a tag that is a CustomCommand or
	 * null, or the casts throw ClassCastException. An empty list gives a bare custom element.
	 */
	public static boolean SaveXML(String sFileName, ArrayList<Button> listButton) {
		String sData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
		
		sData += "<custom>\r\n";
		for (Iterator iterator = listButton.iterator(); iterator.hasNext();) {
			Button b = (Button)iterator.next();
			CommandHelper.CustomCommand cc = ((CommandHelper.CustomCommand)b.getTag());
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)b.getLayoutParams();
			
			// For a button labelled A&B at (10, 20), 80 by 60, with command index 3, this writes
			// name A&amp;B, x 10, y 20, width 80, height 60 and command 3.
			sData += "  <button>\r\n";
			// htmlEncode escapes markup characters so a label cannot break the element, and the
			// SAX parser turns the entities back into text.
			sData += "    <name>" + TextUtils.htmlEncode(b.getText().toString()) + "</name>\r\n";
			sData += "    <x>" + String.valueOf(p.x) + "</x>\r\n";
			sData += "    <y>" + String.valueOf(p.y) + "</y>\r\n";
			sData += "    <width>" + String.valueOf(p.width) + "</width>\r\n";
			sData += "    <height>" + String.valueOf(p.height) + "</height>\r\n";
			sData += "    <command>" + String.valueOf((cc != null) ? cc.mIndex : -1)
				+ "</command>\r\n";
			sData += "  </button>\r\n";
		}
		sData += "</custom>";
		
		return FileUtil.SaveXMLToSDCard(sFileName, sData);
	}
	
	/**
	 * Returns an empty list when FileUtil yields no stream, and otherwise the handler's list after
	 * parsing.
	 */
	public static ArrayList<Button> LoadXML(String sFileName, Context context) {
		InputStream stream = FileUtil.LoadXML(sFileName);
		
		CustomButtonHandler myXMLHandler = new CustomButtonHandler(context);
		ArrayList<Button> listButton = new ArrayList<Button>();
		if (stream != null) {
			XMLUtil.XMLOperations(stream, myXMLHandler);
			listButton = myXMLHandler.getButtonList();
		}
		return listButton;
	}
	 
	public static class CustomButtonHandler extends DefaultHandler{
		private Context mContext;
		
		public CustomButtonHandler(Context context) {
			this.mContext = context;
		}
		
		private boolean inButton = false;
		private boolean inName = false;
		private boolean inX = false;
		private boolean inY = false;
		private boolean inWidth = false;
		private boolean inHeight = false;
		private boolean inCommand = false;
		
		private String sButtonTagName = "button";
		private String sNameTagName = "name";
		private String sXTagName = "x";
		private String sYTagName = "y";
		private String sWidthTagName = "width";
		private String sHeightTagName = "height";
		private String sCommandTagName = "command";
		
		private CommandHelper mCommandHelper = new CommandHelper();
		private Button button = null;
		private CommandHelper.CustomCommand cc = null;
		AbsoluteLayout.LayoutParams param = null;
		private ArrayList<Button> mButtonList = new ArrayList<Button>();
		
		public ArrayList<Button> getButtonList(){
			return this.mButtonList;
		}
		
		@Override
		public void startDocument() throws SAXException {
			// 문서 시작
			this.mButtonList.clear();
		};
		 
		@Override
		public void startElement(String namespaceURI, String sName, String qName,
				Attributes attrs) throws SAXException {
			// Each button element starts a fresh Button and zeroed params, so any missing child
			// element leaves its value at 0.
			if(sName.equals(sButtonTagName)){
				inButton = true;
				button = new Button(this.mContext);
				param = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			}
			if(inButton){
				if(sName.equals(sNameTagName)) {
					inName = true;
				} else if(sName.equals(sXTagName)){
					inX = true;
				} else if(sName.equals(sYTagName)){
					inY = true;
				} else if(sName.equals(sWidthTagName)){
					inWidth = true;
				} else if(sName.equals(sHeightTagName)){
					inHeight = true;
				} else if(sName.equals(sCommandTagName)){
					inCommand = true;
				}
			}
		};
		 
		@Override
		public void endElement(String namespaceURI, String sName, String qName)
				throws SAXException {
			
			// Closing the button element attaches the params and adds the button, then clears both
			// for the next one.
			if(sName.equals(sButtonTagName)){
				inButton = false;
				button.setLayoutParams(param);
				mButtonList.add(button);
				
				button=null; 
				param = null;
			}
			if(inButton){
				if(sName.equals(sNameTagName)) {
					inName = false;
				} else if(sName.equals(sXTagName)){
					inX = false;
				} else if(sName.equals(sYTagName)){
					inY = false;
				} else if(sName.equals(sWidthTagName)){
					inWidth = false;
				} else if(sName.equals(sHeightTagName)){
					inHeight = false;
				} else if(sName.equals(sCommandTagName)){
					inCommand = false;
				}
			}
		};
		 
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String chString = "";
			if(ch != null)
				chString = new String(ch, start, length);
			if(inName) {
				// the parser may hand on a name in pieces, split at &amp; and the like
				button.setText(button.getText().toString() + chString);
			} else if(inX){
				param.x = Integer.parseInt(chString);
			} else if(inY){
				param.y = Integer.parseInt(chString);
			} else if(inWidth){
				param.width = Integer.parseInt(chString);
			} else if(inHeight){
				param.height = Integer.parseInt(chString);
			} else if(inCommand){
				int cmdIndex = Integer.parseInt(chString);
				// A negative index, as SaveXML writes for no command, leaves the tag unset.
				if (cmdIndex >= 0) {
					CommandHelper.CustomCommand cc = mCommandHelper.getCommand(cmdIndex);
					button.setTag(cc);
				}
			}
		};
	}
}
