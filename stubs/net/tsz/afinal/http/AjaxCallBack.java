// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): the callbacks of a request made by
// the app's util.FinalHttp, all called on the main thread. Besides afinal's
// onLoading(count, current) it has the onLoading(count, current, url) the app overrides.
package net.tsz.afinal.http;

/**
 * The three-argument onLoading ignores the url and forwards to the two-argument one.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onLoading(long count, long current, String url) {
		onLoading(count, current);
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
