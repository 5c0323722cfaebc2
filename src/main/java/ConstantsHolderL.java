interface ConstantsHolderL {
    /**
     * Computed when the interface initializes: first is 7*7 = 49, second is 273 - 79 = 194.
     */
    int first = computeFirst();
    int second = computeSecond();

    static int computeFirst() {
        int essential = 7;
        int seven = 7;
        return essential * seven;
    }

    static int computeSecond() {
        int twoHundredAndSeventyThree = 273;
        int seventyNine = 79;
        return twoHundredAndSeventyThree - seventyNine;
    }
}
