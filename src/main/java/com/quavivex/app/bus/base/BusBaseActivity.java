/*
 * Base activity for bus screens that adds helpers to show the contact-query dialog and the
 * child-info dialog through the support fragment manager. Each helper does nothing when given
 * null.
 */
package com.quavivex.app.bus.base;

import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.bean.QueryBusResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.dialog.BabyInfoDialog;
import com.quavivex.app.bus.dialog.QueryBusContactDialog;
import com.quavivex.app.common.base.AutoCloseScreenActivity;

public abstract class BusBaseActivity<Binding extends ViewBinding>
        extends AutoCloseScreenActivity<Binding> {

    protected void showQueryBusContactDialog(QueryBusResult.QueryBusDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        QueryBusContactDialog dialog = new QueryBusContactDialog();
        dialog.setDataItem(dataItem);
        // Tagging with the dialog's simple class name lets the fragment manager find that dialog
        // again by the same tag.
        dialog.show(getSupportFragmentManager(), dialog.getSimpleClassName());
    }

    protected void showBabyInfoDialog(Baby baby) {
        if (baby == null) {
            return;
        }
        BabyInfoDialog dialog = new BabyInfoDialog();
        dialog.setBaby(baby);
        dialog.show(getSupportFragmentManager(), dialog.getSimpleClassName());
    }
}
