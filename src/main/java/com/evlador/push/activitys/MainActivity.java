/*
 * Main screen that hosts one PushFragment in the container and connects it to the activity. The
 * fragment gets the rl layout as its root view. It reloads when a local "publish_success"
 * broadcast arrives. Back closes its sweet sheet before Back can leave the activity.
 */
package com.evlador.push.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RelativeLayout;

import com.evlador.push.R;
import com.evlador.push.fragments.PushFragment;

public class MainActivity extends BaseActivity {
    private PushFragment pushFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pushFragment = PushFragment.newInstance(1);
        pushFragment.setRootView((RelativeLayout) findViewById(R.id.rl));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, pushFragment).commit();
        // Registered here and removed in onDestroy, so refreshes are only delivered while this
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("publish_success"));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sheet; only with the sheet closed does the activity finish.
        if (pushFragment.getmSweetSheet().isShow()) {
            pushFragment.getmSweetSheet().toggle();
        } else {
            super.onBackPressed();
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushFragment.refresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
