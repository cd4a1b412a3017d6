/*
 * Shows the main feed of posts as a paged list and lets a long-pressed post be shared as a
 * screenshot. A refresh asks the server for items from 0 and load-more asks from the current item
 * count, 20 at a time; each answer flows through bindData into addDataToList, which replaces the
 * adapter's contents for the first page and appends otherwise. The first page is also cached under
 * a fixed key and shown on start. A floating button opens PublishActivity, and long-pressing an
 * item records its position and toggles a share sheet that setRootView must already have built.
 */
package com.evlador.push.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.URLogs;
import com.mingle.entity.MenuEntity;
import com.mingle.sweetpick.DimEffect;
import com.mingle.sweetpick.SweetSheet;
import com.mingle.sweetpick.ViewPagerDelegate;
import com.evlador.push.R;
import com.evlador.push.activitys.PublishActivity;
import com.evlador.push.model.Push;
import com.evlador.push.model.PushListResponse;
import com.evlador.push.net.BaseResponse;
import com.evlador.push.net.RequestServerTask;
import com.evlador.push.utils.Global;
import com.evlador.push.utils.HttpUtil;
import com.evlador.push.utils.ScreenShot;
import com.evlador.push.utils.ShareContentPic;
import com.evlador.push.utils.SinaShareManager;
import com.evlador.push.utils.Utils;
import com.evlador.push.view.PushAdapter;
import com.evlador.push.view.PushItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushFragment extends BaseListFragment implements PushItemClickListener {
    private static final String ARG_TYPE = "type";
    PushAdapter mPushAdapter;
    /**
     * Read from the arguments in onCreate and passed to the adapter.
     */
    private int pushType;
    /**
     * Position of the last long-pressed item; the share sheet reads it when a menu entry is
     * picked.
     */
    private int index;
    private SweetSheet mSweetSheet;
    RelativeLayout rl;

    public PushFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the type in the arguments bundle, which the fragment framework restores when it
     * re-creates the fragment.
     */
    public static PushFragment newInstance(int type) {
        PushFragment fragment = new PushFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public SweetSheet getmSweetSheet() {
        return mSweetSheet;
    }

    /**
     * Must be called before any item is long-pressed, since onItemLongClick toggles the sheet
     * built here.
     */
    public void setRootView(RelativeLayout rl) {
        this.rl = rl;
        setupViewpager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 1 when the key is missing; with no arguments at all pushType stays 0.
            pushType = getArguments().getInt(ARG_TYPE, 1);
        }
        // Adapter and list are created here, before the view exists, because
        // BaseListFragment.initUI attaches mAdapter to the recycler view.
        dataList = new ArrayList();
        mPushAdapter = new PushAdapter(this, dataList, pushType);
        mPushAdapter.setOnItemLongClickListener(this);
        mAdapter = mPushAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        // The layout must contain toolbar_title, since the optional base binding otherwise leaves
        // this field null.
        titleTextView.setText(getString(R.string.main_page));
        recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                Log.d("============sy", scrollY + " " + firstScroll + " " + dragging);
            }

            @Override
            public void onDownMotionEvent() {
            }

            public int getScreenHeight() {
                return getActivity().findViewById(android.R.id.content).getHeight();
            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {
                URLogs.d("onUpOrCancelMotionEvent");
                // Scrolling up shows the floating publish button and scrolling down hides it;
                // other states leave it unchanged.
                if (observableScrollState == ObservableScrollState.UP) {
                    Log.d("================", "up");
                    recyclerView.showFloatingActionButton();
                } else if (observableScrollState == ObservableScrollState.DOWN) {
                    Log.d("================", "down");
                    recyclerView.hideFloatingActionButton();
                }
            }
        });
        recyclerView.showFloatingButtonView();
        recyclerView.getCustomFloatingActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // The item count is the next start offset: with 20 items loaded the next page starts at
        // 20.
        loadData(itemsCount);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Start 0 marks a full reload.
        loadData(0);
    }

    protected String getFeedUrl() {
        String url = null;
        switch (pushType) {
            case 1:
                url = String.format("http://203.0.113.10/v1_1/pushusister/getlist");
                break;
        }
        return url;
    }

    @Override
    protected String cacheKey() {
        // Fixed key, so every instance shares one cache file whatever its pushType.
        return "psuster_main_cache";
    }

    @Override
    protected BaseResponse parseData(String data) {
        Gson gson = Global.getGson();
        return gson.fromJson(data, PushListResponse.class);
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean remote) {
        PushListResponse rsp = (PushListResponse) response;
        // Only a first page from the server clears the list; cached data and later pages are
        // appended.
        if (remote) {
            mPushAdapter.clear();
        }
        mPushAdapter.append(rsp.data);
        // The server's has_more flag shows or hides the load-more footer.
        setHasMore(rsp.has_more);
    }

    private void loadData(final int start) {
        new RequestServerTask<PushListResponse>(PushListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> postParams = new HashMap<>();
                // start and limit are sent as strings; limit fixes the page size at 20.
                params.put("start", start + "");
                params.put("limit", 20 + "");
                String imei = Global.getImei();
                postParams.put("user", imei);
                return HttpUtil.post("http://203.0.113.10/v1_1/pushusister/getlist", params, postParams, null);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The spinner is stopped here, outside onSuccess, so stopping it does not depend
                // on the request succeeding.
                endRefreshing();
            }

            @Override
            protected void onSuccess(PushListResponse result) {
                // start == 0 makes the first page count as remote, so it is cached and replaces
                // the list, while later pages are neither cached nor clear the list first.
                bindData(result, start == 0);
            }
        }.setSnackbarView(rootView).start();
    }

    private void setupViewpager() {
        mSweetSheet = new SweetSheet(rl);
        mSweetSheet.setMenuList(R.menu.menu_sweet);
        mSweetSheet.setDelegate(new ViewPagerDelegate(3, 300));
        mSweetSheet.setBackgroundEffect(new DimEffect(0.5f));
        mSweetSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, MenuEntity menuEntity) {
                // The shared image is a screenshot of the long-pressed item's view, looked up by
                // the position saved in index.
                View view = recyclerView.mRecyclerView.getLayoutManager().findViewByPosition(index);
                Push push = (Push) dataList.get(index);
                // Entries 0 and 1 both go through Utils.wechatShare and differ only in its first
                // argument; entry 2 registers a Sina share manager and shares the same kind of
                // compressed screenshot.
                switch (position) {
                    case 0:
                        Utils.wechatShare(0, null, null, null, ScreenShot.compressImage(ScreenShot.getBitmapByView(view)));
                        break;
                    case 1:
                        Utils.wechatShare(1, null, null, null, ScreenShot.compressImage(ScreenShot.getBitmapByView(view)));
                        break;
                    case 2:
                        SinaShareManager sina = new SinaShareManager();
                        sina.registSina(getActivity());
                        ShareContentPic sharecontentpic = new ShareContentPic(ScreenShot.compressImage(ScreenShot.getBitmapByView(view)));

                        sina.shareBySina(sharecontentpic, getActivity());
                        break;
                }
                // Returning true reports the menu click as handled.
                return true;
            }
        });
    }

    public Bitmap getNewsPic() {
        ImageView imgPic = new ImageView(getActivity());
        imgPic.setImageResource(R.mipmap.ic_launcher);
        Drawable drawable = imgPic.getDrawable();
        Bitmap bmp = null;
        if (drawable != null) {
            bmp = Utils.drawableToBitmap(drawable);
        }
        return bmp;
    }

    @Override
    public void onItemLongClick(View v, long id, int position) {
        // Saved before toggling so the sheet's click handler shares the right item.
        index = position;
        mSweetSheet.toggle();
    }
}
