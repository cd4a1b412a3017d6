// Stand-in for UltimateRecyclerView's class of this name (the library is not served).
package com.marshalchen.ultimaterecyclerview;

import android.util.Log;

public class URLogs {
    public static void d(String msg) {
        Log.d("URLogs", msg);
    }
}
