/*
 * Shows a first-run guide as a ViewPager with one TextView per string in the guide_pages array. A
 * page label "n / total" follows the current page, and the start button appears only on the last
 * page. setupListeners finds the views that setupData and setupState then use, so those steps
 * depend on running after it.
 */
package com.brilanix.appg.atv;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilanix.appg.atv.holder.ViewPagerAdapter;
import com.brilanix.ptalk.R;

/**
 * 처음 실행할 때 보여주는 사용 안내 화면
 *
 */
public class AtvGuide extends AtvBase {

	private ViewPager viewPager = null;
	private TextView pageView = null;
	private Button startButton = null;
	private ViewPagerAdapter adapter = null;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_guide);
	}

	@Override
	protected final void setupListeners() {
		viewPager = (ViewPager) findViewById(R.id.guidePager);
		pageView = (TextView) findViewById(R.id.txtGuidePage);
		startButton = (Button) findViewById(R.id.btnGuideStart);
	}

	@Override
	protected final void setupData() {
		topTitle.setText(R.string.textmsg_guide);

		adapter = new ViewPagerAdapter();
		// Each string resource becomes one plain page, in array order.
		for (String page : getResources().getStringArray(R.array.guide_pages)) {
			TextView pageText = new TextView(this);
			pageText.setText(page);
			adapter.addView(pageText);
		}
		viewPager.setAdapter(adapter);
	}

	@Override
	protected final void setupState() {
		viewPager.setOnPageChangeListener(new AtvGuidePageListener(this));
		startButton.setOnClickListener(new AtvGuideStartClickListener(this));
		selectPage(viewPager.getCurrentItem());
	}

	// 페이지 번호를 보여주고, 마지막 페이지에서 시작 버튼을 보여준다
	final void selectPage(int position) {
		int count = adapter.getCount();
		pageView.setText((position + 1) + " / " + count);
		// For example, with 3 pages, position 2 shows "3 / 3" and the start button. With no pages,
		// the label reads "1 / 0" and the button stays hidden.
		startButton.setVisibility(position == count - 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
