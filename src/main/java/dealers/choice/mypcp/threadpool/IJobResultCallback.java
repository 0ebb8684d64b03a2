/*
 * Callback contract for receiving a finished job's result, keyed by its id.
 */
package dealers.choice.mypcp.threadpool;

public interface IJobResultCallback
{
	public void onJobDone(int id, Object result);
}
