/*
 * Sets this activity's own window to a brightness read from the launching intent, then closes
 * itself 200 ms later through a delayed handler message.
 */
package com.pelrano.assistivetouch.ui.brightnessctl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public class BrightnessControlActivity extends Activity{
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    finish();
                }
                super.handleMessage(msg);
            }
        };
            // A missing extra gives 0; window brightness runs from 0 to 1, and a negative value
            // means the system setting applies.
            float value = getIntent().getFloatExtra("brightness value", 0);

            WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
            layoutParam.screenBrightness = value;
            getWindow().setAttributes(layoutParam);

            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 200);
    }
}
