/*
 * View holder that also keeps an arbitrary parent object handed in by its adapter.
 */
package com.evlador.push.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Object mParent;

    public BaseViewHolder(View itemView, Object parent) {
        super(itemView);
        mParent = parent;
    }
}
