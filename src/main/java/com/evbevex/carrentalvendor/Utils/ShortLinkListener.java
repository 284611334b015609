package com.evbevex.carrentalvendor.Utils;

import androidx.annotation.Nullable;

/**
 * Receives the short link made for a long link; null when none could be made.
 */
public interface ShortLinkListener {
    void onGenerateShortLinK(@Nullable String shortLink);
}
