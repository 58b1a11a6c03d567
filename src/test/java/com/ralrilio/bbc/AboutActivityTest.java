/*
 * Builds the about screen with Robolectric and checks its parts. These are the version line, the
 * story text matching the about_story string, and a contact text with exactly two URL spans: a web
 * link, then a mailto link. Last, the close button must finish the activity.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionStoryAndLinksAndCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 3.1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals(activity.getString(R.string.about_story), ((TextView) activity.findViewById(R.id.text_story)).getText().toString());
        Spanned contact = (Spanned) ((TextView) activity.findViewById(R.id.text_contact)).getText();
        // Spans are collected over the whole contact text, so any extra link added to the string
        // changes the count of two.
        URLSpan[] links = contact.getSpans(0, contact.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("https://clock-app.example", links[0].getURL());
        assertTrue(links[1].getURL().startsWith("mailto:support@clock-app.example"));
        // isFinishing turns true once finish() has been called, so this shows that close ends the
        // screen.
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
