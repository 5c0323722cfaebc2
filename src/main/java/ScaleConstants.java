/**
 * Two int constants, each set by a static method that returns a fixed value.
 */
interface ScaleConstants {
  int initA = initA();
  int initB = initB();

  static int initA() {
    return 44;
  }

  static int initB() {
    return 175;
  }
}
