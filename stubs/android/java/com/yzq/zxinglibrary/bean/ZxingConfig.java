// Stand-in for zxinglibrary's ZxingConfig: scanner options (the stand-in has none).
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    public void setShowbottomLayout(boolean show) {
    }

    public void setPlayBeep(boolean play) {
    }

    public void setShake(boolean shake) {
    }

    public void setShowAlbum(boolean show) {
    }

    public void setShowFlashLight(boolean show) {
    }
}
