/*
 * Checks that the privacy screen shows the policy as rendered text rather than literal HTML, and
 * that tapping the back image finishes the activity.
 */
package com.zennetor.rummytip.activity;

import android.widget.TextView;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrivacyActivityTest extends AppTestBase {

    @Test
    public void showsThePolicyAsTextWithoutMarkup() {
        PrivacyActivity activity = open(PrivacyActivity.class, null);
        String text = ((TextView) activity.findViewById(R.id.text_msg_privacy)).getText().toString();

        assertTrue(text.contains("Privacy Policy"));
        // A literal "<h2>" in the shown text would mean the markup was displayed raw instead of
        // being parsed.
        assertFalse(text.contains("<h2>"));
    }

    @Test
    public void backArrowFinishesTheScreen() {
        PrivacyActivity activity = open(PrivacyActivity.class, null);

        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
