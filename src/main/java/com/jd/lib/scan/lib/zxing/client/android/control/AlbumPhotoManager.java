/*
 * Holds, as one shared instance, the state for turning a chosen or captured photo into upload
 * bytes and for briefly showing a tip with the newest gallery image. compressImage decodes the
 * bytes, shrinks them so the long side is at most 1280 px, rejects images whose short side is
 * under 128 px, rotates by mode and source, and stores JPEG bytes plus the final size for the
 * getters. showRecentAlbumTips finds the newest image, shows it in an AlbumTipsImageView placed
 * near an anchor view, and hides it after five seconds through HideTipsTask. The orientation field
 * is written by updateOrientation and showRecentAlbumTips and read by compressImage when
 * isTakePicture is true, so the EXIF read must come first.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.scan.photobuy.widget.AlbumTipsImageView;
import com.weltetia.common.utils.JdWebViewFunctionUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AlbumPhotoManager{

	/**
	 * Placement slots for the tip, matched against the source value in PlacerSelector; 0 and 1 put
	 * it near the top, 2 and 3 near the bottom.
	 */
	private static final int TipPosition_TOP_RIGHT = 0;
	private static final int TipPosition_TOP = 1;
	private static final int TipPosition_MID = 2;
	private static final int TipPosition_BOTTOM = 3;
    /**
     * Tip width in pixels (90 dp); each placer subtracts half of it to centre the tip horizontally
     * over its anchor.
     */
    public static final int tipsSize = DPIUtil.dip2px(90f);
	
	private static AlbumPhotoManager instance = null;
	AlbumTipsImageView tipsView;

	private int mode;
	private byte[] rawImage;
	private byte[] compressedImage;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Degrees set by setRotation; for a non-camera photo from source 1, compressImage rotates by
	 * 360 minus this value, e.g. 90 becomes 270.
	 */
	private int rotation = 0;
	/**
	 * Clockwise degrees (0, 90, 180 or 270) read from EXIF; applied to camera shots in
	 * compressImage and to the tip thumbnail.
	 */
	private int orientation = 0;
	private int source = 0;
	private boolean independent ;

	/**
	 * Bound to the Looper of the thread that first calls getInstance; the delayed hide task runs
	 * on that thread.
	 */
	private Handler handler = new Handler();
	
	private AlbumPhotoManager() {		
	}

	/**
	 * Builds the instance lazily with double-checked locking; after reset() the next call builds a
	 * new one, and a reference taken earlier still points at the old object.
	 */
	public static AlbumPhotoManager getInstance() {
		if (null == instance) {
			synchronized (AlbumPhotoManager.class) {
				if (null == instance) {
					instance = new AlbumPhotoManager();
				}
			}
		}
		return instance;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return mode;
	}
	
	public final byte[] getRawImage() {
		return rawImage;
	}
	
	public final void setRawImage(byte[] rawImage) {
		this.rawImage = rawImage;
	}

	/**
	 * Quality is ignored for PNG, so the encoding is lossless; a null bitmap yields an empty array
	 * rather than null.
	 */
	public static byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
			if(bitmap!=null)bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Drops the compressed bytes and the singleton, so the next getInstance starts with default
	 * mode, source, rotation and no tip view.
	 */
	public final void reset() {
		compressedImage = null;
		instance = null;
	}
	
	/**
	 * Returns true only when compressedImage, imageWidth and imageHeight were refreshed; null
	 * data, a too-small image, a decode or parse failure, or OutOfMemoryError returns false and
	 * leaves compressedImage as it was.
	 */
	public final boolean compressImage(byte[] data, boolean isTakePicture, int source, boolean isNeedRotate) {
		boolean result = true;
		try {			
			// Cleared first so that a rejected image reports 0×0 from the getters.
			imageWidth = 0;
			imageHeight = 0;
			if(data != null){
				 BitmapFactory.Options opts = new BitmapFactory.Options(); 
				 opts.inJustDecodeBounds = true; 
				 BitmapFactory.decodeByteArray(data, 0, data.length,opts); 
				 // These locals shadow the fields and hold the decode target, not the decoded
				 // size.
				 int imageWidth = opts.outWidth;
				 int imageHeight = opts.outHeight;
				 int sourceShortSide = 0; //原图短边
				 int sourceLongSide = 0; //原图长边

				 int outputShortSide = 0; // 输出图短边
				 int outputLongSide = 0;  // 输出图长边
				 // For example, 4000×3000 gives a short side of 3000 and a long side of 4000.
				 if (imageWidth>imageHeight){ //如果宽大于高
					 sourceShortSide = imageHeight;
					 sourceLongSide = imageWidth;
				 }else{  //宽小于等于高
					 sourceShortSide = imageWidth;
					 sourceLongSide = imageHeight;
				 }

				 if (sourceShortSide < 128) {
					 // 短边小于128抛弃
					 return  false;
				 } else{
					 if(sourceLongSide <= 1280) {  // 原图长边不大于1280不压缩
						 outputShortSide = sourceShortSide;
						 outputLongSide = sourceLongSide;
					 } else {
						 // 如果原图长边大于1280压缩到 1280
						 float scale = (float) sourceLongSide/1280;
						 outputLongSide = 1280;
						 if (sourceLongSide == imageWidth){
							 // 横着的图
							 outputShortSide = (int) (sourceShortSide/scale);       // 压缩后短边
							 if(outputShortSide < 128){
								 // 短边小于128抛弃
								 return  false;
							 }
							 imageWidth = outputLongSide;
							 imageHeight = outputShortSide;

						 }else {
							 // 竖着的图
							 outputShortSide = (int) (sourceShortSide/scale);      // 压缩后短边
							 if(outputShortSide < 128){
								 // 短边小于128抛弃
								 return  false;
							 }
							 imageWidth = outputShortSide;
							 imageHeight = outputLongSide;
						 }
					 }
				 }
				
				 opts.inJustDecodeBounds = false;
				 // With outWidth 4000 and outHeight 3000 against 1280×960, the sample size is 4,
				 // so the decoder returns about 1000×750; rounding up to a power of two can leave
				 // the result below the target.
				 opts.inSampleSize =calculateInSampleSize(opts, imageWidth, imageHeight);
				 Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						 data.length, opts);
				 this.imageWidth = bitmap.getWidth();
				 this.imageHeight = bitmap.getHeight();
				 // Sampling can push the short side under 128 even when the target passed:
				 // 1300×131 targets 1280×128, gets sample size 2 and decodes to 650×65, so the
				 // decoded bitmap is checked again.
				 int dimension = this.imageWidth;
				 if (dimension >= this.imageHeight) {
					 dimension = this.imageHeight;
				 }
				 // 如果图片短边小于 128 ，抛弃   哪一边小，取哪个边
				 if(dimension < 128){
				 	 return  false;
				 }
			
				 // Without isNeedRotate the bitmap keeps its decoded orientation. Non-camera
				 // images turn 90° for source 0 and 360 − rotation for source 1, and are not
				 // turned for other sources; camera shots turn by the EXIF orientation.
				 if (isNeedRotate) {
					 if (!isTakePicture) {  // 如果不是人为拍照状态
						 if (source == 0) {
							Matrix matrix = new Matrix();
							matrix.setRotate(90);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						} else if (source == 1) {
							Matrix matrix = new Matrix();
							matrix.setRotate(360-rotation);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						}
					 } else {
						// 如果是在用户点击了拍照的状态下
						if (0 != orientation) {
							Matrix matrix = new Matrix();
							matrix.setRotate(orientation);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						}
					 }
				 }
				 // The quality is read from the configuration as text; a missing or non-numeric
				 // value makes parseInt throw, and the call returns false.
				 int picQuality = Integer.parseInt(Configuration.getProperty("discussUploadImageQuality"));
				 ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				 bitmap.compress(Bitmap.CompressFormat.JPEG, picQuality, outputStream);
				 compressedImage = outputStream.toByteArray();
				 // Read again after rotation, so a 90° turn swaps the reported width and height.
				 this.imageWidth = bitmap.getWidth();
				 this.imageHeight = bitmap.getHeight();
				 try {
					 outputStream.flush();
					 outputStream.close();
					 // The bitmap is recycled once encoded; only the JPEG bytes are kept.
					 if (bitmap != null && !bitmap.isRecycled()) {
						 bitmap.recycle();
					 }
					} catch (IOException e) {
						e.printStackTrace();
					}
			
			}else{
				result = false;
			}
		} catch (Exception exception) {
			result = false;
			exception.printStackTrace();
		} catch (OutOfMemoryError outOfMemoryError) {
			result = false;
			outOfMemoryError.printStackTrace();
		}
		return result;
	}

	  /**
	   * Picks the decoder sample size from the full image size in options and the target size: the
	   * larger of the two rounded-up ratios, raised to the next power of two, or 1 when the image
	   * already fits.
	   */
	  private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;
			if (height > reqHeight || width > reqWidth) {
				// Calculate ratios of height and width to requested height and width		
				 final int heightRatio = (int) Math.ceil((float) height/ (float) reqHeight);
			 final int widthRatio = (int) Math.ceil((float) width / (float) reqWidth);
			 // Choose the largest ratio as inSampleSize value, so that both
			 // dimensions of the final image fit within the requested size.
			 inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
			 // 向上取到 2 的幂
				 while((inSampleSize-1 & inSampleSize)!=0){ // 判断 inSampleSize 是否是 2 的幂
				 // For example, a ratio of 3 fails the test (2 & 3 = 2) and becomes 4 (3 & 4 = 0);
				 // 4 or 8 stay unchanged.
				 inSampleSize++;
				 }
			}
			return inSampleSize;
		}

	
	public final byte[] getCompressedImage() {
		return compressedImage;
	}
	
	public final int getImageWidth() {
		return imageWidth;
	}
	
	public final int getImageHeight() {
		return imageHeight;
	}
	
	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * Filesystem path of the newest gallery image found by showRecentAlbumTips, set whenever the
	 * query returns a row; null until then.
	 */
	private String lastImagePath;
	/**
	 * Stores the EXIF rotation of path in orientation, which compressImage applies when
	 * isTakePicture is true; an unreadable file gives 0.
	 */
	public final void updateOrientation(String path) {
		orientation = readExifRotation(path);
	}
	public final void setSource(int source) {
		this.source = source;
		// The tab the tip belongs to (0 = scan tab) is also the mode its album search runs in.
		this.mode = source;
	}
	
	public final int getSource() {
		return source;
	}

	public final void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public final boolean isIndependent() {
		return independent;
	}

	/**
	 * The independent camera's album tip searches as path "1" like its other photos; the tab's
	 * camera as "2".
	 */
	public final boolean isDefaultSource() {
		return independent;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees; normal, mirrored or transposed
	 * orientations, a missing tag and read errors all give 0.
	 */
	private static int readExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	public final void hideTips() {
		if(tipsView != null)
		{
			tipsView.setVisibility(View.GONE);
		}
	}
	private Runnable hideTask;
	/**
	 * Shows the newest gallery image as a tip only if it was modified within the last minute and
	 * has not been shown yet for the current source. The newest row comes from a query sorted by
	 * modification date, newest first, and its id yields both the mini thumbnail and the file
	 * path.
	 */
	public final void showRecentAlbumTips(Context cx, RelativeLayout tipsContainer, View anchorView) {
		Cursor cursorTemp = null;
		try {
			String[] IMAGE_PROJECTION = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED};
			cursorTemp = cx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if(null != cursorTemp && cursorTemp.moveToFirst()) {
				String image_id = cursorTemp.getString(cursorTemp.getColumnIndex(MediaStore.Images.Media._ID));
				long id = Long.parseLong(image_id);
				Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cx.getContentResolver(), id,MediaStore.Images.Thumbnails.MINI_KIND, new BitmapFactory.Options());
				// DATE_MODIFIED is stored in seconds, so it is converted to milliseconds to
				// compare with currentTimeMillis.
				long date_modified = 1000*cursorTemp.getLong(cursorTemp.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                lastImagePath = JdWebViewFunctionUtil.getPathFromUri(cx, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + image_id));
                // Overwrites orientation, so a later compressImage with isTakePicture uses this
                // image's EXIF rotation.
                orientation = readExifRotation(lastImagePath);
                long deltaTime = System.currentTimeMillis() - date_modified;

                // Valid when the image was modified between 1 and 59 999 ms ago and its key, e.g.
                // "1_PHOTOBUY_ALBUM_42" for source 1 and id 42, is not set yet; a future timestamp
                // gives a negative delta and is skipped.
                boolean isValid = !TextUtils.isEmpty(image_id) &&
						!SharedPreferencesUtil.getBoolean(source+"_PHOTOBUY_ALBUM_" + image_id, false) &&
						deltaTime > 0 && deltaTime < 1000*60;
                if(isValid)
                {
                    if(bitmap != null) {

						String page,ctp;
						if (source == 0) {
							page = "Scan_PV";
							ctp = "Scan_PhotoExpo";
						} else {
							page = "Camera_Shutter";
							ctp = "CameraShutter_SearchAdviceExpo";
						}
						JDMtaUtils.sendExposureData(cx,cx.getClass().getName(),page,"",ctp,"","","","");
						// Removes the previous tip and cancels its pending hide; HideTipsTask
						// reads tipsView only when it runs, so an old task left pending would hide
						// the new tip early.
						if (tipsView != null) {
							tipsContainer.removeView(tipsView);
							tipsView = null;
							handler.removeCallbacks(hideTask);
						}
						// tipsView must exist before place runs, because every placer writes its
						// layout parameters onto this field.
						tipsView = new AlbumTipsImageView(cx, independent ? 2 : 1);

						// The source doubles as the placement slot: 0 top-right, 1 top, 2 middle,
						// 3 bottom; any other value leaves placement to the container.
						PlacerSelector selector = new PlacerSelector(source);
						selector.place(cx, anchorView);

						tipsContainer.addView(tipsView);

						if (orientation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(orientation);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setBitmap(bitmap);
                        tipsView.updateImage();
						if (independent) {

							JDMtaUtils.sendExposureData(cx, cx.getClass().getName(), "Camera_Independent", "", "CameraIndependent_SearchAdviceExpo", "", "", "", "");

						}
					}

                    // Marked as shown even when the thumbnail is null, so the same image never
                    // passes the check again for this source.
                    SharedPreferencesUtil.putBoolean(source+"_PHOTOBUY_ALBUM_" + image_id, true);
                    hideTask = new HideTipsTask(this);
                    // After 5 s the tip is only hidden, not removed; it stays in the container
                    // until the next tip replaces it.
                    handler.postDelayed(hideTask, 5000);
                }
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursorTemp != null && !cursorTemp.isClosed()) {
				cursorTemp.close(); 
			}
		}
	}

	/**
	 * Sets tipsView's layout parameters relative to an anchor view inside a RelativeLayout.
	 */
	interface TipPlacer{
		void place(Context cx,View anchor);
	}

	/**
	 * Picks a placer once from the slot number and delegates to it; an unknown slot makes place do
	 * nothing.
	 */
	final class PlacerSelector implements TipPlacer {
		private TipPlacer placer;
		public PlacerSelector(int position)
		{
			switch (position)
			{
				case TipPosition_TOP_RIGHT:
					placer = new TopRightPlacer();
					break;
				case TipPosition_TOP:
					placer = new TopPlacer();
					break;
				case TipPosition_MID:
					placer = new MidPlacer();
					break;
				case TipPosition_BOTTOM:
					placer = new BottomPlacer();
					break;
				default:
					break;
			}
		}
		@Override
		public void place(Context cx, View anchor) {
			if(placer != null)
			{
				placer.place(cx,anchor);
			}
		}
	}
	final class TopRightPlacer implements TipPlacer
	{
		@Override
		public void place(Context cx, View anchor) {
			// Each placer makes the tip 90×120 dp and pins it to the right edge, with right margin
			// = screen width − anchor centre x − half the tip width, which centres the tip over
			// the anchor; e.g. screen 1080, anchor x 700, width 120, tip 270 px gives 1080 − 60 −
			// 700 − 135 = 185.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DPIUtil.dip2px(
							90f), DPIUtil.dip2px(120f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Placed 52 dp below the status bar.
			layoutParams.topMargin = DPIUtil.dip2px(52) + StatusBarUtil.getStatusBarHeight();
			int rightMargin = (int) (ScreenUtil.getScreenSize().x - anchor.getWidth()/2 - anchor.getX() - AlbumPhotoManager.tipsSize/2);
			layoutParams.rightMargin = rightMargin;
			tipsView.setLayoutParams(layoutParams);
		}
	}
	final class TopPlacer implements TipPlacer
	{
		@Override
		public void place(Context cx, View anchor) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DPIUtil.dip2px(
							90f), DPIUtil.dip2px(120f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Same vertical offset as the top-right slot: 52 dp below the status bar.
			layoutParams.topMargin = DPIUtil.dip2px(52) + StatusBarUtil.getStatusBarHeight();
			int rightMargin = (int) (ScreenUtil.getScreenSize().x - anchor.getWidth()/2 - anchor.getX() - AlbumPhotoManager.tipsSize/2);
			layoutParams.rightMargin = rightMargin;
			tipsView.setLayoutParams(layoutParams);
		}
	}
	final class MidPlacer implements TipPlacer
	{
		@Override
		public void place(Context cx, View anchor) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DPIUtil.dip2px(
							90f), DPIUtil.dip2px(120f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Raised 110 dp from the container's bottom.
			layoutParams.bottomMargin = DPIUtil.dip2px(110f);
			int rightMargin = (int) (ScreenUtil.getScreenSize().x - anchor.getWidth()/2 - anchor.getX() - AlbumPhotoManager.tipsSize/2);
			layoutParams.rightMargin = rightMargin;
			tipsView.setLayoutParams(layoutParams);
		}
	}
	final class BottomPlacer implements TipPlacer
	{
		@Override
		public void place(Context cx, View anchor) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DPIUtil.dip2px(
							90f), DPIUtil.dip2px(120f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// 80 dp from the bottom, lower than the middle slot's 110 dp.
			layoutParams.bottomMargin = DPIUtil.dip2px(80);
			int rightMargin = (int) (ScreenUtil.getScreenSize().x - anchor.getWidth()/2 - anchor.getX() - AlbumPhotoManager.tipsSize/2);
			layoutParams.rightMargin = rightMargin ;
			tipsView.setLayoutParams(layoutParams);
		}
	}
	/**
	 * Path of the newest gallery image seen by the last tip query, whether or not a tip was shown.
	 */
	public final String getPhoto()
    {
        return lastImagePath;
    }

}
