/*
 * Single-method callback that receives the new input text.
 */
package lib.wednicely.component.listener;

public interface InputListener {
	void onInputChanged(String text);
}
