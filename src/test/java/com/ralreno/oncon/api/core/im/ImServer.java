package com.ralreno.oncon.api.core.im;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The product's XMPP server for the tests: Debian's prosody (prosody, prosodyctl and openssl on
 * the PATH), run as a child process on 127.0.0.1 with src/test/resources/prosody/prosody.cfg.lua
 * in a temp dir, a self-signed certificate for the domain and the accounts given to start().
 */
final class ImServer {
	static final String DOMAIN = "im.messaging.example";

	final File dir;
	final int port;
	private Process process;

	private ImServer(File dir, int port) {
		this.dir = dir;
		this.port = port;
	}

	/** Starts the server with the accounts given as name, password, name, password ... */
	static ImServer start(String... accounts) throws Exception {
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		ImServer server = new ImServer(Files.createTempDirectory("prosody").toFile(), port);
		File config = new File(server.dir, "prosody.cfg.lua");
		InputStream in = ImServer.class.getResourceAsStream("/prosody/prosody.cfg.lua");
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		text = text.replace("@DIR@", server.dir.getAbsolutePath()).replace("@PORT@", String.valueOf(port));
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		new File(server.dir, "data").mkdir();
		run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=" + DOMAIN,
				"-keyout", new File(server.dir, "im.key").getPath(), "-out", new File(server.dir, "im.crt").getPath());
		for (int i = 0; i + 1 < accounts.length; i += 2) {
			run("prosodyctl", "--config", config.getPath(), "register", accounts[i], DOMAIN, accounts[i + 1]);
		}
		server.process = new ProcessBuilder("prosody", "--config", config.getPath(), "-F")
				.redirectErrorStream(true).redirectOutput(new File(server.dir, "prosody.out")).start();
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try {
				new Socket("127.0.0.1", port).close();
				return server;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !server.process.isAlive()) {
					server.stop();
					throw new IOException("prosody did not start, see " + server.dir);
				}
				Thread.sleep(200);
			}
		}
	}

	void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
		delete(dir);
	}

	private static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		Scanner out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
		String text = out.hasNext() ? out.next() : "";
		if (p.waitFor() != 0) {
			throw new IOException(Arrays.toString(command) + " failed: " + text);
		}
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
