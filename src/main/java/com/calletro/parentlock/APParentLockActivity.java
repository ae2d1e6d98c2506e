/*
 * Draws a three-digit code in onCreate, shows it in words and checks the typed digits when OK is
 * pressed. The code is held in the code field for the life of the activity.
 */
package com.calletro.parentlock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.genericapp.R;

import java.util.Random;

/**
 * The parent lock: three random digits spelled out in words, to be typed in as digits. The right
 * code ends it with RESULT_OK; back ends it cancelled; a wrong code is cleared.
 */
public class APParentLockActivity extends Activity {

    private final StringBuilder code = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_parent_lock);
        // The array must hold a word for each digit 0 to 9, because it is indexed by the digit
        // drawn.
        String[] words = getResources().getStringArray(R.array.parent_lock_digits);
        StringBuilder spelled = new StringBuilder();
        Random random = new Random();
        // For example, drawing 4, 0 and 7 gives the code "407" and the question lists the three
        // words joined by ", ".
        for (int i = 0; i < 3; i++) {
            int digit = random.nextInt(10);
            code.append(digit);
            spelled.append(i > 0 ? ", " : "").append(words[digit]);
        }
        ((TextView) findViewById(R.id.parent_lock_question)).setText(getString(R.string.parent_lock_question, spelled));
        EditText input = findViewById(R.id.parent_lock_code);
        findViewById(R.id.parent_lock_ok).setOnClickListener(v -> {
            // This is an exact string comparison, so leading zeros count: for a code of "007",
            // typing "7" fails.
            if (code.toString().equals(input.getText().toString())) {
                setResult(RESULT_OK);
                finish();
            } else {
                // The code is not redrawn, so the user answers the same question again.
                input.setText("");
                input.setError(getString(R.string.parent_lock_wrong_code));
            }
        });
    }
}
