// Stand-in for the GDPR library's privacy-details screen (not served here): a plain screen that
// shows what the app keeps and where.
package com.tornado.application.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GDPRDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Privacy details");
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("Privacy details\n\nYour wallpaper choices and the images you add are kept on this device only. "
                + "Anonymous usage events help improve the app.");
        setContentView(text);
    }
}
