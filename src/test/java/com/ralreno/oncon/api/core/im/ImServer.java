package com.ralreno.oncon.api.core.im;

import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

import unnamed.SessionManager;
import unnamed.UserSession;
import unnamed.XmppSession;

/**
 * The product's XMPP server for the tests: Debian's prosody (prosody, prosodyctl and openssl on
 * the PATH), run as a child process on 127.0.0.1 with src/test/resources/prosody/prosody.cfg.lua
 * in a temp dir, a self-signed certificate for the domain and the accounts given to start().
 */
public final class ImServer {
	public static final String DOMAIN = "im.messaging.example";

	final File dir;
	public final int port;
	/** The admin console's port (127.0.0.1): a line starting with ">" runs Lua in the server. */
	public final int consolePort;
	private Process process;

	private ImServer(File dir, int port, int consolePort) {
		this.dir = dir;
		this.port = port;
		this.consolePort = consolePort;
	}

	/** Starts the server with the accounts given as name, password, name, password ... */
	public static ImServer start(String... accounts) throws Exception {
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ServerSocket consoleProbe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = probe.getLocalPort();
		probe.close();
		ImServer server = new ImServer(Files.createTempDirectory("prosody").toFile(), port, consoleProbe.getLocalPort());
		consoleProbe.close();
		File config = new File(server.dir, "prosody.cfg.lua");
		InputStream in = ImServer.class.getResourceAsStream("/prosody/prosody.cfg.lua");
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		text = text.replace("@DIR@", server.dir.getAbsolutePath()).replace("@PORT@", String.valueOf(port))
				.replace("@CONSOLE@", String.valueOf(server.consolePort));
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

	/**
	 * Logs the app's session in as the given account through XmppSession, as the login screen
	 * leaves it; null on success, else the code the listener got.
	 */
	public IMLoginoutListener.ERRORCODE login(String name, String password) throws InterruptedException, IOException {
		UserSession.getInstance().setImUsername(name);
		UserSession.getInstance().setImPassword(password);
		XmppSession.getInstance().connection.setDomainPort(DOMAIN, port);
		XmppSession.getInstance().updateAccountInfo();
		final CountDownLatch done = new CountDownLatch(1);
		final IMLoginoutListener.ERRORCODE[] error = new IMLoginoutListener.ERRORCODE[1];
		XmppSession.getInstance().connection.login(XmppSession.getInstance().account, new IMLoginListener() {
			@Override
			public void onSuccess() {
				done.countDown();
			}

			@Override
			public void onError(IMLoginoutListener.ERRORCODE errorCode, String errorInfo) {
				error[0] = errorCode;
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) {
			throw new IOException("no answer to the login");
		}
		return error[0];
	}

	/** Drops the app's IM session, as the process ending would. */
	public static void releaseApp() {
		if (SessionManager.isInstantiated()) {
			SessionManager.getInstance().release();
		}
		XmppSession.releaseInstance();
	}

	/** A plain Smack client logged in as the given account: the other side of a chat. */
	public XMPPConnection connect(String name, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(DOMAIN, port);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setSelfSignedCertificateEnabled(true);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(name, password, "test");
		return connection;
	}

	public void stop() throws InterruptedException {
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
