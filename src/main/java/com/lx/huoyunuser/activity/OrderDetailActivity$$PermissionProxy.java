/*
 * Routes runtime-permission results back to OrderDetailActivity: a grant with request code 1004
 * calls pmsLocationSuccess to place the phone call, while denials and rationale callbacks do
 * nothing and needShowRationale always answers false.
 */
package com.lx.huoyunuser.activity;

import com.zhy.m.permission.PermissionProxy;

public class OrderDetailActivity$$PermissionProxy implements PermissionProxy<OrderDetailActivity> {
    @Override
    public void grant(OrderDetailActivity source, int requestCode) {
        if (requestCode == 1004) {
            source.pmsLocationSuccess();
        }
    }

    @Override
    public void denied(OrderDetailActivity source, int requestCode) {

    }

    @Override
    public void rationale(OrderDetailActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
