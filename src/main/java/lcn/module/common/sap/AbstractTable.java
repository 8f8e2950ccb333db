package lcn.module.common.sap;

/**
 * Subclasses convert one table to and from a Record.
 */
public abstract class AbstractTable
{
  //input table 생성 메소드
  public abstract void exportTable(Record exportRecord) throws Exception;
  //output table 생성 메소드
  public abstract Record importTable() throws Exception;
}
