/*
 * Checks once whether the Weibo app is installed. It then shares a picture by writing it to the
 * cache directory and sending its content URI to that app with ACTION_SEND. registSina must run
 * before shareBySina; otherwise the flag stays false and only a toast appears.
 */
package com.evlador.push.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享到微博：微博 SDK 不可得，图片以 Android 标准的 ACTION_SEND 交给微博客户端。
 */
public class SinaShareManager {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private boolean weiboInstalled;

    public void registSina(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            weiboInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            weiboInstalled = false;
        }
    }

    public void shareBySina(ShareContentPic content, Context context) {
        if (!weiboInstalled) {
            Toast.makeText(context, "请先安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(context.getCacheDir(), "share.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            content.pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            Utils.closeQuietly(out);
        }
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
