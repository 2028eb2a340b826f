/*
 * Callback contract with one no-argument method that signals success.
 */
package selnevik;

public interface ICallback {
	
	public void onSuccess();
}
