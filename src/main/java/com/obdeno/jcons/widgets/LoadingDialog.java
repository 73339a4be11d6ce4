/*
 * Modal loading dialog that shows a ProgressWheel and advances it from a background thread.
 * showDialog displays the dialog, resets the wheel and starts the loop. The loop steps the wheel
 * every 15 ms and adds the listener's latest value to a running total, stopping at 361 or when
 * dismiss clears the flag.
 */
package com.obdeno.jcons.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.obdeno.jcons.R;

public class LoadingDialog {
	private ProgressWheel progressWheel;
	/**
	 * Volatile so the loop thread sees dismiss clearing it.
	 */
	private volatile boolean running;
	private float progress = 0;
	private Context context;
	private AlertDialog ad;
	private float curProgress = 0;
	private GetCurProessLinstener getCurProessLinstener;

	public LoadingDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
	}

	private void initDialog() {
		ad.show();
		// The content is set only after show, so the wheel can be looked up only from this point
		// on.
		ad.getWindow().setContentView(R.layout.pro_wheel);
		progressWheel = (ProgressWheel) ad.findViewById(R.id.proWheel);
	}

	final Runnable progressRunnable = new Runnable() {
		public void run() {
			// With no listener, or values that never add up to 361, the loop runs until dismiss.
			while (running && progress < 361) {
				progressWheel.incrementProgress();
				if (getCurProessLinstener != null) {
					// Example: a listener returning 10 reaches 370 after 37 steps, ending the loop
					// after about 555 ms of sleeping.
					curProgress = getCurProessLinstener.onProgress();
				}
				progress += curProgress;
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}
			running = false;

		}

	};

	public void showDialog() {
		initDialog();
		progress = 0;
		progressWheel.resetCount();
		running = true;
		Thread s = new Thread(progressRunnable);
		s.start();
	}

	public void setGetCurProessLinstener(GetCurProessLinstener getCurProessLinstener) {
		this.getCurProessLinstener = getCurProessLinstener;
	}

	public interface GetCurProessLinstener {

		abstract float onProgress();
	}

	public void dismiss() {
		running = false;
		ad.dismiss();
	}

	/**
	 * Stops and resets the wheel only; the loop thread and the dialog keep going.
	 */
	public void onPause() {
		if (progressWheel != null) {
			progressWheel.stopSpinning();
			progressWheel.resetCount();
		}

	}

}
