/*
 * Base activity that records the content frame once a layout resource is set, giving subclasses a
 * view to anchor snackbars on.
 */
package com.evlador.push.activitys;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {
    // the view that snackbars are shown in
    protected View rootView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = findViewById(android.R.id.content);
    }
}
