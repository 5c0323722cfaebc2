/**
 * Holds screen layout values that are taken from the GameSettings dimensions once, when the
 * interface is first loaded.
 */
interface LayoutConstants
  {
    /**
     * Negates the margin plus half the width. A width of 640 and a margin of 8 give -328.
     */
    static final int baseOffset = -(GameSettings.margin + (GameSettings.width >> 1));
    static final int halfWidth = GameSettings.width >> 1;
    static final int widthUnits = initWidthUnits();
    static final int maxUnits = initMaxUnits();
    static final int halfHeight = GameSettings.height >> 1;
    static final int halfDepth = GameSettings.height >> 1;

    static int initWidthUnits()
      {
        return 819;
      }

    static int initMaxUnits()
      {
        return 1 << 14;
      }
  }
