/*
 * Remote music player screen that drives playback over MQTT rather than playing audio itself.
 * Button, list and seek-bar handlers each build a JSON command carrying version, gwk, a tag such
 * as /musics/play and the user id, and publish it through sendManager. initMqttManager must create
 * and connect sendManager before any command can go out. Replies come in as MusicEvent objects
 * through EventBus on the main thread in getData, which rebuilds the track list and, via
 * checkPlaying, syncs the selected index, title, seek bar and time labels. Between replies a
 * one-second tick advances the local play position, and a repeating task re-requests the list
 * every five seconds while playing.
 */
package com.tm0755.app.hotel.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tm0755.app.hotel.R;
import com.tm0755.app.hotel.adapter.MusicAdapter;
import com.tm0755.app.hotel.bean.MusicBean;
import com.tm0755.app.hotel.event.MusicEvent;
import com.tm0755.app.hotel.utils.DateUtils;
import com.tm0755.app.hotel.utils.DensityUtil;
import com.tm0755.app.hotel.utils.MqttRecvDemo;
import com.tm0755.app.hotel.utils.MqttSendManager;
import com.tm0755.app.hotel.utils.UrlUtils;
import com.tm0755.app.hotel.widget.DynamicWave;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_start)
    TextView tv_start;
    @InjectView(R.id.tv_end)
    TextView tv_end;
    @InjectView(R.id.seekbar)
    SeekBar seekbar;
    @InjectView(R.id.volume_add)
    ImageView volumeAdd;
    @InjectView(R.id.previous)
    ImageView previous;
    @InjectView(R.id.play)
    ImageView play;
    @InjectView(R.id.next)
    ImageView next;
    @InjectView(R.id.volume_reduce)
    ImageView volumeReduce;
    @InjectView(R.id.wave)
    DynamicWave wave;
    @InjectView(R.id.music_model)
    ImageView musicModel;
    @InjectView(R.id.music_list)
    ImageView musicList;
    /**
     * Index into musicBeans of the selected track, or -1 when none is selected; checkPlaying
     * resets it to -1 when a new list is too short for it.
     */
    private int last_position = -1;
    private boolean isPlaying;//是否正在播放
    private boolean isSeekBarChanging;//互斥变量，防止进度条与定时器冲突。
    private List<MusicBean> musicBeans = new ArrayList<>();//音乐列表
    private int currentPosition; //当前播放秒数
    /**
     * The volume buttons move it in steps of 10, and because it starts at 100 it stays a multiple
     * of 10 between 0 and 100.
     */
    private int volume = 100;//初始音量为100
    private PopupWindow popupWindow;
    private MusicAdapter adapter;
    private View popView;
    private ListView listView;
    private AnimationDrawable anim;
    private boolean isList = true;//列表循环开关
    private boolean isSingle = false;//单曲循环开关
    /**
     * Milliseconds, as are progress and the seek bar's scale, while currentPosition counts
     * seconds; for example, a 245 s track gives 245000.
     */
    private int duration = -1;//歌曲总时长
    private int progress = -1;
    /**
     * Created during construction on the main thread, so runnables posted to it from the worker
     * threads in init still run on the main looper and may touch views. The callback returns
     * false, leaving any message to the Handler's own handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private long costTime = 0;//全局变量，记录毫秒值
    private long begintime;//开始时间
    private long endtinme;//结束时间

    /**
     * Reposts itself with no delay, so it runs again and again as fast as the main queue allows,
     * but it acts only once at least 1000 ms have passed since begintime, then restarts the
     * interval. Example: with duration 180000 and currentPosition 179, 179000 < 180000, so
     * currentPosition becomes 180 and the bar reaches its max; onProgressChanged then resets
     * currentPosition to 0. While the bar is being dragged, isSeekBarChanging pauses the count.
     */
    Runnable runnable = new Runnable() { // 开启定时器
        @Override
        public void run() {
            endtinme = System.currentTimeMillis();
            costTime = endtinme - begintime;
            handler.postDelayed(this, 0);
            if (costTime >= 1000) {
                begintime = System.currentTimeMillis();
                if (!isSeekBarChanging) {
                    if (isPlaying) {//判断是否正在播放
                        //防止进度超过总时长
                        if (currentPosition * 1000 < duration) {
                            currentPosition++; //当前播放秒数+1s
                            seekbar.setProgress(currentPosition * 1000);
                        }
                    }
                }
            }
        }

    };
    private MqttSendManager sendManager;
    /**
     * JSON text of the musics array last applied; getData compares the new array's text with it
     * and rebuilds the list only when they differ.
     */
    private String lastData;//上一次列表状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Must run before init(), which installs a listener on the injected seekbar.
        ButterKnife.inject(this);
        // The loop mode is reset to "list" on each start, matching the initial isList=true,
        // isSingle=false.
        sp.keepString("music_loop", "list");
        init();
        initMqttManager();
    }

    private void initMqttManager() {
        try {
            // If construction throws, the screen closes: every command goes through sendManager.
            sendManager = new MqttSendManager(this, sp.getString("user_id", ""));
        } catch (IOException e) {
            e.printStackTrace();
            finishWithToast("网络连接失败");
            return;
        }

        // Connecting and subscribing run off the main thread; when connect throws, the screen
        // closes instead of sending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendManager.connect();
                } catch (MqttException e) {
                    e.printStackTrace();
                    finishWithToast("网络连接失败");
                    return;
                }
                //初始化获取歌曲列表
                sendManager.publishMessage(getJsonStr("tag", "/musics/list"));
                //订阅消息
                try {
                    // If this throws, the failure is only printed, the thread ends and the screen
                    // stays open.
                    MqttRecvDemo.test(sp.getString("user_id", ""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //获取json
    private String getJsonStr(String key, String value) {
        // Builds the common command envelope with one extra key; a JSONException is only printed,
        // and whatever was put so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            jsonObject.put(key, value);
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void init() {
        //开启进度条更新
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both tasks only post to handler, so the worker threads end at once and the
                // runnables themselves run on the main thread.
                begintime = System.currentTimeMillis();
                handler.postDelayed(runnable, 0);
            }
        }).start();

        //10秒后开始定时刷新列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After this first 10 s delay, updateDataOnTime reschedules itself every 5 s.
                handler.postDelayed(updateDataOnTime, 10 * 1000);
            }
        }).start();

        popView = LayoutInflater.from(this).inflate(R.layout.music_list_pop, null);
        listView = (ListView) popView.findViewById(R.id.listView);
        // Tapping the selected row toggles play and pause on it. Tapping another row stops the old
        // track first, plays the new one and loads its length; for example, a 200 s track sets
        // both seekbar max and duration to 200000 and sets tv_end from it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (last_position == position) {
                        if (isPlaying) {//正在播放，停止
                            play(false, musicBeans.get(position).getId());
                        } else {//已停止，播放
                            play(true, musicBeans.get(position).getId());
                        }

                    } else {//切歌直接播放
                        if (last_position >= 0) {//如果之前有在播放
                            stop(musicBeans.get(last_position).getId());
                        }
                        play(true, musicBeans.get(position).getId());
                        last_position = position;
                        duration = musicBeans.get(position).getDuration() * 1000;
                        seekbar.setMax(musicBeans.get(position).getDuration() * 1000);
                        tv_end.setText(DateUtils.timeParse(musicBeans.get(position).getDuration() * 1000));//设置最后时间
                    }
                    // Reached only when play or stop threw no IOException, so a failed send leaves
                    // the window open.
                    popupWindow.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reaching the maximum resets the counter and shows zero, so a track that has run
                // to the end displays 0 rather than its full length.
                if (progress == seekBar.getMax()) {
                    currentPosition = 0;
                    tv_start.setText(DateUtils.timeParse(currentPosition));
                } else {
                    tv_start.setText(DateUtils.timeParse(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                // Converts milliseconds back to whole seconds, dropping the remainder; for
                // example, 83750 becomes 83, and the tick keeps counting from there.
                currentPosition = seekBar.getProgress() / 1000;
                try {
                    if (last_position >= 0) {//之前有播放过时可拖动进度
                        setMusicProgress(seekBar.getProgress() / 1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @OnClick({R.id.back, R.id.volume_add, R.id.previous, R.id.play, R.id.next, R.id.volume_reduce, R.id.music_model, R.id.music_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.volume_add://增加音量
                try {
                    // Only steps of 10 within 0..100 are sent; at 100 the press does nothing.
                    if (volume < 100) {
                        volume += 10;
                        setVolume(volume);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.play://播放 or停止
                // The flag flips before the list is checked, so with an empty list only the button
                // image changes and no command is sent.
                isPlaying = !isPlaying;
                try {
                    if (musicBeans.size() > 0) {
                        if (isPlaying) {
                            // An index of 0 falls to the else branch, which also targets track 0,
                            // so 0 and -1 both act on the first track; only starting playback
                            // stores 0 in last_position.
                            if (last_position > 0) {//若之前有播放过
                                play(true, musicBeans.get(last_position).getId());
                            } else {//没有播放过
                                last_position = 0;
                                play(true, musicBeans.get(0).getId());
                            }
                        } else {
                            if (last_position > 0) {//若之前有播放过
                                play(false, musicBeans.get(last_position).getId());
                            } else {//没有播放过
                                play(false, musicBeans.get(0).getId());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // play() has already set isPlaying to the same value, so this repeats its image
                // choice.
                play.setImageResource(isPlaying ? R.drawable.music_play : R.drawable.music_stop);//播放状态按钮
                break;
            case R.id.previous://上一首
                playPreviousOrNext(true);
                break;
            case R.id.next://下一首
                playPreviousOrNext(false);
                break;
            case R.id.volume_reduce://减小音量
                try {
                    if (volume > 0) {
                        volume -= 10;
                        setVolume(volume);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.music_model://切换播放模式（列表循环、单曲循环、随机）
                // Flip first: setLoop reads the flipped flags to pick the next mode, then
                // setPlayLoop sends the value setLoop just stored, so the two calls must stay in
                // this order.
                isList = !isList;
                setLoop();
                setPlayLoop();
                break;
            case R.id.music_list://列表
                if (musicBeans.size() <= 0) {
                    showToast("暂无播放列表");
                } else {
                    showListPop();
                }
                break;
        }
    }

    /**
     * Reads the flags after the caller has flipped isList and updates isSingle, so the pair encodes
     * the next mode: (true,false)=list, (false,false)=single, otherwise random.
     */
    private void setLoop() {
        // Starting from list (true,false), the first click flips to (false,false) and gives
        // single, with isSingle now true. The next click flips to (true,true), which falls to
        // random and clears both flags. The click after that flips to (true,false), which is list
        // again.
        if (isList && !isSingle) {
            showToast("列表循环");
            sp.keepString("music_loop", "list");
            musicModel.setImageResource(R.drawable.music_model);
        } else if (!isSingle && !isList) {
            showToast("单曲循环");
            isSingle = !isSingle;
            sp.keepString("music_loop", "single");
            musicModel.setImageResource(R.drawable.music_single);
        } else {
            showToast("随机");
            isSingle = false;
            isList = false;
            sp.keepString("music_loop", "none");
            musicModel.setImageResource(R.drawable.music_none);
        }
    }

    //设置播放模式
    private void setPlayLoop() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            // Reads back the mode setLoop just stored, defaulting to list.
            jsonObject.put("loop", sp.getString("music_loop", "list"));
            jsonObject.put("tag", "/musics/loop");
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
    }

    //播放上一首或下一首
    private void playPreviousOrNext(boolean isPrevious) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            if (isPrevious) {//上一首
                jsonObject.put("tag", "/musics/previous");
            } else {//下一首
                jsonObject.put("tag", "/musics/next");
            }
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
        // Local index tracking wraps at both ends, e.g. with 5 tracks next from 4 goes to 0 and
        // previous from 0 goes to 4; with -1 previous leaves it, next goes to 0, and an empty
        // list leaves it unchanged.
        isPlaying = true;
        // This method does not change the button image, title or times; checkPlaying updates them
        // when it handles a list with a playing track.
        if (isPrevious) {
            if (last_position > 0) {
                last_position--;
            } else if (last_position == 0) {
                last_position = musicBeans.size() - 1;
            }
        } else {
            if (last_position < musicBeans.size() - 1) {
                last_position++;
            } else if (last_position == musicBeans.size() - 1 && last_position >= 0) {
                last_position = 0;
            }
        }
    }

    // 显示列表dialog
    private void showListPop() {
        // A new window is built on the shared popView each time the list opens. The row click
        // handler dismisses popupWindow, which works because rows can only be tapped while the
        // window is shown.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 300));
        popupWindow.setAnimationStyle(R.style.popwin_pay_style);
        //设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //软键盘弹出时调整窗体大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //改变背景颜色
        this.backgroundAlpha(0.5f);
        //设置弹出窗口的位置
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied before showing, however the window is closed.
                MusicActivity.this.backgroundAlpha(1f);
            }
        });
    }

    /**
     * 播放或暂停音乐
     *
     * @param isPlay true 播放，false 暂停
     * @param id
     */
    private void play(boolean isPlay, int id) throws IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            jsonObject.put("id", id);
            if (isPlay) {//播放
                jsonObject.put("tag", "/musics/play");
            } else {//暂停
                jsonObject.put("tag", "/musics/pause");
            }
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
        // The local state and the button follow the command as soon as it is published, before any
        // reply.
        isPlaying = isPlay;
        play.setImageResource(isPlay ? R.drawable.music_play : R.drawable.music_stop);//播放状态按钮
    }


    /**
     * 停止播放(播放其他歌曲必须先停止当前才能播）
     *
     * @param id
     */
    private void stop(int id) throws IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            // Unlike play, which puts the id as a number, this puts it as its decimal string.
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("tag", "/musics/stop");
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends only the stop; the list click handler follows it with play for the next track.
        sendManager.publishMessage(jsonObject.toString());
    }

    //设置音量
    private void setVolume(int volume) throws IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            // Sent as given; the volume buttons keep it within 0..100.
            jsonObject.put("volume", volume);
            jsonObject.put("tag", "/musics/volume");
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
    }

    //设置音乐进度
    private void setMusicProgress(int progress) throws IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("gwk", UrlUtils.MQTT_GWK);
            // progress is in seconds, as divided by 1000 in onStopTrackingTouch; last_position
            // must be a valid index, which that caller checks.
            jsonObject.put("progress", progress);
            jsonObject.put("id", musicBeans.get(last_position).getId());
            jsonObject.put("tag", "/musics/seek");
            jsonObject.put("uuid", sp.getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendManager.publishMessage(jsonObject.toString());
        //刷新列表
        sendManager.publishMessage(getJsonStr("tag", "/musics/list"));
    }

    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void getData(MusicEvent event) {
        try {
            // Any parse failure, including a reply without a tag, throws JSONException, which is
            // only printed; tags other than the three handled are ignored.
            if (!TextUtils.isEmpty(event.getData())) {
                JSONObject jsonObject = new JSONObject(event.getData());
                if (jsonObject.getString("tag").equals("/musics/list")) {//歌曲列表
                    if (TextUtils.isEmpty(lastData)) {//初始化第一次加载列表
                        lastData = jsonObject.getJSONArray("musics").toString();
                        musicBeans.clear();
                        // The parsed list replaces musicBeans and a new adapter is set, so row
                        // positions match the new order.
                        musicBeans = JSON.parseArray(lastData, MusicBean.class);
                        adapter = new MusicAdapter(this, musicBeans);
                        listView.setAdapter(adapter);
                    } else {
                        if (!jsonObject.getJSONArray("musics").toString().equals(lastData)) {
                            lastData = jsonObject.getJSONArray("musics").toString();
                            musicBeans.clear();
                            musicBeans = JSON.parseArray(lastData, MusicBean.class);
                            adapter = new MusicAdapter(this, musicBeans);
                            listView.setAdapter(adapter);
                        }
                    }
                    // Runs on every list reply, changed or not, so the playing track is detected
                    // again on each refresh.
                    checkPlaying();
                } else if (jsonObject.getString("tag").equals("/musics/play")) {//播放
                    MusicBean musicBean = JSON.parseObject(jsonObject.getJSONObject("music").toString(), MusicBean.class);
                    currentPosition = musicBean.getProgress();
                    // Server progress is in seconds: currentPosition keeps seconds for the tick,
                    // while progress stores milliseconds for the label; for example, 42 becomes
                    // 42000.
                    progress = musicBean.getProgress() * 1000;
                    tv_start.setText(DateUtils.timeParse(progress));
                    title.setText(decode(musicBean.getTitle()));
                } else if (jsonObject.getString("tag").equals("/musics/pause")) {//暂停
                    MusicBean musicBean = JSON.parseObject(jsonObject.getJSONObject("music").toString(), MusicBean.class);
                    progress = musicBean.getProgress() * 1000;
                    // Pause also updates duration, but the seek bar's max is left as it was.
                    duration = musicBean.getDuration() * 1000;
                    title.setText(decode(musicBean.getTitle()));
                    tv_start.setText(DateUtils.timeParse(progress));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of these runnables reposts itself on the main-thread handler, so without removal
        // they would keep running and publishing after the screen is gone.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(updateDataOnTime);
        handler.removeCallbacks(updateData);
    }

    private void checkPlaying() {
        for (int i = 0; i < musicBeans.size(); i++) {
            // The first entry with status "playing" becomes the current track; if none matches,
            // last_position and isPlaying keep their values, unless a shorter list leaves
            // last_position past its end (then nothing is selected).
            if (musicBeans.get(i).getStatus().equals("playing")) {
                currentPosition = musicBeans.get(i).getProgress();
                seekbar.setProgress(currentPosition * 1000);
                last_position = i;
                play.setImageResource(R.drawable.music_play);//播放状态按钮
                isPlaying = true;
                title.setText(decode(musicBeans.get(i).getTitle()));
                break;
            }
        }
        // Example: last_position 7 with a new list of 5 entries becomes -1.
        if (last_position >= musicBeans.size()) {
            last_position = -1;
        }
        //列表为空时没有可显示的时长
        if (musicBeans.isEmpty()) {
            return;
        }
        // Without a selection, the first track's length and progress are shown; for example, a
        // duration of 245 gives 245000 as both the bar's max and the end label.
        if (last_position >= 0) {
            duration = musicBeans.get(last_position).getDuration() * 1000;
            progress = musicBeans.get(last_position).getProgress() * 1000;
        } else {
            duration = musicBeans.get(0).getDuration() * 1000;
            progress = musicBeans.get(0).getProgress() * 1000;
        }
        seekbar.setMax(duration);
        tv_start.setText(DateUtils.timeParse(progress));
        tv_end.setText(DateUtils.timeParse(duration));
    }

    Runnable updateDataOnTime = new Runnable() {
        @Override
        public void run() {
            // Polling is skipped while paused but always rescheduled, so it resumes within 5 s
            // once isPlaying turns true.
            if (isPlaying) {
                //请求数据
                sendManager.publishMessage(getJsonStr("tag", "/musics/list"));
            }
            handler.postDelayed(this, 5 * 1000);
        }
    };

    Runnable updateData = new Runnable() {
        @Override
        public void run() {
            //请求数据
            sendManager.publishMessage(getJsonStr("tag", "/musics/list"));
            // Once posted, it requests the list every 500 ms until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    //  解码
    public String decode(String unicodeStr) {
        // Java's UTF-16 decoder reads big-endian when no byte-order mark is present.
        Charset charset = Charset.forName("UTF-16");
        // Matches a literal backslash, then u and four hex digits; text between matches is copied
        // unchanged.
        String regex = "\\\\u([0-9a-fA-F]{4})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(unicodeStr);
        int start = 0;
        int start2 = 0;
        StringBuffer sb = new StringBuffer();
        while (m.find(start)) {
            start2 = m.start();
            if (start2 > start) {
                String seg = unicodeStr.substring(start, start2);
                sb.append(seg);
            }
            String code = m.group(1);
            // The code unit is written as two big-endian bytes followed by two zero bytes, so
            // decoding yields the character plus a NUL, which trim removes. For example, u0041
            // after the backslash gives bytes 00 41 00 00 and decodes to A. trim also drops a
            // decoded space or control character.
            int i = Integer.valueOf(code, 16);
            byte[] bb = new byte[4];
            bb[0] = (byte) ((i >> 8) & 0xFF);
            bb[1] = (byte) (i & 0xFF);
            ByteBuffer b = ByteBuffer.wrap(bb);
            sb.append(String.valueOf(charset.decode(b)).trim());
            // start moves past each match, so the next search and the trailing copy begin after
            // it.
            start = m.end();
        }
        // Copies whatever follows the last match, or the whole string when nothing matched.
        start2 = unicodeStr.length();
        if (start2 > start) {
            String seg = unicodeStr.substring(start, start2);
            sb.append(seg);
        }
        return sb.toString();
    }
}
