/*
 * Base for Callable jobs carrying an int id and an optional parameter, both read through
 * synchronized getters.
 */
package dealers.choice.mypcp.threadpool;

import java.util.concurrent.Callable;

public abstract class Job implements Callable<Object>
{
	private int mId;
	private Object mParam;

	public Job(int id) {
		mId = id;
	}

	public Job(int id, Object param) {
		mId = id;
		mParam = param;
	}

	public synchronized Object getParam() {
		return mParam;
	}

	public synchronized int getId()
	{
		return mId;
	}
}
