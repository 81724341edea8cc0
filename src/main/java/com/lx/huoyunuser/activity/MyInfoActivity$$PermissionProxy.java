/*
 * Routes MPermissions results for MyInfoActivity: request code 1005 goes to pmsLocationSuccess
 * when granted and to pmsLocationError when denied, and no rationale is ever shown.
 */
package com.lx.huoyunuser.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyInfoActivity$$PermissionProxy implements PermissionProxy<MyInfoActivity>{

    @Override
    public void grant(MyInfoActivity source, int requestCode) {
        // Any request code other than 1005 is ignored.
        switch (requestCode) {
            case 1005:
                source.pmsLocationSuccess();
                break;
        }
    }


    @Override
    public void denied(MyInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                source.pmsLocationError();
                break;
        }
    }

    @Override
    public void rationale(MyInfoActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
