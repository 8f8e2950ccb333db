/*
 * Checked exception that carries only an optional message.
 */
package lcn.module.common.namo;

public class MimeDecodeException extends Exception {

	public MimeDecodeException() {
		super();
	}
	
	public MimeDecodeException(String message) {
		super(message);
	}
}
