package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's third-party sign-in callback (no registry serves the SDK).
 * The app implements it but overrides none of its callbacks and starts no Umeng sign-in, so it has
 * no members; a sign-in never happens by itself.
 */
public interface UMAuthListener {
}
