/*
 * Base for screens with a title bar. onCreate installs base_activity, makes the back button call
 * finish(), then runs the subclass hooks initView, initEvent and initData in that order.
 * Subclasses place their own layout under the bar with setContainer, and they can set topTitle and
 * rightText because both are found before the hooks run.
 */
package com.lx.huoyunuser.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lx.huoyunuser.R;
import com.zhy.m.permission.MPermissions;

/**
 * 带标题栏的页面基类: 子类在 initView 中 setContainer(布局)
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected TextView topTitle;
    protected TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // Set before the hooks so subclasses can use mContext inside initView.
        mContext = this;
        topTitle = findViewById(R.id.topTitle);
        rightText = findViewById(R.id.rightText);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hooks run only after the base layout and bar views exist. A setContainer call before
        // super.onCreate would find no container.
        initView(savedInstanceState);
        initEvent();
        initData();
    }

    //把子类布局放进标题栏下面的容器
    protected void setContainer(int layoutResId) {
        FrameLayout container = findViewById(R.id.container);
        // With attachToRoot set to true, the inflated views go straight into the container.
        // Calling this twice stacks both layouts in the FrameLayout.
        getLayoutInflater().inflate(layoutResId, container, true);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();

    //权限结果交给 MPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // super still runs after MPermissions, so the framework's default handling is kept.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
