/*
 * Streams images of a remote screen into a scrollable SurfaceView. surfaceCreated starts a
 * DesktopThread, which starts a SocketThread and then keeps drawing mBackgroundImage at
 * mPivotPoint. The SocketThread connects, sends SCREENON and keeps reading length-prefixed images,
 * swapping each decoded one into mBackgroundImage. Both loops run while the shared mRun is true,
 * and the image, pivot and touch fields are changed or drawn only while the SurfaceHolder is held
 * as a lock.
 */
package com.bellaria.desktop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellaria.PodoRemoteHelper;
import com.bellaria.ScreenUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * Shows the remote desktop screen and sends taps on it as mouse clicks.
 */
public class DesktopView extends SurfaceView implements SurfaceHolder.Callback {
	
	private Context mContext;
	private SurfaceHolder mSurfaceHolder;
	private DesktopThread mThread;
	private int mCanvasWidth = 1;
	private int mCanvasHeight = 1;
	/**
	 * volatile because it is set on the UI thread and by readScreen, and read by both worker
	 * loops.
	 */
	private volatile boolean mRun = false;
	
	private Bitmap mBackgroundImage;
	
	/**
	 * Screen position of the image's top-left corner; subtracting it turns a touch into image
	 * coordinates.
	 */
	private Point mPivotPoint = new Point(0, 0);
	private long mBeforeDownTime;
	private float mBeforeX;
	private float mBeforeY;
	private float mMotionDownX;
	private float mMotionDownY;
	
	public DesktopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mSurfaceHolder = getHolder();
		this.mSurfaceHolder.addCallback(this);
		this.mThread = new DesktopThread();
	}
	
	
	
	@Override
	public void onWindowFocusChanged (boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			this.mThread.pause();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The draw loop holds the same lock while drawing, so a frame never sees a half-updated
		// pivot.
		synchronized (this.mSurfaceHolder) {
			long tick = event.getEventTime();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.mBeforeX = this.mMotionDownX = event.getX();
				this.mBeforeY = this.mMotionDownY = event.getY();
				this.mBeforeDownTime = tick;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				// a short tap without much movement is sent as a left click
				if (tick - this.mBeforeDownTime < 1500
						&& Math.abs(this.mMotionDownX - event.getX()) < 15
						&& Math.abs(this.mMotionDownY - event.getY()) < 15) {
					// With the pivot at (-120, -50), a tap at (300, 200) sends MOUSE LD 420 250
					// and then MOUSE LU 420 250.
					PodoRemoteHelper.sendString(
							String.format("MOUSE LD %d %d\n", (int)event.getX() - this.mPivotPoint.x, (int)event.getY() - this.mPivotPoint.y)
							);
					
					PodoRemoteHelper.sendString(
							String.format("MOUSE LU %d %d\n", (int)event.getX() - this.mPivotPoint.x, (int)event.getY() - this.mPivotPoint.y)
							);
					
					this.mBeforeDownTime = tick;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				this.mPivotPoint.offset((int)(event.getX() - this.mBeforeX), (int)(event.getY() - this.mBeforeY));
				Log.w(this.getClass().getName(), mPivotPoint.toString());
				
				if (mBackgroundImage != null) {
					// Clamping keeps the image edge at or past the screen edge: with a 480-pixel
					// screen and a 1024-pixel image, x stays between -544 and 0.
					if (mPivotPoint.x > 0) {
						mPivotPoint.x = 0;
					} else if (mPivotPoint.x < ScreenUtil.getWidth() - mBackgroundImage.getWidth()) {
						mPivotPoint.x = ScreenUtil.getWidth() - mBackgroundImage.getWidth();
					}
					
					if (mPivotPoint.y > 0) {
						mPivotPoint.y = 0;
					} else if (mPivotPoint.y < ScreenUtil.getHeight() - mBackgroundImage.getHeight()) {
						mPivotPoint.y = ScreenUtil.getHeight() - mBackgroundImage.getHeight();
					}
				}
				
				this.mBeforeX = event.getX();
				this.mBeforeY = event.getY();
			}
		}
		
		// Returning true claims the gesture, so the view keeps getting its MOVE and UP events.
		return true;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (this.mSurfaceHolder) {
			this.mCanvasWidth = width;
			this.mCanvasHeight = height;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be started again, so a new one replaces it.
		if (this.mThread.getState() == Thread.State.TERMINATED) {
			this.mThread = new DesktopThread();
		}
		this.mThread.setRunning(true);
		this.mThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Only the draw thread is joined, with a retry after each interrupt; the socket thread
		// stops when its loop next checks mRun.
		mThread.setRunning(false);
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
				
			}
		}
	}

	
	public class SocketThread extends Thread {
		private Socket mSocket;
		private InputStream mIn;
		private PrintWriter mOut;
		
		// big-endian 32-bit int from the first four bytes
		public int getInt(byte[] bytes) {
		    // For the bytes 00 00 01 00 this gives 256.
		    int ret = 0;
		    for (int i=0; i<4; i++) {
		       ret <<= 8;
		       ret |= (int)bytes[i] & 0xFF;
		    }
		    return ret;
		}
		
		/**
		 * Connects with a 2000 ms timeout to the host named by a system property, or to its
		 * default; any failure is logged and leaves mIn and mOut null.
		 */
		public void startScreen() {
			try {
				InetSocketAddress socketAddress = new InetSocketAddress(System.getProperty("com.bellaria.desktop", "192.168.0.5"), 7879);
				mSocket = new Socket();
				mSocket.connect(socketAddress, 2000);
				
				if (mSocket.isConnected()) {
					String s = "SCREENON\r\n";
					try {
						mOut = new PrintWriter(new BufferedWriter(
								new OutputStreamWriter(mSocket.getOutputStream())),
								true);
						mOut.println(s);
						mOut.flush();
						mIn = mSocket.getInputStream();
					} catch (Exception e) {
						Log.d("TCP", "S: Error", e);
					}
					
				}
				
			} catch (Exception e) {
				Log.d("TCP", "C: Error", e);
			}
		}
		
		public void stopScreen() {
			String s = "SCREENOFF\n"; 
			PodoRemoteHelper.sendString(s);
			try {
				// both are null when the connection failed
				if (mIn != null) {
					mIn.close();
				}
				if (mOut != null) {
					mOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// reads one length-prefixed image and makes it the background
		public void readScreen() {
			try {
				if (mSocket.isConnected()) {
					byte[] byteLength = new byte[4];
					// readFully waits for all four header bytes and throws EOFException if the
					// stream ends first, which lands in the catch below.
					new DataInputStream(mIn).readFully(byteLength);
					int length = this.getInt(byteLength);
					if (length < 0) {
						return;
					}
					// Capping the initial capacity at 64 KiB avoids allocating a huge declared
					// length up front, and the buffer grows as data arrives.
					ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(length, 65536));
					byte[] chunk = new byte[8192];
					int readLength = 0;
					int readCount = 0;
					// Reading no more than the remaining count keeps the next image's header in
					// the stream; 20000 bytes come in calls of at most 8192, 8192 and 3616.
					while (readCount < length) {
						readLength = mIn.read(
								chunk,
								0,
								Math.min(chunk.length, length - readCount));
						if (readLength < 0) {
							throw new EOFException();
						}
						data.write(chunk, 0, readLength);
						readCount += readLength;
					}
					byte[] buffer = data.toByteArray();
					
					// Swapping under the holder lock means the draw loop never draws a recycled
					// bitmap; if decoding fails, the field becomes null and nothing is drawn.
					synchronized (mSurfaceHolder) {
						if (mBackgroundImage != null) {
							mBackgroundImage.recycle();
						}
						mBackgroundImage = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// the stream has ended or failed: no more images come
				mRun = false;
			}
		}
		
		@Override
		public void run() {
			startScreen();
			while (mRun) {
				readScreen();
			}
			stopScreen();
		}
	}
	
	public class DesktopThread extends Thread {
		
		@Override
		public void run() {
			// The socket thread is started but not joined; it ends through mRun and then closes
			// its connection.
			SocketThread t = new SocketThread();
			t.start();
			
			Canvas c;
			while (mRun) {
				c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						doDraw(c);
					}
				} finally {
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
		
		public void setRunning(boolean isRunning) {
			mRun = isRunning;
		}
		
		private void doDraw(Canvas canvas) {
			// Nothing is drawn until the first image arrives, and a pivot of (-120, -50) puts the
			// image's (120, 50) point at the view's top-left.
			if (mBackgroundImage != null) {
				canvas.drawBitmap(mBackgroundImage, mPivotPoint.x, mPivotPoint.y, null);
			}
		}
		
		public void pause() {
			// 어플리케이션이 Focus를 잃었을 때
		}
	}
}
