/*
 * Callback for a long press on a push row, given the view, the push id and the row position.
 */
package com.evlador.push.view;

import android.view.View;

public interface PushItemClickListener {
    void onItemLongClick(View v, long id, int position);
}
