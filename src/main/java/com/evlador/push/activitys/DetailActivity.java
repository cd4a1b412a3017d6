/*
 * Shows one post and its comment list. A header view carries the post text, the author, the date
 * and the like/hate counters, and the comments below it are fetched page by page from the server.
 * The post arrives either as an id in "push_id" or, when that id is 0, as JSON in "push_extra"; in
 * the id case the header is filled only once a detail response supplies the post. Pull-to-refresh,
 * load-more and the "comment_refresh" local broadcast all go through loadData, whose response
 * clears or extends the shared comment list and switches load-more on or off. Like and hate taps
 * post to the server and rebuild the header on success, and the floating buttons open a share
 * sheet or the comment screen.
 */
package com.evlador.push.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.URLogs;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mingle.entity.MenuEntity;
import com.mingle.sweetpick.DimEffect;
import com.mingle.sweetpick.SweetSheet;
import com.mingle.sweetpick.ViewPagerDelegate;
import com.evlador.push.R;
import com.evlador.push.model.Comment;
import com.evlador.push.model.DetailResponse;
import com.evlador.push.model.Push;
import com.evlador.push.net.BaseResponse;
import com.evlador.push.net.RequestServerTask;
import com.evlador.push.utils.Global;
import com.evlador.push.utils.HttpUtil;
import com.evlador.push.utils.ScreenShot;
import com.evlador.push.utils.ShareContentPic;
import com.evlador.push.utils.SinaShareManager;
import com.evlador.push.utils.Utils;
import com.evlador.push.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity implements View.OnClickListener, UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    UltimateViewAdapter mAdapter;
    Toolbar toolbar;
    private View headerView;
    private TextView titleText;
    private TextView contentText;
    private TextView date;
    private TextView name;
    private Push mPush;
    TopicAdapter mTopicAdapter;
    /**
     * The same ArrayList object is handed to TopicAdapter in uiInit, so anything the adapter adds
     * or clears also shows up here.
     */
    ArrayList dataList;
    UltimateRecyclerView ultimateRecyclerView;
    /**
     * Footer progress view, inflated once in uiInit and passed again to reenableLoadmore each time
     * setHasMore turns load-more back on.
     */
    View loadMoreView = null;
    int empty_text=R.string.default_empty_text;
    private TextView likeNum;
    private TextView hateNum;
    private Drawable likeImage,hateImage;
    Animation animation;
    private Typeface fontFace;
    private SweetSheet mSweetSheet;
    RelativeLayout rl;
    /**
     * Post id from the "push_id" extra. When it is 0, mPush is parsed from "push_extra" in
     * onCreate; when it is set, mPush stays null until the first successful detail response.
     */
    private long intExtra;
    private Drawable normalLikeImage;
    private Drawable normalHateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // getLongExtra returns the default 0 both when the extra is missing and when it is 0, and
        // either case falls to the JSON path below.
        intExtra = getIntent().getLongExtra("push_id", 0);

        if (intExtra == 0) {
            try {
                mPush = new Gson().fromJson(getIntent().getStringExtra("push_extra"), Push.class);
                Log.d("MPush"," "+mPush.toString());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A JSON syntax error closes the screen, and the return keeps uiInit and the first
                // request from running on a finishing activity.
                finish();
                return;
            }
        }
        // uiInit must run first: it sets rl, which setupViewpager hands to the SweetSheet, and it
        // builds the first header from mPush. refresh then starts the first request at offset 0.
        uiInit();
        setupViewpager();
        refresh();

    }

    private void setupViewpager() {
        // SweetSheet 控制View,并且添加点击事件
        mSweetSheet = new SweetSheet(rl);
        // 设置数据源
        mSweetSheet.setMenuList(R.menu.menu_sweet);
        mSweetSheet.setDelegate(new ViewPagerDelegate(3,300));
        // 设置背景效果
        mSweetSheet.setBackgroundEffect(new DimEffect(0.5f));
        // 设置点击事件
        mSweetSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, MenuEntity menuEntity) {
                //dismiss the sheet
                mSweetSheet.toggle();
                // Positions follow the item order of R.menu.menu_sweet. Positions 0 and 1 both go
                // to Utils.wechatShare and differ only in its first argument, while position 2
                // registers and shares through SinaShareManager. Each option shares a compressed
                // bitmap captured from the current header view, so the picture shows the post as
                // it is drawn at that moment.
                switch (position) {
                    case 0:
                        Utils.wechatShare(0,null,null,null,ScreenShot.compressImage(ScreenShot.getBitmapByView(headerView)));
                        break;
                    case 1:
                        Utils.wechatShare(1,null,null,null,ScreenShot.compressImage(ScreenShot.getBitmapByView(headerView)));
                        break;
                    case 2:
                        SinaShareManager shareInstance = new SinaShareManager();
                        shareInstance.registSina(DetailActivity.this);
                        ShareContentPic sharePic = new ShareContentPic(ScreenShot.compressImage(ScreenShot.getBitmapByView(headerView)));
                        shareInstance.shareBySina(sharePic, DetailActivity.this);
                        break;
                }
                // The sheet has already been toggled closed at the top of the handler before true
                // is returned.
                return true;
            }
        });
    }

    /**
     * Renders the launcher icon to a bitmap by loading it into a throwaway ImageView and
     * converting that view's drawable. It returns null if the ImageView ends up without a
     * drawable.
     */
    public Bitmap getNewsPic() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_launcher);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            Bitmap bm = Utils.drawableToBitmap(drawable);
            return bm;
        }
        return null;
    }

    private void uiInit() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        animation = AnimationUtils.loadAnimation(DetailActivity.this, R.anim.plus_one);

        dataList = new ArrayList<>();
        mTopicAdapter = new TopicAdapter(this, dataList);
        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
        ultimateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = mTopicAdapter;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // initHeaderView also sets mAdapter on the recycler view, so it has to run after mAdapter
        // is assigned above.
        initHeaderView(HEAD_NORMAL);
        //load more
        ultimateRecyclerView.enableLoadmore();
        ultimateRecyclerView.setOnLoadMoreListener(this);
        ultimateRecyclerView.setDefaultOnRefreshListener(this);
        ultimateRecyclerView.mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        //if the bottom progressbar doesn't follow the theme's color, here is the way to change.

        loadMoreView = LayoutInflater.from(DetailActivity.this).inflate(R.layout.custom_bottom_progressbar, ultimateRecyclerView, false);
        // Load-more is switched on only long enough to attach the custom footer and is then left
        // off. setHasMore turns it back on once a response reports has_more.
        ultimateRecyclerView.enableLoadmore();
        mAdapter.setCustomLoadMoreView(loadMoreView);
        ultimateRecyclerView.disableLoadmore();

        ImageView imageView = (ImageView) toolbar.findViewById(R.id.toolbar_title_image);

        ultimateRecyclerView.setRecylerViewBackgroundColor(Color.parseColor("#efefef"));

        // These callbacks only log scroll events and show or hide the floating action menu when
        // the finger lifts.
        ultimateRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                Log.d("============sy", scrollY + " " + firstScroll + " " + dragging);
            }

            @Override
            public void onDownMotionEvent() {
            }

            public int getScreenHeight() {
                return findViewById(android.R.id.content).getHeight();
            }

            //手指抬起时
            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {
                URLogs.d("onUpOrCancelMotionEvent");

                // UP shows the menu and DOWN hides it; any other state leaves the menu as it is.
                if (observableScrollState == ObservableScrollState.UP) {
                    Log.d("================","up");
                    ultimateRecyclerView.showFloatingActionMenu();
                } else if (observableScrollState == ObservableScrollState.DOWN) {
                    Log.d("================","down");
                    ultimateRecyclerView.hideFloatingActionMenu();
                }
            }
        });

        ultimateRecyclerView.showFloatingButtonView();
        // Both floating buttons route to onClick, which also handles the header's like and hate
        // counters.
        ultimateRecyclerView.getCustomFloatingActionView().findViewById(R.id.floating_share).setOnClickListener(this);
        ultimateRecyclerView.getCustomFloatingActionView().findViewById(R.id.floating_message).setOnClickListener(this);

        //Init广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("comment_refresh"));
    }

    /**
     * The three values are compared with Push.like_type and are also sent as "type" in the like
     * request. HEAD_NORMAL stands for no vote.
     */
    public static final int HEAD_NORMAL = 0;
    public static final int HEAD_LIKE = 1;
    public static final int HEAD_HATE = 2;
    /**
     * Inflates a fresh header on every call and installs it, so each rebuild replaces the previous
     * header and its listeners. The argument only picks the +1 animation; the resting icons come
     * from mPush.like_type. When mPush is null, an empty header without texts or click listeners
     * is installed.
     */
    private void initHeaderView(int type) {
        ultimateRecyclerView.setAdapter(mAdapter);
        headerView = getLayoutInflater().inflate(R.layout.detail_header, ultimateRecyclerView.mRecyclerView, false);
        if (mPush != null) {
            contentText = (TextView) headerView.findViewById(R.id.content);
            if (mPush.content != null) {
                contentText.setText(mPush.content);
            }
            name = (TextView) headerView.findViewById(R.id.name);
            if (mPush.user != null) {
                name.setText(mPush.user);
            }
            date = (TextView) headerView.findViewById(R.id.date);
            // The date is shown as month.day, with the year on a second line.
            date.setText(mPush.month + "." + mPush.day + "\n" + mPush.year);

            likeNum = (TextView) headerView.findViewById(R.id.like_button);
            hateNum = (TextView) headerView.findViewById(R.id.hate_button);

            likeImage = getResources().getDrawable(R.drawable.redhead1);
            hateImage = getResources().getDrawable(R.drawable.redhead2);
            normalLikeImage = getResources().getDrawable(R.drawable.head1);
            normalHateImage = getResources().getDrawable(R.drawable.head2);

            // Sets the resting state, in which the red icon marks the side already voted. A
            // like_type other than the three constants leaves the layout's default icons.
            switch (mPush.like_type) {
                case HEAD_NORMAL:
                    likeNum.setCompoundDrawablesWithIntrinsicBounds(normalLikeImage, null, null, null);
                    hateNum.setCompoundDrawablesWithIntrinsicBounds(normalHateImage, null, null, null);
                    break;
                case HEAD_LIKE:
                    likeNum.setCompoundDrawablesWithIntrinsicBounds(likeImage, null, null, null);
                    hateNum.setCompoundDrawablesWithIntrinsicBounds(normalHateImage, null, null, null);
                    break;
                case HEAD_HATE:
                    likeNum.setCompoundDrawablesWithIntrinsicBounds(normalLikeImage, null, null, null);
                    hateNum.setCompoundDrawablesWithIntrinsicBounds(hateImage, null, null, null);
                    break;
            }
            // This pass runs after the resting state, so HEAD_LIKE or HEAD_HATE forces the
            // matching red icon. It then shows the +1 label and hides it again 1000 ms later
            // through a Handler on the main thread. HEAD_NORMAL adds nothing here.
            switch (type) {
                case HEAD_LIKE:
                    likeNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.redhead1), null, null, null);
                    final TextView likePlus = (TextView) headerView.findViewById(R.id.animation_like);
                    likePlus.setVisibility(View.VISIBLE);
                    likePlus.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            likePlus.setVisibility(View.GONE);
                        }
                    },1000);
                    break;
                case HEAD_HATE:
                    hateNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.redhead2), null, null, null);
                    final TextView hatePlus = (TextView) headerView.findViewById(R.id.animation_hate);
                    hatePlus.setVisibility(View.VISIBLE);
                    hatePlus.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hatePlus.setVisibility(View.GONE);
                        }
                    },1000);
                    break;
            }
            likeNum.setText(String.valueOf(mPush.like_num));
            hateNum.setText(String.valueOf(mPush.hate_num));
            // The click listeners are attached only inside this non-null branch, so like and hate
            // taps reach onClick only from a header that was built from a set mPush.
            likeNum.setOnClickListener(this);
            hateNum.setOnClickListener(this);

        }
        //Normal HeaderView
        ultimateRecyclerView.setNormalHeader(headerView);
    }

    /**
     * This toggles only the swipe-to-refresh gesture; load-more is unaffected.
     */
    public void enableRefresh(boolean value) {
        ultimateRecyclerView.mSwipeRefreshLayout.setEnabled(value);
    }

    /**
     * The offset is the number of comments already loaded. For example, with 20 comments shown,
     * the next request asks for start 20, limit 20.
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        loadData(itemsCount);
    }

    @Override
    public void onRefresh() {
        // Offset 0 is what loadData passes to bindData as a refresh, which clears the list before
        // the new page is appended.
        loadData(0);
    }


    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            ultimateRecyclerView.reenableLoadmore(loadMoreView);
        } else {
            ultimateRecyclerView.disableLoadmore();
        }
    }

    /**
     * The request starts first. The spinner is switched on through post, so it runs on a later
     * pass of the main thread's queue and not inside this call.
     */
    public void refresh() {
        onRefresh();
        ultimateRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ultimateRecyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * 结束刷新动画
     */
    public void endRefreshing() {
        // posted like refresh()'s setRefreshing(true), so that a quick answer can't come before it
        ultimateRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ultimateRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * 绑定数据 子类可以根据情况重写该方法，若果要使用不同的Adapter，在这个方法中更改就行
     *
     * @param response
     * @param isRefresh 是否是刷新状态刷新数据
     */
    protected void bindData(BaseResponse response, boolean isRefresh) {
        // When ret is false the list is left as it was, but the empty-view check below still runs.
        if (response.ret) {
            addDataToList(response, isRefresh);
            mAdapter.notifyDataSetChanged();
        }
        // The empty view is hidden here as soon as any comment is present; this method does not
        // show it again.
        if (mAdapter.getAdapterItemCount() != 0) {
            ultimateRecyclerView.hideEmptyView();
        }
    }

    /**
     * 创建要使用的Response
     *
     * @param data 数据
     * @return Response
     */
    protected BaseResponse parseData(String data) {
        // Parses the raw response text into a DetailResponse using the shared Gson instance from
        // Global.
        Gson gson = Global.getGson();
        return gson.fromJson(data, DetailResponse.class);
    }

    /**
     * 将获得的response添加到要显示的列表中
     *
     * @param response  response
     * @param isRefresh 是否是刷新状态刷新数据
     */
    protected void addDataToList(BaseResponse response, boolean isRefresh) {
        // The cast matches loadData, whose task is typed to DetailResponse.
        DetailResponse resp = (DetailResponse) response;
        if (isRefresh) {
            mTopicAdapter.clear();
        }
        // New comments go after the existing ones, so on a refresh they fill the list that was
        // just cleared.
        mTopicAdapter.append(resp.data.comments);
        // has_more from each page decides whether load-more stays on for the next scroll to the
        // bottom.
        setHasMore(resp.has_more);
    }

    /**
     * 获取数据
     *
     * @param start 起始位置
     */
    protected void loadData(final int start) {
        new RequestServerTask<DetailResponse>(DetailResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> postParams = new HashMap<>();
                Map<String, Object> params = new HashMap<>();
                // start and limit go as strings in the first map, and the user value from
                // Global.getImei() goes in the second. The page size is fixed at 20.
                params.put("start", String.valueOf(start));
                params.put("limit", String.valueOf(20));
                postParams.put("user", Global.getImei());
                Log.d("CurrentUser", Global.getImei());
                return HttpUtil.post(getCommentUrl(), params, postParams, null);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // endRefreshing runs after super.onPostExecute, whatever the response contained.
                endRefreshing();
            }

            @Override
            protected void onSuccess(DetailResponse result) {
                // When the screen was opened by id, every successful detail response replaces
                // mPush with result.data and rebuilds the header, so the counts update on each
                // reload. With a JSON-supplied post, the header is not rebuilt here.
                if (intExtra != 0) {
                    mPush = result.data;
                    initHeaderView(HEAD_NORMAL);
                }
                // start == 0 marks a refresh, so pull-to-refresh and broadcasts replace the list
                // while load-more pages extend it.
                bindData(result, start == 0);
            }
        }.setSnackbarView(rootView).start();
    }

    /**
     * Uses intExtra when it is set, and otherwise the id of the post parsed in onCreate. Both
     * branches fill the same %d slot with the id.
     */
    protected String getCommentUrl() {
        if (intExtra != 0) {
            return String.format("http://203.0.113.10/v1_1/pushusister/%d/detail", intExtra);
        } else {
            return String.format("http://203.0.113.10/v1_1/pushusister/%d/detail", mPush.id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_button:
                new RequestServerTask<BaseResponse>(BaseResponse.class) {
                    @Override
                    protected String requestServer() {
                        // Like and hate post to the same endpoint and differ only in the "type"
                        // value.
                        String url = String.format("http://203.0.113.10/v1_1/pushusister/%d/like", mPush.id);
                        Map<String, Object> params = new HashMap<>();
                        params.put("user", Global.getImei());
                        params.put("type", HEAD_LIKE);
                        return HttpUtil.post(url, null, params, null);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        // The local count and like_type change only after the server call
                        // succeeds; the header is then rebuilt with the like animation without
                        // re-reading the post.
                        mPush.like_num ++;
                        mPush.like_type = HEAD_LIKE;
                        initHeaderView(HEAD_LIKE);
                    }
                }.start();
                break;
            case R.id.hate_button:
                new RequestServerTask<BaseResponse>(BaseResponse.class) {
                    @Override
                    protected String requestServer() {
                        String url = String.format("http://203.0.113.10/v1_1/pushusister/%d/like", mPush.id);
                        Map<String, Object> params = new HashMap<>();
                        params.put("user", Global.getImei());
                        params.put("type", HEAD_HATE);
                        return HttpUtil.post(url, null, params, null);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        // Mirrors the like case: the hate count and like_type are updated locally,
                        // then the header is rebuilt with the hate animation.
                        mPush.hate_num ++;
                        mPush.like_type = HEAD_HATE;
                        initHeaderView(HEAD_HATE);
                    }
                }.start();
                break;
            case R.id.floating_share:
                // Opens or closes the SweetSheet prepared in setupViewpager.
                mSweetSheet.toggle();
                break;
            case R.id.floating_message:
                Intent intent = new Intent(this, CommentActivity.class);
                // Passes the post id under "push_extra": intExtra while mPush is still null,
                // otherwise mPush.id.
                intent.putExtra("push_extra", mPush == null ? intExtra : mPush.id);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;

        }
    }

    /**
     * Adapter over the comment list. When customHeaderView is set, position 0 belongs to the
     * header and every comment moves down by one.
     */
    public class TopicAdapter extends UltimateViewAdapter<SimpleViewHolder> {
        List<Comment> dataList;
        Object mParent;

        public TopicAdapter(Object parent, List<Comment> dataList) {
            this.dataList = dataList;
            mParent = parent;
        }

        @Override
        public SimpleViewHolder getViewHolder(View view) {
            // Passing true makes SimpleViewHolder skip the child lookups, so holders built here
            // have all four text fields left null.
            return new SimpleViewHolder(view, mParent,true);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_list_item, viewGroup, false);
            // Passing false makes the holder look up the name, index, content and is_me views from
            // comment_list_item.
            SimpleViewHolder vh = new SimpleViewHolder(v, mParent,false);
            return vh;
        }

        @Override
        public int getAdapterItemCount() {
            return dataList.size();
        }

        @Override
        public long generateHeaderId(int i) {
            // Every item returns the same header id, 0.
            return 0;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // With a header, positions 1 to size map to dataList[position - 1]; without one,
            // positions 0 to size - 1 map directly. For example, a header plus 3 comments sends
            // position 3 to dataList[2] and skips position 0. Positions outside the range are left
            // unbound.
            if (position < getItemCount() && (customHeaderView != null ? position <= dataList.size() : position < dataList.size()) && (customHeaderView == null || position > 0)) {
                Comment comment = dataList.get(customHeaderView != null ? position - 1 : position);
                // The name is trimmed, and a single trailing space is then appended.
                holder.nameText.setText(comment.name.trim()+" ");
                holder.contentText.setText(comment.comment);
                holder.indexText.setText(String.valueOf(comment.index));
                // Shows the is_me label when the comment's user equals the value from
                // Global.getImei(). When user is null, the label's visibility is not changed here.
                if (comment.user != null) {
                    if (comment.user.equals(Global.getImei())) {
                        holder.isMe.setVisibility(View.VISIBLE);
                    }else {
                        holder.isMe.setVisibility(View.GONE);

                    }
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        }


        /**
         * Adds one comment at the end through the base class insert helper, which works on the
         * shared list.
         */
        public void append(Comment item) {
            insert(dataList, item, dataList.size());
        }

        /**
         * Adds all the items first and then sends a single range notification from the old size.
         * For example, 20 existing comments plus 20 new ones notify an insertion of 20 starting at
         * 20.
         */
        public void append(Comment[] items) {
            int pos = dataList.size();
            for (Comment item : items) {
                dataList.add(item);
            }
            notifyItemRangeInserted(pos, items.length);
        }

        public void remove(int position) {
            remove(dataList, position);
        }

        /**
         * Empties the shared list through the base class helper; addDataToList calls this on every
         * refresh.
         */
        public void clear() {
            clear(dataList);
        }
    }

    public class SimpleViewHolder extends BaseViewHolder {
        public TextView nameText;
        public TextView indexText;
        public TextView contentText;
        public TextView isMe;

        /**
         * firstInstance true leaves nameText, indexText, contentText and isMe null, so only
         * holders built with false can be bound in onBindViewHolder.
         */
        public SimpleViewHolder(View itemView, Object parent, boolean firstInstance) {
            super(itemView, parent);
            if (!firstInstance) {
                nameText = (TextView) itemView.findViewById(R.id.name);
                indexText = (TextView) itemView.findViewById(R.id.comm_num);
                contentText = (TextView) itemView.findViewById(R.id.content);
                isMe = (TextView) itemView.findViewById(R.id.is_me);
            }
        }
    }


    /**
     * On "comment_refresh" it reloads the comments from offset 0 with the spinner and shows the
     * commit_succ message in a short Snackbar on rootView.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("comment_refresh".equals(intent.getAction())) {
                refresh();
                Snackbar.make(rootView,R.string.commit_succ,Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the receiver here balances the registration in uiInit.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
