package com.prironix.nsrmobil;

/**
 * A vote: the message screen under its own title (list_mode2).
 */
public class VoteActivity extends MessageActivity {
}
