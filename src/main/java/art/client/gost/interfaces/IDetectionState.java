/*
 * Contract for detection states and the transitions a given detection allows.
 */
package art.client.gost.interfaces;

public interface IDetectionState<T> {
	public String toString();
	public int getStateValue();
	public String getActionName();
	public IDetectionState[] getAllowedTransitions(T detection);
}
