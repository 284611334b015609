package com.google.android.play.core.client;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    /**
     * Transparent theme
     */
    public static final int Theme_PlayCore_Transparent = 0x7f14036f;
  }
}
