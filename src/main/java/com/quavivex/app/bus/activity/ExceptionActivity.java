/*
 * Shows the card swipes whose routes are not bound. It takes the card numbers passed in the
 * launching intent and asks the server for the matching unbound route and student records. The
 * returned JSON objects fill a RecyclerView. initViews binds the layout and toolbar, and initData
 * attaches a CardListAdapter over the exceptionList instance. onPostCreate starts the request, and
 * its success callback refills that same list and tells the adapter to redraw.
 */
package com.quavivex.app.bus.activity;

import app.toast.PreferenceHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.CardListAdapter;
import com.quavivex.app.bus.api.ProgressObserver;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.common.base.BaseActivity;
import com.quavivex.http.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ExceptionActivity extends BaseActivity {
	@BindView(R.id.recyclerView)
	RecyclerView babyRecyclerView;

	private Logger logger = Logger.getLogger(StudentListActivity.class);

	private CardListAdapter adapter;

	/**
	 * The adapter holds this same list, so rows change by mutating it in place and calling
	 * notifyDataSetChanged, never by assigning a new list.
	 */
	private List<JSONObject> exceptionList = new ArrayList<>();

	@Override
	protected void onPostCreate() {
		Intent intent = getIntent();
		if (intent != null) {

			//根据卡号查询出的未匹配的线路以及学生信息
			List<String> list = intent.getStringArrayListExtra("exceptionCard");
			// The card numbers go to the server as one comma-separated string, e.g.
			// ["1001","1002"] becomes "1001,1002".
			String cards = TextUtils.join(",", list);

			String token = PreferenceHelper.getString("token");
			// The request runs on the io scheduler and its result is delivered on the main thread,
			// because onSuccess touches the adapter.
			HttpHelper.get()
				.queryUnboundRoutes(token, cards)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ProgressObserver<Result>(ExceptionActivity.this, "正在获取未绑定线路刷卡信息...") {
					@Override
					protected void onSuccess(Result result) {
						// The result data is read as a JSON array of objects; an empty array
						// leaves the current list and display unchanged.
						JSONArray array = JSON.parseArray(result.getData());
						if (!array.isEmpty()) {
							exceptionList.clear();
							for (int i = 0; i < array.size(); i++) {
								exceptionList.add(array.getJSONObject(i));
							}
							// The adapter is created in initData, so this callback relies on
							// initData having run before the response arrives.
							adapter.notifyDataSetChanged();
						}
					}
				});
		}
	}

	@Override
	public void setupToolbar() {
		super.setupToolbar();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The up arrow only closes this screen and returns to whichever screen launched it.
		toolbar.setNavigationOnClickListener(v -> finish());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Hides the navigation bar each time the window regains focus; IMMERSIVE keeps it
			// hidden until the user swipes in from the edge.
			getWindow()
				.getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_exception);

		ButterKnife.bind(this);

		toolbar = findViewById(R.id.toolbar);
	}

	@Override
	public void initData() {

		//设置线性管理
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		babyRecyclerView.setLayoutManager(layoutManager);

		// 动画
		babyRecyclerView.setItemAnimator(new DefaultItemAnimator());
		babyRecyclerView.setHasFixedSize(true);
		// The adapter gets the exceptionList reference itself, which is why onSuccess can refill
		// the list and only needs to notify.
		adapter = new CardListAdapter(this, exceptionList);
		babyRecyclerView.setAdapter(adapter);
	}
}
