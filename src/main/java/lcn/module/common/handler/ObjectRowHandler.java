/*
 * Collects every row iBATIS passes to handleRow, of any type, into one list that callers read back
 * through getList.
 */
package lcn.module.common.handler;

import com.ibatis.sqlmap.client.event.RowHandler;

import java.util.LinkedList;
import java.util.List;

public class ObjectRowHandler implements RowHandler {
	private List list = new LinkedList();

	public void handleRow(Object valueObject) {
		list.add(valueObject);

	}

	public List getList(){
		return list;
	}

	public void setList(List list){
		// Rows handled after this call go into the list given here.
		this.list = list;
	}

}
