package com.tm0755.app.hotel.utils;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;

/**
 * Sends the smart-room commands (curtains, music, lamps) to the room gateway over MQTT, on the topic
 * hotel/<gwk>/cmd; the gateway answers on the reply topic that MqttRecvDemo subscribes to. The
 * screens of one user share one connection (client id "app-send-<user_id>"), so a screen opened
 * again does not push its predecessor's connection off the broker.
 */
public class MqttSendManager {

    /**
     * One sending client per process, shared by all instances created for the same user.
     */
    private static MqttAsyncClient client;
    private static String clientUser;

    private final MqttAsyncClient mClient;

    public MqttSendManager(Context context, String userId) throws IOException {
        synchronized (MqttSendManager.class) {
            // A new client is made only on first use or when the user changes.
            if (client == null || !userId.equals(clientUser)) {
                try {
                    client = new MqttAsyncClient(UrlUtils.MQTT_BROKER, "app-send-" + userId, new MemoryPersistence());
                } catch (MqttException e) {
                    throw new IOException(e);
                }
                clientUser = userId;
            }
            // Each instance keeps the client it got here, even if a later constructor for another
            // user replaces the shared one.
            mClient = client;
        }
    }

    /**
     * Blocks until connected; call it off the main thread. Does nothing when already connected.
     */
    public void connect() throws MqttException {
        synchronized (MqttSendManager.class) {
            // The check and the connect share the class lock, so two screens never connect the
            // same client at once.
            if (!mClient.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setConnectionTimeout(10);
                // Allows up to 50 QoS 1 publishes awaiting acknowledgement.
                options.setMaxInflight(50);
                // Waits for the connect to finish, up to the 10-second timeout; throws
                // MqttException on failure.
                mClient.connect(options).waitForCompletion();
            }
        }
    }

    /**
     * Queues the command and returns at once; when not connected the command is dropped (logged).
     */
    public void publishMessage(String json) {
        try {
            // QoS 1, not retained. A publish while disconnected throws, and the exception is
            // logged here.
            mClient.publish("hotel/" + UrlUtils.MQTT_GWK + "/cmd", json.getBytes("UTF-8"), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
