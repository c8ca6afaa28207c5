package com.prironix.nsrmobil;

/**
 * A meeting: the message screen under its own title (list_mode1).
 */
public class MeetActivity extends MessageActivity {
}
