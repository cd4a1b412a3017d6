/*
 * Base for the app's fragments: it inflates a default layout, wires the shared toolbar, and runs a
 * fixed start-up sequence in onViewCreated of initUI, loadFromCache and refresh that subclasses
 * fill in by overriding. Caching is a round trip of JSON files under Global.cacheJsonDir named by
 * cacheKey: loadFromCache reads the file, parses it through parseData and hands it to bindData as
 * local data, while bindData writes back only successful responses that came from the server. With
 * the default null cacheKey no file is read or written, and with the default parseData a cached
 * file is never bound.
 */
package com.evlador.push.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evlador.push.R;
import com.evlador.push.activitys.MainActivity;
import com.evlador.push.net.BaseResponse;
import com.evlador.push.utils.Global;
import com.evlador.push.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BaseFragment extends Fragment {
    private static final String LOG_TAG = BaseFragment.class.getSimpleName();
    @Nullable
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @Bind(R.id.toolbar_title)
    TextView titleTextView;
    @Nullable
    @Bind(R.id.back)
    View backInToolbar;
    /**
     * The fragment's root view, kept so subclasses can anchor snackbars to it.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before binding and before initUI so overriding code can already use it.
        rootView = view;
        ButterKnife.bind(this, view);
        // A fragment nested in another fragment hides its own toolbar; a top-level one in
        // MainActivity keeps the back view's space but hides it, and anywhere else the back view
        // closes the host activity.
        if (this.getParentFragment() != null) {
            toolbar.setVisibility(View.GONE);
        } else {
            if (getActivity() instanceof MainActivity) {
                backInToolbar.setVisibility(View.INVISIBLE);
            } else {
                backInToolbar.setVisibility(View.VISIBLE);
                backInToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getActivity().finish();
                    }
                });
            }
        }
        // Order matters: initUI sets up views first, cached data is then shown at once, and
        // refresh starts the network load that will replace it.
        initUI(view);
        loadFromCache();
        refresh();
    }

    public void refresh() {

    }

    protected void initUI(View view) {

    }

    protected String cacheKey() {
        return null;
    }

    /**
     * Normalizes an empty key to null; both cache paths skip all file work when the key is empty
     * or null.
     */
    protected String getCacheName() {
        String key = cacheKey();
        if (TextUtils.isEmpty(key)) {
            key = null;
        }
        return key;
    }

    protected void loadFromCache() {
        String key = getCacheName();
        if (!TextUtils.isEmpty(key)) {
            File file = new File(Global.cacheJsonDir, key);
            FileInputStream input = null;
            try {
                // Any failure here, such as no cache file yet or unparsable JSON, is swallowed by
                // the empty catch and leaves the view as it was.
                input = new FileInputStream(file);
                BufferedInputStream reader = new BufferedInputStream(input);
                String jsonstr = Utils.readStream(reader);
                BaseResponse info = parseData(jsonstr);
                if (info != null) {
                    // Passed as local data (remote false), so bindData does not write the same
                    // content back to the file.
                    bindData(info, false);
                }
            } catch (Exception e) {
            } finally {
                Utils.closeQuietly(input);
            }
        }

    }

    protected BaseResponse parseData(String data) {
        return null;
    }

    protected void bindData(BaseResponse response, boolean remote) {
        // Only server data with ret set is cached, so a failed response never overwrites the
        // stored file.
        if (remote && response.ret) {
            String key = getCacheName();
            if (!TextUtils.isEmpty(key)) {
                File file = new File(Global.cacheJsonDir, key);
                FileOutputStream fileOut = null;
                try {
                    String jsonstr = Global.getGson().toJson(response);
                    // The file is overwritten in full each time, using the platform default
                    // charset; write errors are swallowed like read errors.
                    byte[] btar = jsonstr.getBytes();
                    fileOut = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fileOut);
                    bos.write(btar);
                    bos.flush();

                } catch (Exception e) {
                } finally {
                    // Closing the underlying stream suffices because the buffered wrapper was
                    // flushed above.
                    Utils.closeQuietly(fileOut);
                }
            }
        }

    }
}
