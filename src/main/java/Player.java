/**
 * Describes 24 indexed entries through parallel tables of group, level, neighbour list, direction
 * list and a row of slots, where -1 marks an empty slot. The constructor picks one index's rows
 * and, on first use, sets up two shared state arrays. packSlots and unpackSlots flatten the ragged
 * slot table into a 48-byte buffer in row order and back. hasSingleOpenSlot checks one player's
 * slot against vacancy across the whole table.
 */
final class Player {

    static int[][] directionTable = {
            {1},
            {1},
            {-1},
            {2},
            {2},
            {4},
            {5},
            {4},
            {0},
            {0},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1}};

    static int[][] neighborTable = {
            {4, 1},
            {0},
            {1, 4},
            {3},
            {2, 0,},
            {2, 4},
            {3, 1, 4},
            {0, 2},
            {4, 1, 2},
            {0, 1},
            {0, 2},
            {1},
            {1, 4},
            {0},
            {0, 1},
            {4, 0, 1},
            {4, 1},
            {1, 2, 4},
            {0, 1},
            {4, 1},
            {0},
            {1, 3},
            {2, 4},
            {1, 4, 0}};

    static int[][] slotTable = {
            {-1, -1},
            {-1},
            {-1, -1,},
            {-1},
            {-1, -1},
            {-1, -1},
            {-1, -1, -1},
            {-1, -1,},
            {-1, -1, -1,},
            {-1, -1,},
            {-1, -1},
            {-1},
            {-1, -1},
            {-1},
            {-1, -1},
            {-1, -1, -1},
            {-1, -1},
            {-1, -1, -1},
            {-1, -1},
            {-1, -1},
            {-1},
            {-1, -1},
            {-1, -1},
            {-1, -1, -1}};

    /**
     * 48 is the total of all slotTable row lengths, so changing any row's length means changing
     * this size.
     */
    static byte[] packed = new byte[48];

    int group;
    int rank;
    int level;

    int[] neighbors;

    int[] directions;

    int[] slots;

    static int[] groups = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 2, 3, 0, 1, 1, 2, 2, 3};

    static int[] levels = {3, 3, 2, -1, -1, 4, -1, 2, 5, 5, 1, 3, 2, 4, 4, 2, 0, 5, 3, 2, 0, 1, 4, 5};

    static int counter = 0;

    static int[] stateA;

    static int[] stateB;

    Player(int index) {
        group = groups[index];
        rank = GameScreen.pitKey(index);
        level = levels[index];
        // These assign references, not copies, so writing to a player's slots writes into
        // slotTable itself, and packSlots picks that change up.
        neighbors = neighborTable[index];
        directions = directionTable[index];
        slots = slotTable[index];
        // stateA and stateB are static, so only the first constructed player creates them and
        // later players share the same arrays. They start as {3, -1, -1, -1, -1, -1} and {0, -1,
        // ..., -1}.
        if (stateA == null) {
            stateA = new int[6];
            stateA[0] = 3;
            for (int k = 1; k < 6; k++) {
                stateA[k] = -1;
            }
        }
        if (stateB == null) {
            stateB = new int[8];
            stateB[0] = 0;
            for (int k = 1; k < 8; k++) {
                stateB[k] = -1;
            }
        }
    }

    static void packSlots() {
        int s = 0;
        for (int i = 0; i < slotTable.length; i++) {
            for (int u = 0; u < slotTable[i].length; u++) {
                packed[s++] = (byte) slotTable[i][u];
            }
        }
    }

    static void unpackSlots() {
        int s = 0;
        for (int i = 0; i < slotTable.length; i++) {
            for (int u = 0; u < slotTable[i].length; u++) {
                slotTable[i][u] = packed[s++];
            }
        }
    }

    static boolean hasSingleOpenSlot(int index, int slot) {
        if (GameScreen.players[index].slots[slot] != -1) { // not vacant
            return false;
        }
        // Counts -1 entries across every row, not just this player's, and returns as soon as a
        // second one turns up; with the initial all-vacant table that happens at the second cell
        // checked.
        int totalVacantSlots = 0;
        for (int i = 0; i < slotTable.length; i++) {
            for (int j = 0; j < slotTable[i].length; j++) {
                if (slotTable[i][j] == -1) {
                    totalVacantSlots++;
                }
                if (totalVacantSlots > 1) {
                    return false;
                }
            }
        }
        // Reached only when the count is 0 or 1, and true means the table holds exactly one
        // vacancy.
        if (totalVacantSlots == 1) {
            return true;
        } else {
            return false;
        }
    }
}
