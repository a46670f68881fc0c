package com.weltaria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the app's servers (the real ones can't be reached here), on this machine only:
 * GET /config serves the online parameters of the properties file it is given (read anew on
 * each request); POST /event takes a statistics event; POST /weshare_wx/adReq.do takes the
 * install report, decoding its ENCODE_DATA. Events and reports are kept for a run to read, and
 * each answer is {"resultCode":0}. The app finds it through the constants file's URLs, and the
 * install report, whose URL the code names, through the JVM's http.proxyHost/http.proxyPort.
 *
 * Run: java ... com.weltaria.stub.StubServer [port] [config.properties]
 */
public class StubServer {
	public static final int DEFAULT_PORT = 18765;
	private final HttpServer server;
	private final File configFile;
	private final List<String> events = new ArrayList<String>();
	private final List<String> reports = new ArrayList<String>();

	public StubServer(int port, File configFile) throws Exception {
		this.configFile = configFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/config", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				answer(ex, configJson());
			}
		});
		server.createContext("/event", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				keep(events, decodeForm(body(ex)));
				answer(ex, "{\"resultCode\":0}");
			}
		});
		server.createContext("/weshare_wx/adReq.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				String form = decodeForm(body(ex));
				String data = form.startsWith("ENCODE_DATA=") ? form.substring("ENCODE_DATA=".length()) : form;
				try {
					data = new String(Base64.getDecoder().decode(data), "UTF-8");
				} catch (Exception e) {
					data = "undecodable:" + data;
				}
				keep(reports, ex.getRequestURI().getQuery() + data);
				answer(ex, "{\"resultCode\":0}");
			}
		});
	}

	public StubServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	public synchronized List<String> getReports() {
		return new ArrayList<String>(reports);
	}

	private synchronized void keep(List<String> list, String item) {
		list.add(item);
		System.out.println("server <- " + item);
	}

	private String configJson() {
		Properties props = new Properties();
		if (configFile != null && configFile.exists()) {
			try {
				InputStream is = new FileInputStream(configFile);
				props.load(new InputStreamReader(is, "UTF-8"));
				is.close();
			} catch (Exception e) {
				System.out.println("config file: " + e);
			}
		}
		JSONObject json = new JSONObject();
		try {
			for (String name : props.stringPropertyNames()) {
				json.put(name, props.getProperty(name));
			}
		} catch (Exception e) {
			System.out.println("config: " + e);
		}
		return json.toString();
	}

	private static String body(HttpExchange ex) {
		try {
			InputStream is = ex.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String decodeForm(String form) {
		try {
			return URLDecoder.decode(form, "UTF-8");
		} catch (Exception e) {
			return form;
		}
	}

	private static void answer(HttpExchange ex, String text) {
		try {
			byte[] bytes = text.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		} catch (Exception e) {
			System.out.println("answer: " + e);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File config = args.length > 1 ? new File(args[1]) : null;
		new StubServer(port, config).start();
		System.out.println("StubServer on http://localhost:" + port);
	}
}
