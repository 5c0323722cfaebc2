/**
 * Four sprite ids with matching frame tables: in durations, offsets and delays alike, the first
 * row has four entries and the rest have three.
 */
interface Costs
{

    static final int[] spriteIds = { 470, 471, 472, 473 };
    static final int[][] frameDurations = {
    { 1, 1, 1, 1 },
    { 10, 20, 30 },
    { 10, 20, 30 },
    { 10, 20, 30 }
};

    static final int[][] frameOffsets = {
    { 0, 0, 0, 0 },
    { 2, 4, 6 },
    { -3, -6, -10 },
    { 5, 10, 15 }
};

    static final int[][] frameDelays = {
    { 0, 0, 0, 0 },
    { 0, 0, 0 },
    { 0, 0, 0 },
    { 3, 6, 10 }
};

}
