/*
 * Shows the privacy policy text from Utils, rendered from HTML into a TextView, with a back button
 * that finishes the activity.
 */
package com.zennetor.rummytip.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.Utils;

public class PrivacyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyActivity";
    TextView textPrivacy;
    ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        textPrivacy = findViewById(R.id.text_msg_privacy);
        imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(v -> {
            back();
        });
        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form, which gives the same legacy rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textPrivacy.setText(Html.fromHtml(Utils.getPrivacyPolicy()));

        }
    }

    private void back() {
        finish();
    }
}
