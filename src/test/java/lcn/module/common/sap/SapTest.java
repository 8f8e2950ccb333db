/*
 * Drives the SAP call layer in two ways: through RFCFunction, which takes plain string maps and
 * lists of maps, and directly through JCOUtil, which moves data through Record objects held by
 * AbstractTable subclasses. Each test opens a function, sets imports, a structure and a table,
 * executes, and reads the exports back. It then closes, so the connection and client are released
 * before the next use.
 */
package lcn.module.common.sap;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.sap.mw.jco.JCO;

/**
 * stubs/ 의 JCo 대체 구현과 SAP 대역 위에서 RFCFunction 과 JCOUtil 을 실행한다.
 */
public class SapTest {

	/** 레코드를 그대로 담는 table 행 / structure */
	public static class Row extends AbstractTable {
		/**
		 * Set by exportTable and handed back unchanged by importTable, so whatever is put into a
		 * structure or row can be read straight off this field.
		 */
		Record record;

		public void exportTable(Record record) {
			this.record = record;
		}

		public Record importTable() {
			return record;
		}
	}

	/**
	 * Builds a Row from alternating key/value arguments. It passes the pair count (four arguments
	 * give 2) to the Record constructor, then fills the Record from map().
	 */
	private static Row row(String... keyValues) {
		Row row = new Row();
		row.exportTable(new Record(keyValues.length / 2));
		row.record.putAll(map(keyValues));
		return row;
	}

	/**
	 * Pairs alternating arguments into a HashMap and expects an even count, since an odd count
	 * reads past the array end; a repeated key keeps the later value.
	 */
	private static HashMap<String, String> map(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void rfcFunctionSendsImportsStructuresAndTablesAndReadsTheResult() throws Exception {
		// Import keys are given in lower case here but read back under upper-case export names in
		// the assertions below.
		RFCFunction function = new RFCFunction("Z_LCN_ORDER");
		function.setImportMap(map("order_no", "A100"));
		function.setValue("qty", "3");
		function.setStructure("HEADER", map("DOC_NO", "D1", "DOC_DATE", "20261210"));
		function.setTable("ITEMS", new ArrayList<Map<String, String>>(Arrays.asList(
				map("ITEM_NO", "1", "ITEM_NM", "pen"), map("ITEM_NO", "2", "ITEM_NM", "ink"))));
		function.run();

		assertEquals("A100", function.getExport("ORDER_NO"));
		assertEquals("3", function.getExport("QTY"));
		// STATUS was never set, yet it reads as an empty string, while the unknown NO_SUCH field
		// below raises JCOException instead.
		assertEquals("", function.getExport("STATUS"));
		assertEquals(map("DOC_NO", "D1", "DOC_DATE", "20261210"), function.getStructure("HEADER"));
		assertEquals(Arrays.asList(map("ITEM_NO", "1", "ITEM_NM", "pen"), map("ITEM_NO", "2", "ITEM_NM", "ink")),
				function.getTable("ITEMS"));
		try {
			function.getExport("NO_SUCH");
			fail();
		} catch (JCOException e) {
			assertEquals("JCOUtil.getExport() Fail...", e.getErrorLocation());
		}
		function.close();
	}

	@Test
	public void unknownFunctionFails() throws Exception {
		try {
			// An unknown function name fails at the template lookup step with code JCO001.
			new RFCFunction("Z_NO_SUCH").run();
			fail();
		} catch (JCOException e) {
			assertEquals("JCO001", e.getErrorCode());
			assertEquals("JCOUtil.getFunction():getFunctionTemplate Fail...", e.getErrorLocation());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jcoUtilFillsAbstractTablesThroughRecords() throws Exception {
		JCOUtil jco = new JCOUtil();
		// The connection is opened before getFunction, and execute comes only after the import
		// value, structure and table are set.
		jco.getConnection();
		jco.getFunction("Z_LCN_ORDER");
		jco.setValue("ORDER_NO", "A200");
		// The padded value " D2 " comes back as D2 in the structure read below.
		jco.setStructure("HEADER", row("DOC_NO", " D2 ", "DOC_DATE", "20261211").record);
		// The second row omits ITEM_NM, which reads back as an empty string in items.get(1).
		jco.setTable("ITEMS", new ArrayList<Row>(Arrays.asList(row("ITEM_NO", "7", "ITEM_NM", "cup"), row("ITEM_NO", "8"))));
		jco.execute();

		assertEquals("A200", jco.getExportMap().get("ORDER_NO"));
		assertEquals("A200", jco.getExport().getString("ORDER_NO"));
		// Passing the class name makes the returned structure come back as a Row whose record
		// holds the exported fields.
		Row header = (Row) jco.getStructure("HEADER", Row.class.getName());
		assertEquals(map("DOC_NO", "D2", "DOC_DATE", "20261211"), header.record);

		List<Row> items = jco.getTable("ITEMS", Row.class.getName());
		assertEquals(2, items.size());
		assertEquals(map("ITEM_NO", "7", "ITEM_NM", "cup"), items.get(0).record);
		assertEquals(map("ITEM_NO", "8", "ITEM_NM", ""), items.get(1).record);
		// After close, execute must throw JCOException, so a closed JCOUtil cannot run again
		// without a new getFunction.
		jco.close();
		try {
			jco.execute();
			fail();
		} catch (JCOException expected) {
		}

		// Keeps the client from the first getFunction call; after a second getFunction and a
		// single close, executing on that first client must throw, so the earlier client is
		// released as well.
		jco.getFunction("Z_LCN_ORDER");
		JCO.Client first = jco.client;
		jco.getFunction("Z_LCN_ORDER");
		jco.close();
		try {
			first.execute(jco.function);
			fail("pool 에 반환되지 않은 client");
		} catch (JCO.Exception expected) {
		}
	}
}
