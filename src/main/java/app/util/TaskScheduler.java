/*
 * Runs one TimerTask on its own Timer, starting immediately and repeating every period
 * milliseconds, until stop cancels both.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
	private Timer timer;
	private TimerTask task;
	private long period;

	public TaskScheduler(long period, TimerTask task) {
		this.task = task;
		this.period = period;
		// The field is always null at this point, so each instance creates its own Timer thread.
		if (timer == null) {
			timer = new Timer();
		}
	}

	public void start() {
		// First run with no delay, then fixed-delay repeats; calling start after stop, or twice,
		// throws IllegalStateException from Timer.
		timer.schedule(task, 0, period);
	}

	public void stop() {
		if (timer != null) {
			// Cancelling the timer discards its queue, and cancelling the task stops any further
			// runs.
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
	}
}
