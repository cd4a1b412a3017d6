// Stand-in for SweetSheet's class of this name (the library is not served):
// dims what lies behind the sheet by the given amount (0 to 1).
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;

public class DimEffect {
    private final float value;

    public DimEffect(float value) {
        this.value = value;
    }

    void effect(View background) {
        background.setBackgroundColor(Color.argb((int) (value * 255), 0, 0, 0));
    }
}
