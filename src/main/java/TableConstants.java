/**
 * Layout constants, some derived from the Game panel and screen sizes, others from static methods
 * that return fixed values.
 */
interface TableConstants {
  int minBound = -(Game.panelOffset + (Game.panelWidth >> 1));
  int halfWidth = Game.panelWidth >> 1;
  int unitC = initC();
  int unitD = initD();
  /**
   * With unitC at 88 and unitD at 147, spanE is 88 - 73 = 15.
   */
  int spanE = (unitC - (unitD >> 1));
  int unitF = initF();
  int maxSize = initMaxSize();
  int stepH = Game.screenHeight >> 1;
  int stepI = Game.screenHeight >> 1;
  int stepJ = Game.screenHeight >> 1;

  static int initC() {
    return 88;
  }

  static int initD() {
    return 147;
  }

  static int initF() {
    return 819;
  }

  static int initMaxSize() {
    return 16384;
  }
}
