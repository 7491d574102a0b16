package app.config.ui;

import java.util.regex.Pattern;

/**
 * Shared compiled pattern; a Pattern is immutable and can be used across threads.
 */
public class PunctuationPattern {
    // Matches periods, commas and apostrophes
    public static final Pattern PUNCTUATION_PATTERN = Pattern.compile("[.,']");
}
