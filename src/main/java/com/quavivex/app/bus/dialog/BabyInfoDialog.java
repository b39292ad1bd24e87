/*
 * Dialog that shows one Baby: name, class name, the class teacher and a row for each custody
 * contact. A caller sets the baby with setBaby, then initData fills the views that ButterKnife
 * bound in initViews. Each teacher or custody row is inflated from the same item layout, and
 * tapping a non-blank phone number starts a call through IntentUtils. Any exception while filling
 * rows is printed and stops the remaining rows, leaving those already added.
 */
package com.quavivex.app.bus.dialog;

import app.toast.StringUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.Teacher;
import com.quavivex.app.bus.utils.IntentUtils;
import com.quavivex.app.common.base.BaseDialogFragment;

import java.util.List;

public class BabyInfoDialog extends BaseDialogFragment {

    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    @BindView(R.id.ll_teacher)
    LinearLayout llTeacher;

    /**
     * Read only by initData; when it is still null there, the dialog shows its empty layout.
     */
    private Baby baby;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_baby_info;
    }

    @Override
    protected boolean isCancelableOnOutsideTouch() {
        return true;
    }

    /**
     * Adds a teacher row only when the baby has a class and that class has a teacher.
     */
    private void showClassTeacher() {
        Clazz clazz = baby.clazz;
        if (clazz != null && clazz.teacher != null) {
            addTeacherItem(clazz.teacher);
        }
    }

    private void addTeacherItem(Teacher teacher) {
        // Inflated with attachToRoot false so addView below attaches it once.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_baby_info_item,
                llTeacher, false);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvMobile = itemView.findViewById(R.id.tv_mobile);
        // A null name shows empty; otherwise "Name:" to match the custody rows.
        tvName.setText(teacher.name == null ? "" : teacher.name + ":");
        tvMobile.setText(teacher.mobile == null ? "" : teacher.mobile);
        // Blank or null numbers stay as plain text with no call action.
        if (!StringUtils.isBlank(teacher.mobile)) {
            tvMobile.setOnClickListener(v -> callTeacher(teacher, v));
        }
        llTeacher.addView(itemView);
    }

    private void callTeacher(Teacher teacher, View v) {
        IntentUtils.call(getContext(), teacher.mobile);
    }

    private void callCustody(Custody custody, View v) {
        IntentUtils.call(getContext(), custody.phone);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        if (baby == null) {
            return;
        }
        // Exceptions thrown anywhere below are caught and printed here.
        try {
            tvBabyName.setText(baby.name);
            tvClassName.setText(baby.getClazzBean().class_name);
            showClassTeacher();
            // Prefers custodys and falls back to custodyList only when custodys is null.
            List<Custody> custodys = baby.custodys == null ? baby.custodyList : baby.custodys;
            for (Custody custody : custodys) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_baby_info_item,
                        llParent, false);
                TextView tvName = itemView.findViewById(R.id.tv_name);
                TextView tvMobile = itemView.findViewById(R.id.tv_mobile);
                tvName.setText(custody.relation + ":");
                tvMobile.setText(custody.phone);
                if (!StringUtils.isBlank(custody.phone)) {
                    tvMobile.setOnClickListener(v -> callCustody(custody, v));
                }
                llParent.addView(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.iv_close)
    void onClickClose() {
        dismiss();
    }

    /**
     * Must be called before initData runs, since that is the only place the baby is read.
     */
    public void setBaby(Baby baby) {
        this.baby = baby;
    }
}
