/*
 * Screen for writing and sending a post: it fills the signature field from the server, checks the
 * content and signature before sending, and asks for confirmation before leaving with unsent text.
 * onCreate sets up the shared toolbar layout (title, hidden image, back text and right-hand
 * button) and starts the name lookup. The back text and the hardware Back key run the same
 * leave-or-confirm check, and the right-hand button runs the submit check. postCommit sends the
 * three fields plus the device id, then on success sends a local broadcast and closes the screen.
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

import com.evlador.push.R;
import com.evlador.push.model.GetNameResponse;
import com.evlador.push.net.RequestServerTask;
import com.evlador.push.utils.Global;
import com.evlador.push.utils.HttpUtil;
import com.evlador.push.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Signature, post body and optional contact; only the first two are checked for emptiness
     * before sending.
     */
    EditText nickEdit;
    EditText commEdit;
    EditText contactEdit;
    Toolbar toolbar;
    /**
     * Doubles as the submit button; postCommit disables it while a post request runs.
     */
    Button submitBtn;
    TextView backInToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nickEdit = (EditText) findViewById(R.id.nick_name);
        commEdit = (EditText) findViewById(R.id.comment_text);
        contactEdit = (EditText) findViewById(R.id.contact);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/appleblack.ttf");

        title.setTextColor(Color.parseColor("#ff6d6d"));
        title.setTypeface(typeface);
        title.setText("投稿");
        title.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.toolbar_title_image);
        imageView.setVisibility(View.GONE);
        backInToolbar = (TextView) toolbar.findViewById(R.id.back);
        backInToolbar.setVisibility(View.VISIBLE);
        backInToolbar.setOnClickListener(this);

        // The toolbar's generic right-hand button is reused as submit; this activity is its click
        // listener and tells it apart from the back text by id in onClick.
        submitBtn = (Button) toolbar.findViewById(R.id.right_button);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);

        // Starts as soon as the views exist, so a non-empty name from the server replaces anything
        // already typed into the signature field.
        getName();

    }

    void getName() {
        new RequestServerTask<GetNameResponse>(GetNameResponse.class) {
            @Override
            protected String requestServer() {
                // The id slot is always filled with 0, giving a path ending in /0/comment.
                String url = String.format("http://203.0.113.10/v1_1/pushusister/%d/comment", 0);
                Map<String, Object> params = new HashMap<>();
                return HttpUtil.get(url, null);
            }

            @Override
            protected void onSuccess(GetNameResponse result) {
                // An empty or missing name leaves whatever the field already holds.
                if (!TextUtils.isEmpty(result.name)) {
                    nickEdit.setText(result.name);
                }
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Text is trimmed first, so content made only of spaces counts as empty and the
                // screen closes without asking.
                if (!TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                    showAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.right_button:
                // Content is checked before the signature, so with both empty only the content
                // message shows; the contact field is never required.
                if (TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                    Utils.showSnackbar(rootView, "内容不能为空啊");
                } else {
                    if (TextUtils.isEmpty(nickEdit.getText().toString().trim())) {
                        Utils.showSnackbar(rootView, "署名不能为空啊");
                    } else {
                        postCommit();
                    }
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held key are ignored, so one press opens at most one dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(commEdit.getText().toString().trim())) {
                showAlertDialog();
            } else {
                finish();
            }
        }
        return false;
    }


    /**
     * Confirm dialog for discarding unsent text: cancel only dismisses it, while ok dismisses it
     * and then finishes the activity.
     */
    private void showAlertDialog() {
        final Dialog lDialog = new Dialog(this, R.style.dialog_style);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);
        TextView d_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
        d_msg.setText("\u771f\u4e0d\u5657\u5566\uff1f");
        Button cancel = (Button) lDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lDialog.dismiss();
            }
        });
        Button ok = (Button) lDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lDialog.dismiss();
                finish();
            }
        });
        lDialog.show();
    }

    void postCommit() {
        // Disabled before the request starts so further taps are ignored while this post is being
        // sent.
        submitBtn.setEnabled(false);
        new RequestServerTask<GetNameResponse>(GetNameResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> postParams = new HashMap<>();
                // All three fields are trimmed the same way onClick checked them, so what was
                // validated matches what is sent.
                postParams.put("content", commEdit.getText().toString().trim());
                postParams.put("author", nickEdit.getText().toString().trim());
                postParams.put("contact", contactEdit.getText().toString().trim());
                // Identifies the sending device; the same value is sent as user in PushFragment's
                // list request.
                postParams.put("user", Global.getImei());
                return HttpUtil.post("http://203.0.113.10/v1_1/pushusister/publish", postParams);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Re-enabled here rather than only in onSuccess, so the button comes back even
                // when onSuccess is not called.
                submitBtn.setEnabled(true);
            }

            @Override
            protected void onSuccess(GetNameResponse result) {
                // A local broadcast with action publish_success lets receivers in this app react;
                // finishing then returns to the previous screen.
                LocalBroadcastManager.getInstance(PublishActivity.this.getBaseContext()).sendBroadcast(new Intent("publish_success"));
                finish();
            }
        }.setSnackbarView(rootView).start();
    }




}
