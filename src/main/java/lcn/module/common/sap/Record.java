/*
 * Holds one row of text values keyed by field name, and its getters read a value back as a trimmed
 * number, character or string. Callers fill it with put, as JCOUtil does from SAP fields, then
 * read typed values by the same names.
 */
package lcn.module.common.sap;

import java.util.Hashtable;

/**
 * @Class Name  : Record.java
 * @Description : sap에 넣기 위한 레코드 
 */
public class Record extends Hashtable {
	
	/**
	 * The column count only sets the initial capacity of the table, not a size limit.
	 */
	public Record(int columnCount) {
        super(columnCount);
    }

	/**
	 * Throws NullPointerException when the field is absent and NumberFormatException on
	 * non-numeric text.
	 */
	public int getInt(String fieldName) {
		String strValue = (String)super.get(fieldName);
		return Integer.parseInt(strValue.trim());
	}
	
    public int getInt(String fieldName, int init) {
    	String strValue = (String)super.get(fieldName);
    	
    	// The literal text "null", in any case, counts as missing here.
    	if(strValue == null || strValue.equalsIgnoreCase("null")) return init;
    	else return Integer.parseInt(strValue.trim());
	}
    
    public long getLong(String fieldName) {
    	String strValue = (String)super.get(fieldName);
		return Long.parseLong(strValue.trim());
	}
    
    public long getLong(String fieldName, long init) {
    	String strValue = (String)super.get(fieldName);
    	
    	if(strValue == null) return init;
    	else return Long.parseLong(strValue.trim());
    	
    }
    
    public double getDouble(String fieldName) {
    	String strValue = (String)super.get(fieldName);
		return Double.parseDouble(strValue.trim());
	}
    
	public double getDouble(String fieldName, double init) {
		String strValue = (String)super.get(fieldName);
    	
    	if(strValue == null) return init;
    	else return Double.parseDouble(strValue.trim());
    }

	/**
	 * Only the char getters look up the upper-cased field name.
	 */
	public char getChar(String fieldName) {
		String strValue = (String)super.get(fieldName.toUpperCase());
		return strValue.charAt(0);
	}

	public char getChar(String fieldName, char init) {
		String strValue = (String)super.get(fieldName.toUpperCase());
    	
    	if(strValue == null) return init;
    	else return strValue.charAt(0);
	}

    public String getString(String fieldName) {
    	String strValue = (String)super.get(fieldName);
    	if(strValue == null)	strValue = "";
    	else					strValue = strValue.trim();	
		return strValue;
	}
    
    /**
     * Example: a value of "  " trims to "", so init is returned.
     */
    public String getString(String fieldName, String init) {
    	String strValue = getString(fieldName);
    	
    	if(strValue == null || strValue.equals(""))		strValue = init;
    	else											strValue = strValue.trim();
    	
		return strValue;
    	
	}
}
