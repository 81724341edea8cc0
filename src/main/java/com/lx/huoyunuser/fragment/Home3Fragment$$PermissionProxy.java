/*
 * Routes MPermissions results to Home3Fragment: a grant for request code 1004 calls
 * pmsLocationSuccess, while other codes, denials and rationale calls do nothing, and rationale is
 * never requested.
 */
package com.lx.huoyunuser.fragment;

import com.zhy.m.permission.PermissionProxy;

public class Home3Fragment$$PermissionProxy implements PermissionProxy<Home3Fragment> {

    @Override
    public void grant(Home3Fragment source, int requestCode) {
        switch (requestCode) {
            case 1004:
                source.pmsLocationSuccess();
                break;
        }
    }

    @Override
    public void denied(Home3Fragment source, int requestCode) {
    }

    @Override
    public void rationale(Home3Fragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
