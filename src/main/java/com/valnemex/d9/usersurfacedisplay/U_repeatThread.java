/*
 * Runs a loop on its own thread that, on each tick, calls the update delegate and then the draw
 * delegate. It sleeps for the rest of each tick, so ticks start no more often than every 20 ms.
 * Setting is_refrush to false ends the loop after the current tick; then isDestroied is set and
 * the destroy delegate runs on the loop thread.
 */
package com.valnemex.d9.usersurfacedisplay;

/*
固定间隔的循环线程。
用法：用作surfaceView的循环绘制。
游戏画面的绘制与逻辑的更新是分开的。

 更新的调用优先于绘制的调用。
*/
public class U_repeatThread extends Thread {

	public interface OnUpdateDelegate {
		void OnUpdateRepeat();
	}

	public interface OnDrawRepeatDelegate {
		void OnDrawRepeat();
	}

	/** 游戏被注销的代理 */
	public interface OnThreadDestroied {
		void OnDestroied();
	}

	/** 是否继续循环刷新 */
	public volatile boolean is_refrush;
	public volatile boolean isDestroied;
	/** 渲染的刷新间隔 / 毫秒 */
	private int interval = 20;

	private OnDrawRepeatDelegate _drawDelegate;

	private OnUpdateDelegate _updateDelegate;

	private OnThreadDestroied _onThreadDestroied;

	public U_repeatThread() {

	}

	/** 开始游戏 */
	public void play() {
		// Guards against calling start() again while the loop is running.
		if (!is_refrush) {
			is_refrush = true;
			isDestroied = false;
			start();
		}
	}

	/** 设置绘制代理 */
	public void setOnDrawDelegate(OnDrawRepeatDelegate delegate) {
		this._drawDelegate = delegate;
	}

	public void setOnUpdateDelegate(OnUpdateDelegate delegate) {
		this._updateDelegate = delegate;
	}

	/** 设置游戏被注销的代理 */
	public void setOnDestroiedDelegate(OnThreadDestroied delegate) {
		this._onThreadDestroied = delegate;
	}

	private void onceUpdate() {

		// An exception from either delegate is printed and swallowed so the loop keeps running; if
		// update throws, draw is skipped for that tick.
		try {
			if (_updateDelegate != null) {
				_updateDelegate.OnUpdateRepeat();
			}

			if (_drawDelegate != null) {
				_drawDelegate.OnDrawRepeat();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {

		while (is_refrush) {

			long time_start = System.currentTimeMillis();

			onceUpdate();

			try {
				// Sleeps only the rest of the interval: a tick that took 7 ms sleeps 13 ms, and
				// one that took 20 ms or more starts the next tick at once.
				if (System.currentTimeMillis() - time_start < interval) {
					Thread.sleep(interval - (System.currentTimeMillis() - time_start));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		isDestroied = true;

		if (_onThreadDestroied != null) {
			_onThreadDestroied.OnDestroied();
		}

	}

}
