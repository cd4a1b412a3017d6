/*
 * Immutable holder that carries the picture into SinaShareManager.shareBySina.
 */
package com.evlador.push.utils;

import android.graphics.Bitmap;

public class ShareContentPic {
    public final Bitmap pic;

    public ShareContentPic(Bitmap pic) {
        this.pic = pic;
    }
}
