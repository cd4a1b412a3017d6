/*
 * Lets the user write a comment on one push item, whose long id comes from the launching intent;
 * the screen closes at once when that id is absent. On creation it styles the toolbar, wires its
 * back and submit controls, and asks the server for a name to prefill the nickname field.
 * Submitting trims both fields and posts them with the device IMEI. A success broadcasts a local
 * "comment_refresh" intent and closes the screen. Leaving with unsent text, by the toolbar back or
 * the hardware back key, first asks for confirmation in a custom dialog.
 */
package com.evlador.push.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlador.push.R;
import com.evlador.push.model.GetNameResponse;
import com.evlador.push.net.RequestServerTask;
import com.evlador.push.utils.Global;
import com.evlador.push.utils.HttpUtil;
import com.evlador.push.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;

    TextView backInToolbar;
    Button submitBtn;

    EditText nickEdit;
    EditText commEdit;

    /**
     * Push item id taken from the intent extra; -1 marks a missing extra and makes onCreate finish
     * before any view is looked up.
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        id = this.getIntent().getLongExtra("push_extra", -1);
        // Returns early so that no views are bound and no request is sent for a missing id.
        if (id == -1) {
            Toast.makeText(this, "找不到指定推送信息！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nickEdit = (EditText) findViewById(R.id.nick_name);
        commEdit = (EditText) findViewById(R.id.comment_text);
        TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/appleblack.ttf");
        titleText.setTextColor(Color.parseColor("#ff6d6d"));
        titleText.setTypeface(fontFace);
        titleText.setText("请输入评论内容");
        titleText.setVisibility(View.VISIBLE);

        ImageView logo = (ImageView) toolbar.findViewById(R.id.toolbar_title_image);
        logo.setVisibility(View.GONE);

        backInToolbar = (TextView) toolbar.findViewById(R.id.back);
        backInToolbar.setVisibility(View.VISIBLE);
        backInToolbar.setOnClickListener(this);

        submitBtn = (Button) toolbar.findViewById(R.id.right_button);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);

        // Runs only after the views are bound, because the success callback writes into nickEdit.
        getName();
    }

    /**
     * Sends a GET to the same comment path as the post. A non-empty name in the response replaces
     * the nickname field; an empty or null one leaves the field as it is.
     */
    void getName(){
        new RequestServerTask<GetNameResponse>(GetNameResponse.class) {
            @Override
            protected String requestServer() {
                String path = String.format("http://203.0.113.10/v1_1/pushusister/%d/comment", id);
                Map<String, Object> params = new HashMap<String, Object>();
                return HttpUtil.get(path, null);
            }

            @Override
            protected void onSuccess(GetNameResponse o) {
                if (!TextUtils.isEmpty(o.name)) {
                    nickEdit.setText(o.name);
                }
            }
        }.start();
    }

    /**
     * Posts the comment, the nickname and the IMEI to the item's comment path. The submit button
     * is disabled before the request starts, so a second tap cannot send a duplicate while this
     * one is running.
     */
    void postCommit(){
        submitBtn.setEnabled(false);
        new RequestServerTask<GetNameResponse>(GetNameResponse.class) {
            @Override
            protected String requestServer() {
                String path = String.format("http://203.0.113.10/v1_1/pushusister/%d/comment", id);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("comment", commEdit.getText().toString().trim());
                params.put("name", nickEdit.getText().toString().trim());
                params.put("user", Global.getImei());
                return HttpUtil.post(path, params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Restores the button that postCommit disabled, once the request completes.
                submitBtn.setEnabled(true);
            }

            @Override
            protected void onSuccess(GetNameResponse o) {
                // Tells local listeners for comment_refresh to reload before this screen closes.
                Intent intent=new Intent("comment_refresh");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                finish();
            }
        }.setSnackbarView(rootView).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Only non-blank text triggers the confirmation; after the trim, whitespace alone
                // counts as empty.
                if (!TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                    showAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.right_button:
                // A blank comment is rejected here with a snackbar and never reaches the server.
                if (TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                    Utils.showSnackbar(rootView, "内容不能为空啊");
                    return;
                }
                postCommit();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the first key-down of a press, so holding the back key
        // does not open several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                showAlertDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Builds a confirmation dialog with no title. Cancel only dismisses it; ok dismisses it and
     * then finishes the activity, which discards the typed comment.
     */
    private void showAlertDialog() {
        final Dialog lDialog = new Dialog(CommentActivity.this, R.style.dialog_style);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);
        TextView message = (TextView) lDialog.findViewById(R.id.dialog_message);
        message.setText("真不噗啦？");
        Button cancel = (Button) lDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        Button ok = (Button) lDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                CommentActivity.this.finish();
            }
        });
        lDialog.show();
    }
}
