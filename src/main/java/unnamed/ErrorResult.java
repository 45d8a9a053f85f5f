/*
 * Serializable value holding a layout resource id and an optional, possibly null, message.
 */
package unnamed;

import java.io.Serializable;

public class ErrorResult implements Serializable {
	public int messageResId;

	public String message;

	public ErrorResult(int messageResId, String message) {
		this.messageResId = messageResId;
		this.message = message;
	}

}
