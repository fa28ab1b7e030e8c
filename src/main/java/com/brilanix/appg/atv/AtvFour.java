/*
 * Home screen with four navigation buttons, a dial button and a bottom button, each given its own
 * click listener. setupListeners finds the views and setupState wires them, so setupState needs
 * setupListeners to have run first. setupState also starts a worker thread that polls
 * serviceConnected and then opens the main screen when none is live. pttReady is true only between
 * onResume and onPause. onDestroy interrupts the worker thread so it stops waiting.
 */
package com.brilanix.appg.atv;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

/**
 * 4버튼 홈 화면 (주소록, 즐겨찾기, 그룹, 최근기록)
 *
 */
public class AtvFour extends AtvBase {

	View dialButton = null;
	boolean pttReady = false;

	private Button contactButton = null;
	private Button favoriteButton = null;
	private Button groupButton = null;
	private Button historyButton = null;
	private View refreshButton = null;
	private Button hiddenPttButton = null;

	/**
	 * Worker thread started in setupState. onDestroy interrupts it if it is still alive.
	 */
	private Thread waitThread = null;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_four);
	}

	@Override
	protected final void setupListeners() {
		DebugLog.trace();

		contactButton = (Button) findViewById(R.id.btnFourContact);
		favoriteButton = (Button) findViewById(R.id.btnFourFavorite);
		groupButton = (Button) findViewById(R.id.btnFourGroup);
		historyButton = (Button) findViewById(R.id.btnFourHistory);
		dialButton = findViewById(R.id.btnDial);
		refreshButton = findViewById(R.id.btnBottomSetting);
		hiddenPttButton = (Button) findViewById(R.id.btnPTTHidden);
	}

	@Override
	protected final void setupData() {
		topTitle.setText(R.string.app_name);
	}

	@Override
	protected final void setupState() {
		// The handler is bound to the looper of the thread running setupState.
		handler = new AtvFourHandler(this, Looper.myLooper());

		contactButton.setOnClickListener(new AtvFourContactClickListener(this));
		favoriteButton.setOnClickListener(new AtvFourFavoriteClickListener(this));
		groupButton.setOnClickListener(new AtvFourGroupClickListener(this));
		historyButton.setOnClickListener(new AtvFourHistoryClickListener(this));
		dialButton.setOnClickListener(new AtvFourCallClickListener(this));
		refreshButton.setOnClickListener(new AtvFourRefreshClickListener(this));

		hiddenPttButton.setOnTouchListener(new PttTouchListener(this));
		// The on-screen hidden PTT button is shown only when PttService.deviceType is 0. Otherwise
		// it keeps its layout visibility.
		if (PttService.deviceType == 0) {
			hiddenPttButton.setVisibility(View.VISIBLE);
		}

		waitThread = new Thread(new AtvFourTaskRunnable(this));
		waitThread.start();
	}

	// 서비스 연결을 기다린 뒤, 아래에 메인화면이 없으면 메인화면을 띄운다
	final void waitForService() {
		try {
			// Polls every 100 ms. The loop ends early, with nothing launched, if the activity is
			// finishing or the thread is interrupted.
			while (!serviceConnected) {
				if (isFinishing())
					return;
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			return;
		}

		// The main screen is launched when the tracked activity is not an AtvMain or is an AtvMain
		// that is already finishing.
		if (!(AtvBase.sActivity instanceof AtvMain) || AtvBase.sActivity.isFinishing()) {
			DebugLog.trace();
			// The launch is posted to the UI thread because this method blocks in sleep and so
			// runs off it.
			runOnUiThread(new LaunchMainRunnable(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared again in onPause before the superclass call, so it is false whenever the screen
		// is paused.
		pttReady = true;
	}

	@Override
	protected void onPause() {
		pttReady = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the sleep with InterruptedException, and waitForService then returns
		// without launching anything.
		if (waitThread != null && waitThread.isAlive()) {
			waitThread.interrupt();
		}
		super.onDestroy();
	}
}
