package lcn.module.common.sap;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds one client, one function and its parameter lists as state, so calls must follow the order
 * getConnection, getFunction, setters, execute, getters, close. Every failure is rethrown as
 * JCOException with code "JCO001" and only the cause's toString() text.
 */
public class JCOUtil extends JCOConnector {

	private static final Logger logger = Logger.getLogger(JCOUtil.class);
	protected JCO.Client client;
	protected JCO.Function function;
	protected JCO.ParameterList input, output;

	public JCOUtil() {
		logger.info("JCOUtil Start.....");
	}

	/**
	 * @Method Name : getConnection()
	 * @Method 설명 : SAP 서버 Connection 얻어오기
	 */
	public void getConnection() throws Exception {
		// connFlag() comes from JCOConnector; a false result stops the call before any function or
		// client is fetched.
		if (!connFlag()) {
			throw new JCOException("JCO001", "JCOUtil.getConnection()", "getConnection Fail....");
		}
	}

	/**
	 * @Method Name : getFunction()
	 * @Method 설명 : JCO Function 얻기
	 */
	public void getFunction(String functionName) throws Exception {
		try {
			IFunctionTemplate ftemplate = this.getRepository().getFunctionTemplate(functionName);

			// This exception is caught just below and wrapped again, so callers see the
			// getFunctionTemplate message with this one as its detail text.
			if (ftemplate == null) {
				throw new JCOException("JCO001", "JCOUtil.getFunction()", "getFunction Fail....");
			}

			// Each call builds a new function object, so import values, tables and results from an
			// earlier call are no longer reachable through this instance.
			this.function = ftemplate.getFunction();
			if (this.client == null) { // 이미 얻은 client 는 close() 까지 다시 쓴다
				this.client = JCO.getClient(JCOConfig.SID);
			}
			// The setters write into this list, so they work only after getFunction has run.
			this.input = this.function.getImportParameterList();
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getFunction():getFunctionTemplate Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : getExport()
	 * @Method 설명 : 지정한 Export 파라미터 값 받아오기
	 */
	public Object getExport(String name) throws JCOException {

		Object value = null;
		try {
			// The export list is re-read on every call; values are only meaningful after execute.
			this.output = this.function.getExportParameterList();
			value = this.output.getField(name).getValue();
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getExport() Fail...", ex.toString());
		}
		return value;
	}

	/**
	 * @Method Name : getExport()
	 * @Method 설명 :Export 값 받아오기
	 */
	public Record getExport() throws JCOException {
		Record record = null;
		try {
			this.output = this.function.getExportParameterList();

			// With no export fields this method returns null, while getExportMap returns an empty
			// map.
			if (this.output != null && this.output.getFieldCount() > 0) {
				record = new Record(this.output.getFieldCount());
				for (int i = 0; i < this.output.getFieldCount(); i++) {
					record.put(this.output.getName(i), this.output.getString(i));
				}
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getExport() Fail...", ex.toString());
		}
		return record;
	}

	/**
	 * @Method Name : getExportMap()
	 * @Method 설명 : Export 값 받아오기
	 */
	public HashMap getExportMap() throws JCOException {
		HashMap map = new HashMap();
		try {
			this.output = this.function.getExportParameterList();

			if (this.output != null && this.output.getFieldCount() > 0) {
				for (int i = 0; i < this.output.getFieldCount(); i++) {
					map.put(this.output.getName(i), this.output.getString(i));
				}
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getExportMap() Fail...", ex.toString());
		}
		return map;
	}

	/**
	 * @Method Name : setValue()
	 * @Method 설명 : Import Parameter 하나의 값 설정
	 * @param Name
	 * @param Value
	 * @throws JCOException
	 */
	public void setValue(String Name, String Value) throws JCOException {
		try {
			// The JCO setter takes the value first and the name second, the reverse of this
			// method's parameters.
			this.input.setValue(Value, Name);
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setValue() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : setImportMap()
	 * @Method 설명 : Import 값 넣기
	 * @param map
	 * @throws JCOException
	 */
	public void setImportMap(HashMap map) throws JCOException {
		try {

			// The loop walks the function's import fields, not the map. Each field name is
			// lower-cased before lookup, so field "I_DATE" reads key "i_date". A field with no key
			// receives null, and map keys that match no field are ignored.
			for (int i = 0; i < this.input.getFieldCount(); i++) {
				this.input.setValue(map.get(StringUtils.lowerCase(this.input.getName(i))), this.input.getName(i));
			}

		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setImportMap() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : setTable()
	 * @Method 설명 : Table 값 설정
	 * @param TableName
	 * @param recordList
	 * @throws JCOException
	 */
	public void setTable(String TableName, ArrayList recordList) throws JCOException {

		JCO.Table table;
		AbstractTable obj = null;

		Record record = null;
		try {

			table = this.function.getTableParameterList().getTable(TableName);

			// Every element must be an AbstractTable, or the cast fails and surfaces as
			// JCOException.
			for (int i = 0; i < recordList.size(); i++) {
				obj = (AbstractTable) recordList.get(i);
				// appendRow makes the new row current, so the setValue calls below write into it.
				table.appendRow();
				record = obj.importTable();
				for (int j = 0; j < table.getFieldCount(); j++) {
					// A field missing from the record is sent as "" because Record.getString never
					// returns null. Present values are trimmed.
					table.setValue(record.getString(table.getField(j).getName()), table.getField(j).getName());
				}
			}

		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setTable() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : setMapTable()
	 * @Method 설명 : HashMap 목록으로 Table 값 설정
	 * @param TableName
	 * @param recordList
	 * @throws JCOException
	 */
	public void setMapTable(String TableName, ArrayList recordList) throws JCOException {

		JCO.Table table;

		HashMap map = null;
		try {

			table = this.function.getTableParameterList().getTable(TableName);

			for (int i = 0; i < recordList.size(); i++) {
				map = (HashMap) recordList.get(i);
				table.appendRow();

				for (int j = 0; j < table.getFieldCount(); j++) {
					// Keys must equal the field names exactly, with no case change, and missing
					// keys are sent as null.
					table.setValue(map.get(table.getField(j).getName()), table.getField(j).getName());
				}
			}

		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setTable() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : getTable()
	 * @Method 설명 : Table 값 얻기
	 * @param TableName
	 * @param className
	 * @return
	 * @throws JCOException
	 */
	public ArrayList getTable(String TableName, String className) throws JCOException {
		JCO.Table table;
		Record record = null;
		JCO.Field field = null;
		AbstractTable obj = null;
		ArrayList valList = new ArrayList();
		try {

			table = this.function.getTableParameterList().getTable(TableName);

			// The do/while reads the current row before nextRow, so the cursor must start on the
			// first row. Without this check an empty table would be read once.
			if (table.getNumRows() > 0) {
				do {
					record = new Record(table.getNumColumns()); // 임시테이블의 현재포지션으로 세팅후 모든 컬럼을
																// 레코드에 담는다
					JCO.FieldIterator e = table.fields();
					while (e.hasMoreElements()) {
						field = e.nextField();
						record.put(field.getName(), field.getString());
					}

					// className must name an AbstractTable subclass with a public no-argument
					// constructor; one instance is built per row.
					obj = (AbstractTable) Class.forName(className).newInstance(); // 현재
																					// 클래스의
																					// 인스턴스를
																					// 받아옴
					obj.exportTable(record); // 레코드를 통해 object 세팅
					valList.add(obj); // 리스트에 add
				} while (table.nextRow());
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getTable() Fail...", ex.toString());
		}
		return valList;
	}

	/**
	 * @Method Name : getMapTable()
	 * @Method 설명 : Table 값을 HashMap 목록으로 얻기
	 * @param TableName
	 * @return
	 * @throws JCOException
	 */
	public ArrayList getMapTable(String TableName) throws JCOException {
		JCO.Table table;
		JCO.Field field = null;
		ArrayList list = new ArrayList();
		try {

			table = this.function.getTableParameterList().getTable(TableName);
			if (table.getNumRows() > 0) {
				do {
					HashMap map = new HashMap();
					JCO.FieldIterator e = table.fields();
					while (e.hasMoreElements()) {
						field = e.nextField();
						// Keys are upper-cased here, while getTable keeps field names as JCO
						// returns them.
						map.put(StringUtils.upperCase(field.getName()), field.getString());
					}
					list.add(map);
				} while (table.nextRow());
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getMapTable() Fail...", ex.toString());
		}
		return list;
	}

	/**
	 * @Method Name : setStructure()
	 * @Method 설명 : Structure 값 설정하기
	 * @param StructureName
	 * @param record
	 * @throws JCOException
	 */
	public void setStructure(String StructureName, Record record) throws JCOException {
		JCO.Structure structure;
		try {

			// Structures are written to the import list but read from the export list in
			// getStructure and getMapStructure.
			structure = this.function.getImportParameterList().getStructure(StructureName);

			for (int j = 0; j < structure.getFieldCount(); j++) {
				structure.setValue(record.getString(structure.getField(j).getName()), structure.getField(j).getName());
			}

		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setStructure() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : setMapStructure()
	 * @Method 설명 : HashMap 값으로 Structure 값 설정하기
	 * @param StructureName
	 * @param map
	 * @throws JCOException
	 */
	public void setMapStructure(String StructureName, HashMap map) throws JCOException {
		JCO.Structure structure;
		try {

			structure = this.function.getImportParameterList().getStructure(StructureName);

			for (int j = 0; j < structure.getFieldCount(); j++) {
				structure.setValue(map.get(structure.getField(j).getName()), structure.getField(j).getName());
			}

		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.setStructure() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : getStructure()
	 * @Method 설명 : Structure 값 얻기
	 * @param StructureName
	 * @param className
	 * @return
	 * @throws JCOException
	 */
	public AbstractTable getStructure(String StructureName, String className) throws JCOException {
		JCO.Structure structure;
		Record record = null;
		JCO.Field field = null;
		AbstractTable obj = null;
		try {

			structure = this.function.getExportParameterList().getStructure(StructureName);

			record = new Record(structure.getNumFields());
			JCO.FieldIterator e = structure.fields();
			while (e.hasMoreElements()) {
				field = e.nextField();
				record.put(field.getName(), field.getString());
			}
			obj = (AbstractTable) Class.forName(className).newInstance();
			obj.exportTable(record);
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getStructure() Fail...", ex.toString());
		}
		return obj;
	}

	/**
	 * @Method Name : getMapStructure()
	 * @Method 설명 : Structure 값을 HashMap으로 얻기
	 * @param StructureName
	 * @return
	 * @throws JCOException
	 */
	public HashMap getMapStructure(String StructureName) throws JCOException {
		JCO.Structure structure;
		JCO.Field field = null;
		HashMap map = new HashMap();
		try {
			structure = this.function.getExportParameterList().getStructure(StructureName);
			JCO.FieldIterator e = structure.fields();
			while (e.hasMoreElements()) {
				field = e.nextField();
				map.put(StringUtils.upperCase(field.getName()), field.getString());
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.getMapStructure() Fail...", ex.toString());
		}
		return map;
	}

	/**
	 * @Method Name : execute()
	 * @Method 설명 : SAP 서버 연동 실행
	 */
	public void execute() throws JCOException {
		try {
			// client is set only by getFunction, so calling this first fails with a wrapped
			// NullPointerException.
			client.execute(this.function);
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.execute() Fail...", ex.toString());
		}
	}

	/**
	 * @Method Name : close()
	 * @Method 설명 : 연결 해제
	 */
	public void close() throws JCOException {
		try {

			// Clearing client after release makes close repeatable and makes the next getFunction
			// obtain a new client.
			if (this.client != null) {
				JCO.releaseClient(this.client);
				this.client = null;
			}
		} catch (Exception ex) {
			throw new JCOException("JCO001", "JCOUtil.close() Fail...", ex.toString());
		}
	}
}
