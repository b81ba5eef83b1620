// Stand-in for the NetEase NIM UIKit (not served by any registry): the chat screen, reduced to showing whom the chat is with.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the "account" (P2P) or "tid" (team) extra in a TextView with id android.R.id.text1. */
public class SessionActivity extends Activity {

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_TID = "tid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (id == null) {
            id = getIntent().getStringExtra(EXTRA_TID);
        }
        TextView text = new TextView(this);
        text.setId(android.R.id.text1);
        text.setText(id == null ? "" : id);
        setContentView(text);
    }
}
