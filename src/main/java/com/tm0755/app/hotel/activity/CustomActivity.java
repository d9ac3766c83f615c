/*
 * Runs a customer-service chat screen backed by a local SQLite message store and a shared
 * websocket. Outgoing text and pictures go out as "say" JSON over WebsocketClient.client and are
 * written to the store as msg_type "1". Unread server messages and smart-reply answers arrive over
 * HTTP and are written as msg_type "0". Every write is followed by smoothLastPosition, which
 * reloads all rows for the stored user_id into MessageAdapter and scrolls to the end, so the list
 * always mirrors the database. The socket is bound or reconnected on each resume, and a static
 * handler lets the socket side ask for a reconnect or a list refresh.
 */
package com.tm0755.app.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tb.emoji.Emoji;
import com.tb.emoji.FaceFragment;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.MessageAdapter;
import com.tm0755.app.hotel.adapter.SmartTypeAdapter;
import com.tm0755.app.hotel.bean.MessageBean;
import com.tm0755.app.hotel.bean.RoomInfoBean;
import com.tm0755.app.hotel.bean.SmartReplyBean;
import com.tm0755.app.hotel.dbUtils.SqliteHelper;
import com.tm0755.app.hotel.photopick.ImageInfo;
import com.tm0755.app.hotel.photopick.PhotoPickActivity;
import com.tm0755.app.hotel.utils.RequestManager;
import com.tm0755.app.hotel.utils.SoftKeyBoardListener;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.utils.WebsocketClient;
import com.tm0755.app.hotel.widget.MyEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.horizontal_recycleview)
    RecyclerView horizontal_recycleview;
    @InjectView(R.id.custom_tag)
    RelativeLayout customTag;
    @InjectView(R.id.chat_content)
    MyEditText input;
    @InjectView(R.id.chat_face)
    ImageView chatFace;
    @InjectView(R.id.chat_photo)
    ImageView chatPhoto;
    @InjectView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Paths of the pictures from the last picker result; the list is cleared and refilled on each
     * onActivityResult before the upload.
     */
    List<String> imageList = new ArrayList<>();
    private MessageAdapter adapter;
    private SmartTypeAdapter typeAdapter;
    private SqliteHelper sqliteHelper;
    /**
     * The list last loaded from the database by smoothLastPosition; each reload replaces it rather
     * than appending to it.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    private FrameLayout chat_face_container;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private RoomInfoBean roomInfoBean;
    /**
     * Sent with every outgoing socket message and stored on own rows. It starts as "8" and is
     * changed only by getServiceId.
     */
    private String service_id="8";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        ButterKnife.inject(this);
        roomInfoBean= (RoomInfoBean) getIntent().getSerializableExtra("roomInfoBean");
        // The message store named "message_db"; every read and write of messages in this screen
        // goes through this helper.
        sqliteHelper = new SqliteHelper(this,"message_db");
        // Its response handler uses adapter through smoothLastPosition, so it relies on the
        // response arriving after initAdapter below has run.
        getNoReadMsg();
        init();
        initClick();
        initAdapter();
        initHorizontalAdapter();
        // The handler is a static field of WebsocketClient, so the most recently created
        // CustomActivity receives its messages; msg.obj carries a plain string command.
        WebsocketClient.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On "logout" a new client is created and connected. On "update" the list is
                // reloaded from the database and scrolled to the last row.
                if (msg.obj.equals("logout")){
                    WebsocketClient.creatConnection(CustomActivity.this);
                    WebsocketClient.client.connect();
                }else if (msg.obj.equals("update")){

                    smoothLastPosition();

                }
                super.handleMessage(msg);
            }
        };
        getServiceType();
        // Clears the stored "new_message" flag once the chat screen is opened.
        sp.keepBoolean("new_message",false);
    }

    /**
     * Sets up the horizontal row of smart-reply topics; its data arrives later from
     * getServiceType.
     */
    private void initHorizontalAdapter() {
        typeAdapter = new SmartTypeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycleview.setLayoutManager(layoutManager);
        horizontal_recycleview.setHasFixedSize(true);
        horizontal_recycleview.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new SmartTypeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, SmartReplyBean bean) {
//                给自己插入假数据
                writeSendData(bean.getAsk());
                // The question is only shown locally as the user's own row and is not sent over
                // the socket. The answer is then fetched over HTTP by the topic's type_id and
                // stored as a received row by writeReplyData.
                sendSmartType(bean.getType_id());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the socket open, a "bind" message ties this connection to the stored user_id.
        // Otherwise a new client is created and connected, and no bind is sent in this call.
        if (WebsocketClient.client != null && WebsocketClient.client.isOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "bind");
                object.put("user_id", sp.getString("user_id", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebsocketClient.client.send(object.toString());
        }else {
            WebsocketClient.creatConnection(this);
            WebsocketClient.client.connect();
        }
        // Reloads the list on each return to the screen, so rows stored while the user was away
        // show up.
        if (adapter!=null){
            smoothLastPosition();
        }

    }

    private void init() {
        chat_face_container = (FrameLayout) findViewById(R.id.chat_face_container);
        // This activity implements FaceFragment.OnEmojiClickListener; picks and deletes from the
        // panel are handled by onEmojiClick and onEmojiDelete below.
        FaceFragment faceFragment = FaceFragment.Instance();
        getSupportFragmentManager().beginTransaction().add(R.id.chat_face_container, faceFragment).commit();

    }

    private void initAdapter() {
        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    private void initClick() {
        // A finger going down on the message list closes the emoji panel.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on a hardware Enter key. The event can be
                // null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(input.getText().toString())) {
                        showToast("请输入内容");
                    } else {
                        input.setCursorVisible(false);
                        hideSoftInputView();
                        if (WebsocketClient.client != null && WebsocketClient.client.isOpen()) {
                            say(input.getText().toString());
                        } else {
                            WebsocketClient.creatConnection(CustomActivity.this);
                            WebsocketClient.client.connect();
                        }
                    }
                    // Returning true marks the action as handled.
                    return true;
                }
                return false;
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Opening the keyboard closes the emoji panel, so the two never stack.
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * Sends one text message over the socket, then stores it as the user's own row and empties the
     * input. WebsocketClient.client must be non-null here; the only caller checks isOpen first.
     */
    private void say(final String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "say");
            object.put("data", msg);
            // send_type "1" marks text; uploadPic uses "2" for a comma-joined list of picture
            // URLs.
            object.put("send_type", "1");
            object.put("user_id", sp.getString("user_id", ""));
            object.put("service_id", service_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebsocketClient.client.send(object.toString());
        insertDb(msg, "msg");
        input.setText("");
    }

    /**
     * Stores one outgoing row. For "pic" the value goes into pic and data is "", for "msg" it is
     * the reverse, and any other msgType leaves both unset. Time is in Unix seconds, e.g. 1234567
     * ms becomes "1234".
     */
    private void insertDb(String msg, String msgType) {
        MessageBean bean = new MessageBean();
        bean.setUser_id(sp.getString("user_id", ""));
        bean.setService_id(service_id);
        if ("pic".equals(msgType)) {
            bean.setPic(msg);
            bean.setData("");
        } else if ("msg".equals(msgType)) {
            bean.setData(msg);
            bean.setPic("");
        }
        bean.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        // "1" marks rows written by this user; rows from the server or from smart replies use "0".
        bean.setMsg_type("1");
        bean.setHead_pic(sp.getString("head", ""));
        sqliteHelper.writeData(bean, sp);
        smoothLastPosition();
    }

    /**
     * Rebuilds the list from scratch: every row for the stored user_id is read from the database,
     * handed to the adapter, and the view scrolls to the last index. With 5 rows it scrolls to
     * index 4.
     */
    private void smoothLastPosition() {
        // Empties the previous list object before the field is pointed at the newly selected one.
        messageBeans.clear();
        messageBeans = sqliteHelper.select(sp.getString("user_id", ""));
        adapter.setData(messageBeans);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(messageBeans.size() - 1, 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Also reached through the listeners set in CustomActivity$$ViewInjector; the switch tells the
     * four views apart by id.
     */
    @OnClick({R.id.back, R.id.chat_content, R.id.chat_face, R.id.chat_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chat_content:
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                break;
            // Toggles the emoji panel. The keyboard is hidden first so the two don't overlap.
            case R.id.chat_face:
                hideSoftInputView();
                if (chat_face_container.getVisibility() == View.GONE) {
                    chat_face_container.setVisibility(View.VISIBLE);
                } else {
                    chat_face_container.setVisibility(View.GONE);
                }
                break;
            case R.id.chat_photo:
                hideSoftInputView();
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                Intent intent=new Intent(CustomActivity.this,PhotoPickActivity.class);
                // Picker extras are mode 12, at most 9 pictures and an empty starting selection;
                // request code 14 is matched in onActivityResult.
                intent.putExtra("EXTRA_MODE", 12);
                intent.putExtra("EXTRA_MAX",9);
                ArrayList<ImageInfo> imageInfos= new ArrayList<>();
                intent.putExtra("EXTRA_PICKED",imageInfos);
                startActivityForResult(intent,14);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 14 are handled.
        if (resultCode == RESULT_OK&&requestCode == 14){
            if (resultCode == RESULT_OK){
                imageList.clear();
                ArrayList<ImageInfo> imageInfos= (ArrayList<ImageInfo>) data.getSerializableExtra("photoList");
                // keep only the local path after the "file://" prefix
                for (int i = 0; i <imageInfos.size() ; i++) {
                    imageList.add(ImageInfo.pathAddPreFix(imageInfos.get(i).path).substring(ImageInfo.pathAddPreFix(imageInfos.get(i).path).indexOf("file://")+7));
                }
                // An empty pick makes no upload request.
                if (imageList.size()>0){
                    uploadPic(imageList);
                }
            }
        }
    }


    /**
     * Hides the keyboard only when the window is not already set to a hidden soft-input state and
     * some view has focus, because the window token comes from that view.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On code "1" it replaces service_id, so later socket messages and stored rows use the
     * server's value.
     */
    private void getServiceId() {
        requestManager.request(UrlUtils.GET_SERVICE_ID, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){
                        service_id=jsonObject.getString("service_id");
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

    /**
     * Tells the server this user's messages have been read. It sends the literal "8" as service_id
     * rather than the field, and runs after getNoReadMsg has stored the unread rows.
     */
    private void isRead() {
        FormBody.Builder builder=new FormBody.Builder();
        builder.add("type","user");
        builder.add("service_id","8");
        builder.add("user_id",sp.getString("user_id",""));
        requestManager.requestPost(builder, UrlUtils.MSG_IS_READ, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Loads the smart-reply topics with an empty form. On code "1" the data array is parsed into
     * SmartReplyBean objects and shown in the horizontal list; other codes and failures leave that
     * list empty.
     */
    private void getServiceType() {
        FormBody.Builder builder=new FormBody.Builder();
        requestManager.requestPost(builder, UrlUtils.GET_SMARTY_REPLY_TYPE, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){
                        List<SmartReplyBean> smartReplyBeans= JSON.parseArray(jsonObject.getJSONArray("data").toString(),SmartReplyBean.class);
                        typeAdapter.setData(smartReplyBeans);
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
    /**
     * Asks for the canned reply of one topic; on code "1" the data.reply string is stored as a
     * received row.
     */
    private void sendSmartType(String type_id) {
        FormBody.Builder builder=new FormBody.Builder();
        builder.add("type_id",type_id);
        requestManager.requestPost(builder, UrlUtils.SMARTY_REPLY_SEND, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){
                        JSONObject data=jsonObject.getJSONObject("data");
                        writeReplyData(data.getString("reply"));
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

    /**
     * Fetches unread messages for this user and copies each one into the local store as msg_type
     * "0", keeping the server's time, read flag, service id and service head picture. No code
     * field is checked. A missing "data" array or field throws JSONException, which stops the
     * loop: rows stored so far remain, and isRead and the refresh are skipped.
     */
    private void getNoReadMsg() {
        FormBody.Builder builder=new FormBody.Builder();
        builder.add("type","user");
        builder.add("service_id","8");
        builder.add("user_id",sp.getString("user_id",""));
        requestManager.requestPost(builder, UrlUtils.GET_UN_READ_MSG, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        MessageBean bean=new MessageBean();
                        bean.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                        bean.setData(jsonArray.getJSONObject(i).getString("content"));
                        bean.setTime(jsonArray.getJSONObject(i).getString("msg_time"));
                        bean.setIs_read(jsonArray.getJSONObject(i).getString("is_read"));
                        bean.setService_id(jsonArray.getJSONObject(i).getString("service_id"));
                        bean.setHead_pic(jsonArray.getJSONObject(i).getString("service_head_pic"));
                        bean.setType(jsonArray.getJSONObject(i).getString("type"));
                        bean.setMsg_type("0");
                        sqliteHelper.writeData(bean,sp);
                    }
                    // Marks the messages read only after all rows are stored, then shows them.
                    isRead();
                    smoothLastPosition();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Uploads all picked paths in one multipart request. On code "1" the server's "data" is a
     * comma-joined list of URLs.
     */
    private void uploadPic(List<String> imageList) {
        requestManager.upImageMulty(imageList, UrlUtils.UPLOAD_PIC_MULTY, new RequestManager.RequestListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))){
                        // With the socket closed the pictures could not be sent: the user is told
                        // and they are not stored as sent.
                        if (!WebsocketClient.client.isOpen()){
                            showToast("网络连接失败");
                            return;
                        }
                        // Each URL is stored as its own picture row, so "u1,u2" gives two rows,
                        // while the socket gets the whole joined string in one message.
                        List<String> data=Arrays.asList(jsonObject.getString("data").split(","));
                        for (String url:data){
                            insertDb(url,"pic");
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", "say");
                            object.put("data", jsonObject.getString("data"));
                            // "2" marks a picture message, as against "1" for text in say.
                            object.put("send_type", "2");
                            object.put("user_id", sp.getString("user_id",""));
                            object.put("service_id", service_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (WebsocketClient.client.isOpen()){
                            WebsocketClient.client.send(object.toString());
                        }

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

    /**
     * Stores a smart-reply question as the user's own text row, like insertDb with "msg" but
     * without setting pic.
     */
    private void writeSendData(String data) {
        MessageBean bean = new MessageBean();
        bean.setUser_id(sp.getString("user_id", ""));
        bean.setService_id(service_id);
        bean.setData(data);
        // Like insertDb, a sent row's time is in seconds.
        bean.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        bean.setMsg_type("1");
        bean.setHead_pic(sp.getString("head", ""));
        sqliteHelper.writeData(bean, sp);
        smoothLastPosition();

    }
    /**
     * Stores a smart-reply answer as a received row (msg_type "0") under the current user_id and
     * service_id. No head picture is set, and the time is taken straight from
     * System.currentTimeMillis().
     */
    private void writeReplyData(String data) {
        MessageBean bean = new MessageBean();
        bean.setUser_id(sp.getString("user_id", ""));
        bean.setService_id(service_id);
        bean.setData(data);
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        bean.setMsg_type("0");
        sqliteHelper.writeData(bean, sp);
        smoothLastPosition();

    }

    /**
     * Removes the last emoji token or character. If the text ends with "]", everything from the
     * last "[" onward is cut, so "hi[abc]" becomes "hi". A trailing "]" with no "[", or any other
     * ending, falls back to a single delete key press.
     */
    @Override
    public void onEmojiDelete() {
        String text = input.getText().toString();
        if (!text.isEmpty()) {
            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                int index = text.lastIndexOf("[");
                if (index == -1) {
                    input.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                input.getText().delete(index, text.length());
                return;
            }
            input.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = input.getSelectionStart();
            Editable editable = input.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
                return;
            }
            editable.insert(index, emoji.getContent());
        }
    }
}
