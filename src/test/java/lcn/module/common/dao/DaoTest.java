/*
 * Runs the DAO classes against the database set up by dao/dao-context.xml, created once per class.
 * Covers BatchBaseDao's batch and single statements, TagLibraryDao's select-box lists, iBATIS row
 * handlers, and which SqlMapClient bean each DAO is wired with. emptyTable deletes every test row
 * before each test, so row counts start at zero.
 */
package lcn.module.common.dao;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lcn.module.common.handler.HashMapRowHandler;
import lcn.module.common.handler.ObjectRowHandler;
import lcn.module.common.model.OptionTagVO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Repository;

public class DaoTest {

	/**
	 * Annotated so the context can register them; the wiring test expects each to get its own
	 * SqlMapClient.
	 */
	@Repository
	public static class OracleDao extends AbstractOracleDAO {
	}

	@Repository
	public static class MssqlDao extends AbstractMssqlDAO {
	}

	private static ClassPathXmlApplicationContext context;
	private BatchBaseDao dao = context.getBean(BatchBaseDao.class);

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("dao/dao-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void emptyTable() {
		dao.delete("Test.deleteAll");
	}

	/**
	 * Parameters use lowercase keys, while rows read back carry uppercase column keys such as
	 * "NAME" and "ID".
	 */
	private static Map<String, Object> row(int id, String name) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", id);
		row.put("name", name);
		return row;
	}

	private static void assertOption(String value, String text, OptionTagVO option) {
		assertEquals(value, option.getValue());
		assertEquals(text, option.getText());
	}

	@Test
	public void tagLibraryDaoListsTheOptionsOfEachSelectBox() {
		TagLibraryDao tagLibraryDao = context.getBean(TagLibraryDao.class);
		// The "PAY" codes come back as two options in order; an unknown group gives an empty list,
		// not null.
		List<OptionTagVO> codes = tagLibraryDao.selectCodeList("PAY");
		assertEquals(2, codes.size());
		assertOption("CARD", "Card", codes.get(0));
		assertOption("CASH", "Cash", codes.get(1));
		assertTrue(tagLibraryDao.selectCodeList("NONE").isEmpty());

		List<OptionTagVO> stores = tagLibraryDao.selectStoreListForSelectBox();
		assertEquals(2, stores.size());
		assertOption("S01", "Seoul Station", stores.get(0));
		assertOption("P01", "Milk", tagLibraryDao.selectProdCdList().get(0));
	}

	@Test
	public void batchBaseDaoBatchesAndSingleStatements() {
		// batchCreate returns a list sized by the rows inserted, while batchUpdate and batchDelete
		// return the affected row count.
		assertEquals(3, dao.batchCreate("Test.insert", Arrays.asList(row(1, "a"), row(2, "b"), row(3, "c"))).size());
		assertEquals(3, dao.getList("Test.list").size());

		assertEquals(2, dao.batchUpdate("Test.update", Arrays.asList(row(1, "A"), row(2, "B"))));
		assertEquals("B", ((Map<?, ?>) dao.getObject("Test.get", 2)).get("NAME"));
		assertEquals("c", ((Map<?, ?>) dao.getObject("Test.get", 3)).get("NAME"));

		// Deleting ids 1 and 3 leaves only id 2; a null parameter lists the same rows as none.
		assertEquals(2, dao.batchDelete("Test.delete", Arrays.asList(1, 3)));
		List<?> left = dao.getList("Test.list", null);
		assertEquals(1, left.size());
		assertEquals(2, ((Map<?, ?>) left.get(0)).get("ID"));

		dao.create("Test.insert", row(4, "d"));
		assertEquals(1, dao.update("Test.update", row(4, "D")));
		assertEquals("D", ((Map<?, ?>) dao.getObject("Test.get", 4)).get("NAME"));
		assertEquals(1, dao.delete("Test.delete", 4));
		// A missing row gives null, and updating a missing id affects 0 rows.
		assertNull(dao.getObject("Test.get", 4));
		assertEquals(0, dao.update("Test.update", row(9, "x")));
	}

	@Test
	public void rowHandlersCollectEveryRow() {
		dao.batchCreate("Test.insert", Arrays.asList(row(1, "a"), row(2, "b")));

		// Collects one map per row in query order.
		HashMapRowHandler maps = new HashMapRowHandler();
		dao.getSqlMapClientTemplate().queryWithRowHandler("Test.list", maps);
		assertEquals(2, maps.getList().size());
		assertEquals("b", ((Map<?, ?>) maps.getList().get(1)).get("NAME"));

		// Collects each result object as mapped, here OptionTagVO from the code-list statement.
		ObjectRowHandler objects = new ObjectRowHandler();
		dao.getSqlMapClientTemplate().queryWithRowHandler("TagLibraryDao.selectCodeList", "PAY", objects);
		assertEquals(2, objects.getList().size());
		assertOption("CARD", "Card", (OptionTagVO) objects.getList().get(0));
	}

	@Test
	public void oracleAndMssqlDaosUseTheirOwnSqlMapClients() {
		OracleDao oracleDao = context.getBean(OracleDao.class);
		MssqlDao mssqlDao = context.getBean(MssqlDao.class);
		// The vendor DAOs get their own named clients, while TagLibraryDao gets the default
		// "sqlMapClient".
		assertSame(context.getBean("sqlMapClient_oracle"), oracleDao.getSqlMapClient());
		assertSame(context.getBean("sqlMapClient_mssql"), mssqlDao.getSqlMapClient());
		assertSame(context.getBean("sqlMapClient"), context.getBean(TagLibraryDao.class).getSqlMapClient());
		assertNotSame(oracleDao.getSqlMapClient(), mssqlDao.getSqlMapClient());

		// Each vendor client runs the shared statement ids, returning one row here.
		assertEquals(1, oracleDao.list("TagLibraryDao.selectProdCdList", null).size());
		assertEquals(1, mssqlDao.list("TagLibraryDao.selectCodeList", "SHIP").size());
	}
}
