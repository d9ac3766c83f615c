// Stand-in for the hotel's server: the front-desk chat over WebSocket. A guest binds with
// {"type":"bind","user_id"} and talks with {"type":"say","data","send_type","user_id","service_id"};
// what a guest says is stored and relayed to the front-desk side (connections that bind with no
// user_id), and what the front desk says reaches the bound guest as
// {"type":"say","data","content","send_type","user_id","service_id","service_head_pic","msg_time","is_read"}
// (kept unread for GET_UN_READ_MSG while the guest is not connected).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Chat extends WebSocketServer {

    private final Hotel hotel;
    private final Map<String, WebSocket> guests = new ConcurrentHashMap<String, WebSocket>();
    private final Set<WebSocket> desks = ConcurrentHashMap.newKeySet();

    Chat(Hotel hotel, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.hotel = hotel;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        guests.values().remove(conn);
        desks.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject m = JSON.parseObject(text);
        String user = m.getString("user_id") == null ? "" : m.getString("user_id");
        if ("bind".equals(m.getString("type"))) {
            if (user.isEmpty()) desks.add(conn);
            else guests.put(user, conn);
        } else if ("say".equals(m.getString("type"))) {
            String content = m.getString("data") == null ? "" : m.getString("data");
            if (desks.contains(conn)) {
                say(user, content);
                return;
            }
            guests.put(user, conn);
            String said = Server.json(hotel.guestSaid(user, content, m.getString("send_type")));
            for (WebSocket desk : desks) desk.send(said);
        }
    }

    /** The front desk says {@code content} to guest {@code user}. */
    void say(String user, String content) {
        JSONObject m = hotel.deskSays(user, content);
        WebSocket guest = guests.get(user);
        if (guest != null && guest.isOpen()) {
            guest.send(Server.json(m));
            hotel.delivered(m);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
