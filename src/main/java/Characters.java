/**
 * Gathers fixed layout values, frame lists and image-id tables as interface constants, mostly
 * scaled from GameScreen's screen size or read from Screen image sizes. Every field is implicitly
 * public, static and final, so each is fixed once, in declaration order, when the interface is
 * first initialized. The static helper methods only return literal values for those fields.
 */
interface Characters {

    int halfWidth = GameScreen.screenWidth >> 1;
    int centerX = GameScreen.screenWidth >> 1;
    // barY plus 77, worked out here: barY is declared further down and not yet set
    int barBottom = 55 * GameScreen.screenHeight / 320 + 77;
    /**
     * Scales 16 by width against a 240 base, and integer division truncates: width 300 gives 4800
     * / 240 = 20, while width 250 gives 4000 / 240 = 16.
     */
    int margin = 16 * GameScreen.screenWidth / 240;
    int rightEdge = GameScreen.screenWidth;
    int menuWidth = computeMenuWidth();
    int titleX = GameScreen.screenWidth >> 1;
    int centerY = GameScreen.screenHeight >> 1;
    int bossX = GameScreen.screenWidth >> 1;
    int bossY = GameScreen.screenHeight - 35;
    int barX = GameScreen.screenHeight - 55;
    /**
     * Scales 55 by screen height against a 320-pixel base, so a height of 640 gives 110.
     */
    int barY = 55 * GameScreen.screenHeight / 320;
    /**
     * Both fields are final, so they keep the value Rules held when this interface initialized;
     * later changes in Rules reach neither field.
     */
    int turnLimit = Rules.turnLimit;
    int turns = turnLimit;
    int baseHeight = computeBaseHeight();
    int clipWidth = GameScreen.screenWidth;
    /**
     * Works out to screenHeight minus 38.
     */
    int posX = GameScreen.screenHeight - 18 - 10 + 5 - 15;
    int posY = Screen.imageWidth(127);
    int midX = GameScreen.screenWidth / 2;
    int buttonWidth = Screen.imageWidth(332);
    int panelWidth = Screen.imageWidth(232);
    int panelHeight = Screen.imageHeight(67);
    int halfPanelWidth = panelWidth / 2;

    int[] boss0_Frames = {0, 6, 13, 22, 30, 38, 44, 50, 58, 66, 74, 78, 84, 85, 88, 90, 92, 94, 96, 98};

    int[] boss1_Frames = {126, 127, 129, 130, 131, 132};

    int[] boss2_Frames = {126, 127, 137, 129, 130, 131, 132};

    int[] boss3_Frames = buildBoss3Frames();

    int[] xBombLd = {1, 6, 3, 2, 7, 8};

    int[] torpedoSpeeds = {10, 23};

    int[] playerXs = buildPlayerXs();

    int[] xSubTypesBoss0 = {-108, -33, 214, 66};

    int[] xSubQuantsBoss0 = {-108, -65, 215, 143};

    int[] rIcons = buildIcons();

    int[] rGuns = {408, 409, 410, 411};

    int[] rPlayers =  {418, 419, 420, 421};

    int[] rTorpedoes = {418, 419, 420, 421};

    int[] rBombs = {418, 419, 420, 421};

    int[] rSplashes = {418, 419, 420, 421};

    int[] posSplashes = buildSplashPositions();

    static int[][]
            groupsA = {{446, 445}, {448, 449, 447}, {452, 451, 450}, {454, 453}},
            groupsB = {{455, 456}, {457, 458}, {459, 460, 461}, {462}},
            groupsC = {{463}, {464, 465}, {466, 467}, {468}};

    static int[][][] tableA = {{{428}, {432, 429}}, {{429, 432}, {431}, {430, 428}}, {{430, 432}, {431, 429, 432}, {428, 430}}, {{432, 429, 430}, {428, 429}}},
            tableB = {{{428, 430}, {429}}, {{429, 432}, {428}}, {{428, 433}, {433, 428, 429}, {432, 433}}, {{429, 430, 432}}},
            tableC = {{{428, 429}}, {{432, 429}, {428}}, {{429, 431}, {430, 432}}, {{429, 432, 428}}};

    /**
     * Runs initTables during interface initialization; that method always returns true, so this
     * flag is always true.
     */
    boolean tablesReady = initTables();

    static int computeMenuWidth() {
        return 170;
    }

    static int computeBaseHeight() {
        return 320;
    }

    static int[] buildBoss3Frames() {
        return new int[]{1, 6, 3, 2, 7, 8};
    }

    static int[] buildPlayerXs() {
        return new int[]{6, 9, 11, 13, 15, 18, 22, 25, 28, 30, 33, 35, 38, 40, 44, 50, 51, 53, 56, 58, 61, 66, 70, 72,
                74, 78, 85, 86, 88, 90, 92, 94, 96};
    }

    static int[] buildIcons() {
        return new int[]{400, 401, 402, 403};
    }

    static int[] buildSplashPositions() {
        return new int[]{422, 423, 424};
    }

    static boolean initTables() {

        return true;

    }

}
