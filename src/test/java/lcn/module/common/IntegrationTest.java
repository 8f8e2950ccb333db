/*
 * Runs FtpService, MembersSocketPool and NetInfo against real local endpoints: a fake FTP server,
 * a loopback echo server and a shell script. Each settings call writes an XML fragment to a temp
 * file and loads it into the static Config, which ConfigurationService exposes to beans built in a
 * fresh annotation context per test. The FTP and socket tests swap settings after the context
 * exists, so their assertions rely on the beans reading Config at call time. tearDown closes the
 * context and clears Config so settings never carry over between tests.
 */
package lcn.module.common;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import lcn.module.common.config.Config;
import lcn.module.common.exception.CException;
import lcn.module.common.ftp.FtpService;
import lcn.module.common.socket.MembersSocketFactory;
import lcn.module.common.socket.MembersSocketFactory.SocketConn;
import lcn.module.common.socket.MembersSocketPool;
import lcn.module.common.tools.NetInfo;
import lcn.module.framework.property.ConfigurationService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

/**
 * FTP 동기화, 멤버스 소켓 풀, 호스트명: 설정은 Config 에서 ConfigurationService 를 거쳐 읽고, 모든 호스트는 127.0.0.1 이다.
 */
public class IntegrationTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Stays null in the NetInfo test, which builds no beans; tearDown checks for that.
	 */
	private AnnotationConfigApplicationContext context;

	@After
	public void tearDown() {
		if (context != null) {
			context.close();
		}
		Config.clear();
	}

	/**
	 * Wraps xml in a config root and loads only that file, e.g. "<a>1</a>" is loaded as
	 * "<config><a>1</a></config>".
	 */
	private void settings(String xml) throws Exception {
		File file = File.createTempFile("settings", ".xml", temp.getRoot());
		FileCopyUtils.copy(("<config>" + xml + "</config>").getBytes("UTF-8"), file);
		Config.clear();
		Config.loadConfig(file.getPath());
	}

	private FakeFtpServer startFtp(UnixFakeFileSystem fileSystem) {
		FakeFtpServer server = new FakeFtpServer();
		// Port 0 lets the server pick a free port, read back once it has started.
		server.setServerControlPort(0);
		// The account below uses "/" as its home directory, so the root entry is added before the
		// server starts.
		fileSystem.add(new DirectoryEntry("/"));
		server.setFileSystem(fileSystem);
		server.addUserAccount(new UserAccount("lcn", "secret", "/"));
		server.start();
		return server;
	}

	/**
	 * Hosts may hold several names separated by ";"; id and the correct password match the account
	 * in startFtp, and service is the Y/N flag.
	 */
	private void ftpSettings(int port, String hosts, String pwd, String service) throws Exception {
		settings("<sync><server><ftp><host>" + hosts + "</host><port>" + port + "</port><id>lcn</id><pwd>" + pwd
				+ "</pwd><service>" + service + "</service></ftp></server><local><server><ip>127.0.0.1</ip></server></local></sync>");
	}

	@Test
	public void ftpServiceSendsTheFileToTheHostsUnderItsOwnPath() throws Exception {
		UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
		FakeFtpServer server = startFtp(fileSystem);
		int port = server.getServerControlPort();
		try {
			context = new AnnotationConfigApplicationContext(ConfigurationService.class, FtpService.class);
			FtpService ftpService = context.getBean(FtpService.class);
			// The expected remote path is the local relative path with a leading slash, so the
			// upload is expected to mirror the file's own path under the FTP root.
			File file = new File("target/ftp-sync/a.txt");
			String sentPath = "/target/ftp-sync/a.txt";
			file.getParentFile().mkdirs();
			FileCopyUtils.copy("hello".getBytes("UTF-8"), file);

			// Each of these must return false and upload nothing: service N, a false second
			// argument with a single host, an empty path and a bare file name.
			ftpSettings(port, "127.0.0.1", "secret", "N");
			assertFalse(ftpService.syncFile(file.getPath(), true));
			ftpSettings(port, "127.0.0.1", "secret", "Y");
			assertFalse(ftpService.syncFile(file.getPath(), false));
			assertFalse(fileSystem.exists(sentPath));
			assertFalse(ftpService.syncFile("", true));
			assertFalse(ftpService.syncFile("a.txt", true));

			// Only service Y with true uploads here; the content is read back from the fake file
			// system.
			assertTrue(ftpService.syncFile(file.getPath(), true));
			FileEntry sent = (FileEntry) fileSystem.getEntry(sentPath);
			assertEquals("hello", FileCopyUtils.copyToString(new InputStreamReader(sent.createInputStream(), "UTF-8")));

			// Deleting the upload first lets the check below prove the two-host call sent it
			// again.
			fileSystem.delete(sentPath);
			ftpSettings(port, "127.0.0.1;localhost", "secret", "Y");
			assertTrue(ftpService.syncFile(file.getPath(), false));
			assertTrue(fileSystem.exists(sentPath));

			// A wrong password, or one unresolvable host ahead of a working one, is expected to
			// fail the whole sync.
			ftpSettings(port, "127.0.0.1", "wrong", "Y");
			assertFalse(ftpService.syncFile(file.getPath(), true));
			ftpSettings(port, "no-such-host.invalid;127.0.0.1", "secret", "Y");
			assertFalse(ftpService.syncFile(file.getPath(), true));
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void membersSocketPoolLendsPooledConnections() throws Exception {
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// Handles one connection at a time, echoing each byte and flushing after every byte until
		// the client closes; closing the server socket later makes accept throw, which ends the
		// loop.
		Thread echo = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						InputStream in = socket.getInputStream();
						OutputStream out = socket.getOutputStream();
						for (int b; (b = in.read()) != -1; out.flush()) {
							out.write(b);
						}
						socket.close();
					}
				} catch (Exception closed) {
				}
			}
		};
		// Daemon, so the endless loop cannot keep the JVM alive.
		echo.setDaemon(true);
		echo.start();
		try {
			// Both ports point at the same echo server, so whichever port is picked reaches it;
			// callers prepend the opening tags with the port-sequence ignore flag.
			String members = "<ip>127.0.0.1</ip><port1>" + server.getLocalPort() + "</port1><port2>" + server.getLocalPort()
					+ "</port2></server><readTimeout>2000</readTimeout><connectTimeout>2000</connectTimeout></members>";
			settings("<members><server><portseq><ignore>Y</ignore></portseq>" + members);
			context = new AnnotationConfigApplicationContext(ConfigurationService.class, MembersSocketFactory.class, MembersSocketPool.class);
			MembersSocketPool pool = context.getBean(MembersSocketPool.class);

			SocketConn conn = pool.getSocketConn();
			conn.bos.write("ping\n".getBytes("UTF-8"));
			conn.bos.flush();
			assertEquals("ping", new BufferedReader(new InputStreamReader(conn.bis, "UTF-8")).readLine());
			// After return the object sits idle and the next borrow hands back the same instance.
			pool.returnObject(conn);
			assertEquals(1, pool.getPool().getNumIdle());
			assertSame(conn, pool.getSocketConn());
			// Invalidating closes the socket and leaves no active objects.
			pool.invalidateObject(conn);
			assertTrue(conn.s.isClosed());
			assertEquals(0, pool.getPool().getNumActive());

			// With ignore N and the system property unset, the pool is expected to throw
			// CException naming the missing property.
			settings("<members><server><portseq><ignore>N</ignore></portseq>" + members);
			System.clearProperty("members.interface.port.seq");
			try {
				pool.getSocketConn();
				fail();
			} catch (CException e) {
				assertEquals("멤버스 인터페이스를 위한 서버 설정 에러 [members.interface.port.seq]", e.getMessage());
			}
			System.setProperty("members.interface.port.seq", "2");
			conn = pool.getSocketConn();
			// The two configured ports are equal, so this checks only that sequence 2 connects to
			// the echo server.
			assertEquals(server.getLocalPort(), conn.s.getPort());
			pool.invalidateObject(conn);
		} finally {
			System.clearProperty("members.interface.port.seq");
			server.close();
		}
	}

	@Test
	public void netInfoReadsTheHostNameFromTheCommandInTheGlobalProperties() throws Exception {
		// Finds the highest missing ancestor of the file's directory so cleanup deletes only
		// directories this test creates; if the parent already exists, top stays null and only the
		// file is deleted.
		File props = new File("/Users/sampleuser/Project/props/globals.properties");
		File top = null;
		for (File dir = props.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
			top = dir;
		}
		File script = temp.newFile("hostname.sh");
		// The script prints two header lines before the host name; the assertion expects NetInfo
		// to return just the third line, with a trailing newline.
		FileCopyUtils.copy("echo header1\necho header2\nhostname\n".getBytes("UTF-8"), script);
		props.getParentFile().mkdirs();
		try {
			FileCopyUtils.copy(("SHELL.UNIX.getHostName=sh " + script.getPath() + "\n").getBytes("UTF-8"), props);
			Process hostname = new ProcessBuilder("hostname").start();
			String expected = new BufferedReader(new InputStreamReader(hostname.getInputStream())).readLine();
			assertEquals(expected + "\n", NetInfo.getHostName());
		} finally {
			props.delete();
			if (top != null) {
				FileSystemUtils.deleteRecursively(top);
			}
		}
	}
}
