/*
 * Collects each row iBATIS hands to handleRow into one list, which callers read back through
 * getList.
 */
package lcn.module.common.handler;

import com.ibatis.sqlmap.client.event.RowHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HashMapRowHandler implements RowHandler {
	private List<HashMap> list = new LinkedList();

	public void handleRow(Object valueObject) {
		// Every row must be a HashMap, or this cast throws ClassCastException.
		list.add((HashMap)valueObject);

	}

	public List getList(){
		return list;
	}

	public void setList(List list){
		this.list = list;
	}

}
