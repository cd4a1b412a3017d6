/*
 * Renders a view into a bitmap and shrinks a bitmap by re-encoding it as JPEG until it fits the
 * size cap.
 */
package com.evlador.push.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ScreenShot {
    // 分享的图片最大 100KB
    private static final int MAX_BYTES = 100 * 1024;

    public static Bitmap getBitmapByView(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass and stops at 10 even if the result is still too large. For
        // example, 300 KB at 100, 180 KB at 90 and 95 KB at 80 returns the decode of the
        // quality-80 bytes.
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }
}
