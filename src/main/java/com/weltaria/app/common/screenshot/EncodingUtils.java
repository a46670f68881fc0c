/*
 * Turns text into a QR code image on disk. ZXing encodes the content into a bit matrix, each
 * module becomes a black or white pixel, and the bitmap is saved as a PNG in the app's cache
 * folder.
 */
package com.weltaria.app.common.screenshot;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.EncryptUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

	/**
	 * Writes the QR code of content, widthPix x heightPix (larger when the code needs more), as a
	 * PNG in the cache folder and returns its path; "" when it can't be made.
	 */
	public static String getPathQRCode(Context ctx, String content, int widthPix, int heightPix) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A margin of 1 keeps only a one-module quiet zone around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			// The returned matrix can be larger than widthPix x heightPix when the content needs
			// more modules, so the real size is read back from it.
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are stored row by row: e.g. with width 200, module (5, 2) lands at
					// index 405.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// The name comes from the content's MD5 and the requested size, so the same text at
			// the same size writes over the same file.
			File file = new File(ctx.getCacheDir(), "qrcode_" + EncryptUtil.getMD5String(content) + "_" + widthPix + "x" + heightPix + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			UserApp.LogD("EncodingUtils", "QR code fail:" + e.getMessage());
			return "";
		}
	}
}
