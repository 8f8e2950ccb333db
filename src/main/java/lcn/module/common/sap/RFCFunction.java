package lcn.module.common.sap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * @Class Name  : RFCFunction.java
 * @Description : 사용자가 사용할 인터페이스별 Function 
 */
public class RFCFunction extends AbstractRFCFunction{

	private static final Logger logger = Logger.getLogger(RFCFunction.class);

	/**
	 * JCO Util 클래스 
	 */
	private JCOUtil jco = null;
	
	/**
	 * Function 명
	 */
	private String funcName;
	
	/**
	 * Parameters are only buffered here; nothing reaches the server until run().
	 */
	private HashMap importMap = new HashMap();
	private HashMap structureMap = new HashMap();
	private	HashMap tableMap = new HashMap();
	private	HashMap output = new HashMap();
	
	/** 
	 * RFCFunction 클래스 생성자
	 * @param name function명
	 */
	public RFCFunction(String name){
		this.funcName = name;
	}
	
	/** 
	 * Import 파라미터를 HashMap에 담는다.  
	 * @param key 			import 파라미터명 
	 * @param value 		import 파라미터 값 
	 */
	public void setValue(String key, String value) throws Exception {
		// JCOUtil looks up lower-cased import field names, so keys must be lower case to be used.
		importMap.put(key, value);
	}

	/** 
	 * Import 파라미터를 Map에 담는다.  
	 * @param map
	 */
	public void setImportMap(HashMap map) throws Exception {
		// Replaces the whole map, dropping earlier setValue entries, and keeps the caller's map
		// itself, so later changes to it are seen by run().
		importMap =  map;
	}
	
	/** 
	 * structure 파라미터를 HashMap에 담는다.  
	 */
	public void setStructure(String key, HashMap map) throws Exception {
		// Keys of the inner map must match the structure's field names exactly.
		structureMap.put(key, map);
	}
	
	/** 
	 * Table 파라미터(ArrayList)를 HashMap에 담는다.    
	 * 
	 */
	public void setTable(String key, ArrayList list) throws Exception {
		// Each list element must be a HashMap keyed by exact column names.
		tableMap.put(key, list);
	}
	
	/** 
	 * Function 정의하고 수행하는 메소드 
	 * 
	 * <jco Function 정의하고 수행 logic> 
	 * 1. JCOUtil 객체 생성 
	 * 2. 객체 연결 
	 * 3. Function 생성 
	 * 4. Map에 담은 값을 파라미터에 세팅 
	 * 5. function 수행 
	 * 
	 */
	@Override
	public void run() throws Exception {
			
		Iterator iterator;
		
		try {
			
			logger.debug("<<<< Start JCO Interface ("+this.funcName+") >>>>");
			
			// A new JCOUtil is made on every run; getExport, getStructure, getTable and close use
			// the one from the latest run.
			jco = new JCOUtil();
			logger.debug("- getConnection...");
			jco.getConnection();
			
			logger.debug("- getFunction...");
			jco.getFunction(this.funcName);
			
			logger.debug("- Set Import Parameter...");
			// When the map is empty, the import fields keep the values the new function starts
			// with.
			if(importMap.size() > 0){
				jco.setImportMap(importMap);
			}
			
			// structure 값 set
			String structureName;
			logger.debug("- Set Structure Parameter...");
			if(structureMap.size() > 0){
				// HashMap order is unspecified, so structures and tables must not depend on being
				// set in a given order.
				iterator = structureMap.keySet().iterator();
				while (iterator.hasNext()) {
	    			structureName = (String)iterator.next();
	    			logger.debug("$$$ Structure Name = "+structureName);
	    			jco.setMapStructure(structureName, (HashMap)structureMap.get(structureName));
	     		}
			}
			
			// table 값 set
			String tableName;
			logger.debug("- Set Table Paramter...");
			if(tableMap.size() > 0){
				iterator = tableMap.keySet().iterator();
				while (iterator.hasNext()) {
	    			tableName = (String)iterator.next();
	    			logger.debug("$$$ Table Name = "+tableName);
	    			jco.setMapTable(tableName, (ArrayList)tableMap.get(tableName));
	    		}
			}
			
			logger.debug("- excute...");
			jco.execute();
			
			// Results are not read here; callers use the getters after run and before close.
			logger.debug("- Get Export Parameter...");
			
		} catch (JCOException jex){
			// Errors are logged and rethrown unchanged; the client is released only through
			// close().
			logger.debug(this.funcName + " JCOException : "+ jex);
			throw jex;
		} catch (Exception ex){
			logger.debug(this.funcName + " Exception : "+ ex);
			throw ex;
		}
	}

	/** 
	 * Export 파라미터를 받아오는 메소드
	 * 
	 * @param name 		Export 파라미터명   
	 * 
	 */
	public Object getExport(String name) throws Exception  {
		logger.debug("- Get Export Parameter ["+name+"]");
		return jco.getExport(name);
	}

	/** 
	 * Structure 파라미터를 받아오는 메소드
	 * 
	 * @param name 		structure 파라미터명   
	 * 
	 */
	public Object getStructure(String name) throws Exception  {
		logger.debug("- Get Structure Parameter ["+name+"]");
		return jco.getMapStructure(name);
	}
	
	/** 
	 * Table 파라미터를 받아오는 메소드
	 * 
	 * @param name 		Table 파라미터명   
	 * 
	 */
	public Object getTable(String name) throws Exception  {
		logger.debug("- Get Table Parameter ["+name+"]");
		return jco.getMapTable(name);
	}
	
	
	
	/** 
	 * AbstractRFCFuction 파라미터를 넣어주는 메소드.
	 * 
	 * 
	 */
	@Override
	public void setImportValue() throws Exception {

		
	}

	/** 
	 * AbstractRFCFuction Export 파라미터를 recode 형식으로 받는 메소드.
	 */
	@Override
	public void getExportValue(Record record) throws Exception {

		
	}

	/** 
	 * 수행된 Function의 연결을 해제하는 메소드
	 * 
	 * 
	 */
	public void close() throws Exception {
		// Throws NullPointerException if run() was never called.
		jco.close();
		logger.debug("- Connection close...");
		logger.debug("<<<< End JCO Interface ("+this.funcName+") >>>>");		
	}

}
