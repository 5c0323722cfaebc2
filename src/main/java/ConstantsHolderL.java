/**
 * Two constants, first 49 and second 194, set at initialization.
 */
interface ConstantsHolderL {
    int first = computeFirst();
    int second = computeSecond();

    static int computeFirst() {
        return 7 * 7;
    }

    static int computeSecond() {
        return 273 - 79;
    }
}
