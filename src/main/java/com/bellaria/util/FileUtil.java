package com.bellaria.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileUtil {

	public static boolean isSDCardOn() {
		boolean b = false;
		String status = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		b = mExternalStorageAvailable;

		return b;
	}




	public static boolean isWriteableOnSDCard() {
		boolean b = false;
		String status = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		b = mExternalStorageWriteable;

		return b;
	}

	public static boolean SaveXMLToSDCard(String fileName, String xml) {
		boolean b = false;

		if (isWriteableOnSDCard()) {
			File f = new File(Environment.getExternalStorageDirectory().toString(), "android/data/com.bellaria/files");
			f.mkdirs();
			String path = Environment.getExternalStorageDirectory().toString() + "/android/data/com.bellaria/files/" + fileName;

			BufferedWriter out = null;
			try {
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path)), "UTF-8"));
				out.write(xml);
				out.flush();
				out.close();
				b = true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
			}
		}

		return b;

	}
	
    public static InputStream LoadXML(String fileName) {
    	InputStream in = null;
    	
		String path = Environment.getExternalStorageDirectory().toString() + "/android/data/com.bellaria/files/" + fileName;

		try {
			in = new FileInputStream(new File(path));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		return in;
	}
}
