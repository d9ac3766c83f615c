/*
 * Shows one hotel room's details and leads on to ordering, sharing, the photo gallery and reviews.
 * onCreate reads the room id, attribute name, price time and stay dates from the launching Intent.
 * It then runs init to prepare the view lists and share popup, initWebView to configure the
 * embedded page, and requestData to post for the room. When that reply carries code "1", the
 * parsed RoomDetailBean is kept in roomDetailBean and initData fills the screen; getComment then
 * fetches reviews and initCommentData fills the review block. Click handlers that need the room
 * read roomDetailBean and do nothing until it is set.
 */
package com.tm0755.app.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.bean.CommentBean;
import com.tm0755.app.hotel.bean.ImageUrlBean;
import com.tm0755.app.hotel.bean.RoomDetailBean;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.NetworkUtils;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.CircleImageView;
import com.tm0755.app.hotel.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailActivity extends BaseActivity {

    /**
     * Room id from the Intent. It is sent with both requests and appended to the friend-share
     * link, and getComment is skipped when it is empty.
     */
    private String id;
    private View sharePopView;
    /**
     * Attribute label from the Intent. It is shown in content and forwarded unchanged to
     * FillInformationActivity.
     */
    private String attribute_name;
    /**
     * Optional: requestData adds it to the form only when it is non-empty.
     */
    private String price_time;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.old_money)
    TextView oldMoney;
    @InjectView(R.id.rating1)
    RatingBar rating1;
    @InjectView(R.id.rating2)
    RatingBar rating2;
    @InjectView(R.id.rating3)
    RatingBar rating3;
    @InjectView(R.id.rating4)
    RatingBar rating4;
    @InjectView(R.id.bt_submit)
    Button bt_submit;
    @InjectView(R.id.rl_pic)
    RelativeLayout rl_pic;
    @InjectView(R.id.detail1)
    ImageView detail1;
    @InjectView(R.id.detail2)
    ImageView detail2;
    @InjectView(R.id.detail3)
    ImageView detail3;
    @InjectView(R.id.more)
    ImageView more;
    /**
     * Reused for the picture and order screens; the bt_look branch uses a local Intent instead.
     */
    private Intent intent;
    @InjectView(R.id.letter)
    TextView letter;
    @InjectView(R.id.tv_descript1)
    TextView tv_descript1;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.tv_1)
    TextView tv1;
    @InjectView(R.id.tv_2)
    TextView tv2;
    @InjectView(R.id.tv_3)
    TextView tv3;
    @InjectView(R.id.tv_4)
    TextView tv4;
    @InjectView(R.id.tv_5)
    TextView tv5;
    @InjectView(R.id.tv_6)
    TextView tv6;
    @InjectView(R.id.tv_7)
    TextView tv7;
    @InjectView(R.id.tv_8)
    TextView tv8;
    @InjectView(R.id.money1)
    TextView money1;
    @InjectView(R.id.money2)
    TextView money2;
    @InjectView(R.id.iv_1)
    ImageView iv1;
    @InjectView(R.id.iv_2)
    ImageView iv2;
    @InjectView(R.id.iv_3)
    ImageView iv3;
    @InjectView(R.id.iv_4)
    ImageView iv4;
    @InjectView(R.id.iv_5)
    ImageView iv5;
    @InjectView(R.id.iv_6)
    ImageView iv6;
    @InjectView(R.id.iv_7)
    ImageView iv7;
    @InjectView(R.id.iv_8)
    ImageView iv8;
    @InjectView(R.id.iv_vip1)
    ImageView iv_vip1;
    @InjectView(R.id.iv_vip2)
    ImageView iv_vip2;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.rl_vip)
    RelativeLayout rlVip;
    @InjectView(R.id.tv_money_p)
    TextView tvMoneyP;
    @InjectView(R.id.tv_old)
    TextView tvOld;
    /**
     * Stay dates from the Intent. submitOrder saves them to sp and passes them on; nothing here
     * parses or checks them.
     */
    private String start_time;
    private String end_time;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.comment_count)
    TextView commentCount;
    @InjectView(R.id.head)
    CircleImageView head;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.comment_rating)
    RatingBar commentRating;
    @InjectView(R.id.comment_tedian)
    TextView commentTedian;
    @InjectView(R.id.comment_descript)
    TextView comment_descript;
    private RoomDetailBean roomDetailBean;
    @InjectView(R.id.bt_look)
    Button bt_look;
    /**
     * Raw JSON text of the review array. It is null until getComment succeeds and is passed as-is
     * to CommentsActivity.
     */
    private String commentData;
    /**
     * init fills these lists in the order iv1 to iv8 and tv1 to tv8. So service icon i lands in
     * the (i+1)th image and text view.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    @InjectView(R.id.bt_smart)
    Button bt_smart;
    @InjectView(R.id.line_smart)
    View line_smart;
    @InjectView(R.id.comment_tedian1)
    TextView commentTedian1;
    @InjectView(R.id.comment_tedian2)
    TextView commentTedian2;
    @InjectView(R.id.comment_tedian3)
    TextView commentTedian3;
    @InjectView(R.id.tv_signup)
    TextView tv_signup;
    @InjectView(R.id.remark)
    TextView remark;
    /**
     * The four tag views, in the order that comma-separated review tags fill them.
     */
    private List<TextView> tags = new ArrayList<>();
    /**
     * Price for the user's member tier, set only in initData's level branches. Otherwise it stays
     * null and goes to the order screen as null.
     */
    private String room_price;
    @InjectView(R.id.comment_line)
    View comment_line;
    @InjectView(R.id.ll_comment)
    LinearLayout ll_comment;
    @InjectView(R.id.ll_smart)
    LinearLayout ll_smart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        // Needs the layout set on the line above; every @InjectView field is null before this
        // call.
        ButterKnife.inject(this);
        id = getIntent().getStringExtra("id");
        attribute_name = getIntent().getStringExtra("attribute_name");
        price_time = getIntent().getStringExtra("price_time");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        // Order matters. init builds the lists and popup that later code uses, and the reply to
        // requestData calls initData, which loads webView only after initWebView has installed its
        // client.
        init();
        initWebView();
        requestData();
    }


    private void init() {
        // Stays up until requestData's callback dismisses it: 1.5 s after any reply, or at once on
        // a JSON error or request failure.
        loadingDialog.show();
        // A stored token means the user is logged in, so the sign-up prompt is hidden. INVISIBLE
        // keeps its space in the layout.
        if (!TextUtils.isEmpty(sp.getString("token",""))){
            tv_signup.setVisibility(View.INVISIBLE);
        }
        scrollView.smoothScrollTo(0, 0);
        imageViews.add(iv1);
        imageViews.add(iv2);
        imageViews.add(iv3);
        imageViews.add(iv4);
        imageViews.add(iv5);
        imageViews.add(iv6);
        imageViews.add(iv7);
        imageViews.add(iv8);
        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);
        textViews.add(tv4);
        textViews.add(tv5);
        textViews.add(tv6);
        textViews.add(tv7);
        textViews.add(tv8);
        tags.add(commentTedian);
        tags.add(commentTedian1);
        tags.add(commentTedian2);
        tags.add(commentTedian3);
        // The popup content is inflated once and reused by every PopupWindow that showSharePop
        // creates, so these listeners are set only here.
        sharePopView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        bt_close = (Button) sharePopView.findViewById(R.id.bt_close);
        wx_friend = (TextView) sharePopView.findViewById(R.id.wx_friend);
        wx_pengyouquan = (TextView) sharePopView.findViewById(R.id.wx_pengyouquan);
        // These handlers read roomDetailBean and popupWindow without null checks. They are
        // reachable only from the popup, which showSharePop opens only after the room has loaded,
        // so both are set by then.
        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend share appends id to url_content and passes 0. The moments share below
                // uses url_content alone and passes 1.
                wxUtil.shareToWechat(roomDetailBean.getUrl_content()+id, roomDetailBean.getRoomname(), 0,roomDetailBean.getRoomname(),roomDetailBean.getThumb());
                popupWindow.dismiss();
            }
        });
        wx_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxUtil.shareToWechat(roomDetailBean.getUrl_content(), roomDetailBean.getRoomname(), 1,roomDetailBean.getRoomname(),roomDetailBean.getThumb());
                popupWindow.dismiss();
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Online, pages load normally. Offline, LOAD_CACHE_ELSE_NETWORK lets a previously cached
        // page show instead of failing.
        if (NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // allow passive http content (such as images) inside https pages
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持js
        settings.setJavaScriptEnabled(true);
        // DOM storage and the database API below let the page's scripts keep data locally.
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        // getDir creates the app-private directory if it does not exist, so the path is valid
        // before it is handed to the WebView.
        String databaseDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databaseDirPath);
        settings.setAppCacheEnabled(true);
        // Local file URLs cannot be opened inside this WebView.
        settings.setAllowFileAccess(false);
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);
        // Installs the client that keeps link taps inside this view and reveals the view once a
        // page finishes loading.
        webView.setWebViewClient(new MyWebViewClient());
    }

    @OnClick({R.id.back, R.id.bt_submit, R.id.more, R.id.rl_pic, R.id.bt_look})
    public void onViewClicked(View view) {
        // These ids must match the @OnClick list and the listeners set by the view binding. A
        // clicked view with any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                // An empty token sends the user to login instead of ordering. The order is not
                // resumed after login. Before the details have loaded the tap does nothing.
                if(TextUtils.isEmpty(sp.getString("token",""))){
                    startActivity(new Intent(this, LoginActivity.class));
                }else if(roomDetailBean!= null){
                    submitOrder();
                }

                break;
            case R.id.more:
                // Like the pictures, sharing opens only once details have loaded.
                if(roomDetailBean!= null){
                    showSharePop();
                }
                break;
            case R.id.rl_pic:
                // The gallery receives every image URL in order, not only the three shown as
                // thumbnails. If the details have not loaded, nothing starts.
                intent = new Intent(this, StaggerPictureActivity.class);
                if(roomDetailBean!= null){
                    ArrayList<String> urls = new ArrayList<>();
                    for(ImageUrlBean bean :roomDetailBean.getImages()){
                        urls.add(bean.getImage_url());
                    }
                    intent.putStringArrayListExtra("images",urls);
                    startActivity(intent);
                }
                break;
            case R.id.bt_look:
                // commentData is null before reviews load, so CommentsActivity then receives a
                // null extra.
                Intent intent = new Intent(this, CommentsActivity.class);
                intent.putExtra("commentBeans", commentData);
                startActivity(intent);
                break;
        }
    }

    private void requestData() {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", id);
        if (!TextUtils.isEmpty(price_time)) {
            builder.add("price_time", price_time);
        }
        // The token is always sent, as an empty string when the user is logged out.
        builder.add("token",sp.getString("token",""));
        requestManager.requestPost(builder, UrlUtils.ROOMDETAIL, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                // The reveal runs 1.5 s after any reply, even one whose code is not "1". The
                // details below are filled immediately while the dialog still covers them.
                new Handler().postDelayed(new Runnable(){
                    public void run()
                    {
                        loadingDialog.dismiss();
                        scrollView.setVisibility(View.VISIBLE);
                        bt_submit.setVisibility(View.VISIBLE);
                    }
                }, 1500);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "1" counts as success. Any other code leaves the screen unfilled
                    // and roomDetailBean null.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject list = jsonObject.getJSONObject("list");
                        roomDetailBean = JSON.parseObject(list.toString(), RoomDetailBean.class);
                        initData(roomDetailBean);
                        // Reviews are fetched only after the details succeed, so getComment never
                        // runs on its own.
                        if(!TextUtils.isEmpty(id)){
                            getComment();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply dismisses the dialog at once. The delayed reveal posted
                    // above still runs afterwards.
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                // On failure the dialog closes, but no view is made visible and no retry is made.
                loadingDialog.dismiss();
            }
        });
    }

    private void submitOrder() {
        // The stay dates are saved to sp as well as passed as extras.
        sp.keepString("start_time",start_time);
        sp.keepString("end_time",end_time);
        intent = new Intent(this, FillInformationActivity.class);
        // user_id carries the bean's own id and room_id its list_id; both come from the detail
        // reply.
        intent.putExtra("user_id", roomDetailBean.getId());
        intent.putExtra("room_id", roomDetailBean.getList_id());
        intent.putExtra("title", roomDetailBean.getRoomname());
        intent.putExtra("attribute_name", attribute_name);
        // room_price is null when initData matched no member tier.
        intent.putExtra("room_price",room_price);
        intent.putExtra("start_time", start_time);
        intent.putExtra("end_time", end_time);
        intent.putExtra("integral", roomDetailBean.getIntegral());
        sp.keepString("start_time",start_time);
        sp.keepString("end_time",end_time);
        startActivity(intent);
    }

    private void initData(RoomDetailBean roomDetailBean) {
        title.setText(roomDetailBean.getRoomname());
        content.setText(attribute_name);
        // Without a reminder, the remark view keeps the text it had before.
        if(!TextUtils.isEmpty(roomDetailBean.getReminder())){
            remark.setText(roomDetailBean.getReminder());
        }
        // The stock count goes inside the remaining-rooms label. For example, a stock of 3 gives
        // "(剩余3间房)".
        letter.setText("(剩余"+roomDetailBean.getStock()+"间房)");
        tv_descript1.setText(roomDetailBean.getFeature_description());
        oldMoney.setText(roomDetailBean.getOriginal_price());
        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // setFlags on the line above replaced the paint's whole flag set, which cleared
        // anti-aliasing, so it is turned back on here.
        oldMoney.getPaint().setAntiAlias(true);//抗锯齿
        // Each score is parsed as a float only when it is non-empty. An empty score leaves that
        // bar unchanged.
        if(!TextUtils.isEmpty(roomDetailBean.getRelax())){
            rating1.setStar(Float.valueOf(roomDetailBean.getRelax()));
        }
        if(!TextUtils.isEmpty(roomDetailBean.getFacilities())){
            rating2.setStar(Float.valueOf(roomDetailBean.getFacilities()));
        }
        if(!TextUtils.isEmpty(roomDetailBean.getSoundproof())){
            rating3.setStar(Float.valueOf(roomDetailBean.getSoundproof()));
        }
        if(!TextUtils.isEmpty(roomDetailBean.getService())){
            rating4.setStar(Float.valueOf(roomDetailBean.getService()));
        }
        // Up to three images go into detail1 to detail3. With fewer images, the remaining
        // thumbnails are left untouched.
        if(roomDetailBean.getImages().size()>0){
            Glide.with(this).load(roomDetailBean.getImages().get(0).getImage_url()).into(detail1);
        }
        if(roomDetailBean.getImages().size()>1){
            Glide.with(this).load(roomDetailBean.getImages().get(1).getImage_url()).into(detail2);
        }
        if(roomDetailBean.getImages().size()>2){
            Glide.with(this).load(roomDetailBean.getImages().get(2).getImage_url()).into(detail3);
        }
        // Icon i goes into imageViews[i] and textViews[i]. The lists hold eight views, so this
        // assumes at most eight icons. An empty list hides the whole smart-service block.
        if(roomDetailBean.getService_ico().size()>0){
            for(int i = 0;i < roomDetailBean.getService_ico().size();i++){
                Glide.with(this).load(roomDetailBean.getService_ico().get(i).getService_ico()).into(imageViews.get(i));
                textViews.get(i).setText(roomDetailBean.getService_ico().get(i).getService_name());
            }
            ll_smart.setVisibility(View.VISIBLE);
            bt_smart.setVisibility(View.VISIBLE);
            line_smart.setVisibility(View.VISIBLE);
        }else {
            ll_smart.setVisibility(View.GONE);
            bt_smart.setVisibility(View.GONE);
            line_smart.setVisibility(View.GONE);
        }
        // The branches index entries 0, 1 and 2, assuming three tiers in that order. The user's
        // tier price goes to money and room_price, and the other two go to money1 and money2 with
        // their badge images. For example, level "2" shows entry 1 in money and entries 0 and 2
        // beside it. Any level other than 1 to 3 leaves these views and room_price untouched.
        if (roomDetailBean.getLevel().size()>0){
            if(sp.getString("level","").equals("1")){//银卡
                rlVip.setBackgroundResource(R.drawable.my_yk1);
                room_price = roomDetailBean.getLevel().get(0).getMember_level_price();
                money.setText(roomDetailBean.getLevel().get(0).getMember_level_price());
                money1.setText(roomDetailBean.getLevel().get(1).getMember_level_price());
                iv_vip1.setImageResource(R.drawable.my_jk1);
                money2.setText(roomDetailBean.getLevel().get(2).getMember_level_price());
                iv_vip2.setImageResource(R.drawable.my_zs1);
            }else if(sp.getString("level","").equals("2")){//金卡
                rlVip.setBackgroundResource(R.drawable.my_jk1);
                room_price = roomDetailBean.getLevel().get(1).getMember_level_price();
                money.setText(roomDetailBean.getLevel().get(1).getMember_level_price());
                money1.setText(roomDetailBean.getLevel().get(0).getMember_level_price());
                iv_vip1.setImageResource(R.drawable.my_yk1);
                money2.setText(roomDetailBean.getLevel().get(2).getMember_level_price());
                iv_vip2.setImageResource(R.drawable.my_zs1);
            }else if(sp.getString("level","").equals("3")){//钻石
                room_price = roomDetailBean.getLevel().get(2).getMember_level_price();
                rlVip.setBackgroundResource(R.drawable.my_zs1);
                money.setText(roomDetailBean.getLevel().get(2).getMember_level_price());
                money1.setText(roomDetailBean.getLevel().get(0).getMember_level_price());
                iv_vip1.setImageResource(R.drawable.my_yk1);
                money2.setText(roomDetailBean.getLevel().get(1).getMember_level_price());
                iv_vip2.setImageResource(R.drawable.my_jk1);
            }
        }
        // Loads the room's content page; MyWebViewClient shows webView when the page finishes.
        webView.loadUrl(roomDetailBean.getUrl_content());
    }

    private void showSharePop() {
        // A new window is made on each open, but always around the same sharePopView. The height
        // of 188 dp is converted to pixels.
        popupWindow = new PopupWindow(sharePopView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 188));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity while the popup is open.
        backgroundAlpha(0.5f);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(sharePopView, Gravity.BOTTOM, 0, 0);
        // 消除蒙版,pop消失后恢复背景颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }

        });
    }


    /**
     * Set only by showSharePop. The share popup's buttons dismiss whichever window is current.
     */
    private PopupWindow popupWindow;
    private Button bt_close;
    private TextView wx_friend;
    private TextView wx_pengyouquan;

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows loads in this same WebView. Returning true keeps the URL
            // from being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for each finished page, so the view is shown after the first load and stays
            // shown.
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void getComment() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token",sp.getString("token",""));
        // Reviews are keyed by the same room id used for the details.
        builder.add("room_id", id);
        requestManager.requestPost(builder, UrlUtils.ORDER_COMMENT, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The review block becomes visible only on code "1". Otherwise, or on failure,
                    // it stays as laid out.
                    if ("1".equals(jsonObject.getString("code"))) {
                        ll_comment.setVisibility(View.VISIBLE);
                        comment_line.setVisibility(View.VISIBLE);
                        // "max" holds the single review shown on this screen and "data" the full
                        // list, kept as text for CommentsActivity. "avg" and "total" hold the
                        // score and the review count.
                        CommentBean commentBean = JSON.parseObject(jsonObject.getJSONObject("max").toString(), CommentBean.class);
                        JSONArray data = jsonObject.getJSONArray("data");
                        commentData = data.toString();
                        initCommentData(commentBean,jsonObject.getString("avg"),jsonObject.getString("total"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void initCommentData(CommentBean commentBean, String avg, String total) {
        score.setText(avg);
        commentCount.setText(total);
        // A missing avatar or a failed load falls back to the head drawable.
        Glide.with(this).load(commentBean.getHead_pic()).error(R.drawable.head).into(head);
        name.setText(commentBean.getNickname());
        comment_descript.setText(commentBean.getContent());
        // star_level must be numeric text, because it is parsed as a float for the rating widget.
        commentRating.setStar(Float.valueOf(commentBean.getStar_level()));
        if(!TextUtils.isEmpty(commentBean.getTag())){
            // Tags are comma-separated and fill the tag views in order. For example, "a,b" shows
            // commentTedian and commentTedian1 and leaves the other two as they were. Tags beyond
            // the four views are dropped.
            List<String> tagList = Arrays.asList(commentBean.getTag().split(","));
            for(int i = 0;i < tagList.size() && i < tags.size();i++){
                tags.get(i).setText(tagList.get(i));
                tags.get(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
