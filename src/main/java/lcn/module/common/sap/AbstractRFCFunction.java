package lcn.module.common.sap;

/**
 * Subclasses supply the input setup, execution, and result reading for one RFC function.
 */
public abstract class AbstractRFCFunction
{
  /** Function 실행 메소드*/
  public abstract void run() throws Exception;
  /** Function에서 IMPORT 할 함수들*/
  public abstract void setImportValue() throws Exception;
  /** Function에서 EXPORT 결과 함수들 */
  public abstract void getExportValue(Record exportTableRecord) throws Exception;
}
