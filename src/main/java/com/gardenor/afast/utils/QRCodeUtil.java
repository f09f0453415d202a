/*
 * Builds bitmaps from ZXing bit matrices: plain QR codes, QR codes with a logo in the centre, QR
 * codes with the white margin trimmed, and a CODE_128 barcode. Every public QR method encodes with
 * error-correction level H, then hands the matrix to a private converter that writes black or
 * white pixels into an int array and copies it into a bitmap. The logo converters overwrite a
 * centred square of pixels with logo pixels. On a WriterException the QR methods log it and return
 * null.
 */
package com.gardenor.afast.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 * 
 */
public class QRCodeUtil {
	private static final String TAG = "QRCodeUtil";

	/**
	 * 生成二维码
	 */
	public static Bitmap generateQRCode(String url, final int width,
			final int height) {
		Bitmap m = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// Level H gives the most redundancy, which helps the code stay readable when the
			// centre is covered by a logo.
			hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
			BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width,
					height, hints);
			m = bitMatrix2Bitmap(matrix);
		} catch (WriterException ex) {
			Log.e(TAG, "\u4e8c\u7ef4\u7801\u5185\u5bb9\u89e3\u6790\u9519\u8bef\uff0c\u4e0d\u80fd\u751f\u6210\u4e8c\u7ef4\u7801\u56fe\u7247\n\u9519\u8bef\u4fe1\u606f-->" + ex.toString()
					+ ex.getMessage());

			ex.printStackTrace();
		}
		return m;
	}

	public static Bitmap generateBocQRCode(String bou, String boun, String bouc,
			Bitmap info, final int width, final int height) {
		// Empty fields become "n", and only the last four characters of bouc are kept; for
		// example, bou "a", empty boun and bouc "12345678" give "bou:a_bourn:n_bouc:5678".
		if(StringUtil.isEmpty(bou)) bou = "n";
		if(StringUtil.isEmpty(boun)) boun = "n";
		String boucText = bouc;
		if(StringUtil.isEmpty(bouc)) boucText = "XXXXXX";
		
		String str = "bou:" + bou + "_bourn:" + boun + 
				"_bouc:" + (StringUtil.isEmpty(bouc) ? "" : boucText.substring(boucText.length() - 4, boucText.length()));
		
		// Always scales the logo to the matrix size.
		return generateQRCodeLogo(str, info, width, height, true);
	}

	
	public static Bitmap generateQRCodeLogo(String url, Bitmap logo, final int width,
			final int height,boolean logoScrale) {
		Bitmap m = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
			int rWidth = width;
			int rHeight = height;
			// Forces a square request using the smaller side; for example, 300x200 becomes
			// 200x200.
			if(width > height) {
				rWidth = height;
			} else {
				rHeight = width;
			}
			BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, rWidth,
					rHeight, hints);
			if(logoScrale) {
				m = bitMatrix2Bitmap(matrix, logo);
			} else {
				m = bitMatrix2BitmapNotzoom(matrix, logo);
			}
		} catch (WriterException ex) {
			Log.e(TAG, "\u4e8c\u7ef4\u7801\u5185\u5bb9\u89e3\u6790\u9519\u8bef\uff0c\u4e0d\u80fd\u751f\u6210\u4e8c\u7ef4\u7801\u56fe\u7247\n\u9519\u8bef\u4fe1\u606f-->" + ex.toString()
					+ ex.getMessage());

			ex.printStackTrace();
		}
		return m;
	}
	
	public static Bitmap generateQRCodeLogoDelWhite(String url, Bitmap logo, final int width,
			final int height,boolean logoScrale) {
		Bitmap m = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
			int rWidth = width;
			int rHeight = height;
			if(width > height) {
				rWidth = height;
			} else {
				rHeight = width;
			}
			BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, rWidth,
					rHeight, hints);
			if(logoScrale) {
				//计算白边的四个边角
				m = bitMatrix2Bitmap(deleteWhite(matrix), logo);
			} else {
				m = bitMatrix2BitmapNotzoom(matrix, logo);
			}
		} catch (WriterException ex) {
			Log.e(TAG, "\u4e8c\u7ef4\u7801\u5185\u5bb9\u89e3\u6790\u9519\u8bef\uff0c\u4e0d\u80fd\u751f\u6210\u4e8c\u7ef4\u7801\u56fe\u7247\n\u9519\u8bef\u4fe1\u606f-->" + ex.toString()
					+ ex.getMessage());

			ex.printStackTrace();
		}
		return m;
	}

	public static Bitmap createOneQRCode(String str) {  
        Bitmap bitmap = null;  
        BitMatrix result = null;  
        try {  
            // Fixed 500x200 size with no hints; on failure, result stays null and the method
            // returns null.
            result = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, 500, 200);  
        } catch (WriterException e) {  
            e.printStackTrace();  
        }  
        if (result != null) {  
            int w = result.getWidth();  
            int h = result.getHeight();  
            int[] pixels = new int[w * h];  
            for (int y = 0; y < h; y++) {  
                int offset = y * w;  
                for (int x = 0; x < w; x++) {  
                    if (result.get(x, y)) {  
                        // Unset cells stay 0, which is fully transparent in ARGB_8888, so only the
                        // bars are opaque.
                        pixels[offset + x] = 0xff000000;  
                    }  
                }  
            }  
  
            bitmap = Bitmap.createBitmap(w, h,  
                    Bitmap.Config.ARGB_8888);  
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);  
        }  
  
        return bitmap;  
    }
	
	private static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		final int w = matrix.getWidth();
		final int h = matrix.getHeight();
		final int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				final int color = matrix.get(i, j) ? Color.BLACK : Color.WHITE;
				// The array is row-major, with i as x and j as y, matching the stride w passed to
				// setPixels.
				rawData[i + (j * w)] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}
	
	private static BitMatrix deleteWhite(BitMatrix matrix){
		// The rectangle is {left, top, width, height}; a new matrix of width+1 by height+1 is
		// filled by copying cells offset by left and top.
		int[] top = matrix.getEnclosingRectangle();
		int w = top[2] + 1;
		int h = top[3] + 1;
		BitMatrix nmatrix = new BitMatrix(w, h);
		nmatrix.clear();
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				if(matrix.get(top[0] + i, top[1] + j)){
					nmatrix.set(i, j);
				}
			}
		}
		return nmatrix;
	}
	
	private static Bitmap bitMatrix2Bitmap(BitMatrix matrix, Bitmap logo) {
		final int w = matrix.getWidth();
		final int h = matrix.getHeight();
		// The logo square has side 2*logoWidth, which is a quarter of the width. For example,
		// w=400 gives logoWidth 50, with j running from 151 to 249 inside the logo area.
		final int logoWidth = w / 8;
		final int edagetop = w / 2 - logoWidth;
		final int edagebot = w / 2 + logoWidth;
		final int qrcenterwidth = w / 2;
		final int qrcenterheight = h / 2;
		final int[] rawData = new int[w * h];
		Matrix sm = new Matrix();
		// Scales the logo to exactly 2*logoWidth on each side, whatever its original aspect ratio.
		sm.setScale(logoWidth * 2f / logo.getWidth(), logoWidth * 2f / logo.getHeight());
		Bitmap newlogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), sm, false);
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				if (j > edagetop && j < edagebot && i > qrcenterheight - logoWidth && i < qrcenterheight + logoWidth) {
					// Translates from matrix coordinates to logo coordinates so that the square's
					// top-left maps to logo pixel (0,0).
					rawData[i * w + j] = newlogo.getPixel(j - qrcenterwidth + logoWidth, i
							- qrcenterheight + logoWidth);
				} else {
					final int color = matrix.get(i, j) ? Color.BLACK : Color.WHITE;
					rawData[i + (j * w)] = color;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}
	
	private static Bitmap bitMatrix2BitmapNotzoom(BitMatrix matrix, Bitmap logo) {
		final int w = matrix.getWidth();
		final int h = matrix.getHeight();
		// The logo keeps its own size, so it must fit inside the matrix around the centre for the
		// getPixel calls to stay in range.
		final int logoWidth = logo.getWidth()/2;
		final int edagetop = w / 2 - logoWidth;
		final int edagebot = w / 2 + logoWidth;
		final int qrcenterwidth = w / 2;
		final int qrcenterheight = h / 2;
		final int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				if (j > edagetop && j < edagebot && i > qrcenterheight - logoWidth && i < qrcenterheight + logoWidth) {
					rawData[i * w + j] = logo.getPixel(j - qrcenterwidth + logoWidth, i
							- qrcenterheight + logoWidth);
				} else {
					final int color = matrix.get(i, j) ? Color.BLACK : Color.WHITE;
					rawData[i + (j * w)] = color;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}
	public static Bitmap createBitmap(Context c, int resId){
		// Returns null for a missing context or a zero resource id instead of looking anything up.
		if(c == null || resId == 0) return null;
		// The cast requires the resource to be a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) c.getResources().getDrawable(resId);
		return bd.getBitmap();
	}
}
