package com.commonsware.cwac.colormixer;

public final class R {
  public static final class attr {
    public static final int cwac_colormixer_color=0x7f01009c;
  }
  public static final class id {
    public static final int blue=0x7f0e0183;
    public static final int blueLabel=0x7f0e0182;
    public static final int green=0x7f0e0181;
    public static final int greenLabel=0x7f0e0180;
    public static final int mixer=0x7f0e017c;
    public static final int red=0x7f0e017f;
    public static final int redLabel=0x7f0e017e;
    public static final int swatch=0x7f0e017d;
  }
  public static final class layout {
    public static final int cwac_colormixer_activity=0x7f04003c;
    public static final int cwac_colormixer_main=0x7f04003d;
  }
  public static final class string {
    public static final int cwac_colormixer_blue=0x7f070040;
    public static final int cwac_colormixer_cancel=0x7f070041;
    public static final int cwac_colormixer_green=0x7f070042;
    public static final int cwac_colormixer_red=0x7f070043;
    public static final int cwac_colormixer_set=0x7f070044;
  }
  public static final class styleable {
    public static final int[] ColorMixer={ 0x7f01009c };
    public static final int ColorMixer_cwac_colormixer_color=0;
  }
}
