package com.tm0755.app.hotel.utils;

import com.tm0755.app.hotel.event.CurtainEvent;
import com.tm0755.app.hotel.event.MainEvent;
import com.tm0755.app.hotel.event.MusicEvent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Receives the room gateway's replies for one user on hotel/<gwk>/reply/<user_id> (client id
 * "app-recv-<user_id>") and posts them on EventBus: "/musics/..." replies whole as MusicEvent, the
 * "/curtains/list" reply's curtains array as CurtainEvent, "/lamps/..." replies whole as MainEvent.
 * Every screen calls test() when it opens; the first call connects and subscribes, later calls for
 * the same user find the subscription in place and return.
 */
public class MqttRecvDemo {

    /**
     * One receiving client per process, shared by every screen.
     */
    private static MqttClient client;
    private static String clientUser;

    public static synchronized void test(String userId) throws IOException {
        if (client != null && client.isConnected() && userId.equals(clientUser)) {
            return;
        }
        try {
            // Switching user disconnects the old client first. A client that already lost its
            // connection is just replaced.
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            // The client id includes the user id, so each user gets a separate broker session.
            client = new MqttClient(UrlUtils.MQTT_BROKER, "app-recv-" + userId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Runs on the MQTT client's thread. Subscribers get events on that thread
                    // unless their ThreadMode says otherwise.
                    post(new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Clean session: replies sent while this client was disconnected are not delivered.
            options.setCleanSession(true);
            options.setConnectionTimeout(10);
            // Blocks the calling thread for up to the 10-second timeout.
            client.connect(options);
            client.subscribe("hotel/" + UrlUtils.MQTT_GWK + "/reply/" + userId, 1);
            // Recorded only after the subscribe succeeds, so a failed call is retried in full on
            // the next call.
            clientUser = userId;
        } catch (MqttException e) {
            throw new IOException(e);
        }
    }

    private static void post(String payload) {
        try {
            // A payload that is not JSON or has no "tag" is logged and dropped. Unknown tags are
            // ignored.
            String tag = new JSONObject(payload).getString("tag");
            if (tag.startsWith("/musics/")) {
                EventBus.getDefault().post(new MusicEvent(payload));
            } else if (tag.equals("/curtains/list")) {
                // Only the curtains array is forwarded, not the whole reply.
                JSONArray curtains = new JSONObject(payload).getJSONArray("curtains");
                EventBus.getDefault().post(new CurtainEvent(curtains.toString()));
            } else if (tag.startsWith("/lamps/")) {
                EventBus.getDefault().post(new MainEvent(payload));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
