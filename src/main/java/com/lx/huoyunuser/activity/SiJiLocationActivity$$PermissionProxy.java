/*
 * Routes runtime-permission results for SiJiLocationActivity: a grant for request code 1004 calls
 * pmsLocationSuccess, while denial and rationale do nothing and needShowRationale reports false.
 */
package com.lx.huoyunuser.activity;

import com.zhy.m.permission.PermissionProxy;

public class SiJiLocationActivity$$PermissionProxy implements PermissionProxy<SiJiLocationActivity> {
    @Override
    public void grant(SiJiLocationActivity source, int requestCode) {
        if (requestCode == 1004) {
            source.pmsLocationSuccess();
        }
    }

    @Override
    public void denied(SiJiLocationActivity source, int requestCode) {

    }
    @Override
    public void rationale(SiJiLocationActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
