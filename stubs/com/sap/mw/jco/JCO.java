/*
 * SAP JCo 대체 구현과 평범한 SAP 시스템 대역 (stubs/): SAP JCo 라이브러리는 배포되지 않으므로,
 * JCOConnector 와 JCOUtil 이 호출하는 멤버만 가진 작은 대체 구현이다. 라이브러리 jar 에는 포함되지 않는다.
 *
 * 대역 SAP 시스템은 classpath 의 "/{저장소 이름}.properties" 에서 함수 인터페이스를 읽는다.
 *   FUNC.import=F1,F2                  import 필드
 *   FUNC.export=F1,F3                  export 필드
 *   FUNC.import.structure.S=A,B        import structure 와 필드
 *   FUNC.export.structure.S=A,B        export structure 와 필드
 *   FUNC.table.T=A,B                   table 과 필드
 * 함수를 실행하면 import 필드를 같은 이름의 export 필드로, import structure 를 같은 이름의
 * export structure 로 복사하고, 보낸 table 의 행은 그대로 두고 행 위치를 첫 행으로 돌린다.
 */
package com.sap.mw.jco;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class JCO {

	private static final Set<String> pools = new HashSet<String>();
	private static final PoolManager poolManager = new PoolManager();

	public static PoolManager getClientPoolManager() {
		return poolManager;
	}

	/** 그룹 서버 로그온 pool */
	public static void addClientPool(String key, int maxConn, String client, String user, String passwd,
			String lang, String host, String r3name, String group) {
		// Only the key is recorded. SAP JCo opens pooled connections with these logon values, but
		// this stub ignores every other argument.
		pools.add(key);
	}

	/** 단일 서버 로그온 pool */
	public static void addClientPool(String key, int maxConn, String client, String user, String passwd,
			String lang, String host, String systemNumber) {
		pools.add(key);
	}

	public static void removeClientPool(String key) {
		pools.remove(key);
	}

	public static Client getClient(String key) {
		if (!pools.contains(key)) {
			throw new Exception("pool이 없습니다 : " + key);
		}
		// Returns a new Client without connecting, whereas SAP JCo takes a connection from the
		// named pool.
		return new Client();
	}

	public static void releaseClient(Client client) {
		client.released = true;
	}

	public static IRepository createRepository(String name, String key) {
		if (!pools.contains(key)) {
			throw new Exception("pool이 없습니다 : " + key);
		}
		// Function interfaces come from a classpath properties file, whereas SAP JCo fetches
		// function metadata from the SAP system through the pool.
		final Properties props = new Properties();
		try (InputStream in = JCO.class.getResourceAsStream("/" + name + ".properties")) {
			if (in == null) {
				throw new Exception("저장소가 없습니다 : " + name);
			}
			props.load(in);
		} catch (IOException e) {
			throw new Exception(e.toString());
		}
		return new IRepository() {
			public IFunctionTemplate getFunctionTemplate(final String functionName) {
				for (String propName : props.stringPropertyNames()) {
					if (propName.startsWith(functionName + ".")) {
						return new IFunctionTemplate() {
							public Function getFunction() {
								return new Function(functionName, props);
							}
						};
					}
				}
				return null;
			}
		};
	}

	public static class Exception extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Exception(String message) {
			super(message);
		}
	}

	public static class PoolManager {
		/**
		 * These timeout values are stored but never read, so unlike SAP JCo's pool manager they
		 * have no effect here.
		 */
		private int connectionTimeout;
		private int timeoutCheckPeriod;

		public void setConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
		}

		public void setTimeoutCheckPeriod(int timeoutCheckPeriod) {
			this.timeoutCheckPeriod = timeoutCheckPeriod;
		}
	}

	public static class Client {
		private boolean released;

		/** 대역 SAP 시스템에서 함수를 실행한다. */
		public void execute(Function function) {
			// Nothing is sent to any system. SAP JCo runs the remote function on the SAP system,
			// but this stub copies import fields and structures into export ones of the same name
			// and rewinds every table to its first row.
			if (released) {
				throw new Exception("반환된 client 입니다.");
			}
			ParameterList in = function.importList;
			ParameterList out = function.exportList;
			copy(in, out);
			for (Map.Entry<String, Structure> structure : in.structures.entrySet()) {
				if (out.structures.containsKey(structure.getKey())) {
					copy(structure.getValue(), out.structures.get(structure.getKey()));
				}
			}
			for (Table table : function.tableList.tables.values()) {
				table.nextRow = 0;
				table.nextRow();
			}
		}

		private static void copy(Record from, Record to) {
			for (int i = 0; i < from.getFieldCount(); i++) {
				if (to.names.contains(from.getName(i))) {
					to.setValue(from.values[i], from.getName(i));
				}
			}
		}
	}

	public static class Function {
		private final ParameterList importList;
		private final ParameterList exportList;
		private final ParameterList tableList = new ParameterList("");

		Function(String name, Properties props) {
			importList = new ParameterList(props.getProperty(name + ".import", ""));
			exportList = new ParameterList(props.getProperty(name + ".export", ""));
			for (String propName : props.stringPropertyNames()) {
				String fields = props.getProperty(propName);
				if (propName.startsWith(name + ".import.structure.")) {
					importList.structures.put(propName.substring(name.length() + 18), new Structure(fields));
				} else if (propName.startsWith(name + ".export.structure.")) {
					exportList.structures.put(propName.substring(name.length() + 18), new Structure(fields));
				} else if (propName.startsWith(name + ".table.")) {
					tableList.tables.put(propName.substring(name.length() + 7), new Table(fields));
				}
			}
		}

		public ParameterList getImportParameterList() {
			return importList;
		}

		public ParameterList getExportParameterList() {
			return exportList;
		}

		public ParameterList getTableParameterList() {
			return tableList;
		}
	}

	/** 필드 이름과 현재 행의 값 */
	public static class Record {
		final List<String> names = new ArrayList<String>();
		Object[] values;

		Record(String fields) {
			for (String field : fields.split(",")) {
				if (field.trim().length() > 0) {
					names.add(field.trim());
				}
			}
			values = emptyRow();
		}

		Object[] emptyRow() {
			Object[] row = new Object[names.size()];
			Arrays.fill(row, "");
			return row;
		}

		public int getFieldCount() {
			return names.size();
		}

		public String getName(int index) {
			return names.get(index);
		}

		public String getString(int index) {
			return getField(index).getString();
		}

		public Field getField(int index) {
			return new Field(this, index);
		}

		public Field getField(String name) {
			int index = names.indexOf(name);
			if (index < 0) {
				throw new Exception("필드가 없습니다 : " + name);
			}
			return getField(index);
		}

		public void setValue(Object value, String name) {
			values[getField(name).index] = value == null ? "" : value;
		}

		public FieldIterator fields() {
			return new FieldIterator(this);
		}
	}

	public static class ParameterList extends Record {
		private final Map<String, Structure> structures = new HashMap<String, Structure>();
		private final Map<String, Table> tables = new HashMap<String, Table>();

		ParameterList(String fields) {
			super(fields);
		}

		public Structure getStructure(String name) {
			if (!structures.containsKey(name)) {
				throw new Exception("structure가 없습니다 : " + name);
			}
			return structures.get(name);
		}

		public Table getTable(String name) {
			if (!tables.containsKey(name)) {
				throw new Exception("table이 없습니다 : " + name);
			}
			return tables.get(name);
		}
	}

	public static class Structure extends Record {
		Structure(String fields) {
			super(fields);
		}

		public int getNumFields() {
			return getFieldCount();
		}
	}

	public static class Table extends Record {
		private final List<Object[]> rows = new ArrayList<Object[]>();
		private int nextRow;

		Table(String fields) {
			super(fields);
		}

		public void appendRow() {
			values = emptyRow();
			rows.add(values);
			nextRow = rows.size();
		}

		public int getNumRows() {
			return rows.size();
		}

		public int getNumColumns() {
			return getFieldCount();
		}

		/** 다음 행으로 이동한다. @return 다음 행이 없으면 false */
		public boolean nextRow() {
			if (nextRow >= rows.size()) {
				return false;
			}
			values = rows.get(nextRow++);
			return true;
		}
	}

	public static class Field {
		private final Record record;
		private final int index;

		Field(Record record, int index) {
			this.record = record;
			this.index = index;
		}

		public String getName() {
			return record.getName(index);
		}

		public Object getValue() {
			return record.values[index];
		}

		public String getString() {
			return String.valueOf(getValue());
		}
	}

	public static class FieldIterator {
		private final Record record;
		private int index;

		FieldIterator(Record record) {
			this.record = record;
		}

		public boolean hasMoreElements() {
			return index < record.getFieldCount();
		}

		public Field nextField() {
			return record.getField(index++);
		}
	}
}
