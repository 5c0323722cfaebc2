/**
 * Two int constants, each set by a static method that returns a fixed value.
 */
interface ColorConstants {
  int initA = initA();
  int initB = initB();

  static int initA() {
    return 176;
  }

  static int initB() {
    return 102;
  }
}
