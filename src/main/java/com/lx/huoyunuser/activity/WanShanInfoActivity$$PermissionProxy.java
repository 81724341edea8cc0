/*
 * Routes MPermissions results for request code 1005 to WanShanInfoActivity. A grant calls
 * pmsLocationSuccess and a denial calls pmsLocationError. rationale handles no code, and
 * needShowRationale returns false for every code, so no explanation step is ever shown.
 */
package com.lx.huoyunuser.activity;

import com.zhy.m.permission.PermissionProxy;

public class WanShanInfoActivity$$PermissionProxy implements PermissionProxy<WanShanInfoActivity> {

    @Override
    public void grant(WanShanInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                source.pmsLocationSuccess();
                break;

        }
    }

    @Override
    public void denied(WanShanInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                source.pmsLocationError();
                break;

        }
    }

    @Override
    public void rationale(WanShanInfoActivity source, int requestCode) {
        switch (requestCode) {

        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1005:
                return false;

            default:
                return false;
        }
    }

}
