/**
 * Copies columns 6 and 7 of every catalog entry into two flat byte arrays and back again. Both
 * methods walk the groups and then their entries in the same order, using one running index. Entry
 * k of the flattened catalog therefore maps to codes[k] and flags[k].
 */
final class ChampionshipData {

    static int[][][] catalog = {
        {{1, 2, 0, 80, 90, 100, 0, -1}, {2, 6, 3, 75, 85,  99, 0, -1}, {3, 7, 2, 77, 87,  98, 0, -1}},
        {{3, 7, 2, 83, 92, 100, 0, -1}, {1, 1, 5, 80, 90, 100, 0, -1}, {2, 6, 0, 81, 95, 100, 0, -1}},
        {{1, 4, 5, 80, 89, 100, 0, -1}, {2, 6, 1, 80, 91, 100, 0, -1}, {3, 7, 0, 86, 95, 100, 0, -1}, {2, 6, 4, 80, 90, 100, 0, -1}},
        {{2, 6, 1, 80, 90, 100, 0, -1}, {1, 3, 2, 77, 87, 100, 0, -1}, {3, 7, 3, 78, 90,  99, 0, -1}, {1, 1, 0, 75, 90,  99, 0, -1}, {1, 2, 5, 76, 86, 99, 0, -1}}
    };
    /**
     * Length 15 equals the entry count, 3 + 3 + 4 + 5; adding entries to the catalog would overrun
     * both arrays.
     */
    static byte[] codes  = new byte[15];
    static byte[] flags = new byte[15];
    static int[] indices = {0, -1, -1, -1};


    static void packCatalog() {

        int s = 0;

        for(int i = 0; i < catalog.length; i++) {

            for (int u = 0; u < catalog[i].length; u++) {

                codes[s] = (byte) catalog[i][u][6];
                flags[s++] = (byte) catalog[i][u][7];

            }

        }

    }

    static void unpackCatalog() {

        int s = 0;

        for(int i = 0; i < catalog.length; i++) {

            for (int u = 0; u < catalog[i].length; u++) {

                catalog[i][u][6] = codes[s];
                catalog[i][u][7] = flags[s++];

            }

        }

    }

}
