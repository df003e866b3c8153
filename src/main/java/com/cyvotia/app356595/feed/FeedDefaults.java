/*
 * Declares an empty final class with no members.
 */
package com.cyvotia.app356595.feed;

public final class FeedDefaults {
}
