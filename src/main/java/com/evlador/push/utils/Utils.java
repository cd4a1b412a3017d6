/*
 * Static helpers for sharing an image through the WeChat SDK, turning any drawable into a bitmap,
 * showing short snackbars, reading a stream into a UTF-8 string, and closing streams while
 * ignoring errors. HttpUtil uses readStream, and SinaShareManager uses closeQuietly.
 */
package com.evlador.push.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.evlador.push.PushUSisterApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    // the WeChat app id is not in the sources: set the one registered for this app here
    private static final String WX_APP_ID = "";
    private static final int THUMB_SIZE = 120;

    /**
     * 以图片分享到微信
     *
     * @param scene 0 好友（SendMessageToWX.Req.WXSceneSession），1 朋友圈（WXSceneTimeline）
     * @param thumb 缩略图，为 null 时由 bmp 缩放而来
     */
    public static void wechatShare(int scene, String title, String description, Bitmap thumb, Bitmap bmp) {
        IWXAPI api = WXAPIFactory.createWXAPI(PushUSisterApplication.getInstance(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb != null ? thumb
                : Bitmap.createScaledBitmap(bmp, THUMB_SIZE, Math.max(1, THUMB_SIZE * bmp.getHeight() / bmp.getWidth()), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request a distinct transaction tag.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already holds a bitmap, so it is returned without drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size; one without a positive intrinsic
        // width and height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public static String readStream(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding once after all bytes are collected keeps multi-byte characters intact when they
        // straddle the 4096-byte chunks; the stream is not closed here.
        return out.toString("UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Null is skipped and a failing close is ignored, which suits finally blocks.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
