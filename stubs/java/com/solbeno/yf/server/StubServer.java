// Stand-in for the app's web server; see README.md. Arguments: PORT FOLDER.
package com.solbeno.yf.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class StubServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = null;
			if (!"POST".equals(exchange.getRequestMethod()))
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			else {
				String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + "&";
				File notices = new File(folder, URLDecoder.decode(form.replaceAll(".*&uid=([^&]*)&.*", "$1"), "UTF-8") + ".txt");
				body = !form.contains("&cls=UserInfoWeb&") || !form.contains("&fun=Verification&") ? null
						: ("" + (notices.isFile() ? Files.readAllLines(notices.toPath()).size() : 0)).getBytes();
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			exchange.getResponseBody().write(body == null ? new byte[0] : body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("serving " + args[1] + " on port " + args[0]);
	}
}
