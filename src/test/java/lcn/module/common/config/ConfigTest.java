/*
 * Tests the static Config store and the per-thread MultiContextConfig with XML files from the
 * classpath and a temp folder. Covers ";"-separated file lists, typed getters with defaults, the
 * value cache and its expiry, replacement on reload, and how a thread's context id picks the
 * settings it reads. Config is global, so tearDown clears it after every test.
 */
package lcn.module.common.config;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.FileCopyUtils;

public class ConfigTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@After
	public void tearDown() {
		Config.clear();
	}

	@Test
	public void loadsSettingsFilesAndReadsEachKindOfValue() {
		Config.loadConfig("classpath:config/a.xml; classpath:config/b.xml");
		// Both files define db.url (see below); with both loaded, the first listed file's value is
		// read.
		assertEquals("jdbc:h2:mem:a", Config.getString("db.url"));
		assertEquals("second", Config.getString("b.name"));
		// One value reads as Integer or Long; a missing key gives null unless a default is passed.
		assertEquals(Integer.valueOf(5), Config.getInt("db.pool"));
		assertEquals(Long.valueOf(5), Config.getLong("db.pool"));
		assertEquals(Integer.valueOf(7), Config.getInt("no.such", 7));
		assertNull(Config.getInt("no.such"));
		assertTrue(Config.getBoolean("flag", false));
		assertTrue(Config.getBoolean("no.such", true));
		// Repeated elements come back as a list in document order.
		assertEquals(Arrays.asList("127.0.0.1", "localhost"), Config.getStringList("hosts.host"));
		assertTrue(Config.containsKey("b.name"));
		assertFalse(Config.containsKey("no.such"));
		// Two here with two files loaded, one for the single-file context further down.
		assertEquals(2, Config.getAll().size());
		Config.printConfigs();
	}

	@Test
	public void cachedValueStandsUntilItExpiresAndLoadOrClearEmptiesIt() throws Exception {
		File file = temp.newFile("c.xml");
		FileCopyUtils.copy("<config><name>one</name></config>".getBytes("UTF-8"), file);
		Config.loadConfig(file.getPath());
		assertEquals("one", Config.getString("name"));
		FileCopyUtils.copy("<config><name>two</name></config>".getBytes("UTF-8"), file);
		// The newer timestamp makes the change detectable; the next read shows it is still ignored
		// until the cache expires.
		file.setLastModified(file.lastModified() + 5000);
		Thread.sleep(1100);	//파일 변경 확인 주기(1초)가 지나도 캐시 만료 전에는 캐시 값
		assertEquals("one", Config.getString("name"));
		// Moving the load time back past the expiry forces a reload, which picks up "two".
		Config.setLastModified(System.currentTimeMillis() - Config.getCacheExpireTime() - 1);
		assertEquals("two", Config.getString("name"));

		// Each load replaces everything loaded before, so keys only in b.xml vanish.
		Config.loadConfig("classpath:config/a.xml");
		assertEquals("jdbc:h2:mem:a", Config.getString("db.url"));
		assertNull(Config.getString("b.name"));
		Config.loadConfig("classpath:config/b.xml");
		assertEquals("jdbc:h2:mem:b", Config.getString("db.url"));
		assertEquals("second", Config.getString("b.name"));

		Config.clear();
		assertNull(Config.getString("db.url"));
		assertFalse(Config.containsKey("b.name"));
	}

	@Test
	public void multiContextConfigReadsTheSettingsOfTheThreadsContext() throws Exception {
		// Each context id holds its own settings; the CONTEXT_ID stored for the current thread
		// decides which the getters read.
		MultiContextConfig.loadConfig("ctxA", "classpath:config/a.xml");
		MultiContextConfig.loadConfig("ctxB", "classpath:config/b.xml");

		ThreadVariableRegistry.put(ThreadVariableRegistry.CONTEXT_ID, "ctxA");
		assertEquals("jdbc:h2:mem:a", MultiContextConfig.getString("db.url"));
		assertEquals(Long.valueOf(5), MultiContextConfig.getLong("db.pool"));
		assertEquals(Arrays.asList("127.0.0.1", "localhost"), MultiContextConfig.getStringList("hosts.host"));
		assertNull(MultiContextConfig.getString("b.name"));

		ThreadVariableRegistry.put(ThreadVariableRegistry.CONTEXT_ID, "ctxB");
		assertEquals("jdbc:h2:mem:b", MultiContextConfig.getString("db.url"));
		assertEquals("second", MultiContextConfig.getString("b.name"));
		assertEquals(1, MultiContextConfig.getAll().size());

		final String[] seen = new String[1];
		// A new thread has no context id set, so it reads nothing.
		Thread other = new Thread() {
			public void run() {
				seen[0] = MultiContextConfig.getString("db.url");
			}
		};
		other.start();
		other.join();
		assertNull(seen[0]);

		// Once the thread ends the value is reachable only through this array; after dropping it
		// and up to 20 GC requests the weak reference must be cleared, so the registry may not
		// keep a finished thread's values alive.
		final Object[] value = {new Object()};
		WeakReference<Object> ref = new WeakReference<Object>(value[0]);
		other = new Thread() {
			public void run() {
				ThreadVariableRegistry.put(ThreadVariableRegistry.CLIENT_ID, value[0]);
			}
		};
		other.start();
		other.join();
		value[0] = null;
		for (int i = 0; i < 20 && ref.get() != null; i++) {
			System.gc();
		}
		assertNull("끝난 thread 의 값이 남아 있다", ref.get());
	}
}
