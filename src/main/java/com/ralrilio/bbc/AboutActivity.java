/*
 * Sets up the about screen from its layout. The version line is filled from a fixed version
 * string, and the contact view gets two tappable link lines. The story text comes from a resource,
 * and the close button gets an ActivityClickListener.
 */
package com.ralrilio.bbc;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.TextUtils2;

public final class AboutActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        FileUtils.enableEdgeToEdge(this);

        TextView version = findViewById(R.id.text_version);
        TextView story = findViewById(R.id.text_story);
        TextView contact = findViewById(R.id.text_contact);
        Button close = findViewById(R.id.btn_close);

        // The literal becomes the one format argument of the version string resource. If the
        // literal is blank, the version view keeps its layout text.
        String versionName = "3.1.0";
        if (!TextUtils2.isBlank(versionName)) {
            version.setText(getString(R.string.version, versionName));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder("clock-app.example\n");
        // The span covers only the visible site text, so the trailing newline is not part of the
        // link. The appended second builder keeps its own span.
        builder.setSpan(new URLSpan("https://clock-app.example"), 0, "clock-app.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder mailBuilder = new SpannableStringBuilder("support@clock-app.example");
        mailBuilder.setSpan(new URLSpan("mailto:support@clock-app.example?subject=Clock%20App%20support"), 0, "support@clock-app.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(mailBuilder);
        contact.setText(builder);
        // Without LinkMovementMethod the URLSpans still draw as links, but tapping them does
        // nothing.
        contact.setMovementMethod(LinkMovementMethod.getInstance());

        story.setText(getString(R.string.about_story));

        close.setOnClickListener(new ActivityClickListener(this, (byte) 0));
    }
}
