package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.Aes;
import utils.JsonKeys;

/**
 * A plain stand-in for the game server, for running and testing the app on this machine; no rebuild
 * of the real server's rules. It speaks the app's own protocol: socket.io events "req"/"res" carrying
 * AES-encrypted, Base64 envelopes {"en": action, "data": {...}} with the app's key and iv, plus a few
 * HTTP paths. Each area of the game registers its actions in its own desk (LoginDesk, ...), and every
 * reply is computed from the request and this in-memory state.
 */
public class GameServer {

	/** One action's work: read the request data, change the state, reply or push. */
	public interface Action {
		void handle(Session session, JSONObject data) throws Exception;
	}

	/** One connected app. */
	public static class Session {
		public SocketIOClient client;
		public User user;
	}

	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	public final Map<SocketIOClient, Session> sessions = new ConcurrentHashMap<SocketIOClient, Session>();
	final Map<String, Action> actions = new HashMap<String, Action>();
	/** When false the config says the server is under maintenance. */
	public volatile boolean online = true;
	public int httpPort;
	public int socketPort;
	SocketIOServer socketServer;
	HttpServer httpServer;

	public GameServer() {
		LoginDesk.register(this);
		StoreDesk.register(this);
		TournamentDesk.register(this);
		LoungeDesk.register(this);
		TableDesk.register(this);
		SocialDesk.register(this);
		PlayDesk.register(this);
	}

	public void on(String action, Action work) {
		actions.put(action, work);
	}

	public void http(String path, HttpHandler handler) {
		httpServer.createContext(path, handler);
	}

	public static GameServer start(int httpPort) throws Exception {
		GameServer server = new GameServer();
		server.httpPort = httpPort == 0 ? freePort() : httpPort;
		server.socketPort = freePort();
		server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", server.httpPort), 0);
		server.httpServer.start();
		LoginDesk.registerHttp(server);
		LoungeDesk.registerHttp(server);
		SocialDesk.registerHttp(server);
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(server.socketPort);
		server.socketServer = new SocketIOServer(config);
		server.listen();
		server.socketServer.start();
		return server;
	}

	public void stop() {
		socketServer.stop();
		httpServer.stop(0);
	}

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	void listen() {
		socketServer.addEventListener(ActionCodes.requestField, String.class, new DataListener<String>() {
			@Override
			public void onData(SocketIOClient client, String text, AckRequest ack) throws Exception {
				Session session = sessions.get(client);
				if (session == null) {
					session = new Session();
					session.client = client;
					sessions.put(client, session);
				}
				JSONObject request = new JSONObject(decrypt(text));
				String action = request.getString(ActionCodes.requestKey);
				Action work = actions.get(action);
				if (work == null) {
					System.out.println("stand-in server: no action " + action);
					return;
				}
				synchronized (GameServer.this) {
					work.handle(session, request.optJSONObject(JsonKeys.data) == null ? new JSONObject() : request.getJSONObject(JsonKeys.data));
				}
			}
		});
		socketServer.addDisconnectListener(new DisconnectListener() {
			@Override
			public void onDisconnect(SocketIOClient client) {
				sessions.remove(client);
			}
		});
	}

	/** A successful reply with data (a JSONObject or JSONArray). */
	public void reply(Session session, String action, Object data) throws Exception {
		reply(session, action, data, true, "");
	}

	public void reply(Session session, String action, Object data, boolean success, String message) throws Exception {
		send(session.client, envelope(action, data, success, message));
	}

	/** Sends to every app where the user is logged in. */
	public void push(User user, String action, Object data) throws Exception {
		push(user, envelope(action, data, true, ""));
	}

	/** Sends an envelope (a reply or push) to every app where the user is logged in. */
	public void push(User user, JSONObject envelope) throws Exception {
		for (Session session : sessions.values()) {
			if (session.user == user) {
				send(session.client, envelope);
			}
		}
	}

	public static JSONObject envelope(String action, Object data, boolean success, String message) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put(ActionCodes.requestKey, action);
		reply.put(JsonKeys.DATA, data);
		reply.put(JsonKeys.SUCCESS, success);
		reply.put(JsonKeys.MESSAGE, message);
		return reply;
	}

	void send(SocketIOClient client, JSONObject reply) throws Exception {
		client.sendEvent(ActionCodes.responseField, encrypt(reply.toString()));
	}

	public static String encrypt(String text) throws Exception {
		return Base64.getEncoder().encodeToString(Aes.encrypt(AppConfig.iv, AppConfig.secretKey.getBytes("UTF-8"), text.getBytes("UTF-8")));
	}

	public static String decrypt(String text) throws Exception {
		return new String(Aes.decrypt(AppConfig.iv, AppConfig.secretKey.getBytes("UTF-8"), Base64.getMimeDecoder().decode(text)), "UTF-8");
	}

	/** Answers an HTTP request with the encrypted text, as the app's HttpRequestThread reads it. */
	public static void respond(HttpExchange exchange, String text) throws java.io.IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A clock for a desk's timed work, on a daemon thread so that it never keeps the program up. */
	public static ScheduledExecutorService clock(final String name) {
		return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable work) {
				Thread thread = new Thread(work, name);
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public String socketUrl() {
		return "http://127.0.0.1:" + socketPort;
	}

	public String contentUrl() {
		return "http://127.0.0.1:" + httpPort + "/content/";
	}

	/** Starts the stand-in by itself: java server.GameServer [httpPort], default the app's setting. */
	public static void main(String[] args) throws Exception {
		GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : AppConfig.serverPort);
		System.out.println("stand-in game server: http on " + server.httpPort + ", socket.io on " + server.socketPort);
	}
}
