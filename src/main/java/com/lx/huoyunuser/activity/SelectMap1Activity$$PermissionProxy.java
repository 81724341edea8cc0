/*
 * Forwards the permission library's grant and denial callbacks for request code 1003 to the
 * activity's location handlers. It ignores every other code and never asks for a rationale, so
 * rationale() is left empty.
 */
package com.lx.huoyunuser.activity;

import com.zhy.m.permission.PermissionProxy;

public class SelectMap1Activity$$PermissionProxy implements PermissionProxy<SelectMap1Activity> {
    @Override
    public void grant(SelectMap1Activity target, int requestCode) {
        if (requestCode == 1003) {
            target.pmsLocationSuccess();
        }
    }

    @Override
    public void denied(SelectMap1Activity target, int requestCode) {
        if (requestCode == 1003) {
            target.pmsLocationError();
        }
    }

    @Override
    public void rationale(SelectMap1Activity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
