/**
 * Four constants set in declaration order by static helpers at initialization.
 */
interface ConstantsHolderN {
    /**
     * Method calls keep these from being compile-time constants.
     */
    int first = computeFirst();
    int second = computeSecond();
    int third = computeThird();
    int fourth = computeFourth();

    static int computeFirst() {
        return 62 * 2;
    }

    static int computeSecond() {
        return 768 - 614;
    }

    static int computeThird() {
        return 82 * 2;
    }

    static int computeFourth() {
        return 404 - 262;
    }
}
