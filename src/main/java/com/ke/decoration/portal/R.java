package com.ke.decoration.portal;

public final class R {
  private R() {}

  public static final class id {
    public static final int content = 0x7f0901c2;
    public static final int flutter = 0x7f09022d;

    private id() {}
  }

  public static final class layout {
    public static final int activity_test = 0x7f0c0031;

    private layout() {}
  }
}
