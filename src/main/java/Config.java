/**
 * Holds the game's shared tuning values as interface fields, which are implicitly public static
 * final, so any class can read them by name. Tables pack fixed-width records into flat int arrays.
 * Scalars are literals, Engine.toFixed or Engine.toAngle conversions, or results of the small init
 * methods further down. Values built from method calls are computed when the interface is first
 * initialized; plain literals are inlined by the compiler instead. Several speeds use the (kmh <<
 * 12) * 10 / 36 form, so the km/h figures written in the code convert directly.
 */
interface Config
{

    /**
     * Eight records of nine ints each. In record order, the second value of each record runs 428
     * to 435 and the fourth runs 0 to 7.
     */
    static final int[] spriteData = {
    167, 428, 192, 0, 7, 4, 0, 47,
    261, 165, 429, 190, 1, 5, 8, 0, 48, 814,
    162, 430, 187, 2, 2, 7, 0, 58, 960, 161,
    431, 186, 3, 1, 1, 0, 47, 980, 163, 432,
    188, 4, 3, 18, 0, 46, 761, 166, 433, 191,
    5, 6, 21, 0, 50, 637, 160, 434, 185, 6,
    0, 0, 0, 44, 253, 164, 435, 189, 7, 4,
    3, 0, 47, 454
};

    static final int[] teamData = { 0, 0, 0, 1, 1, 0, 0, 1, 2, 0, 2, 3, 3, 0, 4, 5, 4, 0, 6, 7, 5, 0, 6, 7 };

    /**
     * Twenty-two rows of nine ints. The first column runs 250 to 271, with 251 listed before 250.
     * The second column steps through 0 to 4 in pairs, and the seventh is 100 in every row.
     */
    static final int[] aiStats = {
    251, 0, 50, 0, 0, 30, 100, 88, 93,
    250, 0, 48, 10, 0, 30, 100, 88, 93,
    252, 1, 45, 5, 0, 60, 100, 88, 93,
    253, 1, 43, 5, 0, 60, 100, 85, 93,
    254, 2, 25, 8, 0, 60, 100, 85, 95,
    255, 2, 29, 3, 0, 60, 100, 85, 95,
    256, 3, 31, 0, 0, 20, 100, 82, 95,
    257, 3, 37, 10, 0, 20, 100, 82, 95,
    258, 4, 35, 8, 0, 20, 100, 80, 97,
    259, 4, 30, 10, 0, 20, 100, 80, 97,
    260, 0, 25, 6, 0, 20, 100, 78, 97,
    261, 0, 27, 6, 0, 10, 100, 76, 97,
    262, 1, 25, 6, 0, 10, 100, 74, 99,
    263, 1, 22, 0, 0, 10, 100, 72, 99,
    264, 2, 20, 0, 0, 10, 100, 70, 99,
    265, 2, 18, 8, 0, 10, 100, 70, 99,
    266, 3, 12, 6, 0, 40, 100, 68, 99,
    267, 3, 8, 10, 0, 40, 100, 66, 100,
    268, 4, 6, 10, 0, 40, 100, 64, 100,
    269, 4, 5, 4, 0, 40, 100, 62, 100,
    270, 0, 3, 0, 0, 40, 100, 60, 100,
    271, 0, 1, 0, 0, 40, 100, 60, 100
};

    /**
     * Three records of 13 ints, led by 251, 250 and 274. The first two share their leading ids
     * with the first two aiStats rows.
     */
    static final int[] mateStats = { 251, 0, 1, 24, 231, 236, 50, 10, 0, 0, 100, 88, 100, 250, 1, 0, 25, 230, 235, 48, 15, 0, 0, 100, 88, 100, 274, 5, 2, 24, 234, 239, 45, 8, 10, 10, 65, 84, 100 };
    /**
     * Eight sizes in falling order, from 10 down to 1.
     */
    static final int[] sizeList = { 10, 8, 6, 5, 4, 3, 2, 1 };
    static final int[] curveForce = { 80, 85, 95 };

    static final int baseSpeed = Engine.toFixed(80);
    static final int accel = Engine.toFixed(5);
    /**
     * Dividing the converted value rather than the literal keeps the fraction, since in plain ints
     * 25 / 100 is already 0. wearFactor and gripStep use the same pattern.
     */
    static final int engineFactor = Engine.toFixed(25) / 100;
    static final int jumpSpeed = initJumpSpeed();
    static final int wearFactor = Engine.toFixed(20) / 100;
    static final int airDrag = Engine.toFixed(10);
    /**
     * maxLateral starts from five times maxSteer's degrees, 45 against 9, before Engine.toAngle
     * converts both.
     */
    static final int maxSteer = Engine.toAngle(9);
    static final int maxLateral = Engine.toAngle(45);
    static final int steerRange = Engine.toAngle(10);

    /**
     * maxCamera is the same value as maxLateral, toAngle(45).
     */
    static final int maxCamera = maxLateral;
    static final int speedBase = 10;
    static final int speedDivisor = 36;
    /**
     * speedDivisor << 1 is 72, so turnRate is Engine.toFixed(10) / 72.
     */
    static final int turnRate = Engine.toFixed(speedBase) / (speedDivisor << 1);
    static final int turnLimit = initTurnLimit();

    static final int rowHeight = initRowHeight();
    static final int rowCount = initRowCount();
    static final int columnWidth = initColumnWidth();
    static final int screenWidth = initScreenWidth();
    static final int screenTop = initScreenTop();
    /**
     * screenBottom is 132 + 78 = 210, and screenCenterX is 320 / 2 = 160.
     */
    static final int screenBottom = screenTop + 78;
    static final int screenCenterX = screenWidth / 2;

    static final int handlingPenalty = initHandlingPenalty();
    /**
     * Halves of Sprite's 320 by 240 screen: cameraX is 160 and cameraY is 120.
     */
    static final int cameraX = Sprite.screenWidth >> 1;
    static final int cameraY = Sprite.screenHeight >> 1;

    /**
     * A shared zero-length array; with no elements, there is nothing in it for a caller to change.
     */
    static final int[] emptyBuffer = new int[0];

    static final int[] palette = { 37639, 14733332, 10820352, 16488710 };

    static final int boxWidth = initBoxWidth();
    static final int boxHeight = initBoxHeight();
    static final int handlingStep = initHandlingStep();
    static final int baseHandling = initBaseHandling();

    static final int detailScale = initDetailScale();
    static final int iconOffset = initIconOffset();
    static final int iconCount = initIconCount();
    /**
     * Interface fields initialize in the order written. iconSteps must come after iconCount, and
     * maxSpeed after iconSteps; moving maxSpeed above iconSteps would make initMaxSpeed throw
     * NullPointerException.
     */
    static final int[] iconSteps = initIconSteps();

    static final int maxSpeed = initMaxSpeed();
    static final int tileCount = initTileCount();

    static final int tileOffset = initTileOffset();

    /**
     * initTileOffset subtracts a further 30 from the same Game.screenHeight, so tileOffset is
     * always 30 less than barY.
     */
    static final int barY = Game.screenHeight - 100;
    /**
     * A quarter of Sprite.screenHeight: 240 gives 60.
     */
    static final int barWidth = Sprite.screenHeight >> 2;

    static final int timerLimit = Engine.toFixed(2000);
    static final int scoreLimit = Engine.toFixed(19000);
    static final int bonusLimit = Engine.toFixed(18000);

    static final int lifeCount = initLifeCount();
    static final int ammoCount = initAmmoCount();

    static final int throttleDelay = initThrottleDelay();
    static final int effectDuration = initEffectDuration();
    static final int collisionTime = initCollisionTime();
    static final int hitAnimLength = initHitAnimLength();

    static final int volumeLimit = initVolumeLimit();

    /**
     * engineWear has three entries and gearWear seven; any index into them must stay below those
     * counts.
     */
    static final int[] engineWear = { 6, 4, 2 };
    static final int[] gearWear = { 4, 3, 3, 3, 2, 2, 2 };

    static final int gripStep = Engine.toFixed(5) / 100;

    /**
     * The race's tuning, in RacerEntity's units: speeds are (kmh << 12) * 10 / 36, lengths along
     * the track 1024 to a segment, times in ms.
     */
    static final int spawnTilt = 0;
    /**
     * How far behind the player's car the camera stands, in the chase and the in-car view.
     */
    static final int viewNormal = 640;
    static final int viewAlt = 0;
    static final int lowTyreWarn = 1900;
    static final int lowEngineWarn = 3900;
    /**
     * A curve's radius, in lateral units, is curveScale * 1024 over its angle in a segment.
     */
    static final int curveScale = 640;
    static final int collisionCooldown = 600;

    /**
     * The car that Game.loadRacerSprite gives each racer: its half-widths by tilt from -5 to 5,
     * then its length; its pull, brakes, steering, top speed and the lowest speed of each gear.
     */
    static final int[] bodySizes = { 76, 74, 72, 70, 68, 64, 68, 70, 72, 74, 76, 160 };
    static final int accelForce = 8000;
    static final int brakeForce = 400000;
    static final int steerForce = 2000;
    /**
     * Thresholds for 50, 90, 120, 150 and 175 km/h after a leading 0. Each is truncated, so 50
     * km/h becomes 2048000 / 36 = 56888.
     */
    static final int[] gearSpeeds = { 0, ( 50 << 12 ) * 10 / 36, ( 90 << 12 ) * 10 / 36, ( 120 << 12 ) * 10 / 36,
            ( 150 << 12 ) * 10 / 36, ( 175 << 12 ) * 10 / 36 };

    /**
     * Each menu and scroll value comes from an init method below that returns a fixed number.
     */
    static final int menuWidth = initMenuWidth();
    static final int menuHeight = initMenuHeight();
    static final int menuX = initMenuX();
    static final int menuY = initMenuY();
    static final int scrollStep = initScrollStep();
    static final int scrollLimit = initScrollLimit();
    static final int scrollOffset = initScrollOffset();

    /**
     * (70 << 12) * 10 / 36 is 2867200 / 36, truncated to 79644, the speed units for 70 km/h.
     */
    static int initJumpSpeed() {
        return ( 70 << 12 ) * 10 / 36;
    }

    static int initTurnLimit() {
        return 160;
    }

    static int initRowHeight() {
        return 120;
    }

    static int initRowCount() {
        return 80;
    }

    static int initColumnWidth() {
        return 60;
    }

    /**
     * Keeps screenWidth equal to Sprite.screenWidth, 320, so screenCenterX follows any change
     * there.
     */
    static int initScreenWidth() {
        return Sprite.screenWidth;
    }

    static int initScreenTop() {
        return 132;
    }

    static int initHandlingPenalty() {
        return 8192;
    }

    static int initBoxWidth() {
        return 160;
    }

    static int initBoxHeight() {
        return 130;
    }

    static int initHandlingStep() {
        return 4096;
    }

    /**
     * (8000 << 12) / 1000 is 32768000 / 1000 = 32768, the same as 8 << 12. Shifting before
     * dividing keeps the thousandths for values not divisible by 1000.
     */
    static int initBaseHandling() {
        return ( 8000 << 12 ) / 1000;
    }

    static int initDetailScale() {
        return 3276;
    }

    static int initIconOffset() {
        return 120;
    }

    static int initIconCount() {
        return 22;
    }

    static int[] initIconSteps() {
        int[] tmp2 = { 0, iconCount * 2 / 3 };
        return new int[] { 3, 4, 5 };
    }

    /**
     * Returns 200 km/h in speed units: (200 << 12) * 10 / 36 is 8192000 / 36, truncated to 227555.
     */
    static int initMaxSpeed() {
        int[] tmp = { iconSteps[ 0 ] * 14, iconSteps[ 1 ] * 14, iconSteps[ 2 ] * 14 };
        int[] tmp2 = { 5, 4, 3 };
        int[] curve = { 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 3, 3, 3, 2, 2, 0, 1, 0, 1, 2, 2, 3, 3, 3, 5, 5, 5, 4, 3,
                2, 1, 0, 2, 3, 4, 5, 5, 5, 7, 6, 6, 5, 4, 3, 1, 3, 4, 5, 6, 6, 7, 7, 8, 8, 7, 6, 5, 4, 2, 2, 4, 5, 6, 7,
                8, 8, 9, 8, 7, 6, 5, 3, 2, 2, 3, 5, 6, 7, 8, 9, 9, 9, 8, 7, 6, 4, 1, 4, 6, 7, 8, 9, 9, 9 };
        int[] keys = { 7, 9, 3, 4, 13, 15 };
        int[] buttons = { 58, 79, 0, 11, 142, 79, 0, 13, 58, 107, 0, 14, 142, 107, 0, 17, 58, 135, 0, 16, 142, 135, 0, 19 };
        int[][] actions = { { 0, 0, 0, 0, 0, 0 }, { 6, 0, 0, 0, 0, 0 }, { 8, 0, 0, 0, 0, 0 }, { 7, 0, 0, 0, 0, 0 },
                { 9, 0, 0, 0, 0, 0 }, { 5, 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0, 0 }, { 1, 0, -1, 0, 0, 0 },
                { 2, 0, -1, 0, 0, 1 }, { 2, 1, 1, 0, 0, 0 }, { 4, 0, -1, 0, 0, 0 }, { 5, 0, -1, 0, 0, 0 }, { 5, 9, 9, 0, 0, 0 },
                { 6, 0, -1, 0, 0, 0 }, { 7, 0, -1, 1, 0, 0 }, { 7, 0, -1, 1, 0, 0 }, { 7, 0, -1, 0, 0, 0 }, { 7, 0, -1, 1, 0, 0 },
                { 7, 0, -1, 1, 0, 0 }, { 6, 0, -1, 0, 1, 65542 }, { 6, 0, -1, 0, 1, 0 }, { 7, 0, -1, 0, 1, 65542 },
                { 7, 0, -1, 0, 1, 0 }, { 5, 0, -1, 0, 1, 0 }, { 2, 0, -1, 0, 1, 2 }, { 1, 0, -1, 0, 1, 0 }, { 4, 0, -1, 0, 1, 0 },
                { 3, 0, -1, 0, 0, 0 }, { 0, 0, -1, 0, 1, 4 }, { 8, 0, -1, 0, 0, 3 }, { 10, 0, -1, 1, 0, 5 },
                { 8, 0, -1, 0, 1, 0 }, { 9, 0, -1, 0, 0, 3 }, { 11, 0, -1, 1, 0, 5 }, { 9, 0, -1, 0, 1, 0 }, { 4, 0, 0, 0, 0, 0 },
                { 3, 0, 0, 0, 0, 0 }, { 5, 0, -1, 0, 0, 5 } };
        int[][] actionOrder = { { 1, 11, 13, 12, 10, 8, 9 }, { 1, 2, 3, 4, 5, 6, 7, 8, 9 } };
        int[][][] stateActions = { { { 0 }, { 7 }, { 1 }, { 2 }, { 5 }, { 4 }, { 3 }, { 6 } }, { { 0 }, { 7 }, { 1 }, { 2 }, { 5 }, { 4 }, { 3 }, { 8, 9 } },
                { { 0 }, { 36 }, { 14, 15 }, { 30 }, { 5 }, { 33 }, { 17, 18 }, { 10 } }, { { 0 }, { 36 }, { 16 }, { 31 }, { 12 }, { 34 }, { 19 }, { 10 } },
                { { 0 }, { 36 }, { 16 }, { 31 }, { 13 }, { 34 }, { 19 }, { 10 } }, { { 0 }, { 36 }, { 16 }, { 31 }, { 13 }, { 34 }, { 19 }, { 10 } },
                { { 0 }, { 36 }, { 32 }, { 14, 15 }, { 13 }, { 17, 18 }, { 35 }, { 10 } }, { { 0 }, { 36 }, { 2 }, { 20 }, { 24 }, { 22 }, { 4 }, { 10 } },
                { { 0 }, { 27, 28 }, { 2 }, { 1 }, { 5 }, { 3 }, { 4 }, { 25, 26 } }, { { 29 }, { 37 }, { 1 }, { 2 }, { 5 }, { 4 }, { 3 }, { 6 } },
                { { 0 }, { 36 }, { 1 }, { 2 }, { 24 }, { 4 }, { 3 }, { 10 } }, { { 0 }, { 36 }, { 14, 16 }, { 2 }, { 5 }, { 4 }, { 17, 19 }, { 10 } },
                { { 0 }, { 36 }, { 21 }, { 2 }, { 13 }, { 4 }, { 23 }, { 10 } }, { { 0 }, { 36 }, { 16 }, { 2 }, { 38 }, { 4 }, { 19 }, { 10 } } };
        return ( 200 << 12 ) * 10 / 36;
    }

    static int initTileCount() {
        // (10000 << 12) / 1000 is 40960000 / 1000 = 40960, equal to 10 << 12.
        return ( 10000 << 12 ) / 1000;
    }

    static int initTileOffset() {
        return Game.screenHeight - 100 - 30;
    }

    static int initLifeCount() {
        return 12288;
    }

    static int initAmmoCount() {
        return 20;
    }

    static int initThrottleDelay() {
        return 1310;
    }

    static int initEffectDuration() {
        return 8192;
    }

    static int initCollisionTime() {
        return 1228;
    }

    static int initHitAnimLength() {
        return 1638;
    }

    static int initVolumeLimit() {
        return 3276;
    }

    static int initMenuWidth() {
        return 300;
    }

    static int initMenuHeight() {
        return 315;
    }

    static int initMenuX() {
        return 160;
    }

    static int initMenuY() {
        return 120;
    }

    static int initScrollStep() {
        return 160;
    }

    static int initScrollLimit() {
        return 225;
    }

    static int initScrollOffset() {
        return 120;
    }

}
