/*
 * Fragment base that passes permission results to MPermissions and then to the default Fragment
 * handling, the same routing BaseActivity gives its screens.
 */
package com.lx.huoyunuser.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zhy.m.permission.MPermissions;

public class BaseFragment extends Fragment {

    //权限结果交给 MPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
