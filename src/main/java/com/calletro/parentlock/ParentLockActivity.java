package com.calletro.parentlock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.genericapp.R;

import java.security.SecureRandom;

/**
 * Asks for the digits it spells out in words; typed right, the lock is passed (RESULT_OK), typed wrong, new
 * digits are asked. Back leaves it not passed.
 */
public class ParentLockActivity extends Activity {

    static final int CODE_LENGTH = 3;

    private final SecureRandom random = new SecureRandom();
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_lock);
        newCode();
        findViewById(R.id.parent_lock_ok).setOnClickListener(v -> {
            EditText input = findViewById(R.id.parent_lock_code);
            if (code.equals(input.getText().toString())) {
                setResult(RESULT_OK);
                finish();
            } else {
                input.setText(null);
                newCode();
            }
        });
    }

    private void newCode() {
        String[] names = getResources().getStringArray(R.array.parent_lock_digits);
        StringBuilder digits = new StringBuilder();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            int digit = random.nextInt(10);
            digits.append(digit);
            words.append(i > 0 ? " " : "").append(names[digit]);
        }
        code = digits.toString();
        ((TextView) findViewById(R.id.parent_lock_challenge)).setText(words);
    }
}
