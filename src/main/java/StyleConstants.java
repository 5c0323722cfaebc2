/**
 * Four int constants, each set by its own static method that returns a fixed value.
 */
interface StyleConstants {
  int initA = initA();
  int initB = initB();
  int initC = initC();
  int initD = initD();

  static int initA() {
    return 115;
  }

  static int initB() {
    return 135;
  }

  static int initC() {
    return 145;
  }

  static int initD() {
    return 129;
  }
}
