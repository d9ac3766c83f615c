// Stand-in for the hotel room's devices (one curtain, a music player, lamps) and their MQTT gateway:
// an embedded moquette broker on UrlUtils.HOST:1883 (in memory, no files) and a Paho client that
// plays the gateway. It takes the app's commands on hotel/<gwk>/cmd, applies them to the state it
// keeps, and answers on hotel/<gwk>/reply/<uuid> - holding each answer until the app's receiver
// has subscribed to that topic. Start it with RoomDevices.start().
package devices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tm0755.app.hotel.utils.UrlUtils;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class RoomDevices extends AbstractInterceptHandler implements MqttCallback {

    private final String topicPrefix = "hotel/" + UrlUtils.MQTT_GWK + "/";
    private MqttAsyncClient gateway;
    private final Map<String, String> subscribers = new HashMap<>();      // reply topic -> app client id
    private final Map<String, List<String>> waiting = new HashMap<>();    // reply topic -> held answers

    private final List<JSONObject> curtains = new ArrayList<>();
    private final List<JSONObject> musics = new ArrayList<>();
    private JSONObject current;          // the track last chosen
    private long since;                  // when the current track's progress was last brought up to date
    private int volume = 100;
    private String loop = "list";
    private final List<JSONObject> lamps = new ArrayList<>();
    private final Map<String, Long> lampOffAt = new HashMap<>();   // lamp type -> time its timer ends

    /**
     * Starts the broker and the gateway once per JVM; later calls return at once. The mark is a
     * system property, so test sandboxes with class loaders of their own see it too.
     */
    public static void start() throws Exception {
        synchronized (System.class) {
            if (Boolean.getBoolean("room.devices.started")) {
                return;
            }
            run();
            System.setProperty("room.devices.started", "true");
        }
    }

    private static void run() throws Exception {
        RoomDevices devices = new RoomDevices();
        Properties config = new Properties();
        config.setProperty("host", UrlUtils.HOST);
        config.setProperty("port", "1883");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        try {
            new Server().startServer(new MemoryConfig(config), Collections.singletonList(devices));
        } catch (RuntimeException e) {
            // The port is held: the devices already run in another JVM on this machine.
            if (e.getCause() instanceof java.net.BindException) return;
            throw e;
        }
        devices.gateway = new MqttAsyncClient(UrlUtils.MQTT_BROKER, "room-gateway", new MemoryPersistence());
        devices.gateway.setCallback(devices);
        devices.gateway.connect().waitForCompletion();
        devices.gateway.subscribe(devices.topicPrefix + "cmd", 1).waitForCompletion();
    }

    private RoomDevices() {
        curtains.add(item("id", "curtain1", "status", "closed"));
        String[] titles = {"月光奏鸣曲", "卡农", "致爱丽丝", "春之歌"};
        int[] durations = {320, 300, 175, 210};
        for (int i = 0; i < titles.length; i++) {
            musics.add(item("id", i + 1, "title", titles[i], "duration", durations[i], "progress", 0, "status", "stopped"));
        }
        String[][] lampTypes = {{"main", "1"}, {"wall", "1"}, {"night", "0"}, {"bathroom", "0"}};
        for (String[] lamp : lampTypes) {
            lamps.add(item("type", lamp[0], "dim", lamp[1], "status", "0", "timer", 0));
        }
    }

    private static JSONObject item(Object... keyValues) {
        JSONObject item = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            item.put((String) keyValues[i], keyValues[i + 1]);
        }
        return item;
    }

    @Override
    public synchronized void messageArrived(String topic, MqttMessage message) {
        try {
            handle(JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            // A command the devices cannot follow gets no answer; the gateway stays connected.
            e.printStackTrace();
        }
    }

    private void handle(JSONObject command) {
        String tag = command.getString("tag");
        update();
        JSONObject reply = item("tag", tag);
        if (tag.startsWith("/curtains/")) {
            for (JSONObject curtain : curtains) {
                if (curtain.getString("id").equals(command.getString("id"))) {
                    curtain.put("status", tag.equals("/curtains/open") ? "open" : tag.equals("/curtains/stop") ? "paused" : "closed");
                }
            }
            reply.put("curtains", curtains);
        } else if (tag.startsWith("/musics/")) {
            music(tag, command);
            reply.put("musics", musics);
            reply.put("music", command.containsKey("id") ? track(command.getIntValue("id")) : current != null ? current : musics.get(0));
            reply.put("volume", volume);
            reply.put("loop", loop);
        } else if (tag.startsWith("/lamps/")) {
            for (JSONObject lamp : lamps) {
                if (lamp.getString("type").equals(command.getString("type"))) {
                    lamp(tag, lamp, command);
                }
            }
            reply.put("lamps", lamps);
        } else {
            return;
        }
        answer(topicPrefix + "reply/" + command.getString("uuid"), JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
    }

    private void music(String tag, JSONObject command) {
        JSONObject track = command.containsKey("id") ? track(command.getIntValue("id")) : null;
        if (command.containsKey("id") && track == null) {
            return;
        }
        if (tag.equals("/musics/play")) {
            if (track != current) {
                choose(track);
            } else {
                track.put("status", "playing");
                since = System.currentTimeMillis();
            }
        } else if (tag.equals("/musics/pause")) {
            track.put("status", "paused");
        } else if (tag.equals("/musics/stop")) {
            track.put("status", "stopped");
            track.put("progress", 0);
        } else if (tag.equals("/musics/previous") || tag.equals("/musics/next")) {
            int step = tag.equals("/musics/next") ? 1 : musics.size() - 1;
            choose(musics.get((Math.max(musics.indexOf(current), 0) + step) % musics.size()));
        } else if (tag.equals("/musics/seek")) {
            track.put("progress", Math.min(command.getIntValue("progress"), track.getIntValue("duration")));
            since = System.currentTimeMillis();
        } else if (tag.equals("/musics/volume")) {
            volume = command.getIntValue("volume");
        } else if (tag.equals("/musics/loop")) {
            loop = command.getString("loop");
        }
    }

    private JSONObject track(int id) {
        for (JSONObject track : musics) {
            if (track.getIntValue("id") == id) {
                return track;
            }
        }
        return null;
    }

    /** Stops the current track and plays the given one from its start. */
    private void choose(JSONObject track) {
        if (current != null) {
            current.put("status", "stopped");
            current.put("progress", 0);
        }
        current = track;
        current.put("status", "playing");
        current.put("progress", 0);
        since = System.currentTimeMillis();
    }

    private void lamp(String tag, JSONObject lamp, JSONObject command) {
        if (tag.equals("/lamps/timer")) {
            int hours = command.getIntValue("hours");
            if (lamp.getIntValue("status") == 0) {
                lamp.put("status", "100");
            }
            lamp.put("timer", hours);
            lampOffAt.put(lamp.getString("type"), System.currentTimeMillis() + hours * 3600000L);
        } else if (tag.equals("/lamps/switch") || tag.equals("/lamps/dim")) {
            int status = command.getIntValue("status");
            lamp.put("status", lamp.getString("dim").equals("1") || status == 0 ? String.valueOf(status) : "100");
            if (status == 0) {
                lamp.put("timer", 0);
                lampOffAt.remove(lamp.getString("type"));
            }
        }
    }

    /** Brings the playing track's progress and the lamp timers up to the present. */
    private void update() {
        long now = System.currentTimeMillis();
        while (current != null && current.getString("status").equals("playing") && now - since >= 1000) {
            int progress = current.getIntValue("progress") + 1;
            since += 1000;
            if (progress < current.getIntValue("duration")) {
                current.put("progress", progress);
            } else if (loop.equals("single")) {
                current.put("progress", 0);
            } else {
                int next = loop.equals("none") ? new Random().nextInt(musics.size()) : (musics.indexOf(current) + 1) % musics.size();
                long at = since;
                choose(musics.get(next));
                since = at;
            }
        }
        for (JSONObject lamp : lamps) {
            Long offAt = lampOffAt.get(lamp.getString("type"));
            if (offAt != null && now >= offAt) {
                lamp.put("status", "0");
                lamp.put("timer", 0);
                lampOffAt.remove(lamp.getString("type"));
            }
        }
    }

    /** Sends an answer now if the app listens on its topic, or keeps it until the app subscribes. */
    private synchronized void answer(String replyTopic, String payload) {
        if (subscribers.containsKey(replyTopic)) {
            publish(replyTopic, payload);
        } else {
            if (!waiting.containsKey(replyTopic)) {
                waiting.put(replyTopic, new ArrayList<String>());
            }
            waiting.get(replyTopic).add(payload);
        }
    }

    private void publish(String replyTopic, String payload) {
        try {
            gateway.publish(replyTopic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onSubscribe(InterceptSubscribeMessage msg) {
        subscribers.put(msg.getTopicFilter(), msg.getClientID());
        List<String> held = waiting.remove(msg.getTopicFilter());
        if (held != null) {
            for (String payload : held) {
                publish(msg.getTopicFilter(), payload);
            }
        }
    }

    @Override
    public synchronized void onDisconnect(InterceptDisconnectMessage msg) {
        subscribers.values().removeAll(Collections.singleton(msg.getClientID()));
    }

    @Override
    public synchronized void onConnectionLost(InterceptConnectionLostMessage msg) {
        subscribers.values().removeAll(Collections.singleton(msg.getClientID()));
    }

    @Override
    public String getID() {
        return "room-devices";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
