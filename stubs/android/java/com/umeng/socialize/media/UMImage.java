// Stand-in for Umeng's UMImage: an image by URL (nothing is kept).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }
}
