/*
 * Checked exception that stores an error code, a location and a message. toString combines them,
 * for example code E1, location X and message m give "Code(E1), Location(X), Message(m)".
 */
package lcn.module.common.sap;

public class JCOException extends Exception
{
  public String errorCode;
  public String errorLocation;
  public String errorMessage;

  public JCOException(String code, String location, String message) {
    super(message);
    this.errorCode = code;
    this.errorLocation = location;
    this.errorMessage = message;
 }

  public String getMessage() {
    // Reads the public field, so assigning errorMessage later changes what is reported.
    return this.errorMessage;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public String getErrorLocation() {
    return this.errorLocation;
  }
  
  public String toString() 
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Code(").append(getErrorCode()).append("), ");
    buffer.append("Location(").append(getErrorLocation()).append("), ");
    buffer.append("Message(").append(getMessage()).append(")");
    return buffer.toString();
  }
}
