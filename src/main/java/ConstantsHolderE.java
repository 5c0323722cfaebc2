interface ConstantsHolderE {
    /**
     * Method calls keep these from being compile-time constants; results are 320 and 112.
     */
    int first = computeFirst();
    int second = computeSecond();

    static int computeFirst() {
        int ten = 10;
        int thirtyTwo = 32;
        return ten * thirtyTwo;
    }

    static int computeSecond() {
        int fourteen = 14;
        int eight = 8;
        return fourteen * eight;
    }
}
