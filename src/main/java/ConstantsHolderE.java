/**
 * Two constants, first 320 and second 112, from static helpers.
 */
interface ConstantsHolderE {
    int first = computeFirst();
    int second = computeSecond();

    static int computeFirst() {
        return 10 * 32;
    }

    static int computeSecond() {
        return 14 * 8;
    }
}
