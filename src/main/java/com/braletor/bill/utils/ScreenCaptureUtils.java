/*
 * Captures a screenshot as a Bitmap through MediaProjection. The constructor asks the user for
 * capture permission, and the host activity must forward its onActivityResult here; the granted
 * intent is kept in a static field. startScreenShot then creates the projection and a virtual
 * display that mirrors the screen into an ImageReader, polls the reader for a frame and copies
 * that frame into a bitmap. onDestroy releases the display and the projection, and a later shot
 * rebuilds them from the stored intent.
 */
package com.braletor.bill.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.nio.ByteBuffer;

public class ScreenCaptureUtils {

    /** 截屏请求码 */
    public static final int REQUEST_MEDIA_PROJECTION = 18;

    /** 屏幕宽度（像素） */
    private int mScreenWidth;
    /** 屏幕高度（像素） */
    private int mScreenHeight;
    /** 屏幕密度（像素密度） */
    private int mScreenDensity;

    private Bitmap mBitmap = null ;

    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mMediaProjection;
    private WindowManager mWindowManager;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    private final Activity mActivity;
    /**
     * Static, so a granted permission outlives this object and later instances reuse it; it is
     * null until the user accepts.
     */
    private static Intent mResultData = null;
    private int count = 0 ;

    public ScreenCaptureUtils(Activity activity) {
        this.mActivity = activity;
        initScreenCapture();
    }

    /**
     * Called from the constructor. It launches the system capture prompt, whose answer arrives
     * later through onActivityResult, and sizes the reader to the full screen in physical pixels.
     */
    @SuppressLint("NewApi")
    public void initScreenCapture() {
        //获取MediaProjectionManager
        mediaProjectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        //请求截屏
        mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        //获取WindowManager
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // A single RGBA_8888 buffer means only one image can be held at a time, so each acquired
        // image must be closed before the next one can be acquired.
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //获得录屏Intent
            case REQUEST_MEDIA_PROJECTION:
                // A denied or empty result leaves any earlier stored intent in place.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mResultData = data;
                }
                break;
        }
    }

    public Bitmap startScreenShot() {
        Log.d("LogUtils", "startScreenShot");
        // Resets the attempt counter and the last shot's bitmap, so a failed shot returns null.
        count = 0 ;
        mBitmap = null ;
        // Any exception from the capture releases the display and the projection, shows the toast
        // and returns null.
        try {
            startCapture();
        }catch (Exception e){
            e.printStackTrace();
            onDestroy();
            Toast.makeText(mActivity,"截图失败,请重试",Toast.LENGTH_SHORT).show();
            return null;
        }
        if(mBitmap == null){
            Log.d("LogUtils","截图失败");
            Toast.makeText(mActivity,"截图失败,请重试",Toast.LENGTH_SHORT).show();
        }
        return mBitmap ;
    }

    /**
     * Creates the projection only when none exists, then the virtual display; with no stored
     * intent the projection stays null.
     */
    public void startVirtual() {
        if (mMediaProjection != null) {
            virtualDisplay();
        } else {
            setUpMediaProjection();
            virtualDisplay();
        }
    }

    @SuppressLint("NewApi")
    private Bitmap startCapture() {
        count ++ ;
        Log.d("LogUtils", "startCapture");
        Image image = mImageReader.acquireLatestImage();
        if (image == null) {
            // At most 10 attempts per shot, 100 ms apart, so the display has time to render a frame.
            if(count < 10){
                startVirtual();
                SystemClock.sleep(100);
                // The recursive call's return value is ignored; the frame reaches the caller
                // through mBitmap.
                startCapture();
            }
        } else {
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows may be wider than the image. Example: width 1080, pixelStride 4, rowStride 4352
            // gives rowPadding 32, so the first bitmap is 1080 + 32/4 = 1088 pixels wide, matching
            // the buffer's layout.
            int rowPadding = rowStride - pixelStride * width;
            mBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            mBitmap.copyPixelsFromBuffer(buffer);
            // Crops off the padding columns, leaving exactly width by height.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
            // Frees the reader's only slot so a later acquire can return a newer frame.
            image.close();
        }
        return mBitmap;
    }

    @SuppressLint("NewApi")
    private void virtualDisplay() {
        // One display mirrors into the reader until stopVirtual releases it.
        if (mVirtualDisplay != null) {
            return;
        }
        mImageReader.getSurface();
        // AUTO_MIRROR makes the display copy the default screen's content into the reader's
        // surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                mScreenWidth, mScreenHeight, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
    }

    @SuppressLint("NewApi")
    public void setUpMediaProjection() {
        if (mResultData != null) {
            // Always passes RESULT_OK, since onActivityResult stores the intent only for that
            // result code.
            mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);
        }
    }

    @SuppressLint("NewApi")
    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Releases the display before stopping the projection. Both steps check for null, so repeated
     * calls do nothing further, and exceptions are only printed.
     */
    public void onDestroy() {
        try {
            stopVirtual();
            tearDownMediaProjection();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void stopVirtual() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }

    @SuppressLint("NewApi")
    private void tearDownMediaProjection() {
        if (null != mMediaProjection) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

}
