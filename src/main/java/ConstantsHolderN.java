interface ConstantsHolderN {
    /**
     * Set in declaration order when the interface initializes, not inlined by callers; values are
     * 124, 154, 164 and 142.
     */
    int first = computeFirst();
    int second = computeSecond();
    int third = computeThird();
    int fourth = computeFourth();

    static int computeFirst() {
        int consistentFailure = 62;
        int theTW0 = 2;
        return consistentFailure * theTW0;
    }

    static int computeSecond() {
        int sevenHundredAndSixtyEightMinusSixHundredAndFourteen = 768 - 614;
        return sevenHundredAndSixtyEightMinusSixHundredAndFourteen;
    }

    static int computeThird() {
        int doublesIs = 82;
        int o = 2;
        return doublesIs * o;
    }

    static int computeFourth() {
        int iERROR404Errors = 404;
        int ERROR404ErrorsForYou = 262;
        return iERROR404Errors - ERROR404ErrorsForYou;
    }
}
