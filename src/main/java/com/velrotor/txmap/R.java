package com.velrotor.txmap;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int amu_text = 0x7f07003c;
  }

  public static final class layout {
    private layout() {}

    public static final int amu_text_bubble = 0x7f09002c;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0c0028;
  }

  public static final class style {
    private style() {}

    public static final int tmu_Bubble_TextAppearance_Dark = 0x7f0d0188;
    public static final int tmu_Bubble_TextAppearance_Light = 0x7f0d0189;
    public static final int tmu_ClusterIcon_TextAppearance = 0x7f0d018a;
  }
}
