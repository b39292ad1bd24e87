/*
 * Lets the user add a route by entering a name and choosing a direction, then asks the repository
 * to create it for the school id passed in the launching intent. On success it saves a Path record
 * in the local box store and returns RESULT_OK. onPreInit reads the school id. initData wires the
 * radio group that sets direction, and initView wires the confirm button that calls createPath.
 * direction and schoolId are the state that createPath reads at submit time.
 */
package com.quavivex.app.bus.func.createpath;

import app.db.DbHelper;
import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.CreatePathBinding;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.data.bean.CreatePathResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.http.DataResponse;

public class CreatePathActivity extends BusBaseActivity<CreatePathBinding> {
    /**
     * Null means neither radio button is checked; createPath will not submit while it stays null.
     */
    private BusDirection direction = null;
    /**
     * -1 is the value onPreInit leaves when the intent has no "arg_school_id", and createPath
     * rejects it.
     */
    private long schoolId          = -1;

    /**
     * Checks run in the order name, direction, school id, and the first one that fails shows its
     * toast and stops; a blank name with no direction only reports the name.
     */
    private void createPath() {
        // Trimmed, so a name of only spaces counts as blank, and the trimmed text is what is sent
        // and cached.
        String name = binding.etPathName.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtils.showShort("请输入线路名称!");
            return;
        }

        if (direction == null) {
            ToastUtils.showShort("请选择线路类型");
            return;
        }

        if (schoolId == -1) {
            ToastUtils.showShort("参数错误:schoolId=-1");
            return;
        }
        hideKeyboardSafely();
        BusRepositoryFactory.getRepository().createPath(schoolId, name, direction)
                .subscribe(new BaseObserver<DataResponse<CreatePathResult>>() {
                    @Override
                    protected void onSuccess(DataResponse<CreatePathResult> t) {
                        ToastUtils.showShort("线路创建成功");
                        try {
                            // The result may carry no path; then nothing is cached, but the
                            // activity still closes with RESULT_OK.
                            if (t.data.path != null) {
                                Path path = new Path();
                                path.id = t.data.path.id;
                                // The entity field is an int, so the long school id is narrowed
                                // here.
                                path.schoolId = (int) schoolId;
                                path.name = name;
                                path.direction = direction.type;
                                DbHelper.getInstance().getBox(Path.class).put(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the caller gets RESULT_OK and the screen closes even
                            // when caching throws; the exception is only printed.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    @Override
    protected CreatePathBinding inflateBinding() {
        return CreatePathBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("添加线路");
        binding.btnConfirm.setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(final View v) {
        createPath();
    }

    @Override
    public void initData() {
        binding.rgDirection.setOnCheckedChangeListener(this::onDirectionChanged);
    }

    /**
     * Reads the checked state of both buttons rather than checkedId: home maps to SEND, school to
     * PICK_UP, and anything else clears the direction.
     */
    private void onDirectionChanged(final RadioGroup group, final int checkedId) {
        if (binding.rbDirectionHome.isChecked()) {
            direction = BusDirection.SEND;
        } else if (binding.rbDirectionSchool.isChecked()) {
            direction = BusDirection.PICK_UP;
        } else {
            direction = null;
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        schoolId = getIntent().getLongExtra("arg_school_id", -1);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }
}
