/*
 * Bluetooth settings screen whose only action is a back icon that finishes the activity.
 */
package com.cyralix.union.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyralix.union.R;

public class BluetoothSettingActivity extends BaseActivity implements View.OnClickListener{
    private Unbinder mUnBinder;
    ImageView ivBtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_setting);
        // Binding fills ivBtBack through BluetoothSettingActivity_ViewBinding, so it must run
        // before the listener is set.
        mUnBinder = ButterKnife.bind(BluetoothSettingActivity.this);

        ivBtBack.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls ivBtBack, and a second call throws.
        mUnBinder.unbind();
    }
}
