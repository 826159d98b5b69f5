package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat server: only what the app calls, on 127.0.0.1. GET /join?id=ID&password=PW
 * answers 200 for a known room with its password, else 403; GET /files/NAME serves NAME from a folder.
 */
public class ChatServer {

	/** Starts serving; rooms maps room id to password. */
	public static HttpServer start(int port, final File folder, final Map<String, String> rooms) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/join", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String password = rooms.get(query.get("id"));
			reply(exchange, password != null && password.equals(query.get("password")) ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_FORBIDDEN, new byte[0]);
		});
		server.createContext("/files/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				reply(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		exchange.close();
	}

	/** java stubs/chatserver/ChatServer.java PORT FOLDER [ROOMID=PASSWORD ...] */
	public static void main(String[] args) throws IOException {
		Map<String, String> rooms = new HashMap<>();
		for (int i = 2; i < args.length; i++) {
			String[] room = args[i].split("=", 2);
			rooms.put(room[0], room.length > 1 ? room[1] : "");
		}
		start(Integer.parseInt(args[0]), new File(args[1]), rooms);
	}
}
